package com.jalladex.custom.entity;

import java.io.Serializable;

/**
 * 交易记录
 */
public class CardTransactionItem implements Serializable {

    public String type;//充值 消费
    public String sum = "";//消费金额
    public String time;//时间
    public String status;//已成功 已退款 冲正 已取消

    /**
     * Defaults to "1", so an item sent without this field counts as refundable.
     */
    public String operatorType="1";//是否可以退票 1 表示可以，0表示不可以

}
