// Stand-in for the cinema chain's API server: seat maps, seat locks, ticket orders and their prices, lists, progress, refunds, deletion and online payment (left unpaid).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.constant.AppConfig.UrlPath;

import static backend.Store.str;

/**
 * Locking seats makes an unpaid ticket order (order_status "0") that holds them for the
 * config's seat_lock_minutes; a lock that runs out frees its seats and cancels its order
 * ("4"). Paying it (by member card) sells the seats ("1"); a refund frees them again ("7").
 */
public class SeatOrderApi {
    public static final String SOLD = "sold";

    public final Store store;

    public SeatOrderApi(BackendServer server) {
        this.store = server.store;
        server.route(UrlPath.mainPathV, this::seatMap);
        server.route(UrlPath.mainPathI, this::myLocks);
        server.route(UrlPath.mainPathJ, this::lockSeats);
        server.route(UrlPath.mainPathT, this::releaseLock);
        server.route(UrlPath.mainPathL, this::price);
        server.route(UrlPath.mainPathO, this::companionOrder);
        server.route(UrlPath.mainPathU, this::orderStatus);
        server.route(UrlPath.devicePathD, this::orderList);
        server.route(UrlPath.devicePathA, this::deleteOrder);
        server.route(UrlPath.devicePathB, this::ignoreLastOrder);
        server.route(UrlPath.devicePathC, this::lastOrder);
        server.route(UrlPath.devicePathE, this::progress);
        server.route(UrlPath.devicePathF, this::orderResult);
        server.route(UrlPath.devicePathH, this::refund);
        server.route(UrlPath.devicePathG, this::payTypes);
        server.route(UrlPath.extraPathC, this::payOnline);
        server.route(UrlPath.extraPathE, this::payInfo);
    }

    public static int unpaidCount(Store store, Store.User user) {
        expireLocks(store);
        int count = 0;
        for (JsonObject order : store.orders) {
            if (str(order, "owner").equals(user.mobile) && str(order, "order_status").equals("0")) {
                count++;
            }
        }
        return count;
    }

    /** Frees the seats of every lock that has run out, and cancels its order. */
    public static void expireLocks(Store store) {
        long now = System.currentTimeMillis();
        for (Map<String, Store.SeatLock> show : store.seats.values()) {
            show.values().removeIf(lock -> {
                if (lock.orderNum.equals(SOLD) || lock.expiresAt > now) {
                    return false;
                }
                JsonObject order = store.order(lock.orderNum);
                if (order != null && str(order, "order_status").equals("0")) {
                    order.addProperty("order_status", "4");
                    order.addProperty("order_status_desc", "已取消");
                }
                return true;
            });
        }
    }

    public JsonObject show(Call call) throws ApiError {
        JsonObject show = store.show(call.need("show_id"));
        if (show == null) {
            throw new ApiError(400, "场次不存在");
        }
        return show;
    }

    /** The seats of the show's hall: [id, type, status, row, column, name, partner, priority, area]. */
    public List<JsonArray> seatRows(JsonObject show) {
        expireLocks(store);
        Map<String, Store.SeatLock> taken = store.seats.getOrDefault(str(show, "show_id"), new HashMap<>());
        JsonArray rows = store.hall(str(show, "cinema_id"), str(show, "hall_id")).getAsJsonArray("rows");
        List<JsonArray> seats = new ArrayList<>();
        int width = 0;
        for (JsonElement row : rows) {
            width = Math.max(width, row.getAsString().length());
        }
        for (int r = 0; r < rows.size(); r++) {
            String row = rows.get(r).getAsString();
            int number = 0;
            for (int c = 0; c < row.length(); c++) {
                char kind = row.charAt(c);
                if (kind == '_') {
                    continue;
                }
                number++;
                String id = (r + 1) + "_" + (c + 1);
                String partner = "";
                if (kind == 'L') {
                    int first = c - (int) row.substring(0, c).chars().filter(ch -> ch == 'L').count() % 2;
                    int other = first == c ? c + 1 : first;
                    partner = (r + 1) + "_" + (other + 1);
                }
                JsonArray seat = new JsonArray();
                seat.add(id);
                seat.add(kind == 'L' ? "3" : "1");
                seat.add(taken.containsKey(id) ? "1" : "0");
                seat.add(String.valueOf(r + 1));
                seat.add(String.valueOf(c + 1));
                seat.add((r + 1) + "排" + number + "座");
                seat.add(partner);
                // Middle seats of the middle rows first.
                seat.add(String.valueOf(Math.abs(2 * r + 1 - rows.size()) * 10 + Math.abs(2 * c + 1 - width)));
                seat.add("1");
                seats.add(seat);
            }
        }
        return seats;
    }

