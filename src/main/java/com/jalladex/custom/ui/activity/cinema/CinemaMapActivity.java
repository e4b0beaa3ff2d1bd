/*
 * Shows one cinema, passed in as a serialized extra, on a Baidu map with a marker, its name and
 * address, and its straight-line distance from the user. initView binds the views and map
 * listeners. initData needs those views: it reads the cinema and a stored user position, then sets
 * up the map. If no position is stored, it starts the app-wide location client and waits for a
 * BAIDU_LOCATION broadcast, which onReceive turns into the distance text. The locate button starts
 * a separate LocationClient whose listener frames the user and the cinema together and then stops
 * the client.
 */
package com.jalladex.custom.ui.activity.cinema;

import app.theme.ThemeHelper;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import app.context.AppContext;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.ui.BaseActivity;

import java.text.DecimalFormat;

import app.util.ActivityNavigator;
import app.util.FormatUtils;
import app.util.CommonUtil;

import app.util2.GeoUtil;
import app.util2.DebugLog;

/**
 * The cinema field, the user's coordinates held as strings and the traffic flag are shared by the
 * setup code, the broadcast handler, the click handler and the location listener.
 */
public class CinemaMapActivity extends BaseActivity implements View.OnClickListener {

    public MapView mapView;
    public BaiduMap baiduMap;
    /**
     * Starts true, but initMap calls setTrafficMode(false), so traffic is off and the button shows
     * the unselected icon once the map is set up.
     */
    public boolean trafficEnabled=true;
    /**
     * Placeholder until initView reads the real display width. The listener uses it as the pixel
     * width of the bounds that frame the user and the cinema.
     */
    public int screenWidth=720;

    public RelativeLayout kmLayout ;
    public ImageView locationButton;
    public ImageView trafficButton;
    public TextView gotoThereView;
    public TextView scaleView;
    public TextView distanceView;
    public TextView addressView;
    public TextView nameView;

    public CinemaData cinema;

    public LocationClient locationClient;
    public MyLocationListener locationListener = new MyLocationListener();
    /**
     * Decimal strings as read from settings or built from the broadcast doubles. Both must parse
     * as numbers before updateDistance is called.
     */
    public String latitude;
    public String longitude;

    /**
     * Cinema coordinates go through parseFloatSafe, but the user coordinates use
     * Double.parseDouble, so a non-numeric user value throws NumberFormatException. The result is
     * truncated to whole units, which showDistanceText treats as meters.
     */
    private void updateDistance(String lat,String lon){
        cinema.distanceMe = (int) GeoUtil.getDistance(CommonUtil.parseFloatSafe(cinema.lat), CommonUtil.parseFloatSafe(cinema.lng), Double.parseDouble(lat), Double.parseDouble(lon));
    }

    /**
     * The marker is added once and the map animates to centre on it. Non-numeric cinema
     * coordinates are caught here, so the map then has no marker and stays at its default
     * position.
     */
    private void showMarker() {
        try{
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.yingyuan_map_dingwei);
            LatLng latLng = new LatLng(Double.parseDouble(cinema.lat), Double.parseDouble(cinema.lng));
            MarkerOptions option = new MarkerOptions().position(latLng).icon(bitmap).zIndex(0).draggable(false);
            baiduMap.addOverlay(option);
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
            baiduMap.animateMapStatus(msu);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
    }

