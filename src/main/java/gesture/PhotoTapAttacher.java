/*
 * Adds zoom and pan to an ImageView through three matrices. baseMatrix fits the drawable into the
 * view and is set only by update. userMatrix holds the zoom and pan from gestures. drawMatrix is
 * base followed by user, rebuilt by apply and given to the view. Touch events feed both detectors,
 * whose callbacks change userMatrix and then call apply, which pulls the image back against the
 * edges. A change of view size calls update again, which refits the image and drops the zoom.
 */
package gesture;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Gives an ImageView zooming and panning: the image is fitted to the view, pinching or double
 * tapping zooms (1x to 3x), dragging moves a zoomed image, and a single tap goes to the
 * OnTapListener with the tap's place as a fraction of the shown image.
 */
public class PhotoTapAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    public interface OnTapListener {
        void onTap(View view, float x, float y);
    }

    public static final float MIN_SCALE = 1F;
    public static final float MID_SCALE = 2F;
    public static final float MAX_SCALE = 3F;

    public final ImageView imageView;
    public final Matrix baseMatrix = new Matrix();
    /**
     * Scale 1 in this matrix means the fitted size, which is what getScale and the scale limits
     * compare against.
     */
    public final Matrix userMatrix = new Matrix();
    public final Matrix drawMatrix = new Matrix();
    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;
    public OnTapListener onTapListener;

    public PhotoTapAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                // Taps outside the shown image reach no listener but are still consumed. Example:
                // rect left 100 and width 400, tap x 300 gives (300 - 100) / 400 = 0.5.
                if (onTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    onTapListener.onTap(PhotoTapAttacher.this.imageView,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Double taps cycle through the scales: below 2 goes to 2, below 3 goes to 3,
                // otherwise back to 1. For example, scale 3 gives the factor 1 / 3.
                float target = scale < MID_SCALE ? MID_SCALE : scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE;
                zoomBy(target / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances run opposite to the finger's travel since the last scroll event,
                // hence the negation; apply then limits the shift.
                userMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // The factor is clamped so that the resulting scale stays within 1 to 3. At scale
                // 2.5 a factor of 1.5 becomes min(1.5, 1.2) = 1.2, giving exactly 3. At scale 1.2
                // a factor of 0.5 becomes 1 / 1.2, giving exactly 1.
                float factor = Math.max(MIN_SCALE / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                zoomBy(factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setOnTapListener(OnTapListener listener) {
        onTapListener = listener;
    }

    public float getScale() {
        float[] values = new float[9];
        userMatrix.getValues(values);
        // Only the x scale is read, because every postScale on userMatrix uses the same factor on
        // both axes.
        return values[Matrix.MSCALE_X];
    }

    public void zoomBy(float factor, float focusX, float focusY) {
        userMatrix.postScale(factor, factor, focusX, focusY);
        apply();
    }

    /**
     * Fits the drawable into the view, centred, and drops any zoom.
     */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        int width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int height = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        // Both matrices are reset, so a refit always starts unzoomed; with no drawable, an empty
        // view or no intrinsic size, the base stays the identity.
        userMatrix.reset();
        if (drawable != null && width > 0 && height > 0 && drawable.getIntrinsicWidth() > 0
                && drawable.getIntrinsicHeight() > 0) {
            // CENTER keeps the aspect ratio. An 800x400 drawable in a 400x400 area is scaled by
            // 0.5 to 400x200, with 100 left above and below.
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    public RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The result is only current once apply has rebuilt drawMatrix, which apply does before it
        // calls this.
        drawMatrix.mapRect(rect);
        return rect;
    }

    /**
     * Keeps the image from leaving a gap at an edge it covers, centring it where it is smaller
     * than the view, then shows it.
     */
    public void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(userMatrix);
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = edgeShift(rect.left, rect.right, imageView.getWidth());
            float dy = edgeShift(rect.top, rect.bottom, imageView.getHeight());
            // The shift goes into userMatrix so the next gesture starts from the corrected place,
            // and into drawMatrix so this frame shows it without a rebuild.
            userMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        imageView.setImageMatrix(drawMatrix);
    }

    /**
     * Returns the shift along one axis for content spanning start to end in a view of the given
     * size. If the content fits, it is centred: 100 to 300 in 400 gives 100 - 100 = 0. If it is
     * larger, a gap at the start is closed (start 20 gives -20), otherwise a gap at the end is
     * closed (-100 to 300 gives 100), otherwise no shift.
     */
    public static float edgeShift(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2F - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && view.getParent() != null) {
            // A zoomed image keeps the drag for itself instead of the pager around it.
            view.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        // Every event goes to the scale detector and then to the gesture detector. Returning true
        // claims the whole gesture, so the later move and up events keep arriving here.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a size change refits; a move that keeps the size keeps the current zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }
}
