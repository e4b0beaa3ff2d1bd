/*
 * Shows one goods item, fetched by the intent's shopid and the session cinema's id, and lets the
 * user add it to that cinema's cart in ShopCarCacheManager. httpCallback stores the parsed bean in
 * food and binds it. Until then the add button does nothing, and a null parse shows a dialog that
 * closes the screen. Each accepted add updates the cache, the badge on carNumView and the button
 * color, then animates from the button to the cart icon. onResume refreshes the badge from the
 * cache.
 */
package com.jalladex.custom.ui.activity.shopping;

import app.adapter.ImagePagerAdapter;
import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.context.AppContext;
import app.dialog2.PasswordInputDialog;
import holder.PromoHeaderHolder;
import app.theme.ThemeHelper;
import app.analytics.EventTracker;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.ViewUtils;
import app.util2.DebugLog;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.cache.ShopCarCacheManager;
import com.jalladex.custom.entity.FoodBean;
import com.jalladex.custom.entity.ShopCarCache;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.ui.BaseActivity;

public class ShopDetailsActivity extends BaseActivity  implements View.OnClickListener {
    /**
     * Stays null until a successful response parses; onClick, refreshCarNum and updateIndex read
     * it.
     */
    public FoodBean food;
    public TextView addCarButton;
    public TextView nameView;
    public TextView priceView;
    public TextView carNumView;
    public TextView descView;
    public TextView inventoryView;
    public ViewPager imagePager;

    public TextView indexView;
    public RelativeLayout rootView;
    public String shopId = "";
    public RelativeLayout bottomBar;
    public ImageView defaultImage;
    public TextView carIconView;
    public TextView totalPriceView;
    public TextView salesView;
    public CinemaData cinemaData;
    public PromoHeaderHolder promoHeader;

    @Override
    public int getLayoutId() {
        return R.layout.shop_shop_details;
    }

    @Override
    public void initData() {
        cinemaData = AppContext.getInstance().userSession.cinema;
        // shopid and the cinema are kept so that httpRetry can send the same request again.
        shopId = getIntent().getStringExtra("shopid");
        showProgressDialog();
        MovieApi.getCinemaGoodsDetail(shopId, cinemaData.id, httpCallback);
    }

