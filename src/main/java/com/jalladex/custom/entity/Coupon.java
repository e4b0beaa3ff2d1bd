package com.jalladex.custom.entity;

import java.io.Serializable;

//我的优惠券数据
public class Coupon implements Serializable {

    public static final long serialVersionUID = 1L;
    public String id;// 标识
    public String member_coupon_id="";//id
    public String coupon_info;// 优惠券简述
    public String coupon_detail;// 优惠券详情
    public String is_new;// 是否是新增的 【1：是】
    public String coupon_num;// 优惠券编

//    卖品相关
    public String allow_goods_list="";//内容id交集如果是空就是全部
    public String channel="";//可用渠道
    public String category="";//种类
    public String card_num="";//会员卡编号

    /**
     * Status is a text code from "0" to "8"; compare it as a string.
     */
    public String status="";//0:待领取 1:待使用 2:待激活(如现金券未充值) 3:已使用 4:已过期 5:已退款 6：退款中 7：已送出 8：被回赠
    public String status_desc="";//状态描述
    public String will_be_expire_coupon_notice="";//快过期了，速度去使用
    public String coupon_package_name="";//红包名称
    /**
     * Defaults to "0", so a coupon is unusable unless the server sends "1".
     */
    public String can_use="0";//我的优惠券--------是否可以使用(0不能使用 1能使用

    public String validate_date_start;// 优惠券开始有效的时间戳
    public String validate_date_end;// 优惠券当前结束有效的时间戳
    public boolean isSelected;//是否选中
    public int position;
    public boolean isDetail;//是否有详细介绍

    @Override
    public String toString() {
        // Prints only coupon_num and isSelected.
        return "Coupon{" +
                "coupon_num='" + coupon_num + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
