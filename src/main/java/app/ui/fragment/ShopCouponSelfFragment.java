/*
 * Lists the shop order's coupons page by page and keeps the user's coupon selection in step with
 * the server's price check. couponListener fills coupons from paged responses and rebuilds
 * adapter.selectedCoupons from each coupon's isSelected flag. A tap arrives through handler, and
 * handleCouponClick applies the rules between exchange coupons (types "1" and "3") and cash
 * vouchers (type "2"). submitCoupons then sends the selected ids, and discountListener either
 * shows the new totals or undoes the tap. selectedList holds coupons dropped by a confirm dialog
 * until the response decides whether they stay dropped. The host activity, set in onAttach,
 * supplies the order data and receives counts and totals.
 */
package app.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.MyActivityCoupon;
import com.jalladex.custom.entity.ShopCalculate;
import com.jalladex.custom.ui.activity.shopping.ShopOrderConfirmCouponActivity;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshBase;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.CouponAdapter2;
import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.dialog.BaseFragment;
import app.dialog2.PasswordInputDialog;
import app.util.CouponUtil;
import app.util.GsonUtils;
import app.util.CommonUtil;
import app.util.ToastUtils;
import app.util2.DebugLog;

public class ShopCouponSelfFragment extends BaseFragment {
    public ShopOrderConfirmCouponActivity activity;
    public PullToRefreshListView listView;
    public CouponAdapter2 adapter;
    /**
     * Passed to the adapter and to the host's setCoupons; it is created in initListeners, so it
     * exists before the first response arrives.
     */
    public ArrayList<MyActivityCoupon> coupons;
    /**
     * Page to request next; pull-up raises it before the request, and a failed later page lowers
     * it again.
     */
    public int pageNum = 1;

    /**
     * 选择的优惠券个数
     */
    public int selectedCount = 0;
    /**
     * Totals parsed from the last successful price check, with remove_card attached.
     */
    public ShopCalculate calculate;
    /**
     * Coupon carried by the latest handler message; the click handling, the confirm dialog and the
     * failure rollback all act on it.
     */
    public MyActivityCoupon curSelectedCoupon;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int ad_id = msg.what;
            curSelectedCoupon = (MyActivityCoupon) msg.obj;

