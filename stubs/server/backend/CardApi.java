// Stand-in for the cinema chain's API server: member cards bound, their balances, payment by card password, transactions, card password changes and recharge.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.commons.codec.digest.DigestUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import app.constant.AppConfig.UrlPath;

import static backend.Store.str;

/**
 * Cards are issued in the catalogue (issued_cards) with a password; a user binds one with its
 * number and password. A card password may come plain, as its MD5, or AES-encrypted (hex) with the
 * key and IV the app's PayByCardFragment uses, as the app sends it. A
 * wrong card password answers 602; a short balance answers 400. Recharge goes through the
 * billing stand-ins and so stays unpaid.
 */
public class CardApi {
    public static final int CODE_PASSWORD_ERROR = 602;

    public final Store store;

    public CardApi(BackendServer server) {
        this.store = server.store;
        for (JsonElement element : store.list("issued_cards")) {
            JsonObject card = element.getAsJsonObject().deepCopy();
            card.add("transactions", new JsonArray());
            store.cards.put(str(card, "card_num"), card);
        }
        server.route(UrlPath.extraPathM, this::myCards);
        server.route(UrlPath.extraPathS, this::bind);
        server.route(UrlPath.extraPathQ, this::unbind);
        server.route(UrlPath.extraPathL, this::transactions);
        server.route(UrlPath.extraPathK, this::transactionPage);
        server.route(UrlPath.extraPathP, this::sendPasswordCode);
        server.route(UrlPath.extraPathR, this::changePassword);
        server.route(UrlPath.extraPathN, this::payOrder);
        server.route(UrlPath.extraPathA, this::rechargeInfo);
        server.route(UrlPath.extraPathB, this::recharge);
        server.route(UrlPath.extraPathF, this::paidCheck);
        server.route(UrlPath.extraPathH, this::onlineCard);
        server.route(UrlPath.extraPathG, this::onlineCardOrder);
        server.route(UrlPath.extraPathO, this::onlineCardOrder);
        server.route(UrlPath.extraPathI, this::paidCheck);
        server.route(UrlPath.extraPathJ, this::openByCode);
    }

    /** The user's bound card of id (or card number), or null. */
    public static JsonObject userCard(Store.User user, String id) {
        for (JsonObject card : user.cards) {
            if (str(card, "id").equals(id) || str(card, "card_num").equals(id)) {
                return card;
            }
        }
        return null;
    }

    public static JsonObject state(Store store, JsonObject card) {
        return store.cards.get(str(card, "card_num"));
    }

    public static boolean validAt(Store store, JsonObject card, String cinemaId) {
        JsonObject type = store.find("card_types", "out_card_level_id", str(card, "out_card_level_id"));
        return type != null && type.getAsJsonArray("cinemas").contains(new com.google.gson.JsonPrimitive(cinemaId));
    }

    public static void credit(Store store, JsonObject card, double amount, String what) {
        JsonObject state = state(store, card);
        state.addProperty("balance", Store.money(Store.amount(str(state, "balance")) + amount));
        JsonObject item = new JsonObject();
        item.addProperty("type", what);
        item.addProperty("sum", (amount >= 0 ? "+" : "") + Store.money(amount));
        item.addProperty("time", Store.now());
        item.addProperty("status", "已成功");
        item.addProperty("operatorType", amount >= 0 ? "1" : "2");
        state.getAsJsonArray("transactions").add(item);
    }

    /** The key and IV the app encrypts a card password with before paying (PayByCardFragment). */
    public static final String AES_KEY = "YOUR_AES_KEY_16B";
    public static final String AES_IV = "YOUR_AES_IV_16BY";

    public static boolean passwordRight(JsonObject state, String password) {
        String expected = str(state, "password");
        return !password.isEmpty() && (password.equals(expected) || password.equalsIgnoreCase(DigestUtils.md5Hex(expected))
                // PayByCardFragment sends the AES blocks as hex; the other screens send the plain password.
                || password.equalsIgnoreCase(app.util2.AesUtil.encryptToHex(expected, AES_KEY, AES_IV)));
    }

