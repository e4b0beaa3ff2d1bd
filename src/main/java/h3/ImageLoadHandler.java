/*
 * Forwards each of the image loader's four loading callbacks to an abstract method with a shorter
 * name and the same arguments, so a subclass has to implement all four.
 */
package h3;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Image loading listener with short callback names.
 */
public abstract class ImageLoadHandler implements ImageLoadingListener {

    public abstract void onComplete(String imageUri, View view, Bitmap loadedImage);

    public abstract void onStarted(String imageUri, View view);

    public abstract void onFailed(String imageUri, View view, FailReason failReason);

    public abstract void onCancelled(String imageUri, View view);

    /**
     * Each callback forwards unchanged; nothing is filtered or reordered on the way.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        onStarted(imageUri, view);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        onFailed(imageUri, view, failReason);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        onComplete(imageUri, view, loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        onCancelled(imageUri, view);
    }
}
