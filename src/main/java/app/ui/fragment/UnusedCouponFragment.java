/*
 * Shows a pull-to-refresh list of unused coupons inside MyCouponActivity, fetched page by page
 * through MovieApi.getPageByStatus with resultListener as the callback. Pulling down sets page to
 * 1 and loadMode to 0 so the response replaces the list; pulling up raises page and sets loadMode
 * to 1 so the response is appended. initViews must run before initListeners, because the latter
 * attaches the adapter to listView. Tapping a usable coupon toggles its selection, other statuses
 * bring up a disabled-coupon notice, and each applied response updates the first tab's title with
 * the server's total.
 */
package app.ui.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.MyActivityCoupon;
import com.jalladex.custom.ui.activity.mine.MyCouponActivity;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshBase;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.CouponAdapter;
import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.constant.AppConfig;
import app.dialog.BaseFragment;
import app.dialog2.PasswordInputDialog;
import app.movie.ui.SampleData;
import app.util.GsonUtils;
import app.util2.DebugLog;

public class UnusedCouponFragment extends BaseFragment {
    /**
     * Set in onAttach; resultListener uses it to update the coupon tab title after each applied
     * response.
     */
    public MyCouponActivity activity;
    public PullToRefreshListView listView;//优惠券
    public CouponAdapter adapter;
    /**
     * Decides how resultListener merges a page: -1 (initial) and 0 (pull-down) replace the list, 1
     * (pull-up) appends to it.
     */
    public int loadMode = -1;//默认是刷新

    /**
     * Shared by the adapter and resultListener; initListeners seeds it with sample data when still
     * null, and responses clear or extend it in place.
     */
    public List<MyActivityCoupon> coupons;
    /**
     * Passed as the second argument of every MovieApi.getPageByStatus request; the no-argument
     * constructor leaves it at "1".
     */
    public String couponType = "1";
    /**
     * One-based number of the last requested page; pull-up raises it before requesting, pull-down
     * resets it to 1, and a failed pull-up lowers it again.
     */
    public int page = 1;

    public UnusedCouponFragment() {
    }

    public UnusedCouponFragment(String couponType) {
        this.couponType = couponType;
    }

    @Override
    public void initData() {
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        DebugLog.logError("MyCouponFragment", "onAttach  " + activity);
        // The cast throws ClassCastException for any other host, so this fragment only works
        // inside MyCouponActivity.
        this.activity = (MyCouponActivity) activity;
    }
    @Override
    public void loadData() {
    }

