/*
 * Binds a member card to the account. The bind button refuses a blank card number or password,
 * then sends both, with the stored cinema's id, to the server while a progress dialog shows.
 * bindListener closes that dialog. On success it broadcasts the card-add event carrying the STATUS
 * extra read in initData, returns the from_flag extra with RESULT_OK and finishes. On failure it
 * shows the server error in a dialog.
 */
package com.jalladex.custom.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.ui.BaseActivity;

import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.constant.AppConfig;
import app.context.AppContext;
import app.util.ToastUtils;
import app.util2.Md5Hasher;

/**
 * 绑定会员卡: the card number and password of a card of the chosen cinema are sent to the back
 * end. On success the card lists hear MEMBER_CARD_ADD (with the caller's STATUS) and the caller
 * gets RESULT_OK for its request code 100.
 */
public class BindMemberCardActivity extends BaseActivity implements View.OnClickListener {
    public EditText cardNumInput;
    public EditText cardPwdInput;
    public TextView bindButton;
    public boolean status;
    public String isOnlineCard;
    public String fromFlag;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_member_card;
    }

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);
        mNavBarLayout.setTitle("绑定会员卡");
    }

    @Override
    public void initView() {
        cardNumInput = (EditText) findViewById(R.id.et_card_num);
        cardPwdInput = (EditText) findViewById(R.id.et_card_pwd);
        bindButton = (TextView) findViewById(R.id.tv_bind);
        bindButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // status defaults to false when the caller sets no STATUS extra, and it is only used in
        // the broadcast bundle after a successful bind.
        status = getIntent().getBooleanExtra("STATUS", false);
        isOnlineCard = getIntent().getStringExtra(AppConfig.ExtraKey.isOnlineCard);
        fromFlag = getIntent().getStringExtra("from_flag");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_bind) {
            return;
        }
        // Both fields are trimmed first, so input of only spaces counts as empty and is refused
        // with a toast before any request.
        String cardNum = cardNumInput.getText().toString().trim();
        String password = cardPwdInput.getText().toString().trim();
        if (TextUtils.isEmpty(cardNum)) {
            ToastUtils.showToastMessage("请输入会员卡号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToastMessage("请输入会员卡密码");
            return;
        }
        CinemaData cinema = AppContext.getInstance().settings.getCinema();
        // With no cinema stored, an empty cinema id is sent. The three empty strings after the
        // hashed password are passed as given.
        showProgressDialog();
        // The password goes as its MD5 hex, as every card password does.
        MovieApi.payShowByCard(cinema == null ? "" : cinema.id, cardNum, Md5Hasher.md5Hex(password), "", "", "",
                bindListener);
    }

    public ApiListener bindListener = new ApiListener() {
        @Override
        public void onHttpResult(String path, HttpResponse result) {
            dismissProgressDialog();
            // The progress dialog is closed before either branch, so a failed bind leaves the form
            // open for another try.
            if (result.isSuccess()) {
                ToastUtils.showToastMessage("绑定成功");
                Bundle bundle = new Bundle();
                bundle.putBoolean("STATUS", status);
                sendBroadcast(AppConfig.EventAction.memberCardAdd, 0, bundle);
                Intent data = new Intent();
                data.putExtra("from_flag", fromFlag);
                setResult(RESULT_OK, data);
                finish();
            } else {
                baseHttpNotOk(DIALOG_ERROR, path, result);
            }
        }
    };
}
