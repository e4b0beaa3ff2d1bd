/*
 * Shows a paged list of coupons for one status and supports pull-down reload and pull-up paging.
 * Each pull sets refreshType and pageNo, then loadCoupons calls MovieApi.getPageByStatus with
 * couponStatus and httpListener. The listener reads the nested "expired" object. It replaces the
 * list on a reload and appends on a page load, updates the activity's tab title, and shows an
 * empty-state or error page when needed. initListeners must run after initViews, because it gives
 * couponList the adapter built over the shared coupons list.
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
import app.dialog.BaseFragment;
import app.constant.AppConfig;
import app.movie.ui.SampleData;
import app.util2.DebugLog;
import app.util.GsonUtils;

public class CouponExpiredFragment extends BaseFragment{

    public PullToRefreshListView couponList;
    public CouponAdapter adapter;
    public List<MyActivityCoupon> coupons;
    public MyCouponActivity couponActivity;
    /**
     * Tracks why the current request was made: -1 for the first load or an error-page retry, 0 for
     * a pull-down reload, 1 for a pull-up page load.
     */
    public int refreshType = -1;
    /**
     * Sent to the API as the status filter; the one-argument constructor overrides the default
     * "1".
     */
    public String couponStatus="1";

    public CouponExpiredFragment() {
    }

    public CouponExpiredFragment(String status) {
        couponStatus=status;
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_mine_coupon_expired;
    }

    /**
     * Waits two seconds on a background thread, then ends the refresh animation on the UI thread,
     * because couponList may only be touched from the UI thread.
     */
    private void delayStopRefresh() {
        new Thread() {
            @Override
            public void run() {

                try {
                    Thread.sleep(2000);
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            couponList.onRefreshComplete();

                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Page that was last requested, 1-based. Pull-up raises it before sending, and a failed page
     * load lowers it again, so the next pull-up asks for the same page.
     */
    public int pageNo = 1;
    public ApiListener httpListener = new ApiListener() {
        @Override
        public void onHttpResult(String tag, HttpResponse result) {
            dismissLoading();
            // Runs for success and failure alike, so the pull indicator always stops once a
            // response arrives.
            couponList.onRefreshComplete();
            if (result.isSuccess()) {
                hideErrorPage();
                if (tag.equals(AppConfig.UrlPath.cardPathF)) {
                    DebugLog.logError(CouponExpiredFragment.this.tag," result.data = "+result.data);
                    // The page fields sit inside the "expired" object, so lists, total_num and the
                    // other values are read from dataJson rather than from result.data.
                    String dataJson=GsonUtils.getJsonString(result.data,"expired");

                    String jsonValue= GsonUtils.getJsonString(dataJson,"lists");
                    String totalPage=GsonUtils.getJsonString(dataJson,"total_page");
                    String hasNew=GsonUtils.getJsonString(dataJson,"have_new");

                    String totalNum = GsonUtils.getJsonString(dataJson,"total_num");

                    List<MyActivityCoupon> tempList= (List<MyActivityCoupon>) GsonUtils.jsonToType(jsonValue, new TypeToken<List<MyActivityCoupon>>() {}.getType());
                    // A first load (-1) or a pull-down (0) replaces the contents. The list is
                    // created on first use, then cleared and refilled in place instead of being
                    // reassigned.
                    if(refreshType==0||refreshType==-1){

                        if(coupons==null){
                            coupons=new ArrayList<>();
                        }
                        coupons.clear();
                        coupons.addAll(tempList);
                    }else {
                        //请求更多
                        if(tempList==null || tempList.size()==0){
                            showError("没有更多优惠券了");
                            couponList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            return;
                        }else {
                            coupons.addAll(tempList);
                        }
                    }

                    // Tab index 2 receives the server's total count as text, not the size of the
                    // loaded list.
                    couponActivity.setTabTitle(2, totalNum);
                    if(coupons!=null && coupons.size()==0){
                        adapter.notifyDataSetChanged();
                        showErrorWithIcon("暂无优惠券", 0);
                    }else {
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                // A failed first load or reload replaces the content with an error page. A failed
                // page load keeps the rows already shown and only rolls pageNo back. For example,
                // a pull-up from page 2 asks for page 3, and on failure pageNo returns to 2.
                if (refreshType == 0||refreshType==-1) {
                    showErrorWithIcon("获取数据失败", 0);
                } else {
                    pageNo = pageNo - 1;
                    showError("获取数据失败");
                }
            }
        }
    };


    @Override
    public void initViews() {
        couponList = (PullToRefreshListView) rootView.findViewById(R.id.ptrlv_activity);

        rootView.findViewById(R.id.ll_remind).setVisibility(View.VISIBLE);
        couponList.setMode(PullToRefreshBase.Mode.BOTH);
        couponList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // load the next page
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshType = 1;
                pageNo = pageNo + 1;
                loadCoupons("" + pageNo);
            }

            // reload from the first page
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshType = 0;
                pageNo = 1;
                couponList.setMode(PullToRefreshBase.Mode.BOTH);
                loadCoupons("" + pageNo);
            }
        });
        couponList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before indexing coupons, so position 1
                // maps to coupons[0].
                MyActivityCoupon coupon= coupons.get(position - 1);
                if(coupon!=null){
                    // Toggles the selection flag on the coupon itself; the adapter redraws from
                    // that flag on notifyDataSetChanged.
                    if(coupon.isSelected){
                        coupon.isSelected=false;
                    }else {
                        coupon.isSelected=true;
                    }
                    DebugLog.logError("getview", "onClick p  = "+ position
                            +" coupon.isSelected  = "+coupon.isSelected);
                    adapter.notifyDataSetChanged();
                    if(position==coupons.size()){
                        couponList.postInvalidate();
                    }

                }

            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initData() {

    }

    private void loadCoupons(String pageNo) {
        MovieApi.getPageByStatus(pageNo, couponStatus, httpListener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        DebugLog.logError("MyCouponFragment", "onAttach  " + activity);
        this.couponActivity=(MyCouponActivity)activity;
    }

    @Override
    public void initListeners() {
        DebugLog.logError("MyCouponFragment", "initData-------------------");
        if (coupons == null) {
            // Before any response arrives, the adapter is seeded with sample coupons, and the
            // empty-state page is still shown over them.
            coupons= SampleData.sampleCouponsWithType(0);
            showErrorWithIcon("暂无优惠券", 0);
        } else {
            if(coupons.size()==0){
                showErrorWithIcon("暂无优惠券",0);
            }
        }
        adapter=new CouponAdapter(getActivity(), coupons, 2);
        couponList.setAdapter(adapter);

    }

    @Override
    public void onErrorClick() {
        showLoading();
        // Marks the retry as a first load, so a successful response replaces the list and a
        // failure shows the error page again.
        refreshType = -1;
        loadCoupons("1");
    }
}
