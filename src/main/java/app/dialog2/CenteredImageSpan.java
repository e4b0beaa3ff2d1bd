package app.dialog2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(context, bitmap, verticalAlignment);
    }

    // Sits on the baseline when ALIGN_BASELINE, otherwise is centered on the text line.
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // The drawable's bounds bottom is taken as its height.
        int bounds = bottom - drawable.getBounds().bottom;
        int transY;
        if (this.mVerticalAlignment == ALIGN_BASELINE) {
            transY = bounds - paint.getFontMetricsInt().descent;
        } else {
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            int ascent = fontMetricsInt.ascent;
            // For example, with baseline y 100, ascent -20, descent 6 and height 16: top =
            // (200 + 6 - 20) / 2 - 8 = 85.
            transY = ((((y + y) + fontMetricsInt.descent) + ascent) / 2) - drawable.getBounds().bottom / 2;
        }
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
