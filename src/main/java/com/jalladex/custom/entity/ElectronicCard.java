package com.jalladex.custom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 电子卡
 */
public class ElectronicCard implements Serializable {

    /**
     * Most strings default to "", so checks like isCustomBg can call methods on them directly;
     * price, status and the id fields without a default may be null.
     */
    public String  id="";
    public String card_recharge_type="";		//影院卡类型 1余额版充值体系 2次卡类型充值体系
    public String cinema_id="";			//影院id；
    public String city_id="";			//城市id；
    public String out_level_type="";		//卡类型编号，比如蒙牛的会员等级
    public String out_level_id;			//卡类型id；
    public String out_level_name;			//卡等级名称；
    public String price;			//卡价格；
    public String color="";			//卡颜色；
    public String url="";			//卡图片链接；
    public String status;			//卡是否可用1，可用；0，不可用
    public String msg;			//如果不可用的提示信息

    public String out_card_level_type_id = "1";//外部活动卡id，暂时默认都是传1
    public String notice = "是否确认续卡";//	续费的提示
    public String notice_item="";//	取值为notice，字段为空时不提示
    public String renew_price;			//	续费卡的价格
    public List<String> desc;			//  卡特权描述
    public String month="";			//	激活月数（按月计费者返回 “0” 表示无限期）
    public String card_type_desc = "";
    public String is_hot="";

    public String exchange_code = "";		//  优惠码 为空时不显示
    public String bind_cinema_id="";		//	创建的业务 id
    public String card_bg_type="";			//  卡片背景类型：1：系统默认；2：自定义
    public String card_bg_url="";			//   卡片背景图地址

    public boolean isCustomBg(){
        // True only for background type "2" with a non-empty URL. With the "" defaults, a card
        // that sets neither uses the default background.
        return  (card_bg_type.equals("2") && card_bg_url.length()>0 );
    }

    /**
     * 特权
     */
    public List<PrivilegeOnLine> privilege;

}
