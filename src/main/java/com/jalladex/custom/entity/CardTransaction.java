package com.jalladex.custom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A year of card transactions.
 */
public class CardTransaction implements Serializable {

    public String year;
    public List<CardTransactionItem> tran;
}
