/*
 * Serializable set of WeChat Pay request fields, all strings: app and partner ids, prepay id,
 * nonce, timestamp, package and signature.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

public class WxPayOrder implements Serializable {

    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String pack;
    public String sign;
}
