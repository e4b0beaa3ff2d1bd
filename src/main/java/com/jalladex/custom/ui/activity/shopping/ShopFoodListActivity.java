/*
 * Runs the concessions screen for the user's current cinema: up to three recommended items in
 * fixed slots at the top, a categorised list in a GoodsFragment inside a ViewPager, and a cart in
 * a bottom sheet. Each onResume requests the list through MovieApi.getCinemaHalls.
 * foodListCallback then fills the top slots, flattens the categories and merges the cached cart
 * from ShopCarCacheManager, which is keyed by cinema id. Every add or subtract goes through
 * dealCar, which recounts the badge, per-type counts and total, syncs the category list and writes
 * the result back to the cache. The optionGoodsCounts map tracks option packages (goods_type "3")
 * and is shared with the cart adapter and the fragment.
 */
package com.jalladex.custom.ui.activity.shopping;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.cache.ShopCarCacheManager;
import com.jalladex.custom.entity.ChangeBean;
import com.jalladex.custom.entity.FoodBean;
import com.jalladex.custom.entity.ShopCarCache;
import com.jalladex.custom.entity.TypeBean;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.AddWidget;
import com.jalladex.custom.ui.widget.MyLinearLayoutManager;
import com.jalladex.custom.ui.widget.ShopCarView;

import app.adapter.CardPagerAdapter;
import app.adapter.ShopCarAdapter;
import app.analytics.EventTracker;
import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.constant.AppConfig;
import app.context.AppContext;
import app.dialog.DialogHelper;
import app.order.OrderJsonBuilder;
import app.theme.ThemeHelper;
import app.ui.fragment.GoodsFragment;
import app.util.ActivityNavigator;
import app.util.ActivityStack;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.ImageLoaderUtil;
import app.util.ToastUtils;
import app.util.ViewUtils;
import app.util2.DebugLog;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 卖品列表页
 */
public class ShopFoodListActivity extends BaseActivity implements View.OnClickListener, AddWidget.OnCountChangeListener {

	public CoordinatorLayout rootView;
	public TextView cinemaNameText; // 影院名称
	public TextView cinemaChangeText; // 切换影院
	public LinearLayout hotListLayout; // 热卖商品面板
	public TextView dividerLine;

	public LinearLayout food1Layout; // 热卖商品项面板
	public LinearLayout food2Layout; // 热卖商品项面板
	public LinearLayout food3Layout; // 热卖商品项面板

	/**
	 * Slot index i of this list matches index i of displayedFoods and of the other per-slot lists.
	 * initView adds the food1, food2 and food3 layouts in that order.
	 */
	public List<LinearLayout> foodItemLayouts;
	/**
	 * Parallel with priceComparePanels: for each shown slot, showFoodList makes one of the two
	 * panels visible and leaves the other gone.
	 */
	public ArrayList<RelativeLayout> unComparePanels; // 单一显示价格面板
	public ArrayList<LinearLayout> priceComparePanels; // 比价显示面板

	public TextView cardPayText; // 卡支付
	public LinearLayout cinemaInfoLayout; // 影院信息

	public ImageView food1Image;
	public TextView foodName1;
	public TextView foodPrice1;
	public TextView optionAddPrice1;
	public ImageView food1AddButton;
	public TextView food1OptionText;

	public ImageView food2Image;
	public TextView foodName2;
	public TextView foodPrice2;
	public TextView optionAddPrice2;
	public ImageView food2AddButton;
	public TextView food2OptionText;

	public ImageView food3Image;
	public TextView foodName3;
	public TextView foodPrice3;
	public TextView optionAddPrice3;
	public ImageView food3AddButton;
	public TextView food3OptionText;

	public RelativeLayout unCompareLayout1;
	public RelativeLayout unCompareLayout2;
	public RelativeLayout unCompareLayout3;

	public LinearLayout priceCompareLayout1;
	public LinearLayout priceCompareLayout2;
	public LinearLayout priceCompareLayout3;

	public TextView nonMemberPriceText1; // 非会员价
	public TextView nonMemberPriceText2;
	public TextView nonMemberPriceText3;

	public TextView memberPriceText1; // 会员价
	public TextView memberPriceText2;
	public TextView memberPriceText3;

	/**
	 * Per-slot price views, indexed the same way as foodItemLayouts and used only when an item has
	 * price comparison on.
	 */
	public List<TextView> nonMemberPriceTexts;
	public List<TextView> memberPriceTexts;

	/**
	 * Time in milliseconds of the last back press that showed the exit toast; onBackPressed
	 * compares the current time against it with a 2000 ms window.
	 */
	public long lastBackPressTime;

	/**
	 * Set to true by onReceive on cinema, card or login events, and reset to false in onResume
	 * after the list is requested again.
	 */
	public boolean needReload;

	/**
	 * Refreshed from the user session in initData, onReceive and onResume. Its id keys both the
	 * API request and the cart cache, and its name fills the header.
	 */
	public CinemaData cinema;

	/**
	 * The hot list after it is capped at three. onClick reads items by fixed slot index 0, 1 or 2
	 * from this list.
	 */
	public List<FoodBean> displayedFoods;


	public View maskView; // 灰色幕布
	/**
	 * Its state decides whether dealCar refreshes the category list first and what the checkout
	 * dialog's negative button does.
	 */
	public BottomSheetBehavior carBottomSheet; // 购物车的底部弹出框
	public RecyclerView carRecyclerView; // 购买的商品列表
	public ShopCarView carView; // 购物车

	/**
	 * Rebuilt on every restoreCart call over carFoods. dealCar, resetCart and gotoPay all
	 * dereference it, so restoreCart, which onResume calls, has to run first.
	 */
	public ShopCarAdapter carAdapter;

	/**
	 * Once set to true by gotoPay, later checkouts skip the add-on check and go straight to the
	 * order page. Only resetCart sets it back to false.
	 */
	public boolean needAdditionalCheck = false; // 购物车中是否包含必选商品加价购,马上结算
	/**
	 * Cart position of the last item found without its required add-on; the checkout dialog
	 * scrolls the cart there.
	 */
	public int addonFoodIndex = 0;
	// 购物车实时显示选择数据
	public List<FoodBean> carFoods; // 选择的商品列表
	/**
	 * Maps goods id to the selected count of option packages. It is always changed in place
	 * (clear, putAll, put, remove), and this same object is handed to ShopCarAdapter and to the
	 * section fragment.
	 */
	public HashMap<String, Long> optionGoodsCounts; // 可选套餐的商品数量对照表

