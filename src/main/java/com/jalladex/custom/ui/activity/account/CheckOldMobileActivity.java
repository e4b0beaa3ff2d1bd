/*
 * First step of changing the bound phone number: proves ownership of the number already stored in
 * settings with an SMS code, then opens the screen that binds a new one. The stored number is
 * shown masked, and both requests send that number rather than any typed input. onClick validates
 * and sends a MovieApi request, and httpCallback branches on the returned urlPath. A successful
 * groupPathN result starts the once-a-second countdown on handler using countDown. A groupPathN
 * failure with code 868 stores a captcha URL in captchaUrlValue, which makes the image code
 * required for later taps.
 */
package com.jalladex.custom.ui.activity.account;

import android.content.IntentFilter;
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
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.ImageLoaderUtils;
import app.util.ToastUtils;
import app.util2.DebugLog;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.BaseActivity;

/**
 * 绑定新手机--验证已绑定的手机
 */
public class CheckOldMobileActivity extends BaseActivity implements View.OnClickListener {
    public final Handler handler = new Handler();
    /**
     * Read once in initData from settings and used by both requests; this screen never takes it
     * from a text field.
     */
    public String mobile;
    public TextView mobileText;

    public int countDown;
    public TextView getCodeButton;
    public EditText codeEdit;

    public View codeLayout;
    public TextView completeButton;

    public RelativeLayout imageCodeLayout;//图形验证码布局
    public EditText      imageCodeEdit;
    public ImageView     imageCodeView;
    public LinearLayout  imageCodeContainer;

    /**
     * Stays blank until a code 868 response supplies a URL; while it is blank, the image-code
     * checks are skipped.
     */
    public String captchaUrlValue = "";
    // **************************************************
    // NeedOverride methods
    // **************************************************
    @Override
    public int getLayoutId() {
        return R.layout.activity_check_old_mobile;
    }

    @Override
    public void initBroadcastFilter(IntentFilter intentFilter) {
        super.initBroadcastFilter(intentFilter);
        intentFilter.addAction("BIND_NEW_MOBILE");
    }

