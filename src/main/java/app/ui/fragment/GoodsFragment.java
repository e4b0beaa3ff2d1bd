/*
 * Shows the shop's goods screen by inflating a layout that holds a ShopGoodsContainer and passing
 * category and food data from ShopFoodListActivity into it. The container is looked up only in
 * onViewCreated, so setGoodsData and both adapter getters must be called after the view exists;
 * before that goodsContainer is null and they throw.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.FoodBean;
import com.jalladex.custom.entity.TypeBean;
import com.jalladex.custom.ui.activity.shopping.ShopFoodListActivity;
import com.jalladex.custom.ui.widget.ShopGoodsContainer;

import java.util.HashMap;
import java.util.List;

import app.adapter.FoodAdapter3;
import app.adapter.TypeMenuAdapter;

public class GoodsFragment extends Fragment {

    /**
     * Null until onViewCreated finds it in the inflated layout.
     */
    private ShopGoodsContainer goodsContainer;
    public View rootView;

    public FoodAdapter3 getFoodsAdapter() {
        return goodsContainer.foodAdapter;
    }

    public TypeMenuAdapter getTypeAdapter() {
        return goodsContainer.categoryAdapter;
    }


    /**
     * Forwards the activity, both lists and both maps to the container unchanged; this fragment
     * keeps no copy of the data.
     */
    public void setGoodsData(ShopFoodListActivity activity, List<TypeBean> classList, List<FoodBean> foodList, HashMap<String, Long> typeIdToTypePosition, HashMap<String, Long> typeIdCountMap) {
        goodsContainer.bindData(activity, classList, foodList, typeIdToTypePosition, typeIdCountMap);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.shop_fragment_food_category, container, false);
        Log.e("GoodsFragment", "onCreateView view = " + inflate);
        return inflate;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.e("GoodsFragment", "onHiddenChanged hidden = " + hidden);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // The id is looked up inside this fragment's own layout, so the cast holds only while that
        // layout declares sgc_container as a ShopGoodsContainer.
        goodsContainer = (ShopGoodsContainer) view.findViewById(R.id.sgc_container);
    }

}
