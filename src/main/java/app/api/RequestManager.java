package app.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.android.volley.CacheData;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.util.HashMap;

/**
 * The app's one Volley queue, for requests and images. A request to a path that the cache policy
 * (AppConfig.getCachePolicy, set through setCachePolicy) names is kept in Volley's cache for that
 * path's valid time and refreshed after its refresh time; every other request goes to the
 * network.
 */
public class RequestManager {
    public final RequestQueue queue;
    public final ImageLoader imageLoader;
    public final LruCache<String, Bitmap> bitmaps = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };
    public HashMap<String, CacheData> cachePolicy = new HashMap<>();

    public RequestManager(Context context) {
        // Built as Volley.newRequestQueue builds it on Android 2.3 and later, without naming the
        // Apache client that newRequestQueue keeps for older systems.
        queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
        queue.start();
        imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return bitmaps.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                bitmaps.put(url, bitmap);
            }
        });
    }

    public void addRequest(Request<?> request) {
        if (request instanceof ApiRequest) {
            ApiRequest apiRequest = (ApiRequest) request;
            apiRequest.cacheData = request.getMethod() == Request.Method.GET ? cachePolicy.get(apiRequest.path) : null;
            request.setShouldCache(apiRequest.cacheData != null);
        }
        queue.add(request);
    }

    public void setCachePolicy(HashMap<String, CacheData> cachePolicy) {
        this.cachePolicy = cachePolicy;
    }

    /** Whether the image at url is in memory. */
    public boolean isCached(String url) {
        return imageLoader.isCached(url, 0, 0);
    }

    /** Empties the reply cache and the image memory. */
    public void clear() {
        queue.getCache().clear();
        bitmaps.evictAll();
    }

    public void displayImage(ImageView imageView, String url, int defaultResId) {
        imageLoader.get(url, ImageLoader.getImageListener(imageView, defaultResId, defaultResId));
    }

    public void fetchImage(String url, ImageLoader.ImageListener listener) {
        imageLoader.get(url, listener);
    }
}
