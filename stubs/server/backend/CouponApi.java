// Stand-in for the cinema chain's API server: coupons added by code, listed, checked, exchanged for points and used; coupon packages bought or redeemed.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import app.constant.AppConfig.UrlPath;

import static backend.Store.str;

/**
 * A coupon the user holds is a copy of a catalogue coupon with its own id and dates, status
 * "1" unused, "2" used; one past its end date is expired. A ticket order or goods order uses
 * its coupons when it is paid. Coupon packages are paid online (so their orders stay unpaid) or
 * redeemed with an exchange code.
 */
public class CouponApi {
    public final Store store;

    public CouponApi(BackendServer server) {
        this.store = server.store;
        server.route(UrlPath.cardPathA, this::addByCode);
        server.route(UrlPath.cardPathF, this::myCoupons);
        server.route(UrlPath.cardPathD, this::usableForOrder);
        server.route(UrlPath.cardPathG, this::usableForGoods);
        server.route(UrlPath.cardPathB, this::couponNotice);
        server.route(UrlPath.cardPathE, this::exchangeList);
        server.route(UrlPath.cardPathH, this::codeDetail);
        server.route(UrlPath.extraPathD, this::exchangeForPoints);
        server.route(UrlPath.featurePathH, this::packageDetail);
        server.route(UrlPath.featurePathD, this::buyPackage);
        server.route(UrlPath.featurePathP, this::payPackage);
        server.route(UrlPath.featurePathF, this::redeemPackage);
        server.route(UrlPath.featurePathE, this::packageOrder);
        server.route(UrlPath.featurePathB, this::cancelPackageOrder);
    }

    /** A new coupon for the user from the catalogue coupon of code. */
    public static JsonObject give(Store store, Store.User user, String code) {
        JsonObject template = store.find("coupons", "code", code);
        JsonObject coupon = new JsonObject();
        coupon.addProperty("id", store.newId());
        coupon.addProperty("coupon_num", store.digits(12));
        coupon.addProperty("coupon_name", str(template, "coupon_name"));
        coupon.addProperty("coupon_info", str(template, "coupon_name"));
        coupon.addProperty("coupon_detail", "满" + str(template, "min_money") + "元可用");
        coupon.addProperty("coupon_type", str(template, "coupon_type"));
        coupon.addProperty("condition_price", str(template, "min_money"));
        coupon.addProperty("coupon_show_price", str(template, "value"));
        coupon.addProperty("constant_price", str(template, "value"));
        coupon.addProperty("constant_price_type", str(template, "discount_type").equals("rate") ? "2" : "1");
        coupon.addProperty("replace_price", str(template, "value"));
        coupon.addProperty("category", template.get("for_goods").getAsBoolean() ? "2" : "1");
        if (template.get("for_goods").getAsBoolean()) {
            JsonArray goods = new JsonArray(); // a snack coupon takes any goods
            store.list("goods").forEach(item -> goods.add(str(item.getAsJsonObject(), "goods_id")));
            coupon.add("can_use_goods", goods);
        }
        coupon.addProperty("validate_date_start", Store.day(0));
        coupon.addProperty("validate_date_end", Store.day(template.get("valid_days").getAsInt()));
        coupon.addProperty("status", "ok");
        coupon.addProperty("status_desc", "未使用");
        coupon.addProperty("is_new", "1");
        coupon.addProperty("can_use", "1");
        coupon.addProperty("code", code);
        // Coupons are given by code: the exchange-code kind, whose number shows as a QR code.
        coupon.addProperty("channel", "2");
        JsonObject face = new JsonObject();
        face.addProperty("desc1", str(template, "coupon_name"));
        face.addProperty("desc2", "满" + str(template, "min_money") + "元可用");
        coupon.add("face_desc", face);
        user.coupons.add(coupon);
        return coupon;
    }

    public static boolean expired(JsonObject coupon) {
        return str(coupon, "validate_date_end").compareTo(Store.day(0)) < 0;
    }

    /** What the user's unused coupon of id takes off the amount (0 for no coupon). */
    public static double discount(Store store, Store.User user, String couponId, double amount, boolean goods) throws ApiError {
        if (couponId.isEmpty()) {
            return 0;
        }
        for (JsonObject coupon : user.coupons) {
            if (str(coupon, "id").equals(couponId)) {
                if (!str(coupon, "status").equals("ok") || expired(coupon)) {
                    throw new ApiError(400, "优惠券不可用");
                }
                if (str(coupon, "category").equals("2") != goods) {
                    throw new ApiError(400, "优惠券不适用于该商品");
                }
                if (amount < Store.amount(str(coupon, "condition_price"))) {
                    throw new ApiError(400, "未达到优惠券使用条件");
                }
                double value = Store.amount(str(coupon, "constant_price"));
                return Math.min(amount, str(coupon, "constant_price_type").equals("2") ? amount * (1 - value) : value);
            }
        }
        throw new ApiError(400, "优惠券不存在");
    }

