// Stand-in for the cinema chain's API server: accounts, SMS and picture codes, sessions, profile, labels, mobile change, deactivation, contacts, feedback and push ids.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;

import app.constant.AppConfig.UrlPath;

import static backend.Store.str;

/**
 * Codes are made here, kept per mobile number and printed to the log; nothing is sent. A second
 * SMS to the same number within a minute needs a picture code (answer 868 with its address, 866
 * with a new one after a wrong code), and
 * after a wrong password a password login needs one too. A deactivated account answers 828.
 */
public class AccountApi {
    public static final long SMS_INTERVAL_MILLIS = 60_000;
    public static final int CODE_NEED_IMAGE = 868;
    public static final int CODE_WRONG_IMAGE = 866;
    public static final int CODE_DEACTIVATED = 828;

    public final Store store;

    public AccountApi(BackendServer server) {
        this.store = server.store;
        server.route(UrlPath.groupPathN, this::sendSms);
        server.route(UrlPath.groupPathO, this::sendLoginSms);
        server.route(UrlPath.groupPathC, this::smsLoginOrRegister);
        server.route(UrlPath.groupPathG, this::login);
        server.route(UrlPath.groupPathS, this::register);
        server.route(UrlPath.groupPathE, this::resetPassword);
        server.route(UrlPath.groupPathB, this::changePassword);
        server.route(UrlPath.groupPathQ, this::userInfo);
        server.route(UrlPath.groupPathH, this::logout);
        server.route(UrlPath.groupPathT, this::changeMobile);
        server.route(UrlPath.groupPathP, this::updateProfile);
        server.route(UrlPath.groupPathJ, this::deactivationTerms);
        server.route(UrlPath.groupPathK, this::sendDeactivationSms);
        server.route(UrlPath.groupPathI, this::deactivate);
        server.route(UrlPath.groupPathA, this::feedback);
        server.route(UrlPath.groupPathL, call -> store.list("faq"));
        server.route(UrlPath.groupPathD, this::contacts);
        server.route(UrlPath.groupPathF, this::deleteContact);
        server.route(UrlPath.groupPathM, this::saveContact);
        server.route(UrlPath.groupPathR, this::pushId);
    }

