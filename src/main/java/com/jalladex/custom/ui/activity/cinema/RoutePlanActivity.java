/*
 * Shows public-transit, driving and walking routes between the device's stored location and a
 * cinema passed in the launching intent, using the Baidu map SDK route search. initData reads the
 * cinema, registers this activity as the result listener and starts a transit search. Mode taps
 * and the swap button rerun searchRoute, and its asynchronous results arrive in the
 * onGet...RouteResult callbacks, which refill routeLines and rebuild the list adapter. The shared
 * fields routeMode and startFromMyLocation decide both the search type and its direction.
 * launchBaiduMapRoute reuses them to open the same route outside the app when the handler receives
 * a message.
 */
package com.jalladex.custom.ui.activity.cinema;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.ui.BaseActivity;

import java.util.ArrayList;

import app.adapter.RoutePlanAdapter;
import app.context.AppContext;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.ToastUtils;
import app.util2.DebugLog;

public class RoutePlanActivity extends BaseActivity implements View.OnClickListener, OnGetRoutePlanResultListener {

    /**
     * Origin and destination labels; updateEndpointLabels swaps which one shows the cinema, and
     * launchBaiduMapRoute reads their text as the start and end names.
     */
    public TextView myLocationView, cinemaAddressView;
    public ImageView switchView, carIcon, carBottomIcon, busIcon, busBottomIcon, walkIcon, walkBottomIcon;
    public RelativeLayout carLayout, busLayout, walkLayout;

    public ListView routeListView;
    /**
     * One list shared with the current adapter; each successful result clears and refills it in
     * place, so item-click positions index into the last result shown.
     */
    public ArrayList<RouteLine> routeLines = new ArrayList<RouteLine>();
    /**
     * Created and given this activity as listener in initData, released in onDestroy; searchRoute
     * dereferences it without a check, so it must not run before initData.
     */
    public RoutePlanSearch routeSearch = null;
    public RoutePlanAdapter routeAdapter;
    public int routeMode = 1;//1：公交；2：驾车；3：步行

    public CinemaData cinemaData;
    /**
     * Handed to every RoutePlanAdapter; any message it receives, whatever its contents, opens the
     * external route with the current mode and direction.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            launchBaiduMapRoute();
        }
    };
    /**
     * True routes from the stored location to the cinema; false reverses both the search and the
     * external route.
     */
    public boolean startFromMyLocation = true;

