/*
 * Holds the result of a goods-only order: pickup or delivery details, goods lines, amounts, ticket
 * code and status text. Goods lines reuse OrderGoods, so each one offers the same
 * quantity-times-price helper.
 */
package com.jalladex.custom.net.entity;

import com.jalladex.custom.entity.ReturnTicket;

import java.io.Serializable;
import java.util.List;

public class ShopOrderResult implements Serializable {

    public String create_time;
    public String delivery_location;//	自取商品配送地址，只有配送才有不为空
    public String delivery_time;//	商品消费时间
    public List<OrderGoods> goods_detail;
    /**
     * Defaults to "0", so an order reads as self-pickup until the server marks it as delivery.
     */
    public String is_delivery = "0";// 是否是配送订单.0:否,1:是
    public String mobile;
    public String order_num;
    public String refund_count;//	已退款金额，0表示未退款
    public String ticket_code = "";// 商品二维码
    public String total_amount;// 总金额，总
    /**
     * Defaults to "1", the same default as OrderResult.cinema_status.
     */
    public String cinema_status = "1";
    public ReturnTicket refund_settings;//	影院、用户信息
    public String delivery_status_code = "";//自取订单状态，0下单成功，1生产中，2待取货
    public String delivery_status_desc;//列表页如果为空则显示订单状态desc 返回值见delivery_status_code
    public String delivery_desc = "";//外接供应链系统返回字段
    public String message = "";//	提示语句，如提示用户到影城桌面点击自助服务机刷卡提货
    public String separate_message = "";//	有效时间段内，支付成功提示语句，如请到影城桌面点击自助机刷卡提货自取商品。仅order_status=1并且在有效时间段内才有
    public String pickup_tips = "";//	自取提示语
    public String serial_number_1 = "";//	第一部外接系统小票号(用于接入第三方系统的供应链)
    public String serial_number_2 = "";//	第二部外接系统小票号(用于接入第三方系统的供应链)
    public String save_fee = "";//	减免费用
    public String ticket_code_type;
    public String order_status;
    public String type = "";//	订单类型:1正常商品订单,10独立商品订单

    /**
     * Prints the first ten declared fields only; goods_detail goes through List's toString, and
     * since OrderGoods defines no toString each entry appears as class name and hash.
     */
    @Override
    public String toString() {
        return "ShopOrderResult{" +
                "create_time='" + create_time + '\'' +
                ", delivery_location='" + delivery_location + '\'' +
                ", delivery_time='" + delivery_time + '\'' +
                ", goods_detail=" + goods_detail +
                ", is_delivery='" + is_delivery + '\'' +
                ", mobile='" + mobile + '\'' +
                ", order_num='" + order_num + '\'' +
                ", refund_count='" + refund_count + '\'' +
                ", ticket_code='" + ticket_code + '\'' +
                ", total_amount='" + total_amount + '\'' +
                '}';
    }
}