    public JsonElement seatMap(Call call) throws ApiError {
        JsonObject show = show(call);
        JsonObject cinema = store.find("cinemas", "id", str(show, "cinema_id"));
        JsonArray rows = store.hall(str(show, "cinema_id"), str(show, "hall_id")).getAsJsonArray("rows");
        JsonObject play = new JsonObject();
        for (String key : new String[]{"movie_name", "movie_img_url", "language", "media", "start_time", "end_time", "hall_name", "cinema_id", "price", "is_member_only", "area_flag", "is_lianchang"}) {
            play.addProperty(key, str(show, key));
        }
        play.addProperty("play_date", str(show, "start_date"));
        play.addProperty("cinema_name", str(cinema, "name"));
        play.addProperty("handle_fee", str(show, "service_fee"));
        play.addProperty("origi_price", str(show, "market_price"));
        play.addProperty("max_x", String.valueOf(rows.size()));
        int width = 0;
        for (JsonElement row : rows) {
            width = Math.max(width, row.getAsString().length());
        }
        play.addProperty("max_y", String.valueOf(width));
        List<JsonArray> seats = seatRows(show);
        play.addProperty("total_seat", String.valueOf(seats.size()));
        play.addProperty("allow_buy_seat_num", "4");
        play.addProperty("play_type", "1");
        play.addProperty("hall_reminder", "");
        play.addProperty("hall_reminder_type", "0");
        JsonArray areas = new JsonArray();
        JsonObject area = new JsonObject();
        area.addProperty("area_id", "1");
        area.addProperty("area_name", "普通区");
        area.addProperty("price", str(show, "price"));
        area.addProperty("service_fee", str(show, "service_fee"));
        areas.add(area);
        play.add("area_price", areas);
        JsonArray seatData = new JsonArray();
        seats.forEach(seatData::add);
        play.add("seat_data", seatData);
        play.add("lianchang_movie", new JsonArray());
        JsonObject data = new JsonObject();
        data.add("play_data", play);
        data.addProperty("session_id", call.p("session_id"));
        data.addProperty("is_show_service_fee", "1");
        data.addProperty("tip", "");
        return data;
    }

    public static JsonObject unpaidOrder(Store store, Store.User user) {
        expireLocks(store);
        for (JsonObject order : store.orders) {
            if (str(order, "owner").equals(user.mobile) && str(order, "kind").equals("ticket") && str(order, "order_status").equals("0")) {
                return order;
            }
        }
        return null;
    }

    public JsonObject lockInfo(JsonObject order) {
        JsonObject info = new JsonObject();
        info.addProperty("seat_id", str(order, "seat_ids"));
        info.addProperty("lock_flag", str(order, "order_num"));
        long ttl = (order.get("lock_expires").getAsLong() - System.currentTimeMillis()) / 1000;
        info.addProperty("lock_ttl", String.valueOf(Math.max(0, ttl)));
        info.addProperty("exist_unfinished_order", str(order, "order_num"));
        info.addProperty("order_num", str(order, "order_num"));
        return info;
    }

    /** The seats the user holds for this show, or {"msg"} when none. */
    public JsonElement myLocks(Call call) throws ApiError {
        Store.User user = call.user();
        JsonObject order = unpaidOrder(store, user);
        if (order == null || !str(order, "show_id").equals(call.need("show_id"))) {
            JsonObject data = new JsonObject();
            data.addProperty("msg", "没有锁定的座位");
            return data;
        }
        return lockInfo(order);
    }

