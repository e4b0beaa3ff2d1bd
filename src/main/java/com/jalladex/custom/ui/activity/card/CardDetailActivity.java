/*
 * Shows one member card passed in the intent under CARD: a card face from MemberCardViewHolder,
 * the balance or validity, points, expiry and card number, plus rows that open recharge, point
 * records, transactions and password change. initData fills the views from the intent copy, then
 * asks MovieApi.getCinemaCards for extra fields. httpListener merges those fields into the same
 * card object and uses them to show notices, the abnormal-status row, expiry warnings and
 * privileges. Unbinding runs through QrCodeDialog, which reports back through handler; any message
 * other than 1 broadcasts MEMBER_CARD_DELETE and closes the screen. A CARD_BANLANCE broadcast
 * replaces the card and also closes it.
 */
package com.jalladex.custom.ui.activity.card;

import app.theme.ThemeHelper;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.ListViewForScrollView;

import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;

import app.dialog.DialogHelper;

import app.util.ViewUtils;
import app.util.GsonUtils;
import app.util.ActivityNavigator;
import app.util.QrCodeDialog;

import app.adapter.MemberCardViewHolder;
import app.adapter.PrivilegeAdapter;

import app.analytics.EventTracker;

import app.dialog2.PasswordInputDialog;

import app.util2.DebugLog;
import app.util.CommonUtil;

/**
 * 会员卡详情
 */
public class CardDetailActivity extends BaseActivity implements View.OnClickListener {

	private View validateView;
	private TextView timeText;
	private TextView scoreText;
	private TextView balanceText;
	private TextView rechargeButton;
	private TextView cardNumText;
	private QrCodeDialog deleteDialog;
	private FrameLayout detailLayout;
	private MemberCard card;
	private RelativeLayout transactionLayout;
	private RelativeLayout scoreLayout;
	private RelativeLayout modifyPwdLayout;
	private RelativeLayout balanceLayout;
	private RelativeLayout validateLayout;
	private LinearLayout expireWarningLayout;
	private TextView expireWarningText;
	private TextView expireIconText;
	private TextView needKnowText;
	private LinearLayout privilegeLayout;

	ListViewForScrollView privilegeList;
	private ScrollView scrollView;
	private TextView deleteCardButton;
	private MemberCardViewHolder cardView;
	private TextView balanceLeftText;
	private LinearLayout abnormalLayout;
	private TextView abnormalText;
	private View dividerView;
	private RelativeLayout rootLayout;

	@Override
	public int getLayoutId() {
		return R.layout.activity_card_detail;
	}