	// 底部分类列表
	public ViewPager foodPager;
	/**
	 * The only page in the pager. Its rootView and adapters can be null before its view exists,
	 * which is why callers check them.
	 */
	public GoodsFragment foodSectionHelper;

	public List<Fragment> fragments;

	/**
	 * Handles the list response. On success it parses three JSON parts, normalises nulls and caps
	 * the hot list. It then fills the top slots and the sections, and shows an empty page when
	 * there are no categories. On failure, code 205 is treated as a forced logout and other codes
	 * go to baseHttpNotOk. The progress dialog is dismissed in every case.
	 */
	public ApiRequest.ApiListener foodListCallback = new ApiRequest.ApiListener() {

		@Override
		public void onHttpResult(String message, HttpResponse response) {
			DebugLog.logError(tag, "data = " + response.data);
			if (response.isSuccess()) {
				// The payload holds "type" (the categories), "hot_list" (recommended items) and
				// "list" (a map from category id to that category's goods).
				String typeData = GsonUtils.getJsonString(response.data, "type");
				String hotList = GsonUtils.getJsonString(response.data, "hot_list");
				String food = GsonUtils.getJsonString(response.data, "list"); // 二级数据

				List<TypeBean> types = (List<TypeBean>) GsonUtils.jsonToType(typeData, new TypeToken<List<TypeBean>>() {
				}.getType());
				List<FoodBean> recommendFoods = (List<FoodBean>) GsonUtils.jsonToType(hotList, new TypeToken<List<FoodBean>>() {
				}.getType());

				HashMap<String, List<FoodBean>> foodLists = (HashMap<String, List<FoodBean>>) GsonUtils.jsonToType(food,
						new TypeToken<HashMap<String, List<FoodBean>>>() {
						}.getType());
				DebugLog.logError(tag, "foodLists = " + (null == foodLists ? 0 : foodLists.size()));

				// A missing or unparsable part becomes an empty collection, so the code below can
				// size and iterate it without null checks.
				if (null == recommendFoods) {
					recommendFoods = new ArrayList<FoodBean>();
				}

				if (null == types) {
					types = new ArrayList<TypeBean>();
				}

				if (null == foodLists) {
					foodLists = new HashMap<String, List<FoodBean>>();
				}

				// 最多显示三个推荐商品
				if (recommendFoods.size() > 3) {
					// Keeps only the first three entries, modifying the parsed list in place. For
					// example, five hot items become items 0, 1 and 2.
					List<FoodBean> temps = new ArrayList<FoodBean>();
					for (int i = 0; i < 3; i++) {
						temps.add(recommendFoods.get(i));
					}
					recommendFoods.clear();
					recommendFoods.addAll(temps);
				}
				showFoodList(recommendFoods);
				// 刷新列表
				refreshFoodSections(types, foodLists);

				// The cart bar is shown and the error page hidden first. Both are then reversed
				// below when the response carries no categories.
				carView.setVisibility(View.VISIBLE);
				hideErrorPage(getErrorHideView());

				// An empty category list shows the empty page and hides the cart, even if the hot
				// list had items.
				if (types.size() == 0) {
					carView.setVisibility(View.GONE);
					showErrorPage("暂无卖品，去别处逛逛～", getErrorHideView());
					((ImageView) findViewById(R.id.error_page_image)).setImageResource(R.drawable.search);
				}

			} else {
				// Response code 205 posts USER_LOG_OUT on the event bus, clears stored user data
				// and then calls loginOut.
				if (response.code == 205) {
					AppContext.getInstance().getEventBus().post("USER_LOG_OUT", 0, null);
					AppContext.getInstance().clearUserData();
					loginOut(false, "25");
				}else {
					baseHttpNotOk(3, message, response);
				}
			}
			// Reached on both the success and the failure path, so the progress dialog never stays
			// up after a response.
			dismissProgressDialog();
		}
	};