    /**
     * Locks the seats into a new unpaid order. An unpaid order already there answers 504 unless
     * force_lock is "1", which cancels it first; a taken seat answers 500.
     */
    public JsonElement lockSeats(Call call) throws ApiError {
        Store.User user = call.user();
        JsonObject show = show(call);
        String[] seatIds = call.need("seat_ids").split(",");
        if (seatIds.length > 4) {
            throw new ApiError(400, "每单最多可选4个座位");
        }
        JsonObject previous = unpaidOrder(store, user);
        if (previous != null && !call.p("force_lock").equals("1")) {
            throw new ApiError(504, "您有未支付订单");
        }
        Map<String, String> names = new HashMap<>();
        for (JsonArray seat : seatRows(show)) {
            names.put(seat.get(0).getAsString(), seat.get(5).getAsString());
        }
        if (previous != null) {
            cancel(previous);
        }
        Map<String, Store.SeatLock> taken = store.seats.computeIfAbsent(str(show, "show_id"), k -> new HashMap<>());
        StringBuilder seatInfo = new StringBuilder();
        for (String seatId : seatIds) {
            if (!names.containsKey(seatId)) {
                throw new ApiError(400, "座位不存在");
            }
            if (taken.containsKey(seatId)) {
                throw new ApiError(500, "座位" + names.get(seatId) + "已被占用，请重新选择");
            }
            seatInfo.append(seatInfo.length() > 0 ? "," : "").append(names.get(seatId));
        }
        long minutes = store.catalogue.getAsJsonObject("config").get("seat_lock_minutes").getAsLong();
        long expires = System.currentTimeMillis() + minutes * 60000;
        JsonObject order = new JsonObject();
        String orderNum = store.newOrderNum();
        order.addProperty("order_num", orderNum);
        order.addProperty("id", orderNum);
        order.addProperty("kind", "ticket");
        order.addProperty("owner", user.mobile);
        order.addProperty("seat_ids", String.join(",", seatIds));
        order.addProperty("seat_info", seatInfo.toString());
        order.addProperty("lock_expires", expires);
        order.addProperty("create_time", Store.now());
        order.addProperty("order_create_time", String.valueOf(System.currentTimeMillis() / 1000));
        order.addProperty("order_status", "0");
        order.addProperty("order_status_desc", "待支付");
        JsonObject cinema = store.find("cinemas", "id", str(show, "cinema_id"));
        for (String key : new String[]{"show_id", "movie_id", "movie_name", "movie_img_url", "cinema_id", "hall_name", "start_date", "start_time", "language", "media", "is_member_only"}) {
            order.addProperty(key, str(show, key));
        }
        order.addProperty("cinema_name", str(cinema, "name"));
        order.addProperty("navigate_pic", store.host + "/img/hall/" + str(show, "cinema_id") + "-" + str(show, "hall_id") + ".png"); // the way to the hall
        order.addProperty("tel", str(cinema, "tel"));
        order.addProperty("ticket_amount", String.valueOf(seatIds.length));
        order.addProperty("is_app_cardPay_verify", "1");
        for (String seatId : seatIds) {
            taken.put(seatId, new Store.SeatLock(orderNum, expires));
        }
        store.orders.add(order);
        price(order, user, "", "", "", "");
        return lockInfo(order);
    }

    public void cancel(JsonObject order) {
        freeSeats(order);
        order.addProperty("order_status", "4");
        order.addProperty("order_status_desc", "已取消");
    }

    public void freeSeats(JsonObject order) {
        Map<String, Store.SeatLock> taken = store.seats.get(str(order, "show_id"));
        if (taken != null) {
            for (String seatId : str(order, "seat_ids").split(",")) {
                taken.remove(seatId);
            }
        }
    }

    public JsonElement releaseLock(Call call) throws ApiError {
        Store.User user = call.user();
        JsonObject order = store.order(user, call.need("lock_flag"));
        if (!str(order, "order_status").equals("0")) {
            throw new ApiError(400, "订单状态已改变");
        }
        cancel(order);
        return new JsonObject();
    }

