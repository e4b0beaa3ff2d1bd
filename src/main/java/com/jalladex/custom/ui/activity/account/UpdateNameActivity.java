package com.jalladex.custom.ui.activity.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.context.AppContext;
import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.ToastUtils;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.UserData;
import com.jalladex.custom.ui.BaseActivity;

import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;

public class UpdateNameActivity extends BaseActivity implements View.OnClickListener {

    public TextView titleView;
    public TextView completeView;
    public EditText nameInput;
    public ImageView clearView;
    public String name;

    /**
     * On success the nickname is saved to the session and to settings. USER_DATA_CHANGE is then
     * broadcast before this screen closes.
     */
    public ApiListener httpListener = new ApiListener() {
        @Override
        public void onHttpResult(String path, HttpResponse response) {
            dismissProgressDialog();
            if (response.isSuccess()) {
                ToastUtils.showToastMessage(getString(R.string.update_success));
                UserData info = AppContext.getInstance().userSession.userData;
                // name is the value trimmed in onClick when the request was sent. A second click
                // before the response overwrites it.
                info.nickname = name;
                AppContext.getInstance().settings.saveUserData(info);
                sendBroadcast("USER_DATA_CHANGE", 0, null);
                finish();
            } else {
                baseHttpNotOk(3, path, response);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_name;
    }

    @Override
    public void initView() {
        titleView = (TextView) this.findViewById(R.id.update_name_title);
        nameInput = (EditText) this.findViewById(R.id.update_name_input);
        completeView = (TextView) this.findViewById(R.id.update_name_complete);
        clearView = (ImageView) findViewById(R.id.iv_clear);

        completeView.setOnClickListener(this);
        clearView.setOnClickListener(this);

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the input has text.
                if (s.length() == 0) {
                    clearView.setVisibility(View.GONE);
                } else {
                    clearView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void initData() {
        user_session_invalid_goto_home = false;

        UserData info = AppContext.getInstance().userSession.userData;
        // A blank stored nickname leaves the input empty. Otherwise the cursor is placed after the
        // last character.
        if (CommonUtil.isNotBlank(info.nickname)) {
            nameInput.setText(info.nickname);
            nameInput.setSelection(info.nickname.length());
        }
    }

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);
        mNavBarLayout.setTitle(R.string.update_name_title);
    }

    @Override
    public void initColor() {
        super.initColor();
        titleView.setTextColor(ThemeHelper.getAccentColor());
        nameInput.setTextColor(ThemeHelper.getAccentColor());
        ThemeHelper.setNormalButtonStyle(completeView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update_name_complete:
                // The value is trimmed first, so input made only of whitespace shows the toast and
                // sends no request.
                name = nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShortToastResId(R.string.name_not_empty);
                } else {
                    showProgressDialog();
                    MovieApi.submitFeedback(name, httpListener);
                }
                break;
            case R.id.iv_clear:
                // Setting empty text fires afterTextChanged, which hides the clear icon.
                nameInput.setText("");
                break;
        }
    }
}