	/**
	 * 显示热卖卖品列表
	 */
	private void showFoodList(List<FoodBean> foods) {
		// onClick later reads from this list. An empty list hides the whole hot panel and returns
		// before any slot is touched.
		displayedFoods = foods;
		if (foods.size() == 0) {
			hotListLayout.setVisibility(View.GONE);
			return;
		}

		hotListLayout.setVisibility(View.VISIBLE);
		dividerLine.setVisibility(View.VISIBLE);

		// All three slots are reset before filling, so slots from an earlier, longer load don't
		// stay visible. With two items, slot 3 stays INVISIBLE and still keeps its space.
		for (LinearLayout foodItemLayout : foodItemLayouts) {
			foodItemLayout.setVisibility(View.INVISIBLE);
		}

		for (RelativeLayout foodItemLayout : unComparePanels) {
			foodItemLayout.setVisibility(View.GONE);
		}

		for (LinearLayout foodItemLayout : priceComparePanels) {
			foodItemLayout.setVisibility(View.GONE);
		}

		for (int i = 0; i < foods.size(); i++) {
			FoodBean bean = foods.get(i);
			// Hot items are keyed by their id, so dealCar and onAdd can match them to cart and
			// category entries through optionGoodsKey.
			bean.optionGoodsKey = bean.id;
			bean.setInventory();

			if (i == 0) {
				food1OptionText.setVisibility(View.GONE);
				food1AddButton.setVisibility(View.VISIBLE);
				// Option packages (goods_type "3") show the option label instead of the plus
				// button; the label opens the option picker in onClick.
				if (bean.goods_type.equals("3")) {
					food1OptionText.setVisibility(View.VISIBLE);
					food1AddButton.setVisibility(View.GONE);
				}
				ViewUtils.setFoodPriceAndName(foodName1, foodPrice1, this, bean);
				// Written after the helper call, so the price shown is "¥" plus the price with
				// trailing zeros removed.
				foodPrice1.setText("¥" + CommonUtil.trimTrailingZeros(bean.price));
				// The option-add-price marker shows only when option_is_addition_type is "1".
				optionAddPrice1.setVisibility(bean.option_is_addition_type.equals("1") ? View.VISIBLE : View.GONE);
				ImageLoaderUtil.displayImage(food1Image, bean.pic, ImageLoaderUtil.posterRoundOptions);
			} else if (i == 1) {
				food2OptionText.setVisibility(View.GONE);
				food2AddButton.setVisibility(View.VISIBLE);
				if (bean.goods_type.equals("3")) {
					food2OptionText.setVisibility(View.VISIBLE);
					food2AddButton.setVisibility(View.GONE);
				}
				ViewUtils.setFoodPriceAndName(foodName2, foodPrice2, this, bean);
				foodPrice2.setText("¥" + CommonUtil.trimTrailingZeros(bean.price));
				optionAddPrice2.setVisibility(bean.option_is_addition_type.equals("1") ? View.VISIBLE : View.GONE);
				ImageLoaderUtil.displayImage(food2Image, bean.pic, ImageLoaderUtil.posterRoundOptions);
			} else if (i == 2) {
				food3OptionText.setVisibility(View.GONE);
				food3AddButton.setVisibility(View.VISIBLE);
				if (bean.goods_type.equals("3")) {
					food3OptionText.setVisibility(View.VISIBLE);
					food3AddButton.setVisibility(View.GONE);
				}
				ViewUtils.setFoodPriceAndName(foodName3, foodPrice3, this, bean);
				foodPrice3.setText("¥" + CommonUtil.trimTrailingZeros(bean.price));
				optionAddPrice3.setVisibility(bean.option_is_addition_type.equals("1") ? View.VISIBLE : View.GONE);
				ImageLoaderUtil.displayImage(food3Image, bean.pic, ImageLoaderUtil.posterRoundOptions);
			} else {
				break;
			}

			foodItemLayouts.get(i).setVisibility(View.VISIBLE);

			// In price-compare mode the member and non-member prices are shown. When
			// promo_is_addition_type is "0", the promo versions of both prices replace them.
			if (bean.is_price_compare.equals("1")) {
				String memberPrice = CommonUtil.trimTrailingZeros(bean.member_price);
				String nonMemberPrice = CommonUtil.trimTrailingZeros(bean.nonmember_price);

				if (bean.promo_is_addition_type.equals("0")) {
					memberPrice = CommonUtil.trimTrailingZeros(bean.promo_member_price);
					nonMemberPrice = CommonUtil.trimTrailingZeros(bean.promo_nonmember_price);
				}

				priceComparePanels.get(i).setVisibility(View.VISIBLE);
				// The non-member price is drawn with fake bold before its text is set.
				nonMemberPriceTexts.get(i).getPaint().setFakeBoldText(true);
				ViewUtils.setPrice(nonMemberPriceTexts.get(i), nonMemberPrice);
				ViewUtils.setPrice(memberPriceTexts.get(i), memberPrice);

			} else {
				// Items without price comparison get the single-price panel for their slot.
				unComparePanels.get(i).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 刷新卖品分类
	 */
	@SuppressWarnings("unchecked")
	private void refreshFoodSections(List<TypeBean> types, HashMap<String, List<FoodBean>> foodSections) {
		// Flattens the goods into one list in category order and tags each item with its category
		// name. A category whose id has no entry in the map adds nothing.
		List<FoodBean> newGoods = new ArrayList<FoodBean>();
		for (int i = 0; i < types.size(); i++) {
			// 二级数据
			TypeBean type = types.get(i);
			if (!foodSections.containsKey(type.id)) {
				continue;
			}

			List<FoodBean> sectionGoods = foodSections.get(type.id);
			int goodSize = sectionGoods.size();
			for (int k = 0; k < goodSize; k++) {
				FoodBean item = sectionGoods.get(k);
				item.type_name_type = type.name;
			}
			newGoods.addAll(sectionGoods);
		}

		// Category name to selected count, built from the cached cart and passed to the fragment
		// for its badges.
		HashMap<String, Long> carSum = new HashMap<String, Long>();
		ShopCarCache cache = ShopCarCacheManager.getInstance().getCar(cinema.id);
		// With no cached cart for this cinema, each item is only given its id as key and its
		// inventory set.
		if (null == cache || cache.foods == null || cache.foods.size() <= 0) {
			int foodCount = newGoods.size();
			for (int i = 0; i < foodCount; i++) {
				FoodBean item = newGoods.get(i);
				item.optionGoodsKey = item.id;
				item.setInventory();
			}
		} else {
			List<FoodBean> foodCaches = cache.foods;
			int cacheSize = foodCaches.size();
			DebugLog.logError(tag, " cachesize = " + cacheSize);
			if (cacheSize > 0) {
				// Reloads the option package counts from the cached map before the per-item merge
				// below.
				optionGoodsCounts.clear();
				optionGoodsCounts.putAll(cache.optionGoodsMap);
				DebugLog.logError(tag, " cache  optionGoodsMap =" + cache.optionGoodsMap);

				// 菜单刷新，需要将缓存的已选择商品与菜单比对，用缓存刷新菜单索引数字
				int typeSize = types.size();
				// For each category, adds the selected counts of cached items whose type_name
				// equals the category name. For example, cached items of category "A" with counts
				// 2 and 1 add 3 to type.num, and carSum gets ("A", type.num).
				for (int i = 0; i < typeSize; i++) {
					TypeBean type = types.get(i);
					String typeName = type.name;
					DebugLog.logError(tag, " type_name = " + typeName);
					for (int k = 0; k < cacheSize; k++) {
						FoodBean foodTmp = foodCaches.get(k);
						if (typeName.equals(foodTmp.type_name)) {
							type.num += foodTmp.getSelectCount();
							DebugLog.logError(tag, " type_name num = " + type.num);
							carSum.put(type.name, (long) type.num);
						}
					}
				}

				// 菜单刷新，需要将缓存的已选择商品与菜单比对，刷新商品数量
				int foodCount = newGoods.size();
				// Each fetched item is reset to its id key, then matched by id against every
				// cached entry. The server's promo fields are copied onto the cached entry, and
				// the cached key, option price, components and count are copied back onto the
				// fetched item.
				for (int i = 0; i < foodCount; i++) {
					FoodBean goodTmp = newGoods.get(i);
					goodTmp.optionGoodsKey = goodTmp.id;
					goodTmp.setInventory();
					String idStr = goodTmp.id;
					for (int k = 0; k < cacheSize; k++) {
						FoodBean foodTmp = foodCaches.get(k);
						if (idStr.equals(foodTmp.id)) {
							foodTmp.promo_is_addition_type = goodTmp.promo_is_addition_type;
							foodTmp.promo_id = goodTmp.promo_id;

							// A cached add-on list is kept only when the promo is of addition type
							// "1" and the list is non-empty; in every other case it is cleared.
							if (CommonUtil.isNotBlank(goodTmp.promo_is_addition_type) && goodTmp.promo_is_addition_type.equals("1")) {
								if (null == foodTmp.additional_goods || foodTmp.additional_goods.size() <= 0) {
									foodTmp.additional_goods = null;
								}

							} else {
								foodTmp.additional_goods = null;
							}

							foodTmp.promo_num = goodTmp.promo_num;
							foodTmp.promo_price = goodTmp.promo_price;
							foodTmp.promo_msg = goodTmp.promo_msg;
							foodTmp.promo_member_msg = goodTmp.promo_member_msg;
							foodTmp.promo_nonmember_msg = goodTmp.promo_nonmember_msg;

							// The inner loop doesn't break, so when several cached entries share
							// this id, the fetched item ends up with the key and count of the last
							// one.
							goodTmp.optionGoodsKey = foodTmp.optionGoodsKey;
							goodTmp.optionGoodAddAllPrie = foodTmp.optionGoodAddAllPrie;
							goodTmp.component = foodTmp.component;
							goodTmp.setSelectCount(foodTmp.getSelectCount());
							DebugLog.logError(tag, " type_name count = " + goodTmp.getSelectCount() + " cache count = "
									+ foodTmp.getSelectCount());
							DebugLog.logError(tag, " goods name = " + goodTmp.name + " cache  name= " + foodTmp.name + " id:" + goodTmp.id + " "
									+ foodTmp.id + " key:" + goodTmp.optionGoodsKey + " " + foodTmp.optionGoodsKey);
						}
					}
				}
				// Runs after the merge so the cart is rebuilt from cached entries that now carry
				// the server's promo data.
				restoreCart();
			}
		}
		// Called on both branches, so the fragment always receives the flattened goods, category
		// counts and option counts.
		foodSectionHelper.setGoodsData(this, types, newGoods, carSum, optionGoodsCounts);
	}

	/**
	 * 点击热卖的加号，则需要比对非热卖中的相同商品
	 */
	private void updateFoodsList(FoodBean curFood) {
		// Sets the hot item's count to one more than the first category entry with the same key.
		// With 2 in the category, the hot item becomes 3 before dealCar. With no match, its count
		// stays as it was.
		if (foodSectionHelper.getFoodsAdapter() != null && foodSectionHelper.getFoodsAdapter().getItemCount() > 0) {
			int foodCount = foodSectionHelper.getFoodsAdapter().foods.size();
			for (int i = 0; i < foodCount; i++) {
				FoodBean bean = foodSectionHelper.getFoodsAdapter().foods.get(i);
				if (curFood.optionGoodsKey.equals(bean.optionGoodsKey)) {
					curFood.setSelectCount(bean.getSelectCount() + 1);
					DebugLog.logError(tag, "updateCount count = " + curFood.getSelectCount());
					break;
				}
			}
		}
	}

	@Override
	public void initView() {
		// The per-slot lists must exist before the add calls below. Those adds fix the slot order
		// 1, 2, 3 as indexes 0, 1, 2.
		foodItemLayouts = new ArrayList<LinearLayout>();
		unComparePanels = new ArrayList<RelativeLayout>();
		priceComparePanels = new ArrayList<LinearLayout>();
		nonMemberPriceTexts = new ArrayList<TextView>();
		memberPriceTexts = new ArrayList<TextView>();

		rootView = (CoordinatorLayout) findViewById(R.id.rootview);

		cinemaNameText = (TextView) findViewById(R.id.tv_goods_cinema_name);
		cinemaChangeText = (TextView) findViewById(R.id.tv_cinema_change);
		dividerLine = (TextView) findViewById(R.id.tv_line);
		cardPayText = (TextView) findViewById(R.id.tv_card_pay);
		cinemaInfoLayout = (LinearLayout) findViewById(R.id.ll_cinema_info);

		food1Image = (ImageView) findViewById(R.id.iv_food1);
		foodName1 = (TextView) findViewById(R.id.tv_food_name1);
		foodPrice1 = (TextView) findViewById(R.id.tv_food_price1);
		optionAddPrice1 = (TextView) findViewById(R.id.tv_option_add_price1); // 选购标识
		food1OptionText = (TextView) findViewById(R.id.tv_food1_option);
		food1AddButton = (ImageView) findViewById(R.id.iv_food1_add);
		food1Layout = (LinearLayout) findViewById(R.id.ll_food1);

		hotListLayout = (LinearLayout) findViewById(R.id.ll_hot_list);

		food2Image = (ImageView) findViewById(R.id.iv_food2);
		foodName2 = (TextView) findViewById(R.id.tv_food_name2);
		foodPrice2 = (TextView) findViewById(R.id.tv_food_price2);
		optionAddPrice2 = (TextView) findViewById(R.id.tv_option_add_price2); // 选购标识
		food2AddButton = (ImageView) findViewById(R.id.iv_food2_add);
		food2OptionText = (TextView) findViewById(R.id.tv_food2_option);
		food2Layout = (LinearLayout) findViewById(R.id.ll_food2);

		food3Image = (ImageView) findViewById(R.id.iv_food3);
		foodName3 = (TextView) findViewById(R.id.tv_food_name3);
		foodPrice3 = (TextView) findViewById(R.id.tv_food_price3);
		optionAddPrice3 = (TextView) findViewById(R.id.tv_option_add_price3); // 选购标识
		food3AddButton = (ImageView) findViewById(R.id.iv_food3_add);
		food3OptionText = (TextView) findViewById(R.id.tv_food3_option);
		food3Layout = (LinearLayout) findViewById(R.id.ll_food3);

		foodPager = (ViewPager) findViewById(R.id.vp_pager);

		foodItemLayouts.add(food1Layout);
		foodItemLayouts.add(food2Layout);
		foodItemLayouts.add(food3Layout);

		unCompareLayout1 = (RelativeLayout) findViewById(R.id.rl_un_compare1);
		unCompareLayout2 = (RelativeLayout) findViewById(R.id.rl_un_compare2);
		unCompareLayout3 = (RelativeLayout) findViewById(R.id.rl_un_compare3);

		unComparePanels.add(unCompareLayout1);
		unComparePanels.add(unCompareLayout2);
		unComparePanels.add(unCompareLayout3);

		priceCompareLayout1 = (LinearLayout) findViewById(R.id.ll_price_compare1);
		priceCompareLayout2 = (LinearLayout) findViewById(R.id.ll_price_compare2);
		priceCompareLayout3 = (LinearLayout) findViewById(R.id.ll_price_compare3);

		priceComparePanels.add(priceCompareLayout1);
		priceComparePanels.add(priceCompareLayout2);
		priceComparePanels.add(priceCompareLayout3);

		nonMemberPriceText1 = (TextView) findViewById(R.id.tv_price_compare_nonmember1);
		nonMemberPriceText2 = (TextView) findViewById(R.id.tv_price_compare_nonmember2);
		nonMemberPriceText3 = (TextView) findViewById(R.id.tv_price_compare_nonmember3);

		nonMemberPriceTexts.add(nonMemberPriceText1);
		nonMemberPriceTexts.add(nonMemberPriceText2);
		nonMemberPriceTexts.add(nonMemberPriceText3);

		memberPriceText1 = (TextView) findViewById(R.id.tv_price_compare_member1);
		memberPriceText2 = (TextView) findViewById(R.id.tv_price_compare_member2);
		memberPriceText3 = (TextView) findViewById(R.id.tv_price_compare_member3);

		memberPriceTexts.add(memberPriceText1);
		memberPriceTexts.add(memberPriceText2);
		memberPriceTexts.add(memberPriceText3);

		// 购物车
		maskView = findViewById(R.id.blackview);
		// The behaviour is taken from the car_container view; ShopCarView is bound to it later in
		// restoreCart.
		carBottomSheet = BottomSheetBehavior.from(findViewById(R.id.car_container));
		carView = (ShopCarView) findViewById(R.id.fl_bottom_car);
		carRecyclerView = (RecyclerView) findViewById(R.id.car_recyclerview);
		// Turning off change animations keeps cart rows from cross-fading each time
		// notifyDataSetChanged runs after a count change.
		carRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
		((SimpleItemAnimator) carRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

		// Every clickable view here is routed to onClick, which dispatches by view id.
		food1AddButton.setOnClickListener(this);
		food2AddButton.setOnClickListener(this);
		food3AddButton.setOnClickListener(this);
		food1OptionText.setOnClickListener(this);
		food2OptionText.setOnClickListener(this);
		food3OptionText.setOnClickListener(this);
		cinemaChangeText.setOnClickListener(this);
		cinemaNameText.setOnClickListener(this);
		cinemaInfoLayout.setOnClickListener(this);

		food1Layout.setOnClickListener(this);
		food2Layout.setOnClickListener(this);
		food3Layout.setOnClickListener(this);
		cardPayText.setOnClickListener(this);

		findViewById(R.id.tv_clear_car).setOnClickListener(this);
	}

	@Override
	public void initData() {
		// optionGoodsCounts and carFoods are created here. restoreCart passes both to the new
		// ShopCarAdapter and fails without them.
		optionGoodsCounts = new HashMap<String, Long>();

		fragments = new ArrayList<Fragment>();
		foodSectionHelper = new GoodsFragment();
		fragments.add(foodSectionHelper);
		carFoods = new ArrayList<FoodBean>();

		// The pager holds a single page, the category fragment.
		foodPager.setAdapter(new CardPagerAdapter(getSupportFragmentManager(), fragments));

		cinema = AppContext.getInstance().userSession.cinema;
		updateCinemaName();
	}

	@Override
	public int getLayoutId() {
		return R.layout.shop_food_list;
	}

	@Override
	public void onReceive(String message, int code, Bundle bundle) {
		DebugLog.logError(tag, "onReceive->action:" + message + " bundle = " + bundle);
		// A cinema switch refreshes the header and empties the local cart list. The list itself is
		// reloaded on the next onResume.
		if (message.equals("CHANGE_CINEMA")) {
			cinema = AppContext.getInstance().userSession.cinema;
			updateCinemaName();
			if (null != carFoods) {
				carFoods.clear();
			}
			needReload = true;
		} else if (message.equals("MEMBER_CARD_DELETE") || message.equals("MEMBER_CARD_DEFAULT")
				|| message.equals("USER_LOG_IN") || message.equals("USER_LOG_OUT")) {
			needReload = true;
		}
	}

	/**
	 * 修改当前影院
	 */
	private void updateCinemaName() {
		// Shows the name of whatever cinema was last read from the session.
		cinemaNameText.setText(cinema.name);
	}

	/**
	 * 恢复购物车列表 所有属性变量，加载恢复缓存数据
	 */
	private void restoreCart() {
		// Builds a fresh adapter on every call and binds it with the sheet and mask to the cart
		// view. If the cache for this cinema is empty, it zeroes the totals and runs resetCart.
		// Otherwise it copies the cached foods, badge, total and option counts into place and
		// pushes the per-type counts and per-item counts into the fragment's adapters.
		ShopCarCache cache = ShopCarCacheManager.getInstance().getCar(cinema.id);

		carAdapter = new ShopCarAdapter(carFoods, this, optionGoodsCounts);
		carView.bindSheet(carBottomSheet, carAdapter, maskView);

		carRecyclerView.setAdapter(carAdapter);
		if (null == cache || cache.foods == null || cache.foods.size() <= 0) {
			carView.setBadgeCount(0);
			carView.setTotalPrice(BigDecimal.ZERO);
			resetCart();
		} else {
			carFoods.clear();
			carFoods.addAll(cache.foods);
			carView.setBadgeCount(cache.foodsCount);
			carView.setTotalPrice(cache.getfoodSumMoney());
			optionGoodsCounts.clear();
			optionGoodsCounts.putAll(cache.optionGoodsMap);

			if (foodSectionHelper.rootView != null && foodSectionHelper.getTypeAdapter() != null) {
				foodSectionHelper.getTypeAdapter().setBadgeCounts(cache.typeSelect);
			}

			if (foodSectionHelper.rootView != null && foodSectionHelper.getFoodsAdapter() != null) {
				int foodSize = cache.foods.size();
				List<FoodBean> foods = foodSectionHelper.getFoodsAdapter().foods;
				if (null != foods && foods.size() > 0 && foodSize > 0) {
					int foodCount = foods.size();
					// Each category item takes the count of the cached entry with the same id (the
					// last one, if several match) and is set to 0 when none matches.
					for (int i = 0; i < foodCount; i++) {
						FoodBean goodTmp = foods.get(i);
						boolean hasCache = false;
						for (int k = 0; k < foodSize; k++) {
							FoodBean foodTmp = cache.foods.get(k);
							if (goodTmp.id.equals(foodTmp.id)) {
								goodTmp.setSelectCount(foodTmp.getSelectCount());
								hasCache = true;
							}
						}
						if (!hasCache) {
							goodTmp.setSelectCount(0);
						}
					}
					foodSectionHelper.getFoodsAdapter().notifyDataSetChanged();
				}
			}

			if (cache.foods.size() == 0) {
				if (foodSectionHelper.rootView != null && foodSectionHelper.getFoodsAdapter() != null) {
					foodSectionHelper.getFoodsAdapter().resetCounts();
				}

				if (foodSectionHelper.rootView != null && foodSectionHelper.getTypeAdapter() != null) {
					foodSectionHelper.getTypeAdapter().setBadgeCounts(new HashMap<String, Long>());
				}
			}

		}
		carAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The three plus buttons add the item in the matching hot slot through addFoodToCart.
		if (id == R.id.iv_food1_add) {
			EventTracker.trackEvent(this, EventTracker.foodRecommend);
			addFoodToCart(view, displayedFoods.get(0));
		} else if (id == R.id.iv_food2_add) {
			EventTracker.trackEvent(this, EventTracker.foodRecommend);
			addFoodToCart(view, displayedFoods.get(1));
		} else if (id == R.id.iv_food3_add) {
			EventTracker.trackEvent(this, EventTracker.foodRecommend);
			addFoodToCart(view, displayedFoods.get(2));
		} else if (id == R.id.tv_food1_option) {
			EventTracker.trackEvent(this, EventTracker.foodRecommend);
			FoodBean foodBean1 = displayedFoods.get(0);
			// Option labels open the option picker with source "2", but only when isOptionCanAdd
			// allows it.
			if (!foodBean1.isOptionCanAdd()) {
				return;
			}
			ActivityNavigator.openOptionGoods(this, foodBean1, false, "2");
		} else if (id == R.id.tv_food2_option) {
			EventTracker.trackEvent(this, EventTracker.foodRecommend);
			FoodBean foodBean2 = displayedFoods.get(1);
			if (!foodBean2.isOptionCanAdd()) {
				return;
			}
			ActivityNavigator.openOptionGoods(this, foodBean2, false, "2");
		} else if (id == R.id.tv_food3_option) {
			EventTracker.trackEvent(this, EventTracker.foodRecommend);
			FoodBean foodBean3 = displayedFoods.get(2);
			if (!foodBean3.isOptionCanAdd()) {
				return;
			}
			ActivityNavigator.openOptionGoods(this, foodBean3, false, "2");
		} else if (id == R.id.tv_cinema_change || id == R.id.tv_goods_cinema_name) {
			// Opens cinema selection for the session city with request code 12.
			ActivityNavigator.openSelectCinema(this, AppContext.getInstance().userSession.city, 12, null);
		} else if (id == R.id.ll_cinema_info) {
			ActivityNavigator.openCinemaDetail(this);
		} else if (id == R.id.ll_food1) {
			ActivityNavigator.openShopFoodDetails(this, displayedFoods.get(0));
			EventTracker.trackEvent(this, EventTracker.foodRecommendTop);
		} else if (id == R.id.ll_food2) {
			EventTracker.trackEvent(this, EventTracker.foodRecommendTop);
			ActivityNavigator.openShopFoodDetails(this, displayedFoods.get(1));
		} else if (id == R.id.ll_food3) {
			EventTracker.trackEvent(this, EventTracker.foodRecommendTop);
			ActivityNavigator.openShopFoodDetails(this, displayedFoods.get(2));
		} else if (id == R.id.tv_card_pay) {
			EventTracker.trackEvent(this, EventTracker.foodDeal);
			gotoPay(view);
		} else if (id == R.id.tv_clear_car) {
			clearCar(view);
		}
	}

	public void clearCar(View view) {
		// The cart is emptied only after the user confirms the dialog.
		ViewUtils.showClearCartDialog(this, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				resetCart();
			}
		});
	}

	/**
	 * 重置购物车数据
	 */
	private void resetCart() {
		// Empties the cart list in place, then gives the adapter a new empty list. It also clears
		// the option counts, the category counts and badges, and the cart view totals. It empties
		// the cache through clearFoods, which takes no cinema id, and clears the add-on checkout
		// flag.
		List<FoodBean> goods = carAdapter.getFoods();
		if (goods != null && goods.size() > 0) {
			goods.clear();
		}

		if (optionGoodsCounts != null) {
			optionGoodsCounts.clear();
		}

		carAdapter.replaceFoods(new ArrayList<FoodBean>());

		if (null != optionGoodsCounts) {
			optionGoodsCounts.clear();
		}

		if (foodSectionHelper.rootView != null && foodSectionHelper.getFoodsAdapter() != null) {
			foodSectionHelper.getFoodsAdapter().resetCounts();
		}

		if (foodSectionHelper.rootView != null && foodSectionHelper.getTypeAdapter() != null) {
			foodSectionHelper.getTypeAdapter().setBadgeCounts(new HashMap<String, Long>());
		}

		carView.setBadgeCount(0);
		carView.setTotalPrice(new BigDecimal(0.0));
		ShopCarCacheManager.getInstance().clearFoods();
		needAdditionalCheck = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Serializable as = null;
		// Request 0 returns the chosen add-ons for the cart item at carAdapter.selectedPosition. A
		// null extra clears them. The cinema's cached total is then written back together with the
		// updated cart list.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK && null != data) {
				as = data.getSerializableExtra(AppConfig.ExtraKey.salesSelect);

				FoodBean cur = carAdapter.foods.get(carAdapter.selectedPosition);
				ShopCarCacheManager cache = ShopCarCacheManager.getInstance();

				if (as != null) {
					cur.additional_goods = (List<ChangeBean>) as;
				} else {
					cur.additional_goods = null;
				}

				BigDecimal sumPrice = cache.getCar(cinema.id).getfoodSumMoney();
				cache.updateFoods(cinema.id, sumPrice, carAdapter.getFoods());
				carAdapter.notifyDataSetChanged();
				carView.setTotalPrice(sumPrice);
			}

		} else if (requestCode == 16) {
			if (resultCode == RESULT_OK && null != data) {
				FoodBean infos = (FoodBean) data.getSerializableExtra("goodInfos");
				DebugLog.logError(tag, "可选套餐返回==========" + infos);
				List<FoodBean> carFoods = carAdapter.getFoods();
				for (int i = 0; i < carFoods.size(); i++) {
					FoodBean bean = carFoods.get(i);
					if (bean.optionGoodsKey.equals(infos.optionGoodsKey)) {
						DebugLog.logError(tag, "可选套餐返回 " + "购物车里有该商品=======  selectCount = " + infos.getSelectCount() + "  对象是否相等："
								+ (bean == infos));
						infos.setSelectCount(bean.getSelectCount() + 1);
						break;
					}
				}
				FoodBean newInfo = OrderJsonBuilder.copyFood(infos);
				dealCar(newInfo, true);
			}
		}
	}

