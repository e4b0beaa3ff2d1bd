/*
 * Draws a horizontal progress bar: a faint white background with a filled rectangle from the left
 * edge whose width is progress times the view width. setProgress stores the flag, the fraction and
 * the color, applies the color to progressPaint and invalidates the view so that onDraw repaints
 * with the new values.
 */
package com.jalladex.custom.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * <pre>
 *     desc  :会员进度条
 * </pre>
 */
public class VipProgressView extends View {

    public Paint trackPaint;
    public Paint progressPaint;

    public boolean showProgress = true;
    /**
     * Fraction of the width to fill, used without clamping: 0.25 on a 200px view draws to x = 50.
     */
    public float progress = 0;
    public int progressColor = Color.argb(0xFF,0xFF,0,0);

    public VipProgressView(Context context) {
        super(context);
        initPaints(context);
    }

    public VipProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public VipProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VipProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints(context);
    }

    public void initPaints(Context context) {
        trackPaint = new Paint();
        // An alpha of 0x4C makes this a semi-transparent black.
        trackPaint.setColor(Color.argb(0x4C,0,0,0));
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setAntiAlias(true);

        progressPaint = new Paint();
        // The same red as the progressColor default, until setProgress replaces it.
        progressPaint.setColor(Color.argb(0xFF, 0xFF, 0, 0));
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);

    }

    public void setProgress(boolean showProgress, float progress, int progressColor) {
        this.showProgress = showProgress;
        this.progress = progress;
        this.progressColor = progressColor;

        progressPaint.setColor(progressColor);

        invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // The background is about 10% opaque white (alpha 0x19 out of 0xFF).
        setBackgroundColor(Color.argb(0x19 , 0xFF,0xFF,0xFF));

        // When showProgress is false, only the background shows.
        if (showProgress) {
                canvas.drawRect(0,0,progress * width,height,progressPaint);

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
