/*
 * Shows a ready-made Baidu map route to a cinema (transit, driving or walking), taken from the
 * launching Intent, as an overlay on a MapView, with a summary header and a step list that can be
 * folded away. initView binds the views and calls initMap, which stores baiduMap. initData then
 * reads the extras, fills the summary and picks an overlay subclass by navigationType, so it needs
 * initView to have run first. The chosen overlay is kept in the shared overlay field so the
 * map-loaded callback can fit the camera to it later. Lifecycle calls are forwarded to the
 * MapView.
 */
package com.jalladex.custom.ui.activity.cinema;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.ui.BaseActivity;

import java.util.List;

import app.adapter.RoutePlanAdapter;
import app.adapter.RouteStepAdapter;

import app.util.CommonUtil;
import app.util.FormatUtils;

import app.util2.DebugLog;

import overlay.DrivingRouteOverlay;
import overlay.RouteOverlay;
import overlay.TransitRouteOverlay;
import overlay.WalkingRouteOverlay;

public class NavigationRouteActivity extends BaseActivity implements View.OnClickListener {
    public CinemaData cinema;
    public LinearLayout topLayout;
    public MapView mapView;
    public BaiduMap baiduMap;
    /**
     * Defaults to 1 when the Intent carries no NAVIGATION_TYPE extra; any value other than 1, 2 or
     * 3 draws no overlay and leaves the step list without an adapter.
     */
    public int navigationType = 1;
    public TextView routeNameView;
    public TextView timeView;
    public TextView stationsView;
    public TextView walkKmView;
    public RoutePlanAdapter adapter;
    public ListView routeList;
    /**
     * A precondition of initData: it calls getDuration on this without a null check, so the Intent
     * must supply the route.
     */
    public RouteLine routeLine;
    public ImageView toggleIcon;
    public View timeLine;
    public View stationsLine;
    public View walkKmLine;
    /**
     * Shown first as passed in; in transit mode drawRouteOverlays replaces it with the chain of
     * vehicle titles it builds.
     */
    public String routeName;
    /**
     * Set in initData to whichever overlay was drawn. It stays null when no case matched, and then
     * onMapLoaded leaves the camera alone.
     */
    public RouteOverlay overlay = null;

    /**
     * Uses the app's own start and end drawables. It is registered as the map's marker click
     * listener, and each click hook logs, lets the base class handle the click, then returns true
     * to mark the event consumed.
     */
    public class TransitNavOverlay extends TransitRouteOverlay {
        public TransitNavOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartIcon() {
            return BitmapDescriptorFactory.fromResource(R.drawable.daohang_icon_qidian);
        }

        @Override
        public BitmapDescriptor getEndIcon() {
            return BitmapDescriptorFactory.fromResource(R.drawable.daohang_icon_zhongdian2);
        }

        @Override
        public boolean onRouteNodeClick(int i) {
            DebugLog.logError(tag, "onRouteNodeClick = " + i);
            super.onRouteNodeClick(i);
            return true;
        }

        @Override
        public boolean onPolylineClick(Polyline polyline) {
            DebugLog.logError(tag, "onPolylineClick = " + polyline);
            super.onPolylineClick(polyline);
            return true;
        }
    }

    /**
     * Same role as TransitNavOverlay but for driving. Icon loading is wrapped in try/catch, so a
     * failure is logged and the getter returns null instead of throwing.
     */
    public class DrivingNavOverlay extends DrivingRouteOverlay {
        public DrivingNavOverlay(BaiduMap baiduMap) {
            super(baiduMap);
            DebugLog.logError(tag, "MyDrivingRouteOverlay------------------------------- = ");
        }

        @Override
        public BitmapDescriptor getStartIcon() {
            DebugLog.logError(tag, "getStartMarker  111111111111111111111");
            BitmapDescriptor name = null;
            try {
                name = BitmapDescriptorFactory.fromResource(R.drawable.daohang_icon_qidian);
                DebugLog.logError(tag, "getStartMarker = " + name);
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.logError(tag, "getStartMarker = ======================");
            }
            return name;
        }

        @Override
        public BitmapDescriptor getEndIcon() {
            DebugLog.logError(tag, "getTerminalMarker  222222222222222222222222");
            BitmapDescriptor name = null;
            try {
                name = BitmapDescriptorFactory.fromResource(R.drawable.daohang_icon_zhongdian2);
                DebugLog.logError(tag, "getTerminalMarker = " + name);
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.logError(tag, "getTerminalMarker = ======================");
            }
            return name;
        }

