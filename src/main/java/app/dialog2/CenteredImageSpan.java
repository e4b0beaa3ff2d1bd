package app.dialog2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Context context, Bitmap bitmap, int i) {
        super(context, bitmap, i);
    }

    // Sits on the baseline when ALIGN_BASELINE, otherwise is centered on the text line.
    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int i, int i2, float f, int i3, int i4, int i5, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // i5 is the line bottom; the drawable's bounds bottom is taken as its height.
        int bounds = i5 - drawable.getBounds().bottom;
        int i6;
        if (this.mVerticalAlignment == 1) {
            i6 = bounds - paint.getFontMetricsInt().descent;
        } else {
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            int i7 = fontMetricsInt.ascent;
            // For example, with baseline y (i4) 100, ascent -20, descent 6 and height 16: top =
            // (200 + 6 - 20) / 2 - 8 = 85.
            i6 = ((((i4 + i4) + fontMetricsInt.descent) + i7) / 2) - drawable.getBounds().bottom / 2;
        }
        canvas.translate(f, (float) i6);
        drawable.draw(canvas);
        canvas.restore();
    }
}
