/*
 * Holds one advertisement: image and target links, optional share data, and jump fields describing
 * where tapping it leads.
 */
package com.jalladex.custom.net.entity;

import com.jalladex.custom.entity.ShareInfo;

import java.io.Serializable;

public class Advert implements Serializable {

    public String id;
    public String advert_url;
    public String advert_img_url;
    public ShareInfo share;
    public String jump_type = "";//跳转类型
    public String activity_type = "";//活动类型
    public String target_id;

}
