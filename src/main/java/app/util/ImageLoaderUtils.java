/*
 * Loads images through the request manager held by AppContext, and falls back to a default
 * resource when no URL is given.
 */
package app.util;

import android.text.TextUtils;
import android.widget.ImageView;

import app.context.AppContext;
import app.util2.DebugLog;

import com.android.volley.toolbox.ImageLoader;

public class ImageLoaderUtils {
    /**
     * Adds nothing to Volley's ImageListener; it names the callback type that
     * loadImageWithCallback takes.
     */
    public interface ImageCallback extends ImageLoader.ImageListener{}
    public static void loadImage(String url, ImageView imageView, int defaultResId){
        if (TextUtils.isEmpty(url)){
            imageView.setImageResource(defaultResId);
        } else {
            AppContext.getInstance().requestManager.displayImage(imageView,url,defaultResId);
        }

    }

    public static void requestImage(String url, ImageView imageView, int defaultResId,ImageLoader.ImageListener callBackListener){
        AppContext.getInstance().requestManager.fetchImage(url,callBackListener);
    }
    public static boolean isImageCached(String url){
        return AppContext.getInstance().requestManager.isCached(url);
    }

    /**
     * An empty URL does nothing. A cache hit is only logged, and the callback is not invoked here.
     * A miss starts a fetch that reports to the callback.
     */
    public static void loadImageWithCallback(String url, ImageCallback callback) {
        if(TextUtils.isEmpty(url)) {
            return;
        }
        if (isImageCached(url)) {
            DebugLog.logError("ImageLoaderUtil", "loadImage isImageCached true");
        } else {
            DebugLog.logError("ImageLoaderUtil", "loadImage isImageCached false");
            AppContext.getInstance().requestManager.fetchImage(url,callback);
        }
    }
}
