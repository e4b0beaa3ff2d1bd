/*
 * One progress step with a message, time and status code, plus an isGroup flag.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;

public class ProgressStatusBean implements Serializable {

    public String msg = "";
    public String time = "";
    public String code = "";//状态码

    public boolean isGroup = false;
}
