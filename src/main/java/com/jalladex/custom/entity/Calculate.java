/*
 * Serializable pricing result for an order, with money amounts held as strings: totals, goods
 * price, service fees, coupon and promotion savings, refund settings and seat data. The nested
 * objects carry the refund rules, the refund settings, the offline coupon notice and the current
 * card's live discount. toString prints only the coupon, promo and price fields.
 */
package com.jalladex.custom.entity;

import com.jalladex.custom.net.entity.OrderSeats;

import java.io.Serializable;
import java.util.List;

//计算价格以及优惠
public class Calculate implements Serializable{

    public String can_buy_with_online_pay;//value0可以用在线支付购卡 1不可以用在线支付购卡 2可以用现金购买 3不可以用现金购买
    public String card_pay_verify;//0则表示不需要请求生成验证码1需要

    public ReturnProtocol protocolAndRuleCurrent;
    public ReturnTicket refund_settings;

    public String show_can_use = "0";//优惠信息是否显示kcc是没有的
    public String recharge="";//充值额
    public String warning="";//当前不能优惠
    public String member_promo_warning = "";
    /**
     * Defaults to "-1", which its comment reads as no promotion; "0" marks a skipped promotion.
     */
    public String code = "-1";//当前优惠code-1没有优惠0跳过优惠
    public String promo_id = "0";//promo_id

    /**
     * The savings fields default to "0", so a result with no discount still reads as zero.
     */
    public String coupon_total_subsidy = "0";//优惠掉的钱-----就是优惠立减
    public String goods_coupon_save_fee = "0";//goods_coupon_save_fee
    public String all_save_fee = "0";//all_save_fee
    public String subsidy_type = "0";//hui_type 1 立减券优惠 2部分9折
    public  int coupon_type;//coupon_type价格减免 htcoupontype

    public String total_price;//总价
    public String goods_price;//卖品价格
    public String handle_fee;//手续费

    public String total_service_fee = "0";//手续费总额
    public String service_fee_reduction = "0";//手续费优惠
    public String remove_card = "0";//是否可以移除会员卡 1:可移除 0：不可移除
    /**
     * Defaults to true, so the service fee shows unless this is set to false.
     */
    public boolean is_show_service_fee = true;//手续费是否显示

    //以下是kcc
    public List<OrderSeats> seats;//座位信息

    public NeedCount offline_coupon_notice;

    public MainPushCard cinema_card_level_info;//当前会员卡享受实时优惠信息
    public String ticket_price_and_coupon_subsidy;//票价和优惠补贴


    @Override
    public String toString() {
        return "Calculate{" +
                "coupon_total_subsidy='" + coupon_total_subsidy + '\'' +
                ", coupon_type=" + coupon_type +
                ", promo_id='" + promo_id + '\'' +
                ", total_price='" + total_price + '\'' +
                ", goods_price='" + goods_price + '\'' +
                ", ticket_price_and_coupon_subsidy='" + ticket_price_and_coupon_subsidy + '\'' +
                ", handle_fee='" + handle_fee + '\'' +
                '}';
    }
}
