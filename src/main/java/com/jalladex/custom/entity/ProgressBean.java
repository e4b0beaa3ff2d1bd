/*
 * Delivery progress of a goods order: order number, amount, pickup codes, status, message, service
 * phone and the list of progress steps.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 卖品配送进度
 */

public class ProgressBean implements Serializable{

    public String order_num;//订单号
    public String total_amount;
    public List<String> goods_codes;//取票码
    public String order_status;//订单状态
    public String msg;//订单信息
    public String tel;//客服电话
    public List<ProgressStatusBean> order_progress;//订单状态
    public String is_delivery = "";//是否配送商品，1：是；0：否；默认都需要配送
}
