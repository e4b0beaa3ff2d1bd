/*
 * Snack item in a selling list, holding prices, promotion data, option groups, add-on goods and
 * the quantity the user picks. setInventory fixes the usable stock, and setSelectCount rejects
 * counts above it while keeping num and selectCount equal. Stock defaults to 0, so any positive
 * count is refused until inventory is set.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;
import java.util.List;

import app.util2.DebugLog;
import app.util.CommonUtil;

public class FoodBean implements Serializable{
    public String id;
    public String name;
    public String pic = "";
    public String goods_type = "";//电影票0 卖品2 兑换券1
    public String option_is_addition_type = "";//选择卖品是否加价
    public String type_name = "";//类型
    public String type_name_type = "";//类型名称
    public String price;//价格
    public String promo_price;//价格
    public String optionGoodsKey = "";
    public String optionSelectedText = "";
    public String optionGoodAddAllPrie = "0";//选择的加价
    public boolean is_expand = false;
    public int is_ellipsize = -1;
    public String is_price_compare = "";
    public String user_type = "";

    public String member_price = "";
    public String nonmember_price = "";
    public String promo_member_price = "";
    public String promo_nonmember_price = "";
    public String promo_nonmember_msg = "";
    public String promo_member_msg = "";
    public int count;//数量
    public boolean isSelected = true;
    public long num;//数量
    public int position = -1;
    public List<ChangeBean> additional_goods;
    public List<OptionGoodGroupBean> component;//选择卖品的 选项数据
    public List<String> detail_pic;
    public String cinema_goods_type_id;//专区id
    public String goods_content;
    public String is_hot_goods;//是否热卖，1是2否
    public String intro;//卖品介绍
    public int inventory;//inventory卖品其他优惠类型
    public Long optionGoodRedDotNum;
    public String promo_is_addition_type = "";//促销：优惠员工价或者用户价选择，0：用户价格 1：员工价格

    public String promo_num = "0";
    public String promo_id = "";
    public String promo_msg = "";
    public String is_promo = "0";



    public long selectCount;//选择的数量
    public int oldInventory;//变为0时的原商品数量
    public int over_inventory_sell_flag;//变为0时是否可售




    /**
     * 获取购买数量
     * @return
     */
    public long getSelectCount() {
        return selectCount ;
    }

    //获取影片类型
    public String getType(){
        return type_name;
    }
    /**
     * 获取价格
     * @return
     */
    public String getPrice() {
        return price;
    }
    /**
     * The Long is unboxed and compared with inventory, so adding stops once the option count
     * equals stock. A null count always allows adding.
     */
    public boolean isOptionCanAdd(){
        if(optionGoodRedDotNum==null)return true;
        return optionGoodRedDotNum!=inventory;
    }

    /**
     * 获取是否能增加数量
     * @return
     */
    public boolean isCanAdd(){
        // Only exact equality blocks adding: a count of 5 with stock 5 gives false.
        return getSelectCount()!=inventory;
    }
    //获取是否是会员价
    public boolean isMember() {
        if (CommonUtil.isNotBlank(user_type) && user_type.equals("member")) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Pushes num through setSelectCount before returning it. A num above inventory is still
     * returned but is not copied into selectCount.
     */
    public long getNum() {
        setSelectCount(num);
        return num;
    }


    /**
     * 设置超库存卖品显示
     */
    public void setInventory() {
        // Flag 1 forces stock to 999. Otherwise stock above 999 is capped, so 1500 becomes 999,
        // and smaller values stay as they are.
        if (over_inventory_sell_flag == 1) {
            inventory = 999;
        } else {
            if (inventory > 999) {
                inventory = 999;
            }
        }
        // oldInventory keeps the capped stock before any promotion limit replaces it.
        oldInventory = inventory;
        // For goods_type "3" with a promo_id and promo_is_addition_type "0", a non-zero promo_num
        // such as "4" becomes the stock. Integer.valueOf throws on non-numeric text.
        if (goods_type.equals("3") && CommonUtil.isNotBlank(promo_id)) {
            if (promo_is_addition_type.equals("0")) {
                if (CommonUtil.isNotBlank(promo_num) && !promo_num.equals("0")) {
                    inventory = Integer.valueOf(promo_num);
                }
            }
        }
    }

    /**
     * 设置购买的数量
     * @param num
     */
    public void setNum(long num) {
        this.num = num;
        DebugLog.logError("setNum"," num = "+num);
    }

    public void setSelectCount(long selectCount){
        // A count above inventory is silently ignored, and both fields keep their old values.
        if(selectCount>inventory)return;
        this.selectCount = selectCount;
        this.num=selectCount;
    }




    @Override
    public String toString() {
        return "FoodBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", goods_type='" + goods_type + '\'' +
                ", selectCount=" + selectCount +
                ", optionGoodRedDotNum=" + optionGoodRedDotNum +
                ", inventory=" + inventory +
                ", optionGoodsKey='" + optionGoodsKey + '\'' +
                ", optionSelectedText='" + optionSelectedText + '\'' +
                ", optionGoodAddAllPrie='" + optionGoodAddAllPrie + '\'' +
                ", additional_goods='" + additional_goods + '\'' +
                '}';
    }
}
