/*
 * Login screen shown inside LoginActivityNew: it takes a mobile number and either a password or a
 * security code plus SMS code, validates them locally, and sends them through MovieApi. The login
 * button's alpha doubles as its enabled state: the text watchers raise it to full only for an
 * 11-character mobile and a 1–20 character password, and the click handler refuses anything
 * dimmer. Every request reports to the single httpCallback listener, which branches on the api
 * name. It starts the SMS countdown, swaps in a server-supplied captcha image, stores the session
 * and user data, and routes to the next screen by the activity's entryType.
 */
package app.ui.fragment;

import android.app.Activity;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.net.entity.UserData;
import com.jalladex.custom.ui.activity.SeatActivity;
import com.jalladex.custom.ui.activity.logon.LoginActivityNew;

import java.net.URLDecoder;

import app.image.ImageLoader2;
import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.api.ResponseParser;
import app.constant.AppConfig;
import app.context.AppContext;
import app.context.AppPrefs;
import app.dialog.BaseFragment;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.ImageLoaderUtil;
import app.util.ToastUtils;
import app.util2.DebugLog;
import app.util2.Md5Hasher;

/**
 * The lint suppression is needed because the class keeps a non-default constructor; the system
 * re-creates fragments through the no-argument one, which is why onAttach also fills in the
 * activity.
 */
