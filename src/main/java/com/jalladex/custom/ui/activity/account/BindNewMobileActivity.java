/*
 * Second step of changing the bound phone number: the user enters a new 11-character number,
 * requests an SMS code and submits it, after which the number is written to the session and to
 * settings. Both buttons go through onClick, which validates input, shows a progress dialog and
 * sends a MovieApi request. The single httpCallback dismisses the dialog and branches on the
 * returned urlPath. A success on groupPathN starts countDownRunnable on handler, which updates the
 * get-code button once a second from the shared countDown field. A groupPathN failure with code
 * 868 stores a captcha URL in captchaUrl, and from then on the image code is required for both
 * buttons.
 */
package com.jalladex.custom.ui.activity.account;

import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.constant.AppConfig;
import app.context.AppContext;
import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.ImageLoaderUtils;
import app.util.ToastUtils;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.UserData;
import com.jalladex.custom.ui.BaseActivity;

/**
 * 绑定新手机--绑定新手机号界面
 *
 */
public class BindNewMobileActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created without a Looper argument, so it posts to the thread that builds the activity.
     * countDownRunnable therefore updates views on that thread, and onDestroy removes it from this
     * handler.
     */
    public final Handler handler = new Handler();
    /**
     * Holds the number read from the edit field at the last button tap. httpCallback saves this
     * value rather than the current field text, so an edit made while a request is in flight is
     * not what gets stored.
     */
    public String mobile;
    public View bindMobileLayout;

    public EditText mobileEdit;
    public View codeLayout;
    public EditText codeEdit;
    public TextView getCodeButton;
    public TextView completeButton;
    /**
     * Seconds left before the get-code button is enabled again. httpCallback sets it to 60, and
     * each run of countDownRunnable decrements it.
     */
    public int countDown;

    public RelativeLayout imageCodeLayout;//图形验证码布局
    public EditText      imageCodeEdit;
    public ImageView     imageCodeView;
    public LinearLayout  imageCodeContainer;
    /**
     * Stays empty until a groupPathN failure with code 868 supplies a URL. While it is empty, the
     * image-code checks in onClick are skipped and the image-code row stays hidden.
     */
    public String        captchaUrl = "";

    // **************************************************
    // NeedOverride methods
    // **************************************************
    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_new_mobile;
    }

    /**
     * Reads mobileEdit, codeEdit, both buttons and imageCodeContainer, so initView must already
     * have assigned them. The two buttons get the same orange colour with opposite boolean flags;
     * countDownRunnable restores the same pair for the get-code button.
     */
    @Override
    public void initColor() {
        super.initColor();
        mobileEdit.setTextColor(ThemeHelper.getAccentColor());
        codeEdit.setTextColor(ThemeHelper.getAccentColor());
        ThemeHelper.setTextColorByIndex(getCodeButton, 12);
        ThemeHelper.setTextColorByIndex(completeButton, 13);
        ThemeHelper.setBackgroundDrawableByValue(getCodeButton, ContextCompat.getColor(this, R.color.orange_text_color_2),
                true, 120);
        ThemeHelper.setBackgroundDrawableByValue(completeButton, ContextCompat.getColor(this, R.color.orange_text_color_2),
                false, 120);
        ThemeHelper.setBackgroundDrawableByValue(imageCodeContainer, Color.parseColor("#f1f1f1"), true, 0);
    }

    @Override
    public void initData() {
        user_session_invalid_goto_home = false;
    }

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);

        // The title follows the boolean extra isModify, which defaults to false, so the plain
        // title is shown unless the extra is true.
        if (getIntent() != null) {
            boolean isModify = getIntent().getBooleanExtra("isModify", false);
            if (isModify) {
                mNavBarLayout.setTitle(R.string.bind_new_mobile_title_modify);
            } else {
                mNavBarLayout.setTitle(R.string.bind_new_mobile_title);
            }
        }
    }

    @Override
    public void initView() {
        bindMobileLayout = findViewById(R.id.bind_new_mobile_layout);
        mobileEdit = (EditText) findViewById(R.id.bind_new_mobile_edittext);
        codeLayout = findViewById(R.id.bind_new_code_layout);
        codeEdit = (EditText) findViewById(R.id.bind_new_code_edittext);
        getCodeButton = (TextView) findViewById(R.id.bind_new_getcode_btn);
        completeButton = (TextView) findViewById(R.id.bind_new_complete);
        completeButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);

        imageCodeLayout = (RelativeLayout) findViewById(R.id.rl_image_code);
        imageCodeEdit = (EditText) findViewById(R.id.et_image_code);
        imageCodeView = (ImageView) findViewById(R.id.iv_image_code);
        imageCodeContainer = (LinearLayout) findViewById(R.id.ll_image_code);
        imageCodeContainer.setOnClickListener(this);
        // The image-code row starts hidden and is shown only by httpCallback, once the server
        // answers with a captcha URL.
        imageCodeLayout.setVisibility(View.GONE);
    }

    // **************************************************
    // Callback
    // **************************************************
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_image_code) {
            loadImageCode();
        } else if (i == R.id.bind_new_complete) {// 完成
            // Both buttons run the same checks in this order: a non-empty number, exactly 11
            // characters after trimming (only the length is tested), then the image code if a
            // captcha URL is known. Each failed check shows a toast and returns before any request
            // is sent.
            mobile = mobileEdit.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.showShortToastResId(R.string.mobile_not_empty);
                return;
            }
            if (mobile.length() != 11) {
                ToastUtils.showShortToastResId(R.string.mobile_error);
                return;
            }
            //验证图形验证码
            String imageCode = imageCodeEdit.getText().toString().trim();
            if (CommonUtil.isNotBlank(captchaUrl) && CommonUtil.isEmpty(imageCode)){
                ToastUtils.showShortToastResId(R.string.common_image_code);
                return;
            }
            // Only submit requires the SMS code, and it is checked after the image code, so a
            // missing captcha answer is reported first.
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showShortToastResId(R.string.code_not_empty);
                return;
            }
            // 网络请求
            showProgressDialog();
            MovieApi.verifyMobileCode("3", mobile, code, httpCallback);

        } else if (i == R.id.bind_new_getcode_btn) {// 获取验证码
            mobile = mobileEdit.getText().toString().trim();
            // 检查手机号码
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.showShortToastResId(R.string.mobile_not_empty);
                return;
            }
            if (mobile.length() != 11) {
                ToastUtils.showShortToastResId(R.string.mobile_error);
                return;
            }
            //验证图形验证码
            String imageCode = imageCodeEdit.getText().toString().trim();
            if (CommonUtil.isNotBlank(captchaUrl) && CommonUtil.isEmpty(imageCode)){
                ToastUtils.showShortToastResId(R.string.common_image_code);
                return;
            }
            // 网络请求
            showProgressDialog();
            // Sends the trimmed image-code text, which the check above allows to be empty only
            // while captchaUrl is blank.
            MovieApi.verifyCardMobile("5", mobile, imageCode, httpCallback);
        }
    }

    // **************************************************
    // API
    // **************************************************
    /**
     * 加载图形验证码
     */
    private void loadImageCode() {
        // Appends the current time in milliseconds and the session group to the server-given URL,
        // so each tap on the image container builds a different URL.
        String url = captchaUrl + "&" + System.currentTimeMillis() + "&group=" + AppContext.getInstance().userSession.group;
        ImageLoaderUtils.loadImage(url, imageCodeView, 0);
    }

    // **************************************************
    // Callback
    // **************************************************
    public ApiListener httpCallback = new ApiListener() {

        @Override
        public void onHttpResult(String urlPath, HttpResponse response) {
            dismissProgressDialog();
            if (response.isSuccess()) {
                // On success, updates the session UserData, saves it and the number through
                // settings, broadcasts BIND_NEW_MOBILE (an action CheckOldMobileActivity registers
                // for), and then finishes.
                if (urlPath.equals(AppConfig.UrlPath.groupPathT)) {
                    ToastUtils.showToastMessage(getString(R.string.bind_new_mobile_toast));
                    //同步手机号
                    UserData userData = AppContext.getInstance().userSession.userData;
                    userData.mobile = mobile;
                    AppContext.getInstance().settings.setUserData(userData);
                    AppContext.getInstance().settings.setMobile(mobile);
                    BindNewMobileActivity.this.sendBroadcast("BIND_NEW_MOBILE", 0, null);
                    //更新完成后，直接关闭当前界面
                    finish();
                } else if (urlPath.equals(AppConfig.UrlPath.groupPathN)) {
                    // 点击获取验证码,开始倒数计时
                    countDown = 60;
                    getCodeButton.setEnabled(false);
                    handler.post(countDownRunnable);

                    ToastUtils.showToastMessage(getString(R.string.code_send));
                }
            } else {
                // Code 868 on groupPathN is handled quietly: the message becomes captchaUrl, the
                // row is shown, an image is loaded, and the return skips the generic error dialog.
                // Every other failure, on either path, goes to baseHttpNotOkDialog.
                if (urlPath.equals(AppConfig.UrlPath.groupPathN)){
                    if(response.code == 868){
                        captchaUrl = response.message;
                        imageCodeLayout.setVisibility(View.VISIBLE);
                        loadImageCode();
                        return;
                    }
                }
                BindNewMobileActivity.this.baseHttpNotOkDialog(3, urlPath, response, null);

            }
        }
    };

    /**
     * While countDown is above zero, each run shows the number, reposts itself after 1000 ms and
     * switches to the counting style. Starting from 60 this shows 60 down to 1. The run that finds
     * 0, about 60 seconds after the first, restores the text, the enabled state and the colours
     * without reposting.
     */
    public Runnable countDownRunnable = new Runnable() {
        public void run() {
            if (countDown == 0) {
                // 倒数计时完成
                getCodeButton.setText(R.string.common_get_sms_code_again);
                getCodeButton.setEnabled(true);
                ThemeHelper.setTextColorByIndex(getCodeButton, 12);
                ThemeHelper.setBackgroundDrawableByValue(getCodeButton, ContextCompat.getColor(BindNewMobileActivity.this, R.color.orange_text_color_2),
                        true, 120);
            } else {
                getCodeButton.setText(getString(R.string.common_sms_code_count, String.valueOf(countDown)));
                handler.postDelayed(countDownRunnable, 1000);
                getCodeButton.setBackground(null);
                ThemeHelper.setTextColorByIndex(getCodeButton, 14);
            }
            countDown--;
        }
    };

    @Override
    public void onDestroy() {
        // Drops any pending tick so the runnable cannot update views after the activity is
        // destroyed.
        handler.removeCallbacks(countDownRunnable);
        super.onDestroy();
    }
}
