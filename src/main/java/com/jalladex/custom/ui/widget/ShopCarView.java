/*
 * Shows a cart bar with a price, a badge and a pay button, and opens or closes a bottom sheet of
 * cart items. onFinishInflate finds the child views and sends clicks on the bar and on the icon to
 * onClick, which switches the sheet between expanded and collapsed. bindSheet must run first,
 * because it supplies the sheet, the adapter and the dimming mask. setTotalPrice changes the text,
 * icon and button style according to the price and collapses the sheet at zero, and onLayout
 * stores the icon's window position in cartLocation.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalladex.custom.R;

import java.math.BigDecimal;

import app.adapter.ShopCarAdapter;
import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.ViewUtils;
import app.util2.DebugLog;

public class ShopCarView extends FrameLayout implements View.OnClickListener{
    public ShopCarAdapter cartAdapter;
    public TextView priceText;
    public TextView payText;
    public TextView badgeText;
    public BottomSheetBehavior sheetBehavior;

    /**
     * Set true on each slide callback and cleared on any state change, so it is true only while
     * the sheet is moving.
     */
    public boolean isSheetSliding;

    public ImageView cartIcon;
    /**
     * Window coordinates filled by onLayout: x is the icon's left edge plus half its width minus
     * 10dp, and y is its top; the field stays null until the first layout.
     */
    public int[] cartLocation;

    public ShopCarView(@NonNull Context context) {
        super(context);

    }

    public ShopCarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public ShopCarView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void bindSheet(final BottomSheetBehavior sheet, ShopCarAdapter adapter, final View mask) {
        sheetBehavior = sheet;
        cartAdapter = adapter;
        sheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                isSheetSliding = false;
                // The mask is hidden only once the sheet settles collapsed or hidden; settling
                // expanded leaves it shown.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN)
                    mask.setVisibility(View.GONE);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                isSheetSliding = true;
                mask.setVisibility(View.VISIBLE);
                // Mask opacity follows the sheet, so an offset of 0.5, halfway open, gives a
                // half-transparent mask.
                ViewCompat.setAlpha(mask, slideOffset);
            }
        });
        mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dimmed area outside the sheet collapses it.
                sheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
    }

    public void setBadgeCount(int count) {
        ViewUtils.setBadgeCount(badgeText, count);
    }

    public void setTotalPrice(BigDecimal price) {
        // Uses the text fields and sheetBehavior without null checks, so onFinishInflate and
        // bindSheet must have run. A positive total such as 12.5 is shown as the currency sign
        // followed by the double's string form passed through CommonUtil.trimTrailingZeros.
        if(price.doubleValue() > 0) {
            priceText.setText("\u00a5" + CommonUtil.trimTrailingZeros(price.doubleValue() + ""));
            cartIcon.setImageResource(R.drawable.canyin_gouwuche);
            ThemeHelper.setNormalButtonStyle(payText);
        } else {
            priceText.setText(getResources().getString(R.string.shop_null));
            ThemeHelper.setGrayButtonStyle(payText);
            cartIcon.setImageResource(R.drawable.canyin_gouwuche_weixuanze);
        }

        // compareTo ignores scale, so 0 and 0.00 both collapse the sheet; a negative total gets
        // the empty text above but leaves the sheet as it is.
        if(price.compareTo(new BigDecimal(0))==0){
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void onClick(View v) {
        // A null adapter does not block the toggle; only an adapter that reports zero items does.
        if (cartAdapter != null && cartAdapter.getItemCount() == 0)
            return;
        if (sheetBehavior != null) {
            if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            else
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        cartIcon = (ImageView) findViewById(R.id.iv_shop_car);
        priceText = (TextView) findViewById(R.id.tv_card_price);
        payText = (TextView) findViewById(R.id.tv_card_pay);
        badgeText = (TextView) findViewById(R.id.tv_car_badge);
        findViewById(R.id.rl_car).setOnClickListener(this);
        cartIcon.setOnClickListener(this);

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        DebugLog.logError("ShopCarView", "==============onLayout==============");
        if (cartIcon != null) {
            cartLocation = new int[2];
            cartIcon.getLocationInWindow(cartLocation);
            // Example: an icon with left 20px and width 60px, where 10dp is 30px at density 3,
            // gives x = 20 + 30 - 30 = 20.
            cartLocation[0] += cartIcon.getWidth() / 2 - ViewUtils.dp2px(getContext(),10.0);

            DebugLog.logError("ShopCarView", "onLayout =======   iv_shop_car  x:" + cartLocation[0] + "  y:" + cartLocation[1]);
        }
    }


    public void refresh() {
    }
}