        @Override
        public boolean onRouteNodeClick(int i) {
            DebugLog.logError(tag, "onRouteNodeClick = " + i);
            super.onRouteNodeClick(i);
            return true;
        }

        @Override
        public boolean onPolylineClick(Polyline polyline) {
            DebugLog.logError(tag, "onPolylineClick = " + polyline);
            super.onPolylineClick(polyline);
            return true;
        }
    }

    /**
     * Walking counterpart of TransitNavOverlay, with the same icons and the same
     * consume-and-forward click handling.
     */
    public class WalkingNavOverlay extends WalkingRouteOverlay {
        public WalkingNavOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartIcon() {
            return BitmapDescriptorFactory.fromResource(R.drawable.daohang_icon_qidian);
        }

        @Override
        public BitmapDescriptor getEndIcon() {
            return BitmapDescriptorFactory.fromResource(R.drawable.daohang_icon_zhongdian2);
        }

        @Override
        public boolean onRouteNodeClick(int i) {
            DebugLog.logError(tag, "onRouteNodeClick = " + i);
            super.onRouteNodeClick(i);
            return true;
        }

        @Override
        public boolean onPolylineClick(Polyline polyline) {
            DebugLog.logError(tag, "onPolylineClick = " + polyline);
            super.onPolylineClick(polyline);
            return true;
        }
    }

    /**
     * Draws info as white text in a black rounded box on a transparent bitmap that is 300 px tall
     * and 80 px wider than the text. The box spans y 200 to 250, because centerY is 150 and
     * rectTop = 150 + (150 - 50) / 2 = 200. The markers use anchor 0.5, 0.5, which puts the bitmap
     * centre (y 150) on the location, so the label shows 50 to 100 px below the point.
     */
    private Bitmap createLabelBitmap(String info) {

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(28);
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        float dx = paint.measureText(info);
        int textWidth = (int) (dx);
        // For text measuring 200 px, bgWidth is 280 and the box runs from x 20 to 260, leaving 20
        // px of padding on each side of the text.
        int bgWidth = textWidth + 80;
        Rect rectBg = new Rect(0, 0, bgWidth, 300);
        Bitmap bitmap = Bitmap.createBitmap(rectBg.right - rectBg.left, rectBg.bottom - rectBg.top, Bitmap.Config.ARGB_8888);
        DebugLog.logError(tag, " rectBg = " + rectBg.toString());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);

        int rectTop = rectBg.centerY() + (rectBg.centerY() - 50) / 2;

        paint.setColor(Color.BLACK);
        Rect rectText = new Rect(20, rectTop, bgWidth - 20, rectTop + 50);
        canvas.drawRoundRect(new RectF(rectText), 6, 6, paint);

        paint.setColor(Color.WHITE);
        paint.setTextSize(28);
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Centres the text vertically: the middle of the box minus the middle of the font's
        // top/bottom extent. With a box of 200..250 and font metrics top -30, bottom 8, the
        // baseline is (450 - 8 + 30) / 2 = 236.
        int baseline = ((rectText.bottom + rectText.top - fm.bottom - fm.top) / 2);
        // Centre alignment makes the x passed to drawText the middle of the text, so
        // rectText.centerX() centres it horizontally.
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(info, rectText.centerX(), baseline, paint);      // 将文字绘制到矩形中心