    @Override
    public void initTitle() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cinema_map_route_plan;
    }

    @Override
    public void initData() {
        mNavBarLayout.setHomeAsUp(this);
        mNavBarLayout.setTitle("查看路线");
        Intent intent = getIntent();
        // Without this extra cinemaData stays null, the labels are left unset and searchRoute
        // returns early, so no search ever runs.
        if (intent != null && intent.hasExtra("CINEMA_MAP")) {
            cinemaData = (CinemaData) intent.getSerializableExtra("CINEMA_MAP");
        }
        if (cinemaData != null) {
            // Reads the label views, so initView must already have bound them.
            updateEndpointLabels(true);
        }
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);

        // Starts with transit to match the mode highlighted in initView; with no stored city
        // nothing is searched, as searchRoute would return early anyway.
        String cityName = AppContext.getInstance().settings.getCityNames();
        if (CommonUtil.isNotBlank(cityName)) {
            searchRoute(1);
            DebugLog.logError(tag, " cityname = " + cityName + " stnode = " + AppContext.getInstance().settings.getCityAddress() + " enNode = " + cinemaAddressView.getText().toString());
        }
    }

    @Override
    public void initView() {
        routeListView = (ListView) findViewById(R.id.lv_route);
        myLocationView = (TextView) findViewById(R.id.tv_my_location);
        cinemaAddressView = (TextView) findViewById(R.id.tv_cinema_address);
        switchView = (ImageView) findViewById(R.id.iv_qihuan);
        carLayout = (RelativeLayout) findViewById(R.id.rl_car);
        carIcon = (ImageView) findViewById(R.id.iv_car);
        carBottomIcon = (ImageView) findViewById(R.id.iv_car_bottom);
        busLayout = (RelativeLayout) findViewById(R.id.rl_bus);
        busIcon = (ImageView) findViewById(R.id.iv_bus);
        busBottomIcon = (ImageView) findViewById(R.id.iv_bus_bottom);
        walkLayout = (RelativeLayout) findViewById(R.id.rl_walk);
        walkIcon = (ImageView) findViewById(R.id.iv_walk);
        walkBottomIcon = (ImageView) findViewById(R.id.iv_walk_bottom);

        // Highlights transit so the icons agree with routeMode's default of 1 and with the first
        // search in initData.
        selectRouteMode(1);
        routeListView.setVisibility(View.VISIBLE);
        switchView.setOnClickListener(this);
        carLayout.setOnClickListener(this);
        busLayout.setOnClickListener(this);
        walkLayout.setOnClickListener(this);
        routeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The route detail text is read from the tag of the row's name view, so the row
                // layout must carry it there.
                View routeNameView = view.findViewById(R.id.tv_route_name);
                String routeDetail = (String) routeNameView.getTag();
                DebugLog.logError(tag, " routeName = " + routeDetail);
                // routeType is the mode the adapter was built with (1, 2 or 3), passed on with the
                // RouteLine at the tapped position.
                if (routeAdapter.routeType == 3) {
                    ActivityNavigator.openNavigationRoute(RoutePlanActivity.this, routeAdapter.routeType, routeLines.get(position), routeDetail);
                } else {
                    ActivityNavigator.openNavigationRoute(RoutePlanActivity.this, routeAdapter.routeType, routeLines.get(position), routeDetail);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Example: starting from true, a tap sets false, the labels read cinema then my
            // location, and searchRoute puts the cinema node in from; a second tap restores the
            // original direction.
            case R.id.iv_qihuan:
                if (startFromMyLocation)
                    updateEndpointLabels(false);
                else
                    updateEndpointLabels(true);
                searchRoute(routeMode);
                break;
            // Each mode tap sets routeMode and the highlight before searching, so a later external
            // launch uses the mode just chosen.
            case R.id.rl_bus:
                selectRouteMode(1);
                searchRoute(1);
                break;
            case R.id.rl_car:
                selectRouteMode(2);
                searchRoute(2);
                break;
            case R.id.rl_walk:
                selectRouteMode(3);
                searchRoute(3);
                break;

        }

    }

    /**
     * Clears all three highlights and underline icons, then marks one; any type other than 1 or 2
     * falls through to walking.
     */
    private void selectRouteMode(int type) {
        routeMode = type;
        busIcon.setSelected(false);
        carIcon.setSelected(false);
        walkIcon.setSelected(false);
        busBottomIcon.setVisibility(View.GONE);
        carBottomIcon.setVisibility(View.GONE);
        walkBottomIcon.setVisibility(View.GONE);
        if (type == 1) {
            busIcon.setSelected(true);
            busBottomIcon.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            carIcon.setSelected(true);
            carBottomIcon.setVisibility(View.VISIBLE);
        } else {
            walkIcon.setSelected(true);
            walkBottomIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The progress dialog appears once the city check has passed, and the matching dismiss comes
     * from the result callbacks.
     */
    private void searchRoute(int type) {
        String cityName = AppContext.getInstance().settings.getCityNames();
        // Returning before showProgressDialog means no dialog is left waiting for a callback that
        // never comes.
        if (!CommonUtil.isNotBlank(cityName) || cinemaData == null) {
            return;
        }
        showProgressDialog();
        // The stored coordinates and cinemaData.lat/lng must be numeric strings, since
        // Double.parseDouble throws on anything else.
        double lat = Double.parseDouble(AppContext.getInstance().settings.getMyLat());
        double log = Double.parseDouble(AppContext.getInstance().settings.getMyLon());
        // stNode is always the stored location and enNode the cinema; startFromMyLocation only
        // decides which one goes into from and which into to.
        PlanNode stNode = PlanNode.withLocation(new LatLng(lat, log));

        double cenLat = Double.parseDouble(cinemaData.lat);
        double cenLng = Double.parseDouble(cinemaData.lng);
        PlanNode enNode = PlanNode.withLocation(new LatLng(cenLat, cenLng));
        // Transit and driving options take the stored city name, while the walking option is given
        // none.
        if (type == 1) {
            if (startFromMyLocation) {
                routeSearch.transitSearch(new TransitRoutePlanOption()
                        .from(stNode)
                        .city(cityName)
                        .to(enNode));
            } else {
                routeSearch.transitSearch(new TransitRoutePlanOption()
                        .from(enNode)
                        .city(cityName)
                        .to(stNode));
            }

        } else if (type == 2) {
            if (startFromMyLocation) {
                routeSearch.drivingSearch(new DrivingRoutePlanOption()
                        .currentCity(cityName)
                        .from(stNode)
                        .to(enNode));
            } else {
                routeSearch.drivingSearch(new DrivingRoutePlanOption()
                        .currentCity(cityName)
                        .from(enNode)
                        .to(stNode));
            }

        } else if (type == 3) {
            if (startFromMyLocation) {
                routeSearch.walkingSearch(new WalkingRoutePlanOption()
                        .from(stNode)
                        .to(enNode));
            } else {
                routeSearch.walkingSearch(new WalkingRoutePlanOption()
                        .from(enNode)
                        .to(stNode));
            }

        }
    }

    private void handleSearchResult(SearchResult result) {
        // A null or failed result hides the list and toasts a generic message; each callback still
        // checks the error code itself to add a specific message.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showToastMessage("抱歉，未找到结果");
            routeListView.setVisibility(View.GONE);
        } else {
            routeListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        // Pairs with the showProgressDialog call in searchRoute.
        dismissProgressDialog();
        DebugLog.logError(tag, "onGetWalkingRouteResult============");
        handleSearchResult(result);
        // The ambiguous-address case shows a second, more specific toast after the generic one
        // from handleSearchResult.
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            ToastUtils.showToastMessage("起终点或途经点地址有岐义");
        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            int routeSize = result.getRouteLines().size();
            // An empty route list keeps the previous routes and adapter and only toasts.
            if (routeLines != null) {
                if (routeSize > 0) {
                    routeLines.clear();
                    routeLines.addAll(result.getRouteLines());
                    // Type 3 marks walking routes; the item-click handler passes this value on.
                    routeAdapter = new RoutePlanAdapter(routeLines, RoutePlanActivity.this, 3, handler);
                    routeListView.setAdapter(routeAdapter);
                } else {
                    ToastUtils.showToastMessage("没有查询到路线");
                }
            }
        }

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        dismissProgressDialog();
        DebugLog.logError(tag, "onGetTransitRouteResult============");
        handleSearchResult(result);
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            ToastUtils.showToastMessage("起终点或途经点地址有岐义");
        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Both return values are discarded.
            result.getTaxiInfo();
            result.getSuggestAddrInfo();
            // As with walking, an empty result leaves the old list in place.
            if (result.getRouteLines().size() > 0) {
                routeLines.clear();
                routeLines.addAll(result.getRouteLines());
                // Type 1 marks transit routes, matching routeMode 1.
                routeAdapter = new RoutePlanAdapter(routeLines, RoutePlanActivity.this, 1, handler);
                routeListView.setAdapter(routeAdapter);
            } else {
                ToastUtils.showToastMessage("没有查询到路线");
            }
        }

    }

    /**
     * searchRoute only issues transit, driving and walking searches, so this callback has nothing
     * to handle.
     */
    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        dismissProgressDialog();
        DebugLog.logError(tag, "onGetDrivingRouteResult============");
        handleSearchResult(result);
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            ToastUtils.showToastMessage("起终点或途经点地址有岐义");
        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // The size is logged with the current adapter before it is replaced.
            int routeSize = result.getRouteLines().size();
            DebugLog.logError(tag, "onGetDrivingRouteResult============  routeSize = " + routeSize + " adapter = " + routeAdapter);
            if (routeSize > 0) {
                routeLines.clear();
                routeLines.addAll(result.getRouteLines());
                // Type 2 marks driving routes, matching routeMode 2.
                routeAdapter = new RoutePlanAdapter(routeLines, RoutePlanActivity.this, 2, handler);
                routeListView.setAdapter(routeAdapter);
            } else {
                ToastUtils.showToastMessage("没有查询到路线");
            }
        }

    }


    /**
     * Indoor searches are never issued by searchRoute.
     */
    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult result) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {
        // Biking searches are never issued by searchRoute; this only closes the dialog and logs.
        dismissProgressDialog();
        DebugLog.logError(tag, "onGetBikingRouteResult============");
    }

    /**
     * Stores the flag before updating the labels so searchRoute and launchBaiduMapRoute follow the
     * same direction the labels show; cinemaData must be non-null.
     */
    private void updateEndpointLabels(boolean startFromMyLocation) {
        this.startFromMyLocation = startFromMyLocation;
        if (startFromMyLocation) {
            myLocationView.setText("我的位置");
            cinemaAddressView.setText(cinemaData.name);
        } else {
            myLocationView.setText(cinemaData.name);
            cinemaAddressView.setText("我的位置");
        }
    }

    /**
     * Shown when opening the external route throws; confirming calls
     * OpenClientUtil.getLatestBaiduMapApp, cancelling only closes the dialog.
     */
    public void showInstallMapDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                OpenClientUtil.getLatestBaiduMapApp(RoutePlanActivity.this);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Rebuilds the same two points as searchRoute, from the stored location and the cinema, but as
     * LatLng values for RouteParaOption.
     */
    public void launchBaiduMapRoute() {
        String cityName = AppContext.getInstance().settings.getCityNames();
        RouteParaOption paraOption = null;
        if (CommonUtil.isNotBlank(cityName)) {
            double lat = Double.parseDouble(AppContext.getInstance().settings.getMyLat());
            double log = Double.parseDouble(AppContext.getInstance().settings.getMyLon());
            LatLng stLatLng = new LatLng(lat, log);

            double cenLat = Double.parseDouble(cinemaData.lat);
            double cenLng = Double.parseDouble(cinemaData.lng);
            LatLng enLatLng = new LatLng(cenLat, cenLng);

            // Swapping the points here mirrors the from/to swap in searchRoute.
            if (startFromMyLocation) {
                paraOption = new RouteParaOption().startPoint(stLatLng).endPoint(enLatLng);
            } else
                paraOption = new RouteParaOption().startPoint(enLatLng).endPoint(stLatLng);
            // Names come from the label text; since updateEndpointLabels swaps the labels together
            // with the flag, the start name always matches the start point.
            paraOption.startName(myLocationView.getText().toString()).endName(cinemaAddressView.getText().toString()).cityName(cityName);
        }

        // Enables the SDK's web route option before any open call is made.
        BaiduMapRoutePlan.setSupportWebRoute(true);
        try {
            // routeMode picks the route kind: 1 transit, 2 driving, anything else walking, the
            // same fallback as selectRouteMode.
            if (routeMode == 1) {
                BaiduMapRoutePlan.openBaiduMapTransitRoute(paraOption, this);
            } else if (routeMode == 2) {
                BaiduMapRoutePlan.openBaiduMapDrivingRoute(paraOption, this);
            } else
                BaiduMapRoutePlan.openBaiduMapWalkingRoute(paraOption, this);
        } catch (Exception e) {
            e.printStackTrace();
            showInstallMapDialog();
        }
        // Called after either outcome, success or the install prompt.
        BaiduMapRoutePlan.finish(this);
    }

    @Override
    public void onDestroy() {
        // Releases the route search object created in initData.
        super.onDestroy();
        if (routeSearch != null) {
            routeSearch.destroy();
        }
    }

}
