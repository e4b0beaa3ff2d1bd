/*
 * Shows a member card's transaction records grouped by year. initData reads the card number and
 * cinema id from the intent and requests them through MovieApi.getCardInfo. httpListener then
 * parses the response's transaction array into one group per year, with that year's items as its
 * children, hands both lists to CardAccountAdapter and opens the first group.
 */
package com.jalladex.custom.ui.activity.card;

import android.widget.ExpandableListView;

import app.constant.AppConfig;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.CardTransaction;
import com.jalladex.custom.entity.CardTransactionItem;
import com.jalladex.custom.ui.BaseActivity;

import app.adapter.CardAccountAdapter;
import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;

import java.util.ArrayList;
import java.util.List;

import app.util.GsonUtils;

import app.util2.DebugLog;

/**
 * 会员卡交易记录
 */
public class CardAccountActivity extends BaseActivity {
	private String cardNum;
	private String cinemaId;
	private ExpandableListView listView;
	private CardAccountAdapter adapter;

	private ArrayList<CardTransactionItem> transactionItems;

	@Override
	public int getLayoutId() {
		return R.layout.activity_card_account;
	}

	@Override
	public void initView() {
		listView = (ExpandableListView) findViewById(R.id.card_account_list);
	}

	@Override
	public void initTitle() {
		mNavBarLayout.setHomeAsUp(this);
		mNavBarLayout.setTitle(R.string.card_account_title);
	}

	@Override
	public void initData() {
		if (getIntent() != null) {
			try {
				cardNum = getIntent().getStringExtra("CARD_NUM");
				cinemaId = getIntent().getStringExtra("CARD_CINAME_ID");
				MovieApi.getCardInfo(cardNum, cinemaId, httpListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	ApiListener httpListener = new ApiListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void onHttpResult(String http_path, HttpResponse result) {
			try {
				dismissProgressDialog();
				// Replies for any other path are ignored; only this path is parsed.
				if (http_path.equals(AppConfig.UrlPath.extraPathL)) {
					if (result.isSuccess()) {
						ArrayList<CardTransaction> allTransactionItems = (ArrayList<CardTransaction>) GsonUtils.jsonToType(
								GsonUtils.getJsonString(result.data, "transaction"), new TypeToken<List<CardTransaction>>() {
								}.getType());

						List<String> groupList = new ArrayList<String>();// 一级列表
						List<List<CardTransactionItem>> childList = new ArrayList<List<CardTransactionItem>>();// 二级列表

						for (int i = 0; i < allTransactionItems.size(); i++) {
							groupList.add(allTransactionItems.get(i).year);
							// A year with a null tran list gets an empty list, so childList stays
							// index-aligned with groupList and the adapter never receives a null
							// child list.
							childList.add(i, allTransactionItems.get(i).tran != null ? allTransactionItems.get(i).tran : new ArrayList<CardTransactionItem>());
							DebugLog.logError("", "childSize:" + childList.get(i).size());
						}

						// With no years in the reply no adapter is set, and this guard also keeps
						// expandGroup(0) from addressing a group that does not exist.
						if (groupList.size() > 0) {
							adapter = new CardAccountAdapter(CardAccountActivity.this, groupList, childList);

							listView.setAdapter(adapter);
							listView.expandGroup(0);
						}
					} else {
						// Failed replies go to the base class handler with code 2.
						baseHttpNotOk(2, http_path, result);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
