/*
 * Runs a two-page coupon picker for a pending order and returns the chosen discount to the
 * activity that launched it. Page 0 hosts the activity-coupon fragment and page 1 the
 * offline-coupon fragment. Order, seat, card and price data come from the launching Intent in
 * initData, which reads views bound in initView, so initView must run first. The public update
 * methods take a Calculate and refresh the confirm label, tab texts and price summary from it.
 * Closing sets RESULT_OK with a "calculate" result, a give-up flag or a cancel flag, always
 * carrying the offline fragment's current coupon list.
 */
package com.jalladex.custom.ui.activity.order;

import android.Manifest;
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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.constant.AppConfig;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.Calculate;
import com.jalladex.custom.entity.Coupon;
import com.jalladex.custom.entity.MaipinInfo;
import com.jalladex.custom.entity.MyActivityCoupon;
import com.jalladex.custom.entity.NeedCount;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.UserData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.viewpagerindicator.UnderlinePageIndicator;

import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.adapter.FragmentListPagerAdapter;
import app.analytics.EventTracker;
import app.context.AppContext;
import app.context.AppPrefs;
import app.dialog2.PasswordInputDialog;
import app.order.OrderJsonBuilder;
import app.theme.ThemeHelper;
import app.ui.fragment.OfflineCouponFragment;
import app.ui.fragment.OrderCouponSelfFragment;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.CouponUtil;
import app.util.GsonUtils;
import app.util.ToastUtils;
import app.util2.DebugLog;
import app.util2.NumberUtils;

/**
 * Reads the fragments' public fields (coupons, calculate, couponAdapter, selectedCount) directly,
 * so those fragments must stay attached while this activity runs.
 */
public class OrderCouponPayActivity extends BaseActivity implements OnClickListener {
    public String showId;
    public String seatIds;
    public String goodInfos;
    public ViewPager couponPager;
    public OrderCouponSelfFragment selfCouponFragment = null;// 活动券
    public OfflineCouponFragment offlineCouponFragment = null;// 线下券
    public Button couponTabButton;// 优惠券
    public Button offlineTabButton;// 线下券
    public UnderlinePageIndicator pageIndicator;
    public List<Fragment> fragments;
    public String logTag = "OrderCouponPayActivity";
    public ImageView closeButton;
    public ImageView clearCouponButton;
    public TextView confirmText;
    public TextView ticketPriceText;
    public TextView ticketSubsidyText;
    public TextView totalPriceText;
    public EditText couponCodeEdit;
    public TextView addCouponButton;
    /**
     * Selections handed in by the caller; they stay as received and are only sent back on give-up
     * or cancel.
     */
    public ArrayList<Coupon> selectedOfflineCoupons;
    public ArrayList<MyActivityCoupon> selectedCoupons;
    /**
     * Price result from the caller, used as the fallback whenever a page's fragment has no
     * Calculate of its own.
     */
    public Calculate calculate;
    public Calculate memberCalculate;
    public Calculate activityCalculate;
    /**
     * Price for the non-member case; when present and its code is not "-1", the offline page is
     * blocked and its warning is shown.
     */
    public Calculate nonmemberCalculate;
    /**
     * Calculate put under the "calculate" result extra; it is replaced by the fragment or launch
     * Calculate before coupon_type is written on it.
     */
    public Calculate discountCalculate;

    public String additionalGoodsInfo;
    public String cardId = "";
    public String cardTypeId = "";
    public ImageView remindImage;

    public boolean isMember = false;
    /**
     * Page hint from the caller: "0" opens page 0, "1" opens page 1, any other non-blank value
     * opens page 0.
     */
    public String couponType = "";
    public boolean skipOfflineFallback = false;// 如果有账户优惠券,则优先选择账户券
    public boolean offlineAvailable = false;// 可用的线下券
    public RelativeLayout couponTypeLayout;
    public LinearLayout rechargeDialogLayout;
    public String extraInfo;
    public boolean isUnFinished = false;
    public List<MaipinInfo> goodsData;
    /**
     * Builds the goods JSON returned by getPayDescription.
     */
    public OrderJsonBuilder priceCalculator;

    /**
     * Close-animation resources read from the theme in onCreate and applied in finish.
     */
    public int enterAnim;
    public int exitAnim;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Looks up the theme's window animation style first, then reads that style's close enter
        // and exit animations from it; a missing attribute yields 0, which
        // overridePendingTransition treats as no animation.
        super.onCreate(savedInstanceState);

        int[] stypeSet = new int[]{android.R.attr.windowAnimationStyle};
        TypedArray typedArray = this.getTheme().obtainStyledAttributes(stypeSet);
        int resourceId = typedArray.getResourceId(0, 0);
        typedArray.recycle();

