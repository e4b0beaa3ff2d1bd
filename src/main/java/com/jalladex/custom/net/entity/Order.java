/*
 * Holds one order as the server describes it: show and seat details, goods, prices, promotions,
 * payment codes and companions, nearly all as text. The int STATUS_ constants give numeric codes
 * to compare against order_status once it is parsed. toString renders a chosen subset of fields,
 * and clone returns a shallow copy whose lists and ShareInfo stay shared with the original.
 */
package com.jalladex.custom.net.entity;

import com.jalladex.custom.entity.MaipinInfo;
import com.jalladex.custom.entity.ShareInfo;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable, Cloneable {

    /**
     * Status codes 1 to 4 and 7 to 9 have constants here; there is no constant for 5 or 6.
     */
    public static final int STATUS_SUCCEED = 1;
    public static final int STATUS_FAILURE = 2;
    public static final int STATUS_PROCESSING = 3;
    public static final int STATUS_CANCEL = 4;
    public static final int STATUS_REFUND_SUCESSED = 7;
    public static final int STATUS_REFUND_PROCESSING = 8;
    public static final int STATUS_REFUND_FAILURE = 9;
    public String order_num;
    public String id;
    public String show_id;
    public String play_id;
    /**
     * Kept as text that defaults to empty, so comparing it with the STATUS_ constants needs a
     * parse, and parsing the empty default throws NumberFormatException.
     */
    public String order_status = "";
    public String order_status_desc;
    public String status_result_msg;
    public String comment_status;
    public String movie_id;
    public String movie_name;
    public String cinema_id = "";
    public String cinema_name;
    public String hall_name;
    public String start_date;//	场次开始日期
    public String start_time;//	场次开始时间
    public String seat_info;//	座位信息，如"3排4座","5排1座"
    public String movie_img_url;
    /*0:没有商品
	  1:有商品且和票为一单进行下单,实际时自取单*/
    public String have_goods;//	是否是和票为一起的订单
    public List<MaipinInfo> goods_data;// 商品信息，订单未完成才有
    /**
     * Every amount field in this class is text, so sums or comparisons need parsing first.
     */
    public String total_ticket_price;//	影票总价
    public String order_money;//	订单费用(影票和商品的总费用)
    public String order_fee;//	订单实际支付
    public String total_goods_num;//	商品总件数
    public String cinema_goods_name;
    public String ticket_price;// 影票单价,自取单没有该字段
    public String ticket_amount;//	影票总票数
    public String goods_price;//	商品金额
    public String total_money;//	影票金额
    public String total_fee;// 实际支付，影票和商品费用总和
    public String total_price;// 订单金额
    public String total_amount;
    public String card_num;
    public String show_serial_number;//	影院小票号
    public String serial_number_1;//	第一部外接系统小票号(用于接入第三方系统的供应链)
    public String serial_number_2;//	第二部外接系统小票号(用于接入第三方系统的供应链)
    public String qrcode;
    public String language;//	语言版本
    public String media;//	影厅类型
    public String movie_format;//	影片格式
    public String movie_language;//	影片语言
    public String is_app_cardPay_verify;//	是否是余额验证，0:余额积分抵用券不足,不需要联系影院核对信息，1:联系影院核对信息，
    public String allow_member;//	0不可以添加常用联系人，1可以添加常用联系人
    public String is_member_only;// 是否会员专享，0否 1是
    public String server_time;
    public String create_time;
    public String order_create_time;//	订单创建时间
    public String delivery_time;
    public String price;
    public String origi_price;
    /**
     * promo_id and promo_rule_id start empty rather than null, unlike most fields here, which stay
     * null until set.
     */
    public String promo_id = "";//应用的优惠id, 充值/优惠/活动
    public String promo_rule_id = "";//优惠规则id
    public String warning;//	警告语句（点卡场次优点，卡里是否保存有足够积分抵用卷）
    public String promo_pay_type;//	支付类型分类 0:全款，1:全部用券，2:券金额，3:金额券, 4混合支付
    public String nonmember_promo_warning;//非会员不能享受活动优惠的提示语
    public String discount_ticket_price;//影票折扣价(权益计算)
    public String market_ticket_price;//影票现价(权益计算)
    public String market_goods_price;//商品折扣价(权益计算)
    public String market_total_price;//订单金额售价(权益计算)

    /**
     * companion_info and goods_detail both start null, so check each before iterating.
     */
    public List<Contact> companion_info;//常用联系人
    public List<OrderGoods> goods_detail;
    /**
     * Starts at 0 and, being a primitive, is copied by value in clone rather than shared like the
     * lists.
     */
    public long usedSeconds = 0;

    public ShareInfo share;

    //影票是否变价
    public String show_type = "";//	放映类型 1:全款，2折扣 3时价

    public String service_fee;//	服务费
    public String order_type = "";//	订单类型 空:为影票商品订单 1：为非活动在线购卡订单 2：为在线充值订单 3：私有化使用--该订单为私有化订单，私有化接入范围仅限电影票 4：超级充值订单 5：活动在线购卡订单 6：活动在线充值订单 7：活动抽卡订单 8:独立商品订单 9：预售订单 13：CDB花销
    public String pay_order_type = "";//	支付类型，1全款，2优惠券，3金额券，4混合支付，5处理支付类型,6缺必填字段导致支付失败
    public String shop_type = "";//	接入电影票的商城类型

    public String seat_ids;
    public String lock_ttl;

    /**
     * Leaves each field at its declared default.
     */
    public Order() {
    }

    /**
     * Quotes each text field and prints goods_data through the list's own toString; cinema_id,
     * order_status_desc, create_time, delivery_time, total_amount, companion_info, goods_detail,
     * share and the fields from show_type through shop_type are left out.
     */
    @Override
    public String toString() {
        return "Order{" +
                "order_num='" + order_num + '\'' +
                ", id='" + id + '\'' +
                ", show_id='" + show_id + '\'' +
                ", play_id='" + play_id + '\'' +
                ", order_status='" + order_status + '\'' +
                ", status_result_msg='" + status_result_msg + '\'' +
                ", comment_status='" + comment_status + '\'' +
                ", movie_id='" + movie_id + '\'' +
                ", movie_name='" + movie_name + '\'' +
                ", cinema_name='" + cinema_name + '\'' +
                ", hall_name='" + hall_name + '\'' +
                ", start_date='" + start_date + '\'' +
                ", start_time='" + start_time + '\'' +
                ", seat_info='" + seat_info + '\'' +
                ", movie_img_url='" + movie_img_url + '\'' +
                ", have_goods='" + have_goods + '\'' +
                ", goods_data=" + goods_data +
                ", total_ticket_price='" + total_ticket_price + '\'' +
                ", order_money='" + order_money + '\'' +
                ", order_fee='" + order_fee + '\'' +
                ", total_goods_num='" + total_goods_num + '\'' +
                ", cinema_goods_name='" + cinema_goods_name + '\'' +
                ", ticket_price='" + ticket_price + '\'' +
                ", ticket_amount='" + ticket_amount + '\'' +
                ", goods_price='" + goods_price + '\'' +
                ", total_money='" + total_money + '\'' +
                ", total_fee='" + total_fee + '\'' +
                ", total_price='" + total_price + '\'' +
                ", card_num='" + card_num + '\'' +
                ", show_serial_number='" + show_serial_number + '\'' +
                ", serial_number_1='" + serial_number_1 + '\'' +
                ", serial_number_2='" + serial_number_2 + '\'' +
                ", qrcode='" + qrcode + '\'' +
                ", language='" + language + '\'' +
                ", media='" + media + '\'' +
                ", movie_format='" + movie_format + '\'' +
                ", movie_language='" + movie_language + '\'' +
                ", is_app_cardPay_verify='" + is_app_cardPay_verify + '\'' +
                ", allow_member='" + allow_member + '\'' +
                ", is_member_only='" + is_member_only + '\'' +
                ", server_time='" + server_time + '\'' +
                ", order_create_time='" + order_create_time + '\'' +
                ", price='" + price + '\'' +
                ", origi_price='" + origi_price + '\'' +
                ", promo_id='" + promo_id + '\'' +
                ", promo_rule_id='" + promo_rule_id + '\'' +
                ", warning='" + warning + '\'' +
                ", promo_pay_type='" + promo_pay_type + '\'' +
                ", nonmember_promo_warning='" + nonmember_promo_warning + '\'' +
                ", discount_ticket_price='" + discount_ticket_price + '\'' +
                ", market_ticket_price='" + market_ticket_price + '\'' +
                ", market_goods_price='" + market_goods_price + '\'' +
                ", market_total_price='" + market_total_price + '\'' +
                ", usedSeconds=" + usedSeconds +
                ", seat_ids='" + seat_ids + '\'' +
                ", lock_ttl='" + lock_ttl + '\'' +
                '}';
    }

    /**
     * super.clone copies field values, so the copy points at the same lists and share object as
     * the original; adding to or removing from a list in one shows up in the other, while
     * reassigning a field on the copy does not affect the original.
     */
    @Override
    public Order clone() {
        Order order = null;
        try {
            order = (Order) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return order;
    }
}