    /** Marks the coupons of a paid order used. */
    public static void use(Store store, JsonObject order) {
        Store.User user = store.users.get(str(order, "owner"));
        for (JsonObject coupon : user.coupons) {
            if (str(coupon, "id").equals(str(order, "coupon_id")) || str(coupon, "id").equals(str(order, "goods_coupon_id"))) {
                coupon.addProperty("status", "used");
                coupon.addProperty("status_desc", "已使用");
                coupon.addProperty("is_use", "1");
            }
        }
    }

    /**
     * Adds the coupons of comma-separated codes; from_goods "1" takes goods coupons only, "0"
     * ticket coupons only, "2" (my coupons) either. Answers the codes that failed and why.
     */
    public JsonElement addByCode(Call call) throws ApiError {
        Store.User user = call.user();
        List<String> failed = new ArrayList<>();
        String reason = "";
        int added = 0;
        for (String code : call.need("coupon_code").split(",")) {
            JsonObject template = store.find("coupons", "code", code);
            String error = template == null ? "券码无效"
                    : template.get("valid_days").getAsInt() < 0 ? "该券已过期"
                    : !call.p("from_goods").equals("2") && call.p("from_goods").equals("1") != template.get("for_goods").getAsBoolean() ? "该券不适用" : null;
            if (error == null) {
                give(store, user, code);
                added++;
            } else {
                failed.add(code);
                reason = reason.isEmpty() ? code + " " + error : reason;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("success", added > 0 ? "1" : "0");
        data.addProperty("message", added > 0 ? "成功添加" + added + "张优惠券" + (failed.isEmpty() ? "" : "，" + reason) : reason);
        data.addProperty("failedList", String.join(",", failed));
        data.addProperty("channel", "2");
        return data;
    }

    public JsonObject page(List<JsonObject> coupons, String pageText) {
        int page = Math.max(1, (int) Store.amount(pageText));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(coupons.size(), page * 10); i++) {
            list.add(coupons.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("lists", list);
        data.addProperty("total_num", String.valueOf(coupons.size()));
        data.addProperty("total_page", String.valueOf((coupons.size() + 9) / 10));
        data.addProperty("have_new", coupons.stream().anyMatch(c -> str(c, "is_new").equals("1")) ? "1" : "0");
        return data;
    }

    /** The user's coupons: unused, used and expired. */
    public JsonElement myCoupons(Call call) throws ApiError {
        Store.User user = call.user();
        List<JsonObject> unused = new ArrayList<>();
        List<JsonObject> used = new ArrayList<>();
        List<JsonObject> expired = new ArrayList<>();
        for (JsonObject coupon : user.coupons) {
            (str(coupon, "status").equals("used") ? used : expired(coupon) ? expired : unused).add(coupon);
        }
        JsonObject data = new JsonObject();
        data.add("unused", page(unused, call.p("page")));
        data.add("used", page(used, call.p("page")));
        data.add("expired", page(expired, call.p("page")));
        return data;
    }

    public static List<JsonObject> usable(Store.User user, boolean goods) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject coupon : user.coupons) {
            if (str(coupon, "status").equals("ok") && !expired(coupon) && str(coupon, "category").equals("2") == goods) {
                list.add(coupon);
            }
        }
        return list;
    }

    /** The user's unused coupons for a ticket order (or, with goods only, for its goods). */
    public JsonElement usableForOrder(Call call) throws ApiError {
        boolean goodsOnly = call.p("is_only_goods_type").equals("1");
        List<JsonObject> coupons = usable(call.user(), goodsOnly);
        // A ticket order with goods (as last priced) takes snack coupons for its goods too.
        JsonObject order = goodsOnly ? null : SeatOrderApi.unpaidOrder(store, call.user());
        double goodsPrice = order == null || !order.has("goods_data") ? 0 : ShopApi.total(order.getAsJsonArray("goods_data"));
        if (goodsPrice > 0) {
            coupons.addAll(usable(call.user(), true));
        }
        JsonObject data = page(coupons, call.p("page"));
        // is_use: "1" when the order's price (price), or for a snack coupon its goods, reaches the coupon's condition.
        for (JsonElement coupon : data.getAsJsonArray("lists")) {
            double price = !goodsOnly && str(coupon.getAsJsonObject(), "category").equals("2") ? goodsPrice : Store.amount(call.p("price"));
            boolean reached = price >= Store.amount(str(coupon.getAsJsonObject(), "condition_price"));
            coupon.getAsJsonObject().addProperty("is_use", reached ? "1" : "0");
        }
        return data;
    }

    public JsonElement usableForGoods(Call call) throws ApiError {
        return page(usable(call.user(), true), "1");
    }

    public JsonElement couponNotice(Call call) throws ApiError {
        Store.User user = call.user();
        JsonArray fresh = new JsonArray();
        int expiring = 0;
        for (JsonObject coupon : user.coupons) {
            if (str(coupon, "is_new").equals("1")) {
                fresh.add(coupon.deepCopy());
                coupon.addProperty("is_new", "0");
            }
            if (str(coupon, "status").equals("ok") && !expired(coupon) && str(coupon, "validate_date_end").compareTo(Store.day(3)) <= 0) {
                expiring++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("have_new_coupon", fresh.size() > 0 ? "1" : "0");
        data.addProperty("will_be_expire_coupon", String.valueOf(expiring));
        data.addProperty("date", Store.day(3));
        data.add("new_coupon_data", fresh);
        return data;
    }

    /** Adds the face of a catalogue coupon, as the exchange and package coupon rows show it. */
    public static void face(JsonObject coupon, JsonObject template) {
        coupon.addProperty("coupon_info", str(template, "coupon_name"));
        coupon.addProperty("coupon_show_price", str(template, "value"));
        coupon.addProperty("coupon_type", str(template, "coupon_type"));
        coupon.addProperty("category", template.get("for_goods").getAsBoolean() ? "2" : "1");
        coupon.addProperty("constant_price_type", str(template, "discount_type").equals("rate") ? "2" : "1");
        coupon.addProperty("constant_price", str(template, "value"));
        coupon.addProperty("replace_price", str(template, "value"));
        coupon.addProperty("condition_price", str(template, "min_money"));
        coupon.addProperty("validate_date_start", Store.day(0));
        coupon.addProperty("validate_date_end", Store.day(template.get("valid_days").getAsInt()));
        coupon.addProperty("product_rule", "满" + str(template, "min_money") + "元可用");
        JsonObject face = new JsonObject();
        face.addProperty("desc1", str(template, "coupon_name"));
        face.addProperty("desc2", "满" + str(template, "min_money") + "元可用");
        coupon.add("face_desc", face);
    }

    /** The coupons that points buy. */
    public JsonElement exchangeList(Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement element : store.list("points_exchange")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject template = store.find("coupons", "code", str(item, "coupon_code"));
            JsonObject coupon = new JsonObject();
            coupon.addProperty("id", str(item, "id"));
            coupon.addProperty("coupon_name", str(item, "name"));
            coupon.addProperty("point", str(item, "point"));
            coupon.addProperty("coupon_exchange_status", "1");
            face(coupon, template);
            list.add(coupon);
        }
        return list;
    }

    /** Buys a coupon with the user's points (or a card's integral with its password). */
    public JsonElement exchangeForPoints(Call call) throws ApiError {
        Store.User user = call.user();
        JsonObject item = store.find("points_exchange", "id", call.need("id"));
        if (item == null) {
            throw new ApiError(400, "兑换项目不存在");
        }
        int point = Integer.parseInt(str(item, "point"));
        JsonObject card = call.p("card_num").isEmpty() ? null : CardApi.userCard(user, call.p("card_num"));
        if (card != null) {
            JsonObject state = CardApi.state(store, card);
            if (!CardApi.passwordRight(state, call.p("card_password"))) {
                throw new ApiError(CardApi.CODE_PASSWORD_ERROR, "会员卡密码错误");
            }
            if (Store.amount(str(state, "integral")) < point) {
                throw new ApiError(400, "积分不足");
            }
            state.addProperty("integral", String.valueOf((int) Store.amount(str(state, "integral")) - point));
            CardApi.pointRecord(state, str(item, "name"), -point);
        } else {
            if (user.points < point) {
                throw new ApiError(400, "积分不足");
            }
            user.points -= point;
        }
        give(store, user, str(item, "coupon_code"));
        JsonObject data = new JsonObject();
        data.addProperty("msg", "兑换成功");
        return data;
    }

    /**
     * What an exchange code opens: a coupon package (type 2), or a member card type (type 1) with
     * the cities and cinemas where it is valid, for the user to choose one.
     */
    public JsonElement codeDetail(Call call) throws ApiError {
        String code = call.need("code");
        JsonPrimitive key = new JsonPrimitive(code);
        JsonObject data = new JsonObject();
        for (JsonElement element : store.list("coupon_packages")) {
            if (element.getAsJsonObject().getAsJsonArray("exchange_codes").contains(key)) {
                data.addProperty("type", "2");
                data.addProperty("targetId", str(element.getAsJsonObject(), "id"));
                return data;
            }
        }
        for (JsonElement element : store.list("card_types")) {
            JsonObject type = element.getAsJsonObject();
            if (type.has("exchange_codes") && type.getAsJsonArray("exchange_codes").contains(key)) {
                data.addProperty("type", "1");
                data.addProperty("targetId", str(type, "type_id"));
                data.addProperty("isInCurrentCinema", "0");
                data.add("cinemas", CardApi.cinemasByCity(store, type, "cinemas"));
                return data;
            }
        }
        throw new ApiError(400, "券码无效");
    }

    public JsonObject coupons(JsonObject pack) {
        JsonObject detail = new JsonObject();
        detail.addProperty("id", str(pack, "id"));
        detail.addProperty("coupon_name", str(pack, "name"));
        detail.addProperty("coupon_package_desc", str(pack, "desc"));
        detail.addProperty("price", str(pack, "price"));
        detail.addProperty("total_price", str(pack, "price"));
        detail.addProperty("promo_price", str(pack, "price"));
        detail.addProperty("inventory", str(pack, "stock"));
        detail.addProperty("goods_id", str(pack, "id"));
        detail.addProperty("buy_num_limit", "5");
        detail.addProperty("addition_msg", "每人限购5份");
        detail.addProperty("is_card_can_buy", "0");
        detail.addProperty("protocol_title", "购买须知");
        detail.addProperty("coupon_protocol", "礼包售出后不退不换。");
        JsonArray coupons = new JsonArray();
        int tickets = 0;
        int goods = 0;
        // One row per kind of coupon, with how many of it the package holds (coupon_num).
        java.util.Map<String, Integer> counts = new java.util.LinkedHashMap<>();
        for (JsonElement code : pack.getAsJsonArray("coupons")) {
            counts.merge(code.getAsString(), 1, Integer::sum);
            if (store.find("coupons", "code", code.getAsString()).get("for_goods").getAsBoolean()) {
                goods++;
            } else {
                tickets++;
            }
        }
        counts.forEach((code, count) -> {
            JsonObject coupon = new JsonObject();
            coupon.addProperty("coupon_name", str(store.find("coupons", "code", code), "coupon_name"));
            coupon.addProperty("coupon_num", String.valueOf(count));
            face(coupon, store.find("coupons", "code", code));
            coupons.add(coupon);
        });
        detail.addProperty("ticket_coupon_count", String.valueOf(tickets));
        detail.addProperty("good_coupon_count", String.valueOf(goods));
        detail.addProperty("third_coupon_count", "0");
        detail.add("coupons", coupons);
        JsonArray pictures = new JsonArray();
        pictures.add(str(pack, "img_url"));
        detail.add("advs", pictures);
        return detail;
    }

    public JsonObject pack(String id) throws ApiError {
        JsonObject pack = store.find("coupon_packages", "id", id);
        if (pack == null) {
            throw new ApiError(400, "礼包不存在");
        }
        return pack;
    }

    public JsonElement packageDetail(Call call) throws ApiError {
        return coupons(pack(call.need("id")));
    }

    public JsonObject packageOrder(Store.User user, JsonObject pack, int num, String status) {
        JsonObject order = new JsonObject();
        order.addProperty("order_num", store.newOrderNum());
        order.addProperty("kind", "package");
        order.addProperty("owner", user.mobile);
        order.addProperty("package_id", str(pack, "id"));
        order.addProperty("coupon_name", str(pack, "name"));
        order.addProperty("num", String.valueOf(num));
        order.addProperty("total_amount", Store.money(Store.amount(str(pack, "price")) * num));
        order.addProperty("order_status", status);
        order.addProperty("create_time", Store.now());
        store.orders.add(order);
        return order;
    }

    /** A package order, to be paid online within the lock time; an unpaid one is reported. */
    public JsonElement buyPackage(Call call) throws ApiError {
        Store.User user = call.user();
        JsonObject pack = pack(call.need("id"));
        int num = Math.max(1, (int) Store.amount(call.p("num")));
        if (num > pack.get("stock").getAsInt()) {
            throw new ApiError(400, "库存不足");
        }
        JsonObject data = new JsonObject();
        for (JsonObject order : store.orders) {
            if (str(order, "owner").equals(user.mobile) && str(order, "kind").equals("package") && str(order, "order_status").equals("0")) {
                data.addProperty("exist_unfinished_order", "1");
                data.addProperty("order_num", str(order, "order_num"));
                data.addProperty("tip", "您有未支付的礼包订单");
                return data;
            }
        }
        JsonObject order = packageOrder(user, pack, num, "0");
        data.addProperty("order_num", str(order, "order_num"));
        data.addProperty("exist_unfinished_order", "0");
        data.addProperty("tip", "");
        data.addProperty("lock_ttl", "900");
        data.addProperty("total_amount", str(order, "total_amount"));
        return data;
    }

    /** Online payment through the billing stand-ins: the order stays unpaid. */
    public JsonElement payPackage(Call call) throws ApiError {
        JsonObject order = store.order(call.user(), call.need("order_num"));
        if (!str(order, "order_status").equals("0")) {
            throw new ApiError(400, "订单状态已改变");
        }
        JsonObject data = new JsonObject();
        data.addProperty("order_status", "0");
        data.add("alipay", new JsonArray());
        data.add("weixinApp", new JsonArray());
        data.add("unionPay", new JsonArray());
        return data;
    }

    /** Redeems a package's exchange code: its coupons go to the user, once. */
    public JsonElement redeemPackage(Call call) throws ApiError {
        Store.User user = call.user();
        String code = call.need("exchange_code");
        for (JsonElement element : store.list("coupon_packages")) {
            JsonObject pack = element.getAsJsonObject();
            JsonArray codes = pack.getAsJsonArray("exchange_codes");
            if (codes.contains(new com.google.gson.JsonPrimitive(code))) {
                codes.remove(new com.google.gson.JsonPrimitive(code));
                JsonObject order = packageOrder(user, pack, 1, "1");
                order.addProperty("total_amount", "0.00");
                for (JsonElement coupon : pack.getAsJsonArray("coupons")) {
                    give(store, user, coupon.getAsString());
                }
                JsonObject data = new JsonObject();
                data.addProperty("order_num", str(order, "order_num"));
                return data;
            }
        }
        throw new ApiError(400, "兑换码无效或已使用");
    }

    /**
     * A package order as CouponPackageOrderDetail: status "3" waits for payment (with the lock time
     * left), "1" is done, "4" cancelled.
     */
    public JsonElement packageOrder(Call call) throws ApiError {
        Store.User user = call.user();
        JsonObject order = store.order(user, call.need("order_num"));
        JsonObject pack = pack(str(order, "package_id"));
        JsonObject detail = coupons(pack);
        for (String key : new String[]{"order_num", "create_time"}) {
            detail.addProperty(key, str(order, key));
        }
        String status = str(order, "order_status");
        detail.addProperty("order_status", status.equals("0") ? "3" : status);
        detail.addProperty("order_status_desc", status.equals("0") ? "待支付" : status.equals("1") ? "已完成" : "已取消");
        detail.addProperty("total_goods_num", str(order, "num"));
        detail.addProperty("total_price", str(order, "total_amount"));
        detail.addProperty("coupon_desc", str(pack, "desc"));
        detail.addProperty("img_url", str(pack, "img_url"));
        detail.addProperty("mobile", user.mobile);
        detail.addProperty("tel", str(store.catalogue.getAsJsonObject("config"), "service_phone"));
        detail.addProperty("order_remind", status.equals("1") ? "券已放入您的账户，请在我的优惠券中查看" : "");
        detail.addProperty("order_refund_remind", "礼包售出后不退不换");
        long left = 900 - java.time.Duration.between(java.time.LocalDateTime.parse(str(order, "create_time").replace(' ', 'T')), java.time.LocalDateTime.now()).getSeconds();
        detail.addProperty("lock_ttl", String.valueOf(Math.max(0, left)));
        return detail;
    }

    public JsonElement cancelPackageOrder(Call call) throws ApiError {
        JsonObject order = store.order(call.user(), call.need("order_num"));
        if (!str(order, "order_status").equals("0")) {
            throw new ApiError(400, "订单状态已改变");
        }
        order.addProperty("order_status", "4");
        return new JsonObject();
    }
}
