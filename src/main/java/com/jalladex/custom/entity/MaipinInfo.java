/*
 * Snack goods entry from a goods list: ids, names, pictures, member and non-member prices, stock,
 * promotion prices and messages, combo options and add-on goods. Many accessors are aliases for
 * the goods_* fields under other names. For example, setMaipinNameStr writes goods_name, setPicUrl
 * writes goods_pic_url and getMaipinPriceStr reads goods_price. setGoods_inventory turns zero
 * stock into "999" when over-inventory selling is allowed.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 卖品
 */
public class MaipinInfo implements Serializable {
	public String goods_id = "";//	卖品id
	public String goods_type = "";	//卖品类型
	public String goods_content = "";//卖品小类展示
	public String good_num = "0";//	 卖品数量
	public String price;	//	卖品价格
	public String goods_price;	//	卖品价格
	public String name;// 卖品名称
	public String member_price;// 会员价
    public String nonmember_price;// 非会员价/元
	public String goods_original_price;//	 卖品原价

	//新的卖品信息
	public String goods_alias;		//	是 string 卖品别名
	public String goods_name;		//	是 string 卖品名称
	public String goods_pic_url;	//	是 string 卖品图片
	/**
	 * Kept as text, where "-1" marks unlimited stock according to its comment.
	 */
	public String goods_inventory;		//	是 string卖品库存 -1不限量
	public int maipinshu;//M老版本卖品数量（弃用）
	/**
	 * Set this before setGoods_inventory, because that setter reads the flag at the moment it
	 * stores the stock.
	 */
	public String over_inventory_sell_flag = "0";//	         超库存是否可以售卖 0：不可 1：可以,显示999
	public  int position;

	//优惠
	public String promo_is_addition_type= "";//是否是加价购 "0":不是  "1":是，默认 0  //promo_nonmember_price非会员团购  promo_member_price会员团购 promo_num优惠库存
	/**
	 * The promotion prices are filled only when promo_is_addition_type is "0", as the comment
	 * says. An empty string means there is no promotion price.
	 */
	public String promo_nonmember_price= "";//promo_is_addition_type为0返回 非会员优惠后的价格 ，没有传""
	public String promo_member_price= "";//promo_is_addition_type为0返回 会员优惠后的价格 ，没有传""
	public String promo_msg_member;//promo_member_price有值时返回n天从几点到几点可购买 " "
	public String promo_msg_member_compare;//promo_member_price有值时返回n天从几点到几点可购买 " "
	public String promo_msg_nonmember;//promo_member_price有值时返回n天从几点到几点可购买 " "

	public String promo_num= "0";
	public String promo_id = "";//promo 活动id
	public String promo_msg = "";//promo 活动文案

	//是否加入购物车
	public boolean is_jiaiagou = false;

	//直接显示的优惠信息
	public  String is_promo = "0";
	public List<OptionGoodBean> option_package_data;//	组合卖品信息 目前只支持单份
	public List<ChangeBean> additional_goods;//	是 object 加价购换购卖品信息数组，为空则无此项(商品序列化和用中间变量代替)
	public String is_default_goods;//	是 string 是否默认为组合商品 0-否 1-是
	public List<OptionGoodGroupBean> component;//选择卖品的 选项数据
	public String   optionSelectedText = "";
	public String   optionGoodsKey = "";
	public boolean is_expand=false;
	public int is_ellipsize=-1;//影片详情文字是否超过2行0，不超过隐藏，1超过展开2超过收起
	public String optionGoodAddAllPrie = "0";//选择的加价
	public String option_is_addition_type = "0";//选择卖品是否加价


	public String is_price_compare = "";//比较非会员价和会员价大小
	public String user_type = "";

	public String getGoods_alias() {
		return goods_alias;
	}

	public void setGoods_alias(String goods_alias) {
		this.goods_alias = goods_alias;
	}

	public String getGoods_inventory() {
		return goods_inventory;
	}

	/**
	 * Stores the raw string first. If it parses to 0 and over_inventory_sell_flag is "1", it is
	 * replaced: "0" with flag "1" becomes "999", while "0" with flag "0" stays "0". Null or
	 * non-numeric input prints a stack trace and keeps the raw value.
	 */
	public void setGoods_inventory(String goods_inventory) {
		this.goods_inventory = goods_inventory;
		try{
			if(Integer.parseInt(goods_inventory)==0){
				if(over_inventory_sell_flag.equals("1")){
					this.goods_inventory="999";
				}
			}
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
	}

	public String getIs_default_goods() {
		return is_default_goods;
	}

	public void setIs_default_goods(String is_default_goods) {
		this.is_default_goods = is_default_goods;
	}

	public String getOver_inventory_sell_flag() {
		return over_inventory_sell_flag;
	}

	public void setOver_inventory_sell_flag(String over_inventory_sell_flag) {
		this.over_inventory_sell_flag = over_inventory_sell_flag;
	}

	/**
	 * maipinshu is the old count field, which its comment marks as no longer used.
	 */
	public int getMaipinShu() {
		return maipinshu;
	}
	public void setMaipinShu(int maipinShu) {
		this.maipinshu = maipinShu;
	}
	public String getMaipinNameStr() {
		return goods_name;
	}
	public void setMaipinNameStr(String maipinNameStr) {
		this.goods_name = maipinNameStr;
	}
	public String getMaipinYuanJiaStr() {
		return goods_original_price;
	}
	public void setMaipinYuanJiaStr(String maipinYuanJiaStr ){
		this.goods_original_price = maipinYuanJiaStr;
	}
	//	官网，微信
	public String getPicUrl() {
		return goods_pic_url;
	}
	public void setPicUrl(String picUrl) {
		this.goods_pic_url = picUrl;
	}
	public String getMaipinId() {
		return goods_id;
	}
	public void setMaipinId(String maipinId) {
		this.goods_id = maipinId;
	}

	public String getMaipinTypeStr() {
		return goods_content;
	}
	public void setMaipinTypeStr(String maipinTypeStr) {
		this.goods_content = maipinTypeStr;
	}

	public String getMaipinPriceStr() {
		return goods_price;
	}
	public void setMaipinPriceStr(String maipinPriceStr) {
		this.goods_price = maipinPriceStr;
	}


}