	@Override
	public void onAdd(View view, FoodBean curFood) {
		EventTracker.trackEvent(this, EventTracker.foodListAdd);
		// After the cart update, the hot slot with the same key takes the new count so both views
		// agree.
		dealCar(curFood, true);

		if (displayedFoods != null && displayedFoods.size() > 0) {
			int foodCount = displayedFoods.size();
			for (int i = 0; i < foodCount; i++) {
				FoodBean bean = displayedFoods.get(i);
				if (bean.optionGoodsKey.equals(curFood.optionGoodsKey)) {
					displayedFoods.get(i).setSelectCount(curFood.getSelectCount());
					break;
				}
			}
		}
		DebugLog.logError(tag, "onAddClick=================");
		// Plays the fly-to-cart animation from the tapped view to the cart icon.
		ViewUtils.flyToTarget(view, carView.cartLocation, this, rootView);
	}

	@Override
	public void onSubtract(FoodBean curFood) {
		EventTracker.trackEvent(this, EventTracker.foodListAdd);
		// Mirrors onAdd without the animation: dealCar with isAdd false, then syncs the matching
		// hot slot.
		dealCar(curFood, false);

		if (displayedFoods != null && displayedFoods.size() > 0) {
			int foodCount = displayedFoods.size();
			for (int i = 0; i < foodCount; i++) {
				FoodBean bean = displayedFoods.get(i);
				if (bean.optionGoodsKey.equals(curFood.optionGoodsKey)) {
					displayedFoods.get(i).setSelectCount(curFood.getSelectCount());
					break;
				}
			}
		}

	}

