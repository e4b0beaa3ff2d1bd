/*
 * Lists the member cards shown before account deletion, along with the server's reminder texts and
 * a link to the card list. initData fetches cards and reminders through MovieApi.getVersionInfo
 * and closes the screen when no cards are returned. A MEMBER_CARD_DELETE broadcast only sets
 * needsRefresh, and the reload happens in the next onResume, so deletions made on another screen
 * appear when the user comes back.
 */
package com.jalladex.custom.ui.activity.account;

import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import app.adapter.UnregisteredCardAdapter;
import android.databinding.DataBindingUtil;
import app.databinding.UnRegisterCardsBinding;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.ViewUtils;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.ui.BaseActivity;

import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;

import java.util.List;

public class UnRegisterCardListActivity extends BaseActivity {

	public UnRegisterCardsBinding binding;

	/**
	 * Set by onReceive and cleared in onResume after one reload, so several deletions while the
	 * screen is hidden still cause a single fetch.
	 */
	public boolean needsRefresh = false;

	public List<MemberCard> memberCards;

	@Override
	public int getLayoutId() {
		return R.layout.activity_user_un_register_cards;
	}

	@Override
	public void initBroadcastFilter(IntentFilter filter) {
		// Registering this action is what lets onReceive learn of card deletions.
		filter.addAction("MEMBER_CARD_DELETE");
	}

	@Override
	public void initTitle() {
		mNavBarLayout.setHomeAsUp(this);
		mNavBarLayout.setTitle(getString(R.string.my_account_un_register_title));
	}

	@Override
	public void initView() {
		binding = (UnRegisterCardsBinding) DataBindingUtil.bind(mContentPage);
		ThemeHelper.setIndexedRoundedBackground(binding.tvCards, 12, true, 10);
		binding.tvCards.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityNavigator.openMyCardList(UnRegisterCardListActivity.this, false, null);
			}
		});
	}

	@Override
	public void initData() {
		showProgressDialog();
		MovieApi.getVersionInfo(new ApiListener() {
			@Override
			public void onHttpResult(String path, HttpResponse response) {
				dismissProgressDialog();
				if (response.isSuccess()) {
					String cards = GsonUtils.getJsonString(response.data, "cards");
					String card_remind1 = GsonUtils.getJsonString(response.data, "card_remind1");
					String card_remind2 = GsonUtils.getJsonString(response.data, "card_remind2");

					if (CommonUtil.isNotBlank(card_remind1)) {
						binding.tvRemind1.setText(card_remind1);
					}
					if (CommonUtil.isNotBlank(card_remind2)) {
						binding.tvWarning.setText(card_remind2);
					}

					if (CommonUtil.isNotBlank(cards)) {
						memberCards = (List<MemberCard>) GsonUtils.jsonToType(cards,
								new TypeToken<List<MemberCard>>() {
								}.getType());
					}
					// If the list is null or empty, the screen finishes, since there is nothing
					// left to show. A blank cards field keeps the list from the previous load.
					if (memberCards != null && memberCards.size() > 0) {
						String valueStr = memberCards.size() + "";
						String content = "您有 " + valueStr + " 张会员卡需要解绑";
						int color = Color.parseColor("#FFFF9500");
						// The count starts after two characters and a space, at index 3. With 12
						// cards, valueStr is "12", so the range 3 to 5 colours both digits orange.
						ViewUtils.setColoredText(binding.tvCardNum, content, color, 3, 3 + valueStr.length());
						binding.lvCards.setAdapter(new UnregisteredCardAdapter(memberCards));
						// Caps the list height at 200 dp converted to pixels for this device, so
						// the reminder texts stay on screen.
						ViewUtils.limitListViewHeight(binding.lvCards, ViewUtils.dp2px(UnRegisterCardListActivity.this,
								200.0));
					} else {
						finish();
					}
				} else {
					baseHttpNotOk(3, path, response);
				}
			}
		});
	}

	@Override
	public void onReceive(String aAction, int aValue, Bundle aBundle) {
		if (aAction.equals("MEMBER_CARD_DELETE")) {
			needsRefresh = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared only after initData starts, so a broadcast received before this
		// resume is never lost.
		if (needsRefresh) {
			initData();
			needsRefresh = false;
		}
	}
}
