package com.jalladex.custom.entity;

import java.io.Serializable;

/**
 * A goods category of the shop menu. num counts the selected goods in it.
 */
public class TypeBean implements Serializable {

    public String id;
    public String name;
    public String icon;
    public String type;
    public int num;
}
