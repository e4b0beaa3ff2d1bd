/*
 * Holds a shopping cart split into two FoodBean lists, foods and goods, with counts and selection
 * maps. The two sum methods walk a list and total its selected entries. They apply per-item
 * promotion rules and add-on items, and for foods an optional-package surcharge; the totals are
 * returned, not stored. deleteGoods removes an entry and lowers goodsCount. The update methods
 * copy a cart entry's selected count onto a caller's item, and updateGoodBeanCount also copies
 * promotion fields into the cart entry. Only typeSelect is created by the constructor; foods,
 * goods and optionGoodsMap stay null until assigned.
 */
package com.jalladex.custom.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import app.util.CommonUtil;

import app.util2.DebugLog;

public class ShopCarCache implements Serializable {
    /**
     * Both lists start null; every method checks for null first and either does nothing or returns
     * zero when a list is unset.
     */
    public List<FoodBean> foods; //零食配餐
    public List<FoodBean> goods;
    public HashMap<String, Long> typeSelect; // 默认选择的每一项，

    public HashMap<String, Long> optionGoodsMap; //可选套餐默认处理
    /**
     * Only clearFoods writes foodsSumPrice, resetting it to zero; the sum methods below never
     * update it.
     */
    public BigDecimal foodsSumPrice;
    public int foodsCount;
    public int goodsCount;
    public String cinemaId;

    /**
     * typeSelect is created only here, which is what lets clearFoods clear it without a null
     * check.
     */
    public ShopCarCache() {
        typeSelect = new HashMap<String, Long>();
    }

    /**
     * Resets the foods state only when foods exists; with a null list, the count, price and maps
     * are left untouched.
     */
    public void clearFoods() {
        if (foods != null) {
            foods.clear();
            foodsCount = 0;
            foodsSumPrice = new BigDecimal("0");
            typeSelect.clear();
            if (optionGoodsMap != null) {
                optionGoodsMap.clear();
            }
            DebugLog.logError("ShopCarCache", "==============clearFoods");
        }

    }

    public void clearGoods() {
        if (goods != null) {
            goods.clear();
            goodsCount = 0;
            DebugLog.logError("ShopCarCache", "==============clearGoods");
        }
    }

    /**
     * Removes the first goods entry whose id equals bean's id. Stored entries must have non-null
     * ids, since each one's id is compared with equals.
     */
    public boolean deleteGoods(FoodBean bean) {
        if (goods != null && goods.size() > 0) {
            int length = goods.size();
            for (int i = 0; i < length; i++) {
                FoodBean foodBean = goods.get(i);
                if (foodBean.id.equals(bean.id)) {
                    // Returning right after the removal keeps the loop from reading past the
                    // shrunken list. The count drops by the passed bean's select count, not the
                    // stored entry's, so the two must agree for goodsCount to stay right.
                    boolean isDelete = goods.remove(foodBean);
                    if (isDelete) {
                        // Both objects lose their add-on list, so a later sum sees no add-ons for
                        // them if they are added again.
                        bean.additional_goods = null;
                        foodBean.additional_goods = null;
                        goodsCount = (int) (goodsCount - bean.getSelectCount());
                    }
                    return isDelete;
                }
            }
        }
        return false;

    }

