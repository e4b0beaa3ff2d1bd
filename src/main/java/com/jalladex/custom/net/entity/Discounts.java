/*
 * Discount notice for a cinema: title, link, and jump fields telling where tapping the notice
 * leads.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

public class Discounts implements Serializable {
    public String jump_type = "";//跳转类型
    public String target_id = "";//跳转目标id
    public String activity_type = "";//活动类型
    public String discounts_notice_title;//	优惠提示标题
    public String discounts_notice_url;//优惠提示链接
}