    @Override
    public void initView() {
        imagePager = (ViewPager) findViewById(R.id.vp_pager);
        indexView = (TextView) findViewById(R.id.tv_index);
        carNumView = (TextView) findViewById(R.id.tv_car_num);
        nameView = (TextView) findViewById(R.id.tv_name);
        priceView = (TextView) findViewById(R.id.tv_price);
        totalPriceView = (TextView) findViewById(R.id.tv_all_price);
        descView = (TextView) findViewById(R.id.tv_desc);
        addCarButton = (TextView) findViewById(R.id.tv_add_car);
        carIconView = (TextView) findViewById(R.id.tv_car_icon);
        inventoryView = (TextView) findViewById(R.id.tv_inventory);
        salesView = (TextView) findViewById(R.id.tv_jiajia_sales);
        defaultImage = (ImageView) findViewById(R.id.iv_default);
        bottomBar = (RelativeLayout) findViewById(R.id.rl_car_bottom);
        rootView = (RelativeLayout) findViewById(R.id.rootview);

        promoHeader = new PromoHeaderHolder(findViewById(R.id.head_youhui));
        ThemeHelper.setTextColorByIndex(priceView, 11);
        ThemeHelper.setTextViewBackground(addCarButton);
        addCarButton.setOnClickListener(this);
        bottomBar.setOnClickListener(this);
        // Only page selection is handled; it keeps the index label in step with the visible
        // picture.
        imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int position) {
                updateIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);
        mNavBarLayout.setTitle("详情");
    }

    @Override
    public void httpRetry(String action) {
        showProgressDialog();
        MovieApi.getCinemaGoodsDetail(shopId, cinemaData.id, httpCallback);
    }

    public ApiRequest.ApiListener httpCallback = new ApiRequest.ApiListener() {
        @Override
        public void onHttpResult(String requestTag, HttpResponse response) {
            // The progress dialog is dismissed before the result is checked, so it also closes on
            // failure.
            dismissProgressDialog();
            DebugLog.logError(tag, "data = " + response.data);
            if (response.isSuccess()) {
                // Assigned before bindFood so that refreshCarNum, which reads the field, sees the
                // new bean.
                food = GsonUtils.jsonToBean(response.data, FoodBean.class);
                if (food == null) {
                    showEmptyDialog();
                } else {
                    bindFood(food);
                }
            } else {
                baseHttpNotOk(2, requestTag, response);
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_car:
                if (food == null) {
                    return;
                }
                // When the bean's isCanAdd is false, the tap is ignored, with no tracking, cache
                // write or animation.
                if (!food.isCanAdd()) {
                    return;
                }

                EventTracker.trackEvent(this, EventTracker.commodityAddShopping);
                ShopCarCacheManager carCacheManager = ShopCarCacheManager.getInstance();
                // A bean already in this cinema's car has its count raised by updateGoods with
                // true; otherwise addGoods puts it in.
                if (carCacheManager.isHasCinemaGoodsCache(cinemaData.id, food)) {
                    carCacheManager.updateGoods(cinemaData.id, food, true);
                    DebugLog.logError(tag, "更新===================" + food.getSelectCount());
                } else {
                    carCacheManager.addGoods(cinemaData.id, food);
                    DebugLog.logError(tag, "添加===================" + food.getSelectCount());
                }

                carCacheManager.setGoodsAllNum(carNumView, cinemaData.id);
                // Checked again after the write, so the button turns gray as soon as this add
                // leaves isCanAdd false.
                if (!food.isCanAdd()) {
                    ThemeHelper.setGrayTextBackground(addCarButton);
                }

                // Both points are in window coordinates. The start is the button's centre. The end
                // is the icon's horizontal centre, half the icon's height above its top edge: an
                // icon at (300, 1800) sized 40 by 40 gives an end of (320, 1780).
                int[] startLoc = new int[2];
                int[] endLoc = new int[2];
                addCarButton.getLocationInWindow(startLoc);
                carIconView.getLocationInWindow(endLoc);
                startLoc[0] += addCarButton.getWidth() / 2;
                startLoc[1] += addCarButton.getHeight() / 2;

                endLoc[0] += carIconView.getWidth() / 2;
                endLoc[1] -= carIconView.getHeight() / 2;
                DebugLog.logError(tag, " startLoc = " + startLoc[0] + "  : " + startLoc[1] + " endLoc = " + endLoc[0] + " : " + endLoc[1]);
                DebugLog.logError(tag, " startLoc = " + ViewUtils.getStatusBarHeight(this) + " 46 = " + ViewUtils.dp2px(this, 46.0));
                ViewUtils.flyBetweenPoints(startLoc, endLoc, this, rootView);

                break;

            case R.id.rl_car_bottom:
                // Tapping the bottom bar opens the cart screen.
                ActivityNavigator.openShopCar(ShopDetailsActivity.this);
                EventTracker.trackEvent(this, EventTracker.commodityShopping);
                break;
        }
    }

    /**
     * A null bean only blanks the name, description and price.
     */
    private void bindFood(FoodBean foodBean) {
        if (foodBean == null) {
            nameView.setText("");
            descView.setText("");
            priceView.setText("");
            return;
        }

        // setInventory runs before updateInventoryText, which reads the bean's inventory.
        foodBean.setInventory();

        // The sales text is hidden by default and only revealed by the promo check below.
        salesView.setVisibility(View.GONE);
        ViewUtils.updateInventoryText(inventoryView, foodBean, "份");
        ViewUtils.setPrice(priceView, foodBean.price);
        salesView.setText(foodBean.promo_msg);

        promoHeader.bind(foodBean);

        // With a non-blank promo_id, a promo_is_addition_type of "1" reveals the promo message and
        // "0" hides the price. Any other value leaves both as set above.
        if (CommonUtil.isNotBlank(foodBean.promo_id)) {
            if (foodBean.promo_is_addition_type.equals("1")) {
                salesView.setVisibility(View.VISIBLE);
            } else if (foodBean.promo_is_addition_type.equals("0")) {
                priceView.setVisibility(View.GONE);
            }
        }

        nameView.setText(foodBean.name);
        descView.setText(foodBean.intro);

        // Sets the badge and the add button's color from the cinema's car.
        refreshCarNum();

        // The adapter is set even without pictures. The index label and the default image depend
        // on whether detail_pic has entries.
        imagePager.setAdapter(new ImagePagerAdapter(this, foodBean.detail_pic));
        if (foodBean.detail_pic != null && foodBean.detail_pic.size() > 0) {
            imagePager.setCurrentItem(0);
            updateIndex(0);
            defaultImage.setVisibility(View.GONE);
        } else {
            defaultImage.setVisibility(View.VISIBLE);
        }
        indexView.setBackgroundResource(R.drawable.shape_corner_image_index);
    }

    private void refreshCarNum() {
        // When this cinema has no car, the badge is hidden and the button keeps its current
        // background.
        ShopCarCache cache = ShopCarCacheManager.getInstance().getCar(cinemaData.id);
        if (cache != null) {
            int num = cache.goodsCount;
            ViewUtils.setBadgeCount(carNumView, num);
            if (food != null) {
                // The bean is passed to the car's updateGoodBeanCount before isCanAdd is read, so
                // the button state is chosen after that call.
                cache.updateGoodBeanCount(food);
                if (!food.isCanAdd()) {
                    ThemeHelper.setGrayTextBackground(addCarButton);
                } else {
                    ThemeHelper.setTextViewBackground(addCarButton);
                }
            }
        } else {
            carNumView.setVisibility(View.GONE);
        }
    }

    /**
     * Needs food and its detail_pic to be set. For example, position 0 of three pictures shows
     * "1/3".
     */
    public void updateIndex(int position) {
        indexView.setText((position + 1) + "/" + food.detail_pic.size());
    }

    /**
     * Clears the text views and shows a single-button dialog whose button finishes the activity.
     */
    private void showEmptyDialog() {
        nameView.setText("");
        descView.setText("");
        priceView.setText("");
        final PasswordInputDialog dialog = new PasswordInputDialog(ShopDetailsActivity.this);
        dialog.show();
        dialog.setSingleButton(getResources().getString(R.string.shop_details_data_empty), "返回").confirmButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge from the cache on every resume, so it reflects cart changes made on
        // other screens.
        ShopCarCacheManager.getInstance().setGoodsAllNum(carNumView, cinemaData.id);
    }
}