    // 获取所有商品的选择总金额
    public BigDecimal getGoodSumMoney() {

        // Totals only entries marked isSelected. With no promo_id, with addition type "1", or with
        // any other type, an entry is priced as select count with price. Type "0" uses
        // promo_price, for at most promo_num units when that is a nonzero number. Each add-on in
        // additional_goods then adds its price once.
        if (goods == null) {
            return new BigDecimal("0");
        }
        int foodsSize = goods.size();

        BigDecimal sumMoney = new BigDecimal(0);
        for (int i = 0; i < foodsSize; i++) {
            FoodBean foodBean = goods.get(i);
            if (foodBean.isSelected) {
                //促销
                if (CommonUtil.isNotBlank(foodBean.promo_id)) {
                    //增加
                    if (foodBean.promo_is_addition_type.equals("1")) {
                        long count = foodBean.getSelectCount();
                        BigDecimal goodCount = CommonUtil.multiplyDecimal(count + "",
                                foodBean.price);
                        sumMoney = sumMoney.add(goodCount);
                        //组合
                    } else if (foodBean.promo_is_addition_type.equals("0")) {
                        //限购的数量为0）没有限购
                        if (foodBean.promo_num.equals("0")) {
                            long count = foodBean.getSelectCount();
                            BigDecimal goodCount = CommonUtil.multiplyDecimal(count + "",
                                    foodBean.promo_price);
                            sumMoney = sumMoney.add(goodCount);
                        } else {
                            //看看限购多少
                            try {
                                int number = Integer.valueOf(foodBean.promo_num);
                                long count = foodBean.getSelectCount();
                                //限购小于规定数
                                if (count <= number) {
                                    BigDecimal goodCount = CommonUtil.multiplyDecimal(count + "",
                                            foodBean.promo_price);
                                    sumMoney = sumMoney.add(goodCount);
                                } else {
                                    //一个优惠一个不优惠
                                    BigDecimal goodCount = CommonUtil.multiplyDecimal(number + "",
                                            foodBean.promo_price);
                                    sumMoney = sumMoney.add(goodCount);
                                    BigDecimal goodCount2 = CommonUtil.multiplyDecimal((count - number) + "",
                                            foodBean.price);
                                    sumMoney = sumMoney.add(goodCount2);
                                }
                            } catch (NumberFormatException exp) {
                                // A promo_num that is not an integer falls back to the normal
                                // price for every unit, as if there were no promotion.
                                exp.printStackTrace();
                                long count = foodBean.getSelectCount();
                                BigDecimal goodCount = CommonUtil.multiplyDecimal(count + "",
                                        foodBean.price);
                                sumMoney = sumMoney.add(goodCount);
                            }
                        }
                    }else {
                        long count = foodBean.getSelectCount();
                        BigDecimal goodCount = CommonUtil.multiplyDecimal(count + "",
                                foodBean.price);
                        sumMoney = sumMoney.add(goodCount);
                    }
                } else {
                    long count = foodBean.getSelectCount();
                    BigDecimal goodCount = CommonUtil.multiplyDecimal(count + "",
                            foodBean.price);
                    sumMoney = sumMoney.add(goodCount);
                }
                List<ChangeBean> additionGoods = foodBean.additional_goods;
                if (additionGoods != null && additionGoods.size() > 0) {
                    // Each add-on is charged with quantity "1", not with the entry's select count.
                    for (int j = 0; j < foodBean.additional_goods.size(); j++) {
                        sumMoney = sumMoney.add(CommonUtil.multiplyDecimal("1",
                                foodBean.additional_goods.get(j).price));
                    }
                }
            }
        }
        return sumMoney;
    }

