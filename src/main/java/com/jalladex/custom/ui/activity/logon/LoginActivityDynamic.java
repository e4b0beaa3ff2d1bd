/*
 * Runs a phone login in three steps (phone number, SMS code and image code), each shown as a
 * fragment swapped into the ll_child container. The step field records which fragment is current,
 * and the back button, the shared 60-second countdown and error handling all branch on it. The
 * fragments are built with this activity, and loginWithCode, onImageCodeInput and startCountDown
 * are not called inside this class, so they are entry points for other code. Every request goes
 * through MovieApi, and every result comes back to httpListener. httpListener routes by request
 * path either to the next step or, after login, to storing the session and user data and opening a
 * follow-up screen chosen by the TYPE extra.
 */
package com.jalladex.custom.ui.activity.logon;

import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.constant.AppConfig;
import app.context.AppContext;
import app.dialog.DialogHelper;
import app.ui.fragment.ImageCodeFragment;
import app.ui.fragment.PhoneFragment;
import app.ui.fragment.SmsCodeFragment;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.KeyboardUtils;
import app.util.ToastUtils;
import app.util2.DebugLog;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.UserData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.activity.SeatActivity;

import java.net.URLDecoder;

public class LoginActivityDynamic extends BaseActivity implements View.OnClickListener{
    public static boolean isFirstLaunch = true;
    public RelativeLayout childContainer;
    public PhoneFragment phoneFragment;
    public SmsCodeFragment codeFragment;
    public ImageCodeFragment imageCodeFragment;
    public ImageView closeButton;
    public LinearLayout loginBodyLayout;
    public LinearLayout backButton;
    /**
     * step also decides which fragment updateCountDown and onCountDownFinished touch and where the
     * back button leads. It is set only by showCodeStep, showImageCodeStep, back2Login and the
     * back-button branch of onClick.
     */
    public int step = 0;//0代表手机号，1代表验证码,2代表图片验证码
    public float unusedDimen = 120.0F;
    public RelativeLayout bodyLayout;
    public int minHeight = 400;
    public ImageView logoView;
    /**
     * Prefilled in onCreate from the cached mobile number when one is stored; after a successful
     * login it is written back as both the login user name and the mobile.
     */
    public String phone = "";
    public String code = "";
    public String imageCode = "";
    /**
     * Set from response.imageUrl whenever a response on the send-code or login path carries code
     * 868, and never cleared in this class. While it is non-empty, the back button on the SMS step
     * leads to the image step. A successful send-code result also goes there when imageCode is
     * empty.
     */
    public String sessionToken = "";
    public String entryType;
    public TextView titleView;
    public int cachedScreenHeight = 0;
    /**
     * Zero means no countdown is running; startCountDown refuses to start while this is non-zero,
     * so at most one chain of ticks exists.
     */
    public int countDownSeconds = 0;

