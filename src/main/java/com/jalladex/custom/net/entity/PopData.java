/*
 * A popup's image and link, plus jump fields saying where tapping it leads.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

public class PopData implements Serializable {

    public String pop_img_url;//	弹窗展示图链接
    public String pop_url;
    public String jump_type = "";//跳转类型
    public String activity_type = "";//活动类型
    public String target_id = "";//跳转目标id

}
