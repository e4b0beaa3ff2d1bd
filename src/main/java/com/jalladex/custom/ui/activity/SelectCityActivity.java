/*
 * Shows a city picker whose list is grouped by sort letters and indexed by a side letter bar, with
 * a located-city entry and the incoming current city handed to the adapter alongside the groups.
 * Views are looked up in initView and then used by initData, so initView must run first. initData
 * builds the located-city label, then fills the list either at once from the app-wide city cache
 * (type 14) or after the first-page request, whose callback parses the cities and calls
 * updateCityList. A location broadcast rewrites the located-city label later. A tap goes to
 * onCityItemClick, where the type read from the launching intent decides whether the city is
 * stored, returned as a result, used to open cinema selection, or several of these.
 */
package com.jalladex.custom.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.jalladex.common.viewsupport.PinnedHeaderListView;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.QuickLetterView;

import app.adapter.SelectCityGridAdapter;
import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.context.AppContext;
import app.dialog2.PasswordInputDialog;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.KeywordMatcher;
import app.util.PermissionHelper;
import app.util.ToastUtils;
import app.util2.DebugLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * @brief 选择城市
 */
public class SelectCityActivity extends BaseActivity
{
    /**
     * Read from the "STATUS" extra, defaulting to 0. It picks the branch in onCityItemClick, makes
     * initData use the cached list when it is 14, and leaves out the home-return button when it is
     * 1.
     */
    public int type;

    /**
     * 城市列表组展示
     */
    public QuickLetterView quickLetterView;

    /**
     * 城市列表
     */
    public PinnedHeaderListView cityListView;

    /**
     * 按列表显示城市数据
     */
    public SelectCityGridAdapter cityAdapter;

    /**
     * 分区字母对应的列表位置
     */
    public HashMap<String, Integer> sectionPositions;

    /**
     * 城市数组
     */
    public SortedMap<String, ArrayList<City>> sortedCities;

    /**
     * 服务端解析反馈的城市列表
     */
    public List<City> cityList;

    /**
     * 城市列表的分区数组
     */
    public ArrayList<City> sectionCities;
    public String locatingHint = "定位中";

    /**
     * 是否已跳转到系统设置页
     */
    public boolean settingsPending = false;
    /**
     * 定位权限是否已授予
     */
    public boolean permissionGranted = false;

