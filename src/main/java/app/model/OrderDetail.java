package app.model;

import java.io.Serializable;

/**
 * One row of the order details list. type: 1 电影票 2 卖品 3 优惠券 4 手续费 5 服务费 6 服务费退款 ...;
 * divider: 1 first row of a group (shows its header), 2 following row, 3 sub-row of a package;
 * showValue: 1 加价购, 2 特惠, "" neither.
 */
public class OrderDetail implements Serializable {

    public String type;
    public String name;
    public String count;
    public String value;
    public int divider;
    public String showValue = "";
}
