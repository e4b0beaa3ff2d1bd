/*
 * Shows a verification-code dialog that cannot be cancelled with the back key and talks to its
 * owner only through a shared Handler. Pressing OK sends message 100 with the typed code, the
 * get-code view sends message 101, and cancel clears everything pending on that handler. Views are
 * looked up in onCreate, so startCountdown must be called after the dialog has been shown.
 * startCountdown disables the get-code view and ticks once a second on the same handler.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.context.AppContext;
import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.KeyboardUtils;
import app.util.ToastUtils;
import app.util2.DebugLog;

import com.jalladex.custom.R;

public class MobileVerifyDialog extends Dialog {

	public Context context;
	public TextView mobileView;
	public EditText codeEdit;
	public TextView getCodeView;
	public TextView okView;
	public TextView cancelView;
	public View bodyView;
	
	public Handler handler;
	/**
	 * Seconds left before the get-code view is re-enabled. Each countDownTask tick decrements it,
	 * and it ends at -1 after the final tick.
	 */
	public int countdown;

	public MobileVerifyDialog(Context context, Handler handler) {
		super(context, R.style.transparentFrameWindowStyle);
		// Passing false blocks cancellation by the back key, so the dialog closes through the
		// cancel or OK view.
		configure(context, false);
		this.context = context;
		this.handler = handler;
	}

	private void initViews() {

		mobileView = (TextView) findViewById(R.id.tv_mobile);
		getCodeView = (TextView) findViewById(R.id.tv_get_code);
		codeEdit = (EditText) findViewById(R.id.et_code);
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		okView = (TextView) findViewById(R.id.tv_ok);
		
		bodyView = findViewById(R.id.rl_body);
				
		ThemeHelper.setIndexedRoundedBackground(cancelView, 12, false, 10);
		ThemeHelper.setIndexedRoundedBackground(okView, 12, true, 10);
		ThemeHelper.setIndexedRoundedBackground(getCodeView, 12, true, 60);
		String mobile = AppContext.getInstance().userSession.userData.mobile;
		// mask the middle digits of the number
		if (CommonUtil.isNotBlank(mobile)) {
			// Keeps the first three and last four characters, so an 11-digit value such as
			// 12345678901 is shown as 123****8901. A blank value is shown unmasked.
			mobile = mobile.substring(0, 3) + "****" + mobile.substring(mobile.length()-4);
		}
		mobileView.setText("手机号：" + mobile);
		
		cancelView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// removeCallbacksAndMessages(null) drops every pending countdown tick and queued
				// message on this handler, not only what this dialog posted.
				handler.removeCallbacksAndMessages(null);
				MobileVerifyDialog.this.dismiss();
			}
		});
		
		okView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String code = codeEdit.getText().toString();
				
				// An empty code shows a toast, keeps the dialog open and sends nothing.
				if (CommonUtil.isEmpty(code)) {
					ToastUtils.showToastMessage("请输入验证码");
					return;
				}
				
            	// Message what 100 carries the code as obj; the handler's owner decides what to do
            	// with it.
            	handler.sendMessage(handler.obtainMessage(100, code));
				
				MobileVerifyDialog.this.dismiss();
			}
		});
		
		getCodeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
            	// The countdown is not started here; it runs only when startCountdown is called.
            	handler.sendEmptyMessage(101);
			}
		});
		
		bodyView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				KeyboardUtils.hideKeyboard(codeEdit);
			}
		});
	}

	private void configure(Context context, boolean cancellable) {
		this.setCancelable(cancellable);
	}

	/**
	 * getCodeView is assigned in initViews during onCreate, so this needs the dialog created
	 * first. The first tick is posted with no delay, so the label reads 60 at once.
	 */
	public void startCountdown() {
		countdown = 60;
		getCodeView.setEnabled(false);
		handler.post(countDownTask);
	}
	
	public Runnable countDownTask = new Runnable() {

		@Override
		public void run() {

			// Tracing from 60: each tick shows the current value, decrements and reposts after
			// 1000 ms, so the label shows 60 down to 1. The tick that finds 0 restores the label,
			// styling and enabled state and does not repost.
			if (countdown == 0) {
				getCodeView.setText(R.string.common_get_sms_code_again);
				getCodeView.setEnabled(true);
				ThemeHelper.setTextColorByIndex(getCodeView, 12);
				ThemeHelper.setIndexedRoundedBackground(getCodeView, 12, true, 60);
			} else {
				ThemeHelper.setTextColorByIndex(getCodeView, 14);
				getCodeView.setText(context.getString(
						R.string.common_sms_code_count, String.valueOf(countdown)));
				ThemeHelper.setIndexedRoundedBackground(getCodeView, 14, true, 60);
				handler.postDelayed(countDownTask, 1000);
			}

			countdown--;
			
			DebugLog.logError("mobile dialog", "mCountDownTime = "+countdown);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_un_register_mobile_verify);

		Window window = this.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();

		// Colour 0 is fully transparent, so only the layout's own drawing shows behind the
		// content.
		window.setBackgroundDrawable(new ColorDrawable(0));
		
		layoutParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		// initViews must follow setContentView, because findViewById searches the layout just set.
		initViews();
	}

	@Override
	public void show() {
		super.show();
	}
}
