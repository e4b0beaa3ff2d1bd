package h3;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Image loading listener under its short name: a is complete, b started, c failed, d cancelled.
 */
public abstract class a implements ImageLoadingListener {

    public abstract void a(String imageUri, View view, Bitmap loadedImage);

    public abstract void b(String imageUri, View view);

    public abstract void c(String imageUri, View view, FailReason failReason);

    public abstract void d(String imageUri, View view);

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        b(imageUri, view);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        c(imageUri, view, failReason);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        a(imageUri, view, loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        d(imageUri, view);
    }
}