    /**
     * Prices the order from the show (member price with a card of the cinema), its seats, the
     * goods (goods_info: [{"id","num"}]) and the coupons, and keeps the result on the order.
     */
    public JsonObject price(JsonObject order, Store.User user, String cardId, String goodsInfo, String couponId, String goodsCouponId) throws ApiError {
        JsonObject show = store.show(str(order, "show_id"));
        JsonObject card = cardId.isEmpty() ? null : CardApi.userCard(user, cardId);
        boolean member = card != null && CardApi.validAt(store, card, str(order, "cinema_id"));
        double seatPrice = Store.amount(str(show, member ? "member_price" : "price"));
        double fee = Store.amount(str(show, "service_fee"));
        String[] seatIds = str(order, "seat_ids").split(",");
        String[] seatNames = str(order, "seat_info").split(",");
        JsonArray seats = new JsonArray();
        for (int i = 0; i < seatIds.length; i++) {
            JsonObject seat = new JsonObject();
            seat.addProperty("seat_id", seatIds[i]);
            seat.addProperty("seat_name", seatNames[i]);
            seat.addProperty("seat_count", "1");
            seat.addProperty("seat_price", Store.money(seatPrice));
            seat.addProperty("area_total_service_fee", Store.money(fee));
            seats.add(seat);
        }
        double tickets = seatPrice * seatIds.length;
        double fees = fee * seatIds.length;
        JsonArray goods = ShopApi.goodsLines(store, goodsInfo, str(order, "cinema_id"));
        double goodsPrice = ShopApi.total(goods);
        double ticketSubsidy = CouponApi.discount(store, user, couponId, tickets, false);
        double goodsSubsidy = CouponApi.discount(store, user, goodsCouponId, goodsPrice, true);
        // The show's price holds its service fee, as the seat screen says (含服务费).
        double total = tickets - ticketSubsidy + goodsPrice - goodsSubsidy;
        order.addProperty("card_id", card == null ? "" : str(card, "id"));
        order.addProperty("card_num", card == null ? "" : str(card, "card_num"));
        order.addProperty("coupon_id", couponId);
        order.addProperty("goods_coupon_id", goodsCouponId);
        order.add("goods_data", goods);
        order.addProperty("have_goods", goods.size() > 0 ? "1" : "0");
        order.addProperty("total_goods_num", String.valueOf(ShopApi.count(goods)));
        order.addProperty("ticket_price", Store.money(seatPrice));
        order.addProperty("total_ticket_price", Store.money(tickets));
        order.addProperty("total_money", Store.money(total));
        order.addProperty("goods_price", Store.money(goodsPrice - goodsSubsidy));
        order.addProperty("discount_ticket_price", Store.money(tickets - ticketSubsidy));
        order.addProperty("market_ticket_price", Store.money(tickets - ticketSubsidy));
        order.addProperty("market_goods_price", Store.money(goodsPrice - goodsSubsidy));
        order.addProperty("market_total_price", Store.money(total));
        order.addProperty("total_service_fee", Store.money(fees));
        order.addProperty("coupon_total_subsidy", Store.money(ticketSubsidy + goodsSubsidy)); // the pay result's 优惠
        order.addProperty("order_money", Store.money(tickets + goodsPrice));
        order.addProperty("total_price", Store.money(total));
        order.addProperty("total_fee", Store.money(total)); // what is charged; the app's view of it is the fee (view)
        order.addProperty("order_fee", Store.money(total));
        order.addProperty("total_amount", Store.money(total));
        JsonObject price = new JsonObject();
        price.addProperty("order_num", str(order, "order_num"));
        price.addProperty("total_price", Store.money(total));
        price.addProperty("goods_price", Store.money(goodsPrice - goodsSubsidy));
        price.addProperty("handle_fee", "0.00"); // no handling fee beyond the service fee in the price
        price.addProperty("total_service_fee", Store.money(fees));
        price.addProperty("service_fee_reduction", "0.00");
        price.addProperty("coupon_total_subsidy", Store.money(ticketSubsidy));
        price.addProperty("goods_coupon_save_fee", Store.money(goodsSubsidy));
        price.addProperty("all_save_fee", Store.money(ticketSubsidy + goodsSubsidy + (member ? (Store.amount(str(show, "price")) - seatPrice) * seatIds.length : 0)));
        price.addProperty("ticket_price_and_coupon_subsidy", Store.money(tickets - ticketSubsidy));
        price.addProperty("can_buy_with_online_pay", "1");
        price.addProperty("show_can_use", card == null || member ? "1" : "0");
        price.addProperty("is_show_service_fee", true);
        price.add("seats", seats);
        return price;
    }

    /** Prices the user's unpaid order for the show with the chosen card, goods and coupons. */
    public JsonElement price(Call call) throws ApiError {
        Store.User user = call.user();
        JsonObject order = unpaidOrder(store, user);
        if (order == null || !str(order, "show_id").equals(call.need("show_id"))) {
            throw new ApiError(400, "座位锁定已失效，请重新选座");
        }
        String couponId = call.p("member_coupon_id").isEmpty() ? call.p("coupon_id") : call.p("member_coupon_id");
        JsonObject data = new JsonObject();
        // Goods of type "3" (every goods here) come as option_goods_info, the others as goods_info.
        String goodsInfo = call.p("goods_info").isEmpty() ? call.p("option_goods_info") : call.p("goods_info");
        data.add("price", price(order, user, call.p("card_id"), goodsInfo, couponId, call.p("goods_coupon_id")));
        data.addProperty("warning", "");
        data.addProperty("is_show_companion", str(store.show(str(order, "show_id")), "is_show_companion").equals("1") ? "1" : "0");
        JsonObject protocol = new JsonObject();
        protocol.addProperty("is_update", "0");
        protocol.addProperty("update_time", Store.day(0));
        protocol.addProperty("title", "退改签规则");
        String fee = str(store.catalogue.getAsJsonObject("config"), "refund_handle_fee");
        protocol.addProperty("protocol", "开场前60分钟可退票，收取手续费" + fee + "元。");
        // The rules of refund() for both kinds of buyer; an empty isSupport lists them (ProtocolRule).
        JsonObject rules = new JsonObject();
        rules.addProperty("isSupport", "");
        JsonArray rows = new JsonArray();
        rows.add(ruleRow("开场前60分钟以上", "手续费" + fee + "元/张"));
        rows.add(ruleRow("开场前60分钟内", "不可退票"));
        rules.add("rule", rows);
        JsonObject other = new JsonObject();
        other.addProperty("title", "退票说明");
        other.addProperty("desc", "会员卡支付的票款退回会员卡，优惠券不退还。");
        rules.add("other", other);
        protocol.add("nonmember", rules);
        protocol.add("member", rules);
        data.add("protocolAndRule", protocol);
        return data;
    }

