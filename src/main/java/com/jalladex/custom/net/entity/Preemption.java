/*
 * Holds a showing's advance-purchase window for members versus non-members: flags, times and
 * countdowns, all kept as text, with tip lines and reminder strings.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;
import java.util.List;

public class Preemption implements Serializable {

    public String is_preemption_show = "0";
    public String member_preemption_time;
    public String nonmember_buy_time;//	非限时购票卖的场次开始前nonmember_buy_time分钟内非会员不能购买
    public String status = "";//当前状态是否为抢购状态，当且仅当is_preemption_show=1时该字段才可能为1
    public String member_buy_count_down;//	锁座剩余时间，倒计时获取
    public String nonmember_buy_count_down;//	非会员购买锁座剩余倒计时
    public String member_preemption_time2;//	接口锁座时间，倒计时获取 与服务器时间进行对比 得到用户优先购买的时间
    public String nonmember_preemption_time2;
    /**
     * A list of string lists; it and preemption_remind both start null, so check before reading.
     */
    public List<List<String>> member_priority_tip;//	文案展示
    public String[] preemption_remind;
    public String non_member_pre_buy_time;

    /**
     * Prints only the first six fields; the second preemption times, tip lists, reminders and
     * non_member_pre_buy_time are left out.
     */
    @Override
    public String toString() {
        return "Preemption{" +
                "is_preemption_show='" + is_preemption_show + '\'' +
                ", member_preemption_time='" + member_preemption_time + '\'' +
                ", nonmember_buy_time='" + nonmember_buy_time + '\'' +
                ", status='" + status + '\'' +
                ", member_buy_count_down='" + member_buy_count_down + '\'' +
                ", nonmember_buy_count_down='" + nonmember_buy_count_down + '\'' +
                '}';
    }
}