    /**
     * Uses the same pricing rules as getGoodSumMoney but over foods, plus an extra charge for
     * goods_type "3".
     */
    public BigDecimal getfoodSumMoney() {


        if (foods == null) {
            return new BigDecimal("0");
        }
        int foodsSize = foods.size();

        BigDecimal sumMoney = new BigDecimal(0);
        for (int i = 0; i < foodsSize; i++) {
            FoodBean foodBean = foods.get(i);

            if (foodBean.isSelected) {

                //促销
                if (CommonUtil.isNotBlank(foodBean.promo_id)) {
                    //增加
                    if (foodBean.promo_is_addition_type.equals("1")) {
                        long count = foodBean.getSelectCount();
                        BigDecimal goodCount = CommonUtil.multiplyDecimal(count + "",
                                foodBean.price);
                        sumMoney = sumMoney.add(goodCount);
                        //组合
                    } else if (foodBean.promo_is_addition_type.equals("0")) {
                        //限购的数量为0）没有限购
                        if (foodBean.promo_num.equals("0")) {
                            long count = foodBean.getSelectCount();
                            BigDecimal goodCount = CommonUtil.multiplyDecimal(count + "",
                                    foodBean.promo_price);
                            sumMoney = sumMoney.add(goodCount);
                        } else {
                            //看看限购多少
                            try {
                                int number = Integer.valueOf(foodBean.promo_num);
                                long count = foodBean.getSelectCount();
                                //限购小于规定数
                                if (count <= number) {
                                    BigDecimal goodCount = CommonUtil.multiplyDecimal(count + "",
                                            foodBean.promo_price);
                                    sumMoney = sumMoney.add(goodCount);
                                } else {
                                    //一个优惠一个不优惠
                                    BigDecimal goodCount = CommonUtil.multiplyDecimal(number + "",
                                            foodBean.promo_price);
                                    sumMoney = sumMoney.add(goodCount);
                                    BigDecimal goodCount2 = CommonUtil.multiplyDecimal((count - number) + "",
                                            foodBean.price);
                                    sumMoney = sumMoney.add(goodCount2);
                                }
                            } catch (NumberFormatException exp) {
                                exp.printStackTrace();
                                long count = foodBean.getSelectCount();
                                BigDecimal goodCount = CommonUtil.multiplyDecimal(count + "",
                                        foodBean.price);
                                sumMoney = sumMoney.add(goodCount);
                            }
                        }
                    }else {
                        long count = foodBean.getSelectCount();
                        BigDecimal goodCount = CommonUtil.multiplyDecimal(count + "",
                                foodBean.price);
                        sumMoney = sumMoney.add(goodCount);
                    }
                } else {
                    long count = foodBean.getSelectCount();
                    BigDecimal goodCount = CommonUtil.multiplyDecimal(count + "",
                            foodBean.price);
                    sumMoney = sumMoney.add(goodCount);
                }

                List<ChangeBean> additionGoods = foodBean.additional_goods;
                if (additionGoods != null && additionGoods.size() > 0) {
                    for (int j = 0; j < foodBean.additional_goods.size(); j++) {
                        sumMoney = sumMoney.add(CommonUtil.multiplyDecimal("1",
                                foodBean.additional_goods.get(j).price));
                    }
                }
                // Entries of goods_type "3" also add select count with optionGoodAddAllPrie on top
                // of their base price and add-ons. goods_type must be non-null for selected foods,
                // since it is compared with equals.
                if (foodBean.goods_type.equals("3")) {
                    DebugLog.logError("getfoodSumMoney", " 可选套餐 add all price = " + foodBean.optionGoodAddAllPrie);
                    long count = foodBean.getSelectCount();
                    BigDecimal goodCount = CommonUtil.multiplyDecimal(count + "",
                            foodBean.optionGoodAddAllPrie);
                    sumMoney = sumMoney.add(goodCount);
                }

            }
        }

        return sumMoney;
    }

    // 更新购物车上showFood中foodBean的选择数量
    public void updateFoodBeanCount(FoodBean item) {
        // Copies the count from the first cart entry with a matching id onto item. Nothing flows
        // back into the cart, and an item with no match keeps its own count.
        if (foods == null || item == null) {
            return;
        }
        int size = foods.size();
        for (int x = 0; x < size; x++) {
            FoodBean foodBean = foods.get(x);
            if (item.id.equals(foodBean.id)) {
                item.setSelectCount(foodBean.getSelectCount());
                break;
            }
        }
    }

    /**
     * Only the first goods entry with a matching id is synced; any later matches are ignored.
     */
    public void updateGoodBeanCount(FoodBean item) {
        if (goods == null || item == null) {
            return;
        }

        for (int x = 0; x < goods.size(); x++) {
            FoodBean foodBean = goods.get(x);
            if (item.id.equals(foodBean.id)) {
                // The count flows from the cart entry to item, while the promotion fields flow the
                // other way, from item into the stored entry.
                item.setSelectCount(foodBean.getSelectCount());
                foodBean.promo_is_addition_type = item.promo_is_addition_type;
                foodBean.promo_id = item.promo_id;
                //增加类型才有商品添加
                if (CommonUtil.isNotBlank(item.promo_is_addition_type) && item.promo_is_addition_type.equals("1")) {
                    // For addition type "1", a non-empty add-on list is kept and an empty one
                    // becomes null; the else branch drops add-ons for every other type.
                    List<ChangeBean> additionGoodsList = foodBean.additional_goods;
                    if (additionGoodsList == null || additionGoodsList.size() <= 0) {
                        foodBean.additional_goods = null;
                    }
                }else {
                    foodBean.additional_goods = null;
                }

                foodBean.promo_num = item.promo_num;
                foodBean.promo_price = item.promo_price;
                foodBean.promo_msg = item.promo_msg;
                foodBean.promo_member_msg = item.promo_member_msg;
                foodBean.promo_nonmember_msg = item.promo_nonmember_msg;
                break;
            }
        }
    }
}
