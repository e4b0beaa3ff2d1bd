package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Environment;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.FoodBean;
import com.jalladex.custom.entity.MaipinInfo;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.entity.PushBean;
import com.jalladex.custom.entity.ShopCarCache;
import com.jalladex.custom.net.entity.MemberCard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import app.context.AppContext;
import app.dialog.DialogHelper;
import app.theme.ThemeHelper;

/**
 * View helpers shared by the screens: prices with a small "¥", coloured parts of a text, masks,
 * QR codes and barcodes, the add-to-cart flight, and the shop and card display rules.
 */
public class ViewUtils {

    /** Member and online card colours by the back end's colour name. */
    private static int cardColor(String colorName, boolean recharge) {
        if ("golden".equals(colorName)) return Color.parseColor("#A38D6D");
        if ("red".equals(colorName)) return Color.parseColor("#A27774");
        if ("purple".equals(colorName)) return Color.parseColor("#85819B");
        if ("green".equals(colorName)) return Color.parseColor("#719598");
        if ("blue".equals(colorName)) return Color.parseColor("#738AA1");
        if ("black".equals(colorName)) return Color.parseColor("#79787D");
        return Color.parseColor(recharge ? "#B0A99D" : "#A1A5AB");
    }

    public static int dp2px(Context context, double dp) {
        return CommonUtil.dipToPx(context, (float) dp);
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static void addTopMarginForStatusBar(Activity activity, View view) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin += getStatusBarHeight(activity);
        view.setLayoutParams(params);
    }

