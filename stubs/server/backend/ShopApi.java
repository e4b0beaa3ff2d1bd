// Stand-in for the cinema chain's API server: goods and food of a cinema, their types, details and promotions, cart orders paid by member card, their pickup codes and refunds.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import app.constant.AppConfig.UrlPath;

import static backend.Store.str;

/**
 * goods_info is the app's cart, "id-count,id-count" or as JSON [{"id": goods id, "num": count}, ...]. A goods order
 * paid with a member card (card_num and card_password) gets a pickup code; one without a card is
 * paid online through the billing stand-ins and so stays unpaid.
 */
public class ShopApi {
    public final Store store;

    public ShopApi(BackendServer server) {
        this.store = server.store;
        server.route(UrlPath.featurePathN, this::shopIndex);
        server.route(UrlPath.featurePathG, this::foodIndex);
        server.route(UrlPath.featurePathT, this::goodsPage);
        server.route(UrlPath.featurePathL, this::goodsOfType);
        server.route(UrlPath.featurePathK, this::goodsDetail);
        server.route(UrlPath.featurePathM, this::optionDetail);
        server.route(UrlPath.featurePathA, this::additionalGoods);
        server.route(UrlPath.featurePathO, this::promotion);
        server.route(UrlPath.featurePathI, this::deliveryPlaces);
        server.route(UrlPath.featurePathJ, this::deliveryTimes);
        server.route(UrlPath.featurePathQ, this::price);
        server.route(UrlPath.featurePathR, this::createOrder);
        server.route(UrlPath.featurePathS, this::refund);
        server.route(UrlPath.featurePathC, this::cancelUnpaid);
    }

    public static boolean sold(JsonObject goods, String cinemaId) {
        return cinemaId.isEmpty() || goods.getAsJsonArray("cinemas").contains(new com.google.gson.JsonPrimitive(cinemaId));
    }

    /** The goods as the app's MaipinInfo. */
    public static JsonObject view(JsonObject goods) {
        JsonObject view = goods.deepCopy();
        view.remove("cinemas");
        // An option package (goods_type "3") keeps its type and its groups of choices.
        view.addProperty("goods_type", goods.has("goods_type") ? str(goods, "goods_type") : "2");
        view.addProperty("name", str(goods, "goods_name"));
        view.addProperty("goods_alias", str(goods, "goods_name"));
        view.addProperty("price", str(goods, "goods_price"));
        view.addProperty("member_price", str(goods, "goods_price"));
        view.addProperty("nonmember_price", str(goods, "goods_price"));
        view.addProperty("goods_original_price", str(goods, "market_price"));
        view.addProperty("goods_pic_url", str(goods, "img_url"));
        view.addProperty("goods_inventory", str(goods, "stock"));
        view.addProperty("inventory", goods.get("stock").getAsInt());
        view.addProperty("pic", str(goods, "img_url"));
        JsonArray pics = new JsonArray();
        pics.add(str(goods, "img_url"));
        view.add("detail_pic", pics);
        view.addProperty("intro", str(goods, "goods_desc"));
        view.addProperty("goods_content", str(goods, "goods_desc"));
        view.addProperty("id", str(goods, "goods_id"));
        view.addProperty("is_hot_goods", "2");
        if (!goods.has("component")) {
            view.add("component", new JsonArray());
        }
        return view;
    }

