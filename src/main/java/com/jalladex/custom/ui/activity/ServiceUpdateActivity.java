/*
 * Shows a blocking full-screen page while the server is being upgraded: the nav bar is hidden and
 * back presses are ignored. It shows the upgrade time and message passed in the intent, falling
 * back to a default time text. A pull-to-refresh asks the server again. When the status is "1" it
 * re-enables the app, broadcasts a return to the main activity and opens the home page at tab 0;
 * otherwise it shows the newly reported time.
 */
package com.jalladex.custom.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.constant.AppConfig;
import app.context.AppContext;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.GsonUtils;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.pulltorefresh.PullToRefreshBase;
import com.jalladex.custom.ui.widget.pulltorefresh.PullToRefreshScorllView;

/**
 * @brief 服务器升级中的界面
 */
public class ServiceUpdateActivity extends BaseActivity {

    public TextView updateTimeView;

    public TextView messageView;

    public PullToRefreshScorllView refreshView;

    public ScrollView content;

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.service_update_activity;
    }

    @Override
    public void initData() {
        mNavBarLayout.hideNavBar();
        Intent intent = this.getIntent();
        String time = intent.getStringExtra(AppConfig.ExtraKey.serviceUpdateTime);
        String msg = intent.getStringExtra("msg");

        if (CommonUtil.isNotBlank(time)) {
            updateTimeView.setText(time);
        } else {
            updateTimeView.setText("正在升级中");
        }

        if (CommonUtil.isNotBlank(msg)) {
            messageView.setText(msg);
        }

    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {
        updateTimeView = (TextView) findViewById(R.id.tv_update_time);
        messageView = (TextView) findViewById(R.id.tv_msg);
        refreshView = (PullToRefreshScorllView) findViewById(R.id.sv_update);
        content = (ScrollView) findViewById(R.id.sv_update_child);
        // The pull-to-refresh wrapper is bound to the inner scroll view, so pulling that content
        // starts onRefresh.
        refreshView.setRefreshableView(content);

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {

                MovieApi.getBannerList(new ApiRequest.ApiListener() {
                    @Override
                    public void onHttpResult(String tag, HttpResponse response) {
                        // Completion is signalled before the success check, so the refresh
                        // indicator stops even when the request fails.
                        ServiceUpdateActivity.this.refreshView.onRefreshComplete();

                        // Only a successful response with status "1" leaves this page. Any other
                        // successful status just refreshes the time text from "date_time".
                        String status = GsonUtils.getJsonString(response.data, "status");
                        if (response.isSuccess()) {
                            if (status.equals("1")) {
                                //此时跳转到首页
                                AppContext.getInstance().enabled = true;
                                ServiceUpdateActivity.this.sendBroadcast("RETURN_MAIN_ACTIVITY", 0, null);
                                ActivityNavigator.openHomePageAtIndex(ServiceUpdateActivity.this, 0);
                            } else {
                                String time = GsonUtils.getJsonString(response.data, "date_time");
                                ServiceUpdateActivity.this.updateTimeView.setText(time);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void onBackPressed() {
        //屏蔽back按键
    }
}
