/*
 * Collects feedback text and a mobile number and submits them with device model, OS release and
 * app version. A text watcher keeps a remaining-character counter and the withinLimit flag current
 * as the user types. The submit button checks, in order: non-empty content, the special "110"
 * input, the length limit, the contact, and the mobile format. Only then does it URL-encode the
 * content and send the request. Entering "110" ten times asks for the draw-over-other-apps
 * permission, and onActivityResult finishes that flow under request code 1.
 */
package com.jalladex.custom.ui.activity;

import app.theme.ThemeHelper;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.BaseActivity;

import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.util.ToastUtils;
import app.util.CommonUtil;

import app.context.AppContext;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    public EditText inputEdit;
    public TextView inputTextNum;
    public EditText contactEdit;
    public TextView completeButton;
    public TextView contactTitle;

    public int maxLength = 200;              // 反馈输入最大字数限制
    /**
     * Counts submit taps whose trimmed content is exactly "110". Other content does not reset it;
     * it returns to 0 only after reaching 10.
     */
    public int easterEggCount = 0;             // 权限申请彩蛋

    /**
     * Closes the progress dialog opened in onClick. On success it shows a toast and closes the
     * screen; otherwise the base class handles the error.
     */
    public ApiRequest.ApiListener feedbackCallback = new ApiRequest.ApiListener() {
        @Override
        public void onHttpResult(String action, HttpResponse response) {
            dismissProgressDialog();
            if (response.isSuccess()) {
                ToastUtils.showToastMessage(getString(R.string.feedback_success));
                finish();
            } else {
                baseHttpNotOk(3, action, response);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);
        mNavBarLayout.setTitle(R.string.feedback_title);
    }

    @Override
    public void initView() {
        inputEdit = (EditText) findViewById(R.id.feedback_input);
        inputTextNum = (TextView) findViewById(R.id.feedback_input_text_num);
        contactEdit = (EditText) findViewById(R.id.feedback_contact);
        completeButton = (TextView) findViewById(R.id.feedback_complete);
        contactTitle = (TextView) findViewById(R.id.feedback_contact_title);

        completeButton.setOnClickListener(this);
    }

    @Override
    public void initColor() {
        super.initColor();

        ThemeHelper.setDefaultDrawable(inputEdit);
        ThemeHelper.setDefaultDrawable(contactEdit);
        ThemeHelper.setNormalButtonStyle(completeButton);

        contactTitle.setTextColor(ThemeHelper.resolveColor(16));

        inputEdit.setTextColor(ThemeHelper.resolveColor(16));
        contactEdit.setTextColor(ThemeHelper.resolveColor(16));
        inputTextNum.setTextColor(Color.GRAY);
    }

    @Override
    public void initData() {

        // Prefills the contact field with the mobile number stored in the app settings. The user
        // may still edit it.
        contactEdit.setText(AppContext.getInstance().settings.getMobile());

        TextWatcher textWatcher = new TextWatcher() // 监听输入内容文本
        {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Recounts on every change, so typing, pasting and deleting all keep the counter and
            // withinLimit current.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshTextNum(FeedbackActivity.this);
            }

            public void afterTextChanged(Editable s) {
            }
        };
        inputEdit.addTextChangedListener(textWatcher);
        // Before any typing the counter shows the full limit, 200.
        inputTextNum.setText("" + maxLength);
    }

    /**
     * Stays false until the first text change runs updateTextNum. onClick refuses to submit while
     * it is false.
     */
    public boolean withinLimit = false;

    /**
     * The length counts Java chars, untrimmed. For example, 150 chars shows 50 remaining, 200
     * chars shows 0 and stays within the limit, and 230 chars shows an overflow of 30.
     */
    private void updateTextNum() {
        int len = inputEdit.getText().toString().length();
        if (len <= maxLength) {
            withinLimit = true;
            int num = maxLength - len;
            inputTextNum.setText("" + String.valueOf(num));
        } else {
            withinLimit = false;
            int num = len - maxLength;
            inputTextNum.setText("超出" + String.valueOf(num) + "字");
        }
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.feedback_complete) {
            // Trimming happens before the empty check, so input made only of whitespace counts as
            // empty.
            String content = inputEdit.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showShortToastResId(R.string.feedback_content_not_empty);
                return;
            }
            // 彩蛋
            if (content.equals("110")) {
                if (++easterEggCount >= 10) {
                    requestOverlayPermission();
                    easterEggCount = 0;
                }
                return;
            }
            // 判断字数
            if (!withinLimit) {
                ToastUtils.showToastMessage(getString(R.string.feedback_text_num_warning));
                return;
            }

            String contact = contactEdit.getText().toString().trim();
            if (TextUtils.isEmpty(contact)) {
                ToastUtils.showShortToastResId(R.string.feedback_contact_not_empty);
                return;
            }
            // Format validation happens only after the empty check, so an empty contact gets its
            // own message.
            if (!CommonUtil.isMobileNumber(contact)) {
                ToastUtils.showShortToastResId(R.string.mobile_error);
                return;
            }
            // If encoding throws, content is sent as the trimmed, unencoded text.
            try {
                content = URLEncoder.encode(content, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String brand = Build.MODEL;
            String sysVersionNo = Build.VERSION.RELEASE;
            String phoneModel = (Build.MODEL + "," + Build.VERSION.RELEASE).replaceAll(" ", "");
            showProgressDialog();
            // Build.MODEL is passed as the brand argument. The callback closes the progress dialog
            // shown just above.
            MovieApi.submitContact(contact, content, brand, sysVersionNo, CommonUtil.getVersionName(this), feedbackCallback);
        } else if (v.getId() == R.id.layout_feedback) {
            // Hides the soft keyboard using the tapped view's window token, with no flags.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
        }
    }

    private void requestOverlayPermission() {
        // Below API 23 (M) the overlay permission needs no runtime request, so the floating icon
        // is shown directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) { //判断是否为6.0以上版本
            if (Settings.canDrawOverlays(this)) {  //判断是否已经赋予权限
                AppContext.getInstance().showFloatingIcon();
            } else {  //请求权限
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    // Request code 1 must match the check in onActivityResult. Launch failures are
                    // only logged, so the user sees nothing in that case.
                    startActivityForResult(intent, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            AppContext.getInstance().showFloatingIcon();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The system settings screen returns no reliable result code, so permission is checked
        // again with canDrawOverlays instead of reading resultCode.
        if (requestCode == 1) {  //这是请求Alert悬浮窗权限
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {   //判断是否为6.0以上版本请求权限
                if (!Settings.canDrawOverlays(this)) {  //再次判断权限，如果没有赋予权限给出友好提示。
                    ToastUtils.showToastMessage("权限授予失败，无法开启悬浮窗");
                } else {
                    ToastUtils.showToastMessage("权限授予成功");
                    AppContext.getInstance().showFloatingIcon();
                }
            } else {
                ToastUtils.showToastMessage("权限授予成功");
                AppContext.getInstance().showFloatingIcon();
            }
        }
    }

    /**
     * Static bridge that lets the anonymous TextWatcher reach the private updateTextNum on the
     * given activity.
     */
    public static void refreshTextNum(FeedbackActivity activity) {
        activity.updateTextNum();
    }
}
