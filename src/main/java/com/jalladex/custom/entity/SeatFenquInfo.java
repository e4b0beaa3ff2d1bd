/*
 * Serializable holder for one area's id, name, price and service fee, all strings; toString prints
 * the four values for logging.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;

public class SeatFenquInfo implements Serializable {
    public String area_id;
    public String area_name;
    public String price;  // 价格
    public String service_fee; // 服务费

    @Override
    public String toString() {
        return "SeatFenquInfo{" +
                "area_id='" + area_id + '\'' +
                "area_name='" + area_name + '\'' +
                ", price='" + price + '\'' +
                ", service_fee='" + service_fee + '\'' +
                '}';
    }
}
