/*
 * Decides which coupons the current cart can use, and packs selected coupon ids into
 * comma-separated strings. Most count methods walk a coupon list against the cart goods, often
 * through an id-keyed map built by the map helpers. They write each coupon's usability flag
 * (is_use or can_use) back into the coupon, count the ones marked "1", and sort the list so those
 * come first. The promo helpers return 0 for goods a coupon may apply to, and every caller tests
 * for exactly 0. Prices stay decimal strings and go through CommonUtil for sums and products.
 */
package app.util;

import com.jalladex.custom.entity.Calculate;
import com.jalladex.custom.entity.ChangeBean;
import com.jalladex.custom.entity.Coupon;
import com.jalladex.custom.entity.FoodBean;
import com.jalladex.custom.entity.MaipinInfo;
import com.jalladex.custom.entity.MyActivityCoupon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import app.util2.DebugLog;

public class CouponUtil {

    /**
     * Resets isSelected on every coupon; a null or empty list is a no-op.
     */
    public static void clearSelection(ArrayList<MyActivityCoupon> couponList) {
        if (null != couponList && couponList.size() != 0) {
            for (int i = 0; i < couponList.size(); i++) {
                MyActivityCoupon myActivityCoupon = couponList.get(i);
                myActivityCoupon.isSelected = false;
            }
        }
    }

    /**
     * Adds the two subsidy fields as decimal strings, turns the sum into a string and trims
     * trailing zeros for display.
     */
    public static String getSubsidyTotal(Calculate c) {
        String total = "" + CommonUtil.addDecimalStrings(c.coupon_total_subsidy, c.goods_coupon_save_fee);
        return CommonUtil.trimTrailingZeros(total);
    }

    /**
     * 验证此食物是否为促销中
     */
    public static int getFoodPromoStatus(FoodBean foodBean) {
        //验证 is_addition_type 为1的情况（1为不能享受优惠或奖励）
        if (CommonUtil.isNotBlank(foodBean.is_promo) && foodBean.is_promo.equals("0")) {
            // Reached only when is_promo is "0". The result is 2 if the good carries additional
            // goods or its promo_is_addition_type is "1", and 0 otherwise. A blank or any other
            // is_promo falls through to 1. Coupon checks accept a good only on 0.
            List<ChangeBean> addList = foodBean.additional_goods;
            if (addList !=null && addList.size() > 0) {
                return 2;
            }

            if (foodBean.promo_is_addition_type.equals("1")) {
                return 2;
            }
            return 0;
        }
        return 1;
    }

    /**
     * 验证此麦聘是否为限量促销可使用
     */
    public static int getMaipinPromoLimit(MaipinInfo maiPinInfos) {
        // Returns 0 when the good has no promo_id, or when its promo_is_addition_type is "0" and
        // the quantity maipinshu exceeds promo_num. For example, promo_num "2" with maipinshu 3
        // gives 0, while maipinshu 2 gives 1. countUsableMaipinCoupons accepts a good only on 0. A
        // non-numeric promo_num throws NumberFormatException.
        if (CommonUtil.isNotBlank(maiPinInfos.promo_id)) {
            if (maiPinInfos.promo_is_addition_type.equals("0")) {
                int promoNum = Integer.valueOf(maiPinInfos.promo_num);
                if (maiPinInfos.maipinshu > promoNum) {
                    return 0;
                }
            }
        } else {
            return 0;
        }

        return 1;
    }

    /**
     * 验证此麦聘是否为促销中
     */
    public static int getMaipinPromoStatus(MaipinInfo maiPinInfos) {
        //验证 is_addition_type 为1的情况（1为不能享受优惠或奖励）
        if (CommonUtil.isNotBlank(maiPinInfos.is_promo) && maiPinInfos.is_promo.equals("0")) {
            // Same rules as getFoodPromoStatus, applied to MaipinInfo: 2 for goods with additional
            // goods or promo_is_addition_type "1", 0 otherwise, and 1 when is_promo is not "0".
            List<ChangeBean> addList = maiPinInfos.additional_goods;
            if (addList != null && addList.size() > 0) {
                return 2;
            }

            if (maiPinInfos.promo_is_addition_type.equals("1")) {
                return 2;
            }
            return 0;
        }

        return 1;
    }

