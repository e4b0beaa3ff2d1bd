/*
 * Builds the goods part of an order as a JSON array string and offers helpers for copying and
 * counting goods. buildOrderGoodsJson walks the MaipinInfo list and keeps type "3" entries with a
 * positive count. For each one it writes id and num, an additional-goods string from
 * buildAdditionalGoods and the chosen option members from buildOptionGroupsJson. The all flag
 * chooses the count: good_num when true, maipinshu when false.
 */
package app.order;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalladex.custom.entity.ChangeBean;
import com.jalladex.custom.entity.FoodBean;
import com.jalladex.custom.entity.MaipinInfo;
import com.jalladex.custom.entity.OptionGoodBean;
import com.jalladex.custom.entity.OptionGoodGroupBean;

import java.util.List;

import app.util2.DebugLog;

public class OrderJsonBuilder {

    /**
     * Log tag used when buildOrderGoodsJson logs its result.
     */
    public String tag = "GoodsManager";

    /**
     * Copies field by field into a new FoodBean; object fields are assigned by reference, so any
     * mutable ones are shared with the source.
     */
    public static FoodBean copyFood(FoodBean source) {
        FoodBean food = new FoodBean();
        food.id = source.id;
        food.optionGoodsKey = source.optionGoodsKey;
        food.component = source.component;
        food.goods_type = source.goods_type;
        food.optionGoodAddAllPrie = source.optionGoodAddAllPrie;
        food.optionSelectedText = source.optionSelectedText;
        food.inventory = source.inventory;
        food.over_inventory_sell_flag = source.over_inventory_sell_flag;

        food.promo_id = source.promo_id;
        food.promo_is_addition_type = source.promo_is_addition_type;
        food.promo_num = source.promo_num;

        food.setInventory();
        food.setSelectCount(source.getSelectCount());
        food.name = source.name;
        food.price = source.price;
        food.promo_price = source.promo_price;
        food.promo_msg = source.promo_msg;
        food.promo_member_msg = source.promo_member_msg;
        food.promo_nonmember_msg = source.promo_nonmember_msg;
        food.is_promo = source.is_promo;
        food.cinema_goods_type_id = source.cinema_goods_type_id;
        food.is_hot_goods = source.is_hot_goods;
        food.intro = source.intro;
        food.pic = source.pic;
        food.type_name = source.type_name;
        food.type_name_type = source.type_name_type;

        return food;
    }


    /**
     * Returns 0 for a null or empty list and otherwise sums getMaipinShu over every entry; for
     * example, counts 2, 0 and 3 give 5.
     */
    public static int sumMaipinCount(List<MaipinInfo> maipinInfos) {
        int count = 0;
        if (maipinInfos != null && maipinInfos.size() > 0) {
            for (MaipinInfo m : maipinInfos) {
                count += m.getMaipinShu();
            }
        }
        return count;
    }

    /**
     * Writes one object per group even when none of its members was chosen, in which case the
     * group gets an empty members array; a null groups list throws on size.
     */
    private JsonArray buildOptionGroupsJson(List<OptionGoodGroupBean> groups) {
        JsonArray optional_package = new JsonArray();
        for (int i = 0; i < groups.size(); i++) {
            JsonObject forGroupIndex = new JsonObject();
            OptionGoodGroupBean optionGoodGroupBean = groups.get(i);
            forGroupIndex.addProperty("index", optionGoodGroupBean.index);
            JsonArray infos = new JsonArray();
            for (int index = 0; index < optionGoodGroupBean.members.size(); index++) {
                OptionGoodBean optionGoodBean = optionGoodGroupBean.members.get(index);
                // Members with num 0 or less are left out; for example, members with num 2 and 0
                // give a single entry with goods_count 2.
                if (optionGoodBean.num > 0) {
                    JsonObject jsonObjectMember = new JsonObject();
                    jsonObjectMember.addProperty("goods_id", optionGoodBean.id);
                    jsonObjectMember.addProperty("goods_count", optionGoodBean.num);
                    infos.add(jsonObjectMember);
                }
            }
            forGroupIndex.add("members", infos);
            optional_package.add(forGroupIndex);
        }
        return optional_package;
    }

