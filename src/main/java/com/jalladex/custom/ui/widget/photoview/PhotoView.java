/*
 * Keeps a PhotoTapAttacher in step with an ImageView: the attacher is made right after the view
 * and updated once, then updated again after each of setImageDrawable, setImageResource and
 * setImageURI. setOnPhotoTapListener hands the listener to that same attacher.
 */
package com.jalladex.custom.ui.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import gesture.PhotoTapAttacher;

/**
 * ImageView that can be zoomed and panned; taps go to the OnTapListener.
 */
public class PhotoView extends ImageView {

    public PhotoTapAttacher attacher;

    public PhotoView(Context context) {
        // Chains to the two-argument constructor with no attributes, so the attacher is made on
        // both paths.
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoTapAttacher(this);
        // Covers any image the superclass has already set from the layout attributes before the
        // attacher existed.
        attacher.update();
    }

    public void setOnPhotoTapListener(PhotoTapAttacher.OnTapListener listener) {
        attacher.setOnTapListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The superclass constructor may set an image before the attacher exists.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Same null guard as in setImageDrawable.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // The attacher is updated only after the superclass has loaded the new image.
        if (attacher != null) {
            attacher.update();
        }
    }
}
