/*
 * Reads theme colors from properties files under the assets colors folder into ColorItem values,
 * where saved preference values take priority over the file's values. It then builds Drawables and
 * ColorStateLists from those colors for views to use. The constructor opens the private
 * color_settings preferences and calls loadTheme, which takes the item array from ThemeHelper and
 * applies the stored theme file. colorAt looks items up by array index, so every helper that uses
 * a fixed index depends on the order and length of that array. saveColors writes the current
 * values back to preferences, and switchTheme erases all stored values before it applies a new
 * file.
 */
package app.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.WindowManager;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.widget.colorpicker.ColorPickerLinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Properties;

import app.util2.DebugLog;
import app.util.CommonUtil;

/**
 * 参数管理类，从assets/colors目录中的配置文件读取主题色，为各Activity生成对应的Drawable对象用于为View设置背景
 */
public class ColorSettings {

    public final static int DEFAULT_RADIUS = 10; // 圆角框默认圆角大小
    public final static String THEME_KEY = "THEME";

    /**
     * Stores the chosen theme file name under THEME_KEY, plus one int for each ColorItem key;
     * these ints override the values read from the theme file.
     */
    public SharedPreferences prefs;
    /**
     * Set by loadTheme, after which applyThemeFile changes the values of these same items in
     * place.
     */
    public ColorItem[] colorItems;
    /**
     * Corner radius in pixels, shared by createRoundedDrawable, createRoundedStrokeDrawable and
     * both outline drawables.
     */
    public int cornerRadius = DEFAULT_RADIUS;
    public Context context;

    public ColorSettings(Context context) {
        super();
        this.context = context;
        prefs = context.getSharedPreferences("color_settings",
                Context.MODE_PRIVATE);
        // Loading here means colorItems already holds values before any colorAt call on a new
        // instance.
        loadTheme();
    }

    /**
     * Chooses black or white text for a background by weighting red, green and blue by 0.299,
     * 0.587 and 0.114; alpha is ignored. For example, 0xFFFFFF00 gives 76.2 + 149.7 = 225.9, which
     * is at least 192, so the text is black; 0xFF0000FF gives 29.1, so the text is white.
     */
    public static int contrastTextColor(int bg) {
        byte[] backGroundcolorByte = intToBytes(bg);
        // Bytes 1 to 3 hold red, green and blue. The 0xff mask turns each signed byte back into 0
        // to 255; without it, any channel above 127 would count as negative.
        double grayLevel = (backGroundcolorByte[1] & 0xff) * 0.299
                + (backGroundcolorByte[2] & 0xff) * 0.587
                + (backGroundcolorByte[3] & 0xff) * 0.114;

        if (grayLevel >= 192) {
            return 0xff000000;
        } else {
            return 0xffffffff;
        }
    }

