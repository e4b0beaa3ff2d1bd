/*
 * Loads a member card's transaction history and shows it in an expandable list grouped by year.
 * initData sends the card-info request with the card number and cinema id. transactionListener
 * turns the "transaction" array into one group label per year, plus an index-aligned list of that
 * year's entries, and then expands the first group. Failures show an error page, and httpRetry
 * repeats the same request.
 */
package com.jalladex.custom.ui.activity.card;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.CardTransaction;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.CardDetailExpandedlistview;

import app.adapter.CardAccountAdapter;
import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.context.AppContext;
import app.dialog.DialogHelper;
import app.util.ActivityNavigator;
import app.util.GsonUtils;
import app.util2.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易详细页
 */
public class CardTransactionActivity extends BaseActivity implements View.OnClickListener {
	public CardDetailExpandedlistview transactionList;

	public CardAccountAdapter adapter;

	public MemberCard memberCard;

	@Override
	public int getLayoutId() {
		return R.layout.activity_card_detail_transaction;
	}

	@Override
	public void initTitle() {
		mNavBarLayout.setHomeAsUp(this);
		mNavBarLayout.setTitle(getString(R.string.card_detail_transaction_title));
	}

	@Override
	public void initData() {
		// Without a card in the intent, no request is made and the list stays empty.
		memberCard = (MemberCard) getIntent().getSerializableExtra("CARD");
		if ( memberCard != null && getIntent() != null) {
			try{
			// The progress dialog opened here is dismissed at the start of transactionListener,
			// whatever the result.
			showProgressDialog();
			MovieApi.getCardInfo(memberCard.card_num, memberCard.cinema_id, transactionListener);
			}catch(Exception e){
				e.printStackTrace();
			}

		}
	}

	@Override
	public void initColor() {
		super.initColor();
	}

	@Override
	public void initView() {

		transactionList = (CardDetailExpandedlistview) findViewById(R.id.card_detail_account_list_);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 交易明细请求回调
	 */
	public ApiRequest.ApiListener transactionListener = new ApiRequest.ApiListener() {
		@Override
		public void onHttpResult(String url, HttpResponse response) {
			try {
				dismissProgressDialog();
				hideErrorPage(null);
				if (response.isSuccess()) {
					ArrayList<CardTransaction> transaction = (ArrayList<CardTransaction>) GsonUtils.jsonToType(
							GsonUtils.getJsonString(response.data, "transaction"),
							new TypeToken<List<CardTransaction>>() {
							}.getType());
					if (transaction != null && transaction.size() > 0) {
						List<String> groupList = new ArrayList<String>();
						List childList = new ArrayList();

						for (int i = 0; i < transaction.size(); i++) {
							// A year value of Y becomes the group label "Y年账户明细", in the order the
							// server returns the years.
							groupList.add(transaction.get(i).year + "年账户明细");
							// Index-aligned with groupList, and a null tran becomes an empty list,
							// so the adapter gets a child list for every group.
							childList.add(i, transaction.get(i).tran != null ? transaction.get(i).tran : new ArrayList());
							DebugLog.logDebug("", "childSize:" + ((List) childList.get(i)).size());
						}

						if (groupList.size() > 0) {
							adapter = new CardAccountAdapter(CardTransactionActivity.this, groupList, childList);
							transactionList.setAdapter(adapter);
							// Only the first group, the first year in the response, starts
							// expanded.
							transactionList.expandGroup(0);
						}
					}
				} else {
					handleHttpError(response);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void httpRetry(String url) {
		showProgressDialog();
		// Reuses the card from initData, so it assumes memberCard was non-null on the first
		// request.
		MovieApi.getCardInfo(memberCard.card_num, memberCard.cinema_id, transactionListener);
	}

	/**
	 * 网络错误处理
	 * 
	 * @param response
	 */
	public void handleHttpError(HttpResponse response) {
		// 加载网络请求失败的错误信息
		String msg = null;
		if (response != null && !TextUtils.isEmpty(response.message))
			msg = response.message;
		// The error page is shown for every failure, with a null message when the response carries
		// none.
		showErrorPage(msg, getErrorHideView());
		// Code 205 while a token is still stored brings up a login-expired dialog that cannot be
		// cancelled. Confirming it opens login, posts USER_LOG_OUT, clears user data and closes
		// this page, in that order.
		if (response != null && response.code == 205 && !TextUtils.isEmpty(AppContext.getInstance().userSession.getToken())) {
			DialogHelper.showSimpleDialog(this, 0, 
					getString(R.string.warm_tip),
					getString(R.string.login_expire_tip), 
					getString(R.string.common_ok), 0,
					new DialogHelper.ButtonListener() {

						@Override
						public void onPositive(int which) {
							ActivityNavigator.openLoginDynamic(CardTransactionActivity.this, false, "3");
							AppContext.getInstance().getEventBus().post("USER_LOG_OUT", 0, null);
							AppContext.getInstance().clearUserData();
							finish();
						}

						@Override
						public void onNeutral(int which) {
						}

						@Override
						public void onNegative(int which) {
						}
					}).setCancelable(false);
		}
	}
}
