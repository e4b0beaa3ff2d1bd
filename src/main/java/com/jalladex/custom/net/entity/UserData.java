/*
 * Holds a user's profile, balance, points, member levels and location; isEmpty decides whether the
 * record identifies a user at all.
 */
package com.jalladex.custom.net.entity;

import android.text.TextUtils;

import com.jalladex.custom.entity.Hobby;
import com.jalladex.custom.entity.VipLevel;

import java.io.Serializable;
import java.util.List;

public class UserData implements Serializable {

    public String user_id;
    /**
     * Defaults to "0", which per its note means no membership card, so a fresh object reads as
     * cardless.
     */
    public String card_num = "0";//是否有会员卡 0 无会员卡
    public String blance;//余额
    public String points = "";//	积分
    public String growth_value = "";//	成长值
    public String member_level_name = "";//	当前会员等级名字
    public String next_member_level_name = "";//	等级名字
    public String coupon_num;
    public List<VipLevel> member_levels;
    public String no_pay_order;
    public String no_comment_order;
    public String mobile;
    public String nickname;
    public String head_img;//	头像
    public String gender;//	性别
    public String address;
    public String city;
    public List<Hobby> movie_hobby;
    public List<String> age_range;//用户年龄区间
    public List<String> movie_hobby_names;//	影片喜好名字列表
    public String next_growth_value = "";//	距离下一个等级的成长值
    /**
     * Primitive doubles starting at 0.0, so an unset location cannot be told apart from a real
     * zero coordinate by value alone.
     */
    public double latitudes;
    public double longitudes;
    public String member_center_h5_url = "";
    public String user_type;
    public String session_id = "";//购票等操作中付款信息中使用
    public String sex = "3";
    public String city_id = "";
    public String city_name = "";
    public String age = "";
    public String birthday = "";

    /**
     * Looks only at user_id: null or empty means empty, even when other fields are filled.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(user_id);
    }
}
