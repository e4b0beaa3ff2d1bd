/*
 * Lets the user enter one or more coupon codes for the current cinema and check them with the
 * server. initData takes the cinema and city from the app settings. An activity result with
 * request code 1 replaces the cinema and city, and one with code 18 fills in a scanned code and
 * submits it at once. submitCoupon normalises the input and calls MovieApi.getCouponCheck.
 * httpListener then shows a result dialog, sets success when the server reports "1", and puts any
 * failed codes back into the field. setResult is called only from returnResult, which the nav back
 * uses after a success and the dialog's cancel button always uses.
 */
package com.jalladex.custom.ui.activity.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.analytics.EventTracker;
import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.context.AppContext;
import app.databinding.MyCouponAddBinding;
import app.dialog2.PasswordInputDialog;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.KeyboardUtils;
import app.util.ToastUtils;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.ui.BaseActivity;

import android.databinding.DataBindingUtil;

public class AddCouponActivity extends BaseActivity implements View.OnClickListener {
    public MyCouponAddBinding binding;
    public CinemaData cinema;
    public City city;
    /**
     * Set to true once any check succeeds and never reset, so a later failed check still returns
     * isSuccess true.
     */
    public boolean success = false;

    public ApiRequest.ApiListener httpListener = new ApiRequest.ApiListener() {

        @Override
        public void onHttpResult(String url, HttpResponse response) {
            dismissProgressDialog();
            if (response.isSuccess()) {
                String content = response.data;

                // Each key is read separately from the JSON string in response.data, and a null
                // failedList is shown as "".
                String message = GsonUtils.getJsonString(content, "message");
                String failedList = GsonUtils.getJsonString(content, "failedList");
                String channel = GsonUtils.getJsonString(content, "channel");
                String successString = GsonUtils.getJsonString(content, "success");


                // Only the exact string "1" counts as success; a blank or any other value shows
                // the failure dialog.
                if (CommonUtil.isNotBlank(successString) && successString.equals("1")) {
                    success = true;
                    showResultDialog(message, channel, true);
                } else {
                    showResultDialog(message, channel, false);
                }
                // Replaces the input with the codes the server rejected, or empties it when there
                // are none.
                binding.couponEdit.setText(failedList == null ? "" : failedList);
            } else {
                baseHttpNotOk(3, url, response);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_mycoupon_add;
    }

    @Override
    public void initData() {
        // cinema is dereferenced here for its name and later for its id, so the settings must hold
        // a cinema.
        cinema = AppContext.getInstance().settings.getCinema();
        city = AppContext.getInstance().settings.getCity();
        ThemeHelper.setNormalButtonStyle(binding.textOk);
        binding.textValue.setText(cinema.name);
        binding.couponEdit.setText("");

    }

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);
        // Nav back hides the keyboard first. It returns a result only after a successful check;
        // otherwise it finishes without calling setResult.
        mNavBarLayout.setHomeBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(binding.couponEdit);
                if (success) {
                    returnResult();
                } else {
                    finish();
                }
            }
        });
        mNavBarLayout.setTitle(R.string.my_coupon_add);
    }

    @Override
    public void initView() {

        binding = (MyCouponAddBinding) DataBindingUtil.bind(mContentPage);
        binding.textLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityNavigator.openSelectCinema(AddCouponActivity.this, city, 4, cinema);
            }
        });
        binding.textOk.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEvent(AddCouponActivity.this, EventTracker.addCoupon);
                submitCoupon();
            }
        });
        binding.iconClear.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCodeInput();
            }
        });

        binding.iconLeft.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // From API 23 on, the camera permission is checked at runtime. If it is missing,
                // or a rationale should be shown, the permission is requested with code 1 and the
                // scanner opens later from onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= 23) {
                    int checkPermission = ContextCompat.checkSelfPermission(AddCouponActivity.this, Manifest.permission.CAMERA);
                    if (checkPermission != PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.shouldShowRequestPermissionRationale(AddCouponActivity.this, Manifest.permission.CAMERA)) {
                        ActivityCompat.requestPermissions(AddCouponActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                        return;
                    }
                }
                ActivityNavigator.openQrScanner(AddCouponActivity.this);

            }
        });

        binding.couponEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the field has text.
                if (s.length() == 0) {
                    binding.iconClear.setVisibility(View.GONE);
                } else {
                    binding.iconClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //请求相机权限结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // An empty grantResults, which Android delivers when the request is interrupted, is
            // treated as a denial.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showToastMessage(getString(R.string.permission_deni_camera));
            } else {
                ActivityNavigator.openQrScanner(AddCouponActivity.this);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with code 1 and RESULT_OK replaces cinema and city from the CINEMA_ID and CITY
        // extras; data must be non-null on this path.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            cinema = (CinemaData) data.getSerializableExtra("CINEMA_ID");
            city = (City) data.getSerializableExtra("CITY");
            binding.textValue.setText(cinema.name);
        } else if (requestCode == 18 && resultCode == RESULT_OK) {
            String result = data.getStringExtra("code");
            if (CommonUtil.isNotBlank(result)) {
                binding.couponEdit.setText(result);
                submitCoupon();
            }
        }
    }

    /**
     * Stops with a toast on empty input. Otherwise it converts full-width commas to ASCII commas,
     * removes duplicates, then removes whitespace and trims. For example "A1，B2" becomes "A1,B2"
     * before the last steps.
     */
    private void submitCoupon() {
        String coupons = binding.couponEdit.getText().toString();
        if (CommonUtil.isEmpty(coupons)) {
            ToastUtils.showToastMessage(getString(R.string.add_coupon_empty));
            return;
        }
        // 分隔符
        try {
            // replaceAll takes a regex, and the full-width comma has no special meaning in one.
            coupons = coupons.replaceAll("，", ",");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 去空格和重复项
        coupons = CommonUtil.removeDuplicateItems(coupons);
        coupons = CommonUtil.removeWhitespace(coupons);
        showProgressDialog();

        MovieApi.getCouponCheck(cinema.id, coupons.trim(), "2", httpListener);
    }

    /**
     * Passes success under "isSuccess" with RESULT_OK, then finishes.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("isSuccess", success);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void httpRetry(String url) {
    }

    private void clearCodeInput() {
        binding.couponEdit.setText("");
    }

    /**
     * The success parameter shadows the field and only chooses the layout. On success the dialog
     * shows two buttons, using a titled layout when channel is "2" and a content-only one
     * otherwise. On failure it shows the message with one button. Confirm only dismisses the
     * dialog, so the user stays on this screen; cancel dismisses it and returns the result.
     */
    private void showResultDialog(String message, String channel, boolean success) {
        final PasswordInputDialog dialog = new PasswordInputDialog(this);
        dialog.showDialog();
        if (success) {
            dialog.setButtonTexts("继续添加", "返回").setButtonColors(ThemeHelper.resolveColor(12), ThemeHelper.resolveColor(17));
            if ("2".equals(channel)) {
                dialog.setTitleWithContent(message, "添加成功");
            } else {
                dialog.setContentOnly(message).setContentSize(18);
            }
        } else {
            dialog.setMessageOnly(message, "知道了");
        }
        dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                returnResult();
            }
        });
    }
}
