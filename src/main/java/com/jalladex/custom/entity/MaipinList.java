/*
 * One page of a cinema's snack goods, with a display title and the total page count.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 卖品列表
 * ikcc：有超库存的不显示 from api2中
 */

public class MaipinList implements Serializable {
    public String cinema_goods_name = "观影小吃";//影院卖品名称，若空，则默认显示观影小吃!!!!!!!!!!
    public List<MaipinInfo> goods_data;
    public String total_page_num;//卖品总页数
}