	/**
	 * Receives messages from the QrCodeDialog created in onClick, which is given this handler.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// For what 1, a card with an unbind notice shows that notice first, and saveImage runs
			// only after the user confirms; without a notice, saveImage runs at once.
			case 1:
				if (CommonUtil.isNotBlank(card.unbind_notice)) {
					showUnbindDialog();
				} else if (deleteDialog != null) {
					deleteDialog.saveImage();
				}
				break;
			// Any other what value tells other screens the card was removed, passing the card
			// under CARD, and then finishes this activity.
			default:
				Bundle bundle = new Bundle();
				bundle.putSerializable("CARD", card);
				sendBroadcast("MEMBER_CARD_DELETE", 0, bundle);

				finish();
				break;
			}
		}
	};

	@Override
	public void initView() {
		scrollView = (ScrollView) findViewById(R.id.sv_card);
		needKnowText = (TextView) findViewById(R.id.tv_card_need_know);
		privilegeLayout = (LinearLayout) findViewById(R.id.ll_card_tequan_parent);
		privilegeList = (ListViewForScrollView) findViewById(R.id.lv_tequan);
		dividerView = (View) findViewById(R.id.view_line);
		privilegeLayout.setVisibility(View.GONE);
		detailLayout = (FrameLayout) findViewById(R.id.card_detail_layout);
		validateLayout = (RelativeLayout) findViewById(R.id.rl_validate);
		validateView = (View) findViewById(R.id.v_validate);
		modifyPwdLayout = (RelativeLayout) findViewById(R.id.rl_modify_pwd);
		transactionLayout = (RelativeLayout) findViewById(R.id.rl_transaction);
		balanceLayout = (RelativeLayout) findViewById(R.id.rl_card_balance);
		scoreLayout = (RelativeLayout) findViewById(R.id.rl_card_score);
		rootLayout = (RelativeLayout) findViewById(R.id.card_detail_all);
		abnormalLayout = (LinearLayout) findViewById(R.id.ll_abnormal);
		abnormalText = (TextView) findViewById(R.id.tv_abnormal);
		deleteCardButton = (TextView) findViewById(R.id.delete_card);
		scoreText = (TextView) findViewById(R.id.tv_card_score);
		timeText = (TextView) findViewById(R.id.tv_card_time);
		balanceText = (TextView) findViewById(R.id.tv_card_balance_value);
		balanceLeftText = (TextView) findViewById(R.id.tv_card_balance_left);
		cardNumText = (TextView) findViewById(R.id.tv_card_num);
		expireWarningLayout = (LinearLayout) findViewById(R.id.ll_expire_card_warning);
		expireIconText = (TextView) findViewById(R.id.tv_expire_card_can_use_icon);
		expireWarningText = (TextView) findViewById(R.id.tv_expire_card_can_use_warning);
		rechargeButton = (TextView) findViewById(R.id.recharge_card);

		cardView = MemberCardViewHolder.create(this, null);
		cardView.expireMode = 3;

		card = (MemberCard) getIntent().getSerializableExtra("CARD");

		detailLayout.addView(cardView.itemView);

		deleteCardButton.setOnClickListener(this);
		rechargeButton.setOnClickListener(this);
		abnormalLayout.setOnClickListener(this);
		scoreLayout.setOnClickListener(this);
		modifyPwdLayout.setOnClickListener(this);
		transactionLayout.setOnClickListener(this);
	}

	@Override
	public void initColor() {
		super.initColor();
		rootLayout.setBackgroundColor(ThemeHelper.resolveColor(2));
		deleteCardButton.setTextColor(ThemeHelper.resolveColor(20));
		ThemeHelper.setTextColorByIndex(rechargeButton, 12);
		ThemeHelper.setBackgroundShapeDrawable(rechargeButton, 12, true, 50);
	}

	@Override
	public void initTitle() {
		mNavBarLayout.setHomeAsUp(this);
		mNavBarLayout.setTitle(getString(R.string.card_detail_title));
	}

	@Override
	public void initData() {
		card = (MemberCard) getIntent().getSerializableExtra("CARD");
		// Without a CARD extra the method returns before it fills any view or sends the request,
		// so no progress dialog is shown.
		if (card == null) {
			return;
		}

		// Cards that cannot be recharged lose the recharge button, its divider line and the
		// balance row.
		if (!card.canRecharge()) {
			rechargeButton.setVisibility(View.GONE);
			findViewById(R.id.line_recharge).setVisibility(View.GONE);
			balanceLayout.setVisibility(View.GONE);
		} else {
			balanceLayout.setVisibility(View.VISIBLE);
			balanceText.setText(card.balance);
			rechargeButton.setText("充值");
			// The balance text is hidden when isCanRechargeCard is false, though the type 5 branch
			// below turns it back on.
			if (!card.isCanRechargeCard()) {
				balanceText.setVisibility(View.GONE);
			}

			// Type 5 cards reuse the balance row for the validity date: the label becomes 有效期, the
			// button becomes 续卡, the text is plain at 16sp and the validity rows are hidden. Other
			// types show the balance in bold at 19sp.
			if (card.type_id == 5) {
				balanceText.setVisibility(View.VISIBLE);
				balanceText.setText(card.valid_time != null ? formatDate(card.valid_time) : "");
				balanceText.getPaint().setFakeBoldText(false);
				ThemeHelper.setTextColorByIndex(balanceText, 17);
				rechargeButton.setText("续卡");
				balanceLeftText.setText("有效期");
				
				balanceText.setTextSize(16);
				validateView.setVisibility(View.GONE);
				validateLayout.setVisibility(View.GONE);
			} else {
				balanceText.setTextSize(19);
				balanceText.getPaint().setFakeBoldText(true);
			}
		}

		// An empty integral hides the points row; otherwise the row is shown whether or not the
		// card can be recharged.
		if (TextUtils.isEmpty(card.integral)) {
			scoreLayout.setVisibility(View.GONE);
		} else {
			String scoreStr = card.integral;
			scoreText.setText(scoreStr);

			if (card.canRecharge()) {
				scoreLayout.setVisibility(View.VISIBLE);
			} else {
				scoreLayout.setVisibility(View.VISIBLE);
			}
		}
		// A use_card_point of "0" hides the points row even when points exist; httpListener
		// repeats this check after refreshing the field.
		if (card.use_card_point.equals("0")) {
			scoreLayout.setVisibility(View.GONE);
		}
		// One fixed valid_time value is shown as 永久有效. Any other non-null value is cut to its date
		// part by formatDate, and a null value leaves the text as laid out.
		if (CommonUtil.isNotBlank(card.valid_time) && card.valid_time.equals("9999-12-31 23:59:59")) {
			timeText.setText("永久有效");
		} else {
			if (card.valid_time != null) {
				String timeStr = formatDate(card.valid_time);
				timeText.setText(timeStr);
			}
		}

		cardView.bind(card);

		// 卡号每4位插入一个空格
		StringBuilder cardNum = new StringBuilder();
		if (CommonUtil.isNotBlank(card.card_num)) {
			int length = card.card_num.length();
			for (int i = 0; i < length; i++) {
				char c = card.card_num.charAt(i);
				cardNum.append(c);
				if ((i + 1) % 4 == 0) {
					cardNum.append(" ");
				}
			}
		}
		cardNumText.setText(cardNum);

		// Status "5" shows a badge on the card face, with the text ViewUtils gives for that
		// status.
		if (card.card_status.equals("5")) {
			cardView.badgeTopLayout.setVisibility(View.VISIBLE);
			cardView.badgeDescText.setText(ViewUtils.getCouponStatusText(card.card_status));
		}

		// The progress dialog stays up until httpListener dismisses it, on success or on failure.
		showProgressDialog();
		MovieApi.getCinemaCards(card.cinema_id, httpListener);
	}

	ApiListener httpListener = new ApiListener() {

		@Override
		public void onHttpResult(String http_path, HttpResponse result) {
			dismissProgressDialog();
			if (result.isSuccess()) {
				DebugLog.logError(tag, " result = " + result);
				// Only card_data is read; a blank value or a failed parse leaves the card and the
				// views as initData set them.
				String cardData = GsonUtils.getJsonString(result.data, "card_data");
				if (CommonUtil.isNotBlank(cardData)) {
					MemberCard memberCard = GsonUtils.jsonToBean(cardData, MemberCard.class);
					if (memberCard != null) {
						// Only these fields are copied onto the intent card, so the balance,
						// status and other values shown earlier are kept.
						card.recharge_card_rule = memberCard.recharge_card_rule;
						card.card_status_notice = memberCard.card_status_notice;
						card.cinema_tel = memberCard.cinema_tel;
						card.unbind_notice = memberCard.unbind_notice;
						card.expired_use_msg = memberCard.expired_use_msg;
						card.use_card_point = memberCard.use_card_point;
						card.notice_item = memberCard.notice_item;
						card.privilege = memberCard.privilege;

						if (card.use_card_point.equals("0")) {
							scoreLayout.setVisibility(View.GONE);
						}
						needKnowText.setText(card.notice_item);
						// The abnormal row, which calls the cinema when tapped, appears only when
						// the status is not "1" and a status notice exists.
						if (!card.card_status.equals("1") && CommonUtil.isNotBlank(card.card_status_notice)) {
							abnormalLayout.setVisibility(View.VISIBLE);
							abnormalText.setText(card.card_status_notice);
						} else {
							abnormalLayout.setVisibility(View.GONE);
						}

						// Both expiry views are hidden first, so each reply sets them afresh from
						// expired_use_msg and is_expired_can_use.
						expireWarningLayout.setVisibility(View.GONE);
						expireIconText.setVisibility(View.GONE);
						if (CommonUtil.isNotBlank(card.expired_use_msg)) {
							expireWarningLayout.setVisibility(View.VISIBLE);
							expireWarningText.setText(card.expired_use_msg);
						}
						
						if (card.is_expired_can_use.equals("1")) {// 1，处于过期可用状态
							expireIconText.setVisibility(View.VISIBLE);
						}

						// Privileges get their own list adapter; a null or empty list hides the
						// whole section.
						if (card.privilege != null && card.privilege.size() > 0) {
							privilegeLayout.setVisibility(View.VISIBLE);
							privilegeList.setVisibility(View.VISIBLE);
							dividerView.setVisibility(View.VISIBLE);
							privilegeList.setAdapter(new PrivilegeAdapter(card.privilege));
						} else {
							privilegeLayout.setVisibility(View.GONE);
						}
					}
				}

			} else {
				// Failed replies go to the base class handler with code 3.
				baseHttpNotOk(3, http_path, result);
			}
		}
	};

	@Override
	public void initBroadcastFilter(IntentFilter intentFilter) {
		super.initBroadcastFilter(intentFilter);
		// Adds the balance-change action, so onReceive gets it along with the base class actions.
		intentFilter.addAction("CARD_BANLANCE");
	}

	/**
	 * Keeps the text before the first space, which is the date part of a date-time string, and
	 * formats it with CommonUtil.formatChineseDate.
	 */
	public String formatDate(String orderDate) {
		return CommonUtil.formatChineseDate(orderDate.split(" ")[0]);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.recharge_card:// 充值
			EventTracker.trackEvent(this, EventTracker.rechargeCard);
			ActivityNavigator.openCardRecharge(CardDetailActivity.this, card, "CARDDETAIL");
			break;
		case R.id.ll_abnormal:// 卡异常
			callCinemaPhone();
			break;
		case R.id.delete_card:// 解除会员卡绑定

			EventTracker.trackEvent(this, EventTracker.deleteCard);
			// A new dialog is made on each tap and kept in deleteDialog, which handler and
			// showUnbindDialog use to call saveImage.
			deleteDialog = new QrCodeDialog(this, handler);
			deleteDialog.show();
			deleteDialog.showCardAndRemind(card.card_num, card.level);
			break;

		case R.id.rl_card_score:
			ActivityNavigator.openExChangeRecord(this, card.card_num);
			break;

		case R.id.rl_transaction:// 交易记录
			ActivityNavigator.openCardTransaction(this, card);
			break;

		// Changing the password needs a mobile number on the card; otherwise mobile_msg is shown
		// in a reminder dialog.
		case R.id.rl_modify_pwd: // 支付密码
			if (CommonUtil.isNotBlank(card.mobile)) {
				ActivityNavigator.openModifyCardPassword(CardDetailActivity.this, card);
			} else {
				baseDialogRemind(card.mobile_msg);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * cinema_tel may hold several numbers separated by commas. With two or more, such as "a,b",
	 * the user picks one from a list; with one, it is dialed directly.
	 */
	private void callCinemaPhone() {
		String[] phoneNumStr = card.cinema_tel.split(",");
		if (phoneNumStr.length > 1) {
			DialogHelper.createListAlertDialog(this, false, 0, "影院联系电话", phoneNumStr, 0, new DialogHelper.ItemListener() {

				@Override
				public void onItemClick2(int window, CharSequence[] value, int position) {
					ActivityNavigator.dialPhone(CardDetailActivity.this, value[position].toString());
				}

				@Override
				public void onCancel(int window, CharSequence[] values) {

				}
			});
		} else {
			ActivityNavigator.dialPhone(this, phoneNumStr[0]);
		}

	}

	/**
	 * Shows unbind_notice in a content-only dialog; confirming closes the dialog and then calls
	 * saveImage on the delete dialog.
	 */
	private void showUnbindDialog() {
		final PasswordInputDialog dialog = new PasswordInputDialog(this);
		dialog.showDialog().setContentOnly(card.unbind_notice).confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (deleteDialog != null) {
					deleteDialog.saveImage();
				}
			}
		});
	}

	@Override
	public void onReceive(String action, int state, Bundle bundle) {
		// A balance update replaces the card with the bundle's MCARD_BANLANCE value, refreshes the
		// card face and balance, then closes this screen.
		if ("CARD_BANLANCE".equals(action)) {
			card = (MemberCard) bundle.getSerializable("MCARD_BANLANCE");
			cardView.bind(card);
			balanceText.setText(card.balance);
			finish();
		}
	}

}
