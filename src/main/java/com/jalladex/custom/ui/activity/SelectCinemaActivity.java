/*
 * Shows a list of cinemas for one city, lets the user pick one and then routes the choice
 * according to the integer mode read from the "STATUS" extra. In most modes the list is fetched
 * through MovieApi and arrives in httpResultListener, which replaces the shared cinemas list and
 * may sort it by distance. In mode 14 the list comes from the city list held in AppContext.
 * Location broadcasts feed longitude and latitude and re-sort the list, and a city picked in the
 * city screen comes back through onActivityResult with request code 2 and reloads it. initData and
 * initColor use the views that initView looks up, so initView has to run before them.
 */
package com.jalladex.custom.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.SelectCinemaAdapter;
import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.constant.AppConfig;
import app.context.AppContext;
import app.dialog2.PasswordInputDialog;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.KeywordMatcher;
import app.util.PermissionHelper;
import app.util.ToastUtils;
import app.util2.DebugLog;
import app.util2.GeoUtil;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.entity.ElectronicCard;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectCinemaActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public SelectCinemaAdapter adapter;
    /**
     * Mode from the "STATUS" extra, 1 when absent; it steers the title, colours, item clicks, back
     * navigation and the close animation.
     */
    public int type;
    public City city;
    /**
     * Set only by showCinemasOfCity and read by the right nav button in mode 14.
     */
    public City selectedCity;// 用于记录选中的城市继续查询该城市所有
    public String cinemaId;
    public String movieId;
    public RelativeLayout locationLayout;
    public TextView locationText;
    public ImageButton refreshButton;
    public View tagLayout;
    public View codeOpenCardLayout;
    public TextView tagText;
    public ImageView tagIcon;
    public ListView cinemaListView;
    public View navLayout;
    public View navRightLayout, navLeftLayout;
    public ImageView cityIcon;
    public TextView cityText;
    public TextView titleText;
    public Animation loadingAnimation;
    /**
     * Replaced as a whole by each fetch or city switch; sortCinemasByDistance sorts whatever list
     * this field holds at the time.
     */
    public List<CinemaData> cinemas;
    /**
     * Holds the value of settings.getCityNames() at the time of the last response, not an id taken
     * from the response.
     */
    public String currentCityId;
    /**
     * Filled only by onReceive as decimal text built from the broadcast doubles;
     * sortCinemasByDistance(false) reads them.
     */
    public String longitude, latitude; // 经度,纬度
    /**
     * Raised by onReceive when no city names are stored, then read and cleared by the timer in
     * delayLocationTimeout.
     */
    public boolean locationFailed = false;
    /**
     * Stays false until onRequestPermissionsResult reports a grant for request 1; while false the
     * refresh button only shows a dialog.
     */
    public boolean locationPermissionGranted = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_cinema;
    }

    @Override
    public void initData() {
        // Reads the extras, binds the adapter to an empty list, then either shows cached cinemas
        // (mode 14) or starts a fetch whose reply lands in httpResultListener.
        final Intent intent = getIntent();
        type = intent.getIntExtra("STATUS", 1);
        city = (City) intent.getSerializableExtra("CITY");
        DebugLog.logError("tag ", " mtype = " + type + " BIND_CARD = 4 FIRST_START = 1");
        if (null != city) {
            DebugLog.logError("mCity", city.id);
            cityText.setText(CommonUtil.abbreviate(city.name));
        }

        cinemaId = intent.getStringExtra("CINEMA_ID");

        // The adapter is bound to an empty list first, so the list view has a valid adapter before
        // any response arrives.
        adapter = new SelectCinemaAdapter(this, type);
        cinemas = new ArrayList<>();
        adapter.setCinemas(cinemas);
        adapter.setSelectedId(cinemaId);
        cinemaListView.setAdapter(adapter);
        cinemaListView.setOnItemClickListener(this);
        // getCityNames is stored text, and it is shown as-is; when it is blank the failure text is
        // shown, and httpResultListener later compares against that same text to skip sorting.
        String locationCityId = AppContext.getInstance().settings.getCityNames();
        if (CommonUtil.isNotBlank(locationCityId)) {
            locationText.setText(locationCityId);
        } else {
            locationText.setText("定位失败");
        }
        // showCinemasOfCity(0) reads index 0 of AppContext cities, so that list must hold at least
        // one city when mode 14 starts.
        if (type == 14) {
            codeOpenCardLayout.setVisibility(View.VISIBLE);
            showCinemasOfCity(0);
        } else {
            showProgressDialog();
            // Modes 8 and 9 ask for movie-specific cinemas when a movie id came with the intent,
            // otherwise the plain city list; both replies come to httpResultListener, which tells
            // them apart by request path.
            if (type == 8 || type == 9) {
                movieId = intent.getStringExtra("MOVIE_ID");
                if (CommonUtil.isNotBlank(movieId)) {
                    MovieApi.getMovieCityData(movieId, city.id, httpResultListener);
                } else {
                    MovieApi.getMovieCityInfo(null, city.id, httpResultListener);
                }
            } else {
                // Other modes fetch only when both the city and its id are present.
                if (null != city) {
                    if (null != city.id) {
                        MovieApi.getMovieCityInfo(null, city.id, httpResultListener);
                    }
                }
            }

            tagText.setText(CommonUtil.abbreviate(city.name));

            if (type == 1) {
                navRightLayout.setVisibility(View.GONE);
            }
            // In mode 4 the tag row opens the city picker with the current city; the picked city
            // returns through onActivityResult.
            if (type == 4) {
                tagIcon.setVisibility(View.VISIBLE);
                tagLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavigator.openSelectCity(SelectCinemaActivity.this, type, city);
                    }
                });
            }

            DebugLog.logError(tag, "init data mLongitudes = " + longitude + " mLatitudes = " + latitude);
            // Sorts with the coordinates from the location broadcast (false), not the ones stored
            // in settings.
            if (!CommonUtil.isEmpty(longitude) && !CommonUtil.isEmpty(latitude)) {
                sortCinemasByDistance(false);
                adapter.setCinemas(cinemas);
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initBroadcastFilter(IntentFilter intentFilter) {
        super.initBroadcastFilter(intentFilter);
        // Without this action onReceive would never see location results.
        intentFilter.addAction("BAIDU_LOCATION");
    }

    @Override
    public void initColor() {
        super.initColor();
        locationLayout.setBackgroundColor(ThemeHelper.resolveColor(2));
        // Drawable alpha runs from 0 to 255, so 230 leaves the bar mostly opaque.
        locationLayout.getBackground().setAlpha(230);
        // Mode 4 shows the tag row and hides both the right nav button and the location bar; the
        // tag text colour is the same in every mode.
        if (type == 4) {
            tagLayout.setVisibility(View.VISIBLE);
            navRightLayout.setVisibility(View.GONE);
            locationLayout.setVisibility(View.GONE);
            tagText.setTextColor(ThemeHelper.resolveColor(16));
        } else {
            tagText.setTextColor(ThemeHelper.resolveColor(16));
        }
    }

    @Override
    public void initTitle() {
        mNavBarLayout.hideNavBar();
        // Modes 14 and 4 each have their own title; every other mode shares the plain one.
        if (type == 14) {
            titleText.setText(R.string.select_cinema_title_code_open_card);
        } else if (type != 4) {
            titleText.setText(R.string.select_cinema_title);
        } else {
            titleText.setText(R.string.select_cinema_title_card);
        }
    }

    @Override
    public void initView() {
        // The linear interpolator keeps the refresh spin at a steady speed instead of easing in
        // and out.
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.location_loading_rotate);
        LinearInterpolator lir = new LinearInterpolator();
        loadingAnimation.setInterpolator(lir);
        locationLayout = (RelativeLayout) findViewById(R.id.location);
        locationText = (TextView) findViewById(R.id.addressabc);
        refreshButton = (ImageButton) findViewById(R.id.imgBtn_location_refresh);
        tagLayout = findViewById(R.id.select_cinema_tag_layout);
        codeOpenCardLayout = findViewById(R.id.ll_code_open_card);
        tagText = (TextView) findViewById(R.id.select_cinema_tag_text);
        tagIcon = (ImageView) findViewById(R.id.select_cinema_tag_icon);
        cinemaListView = (ListView) findViewById(R.id.select_cinema_listview);
        navLayout = findViewById(R.id.cinema_nav_layout);
        navRightLayout = findViewById(R.id.cinema_nav_right_layout);
        navLeftLayout = findViewById(R.id.cinema_nav_left_layout);
        cityIcon = (ImageView) findViewById(R.id.cinema_nav_city_icon);
        cityText = (TextView) findViewById(R.id.cinema_nav_city);
        titleText = (TextView) findViewById(R.id.main_nav_title);
        navRightLayout.setOnClickListener(this);
        navLeftLayout.setOnClickListener(this);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without permission the dialog's confirm button opens the app settings, and the
                // return skips both the request and the timeout timer.
                if (!locationPermissionGranted) {
                    PasswordInputDialog
                            .create(SelectCinemaActivity.this)
                            .showDialog()
                            .setCancellable(false)
                            .setFullContent("将使用您的位置信息，为您提供当前城市影片信息及排片信息", "确定", "取消", "请打开定位", -1)
                            .setConfirmClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PermissionHelper.with(SelectCinemaActivity.this).openSettings();
                                }
                            });
                    return;
                }
                refreshButton.startAnimation(loadingAnimation);
                // The return code of requestLocation picks the branch: 0 means a request is under
                // way, 6 shows a toast and stops the spin, any other code starts the client and
                // asks again.
                int count = AppContext.getInstance().locationClient.requestLocation();
                Log.e(tag, "id = " + count);
                if (count == 0) {
                    locationText.setText("正在定位中,请稍后...");
                } else if (count == 6) {
                    ToastUtils.showToastMessage("两次请求时间太短");
                    refreshButton.clearAnimation();
                } else {
                    try {
                        locationText.setText("正在定位中,请稍后...");
                        AppContext.getInstance().locationClient.start();
                        AppContext.getInstance().locationClient.requestLocation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Armed on every path past the permission check, including code 6, so a missing
                // result still ends in the failure text after five seconds.
                delayLocationTimeout();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The right button opens the city picker; the left button closes the screen and may then
        // open another one, depending on the mode.
        int id = v.getId();
        if (id == R.id.cinema_nav_right_layout) {
            if (type == 14) {
                // In mode 14 the picker opens on the city whose cinemas are on screen, falling
                // back to the stored city.
                if (selectedCity != null) {
                    ActivityNavigator.openSelectCity(this, type, selectedCity);
                } else {
                    ActivityNavigator.openSelectCity(this, type, AppContext.getInstance().settings.getCity());
                }
            } else {
                ActivityNavigator.openSelectCity(this, type, AppContext.getInstance().settings.getCity());
            }
        } else if (id == R.id.cinema_nav_left_layout) {
            // finish is called before the mode check, so mode 1 reopens the city picker and the
            // last branch opens the home page as this screen closes.
            finish();
            if (type == 1) {
                ActivityNavigator.openSelectCity(this, 1, AppContext.getInstance().settings.getCity());
            } else if (type == 4 || type == 14 || type == 6) {
                // the activity is already finished, nothing else to open
            } else if (type == 3) {
                finish();

            } else if (type == 8) {
                finish();

            } else if (type == 9) {
                finish();

            } else if (type == 11) {
                finish();

            } else if (type == 12) {
                finish();
            } else {
                startActivity(new Intent(this, HomePageActivity.class));
                overridePendingTransition(R.anim.slide_left_in, R.anim.menu_fade_out);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // What happens after a pick depends on the mode: some modes store the choice in the user
        // session and settings, some return it to the caller, and some do both.
        CinemaData cinema = (CinemaData) adapter.getItem(position);
        if (type == 14) {
            // The card is built from two values held in AppContext plus the chosen cinema; city_id
            // is set only when the city has a non-blank id.
            ElectronicCard card = new ElectronicCard();
            card.id = AppContext.getInstance().payData;
            card.exchange_code = AppContext.getInstance().epidemicTip;
            card.bind_cinema_id = cinema.id;
            if (null != city) {
                if (CommonUtil.isNotBlank(city.id)) {
                    card.city_id = city.id;
                }
            }
            // Returns OK with no data, then empties and drops AppContext cities, which is why
            // onActivityResult checks that list for null before using it.
            setResult(RESULT_OK, null);
            finish();
            AppContext.getInstance().cities.clear();
            AppContext.getInstance().cities = null;
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            ActivityNavigator.openOnlineCardDetails(this, card, AppConfig.ExtraKey.codeOpenCard);
        } else if (type == 8 || type == 9) {
            // Saves the choice in both the session and the settings, broadcasts the movie id under
            // "gotomainshowlist", then opens the main screen for that movie.
            AppContext.getInstance().userSession.city = city;
            AppContext.getInstance().userSession.cinema = cinema;
            AppContext.getInstance().settings.setCity(city);
            AppContext.getInstance().settings.setCinema(cinema);

            Bundle data = new Bundle();
            data.putString("MOVIE_ID", movieId);
            sendBroadcast("gotomainshowlist", 0, data);
            ActivityNavigator.openMainWithMovie(this, movieId);
            finish();
        } else if (type == 6) {
            // Same saving as modes 8 and 9, then "CHANGE_CINEMA" is broadcast and the home page
            // opens at tab 0.
            AppContext.getInstance().userSession.city = city;
            AppContext.getInstance().userSession.cinema = cinema;
            AppContext.getInstance().settings.setCity(city);
            AppContext.getInstance().settings.setCinema(cinema);

            sendBroadcast("CHANGE_CINEMA", 0, null);
            ActivityNavigator.openHomePageAtIndex(this, 0);
            finish();
        } else if (type == 4) {
            // Mode 4 saves nothing; the cinema and city only go back to the caller as the result.
            Intent intent = new Intent();
            intent.putExtra("CINEMA_ID", (CinemaData) adapter.getItem(position));
            intent.putExtra("CITY", city);
            setResult(RESULT_OK, intent);
            finish();
        } else if (type == 12) {
            // Mode 12 both saves the choice and returns it to the caller as the result.
            AppContext.getInstance().userSession.city = city;
            AppContext.getInstance().userSession.cinema = cinema;
            AppContext.getInstance().settings.setCity(city);
            AppContext.getInstance().settings.setCinema(cinema);

            sendBroadcast("CHANGE_CINEMA", 0, null);

            Intent intent = new Intent();
            intent.putExtra("CINEMA_ID", (CinemaData) adapter.getItem(position));
            intent.putExtra("CITY", city);
            setResult(RESULT_OK, intent);
            finish();
        } else {// 其他的
            AppContext.getInstance().userSession.city = city;
            AppContext.getInstance().userSession.cinema = cinema;
            AppContext.getInstance().settings.setCity(city);
            AppContext.getInstance().settings.setCinema(cinema);

            // Mode 1 opens the home page; modes 2 and 3 also broadcast and set a result; mode 11
            // broadcasts and closes; any other mode only saves the choice.
            if (type == 1) {
                ActivityNavigator.openHomePage(this);
            } else if (type == 2 || type == 3) {
                sendBroadcast("CHANGE_CINEMA", 0, null);
                Intent intent = new Intent();
                intent.putExtra("CINEMA_ID", (CinemaData) adapter.getItem(position));
                setResult(RESULT_OK, intent);
                ActivityNavigator.openHomePage(this);
            } else if (type == 11) {
                sendBroadcast("CHANGE_CINEMA", 0, null);
                finish();
            }
        }

    }

    public void delayLocationTimeout() {
        // The Handler runs on the looper of the thread that calls this, which here is the click on
        // the refresh button.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: a broadcast at 2 s with no stored city names raises the flag, and at 5
                // s this shows the failure text and stops the spin.
                if (locationFailed) {
                    refreshButton.clearAnimation();
                    locationText.setText("定位失败");
                    refreshButton.clearAnimation();
                }
                // The flag is cleared either way, so the next timer starts from a clean state.
                locationFailed = false;
            }
        }, 5 * 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the city picker's result; other codes are ignored.
        switch (requestCode) {
        case 2:
            if (resultCode == RESULT_OK) { // 选择城市完成之后的回调
                // 获取选中城市
                String cityIds = city == null ? null : city.id;
                city = (City) data.getSerializableExtra("CITY");
                tagText.setText(CommonUtil.abbreviate(city.name));
                if (cityIds == null || !cityIds.equals(city.id)) {
                    cityText.setText(CommonUtil.abbreviate(city.name));
                    DebugLog.logError(tag, " name = " + city.name);
                    adapter.currentCity = city.name;
                    // Mode 14 shows the first cached city whose id matches; with no match the
                    // current list stays on screen.
                    if (type == 14) {
                        if (AppContext.getInstance().cities != null && AppContext.getInstance().cities.size() > 0) {
                            for (int i = 0; i < AppContext.getInstance().cities.size(); i++) {
                                if (city.id.equals(AppContext.getInstance().cities.get(i).id)) {
                                    showCinemasOfCity(i);
                                    break;
                                }
                            }
                        }
                    } else {
                        // Clears the list and shows the progress dialog before the new fetch, so
                        // the old city's cinemas are gone while it loads.
                        adapter.clear();
                        showProgressDialog();
                        adapter.notifyDataSetChanged();
                        MovieApi.getMovieCityInfo(null, city.id, httpResultListener);
                    }
                }
            }
            break;

        default:
            break;
        }
    }

    /*
     * 广播监听百度定位返回的信息
     */
    @Override
    public void onReceive(String action, int resultCode, Bundle data) {
        // Any action other than the location one falls through to the base class.
        DebugLog.logError(tag, " selectcinemaactivity action=" + action);
        if (action.equals("BAIDU_LOCATION")) {
            String addrLocation = data.getString("address"); // 获得城市或详细地址
            String locationCityId = AppContext.getInstance().settings.getCityNames();
            // Concatenating with "" gives decimal text, e.g. 116.4 becomes "116.4"; a missing key
            // reads as 0.0, so these strings are never empty after a broadcast.
            longitude = "" + data.getDouble("Longitude");
            latitude = "" + data.getDouble("Latitude");
            DebugLog.logError(tag, "mLongitudes = " + longitude + " mLatitudes = " + latitude);
            // Without stored city names the spin keeps going and the timer in delayLocationTimeout
            // shows the failure.
            if (CommonUtil.isEmpty(locationCityId)) {
                locationFailed = true;
                return;
            }
            refreshButton.clearAnimation();
            if (CommonUtil.isNotBlank(addrLocation) && CommonUtil.isNotBlank(locationCityId)) {
                locationText.setText(addrLocation);
            }
            // Re-sorts the current list by the fresh broadcast coordinates.
            if (!CommonUtil.isEmpty(longitude) && !CommonUtil.isEmpty(latitude)) {
                DebugLog.logError(tag, "getCinemaListForDistance ======= ");
                sortCinemasByDistance(false);

                adapter.setCinemas(cinemas);
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyDataSetChanged();
                DebugLog.logError(tag, " mAdapter.notifyDataSetChanged() ======= ");
            }

        } else {
            super.onReceive(action, resultCode, data);
        }
    }

    private void showCinemasOfCity(int cityPosition) {
        // Takes the city at that index from the AppContext list and points cinemas at that city's
        // own cinema list.
        selectedCity = AppContext.getInstance().cities.get(cityPosition);
        cinemas = selectedCity.cinemas;
        DebugLog.logError(tag, " setCodeOpenCardAdapter  position=" + cityPosition + " " + cinemas);
        adapter.setCinemas(cinemas);
        adapter.notifyDataSetChanged();
    }

    private void showOpenGpsDialog() {
        // Confirming opens the system location settings; NEW_TASK starts that screen in a task of
        // its own.
        PasswordInputDialog.create(this).showDialog().setCancellable(false).setFullContent("请您打开GPS，关闭状态下无法进行定位，不能获取您的位置信息", "确定", "取消", "请打开GPS", -1).setConfirmClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntent);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1 changes the permission flag; any other code leaves it as it was.
        switch (requestCode) {
        case 1:
            // Only the first result is read; none (a cancelled request) counts as denied.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showToastMessage(getString(R.string.city_permission_deni));
                locationPermissionGranted = false;
            } else {
                locationPermissionGranted = true;
            }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void httpRetry(String url) {
        super.httpRetry(url);
        // Repeats the city cinema request for the current city, with the progress dialog shown
        // again.
        showProgressDialog();
        MovieApi.getMovieCityInfo(null, city.id, httpResultListener);

    }

    public ApiRequest.ApiListener httpResultListener = new ApiRequest.ApiListener() {
        @Override
        public void onHttpResult(String uri, HttpResponse response) {
            // The dialog is dismissed for every response path, including ones this listener
            // otherwise ignores.
            dismissProgressDialog();

            if (uri.equals(AppConfig.UrlPath.CINEMA_LIST)) {
                if (response.isSuccess()) {
                    hideErrorPage(null);
                    // The CINEMA_LIST reply nests the array under "cinema_data", while the
                    // MOVIE_CINEMA_LIST reply below is the array itself.
                    String jsonObject = GsonUtils.getJsonString(response.data, "cinema_data");
                    cinemas = (List<CinemaData>) (GsonUtils.jsonToType(jsonObject, new TypeToken<List<CinemaData>>() {
                    }.getType()));

                    // Sorts only when stored city names exist, the location text is not the
                    // failure text and KeywordMatcher accepts the names; the sort uses the
                    // coordinates stored in settings (true).
                    currentCityId = AppContext.getInstance().settings.getCityNames();
                    if (CommonUtil.isNotBlank(currentCityId)) {
                        if (locationText.getText().toString().equals("定位失败")) {
                            adapter.setCinemas(cinemas);
                        } else {
                            if (new KeywordMatcher().matchKeyword(currentCityId)) {
                                sortCinemasByDistance(true);
                                adapter.setCinemas(cinemas);
                            } else {
                                adapter.setCinemas(cinemas);
                            }
                        }
                    } else {
                        adapter.setCinemas(cinemas);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    baseHttpNotOk(2, uri, response);
                }
            } else if (uri.equals(AppConfig.UrlPath.MOVIE_CINEMA_LIST)) {
                if (response.isSuccess()) {
                    hideErrorPage(null);
                    cinemas = (List<CinemaData>) (GsonUtils.jsonToType(response.data, new TypeToken<List<CinemaData>>() {
                    }.getType()));
                    // Logs the list size, so the parsed list must not be null at this point.
                    DebugLog.logError("onHttpResult", " size = " + cinemas.size() + " json = " + response.data);
                    // Same sorting rules as the CINEMA_LIST branch above.
                    currentCityId = AppContext.getInstance().settings.getCityNames();
                    if (CommonUtil.isNotBlank(currentCityId)) {
                        if (locationText.getText().toString().equals("定位失败")) {
                            adapter.setCinemas(cinemas);
                        } else {
                            if (new KeywordMatcher().matchKeyword(currentCityId)) {
                                sortCinemasByDistance(true);
                                adapter.setCinemas(cinemas);
                            } else {
                                adapter.setCinemas(cinemas);
                            }
                        }
                    } else {
                        adapter.setCinemas(cinemas);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    baseHttpNotOk(2, uri, response);
                }
            }
        }
    };
    public Comparator<CinemaData> distanceComparator = new Comparator<CinemaData>() {

        @Override
        public int compare(CinemaData object1, CinemaData object2) {
            // Sorts nearest first and breaks ties by name. Example: distances 300 and 1200 give
            // -900, so the 300 cinema comes first.
            if (object1.distanceMe != (object2).distanceMe) {
                return object1.distanceMe - (object2).distanceMe;
            } else if (!object1.name.equals((object2).name)) {
                return object1.name.compareTo(object2.name);
            } else {
                return 0;
            }
        }

    };

    /**
     * 按照距离由近及远的算法排序
     * 
     * @param useCurrentCityLocation 是否用当前入口定位经纬度
     */

    private void sortCinemasByDistance(boolean useCurrentCityLocation) {
        // With true the coordinates stored in settings are used, with false the ones from the last
        // broadcast; when either is empty the list is left unsorted.
        String locationLatitude, locationLongitude;

        if (useCurrentCityLocation) {
            locationLatitude = AppContext.getInstance().settings.getMyLat();
            locationLongitude = AppContext.getInstance().settings.getMyLon();
        } else {
            locationLatitude = latitude;
            locationLongitude = longitude;
        }
        if (CommonUtil.isEmpty(locationLatitude) || CommonUtil.isEmpty(locationLongitude)) {
            DebugLog.logError(tag, "getCinemaListForDistance  coordinate = 0");
            return;
        }
        // Each cinema's distance is computed from its parsed lat and lng, cast to int and stored
        // on the cinema before the in-place sort; the location strings must be numeric for
        // parseDouble.
        if (cinemas != null && cinemas.size() > 0) {
            for (CinemaData cinema : cinemas) {
                cinema.distanceMe = (int) GeoUtil.getDistance(CommonUtil.parseFloatSafe(cinema.lat), CommonUtil.parseFloatSafe(cinema.lng), Double.parseDouble(locationLatitude), Double.parseDouble(locationLongitude));
                DebugLog.logError(tag, "getCinemaListForDistance  distanceMe = " + cinema.distanceMe);
            }
            Collections.sort(cinemas, this.distanceComparator);

        }
    }

    @Override
    public void finish() {
        // Mode 9 keeps the default close animation; every other mode slides the screen out toward
        // the top.
        super.finish();
        if (type == 9)
            return;
        overridePendingTransition(R.anim.activity_close_from_top, 0);
    }

    @Override
    public void onBackPressed() {

        DebugLog.logError("mType", "============" + type);
        // Listed modes simply close; any other mode, such as 1, opens the city picker instead and
        // leaves this screen open.
        if (type == 6 || type == 14) {
            finish();
        } else if (type == 3 || type == 2) {
            finish();
        } else if (type == 9) {
            finish();
        } else if (type == 11) {
            finish();
        } else if (type == 8) {
            finish();
        } else if (type == 12) {
            finish();
        } else if (type == 4) {
            finish();
        } else {
            ActivityNavigator.openSelectCity(this, type, city);
        }

    }
}
