package com.jalladex.custom.entity;

import java.io.Serializable;
import java.util.List;

//我的优惠券(红包/代金券)
public class MyActivityCoupon implements Serializable {
	public String id;// 标识
	public String coupon_num;// 优惠券编
	public String coupon_name;// 活动信息
	public String coupon_info;// 活动信息
	public String coupon_detail;// 详情
	public String coupon_package_name;
	public String validate_date_start;// 开始有效的时间戳
	public String validate_date_end;// 当前结束有效的时间戳
	public String coupon_type;// 优惠券有效时间类型(暂用于代金券标识) 0=》简单 1=》复杂
	public String is_new;// 是否是新增的 【1：是】
	public boolean isSelected;//是否选中
	public int position;
	public String can_use;
	public String condition_price;


	/**
	 * Channel and category are text codes; compare them as strings.
	 */
	public String channel = "";//渠道     6:电子红包  9:卖品优惠券 电子红包理论上都可以使用配置1限制2兑换影票以外支持各类
	public String category = "";//种类  红包:0普通 电子卡:1 6:卖品代金券
	public String constant_price;//constant_price    面值  只针对28卖品券，代表实际优惠面额
	public String constant_price_type = "";// 面值 1:具体值  2:折扣
	public String coupon_show_price = "";//注：优惠券展示优惠价格
	public String status = "";// 状态，与coupon_type值对应，status为3，表示已经使用
	public String status_desc = "";// //状态描述 4待签收5已取消6退款中7已退款
	public FaceDesc face_desc;// 套餐和红包 status!=3的彩色商品券（卖品券）为颜色反显 落袋为白1.1
	/**
	 * Defaults to "0", so a coupon is not in use unless the server says otherwise.
	 */
	public String is_use = "0";// 是否正在使用 付款码是否属于该券
	public String will_be_expire_coupon_notice = "";// 即将过期提示语
	public String share_activity_id = "";//活动id
	public String is_share = "";//是否回赠
	/**
	 * Defaults to "1", so a coupon sent without this field counts as giftable.
	 */
	public String share_time = "1";//1可以回赠
	public List<String> can_use_goods;//仅以下卖品可用
	public String product_rule = "";//使用规则
	public String point = "";//赠送的水晶
	public String replace_price;//替代的现金（现金可在**替代，可在抵扣时 再减去相应的现金）
	public String coupon_limit_num="";	
	public String validate_type = "";// 有效时间类型0相对时间; 1绝对时间 此时coupon_date_of_day有效
	public String validate_date_of_day = "";// 绝对时间（天）
	/**
	 * The default is a display label, not a code; any check against it compares text.
	 */
	public String coupon_exchange_status="去兑换";//状态描述 已兑换用过了 未兑换"去兑换"
	public boolean is_expand=false;
	/**
	 * A comma-separated list: "-1" as an element means the public platform, and "" means none.
	 */
	public String platform_cinema_nums = "";//所属平台id 如果多个平台 用逗号隔开 -1表示公共平台  为空表示没有

	@Override
	public String toString() {
		// Prints only id, coupon_num and coupon_name.
		return "MyActivityCoupon{" +
				"id='" + id + '\'' +
				", coupon_num='" + coupon_num + '\'' +
				", coupon_name='" + coupon_name + '\'' +
				'}';
	}
}
