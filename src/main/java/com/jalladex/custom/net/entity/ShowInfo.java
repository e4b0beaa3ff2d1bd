package com.jalladex.custom.net.entity;

import java.io.Serializable;

/**
 * One show in a listing. Prices and flags are strings, and defaults of "0" mean "off".
 */
public class ShowInfo implements Serializable {

    public String show_id;//场次id
    public String movie_id;//	影片id
    public String movie_name;//	影片名
    public String movie_img_url;//	影片图片url
    public String language;//	语言
    public String media;//	放映类型
    public String start_time;//	场次开始时间(简写)
    public String price;//特价
    public String member_price;//会员价
    public String nonmember_price;//非会员价
    public String market_price;//市场价格 会员价+服务费
    public String member_discount_amount = "0";//会员专享优惠
    public String preferential;//	是否有优惠，0:没优惠 1:有优惠 2:今日特惠
    public String min_price;//用户可见最低价(优先员工价)
    public String min_price_desc;//上述最低价的文字描述
    public String hall_name;//	影厅
    public String promo_desc;//	影院优惠标签
    public String is_all_sold;//	是否售完 0:没有 1:卖完了
    public String is_sale;//	是否可售 0:不可卖 1:可以卖
    public String area_flag;	//是否是特殊座位 (1:屏蔽 2:情侣座) null不分区
    public String start_date;//	场次开始时间
    public String end_time;//场次结束时间(简写)
    public String is_member_only;//是否会员专享 0：否，1:是
    /**
     * Default "0" treats a show as not yet started unless the server says otherwise.
     */
    public String is_open = "0";//是否开场 (没开场->0)
    public String member_promotion_type = "0";//	营销活动图标是否展示 0：未开启 1：开启
    public String nonmember_promotion_type = "0";//1:会员专享 2：关注返券
    public String curDate;//	比较可买票日期和现在的时间判断可不可以买票
    public String taday;// 比较可买票日期和现在的时间判断今天能买到当天最后是几点
    public String remain_seat_type;//0红色，1黄色，2绿色
    /**
     * Codes "0", "1" and "2" are compared as strings. preemption holds the details.
     */
    public String preemption_type = "0";//    // 是否为抢购(0非抢购, 1普通抢购, 2商品抢购)
    public String user_type = "";//    // 会员类型 (空:非会员, M:普通会员, D:金卡, P:白金卡,G:钻石卡)
    public String is_lianchang;//连场标识 为0就是非连场，不为0连场
    public String liangchang_movie;//连场电影名
    public Preemption preemption;//抢购信息

    public String show_date;//	所选日期
    /**
     * Defaults to "0", hidden, unlike OrderResult, which defaults to "1".
     */
    public String is_show_service_fee = "0";//	是否显示服务费
    public String service_fee = "";//	票价返回服务费
    public String min_service_fee_desc = "";//	上述最低价的文字描述
    public String activity_tag = "";//已集齐/还差xx张/测试圈文案
    public String maoyan_price = "";
    public String taopiaopiao_price = "";

    public ShowInfo() {
    }

    /**
     * Sets only show_date. Every other field keeps its default, so null prices and flags must be
     * handled.
     */
    public ShowInfo(String date) {
        show_date = date;
    }
}
