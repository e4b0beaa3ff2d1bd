package com.jalladex.custom.net.entity;

import com.jalladex.custom.entity.ShareInfo;

import java.io.Serializable;

/**
 * A promotion (activity) as the back end lists it; type is also set by the app to tell the
 * detail screen which page it opens.
 */
public class PromotionData implements Serializable {

    public int type;
    public String promotion_name;
    public String promotion_desc;
    public String promotion_url;
    public String promotion_img_url;
    public String new_promotion_img_url;
    public String promotion_status;// 1 进行中
    public String jump_type;
    public String activity_type;
    public ShareInfo share;
}
