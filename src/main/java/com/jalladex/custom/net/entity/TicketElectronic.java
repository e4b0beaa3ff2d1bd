/*
 * One electronic ticket: QR code data and the seat it admits.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

public class TicketElectronic implements Serializable {
    public String qr_code;//二维码数据
    public String seat_desc;//座位信息
}
