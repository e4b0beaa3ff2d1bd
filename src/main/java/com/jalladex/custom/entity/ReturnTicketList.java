/*
 * One refund rule or message line: content, time, unit, type (default 1), fee, extra content and
 * title.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;

/**
 * 退款/退
 */

public class ReturnTicketList implements Serializable {
    public String msg = "";//内容
    public String time = "";//时间
    public String unit = "";//单位
    public int  type=1;//类型
    public  String refund_handle_fee = "";
    public  String otherContent = "";
    public String title= "";

}
