package com.jalladex.custom.net.entity;

import android.content.Context;

import com.jalladex.custom.entity.SeatFenquInfo;

import java.io.Serializable;
import java.util.List;

import app.adapter.MainDateAdapter;

/**
 * Seat map for one show. Numbers and flags arrive as strings.
 */
public class SeatMapData implements Serializable {
	public String movie_name;//	影片名
	public String movie_img_url;
	public String language;//	语言版本
	public String media;//	影厅类型
	public String start_time;//	开始时间
	public String end_time;//	结束时间
	public String play_date;//	放映日期
	public String hall_name;//	影厅名
	public String cinema_id;//	电影院ID
	public String cinema_name;//	电影院名
	public String price;//	影片现价
	public String handle_fee;//	影片手续费
	public String max_x;
	public String max_y;
	public String total_seat;//	座位总数
	public String is_member_only;//	是否会员专享，0：否 1：是
	public String allow_buy_seat_num;//	最多选座数量
	public String play_type;//	放映类型，区分是否变价(1 全款 2 拆场 3 时价)
	public String promo_id = "";//优惠id(0 表示无优惠)
	public String promo_rule_id = "";//优惠规则id
	public String promo_num = "";//享受该优惠活动的数量 如果promo_id=0,无意义
	public String area_flag;	//是否是特殊座位 (1:屏蔽 2:情侣座) null不分区
	public String origi_price;//	原价
	public List<SeatFenquInfo> area_price;//	分区价格数组区别那个分区有价格
	/**
	 * is_lianchang and lianchang_movie are read separately. getLianChangMsg looks only at the
	 * list.
	 */
	public String is_lianchang;//连场标识 为0就是非连场，不为0连场
	public List<SeatMapLianChangMovie> lianchang_movie;//连场电影 is_lianchang非0才有
	public String hall_reminder = "";
	public String hall_reminder_type = "0";//0:弹窗   1:影票旁边小标签
	public List<List<String>> seat_data;// 座位信息

	/**
	 * Returns "" when lianchang_movie is null or empty. Otherwise it builds one notice string.
	 * Example with two films A and B: "…包含2部影片，《A》、《B》，请认真核对，合理安排时间。"
	 */
	public String getLianChangMsg(Context context) {
		if(this.lianchang_movie == null || this.lianchang_movie.size() == 0) {
			return "";
		}
		String str = "您选择的场次为";
		str += MainDateAdapter.formatDate(context, play_date)+start_time+"-"+end_time+"的连场场次，包含" + this.lianchang_movie.size() +"部影片，";
		int i = 0;
		for(SeatMapLianChangMovie info :this.lianchang_movie) {
			// The separator goes only between names, never before the first.
			if(i==0) {
				str += "《"+info.movie_name+"》";
			}else {
				str += "、"+"《"+info.movie_name+"》";
			}
			i++;
		}
		str += "，请认真核对，合理安排时间。";
		return str;
	}

}
