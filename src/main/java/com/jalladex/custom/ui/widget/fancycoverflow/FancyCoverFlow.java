/*
 * Gives each Gallery child a static transformation based on how far its centre is from the
 * gallery's centre. The transformation is a Y-axis turn through Camera plus a scale, and both grow
 * with that offset. drawChild also draws children other than the selected one through a saturation
 * filter. offsetOf supplies the same -1 to 1 offset to both steps.
 */
package com.jalladex.custom.ui.widget.fancycoverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Gallery of covers: the further a cover is from the centre, the more it turns (up to
 * maxRotation degrees), shrinks toward its scale-down gravity line and loses saturation.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    /**
     * One Camera is reused for every child. Saving and restoring around each use keeps one child's
     * rotation from carrying over to the next.
     */
    public final Camera camera = new Camera();
    /**
     * Defaults to 0, so covers don't turn until setMaxRotation is called.
     */
    public int maxRotation = 0;
    /** Scale of a cover one cover-width or more from the centre. */
    public float unselectedScale = 0.75F;
    /** Vertical line that covers shrink toward: 0 top, 0.5 middle, 1 bottom. */
    public float scaleDownGravity = 0.5F;
    /**
     * At 1, colours are left unchanged and drawChild skips the filter.
     */
    public float unselectedSaturation = 1F;

    public FancyCoverFlow(Context context) {
        super(context);
        // Enabling static transformations makes the Gallery ask getChildStaticTransformation for
        // each child.
        setStaticTransformationsEnabled(true);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setStaticTransformationsEnabled(true);
    }

    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
    }

    /**
     * Distance of the child's centre from this view's centre, in child widths, from -1 to 1.
     */
    public float offsetOf(View child) {
        float center = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2F + getPaddingLeft();
        float childCenter = child.getLeft() + child.getWidth() / 2F;
        // Dividing by at least 1 avoids dividing by zero for an unmeasured child. A 100-wide child
        // centred 50 px right of centre gives 0.5.
        float offset = (childCenter - center) / Math.max(1, child.getWidth());
        return Math.max(-1F, Math.min(1F, offset));
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        super.getChildStaticTransformation(child, t);
        // TYPE_BOTH applies the alpha set by the super call as well as this matrix.
        t.setTransformationType(Transformation.TYPE_BOTH);
        float offset = offsetOf(child);
        float halfWidth = child.getWidth() / 2F;
        Matrix matrix = t.getMatrix();
        matrix.reset();
        camera.save();
        // Covers on opposite sides of the centre turn opposite ways. Offset 0.5 with maxRotation
        // 60 gives rotateY(-30).
        camera.rotateY(-offset * maxRotation);
        camera.getMatrix(matrix);
        camera.restore();
        // Camera rotates about the origin. Moving the child's centre there first and back
        // afterwards turns the child about its own centre.
        matrix.preTranslate(-halfWidth, -child.getHeight() / 2F);
        matrix.postTranslate(halfWidth, child.getHeight() / 2F);
        // Scale falls linearly from 1 at the centre to unselectedScale at offset ±1. With 0.75,
        // offset 0.5 gives 0.875.
        float scale = 1F - (1F - unselectedScale) * Math.abs(offset);
        // The pivot is at the child's horizontal centre and at scaleDownGravity of its height, so
        // a gravity of 1 keeps the bottom edge fixed.
        matrix.postScale(scale, scale, halfWidth, child.getHeight() * scaleDownGravity);
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (unselectedSaturation >= 1F || child == getSelectedView()) {
            return super.drawChild(canvas, child, drawingTime);
        }
        ColorMatrix colorMatrix = new ColorMatrix();
        // Uses the same linear blend as the scale. unselectedSaturation 0 at offset 0.5 gives
        // saturation 0.5.
        colorMatrix.setSaturation(1F - (1F - unselectedSaturation) * Math.abs(offsetOf(child)));
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        // An offscreen layer over the child's bounds collects everything the child draws, and the
        // filter is applied when the layer is restored.
        int saved = canvas.saveLayer(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), paint);
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(saved);
        return more;
    }
}
