/*
 * Order detail screen that reuses the payment-success layout, sets its title and up navigation,
 * and reads the Order passed under the "ORDER" extra.
 */
package com.jalladex.custom.ui.activity.order;

import android.view.View;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.ui.BaseActivity;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_pay_success;
    }

    @Override
    public void initColor() {
        super.initColor();

    }

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);
        mNavBarLayout.setTitle(getString(R.string.order_detail_title));
    }

    @Override
    public void initData() {
        // The extra is cast to Order, so the sender must store a Serializable Order under exactly
        // this key, or the cast throws.
        Order order = (Order) getIntent().getSerializableExtra("ORDER");


    }


    @Override
    public void initView() {


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

}
