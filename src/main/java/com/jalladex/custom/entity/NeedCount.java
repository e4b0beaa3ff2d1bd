/*
 * Coupon name and the number of coupons needed, both as text.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;

public class NeedCount  implements Serializable {

    public String coupon_name = "";//红包
    public String need = ""; //需要个数  2个

}
