package com.jalladex.custom.entity;

import java.io.Serializable;

/**
 * 场次时间表
 */

public class EveryTime implements Serializable{
    /**
     * All fields default to "", so an unfilled schedule entry gives empty text rather than null.
     */
    public String start_time = "";//开始时间
    public String end_time = "";//结束时间
    public String time_interval = "";//时间间隔
    public String date = "";//日期
    public String take_immediately = "";//活动期间场次是否立即领取 1是，2否
}