    /** The cart's lines, priced from the catalogue; unknown goods or too many answer an error. */
    public static JsonArray goodsLines(Store store, String goodsInfo, String cinemaId) throws ApiError {
        JsonArray lines = new JsonArray();
        if (goodsInfo.isEmpty()) {
            return lines;
        }
        JsonArray cart = new JsonArray();
        try {
            if (goodsInfo.startsWith("[")) {
                cart = JsonParser.parseString(goodsInfo).getAsJsonArray();
            } else {
                // The order screens send "id-count,id-count".
                for (String item : goodsInfo.split(",")) {
                    JsonObject line = new JsonObject();
                    line.addProperty("id", item.substring(0, item.lastIndexOf('-')));
                    line.addProperty("num", item.substring(item.lastIndexOf('-') + 1));
                    cart.add(line);
                }
            }
        } catch (RuntimeException e) {
            throw new ApiError(400, "商品信息错误");
        }
        for (JsonElement element : cart) {
            JsonObject item = element.getAsJsonObject();
            JsonObject goods = store.find("goods", "goods_id", str(item, "id"));
            int num = (int) Store.amount(str(item, "num"));
            if (goods == null || !sold(goods, cinemaId) || num <= 0) {
                throw new ApiError(400, "商品不存在或已下架");
            }
            if (num > goods.get("stock").getAsInt()) {
                throw new ApiError(400, str(goods, "goods_name") + "库存不足");
            }
            JsonObject line = new JsonObject();
            line.addProperty("id", str(goods, "goods_id"));
            line.addProperty("goods_id", str(goods, "goods_id"));
            line.addProperty("name", str(goods, "goods_name"));
            line.addProperty("goods_name", str(goods, "goods_name"));
            line.addProperty("goods_alias", str(goods, "goods_name"));
            line.addProperty("num", String.valueOf(num));
            line.addProperty("good_num", String.valueOf(num));
            line.addProperty("price", str(goods, "goods_price"));
            line.addProperty("pic", str(goods, "img_url"));
            // The unpaid order's confirm screen (MaipinAdapter2) reads its stock and prices.
            line.addProperty("goods_inventory", str(goods, "stock"));
            line.addProperty("member_price", str(goods, "goods_price"));
            line.addProperty("nonmember_price", str(goods, "goods_price"));
            line.addProperty("goods_type", "3");
            // The order details show each line at its unit price (OrderGoods.origin_price).
            line.addProperty("origin_price", str(goods, "goods_price"));
            lines.add(line);
        }
        return lines;
    }

    public static double total(JsonArray lines) {
        double total = 0;
        for (JsonElement line : lines) {
            total += Store.amount(str(line.getAsJsonObject(), "price")) * Store.amount(str(line.getAsJsonObject(), "num"));
        }
        return total;
    }

    public static int count(JsonArray lines) {
        int count = 0;
        for (JsonElement line : lines) {
            count += (int) Store.amount(str(line.getAsJsonObject(), "num"));
        }
        return count;
    }

    /**
     * A shop order's lines: goods_info, the option packages of option_goods_info ([{"id", "num",
     * "option_key": "id+name-member-count+..."}], priced with their options' surcharges) and the add-on
     * buys of additional_goods_info ("goods-strategy-bought goods", priced by the bought goods' promotion).
     */
    public JsonArray orderLines(Call call) throws ApiError {
        JsonArray lines = goodsLines(store, call.p("goods_info"), "");
        if (!call.p("option_goods_info").isEmpty()) {
            JsonArray packages = goodsLines(store, call.p("option_goods_info"), "");
            JsonArray sent = JsonParser.parseString(call.p("option_goods_info")).getAsJsonArray();
            for (int i = 0; i < packages.size(); i++) {
                JsonObject line = packages.get(i).getAsJsonObject();
                String key = str(sent.get(i).getAsJsonObject(), "option_key");
                double surcharge = 0;
                for (JsonElement group : goods(str(line, "id")).getAsJsonArray("component")) {
                    for (JsonElement member : group.getAsJsonObject().getAsJsonArray("members")) {
                        for (String chosen : key.substring(key.indexOf('+') + 1).split("\\+")) {
                            String[] parts = chosen.split("-");
                            if (parts.length == 3 && parts[1].equals(str(member.getAsJsonObject(), "id"))) {
                                surcharge += Store.amount(str(member.getAsJsonObject(), "addPrice")) * Store.amount(parts[2]);
                            }
                        }
                    }
                }
                line.addProperty("price", Store.money(Store.amount(str(line, "price")) + surcharge));
                line.addProperty("origin_price", str(line, "price"));
                line.addProperty("goods_type", "3");
                line.addProperty("option_key", key);
                lines.add(line);
            }
        }
        for (String item : call.p("additional_goods_info").isEmpty() ? new String[0] : call.p("additional_goods_info").split(",")) {
            String addOnId = item.substring(0, item.indexOf('-'));
            JsonObject bought = goods(item.substring(item.lastIndexOf('-') + 1));
            JsonObject promotion = store.find("promotions", "promo_id", str(bought, "promo_id"));
            JsonObject offer = null;
            for (JsonElement element : promotion == null || !promotion.has("additional_goods") ? new JsonArray() : promotion.getAsJsonArray("additional_goods")) {
                offer = str(element.getAsJsonObject(), "goods_id").equals(addOnId) ? element.getAsJsonObject() : offer;
            }
            if (offer == null) {
                throw new ApiError(400, "换购商品不存在");
            }
            JsonObject line = goodsLines(store, addOnId + "-1", "").get(0).getAsJsonObject();
            line.addProperty("price", str(offer, "price"));
            line.addProperty("origin_price", str(offer, "price"));
            line.addProperty("is_additional_goods", "1");
            lines.add(line);
        }
        if (lines.size() == 0) {
            throw new ApiError(400, "请选择商品");
        }
        return lines;
    }

