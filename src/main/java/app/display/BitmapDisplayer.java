/*
 * Declares the display method the app's displayers implement, so they can be passed wherever the
 * library expects a bitmap displayer.
 */
package app.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public interface BitmapDisplayer extends com.nostra13.universalimageloader.core.display.BitmapDisplayer {

    void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom);
}