    /**
     * 城市列表点击事件监听
     */
    public PinnedHeaderListView.OnItemClickListener itemClickListener = new PinnedHeaderListView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View item, int section, int position, long id)
        {
        }

        @Override
        public void onSectionClick(AdapterView<?> adapterView, View item, int position, long id)
        {
        }
    };


    /**
     * 组标签点击事件监听
     */
    public QuickLetterView.LetterChangeListener letterChangeListener = new QuickLetterView.LetterChangeListener()
    {
        @Override
        public void onLetterChanged(String letter)
        {

            // The letter must be a key put in by updateCityList. A letter with no entry gives
            // null, and unboxing that null into an int throws.
            int position = sectionPositions.get(letter);
            cityListView.setSelection(position);
        }
    };
    /**
     * 全部城市数据
     */
    public ArrayList<City> allCities = new ArrayList<>();
    /**
     * 全部城市名称
     */
    public ArrayList<String> cityNames = new ArrayList<>();


    /**
     * On success the "all_city" array is taken from the response data and parsed into cityList.
     * The raw JSON is also saved to settings before the list is rebuilt. On failure the response
     * goes to baseHttpNotOk with the code 2.
     */
    public ApiRequest.ApiListener httpCallback = new ApiRequest.ApiListener()
    {
        @Override
        public void onHttpResult(String threadTaskID, HttpResponse response) {
            dismissProgressDialog();
            Log.e("result===============",""+response);
            if (response.isSuccess()) {
                SelectCityActivity.this.hideErrorPage(null);
                String json = GsonUtils.getJsonString(response.data, "all_city");
                DebugLog.logError(tag, "json = " + json);
                Type typesss = new TypeToken<List<City>>() {}.getType();
                cityList = (List<City>) GsonUtils.jsonToType(json,typesss);
                AppContext.getInstance().settings.setCityEntities(json);
                updateCityList();
            } else {
                baseHttpNotOk(2,threadTaskID,response);
            }
        }
    };

    public City mLoccity;

    /**
     * The index is used as the permission request code, so onRequestPermissionsResult later
     * branches on it (1 or 2). If the permission is held but the system still asks for a
     * rationale, the request is made again instead of only setting the flag.
     */
    private void requestLocationPermission(int index) {
        // 之前已获得该权限，且与向用户请求无关，则无需进行动态权限申请
        if (ContextCompat.checkSelfPermission(SelectCityActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            permissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    index);
        }
    }

    /**
     * 解析网络数据
     */
    private void updateCityList() {
        // A fresh TreeMap orders the section keys by natural String order, so both the adapter
        // groups and the letter bar come out sorted. allCities and cityNames are not cleared here,
        // so each call appends to them.
        sortedCities = new TreeMap<String, ArrayList<City>>();
        String sortLetters;
        for (City city : cityList) {
            sortLetters = city.getSortLetters();
            // The sectionCities field serves as the working bucket for the current key. A key seen
            // for the first time gets a new list that is registered in the map.
            sectionCities = sortedCities.get(sortLetters);
            DebugLog.logError(tag,"city : id = " + city.id +" name = " + city.name);
            if (sectionCities == null) {
                sectionCities = new ArrayList<City>();
                sortedCities.put(sortLetters, sectionCities);
            }
            sectionCities.add(city);
            allCities.add(city);
            cityNames.add(city.name);
        }

        AppContext.getInstance().settings.setCityNameList(cityNames);
        // The stored location name is compared against the loaded list only by KeywordMatcher. A
        // name that does not match gets the no-cinema suffix appended.
        String locationCity = AppContext.getInstance().settings.getCityNames();

        if (CommonUtil.isEmpty(locationCity)) {
            mLoccity.name = "定位失败";
        } else {
            KeywordMatcher matcher = new KeywordMatcher();
            boolean shouldExecuteSearch = matcher.matchKeyword(locationCity);
            if (shouldExecuteSearch || !CommonUtil.isNotBlank(locationCity)) {
                mLoccity.name = locationCity;
            } else {
                mLoccity.name = locationCity + "(该城市下无影院信息)";
            }
        }

        // The whole sorted map is handed to the adapter, and the list redraws after the notify
        // call.
        cityAdapter.addCities(sortedCities);
        cityAdapter.notifyDataSetChanged();

        //更新标签栏数据
        List<String> letterValues = new ArrayList<>();
        // Offsets start at 4 and step by 2 for each letter. With keys A, B, C the letter bar maps
        // A to 4, B to 6 and C to 8, and the list jumps to those rows when a letter is touched.
        int sectionPosition = 2 + 2;
        for (Map.Entry<String, ArrayList<City>> sortedCity : sortedCities.entrySet()) {
            letterValues.add(sortedCity.getKey());
            sectionPositions.put(sortedCity.getKey(), sectionPosition);
            sectionPosition++;
            sectionPosition++;
        }
        quickLetterView.setLetters(this,letterValues);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) quickLetterView.getLayoutParams();
        // The bar height grows with the number of letters, at 100 px each plus 50. For example, 20
        // letters give 2050 px.
        layoutParams.height = letterValues.size()*100 + 50;
        quickLetterView.setLayoutParams(layoutParams);
        quickLetterView.invalidate();
    }

    @Override
    public void finish() {
        super.finish();
        int temp = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_city;
    }

    @Override
    public void httpRetry(String tag) {
        super.httpRetry(tag);
        showProgressDialog();
        // A retry repeats the same request initData makes, reusing httpCallback, so a successful
        // response runs the same parsing path.
        MovieApi.getFirstPage(httpCallback);
    }

    @Override
    public void initBroadcastFilter(IntentFilter filter)
    {
        super.initBroadcastFilter(filter);
        // Registering this action routes location updates to onReceive.
        filter.addAction("BAIDU_LOCATION");
    }

    @Override
    public void initColor() {
        super.initColor();
    }

    @Override
    public void initData()
    {
        // This map must exist before updateCityList runs, because that method fills it without
        // creating it.
        sectionPositions = new HashMap<>();
        Intent intent = this.getIntent();
        type = intent.getIntExtra("STATUS", 0);
        DebugLog.logError(tag," mType = " + type);
        // Without a "CITY" extra, the session's current city is used as the selected city the
        // adapter shows.
        City city = (City) intent.getSerializableExtra("CITY");

        if (city == null) {
            city = AppContext.getInstance().userSession.city;
        }

        mLoccity = new City();
        // The placeholder text is replaced straight away below: by the matched name, by the name
        // with the no-cinema suffix, or by the location-failed text when nothing is stored.
        mLoccity.name = "正在定位中，请稍候";
        String locationCity = AppContext.getInstance().settings.getCityNames();

        if (CommonUtil.isNotBlank(locationCity)) {
            KeywordMatcher matcher = new KeywordMatcher();
            boolean shouldExecuteSearch = matcher.matchKeyword(locationCity);
            if (shouldExecuteSearch) {
                mLoccity.name = locationCity;
            } else {
                mLoccity.name = locationCity + this.getString(R.string.select_city_no_cinema);
            }
        } else {
            mLoccity.name = this.getString(R.string.select_city_location_failed);
        }

        //当前选中城市，定位城市
        cityAdapter = new SelectCityGridAdapter(this, city, mLoccity);
        cityListView.setAdapter(cityAdapter);
        cityListView.setOnItemClickListener(itemClickListener);

        List<String> listLabels = new ArrayList<>();
        // The letter bar starts empty. It gets its real letters only once updateCityList runs.
        quickLetterView.setLetters(this,listLabels);
        quickLetterView.setOnTouchingLetterChangedListener(letterChangeListener);
        quickLetterView.setVisibility(View.VISIBLE);

        // Type 14 loads synchronously from the city list held in AppContext. Every other type
        // shows a progress dialog and waits for the network callback.
        if (type == 14) {
            cityList = AppContext.getInstance().cities;
            updateCityList();
        } else {
            showProgressDialog();
            MovieApi.getFirstPage(httpCallback);
        }
    }

    @Override
    public void initTitle() {
        mNavBarLayout.setTitle(R.string.select_city_title);
        if (type != 1) {
            mNavBarLayout.setHomeReturn(this);
        }
    }

    @Override
    public void initView() {
        quickLetterView = (QuickLetterView) findViewById(R.id.select_city_quick_letter);
        cityListView = (PinnedHeaderListView) findViewById(R.id.select_city_list_view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.logError(tag, "onRequestPermissionsResult onActivityResult requestCode= "+ requestCode+ " resultCode="+resultCode + " data = "+data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReceive(String action, int step, Bundle data)
    {
        DebugLog.logError(tag," action = " + action);
        // The location label is rebuilt from the stored location name. When that name matches and
        // the list is loaded, mLoccity takes the name of the list entry whose name appears in the
        // stored location name. If there is no list, only the label text is set.
        if (action.equals("BAIDU_LOCATION"))
        {
            String locationCity = AppContext.getInstance().settings.getCityNames();
            if (CommonUtil.isNotBlank(locationCity)) {
                KeywordMatcher matcher = new KeywordMatcher();
                boolean shouldExecuteSearch = matcher.matchKeyword(locationCity);
                if (shouldExecuteSearch) {
                    if (null != cityList && cityList.size() > 0) {
                        // The loop does not break, so when several list names occur in the stored
                        // location name, the last one in list order sets the label.
                        for (City city1 : cityList) {
                            if (locationCity.contains(city1.name)) {
                                mLoccity.name = city1.name;
                                city1.name = city1.name;
                                Log.e("onReceive"," mLoccity.name = " + mLoccity.name);
                            }
                        }
                    } else {
                        mLoccity.name = locationCity;
                    }
                } else {
                    mLoccity.name = locationCity + this.getString(R.string.select_city_no_cinema);
                }
            } else {
                mLoccity.name = this.getString(R.string.select_city_location_failed);
            }
            // The adapter is notified so the changed located-city name is redrawn.
            cityAdapter.notifyDataSetChanged();

        } else {
            super.onReceive(action, step, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        DebugLog.logError(tag,"onRequestPermissionsResult requestCode = " + requestCode);
        // Code 1 handles both outcomes. A denial opens a non-cancellable dialog whose confirm
        // flags settingsPending and opens the system settings; a grant starts the location client
        // and stamps lastActionTime. Code 2 reacts only to a grant, so a denial there does
        // nothing.
        if (requestCode == 1) {
            // An empty result array, such as from an interrupted request, counts as a denial.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                PasswordInputDialog.create(this).showDialog().setCancellable(false).setFullContent("将使用您的位置信息，为您提供当前城市影片信息及排片信息", "确定", "取消", "请打开定位", -1).setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        settingsPending = true;
                        PermissionHelper.with(SelectCityActivity.this).openSettings();
                    }
                });
            } else {
                permissionGranted = true;
                AppContext.getInstance().locationClient.start();
                AppContext.getInstance().lastActionTime = System.currentTimeMillis();
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionGranted = true;
                AppContext.getInstance().locationClient.start();
                AppContext.getInstance().lastActionTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and above, returning from settings only clears the flag. Permission is not
            // checked again here.
            if (settingsPending) {
                settingsPending = false;
            }
        }
    }

    /**
     * 处理显示城市点击事件
     * @param section 将要确认的城市组
     * @param p  "城市"项位于 该组的 第P个
     */
    public void onCityItemClick(int section, int p) {
        Log.e("click"," section = " + section + " p = "+p + "---" + mLoccity.name);
        // Section 0 holds the located city and section 1 the recent or current one; later sections
        // are the letter groups.
        City city =  (City)cityAdapter.getChild(section, p);
        Log.e("click"," section = " + section + " city = "+city+" isGranted="+permissionGranted);
        if (section == 0) {//点击了定位组建
            // Only the located-city group is checked for a null child. The checks that follow read
            // city.name directly.
            if (city == null) {
                return;
            }
            if (city.name.contains("定位失败")) {
                ToastUtils.showToastMessage(this.getString(R.string.select_city_location_failed));
                return;
            } else {
                Log.e("city66666","city6666");
            }
        }

        if (section == 1)//点击了最近选择组建
        {
            if (city.name.contains(this.getString(R.string.select_city_no_cinema))) {
                ToastUtils.showToastMessage(this.getString(R.string.select_city_no_cinema));
                return;
            } else if (city.name.contains("定位失败")) {
                ToastUtils.showToastMessage(this.getString(R.string.select_city_location_failed));
                return;
            } else {
                Log.e("city55555","city55555");
            }
        }

        // mLoccity is swapped for the list entry whose name contains, or is contained in, the
        // located name, so it carries that entry's id. For example, a stored name "Xcity District"
        // matches an entry "Xcity". If the chosen city's name contains that name, the list entry
        // replaces it as well.
        if(cityList != null && cityList.size()!= 0){
            for (City city1 : cityList) {
                if (mLoccity.name.contains(city1.name)||city1.name.contains(mLoccity.name)) {
                    mLoccity = city1;
                    Log.e("click"," city1 = " + city1);
                }
            }
            Log.e("click"," mLoccity = " + mLoccity);
            if (city.name.contains(mLoccity.name)) {
                city = mLoccity;
            }
        }
        // For type 14 the chosen city must have an id, which only comes from a matching list
        // entry. Otherwise the no-cinema toast is shown.
        if (CommonUtil.isEmpty(city.id) && type == 14) {
            ToastUtils.showToastMessage(this.getString(R.string.select_city_no_cinema));
            return;
        }

        Log.e("click"," end city = " + city);

        // Type 7 saves the city in both settings and the session, clears the saved cinema, and
        // returns the city as the result.
        if (type == 7)
        {
            AppContext.getInstance().settings.setCity(city);
            AppContext.getInstance().userSession.city = city;
            AppContext.getInstance().settings.setCinema(null);

            Intent intent = new Intent();
            intent.putExtra("CITY", city);
            this.setResult(Activity.RESULT_OK, intent);
            Log.e("city3333","city3333");
            finish();
        }
        else if(type == 4) {
            Intent intent = new Intent();
            intent.putExtra("CITY", city);
            this.setResult(Activity.RESULT_OK, intent);
            Log.e("city4", "city44444");
            finish();
        }
        else if(type == 3) {

            Log.e("city2222","city2222");
            KeywordMatcher matcher = new KeywordMatcher();
            // A city is rejected when its name is missing, fails the keyword match, or is the
            // location-failed or locating placeholder. A name that fails the match and is not the
            // failure text gets the no-cinema toast; every other rejection asks the user to pick a
            // city.
            if(city == null || city.name == null || !matcher.matchKeyword(city.name) || city.name.equals("定位失败")||city.name.equals("定位中")) {
                if(!city.name.equals("定位失败") && city != null && city.name != null && !matcher.matchKeyword(city.name)) {
                    ToastUtils.showToastMessage("该城市下无影院信息");
                    return;
                }
                ToastUtils.showToastMessage("请选择城市");
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("CITY", city);
            this.setResult(Activity.RESULT_OK, intent);
            finish();
            //更新城市
            AppContext.getInstance().settings.setCity(city);
            AppContext.getInstance().userSession.city = city;
            finish();

        }else if (type == 2) {
            //更新化城市
            AppContext.getInstance().settings.setCity(city);
            Intent intent = new Intent();
            intent.putExtra("CITY", city);
            this.setResult(Activity.RESULT_OK, intent);
            ActivityNavigator.openSelectCinema(this,city,2,null);
            finish();
            //发送定位广播，通知显示修改了的城市名
            Bundle data = new Bundle();
            data.putString("city",mLoccity.name);
            this.sendBroadcast("BAIDU_LOCATION",0,data);
        } else if (type == 14) {
            Intent intent = new Intent();
            intent.putExtra("CITY", city);
            this.setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (type == 13) {
            Intent intent = new Intent();
            intent.putExtra("CITY", city);
            this.setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            //更新化城市
            AppContext.getInstance().settings.setCity(city);
            AppContext.getInstance().userSession.city = city;
            ActivityNavigator.openSelectCinema(this,city,3,null);
            Log.e("city111","city111");
        }
    }
}
