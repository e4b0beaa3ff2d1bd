/*
 * Builds a colour picker in code: a PickerView for hue, saturation, brightness and alpha, an
 * optional hex EditText, and two swatches for the old and new colour. The current colour is held
 * in hsv plus alpha. PickerView touches and hex edits both write it. colorChanged then repaints
 * the new swatch and notifies the listener, and updateHexField rewrites the text. updatingHex
 * stops writing the hex text from re-entering the parser, and stops parsing from overwriting text
 * that is being typed.
 */
package com.jalladex.custom.ui.widget.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Colour picker: a saturation/brightness square with a hue bar beside it, an optional alpha bar
 * below, an optional hex field, and the old and new colours side by side. Each change is reported
 * with the tag set through setColorTag.
 */
public class ColorPickerLinearLayout extends LinearLayout {

    public interface OnGraffityColorChangedListener {
        void onColorChanged(int color, Object object);
    }

    public OnGraffityColorChangedListener listener;
    /**
     * Hue runs 0 to 360 and saturation and value run 0 to 1, in the layout Color.colorToHSV uses.
     * PickerView reads and writes this array directly.
     */
    public final float[] hsv = new float[]{0F, 0F, 0F};
    /**
     * Alpha is kept even while the alpha slider is off. getColor ignores it in that case and
     * reports an opaque colour.
     */
    public int alpha = 0xff;
    public boolean alphaSliderEnabled;
    public boolean hexValueEnabled;
    public Object oldColorTag;
    public Object colorTag;
    public final PickerView pickerView;
    public final EditText hexField;
    public final View oldColorPanel;
    public final View newColorPanel;
    /**
     * True while the hex text is being written or parsed, so the watcher and updateHexField don't
     * trigger each other.
     */
    public boolean updatingHex;

    public ColorPickerLinearLayout(Context context) {
        this(context, null);
    }

