package app.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.Calculate;
import com.jalladex.custom.entity.MyActivityCoupon;
import com.jalladex.custom.entity.ReturnProtocol;
import com.jalladex.custom.ui.activity.order.OrderConfirmActivity;
import com.jalladex.custom.ui.activity.order.OrderCouponPayActivity;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshBase;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshListView;
import com.jalladex.custom.ui.widget.navigation.NavBarLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.adapter.CouponAdapter2;
import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.constant.AppConfig;
import app.dialog.BaseFragment;
import app.dialog2.PasswordInputDialog;
import app.movie.ui.SampleData;
import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.CouponUtil;
import app.util.GsonUtils;
import app.util2.DebugLog;

/**
 * Lists the user's coupons for the current order. The selection lives in two places that must
 * agree: couponAdapter.selectedCoupons and each coupon's isSelected flag. Every change is sent
 * with submitFullOrder, and discountListener applies the resulting prices.
 */
public class OrderCouponSelfFragment extends BaseFragment {

    public ImageView remindIcon;
    public TextView paymentConfirmView;
    public TextView ticketPriceView;
    public TextView ticketXiaochiView;
    public TextView allPriceView;

    public OrderCouponPayActivity payActivity;

    /**
     * couponsListener reads this to decide between replacing the list (-1, 0) and appending a page
     * (1). Only -1 restores selections from payActivity.
     */
    public int pullDirection = -1; //-1 初始 0下拉刷新 1上拉刷新
    public PullToRefreshListView couponListView;
    public List<MyActivityCoupon> coupons;// 优惠券
    public int pageIndex = 1;//当前页

    public int selectedCount = 0;// 选中的

    public int ticketCount = 0;//用户优惠券数
    public boolean showServiceFee = true;

    public CouponAdapter2 couponAdapter;

    public Calculate calculate;

    /**
     * The adapter posts a message here. msg.obj is the coupon and becomes currentCoupon for every
     * message, but only what == 1 toggles it.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final int type = msg.what;
            currentCoupon = (MyActivityCoupon) msg.obj;

            if (type == 1) {
                onSelfCouponClicked();
            }
        }

    };
    public MyActivityCoupon currentCoupon;
    public String ticketSelectedCouponType = "0";
    public String selectedCouponType = "0";
    /**
     * Coupons deselected through the confirm dialog. They stay in selectedCoupons with isSelected
     * false until discountListener removes them on success or restores them on failure.
     */
    public List<MyActivityCoupon> cancelledCoupons = new ArrayList<>();

    /**
     * 优惠券点击
     */
    private void onSelfCouponClicked() {
        int size = couponAdapter.selectedCoupons.size();
        DebugLog.logError("handleMessage", "selectedSelfCoupons size = " + size);
        //此次点击
        if (currentCoupon.isSelected) {
            currentCoupon.isSelected = false;
            couponAdapter.selectedCoupons.remove(currentCoupon);
            if (couponAdapter.selectedCoupons.remove(currentCoupon)) {
                DebugLog.logError("handleMessage", " remove = selectedSelfCoupons");
            } else {
                DebugLog.logError("handleMessage", " remove ================== selectedSelfCoupons");
            }

        } else {
            // size is taken before any change, so a first selection skips every conflict check.
            if (size > 0) {  //看是否选择了别的优惠券
                String coupon_type = currentCoupon.coupon_type;
                String category = currentCoupon.category;
                //读取已选优惠券的类型
                resetTicketTypes();
                DebugLog.logError("handleMessage", "coupon_type= " + coupon_type + " category = " + category
                        + " ticketSelectedCouponType = " + ticketSelectedCouponType);
                if (category.equals("1")) {
                    if (coupon_type.equals("1") || coupon_type.equals("3")) {
                        countSplitIds();
                        countCategoryOneSelected();
                        if (ticketSelectedCouponType.equals("2")) {
                            // The return leaves currentCoupon unselected. showConfirmDialog
                            // completes the selection only if the user confirms.
                            showConfirmDialog("使用兑换券将放弃使用代金券", "1");
                            return;
                        }

                    } else if (coupon_type.equals("2")) {
                        if (ticketSelectedCouponType.equals("1") || ticketSelectedCouponType.equals("3")) {
                            showConfirmDialog("使用代金券将放弃使用兑换券", "2");
                            return;
                        } else if (ticketSelectedCouponType.equals("2")) {
                            // Same-category voucher over voucher: the earlier one is dropped
                            // without asking.
                            cancelCategoryCoupons("1");
                        }
                    }
                } else {
                    if (coupon_type.equals("1") || coupon_type.equals("3")) {
                        if (selectedCouponType.equals("2")) {
                            showConfirmDialog("使用兑换券将放弃使用代金券", "3");
                            return;
                        }

                    } else if (coupon_type.equals("2")) {
                        if (selectedCouponType.equals("1") || selectedCouponType.equals("3")) {
                            showConfirmDialog("使用代金券将放弃使用兑换券", "4");
                            return;
                        } else if (selectedCouponType.equals("2")) {
                            cancelCategoryCoupons("2");
                        }
                    }
                }

                if (!coupon_type.equals("1") && coupon_type.equals("2") && !currentCoupon.coupon_type.equals("2")) {
                    currentCoupon.coupon_type.equals("1");
                }

            }

            // Reached when there is no conflict, or after an earlier voucher was replaced.
            currentCoupon.isSelected = true;
            couponAdapter.selectedCoupons.add(currentCoupon);

        }

        // Runs for deselection too, so prices are always recomputed for the new set.
        updateSelection();
    }

