/*
 * Provides the phone-number step of the login dialog. The number is validated (non-empty, starting
 * with "1", 11 characters), the agreement checkbox must be ticked, and then the number is stored
 * as dialog.account and dialog.sendCode is called. The checkbox state is saved in settings under
 * readUserXiyi as "1" or "0" and restored in initViews. A text watcher dims the send button until
 * 11 characters are entered, and loadData prefills the last login user name. Sending is refused
 * while the shared countdown in dialog.pageIndex is non-zero, and showCountdown and
 * resetSendCodeText update the button's label.
 */
package app.ui.fragment;

import android.app.Activity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.ui.activity.logon.LoginActivityDialog;

import app.context.AppContext;
import app.context.AppPrefs;
import app.dialog.BaseFragment;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.ToastUtils;
import app.util2.DebugLog;

public class LoginPhoneFragment extends BaseFragment implements View.OnClickListener {

    //-------------------------------------------------------Fields-------------------------------------------------------//
    public TextView remindView;
    public ImageView checkBox;
    public TextView agreementView, privacyView;//协议，隐私
    public TextView sendCodeButton;
    public TextView accountChangeView;
    public LinearLayout bodyLayout;
    public EditText phoneInput;
    public LoginActivityDialog dialog;

    //-------------------------------------------------------Constructor-------------------------------------------------------//
    public LoginPhoneFragment() {
    }

    /**
     * Keeps the host whose account, pageIndex and fromFood flag this page uses.
     */
    public LoginPhoneFragment(LoginActivityDialog loginActivity) {
        dialog = loginActivity;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Falls back to the attaching activity when the no-arg constructor was used, only if it is
        // a LoginActivityDialog.
        if (this.dialog == null && context instanceof LoginActivityDialog) {
            this.dialog = (LoginActivityDialog) context;
        }
    }

    //-------------------------------------------------------Main Logic-------------------------------------------------------//
    @Override
    public int getLayoutId2() {
        return R.layout.activity_login_dialog_phone;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        sendCodeButton = (TextView) rootView.findViewById(R.id.tv_phone_send_code);
        accountChangeView = (TextView) rootView.findViewById(R.id.tv_account_change);
        remindView = (TextView) rootView.findViewById(R.id.tv_remind);
        phoneInput = (EditText) rootView.findViewById(R.id.et_phone);

        bodyLayout = (LinearLayout) rootView.findViewById(R.id.rl_body);

        accountChangeView.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);

        //协议 隐私
        agreementView = (TextView) rootView.findViewById(R.id.tv_user_agreement);
        privacyView = (TextView) rootView.findViewById(R.id.tv_privacy);
        agreementView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        checkBox = (ImageView) findView(R.id.iv_checked);
        checkBox.setOnClickListener(this);
        // Restores the checkbox only when the saved value is exactly "1"; any other value leaves
        // it unticked.
        String user_xiyi = AppContext.getInstance().settings.getValue(AppPrefs.readUserXiyi);
        if (CommonUtil.isNotBlank(user_xiyi) && user_xiyi.equals("1")) {
            checkBox.setSelected(true);
        }
        ThemeHelper.setIndexedBackgroundDrawable(sendCodeButton, 12, false, 6, 1);
        // Starts dimmed; the watcher brightens the button once 11 characters are entered.
        sendCodeButton.setAlpha(0.3f);
        ThemeHelper.setTextColorByIndex(accountChangeView, 12);
        // The host's fromFood flag selects between two reminder texts.
        if (dialog.fromFood) {
            remindView.setText("为保障您的取餐权益，请验证手机号\n如未注册，将自动注册账号");
        } else {
            remindView.setText("为保留您的座位信息，请验证手机号\n如未注册，将自动注册账号");
        }
        SpannableString s = new SpannableString("请输入手机号");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
        // Applies a 15dp size to all six characters of the hint, independent of the input's text
        // size.
        s.setSpan(ass, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        phoneInput.setHint(s);
    }

    @Override
    public void loadData() {
        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Alpha is only a visual cue; the click handler still checks the number on its
                // own.
                if (s.length() == 11) {
                    sendCodeButton.setAlpha(1.0f);
                } else {
                    sendCodeButton.setAlpha(0.3f);
                }

            }
        });


        // Runs after the watcher is attached, so a prefilled name of 11 characters brightens the
        // send button at once.
        if (AppContext.getInstance().settings != null) {
            String loginUserName = AppContext.getInstance().settings.getLoginUserName();
            if (CommonUtil.isNotBlank(loginUserName)) {
                phoneInput.setText(loginUserName);
            } else {
                phoneInput.setText("");
            }
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_checked://同意
                checkBox.setSelected(!checkBox.isSelected());

                // Checking stores "1"; unchecking overwrites it with "0".
                if (checkBox.isSelected())
                    AppContext.getInstance().settings.putValue(AppPrefs.readUserXiyi, "1");
                else
                    AppContext.getInstance().settings.putValue(AppPrefs.readUserXiyi, "0");
                break;
            case R.id.tv_phone_send_code: // 获取验证码

                // No new code is sent while the countdown started by the code page is still
                // running.
                if (dialog.pageIndex != 0) {
                    return;
                }

                String phone = phoneInput.getText().toString();

                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShortToastResId(R.string.mobile_not_empty);
                    return;
                }

                // Only the first character is checked here; the length is checked after this.
                if (!phone.substring(0, 1).equals("1")) {
                    ToastUtils.showShortToastResId(R.string.mobile_error);
                    return;
                }

                if (CommonUtil.isNotBlank(phone)) {
                    // For example, a 10-digit string starting with "1" passes the first-character
                    // check but fails here with mobile_error. The agreement checkbox is checked
                    // only after the length passes.
                    if (phone.length() == 11) {
                        if (!checkBox.isSelected()) {
                            // The toast is shown near the top, offset by 220dp converted to pixels
                            // for the host.
                            ToastUtils.showTopToast("请阅读并勾选下方协议", CommonUtil.dipToPx(dialog, 220.0f));
                            return;
                        }
                        // Saves the number on the host before sendCode, so later pages read it as
                        // dialog.account.
                        dialog.account = phone;
                        dialog.sendCode();
                    } else {
                        ToastUtils.showShortToastResId(R.string.mobile_error);
                        return;
                    }
                }

                break;
            case R.id.tv_account_change:
                // Opens the other login screen through ActivityNavigator.
                ActivityNavigator.openLoginNew(dialog, false, "0", true);
                break;
            case R.id.tv_user_agreement: {// 用户协议

                // Opens the user agreement page through the host with promotion type 9; the
                // privacy page below uses type 10.
                PromotionData item = new PromotionData();
                item.promotion_url = "https://policy.example/user-policy/index";
                item.type = 9;

                ActivityNavigator.openOnlineCardAgreement(dialog, item);
            }
            break;
            case R.id.tv_privacy: {// 隐私协议

                PromotionData item = new PromotionData();
                item.promotion_url = "https://policy.example/app-privacy-policy/index";
                item.type = 10;

                ActivityNavigator.openOnlineCardAgreement(dialog, item);
            }
            break;
        }

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only logs when the page becomes visible after its view was created.
        if (getUserVisibleHint() && viewCreated) {
            DebugLog.logError(tag, " ======================");
        }
    }

    /**
     * Shows the seconds left in the shared dialog.pageIndex on the send button.
     */
    public void showCountdown() {
        sendCodeButton.setText(getString(R.string.common_sms_code_count, String.valueOf(dialog.pageIndex)));
    }

    public void resetSendCodeText() {
        sendCodeButton.setText(getString(R.string.login_send_code));
    }
}
