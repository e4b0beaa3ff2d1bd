/*
 * Lists the user's offline coupons for an order payment screen and lets them pick some, with the
 * server pricing each change. initListeners backs the adapter with the coupons list and requests
 * coupons; mHttpListenerCoupons passes them to showCoupons, which restores earlier picks from the
 * host activity and counts usable ones. A tap arrives in selectHandler, which blocks mixing
 * coupons of a different channel, card or coupon info, then selectCoupon sends the would-be
 * selection to the server. discountListener stores the returned price on the host, flips the
 * tapped coupon and rebuilds the selection keys. confirmSelection copies the selection back to the
 * host and reloads the list.
 */
package app.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.Calculate;
import com.jalladex.custom.entity.Coupon;
import com.jalladex.custom.entity.NeedCount;
import com.jalladex.custom.entity.ReturnProtocol;
import com.jalladex.custom.ui.activity.order.OrderConfirmActivity;
import com.jalladex.custom.ui.activity.order.OrderCouponPayActivity;
import com.jalladex.custom.ui.widget.navigation.NavBarLayout;

import java.util.ArrayList;
import java.util.List;

import app.adapter.CouponAdapter3;
import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.dialog.BaseFragment;
import app.dialog2.PasswordInputDialog;
import app.movie.ui.SampleData;
import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.CouponUtil;
import app.util.GsonUtils;
import app.util2.DebugLog;

public class OfflineCouponFragment extends BaseFragment {
    public TextView confirmView;
    public TextView ticketPriceView;
    public TextView ticketXiaochiView;
    public TextView allPriceView;
    public ImageView remindIcon;
    public ListView couponList;
    public EditText couponInput;
    public TextView addButton;

    public OrderCouponPayActivity payActivity;
    public CouponAdapter3 couponAdapter;

    /**
     * Same list instance the adapter was built with, so showCoupons refills it in place (clear
     * plus addAll) and the adapter sees the new items without a new adapter.
     */
    public List<Coupon> coupons;
    /**
     * Starts true but is recomputed by refreshCouponSelection after each priced selection; it
     * picks the confirm button label.
     */
    public boolean hasAnySelected = true;
    /**
     * Index into coupons of the coupon whose state discountListener flips once the server accepts
     * the new selection; it is taken from Coupon.position, so that value must match the coupon's
     * index in the list.
     */
    public int selectedPosition = -1;
    /**
     * selectedInfo, selectedCardNum, selectedChannel and selectedCouponInfo describe the current
     * selection and are what selectHandler compares a newly tapped coupon against; an empty value
     * means no constraint of that kind.
     */
    public String selectedInfo = "";
    public String selectedCardNum = "";
    public String selectedChannel = "";
    public String selectedCouponInfo = "";
    public String couponCode;
    public boolean hasCalculated;
    public String lastMessage = "";
    public int offlineCanUseCount = 0;
    public String unCanUseText = "";
    public Calculate calculate;