        return bitmap;
    }

    /**
     * Hides the MapView child at index 1, but only when it is an ImageView or ZoomControls. It
     * also turns off the scale and zoom controls, stores baiduMap for the rest of the activity and
     * starts at zoom level 19.
     */
    private void initMap() {
        View childAt1 = mapView.getChildAt(1);
        if (childAt1 != null && (childAt1 instanceof ImageView || childAt1 instanceof ZoomControls)) {
            childAt1.setVisibility(View.INVISIBLE);
        }
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        MapStatusUpdate zoomTo = MapStatusUpdateFactory.zoomTo(19);
        baiduMap.setMapStatus(zoomTo);
    }

    /**
     * Transit-only pass. It reads each step's instructions to total the walking distance, joins
     * vehicle titles into a route name, adds up stations passed, and puts a label marker at every
     * vehicle entrance plus one at the final vehicle exit. getAllStep is taken as TransitStep
     * items, so initData calls this only when navigationType is 1.
     */
    private void drawRouteOverlays() {
        if (routeLine != null) {
            List<TransitRouteLine.TransitStep> allStep = routeLine.getAllStep();
            StringBuilder routeName = new StringBuilder();
            int stationNum = 0;

            int tempWakl = 0;
            LatLng latlng = null;
            String title = "";
            for (int i = 0; i < allStep.size(); i++) {
                TransitRouteLine.TransitStep transitStep = allStep.get(i);
                String instructions = transitStep.getInstructions();
                if (CommonUtil.isNotBlank(instructions)) {
                    try {
                        // The number is read from index 2 up to the unit. A step whose text has
                        // two characters before "350米" adds 350; if there is no 米 but there is
                        // "1.2公里", it adds 1.2 * 1000 = 1200. Only the 米 branch runs when both
                        // units appear.
                        int mi = instructions.indexOf("米");
                        if (mi != -1) {
                            String substring = instructions.substring(2, mi);
                            tempWakl += Integer.parseInt(substring);
                            Log.e("adapter", "tempWakl = " + substring);
                        } else {
                            int km = instructions.indexOf("公里");
                            if (km != -1) {
                                // The cast truncates, so "0.0015公里" adds 1 metre rather than 1.5.
                                tempWakl += (int) (Double.parseDouble(instructions.substring(2, km)) * 1000);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                VehicleInfo vehicleInfo = transitStep.getVehicleInfo();
                if (vehicleInfo != null) {
                    routeName.append(vehicleInfo.getTitle());
                    routeName.append(" > ");
                    // Steps without vehicle info add nothing here, so the station count covers
                    // vehicle legs only.
                    stationNum += vehicleInfo.getPassStationNum();

                    DebugLog.logError("NavigationRouteActivity", "entrance title = " + transitStep.getEntrance().getTitle() + " latlng = " + transitStep.getEntrance().getLocation().toString());
                    DebugLog.logError("NavigationRouteActivity", "exit title = " + transitStep.getExit().getTitle() + " latlng = " + transitStep.getExit().getLocation().toString());
                    RouteNode entrance = transitStep.getEntrance();
                    RouteNode exit = transitStep.getExit();
                    String entranceTitle = vehicleInfo.getTitle() + " " + entrance.getTitle();
                    LatLng entranceLatlng = entrance.getLocation();
                    // the last exit is labelled after the loop
                    title = vehicleInfo.getTitle() + " " + exit.getTitle();
                    latlng = exit.getLocation();
                    // zIndex is the step index, which gives each later entrance label a higher
                    // z-order than the earlier ones.
                    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(createLabelBitmap(entranceTitle));
                    OverlayOptions options = new MarkerOptions()
                            .position(entranceLatlng)
                            .icon(descriptor)
                            .zIndex(i)
                            .draggable(true)
                            .anchor(0.5f, 0.5f);
                    baiduMap.addOverlay(options);
                }
            }
            // latlng stays null when no step had vehicle info, so no exit label is drawn.
            if (latlng != null) {
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(createLabelBitmap(title));
                OverlayOptions options = new MarkerOptions()
                        .position(latlng)
                        .icon(descriptor)
                        .zIndex(0)
                        .draggable(true)
                        .anchor(0.5f, 0.5f);
                baiduMap.addOverlay(options);
            }
            // These overwrite what initData put in the header: walkKmView changes from the whole
            // route distance to the summed walking distance.
            stationsView.setText(stationNum + "站");
            walkKmView.setText("步行" + FormatUtils.formatDistance(tempWakl));
            // This drops the " > " appended after the last vehicle title, so "A > B > " becomes "A
            // > B". With no vehicle step there is nothing to drop.
            if (routeName.length() >= 3) {
                // Only a non-empty name can be 3 or more characters long, so this check also keeps
                // delete in range when the name is empty.
                routeName.delete(routeName.length() - 3, routeName.length());
            }
            // Replaces the name passed in the Intent, even when the builder is empty.
            routeNameView.setText(routeName);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cinema_map_route_navigation;
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initData() {
        // The home-as-up button and page title are set here rather than in initTitle, which is
        // left empty.
        mNavBarLayout.setHomeAsUp(this);
        mNavBarLayout.setTitle("查看路线");
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("CINEMA_MAP")) {
                cinema = (CinemaData) intent.getSerializableExtra("CINEMA_MAP");
            }
            if (intent.hasExtra("NAVIGATION_TYPE")) {
                navigationType = intent.getIntExtra("NAVIGATION_TYPE", 1);
            }
            if (intent.hasExtra("NAVIGATION")) {
                Bundle bundleExtra = intent.getBundleExtra("NAVIGATION");
                // The route line sits inside a nested Bundle stored under the same "NAVIGATION"
                // key used for the parcelable.
                routeLine = bundleExtra.getParcelable("NAVIGATION");
            }
            if (intent.hasExtra("NAVIGATION_ROUTENAME")) {
                routeName = intent.getStringExtra("NAVIGATION_ROUTENAME");
            }
        }

        DebugLog.logError(tag, " onMapLoaded = initData ");
        DebugLog.logError(tag, " routeLine =  " + routeLine);
        routeNameView.setText(routeName);
        // For driving and walking these stay as shown: total time and total distance. Transit
        // later replaces the distance with walking distance only.
        timeView.setText(FormatUtils.formatDuration(routeLine.getDuration()));
        walkKmView.setText(FormatUtils.formatDistance(routeLine.getDistance()));
        // 1: transit, 2: driving, 3: walking
        switch (navigationType) {
            case 1:
                // Runs before the transit overlay is built, so the header already holds the
                // transit-specific station, walk and name values.
                drawRouteOverlays();
                TransitNavOverlay transitOverlay = new TransitNavOverlay(baiduMap);
                overlay = transitOverlay;
                baiduMap.setOnMarkerClickListener(transitOverlay);
                // The cast has to match navigationType; a route of another kind here throws
                // ClassCastException.
                transitOverlay.setData((TransitRouteLine) routeLine);
                transitOverlay.addToMap();
                transitOverlay.zoomToSpan();

                routeList.setAdapter(new RouteStepAdapter(routeLine, this, 1));
                break;
            case 2:
                stationsView.setVisibility(View.GONE);
                stationsLine.setVisibility(View.GONE);
                DrivingNavOverlay drivingOverlay = new DrivingNavOverlay(baiduMap);
                overlay = drivingOverlay;
                baiduMap.setOnMarkerClickListener(drivingOverlay);
                drivingOverlay.setData((DrivingRouteLine) routeLine);
                drivingOverlay.addToMap();
                drivingOverlay.zoomToSpan();

                routeList.setAdapter(new RouteStepAdapter(routeLine, this, 2));
                break;
            case 3:
                stationsView.setVisibility(View.GONE);
                stationsLine.setVisibility(View.GONE);
                WalkingNavOverlay walkingOverlay = new WalkingNavOverlay(baiduMap);
                overlay = walkingOverlay;
                baiduMap.setOnMarkerClickListener(walkingOverlay);
                walkingOverlay.setData((WalkingRouteLine) routeLine);
                walkingOverlay.addToMap();
                walkingOverlay.zoomToSpan();

                routeList.setAdapter(new RouteStepAdapter(routeLine, this, 3));
                break;
        }
    }

    @Override
    public void initView() {
        toggleIcon = (ImageView) findViewById(R.id.iv_open_close);
        routeList = (ListView) findViewById(R.id.lv_route);
        mapView = (MapView) findViewById(R.id.map_view);
        topLayout = (LinearLayout) findViewById(R.id.ll_top);
        routeNameView = (TextView) findViewById(R.id.tv_route_name);
        timeView = (TextView) findViewById(R.id.tv_time);
        stationsView = (TextView) findViewById(R.id.tv_stations);
        walkKmView = (TextView) findViewById(R.id.tv_wakl_km);
        timeLine = findViewById(R.id.line_time);
        stationsLine = findViewById(R.id.line_stations);
        walkKmLine = findViewById(R.id.line_walk_km);
        // Tapping the header folds or unfolds the step list (see onClick).
        topLayout.setOnClickListener(this);

        // Run before the callbacks are registered so that baiduMap is set before initData and the
        // map-loaded callback read it.
        initMap();

        mapView.getMap().setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                //放大级别
                DebugLog.logError(tag, " getMapLevel = " + mapView.getMapLevel() + " zoom = " + mapView.getMap().getMapStatus().zoom);

            }
        });


        // Once the map has loaded, it fits the camera to the drawn overlay again and then animates
        // out by half a zoom level, for example from 15.0 to 14.5, leaving a margin around the
        // route.
        mapView.getMap().setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {

                Rect rectText = new Rect();
                topLayout.getGlobalVisibleRect(rectText);
                if (overlay != null) {
                    overlay.zoomToSpan();
                    MapStatusUpdate zoomTo = MapStatusUpdateFactory.zoomTo(baiduMap.getMapStatus().zoom - 0.5f);
                    baiduMap.animateMapStatus(zoomTo);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_top:
                // The icon always matches the new state: the list is hidden with the zhankai icon
                // and shown with the shouqi icon.
                if (routeList.getVisibility() == View.VISIBLE) {
                    routeList.setVisibility(View.GONE);
                    toggleIcon.setImageResource(R.drawable.daohang_icon_zhankai);
                } else {
                    toggleIcon.setImageResource(R.drawable.daohang_icon_shouqi);
                    routeList.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * The Baidu MapView must get the host's destroy, pause and resume calls; each override calls
     * super first and then forwards the call to mapView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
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

}
