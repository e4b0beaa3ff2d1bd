/*
 * Plain serializable holder of public string fields with no methods, so whatever fills it sets
 * each field directly and no value is checked.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;

public class ScoreRecord implements Serializable {
	public String time;
	public String pointId;
	public String createdTime;
	public String changeType;
	public String changeTypeName;
	public String value;
	public String pointConsumeGoods;
	/** 1获得积分，0兑换商品消费积分 */
	public String changeAmount;
	public String pointProduceGoods;
	public String name;
}