    private static JsonObject ruleRow(String time, String fee) {
        JsonObject row = new JsonObject();
        row.addProperty("time", time);
        row.addProperty("refund_handle_fee", fee);
        return row;
    }

    /**
     * Prices the order and keeps the contacts (companion_info) it is for; the answer carries the
     * order (Order, under "order") beside the price, to be paid next.
     */
    public JsonElement companionOrder(Call call) throws ApiError {
        JsonObject data = price(call).getAsJsonObject();
        JsonObject order = unpaidOrder(store, call.user());
        order.add("companion_info", call.p("companion_info").isEmpty() ? new JsonArray() : com.google.gson.JsonParser.parseString(call.p("companion_info")));
        order.addProperty("phone", call.p("phone"));
        JsonObject view = view(store, order);
        data.add("order", view);
        for (String key : new String[]{"order_num", "order_status", "lock_ttl"}) {
            data.add(key, view.get(key));
        }
        return data;
    }

    /**
     * The amounts to pay for an unpaid order with a bound card and coupon numbers, as the payment
     * screen's card and coupon tabs ask for them: the order number comes as card_pw, the card
     * number as cinema_id or card_num, the coupon numbers (comma joined) as allow_zy. The order is
     * priced again with them.
     */
    public JsonElement payInfo(Call call) throws ApiError {
        Store.User user = call.user();
        JsonObject order = store.order(user, call.need("card_pw"));
        if (!str(order, "order_status").equals("0")) {
            throw new ApiError(400, "订单状态已改变");
        }
        JsonObject card = CardApi.userCard(user, call.p("cinema_id").isEmpty() ? call.p("card_num") : call.p("cinema_id"));
        String couponId = str(order, "coupon_id");
        for (String number : call.p("allow_zy").split(",")) {
            for (JsonObject coupon : user.coupons) {
                if (!number.isEmpty() && str(coupon, "coupon_num").equals(number)) {
                    couponId = str(coupon, "id");
                }
            }
        }
        JsonObject price = price(order, user, card == null ? str(order, "card_id") : str(card, "id"),
                order.has("goods_data") ? order.get("goods_data").toString() : "", couponId, str(order, "goods_coupon_id"));
        JsonObject data = new JsonObject();
        String balance = card == null ? "" : str(CardApi.state(store, card), "balance");
        // "1": the card covers it all; "0": what the balance leaves is paid online.
        data.addProperty("only_card_pay", Store.amount(balance) >= Store.amount(str(price, "total_price")) ? "1" : "0");
        data.addProperty("card_balance", balance);
        data.addProperty("show_can_use", str(price, "show_can_use"));
        data.addProperty("recharge_money", "0");
        data.addProperty("can_recharge", "1");
        data.addProperty("member_promo_warning", "");
        data.addProperty("discount_money", str(price, "total_price"));
        data.addProperty("discount_goods", str(price, "goods_price"));
        data.addProperty("discount_ticket", str(price, "ticket_price_and_coupon_subsidy"));
        data.addProperty("totFee", "0"); // the handling fee, as total_fee in view()
        return data;
    }