@SuppressLint("ValidFragment")
public class LoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Host activity that owns the progress dialog, the entryType used for routing after login, and
     * the step methods used by the register and forgot-password links.
     */
    public LoginActivityNew activity;

    /**
     * Captured from the mobile field when a request is sent, so the callback later pairs the
     * returned session with the number that was actually submitted.
     */
    public String mobileNumber;
    public int loginMode = 1;//0为验证码登录，1为密码登录
    public ImageView mobileClearButton, pwdClearButton, captchaImage,quickCodeImage;
    public EditText mobileInput, pwdInput, codeInput,smsCodeInput,quickCodeInput;
    public Button loginButton;
    public TextView registerText, forgetPwdText, loginTypeText,getCodeText;
    public TextView agreementText,privacyText;
    public View captchaLayout,pwdContainer,codeLoginLayout,quickLoginLayout;
    public boolean captchaShown = false;

    /**
     * Seconds left before the SMS code can be requested again; set to 60 by the groupPathN success
     * branch and counted down by countdownRunnable.
     */
    public int countdownSeconds;
    /**
     * Bound to the thread that creates the fragment, so the countdown runs where it may touch
     * views; onDestroy clears its queue.
     */
    public final Handler handler = new Handler();
    /**
     * Shows the current count and re-posts itself every second. When the count reaches zero it
     * re-enables the button instead. Starting from 60, it shows 60 at once and 1 after 59 seconds,
     * and the button comes back after 60 seconds. The decrement after the branch leaves the count
     * at -1, so the chain stops.
     */
    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countdownSeconds == 0) {
                getCodeText.setText(R.string.common_get_sms_code_again);
                getCodeText.setEnabled(true);
            } else {
                getCodeText.setText(countdownSeconds+"秒后重新获取");
                handler.postDelayed(countdownRunnable, 1000);
            }
            countdownSeconds--;
        }
    };

    public static boolean sEnabled = true;
    public ImageView agreementCheckbox;
    /**
     * Captcha image address taken from a failed groupPathG response; once set, loadCaptcha uses it
     * in place of the address built from the mobile number.
     */
    public String quickLoginCaptchaUrl;


    public LoginFragment() {
    }

    /**
     * Lets the host hand itself over directly; a fragment re-created by the system gets no
     * reference this way.
     */
    public LoginFragment(LoginActivityNew activity) {
        this.activity = activity;
    }

    /**
     * Fills in the activity only when the constructor did not, so the field is set either way
     * before views are built.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (this.activity == null && context instanceof LoginActivityNew) {
            this.activity = (LoginActivityNew) context;
        }
    }

    /**
     * Shows the login-type switch only when the stored IS_GENERAL_MEMBER setting is exactly "1"; a
     * missing, blank or any other value hides it.
     */
    public void updateVipVisibility(){
        boolean isShowVip = false;
        String showVip = AppContext.getInstance().settings.getValue("IS_GENERAL_MEMBER");
        if(CommonUtil.isNotBlank(showVip)&&showVip.equals("1")){
            isShowVip = true;
        }
        DebugLog.logError(tag," isShowVip = "+isShowVip);
        if (isShowVip) {
            loginTypeText.setVisibility(View.VISIBLE);
        }else {
            loginTypeText.setVisibility(View.GONE);
        }

    }

    /**
     * Looks up every view, restores the agreement checkbox from the stored "1" flag, and starts in
     * password mode with the quick-code area hidden. It reads activity.isDialog, so the activity
     * must already be set before this runs.
     */
    @Override
    public void initViews() {
        captchaLayout = (View) findView(R.id.layout_captcha);
        pwdContainer = (View) findView(R.id.pwd_container);
        codeLoginLayout = (View) findView(R.id.ll_code_login);
        quickLoginLayout = (View) findView(R.id.rl_quick_login_captcha);
        codeInput = (EditText) findView(R.id.et_code_login);
        captchaImage = (ImageView) findView(R.id.img_code_login);

        quickCodeImage = (ImageView) findView(R.id.iv_quick_code);
        quickCodeInput = (EditText) findView(R.id.et_quick_code_login);

        mobileInput = (EditText) findView(R.id.et_mobile);
        pwdInput = (EditText) findView(R.id.et_pwd);
        mobileClearButton = (ImageView) findView(R.id.iv_mobile_clear);
        pwdClearButton = (ImageView) findView(R.id.iv_pwd_clear);
        loginButton = (Button) findView(R.id.btn_login);
        registerText = (TextView) findView(R.id.tv_register);
        forgetPwdText = (TextView) findView(R.id.tv_forget_pwd);
        loginTypeText = (TextView) findView(R.id.tv_login_type);
        getCodeText = (TextView) findView(R.id.tv_getcode);
        smsCodeInput = (EditText) findView(R.id.et_pwd_code);
        agreementText = (TextView) findView(R.id.tv_user_agreement);
        privacyText = (TextView) findView(R.id.tv_privacy);
        agreementText.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        agreementCheckbox = (ImageView) findView(R.id.iv_checked);
        agreementCheckbox.setOnClickListener(this);
        String readUserXiyi = AppContext.getInstance().settings.getValue(AppPrefs.readUserXiyi);
        if(CommonUtil.isNotBlank(readUserXiyi)&&readUserXiyi.equals("1")){
            agreementCheckbox.setSelected(true);
        }
        mobileClearButton.setVisibility(View.GONE);
        pwdClearButton.setVisibility(View.GONE);
        loginMode = 1;
        loginTypeText.setText("验证码登录");
        quickLoginLayout.setVisibility(View.GONE);


        // The span ends at 6 and 5 because those are the lengths of the two hint strings. The true
        // flag makes 15 a dip size, so the hints shrink without changing the typed text size.
        SpannableString sp1 = new SpannableString("请输入用户名");
        sp1.setSpan(new AbsoluteSizeSpan(15, true), 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mobileInput.setHint(sp1);

        SpannableString sp2 = new SpannableString("请输入密码");
        sp2.setSpan(new AbsoluteSizeSpan(15, true), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        pwdInput.setHint(sp2);

        // This hint comes from a resource, so its length is read at run time rather than
        // hard-coded.
        String ss = getResources().getString(R.string.safe_code);
        SpannableString sp3 = new SpannableString(ss);
        sp3.setSpan(new AbsoluteSizeSpan(15, true), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        quickCodeInput.setHint(sp3);
        if(activity.isDialog){
            loginTypeText.setVisibility(View.GONE);
        }else {
            loginTypeText.setVisibility(View.VISIBLE);
        }
        bindTextWatchers();
    }

    /**
     * Installs the watchers that keep the clear buttons and the login button's alpha in step with
     * the fields. The button goes back to 0.3 on every edit and returns to 1 only when the mobile
     * is exactly 11 characters and the password is 1 to 20.
     */
    private void bindTextWatchers() {
        mobileInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Example: typing the 11th digit while the password holds "abc" gives len 11 and a
                // password length of 3. The button goes to full alpha and a fresh captcha is
                // loaded for that number.
                int len = arg0.length();
                loginButton.setAlpha(0.3f);
                if (len == 0) {
                    mobileClearButton.setVisibility(View.GONE);
                } else {
                    mobileClearButton.setVisibility(View.VISIBLE);
                    String pwd = pwdInput.getText().toString();
                    if(len == 11&&pwd.length()>=1&&pwd.length()<=20){
                        loginButton.setAlpha(1f);
                        loadCaptcha(quickCodeImage,mobileInput.getText().toString().trim());
                    }
                }
            }
        });
        pwdInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {

            }

            // Mirrors the mobile watcher's check from the password side, so whichever field is
            // edited last decides the button's alpha.
            @Override
            public void afterTextChanged(Editable arg0) {
                int len = arg0.length();
                String mobile = mobileInput.getText().toString();
                loginButton.setAlpha(0.3f);
                if(mobile.length() == 11&&len>=1&&len<=20){
                    loginButton.setAlpha(1f);
                }
                if (len > 0) {
                    pwdClearButton.setVisibility(View.VISIBLE);
                } else {
                    pwdClearButton.setVisibility(View.GONE);
                }
            }
        });
       // Empties the hint while focused and puts the resource hint back on blur.
       smsCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
           @Override
           public void onFocusChange(View view, boolean b) {
               if (b) {
                   smsCodeInput.setHint("");
               } else {
                   smsCodeInput.setHint(getResources().getString(R.string.common_sms_code_input));
               }
           }
       });
        smsCodeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {

            }

            // Any edit here dims the login button; only the mobile and password watchers set it
            // back to full alpha. It also drives pwdClearButton, the same view the password
            // watcher uses.
            @Override
            public void afterTextChanged(Editable arg0) {
                int len = arg0.length();
                loginButton.setAlpha(0.3f);
                if (len == 0) {
                    pwdClearButton.setVisibility(View.GONE);
                } else {
                    pwdClearButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * Applies theme colours and backgrounds by numeric theme index to the buttons and links.
     */
    @Override
    public void initData() {
        ThemeHelper.setRoundedBackground(loginButton, 12, false);
        ThemeHelper.setTextColorByIndex(loginButton, 13);
        ThemeHelper.setTextColorByIndex(forgetPwdText, 13);
        ThemeHelper.setTextColorByIndex(registerText, 12);
        ThemeHelper.setTextColorByIndex(loginTypeText, 12);
        ThemeHelper.setTextColorByIndex(smsCodeInput, 13);
        ThemeHelper.setTextColorByIndex(getCodeText, 12);
        ThemeHelper.setIndexedBackgroundDrawable(getCodeText,12,true,6,1);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_login_loginfragment;
    }

    /**
     * Click listeners are attached here, apart from those set directly in initViews; every one
     * routes into onClick below.
     */
    @Override
    public void loadData() {
        mobileClearButton.setOnClickListener(this);
        pwdClearButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
        loginTypeText.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        quickCodeImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles the checkbox and saves the new state as "1" or "0", so initViews can restore
            // it next time.
            case R.id.iv_checked:
                agreementCheckbox.setSelected(!agreementCheckbox.isSelected());
                if(agreementCheckbox.isSelected()){
                    AppContext.getInstance().settings.putValue(AppPrefs.readUserXiyi,"1");
                } else {
                    AppContext.getInstance().settings.putValue(AppPrefs.readUserXiyi,"0");
                }
                break;
            // Both policy links open a fixed web page through the same navigator call; only the
            // URL and the type number differ.
            case R.id.tv_user_agreement:
                PromotionData promotionData = new PromotionData();
                promotionData.promotion_url = "https://cinema.example/user-policy/index";
                promotionData.type = 9;
                ActivityNavigator.openOnlineCardAgreement(activity,promotionData);
                break;
            case R.id.tv_privacy:
                PromotionData pd2 = new PromotionData();
                pd2.promotion_url = "https://cinema.example/app-privacy-policy/index";
                pd2.type = 10;
                ActivityNavigator.openOnlineCardAgreement(activity,pd2);
                break;
            case R.id.tv_forget_pwd:
                activity.showImageCodeStep();
                break;
            case R.id.tv_register:
                activity.showCodeStep();
                break;
            // Only emptiness and a leading "1" are checked here, not the length. The empty check
            // must come first, because substring(0,1) throws on an empty string.
            case R.id.tv_getcode:
                mobileNumber = mobileInput.getText().toString().trim();
                if (TextUtils.isEmpty(mobileNumber)) {
                    ToastUtils.showShortToastResId(R.string.mobile_not_empty);
                    return;
                } else if (!mobileNumber.substring(0,1).equals("1")){
                    ToastUtils.showShortToastResId(R.string.mobile_error);
                    return;
                }
                // In mode 0 the security code must be sent with the request; in password mode an
                // empty string is passed in its place.
                if(loginMode == 0){
                    String quickCode = quickCodeInput.getText().toString().trim();
                    if (TextUtils.isEmpty(quickCode)) {
                        ToastUtils.showShortToastResId(R.string.input_safe_code);
                        return;
                    }
                    activity.showProgressDialog();
                    MovieApi.verifyCardMobile("3", mobileNumber,quickCode , httpCallback);
                } else {
                    activity.showProgressDialog();
                    MovieApi.verifyCardMobile("3", mobileNumber,"" , httpCallback);
                }

                break;
            // Hands over to a separate login screen with the same entryType and closes the current
            // activity.
            case R.id.tv_login_type:
                ActivityNavigator.openLoginDynamic(activity,false,activity.entryType);
                activity.finish();
                break;
            case R.id.btn_login:
                // A dimmed button means the field rules in the watchers are not met, so the tap is
                // ignored silently.
                if(loginButton.getAlpha()<1.0f){
                    return;
                }
                // Checks run in order: empty, shorter than 11, then first character not "1". The
                // first failure shows a toast and stops.
                mobileNumber = mobileInput.getText().toString().trim();
                if (TextUtils.isEmpty(mobileNumber)) {
                    ToastUtils.showShortToastResId(R.string.mobile_not_empty);
                    return;
                }else if(mobileNumber.length()<11){
                    ToastUtils.showShortToastResId(R.string.mobile_error);
                    return;
                } else if (!mobileNumber.substring(0,1).equals("1")){
                    ToastUtils.showShortToastResId(R.string.mobile_error);
                    return;
                }
                // The agreement box must be ticked before any login request is sent, whichever
                // mode is active.
                if(!agreementCheckbox.isSelected()){
                    ToastUtils.showTopToast("请阅读并勾选下方协议",CommonUtil.dipToPx(activity,225));
                    return;
                }
                // Code mode sends an empty password together with the security code and the SMS
                // code; both codes must be non-empty after trimming.
                if(loginMode == 0){
                    String quickCode = quickCodeInput.getText().toString().trim();
                    if (TextUtils.isEmpty(quickCode)) {
                        ToastUtils.showShortToastResId(R.string.input_safe_code);
                        return;
                    }
                    String newSmsCode = smsCodeInput.getText().toString().trim();
                    if (TextUtils.isEmpty(newSmsCode)) {
                        ToastUtils.showShortToastResId(R.string.code_not_empty);
                        return;
                    }
                    activity.showProgressDialog();
                    MovieApi.loginByUserName(mobileNumber, "", quickCode, newSmsCode,
                            httpCallback);
                }else {
                    String userPwd = pwdInput.getText().toString().trim();
                    if (TextUtils.isEmpty(userPwd)) {
                        ToastUtils.showShortToastResId(R.string.pwd_not_empty);
                        return;
                    }
                    // The password is sent as an MD5 hex digest, never as the typed text.
                    userPwd = Md5Hasher.md5Hex(userPwd);
                    // A captcha code goes along only after a failed groupPathG response has made
                    // the captcha area visible. Otherwise null is passed.
                    String rand_code = null;
                    if(captchaLayout.getVisibility()==View.VISIBLE){
                        rand_code = codeInput.getText().toString().trim();
                        if(TextUtils.isEmpty(rand_code)){
                            ToastUtils.showShortToastResId(R.string.code_not_empty);
                            return;
                        }
                    }
                    activity.showProgressDialog();
                    MovieApi.loginByUserName(mobileNumber, userPwd, rand_code,"",
                            httpCallback);
                }

                break;
            case R.id.iv_mobile_clear:
                mobileInput.setText("");
                break;
            case R.id.iv_pwd_clear:
                // 129 and 0x81 are the same value, so each tap flips between 0x81 and 0x91,
                // Android's text-password and visible-password input types, and swaps the icon.
                // The caret is then moved back to the end, because changing the input type resets
                // it.
                if (129 == pwdInput.getInputType()) {
                    pwdInput.setInputType(0x91);
                    pwdClearButton.setImageResource(R.drawable.denglu_mima_xianshi);
                } else {
                    pwdInput.setInputType(0x81);
                    pwdClearButton.setImageResource(R.drawable.denglu_mima_yincang);
                }
                pwdInput.setSelection(pwdInput.getText().length());
                break;
            // Both captcha images refresh only after the mobile passes isMobileInvalid.
            case R.id.img_code_login:
                if(isMobileInvalid())return;
                loadCaptcha(captchaImage,mobileInput.getText().toString().trim());
                break;
            case R.id.iv_quick_code:
                if(isMobileInvalid())return;
                loadCaptcha(quickCodeImage,mobileInput.getText().toString().trim());
                break;
        }
    }

    /**
     * Builds the captcha address from the mobile and the current time in milliseconds, so each
     * request uses a different URL. Once quickLoginCaptchaUrl is set, that address plus a
     * timestamp is used and the mobile argument is ignored.
     */
    private void loadCaptcha(ImageView qImage,String mobile){
        String code_url = "https://cinema.example/v2/user/rand-code/?ukey="+mobile+ "&" + System.currentTimeMillis();
        if(CommonUtil.isNotBlank(quickLoginCaptchaUrl)){
            code_url = quickLoginCaptchaUrl + "&" + System.currentTimeMillis();
        }
        DebugLog.logError(tag," code url = "+code_url);
        ImageLoader2.getInstance().display(code_url, qImage,ImageLoaderUtil.buildOptions(0));
    }

    /**
     * Returns true after showing a toast when the trimmed mobile is empty, does not start with
     * "1", or is shorter than 11 characters. Empty is tested first so that substring is safe.
     */
    private boolean isMobileInvalid() {
        String mobile = mobileInput.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShortToastResId(R.string.mobile_not_empty);
            return true;
        } else if (!mobile.substring(0, 1).equals("1")) {
            ToastUtils.showShortToastResId(R.string.mobile_error);
            return true;
        }else if (mobile.length() < 11) {
            ToastUtils.showShortToastResId(R.string.mobile_error);
            return true;
        }
        return false;
    }
    /**
     * Removes all pending posts, including a running countdown, so countdownRunnable cannot update
     * views after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Focus listeners are set again on each start. They clear the hint while a field is focused
     * and restore it on blur.
     */
    @Override
    public void onStart() {
        super.onStart();
        mobileInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mobileInput.setHint("");

                } else {
                    mobileInput.setHint(getResources().getString(R.string.mobile_not_empty));
                }
            }
        });
        pwdInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    pwdInput.setHint("");

                } else {
                    pwdInput.setHint(getResources().getString(R.string.common_password_input));
                }
            }
        });
        // The saved login user name is pre-filled only when the field is empty, so text already
        // typed survives a restart. Setting it also fires the mobile watcher, which can load a
        // captcha when the number has 11 characters and a password is present.
        if(AppContext.getInstance().settings != null && mobileInput.length() == 0) {
            String login_mobile = AppContext.getInstance().settings.getLoginUserName();
            if (CommonUtil.isNotBlank(login_mobile)) {
                mobileInput.setText(login_mobile);
            } else {
                mobileInput.setText("");
            }
            DebugLog.logError("loginFragment"," mobile = "+mobileInput.getText().toString());
        }
    }

    @Override
    public void initListeners() {
    }

    /**
     * Shared by every request from this fragment. It is also passed to updateUserWithListener and
     * registerPush, so their responses return here and are told apart by api_name.
     */
    public ApiRequest.ApiListener httpCallback = new ApiRequest.ApiListener() {

        @Override
        public void onHttpResult(String api_name, HttpResponse response) {
            if (response.isSuccess()) {
                // A groupPathG success carries the session id. The id is stored against the number
                // captured at send time, and the stored push id is uploaded when one exists.
                if (api_name.equals(AppConfig.UrlPath.groupPathG)) {

                    DebugLog.logError("UserLoginFragment", "data============"+response.data);
                    activity.dismissProgressDialog();
                    String user_session = ResponseParser.getSessionId(response.data);
                    AppContext.getInstance().updateUserWithListener(mobileNumber, user_session,
                            httpCallback);
                    String pushid = AppContext.getInstance().settings.getValue("jpushregisterid");
                    if(CommonUtil.isNotBlank(pushid)){
                        MovieApi.registerPush(pushid, httpCallback);
                    }
                    DebugLog.logError("UserLoginFragment", "pushid============"+pushid);

                } else if(api_name.equals(AppConfig.UrlPath.groupPathQ)) {//登录成功
                    DebugLog.logError("UserLoginFragment", "user_data============"+response.data);
                    // The user_data object is pulled from the response and mapped to UserData. If
                    // that fails, the activity simply closes.
                    String userdata_json = GsonUtils.getJsonString(
                            response.data,
                            "user_data");

                    UserData userdata = (UserData) GsonUtils.jsonToBean(
                            userdata_json, UserData.class);
                    if (userdata == null) {
                        activity.finish();
                        return;
                    }
                    if (userdata.nickname != null) {
                        // The nickname arrives URL-encoded and is decoded before being stored.
                        userdata.nickname = URLDecoder.decode(userdata.nickname);
                    }
                    // The user is saved both to settings and to the live session before
                    // USER_LOG_IN is posted, so listeners read the new user.
                    AppContext.getInstance().settings.setUserData(userdata);
                    AppContext.getInstance().userSession.userData = userdata;
                    AppContext.getInstance().getEventBus().post("USER_LOG_IN", 0, null);

                    //是会员跳转到对应页面
                    if(!CommonUtil.isNotBlank(userdata.card_num) || CommonUtil.parseIntSafe(userdata.card_num)<=0){
                        Log.e("LauncherActivity2===","LauncherActivity===");
                    }else {
                        if(activity.entryType!=null&&activity.entryType.equals("1")){
                            ActivityNavigator.openOrderList(activity);
                        }else if(activity.entryType!=null&&activity.entryType.equals("2")){
                            ActivityNavigator.openSeat(activity, SeatActivity.currentShowInfo, SeatActivity.movieName, SeatActivity.playInfo);
                        }else if(activity.entryType!=null&&activity.entryType.equals("3")){
                            ActivityNavigator.openMyCardList(activity, false, null);
                        }else if(activity.entryType!=null&&activity.entryType.equals("9")){
                            ActivityNavigator.openSeat(activity, SeatActivity.currentShowInfo, SeatActivity.movieName, SeatActivity.playInfo);
                        }else if(activity.entryType!=null&&activity.entryType.equals("11")){
                            ActivityNavigator.openMyCoupon(activity);
                        }else {
                            activity.finish();
                        }
                    }
                    // The login screen is closed in every case once the user data is saved.
                    activity.finish();
                }else if(api_name.equals(AppConfig.UrlPath.groupPathR)){
                    // Records in settings whether the push id upload succeeded, as "1" here and
                    // "0" in the failure branch.
                    DebugLog.logError("UserLoginFragment", "推送id上传成功============");
                    AppContext.getInstance().settings.putValue("jpushregisteridsuccess","1");
                }else if(api_name.equals(AppConfig.UrlPath.groupPathN)){
                    // An SMS code was sent, so the get-code button is disabled and the countdown
                    // starts at 60.
                    activity.dismissProgressDialog();
                    countdownSeconds = 60;//60秒
                    getCodeText.setEnabled(false);
                    handler.post(countdownRunnable);
                    ToastUtils.showShortToastResId(R.string.code_send);
                }

            } else {
                // Every failure first closes the progress dialog, then branches on which request
                // failed.
                DebugLog.logError("mCodeLayout","mCodeLayout");
                activity.dismissProgressDialog();
                if (api_name.equals(AppConfig.UrlPath.groupPathG)) {
                    DebugLog.logError("codeurl",response.imageUrl+" type = "+loginMode);
                    // In password mode, an image URL in the failed response becomes the captcha
                    // shown and is kept for later refreshes, and the old code input is cleared. A
                    // failure without one hides the captcha area again.
                    if(loginMode == 1){
                        if(!TextUtils.isEmpty(response.imageUrl)) {
                            quickLoginCaptchaUrl = response.imageUrl;
                            captchaLayout.setVisibility(View.VISIBLE);
                            ImageLoader2.getInstance().display(response.imageUrl, captchaImage,ImageLoaderUtil.buildOptions(0));
                            codeInput.setText("");
                        }else {
                            captchaLayout.setVisibility(View.GONE);
                        }
                    }
                    if(response!=null&&!TextUtils.isEmpty(response.message)){
                        ToastUtils.showToastMessage(response.message);
                    }
                    if (loginMode == 1) {
                        captchaShown = true;
                    }
                }else if(api_name.equals(AppConfig.UrlPath.groupPathQ)){
                    // A failed groupPathQ request closes the activity without any message.
                    activity.finish();
                }else if(api_name.equals(AppConfig.UrlPath.groupPathR)){
                    AppContext.getInstance().settings.putValue("jpushregisteridsuccess","0");
                    DebugLog.logError("UserLoginFragment", "推送id上失败============"+response.data);
                }else if(api_name.equals(AppConfig.UrlPath.groupPathN)){
                    if(response!=null&&!TextUtils.isEmpty(response.message)){
                        ToastUtils.showToastMessage(response.message);
                    }
                }
            }
        }

    };
}
