/*
 * Serializable record of a price string and its rule description text.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;

public class Recharge implements Serializable {

    public String price;
    public String rule_desc;
}
