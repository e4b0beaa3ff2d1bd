// Stand-in for the cinema chain's API server: start-up config, version, notices, cities, cinemas, movies, shows, banners, adverts, promotions and FAQ.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.constant.AppConfig.UrlPath;

import static backend.Store.str;

public class CatalogueApi {
    public final Store store;

    public CatalogueApi(BackendServer server) {
        this.store = server.store;
        server.route(UrlPath.mainPathH, this::startConfig);
        server.route(UrlPath.mainPathB, this::version);
        server.route(UrlPath.mainPathS, this::serviceStatus);
        server.route(UrlPath.mainPathC, this::latestNotice);
        server.route(UrlPath.mainPathG, this::cities);
        server.route(UrlPath.mainPathK, this::cityCinemas);
        server.route(UrlPath.mainPathR, this::movieCinemas);
        server.route(UrlPath.mainPathP, this::cityCinemaList);
        server.route(UrlPath.mainPathM, this::cinemaDetail);
        server.route(UrlPath.mainPathE, this::cinemaShows);
        server.route(UrlPath.mainPathN, this::nowShowing);
        server.route(UrlPath.mainPathF, this::comingSoon);
        server.route(UrlPath.mainPathQ, this::comingList);
        server.route(UrlPath.mainPathD, this::movieDetail);
        server.route(UrlPath.mainPathA, this::adverts);
        server.route(UrlPath.cardPathC, this::activityShare);
        server.route(UrlPath.groupPathL, this::faq);
    }

    /** Start-up config (AppContext): splash, pop image, service phone, online pay types, update and cache policy. */
    public JsonElement startConfig(Call call) {
        JsonObject config = store.catalogue.getAsJsonObject("config");
        JsonObject data = new JsonObject();
        for (String key : new String[]{"splash_img_url", "epidemic_big_tip", "epidemic_identify_tip", "exchange_coupon_switch", "is_allowed_customized_order_phone", "service_phone"}) {
            data.addProperty(key, str(config, key));
        }
        data.add("pop_data", config.get("pop_data"));
        data.add("cache_data", config.get("cache_data"));
        data.add("pay_data", config.get("pay_data"));
        Store.User user = call.userOrNull();
        data.addProperty("have_new_coupon", user != null && !user.coupons.isEmpty() ? "1" : "0");
        data.addProperty("is_general_member", "0");
        data.add("update_data", version(call));
        return data;
    }

    /** Version check (ClientUpdateInfo). */
    public JsonElement version(Call call) {
        return store.catalogue.get(store.announceNewVersion ? "new_version" : "version");
    }

    /** Whether the service is up ("1") or when the upgrade ends. */
    public JsonElement serviceStatus(Call call) {
        JsonObject config = store.catalogue.getAsJsonObject("config");
        JsonObject data = new JsonObject();
        data.addProperty("status", str(config, "service_status"));
        data.addProperty("date_time", str(config, "service_update_time"));
        return data;
    }

    public JsonElement latestNotice(Call call) {
        JsonArray notices = new JsonArray();
        for (JsonElement element : store.list("notices")) {
            JsonObject notice = element.getAsJsonObject().deepCopy();
            notice.addProperty("date", Store.day(notice.remove("date_day").getAsInt()));
            notices.add(notice);
        }
        JsonObject data = new JsonObject();
        data.add("notice", notices.size() == 0 ? new JsonObject() : notices.get(0));
        data.add("lists", notices);
        return data;
    }

    /** Every city with its cinemas (all_city). */
    public JsonElement cities(Call call) {
        JsonArray cities = new JsonArray();
        for (JsonElement element : store.list("cities")) {
            JsonObject city = element.getAsJsonObject().deepCopy();
            city.add("cinemas", cinemasOf(str(city, "id"), ""));
            cities.add(city);
        }
        JsonObject data = new JsonObject();
        data.add("all_city", cities);
        return data;
    }

