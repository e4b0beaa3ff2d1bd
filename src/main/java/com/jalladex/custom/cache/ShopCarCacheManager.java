/*
 * Keeps one shopping cart per cinema in a static map keyed by cinema id. Each cart holds a goods
 * list and a foods list, along with running counts, a food price sum and selection maps. Some
 * methods take the cinema id as a parameter, while others read the current cinema from the app
 * settings. Goods are added one by one through addGoods, which creates and registers the cart, and
 * are later adjusted, updated or removed. Foods are replaced as a whole by updateFoods and removed
 * by id. Counts are changed step by step alongside list changes rather than recomputed from the
 * lists.
 */
package com.jalladex.custom.cache;

import android.view.View;
import android.widget.TextView;

import com.jalladex.custom.entity.FoodBean;
import com.jalladex.custom.entity.ShopCarCache;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.CommonUtil;

import app.util2.DebugLog;

import app.context.AppContext;

public class ShopCarCacheManager implements Serializable {
	/**
	 * Static, so every caller shares it; add replaces a cart outright, while update writes only to
	 * a key that already exists.
	 */
	public static final HashMap<String, ShopCarCache> array = new HashMap<String, ShopCarCache>();
	/**
	 * getInstance returns this object, but the constructor is public, and any other instance still
	 * works on the same static map.
	 */
	public static final ShopCarCacheManager manager = new ShopCarCacheManager();

	public ShopCarCacheManager() {

	}

	public static ShopCarCacheManager getInstance() {
		return manager;
	}

	public ShopCarCache getCar(String cinemaId) {
		return array.get(cinemaId);
	}

	/**
	 * 添加 cinemaId的存储
	 */
	private void add(ShopCarCache cache) {
		array.put(cache.cinemaId, cache);
	}

	/**
	 * Because getCar returns the stored cart and the methods here change it in place, this put
	 * usually stores the same reference again.
	 */
	private void update(ShopCarCache cache) {
		if (array.get(cache.cinemaId) != null)
			array.put(cache.cinemaId, cache);
	}

	/**
	 * 当前餐品数量
	 */
	public void setGoodsAllNum(TextView tv, String cinemaId) {
		ShopCarCache currentCache = getCar(cinemaId);
		if (currentCache != null) {
			// A missing cart, or a count of zero or below, hides the badge.
			if (currentCache.goodsCount > 0 ) {
				tv.setVisibility(View.VISIBLE);
				tv.setText(currentCache.goodsCount + "");
				// Counts of 100 or more are shown as an ellipsis: 99 shows "99", but 100 shows
				// "...".
				if (currentCache.goodsCount >= 100) {
					tv.setText("...");
				}
			} else {
				tv.setVisibility(View.GONE);
			}
		} else {
			tv.setVisibility(View.GONE);
		}

	}

	/**
	 * 删除全部餐品
	 */
	public void clearFoods() {
		// The cinema comes from the current app settings, not from a parameter.
		String cinemaId = AppContext.getInstance().settings.getCinema().id;
		ShopCarCache cache = getCar(cinemaId);
		if (cache != null)
			cache.clearFoods();
	}

	/**
	 * 删除全部商品
	 */
	public void clearGoods() {
		String cinemaId = AppContext.getInstance().settings.getCinema().id;
		ShopCarCache cache = getCar(cinemaId);
		if (cache != null)
			cache.clearGoods();
	}

	/**
	 * 清空缓存
	 * 
	 * @param type
	 *            1 商品 2 美食 3 全部
	 */
	public void clears(String type) {
		// Only "1", "2" and "3" do anything; a blank or any other value clears nothing, and "3"
		// clears foods before goods.
		if (CommonUtil.isNotBlank(type) && type.equals("1")) {
			clearGoods();
		} else if (CommonUtil.isNotBlank(type) && type.equals("2")) {
			clearFoods();
		} else if (CommonUtil.isNotBlank(type) && type.equals("3")) {
			clearFoods();
			clearGoods();
		}
	}

