/*
 * Shows the details of one concession item passed in by intent and lets the user add it to a
 * per-cinema cart shown in a bottom sheet. On each resume, onResume rebuilds the cart adapter from
 * ShopCarCacheManager, then requests the item detail if it is not loaded yet; foodDetailCallback
 * parses the reply and calls bindData to fill the page. Add and subtract actions go through
 * updateCar, which recomputes the badge count, total price and per-type totals, updates the
 * option-goods counts and writes it all back to the cache. onActivityResult merges add-on choices
 * (request 0) and option-goods selections (request 16) into the cart. gotoPay checks for promo
 * items that lack an add-on before opening order confirmation.
 */
package com.jalladex.custom.ui.activity.shopping;

import app.theme.ThemeHelper;
import app.constant.AppConfig;
import app.context.AppContext;
import app.adapter.ImagePagerAdapter;
import app.adapter.ShopCarAdapter;
import app.api.MovieApi;
import app.dialog.DialogHelper;
import app.dialog2.PasswordInputDialog;
import app.order.OrderJsonBuilder;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.ToastUtils;
import app.util.ViewUtils;
import app.util2.DebugLog;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.cache.ShopCarCacheManager;
import com.jalladex.custom.entity.FoodBean;
import com.jalladex.custom.entity.ShopCarCache;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.AddWidget;
import com.jalladex.custom.ui.widget.MyLinearLayoutManager;
import com.jalladex.custom.ui.widget.ShopCarView;

import holder.PromoHeaderHolder;