    /** The cinemas of a city, only those showing the movie when one is given. */
    public JsonArray cinemasOf(String cityId, String movieId) {
        JsonArray cinemas = new JsonArray();
        for (JsonElement element : store.list("cinemas")) {
            JsonObject cinema = element.getAsJsonObject();
            if ((cityId.isEmpty() || str(cinema, "city_id").equals(cityId))
                    && (movieId.isEmpty() || !store.shows(str(cinema, "id"), movieId).isEmpty())) {
                JsonObject data = store.cinemaData(cinema);
                List<JsonObject> shows = store.shows(str(cinema, "id"), movieId);
                data.addProperty("recent_show", shows.isEmpty() ? "" : str(shows.get(0), "start_date") + " " + str(shows.get(0), "start_time"));
                cinemas.add(data);
            }
        }
        return cinemas;
    }

    public JsonElement cityCinemas(Call call) {
        JsonObject data = new JsonObject();
        data.add("cinema_data", cinemasOf(call.p("city_id"), call.p("movie_id")));
        return data;
    }

    public JsonElement movieCinemas(Call call) throws ApiError {
        return cinemasOf(call.p("city_id"), call.need("movie_id"));
    }

    public JsonElement cityCinemaList(Call call) {
        String cityId = call.p("city_id");
        if (cityId.isEmpty()) {
            cityId = str(store.find("cinemas", "id", call.p("cinema_id")), "city_id");
        }
        return cinemasOf(cityId, "");
    }

    public JsonObject cinema(Call call) throws ApiError {
        JsonObject cinema = store.find("cinemas", "id", call.need("cinema_id"));
        if (cinema == null) {
            throw new ApiError(404, "影院不存在");
        }
        return cinema;
    }

    public JsonElement cinemaDetail(Call call) throws ApiError {
        JsonObject data = new JsonObject();
        data.add("cinema_data", store.cinemaData(cinema(call)));
        return data;
    }

    /** A cinema's home: its data and, per movie, the show days and the shows of each day. */
    public JsonElement cinemaShows(Call call) throws ApiError {
        // No cinema named (the member level page asks so): the chain's first cinema.
        JsonObject cinema = call.p("cinema_id").isEmpty() ? store.list("cinemas").get(0).getAsJsonObject() : cinema(call);
        Map<String, JsonObject> plays = new LinkedHashMap<>();
        Store.User user = call.userOrNull();
        boolean card = user != null && user.cards.stream().anyMatch(c -> CardApi.validAt(store, c, str(cinema, "id")));
        for (JsonObject show : store.shows(str(cinema, "id"), "")) {
            show.addProperty("user_type", card ? "card" : "nonmember");
            String movieId = str(show, "movie_id");
            JsonObject play = plays.get(movieId);
            if (play == null) {
                JsonObject movie = store.find("movies", "movie_id", movieId);
                play = new JsonObject();
                play.addProperty("movie_id", movieId);
                play.addProperty("movie_name", str(movie, "movie_name"));
                play.addProperty("movie_img_url", str(show, "movie_img_url"));
                play.addProperty("movie_desc", str(movie, "movie_desc"));
                play.addProperty("duration", str(movie, "movie_length"));
                play.addProperty("genre", str(movie, "movie_type"));
                play.addProperty("promotion_type", "0");
                play.add("days", new JsonArray());
                play.add("shows", new JsonObject());
                plays.put(movieId, play);
            }
            String date = str(show, "start_date");
            JsonObject byDay = play.getAsJsonObject("shows");
            if (!byDay.has(date)) {
                byDay.add(date, new JsonArray());
                JsonObject day = new JsonObject();
                day.addProperty("show_date", date);
                day.addProperty("preferetial", "0");
                play.getAsJsonArray("days").add(day);
            }
            byDay.getAsJsonArray(date).add(show);
        }
        JsonArray movieData = new JsonArray();
        plays.values().forEach(movieData::add);
        JsonObject data = new JsonObject();
        data.addProperty("today", Store.day(0));
        data.add("cinema_data", store.cinemaData(cinema));
        JsonObject config = new JsonObject();
        config.addProperty("is_show_comparison", "0");
        data.add("config", config);
        data.add("movie_data", movieData);
        return data;
    }

