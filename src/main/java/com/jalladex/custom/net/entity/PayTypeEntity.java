/*
 * One payment option: display name, code, description and an optional discount note.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

public class PayTypeEntity implements Serializable {

    public String pay_name;
    public String pay_code;
    public String pay_desc;
    public String pay_discounts = "";// 支付优惠

}
