/*
 * Sets a loaded bitmap on its target and then fades the wrapped view in, but only when the
 * bitmap's source has animation turned on. display checks the three source flags, and the static
 * animate helper runs the alpha animation on any view it is given.
 */
package app.display;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class FadeInDisplayer implements BitmapDisplayer {
    public final int durationMillis;
    public final boolean animateFromNetwork;
    public final boolean animateFromDisc;
    public final boolean animateFromMemory;

    public FadeInDisplayer(int durationMillis) {
        // Animates for every source: network, disc cache and memory cache.
        this(durationMillis, true, true, true);
    }

    public FadeInDisplayer(int durationMillis, boolean animateFromNetwork, boolean animateFromDisk,
                           boolean animateFromMemory) {
        this.durationMillis = durationMillis;
        this.animateFromNetwork = animateFromNetwork;
        this.animateFromDisc = animateFromDisk;
        this.animateFromMemory = animateFromMemory;
    }

    public static void animate(View imageView, int durationMillis) {
        if (imageView != null) {
            // Runs from fully transparent to fully opaque, and the decelerate interpolator slows
            // the fade toward its end.
            AlphaAnimation fadeImage = new AlphaAnimation(0F, 1F);
            fadeImage.setDuration(durationMillis);
            fadeImage.setInterpolator(new DecelerateInterpolator());
            imageView.startAnimation(fadeImage);
        }
    }

    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // The bitmap is set before the source check, so it still appears when no animation runs;
        // for example, a memory-cache hit with animateFromMemory false shows at once.
        imageAware.setImageBitmap(bitmap);

        if ((animateFromNetwork && loadedFrom == LoadedFrom.NETWORK)
                || (animateFromDisc && loadedFrom == LoadedFrom.DISC_CACHE)
                || (animateFromMemory && loadedFrom == LoadedFrom.MEMORY_CACHE)) {
            animate(imageAware.getWrappedView(), durationMillis);
        }
    }
}
