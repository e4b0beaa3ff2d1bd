/*
 * Lets the user pick coupons for a shop order on two tabs, online activity coupons and offline
 * coupons, each held in its own fragment, and returns the choice to the caller. It reads the
 * order's price calculations and the current selections from the launching intent and from static
 * lists on ShopOrderConfirmActivity. Because it works on those static lists directly, changes made
 * here are seen by that activity. Switching tabs calls setStatus, which repaints the tab labels,
 * the price and the confirm button. A coupon code typed in or scanned is sent to MovieApi, and the
 * reply refreshes the tab named by its channel. The OK button packs result extras through
 * putOnlineExtras or putOfflineExtras; close, back and a tap outside go through saveAndFinish
 * instead.
 */
package com.jalladex.custom.ui.activity.shopping;

import app.theme.ThemeHelper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import app.databinding.OrderShopCouponPayBinding;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.Coupon;
import com.jalladex.custom.entity.MyActivityCoupon;
import com.jalladex.custom.entity.NeedCount;
import com.jalladex.custom.entity.ShopCalculate;
import com.jalladex.custom.ui.BaseActivity;

import android.databinding.DataBindingUtil;

import app.api.HttpResponse;
import app.api.ApiRequest;
import app.api.MovieApi;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.ToastUtils;

import app.adapter.FragmentListPagerAdapter;

import app.ui.fragment.ShopCouponOfflineFragment;
import app.ui.fragment.ShopCouponSelfFragment;

import app.analytics.EventTracker;

import app.dialog2.PasswordInputDialog;

import app.util2.DebugLog;

import app.context.AppContext;

import app.constant.AppConfig;

public class ShopOrderConfirmCouponActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent. When it is above 1, confirming an offline selection shows a price
     * warning dialog first.
     */
    public int goodsCanUseCouponCount = 0;

    /**
     * Close animations read from the theme in onCreate and applied in finish. Both are 0 when the
     * theme defines none.
     */
    public int enterAnimRes, exitAnimRes;
    public String cardId = "", goodInfos = "", additionalGoodsInfo = "", optionGoodsInfo = "";
    public boolean onlyOffline = false, onlineDisabled = false;
    public String cardNum = "";
    /**
     * Points to ShopOrderConfirmActivity.selectedActivityCoupons (set in initData), so it shares
     * that list rather than holding a copy.
     */
    public List<MyActivityCoupon> selectedCoupons;
    /**
     * Points to ShopOrderConfirmActivity.selectedCoupons, so syncOfflineCoupons, which refills
     * that static list, also changes what this field sees.
     */
    public ArrayList<Coupon> preSelectedOfflineCoupons;
    public List<Fragment> fragments;
    public ShopCalculate calculate, nonMemberCalculate, unusedCalculate;
    public ShopCouponSelfFragment onlineFragment = null;
    public ShopCouponOfflineFragment offlineFragment = null;
    public OrderShopCouponPayBinding binding;
    /**
     * The OK label doubles as selection state: putOnlineExtras and putOfflineExtras compare the
     * label's current text with this string. A "need more" hint from updateCouponHint matches
     * neither, so it counts as not confirmed.
     */
    public String confirmText = "确认选择";
    public String giveUpText = "放弃使用";
    public String shopType = "";

    public void onNeedCountChanged(NeedCount needCount, String want) {
    }

    /**
     * Handles the coupon-code check reply. On success it shows the message, moves to the tab named
     * by channel ("1" online, "2" offline) and refreshes that fragment. The input field is then
     * filled with failedList, so any codes that failed stay there for editing.
     */
    public ApiRequest.ApiListener httpResultListener = new ApiRequest.ApiListener() {
        @Override
        public void onHttpResult(String method, HttpResponse response) {
            dismissProgressDialog();
            if (response.isSuccess()) {
                String result = response.data;
                String message = GsonUtils.getJsonString(result, "message");
                String failedList = GsonUtils.getJsonString(result, "failedList");
                String channel = GsonUtils.getJsonString(result, "channel");
                String success = GsonUtils.getJsonString(result, "success");
                // Any success value other than "1" shows the message in the titled failure dialog.
                if (CommonUtil.isNotBlank(success) && success.equals("1")) {
                    showResultDialog(message, false);
                    if (channel.equals("1")) {
                        binding.couponPager.setCurrentItem(0);
                        onlineFragment.reloadCoupons();
                    } else if (channel.equals("2")) {
                        binding.couponPager.setCurrentItem(1);
                        offlineFragment.confirmSelection();
                    }
                } else {
                    showResultDialog(message, true);
                }
                binding.couponNumField.setText(failedList == null ? "" : failedList);
            } else {
                // Transport-level failure shows the response's own message in the plain dialog.
                showResultDialog(response.message, false);
            }
        }
    };

    private void setContentAlpha(float v) {
        binding.okText.setAlpha(v);
    }

    /**
     * Shows how many more coupons must be picked; for example, need "2" gives the hint ending in 2
     * and a count word. A null, blank or "0" need restores the confirm text.
     */
    private void updateCouponHint(NeedCount data) {
        if (data != null && CommonUtil.isNotBlank(data.need) && !data.need.equals("0")) {
            binding.okText.setText("还需要选择" + data.need + "张");
        } else {
            binding.okText.setText(confirmText);
        }
    }

    /**
     * Online result: COUPON_TYPE "0". selectedcoupon is true and a calculate is attached only when
     * the label reads confirmText. The fragment's own calculate is preferred over the one passed
     * in. Otherwise cancel is set only if no activity coupons were already selected.
     */
    private void putOnlineExtras(Intent data, String okText) {
        data.putExtra("selectedcoupon", false);
        data.putExtra("COUPON_TYPE", "0");

        if (okText.equals(confirmText) && onlineFragment.getCouponCount() >= 0) {
            data.putExtra("selectedcoupon", true);

            if (onlineFragment.calculate != null) {
                data.putExtra("calculate", onlineFragment.calculate);
            } else {
                data.putExtra("calculate", calculate);
            }

        } else {
            if (selectedCoupons == null || selectedCoupons.size() <= 0) {
                data.putExtra("cancel", true);
            }
        }
    }

    /**
     * Repaints for tab p (0 online, 1 offline): it swaps theme color indices 12 and 16 on the two
     * tab buttons to mark the active one. It then shows the best price available: the fragment's
     * calculate, then the passed-in one if a prior selection exists, then the non-member price.
     */
    private void setStatus(int p) {
        DebugLog.logDebug(tag, " setStatus  p= " + p);
        // Reset first so a dimmed label from the offline tab does not carry over to the online
        // tab.
        setContentAlpha(1.0F);
        if (p == 0) {
            ThemeHelper.setTextColorByIndex(binding.btnFirst, 12);
            ThemeHelper.setTextColorByIndex(binding.btnThird, 16);
            if (onlineFragment != null && onlineFragment.calculate != null) {
                showCalculate(onlineFragment.calculate);
            } else {
                if (CommonUtil.isNotBlank(cardId) || (selectedCoupons != null && selectedCoupons.size() > 0)) {
                    showCalculate(calculate);
                } else {
                    showNonMemberPrice();
                }
            }
        } else if (p == 1) {
            ThemeHelper.setTextColorByIndex(binding.btnFirst, 16);
            ThemeHelper.setTextColorByIndex(binding.btnThird, 12);
            if (hasOfflineCoupons()) {
                // Dims the OK label while the offline fragment reports a warning.
                setContentAlpha(0.3F);
            }
            if (offlineFragment != null && offlineFragment.calculate != null) {
                showCalculate(offlineFragment.calculate);
                // Runs after showCalculate because showCalculate calls updateConfirmText, which
                // would otherwise overwrite this hint.
                updateCouponHint(offlineFragment.calculate.offline_coupon_notice);
            } else {
                if (hasPreSelectedOffline()) {
                    showCalculate(calculate);
                } else {
                    showNonMemberPrice();
                }
            }
        }
    }

    /**
     * Normalises the typed codes and sends them for checking; the reply arrives in
     * httpResultListener, which hides the progress dialog shown here.
     */
    private void submitCouponCode() {
        String code = binding.couponNumField.getText().toString();
        if (CommonUtil.isEmpty(code)) {
            ToastUtils.showToastMessage(getResources().getString(
                    R.string.add_coupon_empty));
            return;
        }
        try {
            // Turns full-width commas into ASCII commas so mixed input splits the same way, e.g.
            // "A1，B2" becomes "A1,B2".
            code = code.replaceAll("，", ",");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Trimmed before duplicates are removed; whitespace inside the list is removed afterwards.
        code = CommonUtil.removeDuplicateItems(code.trim());
        code = CommonUtil.removeWhitespace(code);
        EventTracker.trackEvent(this, EventTracker.addCoupon);
        showProgressDialog();
        MovieApi.getCouponCheck(AppContext.getInstance().userSession.userData.user_id,
                code, "1", httpResultListener);
    }

    /**
     * isRight true shows a titled dialog with the failure title; false shows the message alone.
     * Either way the single button only dismisses.
     */
    private void showResultDialog(String text, boolean isRight) {
        final PasswordInputDialog dialog = new PasswordInputDialog(this);
        dialog.showDialog();
        if (isRight) {
            dialog.setTitledMessage(text, "我知道了", "添加失败");
        } else {
            dialog.setMessageOnly(text, "我知道了");
        }
        dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Closes without a new choice. On the online tab it first copies the selected local coupons'
     * flags into ShopOrderConfirmActivity.activityCoupons. The result always carries cancel=true,
     * whatever tab is shown.
     */
    private void saveAndFinish() {
        if (binding.couponPager.getCurrentItem() == 0) {
            if (selectedCoupons != null && selectedCoupons.size() > 0) {
                for (int i = 0; i < selectedCoupons.size(); i++) {
                    MyActivityCoupon coupon = selectedCoupons.get(i);
                    // The first outer pass rewrites every flag in the shared activityCoupons list.
                    // Each pass sets the id matching a selected local coupon to true; only the
                    // first pass sets all others to false.
                    for (int j = 0; j < ShopOrderConfirmActivity.activityCoupons.size(); j++) {
                        if (coupon.isSelected
                                && coupon.id.equals(ShopOrderConfirmActivity.activityCoupons.get(j).id)) {
                            ShopOrderConfirmActivity.activityCoupons.get(j).isSelected = coupon.isSelected;
                        } else if (i == 0) {
                            ShopOrderConfirmActivity.activityCoupons.get(j).isSelected = false;
                        }
                    }
                }
            }
        }
        Intent data = new Intent();
        data.putExtra("cancel", true);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Replaces the shared static offline selection with the fragment's picks. An empty or null
     * pick leaves the old selection untouched.
     */
    private void syncOfflineCoupons() {
        List<Coupon> result = offlineFragment.getSelectedCoupons();
        if (result != null && result.size() > 0) {
            ShopOrderConfirmActivity.selectedCoupons.clear();
            ShopOrderConfirmActivity.selectedCoupons.addAll(result);
        }
    }

    /**
     * Offline result: COUPON_TYPE "1". When the label reads confirmText and the fragment has a
     * selection, the picks are synced first and a calculate attached. Otherwise cancel is set only
     * if nothing offline was pre-selected.
     */
    private void putOfflineExtras(Intent data, String okText) {
        data.putExtra("COUPON_TYPE", "1");
        data.putExtra("selectedcoupon", false);

        if (okText.equals(confirmText) && offlineFragment.hasAnySelected()) {
            syncOfflineCoupons();
            data.putExtra("selectedcoupon", true);
            if (offlineFragment.calculate != null) {
                data.putExtra("calculate", offlineFragment.calculate);
            } else {
                data.putExtra("calculate", calculate);
            }
        } else {
            if (preSelectedOfflineCoupons == null
                    || preSelectedOfflineCoupons.size() <= 0) {
                data.putExtra("cancel", true);
            }
        }
    }

    /**
     * Delegates to the offline fragment's warning state, so offlineFragment must already exist (it
     * is built in initData).
     */
    public boolean hasOfflineCoupons() {
        return offlineFragment.hasWarning();
    }

    /**
     * True only if at least one pre-selected offline coupon still has its isSelected flag set. An
     * empty or null list gives false.
     */
    public boolean hasPreSelectedOffline() {
        if (preSelectedOfflineCoupons != null
                && preSelectedOfflineCoupons.size() > 0) {
            int size = preSelectedOfflineCoupons.size();
            DebugLog.logDebug(tag, " size = " + size
                    + " preSelectedCouponsOffLine = "
                    + preSelectedOfflineCoupons);
            for (int i = 0; i < size; i++) {
                if (preSelectedOfflineCoupons.get(i).isSelected) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing when no nonmemberprice extra was supplied, because showCalculate ignores null.
     */
    public void showNonMemberPrice() {
        showCalculate(nonMemberCalculate);
    }

    /**
     * A blank count or "0" shows the bare label; otherwise the count is appended in parentheses.
     */
    public void setOfflineCouponText(String count) {
        if (CommonUtil.isNotBlank(count) && !count.equals("0")) {
            binding.btnThird.setText("线下优惠券" + "(" + count + ")");
        } else {
            binding.btnThird.setText("线下优惠券");
        }
    }

    /**
     * Replaces the shared static activity coupon list; a null or empty argument leaves it
     * unchanged.
     */
    public void setCoupons(ArrayList<MyActivityCoupon> coupons) {
        if (coupons != null && coupons.size() > 0) {
            ShopOrderConfirmActivity.activityCoupons.clear();
            ShopOrderConfirmActivity.activityCoupons.addAll(coupons);
        }
    }

    /**
     * Tab 0 confirms only when the online fragment counts more than zero coupons; tab 1 when the
     * offline fragment has any selection. Otherwise it shows the give-up text.
     */
    public void updateConfirmText() {
        if (binding.couponPager.getCurrentItem() == 0) {
            binding.okText.setText(onlineFragment.getCouponCount() > 0
                    ? confirmText : giveUpText);
        } else {
            binding.okText.setText(offlineFragment.hasAnySelected() ? confirmText : giveUpText);
        }
    }

    /**
     * Shows the price with trailing zeros trimmed, plus a savings line only when
     * goods_coupon_save_fee is non-blank and not "0". It then resets the OK label, so any hint
     * must be set after this call.
     */
    public void showCalculate(ShopCalculate calculate) {
        if (calculate == null) {
            return;
        }
        DebugLog.logDebug("setPriceCalculateAndConfirmValue", calculate.toString());
        binding.allPriceText.setText("¥"
                + CommonUtil.trimTrailingZeros(calculate.price));

        String info = "";
        if (CommonUtil.isNotBlank(calculate.goods_coupon_save_fee) && !calculate.goods_coupon_save_fee.equals("0")) {
            info = "已优惠 ￥" + CommonUtil.trimTrailingZeros(calculate.goods_coupon_save_fee);
        }
        binding.infoText.setText(info);
        updateConfirmText();
    }

    /**
     * A count of 0 shows the plain label; otherwise the count is shown in parentheses.
     */
    public void updateCouponCount(int count, Integer preSelectedOfflineCoupon) {
        if (count == 0) {
            binding.btnFirst.setText("优惠券");
        } else {
            binding.btnFirst.setText("优惠券" + "(" + count + ")");
        }
    }

    @Override
    public void initData() {
        // Themes the OK button and price texts before any content is set.
        ThemeHelper.setBackgroundDrawableByValue(binding.okText, 12, false, 120);
        ThemeHelper.setTextColorByIndex(binding.okText, 13);
        ThemeHelper.setTextColorByIndex(binding.allPriceText, 11);
        ThemeHelper.setTextColorByIndex(binding.infoText, 12);
        ThemeHelper.setDefaultDrawable(binding.couponNumField);
        Intent intent = getIntent();
        if (intent != null) {
            goodsCanUseCouponCount = intent.getIntExtra("goodsCanUseCouponCount", 0);
            goodInfos = intent.getStringExtra("goodInfos");
            additionalGoodsInfo = intent.getStringExtra("additional_goods_info");
            cardId = intent.getStringExtra("CARD_ID");
            this.cardNum = intent.getStringExtra("CARD_NUM");
            optionGoodsInfo = intent.getStringExtra("option_goods_info");
            shopType = intent.getStringExtra("shop_type");
            onlyOffline = intent.getBooleanExtra(
                    AppConfig.ExtraKey.isHaveSelfCoupon, false);
            onlineDisabled = intent.getBooleanExtra(
                    AppConfig.ExtraKey.isHaveOffLineCoupon, false);
            DebugLog.logDebug(tag, " option_goods_info = " + optionGoodsInfo);
            // The option goods info arrives URL-encoded and is decoded once here.
            if (CommonUtil.isNotBlank(optionGoodsInfo)) {
                optionGoodsInfo = URLDecoder.decode(optionGoodsInfo);
            }
            DebugLog.logDebug(tag, " option_goods_info = " + optionGoodsInfo);
            calculate = (ShopCalculate) intent.getSerializableExtra("calculate");
            this.nonMemberCalculate = (ShopCalculate) intent.getSerializableExtra("nonmemberprice");
        }
        // Both lists alias the static selections on ShopOrderConfirmActivity, so later changes
        // there or here are shared.
        selectedCoupons = ShopOrderConfirmActivity.selectedActivityCoupons;
        preSelectedOfflineCoupons = ShopOrderConfirmActivity.selectedCoupons;

        this.fragments = new ArrayList<>();
        this.onlineFragment = new ShopCouponSelfFragment();
        this.offlineFragment = new ShopCouponOfflineFragment();
        fragments.add(onlineFragment);
        fragments.add(offlineFragment);
        // A limit above the page count keeps both fragments alive, so each fragment's calculate
        // survives tab switches and setStatus can read it.
        binding.couponPager.setOffscreenPageLimit(3);
        binding.couponPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));

        binding.indicator.setSelectedColor(ThemeHelper.resolveColor(12));
        binding.indicator.setViewPager(binding.couponPager, 0);

        DebugLog.logDebug(tag, " coupons1 =" + ShopOrderConfirmActivity.activityCoupons);
        DebugLog.logDebug(tag, " selectedCoupons =" + selectedCoupons);
        DebugLog.logDebug(tag, " preSelectedCouponsOffLine =" + preSelectedOfflineCoupons);
        // Shows the passed-in price first; setStatus below may replace it with a fragment's or the
        // non-member price.
        showCalculate(calculate);

        // Opens on the offline tab when offline coupons were already chosen, otherwise on the
        // online tab.
        if (preSelectedOfflineCoupons != null && preSelectedOfflineCoupons.size() > 0) {
            binding.indicator.setCurrentItem(1);
            setStatus(1);
        } else {
            binding.indicator.setCurrentItem(0);
            setStatus(0);
        }

        // Moves to the offline tab when nothing is selected on either side, onlyOffline is false
        // and onlineDisabled is true.
        if (selectedCoupons.size() == 0 && preSelectedOfflineCoupons.size() == 0 && !onlyOffline && onlineDisabled) {
            binding.indicator.setCurrentItem(1);
            setStatus(1);
        }
    }

    @Override
    public void initView() {
        // Makes the window transparent so the layout shows as an overlay on the previous screen.
        mContentLayout.setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.ll_body).setBackgroundColor(Color.TRANSPARENT);
        // binding is assigned here and read by every other method, so this must run before them.
        binding = (OrderShopCouponPayBinding) DataBindingUtil.bind(mContentPage);
        binding.closeIcon.setOnClickListener(this);
        binding.scanIcon.setOnClickListener(this);
        binding.okLayout.setOnClickListener(this);
        binding.clearCouponIcon.setOnClickListener(this);
        binding.addCouponText.setOnClickListener(this);
        binding.couponTypeLayout.setOnClickListener(this);
        binding.rechargeDialogLayout.setOnClickListener(this);
        binding.btnFirst.setOnClickListener(this);
        binding.btnThird.setOnClickListener(this);
        binding.couponNumField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    binding.clearCouponIcon.setVisibility(View.VISIBLE);
                } else {
                    binding.clearCouponIcon.setVisibility(View.GONE);
                }
            }
        });
        // Set after the watcher is attached, so afterTextChanged runs with empty text and hides
        // the clear icon at start.
        binding.couponNumField.setText("");
        // Tapping outside the panel behaves like close and back.
        binding.rootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });

        binding.indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int p) {
                setStatus(p);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scan results come back with request code 18; a non-blank "code" extra is placed in the
        // field and submitted at once.
        if (requestCode == 18) {
            switch (resultCode) {
                case RESULT_OK:
                    String code = data.getStringExtra("code");
                    if (CommonUtil.isNotBlank(code)) {
                        binding.couponNumField.setText(code);
                        submitCouponCode();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn1) {
            binding.couponPager.setCurrentItem(0, true);
        } else if (id == R.id.btn3) {
            binding.couponPager.setCurrentItem(1, true);
        } else if (id == R.id.iv_scan) {
            // From API 23 on, camera access is checked at run time. The request uses code 1, which
            // onRequestPermissionsResult handles by opening the scanner once access is granted.
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.shouldShowRequestPermissionRationale(ShopOrderConfirmCouponActivity.this,
                        Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(
                            ShopOrderConfirmCouponActivity.this,
                            new String[]{Manifest.permission.CAMERA}, 1);
                    return;
                }
            }
            ActivityNavigator.openQrScanner(this);
        } else if (id == R.id.ll_ok) {
            // data and okText are final so the confirm dialogs' listeners can fill and return them
            // later. okText holds the label as it was at tap time.
            int position = binding.couponPager.getCurrentItem();
            final Intent data = new Intent();
            final String okText = binding.okText.getText().toString();
            if (position == 0) {
                // With offline coupons already chosen, the online choice waits for the user to
                // accept giving them up. Returning here leaves the screen open until the dialog's
                // button is pressed.
                if (preSelectedOfflineCoupons != null && preSelectedOfflineCoupons.size() > 0) {
                    final PasswordInputDialog dialog = new PasswordInputDialog(this);
                    dialog.show();
                    dialog.setContent("使用活动优惠券将放弃使用线下优惠券");
                    dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            putOnlineExtras(data, okText);
                            setResult(Activity.RESULT_OK, data);
                            finish();
                        }
                    });
                    return;
                } else {
                    putOnlineExtras(data, okText);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            } else {
                if (CommonUtil.isNotBlank(cardId)) {
                    if (selectedCoupons != null && selectedCoupons.size() > 0) {
                    }
                } else {
                    if (selectedCoupons != null && selectedCoupons.size() > 0) {
                    }
                }

                if (CommonUtil.isNotBlank("选择线下券支付，订单价格将按照线下市场价计算。您可分两次订单，价格更优惠。") && goodsCanUseCouponCount > 1
                        && okText.equals(confirmText)) {
                    final PasswordInputDialog dialog = new PasswordInputDialog(this);
                    dialog.show();
                    dialog.setContent("选择线下券支付，订单价格将按照线下市场价计算。您可分两次订单，价格更优惠。");
                    dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            putOfflineExtras(data, okText);
                            setResult(Activity.RESULT_OK, data);
                            finish();
                        }
                    });
                    return;
                } else {
                    putOfflineExtras(data, okText);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        } else if (id == R.id.iv_close) {
            saveAndFinish();
        } else if (id == R.id.tv_add_coupon) {
            submitCouponCode();
        } else if (id == R.id.iv_clear_coupon) {
            binding.couponNumField.setText("");
        }
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_order_shop_coupon_pay;
    }

    @Override
    public void initTitle() {
    }

    @Override
    public boolean isShowTitle() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read the theme's close animations so finish() can reuse them.
        int[] attrs = new int[]{android.R.attr.windowAnimationStyle};
        TypedArray ta = getTheme().obtainStyledAttributes(attrs);
        int windowAnimationStyleResId = ta.getResourceId(0, 0);
        ta.recycle();
        TypedArray a = getTheme().obtainStyledAttributes(
                windowAnimationStyleResId,
                new int[]{android.R.attr.activityCloseEnterAnimation,
                        android.R.attr.activityCloseExitAnimation});

        enterAnimRes = a.getResourceId(0, 0);
        exitAnimRes = a.getResourceId(1, 0);
        a.recycle();
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    /**
     * Back is consumed and routed through saveAndFinish, so it returns cancel=true instead of
     * RESULT_CANCELED.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndFinish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish() to replace the default close transition with the theme's
        // animations.
        overridePendingTransition(enterAnimRes, exitAnimRes);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty result array, as when the request is interrupted, counts as denied.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showToastMessage(getString(R.string.permission_deni_camera));
                } else {
                    ActivityNavigator
                            .openQrScanner(ShopOrderConfirmCouponActivity.this);
                }
                break;
        }
    }
}
