package app.api;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.CacheData;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.jalladex.custom.R;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import app.constant.AppConfig;
import app.context.AppContext;
import app.util.GsonUtils;
import app.util2.Md5Hasher;

/**
 * One request to the back end. The key-sorted parameters go out as the query of a GET or the form
 * of a POST; a signed request also carries "sign", the MD5 of its "key=value" pairs joined with
 * "&". The reply is read into an HttpResponse and handed, on the main thread, to the listener
 * together with the request's path; a request that fails reaches the listener as a failure.
 */
public class ApiRequest extends Request<HttpResponse> {

    public interface ApiListener {
        void onHttpResult(String path, HttpResponse response);
    }

    public final String path;
    public final boolean signed;
    public final SortedMap<String, String> params = new TreeMap<>();
    public final ApiListener listener;
    /** The cache entry type RequestManager found for this path, or null: not cached. */
    public CacheData cacheData;

    public ApiRequest(boolean isPost, String path, boolean signed, SortedMap<String, String> params, ApiListener listener) {
        super(isPost ? Method.POST : Method.GET, path, null);
        this.path = path;
        this.signed = signed;
        this.listener = listener;
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                this.params.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
    }

    /** Attaches an image (feedback upload) as the "image" parameter. */
    public void setImageValue(String imageValue) {
        params.put("image", imageValue);
    }

    /** The parameters as sent: the caller's, the session when the caller gave none, and the sign. */
    public SortedMap<String, String> sentParams() {
        SortedMap<String, String> sent = new TreeMap<>(params);
        AppContext appContext = AppContext.getInstance();
        if (!sent.containsKey("session_id") && appContext != null && appContext.userSession != null) {
            String sessionId = appContext.userSession.getSessionId();
            sent.put("session_id", sessionId == null ? "" : sessionId);
        }
        if (signed) {
            sent.put("sign", Md5Hasher.md5Hex(join(sent, false)));
        }
        return sent;
    }

    public static String join(SortedMap<String, String> params, boolean encode) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            try {
                text.append(entry.getKey()).append('=').append(encode ? URLEncoder.encode(entry.getValue(), "UTF-8") : entry.getValue());
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return text.toString();
    }

    /**
     * Once AppContext has resolved the API host through HTTP DNS (httpHost), the request goes to
     * that address over plain http, keeping the path, as an HTTP DNS client does.
     */
    public String targetUrl() {
        AppContext appContext = AppContext.getInstance();
        if (appContext == null || TextUtils.isEmpty(appContext.httpHost)) {
            return path;
        }
        try {
            return "http://" + appContext.httpHost + new URL(path).getFile();
        } catch (MalformedURLException e) {
            return path;
        }
    }

    @Override
    public String getUrl() {
        if (getMethod() == Method.POST) {
            return targetUrl();
        }
        String query = join(sentParams(), true);
        String url = targetUrl();
        return query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
    }

    @Override
    public String getCacheKey() {
        return getMethod() + ":" + getUrl();
    }

    @Override
    protected Map<String, String> getParams() {
        return sentParams();
    }

    @Override
    protected Response<HttpResponse> parseNetworkResponse(NetworkResponse networkResponse) {
        HttpResponse response = parse(networkResponse);
        Cache.Entry entry = null;
        if (cacheData != null && response.isSuccess()) {
            entry = HttpHeaderParser.parseCacheHeaders(networkResponse);
            if (entry == null) {
                entry = new Cache.Entry();
                entry.data = networkResponse.data;
                entry.responseHeaders = networkResponse.headers;
            }
            long now = System.currentTimeMillis();
            entry.softTtl = now + seconds(cacheData.cache_refresh_time) * 1000;
            entry.ttl = now + seconds(cacheData.cache_valid_time) * 1000;
        }
        return Response.success(response, entry);
    }

    public static long seconds(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static HttpResponse parse(NetworkResponse networkResponse) {
        String body;
        try {
            body = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            body = new String(networkResponse.data);
        }
        return ResponseParser.parseResponse(body, message(R.string.network_service_error));
    }

    public static String message(int resId) {
        AppContext appContext = AppContext.getInstance();
        return appContext == null ? "" : appContext.getAppContext().getString(resId);
    }

    /**
     * The first answer that the back end is being upgraded (while AppContext.enabled) posts
     * serviceUpdate, on which MainActivity opens ServiceUpdateActivity; that screen sets enabled
     * again once the service is back.
     */
    @Override
    protected void deliverResponse(HttpResponse response) {
        AppContext appContext = AppContext.getInstance();
        if (response.code == HttpResponse.CODE_SERVICE_UPDATE && appContext != null && appContext.enabled) {
            appContext.enabled = false;
            Bundle bundle = new Bundle();
            bundle.putString(AppConfig.ExtraKey.serviceUpdateTime, GsonUtils.getJsonString(response.data, AppConfig.ExtraKey.serviceUpdateTime));
            bundle.putString("msg", response.message);
            appContext.getEventBus().post(AppConfig.EventAction.serviceUpdate, 0, bundle);
        }
        if (listener != null) {
            listener.onHttpResult(path, response);
        }
    }

    /**
     * No reply, or a reply with an HTTP error status: the server's own answer when it sent one,
     * else a network failure.
     */
    @Override
    public void deliverError(VolleyError error) {
        HttpResponse response = null;
        if (error.networkResponse != null && error.networkResponse.data != null) {
            response = parse(error.networkResponse);
        }
        if (response == null || response.code == HttpResponse.CODE_PARSE_ERROR || response.isSuccess()) {
            response = new HttpResponse();
            response.code = HttpResponse.CODE_NETWORK_ERROR;
            response.message = message(R.string.network_disconnect);
        }
        deliverResponse(response);
    }
}
