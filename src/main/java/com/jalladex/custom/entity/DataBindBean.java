/*
 * Serializable pair of name and age text, with a position that the constructor leaves at 0.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;

public class DataBindBean implements Serializable {

    public String name;
    public String age;
    public int position;

    public DataBindBean(String name, String age) {
        this.name = name;
        this.age = age;
    }
}
