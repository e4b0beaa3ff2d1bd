/*
 * Takes an exchange code, typed or returned by the QR scanner, sends it to MovieApi.getCodeDetail
 * and routes the user by the reply. A reply with type "2" opens the coupon package detail. One
 * flagged isInCurrentCinema "1" opens the online card detail for a card bound to the session's
 * current city and cinema. Any other success parses the cinemas list, moves the session's city to
 * the front, stores the list in AppContext and opens cinema selection. The screen closes when the
 * onlineCardKatong broadcast arrives.
 */
package com.jalladex.custom.ui.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.constant.AppConfig;
import app.context.AppContext;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.KeyboardUtils;
import app.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.entity.ElectronicCard;
import com.jalladex.custom.ui.BaseActivity;

import java.util.List;

/**
 * 卡券码页面
 */
public class CodeOpenCardActivity extends BaseActivity {
    public EditText codeEditText;
    public TextView okButton;
    public ImageView scanButton;
    /**
     * Last code the user submitted; resultListener reads this field rather than the argument of
     * submitCode, so each caller assigns it before submitting.
     */
    public String code = "";

    /**
     * Trims the code and refuses blank input with a toast before any request, so "   " shows
     * input_code_open_card and sends nothing; otherwise the progress dialog is shown and
     * resultListener dismisses it.
     */
    private void submitCode(String code) {
        String mCode = code.trim();
        if (CommonUtil.isEmpty(mCode)) {
            ToastUtils.showToastMessage(getResources().getString(R.string.input_code_open_card));
            return;
        }
        showProgressDialog();

        MovieApi.getCodeDetail(mCode, resultListener);
    }

    /**
     * Handles the getCodeDetail reply: it closes the progress dialog and keyboard first, then
     * picks one destination; failures go to the shared baseHttpNotOk handling.
     */
    public ApiRequest.ApiListener resultListener = new ApiRequest.ApiListener() {
        @Override
        public void onHttpResult(String tag, HttpResponse response) {
            dismissProgressDialog();
            KeyboardUtils.hideKeyboard(codeEditText);
            if (response.isSuccess()) {
                String type = GsonUtils.getJsonString(response.data, "type");
                String id = GsonUtils.getJsonString(response.data, "targetId");
                // Only type "2" ends here; a blank or any other type falls through to the
                // isInCurrentCinema check below.
                if (CommonUtil.isNotBlank(type)) {
                    if (type.equals("2")) {
                        ActivityNavigator.openCouponPackageDetailWithFlag(CodeOpenCardActivity.this, id, code, AppConfig.EventAction.codeExchangeCoupon);
                        return;
                    }
                }
                String isInCurrentCinema = GsonUtils.getJsonString(response.data, "isInCurrentCinema");
                if (CommonUtil.isNotBlank(isInCurrentCinema) && isInCurrentCinema.equals("1")) {
                    ElectronicCard electronicCard = new ElectronicCard();
                    electronicCard.id = id;
                    electronicCard.exchange_code = code;
                    // City and cinema come from the user session, so both must be set before a
                    // code is submitted.
                    electronicCard.city_id = AppContext.getInstance().userSession.city.id;
                    electronicCard.bind_cinema_id = AppContext.getInstance().userSession.cinema.id;
                    ActivityNavigator.openOnlineCardDetails(CodeOpenCardActivity.this, electronicCard, AppConfig.ExtraKey.codeOpenCard);
                } else {
                    String cinemas = GsonUtils.getJsonString(response.data, "cinemas");
                    List<City> citylist = GsonUtils.jsonToType(cinemas, new TypeToken<List<City>>() {
                    }.getType());
                    // Nothing happens when the parsed list is null or empty.
                    if (citylist != null && citylist.size() > 0) {
                        City currentCity = AppContext.getInstance().userSession.city;
                        int index = -1;
                        // Finds the last entry whose id matches the session city, since the loop
                        // has no break; index stays -1 when none matches.
                        for (int i = 0; i < citylist.size(); i++) {
                            if (currentCity.id.equals(citylist.get(i).id)) {
                                index = i;
                            }
                        }
                        // Moving is only needed past the head: for [A, B, C] with current B, index
                        // 1 gives [B, A, C]. Index 0 or -1 leaves the order as it is, so
                        // citylist.get(0) is the user's city when listed and the server's first
                        // city otherwise.
                        if (index > 0) {//把他放到第一位
                            citylist.add(0, citylist.remove(index));
                        }
                        // Target id and code go into shared AppContext fields, so they stay
                        // available after this activity is left.
                        AppContext.getInstance().cities = citylist;
                        AppContext.getInstance().payData = id;
                        AppContext.getInstance().epidemicTip = code;
                        ActivityNavigator.openSelectCinema(CodeOpenCardActivity.this, citylist.get(0), 14, null);

                    }
                }
            } else {
                baseHttpNotOk(3, tag, response);
            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_code_open_card;
    }

    @Override
    public void initTitle() {
        mNavBarLayout.setTitle(getResources().getString(R.string.code_open_card_title));
        mNavBarLayout.setHomeAsUp(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        codeEditText = findViewById(R.id.et_code);
        okButton = findViewById(R.id.tv_ok);
        scanButton = findViewById(R.id.iv_add_coupon_scan);

        ThemeHelper.setTextColorByIndex(okButton, 13);
        ThemeHelper.setRoundedBackground(okButton, 12, false);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                code = codeEditText.getText().toString().trim();
                submitCode(code);
            }
        });
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below Android 6.0 the camera permission is granted at install, so the scanner
                // opens directly. Otherwise a runtime request with code 1 is made when the
                // permission is missing or a rationale is due, and onRequestPermissionsResult
                // continues from there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if ((ContextCompat.checkSelfPermission(CodeOpenCardActivity.this,
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                            || ActivityCompat.shouldShowRequestPermissionRationale(CodeOpenCardActivity.this,
                            Manifest.permission.CAMERA)) {
                        ActivityCompat.requestPermissions(CodeOpenCardActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                        return;
                    }
                }
                ActivityNavigator.openQrScanner(CodeOpenCardActivity.this);

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles only request code 1; an empty result array, as when the request is interrupted,
        // is ignored. A grant opens the scanner and a denial shows a toast.
        if (requestCode == 1 && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showToastMessage(getString(R.string.permission_deni_camera));
            } else {
                ActivityNavigator.openQrScanner(CodeOpenCardActivity.this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // result of the QR scanner
            case 18:
                // A successful scan with a non-blank "code" extra fills the field and submits it
                // at once, the same as tapping OK; cancelled or blank scans change nothing.
                if (resultCode == Activity.RESULT_OK) {
                    String result = data.getStringExtra("code");
                    if (CommonUtil.isNotBlank(result)) {
                        codeEditText.setText(result);
                        code = result;
                        submitCode(result);
                    }
                }

                break;
            default:
                break;
        }

    }

    @Override
    public void initBroadcastFilter(IntentFilter filter) {
        filter.addAction(AppConfig.EventAction.onlineCardKatong);
    }

    @Override
    public void onReceive(String action, int id, Bundle data) {
        finish();
    }


}
