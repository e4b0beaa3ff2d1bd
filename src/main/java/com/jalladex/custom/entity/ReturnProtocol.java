/*
 * Refund protocol with separate rule sets for members and non-members, plus an update flag, update
 * time, title and protocol text.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;

/**
 * 退款/退票规则
 */

public class ReturnProtocol implements Serializable {
    public ProtocolRule   nonmember;
    public ProtocolRule member;
    public String  is_update = "";//是否需要更新到最新的退款、退票规则1需要更新0不需要更新+他们的版本值
    public String update_time = "";//必须是数字，表示给后台服务器的生成的文件时间
    public String title = "";
    public String  protocol = "";
}
