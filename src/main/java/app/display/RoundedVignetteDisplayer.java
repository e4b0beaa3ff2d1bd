/*
 * Draws the rounded bitmap with an oval darkening toward its edges. VignetteDrawable lets the
 * parent set boundsRect and the bitmap shader matrix first. It then builds a radial gradient from
 * those bounds and replaces the paint's shader with the bitmap composed under the gradient.
 */
package app.display;

import android.graphics.Bitmap;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class RoundedVignetteDisplayer extends RoundedBitmapDisplayer {

    public RoundedVignetteDisplayer(int cornerRadiusPixels, int marginPixels) {
        super(cornerRadiusPixels, marginPixels);
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

        imageAware.setImageDrawable(new VignetteDrawable(bitmap, cornerRadius, margin));
    }

    public static class VignetteDrawable extends RoundedDrawable {
        public VignetteDrawable(Bitmap bitmap, int cornerRadius, int margin) {
            super(bitmap, cornerRadius, margin);
        }

        @Override
        public void onBoundsChange(Rect bounds) {
            // Must run first, because it sets boundsRect and the bitmap shader matrix that the
            // gradient and the composition depend on.
            super.onBoundsChange(bounds);
            // Transparent from the center out to 70% of the radius, then fading to half-opaque
            // black at the radius, which is 1.3 times the center x; the center y is divided by 0.7
            // to undo the vertical scale applied below.
            RadialGradient vignetteShader = new RadialGradient(boundsRect.centerX(),
                    boundsRect.centerY() * 1F / 0.7F, boundsRect.centerX() * 1.3F,
                    new int[]{0, 0, 0x7f000000}, new float[]{0F, 0.7F, 1F}, Shader.TileMode.CLAMP);
            Matrix oval = new Matrix();
            // Squashing y by 0.7 turns the circle into an oval; for example, a center y of 100 is
            // given as about 142.9 and lands back at 100 after scaling.
            oval.setScale(1F, 0.7F);
            vignetteShader.setLocalMatrix(oval);
            // SRC_OVER with the gradient as the source draws the vignette on top of the bitmap.
            paint.setShader(new ComposeShader(bitmapShader, vignetteShader, PorterDuff.Mode.SRC_OVER));
        }
    }
}
