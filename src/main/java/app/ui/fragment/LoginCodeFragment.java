/*
 * Provides the SMS-code step of the login dialog: a hidden EditText feeds four single-character
 * boxes, and typing the fourth character submits the code through dialog.loginBySms. A resend
 * countdown runs on handler by reposting countdownTask every second. The seconds left are kept in
 * dialog.pageIndex, which the phone and image-code fragments also check, refusing to send while it
 * is non-zero. The resend button calls checkGraphValidateCode; on success httpListener shows the
 * masked number and starts the countdown, and on failure the response code decides between a host
 * dialog, the image-code page or a toast. The dialog reference comes from the constructor or, on
 * recreation, from onAttach.
 */
package app.ui.fragment;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.activity.logon.LoginActivityDialog;
import com.jalladex.custom.ui.activity.logon.LoginActivityDynamic;

import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.dialog.BaseFragment;
import app.dialog.DialogHelper;
import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.ToastUtils;
import app.util2.DebugLog;

public class LoginCodeFragment extends BaseFragment {

    //-------------------------------------------------------Fields-------------------------------------------------------//
    public LoginActivityDialog dialog;
    public TextView codeErrorView;
    public TextView codeInfoView;
    public TextView codeTimeView;
    public EditText codeInput;
    public LinearLayout codeBoxLayout;

    /**
     * The last four-character value typed; submitCode sends this.
     */
    public String code = "";

    //-------------------------------------------------------Constructor-------------------------------------------------------//
    public LoginCodeFragment() {
    }

    /**
     * Keeps the host so the listener, watcher and countdown can reach its account, pageIndex and
     * page-switching methods.
     */
    public LoginCodeFragment(LoginActivityDialog loginActivity) {
        this.dialog = loginActivity;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // When the no-arg constructor was used, the host is taken from the attaching activity, but
        // only if it is a LoginActivityDialog.
        if (this.dialog == null && context instanceof LoginActivityDialog) {
            this.dialog = (LoginActivityDialog) context;
        }
    }

    /**
     * Stores nothing, so dialog is set only if onAttach later finds a LoginActivityDialog host.
     */
    public LoginCodeFragment(LoginActivityDynamic dynamic) {
    }

    //-------------------------------------------------------HttpListener-------------------------------------------------------//
    public ApiListener httpListener = new ApiListener() {
        @Override
        public void onHttpResult(String tag, HttpResponse response) {
            // Loading is dismissed first so every outcome clears it.
            dismissLoading();
            if (response.isSuccess()) {
                showSmsSentText();
            } else {
                switch (response.code){
                    // Code 828 shows a host failure dialog with request code 3; its positive
                    // button sends the user back to the login page.
                    case 828:
                        dialog.baseHttpNotOkDialog(3, tag, response, new DialogHelper.ButtonListener() {
                            @Override
                            public void onPositive(int requestCode) {
                                dialog.showLoginPage();
                            }

                            @Override
                            public void onNeutral(int requestCode) {

                            }

                            @Override
                            public void onNegative(int requestCode) {

                            }
                        });
                        break;

                    // Code 868 stores the image URL from the response on the host and switches to
                    // the image-code page, which builds its captcha request from that codeUrl.
                    case 868:
                        dialog.codeUrl = response.imageUrl;
                        dialog.showCodePage();
                        break;

                    default:
                        // Other failures show a toast only when there is a non-empty message.
                        if (response != null && !TextUtils.isEmpty(response.message)){
                            ToastUtils.showToastMessage(response.message);
                        }
                        break;
                }
            }
        }
    };

    //-------------------------------------------------------Main Logic-------------------------------------------------------//
    @Override
    public int getLayoutId2() {
        return R.layout.activity_login_dialog_code;
    }

