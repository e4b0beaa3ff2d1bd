/*
 * Serializable set of Alipay order fields (partner, seller, trade number, subject, body, fee,
 * notify URL and signature), all kept as strings.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

public class AlipayOrder implements Serializable {

    public String partner;
    public String seller;
    public String out_trade_no;
    public String subject;
    public String body;
    public String total_fee;
    public String notify_url;
    public String sign;
}