	/**
	 * 统一购物车的算法实现
	 */
	private void dealCar(FoodBean refreshBean, boolean isAdd) {
		// Walks the cart and replaces the entry whose key matches refreshBean, or marks it for
		// removal when the count is 0. It sums count, per-type counts and price from each entry,
		// appending refreshBean if it is new. For example, A at price 10 with count 2 plus a new B
		// at 5 with count 1 gives a badge of 3 and a total of 25.
		BigDecimal sumPrice = new BigDecimal(0.0);
		FoodBean cur = refreshBean;
		HashMap<String, Long> typeMap = new HashMap<String, Long>();
		int count = 0;

		// With the sheet open, the category list is refreshed before the cart is changed.
		if (carBottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
			foodSectionHelper.getFoodsAdapter().notifyDataSetChanged();
		}

		List<FoodBean> foods = carAdapter.getFoods();
		DebugLog.logError(tag, "dealCar================= carsize = " + foods.size());
		int p = -1;
		boolean hasFood = false;
		for (int i = 0; i < foods.size(); i++) {
			FoodBean bean = foods.get(i);
			cur = bean;
			// The entry's own count is used unless its key matches; then the refreshed bean's
			// count counts, so a matched zero adds nothing.
			if (bean.optionGoodsKey.equals(refreshBean.optionGoodsKey)) {
				hasFood = true;
				DebugLog.logError(tag, "购物车里有该商品=======  selectCount = " + refreshBean.getSelectCount() + " " + (bean == refreshBean));

				if (refreshBean.getSelectCount() == 0) {
					p = i;
					cur = refreshBean;
				} else {
					cur = refreshBean;
					carAdapter.setFood(i, refreshBean);
				}
			}

			count += cur.getSelectCount();
			if (typeMap.containsKey(cur.getType())) {
				typeMap.put(cur.getType(), typeMap.get(cur.getType()) + cur.getSelectCount());
			} else {
				typeMap.put(cur.getType(), cur.getSelectCount());
			}

			BigDecimal price = new BigDecimal(cur.getPrice());
			sumPrice = sumPrice.add(price.multiply(BigDecimal.valueOf(cur.getSelectCount())));
		}

		DebugLog.logError(tag, "dealCar================= p = " + p + " hasFood =" + hasFood);

		// Removal waits until after the loop so the indices don't shift during the walk. The
		// removed bean also loses its add-ons.
		if (p >= 0) {
			refreshBean.additional_goods = null;
			carAdapter.removeFood(p);
		} else {
			// A key not yet in the cart is appended only when its count is above zero, and its
			// count and price are added to the sums.
			if (!hasFood && refreshBean.getSelectCount() > 0) {
				carAdapter.addFood(refreshBean);
				cur = refreshBean;
				if (typeMap.containsKey(cur.getType())) {
					typeMap.put(cur.getType(), typeMap.get(cur.getType()) + cur.getSelectCount());
				} else {
					typeMap.put(cur.getType(), cur.getSelectCount());
				}
				BigDecimal price = new BigDecimal(cur.getPrice());
				sumPrice = sumPrice.add(price.multiply(BigDecimal.valueOf(cur.getSelectCount())));
				count += cur.getSelectCount();
			}
		}

		carView.setBadgeCount(count);
		foodSectionHelper.getTypeAdapter().setBadgeCounts(typeMap);

		carView.setTotalPrice(sumPrice);
		carAdapter.notifyDataSetChanged();
		// Runs after the cart update so the option count map follows the same add or subtract.
		updateOptionGoodsCount(refreshBean, isAdd);

		// 同步分类列表中相同商品的数量
		if (foodSectionHelper.getFoodsAdapter() != null && foodSectionHelper.getFoodsAdapter().getItemCount() > 0) {
			int foodCount = foodSectionHelper.getFoodsAdapter().foods.size();
			for (int i = 0; i < foodCount; i++) {
				FoodBean bean = foodSectionHelper.getFoodsAdapter().foods.get(i);
				if (refreshBean.optionGoodsKey.equals(bean.optionGoodsKey)) {
					bean.setSelectCount(refreshBean.getSelectCount());
					DebugLog.logError(tag, "dealCar food list count = " + bean.getSelectCount() + " cur count = "
							+ refreshBean.getSelectCount() + " i =" + i + " " + bean.optionGoodsKey + " : "
							+ refreshBean.optionGoodsKey);
				}
			}
			DebugLog.logError(tag, " food adapter 刷新");
			foodSectionHelper.getFoodsAdapter().notifyDataSetChanged();
		}

		ShopCarCacheManager cache = ShopCarCacheManager.getInstance();
		// The cache is first written with the computed sum. Its own getfoodSumMoney is then read,
		// shown as the total and written again, so the shown total is the cache's figure.
		cache.updateFoods(cinema.id, count, sumPrice, carAdapter.getFoods(), typeMap, optionGoodsCounts);

		ShopCarCache entery = ShopCarCacheManager.getInstance().getCar(cinema.id);
		if (null != entery) {
			BigDecimal foodPrice = entery.getfoodSumMoney();
			carView.setTotalPrice(foodPrice);
			cache.updateFoods(cinema.id, count, foodPrice, carAdapter.getFoods(), typeMap, optionGoodsCounts);
		}
	}

