/*
 * Collects the phone number on the first login step. It also keeps the agreement checkbox state in
 * app settings and opens the agreement and privacy pages. The send button only looks active at
 * exactly 11 characters. Sending also requires that no countdown is running, that the number
 * starts with '1', that the box is checked and that the length is 11. The number is then stored on
 * loginActivity and requestImageCode is called. loadData adds the length watcher before
 * pre-filling the stored phone, so a pre-filled 11-digit number enables the button at once.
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
import com.jalladex.custom.ui.activity.logon.LoginActivityDynamic;

import app.dialog.BaseFragment;
import app.context.AppContext;
import app.context.AppPrefs;
import app.util2.DebugLog;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.ToastUtils;

public class PhoneFragment extends BaseFragment implements View.OnClickListener {

    public LoginActivityDynamic loginActivity;
    public TextView sendCodeButton;
    public TextView accountChangeText;
    public TextView  userAgreementText, privacyText;
    public LinearLayout bodyLayout;

    public EditText phoneInput;

    public ImageView checkedIcon;

    public PhoneFragment() {
    }

    public PhoneFragment(LoginActivityDynamic loginActivityDynamic) {
        this.loginActivity = loginActivityDynamic;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Falls back to the hosting activity only when no activity was passed to the constructor.
        if (this.loginActivity == null && context instanceof LoginActivityDynamic) {
            this.loginActivity = (LoginActivityDynamic) context;
        }
    }

    @Override
    public void initViews() {
        sendCodeButton = (TextView) rootView.findViewById(R.id.tv_phone_send_code);
        accountChangeText = (TextView) rootView.findViewById(R.id.tv_account_change);
        userAgreementText = (TextView) rootView.findViewById(R.id.tv_user_agreement);
        privacyText = (TextView) rootView.findViewById(R.id.tv_privacy);
        phoneInput = (EditText) rootView.findViewById(R.id.et_phone);
        bodyLayout = (LinearLayout) rootView.findViewById(R.id.rl_body);


        userAgreementText.setOnClickListener(this);
        privacyText.setOnClickListener(this);


        accountChangeText.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        checkedIcon = (ImageView) findView(R.id.iv_checked);
        checkedIcon.setOnClickListener(this);
        // The box starts checked only when the saved value is exactly "1"; a missing, blank or "0"
        // value leaves it unchecked.
        String isAgree=AppContext.getInstance().settings.getValue(AppPrefs.readUserXiyi);
        if(CommonUtil.isNotBlank(isAgree)){
            if(isAgree.equals("1")){
                checkedIcon.setSelected(true);
            }
        }

        SpannableString hint = new SpannableString("请输入手机号");
        // 设置hint的字体大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
        // The span covers indexes 0 to 6, which is the whole six-character hint, so the hint alone
        // is drawn at 15 dip.
        hint.setSpan(ass, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        phoneInput.setHint(hint);
        ThemeHelper.setIndexedBackgroundDrawable(sendCodeButton, 12, false, 6, 1);
        // Starts at the same faded alpha that the text watcher uses for a number that is not 11
        // characters long.
        sendCodeButton.setAlpha(0.3f);
        ThemeHelper.setTextColorByIndex(accountChangeText, 12);
    }

    @Override
    public void loadData() {
        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // Only the length is checked here. The digit and prefix checks happen when the
                // button is pressed.
                if (length == 11) {
                    sendCodeButton.setAlpha(1f);
                    sendCodeButton.setClickable(true);
                } else {
                    sendCodeButton.setAlpha(0.3f);
                    sendCodeButton.setClickable(false);
                }

            }
        });
        // Set after the watcher is attached, so restoring the activity's phone runs
        // afterTextChanged and updates the button state.
        if(CommonUtil.isNotBlank(loginActivity.phone)){
            phoneInput.setText(loginActivity.phone);
        }else {
            phoneInput.setText("");
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_login_dynamic_phone;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_checked) {
            ImageView imageView= (ImageView)v;
            imageView.setSelected(!imageView.isSelected());
            // Checking saves "1" and unchecking saves "0" to settings.
            if(imageView.isSelected()){
                AppContext.getInstance().settings.putValue(AppPrefs.readUserXiyi, "1");
            } else {
                AppContext.getInstance().settings.putValue(AppPrefs.readUserXiyi, "0");
            }
        } else if (i == R.id.tv_phone_send_code) {
            // A non-zero countdown means a code was just requested, so the press is ignored until
            // it reaches zero.
            int countDownSeconds = loginActivity.countDownSeconds;
            if (countDownSeconds != 0) {
                return;
            }
            String phoneNumb = phoneInput.getText().toString();
            if (TextUtils.isEmpty(phoneNumb)) {
                ToastUtils.showShortToastResId(R.string.mobile_not_empty);
                return;
            } else if (!phoneNumb.substring(0, 1).equals("1")) {
                ToastUtils.showShortToastResId(R.string.mobile_error);
                return;
            }
            // The agreement box must be checked before any code is requested. The toast is placed
            // 225 dp from the top.
            if(!checkedIcon.isSelected()){
                ToastUtils.showTopToast("请阅读并勾选下方协议", CommonUtil.dipToPx(loginActivity, 225.0f));
                return;
            }
            // Length is checked last. For example, "12345" passes the empty and prefix checks but
            // gets mobile_error here.
            if (CommonUtil.isNotBlank(phoneNumb) && phoneNumb.length() == 11) {

                if (loginActivity != null) {
                    DebugLog.logError(tag," loginActivityDynamic ="+loginActivity +" phone = "+phoneNumb);
                    loginActivity.phone = phoneNumb;
                    loginActivity.requestImageCode();
                }
            }else {
                ToastUtils.showShortToastResId(R.string.mobile_error);
            }

        } else if (i == R.id.tv_account_change) {
            // Switches to the other login screen with the same entry type and closes this one, so
            // back navigation does not return here.
            ActivityNavigator.openLoginNew(loginActivity, false, loginActivity.entryType,false);
            loginActivity.finish();

        } else if (i == R.id.tv_user_agreement) {
            PromotionData data=new PromotionData();
            data.promotion_url="https://portal.example/user-policy/index";
            // The type value (9 for the user agreement, 10 for privacy) is passed with the URL to
            // the agreement screen.
            data.type=9;
            ActivityNavigator.openOnlineCardAgreement(loginActivity, data);
        } else if (i == R.id.tv_privacy) {
            PromotionData data=new PromotionData();
            data.promotion_url="https://portal.example/app-privacy-policy/index";
            data.type=10;
            ActivityNavigator.openOnlineCardAgreement(loginActivity, data);
        }

    }

    public void updateCountDown() {
        DebugLog.logError(tag, " phone timeReduce=====================");
        sendCodeButton.setText(getString(R.string.common_sms_code_count, String.valueOf(loginActivity.countDownSeconds)));
    }

    public void resetSendButton() {

        sendCodeButton.setText("发送验证码");
    }
}