    public ColorPickerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int height = dp(180);
        pickerView = new PickerView(context);
        addView(pickerView, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        hexField = new EditText(context);
        hexField.setSingleLine(true);
        hexField.setVisibility(GONE);
        hexField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only complete 6- or 8-digit values are parsed, so partial input while typing is
                // left alone.
                String text = s.toString().replace("#", "");
                if (!updatingHex && (text.length() == 6 || text.length() == 8)) {
                    updatingHex = true;
                    try {
                        // Not silent, so a typed colour reaches the listener. Because updatingHex
                        // is already set, setCurrentColor doesn't rewrite the field mid-edit.
                        setCurrentColor(parseColor(text), false);
                    } catch (NumberFormatException e) {
                        // Not a colour yet; the field is left as typed.
                    }
                    updatingHex = false;
                }
            }
        });
        addView(hexField, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout panels = new LinearLayout(context);
        oldColorPanel = new View(context);
        newColorPanel = new View(context);
        // Equal weights split the row in half between the old and new colour.
        panels.addView(oldColorPanel, new LayoutParams(0, dp(32), 1F));
        panels.addView(newColorPanel, new LayoutParams(0, dp(32), 1F));
        addView(panels, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public int dp(int value) {
        // Converts dp to pixels for this screen. The cast truncates, so 25 dp at density 1.5
        // (37.5) becomes 37.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnGraffityColorChangedListener(OnGraffityColorChangedListener listener) {
        this.listener = listener;
    }

    public void setHexValueEnabled(boolean enabled) {
        hexValueEnabled = enabled;
        hexField.setVisibility(enabled ? VISIBLE : GONE);
        // When enabled, the field is filled with the current colour right away.
        updateHexField();
    }

    public void setAlphaSliderEnabled(boolean enabled) {
        alphaSliderEnabled = enabled;
        // Only repaints. layoutParts recomputes the alpha bar's space on the next draw.
        pickerView.invalidate();
    }

    /**
     * Shows color as the new colour and oldColor beside it, without reporting a change.
     */
    public void setColor(int color, int oldColor) {
        oldColorPanel.setBackgroundColor(oldColor);
        // Silent, so setting the colour from code never calls the listener.
        setCurrentColor(color, true);
    }

    /**
     * tag comes back with every change; oldTag stays with the old colour.
     */
    public void setColorTag(Object oldTag, Object tag) {
        oldColorTag = oldTag;
        colorTag = tag;
    }

    public int getColor() {
        // With the slider off, alpha is forced to 0xff, so a translucent colour that was passed in
        // is shown and reported as opaque.
        return Color.HSVToColor(alphaSliderEnabled ? alpha : 0xff, hsv);
    }

    public void setCurrentColor(int color, boolean silent) {
        // Alpha is stored separately because HSV has no alpha channel.
        alpha = Color.alpha(color);
        Color.colorToHSV(color, hsv);
        newColorPanel.setBackgroundColor(getColor());
        pickerView.invalidate();
        if (!silent) {
            colorChanged();
        }
        updateHexField();
    }

    public void colorChanged() {
        newColorPanel.setBackgroundColor(getColor());
        if (listener != null) {
            listener.onColorChanged(getColor(), colorTag);
        }
    }

    public void updateHexField() {
        if (hexValueEnabled && !updatingHex) {
            updatingHex = true;
            hexField.setText(toHexString(getColor()));
            updatingHex = false;
        }
    }

    /**
     * "#AARRGGBB" in lower case.
     */
    public static String toHexString(int color) {
        // %08x prints the int as 8 unsigned hex digits, so opaque red 0xffff0000 gives
        // "#ffff0000".
        return String.format("#%08x", color);
    }

    /**
     * Reads "RRGGBB" (opaque) or "AARRGGBB", with or without '#'.
     */
    public static int parseColor(String value) {
        String hex = value.trim();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }
        // Parsed as a long so 8-digit values with the top bit set, such as ffff0000, don't
        // overflow. Non-hex characters throw NumberFormatException, which the hex watcher catches.
        long parsed = Long.parseLong(hex, 16);
        if (hex.length() <= 6) {
            // Six or fewer digits get full alpha, so "ff0000" becomes 0xffff0000.
            parsed |= 0xff000000L;
        }
        // The cast keeps the low 32 bits, which hold the ARGB value.
        return (int) parsed;
    }

    /**
     * The square (saturation across, brightness down), the hue bar at the right and, when
     * enabled, the alpha bar at the bottom.
     */
    public class PickerView extends View {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final RectF squareRect = new RectF();
        public final RectF hueRect = new RectF();
        public final RectF alphaRect = new RectF();
        /** 0 square, 1 hue bar, 2 alpha bar: the part the current touch began in. */
        public int touchedPart = -1;

        public PickerView(Context context) {
            super(context);
            markPaint.setStyle(Paint.Style.STROKE);
            markPaint.setStrokeWidth(dp(2));
            markPaint.setColor(0xff000000);
        }

        /**
         * Recomputed from the current size on every draw and touch, so it follows resizes and the
         * alpha toggle. The hue bar is 24 dp wide at the right, with an 8 dp gap. When the alpha
         * bar shows, it takes the bottom 24 dp, and the square and hue bar stop 8 dp above it.
         */
        public void layoutParts() {
            int bar = dp(24);
            int gap = dp(8);
            float bottom = alphaSliderEnabled ? getHeight() - bar - gap : getHeight();
            squareRect.set(0, 0, getWidth() - bar - gap, bottom);
            hueRect.set(getWidth() - bar, 0, getWidth(), bottom);
            alphaRect.set(0, getHeight() - bar, getWidth() - bar - gap, getHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            layoutParts();
            // Nothing is drawn until the view has room for the square, for example before its
            // first layout.
            if (squareRect.width() <= 0 || squareRect.height() <= 0) {
                return;
            }
            // The pure hue at full saturation and value, which is the colour of the square's
            // top-right corner.
            int hueColor = Color.HSVToColor(new float[]{hsv[0], 1F, 1F});
            Shader value = new LinearGradient(0, squareRect.top, 0, squareRect.bottom, 0xffffffff, 0xff000000, Shader.TileMode.CLAMP);
            Shader saturation = new LinearGradient(squareRect.left, 0, squareRect.right, 0, 0xffffffff, hueColor, Shader.TileMode.CLAMP);
            // Multiplying a white-to-black vertical ramp by a white-to-hue horizontal ramp makes
            // value fall downwards and saturation rise to the right.
            paint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
            canvas.drawRect(squareRect, paint);
            int[] hues = new int[7];
            for (int i = 0; i < hues.length; i++) {
                // Seven stops from 360 down to 0 in 60-degree steps put red at both ends and make
                // hue rise from bottom to top, matching the touch mapping.
                hues[i] = Color.HSVToColor(new float[]{360F - i * 60F, 1F, 1F});
            }
            paint.setShader(new LinearGradient(0, hueRect.top, 0, hueRect.bottom, hues, null, Shader.TileMode.CLAMP));
            canvas.drawRect(hueRect, paint);
            float x = squareRect.left + hsv[1] * squareRect.width();
            // Value 1 is at the top, so y grows as value falls.
            float y = squareRect.top + (1F - hsv[2]) * squareRect.height();
            canvas.drawCircle(x, y, dp(6), markPaint);
            float hueY = hueRect.top + (1F - hsv[0] / 360F) * hueRect.height();
            canvas.drawLine(hueRect.left, hueY, hueRect.right, hueY, markPaint);
            if (alphaSliderEnabled) {
                int opaque = Color.HSVToColor(hsv);
                // Runs from fully transparent to fully opaque versions of the same colour, left to
                // right.
                paint.setShader(new LinearGradient(alphaRect.left, 0, alphaRect.right, 0, opaque & 0x00ffffff, opaque, Shader.TileMode.CLAMP));
                canvas.drawRect(alphaRect, paint);
                // Alpha 0 sits at the left edge and 255 at the right edge.
                float alphaX = alphaRect.left + alpha / 255F * alphaRect.width();
                canvas.drawLine(alphaX, alphaRect.top, alphaX, alphaRect.bottom, markPaint);
            }
            paint.setShader(null);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            layoutParts();
            float x = event.getX();
            float y = event.getY();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Stops a scrolling parent from taking over a drag that began on the picker.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The part is chosen only on ACTION_DOWN. Later moves keep adjusting that part
                // even after the finger leaves it, with values clamped to its edges.
                touchedPart = squareRect.contains(x, y) ? 0 : hueRect.contains(x, y) ? 1
                        : alphaSliderEnabled && alphaRect.contains(x, y) ? 2 : -1;
            }
            if (touchedPart == 0) {
                hsv[1] = clamp((x - squareRect.left) / squareRect.width());
                hsv[2] = 1F - clamp((y - squareRect.top) / squareRect.height());
            } else if (touchedPart == 1) {
                // Inverted so the top gives 360 and the bottom gives 0. A touch a quarter of the
                // way down gives 270.
                hsv[0] = 360F * (1F - clamp((y - hueRect.top) / hueRect.height()));
            } else if (touchedPart == 2) {
                // Halfway across gives (int) 127.5, which is 127.
                alpha = (int) (255 * clamp((x - alphaRect.left) / alphaRect.width()));
            } else {
                // Touches that began outside every part are not consumed.
                return false;
            }
            invalidate();
            colorChanged();
            updateHexField();
            return true;
        }

        public float clamp(float value) {
            // Keeps a fraction between 0 and 1, so dragging past an edge stops at that edge.
            return Math.max(0F, Math.min(1F, value));
        }
    }
}