    public static String mobile(Call call, String key) throws ApiError {
        String mobile = call.need(key);
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError(400, "请输入正确的手机号");
        }
        return mobile;
    }

    /** A new picture code for the number, as the error that asks for it. */
    public ApiError needImageCode(String mobile, int code, String message) {
        String imageCode = store.digits(4);
        store.imageCodes.put(mobile, imageCode);
        BackendServer.log("picture code for " + mobile + ": " + imageCode);
        String url = store.host + "/img/captcha/" + mobile + "-" + store.newId() + ".png";
        ApiError error = new ApiError(code, message == null ? url : message);
        error.imageUrl = url;
        return error;
    }

    public boolean imageCodeRight(String mobile, String imageCode) {
        String expected = store.imageCodes.get(mobile);
        if (expected != null && expected.equals(imageCode)) {
            store.imageCodes.remove(mobile);
            return true;
        }
        return false;
    }

    /** Makes, records and logs an SMS code; a repeat within a minute needs the picture code (866 when a wrong one came). */
    public JsonElement sms(String mobile, String imageCode) throws ApiError {
        Long last = store.smsSentAt.get(mobile);
        if (last != null && System.currentTimeMillis() - last < SMS_INTERVAL_MILLIS && !imageCodeRight(mobile, imageCode)) {
            throw imageCode.isEmpty() ? needImageCode(mobile, CODE_NEED_IMAGE, null) : needImageCode(mobile, CODE_WRONG_IMAGE, "图形验证码错误");
        }
        String code = store.digits(4); // the app's code screens take four digits
        store.smsCodes.put(mobile, code);
        store.smsSentAt.put(mobile, System.currentTimeMillis());
        BackendServer.log("SMS code for " + mobile + ": " + code + " (not sent)");
        return new JsonObject();
    }

    public void checkSms(String mobile, String code) throws ApiError {
        String expected = store.smsCodes.get(mobile);
        if (code.isEmpty() || expected == null || !expected.equals(code)) {
            throw new ApiError(400, "验证码错误");
        }
        store.smsCodes.remove(mobile);
    }

    /** SMS for type 1 register, 2 password reset, 3 login, 4 the user's old number, 5 a new number. */
    public JsonElement sendSms(Call call) throws ApiError {
        String mobile = mobile(call, "mobile");
        String type = call.p("type");
        Store.User user = store.users.get(mobile);
        if ((type.equals("1") || type.equals("5")) && user != null && !user.deactivated) {
            throw new ApiError(400, "该手机号已注册");
        }
        if (type.equals("2") && (user == null || user.deactivated)) {
            throw new ApiError(400, "该手机号未注册");
        }
        if (type.equals("4") && !mobile.equals(call.user().mobile)) {
            throw new ApiError(400, "手机号与当前账号不一致");
        }
        return sms(mobile, call.p("code"));
    }

    public JsonElement sendLoginSms(Call call) throws ApiError {
        return sms(mobile(call, "mobile"), call.p("graph_validate_code"));
    }

    public Store.User newUser(String mobile, String password) {
        Store.User user = new Store.User();
        user.userId = store.newId();
        user.mobile = mobile;
        user.password = password;
        user.nickname = "用户" + mobile.substring(7);
        store.users.put(mobile, user);
        BackendServer.log("registered " + mobile);
        return user;
    }

    /** Logs in with an SMS code, registering a new number on the way. */
    public JsonElement smsLoginOrRegister(Call call) throws ApiError {
        String mobile = mobile(call, "mobile");
        checkSms(mobile, call.need("code"));
        Store.User user = store.users.get(mobile);
        if (user != null && user.deactivated) {
            throw new ApiError(CODE_DEACTIVATED, "该账号已注销");
        }
        if (user == null) {
            user = newUser(mobile, "");
        }
        JsonObject userData = userData(user);
        userData.addProperty("session_id", store.openSession(user).id);
        JsonObject data = new JsonObject();
        data.add("user_data", userData);
        return data;
    }

    public JsonObject session(Store.User user) {
        JsonObject data = new JsonObject();
        data.addProperty("session_id", store.openSession(user).id);
        return data;
    }

    /** Logs in with the password (and a picture code after a wrong one) or with an SMS code (user_code). */
    public JsonElement login(Call call) throws ApiError {
        String mobile = call.need("user_name");
        Store.User user = store.users.get(mobile);
        if (user != null && user.deactivated) {
            throw new ApiError(CODE_DEACTIVATED, "该账号已注销");
        }
        if (!call.p("user_code").isEmpty()) {
            checkSms(mobile, call.p("user_code"));
            return session(user == null ? newUser(mobile, "") : user);
        }
        String password = call.need("user_password");
        if (user == null) {
            throw new ApiError(400, "账号不存在");
        }
        if (user.loginFailures > 0 && !imageCodeRight(mobile, call.p("code"))) {
            throw needImageCode(mobile, 400, call.p("code").isEmpty() ? "请输入图形验证码" : "图形验证码错误");
        }
        if (!password.equals(user.password)) {
            user.loginFailures++;
            throw needImageCode(mobile, 400, "账号或密码错误");
        }
        user.loginFailures = 0;
        return session(user);
    }

    public JsonElement register(Call call) throws ApiError {
        String mobile = mobile(call, "mobile");
        String password = call.need("password");
        Store.User user = store.users.get(mobile);
        if (user != null && !user.deactivated) {
            throw new ApiError(400, "该手机号已注册");
        }
        checkSms(mobile, call.need("code"));
        return session(newUser(mobile, password));
    }

    public JsonElement resetPassword(Call call) throws ApiError {
        String mobile = mobile(call, "mobile");
        String password = call.need("password");
        Store.User user = store.users.get(mobile);
        if (user == null || user.deactivated) {
            throw new ApiError(400, "该手机号未注册");
        }
        checkSms(mobile, call.need("code"));
        user.password = password;
        user.loginFailures = 0;
        store.closeSessions(user);
        return session(user);
    }

    public JsonElement changePassword(Call call) throws ApiError {
        Store.User user = call.user();
        String newPassword = call.need("new_pswd");
        if (!call.need("old_pswd").equals(user.password)) {
            throw new ApiError(400, "原密码错误");
        }
        user.password = newPassword;
        store.closeSessions(user);
        return session(user);
    }

    /** The user as UserData. */
    public JsonObject userData(Store.User user) {
        JsonObject data = new JsonObject();
        data.addProperty("user_id", user.userId);
        data.addProperty("mobile", user.mobile);
        data.addProperty("nickname", java.net.URLEncoder.encode(user.nickname));
        data.addProperty("head_img", user.headImg);
        data.addProperty("gender", user.gender);
        data.addProperty("sex", user.gender);
        data.addProperty("birthday", user.birthday);
        data.addProperty("age", user.age);
        data.addProperty("city", user.cityName);
        data.addProperty("city_id", user.cityId);
        data.addProperty("city_name", user.cityName);
        data.addProperty("address", "");
        data.addProperty("card_num", String.valueOf(user.cards.size()));
        double balance = 0;
        for (JsonObject card : user.cards) {
            balance += Store.amount(str(card, "balance"));
        }
        data.addProperty("blance", Store.money(balance));
        data.addProperty("points", String.valueOf(user.points));
        data.addProperty("growth_value", String.valueOf(user.growth));
        // next_growth_value, no_comment_order, user_type, address and member_levels are fixed
        // values here, whatever the account holds.
        data.addProperty("next_growth_value", "1000");
        data.addProperty("member_level_name", user.cards.isEmpty() ? "普通会员" : "星光会员");
        data.addProperty("next_member_level_name", "星光会员");
        long usable = user.coupons.stream().filter(c -> str(c, "status").equals("ok")).count();
        data.addProperty("coupon_num", String.valueOf(usable));
        data.addProperty("no_pay_order", String.valueOf(SeatOrderApi.unpaidCount(store, user)));
        data.addProperty("no_comment_order", "0");
        data.addProperty("user_type", "1");
        data.addProperty("member_center_h5_url", store.host + "/page/member");
        List<String> hobbyIds = Arrays.asList(user.hobbyIds.split(","));
        JsonArray hobbies = new JsonArray();
        JsonArray hobbyNames = new JsonArray();
        for (JsonElement element : store.list("labels")) {
            JsonObject hobby = element.getAsJsonObject().deepCopy();
            boolean selected = hobbyIds.contains(str(hobby, "id"));
            hobby.addProperty("selected", selected ? "1" : "0");
            hobbies.add(hobby);
            if (selected) {
                hobbyNames.add(str(hobby, "name"));
            }
        }
        data.add("movie_hobby", hobbies);
        data.add("movie_hobby_names", hobbyNames);
        JsonArray ages = new JsonArray();
        for (String range : new String[]{"18岁以下", "18-25岁", "26-35岁", "36岁以上"}) {
            ages.add(range);
        }
        data.add("age_range", ages);
        data.add("member_levels", new JsonArray());
        return data;
    }

    public JsonElement userInfo(Call call) throws ApiError {
        JsonObject data = new JsonObject();
        data.add("user_data", userData(call.user()));
        return data;
    }

    public JsonElement logout(Call call) {
        store.sessions.remove(call.p("session_id"));
        return new JsonObject();
    }

    /** Type 2 checks the code of the user's own number; type 3 moves the account and its sessions to the new number. */
    public JsonElement changeMobile(Call call) throws ApiError {
        Store.User user = call.user();
        String mobile = mobile(call, "mobile");
        checkSms(mobile, call.need("code"));
        if (call.p("type").equals("3")) {
            Store.User other = store.users.get(mobile);
            if (other != null && !other.deactivated) {
                throw new ApiError(400, "该手机号已注册");
            }
            // The app keeps its session: it moves to the new number with the account.
            store.sessions.replaceAll((id, session) -> session.mobile.equals(user.mobile) ? new Store.Session(id, mobile, session.expiresAt) : session);
            store.users.remove(user.mobile);
            user.mobile = mobile;
            store.users.put(mobile, user);
            return new JsonObject();
        }
        if (!mobile.equals(user.mobile)) {
            throw new ApiError(400, "手机号与当前账号不一致");
        }
        return new JsonObject();
    }

    /** Type 2: nickname (content) and profile fields; type 1: the head picture. */
    public JsonElement updateProfile(Call call) throws ApiError {
        Store.User user = call.user();
        if (call.p("type").equals("1")) {
            // Only checks that an image came: the picture itself is not kept, and the head picture
            // address is made up from the user id and a fresh id.
            call.need("image");
            user.headImg = store.host + "/img/head/" + user.userId + "-" + store.newId() + ".png";
        } else {
            if (!call.p("content").isEmpty()) {
                user.nickname = URLDecoder.decode(call.p("content"));
            }
            if (call.params.containsKey("sex")) {
                user.gender = call.p("sex");
                user.birthday = URLDecoder.decode(call.p("birthday"));
                user.age = URLDecoder.decode(call.p("age"));
                user.cityName = URLDecoder.decode(call.p("city_name"));
                user.cityId = call.p("city_id");
                user.hobbyIds = call.p("movie_hobby_ids");
            }
        }
        JsonObject data = new JsonObject();
        data.add("user_data", userData(user));
        data.addProperty("head_img", user.headImg);
        return data;
    }

    public JsonElement deactivationTerms(Call call) throws ApiError {
        Store.User user = call.user();
        JsonObject data = new JsonObject();
        data.add("qa_list", store.list("faq"));
        JsonArray cards = new JsonArray();
        for (JsonObject card : user.cards) {
            JsonObject view = card.deepCopy();
            view.addProperty("balance", str(CardApi.state(store, card), "balance"));
            cards.add(view);
        }
        data.add("cards", cards);
        data.addProperty("warning", str(store.catalogue.getAsJsonObject("config"), "logoff_warning"));
        return data;
    }

    public JsonElement sendDeactivationSms(Call call) throws ApiError {
        return sms(call.user().mobile, call.p("code"));
    }

    public JsonElement deactivate(Call call) throws ApiError {
        Store.User user = call.user();
        checkSms(user.mobile, call.need("validate_code"));
        user.deactivated = true;
        store.closeSessions(user);
        BackendServer.log("deactivated " + user.mobile);
        return new JsonObject();
    }

    public JsonElement feedback(Call call) throws ApiError {
        String content = call.need("content");
        JsonObject item = new JsonObject();
        Store.User user = call.userOrNull();
        item.addProperty("mobile", user == null ? "" : user.mobile);
        item.addProperty("contact", call.p("contact"));
        item.addProperty("content", URLDecoder.decode(content));
        item.addProperty("phone_model", call.p("phone_model"));
        item.addProperty("phone_system", call.p("phone_system"));
        item.addProperty("app_version", call.p("app_version"));
        item.addProperty("time", Store.now());
        store.feedback.add(item);
        return new JsonObject();
    }

    public JsonElement contacts(Call call) throws ApiError {
        Store.User user = call.user();
        JsonArray contacts = new JsonArray();
        user.contacts.forEach(contacts::add);
        JsonObject data = new JsonObject();
        data.add("companion_data", contacts);
        data.add("identity_list", store.list("identity_types"));
        return data;
    }

    public JsonElement deleteContact(Call call) throws ApiError {
        Store.User user = call.user();
        String id = call.need("id");
        if (!user.contacts.removeIf(contact -> str(contact, "companion_id").equals(id))) {
            throw new ApiError(400, "联系人不存在");
        }
        return new JsonObject();
    }

    /** Adds a contact, or changes the one of id. */
    public JsonElement saveContact(Call call) throws ApiError {
        Store.User user = call.user();
        String name = URLDecoder.decode(call.need("name"));
        String identity = call.need("identity");
        String type = call.need("identity_type");
        JsonObject typeItem = store.find("identity_types", "identity_type", type);
        if (typeItem == null) {
            throw new ApiError(400, "证件类型错误");
        }
        JsonObject contact = null;
        for (JsonObject item : user.contacts) {
            if (str(item, "companion_id").equals(call.p("id"))) {
                contact = item;
            }
        }
        if (contact == null) {
            if (!call.p("id").isEmpty()) {
                throw new ApiError(400, "联系人不存在");
            }
            contact = new JsonObject();
            contact.addProperty("companion_id", store.newId());
            user.contacts.add(contact);
        }
        contact.addProperty("name", name);
        contact.addProperty("identity", identity);
        contact.addProperty("identity_type", type);
        contact.addProperty("identity_value", str(typeItem, "identity_value"));
        contact.addProperty("mobile", call.p("mobile"));
        return contact;
    }

    public JsonElement pushId(Call call) throws ApiError {
        call.user().pushId = call.need("registration_id");
        return new JsonObject();
    }
}