    /**
     * Joins each additional good as id-ng_strategy_goods_id, appends -goods_id of the parent when
     * all is false, and ends every entry with a comma; for example, (7,12) and (8,13) with all
     * true give "7-12,8-13,". A null or empty list gives "".
     */
    public String buildAdditionalGoods(MaipinInfo maipinInfo, boolean all) {
        String goods_infos = "";
        List<ChangeBean> changeBeanList = maipinInfo.additional_goods;
        if (changeBeanList != null && changeBeanList.size() > 0) {
            for (int i = 0; i < maipinInfo.additional_goods.size(); i++) {
                if (all) {
                    goods_infos += maipinInfo.additional_goods.get(i).id + "-" +
                            maipinInfo.additional_goods.get(i).ng_strategy_goods_id
                            + ",";
                } else {
                    goods_infos += maipinInfo.additional_goods.get(i).id + "-" +
                            maipinInfo.additional_goods.get(i).ng_strategy_goods_id
                            + "-" + maipinInfo.goods_id + ",";
                }
            }
        }
        return goods_infos;
    }

    public String buildOrderGoodsJson(boolean all, List<MaipinInfo> maipinInfos) {
        JsonArray goods_infos = new JsonArray();
        String json;
        if (all) {
            if (maipinInfos != null && maipinInfos.size() > 0) {
                for (int j = 0; j < maipinInfos.size(); j++) {
                    MaipinInfo maipinInfo = maipinInfos.get(j);
                    // equals is called on goods_type, so a null goods_type throws; only type "3"
                    // entries with a positive good_num are written.
                    if (maipinInfo.goods_type.equals("3") && Integer.valueOf(maipinInfo.good_num) > 0) {
                        JsonObject product = new JsonObject();
                        product.addProperty("id", maipinInfo.goods_id);
                        product.addProperty("num", "" + maipinInfo.good_num);
                        // Both branches pass true, so the parent goods_id is never appended to
                        // entries built here.
                        String additional_goods = buildAdditionalGoods(maipinInfo, true);
                        // Drops the trailing comma, so "7-12,8-13," becomes "7-12,8-13"; an empty
                        // string is left as it is.
                        if (additional_goods.length() > 1) {
                            additional_goods = additional_goods.substring(0, additional_goods.length() - 1);
                        }

                        product.addProperty("addtion_goods", additional_goods);
                        product.add("optional_package", buildOptionGroupsJson(maipinInfo.component));
                        goods_infos.add(product);
                    }
                }
            }
        } else {
            if (maipinInfos != null && maipinInfos.size() > 0) {
                for (int j = 0; j < maipinInfos.size(); j++) {
                    MaipinInfo maipinInfo = maipinInfos.get(j);
                    // Counts by the maipinshu field instead of good_num; the rest of the entry is
                    // built the same way as in the branch above.
                    if (maipinInfo.goods_type.equals("3") && maipinInfo.maipinshu > 0) {
                        JsonObject product = new JsonObject();
                        product.addProperty("id", maipinInfo.goods_id);
                        product.addProperty("num", "" + maipinInfo.maipinshu);
                        String additional_goods = buildAdditionalGoods(maipinInfo, true);
                        if (additional_goods.length() > 1) {
                            additional_goods = additional_goods.substring(0, additional_goods.length() - 1);
                        }
                        product.addProperty("addtion_goods", additional_goods);
                        product.add("optional_package", buildOptionGroupsJson(maipinInfo.component));
                        goods_infos.add(product);
                    }
                }
            }
        }
        // When no entry qualifies, callers get "" rather than "[]".
        if (goods_infos.size() > 0) {
            json = goods_infos.toString();
        } else {
            json = "";
        }
        // Logs the result through the error logger on every call, including when it is empty.
        DebugLog.logError(tag, "option goods infos " + json);
        return json;
    }
}