	/**
	 * 更新可选套餐销量数量
	 */
	private void updateOptionGoodsCount(FoodBean refreshBean, boolean isAdd) {
		// Only option packages are counted; other goods leave the map unchanged.
		if (!refreshBean.goods_type.equals("3")) {
			return;
		}

		// Add increments and subtract decrements, and a count that reaches 0 is removed. An id not
		// yet in the map starts at 1 whichever direction was requested. For example, an id at 1
		// that is subtracted drops out of the map.
		if (optionGoodsCounts.containsKey(refreshBean.id)) {
			if (isAdd) {
				optionGoodsCounts.put(refreshBean.id, optionGoodsCounts.get(refreshBean.id) + 1);
			} else {
				Long newCount = optionGoodsCounts.get(refreshBean.id) - 1;
				optionGoodsCounts.put(refreshBean.id, newCount);
				if (newCount == 0) {
					optionGoodsCounts.remove(refreshBean.id);
				}
			}
		} else {
			optionGoodsCounts.put(refreshBean.id, 1L);
		}
		DebugLog.logError(tag, " optionGoodsMapNumber " + " goods_type =" + refreshBean.goods_type + " all count = "
				+ String.valueOf(optionGoodsCounts.get(refreshBean.id)));
	}

	/**
	 * 跳转到卖品确认下单
	 */
	private void goToOrder() {
		// Opens the order confirmation page with source "2".
		ActivityNavigator.openShopOrderConfirm(this, "2");
	}

