/*
 * Shows a question-and-answer list. initData shows a progress dialog, sends a request through
 * MovieApi.getTicketRules and installs an empty QaAdapter. httpListener later swaps in an adapter
 * built from the response. Only a response whose url equals AppConfig.UrlPath.groupPathL is
 * handled, and an empty or unparsable list goes to baseHttpNotOk just as a failed response does.
 * httpRetry repeats the same request with the same listener.
 */
package com.jalladex.custom.ui.activity.mine;

import android.widget.ListView;

import app.adapter.QaAdapter;
import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.constant.AppConfig;
import app.util.GsonUtils;
import app.util2.DebugLog;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.QaInfo;
import com.jalladex.custom.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class QaActivity extends BaseActivity {

    public ListView listView;

    @Override
    public int getLayoutId() {
        return R.layout.mine_qa;
    }

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);
        mNavBarLayout.setTitle(getResources().getString(R.string.personalcenter_qa));
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.lv_qa);
    }

    @Override
    public void initData() {
        showProgressDialog();
        MovieApi.getTicketRules(httpListener);
        // Set before the response arrives so the list has an adapter from the start; a successful
        // response replaces this adapter rather than filling it.
        listView.setAdapter(new QaAdapter(new ArrayList<QaInfo>()));
    }

    @Override
    public void httpRetry(String url) {
        showProgressDialog();
        MovieApi.getTicketRules(httpListener);
    }

    public ApiRequest.ApiListener httpListener = new ApiRequest.ApiListener() {
        @Override
        public void onHttpResult(String url, HttpResponse r) {

            dismissProgressDialog();

            if (url.equals(AppConfig.UrlPath.groupPathL)) {
                if (r.isSuccess()) {
                    DebugLog.logError(tag, "data = " + r.data);
                    List<QaInfo> qaInfos = GsonUtils.jsonToType(r.data, new TypeToken<List<QaInfo>>(){}.getType());
                    if (qaInfos != null && qaInfos.size() > 0) {
                        listView.setAdapter(new QaAdapter(qaInfos));
                    } else {
                        // A null or empty parse result takes the same error path as a failed
                        // request, with this message shown in place of the server's.
                        r.message = "暂无数据";
                        baseHttpNotOk(2, url, r);
                    }
                } else {
                    baseHttpNotOk(2, url, r);
                }
            }
        }
    };
}
