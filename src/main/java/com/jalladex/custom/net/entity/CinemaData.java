/*
 * Holds one cinema's details as sent by the server: contact, location, transport notes, photos,
 * feature lists and purchase rules, nearly all as text. Flags such as
 * is_mobile_verification_needed and have_goods are stored as text codes rather than numbers or
 * booleans.
 */
package com.jalladex.custom.net.entity;

import com.jalladex.custom.entity.ShareInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CinemaData implements Serializable {

    /**
     * Fixes the serialized form's version, so instances serialized earlier still read back after
     * fields change compatibly.
     */
    public static final long serialVersionUID = 3352645129639602612L;
    public String id = "";
    public String can_sell_minutes;// 提前几分钟能卖票
    public String can_sell_notice = "";
    public String coordinate;

    public String name;// 影院名称
    public String address;
    public String tel = "";
    public String phone;// 电话
    /**
     * Longitude and latitude are text that defaults to empty, so they need an emptiness check and
     * parsing before use as numbers.
     */
    public String lng = "";// 经度
    public String lat = "";// 纬度

    public Discounts discounts_notice;
    public String label;
    public String region_city;
    public String city_name;
    public String region_area = "";
    public String subway;
    public String bus_line;
    public String car;
    public String notice;
    public String[] photo;// 图片
    public String recent_show;//近期放映
    public ShareInfo share;

    public String is_mobile_verification_needed = "0"; // 是否需要手机号验证（购票）0:不需要，1:需要
    public String default_cinema_card_level_id = "0";
    public String cinema_property = "";
    public String is_app_aes_encrypt;

    public List<FeatureInfo> feature_info;
    public List<FeatureInfo> feature;
    public String have_goods;//	是否有商品，0，没有，1，有
    public String district_code;
    public ArrayList<String> cinema_tags;

    // 不是实体字段
    public int distanceMe = -1;
}
