package com.jalladex.custom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * .优惠券套餐
 */
public class CouponPackage implements Serializable{

    /**
     * Coupon package as sent by the server; prices and counts are strings.
     */
    public String id;//红包id
    public String coupon_name;//红包名称
    public String coupon_remind;//使用提示	爆米花使用需到影院兑换或登陆App
    public String coupon_package_desc;//红包说明
    /**
     * Defaults to "0", so the package reads as out of stock until a count arrives.
     */
    public String inventory= "0";//库存剩余量（无库存为0）

    public String protocol_title;//《用户服务协议》
    public String coupon_protocol;//:《用户服务协议》
    public String goods_id ;
    public String is_card_can_buy;//可实体卡购买
    public String price ;//优惠券价格，无特别说明，一般填金额数字  0表示免票


    public String addition_msg;//附加信息（多余信息）
    public String promo_price ;//优惠后价格，而不是优惠
    public String total_price ;//
    public String member_msg = "";//会员下单立减xx金额
    public String promo_msg = "";//优惠信息
    public String promo_type = "1";//是否满减活动 0：不取 1：取
    public String promo_id = "";//满减活动
    public String ticket_coupon_count ;//电子票数量
    public String third_coupon_count ;//第三方电子券数量
    public String good_coupon_count ;//卖品数量


    public String buy_num_limit = "0";//购买数量限制
    /**
     * Starts at 1, so a newly built package counts as one chosen.
     */
    public int selectedCount =1;//选择数量

    public List<MyActivityCoupon> coupons;//商品明细
    public List<String> advs;//图片


}
