/*
 * One seat in an order result, with its price, service fee and passenger details.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

public class OrderSeats implements Serializable {
	public String seat_name;//座位名称
	public String seat_id;//座位号
	public String seat_count;//座位数量
	public String seat_price;//座位价格
	public String area_total_service_fee;// 座位租总服务费
	/**
	 * Passenger fields start empty, while the seat fields above start null.
	 */
	public String name = "";//乘坐人姓名
	public String identity = "";//乘坐人身份证
	public String mobile = "";//乘坐人手机
	
	/**
	 * Prints name, identity and mobile under the labels user_name, id_authentication and
	 * user_mobile rather than their field names.
	 */
	@Override
	public String toString() {
		return "OrderSeats{" +
				"seat_name='" + seat_name + '\'' +
				", seat_id='" + seat_id + '\'' +
				", seat_count='" + seat_count + '\'' +
				", seat_price='" + seat_price + '\'' +
				", area_total_service_fee='" + area_total_service_fee + '\'' +
				", user_name='" + name + '\'' +
				", id_authentication='" + identity + '\'' +
				", user_mobile='" + mobile + '\'' +
				'}';
	}
}