        typedArray = this.getTheme().obtainStyledAttributes(resourceId, new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
        enterAnim = typedArray.getResourceId(0, 0);
        exitAnim = typedArray.getResourceId(1, 0);
        typedArray.recycle();
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish() so the theme's close animation replaces the default
        // transition for this exit.
        overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public boolean isShowTitle() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_coupon_pay;
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void initColor() {
        ThemeHelper.setRoundedBackground(confirmText, 12, false);
        ThemeHelper.setTextColorByIndex(ticketPriceText, 12);
        ThemeHelper.setTextColorByIndex(ticketSubsidyText, 14);
        ThemeHelper.setTextColorByIndex(totalPriceText, 11);
        ThemeHelper.setTextColorByIndex(confirmText, 13);

        ThemeHelper.setDefaultDrawable(couponCodeEdit);
    }

    @Override
    public void initData() {
        // List order fixes the page indices: 0 is the activity-coupon page and 1 the offline page,
        // which every getCurrentItem() check in this class relies on.
        fragments = new ArrayList<Fragment>();
        selfCouponFragment = new OrderCouponSelfFragment();
        offlineCouponFragment = new OfflineCouponFragment();

        fragments.add(selfCouponFragment);
        fragments.add(offlineCouponFragment);

        // With only two pages, a limit of 3 keeps the ViewPager from discarding either page while
        // the other one is shown.
        couponPager.setOffscreenPageLimit(3);
        couponPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
        pageIndicator.setSelectedColor(ThemeHelper.resolveColor(12));
        pageIndicator.setViewPager(couponPager, 0);
        Intent intent = getIntent();
        if (intent != null) {
            showId = intent.getStringExtra("SHOW_ID");
            seatIds = intent.getStringExtra("seatIds");
            goodInfos = intent.getStringExtra("goodInfos");
            additionalGoodsInfo = intent.getStringExtra("additional_goods_info");
            cardId = intent.getStringExtra("CARD_ID");
            couponType = intent.getStringExtra("COUPON_TYPE");
            cardTypeId = intent.getStringExtra("CARD_TYPE_ID");
            isMember = intent.getBooleanExtra("ismember", false);
            skipOfflineFallback = intent.getBooleanExtra(AppConfig.ExtraKey.isHaveSelfCoupon, false);
            offlineAvailable = intent.getBooleanExtra(AppConfig.ExtraKey.isHaveOffLineCoupon, false);
            isUnFinished = intent.getBooleanExtra("isUnFinished", false);
            goodsData = (List<MaipinInfo>) intent.getSerializableExtra("goods_data");
            nonmemberCalculate = (Calculate) intent.getSerializableExtra("nonmemberprice");
            // Earlier selections are read only when a coupon type was passed; otherwise both lists
            // start empty.
            if (CommonUtil.isNotBlank(couponType)) {
                selectedCoupons = (ArrayList<MyActivityCoupon>) intent.getSerializableExtra("selectedcoupon");
                selectedOfflineCoupons = (ArrayList<Coupon>) intent.getSerializableExtra("selectedcouponoffline");
            }
            // Ensures both selection lists are non-null, because the code below calls size() on
            // them without checks.
            if (selectedCoupons == null) {
                selectedCoupons = new ArrayList<MyActivityCoupon>();
            }
            if (selectedOfflineCoupons == null) {
                selectedOfflineCoupons = new ArrayList<Coupon>();
            }
            DebugLog.logError(logTag, " coupon_type = " + couponType + " card_id = " + cardId);

            calculate = (Calculate) intent.getSerializableExtra("calculate");
            // 计算服务费
            if (calculate != null) {
                // Fills the total and discount lines straight away from the caller's price.
                updatePriceSummary(calculate);
            }
        }
        // A blank coupon type leaves the pager on page 0 without applying any tab state here.
        if (CommonUtil.isNotBlank(couponType)) {
            if (couponType.equals("0")) {
                pageIndicator.setCurrentItem(0);
                setTabStatus(0);
            } else if (couponType.equals("1")) {
                pageIndicator.setCurrentItem(1);
                setTabStatus(1);
            } else {
                pageIndicator.setCurrentItem(0);
                setTabStatus(0);
            }
        }

        // Registered after the initial tab choice, so only later page changes pass through this
        // check.
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Switching to the offline page bounces back to page 0 and shows the non-member
                // warning unless nonmemberCalculate is absent or its code is "-1".
                if (arg0 == 1 && nonmemberCalculate != null && !nonmemberCalculate.code.equals("-1")) {
                    pageIndicator.setCurrentItem(0);
                    baseDialogRemind(nonmemberCalculate.warning);
                    return;
                }
                setTabStatus(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // 设置选中优惠券,自动跳动到相应的优惠券
        if (selectedCoupons != null && selectedCoupons.size() > 0 && couponPager.getCurrentItem() == 0) {
            confirmText.setText("确认选择");
        }
        if (selectedOfflineCoupons != null && selectedOfflineCoupons.size() > 0 && couponPager.getCurrentItem() == 1) {
            confirmText.setText("确认选择");
        }
        // With nothing preselected and no self-coupon flag from the caller, the picker moves to
        // the offline page when offline coupons are available.
        if (selectedCoupons.size() == 0 && selectedOfflineCoupons.size() == 0 && !skipOfflineFallback) {
            if (offlineAvailable) {
                pageIndicator.setCurrentItem(1);
                // Applies the offline tab state only if the pager really landed on page 1, for
                // example not after the page listener sent it back to page 0.
                if (couponPager.getCurrentItem() == 1) {
                    setTabStatus(1);
                }
            }
        }
    }

    /**
     * 计算服务费 + 玩家券优惠
     */
    private void updatePriceSummary(Calculate calculate) {
        // Safe to call with null; updateConfirmState passes nonmemberCalculate through here, and
        // it may be null.
        if (calculate == null) {
            return;
        }
        String totalPriceStr = CommonUtil.trimTrailingZeros(calculate.total_price);
        String subsidyTotalStr = CouponUtil.getSubsidyTotal(calculate);
        // When the service fee is hidden, its reduction is merged into the shown discount through
        // CommonUtil.addDecimalStrings, so the user sees a single saving.
        if (!calculate.is_show_service_fee) {
            subsidyTotalStr = CommonUtil.trimTrailingZerosFloat(CommonUtil.addDecimalStrings(subsidyTotalStr, calculate.service_fee_reduction));
            subsidyTotalStr = CommonUtil.trimTrailingZeros(subsidyTotalStr);
        }

        totalPriceText.setText("¥" + totalPriceStr);
        ticketPriceText.setVisibility(View.VISIBLE);
        ticketSubsidyText.setVisibility(View.VISIBLE);
        ticketSubsidyText.setText("");
        // A discount of "0" hides both summary lines; otherwise both are shown and the second is
        // cleared before it may be refilled.
        if (!subsidyTotalStr.equals("0")) {
            if (couponPager.getCurrentItem() == 1) {
                ticketPriceText.setText("已优惠 ¥" + subsidyTotalStr);
                // A warning on the offline page turns the label into a possible saving and adds a
                // hint for the coupons still needed; this path reads offline_coupon_notice, need
                // and coupon_name without null checks.
                if (CommonUtil.isNotBlank(calculate.warning)) {
                    ticketPriceText.setText("可优惠 ¥" + subsidyTotalStr);
                    NeedCount notice = calculate.offline_coupon_notice;
                    String need = notice.need;
                    String couponName = notice.coupon_name;
                    String tipStr = "还需 " + need + "张" + couponName;
                    SpannableString spannable = new SpannableString(tipStr);
                    // The text is "还需 " (3 chars), then need, then "张" and the coupon name; for
                    // need "2" and name "X券" the string "还需 2张X券" has 7 chars, so red spans cover
                    // index 3..4 ("2") and 5..7 ("X券").
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_text_color_1)), 3, need.length() + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_text_color_1)), tipStr.length() - couponName.length(), tipStr.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ticketSubsidyText.setText(spannable);
                }
            } else {
                ticketPriceText.setText("已优惠 ¥" + subsidyTotalStr);
            }
        } else {
            ticketPriceText.setVisibility(View.GONE);
            ticketSubsidyText.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        // Created here, before initData, so getPayDescription can use it at any time.
        priceCalculator = new OrderJsonBuilder();
        mContentLayout.setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.ll_body).setBackgroundColor(Color.TRANSPARENT);
        couponPager = (ViewPager) findViewById(R.id.vp_coupon);
        pageIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
        couponTabButton = (Button) findViewById(R.id.btn1);
        offlineTabButton = (Button) findViewById(R.id.btn3);
        confirmText = (TextView) findViewById(R.id.order_payment_card_confirm);
        ticketPriceText = (TextView) findViewById(R.id.tv_ticket_price);
        ticketSubsidyText = (TextView) findViewById(R.id.tv_ticket_xiaochi);
        totalPriceText = (TextView) findViewById(R.id.tv_all_price);
        remindImage = (ImageView) findViewById(R.id.iv_dialog_remind);
        couponCodeEdit = (EditText) findViewById(R.id.et_coupon_num);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        clearCouponButton = (ImageView) findViewById(R.id.iv_clear_coupon);
        addCouponButton = (TextView) findViewById(R.id.tv_add_coupon);
        couponTypeLayout = (RelativeLayout) findViewById(R.id.rl_coupon_type);
        rechargeDialogLayout = (LinearLayout) findViewById(R.id.rl_pay_recharge_dialog);

        closeButton.setOnClickListener(this);
        findViewById(R.id.iv_scan).setOnClickListener(this);
        clearCouponButton.setOnClickListener(this);
        addCouponButton.setOnClickListener(this);
        couponTypeLayout.setOnClickListener(this);
        rechargeDialogLayout.setOnClickListener(this);

        clearCouponButton.setVisibility(View.GONE);
        // Tapping this layout behaves like the close button and returns the cancel result.
        findViewById(R.id.rl_parent).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                cancelAndFinish();
            }
        });
        couponTabButton.setOnClickListener(this);
        offlineTabButton.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        couponCodeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the code field holds text.
                if (s.length() > 0) {
                    clearCouponButton.setVisibility(View.VISIBLE);
                } else {
                    clearCouponButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View paramView) {
        int id = paramView.getId();
        // 关闭优惠券窗口
        if (id == R.id.iv_close) {
            cancelAndFinish();
        }
        // 添加优惠券
        else if (id == R.id.tv_add_coupon) {
            // Validates the typed codes with the server; the reply arrives in couponQueryCallback.
            submitCouponCode();
        }
        // 清除当前输入加信息
        else if (id == R.id.iv_clear_coupon) {
            couponCodeEdit.setText("");
        }
        // 扫码
        else if (id == R.id.iv_scan) {
            // From API 23 the camera permission is requested when it is missing or a rationale is
            // due; the scanner then opens from onRequestPermissionsResult with request code 1 if
            // permission is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int hasCameraPermission = ContextCompat.checkSelfPermission(OrderCouponPayActivity.this, Manifest.permission.CAMERA);
                if (hasCameraPermission != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
                    return;
                }
            }
            ActivityNavigator.openQrScanner(this);
        }
        // 优惠券
        else if (id == R.id.btn1) {
            couponPager.setCurrentItem(0, true);
        }
        // 线下劵
        else if (id == R.id.btn3) {
            // Mirrors the page listener's rule so a tap on the offline tab cannot reach page 1
            // while a non-member warning applies.
            if (nonmemberCalculate != null && !nonmemberCalculate.code.equals("-1")) {
                baseDialogRemind(nonmemberCalculate.warning);
                return;
            }
            couponPager.setCurrentItem(1, true);
        }
        // 点击确认 并封装数据
        else if (id == R.id.order_payment_card_confirm) {
            // Each branch below fills this Intent through one result builder plus putCardExtras;
            // the dialog callbacks repeat the finishing steps because they run after onClick has
            // returned.
            Intent returnIntent = new Intent();
            int currentIndex = couponPager.getCurrentItem();
            String currentText = confirmText.getText().toString();
            // 提示是否放弃使用优惠券
            if (CommonUtil.isNotBlank(currentText) && currentText.equals("放弃使用")) {
                // 线下券
                if (currentIndex == 1) {
                    // Asks for confirmation only if offline coupons were selected when the picker
                    // opened; otherwise it closes without setting a result.
                    if (hasPreSelectedOfflineCoupon()) {
                        final PasswordInputDialog dialog = new PasswordInputDialog(this);
                        dialog.show();
                        dialog.setContent("是否放弃使用优惠券").confirmButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                dialog.dismiss();
                                // 通知界面关闭本页面
                                giveUpWithType(1);
                                return;
                            }
                        });
                    } else {
                        // 直接关闭,正常来说应该不会进入这里
                        finish();
                    }
                }
                // 玩家券
                else if (currentIndex == 0) {
                    // 通知界面关闭本页面
                    giveUpWithType(0);
                }
                return;
            }
            // Created empty so the result builders can still write coupon_type when neither a
            // fragment nor the caller supplied a Calculate.
            if (discountCalculate == null) {
                discountCalculate = new Calculate();
            }
            DebugLog.logError(logTag, " curItem = " + currentIndex);
            // Activity-coupon page: if any offline coupon is still selected, the first one found
            // opens a dialog and nothing is returned until the user confirms dropping the offline
            // selection.
            if (currentIndex == 0) {
                int size = 0;

                if (offlineCouponFragment.coupons != null) {
                    size = offlineCouponFragment.coupons.size();
                }
                
                for (int i = 0; i < size; i++) {
                    if (offlineCouponFragment.coupons.get(i).isSelected) {
                        final PasswordInputDialog passwordInputDialog = new PasswordInputDialog(OrderCouponPayActivity.this);
                        passwordInputDialog.show();
                        passwordInputDialog.setContent("使用活动优惠券将放弃使用线下优惠券");
                        passwordInputDialog.confirmButton.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                passwordInputDialog.dismiss();
                                offlineCouponFragment.clearSelection();
                                // 设置票价
                                if (selfCouponFragment.couponAdapter.selectedCoupons.size() > 0) {
                                    setSelfCouponResult(returnIntent);
                                } else {
                                    setDefaultCouponResult(returnIntent, 0);
                                }
                                putCardExtras(returnIntent);
                                returnIntent.putExtra("calculate", discountCalculate);
                                DebugLog.logError(logTag, " discountPrice = " + discountCalculate);
                                setResult(RESULT_OK, returnIntent);
                                OrderCouponPayActivity.this.finish();
                            }
                        });
                        return;
                    }
                }

                // 设置票价
                if (selfCouponFragment.couponAdapter.selectedCoupons.size() > 0) {
                    setSelfCouponResult(returnIntent);
                } else {
                    setDefaultCouponResult(returnIntent, 0);
                }
            } else {
                // Confirm does nothing on the offline page while the offline fragment reports a
                // warning; setTabStatus dims the button to alpha 0.3 in that case.
                if (isOfflineCouponEnabled()) {
                    return;
                }
                // 会员
                String remindStr = "";
                if (CommonUtil.isNotBlank(cardId)) {
                    if (selfCouponFragment.selectedCount > 0) {
                        remindStr = "使用线下优惠券将放弃会员卡和活动优惠券";
                    } else {
                        remindStr = "使用线下优惠券将放弃使用会员卡优惠";
                    }
                } else {
                    if (selfCouponFragment.selectedCount > 0) {
                        remindStr = "使用线下优惠券将放弃使用活动优惠券";
                    }
                }

                // The dialog needs a non-blank reminder and a comma in seatIds; for example with
                // cardId "C1" and seatIds "a,b" it appears, while with seatIds "a" the result is
                // returned at once.
                if (CommonUtil.isNotBlank(remindStr) && seatIds.contains(",")) {
                    final PasswordInputDialog passwordInputDialog = new PasswordInputDialog(OrderCouponPayActivity.this);
                    passwordInputDialog.show();
                    passwordInputDialog.setContent("选择线下券支付，订单价格将按照线下市场价计算。您可分两次订单，价格更优惠。");
                    passwordInputDialog.confirmButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // 设置票价
                            if (isOfflineChannelChosen()) {
                                setOfflineCouponResult(returnIntent);
                            } else {
                                setDefaultCouponResult(returnIntent, 1);
                            }
                            putCardExtras(returnIntent);
                            returnIntent.putExtra("calculate", discountCalculate);
                            DebugLog.logError(logTag, " discountPrice = " + discountCalculate);
                            setResult(RESULT_OK, returnIntent);
                            OrderCouponPayActivity.this.finish();
                        }
                    });
                    return;
                }
                // 设置票价
                if (isOfflineChannelChosen()) {
                    setOfflineCouponResult(returnIntent);
                } else {
                    setDefaultCouponResult(returnIntent, 1);
                }
            }
            putCardExtras(returnIntent);
            returnIntent.putExtra("calculate", discountCalculate);
            DebugLog.logError(logTag, " discountPrice = " + discountCalculate);
            setResult(RESULT_OK, returnIntent);
            OrderCouponPayActivity.this.finish();
        }
    }

    /***
     * 线下券是否有警告
     * @return true 不可用 false 可用
     */
    public boolean isOfflineCouponEnabled() {
        // Returns the offline fragment's warning state; true means the offline selection cannot be
        // confirmed.
        return offlineCouponFragment.hasWarning();
    }

    /***
     * 确认选择之前,是否已经有选择过线下券.
     * 这个值是请求计算之前的值.之后的无效
     * @return 是否选中线下券
     */
    public boolean hasPreSelectedOfflineCoupon() {
        // Looks only at the offline coupons passed in by the caller, not at the fragment's current
        // choices.
        if (selectedOfflineCoupons != null && selectedOfflineCoupons.size() > 0) {
            int size = selectedOfflineCoupons.size();
            DebugLog.logError(logTag, " size = " + size + " preSelectedCouponsOffLine = " + selectedOfflineCoupons);
            for (int i = 0; i < size; i++) {
                if (selectedOfflineCoupons.get(i).isSelected) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否已选择线下券
     */
    public boolean isOfflineChannelChosen() {
        return offlineCouponFragment.hasSelectedCoupon();
    }

    /***
     * 构建返回值-线下券
     * @param returnIntent
     */
    private void setOfflineCouponResult(Intent returnIntent) {
        // Keeps the current discountCalculate when the fragment has none, then marks the result as
        // offline (1) and returns the fragment's whole coupon list with its isSelected flags.
        Calculate offlineCalulate = offlineCouponFragment.calculate;
        if (offlineCalulate != null)
            discountCalculate = offlineCalulate;
        discountCalculate.coupon_type = 1;
        returnIntent.putExtra("selectedcouponoffline", (Serializable) offlineCouponFragment.coupons);
    }

    /***
     * 构建返回值-活动券
     * @param returnIntent
     */
    private void setSelfCouponResult(Intent returnIntent) {
        // Marks the result as activity coupons (0); the selections are copied into a new ArrayList
        // so the extra holds a serializable snapshot apart from the adapter's collection.
        Calculate selfCalculate = selfCouponFragment.calculate;
        if (selfCalculate != null)
            discountCalculate = selfCalculate;
        discountCalculate.coupon_type = 0;
        if (selfCouponFragment.couponAdapter.selectedCoupons.size() > 0) {
            ArrayList<MyActivityCoupon> selectedSelfCoupons = new ArrayList<MyActivityCoupon>();
            selectedSelfCoupons.addAll(selfCouponFragment.couponAdapter.selectedCoupons);
            returnIntent.putExtra("selectedcoupon", selectedSelfCoupons);
            returnIntent.putExtra("selectedcouponoffline", (Serializable) offlineCouponFragment.coupons);
            DebugLog.logError(logTag, " selectedSelfCoupons = " + selectedSelfCoupons);
        }
    }

    /**
     * setDefaultValue() 暂时不对优惠券作处理,只将原票价赋值给结算后价格，交给下一步处理
     **/
    private void setDefaultCouponResult(Intent returnIntent, int type) {
        // When calculate exists, this makes discountCalculate the same object, not a copy, so
        // setting coupon_type below also changes the activity's own calculate.
        if (calculate != null)
            discountCalculate = calculate;
        // The type records which page produced the result: 0 for activity coupons, 1 for offline
        // coupons.
        discountCalculate.coupon_type = type;
        ArrayList<String> selectedSelfCoupons = new ArrayList<String>();
        // An empty list under "selectedcoupon" tells the receiver that no activity coupons were
        // chosen.
        returnIntent.putStringArrayListExtra("selectedcoupon", selectedSelfCoupons);
        returnIntent.putExtra("selectedcouponoffline", (Serializable) offlineCouponFragment.coupons);
        DebugLog.logError(logTag, " setDefaultValue ================== ");
    }

    /***
     * 放弃使用优惠券，并且将默认票价 赋值给 结果集合
     * @param type
     */
    private void giveUpWithType(int type) {
        // The result has "giveup" true, echoes the caller's activity-coupon selection and the
        // offline fragment's list, and passes the page under "coupon_type".
        Intent returnIntent = new Intent();
        // 标志giveup
        returnIntent.putExtra("giveup", true);
        if (type == 1) {
            returnIntent.putExtra("selectedcoupon", selectedCoupons);
            returnIntent.putExtra("selectedcouponoffline", (Serializable) offlineCouponFragment.coupons);
        } else {
            returnIntent.putExtra("selectedcoupon", selectedCoupons);
            returnIntent.putExtra("selectedcouponoffline", (Serializable) offlineCouponFragment.coupons);
        }
        returnIntent.putExtra("coupon_type", type);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /***
     * 关闭优惠券窗口, 并且不作任何处理
     */
    private void cancelAndFinish() {
        // Returns RESULT_OK like the other exits, so the caller tells a cancel apart by "giveup"
        // false and "cancel" true.
        Intent returnIntent = new Intent();
        // 取消类型
        returnIntent.putExtra("giveup", false);
        returnIntent.putExtra("cancel", true);
        // 保存之前的缓存
        putCardExtras(returnIntent);
        DebugLog.logError(logTag, " addCouponNum = " + offlineCouponFragment.lastMessage);
        // 保存之前的缓存
        if (couponPager.getCurrentItem() == 0) {
            returnIntent.putExtra("coupon_type", 0);
            returnIntent.putExtra("selectedcoupon", selectedCoupons);
        } else {
            returnIntent.putExtra("coupon_type", 1);
        }
        returnIntent.putExtra("selectedcouponoffline", (Serializable) offlineCouponFragment.coupons);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * 将两个券页面的缓存值写入返回结果
     */
    private void putCardExtras(Intent returnIntent) {
        // Both counts are sent as strings, built by concatenating with "".
        returnIntent.putExtra(AppConfig.ExtraKey.selfCouponCanUseCount, "" + selfCouponFragment.ticketCount);
        returnIntent.putExtra(AppConfig.ExtraKey.offlineCouponCanUseCount, "" + offlineCouponFragment.offlineCanUseCount);
    }

    private void setMaskAlpha(float alpha) {
        this.confirmText.setAlpha(alpha);
    }

    /**
     * 显示混合券的提示(还需要x张)
     *
     * @param noticeNeed       还需要的张数
     * @param calculateWarning 提醒
     */
    public void showNeedCountHint(NeedCount noticeNeed, String calculateWarning) {
        // The hint dialog appears only when need is non-blank, not "0" and a warning exists; the
        // button is dimmed then only on the offline page, and restored to full opacity otherwise.
        if ((noticeNeed != null && CommonUtil.isNotBlank(noticeNeed.need)) && !noticeNeed.need.equals("0") && CommonUtil.isNotBlank(calculateWarning)) {
            showWarningDialog(calculateWarning);
            if (couponPager.getCurrentItem() == 1) {
                setMaskAlpha(0.3f);
            }
        } else {
            setMaskAlpha(1f);
        }
        // Runs in either case, so the confirm label always follows the latest notice.
        updateNeedCountHint(noticeNeed);
    }

    /**
     * 更新底部的信息
     *
     * @param noticeNeed
     */
    private void updateNeedCountHint(NeedCount noticeNeed) {
        // 修改底部
        if (noticeNeed != null) {
            // For need "2" the label reads "还需要选择2张"; a null notice, blank need or "0" resets it
            // to "确认选择".
            if (CommonUtil.isNotBlank(noticeNeed.need) && !noticeNeed.need.equals("0")) {
                confirmText.setText("还需要选择" + noticeNeed.need + "张");
                return;
            }
        }
        confirmText.setText("确认选择");
    }


    /**
     * 显示不能混用时,产生的警告
     *
     * @param calculateWarning
     */
    private void showWarningDialog(String calculateWarning) {
        // Single-button dialog whose button only dismisses it.
        final PasswordInputDialog passwordInputDialog = new PasswordInputDialog(OrderCouponPayActivity.this);
        passwordInputDialog.showDialog();
        passwordInputDialog.setMessageOnly(calculateWarning, "我知道了");

        passwordInputDialog.confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                passwordInputDialog.dismiss();
            }
        });
    }

    /**
     * 计算剩余需要支付的价格
     *
     * @param ticketPriceSubsidy 减免掉的数据
     * @param totalPrice         总计数据
     */
    public String calculateRemainPrice(String ticketPriceSubsidy, String totalPrice) {
        String remainPrice = "0";
        double remainValue = 0;
        try {
            // Subtracts the discount from the total with NumberUtils.subtract, then round-trips
            // through double; String.valueOf gives forms such as "25.0", which trimTrailingZeros
            // then shortens. Unparsable input returns totalPrice unchanged.
            remainValue = Double.parseDouble(CommonUtil.trimTrailingZerosFloat(NumberUtils.subtract(totalPrice, ticketPriceSubsidy)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return totalPrice;
        }
        remainPrice = String.valueOf(remainValue);
        return CommonUtil.trimTrailingZeros(remainPrice);
    }

    public String getPayDescription() {
        // Unfinished orders use the goods passed in the Intent; other orders read the static
        // OrderConfirmActivity.maipinList, shared state owned by that activity.
        return priceCalculator.buildOrderGoodsJson(isUnFinished, isUnFinished ? goodsData : OrderConfirmActivity.maipinList);
    }

    /**
     * 保存解绑协议的一个状态
     *
     * @param protocol
     */
    public void saveReadProtocolFlag(String protocol) {
        UserData userData = AppContext.getInstance().userSession.userData;
        CinemaData cinemaData = AppContext.getInstance().userSession.cinema;
        // The preference key joins a prefix with the user's mobile and the cinema id, so the flag
        // is kept per user and cinema; both session objects must be non-null.
        AppContext.getInstance().settings.putValue(AppPrefs.updateTime + userData.mobile + cinemaData.id, protocol);
    }

    /**
     * 清除解绑协议的一个状态
     */
    public void clearReadProtocolFlag() {
        UserData userData = AppContext.getInstance().userSession.userData;
        CinemaData cinemaData = AppContext.getInstance().userSession.cinema;
        // Clears by writing an empty string under the "is_read_return_protocol" prefix plus mobile
        // and cinema id.
        AppContext.getInstance().settings.putValue("is_read_return_protocol" + userData.mobile + cinemaData.id, "");
    }

    /***
     * 检查优惠券，线下券 是否可用
     */
    private void submitCouponCode() {
        String couponsText = couponCodeEdit.getText().toString();
        if (CommonUtil.isEmpty(couponsText)) {
            ToastUtils.showToastMessage(getResources().getString(R.string.add_coupon_empty));
            return;
        } else {
            try {
                // Turns full-width commas into ASCII commas so codes typed on a Chinese keyboard
                // split like the rest.
                couponsText = couponsText.replaceAll("，", ",");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Duplicate codes are removed from the trimmed text first, then all whitespace is
            // stripped, before the codes are sent.
            String couponNo = CommonUtil.removeWhitespace(CommonUtil.removeDuplicateItems(couponsText.trim()));
            EventTracker.trackEvent(OrderCouponPayActivity.this, EventTracker.addCoupon);
            showProgressDialog();
            // The progress dialog shown above is dismissed in couponQueryCallback, including on
            // failed requests.
            MovieApi.getCouponCheck(AppContext.getInstance().userSession.cinema.id, couponNo, "0", couponQueryCallback);
            return;
        }
    }

    public ApiRequest.ApiListener couponQueryCallback = new ApiRequest.ApiListener() {
        @Override
        public void onHttpResult(String paramString, HttpResponse httpRet) {
            dismissProgressDialog();
            // Reads message, failedList, channel and success from the response JSON; success "1"
            // means at least part of the input was accepted.
            if (httpRet.isSuccess()) {
                String ret = httpRet.data;
                String message = GsonUtils.getJsonString(ret, "message");
                String failedList = GsonUtils.getJsonString(ret, "failedList");
                String channel = GsonUtils.getJsonString(ret, "channel");
                String success = GsonUtils.getJsonString(ret, "success");
                if (CommonUtil.isNotBlank(success) && success.equals("1")) {
                    showCouponAddResultDialog(message, false);
                    // Channel "1" means activity coupons, so page 0 is shown and its list
                    // reloaded; channel "2" shows page 1 and has the offline fragment confirm its
                    // selection.
                    if (channel.equals("1")) {
                        couponPager.setCurrentItem(0);
                        selfCouponFragment.reloadCoupons();// 自刷新
                    } else if (channel.equals("2")) {
                        couponPager.setCurrentItem(1);
                        offlineCouponFragment.confirmSelection();
                    }
                } else {
                    // Passing true here shows the titled "添加失败" dialog for a rejected code.
                    showCouponAddResultDialog(message, true);
                }
                // Leaves only the rejected codes in the field so they can be fixed and sent again;
                // a missing list empties the field.
                couponCodeEdit.setText(failedList == null ? "" : failedList);
            } else {
                // A failed HTTP call shows the server message without the failure title.
                showCouponAddResultDialog(httpRet.message, false);
            }
        }
    };

    /**
     * 显示优惠券添加后得到的提示
     *
     * @param content    添加成功/失败 的提示
     * @param isNotError 是否是错误
     */
    private void showCouponAddResultDialog(String content, boolean isNotError) {
        final PasswordInputDialog passwordInputDialog = new PasswordInputDialog(OrderCouponPayActivity.this);
        passwordInputDialog.showDialog();
        // isNotError true selects the titled failure layout; false shows the message alone.
        if (isNotError) {
            passwordInputDialog.setTitledMessage(content, "我知道了", "添加失败");
        } else {
            passwordInputDialog.setMessageOnly(content, "我知道了");
        }
        passwordInputDialog.confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordInputDialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only results for request code 18 that end with RESULT_OK.
        if (requestCode != 18) {
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        // A scanned code is handled exactly like a typed one: put in the field and submitted.
        String scanResult = data.getStringExtra("code");
        if (CommonUtil.isNotBlank(scanResult)) {
            couponCodeEdit.setText(scanResult);
            submitCouponCode();
            return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键等同于关闭窗口
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelAndFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Request code 1 matches the camera request made in onClick; the scanner opens only if
            // permission was granted.
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ActivityNavigator.openQrScanner(this);
                } else {
                    ToastUtils.showToastMessage(getString(R.string.permission_deni_camera));
                }
            }
            break;
        }
    }

    /***
     * 更新线下券按钮正文
     * 没有券-显示默认,有券-显示数量
     * @param text 可用线下券个数
     */
    public void updateOfflineCouponButton(String text) {
        // For "3" the tab reads "线下优惠券(3)"; blank or "0" shows the plain label.
        if (CommonUtil.isNotBlank(text) && !text.equals("0")) {
            offlineTabButton.setText("线下优惠券(" + text + ")");
        } else {
            offlineTabButton.setText("线下优惠券");
        }
    }

    /***
     * 更新活动券按钮正文
     * 没有券-显示默认,有券-显示数量
     * @param undecided 可用活动券个数
     */
    public void updateCouponButtonText(int undecided, int unused) {
        // For undecided 2 the tab reads "优惠券(2)"; 0 shows the plain label.
        if (undecided == 0) {
            couponTabButton.setText("优惠券");
        } else {
            couponTabButton.setText("优惠券" + "(" + undecided + ")");
        }
    }

    /***
     * 更新确认按钮状态
     */
    public void updateConfirmState(Calculate calculate) {
        // Page 0 shows "确认选择" only when the adapter holds selections; a missing adapter or list
        // counts as none and shows "放弃使用".
        int p = couponPager.getCurrentItem();
        if (p == 0) {
            if (selfCouponFragment.couponAdapter != null && selfCouponFragment.couponAdapter.selectedCoupons != null) {
                if (selfCouponFragment.couponAdapter.selectedCoupons.size() > 0) {
                    confirmText.setText("确认选择");
                } else {
                    confirmText.setText("放弃使用");
                }
            } else {
                confirmText.setText("放弃使用");
            }
        } else if (p == 1) {
            // 已选择
            if (isOfflineChannelChosen()) {
                confirmText.setText("确认选择");
                updateNeedCountHint(calculate.offline_coupon_notice);
            } else {
                confirmText.setText("放弃使用");
            }
        }
        // Refreshes the totals last, using the same Calculate that decided the label.
        updatePriceSummary(calculate);
    }

    /***
     * 启用TAB标签
     * @param p
     */
    private void setTabStatus(int p) {
        DebugLog.logError(logTag, " setStatus  p= " + p);
        // Resets the dimmed confirm button before each tab switch; only the offline branch dims it
        // again.
        setMaskAlpha(1f);
        if (p == 0) {
            ThemeHelper.setTextColorByIndex(couponTabButton, 12);
            ThemeHelper.setTextColorByIndex(offlineTabButton, 16);
            // Picks the price source in order: the page fragment's own Calculate, then the
            // caller's calculate if earlier choices exist (card or activity coupons on page 0,
            // preselected offline coupons on page 1), then the non-member price.
            if (selfCouponFragment != null && selfCouponFragment.calculate != null) {
                updateConfirmState(selfCouponFragment.calculate);
            } else if (CommonUtil.isNotBlank(cardId) || (selectedCoupons != null && selectedCoupons.size() > 0)) {
                updateConfirmState(calculate);
            } else {
                updateNonmemberPrice();
            }
        } else if (p == 1) {
            ThemeHelper.setTextColorByIndex(couponTabButton, 16);
            ThemeHelper.setTextColorByIndex(offlineTabButton, 12);
            if (isOfflineCouponEnabled()) {
                setMaskAlpha(0.3f);
            }
            if (offlineCouponFragment != null && offlineCouponFragment.calculate != null) {
                updateConfirmState(offlineCouponFragment.calculate);
                updateNeedCountHint(offlineCouponFragment.calculate.offline_coupon_notice);
            }
            // 之前选过票
            else if (hasPreSelectedOfflineCoupon()) {
                updateConfirmState(calculate);
            } else {
                updateNonmemberPrice();
            }
        }
    }

    public void updateNonmemberPrice() {
        // Copies goods_price from the caller's calculate and rebuilds total_price: ticket "40",
        // goods "10" and fee "2" give sumAsDouble("10","2") = 12.0, then sumAsDouble("40","12.0")
        // = 52.0, stored as "52.0".
        if (nonmemberCalculate != null && calculate != null && CommonUtil.isNotBlank(calculate.goods_price)) {
            nonmemberCalculate.goods_price = calculate.goods_price;
            nonmemberCalculate.total_price = sumAsDouble(nonmemberCalculate.ticket_price_and_coupon_subsidy, "" + sumAsDouble(nonmemberCalculate.goods_price, nonmemberCalculate.handle_fee)) + "";
        }
        // Runs even when nonmemberCalculate is null; updatePriceSummary returns early for null.
        updateConfirmState(nonmemberCalculate);
    }

    public static double sumAsDouble(String a, String b) {
        // Adds as BigDecimal so decimal strings sum exactly before converting, for example "0.1"
        // and "0.2" give 0.3 rather than 0.30000000000000004; a non-numeric string throws
        // NumberFormatException.
        BigDecimal bd1 = new BigDecimal(a);
        BigDecimal bd2 = new BigDecimal(b);
        BigDecimal sum = bd1.add(bd2);
        return sum.doubleValue();
    }
}