    /**
     * Unregisters the listener before stopping, so a replaced or destroyed client delivers no
     * further fixes to this activity.
     */
    private void releaseLocationClient() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
    }

    /**
     * A previous client is released first, so each tap on the locate button leaves only one client
     * and one registration active.
     */
    private void startLocation(){
        DebugLog.logInfo("LYAppContext init", "initLocation=============");
        releaseLocationClient();
        locationClient = new LocationClient(this);
        // 注册监听函数
        locationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll returns coordinates in the system the Baidu map expects, so the fix can be drawn
        // without conversion. The 30000 ms span would repeat requests, but the listener stops the
        // client after the first handled fix.
        option.setCoorType("bd09ll");
        option.setScanSpan(30000);
        option.setNeedDeviceDirect(true);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Runs from initData, so mapView and trafficButton must already be bound by initView or this
     * throws a NullPointerException.
     */
    private void initMap() {
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(17.0F);
        setTrafficMode(false);
        baiduMap.setMapStatus(mapStatusUpdate);
        showMarker();
    }

    /**
     * Converts meters to kilometers with one decimal place. For example, 2360 becomes 2.36 and is
     * formatted as "2.4", giving "距离2.4km".
     */
    private void showDistanceText() {
        try {
            DecimalFormat format =new DecimalFormat("0.0");
            double canshu = cinema.distanceMe;
            canshu = canshu / 1000;
            String string;
            string = format.format(canshu);
            distanceView.setText("距离"+string+"km");
        } catch (Exception e) {
            e.printStackTrace();
            // If formatting fails, the raw meter count is shown with an "m" suffix instead.
            distanceView.setText("距离"+cinema.distanceMe+"m");
        }
    }

    /**
     * Keeps the flag, the map's traffic layer and the button icon in step. onClick reads the flag
     * to decide which way to toggle.
     */
    private void setTrafficMode(boolean enabled){
        trafficEnabled = enabled;
        baiduMap.setTrafficEnabled(trafficEnabled);

        if(trafficEnabled){
            trafficButton.setImageResource(R.drawable.map_icon_lukuang_yixuan);
        }else{
            trafficButton.setImageResource(R.drawable.map_icon_lukuang_weixuan);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cinema_map;
    }

    /**
     * A BAIDU_LOCATION broadcast delivers a fresh position after initData has started the shared
     * location client. All other broadcasts are passed on to BaseActivity.
     */
    @Override
    public void onReceive(String broadcast,int code, Bundle bundle) {// 广播接收处理方法
        if (broadcast.equals("BAIDU_LOCATION")) {
            DebugLog.logError(tag," onReceive  BAIDU_LOCATION === " + broadcast);
            // Bundle.getDouble returns 0.0 for a missing key, so an incomplete bundle yields the
            // string "0.0" rather than null. The distance is then measured from that point.
            longitude = ""+bundle.getDouble("Longitude");
            latitude = ""+bundle.getDouble("Latitude");
            updateDistance(latitude, longitude);
            showDistanceText();
        }else{
            super.onReceive(broadcast,code,bundle);
        }
    }

    @Override
    public void initBroadcastFilter(IntentFilter intentFilter) {
        super.initBroadcastFilter(intentFilter);
        // Registers for the broadcast that onReceive handles, alongside the actions BaseActivity
        // adds.
        intentFilter.addAction("BAIDU_LOCATION");
    }

    @Override
    public void initData() {
        // Without the CINEMA_MAP extra, cinema stays null, and the title, name and address are
        // left unset.
        Intent intent =getIntent();
        if(intent!=null && intent.hasExtra("CINEMA_MAP")){
            cinema = (CinemaData)intent.getSerializableExtra("CINEMA_MAP");
        }
        if(cinema!=null){
            mNavBarLayout.setTitle(cinema.name);
            nameView.setText(cinema.name);
            addressView.setText(cinema.address);
        }
        // A stored position gives an immediate distance. Otherwise the text stays empty until a
        // BAIDU_LOCATION broadcast arrives. The action time is stamped when the shared client is
        // started.
        latitude = AppContext.getInstance().settings.getMyLat();
        longitude = AppContext.getInstance().settings.getMyLon();
        if(CommonUtil.isNotBlank(latitude) && CommonUtil.isNotBlank(longitude)) {
            updateDistance(latitude,longitude);
            showDistanceText();
        } else {
            AppContext.getInstance().locationClient.start();
            AppContext.getInstance().lastActionTime = System.currentTimeMillis();
        }
        DebugLog.logError(tag, " lat = " + cinema.lat + " lng = " + cinema.lng);
        initMap();
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void initView() {
        // The pixel width is read before the map exists, so the location listener can later size
        // its bounds to the full screen width.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        mNavBarLayout.setHomeAsUp(this);
        locationButton = (ImageView) findViewById(R.id.iv_location);
        trafficButton = (ImageView) findViewById(R.id.iv_tranfficinfo);
        kmLayout = (RelativeLayout) findViewById(R.id.rl_location_traffic_km);
        gotoThereView = (TextView) findViewById(R.id.tv_goto_there);
        scaleView = (TextView) findViewById(R.id.tv_km_scale);
        distanceView = (TextView) findViewById(R.id.tv_distance);
        addressView = (TextView) findViewById(R.id.tv_address);
        nameView = (TextView) findViewById(R.id.tv_cinema_name);
        mapView =  (MapView)findViewById(R.id.map_view);
        gotoThereView.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        trafficButton.setOnClickListener(this);

        ThemeHelper.setTextColorByIndex(nameView, 16);//设置主题色
        ThemeHelper.setTextColorByIndex(distanceView, 14);
        ThemeHelper.setTextColorByIndex(addressView, 14);
        //隐藏缩放控件
        View child = mapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)){
            child.setVisibility(View.INVISIBLE);
        }
        //隐藏比例尺
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);

        // Only the finish callback does work. The scale label is refreshed after each pan or zoom
        // settles and once more when the map first loads.
        mapView.getMap().setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus,int reason) {

            }
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus arg0) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus arg0) {
                DebugLog.logError(tag, " getMapLevel = " + mapView.getMapLevel() + " zoom = " + mapView.getMap().getMapStatus().zoom);
                scaleView.setText(FormatUtils.formatDistance(mapView.getMapLevel()));
            }

        });
        mapView.getMap().setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {
                DebugLog.logError(tag, " onMapLoaded  getMapLevel = " + mapView.getMapLevel()+" zoom = "+ mapView.getMap().getMapStatus().zoom);
                scaleView.setText(FormatUtils.formatDistance(mapView.getMapLevel()));

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_goto_there://到这去
                ActivityNavigator.openRoutePlan(this, cinema);
                break;
            case R.id.iv_location:
                // The user's location layer is enabled before locating starts, so
                // setMyLocationData in the listener has a layer to draw on.
                baiduMap.setMyLocationEnabled(true);
                startLocation();
                break;
            case R.id.iv_tranfficinfo:
                if(trafficEnabled){//关闭实时路况
                    setTrafficMode(false);
                }else{//开启实时路况
                    setTrafficMode(true);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first. The location client is then released before the map view is
        // destroyed, so a late fix can no longer reach the map.
        releaseLocationClient();
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();

    }

    /**
     * 实现实位回调监听
     */
    public class MyLocationListener  implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix, or a map view that is gone, is ignored without stopping the client, so
            // it keeps requesting positions on its 30 second span.
            if (location == null || mapView == null)
                return ;

            // The heading is fixed at 100 rather than taken from the fix. The accuracy circle uses
            // the fix's radius.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            baiduMap.setMyLocationData(locData);
            LatLng current = new LatLng(location.getLatitude(), location.getLongitude());
            // The cinema must be non-null by the time a fix arrives; non-numeric lat/lng stops locating.
            LatLng target;
            try {
                target = new LatLng(Double.parseDouble(cinema.lat), Double.parseDouble(cinema.lng));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                locationClient.stop();
                return;
            }
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(current);
            builder.include(target);
            LatLngBounds lb=builder.build();

            //状态栏
            Rect r = new Rect();
            kmLayout.getGlobalVisibleRect(r);
            Rect rFrame = new Rect();
            kmLayout.getWindowVisibleDisplayFrame(rFrame);
            DebugLog.logError(tag, " r = " + r + " rFrame = " + rFrame);
            // The height is the distance from the top of the visible window frame down to the top
            // of the km panel, so both points fit above that panel. For example, a frame top of 50
            // and a panel top of 1000 give a height of 950 pixels.
            MapStatusUpdate mapstatus = MapStatusUpdateFactory.newLatLngBounds(lb, screenWidth, r.top - rFrame.top);
            baiduMap.animateMapStatus(mapstatus);
            // One handled fix is enough to frame both points. The client is stopped here, and a
            // further tap on the locate button builds a new one.
            locationClient.stop();
        }
        public void handleLocation(BDLocation location){
        }
    }
}