    /** alpha is the colour's opacity, 1 for fully opaque. */
    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        if (Build.VERSION.SDK_INT >= 21) {
            int a = Math.max(0, Math.min(255, alpha * 255));
            activity.getWindow().setStatusBarColor((color & 0x00FFFFFF) | (a << 24));
        }
    }

    /** "¥" and the price as given, the "¥" at 10 dip. */
    public static void setPrice(TextView view, String price) {
        view.setText(CommonUtil.buildSizedSpan("¥" + price, 0, 1));
    }

    public static void setBoldPrice(TextView view, String price) {
        view.getPaint().setFakeBoldText(true);
        setPrice(view, price);
    }

    /** Colours [start, end) of text; a range outside the text leaves it plain. */
    public static void setColoredText(TextView view, String text, int color, int start, int end) {
        SpannableString content = new SpannableString(text);
        if (start >= 0 && start <= end && end <= text.length()) {
            content.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        view.setText(content);
    }

    /** [start, end) of text in sizeSp and color. */
    public static void setPartialTextStyle(TextView view, String text, int sizeSp, int start, int end, int color) {
        SpannableString content = new SpannableString(text);
        content.setSpan(new AbsoluteSizeSpan(sizeSp, true), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(content);
    }

    /** "label：value" with the label, up to and with the full-width colon, in grey. */
    public static void setGrayText(TextView view, String text) {
        int colon = text.indexOf("：");
        setColoredText(view, text, view.getResources().getColor(R.color.gray_8b), 0, colon < 0 ? text.length() : colon + 1);
    }

    public static void setVisibleIfNotEmpty(TextView view, String text) {
        view.setText(text);
        view.setVisibility(CommonUtil.isNotBlank(text) ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows text in at most maxLines lines of widthPx, ending in "…" when cut, and tells whether the
     * whole text needs more than maxLines lines.
     */
    public static boolean ellipsizeText(TextView view, String text, int maxLines, int widthPx) {
        String content = text == null ? "" : text;
        StaticLayout layout = new StaticLayout(content, view.getPaint(), Math.max(widthPx, 1),
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        view.setMaxLines(maxLines);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setText(content);
        return layout.getLineCount() > maxLines;
    }

    /** Keeps the first 3 and last 4 digits: 13812345678 gives 138****5678. */
    public static String maskPhoneNumber(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** Keeps the first 3 and last 4 characters and stars each one between them. */
    public static String maskCardNumber(String number) {
        if (number == null || number.length() <= 7) {
            return number == null ? "" : number;
        }
        StringBuilder sb = new StringBuilder(number.substring(0, 3));
        for (int i = 3; i < number.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(number.substring(number.length() - 4)).toString();
    }

    /** The cart badge: hidden at 0, the count up to 99, "..." from 100. */
    public static void setBadgeCount(TextView view, long count) {
        if (count > 0) {
            view.setVisibility(View.VISIBLE);
            view.setText(count >= 100 ? "..." : String.valueOf(count));
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public static Bitmap createQrCode(String content, int width, int height) throws WriterException {
        return encode(content, BarcodeFormat.QR_CODE, width, height);
    }

    public static Bitmap createBarcode(String content, int width, int height) throws WriterException {
        return encode(content, BarcodeFormat.CODE_128, width, height);
    }

    private static Bitmap encode(String content, BarcodeFormat format, int width, int height) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 0);
        BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Draws the view into a PNG in folderName on external storage and returns the file's path, or null when it cannot be written. */
    public static String saveViewToFile(View view, String folderName) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File folder = new File(Environment.getExternalStorageDirectory(), folderName);
        folder.mkdirs();
        File file = new File(folder, System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    private static int listContentHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        return height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
    }

    /** Makes a list inside a scroll view as tall as all its rows. */
    public static void fitListViewHeight(ListView listView) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = listContentHeight(listView);
        listView.setLayoutParams(params);
    }

    /** As tall as its rows, but no taller than maxHeightPx. */
    public static void limitListViewHeight(ListView listView, int maxHeightPx) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = Math.min(listContentHeight(listView), maxHeightPx);
        listView.setLayoutParams(params);
    }

    /** Flies a dot from the centre of view to target (window coordinates) over root. */
    public static void flyToTarget(View view, int[] target, Activity activity, ViewGroup root) {
        if (target == null) {
            return;
        }
        int[] start = new int[2];
        view.getLocationInWindow(start);
        start[0] += view.getWidth() / 2;
        start[1] += view.getHeight() / 2;
        flyBetweenPoints(start, target, activity, root);
    }

    /** A dot moves from start to end (window coordinates) on a falling arc, then goes away. */
    public static void flyBetweenPoints(int[] start, int[] end, Activity activity, final ViewGroup root) {
        int[] rootLocation = new int[2];
        root.getLocationInWindow(rootLocation);
        int size = dp2px(activity, 16);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(ThemeHelper.resolveColor(12));
        final ImageView ball = new ImageView(activity);
        ball.setImageDrawable(dot);
        root.addView(ball, new ViewGroup.LayoutParams(size, size));
        float fromX = start[0] - rootLocation[0] - size / 2f;
        float fromY = start[1] - rootLocation[1] - size / 2f;
        ObjectAnimator moveX = ObjectAnimator.ofFloat(ball, "translationX", fromX, end[0] - rootLocation[0] - size / 2f);
        moveX.setInterpolator(new LinearInterpolator());
        ObjectAnimator moveY = ObjectAnimator.ofFloat(ball, "translationY", fromY, end[1] - rootLocation[1] - size / 2f);
        moveY.setInterpolator(new AccelerateInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.playTogether(moveX, moveY);
        set.setDuration(500);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                root.removeView(ball);
            }
        });
        set.start();
    }

    public static void showCallDialog(String phone, final Context context) {
        if (CommonUtil.isBlank(phone)) {
            return;
        }
        DialogHelper.createListAlertDialog(context, true, 0, "联系电话", phone.split(","), 0, new DialogHelper.ItemListener() {
            @Override
            public void onItemClick2(int requestCode, CharSequence[] items, int which) {
                ActivityNavigator.dialPhone(context, items[which].toString());
            }

            @Override
            public void onCancel(int requestCode, CharSequence[] items) {
            }
        });
    }

    public static void showClearCartDialog(Activity activity, DialogInterface.OnClickListener onClear) {
        new AlertDialog.Builder(activity)
                .setMessage("确定清空购物车？")
                .setPositiveButton(R.string.common_ok, onClear)
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }

    /**
     * A push received while the app is in front: its title and text, and on OK the screen the
     * notification would have opened (type "2" its promotion page; type "1" for this cinema the
     * home page with the pushed movie).
     */
    public static void showPushDialog(final Activity activity, final PushBean bean) {
        if (bean == null) {
            return;
        }
        DialogHelper.showOkCancelDialog(activity, 0, bean.title, bean.content, 0, new DialogHelper.EmptyButtonListener() {
            @Override
            public void onPositive(int requestCode) {
                if ("2".equals(bean.type)) {
                    PromotionData promotionData = new PromotionData();
                    promotionData.promotion_url = bean.url;
                    ActivityNavigator.openPromotionDetail(activity, promotionData);
                } else if ("1".equals(bean.type)) {
                    String cinemaId = AppContext.getInstance().settings.getCinema() == null ? null
                            : AppContext.getInstance().settings.getCinema().id;
                    if ("1".equals(bean.cinema_all) || (bean.cinema_include != null && bean.cinema_include.contains(cinemaId))) {
                        AppContext.getInstance().pushBean = bean;
                        ActivityNavigator.openHomePageAtIndex(activity, 0);
                    }
                }
            }
        });
    }

    /** The current time stamp in seconds (true) or milliseconds, sent as an order's update_time. */
    public static String getEncodedUserCinemaParam(boolean inSeconds) {
        long now = System.currentTimeMillis();
        return String.valueOf(inSeconds ? now / 1000 : now);
    }

    /** One cart row's amount, by the cart's own pricing rules (promo limit, add-ons, options). */
    public static String calculateItemTotal(FoodBean food) {
        ShopCarCache row = new ShopCarCache();
        row.foods = Collections.singletonList(food);
        boolean selected = food.isSelected;
        food.isSelected = true;
        try {
            return row.getfoodSumMoney().toPlainString();
        } finally {
            food.isSelected = selected;
        }
    }

    /** "仅剩n份" while 1 to 5 are left; hidden otherwise (over-stock selling shows 999). */
    public static void updateInventoryText(TextView view, FoodBean food, String unit) {
        if (food.inventory > 0 && food.inventory <= 5) {
            view.setText("仅剩" + food.inventory + unit);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public static void updateInventoryLayout(View layout, TextView view, FoodBean food, String unit) {
        updateInventoryText(view, food, unit);
        layout.setVisibility(view.getVisibility());
    }

    /**
     * A special offer (promo type "0") shows the promo price, the regular price struck through
     * beside it, and the purchase limit when there is one.
     */
    public static void setPromoInfo(TextView priceView, TextView originalPriceView, TextView remindView, FoodBean food) {
        if (CommonUtil.isBlank(food.promo_id) || !"0".equals(food.promo_is_addition_type)) {
            return;
        }
        priceView.setText("¥" + CommonUtil.trimTrailingZeros(food.promo_price));
        originalPriceView.setText("¥" + CommonUtil.trimTrailingZeros(food.price));
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        originalPriceView.setVisibility(View.VISIBLE);
        if (CommonUtil.isNotBlank(food.promo_num) && !food.promo_num.equals("0")) {
            remindView.setText("限购" + food.promo_num + "份");
            remindView.setVisibility(View.VISIBLE);
        }
    }

    /** The struck original price for a special offer, and the promotion's text or its limit. */
    public static void setMaipinPromoInfo(TextView originalPriceView, TextView remindView, MaipinInfo info) {
        if (CommonUtil.isBlank(info.promo_id)) {
            return;
        }
        boolean special = "0".equals(info.promo_is_addition_type);
        if (special) {
            originalPriceView.setVisibility(View.VISIBLE);
        }
        String remind = info.promo_msg;
        if (CommonUtil.isBlank(remind) && special && CommonUtil.isNotBlank(info.promo_num) && !info.promo_num.equals("0")) {
            remind = "限购" + info.promo_num + "份";
        }
        if (CommonUtil.isNotBlank(remind)) {
            remindView.setText(remind);
            remindView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Name and price of a food tile; a promotion puts its mark before the name (加价购 for type
     * "1", 特惠 for type "0", which also shows the promo price).
     */
    public static void setFoodPriceAndName(TextView nameView, TextView priceView, Context context, FoodBean food) {
        nameView.setText(food.name);
        priceView.setText("¥" + CommonUtil.trimTrailingZeros(food.price));
        int icon = 0;
        if (CommonUtil.isNotBlank(food.promo_id)) {
            if ("1".equals(food.promo_is_addition_type)) {
                icon = R.drawable.icon_jiajiagou;
            } else if ("0".equals(food.promo_is_addition_type)) {
                icon = R.drawable.icon_tehui;
                priceView.setText("¥" + CommonUtil.trimTrailingZeros(food.promo_price));
            }
        }
        nameView.setCompoundDrawablesWithIntrinsicBounds(icon == 0 ? null : context.getResources().getDrawable(icon), null, null, null);
    }

    /**
     * An online card's face: the merchant's own picture (background type "2" with a url), else
     * the card colour on a rounded plate, with white text. bgId "0" is a recharge card.
     */
    public static void setCouponBackground(TextView text, ImageView image, String bgId, String color, String bgType, String bgUrl) {
        if ("2".equals(bgType) && CommonUtil.isNotBlank(bgUrl)) {
            ImageLoaderUtil.displayImage(image, bgUrl, ImageLoaderUtil.rechargeOptions);
        } else {
            image.setImageDrawable(ThemeHelper.getThemeStore().createRoundedDrawable(cardColor(color, "0".equals(bgId)), false));
        }
        text.setTextColor(Color.WHITE);
    }

    /** A member card with its own colour (or the merchant's picture) and its level in white. */
    public static void setMemberCardStyle(TextView levelText, ImageView image, MemberCard card) {
        setCouponBackground(levelText, image, card.isCanRechargeCard() ? "0" : "1", card.card_color, card.card_bg_type, card.card_bg_url);
        levelText.setText(card.level);
    }

    /** The badge line over a card that is not in use: status "5" is an expired card to renew. */
    public static String getCouponStatusText(String cardStatus) {
        return "5".equals(cardStatus) ? "会员卡已过期，续期后可继续使用" : "";
    }
}
