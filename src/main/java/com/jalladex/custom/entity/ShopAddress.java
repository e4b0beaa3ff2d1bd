/*
 * Serializable holder for a place with a day and time, stored as strings. Most fields default to
 * empty, while name, address and tables start null.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopAddress implements Serializable {
    public ArrayList<String> tables;

    /**
     * Maps positional arguments onto fields: addr goes to address1 (not address), shi to hour and
     * fen to minute. id, date, type and the other fields are left as they were.
     */
    public void setData(String addr, String ting, String pai, String zuo,
            String day, String shi, String fen) {
        address1 = addr;
        this.ting = ting;
        this.pai = pai;
        this.zuo = zuo;
        this.hour = shi;
        this.minute = fen;
        this.day = day;
    }

    public String id = "";
    public String name;
    public String time_type = "";
    public String address_type = "";
    public String ting = "";
    public String pai = "";
    public String zuo = "";
    public String hour = "";
    public String day = "";
    public String minute = "";
    public String address1 = "";
    public String address;
    public String time1 = "";
    public String date = "";
    public String type = "";

    @Override
    public String toString() {
        return "ShopAddress{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", time_type='" + time_type + '\'' +
                ", ting='" + ting + '\'' +
                ", pai='" + pai + '\'' +
                ", zuo='" + zuo + '\'' +
                ", hour='" + hour + '\'' +
                ", day='" + day + '\'' +
                ", minute='" + minute + '\'' +
                ", address1='" + address1 + '\'' +
                '}';
    }
}