	/**
	 * 更新商品
	 */

	public void updateGoods(String cinemaId, FoodBean goods, boolean isIncrease) {
		// The cart and its goods list are used without null checks, so a cart must already exist
		// for this cinema.
		ShopCarCache currentCache = getCar(cinemaId);
		int size = currentCache.goods.size();
		for (int i = 0; i < size; i++) {
			FoodBean g = currentCache.goods.get(i);
			if (goods.id.equals(g.id)) {
				if (isIncrease) {
					g.isSelected = true;
					// The cached count is copied into the caller's bean, the cached bean is raised
					// by one, and the result is copied back, so both beans end equal: a cached 2
					// becomes 3 in both, and goodsCount rises by 1.
					goods.setSelectCount(g.getSelectCount());
					g.setSelectCount(goods.getSelectCount() + 1);
					currentCache.goodsCount += 1;
					goods.setSelectCount(g.getSelectCount());
				} else {
					// Decrements from the cached count; at 0 the item is
					// unselected and both beans drop their additional goods.
					g.setSelectCount(g.getSelectCount() - 1);
					currentCache.goodsCount -= 1;
					if (g.getSelectCount() == 0) {
						g.isSelected = false;
						g.additional_goods = null;
						goods.additional_goods = null;
					}
				}
				// Returning here means the update call below runs only when no id matched.
				return;
			}

		}
		update(currentCache);
	}

	/**
	 * 删除商品
	 */
	public boolean deleteGood(FoodBean foodbean) {
		String cinemaId = AppContext.getInstance().settings.getCinema().id;
		ShopCarCache currentCache = getCar(cinemaId);
		if (currentCache != null) {
			return currentCache.deleteGoods(foodbean);
		}
		return false;
	}

	/**
	 * 添加商品
	 */

	public void addGoods(String cinemaId, FoodBean goods) {
		ShopCarCache currentCache = getCar(cinemaId);
		// A new cart starts at 1 because this call adds exactly one item; an existing cart gains
		// one.
		if (currentCache == null) {
			currentCache = new ShopCarCache();
			currentCache.goodsCount = 1;
		} else {
			currentCache.goodsCount += 1;
		}
		currentCache.cinemaId = cinemaId;
		if (currentCache.goods == null) {
			currentCache.goods = new ArrayList<FoodBean>();
		}
		// The bean is appended with count 1 without checking for an entry with the same id;
		// isHasCinemaGoodsCache tests for one.
		goods.setSelectCount(1);
		goods.isSelected = true;
		currentCache.goods.add(goods);

		// Registers a newly created cart; for an existing cart it stores the same object again.
		add(currentCache);
	}

	/**
	 * 按选中状态更新商品总数
	 */
	public void cancelGoods(String cinemaId, FoodBean goods) {
		ShopCarCache currentCache = manager.getCar(cinemaId);
		int size = currentCache.goods.size();
		for (int i = 0; i < size; i++) {
			FoodBean g = currentCache.goods.get(i);
			if (goods.id.equals(g.id)) {
				// The caller's whole selectCount is added or subtracted according to the bean's
				// current isSelected flag: a deselected bean with count 3 lowers goodsCount by 3.
				// The flag assignments leave the flag as it was.
				if (goods.isSelected) {
					currentCache.goodsCount += goods.getSelectCount();
					goods.isSelected = true;
				} else {
					currentCache.goodsCount -= goods.getSelectCount();
					goods.isSelected = false;
				}
				break;
			}
		}
		update(currentCache);
	}