    /** A bound card as MemberCard, with its balance now. */
    public JsonObject view(JsonObject card) {
        JsonObject state = state(store, card);
        JsonObject type = store.find("card_types", "out_card_level_id", str(card, "out_card_level_id"));
        JsonObject cinema = store.find("cinemas", "id", str(state, "cinema_id"));
        JsonObject view = card.deepCopy();
        view.addProperty("balance", str(state, "balance"));
        view.addProperty("integral", str(state, "integral"));
        view.addProperty("card_status", "1");
        view.addProperty("card_status_desc", "正常");
        view.addProperty("type_id", type.get("type_id").getAsInt());
        for (String key : new String[]{"type_desc", "type", "card_color", "price", "month", "lowest_recharge"}) {
            view.addProperty(key, str(type, key));
        }
        view.add("recharge_card_rule", type.get("recharge_card_rule"));
        view.addProperty("level", str(type, "type_desc"));
        view.addProperty("cinema_name", str(cinema, "name"));
        view.addProperty("cinema_tel", str(cinema, "tel"));
        // Every bound card is shown as normal and valid until a year from today, whatever its real
        // status or expiry would be.
        view.addProperty("valid_time", Store.day(365) + " 23:59:59");
        view.addProperty("allow_buy_ticket_online", "1");
        // A stored-value card: paid from its balance (not with online payment) and recharged.
        view.addProperty("can_buy_with_online_pay", "0");
        view.addProperty("card_recharge", "1");
        view.addProperty("show_can_use", "1");
        view.addProperty("card_platform_cinema_num", str(state, "cinema_id"));
        view.addProperty("caller_platform_cinema_num", str(state, "cinema_id"));
        view.add("ads", new JsonArray());
        view.add("privilege", new JsonArray());
        return view;
    }

    public JsonElement myCards(Call call) throws ApiError {
        Store.User user = call.user();
        JsonArray cards = new JsonArray();
        JsonObject show = call.p("show_id").isEmpty() ? null : store.show(call.p("show_id"));
        for (JsonObject card : user.cards) {
            JsonObject view = view(card);
            if (show != null) {
                view.addProperty("show_can_use", validAt(store, card, str(show, "cinema_id")) ? "1" : "0");
            }
            cards.add(view);
        }
        JsonObject data = new JsonObject();
        data.add("card_data", cards);
        // "1": the cards keep points (MemberCard.use_card_point: 0 no points card, 1 points card).
        data.addProperty("use_card_point", "1");
        return data;
    }

    public JsonElement bind(Call call) throws ApiError {
        Store.User user = call.user();
        String cardNum = call.need("card_num");
        JsonObject state = store.cards.get(cardNum);
        if (state == null) {
            throw new ApiError(400, "会员卡不存在");
        }
        if (!passwordRight(state, call.p("card_pass"))) {
            throw new ApiError(CODE_PASSWORD_ERROR, "会员卡密码错误");
        }
        for (Store.User other : store.users.values()) {
            if (userCard(other, cardNum) != null) {
                throw new ApiError(400, other == user ? "该卡已绑定" : "该卡已被其他账号绑定");
            }
        }
        return view(bindCard(store, user, state));
    }

    /** Binds a card (its state in the store) to the user: the user's first card is the default. */
    public static JsonObject bindCard(Store store, Store.User user, JsonObject state) {
        JsonObject card = new JsonObject();
        card.addProperty("id", store.newId());
        card.addProperty("card_num", str(state, "card_num"));
        card.addProperty("mobile", user.mobile);
        card.addProperty("cinema_id", str(state, "cinema_id"));
        JsonObject type = null;
        for (JsonElement element : store.list("card_types")) {
            if (element.getAsJsonObject().get("type_id").getAsInt() == state.get("type_id").getAsInt()) {
                type = element.getAsJsonObject();
            }
        }
        card.addProperty("out_card_level_id", str(type, "out_card_level_id"));
        card.addProperty("default_card", user.cards.isEmpty() ? "1" : "0");
        user.cards.add(card);
        return card;
    }

    public JsonElement unbind(Call call) throws ApiError {
        Store.User user = call.user();
        JsonObject card = userCard(user, call.need("card_num"));
        if (card == null) {
            throw new ApiError(400, "会员卡不存在");
        }
        user.cards.remove(card);
        return new JsonObject();
    }

    public JsonObject myCard(Call call) throws ApiError {
        JsonObject card = userCard(call.user(), call.need("card_num"));
        if (card == null) {
            throw new ApiError(400, "会员卡不存在");
        }
        return card;
    }

