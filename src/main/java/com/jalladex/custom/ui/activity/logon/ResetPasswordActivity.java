/*
 * Lets a signed-in user change the password. onClick validates the old and new fields, hashes both
 * with Md5Hasher, shows a progress dialog and calls MovieApi.changePassword with resultListener.
 * The listener always closes the dialog. On success for the changePassword url it stores the
 * session_id returned in the response as the shared user session, toasts and finishes; on failure
 * it hands off to the base class error dialog. initColor and onClick use the views bound in
 * initView, so initView has to run first.
 */
package com.jalladex.custom.ui.activity.logon;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.constant.AppConfig;
import app.context.AppContext;
import app.theme.ThemeHelper;
import app.util.GsonUtils;
import app.util.ToastUtils;
import app.util2.Md5Hasher;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.BaseActivity;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    public View oldPwdLayout;
    public View newPwdLayout;
    public View confirmPwdLayout;
    public EditText oldPwdInput;
    public EditText newPwdInput;
    public EditText confirmPwdInput;
    public TextView completeButton;

    /**
     * Shared callback for this screen's requests; a successful response from any url other than
     * changePassword is ignored.
     */
    public ApiRequest.ApiListener resultListener = new ApiRequest.ApiListener() {

        @Override
        public void onHttpResult(String url, HttpResponse response) {
            dismissProgressDialog();
            if (response.isSuccess()) {
                if (url.equals(AppConfig.UrlPath.changePassword)) {
                    // session_id is read from the JSON string in response.data and replaces the id
                    // held in AppContext's userSession.
                    String sid = GsonUtils.getJsonString(response.data, "session_id");
                    // 保存新的session
                    AppContext.getInstance().userSession.setSessionId(sid);
                    // 密码修改成功
                    ToastUtils.showToastMessage(getString(R.string.update_success));
                    finish();
                }
            } else {
                baseHttpNotOkDialog(3, url, response, null);
            }
        }

    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    public void initColor() {
        super.initColor();
        ThemeHelper.setNormalButtonStyle(completeButton);
        oldPwdInput.setTextColor(ThemeHelper.getAccentColor());
        newPwdInput.setTextColor(ThemeHelper.getAccentColor());
        confirmPwdInput.setTextColor(ThemeHelper.getAccentColor());
    }

    @Override
    public void initData() {
        
    }

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);
        mNavBarLayout.setTitle(getString(R.string.reset_pwd_title));
    }

    @Override
    public void initView() {
        oldPwdLayout = findViewById(R.id.reset_pwd_old_layout);
        newPwdLayout = findViewById(R.id.reset_pwd_new_layout);
        confirmPwdLayout = findViewById(R.id.reset_pwd_confirm_layout);
        oldPwdInput = (EditText) findViewById(R.id.reset_pwd_oldpwd);
        newPwdInput = (EditText) findViewById(R.id.reset_pwd_newpwd);
        confirmPwdInput = (EditText) findViewById(R.id.reset_pwd_confirm_pwd);
        completeButton = (TextView) findViewById(R.id.reset_pwd_complete);
        completeButton.setOnClickListener(this);
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: old password empty,
     * new password empty, new too short, new too long. Both values are trimmed first, so "  abc12
     * " counts as 5 characters and is rejected as too short.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.reset_pwd_complete) {
            String oldpwd = oldPwdInput.getText().toString().trim();
            if (TextUtils.isEmpty(oldpwd)) {
                ToastUtils.showShortToastResId(R.string.old_pwd_hint);
                return;
            }

            String pwd = newPwdInput.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showShortToastResId(R.string.pwd_not_empty);
                return;
            }

            // Both bounds are inclusive: 6 and 20 characters pass, while 5 and 21 fail.
            if (pwd.length() < 6) {
                ToastUtils.showShortToastResId(R.string.pwd_too_short);
                return;
            }

            if (pwd.length() > 20) {
                ToastUtils.showShortToastResId(R.string.pwd_too_long);
                return;
            }

            // 密码 MD5
            String oldpwdMd5 = Md5Hasher.md5Hex(oldpwd);
            String pwdMd5 = Md5Hasher.md5Hex(pwd);
            // The dialog stays up until resultListener dismisses it, on success or failure.
            showProgressDialog();
            MovieApi.changePassword(oldpwdMd5, pwdMd5, resultListener);
        }
    }

}