	/**
	 * 当前数量 采用Map 结构是方便取出。依然能存放多个购物车数据
	 */
	public void updateFoods(String cinemaId, int foodsCount,
			BigDecimal foodsSumPrice, List<FoodBean> foodBeans,
			HashMap<String, Long> typeSelect,
			HashMap<String, Long> optionGoodsMap) {
		DebugLog.logError("updateFoods", "更新=================== 购物车 size = "
				+ foodBeans.size() + " optiongoodsmap " + optionGoodsMap);
		// A missing cart is created, and the food list, counts, price sum and maps are replaced
		// with the given values, not merged.
		ShopCarCache shopCarCache = manager.getCar(cinemaId);
		if (shopCarCache == null) {
			shopCarCache = new ShopCarCache();
		}
		if (shopCarCache.foods == null) {
			shopCarCache.foods = new ArrayList<FoodBean>();
		}
		if (shopCarCache.optionGoodsMap == null) {
			shopCarCache.optionGoodsMap = new HashMap<String, Long>();
		}
		// typeSelect is stored by reference, while optionGoodsMap is copied into the cart's own
		// map, which stays empty when the argument is null.
		shopCarCache.typeSelect = typeSelect;
		shopCarCache.foodsCount = foodsCount;
		shopCarCache.foodsSumPrice = foodsSumPrice;
		shopCarCache.cinemaId = cinemaId;
		shopCarCache.optionGoodsMap.clear();
		if (optionGoodsMap != null) {
			shopCarCache.optionGoodsMap.putAll(optionGoodsMap);
		}
		// Clearing before addAll leaves exactly the given foods; foodBeans must not be null, since
		// its size is already read for the log.
		shopCarCache.foods.clear();
		shopCarCache.foods.addAll(foodBeans);
		add(shopCarCache);
	}

	/**
	 * 删除
	 */
	public void cancelFoods(List<String> ids) {
		String cinemaId = AppContext.getInstance().settings.getCinema().id;
		// The cart, its foods list and typeSelect are all used unchecked.
		ShopCarCache currentCache = manager.getCar(cinemaId);
		int size = currentCache.foods.size();
		int id_size = ids.size();
		FoodBean food = null;
		List<FoodBean> removes = new ArrayList<FoodBean>();
		for (int i = 0; i < size; i++) {
			food = currentCache.foods.get(i);
			for (int j = 0; j < id_size; j++) {
				if (ids.get(j).equals(food.id)) {
					// A type's selected count drops by the food's selectCount only when that type
					// already has an entry.
					if (currentCache.typeSelect.containsKey(food.getType())) {
						currentCache.typeSelect.put(food.getType(),
								currentCache.typeSelect.get(food.getType())
										- food.getSelectCount());
					}
					long selectCount = food.getSelectCount();
					// The price sum falls by price times count, so a price of 12.5 with count 2
					// subtracts 25.0.
					currentCache.foodsSumPrice = currentCache.foodsSumPrice
							.subtract(new BigDecimal(food.getPrice())
									.multiply(BigDecimal.valueOf(selectCount)));
					currentCache.foodsCount -= selectCount;
					food.setSelectCount(0);
					food.additional_goods = null;
					food.isSelected = false;
					// Matches are collected and removed after the loop, so the indexed scan over
					// foods does not shift.
					removes.add(food);
					// Ends the id scan once a food matches, so repeated ids in the list have no
					// extra effect.
					break;
				}
			}
		}
		currentCache.foods.removeAll(removes);
		update(currentCache);
	}

	/**
	 * 清空
	 */
	public void cancelGoods(List<String> ids) {
		String cinemaId = AppContext.getInstance().settings.getCinema().id;
		// Same removal pattern as cancelFoods, but for goods, where only goodsCount is adjusted.
		ShopCarCache currentCache = manager.getCar(cinemaId);
		int size = currentCache.goods.size();
		int id_size = ids.size();
		FoodBean good = null;
		List<FoodBean> removes = new ArrayList<FoodBean>();
		for (int i = 0; i < size; i++) {
			good = currentCache.goods.get(i);
			for (int j = 0; j < id_size; j++) {
				if (ids.get(j).equals(good.id)) {
					currentCache.goodsCount -= good.getSelectCount();
					good.additional_goods = null;
					good.setSelectCount(0);
					good.isSelected = false;
					removes.add(good);
					break;
				}
			}
		}
		currentCache.goods.removeAll(removes);
		update(currentCache);
	}

