package com.jalladex.custom.entity;

import java.io.Serializable;

//卖品

public class ChangeBean implements Serializable{

    /**
     * Add-on goods entry. Prices and counts stay strings exactly as sent.
     */
    public String id;
    public String goods_id;
    public String goods_type;//id goods_id type goods_type name goods_alias good_num  款项款数量
    public String goods_pic_url;//id goods_id type goods_type name goods_alias good_num  款项图片
    public String goods_content;//id goods_id type goods_type name goods_alias good_num  款项内容
    public String goods_alias;//id goods_id type goods_type name goods_alias good_num  款项名称别名（附加）
    public String good_num;//id goods_id type goods_type name goods_alias good_num  款项数量
    public String goods_num;//id goods_id type goods_type name goods_alias goods_num  款项数量（选择）
    public boolean isSelected;//是否被选择
    public String pic="";//海报图
    public String price="";
    public String intro="";//选择影片的内容剪介/ 选择影院的-剧情介绍
    /**
     * Both prices default to "0", so comparing them never meets null before the server fills them.
     */
    public String nonmember_price="0";//selectFood
    public String member_price="0";//selectFood
    public String ng_strategy_goods_id="";//ng_strategy_goods_id
    public String is_price_compare="";//比较非会员价和会员价大小

    @Override
    public String toString() {
        // Logs only the chosen count and the two prices.
        return "ChangeBean{" +
                "good_num='" + good_num + '\'' +
                ", nonmember_price='" + nonmember_price + '\'' +
                ", member_price='" + member_price + '\'' +
                '}';
    }
}
