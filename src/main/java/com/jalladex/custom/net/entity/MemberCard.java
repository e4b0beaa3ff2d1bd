/*
 * Holds one membership card as sent by the server, plus client-side fields for a list index, the
 * chosen recharge amount and its order id. The boolean methods turn status codes kept as text into
 * decisions: each compares fields with fixed strings, so any code a method does not name gets that
 * method's fallback result.
 */
package com.jalladex.custom.net.entity;

import android.text.TextUtils;

import com.jalladex.custom.entity.PrivilegeOnLine;
import com.jalladex.custom.entity.Recharge;

import java.io.Serializable;
import java.util.List;

public class MemberCard implements Serializable {

    public String id;
    public String card_num;
    public String mobile = "";
    public String mobile_msg = "";
    public String can_buy_with_online_pay = "";
    //0:下架
    //1:上架
    //2:已注册 ---- 判断是否满足开通规则
    //3:可充值 ---- 判断是否满足充值规则
    //4:已过期
    //5:未上线
    //6:待完善
    public String card_status = "";
    public String card_status_notice = "";//	卡状态通知， card_status等于2且不满足会员卡注册规则且有通知语句时，返回该通知语句
    public int type_id;
    public String type_desc;
    public String type = "";
    public String out_card_level_id = "";
    public String card_color;
    public String month = "";
    public String price = "";
    public String card_recharge;
    public String integral;
    public String balance;
    public String card_status_desc = "";
    public String level = "";
    public String cinema_id;
    public String cinema_name;
    public String cinema_tel;
    public String valid_time;
    public List<Recharge> recharge_card_rule;// 充值信息
    public List<Advert> ads;// 广告
    public List<PrivilegeOnLine> privilege;// 卡权益数组
    public String allow_buy_ticket_online;//	会员卡在线购票后是否允许在线支付，0:不允许 1允许
    public String unbind_notice = "";// 注销会员卡声明
    public String activity_id = "";// 存入当前的活动id
    public String show_can_use;//展示使用说明
    public String lowest_recharge;
    public String default_card;
    public String deposit_amount = "0";
    public String is_expired_can_use = "";//	是否允许过期会员卡使用卡内余额和积分抵用券，0：不允许，1：允许
    public String is_expired_ticket_discount = "";//影票折扣优惠类型，1:不可使用,2:可使用
    public String is_expired_retail_discount = "";//商品折扣优惠类型，1:不可使用,2:可使用
    public String expired_use_msg = "";//	会员卡过期之后的提示信息
    public boolean is_show_expire_msg = false;//是否显示过期状态下的提示语句
    public String use_card_point = "1";//	卡类型,0非点卡，1点卡
    public String caller_platform_cinema_num = "0";
    public String card_platform_cinema_num;
    public String notice_item = "";
    public String temp_card_status = "";//	即将过期提示语，有值的话显示，没值的话不显示，实体卡走显示时间逻辑，电子卡直接显示
    public String card_bg_type = "";//	背景图片模板,值为2的话表示商户自定义上传
    public String card_bg_url = "";//	自定义背景图链接

    // 不是实体变量
    public int index;
    /**
     * Holds the recharge amount the user picks, as a float; it stays 0 until set.
     */
    public float rechargeMoney;// 选中的充值金额
    public String rechargeOrderId;// 充值结果Id

    /**
     * TextUtils.isEmpty rules out null first, so only card_recharge equal to "1" returns true.
     */
    public boolean canRecharge() {
        return !TextUtils.isEmpty(card_recharge) && card_recharge.equals("1");
    }

    /**
     * Same check as canRecharge, applied to default_card.
     */
    public boolean isDefault() {
        return !TextUtils.isEmpty(default_card) && default_card.equals("1");
    }

    /**
     * Reads is_expired_can_use with no null guard, so the field must hold text; only "1" gives
     * true.
     */
    public boolean isExpireCardCanUse() {
        if (is_expired_can_use.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false in one case only: is_expired_can_use "1" together with
     * is_expired_retail_discount "2". For example "1" with "1", or "0" with anything, returns
     * true.
     */
    public boolean isExpireCardHasGoodsDiscount() {
        if (is_expired_can_use.equals("1") && is_expired_retail_discount.equals("2")) {
            return false;
        } else if (!is_expired_can_use.equals("1")) {
            return true;
        } else {
            return true;
        }
    }

    /**
     * Needs type "2" and a non-empty url; type "2" with an empty url returns false.
     */
    public boolean isCustomBg() {
        return card_bg_type.equals("2") && card_bg_url.length() > 0;
    }

    /**
     * True only when can_buy_with_online_pay is exactly "0"; "1", the empty default or any other
     * code returns false.
     */
    public boolean isCanRechargeCard() {
        if (can_buy_with_online_pay.equals("1")) {
            return false;
        } else if (can_buy_with_online_pay.equals("0")) {
            return true;
        } else {
            return false;
        }
    }
}