	/**
	 * 当前数量 采用Map 结构是方便取出。依然能存放多个购物车数据
	 */
	public void updateFoods(String cinemaId, BigDecimal foodsSumPrice,
			List<FoodBean> foodBeans) {
		DebugLog.logError("updateFoods", "更新=================== 购物车 size = "
				+ foodBeans.size());
		// Replaces only the food list and price sum; foodsCount, typeSelect and optionGoodsMap
		// keep their earlier values.
		ShopCarCache shopCarCache = manager.getCar(cinemaId);
		if (shopCarCache == null) {
			shopCarCache = new ShopCarCache();
		}
		if (shopCarCache.foods == null) {
			shopCarCache.foods = new ArrayList<FoodBean>();
		}
		shopCarCache.foodsSumPrice = foodsSumPrice;
		shopCarCache.cinemaId = cinemaId;
		shopCarCache.foods.clear();
		shopCarCache.foods.addAll(foodBeans);
		add(shopCarCache);
	}

	/**
	 * 更新商品附加选项
	 * 
	 * @param cinemaId
	 * @param food
	 */
	public void updateGoods(String cinemaId, FoodBean food) {
		// Copies only additional_goods onto the first cached bean with the same id; the cart must
		// exist.
		ShopCarCache currentCache = manager.getCar(cinemaId);
		int size = currentCache.goods.size();
		for (int i = 0; i < size; i++) {
			FoodBean g = currentCache.goods.get(i);
			if (food.id.equals(g.id)) {
				g.additional_goods = food.additional_goods;
				break;
			}
			// Logged for each index that does not match before the loop stops.
			DebugLog.logError("cachemanager", "========i=" + i);
		}
		update(currentCache);

	}

	/**
	 * 更新商品列表
	 */

	public void updateGoods(List<FoodBean> goods) {
		DebugLog.logError("updateGoods", "更新=================== 购物车 size = "
				+ goods.size());
		// Replaces the goods list for the current cinema but leaves goodsCount as it was.
		String cinemaId = AppContext.getInstance().settings.getCinema().id;
		ShopCarCache currentCache = manager.getCar(cinemaId);
		if (currentCache == null) {
			currentCache = new ShopCarCache();
		}
		if (currentCache.goods == null) {
			currentCache.goods = new ArrayList<FoodBean>();
		}
		currentCache.cinemaId = cinemaId;
		currentCache.goods.clear();
		currentCache.goods.addAll(goods);
		// Stores unconditionally, so a cart created above is registered here.
		add(currentCache);
	}

	/**
	 * 是否存在餐品cache
	 */
	public boolean isHasCinemaFoodCache(String cinemaId, FoodBean selectFood) {
		// Looks for the id in the foods list; a blank cinema id, a missing cart or a null list
		// gives false.
		if (CommonUtil.isNotBlank(cinemaId)) {
			if (array.containsKey(cinemaId)) {
				ShopCarCache currentCache = array.get(cinemaId);
				List<FoodBean> goodslist = currentCache.foods;
				if (goodslist == null)
					return false;
				int size = goodslist.size();
				DebugLog.logError("isHasCinemaFoodCache",
						"更新=================== cache size = " + size);
				for (int i = 0; i < size; i++) {
					DebugLog.logError("isHasCinemaFoodCache",
							"更新=================== size = " + selectFood.id + "  == "
									+ goodslist.get(i).id);
					if (selectFood.id.equals(goodslist.get(i).id)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 是否存在商品cache
	 */
	public boolean isHasCinemaGoodsCache(String cinemaId, FoodBean selectFood) {
		// Same check as isHasCinemaFoodCache, but against the goods list.
		if (CommonUtil.isNotBlank(cinemaId)) {
			if (array.containsKey(cinemaId)) {
				ShopCarCache currentCache = array.get(cinemaId);
				List<FoodBean> goodslist = currentCache.goods;
				if (goodslist == null)
					return false;
				int size = goodslist.size();
				for (int i = 0; i < size; i++) {

					if (selectFood.id.equals(goodslist.get(i).id)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
}
