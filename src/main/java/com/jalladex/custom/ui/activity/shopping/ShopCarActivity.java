/*
 * Shows the shopping cart that ShopCarCacheManager holds for the session's current cinema, and
 * keeps the total, the pay button and the empty view in step with it. Every cart change follows
 * the same order: write to the cache manager, read the cinema's car again, run updateSummary, then
 * notify the adapter. Changes come from the adapter's listener callbacks, from itemHandler
 * messages and from a returned sales selection. A what 0 message records selectedPosition, which
 * onActivityResult later uses to find the row whose extra goods were chosen.
 */
package com.jalladex.custom.ui.activity.shopping;

import app.analytics.EventTracker;
import app.adapter.FoodCartAdapter;
import app.constant.AppConfig;
import app.context.AppContext;
import app.dialog2.PasswordInputDialog;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.cache.ShopCarCacheManager;
import com.jalladex.custom.entity.FoodBean;
import com.jalladex.custom.entity.ShopCarCache;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.ui.BaseActivity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ShopCarActivity extends BaseActivity implements FoodCartAdapter.FoodActionListener {
    public TextView priceView;
    public TextView payButton;
    public TextView totalLabel;
    public RelativeLayout emptyView;
    public FoodCartAdapter goodsAdapter;
    public ListView goodsListView;
    public CinemaData cinemaData;
    /**
     * Index into goodsAdapter.foodList of the row whose sales list was last opened. It stays -1
     * until the handler gets a what 0 message.
     */
    public int selectedPosition = -1;

    @Override
    public int getLayoutId() {
        return R.layout.shop_goods_car_list;
    }

    @Override
    public void initData() {
        // Uses the views that initView assigns, so those must be looked up before this runs.
        cinemaData = AppContext.getInstance().userSession.cinema;
        ShopCarCache car = ShopCarCacheManager.getInstance().getCar(cinemaData.id);

        // A missing car, a missing goods list and an empty one all get the same empty state.
        // goodsAdapter stays null then, which gotoPay checks.
        if (car == null || car.goods == null || car.goods.size() <= 0) {
            totalLabel.setText("订单总价：");
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(getResources().getString(R.string.shop_null));
            ThemeHelper.setGrayTextBackground(payButton);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // Passing itemHandler lets rows post what 0 and what 100 messages back to this screen.
            goodsAdapter = new FoodCartAdapter(car.goods, this, itemHandler);
            goodsListView.setAdapter(goodsAdapter);
            updateSummary(car);
            emptyView.setVisibility(View.GONE);
        }

    }

    @Override
    public void initView() {
        goodsListView = (ListView) findViewById(R.id.lv_car_list);
        priceView = (TextView) findViewById(R.id.tv_all_price);
        payButton = (TextView) findViewById(R.id.tv_card_pay);
        emptyView = (RelativeLayout) findViewById(R.id.rl_car_empty);
        totalLabel = (TextView) findViewById(R.id.tv_all);

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                EventTracker.trackEvent(ShopCarActivity.this, EventTracker.commodityDeal);
                gotoPay(arg0);
            }
        });

    }

    /**
     * Three checks block the order: no adapter, an adapter with no rows, or a price label still
     * showing the shop_null text. updateSummary sets that text whenever the cart total is not
     * above zero, so only a positive total reaches the order confirm screen.
     */
    public void gotoPay(View arg0) {
        if (goodsAdapter == null) {
            ToastUtils.showToastMessage(getResources().getString(R.string.shopping_selected_goods));
        } else if (goodsAdapter.getCount() == 0) {
            ToastUtils.showToastMessage(getResources().getString(R.string.shopping_selected_goods));
        } else if (priceView.getText().toString().equals(getResources().getString(R.string.shop_null))) {
            ToastUtils.showToastMessage(getResources().getString(R.string.shopping_selected_goods));
        } else {
            ActivityNavigator.openShopOrderConfirm(ShopCarActivity.this, "1");
        }
    }

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);
        mNavBarLayout.setTitle("购物车");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, or a null intent, leaves the row and the cache untouched.
        if (resultCode == RESULT_OK && data != null) {
            Serializable salesSelect = data.getSerializableExtra(AppConfig.ExtraKey.salesSelect);
            // Relies on selectedPosition, which the handler set before the sales list was opened.
            FoodBean foodBean = goodsAdapter.foodList.get(selectedPosition);
            ShopCarCacheManager cacheManager = ShopCarCacheManager.getInstance();
            // A null extra clears the row's extra goods, so the bean is written back to the cache
            // in both branches.
            if (salesSelect != null) {
                foodBean.additional_goods = (List) salesSelect;
                cacheManager.updateGoods(cinemaData.id, foodBean);
            } else {
                foodBean.additional_goods = null;
                cacheManager.updateGoods(cinemaData.id, foodBean);
            }
            // Reads the car again after the write so the total includes the changed extra goods.
            updateSummary(cacheManager.getCar(cinemaData.id));
            goodsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Gets the total from the car's getGoodSumMoney and picks one of two states. Above zero, a sum
     * of 30.00 gives doubleValue 30.0, and its string "30.0" goes through trimTrailingZeros after
     * a yen sign; the pay button then gets the theme background. At zero or below, the label shows
     * the shop_null string and the pay button turns gray.
     */
    private void updateSummary(ShopCarCache carCache) {
        BigDecimal allMoney = carCache.getGoodSumMoney();
        priceView.getPaint().setFakeBoldText(true);

        if (allMoney.doubleValue() > 0) {
            priceView.setText("¥" + CommonUtil.trimTrailingZeros(allMoney.doubleValue() + ""));
            totalLabel.setText("订单总价：");
            priceView.setVisibility(View.VISIBLE);
            ThemeHelper.setTextViewBackground(payButton);
            emptyView.setVisibility(View.GONE);
        } else {
            totalLabel.setText("订单总价：");
            priceView.setText(getResources().getString(R.string.shop_null));
            priceView.setVisibility(View.VISIBLE);
            ThemeHelper.setGrayTextBackground(payButton);

            // Rows can still exist while the total is zero, so the empty view appears only when
            // the goods list itself is null or empty.
            if (carCache.goods != null && carCache.goods.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void toggleSelect(FoodBean foodBean) {
        ShopCarCacheManager carCacheManager = ShopCarCacheManager.getInstance();
        // The cache is written first, then the summary is recomputed from the car read back, then
        // the rows are redrawn.
        carCacheManager.cancelGoods(cinemaData.id, foodBean);
        updateSummary(carCacheManager.getCar(cinemaData.id));
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void increase(FoodBean foodBean) {
        EventTracker.trackEvent(this, EventTracker.commodityAdd);
        ShopCarCacheManager carCacheManager = ShopCarCacheManager.getInstance();
        // The boolean passed to updateGoods is the only difference between increase and decrease:
        // true here, false below.
        carCacheManager.updateGoods(cinemaData.id, foodBean, true);
        updateSummary(carCacheManager.getCar(cinemaData.id));
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void decrease(FoodBean foodBean) {
        EventTracker.trackEvent(this, EventTracker.commodityAdd);
        ShopCarCacheManager carCacheManager = ShopCarCacheManager.getInstance();
        carCacheManager.updateGoods(cinemaData.id, foodBean, false);
        updateSummary(carCacheManager.getCar(cinemaData.id));
        goodsAdapter.notifyDataSetChanged();
    }

    @SuppressLint("HandlerLeak")
    public Handler itemHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A what 0 message opens the sales selection for the tapped row; the result comes back
            // through onActivityResult.
            if (msg.what == 0) {
                try {
                    FoodBean foodBean = (FoodBean) msg.obj;
                    // Saved so that onActivityResult can find the same row again.
                    selectedPosition = foodBean.position;
                    boolean isMember = foodBean.user_type.equals("member");
                    ActivityNavigator.openShopSalesList(ShopCarActivity.this, (Serializable) foodBean.additional_goods, foodBean.promo_id, isMember);
                } catch (Exception e) {
                    // Any exception from the cast or the lookups, such as a null user_type, is
                    // only printed, and no screen opens.
                    e.printStackTrace();
                }

            } else if (msg.what == 100) {
                // A what 100 message asks for confirmation before the bean is removed from the
                // cache.
                final FoodBean delete = (FoodBean) msg.obj;
                final PasswordInputDialog dialog = new PasswordInputDialog(ShopCarActivity.this);
                dialog.show();
                dialog.setTitleAndContent("您是否删除？", "删除", "").confirmButton.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ShopCarCache carCache = ShopCarCacheManager.getInstance().getCar(cinemaData.id);
                        // The list and summary refresh, and the toast shows, only when deleteGood
                        // returns true.
                        if (ShopCarCacheManager.getInstance().deleteGood(delete)) {
                            goodsAdapter.notifyDataSetChanged();
                            updateSummary(carCache);
                            ToastUtils.showToastMessage("已删除");
                        }
                    }
                });
            }
        }
    };

}
