package com.jalladex.custom.entity;

import java.io.Serializable;

/**
 * 主推卡
 */
public class MainPushCard implements Serializable{

    public String cinema_card_level_name = "";//名称
    public String cinema_card_level_id="";//卡级别编号
    public String card_discount_amount="";//实时优惠价（保留两位小数）
    public String promotion_activity_type="0";//是否有营销活动 1：有 0：没有


}