    /** The order as the app's Order, without the server's own fields. */
    public static JsonObject view(Store store, JsonObject order) {
        expireLocks(store);
        JsonObject view = order.deepCopy();
        view.remove("owner");
        view.remove("lock_expires");
        view.remove("deleted");
        view.remove("ignored");
        view.addProperty("server_time", String.valueOf(System.currentTimeMillis() / 1000));
        // The app's order list tells movie orders (show_type "1") from goods ones ("2") and calls an unpaid one "3".
        view.addProperty("show_type", str(order, "kind").equals("goods") ? "2" : "1");
        if (str(order, "kind").equals("ticket")) {
            // The app's ticket order reads total_fee as its handling fee (含手续费): none here, the
            // service fee is in the show's price; "0" is the app's word for none.
            view.addProperty("total_fee", "0");
            view.addProperty("cinema_goods_name", str(store.find("cinemas", "id", str(order, "cinema_id")), "cinema_goods_name"));
        }
        if (str(order, "order_status").equals("0")) {
            view.addProperty("order_status", "3");
        }
        if (order.has("start_time")) {
            view.addProperty("start_time", str(order, "start_time") + ":00"); // the order screens read "HH:mm:ss"
        }
        if (order.has("lock_expires")) {
            view.addProperty("lock_ttl", String.valueOf(Math.max(0, (order.get("lock_expires").getAsLong() - System.currentTimeMillis()) / 1000)));
        }
        return view;
    }

    public JsonElement orderStatus(Call call) throws ApiError {
        return view(store, store.order(call.user(), call.need("order_num")));
    }