    public List<JsonObject> goodsOf(String cinemaId, String typeId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : store.list("goods")) {
            JsonObject goods = element.getAsJsonObject();
            if (sold(goods, cinemaId) && (typeId.isEmpty() || str(goods, "cinema_goods_type_id").equals(typeId))) {
                list.add(view(goods));
            }
        }
        return list;
    }

    public JsonObject page(List<JsonObject> items, String pageText, String countText) {
        int page = Math.max(1, (int) Store.amount(pageText));
        int size = Math.max(1, countText.isEmpty() ? 20 : (int) Store.amount(countText));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            list.add(items.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("goods_data", list);
        data.add("lists", list);
        data.addProperty("total_num", String.valueOf(items.size()));
        data.addProperty("total_page", String.valueOf((items.size() + size - 1) / size));
        // The mall's list screens read the page as list.good and its size as list.count.
        JsonObject shelf = new JsonObject();
        shelf.add("good", list);
        shelf.addProperty("count", String.valueOf(items.size()));
        data.add("list", shelf);
        return data;
    }

    /** A cinema's shop: goods types with their goods, and its promotions. */
    public JsonElement shopIndex(Call call) throws ApiError {
        String cinemaId = call.need("cinema_id");
        JsonArray types = new JsonArray();
        JsonArray good = new JsonArray();
        JsonArray food = new JsonArray();
        for (JsonElement element : store.list("goods_types")) {
            JsonObject type = element.getAsJsonObject().deepCopy();
            List<JsonObject> goods = goodsOf(cinemaId, str(type, "cinema_goods_type_id"));
            // Type "2" is the mall's goods, "1" the food.
            goods.forEach(str(type, "type").equals("2") ? good::add : food::add);
            if (!goods.isEmpty()) {
                JsonArray list = new JsonArray();
                goods.forEach(list::add);
                type.add("goods_data", list);
                types.add(type);
            }
        }
        JsonArray promotions = new JsonArray();
        for (JsonElement element : store.list("promotions")) {
            JsonObject promotion = element.getAsJsonObject();
            if (promotion.getAsJsonArray("cinemas").contains(new com.google.gson.JsonPrimitive(cinemaId))) {
                JsonObject view = promotion.deepCopy();
                view.remove("cinemas");
                view.remove("goods");
                promotions.add(view);
            }
        }
        JsonObject data = new JsonObject();
        data.add("goods_type", types);
        data.add("promotion_data", promotions);
        data.add("good", good);
        data.add("food", food);
        data.addProperty("have_goods", types.size() > 0 ? "1" : "0");
        return data;
    }

    /** The food menu of a cinema: its types, the first goods as hot ones, and type id -> goods. */
    public JsonElement foodIndex(Call call) throws ApiError {
        String cinemaId = call.need("cinema_id");
        JsonArray types = new JsonArray();
        JsonArray hot = new JsonArray();
        JsonObject lists = new JsonObject();
        for (JsonElement element : store.list("goods_types")) {
            JsonObject type = element.getAsJsonObject();
            JsonArray list = new JsonArray();
            for (JsonObject goods : goodsOf(cinemaId, str(type, "cinema_goods_type_id"))) {
                goods.addProperty("type_name", str(type, "goods_type_name"));
                list.add(goods);
                if (hot.size() < 3) {
                    hot.add(goods);
                }
            }
            if (list.size() > 0) {
                JsonObject view = new JsonObject();
                view.addProperty("id", str(type, "cinema_goods_type_id"));
                view.addProperty("name", str(type, "goods_type_name"));
                view.addProperty("type", str(type, "type"));
                types.add(view);
                lists.add(str(type, "cinema_goods_type_id"), list);
            }
        }
        JsonObject data = new JsonObject();
        data.add("type", types);
        data.add("hot_list", hot);
        data.add("list", lists);
        return data;
    }

    /** The mall (goods types of type "2"): its goods a page at a time, and its types. */
    public JsonElement goodsPage(Call call) throws ApiError {
        String cinemaId = call.need("cinema_id");
        List<JsonObject> goods = new ArrayList<>();
        JsonArray types = new JsonArray();
        for (JsonElement element : store.list("goods_types")) {
            JsonObject type = element.getAsJsonObject();
            List<JsonObject> ofType = goodsOf(cinemaId, str(type, "cinema_goods_type_id"));
            if (str(type, "type").equals("2") && !ofType.isEmpty()) {
                goods.addAll(ofType);
                JsonObject view = new JsonObject();
                view.addProperty("id", str(type, "cinema_goods_type_id"));
                view.addProperty("name", str(type, "goods_type_name"));
                view.addProperty("type", str(type, "type"));
                view.addProperty("icon", store.host + "/img/goods_type/" + str(type, "cinema_goods_type_id") + ".png");
                types.add(view);
            }
        }
        JsonObject data = page(goods, call.p("page"), call.p("page_count"));
        data.add("type", types);
        return data;
    }

    public JsonElement goodsOfType(Call call) throws ApiError {
        return page(goodsOf(call.need("cinema_id"), call.need("cinema_goods_type_id")), call.p("page"), call.p("page_count"));
    }

    public JsonObject goods(String id) throws ApiError {
        JsonObject goods = store.find("goods", "goods_id", id);
        if (goods == null) {
            throw new ApiError(400, "商品不存在或已下架");
        }
        return goods;
    }

    public JsonElement goodsDetail(Call call) throws ApiError {
        return view(goods(call.need("id")));
    }

    /** An option package with its groups of choices (component). */
    public JsonElement optionDetail(Call call) throws ApiError {
        JsonObject view = view(goods(call.need("goods_id")));
        view.add("option_package_data", new JsonArray());
        return view;
    }

    /** Goods that can be added to a ticket order. */
    public JsonElement additionalGoods(Call call) throws ApiError {
        return page(goodsOf(call.need("cinema_id"), ""), call.p("page_num"), "20");
    }

    public JsonElement promotion(Call call) throws ApiError {
        JsonObject promotion = store.find("promotions", "promo_id", call.need("promo_id"));
        if (promotion == null) {
            throw new ApiError(400, "活动不存在");
        }
        JsonObject data = promotion.deepCopy();
        JsonArray goods = new JsonArray();
        if (promotion.has("goods")) {
            for (JsonElement id : promotion.getAsJsonArray("goods")) {
                goods.add(view(goods(id.getAsString())));
            }
        }
        data.add("goods_data", goods);
        // An add-on promotion: the goods it offers at their add-on price (ShopSalesListActivity).
        JsonArray list = new JsonArray();
        if (promotion.has("additional_goods")) {
            for (JsonElement element : promotion.getAsJsonArray("additional_goods")) {
                JsonObject offer = view(goods(str(element.getAsJsonObject(), "goods_id")));
                for (String key : new String[]{"price", "member_price", "nonmember_price"}) {
                    offer.addProperty(key, str(element.getAsJsonObject(), "price"));
                }
                offer.addProperty("good_num", "1");
                list.add(offer);
            }
        }
        data.add("list", list);
        data.remove("additional_goods");
        data.remove("goods");
        data.remove("cinemas");
        return data;
    }

    /** Where goods are handed over in the user's cinema. */
    public JsonElement deliveryPlaces(Call call) {
        JsonArray places = new JsonArray();
        for (JsonElement element : store.list("delivery")) {
            JsonObject place = element.getAsJsonObject();
            JsonObject view = new JsonObject();
            view.addProperty("id", str(place, "delivery_id"));
            view.addProperty("name", str(place, "name"));
            view.addProperty("address", str(place, "name"));
            view.addProperty("type", "1");
            places.add(view);
        }
        return places;
    }

    public JsonElement deliveryTimes(Call call) throws ApiError {
        JsonObject place = store.find("delivery", "delivery_id", call.need("delivery_id"));
        if (place == null) {
            throw new ApiError(400, "取餐地点不存在");
        }
        JsonObject data = new JsonObject();
        data.add("times", place.get("times"));
        return data;
    }

    public String cinemaOf(Call call, Store.User user) {
        JsonObject card = call.p("card_num").isEmpty() ? null : CardApi.userCard(user, call.p("card_num"));
        return card == null ? "" : str(card, "cinema_id");
    }

    /** Prices the cart with its coupon. */
    public JsonElement price(Call call) throws ApiError {
        Store.User user = call.user();
        JsonArray lines = orderLines(call);
        double goodsPrice = total(lines);
        String couponId = call.p("goods_coupon_id").isEmpty() ? call.p("member_coupon_id") : call.p("goods_coupon_id");
        double subsidy = CouponApi.discount(store, user, couponId, goodsPrice, true);
        JsonObject price = new JsonObject();
        price.addProperty("goods_price", Store.money(goodsPrice));
        price.addProperty("total_price", Store.money(goodsPrice - subsidy));
        price.addProperty("goods_coupon_save_fee", Store.money(subsidy));
        price.addProperty("all_save_fee", Store.money(subsidy));
        price.addProperty("price", Store.money(goodsPrice - subsidy));
        price.addProperty("original_price", Store.money(goodsPrice));
        // A stored-value card pays from its balance alone.
        price.addProperty("show_can_use", "1");
        price.addProperty("can_buy_with_online_pay", call.p("card_num").isEmpty() ? "1" : "0");
        price.addProperty("recharge", "0");
        price.add("goods", lines);
        JsonObject data = new JsonObject();
        data.add("price", price);
        // The user's goods coupons the screen counts and lists.
        JsonArray coupons = new JsonArray();
        CouponApi.usable(user, true).forEach(coupons::add);
        data.add("coupons", coupons);
        data.addProperty("warning", "");
        return data;
    }

    /** Creates the goods order; with a member card it is paid at once and gets its pickup code. */
    public JsonElement createOrder(Call call) throws ApiError {
        Store.User user = call.user();
        JsonArray lines = orderLines(call);
        double goodsPrice = total(lines);
        String couponId = call.p("goods_coupon_id").isEmpty() ? call.p("member_coupon_id") : call.p("goods_coupon_id");
        double total = goodsPrice - CouponApi.discount(store, user, couponId, goodsPrice, true);
        JsonObject order = new JsonObject();
        order.addProperty("order_num", store.newOrderNum());
        order.addProperty("kind", "goods");
        order.addProperty("owner", user.mobile);
        order.add("goods_detail", lines);
        order.add("goods_data", lines);
        order.addProperty("have_goods", "1");
        order.addProperty("total_goods_num", String.valueOf(count(lines)));
        order.addProperty("goods_price", Store.money(goodsPrice));
        order.addProperty("total_amount", Store.money(total));
        order.addProperty("total_fee", Store.money(total));
        order.addProperty("save_fee", total < goodsPrice ? Store.money(goodsPrice - total) : "0");
        order.addProperty("goods_coupon_id", couponId);
        order.addProperty("is_delivery", call.p("is_delivery"));
        order.addProperty("delivery_location", call.p("delivery_location"));
        // The app sends the pickup day's label with the time ("今天00:00"); the details screen reads "yyyy-MM-dd HH:mm".
        String time = call.p("delivery_time");
        int day = time.startsWith("今天") ? 0 : time.startsWith("明天") ? 1 : -1;
        order.addProperty("delivery_time", day < 0 ? time : Store.day(day) + " " + time.substring(2));
        order.addProperty("mobile", call.p("mobile").isEmpty() ? user.mobile : call.p("mobile"));
        order.addProperty("create_time", Store.now());
        order.addProperty("order_status", "0");
        order.addProperty("order_status_desc", "待支付");
        JsonObject data = new JsonObject();
        if (!call.p("card_num").isEmpty()) {
            JsonObject card = CardApi.userCard(user, call.p("card_num"));
            if (card == null) {
                throw new ApiError(400, "会员卡不存在");
            }
            JsonObject state = CardApi.state(store, card);
            if (!CardApi.passwordRight(state, call.p("card_password"))) {
                throw new ApiError(CardApi.CODE_PASSWORD_ERROR, "会员卡密码错误");
            }
            if (Store.amount(str(state, "balance")) < total) {
                throw new ApiError(400, "会员卡余额不足");
            }
            CardApi.credit(store, card, -total, "卖品 " + str(order, "order_num"));
            order.addProperty("card_id", str(card, "id"));
            order.addProperty("card_num", str(card, "card_num"));
            for (JsonElement line : lines) {
                JsonObject goods = store.find("goods", "goods_id", str(line.getAsJsonObject(), "id"));
                goods.addProperty("stock", goods.get("stock").getAsInt() - (int) Store.amount(str(line.getAsJsonObject(), "num")));
            }
            store.orders.add(order);
            SeatOrderApi.paid(store, order, "card");
            order.addProperty("ticket_code_type", "1");
            order.addProperty("serial_number_2", store.digits(4));
            order.addProperty("delivery_status_desc", "待取货");
        } else {
            store.orders.add(order);
        }
        data.addProperty("order_num", str(order, "order_num"));
        data.addProperty("order_status", str(order, "order_status"));
        data.addProperty("ticket_code", str(order, "ticket_code"));
        return data;
    }

    /** Refunds a paid goods order not yet picked up; the card gets the amount back. */
    public JsonElement refund(Call call) throws ApiError {
        Store.User user = call.user();
        JsonObject order = store.order(user, call.need("order_num"));
        if (!str(order, "kind").equals("goods") || !str(order, "order_status").equals("1")) {
            throw new ApiError(400, "该订单不能退款");
        }
        JsonObject card = CardApi.userCard(user, str(order, "card_id"));
        if (card != null) {
            CardApi.credit(store, card, Store.amount(str(order, "total_fee")), "卖品退款 " + str(order, "order_num"));
        }
        order.addProperty("order_status", "7");
        order.addProperty("order_status_desc", "退款成功");
        order.addProperty("refund_time", Store.now());
        order.addProperty("refund_count", String.valueOf(count(order.getAsJsonArray("goods_detail"))));
        return new JsonObject();
    }

    /** Cancels the user's unpaid goods orders (the app asks at start). */
    public JsonElement cancelUnpaid(Call call) {
        Store.User user = call.userOrNull();
        if (user != null) {
            for (JsonObject order : store.orders) {
                if (str(order, "owner").equals(user.mobile) && str(order, "kind").equals("goods") && str(order, "order_status").equals("0")) {
                    order.addProperty("order_status", "4");
                    order.addProperty("order_status_desc", "已取消");
                }
            }
        }
        return new JsonObject();
    }
}