    @SuppressLint("HandlerLeak")
    public Handler selectHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Coupon coupon1 = (Coupon) msg.obj;
                    // A coupon that is already selected is being deselected, which never
                    // conflicts, so it goes straight to pricing.
                    if (coupon1.isSelected) {
                        selectCoupon(coupon1);
                    } else {
                        // The same tip is shown for each kind of conflict; type 3 makes the dialog
                        // a plain notice whose button only dismisses it, so the tapped coupon
                        // stays unselected.
                        if (CommonUtil.isNotBlank(selectedChannel) && !coupon1.channel.equals(selectedChannel)) {
                            showTip(OfflineCouponFragment.this, "当前订单只支持一种优惠方式", 3, coupon1);
                        } else if (CommonUtil.isNotBlank(selectedCardNum) && !selectedCardNum.equals(coupon1.card_num)) {
                            showTip(OfflineCouponFragment.this, "当前订单只支持一种优惠方式", 3, coupon1);
                        } else {
                            // Category 1 coupons are checked against selectedInfo and category 2
                            // against selectedCouponInfo; any other category skips this check.
                            if (coupon1.category.equals("1")) {
                                if (CommonUtil.isNotBlank(selectedInfo) && !selectedInfo.equals(coupon1.coupon_info)) {
                                    showTip(OfflineCouponFragment.this, "当前订单只支持一种优惠方式", 3, coupon1);
                                    // This break leaves the whole switch, skipping the
                                    // selectCoupon call below.
                                    break;
                                }
                            } else if (coupon1.category.equals("2")) {
                                if (CommonUtil.isNotBlank(selectedCouponInfo) && !selectedCouponInfo.equals(coupon1.coupon_info)) {
                                    showTip(OfflineCouponFragment.this, "当前订单只支持一种优惠方式", 3, coupon1);
                                    break;
                                }
                            }
                            selectCoupon(coupon1);
                        }
                    }
                    break;
                default:
            }
        }
    };

    /**
     * Static wrapper that also returns the stored value.
     */
    public static String setUnCanUseText(OfflineCouponFragment offlineCouponFragment, String unCanUseText) {
        offlineCouponFragment.unCanUseText = unCanUseText;
        return unCanUseText;
    }

    public int getLayoutId() {
        return R.layout.fragment_order_coupon_pay_offline;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        DebugLog.logError("OrderCouponFragmentSelfActivity", "onAttach  " + activity);
        // The cast means this fragment only works inside an OrderCouponPayActivity; any other host
        // throws ClassCastException here.
        this.payActivity = (OrderCouponPayActivity) activity;
    }

    public void bindNavBar(NavBarLayout navBar) {
    }

    @Override
    public void initViews() {
        this.confirmView = (TextView) this.rootView.findViewById(R.id.order_payment_card_confirm);
        this.ticketPriceView = (TextView) this.rootView.findViewById(R.id.tv_ticket_price);
        this.ticketXiaochiView = (TextView) this.rootView.findViewById(R.id.tv_ticket_xiaochi);
        this.allPriceView = (TextView) this.rootView.findViewById(R.id.tv_all_price);
        this.remindIcon = (ImageView) this.rootView.findViewById(R.id.iv_dialog_remind);
        this.couponInput = (EditText) this.rootView.findViewById(R.id.order_payment_coupon_input);
        this.addButton = (TextView) this.rootView.findViewById(R.id.order_payment_coupon_add_btn);
        this.couponList = (ListView) this.rootView.findViewById(R.id.lv_coupon);
        this.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void initData() {
        ThemeHelper.setRoundedBackground(confirmView, 12, false);
        ThemeHelper.setTextColorByIndex(ticketPriceView, 14);
        ThemeHelper.setTextColorByIndex(ticketXiaochiView, 14);
        ThemeHelper.setTextColorByIndex(allPriceView, 11);
        ThemeHelper.setTextColorByIndex(confirmView, 13);
        ThemeHelper.setNormalButtonStyle(addButton);
        couponInput.setTextColor(ThemeHelper.getAccentColor());
        ThemeHelper.setDefaultDrawable(couponInput);
    }

    @Override
    public void initListeners() {
        DebugLog.logError(this.tag, "initData-------------------");
        // Sample coupons fill the list until the coupon request returns and showCoupons replaces
        // them.
        this.coupons = SampleData.sampleCoupons(0);
        // The final argument is passed to CouponAdapter3 as given.
        this.couponAdapter = new CouponAdapter3(this.payActivity, this.coupons, this.selectHandler, "30");
        this.couponList.setAdapter(this.couponAdapter);
        this.requestCoupons();
    }

    @Override
    public int getLayoutId2() {
        return getLayoutId();
    }

    @Override
    public void loadData() {

    }

    public void onHidden() {
    }

    private void requestCoupons() {
        // The reply arrives in mHttpListenerCoupons.
        MovieApi.getRequestFrom("1", mHttpListenerCoupons);
    }

    public ApiListener mHttpListenerCoupons = new ApiListener() {
        @Override
        public void onHttpResult(String requestTag, HttpResponse response) {
            // Also clears the loading shown by confirmSelection, which reuses this request to
            // reload.
            dismissLoading();
            if (response.isSuccess()) {
                hideErrorPage();
                String data = GsonUtils.getJsonString(response.data, "list");
                List<Coupon> couponlist = (List<Coupon>) GsonUtils.jsonToType(data, new TypeToken<List<Coupon>>() {
                }.getType());
                // An empty or unparseable list shows the empty-state page instead of keeping the
                // previous coupons; a failed response changes nothing beyond dismissing the
                // loading.
                if (couponlist != null && couponlist.size() > 0) {
                    showCoupons(couponlist);
                } else {
                    showErrorWithIcon("暂无优惠券", 0);
                }
            }
        }
    };

    private void showCoupons(List<Coupon> list) {
        if (list != null && list.size() > 0) {
            DebugLog.logError(this.getLogTagList(this), " coupons size " + list.size());
            // Coupons chosen on an earlier visit live on the host activity; their isSelected is
            // copied onto matching fresh coupons by member_coupon_id, because the fresh objects
            // start with their own state.
            ArrayList<Coupon> selectedList = this.payActivity.selectedOfflineCoupons;
            if (selectedList != null && selectedList.size() > 0) {
                int size = this.payActivity.selectedOfflineCoupons.size();

                for (int i = 0; i < size; ++i) {
                    Coupon selected = this.payActivity.selectedOfflineCoupons.get(i);
                    DebugLog.logError(this.getLogTagSelected(this), " selected coupon num " + selected.coupon_num);

                    // carry the previous selection state over to the freshly loaded coupons
                    for (int j = 0; j < list.size(); ++j) {
                        Coupon item = (Coupon) list.get(j);
                        if (selected.member_coupon_id.equals(item.member_coupon_id)) {
                            item.isSelected = selected.isSelected;
                        }
                    }

                }
            }

            // Refilled in place rather than replaced, so the adapter keeps pointing at the same
            // list.
            this.coupons.clear();
            this.coupons.addAll(list);
            List<Coupon> coupons = this.coupons;
            // Usable coupons are counted against the goods of an unfinished order if the host says
            // so, otherwise against OrderConfirmActivity.maipinList.
            this.offlineCanUseCount = CouponUtil.countUsableCoupons(coupons,
                    payActivity.isUnFinished ? payActivity.goodsData : OrderConfirmActivity.maipinList);
            DebugLog.logError(this.getLogTagCount(this), " offLineCouponCanUseCount = " + this.offlineCanUseCount);
            String count_text = this.offlineCanUseCount + "";
            // The rest of the list counts as unusable: with 5 coupons and 3 usable this gives "3"
            // for the button and "2" here.
            String un_count_text = this.coupons.size() - this.offlineCanUseCount + "";
            this.setUnCanUseText(this, un_count_text);
            DebugLog.logError(this.getLogTagCanUse(this), " can_use_count = " + count_text + " un_can_use_count " + this.getUnCanUseCount(this));
            this.payActivity.updateOfflineCouponButton(count_text);
            // The adapter gets the usable count as its unusableIndex, 3 in the example above.
            couponAdapter.unusableIndex = this.offlineCanUseCount;
            this.couponAdapter.notifyDataSetChanged();
        }

    }

    private void showTipDialog(final String message, final int type, final Coupon coupon) {
        final PasswordInputDialog dialog = new PasswordInputDialog(payActivity);
        dialog.show();
        dialog.setContent(message);
        // Type 3 turns the dialog into a message with a single acknowledgement button.
        if (type == 3) {
            dialog.setMessageOnly(message, "我知道了");
        }

        dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Any other type treats the button as confirmation and goes on to price the
                // coupon.
                if (type != 3) {
                    selectCoupon(coupon);
                }

            }
        });
    }

    /**
     * Clears only local flags and the list display; the host's selectedOfflineCoupons and the
     * price already computed are left unchanged.
     */
    public void clearSelection() {
        for (int i = 0; i < this.coupons.size(); i++) {
            this.coupons.get(i).isSelected = false;
        }
        this.couponAdapter.notifyDataSetChanged();
    }

    /**
     * Matches on coupon_num only; the code must be non-null because equals is called on it.
     */
    private boolean hasCouponNum(String code) {
        for (int i = 0; i < this.coupons.size(); i++) {
            if (code.equals(this.coupons.get(i).coupon_num)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds the selection the order would have after this tap and asks the server to price it;
     * the local isSelected flag is flipped only in discountListener once the server accepts it, so
     * a failed request leaves the list unchanged.
     */
    public void selectCoupon(Coupon coupon) {
        this.hasCalculated = false;
        this.showLoadingMessage("确认优惠券信息...");
        this.selectedPosition = coupon.position;
        String couponNumbers = "";
        String memberCouponIds = "";
        for (int i = 0; i < this.coupons.size(); i++) {
            Coupon temp = this.coupons.get(i);
            // Every other selected coupon stays in the request, while the tapped one is left out
            // here and then added below only if it is being selected, so deselecting removes it.
            if (temp.isSelected && !temp.member_coupon_id.equals(coupon.member_coupon_id)) {
                // Channel 3 coupons are sent by member_coupon_id and all others by coupon_num, in
                // two separate comma-joined strings.
                if (temp.channel.equals("3")) {
                    memberCouponIds = memberCouponIds + temp.member_coupon_id + ",";
                } else {
                    couponNumbers = couponNumbers + temp.coupon_num + ",";
                }

            }
        }

        if (!coupon.isSelected) {
            if (coupon.channel.equals("3")) {
                memberCouponIds = memberCouponIds + coupon.member_coupon_id + ",";
            } else {
                couponNumbers = couponNumbers + coupon.coupon_num + ",";
            }
        }

        // Drops the trailing comma: with coupon A of channel 3 and id 11 already selected, coupon
        // B with number X selected, and unselected coupon C with number Y tapped, this gives "X,Y"
        // and "11". A string with nothing added stays empty.
        if (CommonUtil.isNotBlank(couponNumbers) && couponNumbers.length() >= 1) {
            couponNumbers = couponNumbers.substring(0, couponNumbers.length() - 1);
        }

        if (CommonUtil.isNotBlank(memberCouponIds) && memberCouponIds.length() >= 1) {
            memberCouponIds = memberCouponIds.substring(0, memberCouponIds.length() - 1);
        }

        DebugLog.logError(this.tag, " number = " + couponNumbers + " member_coupon_id =" + memberCouponIds);
        // The result comes back to discountListener.
        MovieApi.submitFullOrder("0", this.payActivity.showId, this.payActivity.seatIds, "",
                this.payActivity.goodInfos, couponNumbers, "", "", this.payActivity.additionalGoodsInfo,
                this.payActivity.getPayDescription(), memberCouponIds, this.discountListener);
    }

    public ApiListener discountListener = new ApiListener() {
        @Override
        public void onHttpResult(String requestTag, HttpResponse response) {
            dismissLoading();
            DebugLog.logError("onHttpResult", "mHttpListenerGetDiscountCount  result = " + response);
            if (response.isSuccess()) {
                // The response carries the price breakdown, a warning, an offline coupon notice
                // and protocol info, each read from response.data by key.
                String calculateJson = GsonUtils.getJsonString(response.data, "price");
                String warning = GsonUtils.getJsonString(response.data, "warning");
                String couponNotice = GsonUtils.getJsonString(response.data, "offline_coupon_notice");
                NeedCount needCount = GsonUtils.jsonToBean(couponNotice, NeedCount.class);
                String protocolAndRule = GsonUtils.getJsonString(response.data, "protocolAndRule");
                calculate = GsonUtils.jsonToBean(calculateJson, Calculate.class);
                ReturnProtocol returnProtocol = GsonUtils.jsonToBean(protocolAndRule, ReturnProtocol.class);
                calculate.protocolAndRuleCurrent = returnProtocol;
                // The notice and warning are attached to calculate only when the notice has both a
                // coupon name and a need value, but the host is given them either way.
                if (needCount != null) {
                    if (CommonUtil.isNotBlank(needCount.coupon_name) && CommonUtil.isNotBlank(needCount.need)) {
                        calculate.offline_coupon_notice = needCount;
                        calculate.warning = warning;
                    }
                }
                payActivity.showNeedCountHint(needCount, warning);
                // An is_update of "1" clears the host's read-protocol flag before the new
                // update_time is saved, and update_time is saved whenever protocol info is
                // present.
                if (returnProtocol != null && returnProtocol.is_update.equals("1")) {
                    payActivity.clearReadProtocolFlag();
                }

                if (returnProtocol != null) {
                    payActivity.saveReadProtocolFlag(returnProtocol.update_time);
                }
                if (payActivity.discountCalculate == null) {
                    payActivity.discountCalculate = new Calculate();
                }
                // The new Calculate replaces the host's, so the object created just above is
                // discarded whenever one was already set.
                payActivity.discountCalculate = calculate;
                // XOR with true toggles the tapped coupon, matching the request selectCoupon
                // built: selected if it was off, deselected if it was on.
                coupons.get(selectedPosition).isSelected ^= true;
                couponAdapter.notifyDataSetChanged();
                refreshPayInfo();
                // Must run after the toggle so the conflict keys reflect the new selection.
                refreshCouponSelection();
            } else if (response != null && !TextUtils.isEmpty(response.message)) {
                // Failures without a message are not reported to the user.
                payActivity.baseHttpNotOkDialog(3, requestTag, response, null);
            }
        }
    };

    private void refreshCouponSelection() {
        if (this.coupons == null) {
            this.coupons = new ArrayList<Coupon>();
        }

        // Keys are rebuilt from scratch; when several coupons are selected, the last one in list
        // order decides channel, card number and coupon info.
        this.selectedInfo = "";
        this.selectedChannel = "";
        this.selectedCardNum = "";
        this.selectedCouponInfo = "";
        this.hasAnySelected = false;

        for (int i = 0; i < this.coupons.size(); ++i) {
            Coupon temp = this.coupons.get(i);
            if (temp.isSelected) {
                this.hasAnySelected = true;
                this.selectedChannel = temp.channel;
                this.selectedCardNum = temp.card_num;
            }

            if (temp.isSelected && temp.category.equals("1")) {
                this.selectedInfo = temp.coupon_info;
            } else if (temp.isSelected && temp.category.equals("2")) {
                this.selectedCouponInfo = temp.coupon_info;
            }
        }

        // The label reads "放弃使用" when nothing is selected, otherwise the order_list_user_coupon
        // string.
        this.confirmView.setText(this.hasAnySelected
                ? payActivity.getResources().getString(R.string.order_list_user_coupon) : "放弃使用");
    }

    /**
     * Does nothing until a price has been computed; afterwards it hands calculate to the host so
     * it can update its confirm state.
     */
    private void refreshPayInfo() {
        if (calculate != null) {
            DebugLog.logError("updatePayInfo", "mDiscount_money_coupon:" + calculate.total_price + " discount_ticket_coupon = " + calculate.ticket_price_and_coupon_subsidy);
            String moneyStrting = CommonUtil.trimTrailingZeros(calculate.total_price);
            DebugLog.logError("updatePayInfo", "mCouponNumbers.size():" + this.coupons.size() + " moneyStrting = " + moneyStrting);
            this.confirmView.setText(payActivity.getResources().getString(R.string.order_list_user_coupon));
            payActivity.updateConfirmState(calculate);
        }
    }

    private void showNotice(String info, int type, String info2) {

    }

    /**
     * True only after a price has come back carrying a non-blank warning.
     */
    public boolean hasWarning() {
        return calculate != null && CommonUtil.isNotBlank(calculate.warning);
    }

    /**
     * Reads the local flags, so it counts taps priced by the server even before confirmSelection.
     */
    public boolean hasSelectedCoupon() {
        if (this.coupons != null && this.coupons.size() > 0) {
            int size = this.coupons.size();
            for (int i = 0; i < size; ++i) {
                if (this.coupons.get(i).isSelected) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Replaces the host's saved selection with the currently selected coupons, then reloads the
     * list; showCoupons then carries those picks over by member_coupon_id. With an empty list the
     * host's saved selection is left as it was.
     */
    public void confirmSelection() {
        this.showLoading();
        if (this.coupons != null && this.coupons.size() > 0) {
            this.payActivity.selectedOfflineCoupons.clear();

            for (int i = 0; i < this.coupons.size(); ++i) {
                Coupon temp = this.coupons.get(i);
                if (temp.isSelected) {
                    payActivity.selectedOfflineCoupons.add(this.coupons.get(i));
                }
            }
        }
        requestCoupons();
    }

    /**
     * These static helpers forward to private members of the given fragment.
     */
    public static void showTip(OfflineCouponFragment offlineCouponFragment, String message, int type, Coupon coupon) {
        offlineCouponFragment.showTipDialog(message, type, coupon);
    }

    public static void refreshPayInfo(OfflineCouponFragment offlineCouponFragment) {
        offlineCouponFragment.refreshPayInfo();
    }

    public static void refreshSelection(OfflineCouponFragment offlineCouponFragment) {
        offlineCouponFragment.refreshCouponSelection();
    }

    /**
     * Each of the log-tag helpers returns the fragment's tag unchanged.
     */
    public static String getLogTagList(OfflineCouponFragment offlineCouponFragment) {
        return offlineCouponFragment.tag;
    }

    public static String getLogTagSelected(OfflineCouponFragment offlineCouponFragment) {
        return offlineCouponFragment.tag;
    }

    public static String getLogTagCount(OfflineCouponFragment offlineCouponFragment) {
        return offlineCouponFragment.tag;
    }

    public static String getUnCanUseCount(OfflineCouponFragment offlineCouponFragment) {
        return offlineCouponFragment.unCanUseText;
    }

    public static String getLogTagCanUse(OfflineCouponFragment offlineCouponFragment) {
        return offlineCouponFragment.tag;
    }
}