    /**
     * 已选中的代金券 id，以逗号(,)分隔
     */
    public static String joinSelectedIds(List<MyActivityCoupon> couponList) {
        StringBuilder selectedIds = new StringBuilder("");
        for (int i = 0, size = couponList.size(); i < size; i++) {
            MyActivityCoupon coupon = couponList.get(i);

            // 收集选择的代金券 id
            if (coupon.isSelected) {
                selectedIds.append(coupon.id).append(",");
            }
        }

        // Drops the trailing comma: selected ids 5 and 7 build "5,7," and return "5,7". The length
        // > 1 test also turns a lone "," (one empty id) into "". With nothing selected the result
        // is "".
        return selectedIds.length() > 1 ? selectedIds.substring(0, selectedIds.length() - 1) : "";
    }

    /**
     * 代金券 member_coupon_id，以逗号(,)分隔
     */
    public static String joinCouponIds(ArrayList<Coupon> couponList) {
        StringBuilder selectedIds = new StringBuilder("");
        for (int i = 0, size = couponList.size(); i < size; i++) {
            Coupon coupon = couponList.get(i);
            // Unlike joinSelectedIds, every coupon is joined by member_coupon_id, selected or not;
            // the same trailing-comma trim follows.
            selectedIds.append(coupon.member_coupon_id).append(",");
        }

        return selectedIds.length() > 1 ? selectedIds.substring(0, selectedIds.length() - 1) : "";
    }

    // 统计可使用的食物代金券数量
    public static int countUsableFoodCoupons(List<MyActivityCoupon> couponList, List<FoodBean> curSelectedGood) {
        // A null or empty coupon list returns 0 without touching or sorting anything. The food map
        // built below holds only goods whose is_promo is not "1", so promo goods can never make a
        // coupon usable.
        if (couponList != null && couponList.size() != 0) {
            int realUsableCount = 0;
            HashMap<String, FoodBean> foodGoodsMap = mapFoodById(curSelectedGood);

            for (int i = 0; i < couponList.size(); i++) {
                MyActivityCoupon myActivityCoupon = couponList.get(i);
                int curSiz = curSelectedGood.size();
                String myCouponMinusPrice = myActivityCoupon.can_use;
                List<String> can_use_goods = myActivityCoupon.can_use_goods;

                if (can_use_goods != null && can_use_goods.size() > 0) {
                    int gSize = can_use_goods.size();
                    // is_use is reset before testing, so the coupon stays "0" unless a check below
                    // proves it usable on this cart.
                    myActivityCoupon.is_use = "0";
                    //优惠券可用商品总价格
                    float promoFootAllPirce = 0f;

                    for (int j = 0; j < gSize; j++) {
                        String canUseGoodsId = can_use_goods.get(j);
                        FoodBean curSelectedOldChangeBean = foodGoodsMap.get(canUseGoodsId);

                        // Types "1" and "3" need one eligible cart good whose unit price is
                        // strictly above constant_price; quantity plays no part. For example,
                        // constant_price "10" against price "12" marks the coupon usable and stops
                        // the scan, while price "10" does not.
                        if (myActivityCoupon.coupon_type.equals("1") || myActivityCoupon.coupon_type.equals("3")) {
                            //代金券直接减去金额  验证所有商品里面是否有满足优惠券的金额，有话直接优惠
                            if (foodGoodsMap.containsKey(canUseGoodsId) && getFoodPromoStatus(curSelectedOldChangeBean) == 0) {
                                float offerPrice = Float.valueOf(myActivityCoupon.constant_price);
                                float orderPirce = Float.valueOf(curSelectedOldChangeBean.price);
                                if (offerPrice < orderPirce) {
                                    myActivityCoupon.is_use = "1";
                                    break;
                                }
                            }
                        } else if (myActivityCoupon.coupon_type.equals("2")) {

                            // Type "2" instead sums num × price over every listed good that is in
                            // the map and has promo status 0; the total is tested after the loop.
                            if (foodGoodsMap.containsKey(canUseGoodsId) && getFoodPromoStatus(curSelectedOldChangeBean) == 0) {
                                double oncePrice = CommonUtil.multiplyToDouble(curSelectedOldChangeBean.num + "", curSelectedOldChangeBean.price);
                                promoFootAllPirce = CommonUtil.addDecimalStrings(promoFootAllPirce + "", oncePrice + "");
                            }
                        }
                    }

                    //优惠券多金额限制最后验证
                    if (myActivityCoupon.coupon_type.equals("2")) {
                        float c_price = Float.valueOf(myActivityCoupon.condition_price);
                        float rePrice = Float.valueOf(myActivityCoupon.replace_price);

                        if (c_price > 0) {
                            //判断代金券是否符合摊分标准
                            if (promoFootAllPirce >= c_price) {
                                myActivityCoupon.is_use = "1";
                            }
                        } else {
                            //判断代金券是否符合封顶标准
                            if (promoFootAllPirce >= rePrice) {
                                myActivityCoupon.is_use = "1";
                            }
                        }
                    }
                } else {
                    // A coupon that names no goods is never usable here.
                    myActivityCoupon.is_use = "0";   //零是无法用
                }

                //统计是否可使用
                if (myActivityCoupon.is_use.equals("1")) {
                    realUsableCount++;
                }
            }

            // 优惠券可使用则排序大于不可使用的
            Collections.sort(couponList, new Comparator<MyActivityCoupon>() {
                // Compares is_use in reverse string order so "1" sorts before "0".
                // Collections.sort is stable, so coupons with equal flags keep their earlier
                // order.
                public int compare(MyActivityCoupon coupon1, MyActivityCoupon coupon2) {
                    return coupon2.is_use.compareTo(coupon1.is_use);
                }
            });

            return realUsableCount;
        }

        return 0;
    }

