/*
 * Builds three cart lines with the food helper, stores them in the ShopCarCacheManager under cart
 * key c1, and reads the cart back to check its money sum. It then checks that clearing the
 * caller's list leaves the cart's lines in place, and that a count above stock is not taken.
 */
package com.jalladex.custom.cache;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.jalladex.custom.entity.ChangeBean;
import com.jalladex.custom.entity.FoodBean;
import com.jalladex.custom.entity.ShopCarCache;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The cart's sum: promotion limits, option add-ons and add-on goods, and the stock limit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShopCarCacheManagerTest {

    /**
     * Every line gets inventory 99, which is the stock that the last check goes past with 100.
     */
    private static FoodBean food(String id, String price, int count) {
        FoodBean food = new FoodBean();
        food.id = id;
        food.price = price;
        food.type_name = "套餐";
        food.inventory = 99;
        food.setSelectCount(count);
        return food;
    }

    @Test
    public void cartSumsFollowPromotionLimitsAndOptions() {
        FoodBean plain = food("g1", "10", 2);                  // 2 x 10
        FoodBean limited = food("g2", "10", 3);                // 2 at 8, the third at 10
        limited.promo_id = "p1";
        limited.promo_is_addition_type = "0";
        limited.promo_num = "2";
        limited.promo_price = "8";
        FoodBean option = food("g3", "20", 2);                 // 2 x (20 + 5 for the options)
        option.goods_type = "3";
        option.optionGoodAddAllPrie = "5";
        ChangeBean addOn = new ChangeBean();
        addOn.price = "3";
        plain.additional_goods = Collections.singletonList(addOn); // once, not per unit

        ShopCarCacheManager manager = ShopCarCacheManager.getInstance();
        List<FoodBean> foods = new ArrayList<>(Arrays.asList(plain, limited, option));
        manager.updateFoods("c1", 7, BigDecimal.ZERO, foods, new HashMap<String, Long>(), null);
        ShopCarCache car = manager.getCar("c1");
        // The parts trace as 2 x 10 + 3 = 23, then 2 x 8 + 1 x 10 = 26, then 2 x 25 = 50.
        // compareTo is used because BigDecimal.equals also compares scale, so 99.00 would not
        // equal 99.
        assertEquals(0, new BigDecimal("99").compareTo(car.getfoodSumMoney())); // 23 + 26 + 50

        // The stored list is the cart's own copy.
        foods.clear();
        assertEquals(3, car.foods.size());

        // A count above the stock is refused.
        limited.setSelectCount(100);
        assertEquals(3, limited.getSelectCount());
    }
}