    /** The movies now showing (at the cinema, when one is given) or coming. */
    public JsonArray movies(boolean nowShowing, String cinemaId) {
        JsonArray movies = new JsonArray();
        for (JsonElement element : store.list("movies")) {
            if (element.getAsJsonObject().get("now_showing").getAsBoolean() == nowShowing
                    && (!nowShowing || cinemaId.isEmpty() || plays(cinemaId, str(element.getAsJsonObject(), "movie_id")))) {
                movies.add(store.movieData(element.getAsJsonObject()));
            }
        }
        return movies;
    }

    public boolean plays(String cinemaId, String movieId) {
        for (JsonElement plan : store.list("shows")) {
            if (str(plan.getAsJsonObject(), "cinema_id").equals(cinemaId) && str(plan.getAsJsonObject(), "movie_id").equals(movieId)) {
                return true;
            }
        }
        return false;
    }

    public JsonObject movieList(Call call, boolean nowShowing) {
        JsonObject data = new JsonObject();
        // One page holds every movie: a later page is empty.
        String page = call.p("movie_page_num");
        data.add("movie_data", page.isEmpty() || page.equals("1") || page.equals("0") ? movies(nowShowing, call.p("cinema_id")) : new JsonArray());
        JsonObject cinema = store.find("cinemas", "id", call.p("cinema_id"));
        data.addProperty("notice", str(cinema, "notice"));
        data.addProperty("tel", str(cinema, "tel"));
        return data;
    }

    public JsonElement nowShowing(Call call) {
        return movieList(call, true);
    }

    public JsonElement comingSoon(Call call) {
        return movieList(call, false);
    }

    public JsonElement comingList(Call call) {
        JsonObject data = new JsonObject();
        data.add("movie_data", movies(false, ""));
        return data;
    }

    public JsonElement movieDetail(Call call) throws ApiError {
        JsonObject movie = store.find("movies", "movie_id", call.need("movie_id"));
        if (movie == null) {
            throw new ApiError(404, "影片不存在");
        }
        JsonObject data = new JsonObject();
        data.add("movie_data", store.movieData(movie));
        return data;
    }

    /** The adverts of one place (promotion_type) that the cinema shows. */
    public JsonElement adverts(Call call) {
        JsonArray adverts = new JsonArray();
        for (JsonElement element : store.list("adverts")) {
            JsonObject advert = element.getAsJsonObject();
            if (str(advert, "promotion_type").equals(call.p("promotion_type"))
                    && (call.p("cinema_id").isEmpty() || advert.getAsJsonArray("cinemas").contains(new com.google.gson.JsonPrimitive(call.p("cinema_id"))))) {
                JsonObject data = advert.deepCopy();
                data.remove("cinemas");
                data.remove("promotion_type");
                adverts.add(data);
            }
        }
        return adverts;
    }

    /** The share text of an activity or promotion (ShareInfo). */
    public JsonElement activityShare(Call call) throws ApiError {
        String id = call.need("activity_id");
        JsonObject promotion = store.find("promotions", "promo_id", id);
        JsonObject share = new JsonObject();
        share.addProperty("title", promotion == null ? "星光影城" : str(promotion, "promotion_name"));
        share.addProperty("contents", promotion == null ? "" : str(promotion, "promotion_desc"));
        share.addProperty("url", store.host + "/page/activity/" + id);
        share.addProperty("image_url", store.host + "/img/activity/" + id + ".png");
        return share;
    }

    public JsonElement faq(Call call) {
        return store.list("faq");
    }
}