            if (ad_id == 1) {
                // 处理优惠券点击事件
                handleCouponClick();
            }
        }
    };

    /**
     * 存放本次因互斥被取消选择的优惠券
     */
    public List<MyActivityCoupon> selectedList = new ArrayList<>();
    /**
     * Becomes true on the first successful price check and stays true.
     */
    public boolean discountLoaded = false;

    /**
     * 验证所选优惠券后的返回
     */
    public ApiListener discountListener = new ApiListener() {

        @Override
        public void onHttpResult(String orderNum, HttpResponse result) {

            DebugLog.logError("onHttpResult", "mHttpListenerGetDiscountCount  result = " + result);

            if (result.isSuccess()) {

                discountLoaded = true;

                // remove_card is copied onto calculate so the host receives it together with the
                // totals; a null calculate is passed on to showCalculate unchanged.
                String price = GsonUtils.getJsonString(result.data, "price");
                String remove_card = GsonUtils.getJsonString(
                        result.data, "remove_card");//被废弃的卡号
                calculate = GsonUtils.jsonToBean(price,
                        ShopCalculate.class);

                if (calculate != null) {
                    calculate.remove_card = remove_card;
                }
                // 展示金额计算信息
                activity.showCalculate(calculate);

                //认为这次被选择的优惠券使用成功，将被剔除的优惠券从selectedCoupons里面移除
                adapter.selectedCoupons.removeAll(selectedList);

                //清空所有被剔除的优惠券
                selectedList.clear();

                adapter.notifyDataSetChanged();
                dismissLoading();
            } else {
                dismissLoading();
                // Failure undoes the last click by flipping curSelectedCoupon back and restores the
                // coupons that the confirm dialog deselected. This relies on its position being its
                // index in coupons.
                if (result != null && !TextUtils.isEmpty(result.message)) {
                    activity.baseHttpNotOkDialog(3, orderNum, result, null);
                }
                //拉请求失败后，那么curSelectedCoupon 这个代金券就算没有使用成功
                if (curSelectedCoupon != null && curSelectedCoupon.isSelected) {
                    //将选择的优惠券数量减一（数量显示）
                    coupons.get(curSelectedCoupon.position).isSelected = false;
                    selectedCount--;
                    if (adapter.selectedCoupons.remove(curSelectedCoupon)) {
                        DebugLog.logError(tag, " remove = curSelectedCoupon");
                    } else {
                        DebugLog.logError(tag, " remove ================== curSelectedCoupon");
                    }
                } else if (curSelectedCoupon != null) {
                    //讲优惠券设置为选中
                    coupons.get(curSelectedCoupon.position).isSelected = true;
                    selectedCount++;
                    adapter.selectedCoupons.add(curSelectedCoupon);
                }
                // Coupons the confirm dialog deselected never left adapter.selectedCoupons, so
                // only their flag needs restoring.
                for (MyActivityCoupon coupon : selectedList) {
                    coupon.isSelected = true;
                }
                selectedList.clear();
                adapter.notifyDataSetChanged();
            }
        }

    };
    public ApiListener couponListener = new ApiListener() {

        @Override
        public void onHttpResult(String orderNum, HttpResponse result) {
            // The loading and refresh indicators stop on every response, whether it succeeds or
            // fails.
            dismissLoading();
            listView.onRefreshComplete();
            if (result.isSuccess()) {
                hideErrorPage();
                String lists = GsonUtils.getJsonString(result.data, "lists");

                String total_num = GsonUtils.getJsonString(result.data, "total_num");
                DebugLog.logError(tag, " total_num 11111111111=============== " + total_num);

                List<MyActivityCoupon> tempList = (List<MyActivityCoupon>) GsonUtils.jsonToType(
                        lists,
                        new TypeToken<List<MyActivityCoupon>>() {
                        }.getType());
                if (tempList != null && tempList.size() > 0) {
                    // 拿到当前订单的selectedCoupons，看看分页得到的所有coupons中是否有和
                    // selectedCoupons的id相同的，有
                    // 则设置为selected
                    if (pageNum == 1) {
                        List<MyActivityCoupon> selectedCoupons = activity.selectedCoupons;
                        if (selectedCoupons != null && selectedCoupons.size() > 0) {
                            for (int j = 0; j < activity.selectedCoupons.size(); j++) {
                                MyActivityCoupon coupon = activity.selectedCoupons.get(j);

                                for (int i = 0; i < tempList.size(); i++) {
                                    if (tempList.get(i).id.equals(coupon.id)) {
                                        tempList.get(i).isSelected = true;
                                    }
                                }
                            }
                        }
                    }

                    // Later pages append, while page 1 replaces the list, so a reload drops the
                    // pages loaded earlier.
                    if (pageNum > 1) {
                        coupons.addAll(tempList);
                    } else {
                        coupons.clear();
                        coupons.addAll(tempList);
                    }

                    activity.setCoupons(coupons);
                    // Built once, on the first non-empty page; later pages only notify it.
                    if (adapter == null) {
                        adapter = new CouponAdapter2(activity,
                                handler, coupons,
                                "", activity.shopType);
                        listView.setAdapter(adapter);
                    }

                    if (coupons != null && coupons.size() > 0) {

                        // Rebuilt from the isSelected flags, so a flag set above from the host's
                        // selection also counts here. Example: three coupons with only the second
                        // flagged leave a list holding just that one.
                        adapter.selectedCoupons.clear();
                        for (int i = 0; i < coupons.size(); i++) {

                            if (coupons.get(i).isSelected) {
                                adapter.selectedCoupons.add(coupons.get(i));
                            }
                        }
                    }

                    activity.updateConfirmText();

                    // 计算可用券数
                    int availableCount = CouponUtil.countUsableFoodCoupons(coupons,
                            activity.calculate.goods);
                    // 得到所有数量
                    if (CommonUtil.isNotBlank(total_num)) {
                        // A total_num that is not a number is printed and the count display is
                        // left as it was.
                        try {
                            activity.updateCouponCount(availableCount, Integer.valueOf(total_num));
                        } catch (NumberFormatException e1) {
                            e1.printStackTrace();
                        }
                    }
                    // 刷新界面
                    adapter.selectedPosition = availableCount;
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty page after the first marks the end of the list, while an empty
                    // first page empties the shown list. Either way pull-up stays off until
                    // reloadCoupons turns it back on.
                    if (pageNum > 1) {
                        ToastUtils.showToastMessage("没有更多数据");
                    } else {
                        coupons.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                if (coupons != null) {
                    if (coupons.size() == 0) {
                        showErrorWithIcon("暂无优惠券", 0);
                    }
                }
            } else {
                // Stepping back keeps the next pull-up asking for the page that failed; page 1 is
                // never lowered.
                if (pageNum > 1) {
                    pageNum--;
                }
                activity.baseHttpNotOkDialog(3, orderNum, result, null);
            }
        }

    };

    /**
     * 获取已选优惠券的数量
     */
    public int getCouponCount() {
        // The adapter exists only after a non-empty page, so the count is 0 before that.
        if (adapter != null) {
            return adapter.selectedCoupons.size();
        } else {
            return 0;
        }
    }

    /**
     * 处理优惠券点击事件
     */
    private void handleCouponClick() {
        int size = adapter.selectedCoupons.size();
        DebugLog.logError("handleMessage", "selectedSelfCoupons size = " + size);

        // Deselecting needs no conflict check and goes straight to a new price check.
        if (curSelectedCoupon.isSelected) {//如果当前点击的优惠券是选中的，那么该为非选中状态
            curSelectedCoupon.isSelected = false;
            adapter.selectedCoupons.remove(curSelectedCoupon);
        } else {
            // With nothing selected, any tap is simply added. Only the first selected coupon's
            // type is compared with the tapped one. Exchange coupons combine with each other, but
            // a voucher on top of them, or an exchange coupon on top of a voucher, opens a confirm
            // dialog. That path returns without a price check and leaves the choice to the dialog.
            if (size > 0) {
                String coupon_type = adapter.selectedCoupons.get(0).coupon_type;
                DebugLog.logError("handleMessage",
                        "coupon_type= " + coupon_type + " curSelectedCoupon.coupon_type = "
                                + curSelectedCoupon.coupon_type);
                if (coupon_type.equals("1") || coupon_type.equals("3")) {//兑换券类型
                    if (curSelectedCoupon.coupon_type.equals("2")) {//当前选择的是代金券
                        showConfirmDialog("使用代金券将放弃使用兑换券", "4");
                        return;
                    }
                } else if (coupon_type.equals("2")) {//代金券类型
                    if (curSelectedCoupon.coupon_type.equals("2")) {//代金券互斥，前面一张代金券会被取消
                        // Example: voucher A is selected and voucher B is tapped. The list is
                        // cleared, every coupon's flag is turned off except B's, and B is added
                        // below, so only B is sent.
                        adapter.selectedCoupons.clear();
                        //将所有的优惠券都取消选中
                        for (int i = 0, len = coupons.size(); i < len; i++) {
                            MyActivityCoupon coupon = coupons.get(i);
                            coupon.isSelected = false;
                            if (coupon.id.equals(curSelectedCoupon.id)) {
                                coupon.isSelected = true;
                            }
                        }
                    } else if (curSelectedCoupon.coupon_type.equals("1")
                            || curSelectedCoupon.coupon_type.equals("3")) {//兑换券
                        showConfirmDialog("使用兑换券将放弃使用代金券", "3");
                        return;
                    }
                }
            }
            curSelectedCoupon.isSelected = true;
            adapter.selectedCoupons.add(curSelectedCoupon);
        }
        submitCoupons();//重新调用优惠券验证接口
    }

    /**
     * 发起拉选择的优惠卷验证
     */
    private void submitCoupons() {
        // selectedCount restarts at 0 for each check; after that, only the failure path in
        // discountListener changes it.
        selectedCount = 0;
        String couponIds = getCouponIds();
        DebugLog.logError("handleMessage", "couponIds = " + couponIds);

        showLoadingMessage("确认优惠券信息...");

        // An id string of length 0 or 1 is treated as no selection: the adapter's list is cleared
        // and the price check is still sent, with empty ids.
        if (couponIds.length() > 1) {
            MovieApi.submitGoodsOrder("0", activity.cardNum,
                    activity.goodInfos, activity.additionalGoodsInfo, couponIds,
                    activity.cardId, activity.optionGoodsInfo, "", discountListener);
        } else {
            adapter.selectedCoupons.clear();
            adapter.notifyDataSetChanged();

            MovieApi.submitGoodsOrder("0", activity.cardNum,
                    activity.goodInfos, activity.additionalGoodsInfo, "",
                    activity.cardId, activity.optionGoodsInfo, "", discountListener);
        }
    }

    public void reloadCoupons() {
        showLoading();
        // Restarting at page 1 and re-enabling pull-up undoes the DISABLED mode that an empty page
        // sets.
        pageNum = 1;
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        requestCoupons();
    }

    private String getCouponIds() {
        return CouponUtil.joinSelectedIds(adapter.selectedCoupons);
    }

    private void requestCoupons() {

        // pageNum goes as the first argument; the rest of the order data comes from the host.
        MovieApi.submitSeatOrder("" + pageNum, "", "",
                "", "", activity.cardId, "1", activity.goodInfos, couponListener);
    }

    /**
     * code "3" means the tapped coupon is an exchange coupon, so selected vouchers are dropped.
     * "4" means it is a voucher, so selected exchange coupons are dropped. Only the confirm button
     * is wired here, and pressing it applies the change and starts a price check.
     */
    private void showConfirmDialog(String content, final String code) {
        final PasswordInputDialog dialog = new PasswordInputDialog(activity);
        dialog.show();
        dialog.setCancellable(false);
        dialog.setContent(content).confirmButton
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                        //清空上次被剔除的优惠券
                        selectedList.clear();
                        if (code.equals("3")) {//选择兑换券
                            for (int i = 0, len = adapter.selectedCoupons.size(); i < len; i++) {
                                MyActivityCoupon oraginCoupon = adapter.selectedCoupons.get(i);
                                if (oraginCoupon.isSelected) {
                                    if (oraginCoupon.coupon_type.equals("2")) {//找到已选中的代金券
                                        oraginCoupon.isSelected = false;
                                        selectedList.add(oraginCoupon);
                                    }
                                }
                            }
                        } else if (code.equals("4")) {//选择代金券
                            for (int i = 0, len = adapter.selectedCoupons.size(); i < len; i++) {
                                MyActivityCoupon oraginCoupon = adapter.selectedCoupons.get(i);
                                if (oraginCoupon.isSelected) {
                                    if (oraginCoupon.coupon_type.equals("1")
                                            || oraginCoupon.coupon_type.equals("3")) {//找到已选中的兑换券
                                        oraginCoupon.isSelected = false;
                                        selectedList.add(oraginCoupon);
                                    }
                                }
                            }
                        }
                        //这个时候还是设置当前优惠券为选中状态
                        curSelectedCoupon.isSelected = true;
                        adapter.selectedCoupons.add(curSelectedCoupon);
                        submitCoupons();
                    }

                });
    }

    @Override
    public void loadData() {
    }

    public int getLayoutId() {
        return R.layout.fragment_shop_coupon_pay_selfcoupon;
    }

    @Override
    public int getLayoutId2() {
        return getLayoutId();

    }

    @Override
    public void initViews() {
        listView = (PullToRefreshListView) findView(R.id.ptrlv_activity);
        // Only pull-up is enabled; it loads the next page, and pull-down does nothing.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum++;
                requestCoupons();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

        });
    }

    @Override
    public void initListeners() {
        // coupons is created here, before the first request, because couponListener writes into
        // it.
        coupons = new ArrayList<MyActivityCoupon>();
        showLoading();
        requestCoupons();
    }

    @Override
    public void onErrorClick() {
        // Retries with the current pageNum rather than resetting it to 1.
        showLoading();
        requestCoupons();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        DebugLog.logError("OrderCouponFragmentSelfActivity", "onAttach  " + activity);
        // The fragment must be attached to a ShopOrderConfirmCouponActivity; any other host makes
        // this cast throw ClassCastException.
        this.activity = (ShopOrderConfirmCouponActivity) activity;
    }
}