    /**
     * Draws the drawable into a bitmap at its intrinsic size, then scales each axis by target
     * divided by intrinsic size. For example, a 40 by 40 icon scaled to 80 pixels uses a factor of
     * 2.0. The drawable must have a positive intrinsic width and height, because createBitmap
     * rejects zero or negative sizes.
     */
    private Drawable scaleDrawable(Drawable drawable, int dstWidth,
            int dstHeight) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap scaleBitmap = drawableToBitmap(drawable);
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) dstWidth / w);
        float scaleHeight = ((float) dstHeight / h);
        matrix.postScale(scaleWidth, scaleHeight); // 长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(scaleBitmap, 0, 0, w, h, matrix,
                true);
        BitmapDrawable bmpDrawable = new BitmapDrawable(null, resizeBmp);
        return bmpDrawable;
    }

    /**
     * Reverses intToBytes, reading the first four bytes as a big-endian int, which is ByteBuffer's
     * default order.
     */
    public static int bytesToInt(byte[] bytes) {
        ByteBuffer buf = ByteBuffer.wrap(bytes);
        return buf.getInt();
    }

    /**
     * Splits an int big-endian, so for an ARGB color, index 0 is alpha and indexes 1 to 3 are red,
     * green and blue. For example, 0x80FF0000 gives 0x80, 0xFF, 0x00, 0x00.
     */
    public static byte[] intToBytes(int i) {
        ByteBuffer buf = ByteBuffer.allocate(4);
        buf.putInt(i);
        byte[] byteArray = buf.array();
        return byteArray;
    }

    /**
     * Renders the drawable once at its intrinsic size. A drawable that is not opaque gets
     * ARGB_8888 so its transparency survives; an opaque one gets the smaller RGB_565.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        // 取drawable的长宽
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // 取drawable的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        // 建立对应bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        // 建立对应bitmap的画布
        Canvas canvas = new Canvas(bitmap);
        // The drawable paints inside its current bounds, which may be empty, so they must be set
        // first; note that this changes the bounds of the drawable passed in.
        drawable.setBounds(0, 0, w, h);
        // 把drawable内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A LINE shape draws only its stroke, as a horizontal line through the middle of its bounds; a
     * dash width of 0 gives a solid line.
     */
    public static Drawable createLineStroke(int innerLineWidth,
            int innerLineColor, float innerDashWidth, float innerDashGap) {
        GradientDrawable innerLine = new GradientDrawable();// shape
        innerLine.setShape(GradientDrawable.LINE);
        innerLine.setStroke(innerLineWidth, innerLineColor, innerDashWidth,
                innerDashGap);
        return innerLine;
    }

    public static StateListDrawable createOvalSelector(int color,
            int pressedColor) {
        // off
        GradientDrawable oval_off = new GradientDrawable();// shape
        oval_off.setShape(GradientDrawable.OVAL);
        oval_off.setColor(color);

        // on
        GradientDrawable oval_on = new GradientDrawable();// shape
        oval_on.setShape(GradientDrawable.OVAL);
        oval_on.setColor(pressedColor);

        StateListDrawable selector_oval = new StateListDrawable();
        // The pressed entry must be added before the empty state set, because StateListDrawable
        // uses the first entry that matches, and the empty set matches every state.
        selector_oval
                .addState(new int[]{android.R.attr.state_pressed}, oval_on);
        selector_oval.addState(new int[]{}, oval_off);

        return selector_oval;
    }

    /**
     * Builds a checked and unchecked pair of icons. When the default display is wider than 1000
     * pixels, both icons are scaled to a square of dipToPx(80); otherwise they are scaled to
     * dipToPx(50). For example, a display 1080 pixels wide takes the larger size.
     */
    public Drawable createSingleSelectDrawable() {
        Drawable defaultBg = context.getResources().getDrawable(
                R.drawable.wodehuiyuanka_icon_danxuan_weixuan);
        Drawable pressedBg = context.getResources().getDrawable(
                R.drawable.zhifu_icon_danxuanxuanzhong);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        if (width > 1000) {
            defaultBg = scaleDrawable(defaultBg,
                    CommonUtil.dipToPx(context, 80.0f),
                    CommonUtil.dipToPx(context, 80.0f));
            pressedBg = scaleDrawable(pressedBg,
                    CommonUtil.dipToPx(context, 80.0f),
                    CommonUtil.dipToPx(context, 80.0f));
        } else {
            defaultBg = scaleDrawable(defaultBg,
                    CommonUtil.dipToPx(context, 50.0f),
                    CommonUtil.dipToPx(context, 50.0f));
            pressedBg = scaleDrawable(pressedBg,
                    CommonUtil.dipToPx(context, 50.0f),
                    CommonUtil.dipToPx(context, 50.0f));
        }
        StateListDrawable drawable = new StateListDrawable();
        // The checked icon goes first so that the catch-all default does not hide it.
        drawable.addState(new int[]{android.R.attr.state_checked}, pressedBg);
        drawable.addState(new int[]{}, defaultBg);
        return drawable;
    }

    /**
     * Sizes its icons the same way as createSingleSelectDrawable but uses a different checked
     * icon.
     */
    public Drawable createMultiSelectDrawable() {
        Drawable defaultBg = context.getResources().getDrawable(
                R.drawable.wodehuiyuanka_icon_danxuan_weixuan);
        Drawable pressedBg = context.getResources().getDrawable(
                R.drawable.zhifu_icon_duoxuanxuanzhong);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        if (width > 1000) {
            defaultBg = scaleDrawable(defaultBg,
                    CommonUtil.dipToPx(context, 80.0f),
                    CommonUtil.dipToPx(context, 80.0f));
            pressedBg = scaleDrawable(pressedBg,
                    CommonUtil.dipToPx(context, 80.0f),
                    CommonUtil.dipToPx(context, 80.0f));
        } else {
            defaultBg = scaleDrawable(defaultBg,
                    CommonUtil.dipToPx(context, 50.0f),
                    CommonUtil.dipToPx(context, 50.0f));
            pressedBg = scaleDrawable(pressedBg,
                    CommonUtil.dipToPx(context, 50.0f),
                    CommonUtil.dipToPx(context, 50.0f));
        }
        StateListDrawable drawable = new StateListDrawable();
        // Both states must be present: a view that is checked but not selected still shows the
        // default icon.
        drawable.addState(new int[]{android.R.attr.state_checked,
                android.R.attr.state_selected},
                pressedBg);
        drawable.addState(new int[]{}, defaultBg);
        return drawable;
    }

    /**
     * 创建文字颜色状态选择器（选中状态）
     */

    public ColorStateList createCheckedTextColorList() {
        // Checked text uses item 16 and all other text uses item 14, so colorItems must hold at
        // least 17 entries.
        int[][] states = new int[][]{new int[]{android.R.attr.state_checked,}, // checked
                new int[]{}, // default
        };
        int[] colors = new int[]{colorAt(16),
                colorAt(14)};
        ColorStateList colorlist = new ColorStateList(states, colors);
        return colorlist;
    }

    /**
     * 创建文字颜色状态选择器（按下状态）
     *
     * @param defaultColor 默认颜色
     * @param pressColor   按下颜色，为0时使用半透明的默认颜色
     */

    public ColorStateList createPressedColorList(int defaultColor,
            int pressColor) {
        // Zero is read as not given, so a fully transparent pressed color cannot be asked for. For
        // example, a default of 0xFF336699 gives a pressed color of 0x7F336699.
        if (pressColor == 0) {
            pressColor = halfAlpha(defaultColor);
        }
        // The pressed state comes first, because ColorStateList returns the color of the first
        // state set that matches.
        int[][] states = new int[][]{new int[]{android.R.attr.state_pressed,}, // pressed
                new int[]{}, // default
        };
        int[] colors = new int[]{pressColor, defaultColor};

        ColorStateList colorlist = new ColorStateList(states, colors);
        return colorlist;
    }

    /**
     * 重新读取配色配置，设置各个ColorItem的颜色值
     */
    public void loadTheme() {
        // colorItems is replaced from ThemeHelper before any values are applied, and the stored
        // theme name falls back to color_scheme.properties.
        colorItems = ThemeHelper.getColorSettings();
        applyThemeFile(prefs.getString(THEME_KEY, "color_scheme.properties"));
    }

    public void applyThemeFile(String file) {
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open(
                    "colors/" + file);
            properties.load(in);
            for (ColorItem item : colorItems) {
                String key = item.getKey();
                String value = properties.getProperty(key, "000000");
                int defaultValue = ColorPickerLinearLayout.parseColor(value);
                // The saved preference is preferred, so after saveColors a theme file's values
                // only show again once switchTheme has cleared the preferences.
                item.setValue(prefs.getInt(key, defaultValue));
                DebugLog.logError("initColor", " key = " + key
                        + "                         value = " + value
                        + " size = " + colorItems.length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the asset stream even when loading or parsing fails
            // partway.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 持久化color
     */
    public void saveColors() {
        // Writes the current value of every item under its key, and commit saves it synchronously
        // before returning.
        SharedPreferences.Editor edit = prefs.edit();
        for (ColorItem item : colorItems) {
            edit.putInt(item.getKey(), item.getValue());
        }
        edit.commit();
    }

    public void switchTheme(String theme) {
        // Clearing first drops all colors saved by saveColors, so the new file's values apply.
        // Because clear also removed the theme key, that key is written again afterward. Each
        // commit finishes before the next step runs.
        prefs.edit().clear().commit();
        prefs.edit().putString(THEME_KEY, theme).commit();
        applyThemeFile(theme);
    }

    /**
     * Sets the alpha byte to 127 and keeps the red, green and blue, giving about half opacity
     * whatever the original alpha was. For example, 0xFF00AA00 becomes 0x7F00AA00, while
     * 0x20FFFFFF becomes 0x7FFFFFFF, which is more opaque.
     */
    public int halfAlpha(int color) {
        byte[] defaultByte = intToBytes(color);
        byte alfa = (byte) 127;
        defaultByte[0] = alfa;
        int pressColor = bytesToInt(defaultByte);
        return pressColor;
    }

    /**
     * 按序号获取ColorItem的颜色值
     */
    public int colorAt(int i) {
        // An index that is negative or not less than colorItems.length throws
        // ArrayIndexOutOfBoundsException.
        return (colorItems[i].getValue());
    }

    /**
     * 创建圆角矩形背景
     *
     * @param color    颜色值
     * @param isStroke 是否是描边矩形
     */
    public GradientDrawable createRoundedDrawable(int color, boolean isStroke) {
        // Starts with a transparent fill so a stroke-only shape shows no fill. Stroke mode draws a
        // 1-pixel border in color; fill mode replaces the transparent fill with color.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadius(cornerRadius);
        drawable.setShape(GradientDrawable.RECTANGLE);
        if (isStroke) {
            drawable.setStroke(1, color);
        } else {
            drawable.setColor(color);
        }
        return drawable;
    }

    /**
     * 创建圆角矩形背景
     *
     * @param color    颜色值
     * @param isStroke 是否是描边矩形
     * @param corner   圆角大小
     */
    public GradientDrawable createBorderDrawable(int color, boolean isStroke,
            int corner) {
        // Works like createRoundedDrawable but with a 2-pixel stroke and a radius from the caller;
        // a corner of 0 gives square corners.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadius(corner);
        drawable.setShape(GradientDrawable.RECTANGLE);
        if (isStroke) {
            drawable.setStroke(2, color);
        } else {
            drawable.setColor(color);
        }
        return drawable;
    }

    /**
     * 创建圆角矩形背景
     *
     * @param color    颜色值
     * @param isStroke 是否是描边矩形
     * @param radii    各角的圆角大小
     */
    public GradientDrawable createCornerRadiiDrawable(int color,
            boolean isStroke, float[] radii) throws RuntimeException {
        // radii needs eight values, an x and a y radius for each corner, in the order top-left,
        // top-right, bottom-right, bottom-left, as setCornerRadii expects.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadii(radii);
        drawable.setShape(GradientDrawable.RECTANGLE);
        if (isStroke) {
            drawable.setStroke(1, color);
        } else {
            drawable.setColor(color);
        }
        return drawable;
    }

    public GradientDrawable createStrokeDrawable(int color, boolean isStroke,
            int corner, int width) {
        // Most general form of the shape: the caller chooses both the corner radius and the stroke
        // width in pixels.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadius(corner);
        drawable.setShape(GradientDrawable.RECTANGLE);
        if (isStroke) {
            drawable.setStroke(width, color);
        } else {
            drawable.setColor(color);
        }
        return drawable;
    }

    public GradientDrawable createRoundedStrokeDrawable(int color,
            boolean isStroke, int width) {
        // Uses the shared cornerRadius with a stroke width from the caller; fill mode ignores that
        // width.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadius(cornerRadius);
        drawable.setShape(GradientDrawable.RECTANGLE);
        if (isStroke) {
            drawable.setStroke(width, color);
        } else {
            drawable.setColor(color);
        }
        return drawable;
    }

    public ColorItem[] getColorItems() {
        return colorItems;
    }

    /**
     * 可点击的圆角矩形背景（自动为其创建半透明的按下状态）
     *
     * @param color    颜色值
     * @param isStroke 是否是描边矩形
     */
    public Drawable createPressableDrawable(int color, boolean isStroke) {
        // The pressed copy is the same shape drawn with halfAlpha of the color, so pressing shows
        // it at half opacity.
        Drawable defaultBg = createRoundedDrawable(color, isStroke);
        Drawable pressedBg = createRoundedDrawable(halfAlpha(color), isStroke);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedBg);
        drawable.addState(new int[]{}, defaultBg);
        return drawable;
    }

    /**
     * 可点击圆角矩形背景（自动为其创建半透明的按下状态）
     *
     * @param color    颜色值
     * @param isStroke 是否是描边矩形
     * @param width    描边宽度
     */
    public Drawable createPressableRoundedDrawable(int color, boolean isStroke,
            int width) {
        // Same pairing as createPressableDrawable, but with a stroke width chosen by the caller.
        Drawable defaultBg = createRoundedStrokeDrawable(color, isStroke, width);
        Drawable pressedBg = createRoundedStrokeDrawable(halfAlpha(color),
                isStroke, width);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedBg);
        drawable.addState(new int[]{}, defaultBg);
        return drawable;
    }

    /**
     * 可点击矩形填充背景（自动为其创建半透明的按下状态）
     *
     * @param color 颜色值
     */
    public Drawable createPressableBorderDrawable(int color) {
        // Fill mode with corner 0 gives a plain rectangle filled with color, shown at half alpha
        // while pressed.
        Drawable defaultBg = createBorderDrawable(color, false, 0);
        Drawable pressedBg = createBorderDrawable(halfAlpha(color), false, 0);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedBg);
        drawable.addState(new int[]{}, defaultBg);
        return drawable;
    }

    /**
     * Both images are fixed drawable resources, so this background ignores the theme colors and
     * any saved values.
     */
    public Drawable getPayButtonBackground() {
        Drawable defaultBackground = context.getResources().getDrawable(
                R.drawable.pay_bg_c);
        Drawable pressedBackground = context.getResources().getDrawable(
                R.drawable.pay_bg_c_s);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed},
                pressedBackground);
        drawable.addState(new int[]{}, defaultBackground);
        return drawable;
    }

    /**
     * 初始化-按钮
     */
    public Drawable getMinusButtonDrawable() {
        // Pairs the two minus images, with the pressed image added first so that the default does
        // not hide it.
        Drawable defaultBackground = context.getResources().getDrawable(
                R.drawable.sel_min);
        Drawable pressedBackground = context.getResources().getDrawable(
                R.drawable.sel_min_s);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed},
                pressedBackground);
        drawable.addState(new int[]{}, defaultBackground);
        return drawable;
    }

    /**
     * 初始化+按钮
     */
    public Drawable getPlusButtonDrawable() {
        // Pairs the two plus images, with the pressed image added first so that the default does
        // not hide it.
        Drawable defaultBackground = context.getResources().getDrawable(
                R.drawable.sel_plus);
        Drawable pressedBackground = context.getResources().getDrawable(
                R.drawable.sel_plus_s);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed},
                pressedBackground);
        drawable.addState(new int[]{}, defaultBackground);
        return drawable;
    }

    /**
     * 描边框
     */
    public Drawable createOutlineDrawable() {
        // A transparent rectangle with the shared corner radius and a 2-pixel border in color item
        // 10.
        GradientDrawable drawable = new GradientDrawable();

        drawable.setCornerRadius(cornerRadius);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(2, colorAt(10));
        drawable.setColor(Color.TRANSPARENT);
        return drawable;
    }

    /**
     * A flat color selector; a pressedColor of 0 falls back to halfAlpha(color), the same rule
     * createPressedColorList uses.
     */
    public Drawable createColorSelector(int color, int pressedColor) {
        Drawable defaultColor = new ColorDrawable(color);
        if (pressedColor == 0) {
            pressedColor = halfAlpha(color);
        }
        Drawable pressedBg = new ColorDrawable(pressedColor);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedBg);
        drawable.addState(new int[]{}, defaultColor);
        return drawable;
    }

    /**
     * 具有强调色的背景描边框
     */
    public Drawable createAccentOutlineDrawable() {
        // The border uses item 23 and the fill comes from ThemeHelper.resolveColor(1), so
        // colorItems must hold at least 24 entries.
        GradientDrawable drawable = new GradientDrawable();

        drawable.setCornerRadius(cornerRadius);
        drawable.setShape(GradientDrawable.RECTANGLE);

        drawable.setStroke(2, colorAt(23));
        drawable.setColor(ThemeHelper.resolveColor(1));
        return drawable;
    }

    /**
     * 创建状态切换按钮背景，选中与未选中状态分别使用不同颜色描边并填充
     */
    public Drawable createToggleDrawable() {
        // Each state uses one color for both the fill and the 4-pixel stroke, so the stroke blends
        // into the fill: item 2 when checked and item 3 otherwise.
        int accent = colorAt(3);
        int selected = colorAt(2);

        GradientDrawable off = new GradientDrawable();
        off.setShape(GradientDrawable.RECTANGLE);
        off.setStroke(4, accent);
        off.setColor(accent);

        GradientDrawable on = new GradientDrawable();
        on.setShape(GradientDrawable.RECTANGLE);
        on.setStroke(4, selected);
        on.setColor(selected);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, on);
        drawable.addState(new int[]{}, off);
        return drawable;
    }

    /**
     * 直接获取资源文件中的颜色值
     *
     * @param colorResId 资源id
     */
    public int resolveColor(int colorResId) {
        // Reads a color resource directly, without going through the theme files or saved values;
        // an unknown id throws Resources.NotFoundException.
        return context.getResources().getColor(colorResId);
    }

    /**
     * Uses the same dipToPx(80) or dipToPx(50) size rule as createSingleSelectDrawable, with the
     * radio's selected icon for the checked state.
     */
    public Drawable createRadioDrawable() {
        Drawable defaultBg = context.getResources().getDrawable(
                R.drawable.wodehuiyuanka_icon_danxuan_weixuan);
        Drawable pressedBg = context.getResources().getDrawable(
                R.drawable.wodehuiyuanka_icon_danxuan_xuanzhong);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        if (width > 1000) {
            defaultBg = scaleDrawable(defaultBg,
                    CommonUtil.dipToPx(context, 80.0f),
                    CommonUtil.dipToPx(context, 80.0f));
            pressedBg = scaleDrawable(pressedBg,
                    CommonUtil.dipToPx(context, 80.0f),
                    CommonUtil.dipToPx(context, 80.0f));
        } else {
            defaultBg = scaleDrawable(defaultBg,
                    CommonUtil.dipToPx(context, 50.0f),
                    CommonUtil.dipToPx(context, 50.0f));
            pressedBg = scaleDrawable(pressedBg,
                    CommonUtil.dipToPx(context, 50.0f),
                    CommonUtil.dipToPx(context, 50.0f));
        }
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, pressedBg);
        drawable.addState(new int[]{}, defaultBg);
        return drawable;
    }

}
