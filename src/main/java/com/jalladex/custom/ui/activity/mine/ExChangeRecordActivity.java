/*
 * Lists a member card's points records one page at a time. initData loads page 1 under a progress
 * dialog. The scroll listener asks for page + 1 when the last row comes into view. The loading and
 * hasMore flags stop a second request while one is pending, and stop any request after an empty
 * page. recordListener parses each page, replaces the list for page 1 and appends otherwise. It
 * steps page back by one when a later page is empty or fails.
 */
package com.jalladex.custom.ui.activity.mine;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.ScoreRecord;
import com.jalladex.custom.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ScoreRecordAdapter;
import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.util.GsonUtils;
import app.util.ToastUtils;

/**
 * 兑换记录: the points history of one member card (extra CARD_NUM), a page at a time; scrolling to
 * the end asks for the next page.
 */
public class ExChangeRecordActivity extends BaseActivity {
    public ListView recordList;
    public TextView emptyText;
    /**
     * records is only changed in place: it is cleared for page 1 and appended to for later pages,
     * then the adapter is notified.
     */
    public List<ScoreRecord> records = new ArrayList<ScoreRecord>();
    public ScoreRecordAdapter adapter;
    public String cardNum;
    public int page = 1;
    /**
     * loading is true from the moment a request goes out until its answer, success or failure,
     * arrives.
     */
    public boolean loading = false;
    public boolean hasMore = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_record;
    }

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);
        mNavBarLayout.setTitle("兑换记录");
    }

    @Override
    public void initView() {
        recordList = (ListView) findViewById(R.id.lv_record);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        adapter = new ScoreRecordAdapter(records);
        recordList.setAdapter(adapter);
        recordList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount > 0 stops an empty list from counting as scrolled to its end. For
                // example, 5 visible rows starting at row 10 of 15 give 10 + 5 >= 15, which loads
                // the next page.
                if (hasMore && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadRecords(page + 1);
                }
            }
        });
    }

    @Override
    public void initData() {
        cardNum = getIntent().getStringExtra("CARD_NUM");
        showProgressDialog();
        loadRecords(1);
    }

    private void loadRecords(int page) {
        loading = true;
        // The parameter shadows the field, so this.page records the page asked for, and the
        // listener reads it when the answer comes.
        this.page = page;
        MovieApi.getCardPageRecords(page, cardNum, recordListener);
    }

    public ApiListener recordListener = new ApiListener() {
        @Override
        public void onHttpResult(String path, HttpResponse result) {
            dismissProgressDialog();
            loading = false;
            if (result.isSuccess()) {
                // The records come either as the data array itself or under "list".
                String json = result.data != null && result.data.trim().startsWith("[") ? result.data
                        : GsonUtils.getJsonString(result.data, "list");
                List<ScoreRecord> pageRecords = GsonUtils.jsonToType(json, new TypeToken<List<ScoreRecord>>() {
                }.getType());
                // Page 1 replaces what was shown, so the first load always starts from an empty
                // list.
                if (page == 1) {
                    records.clear();
                }
                if (pageRecords == null || pageRecords.size() == 0) {
                    hasMore = false;
                    // An empty first page just shows the empty text. An empty later page steps
                    // page back to the last page that had data and tells the user there is no
                    // more.
                    if (page > 1) {
                        page--;
                        ToastUtils.showToastMessage("没有更多数据");
                    }
                } else {
                    records.addAll(pageRecords);
                }
                emptyText.setVisibility(records.size() == 0 ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            } else {
                // A failed later page steps back so page again names the last page loaded. hasMore
                // stays true, so the next scroll to the end asks for the same page again.
                if (page > 1) {
                    page--;
                }
                baseHttpNotOk(TOAST_ERROR, path, result);
            }
        }
    };
}
