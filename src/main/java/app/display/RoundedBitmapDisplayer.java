/*
 * Shows a bitmap in an ImageView as a rounded rectangle inset by a margin. display wraps the
 * bitmap in RoundedDrawable, which paints through a clamped BitmapShader. Each bounds change
 * rebuilds the shader matrix that maps the bitmap's inset area onto the view's inset area, and
 * draw fills a rounded rectangle with that paint.
 */
package app.display;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class RoundedBitmapDisplayer implements BitmapDisplayer {

    public final int cornerRadius;
    public final int margin;

    public RoundedBitmapDisplayer(int cornerRadiusPixels) {
        this(cornerRadiusPixels, 0);
    }

    public RoundedBitmapDisplayer(int cornerRadiusPixels, int marginPixels) {
        this.cornerRadius = cornerRadiusPixels;
        this.margin = marginPixels;
    }

    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Only ImageViewAware targets are accepted, because the result is a drawable set into an
        // ImageView; any other ImageAware makes display throw.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

        imageAware.setImageDrawable(new RoundedDrawable(bitmap, cornerRadius, margin));
    }

    public static class RoundedDrawable extends Drawable {

        public final float cornerRadius;
        public final int margin;

        /**
         * The source area in bitmap pixels is the bitmap minus the margin on each side; for
         * example, a 100x80 bitmap with margin 5 gives (5,5)-(95,75).
         */
        public final RectF bitmapRect;
        /**
         * The destination area is filled on each bounds change and stays empty until
         * onBoundsChange runs, so draw paints nothing before then.
         */
        public final RectF boundsRect = new RectF();

        public final BitmapShader bitmapShader;
        public final Paint paint;

        public RoundedDrawable(Bitmap bitmap, int cornerRadius, int margin) {
            this.cornerRadius = cornerRadius;
            this.margin = margin;

            bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapRect = new RectF(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(bitmapShader);
        }

        @Override
        public void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            boundsRect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);

            Matrix shaderMatrix = new Matrix();
            // FILL scales each axis on its own, so the bitmap is stretched without keeping its
            // aspect ratio; for example, 200x150 bounds with margin 5 give 190x140, and a 90x70
            // source scales x by about 2.11 and y by 2.
            shaderMatrix.setRectToRect(bitmapRect, boundsRect, Matrix.ScaleToFit.FILL);
            bitmapShader.setLocalMatrix(shaderMatrix);
        }

        public void draw(Canvas canvas) {
            // The same radius is used on both axes, and everything outside the rounded rectangle
            // is left unpainted.
            canvas.drawRoundRect(boundsRect, cornerRadius, cornerRadius, paint);
        }

        public int getOpacity() {
            // Reported as translucent because the rounded corners and the margin leave transparent
            // pixels.
            return PixelFormat.TRANSLUCENT;
        }

        public void setAlpha(int alpha) {
            // Alpha and the color filter go to the shared paint, so they take effect on the next
            // draw.
            paint.setAlpha(alpha);
        }

        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }
    }
}