    /** The user's ticket orders, newest first, ten a page. */
    public JsonElement orderList(Call call) throws ApiError {
        Store.User user = call.user();
        String status = call.p("order_status");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject order : store.orders) {
            if (str(order, "owner").equals(user.mobile) && !str(order, "deleted").equals("1") && (str(order, "kind").equals("ticket") || str(order, "kind").equals("goods"))
                    && (status.isEmpty() || status.equals("0") ? true : str(order, "order_status").equals(status))) {
                mine.add(0, order);
            }
        }
        int page = Math.max(1, (int) Store.amount(call.p("page")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(mine.size(), page * 10); i++) {
            list.add(view(store, mine.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("order_data", list);
        data.addProperty("total_num", String.valueOf(mine.size()));
        data.addProperty("total_page", String.valueOf((mine.size() + 9) / 10));
        return data;
    }

    public JsonElement deleteOrder(Call call) throws ApiError {
        JsonObject order = store.order(call.user(), call.need("order_num"));
        if (str(order, "order_status").equals("0")) {
            throw new ApiError(400, "未完成的订单不能删除");
        }
        order.addProperty("deleted", "1");
        return new JsonObject();
    }

    public JsonElement ignoreLastOrder(Call call) throws ApiError {
        store.order(call.user(), call.need("order_num")).addProperty("ignored", "1");
        return new JsonObject();
    }

    /** The latest paid ticket order still to be seen, with its pickup codes. */
    public JsonElement lastOrder(Call call) throws ApiError {
        Store.User user = call.user();
        JsonObject data = new JsonObject();
        data.addProperty("bind_card_count", String.valueOf(user.cards.size()));
        data.addProperty("is_show_qrcode", "1");
        for (int i = store.orders.size() - 1; i >= 0; i--) {
            JsonObject order = store.orders.get(i);
            if (str(order, "owner").equals(user.mobile) && str(order, "kind").equals("ticket") && str(order, "order_status").equals("1")
                    && !str(order, "ignored").equals("1") && !str(order, "deleted").equals("1")) {
                JsonObject last = new JsonObject();
                for (String key : new String[]{"movie_name", "order_num", "hall_name", "ticket_code", "serial_number_1", "serial_number_2"}) {
                    last.addProperty(key, str(order, key));
                }
                last.addProperty("show_start_time", str(order, "start_date") + " " + str(order, "start_time") + ":00");
                last.addProperty("is_show_qrcode", "1");
                last.addProperty("qrcode_enable", "1");
                last.addProperty("checkin_code_type", "1");
                last.addProperty("cinema_num", str(order, "cinema_id"));
                last.add("ticket_qrcode_data", ticketCodes(order));
                data.add("ticket_order", last);
                break;
            }
        }
        return data;
    }

    /** A paid order's electronic tickets (TicketElectronic): one check-in code per seat. */
    static JsonArray ticketCodes(JsonObject order) {
        JsonArray codes = new JsonArray();
        String[] names = str(order, "seat_info").split(",");
        for (int i = 0; i < names.length; i++) {
            JsonObject code = new JsonObject();
            code.addProperty("qr_code", str(order, "ticket_code") + (i + 1));
            code.addProperty("seat_desc", str(order, "hall_name") + " " + names[i]);
            codes.add(code);
        }
        return codes;
    }

    /** Marks a paid order as paid: sells its seats and gives it its pickup codes. */
    public static void paid(Store store, JsonObject order, String payType) {
        order.addProperty("order_status", "1");
        order.addProperty("order_status_desc", "交易成功");
        order.addProperty("pay_type", payType);
        order.addProperty("pay_time", Store.now());
        String code = store.digits(8);
        order.addProperty("ticket_code", code);
        order.addProperty("qrcode", code);
        order.addProperty("serial_number_1", store.digits(6));
        order.addProperty("serial_number_2", store.digits(6));
        order.addProperty("show_serial_number", "1");
        Map<String, Store.SeatLock> taken = store.seats.computeIfAbsent(str(order, "show_id"), k -> new HashMap<>());
        if (str(order, "kind").equals("ticket")) {
            for (String seatId : str(order, "seat_ids").split(",")) {
                taken.put(seatId, new Store.SeatLock(SOLD, Long.MAX_VALUE));
            }
        }
        CouponApi.use(store, order);
    }

    public JsonElement progress(Call call) throws ApiError {
        JsonObject order = store.order(call.user(), call.need("order_num"));
        JsonObject data = new JsonObject();
        data.addProperty("order_num", str(order, "order_num"));
        // A refunded order's amount is what came back, as the progress page labels it.
        data.addProperty("total_amount", str(order, order.has("refund_total_price") ? "refund_total_price" : "total_amount"));
        data.addProperty("order_status", str(order, "order_status"));
        data.addProperty("msg", str(order, "order_status_desc"));
        data.addProperty("tel", str(order, "tel"));
        data.addProperty("is_delivery", str(order, "is_delivery"));
        JsonArray codes = new JsonArray();
        if (!str(order, "ticket_code").isEmpty() && !str(order, "have_goods").equals("0")) {
            codes.add(str(order, "ticket_code"));
        }
        data.add("goods_codes", codes);
        JsonArray steps = new JsonArray();
        String[][] names = {{"create_time", "订单已提交"}, {"pay_time", "支付成功"}, {"refund_time", "退款成功"}};
        for (String[] name : names) {
            if (order.has(name[0])) {
                JsonObject step = new JsonObject();
                step.addProperty("msg", name[1]);
                step.addProperty("time", str(order, name[0]));
                step.addProperty("code", str(order, "ticket_code"));
                steps.add(step);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = steps.size() - 1; i >= 0; i--) {
            newestFirst.add(steps.get(i)); // the page marks its first step as the current one
        }
        data.add("order_progress", newestFirst);
        return data;
    }

    /** A ticket or goods order's result (OrderResult / ShopOrderResult). */
    public JsonElement orderResult(Call call) throws ApiError {
        JsonObject view = view(store, store.order(call.user(), call.need("order_num")));
        if (str(view, "kind").equals("goods")) {
            // A paid goods order is refunded in full (ShopApi.refund).
            JsonObject refund = new JsonObject();
            refund.addProperty("refund", "1");
            refund.addProperty("order_can_refund", str(view, "order_status").equals("1") ? "1" : "0");
            refund.addProperty("refund_handle_fee", "0");
            view.add("refund_settings", refund);
            return view;
        }
        JsonObject show = store.show(str(view, "show_id"));
        JsonArray seats = new JsonArray();
        if (!str(view, "seat_ids").isEmpty()) {
            String[] names = str(view, "seat_info").split(",");
            JsonArray viewers = view.has("companion_info") ? view.getAsJsonArray("companion_info") : new JsonArray();
            double fee = Store.amount(str(show, "service_fee"));
            for (int i = 0; i < names.length; i++) {
                JsonObject seat = new JsonObject();
                seat.addProperty("seat_name", names[i]);
                seat.addProperty("seat_count", "1");
                // The page adds the seat's service fee to its price.
                seat.addProperty("seat_price", Store.money(Store.amount(str(view, "ticket_price")) - fee));
                seat.addProperty("area_total_service_fee", Store.money(fee));
                if (i < viewers.size()) {
                    seat.addProperty("name", str(viewers.get(i).getAsJsonObject(), "name"));
                    seat.addProperty("identity", str(viewers.get(i).getAsJsonObject(), "identity_value"));
                }
                seats.add(seat);
            }
        }
        view.add("seats", seats);
        if (str(view, "order_status").equals("1")) {
            view.addProperty("qrcode_enable", "1");
            view.addProperty("checkin_code_type", "1");
            view.add("ticket_qrcode_data", ticketCodes(view));
        }
        view.addProperty("msg", str(view, "order_status_desc"));
        view.addProperty("mobile", call.user().mobile);
        String fee = str(store.catalogue.getAsJsonObject("config"), "refund_handle_fee");
        view.addProperty("refund_fee", fee);
        // refund and order_can_refund "1": the page offers a refund, as refund() allows it.
        boolean refundable = str(view, "order_status").equals("1") && show != null && store.startMillis(show) - 3600_000L > System.currentTimeMillis();
        JsonObject refund = new JsonObject();
        refund.addProperty("refund", refundable ? "1" : "0");
        refund.addProperty("order_can_refund", refundable ? "1" : "0");
        refund.addProperty("refund_handle_fee", fee);
        refund.addProperty("dialog_message", "开场前60分钟可退票，收取手续费" + fee + "元。");
        view.add("refund_settings", refund);
        return view;
    }

    /**
     * Refunds a paid ticket order that has not started within the hour: the card (when paid by
     * card) gets back the amount less refund_handle_fee, the seats are free again.
     */
    public JsonElement refund(Call call) throws ApiError {
        Store.User user = call.user();
        JsonObject order = store.order(user, call.need("order_num"));
        if (!str(order, "order_status").equals("1")) {
            throw new ApiError(400, "该订单不能退票");
        }
        JsonObject show = store.show(str(order, "show_id"));
        if (show != null && store.startMillis(show) - 3600_000L < System.currentTimeMillis()) {
            throw new ApiError(400, "开场前60分钟内不能退票");
        }
        double fee = Store.amount(str(store.catalogue.getAsJsonObject("config"), "refund_handle_fee"));
        double back = Math.max(0, Store.amount(str(order, "total_fee")) - fee);
        if (!str(order, "card_id").isEmpty() && str(order, "pay_type").equals("card")) {
            CardApi.credit(store, CardApi.userCard(user, str(order, "card_id")), back, "退票 " + str(order, "order_num"));
        }
        freeSeats(order);
        order.addProperty("order_status", "7");
        order.addProperty("order_status_desc", "退款成功");
        order.addProperty("refund_time", Store.now());
        order.addProperty("refund_total_price", Store.money(back));
        JsonObject data = new JsonObject();
        data.addProperty("refund_money", Store.money(back));
        return data;
    }

    public JsonElement payTypes(Call call) {
        JsonArray types = new JsonArray();
        String[][] items = {{"alipay", "支付宝"}, {"weixinApp", "微信支付"}, {"unionPay", "银联支付"}};
        for (String[] item : items) {
            JsonObject type = new JsonObject();
            type.addProperty("pay_code", item[0]);
            type.addProperty("pay_name", item[1]);
            type.addProperty("pay_desc", "");
            type.addProperty("pay_discounts", "");
            types.add(type);
        }
        return types;
    }

    /**
     * Online payment: the answer carries the payment order for the chosen channel, which the app
     * hands to that channel's SDK. The SDKs are billing stand-ins that never pay, and no payment
     * notice ever reaches this server, so the order stays unpaid ("0").
     */
    public JsonElement payOnline(Call call) throws ApiError {
        JsonObject order = store.order(call.user(), call.need("order_num"));
        if (!str(order, "order_status").equals("0")) {
            throw new ApiError(400, "订单状态已改变");
        }
        JsonObject data = new JsonObject();
        data.addProperty("order_status", "0");
        data.addProperty("order_num", str(order, "order_num"));
        String payType = call.p("pay_type");
        if (payType.equals("alipay")) {
            JsonObject alipay = new JsonObject();
            alipay.addProperty("partner", "stand-in");
            alipay.addProperty("seller", "stand-in");
            alipay.addProperty("out_trade_no", str(order, "order_num"));
            alipay.addProperty("subject", java.net.URLEncoder.encode(str(order, "movie_name"), java.nio.charset.StandardCharsets.UTF_8));
            alipay.addProperty("body", java.net.URLEncoder.encode(str(order, "seat_info"), java.nio.charset.StandardCharsets.UTF_8));
            alipay.addProperty("total_fee", str(order, "total_price"));
            alipay.addProperty("notify_url", "");
            alipay.addProperty("sign", "");
            data.add("alipay", alipay);
        } else if (payType.equals("weixinApp")) {
            JsonObject weixin = new JsonObject();
            weixin.addProperty("prepayid", str(order, "order_num"));
            weixin.addProperty("noncestr", store.digits(16));
            weixin.addProperty("timestamp", "" + System.currentTimeMillis() / 1000);
            weixin.addProperty("pack", "Sign=WXPay");
            weixin.addProperty("sign", "");
            data.add("weixinApp", weixin);
        } else if (payType.equals("unionPay")) {
            data.addProperty("unionPay", str(order, "order_num"));
        }
        return data;
    }
}