    // 统计可使用代金券的商品数量（剔除不可使用代金券商品）
    public static int countCouponGoods(List<Coupon> couponList, List<FoodBean> curSelectedGoods) {
        // Returns 0 when either list is null or empty. The result is a quantity, not a number of
        // lines: each eligible food adds its num.
        if (curSelectedGoods == null || curSelectedGoods.size() == 0 || couponList == null || couponList.size() == 0) {
            return 0;
        }

        int usableCount = 0;

        for (int i = 0; i < curSelectedGoods.size(); i++) {
            FoodBean foodBean = curSelectedGoods.get(i);

            // Promo goods, and goods with promo_is_addition_type "1", never count, whatever
            // coupons exist.
            if (foodBean.is_promo.equals("1") || foodBean.promo_is_addition_type.equals("1")) {
                continue;
            }

            for (int j = 0; j < couponList.size(); j++) {
                Coupon coupon = couponList.get(j);

                if (coupon.can_use.equals("1")) {
                    // An empty allow_goods_list means the coupon covers every good; otherwise the
                    // food id must equal one of the comma-separated ids in that string. Each food
                    // counts once, however many coupons match.
                    if (coupon.allow_goods_list.length() == 0 || containsGoodsId(coupon.allow_goods_list,
                            foodBean.id)) {
                        // For example, a food with num 3 covered by two coupons adds 3, not 6.
                        usableCount += foodBean.num;
                        break;
                    }
                }
            }
        }

        return usableCount;
    }