import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopFoodDetailsActivity extends BaseActivity implements View.OnClickListener, AddWidget.OnCountChangeListener {

    public ViewPager     picPager;
    public TextView      boxPriceSmall;
    public BottomSheetBehavior carSheetBehavior;
    public RecyclerView  carRecyclerView;
    public RelativeLayout optionGoodLayout;
    public TextView      optionGoodView;
    public TextView      optionGoodNumView;
    public TextView      pageIndexView;
    public TextView      nameView;
    public TextView      priceView;
    public TextView      descView;
    public TextView      cardPayView;
    public TextView      inventoryView;
    public ImageView     defaultImageView;
    public ShopCarAdapter carAdapter;
    public AddWidget     addWidget;
    public TextView      salesView;
    public FoodBean      initialFood;    // passed in by intent
    public FoodBean      currentFood;    // loaded from the detail request
    public ShopCarView   shopCarView;
    public RelativeLayout rootLayout;
    public CinemaData    cinema;
    public TextView      optionAddPriceView;
    public PromoHeaderHolder promoHeader;
    public View          blackView;
    public List<FoodBean> foodList;
    /**
     * Maps a food id to how many option-goods entries (goods_type "3") for that id are in the
     * cart; the same map is handed to the cart adapter and stored in the cache by updateCar.
     */
    public HashMap<String, Long> optionGoodsCounts;
    public LinearLayout  priceCompareLayout;
    public TextView      memberPriceView;
    /**
     * Set by the scan in gotoPay when a cart item with promo type "1" has no add-on;
     * unchosenAdditionPosition holds the index of the last such item, used to scroll the cart
     * sheet.
     */
    public boolean       hasUnchosenAddition = false;
    public int           unchosenAdditionPosition = 0;

    /**
     * Handles the detail request started in onResume: it dismisses the progress dialog, parses the
     * body into currentFood on success, and passes failures to baseHttpNotOk with code 2.
     */
    public ApiListener foodDetailCallback = new ApiListener() {
        @Override
        public void onHttpResult(String url, HttpResponse res) {
            dismissProgressDialog();
            DebugLog.logError(tag, "data = " + res.data);
            if (res.isSuccess()) {
                currentFood = GsonUtils.jsonToBean(res.data, FoodBean.class);
                // A body that parses to null is treated as a missing item; the dialog shown here
                // finishes the activity when its button is tapped.
                if (currentFood == null) {
                    showEmptyDialog();
                    return;
                }
                bindData();
            } else {
                baseHttpNotOk(2, url, res);
            }
        }
    };

    /**
     * Fills every view from currentFood. The string fields compared with equals below
     * (is_price_compare, promo_is_addition_type, option_is_addition_type, goods_type) must be
     * non-null, or this throws.
     */
    private void bindData() {
        if (currentFood == null) {
            nameView.setText("");
            descView.setText("");
            priceView.setText("");
            return;
        }
        // updateCar and onActivityResult match cart rows by optionGoodsKey, so the detail item
        // uses its own id as the key.
        currentFood.optionGoodsKey = currentFood.id;
        salesView.setVisibility(View.GONE);

        currentFood.setInventory();
        ViewUtils.updateInventoryText(inventoryView, currentFood, "份");

        priceView.setText("¥" + CommonUtil.trimTrailingZeros(currentFood.price));
        salesView.setText(currentFood.promo_msg);

        promoHeader.bind(currentFood);
        priceCompareLayout.setVisibility(View.GONE);
        // The compare block appears only when is_price_compare is "1" and the promo type is not
        // "0"; priceView then shows the non-member price and memberPriceView shows the member
        // price.
        if (currentFood.is_price_compare.equals("1") && !currentFood.promo_is_addition_type.equals("0")) {
            priceCompareLayout.setVisibility(View.VISIBLE);
            priceView.setText("¥" + CommonUtil.trimTrailingZeros(currentFood.nonmember_price));
            memberPriceView.setText("¥" + CommonUtil.trimTrailingZeros(currentFood.member_price));
        }
        // When a promo exists and its type is "0", this is skipped and optionAddPriceView keeps
        // the visibility it already had.
        if (!CommonUtil.isNotBlank(currentFood.promo_id) || !currentFood.promo_is_addition_type.equals("0")) {
            optionAddPriceView.setVisibility(currentFood.option_is_addition_type.equals("1") ? View.VISIBLE : View.GONE);
        }
        // With a promo, type "1" reveals the promo message in salesView, and type "0" hides the
        // price entirely.
        if (CommonUtil.isNotBlank(currentFood.promo_id)) {
            if (currentFood.promo_is_addition_type.equals("1")) {
                salesView.setVisibility(View.VISIBLE);
            } else if (currentFood.promo_is_addition_type.equals("0")) {
                priceView.setVisibility(View.GONE);
            }
        }

        nameView.setText(currentFood.name);
        descView.setText(currentFood.intro);

        // Restore selection count from cart cache
        ShopCarCache cartCache = ShopCarCacheManager.getInstance().getCar(cinema.id);
        // The cache for this cinema may already hold the item, so its stored count is copied onto
        // currentFood before the add widget is bound.
        if (cartCache != null) {
            cartCache.updateFoodBeanCount(currentFood);
            DebugLog.logError(tag, " bindData  select count = " + currentFood.getSelectCount());
        }

        // Configure add/subtract — depends on user-selected count
        addWidget.bind(this, currentFood);
        addWidget.refreshVisibility();

        // Option-goods (packages/bundles) vs single items
        if (currentFood.goods_type.equals("3")) {
            optionGoodLayout.setVisibility(View.VISIBLE);
            if (cartCache != null) {
                if (cartCache.optionGoodsMap != null && cartCache.optionGoodsMap.containsKey(currentFood.id)) {
                    optionGoodNumView.setVisibility(View.VISIBLE);
                    optionGoodNumView.setText("" + cartCache.optionGoodsMap.get(currentFood.id));
                } else {
                    optionGoodNumView.setVisibility(View.GONE);
                }
            } else {
                optionGoodNumView.setVisibility(View.GONE);
            }
        } else {
            addWidget.setVisibility(View.VISIBLE);
        }

        // Gallery images
        picPager.setAdapter(new ImagePagerAdapter(this, currentFood.detail_pic));
        if (currentFood.detail_pic != null && currentFood.detail_pic.size() > 0) {
            picPager.setCurrentItem(0);
            updatePageIndex(0);
            defaultImageView.setVisibility(View.GONE);
        }else {
            defaultImageView.setVisibility(View.VISIBLE);
        }

        pageIndexView.setBackgroundResource(R.drawable.shape_corner_image_index);
    }

    /**
     * Resets the count and add-ons on each cart item before the list is replaced, because those
     * objects may still be referenced elsewhere, for example by currentFood. It then zeroes the
     * badge and total, empties the cache and option-goods counts, and rebinds the add widget.
     */
    private void clearShopCar() {
        List<FoodBean> clearedList = carAdapter.getFoods();
        for (int i = 0; i < clearedList.size(); i++) {
            FoodBean foodBean = clearedList.get(i);
            foodBean.additional_goods = null;
            foodBean.setSelectCount(0);
        }
        clearedList = new ArrayList<>();
        carAdapter.replaceFoods(clearedList);
        shopCarView.setBadgeCount(0);
        shopCarView.setTotalPrice(new BigDecimal(0.0));
        ShopCarCacheManager.getInstance().clearFoods();
        if (currentFood != null) {
            currentFood.setSelectCount(0);
            addWidget.bind(this, currentFood);
        }
        optionGoodsCounts.clear();
        if (currentFood != null && currentFood.goods_type.equals("3")) {
            optionGoodNumView.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes the cart after data's count changed. Each row matching data's optionGoodsKey is
     * replaced by data, or marked for removal when data's count is 0; totals use data's count for
     * that row. Example: the cart holds A (price 10, count 2) and B (price 5, count 1), and data
     * is B with count 3; the result is a badge of 5 and a total of 10×2 + 5×3 = 35.
     */
    private void updateCar(FoodBean data, boolean isAdd) {
        BigDecimal totalpriceTemp   = new BigDecimal(0.0);
        HashMap<String, Long> cartMap = new HashMap<>();
        List<FoodBean> carlist = carAdapter.getFoods();
        int p = -1, allcount = 0;
        boolean hasData = false;
        DebugLog.logError(tag, "dealCar=================" + " carsize = " + carlist.size());
        for (int i = 0; i < carlist.size(); i++) {
            FoodBean adaterData = carlist.get(i);
            // Every cart row must have a non-null optionGoodsKey for this comparison.
            if (adaterData.optionGoodsKey.equals(data.optionGoodsKey)) {
                hasData = true;
                DebugLog.logError(tag, "购物车里有该商品=======  size = " + data.getSelectCount() + (adaterData == data));
                DebugLog.logError(tag, "购物车里有该商品=======  size = " + data.getSelectCount() + " adapter fb count" + adaterData.getSelectCount());
                if (data.getSelectCount() == 0) {
                    p = i;
                } else {
                    carAdapter.setFood(i, data);
                }
                adaterData = data;
            }
            // Rows are counted and priced whether or not they match; a matching row contributes
            // data's values, so a row marked for removal adds 0 to the count and the price.
            allcount += adaterData.getSelectCount();
            if (cartMap.containsKey(adaterData.getType()))
                cartMap.put(adaterData.getType(), cartMap.get(adaterData.getType()) + adaterData.getSelectCount());
            else
                cartMap.put(adaterData.getType(), (long) adaterData.getSelectCount());
            totalpriceTemp = totalpriceTemp.add(new BigDecimal(adaterData.getPrice()).multiply(BigDecimal.valueOf(adaterData.getSelectCount())));
        }
        DebugLog.logError(tag, "dealCar=================" + " p = " + p);
        // Only one removal index is kept; if several rows matched with a zero count, only the last
        // one is removed here.
        if (p >= 0) {
            data.additional_goods = null;    // Clear any add-on when removing
            carAdapter.removeFood(p);
        } else if (!hasData && data.getSelectCount() > 0) {
            carAdapter.addFood(data);
            if (cartMap.containsKey(data.getType()))
                cartMap.put(data.getType(), cartMap.get(data.getType()) + data.getSelectCount());
            else
                cartMap.put(data.getType(), (long) data.getSelectCount());
            totalpriceTemp = totalpriceTemp.add(new BigDecimal(data.getPrice()).multiply(BigDecimal.valueOf(data.getSelectCount())));
            allcount += data.getSelectCount();
        }
        shopCarView.setBadgeCount(allcount);
        shopCarView.setTotalPrice(totalpriceTemp);
        carAdapter.notifyDataSetChanged();
        updateOptionGoodsCount(data, isAdd);

        // Stores the new state under the cinema id. The block below then reads the cache's own
        // getfoodSumMoney and stores and shows that total instead of the one computed by the loop.
        ShopCarCacheManager.getInstance().updateFoods(cinema.id, allcount, totalpriceTemp, carAdapter.getFoods(), cartMap, optionGoodsCounts);
        // data can be a different object with the same id, such as a copy from the option-goods
        // screen or a cart row, so currentFood's count is synced. The hidden add widget of type
        // "3" items is not rebound.
        if (currentFood != null && data.id.equals(currentFood.id)) {
            currentFood.setSelectCount(data.getSelectCount());
            if (!currentFood.goods_type.equals("3"))
                addWidget.bind(this, currentFood);
        }

        if ((ShopCarCacheManager.getInstance().getCar(cinema.id)) != null) {
            BigDecimal allprice = ShopCarCacheManager.getInstance().getCar(cinema.id).getfoodSumMoney();
            shopCarView.setTotalPrice(allprice);
            ShopCarCacheManager.getInstance().updateFoods(cinema.id, allcount, allprice, carAdapter.getFoods(), cartMap, optionGoodsCounts);
        }
    }

    /**
     * Counts option-goods additions per id. The first entry for an id is set to 1 whatever isAdd
     * says; after that, each call adds or subtracts 1. Example: absent, add → 1; add → 2; subtract
     * → 1.
     */
    private void updateOptionGoodsCount(FoodBean data, boolean isAdd) {
        if (!data.goods_type.equals("3"))
            return;

        if (optionGoodsCounts.containsKey(data.id)) {
            if (isAdd)
                optionGoodsCounts.put(data.id, optionGoodsCounts.get(data.id) + 1);
            else
                optionGoodsCounts.put(data.id, optionGoodsCounts.get(data.id) - 1);
        } else {
            optionGoodsCounts.put(data.id, 1L);
        }
        // The red number is shown only while the current item's count is above 0, and the same
        // value is copied into optionGoodRedDotNum.
        if (currentFood != null && optionGoodsCounts.containsKey(currentFood.id) && optionGoodsCounts.get(currentFood.id) > 0) {
            optionGoodNumView.setVisibility(View.VISIBLE);
            optionGoodNumView.setText("" + optionGoodsCounts.get(currentFood.id));
            currentFood.optionGoodRedDotNum = optionGoodsCounts.get(currentFood.id);
        } else {
            optionGoodNumView.setVisibility(View.GONE);
        }

        DebugLog.logError(tag, " optionGoodsMapNumber  goods_type =" + data.goods_type + " all count = " + optionGoodsCounts.get(data.id));
    }

    /**
     * Builds a new cart adapter over foodList on every resume, so changes made to the cache on
     * other screens appear here. When the cache holds foods, its optionGoodsMap must be non-null,
     * because HashMap.putAll throws on null.
     */
    private void initCarAdapter() {
        ShopCarCache cartCache = ShopCarCacheManager.getInstance().getCar(cinema.id);
        carAdapter = new ShopCarAdapter(foodList, this, optionGoodsCounts);
        shopCarView.bindSheet(carSheetBehavior, carAdapter, blackView);
        carRecyclerView.setAdapter(carAdapter);
        if (cartCache != null && cartCache.foods != null) {
            optionGoodsCounts.clear();
            optionGoodsCounts.putAll(cartCache.optionGoodsMap);
            // foodList is refilled in place because the adapter created above holds this same
            // list.
            foodList.clear();
            foodList.addAll(cartCache.foods);
            shopCarView.setBadgeCount(cartCache.foodsCount);
            shopCarView.setTotalPrice(cartCache.getfoodSumMoney());

        } else {
            shopCarView.setBadgeCount(0);
            shopCarView.setTotalPrice(BigDecimal.ZERO);
        }
        carAdapter.notifyDataSetChanged();
    }

    /**
     * Blanks the text views and shows a single-button dialog whose confirm button closes this
     * screen.
     */
    private void showEmptyDialog() {
        nameView.setText("");
        descView.setText("");
        priceView.setText("");
        PasswordInputDialog dialog = new PasswordInputDialog(ShopFoodDetailsActivity.this);
        dialog.show();
        dialog.setSingleButton(getResources().getString(R.string.shop_details_data_empty), "返回").confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Runs the cart recalculation with isAdd false, so option-goods counts go down, then lets the
     * widget update its visibility for the new count.
     */
    @Override
    public void onSubtract(FoodBean data) {
        updateCar(data, false);
        addWidget.refreshVisibility();
    }

    /**
     * Asks for confirmation first; only the dialog's click callback empties the cart.
     */
    public void clearCar(View view) {
        ViewUtils.showClearCartDialog(this, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                clearShopCar();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_food_details;
    }

    /**
     * An empty cart only shows a toast. Otherwise, while hasUnchosenAddition is false, the cart is
     * scanned for items with promo type "1" and no add-on. If any is found, a dialog is shown and
     * the method returns; in every other case order confirmation opens directly. Once
     * hasUnchosenAddition is true, later calls skip the scan and the dialog.
     */
    public void gotoPay(View view) {
        if (carAdapter.getFoods().size() > 0) {
            if (!hasUnchosenAddition) {
                for (int i = 0; i < carAdapter.getFoods().size(); i++) {
                    if (CommonUtil.isNotBlank(carAdapter.getFoods().get(i).promo_is_addition_type) && carAdapter.getFoods().get(i).promo_is_addition_type.equals("1")
                            && (carAdapter.getFoods().get(i).additional_goods == null || carAdapter.getFoods().get(i).additional_goods.size() == 0)) {
                        hasUnchosenAddition = true;
                        unchosenAdditionPosition = i;
                    }
                }
                if(hasUnchosenAddition){
                    DialogHelper.showDialog(this, 0, getString(R.string.warm_tip), "您购物车里包含加价购的商品哟", "去结算", "去选购", 0, new DialogHelper.ButtonListener() {
                        @Override
                        public void onNegative(int n) {
                            // If the cart sheet is already expanded, this callback proceeds to
                            // confirmation. Otherwise it scrolls to the item found by the scan and
                            // expands the sheet so an add-on can be chosen.
                            if(carSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED){
                                ActivityNavigator.openShopOrderConfirm(ShopFoodDetailsActivity.this,"2");
                            }else {
                                carRecyclerView.smoothScrollToPosition(unchosenAdditionPosition);
                                carSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            }
                        }

                        @Override
                        public void onNeutral(int n) {

                        }

                        @Override
                        public void onPositive(int n) {
                            ActivityNavigator.openShopOrderConfirm(ShopFoodDetailsActivity.this,"2");
                        }
                    });
                    return;
                }
            }
            ActivityNavigator.openShopOrderConfirm(ShopFoodDetailsActivity.this,"2");
        } else {
            ToastUtils.showToastMessage("请您选择卖品");
        }

    }

    @Override
    public void initData() {
        foodList = new ArrayList<>();
        optionGoodsCounts = new HashMap<>();
        this.cinema = AppContext.getInstance().userSession.cinema;
        initialFood = (FoodBean) getIntent().getSerializableExtra("shopid");
    }

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);
        mNavBarLayout.setTitle("详情");
    }

    @Override
    public void initView() {
        optionGoodView = (TextView) findViewById(R.id.tv_option_good);
        optionGoodNumView = (TextView) findViewById(R.id.tv_option_good_num);
        optionGoodLayout = (RelativeLayout) findViewById(R.id.rl_option_good);
        addWidget = (AddWidget) findViewById(R.id.tv_add);
        priceCompareLayout = (LinearLayout) findViewById(R.id.ll_price_compare_detail);
        memberPriceView = (TextView) findViewById(R.id.tv_price_compare_member_detail);
        ThemeHelper.setIndexedRoundedBackground(optionGoodView, 12, false, 60);
        optionGoodLayout.setVisibility(View.GONE);
        addWidget.setVisibility(View.GONE);
        optionGoodView.setOnClickListener(this);

        picPager = (ViewPager) findViewById(R.id.vp_pager);
        pageIndexView = (TextView) findViewById(R.id.tv_index);
        nameView = (TextView) findViewById(R.id.tv_name);
        priceView = (TextView) findViewById(R.id.tv_price);
        optionAddPriceView = (TextView) findViewById(R.id.tv_option_add_price);
        descView = (TextView) findViewById(R.id.tv_desc);
        cardPayView = (TextView) findViewById(R.id.tv_card_pay);
        inventoryView = (TextView) findViewById(R.id.tv_inventory);
        rootLayout = (RelativeLayout) findViewById(R.id.rootview);
        defaultImageView = (ImageView) findViewById(R.id.iv_default);
        salesView = (TextView) findViewById(R.id.tv_jiajia_sales);
        promoHeader = new PromoHeaderHolder(findViewById(R.id.head_youhui));
        blackView = findViewById(R.id.blackview);
        carSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.car_container));
        shopCarView = (ShopCarView) findViewById(R.id.fl_bottom_car);
        carRecyclerView = (RecyclerView) findViewById(R.id.car_recyclerview);
        carRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        ((SimpleItemAnimator) carRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        nameView.setText("");
        descView.setText("");
        priceView.setText("");
        inventoryView.setText("");
        priceCompareLayout.setVisibility(View.GONE);
        promoHeader.itemView.setVisibility(View.GONE);
        salesView.setVisibility(View.GONE);
        ThemeHelper.setTextColorByIndex(priceView, 11);
        cardPayView.setOnClickListener(this);
        // Only page selection matters: it updates the "n/total" index label.
        picPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float offset, int offsetPixel) {
            }

            @Override
            public void onPageSelected(int pos) {
                updatePageIndex(pos);
            }

            @Override
            public void onPageScrollStateChanged(int pos) {
            }
        });
    }

    @Override
    public void onAdd(View view, FoodBean data) {
        updateCar(data, true);
        DebugLog.logError(tag, "onAddClick=================");
        ViewUtils.flyToTarget(view, shopCarView.cartLocation, this, rootLayout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            Serializable sales = data.getSerializableExtra(AppConfig.ExtraKey.salesSelect);
            FoodBean salesFood = carAdapter.foods.get(carAdapter.selectedPosition);
            ShopCarCacheManager cacheManager = ShopCarCacheManager.getInstance();
            if (sales != null) {
                salesFood.additional_goods = (List) sales;
            } else {
                salesFood.additional_goods = null;
            }

            BigDecimal allprice = cacheManager.getCar(cinema.id).getfoodSumMoney();
            cacheManager.updateFoods(cinema.id, allprice, carAdapter.getFoods());
            carAdapter.notifyDataSetChanged();
            shopCarView.setTotalPrice(allprice);
        } else if (requestCode == 16 && resultCode == RESULT_OK && data != null) {    // Option-goods result
            FoodBean goodInfos = (FoodBean) data.getSerializableExtra("goodInfos");
            DebugLog.logError(tag, "可选套餐返回==========" + goodInfos);
            List<FoodBean> allGoods = carAdapter.getFoods();
            for (int i = 0; i < allGoods.size(); i++) {
                FoodBean oldData = allGoods.get(i);
                if (oldData.optionGoodsKey.equals(goodInfos.optionGoodsKey)) {
                    DebugLog.logError(tag, "可选套餐返回 " + "购物车里有该商品=======  selectCount = " + goodInfos.getSelectCount() + "  对象是否相等：" + (oldData == goodInfos));
                    goodInfos.setSelectCount(oldData.getSelectCount() + 1);
                    break;
                }
            }
            // A copy is passed on, so the cart row is a different object from the one held by the
            // returned intent.
            FoodBean takeFood = OrderJsonBuilder.copyFood(goodInfos);
            updateCar(takeFood, true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_option_good:{
                if (currentFood == null || !currentFood.isOptionCanAdd())
                    return;

                ActivityNavigator.openOptionGoods(ShopFoodDetailsActivity.this, currentFood, false, "2");
                break;}

            case R.id.tv_add: {
                if (currentFood == null) {
                    return;
                }
                if (!currentFood.isCanAdd()) {
                    return;
                }
                DebugLog.logError(tag, " onClick  select count1 = " + currentFood.getSelectCount());
                currentFood.setSelectCount(currentFood.getSelectCount() + 1);
                DebugLog.logError(tag, " onClick  select count2 = " + currentFood.getSelectCount());
                onAdd(view, currentFood);
                break;}

            case R.id.tv_card_pay:
                gotoPay(view);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initCarAdapter();
        if (initialFood != null && currentFood == null) {
            showProgressDialog();
            MovieApi.getCinemaGoodsDetail(initialFood.id, cinema.id, foodDetailCallback);
        }
    }

    /**
     * Shows a 1-based index over the picture count; for example, position 0 of 3 pictures reads
     * "1/3". currentFood and its detail_pic list must be non-null.
     */
    public void updatePageIndex(int position) {
        pageIndexView.setText((position + 1) + "/" + currentFood.detail_pic.size());
    }

}
