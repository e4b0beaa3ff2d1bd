/*
 * Shows the user's member cards in a pull-to-refresh list, or an empty layout with an add-card
 * prompt when there are none. The list is loaded with MovieApi.getShowDetail, using showId on
 * start, login, card-add and resume reloads, and null on pull-down and retry. httpListener handles
 * two response paths. extraPathM parses card_data, copies use_card_point onto every card and
 * stores the card count in the user session. extraPathQ removes the card held in selectedCard.
 * Events arriving through onReceive start deletions, patch balances, trigger reloads or close the
 * screen, and needRefresh defers a reload until onResume.
 */
package com.jalladex.custom.ui.activity.card;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.MemberCardAdapter;
import app.analytics.EventTracker;
import app.api.HttpResponse;
import app.api.ApiRequest.ApiListener;
import app.api.MovieApi;
import app.constant.AppConfig;
import app.context.AppContext;
import app.dialog.DialogHelper;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.GsonUtils;
import app.util.ToastUtils;
import app.util2.DebugLog;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshBase;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyCardListActivity extends BaseActivity implements View.OnClickListener {
	public View emptyLayout;// 空白图列表
	public PullToRefreshListView listView;
	public MemberCardAdapter adapter;// 绑定数据到界面上
	public List<MemberCard> cardList;// 会员卡数据

	/**
	 * Set by the MEMBER_CARD_DELETE event; a successful delete reply removes each list entry that
	 * matches it on both card_num and cinema_id.
	 */
	public MemberCard selectedCard;// 要删除的会员卡
	public RelativeLayout backLayout;
	public RelativeLayout titleEmptyLayout;
	public ImageView addImage;
	public ImageView backImage;
	/**
	 * Read from the "STATUS" intent extra and passed to every adapter and to the add-card
	 * navigation.
	 */
	public boolean statusFlag;
	public String showId;
	public View errorView;// 网络不好时显示

	/**
	 * Holds the card carried by the latest CARD_BANLANCE event; its balance is copied onto the
	 * matching list entry.
	 */
	public MemberCard balanceCard;// 余额修改后的卡
	public TextView emptyHintView;// 无会员卡时的提示
	

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_card_list;
	}

	@Override
	public void initBroadcastFilter(IntentFilter filter) {
		super.initBroadcastFilter(filter);
		// These actions are delivered to onReceive.
		filter.addAction("USER_LOG_IN");// 用户登陆
		filter.addAction("CARD_BANLANCE");// 会员卡余额
		filter.addAction("MEMBER_CARD_ADD");// 会员卡添加
		filter.addAction("MEMBER_CARD_DELETE");// 会员卡删除
		filter.addAction("MEMBER_CARD_DEFAULT");// 会员卡设为默认
		filter.addAction(AppConfig.EventAction.userLogOut);// 登出
	}

	@Override
	public void initColor() {
		super.initColor();
		emptyHintView.setTextColor(ThemeHelper.resolveColor(14));
		
	}

	@Override
	public void initTitle() {
		// The layout provides its own back and add icons, so the shared nav bar is hidden.
		mNavBarLayout.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		showId = intent.getStringExtra("SHOW_ID");
		statusFlag = intent.getBooleanExtra("STATUS", false);
		
		if (!statusFlag) {
			// When the status flag is false, user_session_invalid_goto_home is turned off; when it
			// is true, the field is left untouched.
			user_session_invalid_goto_home = false;
		}
		
		showProgressDialog();
		// Only the initial load and event-driven reloads pass showId; pull-down and httpRetry pass
		// null.
		MovieApi.getShowDetail(showId, httpListener);// 获取会员卡列表
	}

	@Override
	public void initView() {
		titleEmptyLayout=(RelativeLayout) findViewById(R.id.rl_title_empty);
		errorView = findViewById(R.id.ll_net_error);
		backImage=(ImageView) findViewById(R.id.backimage);
		addImage=(ImageView) findViewById(R.id.addimage);
		addImage.setOnClickListener(this);
		backImage.setOnClickListener(this);
		emptyLayout = findViewById(R.id.card_list_empty_layout);
		backLayout=(RelativeLayout) findViewById(R.id.mycardlist_back);
		emptyHintView = (TextView) findViewById(R.id.card_list_empty_hint);
		emptyLayout.setOnClickListener(emptyClickListener);
		listView = (PullToRefreshListView) findViewById(R.id.member_card_list);
		// Only pull-down is enabled, so the empty onPullUpToRefresh is never reached.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				MovieApi.getShowDetail(null, httpListener);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

		});
	}

	public View.OnClickListener emptyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			openAddCard();
		}
	};

	@Override
	public View getErrorHideView() {
		// This view is hidden each time a list response arrives.
		return errorView;
	}

	public ApiListener httpListener = new ApiListener() {

		@Override
		public void onHttpResult(String actionId, HttpResponse result) {
			DebugLog.logError(tag, " result = " + result);
			if (actionId.equals(AppConfig.UrlPath.extraPathQ)) { // 删除绑卡
				dismissProgressDialog();
				if (result.isSuccess()) {
					// A card counts as the deleted one only if both card_num and cinema_id match.
					// Once the list becomes empty, the empty layout is shown.
					for (int i = 0; i < cardList.size(); i++) {
						if (cardList.get(i).card_num.equals(selectedCard.card_num)
								&& (cardList.get(i).cinema_id.equals(selectedCard.cinema_id))) {
							cardList.remove(i);
							if (cardList.isEmpty()) {
								updateEmptyVisibility(true);
							}
						}

					}

					// The session card count is kept as a decimal string, e.g. two remaining cards
					// give "2".
					AppContext.getInstance().userSession.userData.card_num = "" + cardList.size();
					// A fresh adapter is built over cardList and set on the list view instead of
					// updating the existing one.
					adapter = new MemberCardAdapter(cardList, MyCardListActivity.this, statusFlag);
					listView.setAdapter(adapter);
				} else {
					// A 205 code with a non-empty session token opens the login-expired dialog.
					// Unlike the list branch, execution continues, so the server message is also
					// toasted.
					if (result.code == 205 && !TextUtils.isEmpty(AppContext.getInstance().userSession.getToken())) {
						showLoginExpireDialog();
					}

					if (result != null && !TextUtils.isEmpty(result.message)) {
						ToastUtils.showToastMessage(result.message);
					}

				}
			} else if (actionId.equals(AppConfig.UrlPath.extraPathM)) {

				dismissProgressDialog();
				// The pull indicator is stopped and the error page hidden whatever the result.
				listView.onRefreshComplete();
				hideErrorPage(getErrorHideView());
				if (result.isSuccess()) {
					String arr = GsonUtils.getJsonString(result.data, "card_data");// 从服务器返回的值中取出会员卡数据
					String card_point = GsonUtils.getJsonString(result.data, "use_card_point");
					// A null parse result becomes an empty list, and in that case the session
					// count is not updated.
					cardList = GsonUtils.jsonToType(arr, new TypeToken<List<MemberCard>>() {
					}.getType());
					if (cardList != null) {
						AppContext.getInstance().userSession.userData.card_num = "" + cardList.size();
					} else {
						cardList = new ArrayList<MemberCard>();
					}
					
					updateEmptyVisibility(cardList.isEmpty());

					DebugLog.logError("mList=========", "mList:" + cardList.size());

					// With no cards, the adapter is left as it was; updateEmptyVisibility has
					// already hidden the list.
					if (!cardList.isEmpty()) {
						for (int i = 0; i < cardList.size(); i++) {
							// use_card_point is a top-level field of the reply, so the same value
							// is copied onto every card.
							cardList.get(i).use_card_point = card_point;
						}
						// The first card's card_platform_cinema_num is saved to the app settings.
						AppContext.getInstance().settings.setCardPlatformCinemaNum(cardList.get(0).card_platform_cinema_num);
						adapter = new MemberCardAdapter(cardList, MyCardListActivity.this, statusFlag);
						listView.setAdapter(adapter);
					}

				} else {
					// The return skips baseHttpNotOk, so an expired login shows only the dialog.
					if (result.code == 205 && !TextUtils.isEmpty(AppContext.getInstance().userSession.getToken())) {
						showLoginExpireDialog();
						return;
					}
					baseHttpNotOk(2, actionId, result);
				}
			}

		}
	};

	@Override
	public void httpRetry(String path) {
		// Only the list path is retried, and it passes null rather than showId.
		if (path.equals(AppConfig.UrlPath.extraPathM)) {
			showProgressDialog();
			MovieApi.getShowDetail(null, httpListener);
		}
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.backimage:
			finish();
			break;
		case R.id.addimage:// 添加会员卡
			openAddCard();
			break;

		default:
			break;
		}
	}

	/**
	 * Passing true shows the empty title and empty layout and hides the list and add icon; passing
	 * false does the reverse.
	 */
	private void updateEmptyVisibility(boolean visible) {// 如果为空则显示添加会员卡的界面
		titleEmptyLayout.setVisibility(visible?View.VISIBLE:View.GONE);
		emptyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		listView.setVisibility(visible ? View.GONE : View.VISIBLE);
		addImage.setVisibility(visible?View.GONE:View.VISIBLE);
		
	}

	private void openAddCard() {
		// Two tracking events surround the navigation to the bind-card screen.
		EventTracker.trackEvent(this, EventTracker.addCard);
		ActivityNavigator.openBindMemberCardWithType(this, false, statusFlag, "");
		EventTracker.trackEvent(this, EventTracker.addMemberCard);
	}

	@Override
	public void onReceive(String eventType, int actionId, Bundle bizData) {
		DebugLog.logError(tag, "onReceive->action:" + eventType);
		// After starting the delete request, this event also falls through to the final else and
		// reaches super.onReceive.
		if (eventType.equals("MEMBER_CARD_DELETE")) {// 删除卡
			selectedCard = (MemberCard) bizData.getSerializable("CARD");
			if (selectedCard != null) {
				showProgressDialog();
				MovieApi.getCardCinemaInfo(selectedCard.card_num, selectedCard.cinema_id, httpListener);
			}
		}
		// Logout or PAY_TIME_OUT_ACTIVITY marks the list for reload and closes the screen.
		if (eventType.equals("PAY_TIME_OUT_ACTIVITY") || eventType.equals(AppConfig.EventAction.userLogOut)) {
			needRefresh = true;
			finish();
		} else {
			// This first balance block matches on card_num and cinema_id and rebuilds the adapter
			// over a new list holding the same card objects. It also sets needRefresh, so onResume
			// reloads the list.
			if (eventType.equals("CARD_BANLANCE")) {
				balanceCard = (MemberCard) bizData.getSerializable("MCARD_BANLANCE");
				List<MemberCard> tempmemberCards = new ArrayList<MemberCard>();
				for (MemberCard memberCard : cardList) {
					if (memberCard.card_num.equals(balanceCard.card_num) && memberCard.cinema_id.equals(balanceCard.cinema_id)) {
						memberCard.balance = balanceCard.balance;
					}
					tempmemberCards.add(memberCard);
				}
				adapter = new MemberCardAdapter(tempmemberCards, this, statusFlag);
				listView.setAdapter(adapter);
				needRefresh = true;

			}

			if (eventType.equals("MEMBER_CARD_ADD")) {
				// A true "STATUS" flag in the add event closes the screen; otherwise the list
				// reloads with showId.
				if (bizData.getBoolean("STATUS")) {
					finish();
				} else {
					showProgressDialog();
					MovieApi.getShowDetail(showId, httpListener);
				}
			} else if (eventType.equals("USER_LOG_IN")) {
				showProgressDialog();
				MovieApi.getShowDetail(showId, httpListener);
			} else if (eventType.equals("CARD_BANLANCE")) {
				MemberCard changedCard = (MemberCard) bizData.getSerializable("MCARD_BANLANCE");
				for (int i = 0; i < cardList.size(); i++) {
					if (changedCard.card_num.equals(cardList.get(i).card_num)) {
						cardList.get(i).balance = changedCard.balance;
					}
				}
			} else {
				super.onReceive(eventType, actionId, bizData);
			}
		}
	}

	/**
	 * Set by balance and logout/pay-timeout events; onResume reloads with showId once and then
	 * clears it.
	 */
	public boolean needRefresh = false;

	@Override
	public void onResume() {
		super.onResume();
		if (needRefresh) {
			showProgressDialog();
			MovieApi.getShowDetail(showId, httpListener);
			needRefresh = false;
		}
	}

	public void showLoginExpireDialog() {
		// A single-button, non-cancelable dialog. OK opens dynamic login, posts "USER_LOG_OUT" on
		// the event bus, clears user data and closes this screen.
		DialogHelper.showSimpleDialog(MyCardListActivity.this, 0, getString(R.string.warm_tip),
				getString(R.string.login_expire_tip), getString(R.string.common_ok), 0, new DialogHelper.ButtonListener() {

					@Override
					public void onPositive(int index) {
						ActivityNavigator.openLoginDynamic(MyCardListActivity.this, false, "3");
						AppContext.getInstance().getEventBus().post("USER_LOG_OUT", 0, null);
						AppContext.getInstance().clearUserData();
						finish();
					}

					@Override
					public void onNeutral(int index) {
					}

					@Override
					public void onNegative(int index) {
					}
				}).setCancelable(false);
	}
}