    /**
     * 根据当前产品数量判断代金券的可用性
     *
     * @param couponList     代金券集合
     * @param foodGoodsMap 购物车食物产品
     * @return 可使用的代金券个数
     */
    public static int refreshCouponUsable(List<Coupon> couponList, List<FoodBean> foodGoodsMap) {
        // Returns 0 for a null or empty coupon list. Coupons whose category is not "1", "2" or "3"
        // are neither changed nor counted.
        if (couponList != null && couponList.size() != 0) {
            int listSize = couponList.size();
            int realUsableCount = 0;
            for (int i = 0; i < listSize; i++) {
                Coupon coupon = couponList.get(i);

                // Categories "1" and "3" keep the can_use they already have and add one to the
                // count when it is "1".
                if (coupon.category.equals("1") || coupon.category.equals("3")) {
                    realUsableCount = coupon.can_use.equals("1") ? ++realUsableCount : realUsableCount;
                    continue;
                } else if (coupon.category.equals("2")) {

                    //优惠券不可使用代金券
                    if (coupon.can_use.equals("0")) continue;

                    if (coupon.can_use.equals("1")) {
                        // can_use is cleared first and set back to "1" only if some cart food with
                        // num > 0 is covered, either by an empty allow_goods_list or by its id in
                        // that list. Because the flag is rewritten in place and "0" is skipped
                        // above, a coupon cleared here is skipped on any later call with the same
                        // list.
                        coupon.can_use = "0";

                        if (foodGoodsMap != null && foodGoodsMap.size() > 0) {
                            int curSize = foodGoodsMap.size();

                            for (int j = 0; j < curSize; j++) {
                                FoodBean food = foodGoodsMap.get(j);

                                if (food.num > 0) {
                                    if (coupon.allow_goods_list.length() == 0 || containsGoodsId(coupon.allow_goods_list,
                                            food.id + "")) {
                                        coupon.can_use = "1";
                                        realUsableCount++;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Same stable sort as the others, here on can_use, so usable coupons lead.
            Collections.sort(couponList, new Comparator<Coupon>() {
                public int compare(Coupon coupon1, Coupon coupon2) {
                    return coupon2.can_use.compareTo(coupon1.can_use);
                }
            });

            return realUsableCount;
        }

        return 0;
    }

    /**
     * 根据当前产品数量判断代金券的可用性
     *
     * @return 可使用的代金券个数
     */
    public static int countUsableMaipinCoupons(List<MyActivityCoupon> couponList, List<MaipinInfo> curSelectedGood, boolean enableMemberPrice) {
        // Returns 0 and leaves the list untouched when it is null or empty. The goods map here
        // also keeps promo goods; eligibility per good comes from getMaipinPromoLimit instead.
        if (couponList != null && couponList.size() != 0) {
            int usableCount = 0;
            HashMap<String, MaipinInfo> maipinGoodsMap = mapMaipinById(curSelectedGood);

            for (int i = 0; i < couponList.size(); i++) {
                MyActivityCoupon myActivityCoupon = couponList.get(i);
                int curSiz = curSelectedGood.size();

                // Category "1" needs no goods check: is_use becomes "1" when can_use is "1", and
                // otherwise keeps whatever it held.
                if (myActivityCoupon.category.equals("1")) {   //无限制代金券不用验证直接取最后封顶金额
                    if (myActivityCoupon.can_use.equals("1")) {
                        myActivityCoupon.is_use = "1";
                    }
                } else {

                    //判断代金券是否可使用，不可使用直接跳过
                    if (myActivityCoupon.can_use.equals("0")) continue;
                    // The continue above also skips the count at the end. A coupon with can_use
                    // "0" is therefore never counted, though its old is_use still decides its
                    // place in the sort.
                    myActivityCoupon.is_use = "0";

                    List<String> can_use_goods = myActivityCoupon.can_use_goods;
                    if (can_use_goods != null && can_use_goods.size() > 0) {
                        int gSize = can_use_goods.size();
                        //优惠券可用商品
                        float promoFootAllPirce = 0f;
                        //加价购商品总价格
                        float promoGoodsAddPrice = 0f;

                        for (int j = 0; j < gSize; j++) {
                            String canUseGoodsId = can_use_goods.get(j);

                            DebugLog.logError("handlerCoupon", " curSelectedGoodSize = " + curSiz);
                            MaipinInfo maipinGoodsBean = maipinGoodsMap.get(canUseGoodsId);

                            // A listed good qualifies only if it is in the cart, passes
                            // getMaipinPromoLimit (no promo, or a quantity above the promo limit),
                            // and has maipinshu above 0.
                            if (maipinGoodsMap.containsKey(canUseGoodsId) && getMaipinPromoLimit(maipinGoodsBean) == 0 && maipinGoodsBean.maipinshu > 0) {
                                //代金券直接减去金额  验证所有商品里面是否有满足优惠券的金额，有话直接优惠
                                if (myActivityCoupon.coupon_type.equals("1") || myActivityCoupon.coupon_type.equals("3")) {
                                    float offerPrice = Float.valueOf(myActivityCoupon.constant_price);   //优惠券中的直接金额
                                    // Types "1" and "3" compare constant_price with one unit
                                    // price, member or non-member as enableMemberPrice picks. For
                                    // goods_type "3" the add-on total optionGoodAddAllPrie is
                                    // added first. For example, price 8 plus add-on 4 gives 12,
                                    // which beats a constant_price of 10.
                                    float canPromoGoodsPrice = enableMemberPrice ? Float.valueOf(maipinGoodsBean.member_price) : Float.valueOf(
                                            maipinGoodsBean.nonmember_price); //是否是会员模式 type =3 并且有加价购加入到购物车
                                    if (maipinGoodsBean.goods_type.equals("3") && CommonUtil.isNotBlank(maipinGoodsBean.optionGoodAddAllPrie)) {
                                        canPromoGoodsPrice = CommonUtil.addDecimalStrings(canPromoGoodsPrice + "", maipinGoodsBean.optionGoodAddAllPrie + "");
                                    }

                                    if (offerPrice < canPromoGoodsPrice) {
                                        myActivityCoupon.is_use = "1";
                                        break;
                                    }
                                } else if (myActivityCoupon.coupon_type.equals("2")) {
                                    // With promo_is_addition_type "0" only the units beyond
                                    // promo_num count: promo_num "2", maipinshu 5 and price "10"
                                    // add (5 - 2) × 10 = 30. Otherwise every maipinshu unit counts
                                    // at full price.
                                    if (maipinGoodsBean.promo_is_addition_type.equals("0")) {

                                        int goodsCount = Integer.valueOf(maipinGoodsBean.promo_num);
                                        int cuPrice = maipinGoodsBean.maipinshu - goodsCount;
                                        double promoPrice1 = enableMemberPrice ? CommonUtil.multiplyToDouble(cuPrice + "", maipinGoodsBean.member_price) : CommonUtil.multiplyToDouble(
                                                cuPrice + "", maipinGoodsBean.nonmember_price);
                                        promoFootAllPirce = CommonUtil.addDecimalStrings(promoFootAllPirce + "", promoPrice1 + "");
                                    } else {
                                        double promoPrice2 = enableMemberPrice ? CommonUtil.multiplyToDouble(maipinGoodsBean.maipinshu + "", maipinGoodsBean.member_price) : CommonUtil
                                                .multiplyToDouble(maipinGoodsBean.maipinshu + "", maipinGoodsBean.nonmember_price);
                                        promoFootAllPirce = CommonUtil.addDecimalStrings(promoFootAllPirce + "", promoPrice2 + "");
                                    }
                                    // Add-on totals are kept apart here and joined with the goods
                                    // sum after the loop.
                                    promoGoodsAddPrice = CommonUtil.addDecimalStrings(promoGoodsAddPrice + "", maipinGoodsBean.optionGoodAddAllPrie + "");
                                }
                            }
                        }//end for gSize

                        //优惠券多金额限制最后验证
                        if (myActivityCoupon.coupon_type.equals("2")) {
                            float cPrice = Float.valueOf(myActivityCoupon.condition_price);
                            float rePrice = Float.valueOf(myActivityCoupon.replace_price);

                            // The threshold applies to goods plus add-ons: a positive
                            // condition_price is the bar, otherwise replace_price.
                            promoFootAllPirce = CommonUtil.addDecimalStrings(promoGoodsAddPrice + "", promoFootAllPirce + "");
                            if (cPrice > 0) {
                                //判断代金券是否符合摊分标准
                                if (promoFootAllPirce >= cPrice) {
                                    myActivityCoupon.is_use = "1";
                                }
                            } else {
                                //判断代金券是否符合封顶标准
                                if (promoFootAllPirce >= rePrice) {
                                    myActivityCoupon.is_use = "1";
                                }
                            }
                        }
                    } else {
                        // No listed goods means not usable.
                        myActivityCoupon.is_use = "0";
                    }
                }

                //统计是否可使用
                if (myActivityCoupon.is_use.equals("1")) {
                    usableCount++;
                }
            }

            // 优惠券可使用则排序大于不可使用的
            Collections.sort(couponList, new Comparator<MyActivityCoupon>() {
                // Usable ("1") first, stable for ties.
                public int compare(MyActivityCoupon coupon1, MyActivityCoupon coupon2) {
                    return coupon2.is_use.compareTo(coupon1.is_use);
                }
            });

            return usableCount;
        } else {

            return 0;
        }
    }

    /**
     * 麦聘代金券,现金券直接金额判断是否可用
     *
     * @return 可用麦聘优惠券数量
     */
    public static int countUsableMaipinCouponsByMember(List<MyActivityCoupon> myCoupons, List<MaipinInfo> curSelectedGood, boolean enableMember) {
        // Same flow as countUsableMaipinCoupons, with these differences: promo goods are dropped
        // from the map, and a good must pass getMaipinPromoStatus == 0 and have a positive
        // good_num. Quantities come from good_num rather than maipinshu, and no add-on prices are
        // added.
        if (myCoupons != null && myCoupons.size() != 0) {
            int usableCount = 0;
            // 不含促销商品的麦品表
            HashMap<String, MaipinInfo> membHashMap = mapMaipinByIdExcludingPromo(curSelectedGood);

            for (int i = 0; i < myCoupons.size(); i++) {
                MyActivityCoupon myActivityCoupon = myCoupons.get(i);
                int curSiz = curSelectedGood.size();

                if (myActivityCoupon.category.equals("1")) {   //无限制代金券不用验证直接取最后封顶金额
                    if (myActivityCoupon.can_use.equals("1")) {
                        myActivityCoupon.is_use = "1";
                    }
                } else {

                    //判断代金券是否可使用，不可使用直接跳过
                    if (myActivityCoupon.can_use.equals("0")) continue;
                    myActivityCoupon.is_use = "0";

                    List<String> can_use_goods = myActivityCoupon.can_use_goods;
                    if (can_use_goods != null && can_use_goods.size() > 0) {
                        int gSize = can_use_goods.size();
                        //优惠券可用商品
                        float promoFootAllPirce = 0f;

                        for (int j = 0; j < gSize; j++) {
                            String canUseGoodsId = can_use_goods.get(j);

                            DebugLog.logError("handlerCoupon", " curSelectedGoodSize = " + curSiz);

                            if (membHashMap.containsKey(canUseGoodsId)) {
                                MaipinInfo maipinGoodsBean = membHashMap.get(canUseGoodsId);
                                // good_num is parsed as an int, so a non-numeric value throws
                                // NumberFormatException.
                                int goodCount = Integer.valueOf(maipinGoodsBean.good_num);

                                //本地购物车中是否有要使用的优惠劵
                                if (membHashMap.containsKey(canUseGoodsId) && getMaipinPromoStatus(maipinGoodsBean) == 0 && goodCount > 0) {
                                    //代金券直接减去金额  验证所有商品里面是否有满足优惠券的金额，有话直接优惠
                                    if (myActivityCoupon.coupon_type.equals("1") || myActivityCoupon.coupon_type.equals("3")) {
                                        float offerPrice = Float.valueOf(myActivityCoupon.constant_price);   //优惠券中的直接金额

                                        //是否是会员模式
                                        float canPromoGoodsPrice = enableMember ? Float.valueOf(maipinGoodsBean.member_price) : Float.valueOf(
                                                maipinGoodsBean.nonmember_price);
                                        // Types "1" and "3" need a single good whose member or
                                        // non-member unit price is strictly above constant_price.
                                        if (offerPrice < canPromoGoodsPrice) {
                                            myActivityCoupon.is_use = "1";
                                            break;
                                        }
                                    } else if (myActivityCoupon.coupon_type.equals("2")) {

                                        // Type "2" sums good_num × unit price over every
                                        // qualifying listed good; for example, good_num "3" at
                                        // member price "9" adds 27.
                                        if (membHashMap.containsKey(canUseGoodsId) && getMaipinPromoStatus(maipinGoodsBean) == 0) {
                                            if (enableMember) {
                                                double oncePrice = CommonUtil.multiplyToDouble(maipinGoodsBean.good_num + "", maipinGoodsBean.member_price);
                                                promoFootAllPirce = CommonUtil.addDecimalStrings(promoFootAllPirce + "", oncePrice + "");
                                            } else {
                                                double oncePrice = CommonUtil.multiplyToDouble(maipinGoodsBean.good_num + "", maipinGoodsBean.nonmember_price);
                                                promoFootAllPirce = CommonUtil.addDecimalStrings(promoFootAllPirce + "", oncePrice + "");
                                            }
                                        }
                                    }
                                }
                            }
                        }//end for gSize

                        if (myActivityCoupon.coupon_type.equals("2")) {
                            float cPrice = Float.valueOf(myActivityCoupon.condition_price);
                            float rePrice = Float.valueOf(myActivityCoupon.replace_price);
                            // Same threshold rule: condition_price when positive, otherwise
                            // replace_price.
                            if (cPrice > 0) {
                                //判断代金券是否符合摊分标准
                                if (promoFootAllPirce >= cPrice) {
                                    myActivityCoupon.is_use = "1";
                                }
                            } else {
                                //判断代金券是否符合封顶标准
                                if (promoFootAllPirce >= rePrice) {
                                    myActivityCoupon.is_use = "1";
                                }
                            }
                        }
                    } else {
                        myActivityCoupon.is_use = "0";
                    }
                }

                //统计是否可使用
                if (myActivityCoupon.is_use.equals("1")) {
                    usableCount++;
                }
            }
            // 优惠券可使用则排序大于不可使用的
            Collections.sort(myCoupons, new Comparator<MyActivityCoupon>() {
                public int compare(MyActivityCoupon coupon1, MyActivityCoupon coupon2) {
                    return coupon2.is_use.compareTo(coupon1.is_use);
                }
            });

            return usableCount;
        } else {

            return 0;
        }
    }

    //统计可使用的麦聘代金券数量
    public static int countUsableCoupons(List<Coupon> couponList, List<MaipinInfo> curSelectedGood) {
        // Only categories "1" and "3" can be counted, by their existing can_use. Category "2"
        // coupons are always set to "0" without looking at the cart, and other categories are left
        // as they are. The list is then sorted usable-first, and a null or empty list returns 0.
        if (couponList != null && couponList.size() != 0) {
            int listSize = couponList.size();
            int realUsableCount = 0;
            for (int i = 0; i < listSize; i++) {
                Coupon coupon = couponList.get(i);
                if (coupon.category.equals("1") || coupon.category.equals("3")) {
                    //无限制金额使用的优惠券可以直接使用
                    realUsableCount = coupon.can_use.equals("1") ? ++realUsableCount : realUsableCount;
                    continue;
                } else if (coupon.category.equals("2")) {
                    coupon.can_use = "0";
                }
            }

            //排序大于不可使用的
            Collections.sort(couponList, new Comparator<Coupon>() {
                public int compare(Coupon coupon1, Coupon coupon2) {
                    return coupon2.can_use.compareTo(coupon1.can_use);
                }
            });

            return realUsableCount;
        } else {

            return 0;
        }
    }

    // 食物转HashMap工具
    public static HashMap<String,FoodBean> mapFoodById(List<FoodBean> goods) {
        // Builds an id-to-food map that leaves out goods with is_promo "1". A null or empty list
        // gives an empty map, never null, and a repeated id keeps the last food.
        HashMap<String, FoodBean> curSelectedGoodsMap = new HashMap<String, FoodBean>();

        if (goods != null && goods.size() != 0) {
            for (int i = 0; i < goods.size(); i++) {
                FoodBean foodBean = goods.get(i);

                if (!foodBean.is_promo.equals("1")) {
                    curSelectedGoodsMap.put(foodBean.id, foodBean);
                }
            }
        }

        return curSelectedGoodsMap;
    }

    // 麦品转HashMap工具
    public static HashMap<String,MaipinInfo> mapMaipinById(List<MaipinInfo> goods) {
        // Keys by goods_id turned into a string, so lookups with the coupons' string ids match;
        // promo goods are kept. A repeated id keeps the last entry.
        HashMap<String, MaipinInfo> maipinGoodsMap = new HashMap<String, MaipinInfo>();

        if (goods != null && goods.size() != 0) {
            for (int i = 0; i < goods.size(); i++) {
                MaipinInfo maipinGoodsBean = goods.get(i);
                maipinGoodsMap.put(maipinGoodsBean.goods_id + "", maipinGoodsBean);
            }
        }

        return maipinGoodsMap;
    }

    // 麦品转HashMap(不含促销)工具
    public static HashMap<String,MaipinInfo> mapMaipinByIdExcludingPromo(List<MaipinInfo> goods) {
        // Like mapMaipinById, but leaves out goods whose is_promo is "1".
        HashMap<String, MaipinInfo> maipinGoodsMap = new HashMap<String, MaipinInfo>();

        if (goods != null && goods.size() != 0) {
            for (int i = 0; i < goods.size(); i++) {
                MaipinInfo maipinGoodsBean = goods.get(i);

                if (!maipinGoodsBean.is_promo.equals("1")) {
                    maipinGoodsMap.put(maipinGoodsBean.goods_id + "", maipinGoodsBean);
                }
            }
        }

        return maipinGoodsMap;
    }

    // 判断逗号分隔的商品 id 列表中是否包含此 id
    private static boolean containsGoodsId(String goodsList, String id) {
        // Splits on commas and trims each part, so "12, 15" contains "15" but not "5"; matching is
        // exact, never by substring.
        for (String s : goodsList.split(",")) {
            if (s.trim().equals(id)) {
                return true;
            }
        }
        return false;
    }
}
