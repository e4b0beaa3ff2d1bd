/*
 * Holds the result of a ticket order for display: film, cinema and seat details, order and refund
 * amounts, ticket codes and goods. Most text fields start empty rather than null, so they can be
 * shown or compared without a null check; the lists, movie_img_url, refund_settings, share and
 * refund_failure_reason start null.
 */
package com.jalladex.custom.net.entity;

import com.jalladex.custom.entity.MaipinInfo;
import com.jalladex.custom.entity.ReturnTicket;
import com.jalladex.custom.entity.ShareInfo;

import java.io.Serializable;
import java.util.List;

public class OrderResult implements Serializable {

    public String card_num = "";//卡号
    public String mobile = "";
    public String order_num = "";//订单号
    public String movie_name = "";
    public String movie_id = "";
    public String cinema_name = "";
    /**
     * Seat entries, each carrying its own name, price, service fee and passenger details.
     */
    public List<OrderSeats> seats;
    public String movie_img_url;
    public String movie_format = "";
    public String cinema_property = "";
    public String hall_name = "";
    public String seat_info = "";
    public String start_date = "";
    public String start_time = "";
    public String create_time = "";
    public String tel = "";
    public String order_status = "";
    /**
     * Defaults to "1", so cinema details show unless the server sends another value.
     */
    public String cinema_status = "1";//是否显示影院信息
    public String msg = "";//状态补充消息，即支付失败原因
    public String warning = "";//打折提示（比如不能用打折卡抵用券）
    public List<MaipinInfo> goods_data;//订单里的商品信息
    public String cinema_goods_name = "";
    public String total_goods_num = "";
    public String ticket_amount = "";//购票数量
    public String total_price = "";//总金额信息
    public String total_fee = "";//总费用，包含票金额和商品金额
    public String total_fee_refund = "";//成功 退款金额
    public String refund_fee = "";//退款金额
    public String refund_total_price = "";//处理退款
    public String total_service_fee = "";// 服务费总和
    public String service_fee_reduction = "";// 是否减免服务费(0：否, 1：是)
    public String goods_amount = "";// 商品费用
    public String show_serial_number = "";//影院小票号
    public String serial_number_1 = "";//第一部外接系统小票号(用于接入第三方系统的供应链)
    public String serial_number_2 = "";//第二部外接系统小票号(用于接入第三方系统的供应链)
    public String qrcode = "";
    public String coupon_total_subsidy = "";// 卡券补贴金额
    public String message = "";// 提示语句
    public String ticket_code_type = "0";// 1：返回票码，0：返回二维码
    /**
     * Electronic tickets, each pairing QR code data with a seat description.
     */
    public List<TicketElectronic> ticket_qrcode_data;// 电子票数据
    public String cinema_tel = "";
    public String qrcode_enable = "";
    public String checkin_code_type = "";
    public String cinema_num = "";//影院号
    public String group_member_id = "";//影院集团id
    public ReturnTicket refund_settings;//	影院、用户信息
    public ShareInfo share;//分享组件
    public String navigate_pic = "";//电影票核销流程描述
    /**
     * Defaults to "1", so the service fee is shown unless the server says otherwise; ShowInfo uses
     * the opposite default of "0".
     */
    public String is_show_service_fee = "1";// 是否显示服务费(0:否 1:是)
    public String refund_failure_reason;//退款失败原因

}