    @Override
    public int getLayoutId2() {
        return (R.layout.fragment_mine_coupon);
    }
    @Override
    public void initViews() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.ptrlv_activity);
        // BOTH allows pull-down reload and pull-up paging; an empty next page later narrows this
        // to PULL_FROM_START.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // load the next page
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMode = 1;
                // Example: with page 2 shown, this requests "3"; if that fails, resultListener
                // sets page back to 2 so the next pull asks for 3 again.
                page = page + 1;
                requestCoupons(page + "");
            }

            // reload from the first page
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMode = 0;
                page = 1;
                // Turns pull-up back on after resultListener switched it off on an empty page.
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                requestCoupons(page + "");
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view2, int p, long l) {

                // The click position is one past the list index, so position 1 maps to coupons[0].
                MyActivityCoupon coupon = coupons.get(p-1);

                if (coupon != null) {

                    // Only coupons whose status is "ok" or "future_ok" can be selected; any other
                    // status shows the disabled notice instead.
                    if(coupon.status.equals("ok") || coupon.status.equals("future_ok")){
                        if (coupon.isSelected) {
                            coupon.isSelected = false;
                        } else {
                            coupon.isSelected = true;
                        }
                        DebugLog.logError("getview", "onClick p  = " + p + " coupon.isSelected  = " + coupon.isSelected);
                        adapter.notifyDataSetChanged();


                        // With the one-position offset, this matches a tap on the last coupon,
                        // which also gets an invalidate posted.
                        if (p == coupons.size()) {
                            listView.postInvalidate();
                        }
                    }else{
                        showDisabledDialog();
                    }



                }

            }
        });

    }

    @Override
    public void onErrorClick() {

        // Retries by requesting page "1"; the response is merged according to whatever loadMode
        // currently holds.
        showLoading();
        requestCoupons("1");
    }


    @Override
    public void initListeners() {

        DebugLog.logError("MyCouponFragment", "initData-------------------");

        // With no data yet, the list shows SampleData.sampleCouponsWithType(0) under the
        // empty-state page.
        if(coupons == null){
            coupons = SampleData.sampleCouponsWithType(0);
            showErrorWithIcon("暂无优惠券",0);
        }else if(coupons.size() == 0){

            showErrorWithIcon("暂无优惠券",0);
        }

        // Needs listView from initViews; the adapter gets the coupons list, which resultListener
        // later changes in place before calling notifyDataSetChanged.
        adapter = new CouponAdapter(getActivity(), coupons, 0);
        listView.setAdapter(adapter);

    }

    public ApiListener resultListener = new ApiListener() {
        @Override
        public void onHttpResult(String httpUrl, HttpResponse result) {
            //隐藏自定义加载提示
            dismissLoading();
            // Ends the pull indicator for success and failure alike, before any early return.
            listView.onRefreshComplete();
            if (result.isSuccess()) {
                hideErrorPage();

                // Only responses for AppConfig.UrlPath.cardPathF are applied; other URLs stop here
                // after the error page is hidden.
                if (httpUrl.equals(AppConfig.UrlPath.cardPathF)) {

                    DebugLog.logError(tag, " result.data = " + result.data);
                    // The coupon list and total count sit under the "unused" key of the response
                    // data.
                    String data = GsonUtils.getJsonString(result.data, "unused");
                    String lists = GsonUtils.getJsonString(data, "lists");
                    String total_num = GsonUtils.getJsonString(data, "total_num");

                    List<MyActivityCoupon> first = GsonUtils.jsonToType(lists, new TypeToken<List<MyActivityCoupon>>() {
                    }.getType());

                    // Modes -1 and 0 replace the whole list; a null list is created first so clear
                    // and addAll can run before any data exists.
                    if(loadMode == 0 || loadMode == -1){
                        if(coupons == null){
                            coupons = new ArrayList<MyActivityCoupon>();
                        }
                        coupons.clear();
                        coupons.addAll(first);
                    }else{
                        // An empty next page ends paging: pull-up is disabled until the next
                        // pull-down, and the tab title and adapter are left unchanged.
                        if(first == null || first.size() == 0){
                            showError("没有更多优惠券了");
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            return;
                        }
                        coupons.addAll(first);
                    }


                    // Tab index 0 gets the server's total_num string.
                    activity.setTabTitle(0,total_num);



                    // If the reload result is empty, the adapter is notified and the empty state
                    // is shown.
                    if (coupons.size() == 0) {
                        adapter.notifyDataSetChanged();
                        showErrorWithIcon("暂无优惠券",0);
                        return ;
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                // A failed reload covers the screen with an error page; a failed pull-up keeps the
                // shown coupons and undoes the page increment.
                if(loadMode == 0 || loadMode == -1){
                    showErrorWithIcon("获取数据失败",0);
                }else{
                    page = page - 1;
                    showError("获取数据失败");
                }
            }
        }
    };

    private void requestCoupons(String page) {

        // The page number travels as a string; the answer arrives in resultListener.
        MovieApi.getPageByStatus(page,couponType,resultListener);
    }


    private void showDisabledDialog(){

        // Tells the user the coupon is disabled and that cinema staff will get in touch, with one
        // button that dismisses the dialog.
        PasswordInputDialog mDialog = new PasswordInputDialog(getActivity());
        mDialog.showDialog();
        mDialog.setTitledMessage("请等待影城工作人员与您联系","我知道了","当前券已禁用").setConfirmDismiss();
    }

    private void stopRefreshLater() {

        // Waits two seconds on a background thread, then ends the refresh indicator on the UI
        // thread, where view calls must run.
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(2000);
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            };
        }.start();
    }

}
