package com.jalladex.custom.entity;

import com.jalladex.custom.net.entity.TicketElectronic;

import java.io.Serializable;
import java.util.List;

/**
 * 最后一次订单电影信息
 */

public class LastOrder implements Serializable{
    public String movie_name = "";//电影名称
    public String ticket_code = "";//影票批次 0未出票时候显示：影票正在出票中
    public String show_start_time = "";//放映时间
    public String order_num = "";//订单号
    public List<TicketElectronic> ticket_qrcode_data;//二维码
    public String is_show_qrcode = "0";//是否显示二维码 1：显示; 0：不显示
    public String qrcode_enable = "";//	是否可用（0：否；1：是）
    public String hall_name = "";//	影厅名称
    public String checkin_code_type="";//0 二维码 1 手机号验证码
    public String cinema_num = "";		//	影院编号（大供应商用）
    public String group_member_id = "";//	会员卡号（金逸用）
    //大供应商新加
    public String serial_number_1 = "";//--一卡通序列号
    public String serial_number_2 = "";//一卡通序列号
}
