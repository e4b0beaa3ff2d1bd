/*
 * Applies theme colors to Android views, as plain background colors, text colors, or drawables
 * built by the shared ColorSettings store. Most methods turn a theme index into a color with
 * resolveColor, which asks the store from getThemeStore for colorAt. The result then goes to one
 * of the store's drawable or color-list factories before it is set on the view. The store is read
 * from AppContext on every call, so styling needs AppContext to already hold it, and colors follow
 * whichever store is current at that moment.
 */
package app.theme;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.context.AppContext;
import com.jalladex.custom.R;

public class ThemeHelper {
    /**
     * Matches the 28 entries that getColorSettings returns.
     */
    public static final int THEME_COUNT = 28;
    public static void setTextViewBackground(TextView textView) {
        textView.setBackgroundColor(resolveColor(6));
    }
    /**
     * Unselected form: the text color is computed by ColorSettings.contrastTextColor from the
     * background color, instead of coming from a pressed-state color list.
     */
    public static void setNormalButtonStyle(TextView textView) {
        applyButtonStyle(textView, 6, false);
    }
    public static void setViewDrawableBackground(View container) {
        container.setBackgroundDrawable(getThemeStore().createAccentOutlineDrawable());
    }
    public static void setDividerBackground(View divider) {
        divider.setBackgroundColor(resolveColor(2));
    }
    public static void setCheckBoxDrawable(CheckBox checkBox) {
        checkBox.setButtonDrawable(getThemeStore().createMultiSelectDrawable());
    }
    public static void setSelectedButtonStyle(TextView textView) {
        applyButtonStyle(textView, 6, true);
    }
    /**
     * Always uses the selected form of applyButtonStyle with a caller-chosen index, so passing 6
     * gives exactly what setSelectedButtonStyle produces.
     */
    public static void setButtonStyleAt(TextView textView, int themeIndex) {
        applyButtonStyle(textView, themeIndex, true);
    }
    /**
     * Same as setButtonStyleAt but builds a rounded pressable background, with shape fixed to 1.
     */
    public static void setSelectedButtonStyleAt(TextView textView, int themeIndex) {
        applyShapedButtonStyle(textView, themeIndex, true, 1);
    }
    /**
     * The background and the text color come from the same resolved color. Selected buttons get a
     * pressed-state color list (second argument 0), and unselected ones get a single contrast
     * color. Both branches resolve colorIndex again, so all three values follow the same theme
     * entry.
     */
    public static void applyButtonStyle(TextView textView, int colorIndex, boolean selected) {
        textView.setBackgroundDrawable(getThemeStore().createPressableDrawable(resolveColor(colorIndex), selected));
        if (selected) {
            textView.setTextColor(getThemeStore().createPressedColorList(resolveColor(colorIndex), 0));
        } else {
            textView.setTextColor(ColorSettings.contrastTextColor(resolveColor(colorIndex)));
        }
    }
    /**
     * Mirrors applyButtonStyle step for step; the only difference is the rounded drawable, which
     * receives shape unchanged.
     */
    public static void applyShapedButtonStyle(TextView textView, int colorIndex, boolean selected, int shape) {
        textView.setBackgroundDrawable(getThemeStore().createPressableRoundedDrawable(resolveColor(colorIndex), selected, shape));
        if (selected) {
            textView.setTextColor(getThemeStore().createPressedColorList(resolveColor(colorIndex), 0));
        } else {
            textView.setTextColor(ColorSettings.contrastTextColor(resolveColor(colorIndex)));
        }
    }
    public static void setTextColorByIndex(TextView textView, int colorIndex) {
        textView.setTextColor(resolveColor(colorIndex));
    }
    public static void setBackgroundColorValue(View view, int colorValue) {
        view.setBackgroundColor(colorValue);
    }
    public static void setBackgroundColorIndex(View view, int colorIndex) {
        view.setBackgroundColor(resolveColor(colorIndex));
    }
    /**
     * Central lookup used by nearly every index-based method here; an index outside what colorAt
     * accepts fails in the store, not in this class.
     */
    public static int resolveColor(int themeIndex) {
        return getThemeStore().colorAt(themeIndex);
    }
    /**
     * Same body as setIndexedRoundedBackground: both resolve themeIndex and build a border
     * drawable with the given selected flag and shape.
     */
    public static void setBackgroundShapeDrawable(View view, int themeIndex, boolean selected, int shape) {
        view.setBackgroundDrawable(getThemeStore().createBorderDrawable(resolveColor(themeIndex), selected, shape));
    }
    // Label resource and storage key of every configurable theme color
    public static ColorItem[] getColorSettings() {
        // A new array is built on every call, so callers may change it freely. Several entries
        // share the my-account label resource, so only the storage key tells those entries apart.
        return new ColorItem[]{
                new ColorItem(R.string.setting_color_nav_background, "nav_background"),
                new ColorItem(R.string.setting_color_background, "common_background"),
                new ColorItem(R.string.setting_color_assist_background, "assist_background"),
                new ColorItem(R.string.setting_color_inner_background, "inner_background"),
                new ColorItem(R.string.setting_color_main_divider, "main_divider"),
                new ColorItem(R.string.setting_color_nav_divider, "nav_divider"),
                new ColorItem(R.string.setting_color_main_btn, "main_btn"),
                new ColorItem(R.string.setting_color_gray_btn, "gray_btn"),
                new ColorItem(R.string.setting_color_main_btn_3_3, "btn_color_3_3"),
                new ColorItem(R.string.setting_color_gray_btn_3_4, "btn_color_3_4"),
                new ColorItem(R.string.setting_color_input, "input"),
                new ColorItem(R.string.setting_color_red_text, "red_text_color_1"),
                new ColorItem(R.string.setting_color_orange_text, "orange_text_color_2"),
                new ColorItem(R.string.setting_color_white_text, "white_text_color_3"),
                new ColorItem(R.string.setting_color_gray_text, "gray_text_color_4"),
                new ColorItem(R.string.setting_color_nav_text, "nav_text_color_5"),
                new ColorItem(R.string.setting_color_main_text, "default_text_color_6"),
                new ColorItem(R.string.setting_color_my_account_text, "black_text_color_7"),
                new ColorItem(R.string.setting_color_my_account_text, "table_text1"),
                new ColorItem(R.string.setting_color_my_account_text, "table_text2"),
                new ColorItem(R.string.setting_color_my_account_text, "text_color_8"),
                new ColorItem(R.string.setting_color_my_account_text, "youhui_background"),
                new ColorItem(R.string.setting_color_promotions_background, "promotions_background"),
                new ColorItem(R.string.setting_color_card_detail_background, "card_detail_background"),
                new ColorItem(R.string.setting_color_promotions_text, "main_money_color_8"),
                new ColorItem(R.string.setting_color_member_card_text, "member_card_color_9"),
                new ColorItem(R.string.setting_color_teal_card_detail_text, "account_detail_recharge_color_10"),
                new ColorItem(R.string.changci_date_color, "date_color")
        };
    }
    /**
     * Builds its color from a fixed color resource through the store's own resolveColor, not from
     * a theme index, with 0 as the first selector color.
     */
    public static Drawable getDefaultDrawable() {
        return getThemeStore().createColorSelector(0, getThemeStore().resolveColor(R.color.material_light_blue));
    }
    /**
     * Convenience form of setIndexedRoundedBackground with shape fixed to 10.
     */
    public static void setRoundedBackground(View view, int colorIndex, boolean selected) {
        view.setBackgroundDrawable(getThemeStore().createBorderDrawable(resolveColor(colorIndex), selected, 10));
    }
    /**
     * If building the drawable throws a RuntimeException, the trace is printed and the view keeps
     * its previous background instead of crashing the caller.
     */
    public static void setGradientBackground(View view, int colorIndex, boolean selected, float[] radius) {
        try {
            view.setBackgroundDrawable(getThemeStore().createCornerRadiiDrawable(resolveColor(colorIndex), selected, radius));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
    public static int getAccentColor() {
        return resolveColor(16);
    }
    /**
     * Not cached: each call reads cacheStore again from the AppContext singleton.
     */
    public static ColorSettings getThemeStore() {
        return AppContext.getInstance().cacheStore;
    }
    /**
     * Raw-color form: normalColor is used as given and skips the theme lookup, unlike
     * setIndexedRoundedBackground.
     */
    public static void setBackgroundDrawableByValue(View view, int normalColor, boolean pressedState, int shape) {
        view.setBackgroundDrawable(getThemeStore().createBorderDrawable(normalColor, pressedState, shape));
    }
    /**
     * Raw-color form of setIndexedBackgroundDrawable; pressedColor is passed straight through as
     * the fourth stroke argument.
     */
    public static void setBackgroundDrawableFull(View view, int normalColor, boolean pressedState, int shape, int pressedColor) {
        view.setBackgroundDrawable(getThemeStore().createStrokeDrawable(normalColor, pressedState, shape, pressedColor));
    }
    public static void setIndexedRoundedBackground(View view, int themeIndex, boolean selected, int shape) {
        view.setBackgroundDrawable(getThemeStore().createBorderDrawable(resolveColor(themeIndex), selected, shape));
    }
    public static void setIndexedBackgroundDrawable(View view, int themeIndex, boolean selected, int shape, int pressedColor) {
        view.setBackgroundDrawable(getThemeStore().createStrokeDrawable(resolveColor(themeIndex), selected, shape, pressedColor));
    }
    /**
     * Passes the fixed value -1 as the color with selected false, instead of resolving a theme
     * index.
     */
    public static void clearBackground(View view) {
        view.setBackgroundDrawable(getThemeStore().createPressableDrawable(-1, false));
    }
    public static void setBlackText(TextView textView) {
        textView.setTextColor(getBlackColor());
    }
    /**
     * setCommonBackground and setAltBackground both resolve index 4, so they currently give the
     * same color.
     */
    public static void setCommonBackground(View view) {
        view.setBackgroundColor(resolveColor(4));
    }
    public static void setNavTextBackground(View view) {
        view.setBackgroundColor(resolveColor(14));
    }
    public static void setAltBackground(View view) {
        view.setBackgroundColor(resolveColor(4));
    }
    public static void setPromotionBackground(View view) {
        view.setBackgroundColor(resolveColor(12));
    }
    public static void setMainDividerBackground(View view) {
        view.setBackgroundColor(resolveColor(5));
    }
    public static void setGrayTextBackground(TextView textView) {
        textView.setBackgroundColor(resolveColor(7));
    }
    public static void setGrayButtonStyle(TextView button) {
        applyButtonStyle(button, 7, false);
    }
    public static void setGrayButtonStyleSelected(TextView button) {
        applyButtonStyle(button, 7, true);
    }
    public static void setDefaultDrawable(View view) {
        // Unlike getDefaultDrawable, this sets the store's outline drawable and passes no colors.
        view.setBackgroundDrawable(getThemeStore().createOutlineDrawable());
    }
    public static void setGradientDrawableBackground(View view) {
        // Two resolved theme colors, indices 1 then 2, feed the store's selector in that order.
        view.setBackgroundDrawable(getThemeStore().createColorSelector(resolveColor(1), resolveColor(2)));
    }
    public static void setPrimaryBackground(View view) {
        view.setBackgroundColor(resolveColor(0));
    }
    /**
     * A fixed color constant, independent of the theme store, so setBlackText ignores user color
     * settings.
     */
    public static int getBlackColor() {
        return -16777216;
    }
}
