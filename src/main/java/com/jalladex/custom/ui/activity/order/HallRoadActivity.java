/*
 * Shows the route picture for a cinema hall, using the image address and hall name passed in the
 * launching intent, and sets a matching title. initData draws into pictureView, so initView must
 * have found that view before initData runs.
 */
package com.jalladex.custom.ui.activity.order;

import android.content.Intent;
import android.widget.ImageView;

import app.constant.AppConfig;
import app.util.CommonUtil;
import app.util.ImageLoaderUtil;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.BaseActivity;

public class HallRoadActivity extends BaseActivity {
    public ImageView pictureView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hall_road;
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // When there is no intent, neither the picture, the title nor up navigation is set.
        if (intent != null) {
            String navigate_pic = intent.getStringExtra(AppConfig.ExtraKey.navigatePic);
            String hall_name = intent.getStringExtra(AppConfig.ExtraKey.hallName);
            ImageLoaderUtil.displayImage(pictureView, navigate_pic, ImageLoaderUtil.posterOptions);
            // A blank or missing hall name falls back to the generic title; for example, "3号厅"
            // becomes "3号厅路线图".
            mNavBarLayout.setTitle(CommonUtil.isNotBlank(hall_name) ? hall_name + "路线图" : "影厅路线图");
            mNavBarLayout.setHomeAsUp(this);
        }
    }

    @Override
    public void initView() {
        pictureView = (ImageView) findViewById(R.id.iv_pic);
    }

}
