// Stand-in for the cinema chain's API server: a small HTTP server on this machine that serves every path the app requests.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.apache.commons.codec.digest.DigestUtils;

import app.constant.AppConfig.UrlPath;

/**
 * Answers each request as {"code":200,"message":"...","data":...}; a request for a picture code
 * also carries "image_url". Requests are routed by the path of their AppConfig.UrlPath address.
 * Every request must carry a right "sign": the MD5 (as the app's Md5Hasher makes it) of its
 * key-sorted "key=value" pairs joined with "&". Pictures (/img/...), trailers (/video/...), app
 * packages (/apk/...) and web pages (/page/...) that the data points at are made here: a plain
 * solid colour picture, a few bytes, a plain page.
 */
public class BackendServer {
    public static final String ADDRESS_PROPERTY = "httpdns.address";
    public static final int DEFAULT_PORT = 18080;

    public interface Handler {
        JsonElement handle(Call call) throws ApiError;
    }

    public final HttpServer server;
    public final Store store;
    public final Map<String, Handler> routes = new HashMap<>();
    public final Gson gson = new Gson();

    public BackendServer(HttpServer server) {
        this.server = server;
        this.store = new Store("http://127.0.0.1:" + server.getAddress().getPort());
        new CatalogueApi(this);
        new AccountApi(this);
        new SeatOrderApi(this);
        new CardApi(this);
        new CouponApi(this);
        new ShopApi(this);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** Starts the server on 127.0.0.1 (port 0: any free port) and points the app's HTTP DNS setting at it. */
    public static BackendServer start(int port) throws IOException {
        // Unlike a public server, this one listens only on 127.0.0.1. It then writes the port it
        // bound into the httpdns.address system property.
        HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer backend = new BackendServer(httpServer);
        httpServer.start();
        System.setProperty(ADDRESS_PROPERTY, "127.0.0.1:" + backend.port());
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    /** The last SMS code made for the mobile number (never sent, only logged), or null. */
    public String lastSmsCode(String mobile) {
        return store.smsCodes.get(mobile);
    }

    /** The last picture code made for the mobile number, or null. */
    public String lastImageCode(String mobile) {
        return store.imageCodes.get(mobile);
    }

    public void route(String urlPath, Handler handler) {
        routes.put(pathOf(urlPath), handler);
    }

    public static String pathOf(String url) {
        try {
            return new URL(url).getPath();
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(url, e);
        }
    }

    public void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            // In this stub, media paths are never looked up. Each /img/ path gets a generated
            // solid-colour PNG, /video/ gets 16 zero bytes and /apk/ gets 4096 zero bytes, where a
            // real server would return the stored poster, trailer or package.
            if (path.startsWith("/img/")) {
                reply(exchange, 200, "image/png", image(path));
            } else if (path.startsWith("/video/")) {
                reply(exchange, 200, "video/mp4", new byte[16]);
            } else if (path.startsWith("/apk/")) {
                reply(exchange, 200, "application/vnd.android.package-archive", new byte[4096]);
            } else if (path.startsWith("/page/")) {
                // A /page/ request gets a page that shows only the rest of its path, with no real
                // content.
                reply(exchange, 200, "text/html; charset=utf-8", ("<html><body><h3>" + path.substring(6) + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                replyJson(exchange, answer(path, exchange));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            replyJson(exchange, error(new ApiError(500, "服务器错误")));
        } finally {
            exchange.close();
        }
    }

    public JsonObject answer(String path, HttpExchange exchange) throws IOException {
        Handler handler = routes.get(path);
        if (handler == null) {
            return error(new ApiError(404, "接口不存在"));
        }
        Map<String, String> params = new TreeMap<>();
        readForm(exchange.getRequestURI().getRawQuery(), params);
        if ("POST".equals(exchange.getRequestMethod())) {
            try (InputStream in = exchange.getRequestBody()) {
                readForm(new String(readAll(in), StandardCharsets.UTF_8), params);
            }
        }
        log(exchange.getRequestMethod() + " " + path + " " + params);
        try {
            checkSign(params);
            Call call = new Call(this, path, params);
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 200);
            reply.addProperty("message", "成功");
            JsonElement data;
            synchronized (store) {
                checkServiceUp(path);
                data = handler.handle(call);
            }
            reply.add("data", data == null ? new JsonObject() : data);
            return reply;
        } catch (ApiError e) {
            return error(e);
        }
    }

    /**
     * While the config's service_status is not "1" the service is being upgraded: every request
     * but the service status (UrlPath.mainPathS) is answered 503 with the config's
     * service_update_time.
     */
    public void checkServiceUp(String path) throws ApiError {
        JsonObject config = store.catalogue.getAsJsonObject("config");
        if (!"1".equals(Store.str(config, "service_status")) && !path.equals(pathOf(UrlPath.mainPathS))) {
            ApiError upgrading = new ApiError(503, "系统正在升级，请稍后再来");
            JsonObject data = new JsonObject();
            data.addProperty("service_update_time", Store.str(config, "service_update_time"));
            upgrading.data = data;
            throw upgrading;
        }
    }

    public static void checkSign(Map<String, String> params) throws ApiError {
        TreeMap<String, String> signed = new TreeMap<>(params);
        String sign = signed.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        if (sign == null || !sign.equals(DigestUtils.md5Hex(text.toString()))) {
            throw new ApiError(401, "签名错误");
        }
    }

    public static JsonObject error(ApiError e) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", e.code);
        reply.addProperty("message", e.getMessage());
        reply.add("data", e.data == null ? new JsonObject() : e.data);
        if (e.imageUrl != null) {
            reply.addProperty("image_url", e.imageUrl);
        }
        return reply;
    }

    public static void readForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A plain picture of one colour, taken from the path, so each picture looks different. */
    public static byte[] image(String path) throws IOException {
        BufferedImage picture = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        float hue = (path.hashCode() & 0xffff) / 65536f;
        int rgb = Color.HSBtoRGB(hue, 0.45f, 0.8f);
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                picture.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", out);
        return out.toByteArray();
    }

    public void replyJson(HttpExchange exchange, JsonObject reply) throws IOException {
        reply(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    public static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void log(String text) {
        System.out.println("[backend] " + text);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        // -Dbackend.service_status=0 (and -Dbackend.service_update_time=...) starts it being upgraded.
        JsonObject config = backend.store.catalogue.getAsJsonObject("config");
        for (String key : new String[]{"service_status", "service_update_time"}) {
            config.addProperty(key, System.getProperty("backend." + key, Store.str(config, key)));
        }
        log("listening on http://127.0.0.1:" + backend.port() + " (" + ADDRESS_PROPERTY + "=127.0.0.1:" + backend.port() + ")");
    }
}
