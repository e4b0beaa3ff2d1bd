/*
 * Shows one coupon that card points can buy and exchanges it. initData fills the bound layout from
 * the coupon extra and enables the action text only when the coupon's exchange status equals
 * AppConfig.exchangeText. A click on that text opens a numeric keyboard dialog. Its dismissal
 * sends the coupon id, the card number, the hashed password and the point cost. exchangeListener
 * toasts the server's msg or a default text, marks a new coupon in settings, broadcasts the
 * exchange event and finishes, or shows the error and stays.
 */
package com.jalladex.custom.ui.activity.mine;

import android.content.DialogInterface;
import android.view.View;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.MyActivityCoupon;
import com.jalladex.custom.ui.BaseActivity;

import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.constant.AppConfig;
import app.context.AppContext;
import app.context.AppPrefs;
import app.databinding.MineExchangeDetailsBinding;
import app.dialog2.NumKeyboardDialog;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.ToastUtils;
import app.util2.Md5Hasher;
import android.databinding.DataBindingUtil;

/**
 * 积分兑换详情: one coupon that the member card's points can buy, with its rules. 立即兑换 asks for
 * the card password and exchanges the points for the coupon.
 */
public class ExChangeDetailsActivity extends BaseActivity implements View.OnClickListener {
    public MineExchangeDetailsBinding binding;
    public MyActivityCoupon coupon;
    public String cardNum;
    public String cardLevel;

    @Override
    public int getLayoutId() {
        return R.layout.mine_exchange_details;
    }

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);
        mNavBarLayout.setTitle("兑换详情");
    }

    @Override
    public void initView() {
        // binding must be set here, because initData writes every field through it.
        // setClickHandler routes the layout's clicks to onClick.
        binding = (MineExchangeDetailsBinding) DataBindingUtil.bind(mContentPage);
        binding.setClickHandler(this);
    }

    @Override
    public void initData() {
        // The card number travels under the orderNum key (see ActivityNavigator.openExChangeDetails).
        cardNum = getIntent().getStringExtra(AppConfig.ExtraKey.orderNum);
        // cardLevel is only used by the exchange-rule fallback below.
        cardLevel = getIntent().getStringExtra("cardLevel");
        coupon = (MyActivityCoupon) getIntent().getSerializableExtra(AppConfig.ExtraKey.couponBean);
        // Without a coupon the layout keeps its defaults, and onClick does nothing because it also
        // checks coupon for null.
        if (coupon == null) {
            return;
        }
        binding.tvName.setText(coupon.coupon_name);
        binding.tvTime.setText("有效期 " + coupon.validate_date_start + " - " + coupon.validate_date_end);
        binding.tvUserRule.setText(coupon.product_rule);
        // A blank coupon_detail falls back to the card level: cardLevel "金卡" gives "金卡可兑换". When
        // both are blank, the text is empty.
        binding.tvExchangeRule.setText(CommonUtil.isNotBlank(coupon.coupon_detail) ? coupon.coupon_detail
                : (CommonUtil.isNotBlank(cardLevel) ? cardLevel + "可兑换" : ""));
        binding.tvScoreValue.setText(coupon.point + " 积分");
        // The plain face is the default. Only the first branch below swaps it for the description
        // face.
        binding.rlSelfCouponLeft.setVisibility(View.VISIBLE);
        binding.rlSelfDizhiCouponLeft.setVisibility(View.GONE);
        // A coupon without face_desc shows empty descriptions instead of failing on the null.
        String desc1 = coupon.face_desc == null ? "" : coupon.face_desc.desc1;
        String desc2 = coupon.face_desc == null ? "" : coupon.face_desc.desc2;
        // The coupon face as the exchange list shows it: type 3, or type 1 with a discount, shows
        // only its description; type 1 its face value in yuan; the rest the cash it replaces.
        if ("3".equals(coupon.coupon_type) || ("1".equals(coupon.coupon_type) && "2".equals(coupon.constant_price_type))) {
            binding.rlSelfCouponLeft.setVisibility(View.GONE);
            binding.rlSelfDizhiCouponLeft.setVisibility(View.VISIBLE);
            binding.tvDizhiCouponDesc.setText(desc1);
        } else if ("1".equals(coupon.coupon_type)) {
            binding.tvType.setText(desc1);
            binding.tvTypeBottom.setText("");
            binding.tvUnit.setVisibility(View.GONE);
            binding.tvYuan.setVisibility(View.VISIBLE);
            binding.tvPrice.setText(CommonUtil.trimTrailingZeros(coupon.constant_price));
        } else {
            binding.tvType.setText(desc1);
            binding.tvTypeBottom.setText(desc2);
            binding.tvUnit.setVisibility(View.VISIBLE);
            binding.tvYuan.setVisibility(View.GONE);
            binding.tvPrice.setText(CommonUtil.trimTrailingZeros(coupon.replace_price));
        }
        // Only a coupon the card can afford can be exchanged.
        binding.tvDescribe.setEnabled(AppConfig.exchangeText.equals(coupon.coupon_exchange_status));
        // Any other status is shown as the button text itself, on a button that stays disabled.
        binding.tvDescribe.setText(AppConfig.exchangeText.equals(coupon.coupon_exchange_status) ? "立即兑换"
                : coupon.coupon_exchange_status);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.tvDescribe && coupon != null) {
            final NumKeyboardDialog keyboardDialog = new NumKeyboardDialog(this);
            keyboardDialog.show();
            // The password is read only when the keyboard closes. Closing it with fewer than six
            // digits sends nothing and leaves the screen as it was.
            keyboardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    String password = keyboardDialog.getPassword();
                    // Only a full six-digit password is sent, as its MD5 hex.
                    if (password != null && password.length() == 6) {
                        showProgressDialog();
                        MovieApi.transferCardPoints(coupon.id, cardNum, Md5Hasher.md5Hex(password),
                                coupon.point, exchangeListener);
                    }
                }
            });
        }
    }

    public ApiListener exchangeListener = new ApiListener() {
        @Override
        public void onHttpResult(String path, HttpResponse result) {
            dismissProgressDialog();
            if (result.isSuccess()) {
                // msg is read from the response data. When it is blank, the default text tells the
                // user the coupon is still being issued.
                String msg = GsonUtils.getJsonString(result.data, "msg");
                ToastUtils.showToastMessage(CommonUtil.isNotBlank(msg) ? msg : "兑换成功，系统正在发放电子券，请稍后查看");
                AppContext.getInstance().settings.putValue(AppPrefs.haveNewCoupon, "1");
                // The exchange list reloads on its next resume.
                sendBroadcast(AppConfig.EventAction.scoreExchange, 0, null);
                finish();
            } else {
                // A failure shows in a dialog and keeps the screen open, so the user can try the
                // exchange again with a new password.
                baseHttpNotOk(DIALOG_ERROR, path, result);
            }
        }
    };
}
