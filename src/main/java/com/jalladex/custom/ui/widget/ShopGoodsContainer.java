/*
 * Places a category list beside a food list with a sticky category header and keeps the two in
 * step. initView inflates the layout and puts a scroll listener on the food list. bindData creates
 * both adapters and the category click handler, and it must run before any scrolling because the
 * listener uses categoryAdapter. Clicking a category scrolls the food list to its first food
 * through moveToPosition, and scrolling the food list updates the header title, the selected
 * category and the header's offset.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.FoodBean;
import com.jalladex.custom.entity.TypeBean;

import java.util.HashMap;
import java.util.List;

import app.adapter.FoodAdapter3;
import app.adapter.TypeMenuAdapter;
import app.dialog2.SpaceItemDecoration;

public class ShopGoodsContainer extends LinearLayout {
    public Context context;
    public RecyclerView categoryList;
    public TypeMenuAdapter categoryAdapter;
    public RecyclerView foodList;
    public FoodAdapter3 foodAdapter;
    public LinearLayoutManager foodLayoutManager;
    public LinearLayout stickyHeader;
    public TextView categoryTitle;
    /**
     * Food-list index of the last category jump, read by the scroll listener when pendingScroll is
     * set.
     */
    public int targetPosition;
    /**
     * Set by moveToPosition when the target lay below the visible rows, so that the next
     * onScrolled finishes the jump instead of updating the header.
     */
    public boolean pendingScroll;

    public ShopGoodsContainer(Context context) {
        super(context);
        initView(context);
    }

    public ShopGoodsContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShopGoodsContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context=context;
        View view = inflate(context, R.layout.view_goods_category_rv, this);
        categoryList = (RecyclerView) view.findViewById(R.id.rv_type);
        foodList = (RecyclerView) view.findViewById(R.id.rv_type_details);
        stickyHeader = (LinearLayout) view.findViewById(R.id.stick_header);
        categoryTitle = (TextView) view.findViewById(R.id.tv_type_title);

        categoryList.setLayoutManager(new LinearLayoutManager(context));

        categoryList.addItemDecoration(new SpaceItemDecoration());

        foodLayoutManager=new LinearLayoutManager(context);
        foodList.setLayoutManager(foodLayoutManager);

        foodList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (pendingScroll) {
                    pendingScroll =false;
                    // After scrollToPosition the target is visible near the bottom. Its child
                    // index is its position minus the first visible position: target 12 with first
                    // visible 7 gives child 5, whose top offset is then scrolled away to put it at
                    // the top.
                    int n = targetPosition -foodLayoutManager.findFirstVisibleItemPosition();
                    if (0 <= n && n < recyclerView.getChildCount()) {
                        recyclerView.smoothScrollBy(0, recyclerView.getChildAt(n).getTop());
                    }
                } else {
                // sticky
                    View olds = recyclerView.findChildViewUnder(stickyHeader.getMeasuredWidth() / 2, 5);
                    if(olds!=null){
                        if(olds.getContentDescription()!= null){
                            String vv = olds.getContentDescription().toString();
                            categoryTitle.setText(vv);
                            categoryAdapter.updateSelection(vv);
                        }
                    }

                    // The row just below the header's bottom edge decides whether the next section
                    // pushes the sticky header up.
                    View bottomChild = recyclerView.findChildViewUnder(stickyHeader.getMeasuredWidth() / 2, stickyHeader.getMeasuredHeight() + 1);
                    if(bottomChild!=null){
                        if(null!=bottomChild.getTag()) {
                            int tag = (int) bottomChild.getTag();
                            // How far that row sits from the header's bottom: a row top of 30 with
                            // a header height of 40 gives -10, which shifts the header 10px up.
                            int hh=bottomChild.getTop()-stickyHeader.getMeasuredHeight();
                        if (tag == 2) {
                            if (bottomChild.getTop() > 0) {
                                stickyHeader.setTranslationY(hh);
                            } else {
                                stickyHeader.setTranslationY(0);
                            }
                        } else if (tag == 3) {
                            stickyHeader.setTranslationY(0);
                        }
                    }
                 }
                }
           }
        });

    }


    /**
     * If n is at or above the first visible row, scrollToPosition brings it to the top. If it is
     * inside the visible range, for example first 3 and n 5, the list scrolls by child 2's top. If
     * it is below the last row, scrollToPosition only brings it into view, so pendingScroll lets
     * onScrolled align it.
     */
    private void moveToPosition(int n){
        int firstItem=foodLayoutManager.findFirstVisibleItemPosition();
        int lastItem=foodLayoutManager.findLastVisibleItemPosition();
        Log.e("ListContainer","moveToPosition:  firstItem = "+firstItem+" lastItem = "+lastItem+" n = "+n);
        if(n<=firstItem){
            foodList.scrollToPosition(n);
        }else if(n<=lastItem){
            int tt=foodList.getChildAt(n-firstItem).getTop();
            foodList.scrollBy(0,tt);
        }else{
            foodList.scrollToPosition(n);
            pendingScroll =true;
        }
    }

    public void bindData(AddWidget.OnCountChangeListener countChangeListener, List<TypeBean> types, List<FoodBean> foods, HashMap<String, Long> stockNumberMap, HashMap<String, Long> optionNumberMap) {
        categoryAdapter = new TypeMenuAdapter(context, types);
        foodAdapter = new FoodAdapter3(context, foods,countChangeListener, optionNumberMap);
        categoryList.setAdapter(categoryAdapter);
        categoryAdapter.setBadgeCounts(stockNumberMap);
        foodList.setAdapter(foodAdapter);
        // With no categories the sticky header is hidden; otherwise it starts with the first
        // category's name.
        if (types.size() > 0) {
            categoryTitle.setText(types.get(0).name);
            stickyHeader.setVisibility(View.VISIBLE);
        } else {
            stickyHeader.setVisibility(View.GONE);
        }


        categoryAdapter.setOnTypeClickListener(new TypeMenuAdapter.OnTypeClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Clicks are ignored while the food list is moving, so a jump never starts in the
                // middle of a fling.
                if(foodList.getScrollState()==RecyclerView.SCROLL_STATE_IDLE){
                    String type_name = categoryAdapter.types.get(postion).name;
                    categoryAdapter.skipNextSelect = true;
                    categoryAdapter.setSelectedName(type_name);
                    int len = foodAdapter.foods.size();
                    for (int i = 0; i < len; i++) {
                        // The first food whose type_name_type equals the category name becomes the
                        // target; if none matches, nothing scrolls.
                        if (type_name.equals(foodAdapter.foods.get(i).type_name_type)) {
                            targetPosition = i;
                            moveToPosition(i);
                            return;
                        }
                    }
                }

            }
        });

    }
}
