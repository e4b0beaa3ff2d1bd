package com.jalladex.custom.net.entity;

import java.io.Serializable;

public class Goods implements Serializable {

    public String goods_id;
    public String goods_name;
    public String goods_price;
    public String img_url;
    public int num;

    /**
     * Back from a saved OrderGoods: id, name, price and count.
     */
    public Goods(OrderGoods orderGoods) {
        goods_id = orderGoods.id;
        goods_name = orderGoods.name;
        goods_price = orderGoods.price;
        num = Integer.parseInt(orderGoods.num);
    }
}
