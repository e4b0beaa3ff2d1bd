package app.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * The app's shared Universal Image Loader, with the short names the screens call.
 */
public class ImageLoader2 extends ImageLoader {

    private static volatile ImageLoader2 instance;

    public static ImageLoader2 getInstance() {
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                if (instance == null) {
                    instance = new ImageLoader2();
                }
            }
        }
        return instance;
    }

    protected ImageLoader2() {
    }

    public void display(String uri, ImageView imageView, DisplayImageOptions options) {
        displayImage(uri, imageView, options);
    }

    /**
     * Fetches the image into the caches without showing it; the listener may be null.
     */
    public void downloadImage(String uri, ImageLoadingListener listener) {
        loadImage(uri, listener);
    }
}
