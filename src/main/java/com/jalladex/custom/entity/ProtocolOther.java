/*
 * Extra refund rule section, made of a title and a description.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;

/**
 * 退款/退票规则
 */

public class ProtocolOther implements Serializable {
    public String title ;
    public String desc;
}