    @Override
    public void initColor() {
        super.initColor();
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
        // Masks the middle of the stored number, keeping the first three and last four characters:
        // "12345678901" is shown as "123****8901". A blank number shows an empty string.
        mobile = AppContext.getInstance().settings.getMobile();
        // A number shorter than four characters makes one of the substring calls throw; the catch
        // then shows the number unmasked.
        try {
            String startXX = "";
            String lastXX = "";
            if (CommonUtil.isNotBlank(mobile)) {
                startXX = mobile.substring(0, 3);
                lastXX = mobile.substring(mobile.length() - 4);
            }
            String mobileStr = CommonUtil.isNotBlank(mobile) ? startXX + "****" + lastXX : "";
            mobileText.setText(mobileStr);
        } catch (Exception e) {
            e.printStackTrace();
            mobileText.setText(mobile);
        }
        user_session_invalid_goto_home = false;
    }

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);
        // Always uses the modify title, whereas BindNewMobileActivity picks its title from an
        // extra.
        mNavBarLayout.setTitle(R.string.bind_new_mobile_title_modify);
    }

    @Override
    public void initView() {
        mobileText = (TextView) findViewById(R.id.check_old_mobile);
        getCodeButton = (TextView) findViewById(R.id.check_old_getcode_btn);
        codeEdit = (EditText) findViewById(R.id.check_old_code_edittext);
        codeLayout = findViewById(R.id.check_old_code_layout);
        completeButton = (TextView) findViewById(R.id.check_old_complete);

        getCodeButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);

        imageCodeLayout = (RelativeLayout) findViewById(R.id.rl_image_code);
        imageCodeEdit = (EditText) findViewById(R.id.et_image_code);
        imageCodeView = (ImageView) findViewById(R.id.iv_image_code);
        imageCodeContainer = (LinearLayout) findViewById(R.id.ll_image_code);
        imageCodeContainer.setOnClickListener(this);
        // The image-code row starts hidden until the server asks for a captcha.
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
        }else if (i == R.id.check_old_getcode_btn) {// 获取验证码
            //验证图形验证码
            String imageCode = imageCodeEdit.getText().toString().trim();
            // Get-code checks only the image code, because the number comes from settings. The
            // trimmed image code is sent even when empty, as long as no captcha is pending.
            if (CommonUtil.isNotBlank(captchaUrlValue) && CommonUtil.isEmpty(imageCode)){
                ToastUtils.showShortToastResId(R.string.common_image_code);
                return;
            }
            // 网络请求
            showProgressDialog();
            MovieApi.verifyCardMobile("4", mobile, imageCode, httpCallback);
        } else if (i == R.id.check_old_complete) {// 下一步
            //验证图形验证码
            String imageCode = imageCodeEdit.getText().toString().trim();
            // Next step checks the image code first and then the SMS code; each failed check shows
            // a toast and returns before the progress dialog opens.
            if (CommonUtil.isNotBlank(captchaUrlValue) && CommonUtil.isEmpty(imageCode)){
                ToastUtils.showShortToastResId(R.string.common_image_code);
                return;
            }
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showShortToastResId(R.string.code_not_empty);
                return;
            }
            showProgressDialog();
            MovieApi.verifyMobileCode("2", mobile, code, httpCallback);
        }
    }

    /**
     * 加载图形验证码
     */
    private void loadImageCode() {
        // Appends the current time and the session group, so every tap on the image container
        // requests a distinct URL.
        String url = captchaUrlValue + "&" + System.currentTimeMillis() + "&group=" + AppContext.getInstance().userSession.group;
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
                // Success here opens BindNewMobileActivity with true and does not finish this
                // activity, so it stays in the back stack.
                if (urlPath.equals(AppConfig.UrlPath.groupPathT)) {
                    // 跳转输入新手机
                    ActivityNavigator.openBindNewMobile(CheckOldMobileActivity.this, true);
                } else if (urlPath.equals(AppConfig.UrlPath.groupPathN)) {
                    // 点击获取验证码,开始倒数计时
                    countDown = 60;
                    getCodeButton.setEnabled(false);
                    handler.post(countDownRunnable);
                    ToastUtils.showToastMessage(getString(R.string.code_send));
                }
            } else {
                // Code 868 on groupPathN stores the message as the captcha URL, reveals the row,
                // loads the image and returns without the error dialog. Every other failure goes
                // to baseHttpNotOkDialog.
                if (urlPath.equals(AppConfig.UrlPath.groupPathN)){
                    if(response.code == 868){
                        captchaUrlValue = response.message;
                        imageCodeLayout.setVisibility(View.VISIBLE);
                        loadImageCode();
                        return;
                    }
                }
                CheckOldMobileActivity.this.baseHttpNotOkDialog(3, urlPath, response, null);

            }
        }
    };

    /**
     * Starting from 60, runs with countDown above zero log and show the value, switch to the
     * counting style and repost after 1000 ms. The run that finds 0 restores the button's text,
     * enabled state and colours, and does not repost.
     */
    public Runnable countDownRunnable = new Runnable() {
        public void run() {
            if (countDown == 0) {
                // 倒数计时完成
                getCodeButton.setText(R.string.common_get_sms_code_again);
                getCodeButton.setEnabled(true);
                ThemeHelper.setTextColorByIndex(getCodeButton, 12);
                ThemeHelper.setBackgroundDrawableByValue(getCodeButton, ContextCompat.getColor(CheckOldMobileActivity.this, R.color.orange_text_color_2),
                        true, 120);
            } else {
                DebugLog.logError(tag, " mCountDownTime===" + countDown);
                getCodeButton.setText(getString(R.string.common_sms_code_count, String.valueOf(countDown)));
                getCodeButton.setBackground(null);
                ThemeHelper.setTextColorByIndex(getCodeButton, 14);
                handler.postDelayed(countDownRunnable, 1000);
            }
            countDown--;
        }
    };

    @Override
    public void onDestroy() {
        // Removes any queued tick so that no view is touched after destruction.
        handler.removeCallbacks(countDownRunnable);
        super.onDestroy();
    }
}
