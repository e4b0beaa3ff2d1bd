/*
 * Shows one coupon package's details and lets the user either buy a chosen quantity or, when
 * opened with the code-exchange flag, redeem it. initData reads the intent extras. Every onResume,
 * USER_LOG_IN broadcast and httpRetry then requests the goods detail, and httpCallback routes each
 * response by its request path. A successful detail goes to refreshDetail, which fills the views,
 * banner and coupon list, then runs checkSoldOut and updatePriceViews. Quantity taps mutate
 * couponPackage.selectedCount and total_price, which the order submission later sends.
 */
package com.jalladex.custom.ui.activity.shopping;

import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import app.adapter.CouponAdapter4;
import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.movie.ui.BannerPagerAdapter;
import app.movie.ui.SampleData;
import app.constant.AppConfig;
import app.context.AppContext;
import app.databinding.CouponPackageDetailBinding;
import app.dialog.DialogHelper;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.ToastUtils;
import app.util.ViewUtils;
import app.dialog2.PasswordInputDialog;

import android.databinding.DataBindingUtil;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.CouponPackage;
import com.jalladex.custom.entity.LockSeatInfo;
import com.jalladex.custom.net.entity.Advert;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CouponPackageDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set by initView from mContentPage; initData and every later view access dereference it, so
     * initView must have run first.
     */
    public CouponPackageDetailBinding binding;

    /**
     * Filled from the submit or exchange response; the pay-tip dialog and the confirm branch open
     * the order detail with it.
     */
    public String orderNum = "";

    /**
     * Intent extra that keys every goods-detail request.
     */
    public String packageId = "";

    /**
     * Copied from couponPackage.goods_id in refreshDetail and sent with the order submission.
     */
    public String goodsId = "";

    /**
     * Created only on the first refreshDetail that has adverts; later refreshes reuse it and add
     * no second page listener.
     */
    public BannerPagerAdapter pagerAdapter;

    /**
     * Null until a detail response parses; the protocol-title, quantity and ok click branches read
     * it, so they assume a detail has loaded.
     */
    public CouponPackage couponPackage;

    /**
     * Rebuilt on each refreshDetail; updatePageIndicator divides by its size.
     */
    public ArrayList<Advert> advertList;

    /**
     * Toggled by the protocol row; both the buy and the exchange path refuse to proceed while it
     * is false.
     */
    public boolean protocolChecked;

    /**
     * Exchange code, read from the intent only in exchange mode and sent with the exchange
     * request.
     */
    public String sourceId = "";
    public String fromFlag = "";

    public ApiRequest.ApiListener httpCallback = new ApiRequest.ApiListener() {

        @Override
        public void onHttpResult(String method, HttpResponse response) {
            // Runs first for every response, so any progress dialog shown before a request is
            // closed whatever the outcome.
            dismissProgressDialog();

            // 获取商品详情
            if (method.equals(AppConfig.UrlPath.GOODS_DETAIL)) {
                if (response.isSuccess()) {
                    // A null result means the data could not be parsed; it is reported through the
                    // generic error path with a fixed message.
                    couponPackage = GsonUtils.jsonToBean(response.data, CouponPackage.class);
                    if (couponPackage == null) {
                        response.message = "信息错误请重试";
                        baseHttpNotOk(2, method, response);
                        return;
                    }
                    AppContext.getInstance().cacheData = couponPackage.is_card_can_buy;

                    refreshDetail();
                } else {
                    // A warning code opens a blocking dialog whose button closes this screen,
                    // instead of the generic error handling.
                    if (response.code == HttpResponse.CODE_WARNING) {
                        showWarningDialog(response.message);
                        return;
                    }
                    baseHttpNotOk(2, method, response);
                }
            }

            // 提交订单
            else if (method.equals(AppConfig.UrlPath.SUBMIT_ORDER)) {
                if (response.isSuccess()) {
                    // Stored before branching so the pay-tip dialog's button can open this order.
                    orderNum = GsonUtils.getJsonString(response.data, "order_num");
                    String unfinished = GsonUtils.getJsonString(response.data, "exist_unfinished_order");
                    String tip = GsonUtils.getJsonString(response.data, "tip");
                    // An existing unfinished order stops here: only the tip dialog shows and no
                    // payment page opens.
                    if (CommonUtil.isNotBlank(unfinished) && unfinished.equals("1")) {
                        showPayTipDialog(tip);
                        return;
                    }

                    String lock_ttl = GsonUtils.getJsonString(response.data, "lock_ttl");
                    String total_amount = GsonUtils.getJsonString(response.data, "total_amount");
                    // A total of "0" needs no payment, so it goes straight to the order detail
                    // with "2" and closes this screen.
                    if (CommonUtil.isNotBlank(total_amount) && total_amount.equals("0")) {
                        ActivityNavigator.openCouponPackageOrderDetail(CouponPackageDetailActivity.this, orderNum, "2");
                        finish();
                        return;
                    }

                    // Otherwise the payment page gets the lock time, order number and total; this
                    // screen stays open until a PAY_TIME_OUT_ACTIVITY broadcast finishes it.
                    LockSeatInfo info = new LockSeatInfo();
                    info.lock_ttl = lock_ttl;
                    Order order = new Order();
                    order.lock_ttl = lock_ttl;
                    order.order_num = orderNum;
                    order.total_price = total_amount;

                    ActivityNavigator.openOrderPayment(CouponPackageDetailActivity.this, order, info, "4");

                } else {
                    baseHttpNotOk(3, method, response);
                }
            }

            else if (method.equals(AppConfig.UrlPath.CONFIRM_ORDER)) {
                if (response.isSuccess()) {
                    // Uses the orderNum kept from the earlier submit response.
                    ActivityNavigator.openCouponPackageOrderDetail(CouponPackageDetailActivity.this, orderNum, "2");
                    finish();
                } else {
                    baseHttpNotOk(3, method, response);
                }
            }

            else if (method.equals(AppConfig.UrlPath.EXCHANGE_ORDER)) {
                if (response.isSuccess()) {
                    // The exchange response carries its own order number, which replaces any
                    // earlier one.
                    orderNum = GsonUtils.getJsonString(response.data, "order_num");
                    ActivityNavigator.openCouponPackageOrderDetail(CouponPackageDetailActivity.this, orderNum, "4");
                    finish();
                } else {
                    baseHttpNotOk(3, method, response);
                }
            }
        }
    };

    /**
     * The confirm button opens the unfinished order's detail with "3" and leaves this screen open.
     */
    private void showPayTipDialog(String tip) {
        final PasswordInputDialog dialog = new PasswordInputDialog(this);
        dialog.showDialog().setFullContent(tip, "前往支付", "知道了", "提示", ThemeHelper.resolveColor(12))
                .confirmButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                        ActivityNavigator.openCouponPackageOrderDetail(CouponPackageDetailActivity.this, orderNum,
                                "3");

                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_package_detail;
    }

    @Override
    public void initBroadcastFilter(IntentFilter filter) {
        // Both actions are handled in onReceive.
        filter.addAction("USER_LOG_IN");
        filter.addAction("PAY_TIME_OUT_ACTIVITY");
    }

    @Override
    public void initData() {
        showProgressDialog();
        packageId = getIntent().getStringExtra(AppConfig.ExtraKey.couponPackageId);
        fromFlag = getIntent().getStringExtra("from_flag");
        // fromFlag may be absent, so it is checked for blank before comparing; exchange mode hides
        // the price bar and relabels the button.
        if (CommonUtil.isNotBlank(fromFlag) && fromFlag.equals(AppConfig.EventAction.codeExchangeCoupon)) {
            sourceId = getIntent().getStringExtra(AppConfig.ExtraKey.couponPackageExchangeCode);
            binding.bottomPriceLayout.setVisibility(View.GONE);
            binding.okText.setText("立即兑换");
        }
    }

    @Override
    public void initTitle() {
        mNavBarLayout.setTitle("详情");
        mNavBarLayout.setHomeAsUp(this);
    }

    @Override
    public void initView() {
        binding = (CouponPackageDetailBinding) DataBindingUtil.bind(mContentPage);

        // Clears the views until the first detail response arrives.
        binding.headYouhui.setVisibility(View.GONE);
        binding.couponPackageName.setText("");
        binding.priceText.setText("");
        binding.inventoryText.setText("");
        binding.goodNumText.setText("");
        binding.ticketNumText.setText("");
        binding.thirdNumText.setText("");
        binding.descText.setText("");
        binding.protocolTitleText.setText("");

        binding.totalPriceText.setText("");

        binding.headYouhui.setVisibility(View.GONE);
        binding.memberMsgText.setVisibility(View.GONE);
        ThemeHelper.setBackgroundDrawableByValue(binding.indexText,
                Color.parseColor("#80000000"), false, 30);
        ThemeHelper.setIndexedRoundedBackground(binding.okText, 12, false, 120);
        binding.protocolLayout.setOnClickListener(this);
        binding.protocolTitleText.setOnClickListener(this);
        binding.addButton.setOnClickListener(this);
        binding.subIcon.setOnClickListener(this);
        binding.okText.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 协议改变
        if (id == R.id.ll_protocol) {
            if (protocolChecked) {
                binding.selectedIcon.setImageResource(R.drawable.wodehuiyuanka_icon_danxuan_weixuan);
            } else {
                binding.selectedIcon.setImageResource(R.drawable.zhifu_icon_duoxuanxuanzhong);
            }

            protocolChecked = !protocolChecked;
        }

        // 协议
        else if (id == R.id.tv_protocol_title) {
            // The protocol page opens through the promotion detail screen with type 11.
            PromotionData detail = new PromotionData();
            detail.promotion_url = couponPackage.coupon_protocol;
            detail.promotion_name = couponPackage.protocol_title;
            detail.type = 11;
            ActivityNavigator.openPromotionDetail(this, detail);
        }

        // 添加数量
        else if (id == R.id.iv_add) {
            // checkSoldOut shows its own dialog, so a sold-out package just ignores the tap.
            boolean soldOut = checkSoldOut();
            if (soldOut) {
                return;
            }
            changeSelectedCount(true);
        }

        // 减少数量
        else if (id == R.id.iv_sub) {
            // The count never drops below 1 here; changeSelectedCount repeats the same floor.
            if (couponPackage.selectedCount == 1) {
                return;
            }

            changeSelectedCount(false);
        }
        // 确定
        else if (id == R.id.tv_ok) {
            // Without a token the user is sent to log in; onReceive reloads the detail when
            // USER_LOG_IN arrives.
            if (CommonUtil.isEmpty(AppContext.getInstance().userSession.getToken())) {
                ActivityNavigator.openLoginDynamic(this, false, "1");
                return;
            }
            // Exchange mode needs only the protocol tick. Buy mode checks stock, then limit, then
            // the protocol, so a sold-out dialog takes precedence over the other messages.
            if (CommonUtil.isNotBlank(fromFlag) && fromFlag.equals(AppConfig.EventAction.codeExchangeCoupon)) {
                if (!protocolChecked) {
                    ToastUtils.showCenterToast("请先勾选用户券包协议");
                    return;
                }
                showProgressDialog();
                MovieApi.getExchangeInfo(sourceId, httpCallback);
            } else {
                boolean soldOut = checkSoldOut();
                if (soldOut) {
                    return;
                }

                boolean limit = exceedsBuyLimit();
                if (limit) {
                    return;
                }

                if (!protocolChecked) {
                    ToastUtils.showCenterToast("请先勾选用户券包协议");
                    return;
                }
                showProgressDialog();
                // Sends the count and the total computed by updatePriceViews, so the server gets
                // exactly the shown price.
                MovieApi.submitOrderNum(goodsId, couponPackage.selectedCount + "",
                        couponPackage.total_price, httpCallback);
            }
        }
    }

    @Override
    public void onReceive(String action, int flag, Bundle bundle) {
        if (action.equals("USER_LOG_IN")) {
            showProgressDialog();
            MovieApi.getGoodsDetail(packageId, httpCallback);
        }

        else if (action.equals("PAY_TIME_OUT_ACTIVITY")) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll resumes only with a visible pager and more than one package advert; the
        // detail is then re-fetched on every resume, so refreshDetail runs again.
        if (binding.advsPager.getVisibility() == View.VISIBLE && couponPackage != null) {
            if (couponPackage.advs != null && couponPackage.advs.size() > 1) {
                binding.advsPager.startAutoScroll();
            }
        }

        MovieApi.getGoodsDetail(packageId, httpCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the restart in onResume.
        binding.advsPager.stopAutoScroll();
    }

    @Override
    public void httpRetry(String from) {
        showProgressDialog();
        MovieApi.getGoodsDetail(packageId, httpCallback);
    }

    /**
     * 是否售罄了，返回true售罄，返回false为还有库存
     */
    private boolean checkSoldOut() {
        // Only an inventory of exactly "0" counts as sold out; blank or any other value means in
        // stock. The dialog cannot be cancelled and closes only through its button.
        if (CommonUtil.isNotBlank(couponPackage.inventory)
                && couponPackage.inventory.equals("0")) {
            final PasswordInputDialog dialog = new PasswordInputDialog(this);
            dialog.setCancellable(false);
            dialog.showDialog()
                    .setMessageOnly("当前券包已售罄", "知道了")
                    .confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            return true;
        } else {
            return false;
        }
    }

    /**
     * 更改选中数量
     */
    private void changeSelectedCount(boolean add) {
        if (add) {
            // Increments first and lets exceedsBuyLimit judge the new value; e.g. limit "3" and
            // count 3 becomes 4, 3 < 4 fails, so it reverts to 3 and the views stay unchanged.
            couponPackage.selectedCount++;
            boolean limit = exceedsBuyLimit();
            if (limit) {
                couponPackage.selectedCount--;
                return ;
            }
        } else {
            // The decrement floors at 1.
            if (couponPackage.selectedCount > 1) {
                couponPackage.selectedCount--;
            }
        }

        updatePriceViews();
    }

    /**
     * 是否超出限购，返回true超出限购，返回false未超出限购
     */
    private boolean exceedsBuyLimit() {
        // A blank limit or "-1" means unlimited. Otherwise the limit is parsed, and
        // Integer.valueOf throws on non-numeric text. A sold-out package has its limit forced to
        // "0" in refreshDetail, so any increment from 0 is rejected.
        if (CommonUtil.isNotBlank(couponPackage.buy_num_limit)
                && !couponPackage.buy_num_limit.equals("-1")) {
            int limit = Integer.valueOf(couponPackage.buy_num_limit);
            if (limit < couponPackage.selectedCount) {
                ToastUtils.showToastMessage(couponPackage.addition_msg);
                return true;
            }
        }

        return false;
    }

    private void updatePriceViews() {
        // The unit price is promo_price when promo_id is set, otherwise price; it is multiplied by
        // the count and trimmed. The result is also stored as total_price for the submission.
        String total_price = CommonUtil.trimTrailingZeros(CommonUtil
                .multiplyToDouble(
                        CommonUtil.isNotBlank(couponPackage.promo_id) ? couponPackage.promo_price
                                : couponPackage.price, couponPackage.selectedCount + "")
                + "");

        binding.totalPriceText.setText("¥" + total_price);
        binding.numText.setText(couponPackage.selectedCount + "");
        couponPackage.total_price = total_price;
        // The minus icon is active only above 1. The plus icon greys only at count 0, which
        // refreshDetail sets for a sold-out package.
        binding.subIcon
                .setImageResource(couponPackage.selectedCount > 1 ? R.drawable.canyin_btn_jian
                        : R.drawable.canyin_btn_jian_hui);
        binding.addButton
                .setImageResource(couponPackage.selectedCount == 0 ? R.drawable.canyin_btn_jia_hui
                        : R.drawable.canyin_btn_jia);
    }

    /**
     * 显示提示框，确认后关闭页面
     */
    private void showWarningDialog(String msg) {
        // Not cancellable, so the only way out is the button, which closes the screen.
        DialogHelper.showSimpleDialog(this, 0, getString(R.string.warm_tip), msg,
                getString(R.string.common_i_know), 0, new DialogHelper.ButtonListener() {

                    @Override
                    public void onPositive(int which) {
                        finish();
                    }

                    @Override
                    public void onNeutral(int which) {
                    }

                    @Override
                    public void onNegative(int which) {
                    }
                }).setCancelable(false);
    }

    /**
     * 刷新显示
     */
    private void refreshDetail() {
        goodsId = couponPackage.goods_id;
        binding.couponPackageName.setText(couponPackage.coupon_name);
        binding.priceText.setText("￥" + CommonUtil.trimTrailingZeros(couponPackage.price));

        binding.descText.setText(couponPackage.coupon_package_desc);
        binding.remindText.setText(couponPackage.coupon_remind);

        String ticketNum = "";
        String goodNum = "";
        String thirdNum = "";
        // Each coupon-type line shows only when its count is non-blank and not "0"; coloring
        // starts at index 3, just past the three-character label, so the number and unit are
        // highlighted.
        if (CommonUtil.isNotBlank(couponPackage.ticket_coupon_count)
                && !couponPackage.ticket_coupon_count.equals("0")) {
            ticketNum = "观影券" + couponPackage.ticket_coupon_count + "张";
            binding.ticketNumText.setVisibility(View.VISIBLE);
            ViewUtils.setColoredText(binding.ticketNumText, ticketNum,
                    Color.parseColor("#FFAA5705"), 3, ticketNum.length());
        } else {
            binding.ticketNumText.setVisibility(View.GONE);
        }

        if (CommonUtil.isNotBlank(couponPackage.good_coupon_count)
                && !couponPackage.good_coupon_count.equals("0")) {
            goodNum = "卖品券" + couponPackage.good_coupon_count + "张";
            binding.goodNumText.setVisibility(View.VISIBLE);
            ViewUtils.setColoredText(binding.goodNumText, goodNum,
                    Color.parseColor("#FFAA5705"), 3, goodNum.length());
        } else {
            binding.goodNumText.setVisibility(View.GONE);
        }

        if (CommonUtil.isNotBlank(couponPackage.third_coupon_count)
                && !couponPackage.third_coupon_count.equals("0")) {
            thirdNum = "商家券" + couponPackage.third_coupon_count + "张";
            binding.thirdNumText.setVisibility(View.VISIBLE);
            ViewUtils.setColoredText(binding.thirdNumText, thirdNum,
                    Color.parseColor("#FFAA5705"), 3, thirdNum.length());
        } else {
            binding.thirdNumText.setVisibility(View.GONE);
        }

        // Coloring starts at index 4, the opening bracket after the four-character prefix.
        String protocolTitle = "我已同意《" + couponPackage.protocol_title
                + "》";
        ViewUtils.setColoredText(binding.protocolTitleText, protocolTitle,
                getResources().getColor(R.color.orange_text_color_2), 4,
                protocolTitle.length());

        // Both inventory views are hidden first; showRemainingCount re-shows at most one of them.
        binding.inventoryText.setVisibility(View.GONE);
        binding.inventoryPriceText.setVisibility(View.GONE);

        // 有促销信息时显示促销头部，否则显示会员信息或库存
        if (CommonUtil.isNotBlank(couponPackage.promo_id)) {
            binding.noPromoInventoryLayout.setVisibility(View.GONE);
            binding.headYouhui.setVisibility(View.VISIBLE);
            binding.tehuiPriceHeadText.setText(CommonUtil
                    .trimTrailingZeros(couponPackage.promo_price));
            binding.tehuiPriceOriginalHeadText.setText("¥"
                    + CommonUtil.trimTrailingZeros(couponPackage.price));
            binding.tehuiPriceOriginalHeadText.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            binding.inventoryPriceLayout.setVisibility(View.VISIBLE);
            binding.tehuiPriceOriginalHead2Text.setVisibility(View.GONE);
            boolean show = showRemainingCount(binding.tehuiNumHeadText, couponPackage.inventory, true);
            if (show) {
                binding.inventoryPriceLayout.setVisibility(View.GONE);
                binding.tehuiPriceOriginalHead2Text.setVisibility(View.VISIBLE);
                binding.tehuiPriceOriginalHead2Text.setText("¥"
                        + CommonUtil.trimTrailingZeros(couponPackage.price));
                binding.tehuiPriceOriginalHead2Text.getPaint().setFlags(
                        Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }

            binding.tehuiRemindHeadText.setText(couponPackage.promo_msg);
        } else {
            // Without a promotion, member text moves the remaining count into inventoryText and
            // recolors the price; otherwise the count goes to inventoryPriceText.
            binding.headYouhui.setVisibility(View.GONE);
            binding.memberMsgText.setVisibility(View.GONE);
            ThemeHelper.setTextColorByIndex(binding.priceText, 11);
            // 如果有会员信息, 显示会员信息
            if (CommonUtil.isNotBlank(couponPackage.member_msg)) {
                showRemainingCount(binding.inventoryText, couponPackage.inventory, false);
                binding.memberMsgText.setVisibility(View.VISIBLE);
                binding.memberMsgText.setText(couponPackage.member_msg);
                binding.priceText.setTextColor(Color.parseColor("#D4914D"));
            } else {
                showRemainingCount(binding.inventoryPriceText, couponPackage.inventory, false);
            }

        }

        // The list starts from SampleData.sampleAdverts(0), and each package advert URL is
        // appended as a new Advert.
        advertList = SampleData.sampleAdverts(0);
        List<String> advs = couponPackage.advs;
        if (advs != null && advs.size() > 0) {
            int advsSize = couponPackage.advs.size();
            for (int i = 0; i < advsSize; i++) {
                Advert advert = new Advert();
                advert.advert_img_url = couponPackage.advs.get(i);
                advertList.add(advert);
            }
        }

        if (advertList != null && advertList.size() > 0) {
            binding.advsLayout.setVisibility(View.VISIBLE);
            if (pagerAdapter == null) {
                pagerAdapter = new BannerPagerAdapter(advertList,this,
                            10);
                binding.advsPager.setAdapter(pagerAdapter);
                // Several adverts start at page 300 with auto-scroll. The indicator uses modulo,
                // so 300 with 4 adverts shows "1/4", and a single advert shows "1/1".
                if (advertList.size() > 1) {
                    binding.advsPager.setCurrentItem(300);
                    binding.advsPager.startAutoScroll();
                }
                updatePageIndicator(300);

                binding.advsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        updatePageIndicator(position);
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }

        } else {
            binding.advsLayout.setVisibility(View.GONE);
        }

        // The coupon list hides when coupons are null or empty; otherwise a new adapter is set on
        // each refresh.
        if (couponPackage.coupons == null ||couponPackage.coupons.size() == 0) {
            binding.couponsList.setVisibility(View.GONE);
        } else {
            binding.couponsList.setVisibility(View.VISIBLE);
            CouponAdapter4 adapter = new CouponAdapter4(this,
                    couponPackage.coupons);
            binding.couponsList.setAdapter(adapter);
        }

        // A sold-out package gets limit "0" and count 0, so increments are rejected and the plus
        // icon greys; the button uses theme index 14 instead of 12.
        if (CommonUtil.isNotBlank(couponPackage.inventory)
                && couponPackage.inventory.equals("0")) {
            couponPackage.buy_num_limit = couponPackage.inventory;
            couponPackage.selectedCount = 0;

            ThemeHelper.setIndexedRoundedBackground(binding.okText,
                    14, false, 120);
        } else {
            ThemeHelper.setIndexedRoundedBackground(binding.okText, 12,
                    false, 120);
        }

        // This makes the sold-out dialog appear on each refresh of a sold-out package, including
        // each resume.
        checkSoldOut();
        updatePriceViews();
    }

    /**
     * 设置界面指示器的显示
     */
    private void updatePageIndicator(int position) {
        // Example: position 302 with 3 adverts gives 302 % 3 + 1 = 3, shown as "3/3".
        binding.indexText.setText((position % advertList.size() + 1) + "/"
                + advertList.size());
    }

    /**
     * 剩余数量1-5时显示“仅剩”提示，大于5时隐藏；大于5或为0、-1时返回true
     * @param tv 显示剩余数量的控件
     * @param inventory 库存
     * @param favorable 是否是享受优惠贴片
     */
    private boolean showRemainingCount(TextView tv, String inventory, boolean favorable) {

        // "3" shows "仅剩3份" in the chosen color and returns false. "8" sets the text, then hides
        // it, recolors with index 14 and returns true. "0" or "-1" return true without touching
        // the view, and blank returns false. Non-numeric text makes Integer.valueOf throw.
        if (CommonUtil.isNotBlank(inventory) && !inventory.equals("0")
                && !inventory.equals("-1")) {
            tv.setText("仅剩" + inventory + "份");
            int n = Integer.valueOf(inventory);
            if (favorable) {
                ThemeHelper.setTextColorByIndex(tv, 13);
            } else {
                ThemeHelper.setTextColorByIndex(tv, 11);
            }
            tv.setVisibility(View.VISIBLE);
            if (n > 5) {
                tv.setVisibility(View.GONE);
                ThemeHelper.setTextColorByIndex(tv, 14);
                return true;
            }
        } else {
            if (CommonUtil.isNotBlank(inventory) && (inventory.equals("-1") || inventory.equals("0"))) {
                return true;
            }
        }

        return false;
    }

}
