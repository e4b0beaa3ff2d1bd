/*
 * Takes the four-digit SMS code on the dynamic login flow. It shows each digit in its own box and
 * calls loginActivity.loginWithCode once four characters are typed. The resend control calls
 * MovieApi.checkGraphValidateCode. Its listener either shows the masked phone and starts the
 * countdown, switches the activity to the image-code step, or shows an error. The displayed
 * countdown follows the activity's countDownSeconds through updateCountDown and resetResendButton.
 * countDownTask keeps a separate local countdown on a Handler.
 */
package app.ui.fragment;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.activity.logon.LoginActivityDynamic;

import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.dialog.BaseFragment;
import app.dialog.DialogHelper;
import app.util2.DebugLog;
import app.theme.ThemeHelper;
import app.util.CommonUtil;

public class SmsCodeFragment extends BaseFragment {

    public TextView codeError, codeInfo, codeTime;
    public EditText codeInput;
    public LinearLayout codeLayout;
    public LoginActivityDynamic loginActivity;
    /**
     * Holds the last complete four-character entry that was passed to the activity for login.
     */
    public String code = "";

    public SmsCodeFragment() {
    }

    public SmsCodeFragment(LoginActivityDynamic loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (this.loginActivity == null && context instanceof LoginActivityDynamic) {
            this.loginActivity = (LoginActivityDynamic) context;
        }
    }

    public ApiListener httpListener = new ApiListener() {
        @Override
        public void onHttpResult(String tag, HttpResponse result) {
            dismissLoading();
            if (result.isSuccess()) {
                showCodeSentTo();
            } else {
                // A response code of 828 opens the activity's error dialog. Its positive button
                // calls back2Login(0); the other buttons do nothing.
                if (result.code == 828) {
                    loginActivity.baseHttpNotOkDialog(3, tag, result, new DialogHelper.ButtonListener() {
                        @Override
                        public void onPositive(int index) {
                            loginActivity.back2Login(0);
                        }

                        @Override
                        public void onNeutral(int index) {

                        }

                        @Override
                        public void onNegative(int index) {

                        }
                    });
                } else if (result.code == 868) {
                    // A response code of 868 carries the image URL to use. It is stored as
                    // sessionToken, which the image-code step uses as its base URL, before that
                    // step is shown.
                    loginActivity.sessionToken = result.imageUrl;
                    loginActivity.showImageCodeStep();

                } else {
                    // Any other failure shows the message under the input and also clears the
                    // typed code, then lets the activity handle the response.
                    showCodeError(result.message);
                    loginActivity.baseHttpNotOk(3, tag, result);
                }
            }
        }

    };

    private void verifyCodeInput() {
        loginActivity.loginWithCode(code);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_login_dynamic_code;
    }

    @Override
    public void initViews() {
        codeError = (TextView) findView(R.id.tv_code_error);
        codeInfo = (TextView) findView(R.id.tv_code_info);
        codeTime = (TextView) findView(R.id.tv_code_time);
        codeInput = (EditText) findView(R.id.et_code);
        codeLayout = (LinearLayout) findView(R.id.ll_code);

        codeError.setVisibility(View.INVISIBLE);
        codeInput.setFocusable(true);
        codeInput.requestFocus();

        codeTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeInput.setText("");
                showLoading();
                // Resends using the stored phone with an empty image code. The loading indicator
                // stays until httpListener dismisses it.
                MovieApi.checkGraphValidateCode("", loginActivity.phone, httpListener);
            }
        });
    }

    @Override
    public void initListeners() {
        // Runs when the fragment's listeners are set up, so the masked number and the countdown
        // appear as soon as the step opens.
        reloadCodeSent();
    }

    @Override
    public void loadData() {
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input longer than four characters is ignored entirely, so the boxes keep the
                // first four digits.
                if (s != null && s.length() <= 4) {
                    // show each typed digit in its own box
                    for (int i = 0; i < 4; i++) {
                        // Child i of codeLayout is the box for character i. Boxes beyond the typed
                        // length are blanked, so deleting a digit clears its box.
                        TextView codeView = (TextView) codeLayout.getChildAt(i);
                        if (s.length() > i) {
                            DebugLog.logError("dialog code", " i = " + i + " value = " + s.charAt(i) + "  " + s.toString().charAt(i));
                            codeView.setText("" + s.charAt(i));
                        } else {
                            codeView.setText("");
                        }
                    }
                    // Reaching four characters submits at once, with no confirm button. Clearing
                    // the input in showCodeError empties the boxes again through this watcher.
                    if (s.length() == 4) {
                        code = s.toString();
                        verifyCodeInput();
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    @Override
    public void initData() {
    }

    public void showCodeError(String errorMsg) {
        // Clearing the input also blanks the four digit boxes, so the user starts a fresh entry
        // after an error.
        codeInput.setText("");
        codeError.setVisibility(View.VISIBLE);
        if (CommonUtil.isNotBlank(errorMsg)) {
            codeError.setText(errorMsg);
        } else {
            codeError.setText("");
        }
    }

    private void showCodeSentTo() {
        String phone = loginActivity.phone;
        if (CommonUtil.isNotBlank(phone)) {
            // mask the middle digits of the phone number
            phone = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
        }
        codeInfo.setText("短信验证码已发送至：" + phone);

        startCountDown();
    }

    private void startCountDown() {
        // When the activity's countdown is already running, nothing restarts, so reopening this
        // step does not reset the timer.
        int countDownSeconds = loginActivity.countDownSeconds;
        if (countDownSeconds != 0) {
            return;
        }
        loginActivity.startCountDown();
        // Sets the local counter to 60 seconds and disables the resend control, greying its text
        // and removing its background until it is re-enabled.
        countDown = 60;

        codeTime.setEnabled(false);
        codeTime.setBackgroundResource(0);
        codeTime.setTextColor(getResources().getColor(R.color.gray_c5));
    }

    public int countDown = 0;
    public final Handler handler = new Handler();
    public Runnable countDownTask = new Runnable() {

        @Override
        public void run() {
            // At zero the resend control is restored. Otherwise the remaining seconds are shown,
            // the task runs again one second later and the counter drops by one. The isAdded check
            // stops the loop once the fragment is detached.
            if (countDown == 0) {
                showResendButton();
            } else {
                DebugLog.logError(tag, " mCountDownTime ========" + countDown);
                if (isAdded()) {
                    codeTime.setText(getString(R.string.common_sms_code_count, String.valueOf(countDown)));
                    handler.postDelayed(countDownTask, 1000L);
                    countDown--;
                }
            }
        }
    };

    private void showResendButton() {
        // Forces the local counter to zero, so a countDownTask run that is still pending shows the
        // resend state instead of counting.
        countDown = 0;
        codeTime.setText(R.string.common_get_sms_code_again);
        codeTime.setEnabled(true);
        ThemeHelper.setTextColorByIndex(codeTime, 12);
        ThemeHelper.setIndexedBackgroundDrawable(codeTime, 12, true, 60, 2);
    }

    public void updateCountDown() {
        DebugLog.logError(tag, " code timeReduce=====================");
        // Shows the activity's countDownSeconds, not the local countDown field.
        codeTime.setText(getString(R.string.common_sms_code_count, String.valueOf(loginActivity.countDownSeconds)));
    }

    public void resetResendButton() {
        showResendButton();
    }

    public void reloadCodeSent() {
        showCodeSentTo();
    }
}
