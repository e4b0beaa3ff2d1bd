// Stand-in for the cinema chain's API server: its catalogue (from catalogue.json) and the state it keeps in memory while it runs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
    public static final long SESSION_TTL_MILLIS = 7L * 24 * 3600 * 1000;

    public final String host;
    public final JsonObject catalogue;
    public final SecureRandom random = new SecureRandom();
    public int nextId = 1000;
    /** Whether the server announces its new_version (update_data and the version check) instead of the installed one. */
    public boolean announceNewVersion;

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, Long> smsSentAt = new HashMap<>();
    public final Map<String, String> imageCodes = new HashMap<>();
    public final List<JsonObject> feedback = new ArrayList<>();
    /** Ticket, goods, card and coupon package orders, each with "owner" (mobile) and "kind". */
    public final List<JsonObject> orders = new ArrayList<>();
    /** card_num -> an issued member card's state: password, balance, integral, transactions. */
    public final Map<String, JsonObject> cards = new LinkedHashMap<>();
    /** show_id -> seat id -> the seat's lock, or SOLD. */
    public final Map<String, Map<String, SeatLock>> seats = new HashMap<>();

    public static class SeatLock {
        public final String orderNum;
        public long expiresAt;

        public SeatLock(String orderNum, long expiresAt) {
            this.orderNum = orderNum;
            this.expiresAt = expiresAt;
        }
    }

    public JsonObject order(String orderNum) {
        for (JsonObject order : orders) {
            if (str(order, "order_num").equals(orderNum)) {
                return order;
            }
        }
        return null;
    }

    /** The user's order of order_num; another user's or a missing one is an error. */
    public JsonObject order(User user, String orderNum) throws ApiError {
        JsonObject order = order(orderNum);
        if (order == null || !str(order, "owner").equals(user.mobile) || str(order, "deleted").equals("1")) {
            throw new ApiError(400, "订单不存在");
        }
        return order;
    }

    public String newOrderNum() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + newId();
    }

    public Store(String host) {
        this.host = host;
        this.catalogue = load(host);
    }

    public static JsonObject load(String host) {
        try (InputStream in = Store.class.getResourceAsStream("catalogue.json")) {
            String text = new String(BackendServer.readAll(in), StandardCharsets.UTF_8);
            return JsonParser.parseString(text.replace("{host}", host)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Session {
        public final String id;
        public final String mobile;
        public long expiresAt;

        public Session(String id, String mobile, long expiresAt) {
            this.id = id;
            this.mobile = mobile;
            this.expiresAt = expiresAt;
        }
    }

    public static class User {
        public String userId;
        public String mobile;
        public String password;
        public String nickname;
        public String gender = "0";
        public String birthday = "";
        public String age = "";
        public String cityId = "";
        public String cityName = "";
        public String headImg = "";
        public String hobbyIds = "";
        public String pushId = "";
        public int points;
        public int growth;
        public boolean deactivated;
        public int loginFailures;
        public final List<JsonObject> contacts = new ArrayList<>();
        public final List<JsonObject> cards = new ArrayList<>();
        public final List<JsonObject> coupons = new ArrayList<>();
    }

    public String newId() {
        return String.valueOf(++nextId);
    }

    public String digits(int count) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            text.append(random.nextInt(10));
        }
        return text.toString();
    }

    public Session openSession(User user) {
        Session session = new Session(Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()), user.mobile, System.currentTimeMillis() + SESSION_TTL_MILLIS);
        sessions.put(session.id, session);
        return session;
    }

    public User userOf(String sessionId) {
        Session session = sessionId == null ? null : sessions.get(sessionId);
        if (session == null) {
            return null;
        }
        if (session.expiresAt < System.currentTimeMillis()) {
            sessions.remove(sessionId);
            return null;
        }
        User user = users.get(session.mobile);
        return user == null || user.deactivated ? null : user;
    }

    /** Ends the sessions of a user (log out, password change, deactivation). */
    public void closeSessions(User user) {
        sessions.values().removeIf(session -> session.mobile.equals(user.mobile));
    }

    /** Lets a session run out now, as time would. */
    public void expireSession(String sessionId) {
        Session session = sessions.get(sessionId);
        if (session != null) {
            session.expiresAt = 0;
        }
    }

    public JsonArray list(String name) {
        JsonArray list = catalogue.getAsJsonArray(name);
        return list == null ? new JsonArray() : list;
    }

    public JsonObject find(String listName, String key, String value) {
        for (JsonElement item : list(listName)) {
            if (item.getAsJsonObject().has(key) && item.getAsJsonObject().get(key).getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The shows of a cinema (and movie, when given) from today on, each a ShowInfo object; a show
     * whose selling has closed (can_sell_minutes before its start) is left out.
     */
    public List<JsonObject> shows(String cinemaId, String movieId) {
        List<JsonObject> shows = new ArrayList<>();
        for (JsonElement element : list("shows")) {
            JsonObject plan = element.getAsJsonObject();
            if (!str(plan, "cinema_id").equals(cinemaId) || (!movieId.isEmpty() && !str(plan, "movie_id").equals(movieId))) {
                continue;
            }
            for (JsonElement day : plan.getAsJsonArray("days")) {
                for (JsonElement time : plan.getAsJsonArray("times")) {
                    JsonObject show = show(plan, day.getAsInt(), time.getAsString());
                    if (startMillis(show) - sellMinutes(cinemaId) * 60000L > System.currentTimeMillis()) {
                        shows.add(show);
                    }
                }
            }
        }
        shows.sort((a, b) -> (str(a, "start_date") + str(a, "start_time")).compareTo(str(b, "start_date") + str(b, "start_time")));
        return shows;
    }

    public JsonObject show(JsonObject plan, int fromToday, String time) {
        String date = day(fromToday);
        JsonObject movie = find("movies", "movie_id", str(plan, "movie_id"));
        JsonObject hall = hall(str(plan, "cinema_id"), str(plan, "hall_id"));
        JsonObject show = new JsonObject();
        show.addProperty("show_id", str(plan, "cinema_id") + "-" + str(plan, "hall_id") + "-" + str(plan, "movie_id") + "-" + date.replace("-", "") + "-" + time.replace(":", ""));
        show.addProperty("cinema_id", str(plan, "cinema_id"));
        show.addProperty("hall_id", str(plan, "hall_id"));
        show.addProperty("hall_name", str(hall, "name"));
        show.addProperty("movie_id", str(movie, "movie_id"));
        show.addProperty("movie_name", str(movie, "movie_name"));
        show.addProperty("movie_img_url", host + "/img/poster/" + str(movie, "movie_id") + ".png");
        show.addProperty("language", str(plan, "language"));
        show.addProperty("media", str(plan, "media"));
        show.addProperty("start_date", date);
        show.addProperty("show_date", date);
        show.addProperty("start_time", time);
        int minutes = Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3)) + Integer.parseInt(str(movie, "movie_length"));
        show.addProperty("end_time", String.format("%02d:%02d", minutes / 60 % 24, minutes % 60));
        for (String key : new String[]{"price", "member_price", "market_price", "service_fee", "is_show_companion"}) {
            show.addProperty(key, str(plan, key));
        }
        show.addProperty("nonmember_price", str(plan, "price"));
        show.addProperty("min_price", str(plan, "member_price"));
        show.addProperty("min_price_desc", "");
        show.addProperty("is_show_service_fee", "1");
        show.addProperty("is_sale", "1");
        show.addProperty("is_open", "0");
        show.addProperty("is_member_only", "0");
        show.addProperty("area_flag", "0");
        show.addProperty("is_lianchang", "0");
        show.addProperty("is_all_sold", "0");
        // 2 (green) while under half the seats are taken, 1 (yellow) under four fifths, else 0 (red).
        int seatCount = 0;
        for (JsonElement row : hall.getAsJsonArray("rows")) {
            seatCount += row.getAsString().replace("_", "").length();
        }
        int taken = seats.getOrDefault(str(show, "show_id"), new HashMap<>()).size();
        show.addProperty("remain_seat_type", taken * 2 < seatCount ? "2" : taken * 5 < seatCount * 4 ? "1" : "0");
        return show;
    }

    /** The show of a show_id, whatever its day, or null. */
    public JsonObject show(String showId) {
        String[] parts = showId.split("-");
        if (parts.length != 5) {
            return null;
        }
        for (JsonElement element : list("shows")) {
            JsonObject plan = element.getAsJsonObject();
            if (!str(plan, "cinema_id").equals(parts[0]) || !str(plan, "hall_id").equals(parts[1]) || !str(plan, "movie_id").equals(parts[2])) {
                continue;
            }
            for (JsonElement day : plan.getAsJsonArray("days")) {
                for (JsonElement time : plan.getAsJsonArray("times")) {
                    JsonObject show = show(plan, day.getAsInt(), time.getAsString());
                    if (str(show, "show_id").equals(showId)) {
                        return show;
                    }
                }
            }
        }
        return null;
    }

    public JsonObject hall(String cinemaId, String hallId) {
        JsonObject cinema = find("cinemas", "id", cinemaId);
        if (cinema != null) {
            for (JsonElement hall : cinema.getAsJsonArray("halls")) {
                if (str(hall.getAsJsonObject(), "id").equals(hallId)) {
                    return hall.getAsJsonObject();
                }
            }
        }
        return null;
    }

    public long startMillis(JsonObject show) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(str(show, "start_date") + " " + str(show, "start_time")).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    public int sellMinutes(String cinemaId) {
        String minutes = str(find("cinemas", "id", cinemaId), "can_sell_minutes");
        return minutes.isEmpty() ? 0 : Integer.parseInt(minutes);
    }

    /** A cinema as CinemaData: the catalogue's fields less the halls. */
    public JsonObject cinemaData(JsonObject cinema) {
        JsonObject data = cinema.deepCopy();
        data.remove("halls");
        data.remove("city_id");
        data.add("feature", data.get("feature_info"));
        data.addProperty("coordinate", str(cinema, "lng") + "," + str(cinema, "lat"));
        return data;
    }

    /** A movie as MovieData, with its poster, stills and release date. */
    public JsonObject movieData(JsonObject movie) {
        JsonObject data = movie.deepCopy();
        String id = str(movie, "movie_id");
        int showDay = data.remove("movie_show_day").getAsInt();
        data.remove("now_showing");
        data.addProperty("movie_img_url", host + "/img/poster/" + id + ".png");
        data.addProperty("movie_show_date", day(showDay));
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, showDay);
        data.addProperty("movie_show_week", new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"}[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
        JsonArray posters = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            JsonObject poster = new JsonObject();
            poster.addProperty("small_poster_url", host + "/img/still/" + id + "-" + i + "-small.png");
            poster.addProperty("original_poster_url", host + "/img/still/" + id + "-" + i + ".png");
            poster.addProperty("position", i - 1);
            posters.add(poster);
        }
        data.add("poster_data", posters);
        data.add("movie_information", new JsonArray());
        JsonObject share = new JsonObject();
        share.addProperty("title", str(movie, "movie_name"));
        share.addProperty("contents", str(movie, "movie_desc"));
        share.addProperty("url", host + "/page/movie/" + id);
        share.addProperty("image_url", host + "/img/poster/" + id + ".png");
        share.addProperty("movieId", id);
        share.addProperty("sell_status", str(movie, "sell_status"));
        data.add("share", share);
        return data;
    }

    public static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The date that is the given number of days from today, as yyyy-MM-dd. */
    public static String day(int fromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String money(double amount) {
        return String.format(java.util.Locale.US, "%.2f", amount);
    }

    public static double amount(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
