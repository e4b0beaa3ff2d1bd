/*
 * Serializable holder of pricing results. Totals, flags and messages are strings, alongside nested
 * refund settings, a coupon notice and a list of goods. Nothing is computed here; callers read the
 * fields, and toString dumps them for logging.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;
import java.util.List;

public class ShopCalculate implements Serializable {

    public String price;
    /**
     * goods_coupon_save_fee and original_price default to empty strings, while price and most
     * flags below start null.
     */
    public String goods_coupon_save_fee = "";

    // 原总价格
    public String original_price = "";
    public String remove_card = "0"; //是否显示移除电子卡： 1显示

    // 是否显示优惠券复选框
    public String show_can_use;
    // 是否需要充值？ 有优惠券，但是可使用最小金额不足
    public String recharge;
    public String card_pay_verify;
    public String can_buy_with_online_pay;

    /** "promo_id": 120, */
    public String promo_id;

    /** "subsidy_type": "1" */
    public String subsidy_type;

    public ReturnTicket refundSettings;

    public NeedCount offline_coupon_notice;
    public String warning; //支持退票和积分提醒
    /**
     * Not initialized, so goods stays null unless the data sets it.
     */
    public List<FoodBean> goods;

    @Override
    public String toString() {
        return "ShopCalculate{" +
                "price='" + price + '\'' +
                ", original_price='" + original_price + '\'' +
                ", show_can_use='" + show_can_use + '\'' +
                ", recharge='" + recharge + '\'' +
                ", card_pay_verify='" + card_pay_verify + '\'' +
                ", can_buy_with_online_pay='" + can_buy_with_online_pay + '\'' +
                ", goods_coupon_save_fee='" + goods_coupon_save_fee + '\'' +
                ", promo_id='" + promo_id + '\'' +
                ", subsidy_type='" + subsidy_type + '\'' +
                ", refundSettings=" + refundSettings +
                ", offline_coupon_notice=" + offline_coupon_notice +
                ", warning='" + warning + '\'' +
                ", goods=" + goods +
                '}';
    }
}
