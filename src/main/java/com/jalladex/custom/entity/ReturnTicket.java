/*
 * Refund settings for an order: whether it can be refunded, the dialog and refund texts, a list of
 * refund message entries, the amount with its fee and the total fee. toString leaves out the list
 * and the total fee.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 退票
 */

public class ReturnTicket implements Serializable {

    public String order_can_refund = "";//订单全部退款时，goods_code,can_refund //1 可退款     0 不可退款
    public String dialog_message = "";//不可退的弹出对话框
    public String refund_message = "";//可退款的文案
    public List<ReturnTicketList>refund_dialog_message;//可退款的文案
    public String refund ="";//退款金额（手续费）如35.00(5.00)
    public String refund_handle_fee ="";//退款总手续费

    @Override
    public String toString() {
        return "ReturnTicket{" +
                "order_can_refund='" + order_can_refund + '\'' +
                ", dialog_message='" + dialog_message + '\'' +
                ", refund_message='" + refund_message + '\'' +
                ", refund='" + refund + '\'' +
                '}';
    }
}
