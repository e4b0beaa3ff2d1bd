package com.jalladex.custom.ui.activity.mine;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.BaseActivity;

import app.dialog.BaseFragment;
import app.theme.ThemeHelper;
import app.ui.fragment.CouponExpiredFragment;
import app.ui.fragment.UnusedCouponFragment;
import app.ui.fragment.UsedCouponFragment;
import app.util.ActivityNavigator;

/**
 * 我的优惠券: unused, used and expired coupons in three tabs. Each fragment loads its own list
 * and writes its total into its tab title through setTabTitle.
 */
public class MyCouponActivity extends BaseActivity implements View.OnClickListener {
    public static final String[] TAB_NAMES = {"未使用", "已使用", "已过期"};

    public TextView[] tabTexts = new TextView[3];
    public BaseFragment[] fragments = new BaseFragment[3];
    public int currentTab = 0;
    /** The lists are loaded once the fragment views exist, and again after adding a coupon. */
    public boolean needLoad = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_coupon;
    }

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);
        mNavBarLayout.setTitle("我的优惠券");
    }

    @Override
    public void initView() {
        tabTexts[0] = (TextView) findViewById(R.id.tv_tab_unused);
        tabTexts[1] = (TextView) findViewById(R.id.tv_tab_used);
        tabTexts[2] = (TextView) findViewById(R.id.tv_tab_expired);
        for (TextView tab : tabTexts) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.tv_add_coupon).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Every list asks for ticket coupons ("1"); the response carries the unused, used and
        // expired sections, each fragment reads its own.
        fragments[0] = new UnusedCouponFragment("1");
        fragments[1] = new UsedCouponFragment("1");
        fragments[2] = new CouponExpiredFragment("1");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (BaseFragment fragment : fragments) {
            transaction.add(R.id.fl_coupon_content, fragment);
        }
        transaction.commitNow();
        selectTab(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needLoad) {
            needLoad = false;
            for (BaseFragment fragment : fragments) {
                // A retry from the error page is the fragments' load of page 1.
                fragment.onErrorClick();
            }
        }
    }

    /** Shows the count of a tab's coupons after its name, e.g. "未使用(3)". */
    public void setTabTitle(int index, String count) {
        if (count == null || count.length() == 0) {
            tabTexts[index].setText(TAB_NAMES[index]);
        } else {
            tabTexts[index].setText(TAB_NAMES[index] + "(" + count + ")");
        }
    }

    public void selectTab(int index) {
        currentTab = index;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
                tabTexts[i].setTextColor(ThemeHelper.resolveColor(12));
            } else {
                transaction.hide(fragments[i]);
                tabTexts[i].setTextColor(0xFF333333);
            }
        }
        transaction.commitNow();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_tab_unused) {
            selectTab(0);
        } else if (id == R.id.tv_tab_used) {
            selectTab(1);
        } else if (id == R.id.tv_tab_expired) {
            selectTab(2);
        } else if (id == R.id.tv_add_coupon) {
            needLoad = true;
            ActivityNavigator.openAddCoupon(this);
        }
    }
}
