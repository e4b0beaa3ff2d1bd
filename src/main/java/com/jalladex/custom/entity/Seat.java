/*
 * Describes one seat in a seating grid. Public fields hold mostly raw string values, and
 * setSitname derives the row label sitPai and the number sitHao by splitting the seat name.
 * Getters mostly return fields unchanged, but getSitHao and getSitPai return fixed placeholder
 * text when the row is unknown. Integer type and status codes and shared drawable ids are static
 * constants that callers compare against and render with.
 */
package com.jalladex.custom.entity;

import com.jalladex.custom.R;

import java.io.Serializable;

import app.util.CommonUtil;

public class Seat implements Serializable {
	/**
	 * Explicit serialization id; changing it makes previously serialized seats fail to
	 * deserialize.
	 */
	public static final long serialVersionUID = 1L;

	public final static int Type_Null = 0;// 初始化，默认值
	public final static int Type_Tuijian = 2;// 系统直接推荐
	public final static int Type_Love = 3;// 用户间的关系座位推荐，同种座位类型，同类座位
	public final static int Type_Shake = 4;// 震动

	public final static int Type_Family = 5;// 家庭票 两个座位连空
	public final static int Status_Null = -1;// 初始化，默认值
	public final static int Status_CanSelect = 0;// 可以选座
	public final static int Status_Select = 10;// 已选
	public final static int Status_Select_Best = 11;// 最佳位置已选

	/**
	 * These drawable ids are static but not final, so one assignment changes the image for every
	 * seat; the best-seat image is set to the same drawable as the selected one.
	 */
	public static int SeatTypeImage_Select = R.drawable.xuanzuo_yixuan;
	public static int SeatTypeImage_CanSelect = R.drawable.xuanzuo_kexuan;
	public static int SeatTypeImage_UnSelect = R.drawable.xuanzuo_yishou;
	public static int SeatTypeImage_Love = R.drawable.xuanzuo_qinglv_kexuan;
	public static int SeatTypeImage_Love_UnSelect = R.drawable.xuanzuo_yishou_love;
	public static int SeatTypeImage_Love_Select = R.drawable.xuanzuo_qinglv_yixuan;
	public static int SeatTypeImage_Shake = R.drawable.xuanzuo_zhendong_kexuan;
	public static int SeatTypeImage_Shake_Select = R.drawable.xuanzuo_zhendong_yixuan;
	public static int SeatTypeImage_Best = R.drawable.xuanzuo_yixuan;
	public final static String SEAT_EMPTY = "";
	/**
	 * 标识是否为会员座位，1 为会员，0 为非会员
	 */
	public String isMember;
	/** 座位索引 */
	public int index;
	public int num;
	/**
	 * Starts as the empty SEAT_EMPTY string rather than null, so calling equals on type works
	 * until a setter stores null.
	 */
	public String type = SEAT_EMPTY;
	public String fenquId; // 分区id
	public String sitname;
	public String ordinate_horizontal;// 横坐标
	public String ordinate_vertical;// 竖坐标
	public String sitid;
	public String status;
	public String originalState;// 0 未售，1已选，2出售，3维修，
	public String price;// 座位价格
	public String service_fee;// 一张电影票的服务费
	public int seatFlag; // 座位状态： 0 为不相连 可点击选择 ， 1为连空 不可选中 2表示已选中状态 ,-1为未定义
	public String relation_sit = "";// 情侣座,关联座位
	public String family_pre = "";// 家庭关联座位
	public String family_next = "";
	public Float seatPrice;// 座位价格
	public float priority;
	public String desc;

	public String sitHao;
	public String sitPai;

	public String getDesc() {
		return desc;
	}

	public String getFenquId() {
		return fenquId;
	}

	public String getIsMember() {
		return isMember;
	}

	public int getNum() {
		return num;
	}

	public String getOrdinate_horizontal() {
		return ordinate_horizontal;
	}

	public String getOrdinate_vertical() {
		return ordinate_vertical;
	}

	public String getPrice() {
		return price;
	}

	public float getPriority() {
		return priority;
	}

	public String getRelation_sit() {
		return relation_sit;
	}

	public int getSeatFlag() {
		return seatFlag;
	}

	public Float getSeatPrice() {
		return seatPrice;
	}

	/**
	 * The check is on sitPai. setSitname assigns sitPai and sitHao together, so a null row means
	 * no name has split yet, and a placeholder is returned.
	 */
	public String getSitHao() {
		if (sitPai == null) {
			return "无号";
		}
		return sitHao;
	}

	public String getSitPai() {
		return sitPai == null ? "无排" : sitPai;
	}

	public String getSitid() {
		return sitid;
	}

	public String getSitname() {
		return sitname;
	}

	public String getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setFenquId(String fenquId) {
		this.fenquId = fenquId;
	}

	public void setIsMember(String isMember) {
		this.isMember = isMember;
	}

	/**
	 * Takes the raw string and stores it parsed with CommonUtil.parseIntSafe.
	 */
	public void setNum(String num) {
		this.num = CommonUtil.parseIntSafe(num);
	}

	public void setOrdinate_horizontal(String ordinate_horizontal) {
		this.ordinate_horizontal = ordinate_horizontal;
	}

	public void setOrdinate_vertical(String ordinate_vertical) {
		this.ordinate_vertical = ordinate_vertical;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPriority(float priority) {
		this.priority = priority;
	}

	public void setRelation_sit(String relation_sit) {
		this.relation_sit = relation_sit;
	}

	public void setSeatFlag(int seatFlag) {
		this.seatFlag = seatFlag;
	}

	public void setSeatPrice(Float seatPrice) {
		this.seatPrice = seatPrice;
	}

	public void setSitid(String sitid) {
		this.sitid = sitid;
	}

	public void setSitname(String sitname) {
		this.sitname = sitname;
		if (this.sitname != null) {
			// Only an exact two-part result sets the fields: "A排B" gives sitPai "A排" and sitHao
			// "B". A name with no 排, with more than one, or ending in 排 leaves both fields at
			// their previous values, because String.split drops the trailing empty part and yields
			// a single element.
			String[] po = this.sitname.split("排");
			if (po.length == 2) {
				sitPai = po[0] + "排";
				sitHao = po[1];
			}
		}
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "Seat{" + "seatPrice=" + seatPrice + ", fenquId='" + fenquId
				+ '\'' + ", seatFlag=" + seatFlag + '}';
	}

}