    @Override
    public void initViews() {
        codeErrorView = (TextView) findView(R.id.tv_code_error);
        codeInfoView = (TextView) findView(R.id.tv_code_info);
        codeTimeView = (TextView) findView(R.id.tv_code_time);
        codeInput = (EditText) findView(R.id.et_code);
        codeBoxLayout = (LinearLayout) findView(R.id.ll_code);

        // INVISIBLE rather than GONE keeps the error line's space, so the layout does not shift
        // when the error appears.
        codeErrorView.setVisibility(View.INVISIBLE);


        codeTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the previous error, then requests a new SMS for dialog.account with an
                // empty first argument.
                codeErrorView.setVisibility(View.INVISIBLE);
                showLoading();
                MovieApi.checkGraphValidateCode("", dialog.account, httpListener);
            }
        });

    }

    @Override
    public void loadData() {

        // The watcher is added here, after initViews. The setText("") below fires it once,
        // blanking all four boxes and highlighting the first.
        codeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                DebugLog.logError("dialog code", " s = " + s);

                // Handles at most four characters. Boxes at or beyond the length are blanked; for
                // example, "12" fills "1" and "2", blanks the last two and highlights the third.
                // Longer input only re-highlights the first box.
                if (s != null && s.length() <= 4) {
                    for (int i = 0; i < 4; i++) {
                        TextView child = (TextView) codeBoxLayout.getChildAt(i);
                        if (s.length() <= i) {
                            child.setText("");
                        } else {

                            DebugLog.logError("dialog code", " i = " + i + " value = " + s.charAt(i) + "  " + s.toString().charAt(i));

                            child.setText("" + s.charAt(i));
                        }

                        // Background index 7 marks the box at the current length, i.e. the next
                        // one to fill; at length 4 no box gets it.
                        ThemeHelper.setIndexedBackgroundDrawable(child, s.length() == i ? 7 : 5, true, 6, 2);

                    }


                    // Submits automatically once exactly four characters are present.
                    if (s.length() == 4) {
                        code = s.toString();
                        submitCode();

                    }
                } else {
                    ThemeHelper.setIndexedBackgroundDrawable(codeBoxLayout.getChildAt(0), 7, true, 6, 2);
                }
            }
        });


        codeInput.setText("");

    }

    /**
     * 提交验证码
     */
    private void submitCode() {
        dialog.loginBySms(code);
    }
    @Override
    public void onDestroy() {
        // 清空验证码文本显示
        codeInput.setText("");
        // Removes any queued tick so countdownTask cannot run after the fragment is destroyed.
        handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }

    @Override
    public void initData() {
    }

    /**
     * Resets the button (setting pageIndex to 0) and drops any queued tick, so the next
     * startCountdown is not blocked by its guard.
     */
    public void cancelCountdown() {
        resetCountdownButton();
        handler.removeCallbacks(countdownTask);
    }

    private void resetCountdownButton() {

        // Zero means no countdown, which lets this and the other login fragments send a code
        // again.
        dialog.pageIndex = 0;
        codeTimeView.setText(R.string.common_get_sms_code_again);
        codeTimeView.setEnabled(true);
        ThemeHelper.setTextColorByIndex(codeTimeView, 12);
        ThemeHelper.setIndexedBackgroundDrawable(codeTimeView, 12, true, 60, 2);
    }


    /**
     * Clearing the input also resets the boxes through the watcher. An empty message falls back to
     * a built-in default.
     */
    public void showCodeError(String msg) {

        codeInput.setText("");
        if (CommonUtil.isEmpty(msg)) {
            msg = "您输入的验证码有误，请重新输入";
        }

        codeErrorView.setVisibility(View.VISIBLE);
        codeErrorView.setText(msg);
    }

    /**
     * The countdown is cancelled first so pageIndex is 0; otherwise startCountdown's guard would
     * ignore the restart.
     */
    public void showCodeSentState() {
        codeErrorView.setVisibility(View.INVISIBLE);

        cancelCountdown();

        showSmsSentText();
    }

    private void showSmsSentText() {
        String phone = dialog.account;

        if (CommonUtil.isNotBlank(phone)) {
            // Keeps the first three and last four characters; an 11-digit number shows as three
            // digits, four asterisks and the last four digits.
            String phoneMask = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
            codeInfoView.setText("短信验证码已发送至：" + phoneMask);
        } else {
            codeInfoView.setText("短信验证码已发送至：" + phone);
        }

        startCountdown();
    }

    private void startCountdown() {
        // A running countdown (non-zero pageIndex) is not restarted.
        if (dialog.pageIndex != 0) {
            return;
        }

        dialog.pageIndex = 60;

        codeTimeView.setEnabled(false);
        // While disabled, the button loses its themed background and turns gray until
        // resetCountdownButton restores it.
        codeTimeView.setBackgroundResource(0);
        codeTimeView.setTextColor(getResources().getColor(R.color.gray_c5));

        handler.post(countdownTask);
    }

    public Runnable countdownTask = new Runnable() {

        @Override
        public void run() {

            // Each tick shows pageIndex, queues the next tick after 1000 ms, then decrements.
            // Starting from 60, the button shows 60 down to 1; the next tick finds 0, resets the
            // button and calls scrollNext. scrollPrev is called on every counting tick.
            if (dialog.pageIndex == 0) {
                resetCountdownButton();
                dialog.scrollNext();
            } else {
                // If the fragment is no longer added, nothing is rescheduled and the chain stops
                // with pageIndex left as it was.
                if (isAdded()) {
                    dialog.scrollPrev();
                    LoginCodeFragment.this.codeTimeView.setText(getString(R.string.common_sms_code_count, String.valueOf(dialog.pageIndex)));
                    handler.postDelayed(countdownTask, 1000L);
                    dialog.pageIndex--;
                }
            }
        }
    };
    /**
     * Bound to the looper of the thread that constructs the fragment; countdownTask is posted and
     * removed through it.
     */
    public final Handler handler = new Handler();
}
