/*
 * Detail of a coupon package order: totals, prices, contact numbers, status code and text, lock
 * time, refund notice, creation time and image link, all held as strings.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;

/**
 * 红包订单详情
 */
public class CouponPackageOrderDetail implements Serializable {
    public String total_goods_num;
    public String total_price;
    public String price;
    public String order_remind;
    public String mobile;
    public String tel;
    public String coupon_name;
    public String coupon_desc;
    public String is_card_can_buy;
    public String order_status;
    public String lock_ttl;
    public String order_num;
    public String order_refund_remind;
    public String order_status_desc;
    public String create_time;
    public String img_url;

}