    /**
     * Removes only the first selected voucher of this category from selectedCoupons (break). It
     * then clears isSelected on every loaded coupon of the category, exchange coupons included.
     */
    private void cancelCategoryCoupons(String category) {
        //剔除已选
        for (Iterator<MyActivityCoupon> iterator = couponAdapter.selectedCoupons.iterator(); iterator.hasNext(); ) {
            MyActivityCoupon coupon = iterator.next();
            if (coupon.category.equals(category) && coupon.coupon_type.equals("2")) {
                iterator.remove();
                break;
            }
        }
        //取消 全部选择
        int size = coupons.size();
        for (int i = 0; i < size; i++) {
            MyActivityCoupon coupon = coupons.get(i);
            if (coupon.category.equals(category)) {
                coupon.isSelected = false;
            }
            if (coupon.equals(currentCoupon.id)) {
                coupon.isSelected = true;
            }
        }
    }

    /**
     * 记录已选优惠券中各类别的优惠券类型
     */
    private void resetTicketTypes() {
        try {
            ticketSelectedCouponType = "0";
            selectedCouponType = "0";
            int size = couponAdapter.selectedCoupons.size();
            for (int i = 0; i < size; i++) {
                MyActivityCoupon coupon = couponAdapter.selectedCoupons.get(i);
                if (coupon.isSelected && coupon.category.equals("1")) {
                    ticketSelectedCouponType = coupon.coupon_type;
                } else if (coupon.isSelected && coupon.category.equals("2")) {
                    selectedCouponType = coupon.coupon_type;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles coupon pages. A successful response with a different tag only hides the loading and
     * error views.
     */
    public ApiListener couponsListener = new ApiListener() {
        @Override
        public void onHttpResult(String tag, HttpResponse result) {
            dismissLoading();

            if (result.isSuccess()) {
                hideErrorPage();
                if (tag.equals(AppConfig.UrlPath.cardPathD)) {
                    DebugLog.logError(tag, " result.data = " + result.data);
                    try {
                        String lists = GsonUtils.getJsonString(result.data, "lists");
                        String total_page = GsonUtils.getJsonString(result.data, "total_page");
                        String total_num = GsonUtils.getJsonString(result.data, "total_num");

                        List<MyActivityCoupon> coupons = (List<MyActivityCoupon>) GsonUtils.jsonToType(lists,
                                new TypeToken<List<MyActivityCoupon>>() {
                                }.getType());
                        DebugLog.logError(tag, " result.data total_num =============" + total_num);

                        couponListView.onRefreshComplete();
                        // On refresh the list is cleared and refilled in place, not reassigned.
                        // The adapter was built on this same list object.
                        if (pullDirection == 0 || pullDirection == -1) {
                            if (OrderCouponSelfFragment.this.coupons == null) {
                                OrderCouponSelfFragment.this.coupons = new ArrayList<>();
                            }
                            OrderCouponSelfFragment.this.coupons.clear();
                            OrderCouponSelfFragment.this.coupons.addAll(coupons);

                            //初始加载
                            if (pullDirection == -1 && payActivity.selectedCoupons != null && payActivity.selectedCoupons.size() > 0) {
                                int oldSize = payActivity.selectedCoupons.size();
                                int newSize = OrderCouponSelfFragment.this.coupons.size();
                                selectedCount = oldSize;
                                DebugLog.logError(tag, " isPullDownToRefresh ===== " + pullDirection + "  "
                                        + payActivity.selectedCoupons);
                                for (int i = 0; i < oldSize; i++) {
                                    MyActivityCoupon sCoupon = payActivity.selectedCoupons.get(i);
                                    for (int j = 0; j < newSize; j++) {
                                        MyActivityCoupon c_ = OrderCouponSelfFragment.this.coupons.get(j);
                                        if (sCoupon.id.equals(c_.id)) {
                                            c_.isSelected = true;
                                            couponAdapter.selectedCoupons.add(c_);
                                            break;

                                        }
                                    }
                                }
                            }
                            DebugLog.logError(tag, " isPullDownToRefresh = " + pullDirection);
                            //下拉刷新
                            if (couponAdapter != null && couponAdapter.selectedCoupons.size() > 0) {
                                int size = couponAdapter.selectedCoupons.size();
                                int size_ = OrderCouponSelfFragment.this.coupons.size();
                                for (int i = 0; i < size; i++) {
                                    MyActivityCoupon c = couponAdapter.selectedCoupons.get(i);
                                    for (int j = 0; j < size_; j++) {
                                        MyActivityCoupon sc = OrderCouponSelfFragment.this.coupons.get(j);
                                        if (c.id.equals(sc.id)) {
                                            couponAdapter.selectedCoupons.set(i, sc);
                                            sc.isSelected = true;
                                            break;
                                        }
                                    }
                                }
                            }

                        } else {
                            // An empty page on load-more turns load-more off (PULL_FROM_START).
                            // The return skips the count update below.
                            if (coupons != null && coupons.size() == 0) {
                                showError("没有更多优惠券了");
                                couponListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                return;
                            } else {
                                OrderCouponSelfFragment.this.coupons.addAll(coupons);
                            }
                        }

                        if (OrderCouponSelfFragment.this.coupons != null && OrderCouponSelfFragment.this.coupons.size() == 0) {
                            showErrorWithIcon("暂无优惠券", 0);
                        } else {
                            int size = 0;
                            // An unfinished order counts usable coupons against
                            // payActivity.goodsData. Otherwise it uses
                            // OrderConfirmActivity.maipinList.
                            if (payActivity.isUnFinished) {
                                size = CouponUtil.countUsableMaipinCouponsByMember(OrderCouponSelfFragment.this.coupons,
                                        payActivity.goodsData, payActivity.isMember);
                            } else {
                                size = CouponUtil.countUsableMaipinCoupons(OrderCouponSelfFragment.this.coupons,
                                        OrderConfirmActivity.maipinList, payActivity.isMember);
                            }

                            int count = 0;
                            // With cardTypeId "3" the button shows 0 usable. count stays 0 unless
                            // total_num is blank, in which case it falls back to size. For other
                            // card types count is always size. A non-numeric total_num skips only
                            // the button update.
                            if (CommonUtil.isNotBlank(payActivity.cardTypeId) && payActivity.cardTypeId.equals("3")) {
                                if (CommonUtil.isNotBlank(total_num)) {
                                    try {
                                        payActivity.updateCouponButtonText(0, Integer.valueOf(total_num));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    count = size;
                                }
                            } else {
                                if (CommonUtil.isNotBlank(total_num)) {
                                    try {
                                        payActivity.updateCouponButtonText(size, Integer.valueOf(total_num));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                count = size;
                            }
                            ticketCount = count;
                            couponAdapter.selectedPosition = count;
                            couponAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        showError("获取数据错误");
                        couponListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            } else {
                couponListView.onRefreshComplete();
                if (pullDirection == 0 || pullDirection == -1) {
                    showErrorWithIcon("获取数据失败", 0);
                } else {
                    showError("获取数据失败");
                    pageIndex = pageIndex - 1;
                }

                // 205 is passed on to the activity's dialog with mode 3.
                if (result.code == 205) {
                    payActivity.baseHttpNotOkDialog(3, tag, result, null);
                }
            }
        }
    };

    /**
     * Response to submitFullOrder from updateSelection. Success applies the prices and commits
     * pending cancellations. Failure undoes the last click.
     */
    public ApiListener discountListener = new ApiListener() {
        @Override
        public void onHttpResult(String tag, HttpResponse result) {
            DebugLog.logError("onHttpResult", "mHttpListenerGetDiscountCount  result = " + result);
            if (result.isSuccess()) {
                String ticketInfo = GsonUtils.getJsonString(result.data, "price");
                String removeCard = GsonUtils.getJsonString(result.data, "remove_card");
                String is_show_service_fee = GsonUtils.getJsonString(result.data, "is_show_service_fee");
                // Only an exact "0" hides the fee. The flag is never set back to true in this
                // fragment.
                if (CommonUtil.isNotBlank(is_show_service_fee) && is_show_service_fee.equals("0")) {
                    showServiceFee = false;
                }

                String protocolAndRule = GsonUtils.getJsonString(result.data, "protocolAndRule");

                calculate = GsonUtils.jsonToBean(ticketInfo, Calculate.class);
                if (calculate != null) {
                    calculate.remove_card = removeCard;
                    calculate.is_show_service_fee = showServiceFee;
                }
                ReturnProtocol oldProtocol = GsonUtils.jsonToBean(protocolAndRule, ReturnProtocol.class);
                if (calculate != null) {
                    calculate.protocolAndRuleCurrent = oldProtocol;
                }
                if (oldProtocol != null && oldProtocol.is_update.equals("1")) {
                    payActivity.clearReadProtocolFlag();
                }
                if (oldProtocol != null) {
                    payActivity.saveReadProtocolFlag(oldProtocol.update_time);
                }
                if (payActivity.discountCalculate == null) {
                    payActivity.discountCalculate = new Calculate();
                }
                payActivity.updateConfirmState(payActivity.discountCalculate = calculate);
                // Cancelled coupons leave the selected list only now, after the server accepted
                // the new set.
                couponAdapter.selectedCoupons.removeAll(cancelledCoupons);
                DebugLog.logError("handleMessage", "onHttpResult  selectedSelfCoupons size  = "
                        + couponAdapter.selectedCoupons.size() + " cancel size = " + cancelledCoupons.size());
                cancelledCoupons.clear();
                couponAdapter.notifyDataSetChanged();
                payActivity.dismissProgressDialog();
            } else {
                payActivity.dismissProgressDialog();
                // With no message there is no error dialog, but the last click is still undone.
                if (result != null && !TextUtils.isEmpty(result.message)) {
                    payActivity.baseHttpNotOkDialog(3, tag, result, null);
                }

                //取消选中
                if (currentCoupon != null && currentCoupon.isSelected) {
                    coupons.get(currentCoupon.position).isSelected = false;
                    for (MyActivityCoupon coupon : cancelledCoupons) {
                        coupon.isSelected = true;
                    }
                    cancelledCoupons.clear();
                    selectedCount--;
                    if (couponAdapter.selectedCoupons.remove(currentCoupon)) {
                        DebugLog.logError(tag, " remove = curSelectedCoupon");
                    } else {
                        DebugLog.logError(tag, " remove ================== curSelectedCoupon");
                    }
                } else {
                    if (currentCoupon != null) {
                        coupons.get(currentCoupon.position).isSelected = true;
                        selectedCount++;
                        couponAdapter.selectedCoupons.add(currentCoupon);
                    }
                }
                couponAdapter.notifyDataSetChanged();

            }
        }
    };

    /**
     * Rebuilds the id lists from the isSelected flags, so entries flagged off (pending
     * cancellations) are left out. Any category other than "1" goes to the second list. The
     * progress dialog shown here is closed by discountListener.
     */
    private void updateSelection() {
        selectedCount = 0;
        StringBuilder catgory1Ids = new StringBuilder();
        StringBuilder catgory2Ids = new StringBuilder();
        int size = couponAdapter.selectedCoupons.size();
        for (int i = 0; i < size; i++) {
            MyActivityCoupon coupon = couponAdapter.selectedCoupons.get(i);
            if (coupon.isSelected) {
                selectedCount++;
                if (coupon.category.equals("1")) {
                    catgory1Ids.append(coupon.id).append(",");
                } else {
                    catgory2Ids.append(coupon.id).append(",");
                }
            }
        }
        // Drops the trailing comma, e.g. ids 11 and 12 give "11,12," and then "11,12". No
        // selection gives "".
        String catgory1IdString = catgory1Ids.length() > 0 ? catgory1Ids.substring(0, catgory1Ids.length() - 1) : "";
        String catgory2IdString = catgory2Ids.length() > 0 ? catgory2Ids.substring(0, catgory2Ids.length() - 1) : "";

        DebugLog.logError("handleMessage", "selectedCount = " + selectedCount + "  size = " + size);
        payActivity.showProgressDialog("确认优惠券信息...");
        //全空置 全部取消所选之后
        if (selectedCount <= 0) {
            couponAdapter.selectedCoupons.clear();
            couponAdapter.notifyDataSetChanged();
        }
        MovieApi.submitFullOrder("0", payActivity.showId,
                payActivity.seatIds, payActivity.cardId,
                payActivity.goodInfos, "", catgory1IdString,
                catgory2IdString, payActivity.additionalGoodsInfo,
                payActivity.getPayDescription(), "", discountListener);

    }

    /**
     * Seat count from the comma-separated seatIds, e.g. "a,b,c" gives 3 and blank gives 0.
     * String.split drops trailing empty parts, so "a,b," gives 2.
     */
    private int countSplitIds() {
        int ticketCount = 0;
        if (CommonUtil.isNotBlank(payActivity.seatIds)) {
            try {
                String[] ids = payActivity.seatIds.split(",");
                ticketCount = ids.length;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ticketCount;
    }

    private int countCategoryOneSelected() {
        int count = 0;
        try {
            int size = couponAdapter.selectedCoupons.size();
            for (int i = 0; i < size; i++) {
                MyActivityCoupon coupon = couponAdapter.selectedCoupons.get(i);
                if (coupon.isSelected && coupon.category.equals("1")) {
                    count++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 显示dialog二次确认放弃已选的优惠券
     */
    private void showConfirmDialog(String message, final String type) {
        final PasswordInputDialog dialog = new PasswordInputDialog(payActivity);
        dialog.show();
        dialog.setCancellable(false).setContent(message).confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only what this confirmation cancels should be removed on the next success.
                cancelledCoupons.clear();
                //取消电影代金券
                if (type.equals("1")) {
                    for (int i = 0; i < couponAdapter.selectedCoupons.size(); i++) {
                        MyActivityCoupon coupon = couponAdapter.selectedCoupons.get(i);
                        if (coupon.isSelected && coupon.category.equals("1")
                                && coupon.coupon_type.equals("2")) {
                            // The coupon is only flagged off, not removed: updateSelection skips
                            // it and discountListener removes it after success.
                            coupon.isSelected = false;
                            cancelledCoupons.add(coupon);
                        }
                    }
                    //取消兑换券
                } else if (type.equals("2")) {
                    for (int i = 0; i < couponAdapter.selectedCoupons.size(); i++) {
                        MyActivityCoupon coupon = couponAdapter.selectedCoupons.get(i);
                        if (coupon.isSelected && coupon.category.equals("1")
                                && coupon.coupon_type.equals("1")) {
                            coupon.isSelected = false;
                            cancelledCoupons.add(coupon);
                        }
                    }
                } else if (type.equals("3")) {//取消卖品代金券
                    for (int i = 0; i < couponAdapter.selectedCoupons.size(); i++) {
                        MyActivityCoupon coupon = couponAdapter.selectedCoupons.get(i);
                        if (coupon.isSelected && coupon.category.equals("2")
                                && coupon.coupon_type.equals("2")) {
                            coupon.isSelected = false;
                            cancelledCoupons.add(coupon);
                        }
                    }
                } else if (type.equals("4")) {//取消卖品兑换券
                    for (int i = 0; i < couponAdapter.selectedCoupons.size(); i++) {
                        MyActivityCoupon coupon = couponAdapter.selectedCoupons.get(i);
                        if (coupon.isSelected && coupon.category.equals("2")
                                && (coupon.coupon_type.equals("1") || coupon.coupon_type.equals("3"))) {
                            coupon.isSelected = false;
                            cancelledCoupons.add(coupon);
                        }
                    }
                }
                currentCoupon.isSelected = true;
                couponAdapter.selectedCoupons.add(currentCoupon);
                updateSelection();
            }
        });
    }

    /**
     * 延迟2秒后结束列表刷新状态
     */
    private void completeRefreshDelayed() {
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000L);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            couponListView.onRefreshComplete();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public int getLayoutId() {
        return R.layout.fragment_order_coupon_pay_selfactivity;
    }

    @Override
    public int getLayoutId2() {
        return getLayoutId();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initViews() {
        paymentConfirmView = (TextView) rootView.findViewById(R.id.order_payment_card_confirm);
        ticketPriceView = (TextView) rootView.findViewById(R.id.tv_ticket_price);
        ticketXiaochiView = (TextView) rootView.findViewById(R.id.tv_ticket_xiaochi);
        allPriceView = (TextView) rootView.findViewById(R.id.tv_all_price);
        remindIcon = (ImageView) rootView.findViewById(R.id.iv_dialog_remind);
        couponListView = (PullToRefreshListView) rootView.findViewById(R.id.ptrlv_activity);
        couponListView.setMode(PullToRefreshBase.Mode.BOTH);
        // a() loads the next page. b() reloads page 1 and sets mode BOTH again, since an empty or
        // failed page turned load-more off.
        couponListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> rv) {
                pullDirection = 1;
                // The page index advances before the request and steps back if the request
                // fails.
                pageIndex = pageIndex + 1;
                requestCoupons(pageIndex + "");

            }

            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> rv) {
                pullDirection = 0;
                pageIndex = 1;
                couponListView.setMode(PullToRefreshBase.Mode.BOTH);
                requestCoupons(pageIndex + "");
            }
        });

    }

    public void setupNavBar(NavBarLayout navBarLayout) {

    }

    @Override
    public void initData() {
        ThemeHelper.setRoundedBackground(paymentConfirmView, 12, false);
        ThemeHelper.setTextColorByIndex(ticketPriceView, 14);
        ThemeHelper.setTextColorByIndex(ticketXiaochiView, 14);
        ThemeHelper.setTextColorByIndex(allPriceView, 11);
        ThemeHelper.setTextColorByIndex(paymentConfirmView, 13);
    }


    @Override
    public void initListeners() {

        DebugLog.logError("OrderCouponFragmentSelfActivity", "initData-------------------");

        // The adapter keeps this list object, so later loads must change it in place.
        coupons = SampleData.sampleCouponsWithType(0);
        couponAdapter = new CouponAdapter2(getActivity(), handler, coupons, payActivity.cardTypeId, "20");
        couponListView.setAdapter(couponAdapter);
        showLoading();
        // -1 marks the first load, so selections are restored from payActivity.
        pullDirection = -1;
        requestCoupons("1");
    }

    /**
     * 初始化和重新加载时请求优惠券列表
     */
    private void requestCoupons(String pageIndex) {
        // A non-member prices from nonmemberCalculate and sends no cardId. Otherwise the member
        // calculate and payActivity.cardId are used.
        if (!payActivity.isMember) {
            String remain_price = payActivity.calculateRemainPrice(payActivity.nonmemberCalculate.total_service_fee,
                    payActivity.nonmemberCalculate.ticket_price_and_coupon_subsidy);
            MovieApi.submitSeatOrder(pageIndex, payActivity.showId,
                    remain_price,
                    payActivity.nonmemberCalculate.promo_id,
                    payActivity.nonmemberCalculate.subsidy_type, "", "0", payActivity.goodInfos,
                    couponsListener);
        } else {
            String remain_price = payActivity.calculateRemainPrice(payActivity.calculate.total_service_fee,
                    payActivity.calculate.ticket_price_and_coupon_subsidy);

            MovieApi.submitSeatOrder(pageIndex, payActivity.showId, remain_price,
                    payActivity.calculate.promo_id,
                    payActivity.calculate.subsidy_type, payActivity.cardId, "0", payActivity.goodInfos,
                    couponsListener);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        DebugLog.logError("OrderCouponFragmentSelfActivity", "onAttach  " + activity);
        // The host must be OrderCouponPayActivity, or this cast throws ClassCastException.
        payActivity = (OrderCouponPayActivity) activity;
    }

    /**
     * Refreshes page 1 and keeps the current selection by id. It does not restore from
     * payActivity.
     */
    public void reloadCoupons() {
        pullDirection = 0;
        requestCoupons("1");
    }

    /**
     * A full first load again, including restoring selections from payActivity.
     */
    @Override
    public void onErrorClick() {
        showLoading();
        pullDirection = -1;
        requestCoupons("1");
    }

    /**
     * Resets the selection locally only. No new prices are requested.
     */
    public void clearSelection() {
        couponAdapter.selectedCoupons.clear();
        int size = coupons.size();
        for (int i = 0; i < size; i++) {
            coupons.get(i).isSelected = false;
        }
        couponAdapter.notifyDataSetChanged();
        selectedCount = 0;
    }
}
