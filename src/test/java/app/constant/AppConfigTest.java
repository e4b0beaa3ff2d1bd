package app.constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.CacheData;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalladex.custom.AppTest;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.api.HttpResponse;
import app.api.MovieApi;
import app.api.RequestManager;
import app.context.AppContext;
import backend.BackendServer;

import org.junit.Test;

/**
 * The request cache policy: without the server's list each path gets its built-in level; the
 * list that the start-up config's cache_data saves overrides those levels; a path under the
 * policy is answered from the cache within its valid time and asks the server again after it.
 */
public class AppConfigTest extends AppTest {

    @Test
    public void cachePolicyLevelsAndValidTime() throws Exception {
        RequestManager requests = AppContext.getInstance().requestManager;
        AppContext.getInstance().settings.setCacheData("");
        AppConfig.resetCachePolicy();
        assertEquals("300", requests.cachePolicy.get(AppConfig.UrlPath.movieListNowShowing).cache_valid_time);
        assertEquals("600", requests.cachePolicy.get(AppConfig.UrlPath.mainPathE).cache_valid_time);
        assertEquals("1800", requests.cachePolicy.get(AppConfig.UrlPath.firstPage).cache_valid_time);

        // The server's list, two, three and four seconds valid, comes with the start-up config;
        // its refresh time of a minute leaves the valid time alone to send a path back to the server.
        JsonObject config = server.store.catalogue.getAsJsonObject("config");
        JsonElement serverList = config.get("cache_data");
        JsonArray shortList = new JsonArray();
        for (int seconds = 2; seconds <= 4; seconds++) {
            JsonObject level = new JsonObject();
            level.addProperty("cache_valid_time", "" + seconds);
            level.addProperty("cache_refresh_time", "60");
            shortList.add(level);
        }
        String nowShowing = BackendServer.pathOf(AppConfig.UrlPath.movieListNowShowing);
        BackendServer.Handler handler = server.routes.get(nowShowing);
        AtomicInteger asked = new AtomicInteger();
        synchronized (server.store) {
            config.add("cache_data", shortList);
            server.routes.put(nowShowing, call -> {
                asked.incrementAndGet();
                return handler.handle(call);
            });
        }
        try {
            startHome();
            waitFor("the server's cache list", () -> "2".equals(AppContext.getInstance().requestManager.cachePolicy.get(AppConfig.UrlPath.movieListNowShowing).cache_valid_time));
            HashMap<String, CacheData> policy = AppContext.getInstance().requestManager.cachePolicy;
            assertEquals("3", policy.get(AppConfig.UrlPath.mainPathE).cache_valid_time);
            assertEquals("4", policy.get(AppConfig.UrlPath.firstPage).cache_valid_time);
            AppContext.getInstance().requestManager.clear();

            nowShowing();
            assertEquals(1, asked.get());
            nowShowing();
            assertEquals(1, asked.get());
            Thread.sleep(2500);
            nowShowing();
            assertEquals(2, asked.get());
        } finally {
            synchronized (server.store) {
                config.add("cache_data", serverList);
                server.routes.put(nowShowing, handler);
            }
        }
    }

    /** Asks for the now-showing list as the movies tab does and waits for the answer. */
    private static void nowShowing() {
        HttpResponse[] answer = new HttpResponse[1];
        MovieApi.getMovieList(true, "110100", "1", "1001", (path, response) -> answer[0] = response);
        waitFor("now showing", () -> answer[0] != null);
        assertTrue(answer[0].message, answer[0].isSuccess());
    }
}
