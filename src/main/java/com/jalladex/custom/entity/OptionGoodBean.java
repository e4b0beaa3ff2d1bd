package com.jalladex.custom.entity;

import java.io.Serializable;

/**
 * 二级卖品
 */

public class OptionGoodBean implements Serializable{
    public String id;//    组合商品id
    public String name;//	组合商品名称
    public String count;//	库存：为空即使没有库存的意思
    public String unit;//	计量单位
    /**
     * Defaults to "0". OptionGoodGroupBean.getAddPrice skips entries equal to "0", and num is the
     * picked count.
     */
    public String addPrice="0";//	加价
    public String recommend="0";//	推荐：1；不推荐0
    public int  num;//选中的数量
    public boolean  selected;
}
