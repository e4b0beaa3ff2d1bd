package com.jalladex.custom.entity;

import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.net.entity.PromotionData;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderTickets implements Serializable {

	/**
	 * Fixed serialVersionUID. Changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	public static final long serialVersionUID = 3352645129639602612L;
	//订单编号
	public String orderNum;
	//订单状态 0:未支付  1：已支付
	public String orderStatus;
	public String totalMoney;
	//影院名称
	public String cinemaName;
	//放映厅编号
	public String hallName;
	//电影名称
	public String movieName;
	//电影id
	public String movieId;
	//影院id
	public String cinemaId;
	//影片图片
	public String movieImgUrl;
	//影片开始日期和时间
	public String startTime;
	public String startDate;
	//选择的座位信息 格式：1排1座（无）
	public String seatInfo;
	//场id 10度出参数
	public String showId;
	//序列号1 10度出参数
	public String serialNumber1;
	//序列号2
	public String serialNumber2;
	//订单id 10去出参数
	public String id;
	//下单时间
	public long orderCreateTime;
	//服务器时间
	public long serverTime;
	//会员电子卡数据
	public MemberCard myCinemaCard;
	//我的优惠券列表
	public ArrayList<Coupon> myCouponList;
	//活动列表
	public ArrayList<PromotionData> myPromotionList;
	//活动信息
	public String orderMsg;
	public String totalFee;
	//此处代表是否拥有卖品
	public String haveGoods;

	public String cardNum;
	public String goodsInfo;

	public String commentStatus;

	/**
	 * These booleans default to false until set.
	 */
	public boolean showSerialNumber;

	public boolean isMemberOnly;

	public boolean allowMember;
}