    /** The card's transactions, grouped by year, newest first. */
    public JsonElement transactions(Call call) throws ApiError {
        JsonObject card = myCard(call);
        Map<String, JsonArray> years = new LinkedHashMap<>();
        JsonArray all = state(store, card).getAsJsonArray("transactions");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject item = all.get(i).getAsJsonObject();
            years.computeIfAbsent(str(item, "time").substring(0, 4), k -> new JsonArray()).add(item);
        }
        JsonArray list = new JsonArray();
        years.forEach((year, items) -> {
            JsonObject group = new JsonObject();
            group.addProperty("year", year);
            group.add("tran", items);
            list.add(group);
        });
        JsonObject data = view(card);
        data.add("transaction", list);
        return data;
    }

    /** Books a change of the card's points in its points records (ScoreRecord). */
    public static void pointRecord(JsonObject state, String name, int points) {
        if (!state.has("points")) {
            state.add("points", new JsonArray());
        }
        JsonObject record = new JsonObject();
        record.addProperty("name", name);
        record.addProperty("value", String.valueOf(points));
        record.addProperty("time", Store.now());
        state.getAsJsonArray("points").add(record);
    }

    /** The card's points records, newest first, a page of ten at a time. */
    public JsonElement transactionPage(Call call) throws ApiError {
        JsonObject state = state(store, myCard(call));
        JsonArray all = state.has("points") ? state.getAsJsonArray("points") : new JsonArray();
        int page = Math.max(1, (int) Store.amount(call.p("page")));
        JsonArray list = new JsonArray();
        for (int i = all.size() - 1 - (page - 1) * 10; i >= 0 && i > all.size() - 1 - page * 10; i--) {
            list.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total_page", String.valueOf((all.size() + 9) / 10));
        return data;
    }

    /** An SMS code to the user's number for a card password change. */
    public JsonElement sendPasswordCode(Call call) throws ApiError {
        Store.User user = call.user();
        myCard(call);
        String code = store.digits(6);
        store.smsCodes.put(user.mobile, code);
        // The code is only logged to standard output and never texted to the number, unlike a real
        // server; it can be read back through BackendServer.lastSmsCode.
        BackendServer.log("SMS code for " + user.mobile + ": " + code + " (card password, not sent)");
        JsonObject data = new JsonObject();
        data.addProperty("message", "");
        return data;
    }

    public JsonElement changePassword(Call call) throws ApiError {
        Store.User user = call.user();
        JsonObject card = myCard(call);
        String password = call.need("card_pass");
        String expected = store.smsCodes.get(user.mobile);
        if (expected == null || !expected.equals(call.need("code"))) {
            throw new ApiError(400, "验证码错误");
        }
        store.smsCodes.remove(user.mobile);
        state(store, card).addProperty("password", password);
        return new JsonObject();
    }

    /** Checks the card password before paying, and tells what the card can pay. */
    /** Pays an unpaid order from a bound card: password, then balance. */
    public JsonElement payOrder(Call call) throws ApiError {
        Store.User user = call.user();
        JsonObject order = store.order(user, call.need("order_num"));
        JsonObject card = userCard(user, call.need("card_id"));
        if (card == null) {
            throw new ApiError(400, "会员卡不存在");
        }
        if (!str(order, "order_status").equals("0")) {
            throw new ApiError(400, "订单状态已改变");
        }
        JsonObject state = state(store, card);
        if (!passwordRight(state, call.p("card_password"))) {
            throw new ApiError(CODE_PASSWORD_ERROR, "会员卡密码错误");
        }
        double total = Store.amount(str(order, "total_fee"));
        if (Store.amount(str(state, "balance")) < total) {
            throw new ApiError(400, "会员卡余额不足");
        }
        credit(store, card, -total, "消费 " + str(order, "order_num"));
        order.addProperty("card_id", str(card, "id"));
        order.addProperty("card_num", str(card, "card_num"));
        SeatOrderApi.paid(store, order, "card");
        user.points += (int) total;
        JsonObject data = new JsonObject();
        data.addProperty("order_status", "1");
        data.addProperty("order_num", str(order, "order_num"));
        data.addProperty("card_balance", str(state, "balance"));
        return data;
    }

    /** The user's card at the cinema, for recharging, with the recharge offer. */
    public JsonElement rechargeInfo(Call call) throws ApiError {
        Store.User user = call.user();
        String cinemaId = call.need("cinema_id");
        JsonObject card = null;
        for (JsonObject item : user.cards) {
            if (validAt(store, item, cinemaId)) {
                card = item;
            }
        }
        if (card == null) {
            throw new ApiError(400, "您在该影院没有会员卡");
        }
        JsonObject view = view(card);
        JsonObject activity = new JsonObject();
        activity.addProperty("activity_id", "");
        activity.addProperty("deposit_amount", "0");
        view.add("deposit_activity", activity);
        JsonObject data = new JsonObject();
        data.add("card_data", view);
        data.add("ads", new JsonArray());
        return data;
    }

    /** A recharge order; it is paid online through the billing stand-ins, so it stays unpaid. */
    public JsonElement recharge(Call call) throws ApiError {
        Store.User user = call.user();
        JsonObject card = myCard(call);
        double value = Store.amount(call.need("recharge_value"));
        JsonObject type = store.find("card_types", "out_card_level_id", str(card, "out_card_level_id"));
        if (value < Store.amount(str(type, "lowest_recharge"))) {
            throw new ApiError(400, "充值金额不能低于" + str(type, "lowest_recharge") + "元");
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_num", store.newOrderNum());
        order.addProperty("kind", "recharge");
        order.addProperty("owner", user.mobile);
        order.addProperty("card_num", str(card, "card_num"));
        order.addProperty("total_fee", Store.money(value));
        order.addProperty("pay_code", call.p("pay_code"));
        order.addProperty("order_status", "0");
        order.addProperty("create_time", Store.now());
        store.orders.add(order);
        JsonObject data = new JsonObject();
        data.addProperty("order_no", str(order, "order_num"));
        data.addProperty("order_status", "0");
        // The Alipay order the app hands to the Alipay SDK (its stand-in never pays it).
        JsonObject alipay = new JsonObject();
        // The Alipay order has fixed partner and seller values and takes an MD5 of order number
        // plus fee as its sign, not a signature made with a merchant key, so a recharge made here
        // is never paid.
        alipay.addProperty("partner", "stand-in");
        alipay.addProperty("seller", "stand-in");
        alipay.addProperty("out_trade_no", str(order, "order_num"));
        alipay.addProperty("subject", "会员卡充值");
        alipay.addProperty("body", str(card, "card_num"));
        alipay.addProperty("total_fee", str(order, "total_fee"));
        alipay.addProperty("notify_url", store.host + "/alipay/notify");
        alipay.addProperty("sign", DigestUtils.md5Hex(str(order, "order_num") + str(order, "total_fee")));
        data.add("alipay", alipay);
        data.add("weixinApp", new JsonArray());
        data.add("unionPay", new JsonArray());
        return data;
    }

    public JsonObject cardType(String id) throws ApiError {
        for (JsonElement element : store.list("card_types")) {
            JsonObject type = element.getAsJsonObject();
            if (str(type, "out_card_level_id").equals(id) || str(type, "type_id").equals(id)) {
                return type;
            }
        }
        throw new ApiError(400, "会员卡类型不存在");
    }

    /** A card type sold online (ElectronicCard), with the cinemas by city where it is valid (cinema_all). */
    public JsonElement onlineCard(Call call) throws ApiError {
        JsonObject type = cardType(call.need("card_id"));
        JsonObject card = new JsonObject();
        card.addProperty("id", str(type, "type_id"));
        card.addProperty("out_level_id", str(type, "out_card_level_id"));
        card.addProperty("out_level_name", str(type, "type_desc"));
        card.addProperty("card_type_desc", str(type, "type_desc"));
        card.addProperty("price", str(type, "price"));
        card.addProperty("renew_price", str(type, "price"));
        card.addProperty("color", str(type, "card_color"));
        card.addProperty("month", str(type, "month"));
        card.addProperty("status", "1");
        card.addProperty("bind_cinema_id", call.p("bind_cinema_id"));
        card.addProperty("exchange_code", call.p("exchange_code"));
        card.addProperty("card_bg_url", store.host + "/img/card/" + str(type, "type_id") + ".png");
        card.addProperty("url", store.host + "/page/card/agreement");
        card.addProperty("notice", "兑换码将开通一张" + str(type, "type_desc"));
        JsonArray desc = new JsonArray();
        desc.add("会员价购票，享" + str(type, "discount") + "折卖品");
        card.add("desc", desc);
        card.add("privilege", new JsonArray());
        card.add("cinema_all", cinemasByCity(store, type, "cinema"));
        return card;
    }

    /** The cities where the card type is valid, each with its cinemas under the given key. */
    public static JsonArray cinemasByCity(Store store, JsonObject type, String key) {
        JsonArray cities = new JsonArray();
        for (JsonElement element : store.list("cities")) {
            JsonObject city = element.getAsJsonObject();
            JsonArray cinemas = new JsonArray();
            for (JsonElement cinema : store.list("cinemas")) {
                if (str(cinema.getAsJsonObject(), "city_id").equals(str(city, "id"))
                        && type.getAsJsonArray("cinemas").contains(cinema.getAsJsonObject().get("id"))) {
                    cinemas.add(store.cinemaData(cinema.getAsJsonObject()));
                }
            }
            if (cinemas.size() > 0) {
                JsonObject group = new JsonObject();
                group.addProperty("id", str(city, "id"));
                group.addProperty("name", str(city, "name"));
                group.add(key, cinemas);
                cities.add(group);
            }
        }
        return cities;
    }

    /**
     * An order for a new card of the type (id or out_level_id) at the cinema; it is paid online
     * through the billing stand-ins, so it stays unpaid.
     */
    public JsonElement onlineCardOrder(Call call) throws ApiError {
        Store.User user = call.user();
        JsonObject type = cardType(call.p("out_level_id").isEmpty() ? call.need("id") : call.p("out_level_id"));
        JsonObject order = new JsonObject();
        order.addProperty("order_num", store.newOrderNum());
        order.addProperty("kind", "card");
        order.addProperty("owner", user.mobile);
        order.addProperty("out_level_id", str(type, "out_card_level_id"));
        order.addProperty("cinema_id", call.p("cinema_id"));
        order.addProperty("total_fee", str(type, "price"));
        order.addProperty("order_status", "0");
        order.addProperty("create_time", Store.now());
        store.orders.add(order);
        JsonObject data = new JsonObject();
        data.addProperty("order_num", str(order, "order_num"));
        data.addProperty("orderNum", str(order, "order_num"));
        data.addProperty("order_time", str(order, "create_time"));
        return data;
    }

    /** Whether a card or recharge order is paid; these are paid online, so they never are. */
    public JsonElement paidCheck(Call call) throws ApiError {
        JsonObject order = store.order(call.user(), call.p("order_num").isEmpty() ? call.need("order_id") : call.p("order_num"));
        if (!str(order, "order_status").equals("1")) {
            throw new ApiError(400, "订单未支付");
        }
        return new JsonObject();
    }

    /** Opens a new card of the code's type with the given password, bound to the user. */
    public JsonElement openByCode(Call call) throws ApiError {
        Store.User user = call.user();
        String code = call.need("exchange_code");
        String password = call.need("password");
        for (JsonElement element : store.list("card_types")) {
            JsonObject type = element.getAsJsonObject();
            JsonArray codes = type.getAsJsonArray("exchange_codes");
            if (codes != null && codes.contains(new com.google.gson.JsonPrimitive(code))) {
                codes.remove(new com.google.gson.JsonPrimitive(code));
                JsonObject state = new JsonObject();
                String cardNum = "89" + store.digits(6);
                state.addProperty("card_num", cardNum);
                state.addProperty("password", password);
                state.addProperty("type_id", type.get("type_id").getAsInt());
                state.addProperty("cinema_id", call.p("bind_cinema_id").isEmpty() ? type.getAsJsonArray("cinemas").get(0).getAsString() : call.p("bind_cinema_id"));
                state.addProperty("balance", "0.00");
                state.addProperty("integral", "0");
                state.add("transactions", new JsonArray());
                store.cards.put(cardNum, state);
                JsonObject data = view(bindCard(store, user, state));
                // The app reads status 2 as the card opened.
                data.addProperty("status", "2");
                return data;
            }
        }
        throw new ApiError(400, "兑换码无效或已使用");
    }
}
