package com.jalladex.custom.ui.activity.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import app.adapter.SeatAuthAdapter;
import app.context.AppContext;
import app.context.AppPrefs;
import app.databinding.SeatAuthenticationBinding;
import app.dialog2.PasswordInputDialog;
import app.theme.ThemeHelper;
import app.util2.DebugLog;
import app.util.CommonUtil;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.OrderSeats;
import com.jalladex.custom.ui.BaseActivity;

import android.databinding.DataBindingUtil;

import java.io.Serializable;
import java.util.List;

public class SeatAuthenticationActivity extends BaseActivity {

	/** 存放选的座位集合 */
	public List<OrderSeats> seats;

	/** 绑定数据实体 */
	public SeatAuthenticationBinding binding;

	/** 创建Handler */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		// Any message re-runs the completeness check. The handler is passed to SeatAuthAdapter so
		// the list can trigger it.
		public void handleMessage(android.os.Message msg) {
			updateSelectionState();
		};
	};

	private void showMessageDialog(String message) {
		final PasswordInputDialog dig = new PasswordInputDialog(
				SeatAuthenticationActivity.this);
		dig.showDialog().setSingleButton(message, "知道了").confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dig.dismiss();
			}
		});
	}

	/**
	 * 页面选择状态和按钮颜色随之变化
	 */
	private void updateSelectionState() {
		// This becomes true when any seat lacks a name, identity or mobile, so true means the form
		// is still incomplete.
		boolean isOkState = false;
		// With no seats, the button keeps whatever state and color it already has.
		if (seats != null && seats.size() > 0) {
			for (int i = 0; i < seats.size(); i++) {
				OrderSeats seat = seats.get(i);
				if (CommonUtil.isBlank(seat.name)
						|| CommonUtil.isBlank(seat.identity)
						|| CommonUtil.isBlank(seat.mobile)) {
					isOkState = true;
				}
			}
			// 设置按钮是否可点
			binding.authOkText.setSelected(!isOkState);
			// 设置按钮颜色
			int gray_color_ffbe = Color.parseColor("#FFFBDBAE");
			int red_color_ff95 = Color.parseColor("#FFFF9500");
			// Pale color while any field is blank, orange once every seat is filled in.
			ThemeHelper.setBackgroundDrawableByValue(binding.authOkText,
					isOkState ? gray_color_ffbe : red_color_ff95, false,
					10);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_seat_authentication;
	}

	@Override
	public void initData() {
		// 获取上页面传递来的数据
		if (getIntent() != null) {
			seats = (List<OrderSeats>) getIntent().getSerializableExtra("seats");
		}
		// With a missing or empty list, no adapter is set and the button is never evaluated.
		if (seats != null && seats.size() > 0) {
			// binding must already be set by initView here, since updateSelectionState uses it.
			updateSelectionState();
			binding.authList.setAdapter(new SeatAuthAdapter(seats, handler));
		}
	}

	@Override
	public void initTitle() {
		mNavBarLayout.l();
	}

	@Override
	public void initView() {

		// 给视图绑定数据
		binding = (SeatAuthenticationBinding) DataBindingUtil.bind(mContentPage);

		String epidemicBigTip = AppContext.getInstance().settings.getValue(AppPrefs.epidemicBigTip);
		String epidemicIdentityTip = AppContext.getInstance().settings.getValue(AppPrefs.epidemicIdentityTip);
		binding.authTitleText.setText(CommonUtil.isNotBlank(epidemicBigTip) ? epidemicBigTip : "响应国家政策，疫情期间需实名观影");
		binding.authWarningText.setText(CommonUtil.isNotBlank(epidemicIdentityTip) ? epidemicIdentityTip : "请确保如实填写身份信息，否则无法进场观影");
		// 关闭页面
		binding.authCloseIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 确认按钮
		binding.authOkText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only when every seat has all three fields; otherwise the tap is ignored.
				if (binding.authOkText.isSelected()) {
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < seats.size(); i++) {
						OrderSeats seat = seats.get(i);
						DebugLog.logError("seat authen activity", " seat = " + seat.toString());
						String name = seat.name;
						String phone = seat.mobile;
						// A phone number must be exactly 11 characters after trimming. The first
						// seat that fails stops the whole check.
						if (CommonUtil.isNotBlank(phone) && (phone.trim().length() != 11)) {
							showMessageDialog("观影人" + (i + 1) + "的手机号码错误");
							return;
						}
						String idcard = seat.identity;
						if (CommonUtil.isBlank(idcard)) {
							showMessageDialog("请您填写观影人" + (i + 1) + "的身份证号");
							return;
						}
						sb.append(idcard);
					}
					Intent intent = new Intent();
					// The edited list goes back to the caller under the same "seats" key it
					// arrived with.
					intent.putExtra("seats", (Serializable) seats);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}
}
