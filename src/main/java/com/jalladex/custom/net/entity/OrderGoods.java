/*
 * One goods line of an order, filled from server data or from a Goods object, with a
 * quantity-times-price helper.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

public class OrderGoods implements Serializable {

    public String id;
    public String code;// 取货码
    public String name = "";// 商品名字
    public String type = "";
    public String outGoodsId;
    public String goods_type = "";// 商品类型
    public String goods_content;
    public String num;// 商品数量
    public String price = "";// 商品价格
    public String origin_price = "";// 商品原价格
    public String pic = "";// 缩略图
    public String delivery_status_desc = "";// 是否领取
    public String delivery_location;// 领取地点
    public String is_additional_goods = "0";// 商品是否是附加商品  0:不是 1:是
    public String is_promo = "0";//	是否可以折扣，0 可以  1 不可以
    public String content;// 描述 供取货/配送信息展示使用
    public boolean is_expand;//是否是展开状态
    public int is_ellipsize = -1;//是否可以展开 0不可以展开全部，1可以展开


    public OrderGoods() {

    }

    /**
     * Copies id, name and price from the Goods and turns its num into text; all other fields keep
     * their declared defaults.
     */
    public OrderGoods(Goods goods) {
        id = goods.goods_id;
        name = goods.goods_name;
        num = String.valueOf(goods.num);
        price = goods.goods_price;
    }

    /**
     * Parses num as an integer and price as a float and multiplies them, so num "3" and price
     * "12.5" give 37.5; null or non-numeric text makes the parse throw.
     */
    public float getPrice() {
        return Integer.valueOf(this.num) * Float.valueOf(this.price);
    }
}