	@Override
	public void onBackPressed() {
		long curTime = System.currentTimeMillis();
		// A second press within 2000 ms exits the whole activity stack. For example, presses at t
		// and t+1500 exit; a press at t+2500 shows the toast again and restarts the window.
		if (curTime - lastBackPressTime > 2000L) {
			lastBackPressTime = curTime;
			ToastUtils.showToastMessage(getString(R.string.main_press_twice_finish));
		} else {
			ActivityStack.exit();
		}
	}

	/**
	 * 添加卖品到购物车
	 */
	private void addFoodToCart(View view, FoodBean foodBean) {
		// Items that isCanAdd rejects are ignored. Otherwise the count is first synced from the
		// category list.
		if (!foodBean.isCanAdd()) {
			return;
		}

		updateFoodsList(foodBean);
		// 点击热销中加号按钮
		if (foodBean.goods_type.equals("3")) {
			ActivityNavigator.openOptionGoods(this, foodBean, false, "2");
		} else {
			dealCar(foodBean, true);
			ViewUtils.flyToTarget(view, carView.cartLocation, this, rootView);
		}
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	/**
	 * 结算
	 */
	public void gotoPay(View view) {
		// An empty cart only shows a toast. Otherwise each item with promo addition type "1" and
		// no add-ons sets the flag, and the last such index is kept for scrolling.
		if (carAdapter.getFoods().size() > 0) {
			if (!needAdditionalCheck) {
				for (int i = 0; i < carAdapter.getFoods().size(); i++) {
					if (CommonUtil.isNotBlank(carAdapter.getFoods().get(i).promo_is_addition_type)
							&& carAdapter.getFoods().get(i).promo_is_addition_type.equals("1")) {
						if (carAdapter.getFoods().get(i).additional_goods == null || carAdapter.getFoods().get(i).additional_goods.size() == 0) {
							needAdditionalCheck = true;
							addonFoodIndex = i;
						}
					}
				}

				if (needAdditionalCheck) {
					// "去结算" goes straight to the order page. "去选购" opens the sheet and scrolls to
					// the flagged item, or goes to the order page if the sheet is already open.
					DialogHelper.showDialog(this, 0, getString(R.string.warm_tip), "您购物车里包含加价购的商品哟", "去结算",
							"去选购", 0, new DialogHelper.ButtonListener() {

						@Override
						public void onPositive(int requestCode) {
							goToOrder();
						}

						@Override
						public void onNeutral(int requestCode) {

						}

						@Override
						public void onNegative(int requestCode) {
							if (carBottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
								goToOrder();
							} else {
								carRecyclerView.smoothScrollToPosition(addonFoodIndex);
								carBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
							}
						}
					});
					// Returns so the order page opens only through a dialog button; the flag stays
					// set, so the next checkout skips the dialog.
					return;
				}
			}

			goToOrder();
		} else {
			ToastUtils.showToastMessage("请您选择卖品");
		}
	}

	@Override
	public void onResume() {
		// Runs on every resume. The cinema is re-read, the list requested and the cart rebuilt
		// from cache straight away; the callback later merges the cache with fresh data again.
		super.onResume();
		showProgressDialog();
		cinema = AppContext.getInstance().userSession.cinema;
		MovieApi.getCinemaHalls(cinema.id, foodListCallback);
		needReload = false;
		restoreCart();
	}

	@Override
	public void initBroadcastFilter(IntentFilter filter) {
		super.initBroadcastFilter(filter);
		// These actions are the ones onReceive handles.
		filter.addAction("CHANGE_CINEMA");
		filter.addAction("MEMBER_CARD_DEFAULT");
		filter.addAction("MEMBER_CARD_DELETE");
		filter.addAction("USER_LOG_IN");
		filter.addAction("USER_LOG_OUT");
	}

	@Override
	public void initColor() {
		ThemeHelper.setTextColorByIndex(cinemaNameText, 16);
		ThemeHelper.setTextColorByIndex(cinemaChangeText, 12);

		ThemeHelper.setTextColorByIndex(foodName1, 16);
		ThemeHelper.setTextColorByIndex(foodName2, 16);
		ThemeHelper.setTextColorByIndex(foodName3, 16);

		ThemeHelper.setTextColorByIndex(foodPrice1, 11);
		ThemeHelper.setTextColorByIndex(foodPrice2, 11);
		ThemeHelper.setTextColorByIndex(foodPrice3, 11);


		ThemeHelper.setIndexedRoundedBackground(food1OptionText, 12, false, 60);
		ThemeHelper.setIndexedRoundedBackground(food2OptionText, 12, false, 60);
		ThemeHelper.setIndexedRoundedBackground(food3OptionText, 12, false, 60);
	}

	@Override
	public void initTitle() {
		mNavBarLayout.setTitle("卖品");
		// On API 19 and above, the nav bar is padded at the top by the status bar height.
		if (Build.VERSION.SDK_INT >= 19) {
			mNavBarLayout.setPadding(0, ViewUtils.getStatusBarHeight(this), 0, 0);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public View getErrorHideView() {
		// This view is what the error page hides and shows.
		return findViewById(R.id.rl_empty);
	}

	@Override
	public void httpRetry(String tag) {
		// A retry re-requests the list only when a cinema is known, using the same callback.
		if (cinema != null) {
			showProgressDialog();
			MovieApi.getCinemaHalls(cinema.id, foodListCallback);
		}
	}

}