    /**
     * Each tick reposts itself one second later, then decrements and refreshes the current
     * fragment. A tick that finds zero resets that fragment's button instead and does not repost,
     * which ends the chain. Starting from 60, the first run shows 59 at once, and the run that
     * finds zero comes about 60 seconds later.
     */
    public Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (LoginActivityDynamic.this.countDownSeconds == 0) {
                onCountDownFinished();
            } else {
                DebugLog.logError(tag,"  ===============================================mCountDownTime ========" + LoginActivityDynamic.this.countDownSeconds);
                mHandler.postDelayed(LoginActivityDynamic.this.countDownRunnable, 1000);
                LoginActivityDynamic.this.countDownSeconds--;
                LoginActivityDynamic.this.updateCountDown();
            }
        }
    };


        @Override
    public int getLayoutId() {
        return R.layout.activity_login_dynamic;
    }

    /**
     * Both added actions are handled in onReceive; any other action the base filter registers
     * falls through to super there.
     */
    @Override
    public void initBroadcastFilter(IntentFilter filter)
    {
        super.initBroadcastFilter(filter);
        filter.addAction("REGISTER_FINISHED");
        filter.addAction("T3D_LOGIN_WEIXIN");

    }
    @Override
    public void initColor()
    {
        super.initColor();
    }

    @Override
    public void initTitle() {
        // The base navigation bar is hidden; the layout's own rl_top_title row is moved below the
        // status bar by adjustTopMargin.
        mNavBarLayout.hideNavBar();
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public void initView() {
        childContainer = (RelativeLayout) findViewById(R.id.ll_child);
        loginBodyLayout = (LinearLayout) findViewById(R.id.ll_body_login);
        backButton = (LinearLayout) findViewById(R.id.ll_back);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        logoView = (ImageView) findViewById(R.id.iv_logo);
        bodyLayout = (RelativeLayout) findViewById(R.id.rl_body);
        titleView = (TextView) findViewById(R.id.tv_login_title);
        closeButton.setOnClickListener(this);
        bodyLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Hidden on the phone step; showCodeStep and showImageCodeStep show it, and back2Login
        // hides it again.
        backButton.setVisibility(View.GONE);
        adjustTopMargin();
        // Keyboard height is computed as cached screen height minus the bottom of the visible
        // frame, e.g. 1920 - 1100 = 820 pixels, and is only logged.
        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = getScreenHeight();
                int keyboardHeight = screenHeight - r.bottom;



                DebugLog.logError("Keyboard Size", "Size: " + keyboardHeight + " screenHeight = " + screenHeight + " bottom = " + r.bottom);

            }
        });
    }

    /**
     * Acts only when the count is zero, then calls the reset method of the fragment for the
     * current step. A fragment not currently added to the activity is skipped.
     */
    private void onCountDownFinished() {
        if (countDownSeconds != 0) {
            return;
        }
        if (step == 0 && phoneFragment.isAdded()) {
            phoneFragment.resetSendButton();
        } else if (step == 1 && codeFragment.isAdded()) {
            codeFragment.resetResendButton();
        } else if (step == 2 && imageCodeFragment.isAdded()) {
            imageCodeFragment.resetOkButton();
        }
    }

    /**
     * The first positive height read from the default display is kept, so later calls skip
     * WindowManager.
     */
    private int getScreenHeight() {
        if(cachedScreenHeight > 0){
            return cachedScreenHeight;
        }
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        cachedScreenHeight = wm.getDefaultDisplay().getHeight();

        return  cachedScreenHeight;
    }

    /**
     * On API 19 and above, the status bar height is added to the title row's existing top margin,
     * e.g. 24 + 72 = 96 pixels. If the system dimension is not found, the result stays 0 and the
     * margin is unchanged.
     */
    private void adjustTopMargin() {
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        // shift the title bar below the status bar
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) findViewById(R.id.rl_top_title).getLayoutParams();
        DebugLog.logError("defaultTopMargin", lp.topMargin + " result = " + result);
        lp.setMargins(0,lp.topMargin + result,0,0);
        DebugLog.logError("TopMargin", lp.topMargin + "");
        findViewById(R.id.rl_top_title).setLayoutParams(lp);

    }

    /**
     * Finishes the activity instead of popping the fragment back stack, so the back key leaves
     * login from any step. The 0 means no enter animation for the screen underneath.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.rl_body:
                KeyboardUtils.hideKeyboard(bodyLayout);
                break;

            // From the image step this always returns to the phone step. From the SMS step it goes
            // to the image step when a session token exists, and to the phone step otherwise. At
            // step 0 the button is hidden.
            case R.id.ll_back:
                if (step == 2) {
                    back2Login(1);
                } else if (step == 1) {

                    if (CommonUtil.isEmpty(sessionToken)) {

                        back2Login(1);
                    } else {
                        step = 2;
                        // A fresh fragment replaces the field, so countdown updates reach the
                        // instance now on screen.
                        imageCodeFragment = new ImageCodeFragment(LoginActivityDynamic.this);
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(R.anim.right_in, R.anim.right_out, R.anim.left_in, R.anim.left_out);
                        transaction.replace(R.id.ll_child, imageCodeFragment, "imageCode").addToBackStack(null).commit();
                        titleView.setText("");
                        backButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Pairs with adjustTopMargin, which adds the status bar height to the title row on the
        // same API levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.ll_body).setFitsSystemWindows(false);
        }
        // May be null when the extra is absent; every later comparison checks for null first.
        entryType = getIntent().getStringExtra("TYPE");
        Log.e("frompage====", "" + entryType);
        if (AppContext.getInstance().settings != null) {
            String cachePhone = AppContext.getInstance().settings.getMobile();
            if (CommonUtil.isNotBlank(cachePhone)) {
                 phone = cachePhone;
            }
        }
        // All three fragments exist from the start, so the step checks in updateCountDown and
        // onCountDownFinished never meet a null field. Later step changes swap in new instances.
        phoneFragment = new PhoneFragment(this);
        codeFragment = new SmsCodeFragment(this);
        imageCodeFragment = new ImageCodeFragment(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Uses add rather than replace because the container starts empty.
        transaction.add(R.id.ll_child, phoneFragment, "phone").addToBackStack(null).commit();
    }

    @Override
    public void onDestroy() 
    {
        super.onDestroy();
        entryType = "";
        // Drops any pending countdown tick, so the runnable cannot reach the fragments after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void initData()
    {

    }

    @Override
    public void onReceive(String action, int requestCode, Bundle data) {
        // A null bundle shows a toast and a non-null one is ignored. The second action is accepted
        // and ignored here, and all others go to the base class.
        if (action.equals("REGISTER_FINISHED")) {
            if (data == null) {
                ToastUtils.showToastMessage("未知错误!");
            }

        } else if (action.equals("T3D_LOGIN_WEIXIN")) {
            // handled elsewhere
        } else {
            super.onReceive(action, requestCode, data);
        }
    }

    /**
     * Resets the flow to the phone step with a new fragment. Clearing imageCode matters: with a
     * stored session token and an empty image code, the next successful send-code result goes to
     * the image step again rather than the SMS step. sessionToken itself is kept.
     */
    public void back2Login(int type) {
        step = 0;
        DebugLog.logError("onHttpResult", " activity =  back2Login = ");
        titleView.setText("账号登录");
        backButton.setVisibility(View.GONE);

        imageCode = "";
        phoneFragment = new PhoneFragment(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(
                R.anim.right_in,
                R.anim.right_out,
                R.anim.left_in,
                R.anim.left_out);
        transaction.replace(R.id.ll_child, phoneFragment, "phone").addToBackStack(null).commit();
    }

    /**
     * Stores the code and sends it with the current phone; the progress dialog stays until
     * httpListener dismisses it on the reply.
     */
    public void loginWithCode(String code) {
        this.code = code;
        showProgressDialog();
        MovieApi.getQrCodeInfo(phone, code, httpListener);
    }

    /**
     * Sends the stored image code with the phone; httpListener handles the reply according to its
     * path.
     */
    public void requestImageCode() {
        showProgressDialog();
        MovieApi.checkGraphValidateCode(imageCode, phone, httpListener);
    }

    public void showImageCodeStep() {
        step = 2;
        imageCodeFragment = new ImageCodeFragment(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(
                R.anim.left_in,
                R.anim.left_out,
                R.anim.right_in,
                R.anim.right_out
        );
        transaction.replace(R.id.ll_child, imageCodeFragment, "imageCode").addToBackStack(null).commit();
        titleView.setText("");
        backButton.setVisibility(View.VISIBLE);
    }


    /**
     * The field must be set first, because requestImageCode reads it instead of taking an
     * argument.
     */
    public void onImageCodeInput(String validateString) {
        this.imageCode = validateString;
        requestImageCode();
    }

    /**
     * The progress dialog is dismissed first for every path, including the push-id upload, which
     * does not open one here.
     */
    public ApiListener httpListener = new ApiListener() {
        @Override
        public void onHttpResult(String path, HttpResponse response) {
            dismissProgressDialog();
            if (path.equals(AppConfig.UrlPath.groupPathSendCode)) {
                if (response.isSuccess()) {
                    // Example: after a code-868 response stores a token, and before the user types
                    // an image code, success goes to the image step. Once imageCode is set,
                    // success goes to the SMS step.
                    if (CommonUtil.isNotBlank(sessionToken) && CommonUtil.isEmpty(imageCode)) {
                        showImageCodeStep();
                    } else {
                        showCodeStep();
                    }
                } else if (response.code == 868) {
                    sessionToken = response.imageUrl;
                    showImageCodeStep();
                } else {
                    // On the image step, the image fragment is refreshed and checked before the
                    // shared error handling.
                    if (step == 2) {
                        imageCodeFragment.refreshImage();
                        imageCodeFragment.checkAttached();

                    }
                    baseHttpNotOk(3, path, response);
                }
            } else if (path.equals(AppConfig.UrlPath.groupPathLogin)) {
                if (response.isSuccess()) {
                    // The user_data object inside response.data is parsed, and its nickname, when
                    // present, is URL-decoded before being stored.
                    UserData userData = GsonUtils.jsonToBean(GsonUtils.getJsonString(response.data, "user_data"), UserData.class);
                    if (userData.nickname != null) {
                        userData.nickname = URLDecoder.decode(userData.nickname);
                    }
                    String session_id = userData.session_id;
                    // The session id, phone, user data and the USER_LOG_IN event are all set
                    // before any screen opens. A stored push id is uploaded with this same
                    // listener, whose push-id branch records the outcome.
                    AppContext.getInstance().userSession.setSessionId(session_id);

                    AppContext.getInstance().settings.setLoginUserName(phone);
                    AppContext.getInstance().settings.setMobile(phone);
                    String jpushregisterid = AppContext.getInstance().settings.getValue("jpushregisterid");
                    if (CommonUtil.isNotBlank(jpushregisterid)) {
                        MovieApi.registerPush(jpushregisterid, httpListener);
                    }
                    AppContext.getInstance().settings.setUserData(userData);
                    AppContext.getInstance().userSession.userData = userData;
                    AppContext.getInstance().getEventBus().post("USER_LOG_IN", 0, null);
                    // Navigation happens only when card_num parses to a positive number. TYPE 2 or
                    // 9 reopens the seat screen from SeatActivity's static fields, 1 opens the
                    // order list, 3 the card list and 11 the coupons, and other values open
                    // nothing. The activity finishes in every case.
                    if (CommonUtil.isNotBlank(userData.card_num) && CommonUtil.parseIntSafe(userData.card_num) > 0) {
                        if (entryType != null && entryType.equals("2")) {
                            ActivityNavigator.openSeat(LoginActivityDynamic.this, SeatActivity.currentShowInfo, SeatActivity.movieName, SeatActivity.playInfo);

                        } else if (entryType != null && entryType.equals("1")) {
                            ActivityNavigator.openOrderList(LoginActivityDynamic.this);

                        } else if (entryType != null && entryType.equals("3")) {

                            ActivityNavigator.openMyCardList(LoginActivityDynamic.this, false, null);
                        } else if (entryType != null && entryType.equals("9")) {
                            ActivityNavigator.openSeat(LoginActivityDynamic.this, SeatActivity.currentShowInfo, SeatActivity.movieName, SeatActivity.playInfo);
                        } else if (entryType != null && entryType.equals("11")) {

                            ActivityNavigator.openMyCoupon(LoginActivityDynamic.this);
                        }
                    } else {
                        Log.e("LauncherActivity2===", "LauncherActivity===");
                    }
                    finish();
                } else if (response.code == 828) {
                    showErrorDialog(path, response);
                } else {
                    // Code 868 is handled as on the send-code path. Other failures show the
                    // message on the SMS fragment, which is non-null because onCreate built one.
                    if (response.code == 868) {
                        sessionToken = response.imageUrl;
                        showImageCodeStep();
                    } else {

                        codeFragment.showCodeError(response.message);

                        baseHttpNotOk(3, path, response);
                    }
                }
            } else if (path.equals(AppConfig.UrlPath.groupPathPushId)) {
                // Success stores "1"; a failure stores "0", which MyReceiver retries on reconnect.
                if (response.isSuccess()) {
                    DebugLog.logError("UserLoginFragment", "推送id上传成功============");
                    AppContext.getInstance().settings.putValue("jpushregisteridsuccess", "1");
                } else {
                    AppContext.getInstance().settings.putValue("jpushregisteridsuccess", "0");
                }
            }
        }
    };

    /**
     * Only the positive button acts; the neutral and negative callbacks do nothing here.
     */
    private void showErrorDialog(String path, HttpResponse response) {
        baseHttpNotOkDialog(3, path, response, new DialogHelper.ButtonListener() {
            @Override
            public void onNeutral(int buttonid) {

            }

            @Override
            public void onPositive(int buttonid) {
                back2Login(1);

            }

            @Override
            public void onNegative(int buttonid) {

            }
        });
    }

    /**
     * A new fragment goes into codeFragment, so countdown updates and login errors reach the one
     * on screen.
     */
    public void showCodeStep() {
        step = 1;
        codeFragment = new SmsCodeFragment(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(
                R.anim.left_in,
                R.anim.left_out,
                R.anim.right_in,
                R.anim.right_out);
        transaction.replace(R.id.ll_child, codeFragment, "code").addToBackStack(null).commit();
        titleView.setText("");
        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * A call while counting is ignored; posting without a delay makes the first tick run at once.
     */
    public void startCountDown() {
        if (countDownSeconds != 0) {
            return;
        }
        countDownSeconds = 60;
        mHandler.post(countDownRunnable);
    }
    /**
     * Nothing is sent at zero; otherwise only the fragment matching step, and only if it is added,
     * is told to refresh.
     */
    public void updateCountDown() {
        if (countDownSeconds == 0) {
            return;
        }
        if (step == 0 && phoneFragment.isAdded()) {
            phoneFragment.updateCountDown();
        } else if (step == 1 && codeFragment.isAdded()) {
            codeFragment.updateCountDown();
        } else if (step == 2 && imageCodeFragment.isAdded()) {
            imageCodeFragment.updateCountDown();
        }
    }
}
