/*
 * Quantity stepper for one FoodBean: the add area and add button raise the count, the subtract
 * button lowers it, and each change is written back with setSelectCount and reported to the
 * OnCountChangeListener. bind must run before any click, because add and subtract read food
 * directly. bind, add and subtract keep the local count in step with the bean's select count.
 * While the count is zero, the subtract button and count text are made transparent rather than
 * removed.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.FoodBean;

public class AddWidget extends FrameLayout {

    public TextView countView;
    public TextView addButton;
    public View subButton;

    public FoodBean food;
    /**
     * Copy of food's select count; setCount changes only this copy and the text, not the bean.
     */
    public long count;
    public OnCountChangeListener listener;
    public LinearLayout addParent;

    public interface OnCountChangeListener {
        void onAdd(View v, FoodBean food);

        void onSubtract(FoodBean food);
    }

    public AddWidget(@NonNull Context context) {
        super(context);
    }

    private void add() {
        if (!food.isCanAdd()) {
            return;
        }
        // Beans with goods_type "3" must also pass isOptionCanAdd, the same rule bind uses to pick
        // the button background.
        if (food.goods_type.equals("3") && !food.isOptionCanAdd()) {
            return;
        }
        if (count == 0) {
            subButton.setAlpha(1f);
            countView.setAlpha(1f);
        }
        // Pre-increment, so a first tap from 0 shows "1" and stores 1 in the bean.
        countView.setText((++count) + "");
        food.setSelectCount(count);
        if (listener != null) {
            listener.onAdd(addButton, food);
        }
        // add always hides addParent and subtract never shows it again, so only refreshVisibility
        // brings it back.
        addParent.setVisibility(View.GONE);
    }

    private void hideCountViews() {
        subButton.setAlpha(0f);
        countView.setAlpha(0f);
    }


    public void setCount(long num) {
        count = num;
        // A zero count still shows "1", so the transparent count view already holds the value the
        // first add will reveal; for example, setCount(0) leaves the text "1" at alpha 0.
        countView.setText(num == 0 ? "1" : num + "");
        if (num == 0) {
            hideCountViews();
        }
    }

    public void bind(OnCountChangeListener listener, FoodBean foodBean) {
        food = foodBean;
        this.listener = listener;
        count = foodBean.getSelectCount();
        if (count == 0) {
            subButton.setAlpha(0f);
            countView.setAlpha(0f);
        } else {
            subButton.setAlpha(1f);
            countView.setAlpha(1f);
            countView.setText(count + "");
        }

        // Applies the same rule as add when choosing the add button background, so its look
        // matches whether a tap will do anything.
        if (food.goods_type.equals("3")) {
            if (!food.isOptionCanAdd()) {
                addButton.setBackgroundResource(R.drawable.querendingdan_btn_jia_hui);
            } else {
                addButton.setBackgroundResource(R.drawable.querendingdan_btn_jia);
            }
        } else {
            if (foodBean.isCanAdd()) {
                addButton.setBackgroundResource(R.drawable.querendingdan_btn_jia);
            } else {
                addButton.setBackgroundResource(R.drawable.querendingdan_btn_jia_hui);
            }
        }

    }

    public void refreshVisibility() {
        // Shows addParent when no bean is bound or the bean's selection is zero.
        if (food != null && food.getSelectCount() > 0) {
            addParent.setVisibility(View.GONE);
        } else {
            addParent.setVisibility(View.VISIBLE);
        }
    }

    public AddWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_addwidget, this);
        addButton = (TextView) findViewById(R.id.addbutton);
        addParent = (LinearLayout) findViewById(R.id.ll_add_parent);
        subButton = findViewById(R.id.iv_sub);
        countView = (TextView) findViewById(R.id.tv_count);
        // The add area and the add button both go through the same add path.
        addParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                add();
            }
        });
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                add();
            }
        });
        subButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (count == 0) {
                    return;
                }
                // Hiding happens before the decrement, so a step from 1 to 0 leaves the views
                // transparent. For example, 2 becomes 1 and shows "1"; 1 becomes 0, hides the
                // views and keeps the placeholder "1".
                if (count == 1) {
                    hideCountViews();
                }
                countView.setText((--count == 0 ? "1" : count + ""));
                food.setSelectCount(count);
                if (listener != null) {
                    listener.onSubtract(food);
                }
            }
        });
    }
}
