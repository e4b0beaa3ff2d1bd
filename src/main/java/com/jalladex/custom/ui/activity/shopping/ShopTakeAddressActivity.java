/*
 * Lets the user pick one of two modes, qiantai or songcan, choose a time (and for songcan an
 * address from the ting, pai and zuo wheels), and returns the choice as a ShopAddress in the
 * activity result. initData fills the wheels, wires their listeners and requests the address list
 * through httpCallback; 400 ms later loadIntentData restores earlier choices from the launching
 * intent. Opening the songcan time panel requests times for the chosen addressId, and httpCallback
 * passes the reply to bindTimeRange (time_type 2, an hourly range) or bindTimesList (a list of
 * slot strings). The wheel listeners, panel toggles and rightBtnDoSubmit all share the activity's
 * selection fields, and the mode is whichever of mIvQiantai and mIvSongcan is selected.
 */
package com.jalladex.custom.ui.activity.shopping;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.constant.AppConfig;
import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.ToastUtils;
import app.util2.DebugLog;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.EveryTime;
import com.jalladex.custom.entity.ShopAddress;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.pickview.LoopView;

import java.util.ArrayList;
import java.util.List;

import ui.picker.OnItemSelectedListener;

import item.ColorItem;

/**
 * 取餐方式选择页：前台自取或送餐，选择地址与时间后把结果返回给上一页。
 */
public class ShopTakeAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * rightBtnDoSubmit reads these labels back rather than the fields: mTvAddressValue and
     * mTvTimeValue hold the songcan address and time, and mTvQiantaiTimeValue holds the qiantai
     * time. An empty label or the text "请选择" counts as nothing chosen.
     */
    public TextView mTvConfirm, mTvAddressValue, mTvTimeValue, mTvQiantaiTimeValue;

    public RelativeLayout mRlQiantai;
    public RelativeLayout mRlSongcan;
    public RelativeLayout mRlBody;
    public RelativeLayout mRlTime;
    public RelativeLayout mRlQiantaitime;
    public RelativeLayout mRlAddress;

    public ImageView mIvQiantai, mIvSongcan;

    public LinearLayout mLlAddAddress, mLlAddTimes, mLlSongcanBody;

    public LinearLayout mLlQiantai;

    /**
     * Qiantai day, hour and minute wheels. After any hour change the day wheel holds a single
     * label, so its item 0 is always read as the day.
     */
    public LoopView mLoopQiantaiDay, mLoopQiantaiHour, mLootQiantaiMin;
    /**
     * Songcan wheels. ting picks an entry of addressList; pai shows row labels or the selected
     * address's tables; zuo shows seat labels. mLoopTime shows minutes for time_type 2 or slot
     * strings for time_type 1, and mLoopDays and mLoopHours are shown only for time_type 2.
     */
    public LoopView mLoopListTing, mLoopListPai, mLoopListZuo, mLoopTime, mLoopDays, mLoopHours;

    /**
     * The 26 letters that buildRowLabels and buildNumberLabels use for the labels that follow the
     * first 50 numbers.
     */
    public String[] word = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * The two day labels from ShopOrderConfirmActivity. The qiantai day wheel starts with both,
     * but every hour change narrows it to one.
     */
    public String[] days = {ShopOrderConfirmActivity.todayLabel, ShopOrderConfirmActivity.tomorrowLabel};
    /**
     * Full-day hour labels for the hour wheels, kept until a time range from the server replaces
     * them.
     */
    public String[] hours = {"00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23",};
    /**
     * Minute labels in 5-minute steps, used by the qiantai minute wheel until a range is bound and
     * by selectSlot's time_type 2 branch.
     */
    public String[] mins = {"00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55",};

    /**
     * Address parts last read from the ting, pai and zuo wheels. refreshAddressText joins them
     * into addressSummary as ting-paizuo.
     */
    public String tingName = "";
    public String paiName = "";
    public String zuoName = "";
    public String addressSummary = "";
    /**
     * Songcan time parts read from mLoopDays, mLoopHours and mLoopTime. updateTimeText
     * concatenates them, and rightBtnDoSubmit copies them into the result.
     */
    public String selectedDay = "";
    public String selectedHour = "";
    public String selectedMinute = "";
    /**
     * The chosen time_type 1 slot, with a day label put in front by selectSlot.
     */
    public String selectedSlot = "";


    /**
     * Display names for the ting wheel. Once httpCallback rebuilds them they line up index by
     * index with addressList.
     */
    public ArrayList<String> tingNames;
    public ArrayList<String> rowNames;
    public ArrayList<String> seatNames;
    public ArrayList<String> dayNames;
    public ArrayList<String> hourOptions;
    public ArrayList<String> minuteOptions;

    /**
     * Null until the address response arrives, and never null after that: a failed parse becomes
     * an empty list. The address click refetches on null but shows the no-address toast on an
     * empty list.
     */
    public List<ShopAddress> addressList;


    /**
     * Address from the launching intent. It is set back to null when the qiantai time panel opens,
     * or when the address panel opens and its type is not 5 or 6. Once null, rightBtnDoSubmit no
     * longer takes its type 5 or 6 paths.
     */
    public ShopAddress intentAddress;

    /**
     * time_type of the selected address: "1" loads a slot list and "2" loads a start/end range.
     * Any other value, including blank, makes the time row show the choose-address toast.
     */
    public String timeType = "";
    /**
     * Id of the selected address. It is sent with the time request and copied into the songcan
     * result.
     */
    public String addressId = "";
    /**
     * Slot strings from the latest time_type 1 response. mLoopTime indexes them one to one.
     */
    public ArrayList<String> timeSlots;

    /**
     * The date from the latest time response, copied into the songcan result.
     */
    public String serviceDate = "";
    /**
     * The qucanType extra of the launching intent. loadIntentData reads it, and the default
     * qiantai result passes it back unchanged.
     */
    public String intentType = "";

    /**
     * Set by bindTimeRange: 2 when the range starts before hour 6, 3 when only the end is before
     * hour 6 (so the range wraps past midnight), otherwise 1.
     */
    public int deliveryMode = 1;
    /**
     * Minute choices for the first hour, the last hour and every hour in between. The hour
     * listener swaps mLoopTime between them, and bindTimeRange clears and refills them on each
     * time_type 2 reply.
     */
    public ArrayList<String> startMinuteList = new ArrayList<String>();
    public ArrayList<String> endMinuteList = new ArrayList<String>();
    public ArrayList<String> minuteList = new ArrayList<String>();
    public int startHour, endHour = 0;
    public int startMinute, endMinute = 0;

    /**
     * The date of the EveryTime passed in by the intent, copied into every qiantai result that
     * carries a time.
     */
    public String orderDate = "";
    /**
     * Qiantai opening time from the intent extra, handed to bindQiantaiTimeRange.
     */
    public EveryTime everyTime;

    /**
     * Qiantai counterparts of deliveryMode, the selected time parts and the three minute lists.
     * bindQiantaiTimeRange and the qiantai wheel listeners fill them.
     */
    public int qiantaiMode = 1;
    public String qiantaiDay = "";
    public String qiantaiHour = "";
    public String qiantaiMinute = "";
    public int qiantaiStartHour, qiantaiEndHour, qiantaiStartMinute, qiantaiEndMinute = 0;
    public ArrayList<String> qiantaiStartMinuteList = new ArrayList<String>();
    public ArrayList<String> qiantaiEndMinuteList = new ArrayList<String>();
    public ArrayList<String> qiantaiMinuteList = new ArrayList<String>();


    @Override
    public int getLayoutId() {
        return R.layout.shop_order_take_address;
    }

    @Override
    public void initTitle() {

        mNavBarLayout.setTitle("取餐方式");

        mNavBarLayout.setHomeBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void initView() {
        mTvConfirm = (TextView) findViewById(R.id.tv_ok);

        mRlQiantai = (RelativeLayout) findViewById(R.id.rl_qiantai);
        mIvQiantai = (ImageView) findViewById(R.id.iv_qiantai_right);

        mTvAddressValue = (TextView) findViewById(R.id.tv_address_value);
        mTvTimeValue = (TextView) findViewById(R.id.tv_time_value);

        mTvQiantaiTimeValue = (TextView) findViewById(R.id.tv_qiantai_time_value);

        mRlSongcan = (RelativeLayout) findViewById(R.id.rl_songcan);
        mIvSongcan = (ImageView) findViewById(R.id.iv_songcan_right);

        mRlAddress = (RelativeLayout) findViewById(R.id.rl_address);


        mLlAddAddress = (LinearLayout) findViewById(R.id.ll_address_add);

        mRlBody = (RelativeLayout) findViewById(R.id.rl_body);


        mRlTime = (RelativeLayout) findViewById(R.id.rl_time);
        mLlAddTimes = (LinearLayout) findViewById(R.id.ll_time_add);

        mLlSongcanBody = (LinearLayout) findViewById(R.id.ll_songcan_body);

        mRlQiantaitime = (RelativeLayout) findViewById(R.id.rl_qiantai_time);
        mLlQiantai = (LinearLayout) findViewById(R.id.ll_qiantai_lv);
        mLoopQiantaiDay = (LoopView) findViewById(R.id.loop_qiantai_day);
        mLoopQiantaiHour = (LoopView) findViewById(R.id.loop_qiantai_hour);

        mLootQiantaiMin = (LoopView) findViewById(R.id.loop_qiantai_minute);


        mLoopListTing = (LoopView) findViewById(R.id.loop_address1);
        mLoopListPai = (LoopView) findViewById(R.id.loop_address2);
        mLoopListZuo = (LoopView) findViewById(R.id.loop_address3);
        mLoopTime = (LoopView) findViewById(R.id.loop_time);
        mLoopDays = (LoopView) findViewById(R.id.loop_days);
        mLoopHours = (LoopView) findViewById(R.id.loop_hours);

        mRlQiantai.setOnClickListener(this);
        mIvQiantai.setOnClickListener(this);
        mRlSongcan.setOnClickListener(this);
        mIvSongcan.setOnClickListener(this);
        mRlAddress.setOnClickListener(this);
        mRlTime.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mRlBody.setOnClickListener(this);
        mRlQiantaitime.setOnClickListener(this);


        // Neither mode starts selected. initData gives the confirm button the gray style to match,
        // and it keeps that style until a mode is picked.
        mIvQiantai.setSelected(false);
        mIvSongcan.setSelected(false);


    }

    @Override
    public void initData() {
        ThemeHelper.setGrayButtonStyle(mTvConfirm);
        // Initial ting names from ColorItem.createItems(20). httpCallback replaces this list with
        // one name per address once the address list arrives.
        tingNames = ColorItem.createItems(20);
        // 76 row labels and 76 seat labels, built once and reloaded whenever an address needs rows
        // and seats.
        rowNames = buildRowLabels();
        seatNames = buildNumberLabels();

        dayNames = toStringList(days);
        hourOptions = toStringList(hours);
        minuteOptions = toStringList(mins);

        // Wheel data is set before initLoopViews, which only turns off looping and resets
        // positions.
        mLoopListPai.setArrayList(rowNames);
        mLoopListZuo.setArrayList(seatNames);

        mLoopHours.setArrayList(hourOptions);

        mLoopQiantaiDay.setArrayList(dayNames);
        mLoopQiantaiHour.setArrayList(hourOptions);
        mLootQiantaiMin.setArrayList(minuteOptions);

        initLoopViews();
        initQiantaiListeners();

        // Choosing a ting reconfigures the pai and zuo wheels for that address and clears any time
        // already picked. The index is used for both addressList and tingNames, so both must come
        // from the same httpCallback pass. Before the address response, addressList is null.
        mLoopListTing.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                ShopAddress temp = addressList.get(index);


                tingName = tingNames.get(index);

                timeType = temp.time_type;   //决定加载哪种时间列表
                addressId = temp.id;         //用于请求时间列表
                String type = temp.address_type;


                // address_type decides the wheels. "1" and "3" hide pai and zuo and blank their
                // names; "2" shows rows and seats; "4" loads the address's tables into pai and
                // hides zuo; a blank type falls back to rows and seats. Any other value leaves the
                // wheels and names as they were.
                if (CommonUtil.isNotBlank(type)) {
                    if (type.equals("1") || type.equals("3")) {      //隐藏掉排 座位
                        mLoopListZuo.setVisibility(View.GONE);
                        mLoopListPai.setVisibility(View.GONE);

                        paiName = "";
                        zuoName = "";
                    } else if (type.equals("2")) {
                        mLoopListZuo.setVisibility(View.VISIBLE);
                        mLoopListPai.setVisibility(View.VISIBLE);

                        mLoopListPai.setArrayList(rowNames);
                        mLoopListZuo.setArrayList(seatNames);
                        paiName = rowNames.get(mLoopListPai.getSelectedItem());
                        zuoName = seatNames.get(mLoopListZuo.getSelectedItem());

                    } else if (type.equals("4")) {  //桌号
                        // For type 4 with no tables, the pai wheel is hidden but paiName and
                        // zuoName keep their previous values.
                        ArrayList<String> tables = temp.tables;      // 中间 排 是桌号

                        mLoopListZuo.setVisibility(View.GONE);
                        if ((tables != null) && (tables.size() > 0)) {
                            mLoopListPai.setVisibility(View.VISIBLE);
                            mLoopListPai.setInitPosition(0);
                            mLoopListPai.setArrayList(tables);


                            paiName = tables.get(0);
                            zuoName = "";

                        } else {
                            mLoopListPai.setVisibility(View.GONE);
                        }

                    }
                } else {
                    //未指定类型时按排、座位显示
                    mLoopListZuo.setVisibility(View.VISIBLE);
                    mLoopListPai.setVisibility(View.VISIBLE);
                    mLoopListPai.setArrayList(rowNames);
                    mLoopListZuo.setArrayList(seatNames);
                    paiName = rowNames.get(mLoopListPai.getSelectedItem());
                    zuoName = seatNames.get(mLoopListZuo.getSelectedItem());
                }


                DebugLog.logError(tag, "===========  loop_ting item = " + index + " time_type = " + timeType + " type = " + type + " pai = " + paiName + " zuo = " + zuoName);
                refreshAddressText();

                // Times are fetched per addressId, so an open time panel is collapsed and its day,
                // hour and slot cleared. This keeps a time loaded for the previous address from
                // being submitted with the new one.
                if (mLlAddTimes.getVisibility() == View.VISIBLE) {   //地址变化后收起并清空时间
                    animateContainer(mLlAddTimes);

                    selectedDay = "";
                    selectedHour = "";
                    selectedSlot = "";
                    mTvTimeValue.setText("");
                }


                mTvTimeValue.setText("");


            }
        });

        mLoopListPai.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

                //有桌号时从后台返回的 tables 中取
                ShopAddress temp = addressList.get(mLoopListTing.getSelectedItem());
                // The row label comes from the selected ting's tables when it has any, otherwise
                // from rowNames. This matches what the ting listener loaded into the pai wheel.
                ArrayList<String> tables = temp.tables;      // 中间 排 是桌号
                if ((tables != null) && (tables.size() > 0)) {
                    paiName = tables.get(mLoopListPai.getSelectedItem());
                } else {
                    paiName = rowNames.get(mLoopListPai.getSelectedItem());
                }

                DebugLog.logError(tag, "===========  loop_pai item = " + index);

                refreshAddressText();
            }
        });

        // Seat labels always come from seatNames. The zuo wheel is visible only for the
        // row-and-seat address types.
        mLoopListZuo.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                zuoName = seatNames.get(mLoopListZuo.getSelectedItem());

                refreshAddressText();
                DebugLog.logError(tag, "===========  loop_zuo item = " + index);
            }
        });


        // In time_type 2 mode an hour change picks the day label and the minute list. With start
        // 10:15, end 12:40 and interval 15, hour 10 gets startMinuteList 15,30,45; hour 12 gets
        // endMinuteList 00,15,30,40; hour 11 gets minuteList 00,15,30,45.
        mLoopHours.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectedHour = (String) mLoopHours.getData().get(index);
                DebugLog.logError(tag, "===========  loop_hours hour = " + selectedHour);


                try {

                    int hourTemp = Integer.parseInt(selectedHour);


                    // Hours before 6 belong to the next day, so the day wheel shows only the
                    // tomorrow label. Any other hour shows only the today label.
                    if (hourTemp < 6) {   //说明是明天

                        ArrayList<String> dayList = new ArrayList<String>();
                        dayList.add(ShopOrderConfirmActivity.tomorrowLabel);
                        mLoopDays.setArrayList(dayList);
                    } else {
                        ArrayList<String> dayList = new ArrayList<String>();
                        dayList.add(ShopOrderConfirmActivity.todayLabel);
                        mLoopDays.setArrayList(dayList);
                    }

                    // The three checks run in order. When the range has a single hour (start hour
                    // equals end hour), startMinuteList is set last and wins. Each swap puts the
                    // minute wheel back on item 0.
                    if ((hourTemp != endHour) && (hourTemp != startHour)) {  //非起始小时

                        mLoopTime.setArrayList(minuteList);
                        mLoopTime.setCurrentItem(0);
                    }

                    if (hourTemp == endHour) { //最后一个小时

                        mLoopTime.setArrayList(endMinuteList);
                        mLoopTime.setCurrentItem(0);
                    }
                    if (hourTemp == startHour) {// 第一个 周期小时单独处理
                        mLoopTime.setArrayList(startMinuteList);
                        mLoopTime.setCurrentItem(0);
                    }


                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }


                // The day is item 0 because the day wheel now holds one label. All three parts are
                // reread so the text matches the wheels after the minute list changed.
                selectedDay = (String) mLoopDays.getData().get(0);
                selectedHour = (String) mLoopHours.getData().get(mLoopHours.getSelectedItem());
                selectedMinute = (String) mLoopTime.getData().get(mLoopTime.getSelectedItem());

                updateTimeText();


            }
        });

        // For time_type 1 the index is treated as a slot in timeSlots; for time_type 2 it is a
        // minute in the current minute list.
        mLoopTime.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {


                selectedMinute = (String) mLoopTime.getData().get(index);

                if (CommonUtil.isNotBlank(timeType) && timeType.equals("1")) {   //选中时间段
                    selectSlot(index);
                }
                if (CommonUtil.isNotBlank(timeType) && timeType.equals("2")) {   //选择具体时间

                    selectedMinute = (String) mLoopTime.getData().get(index);

                    updateTimeText();
                }
            }
        });


        // The address list is requested now. loadIntentData runs from a 400 ms post and does not
        // wait for this response, so it must not depend on addressList.
        showProgressDialog();
        MovieApi.getDeliveryInfo("", httpCallback);


        mLoopListTing.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadIntentData();
            }
        }, 400);
    }

    //初始化各选择器并回到第一项
    private void initLoopViews() {
        // Turns off wrap-around on all nine wheels and puts each at its first item. It is called
        // once, from initData, after the first lists are set.
        mLoopListTing.setNotLoop();
        mLoopListPai.setNotLoop();
        mLoopListZuo.setNotLoop();
        mLoopDays.setNotLoop();
        mLoopHours.setNotLoop();
        mLoopTime.setNotLoop();
        mLoopQiantaiDay.setNotLoop();
        mLoopQiantaiHour.setNotLoop();
        mLootQiantaiMin.setNotLoop();

        mLoopQiantaiDay.setInitPosition(0);
        mLoopQiantaiHour.setInitPosition(0);
        mLootQiantaiMin.setInitPosition(0);

        mLoopListTing.setInitPosition(0);
        mLoopListPai.setInitPosition(0);
        mLoopListZuo.setInitPosition(0);
        mLoopDays.setInitPosition(0);
        mLoopHours.setInitPosition(0);
        mLoopTime.setInitPosition(0);
    }

    //前台自取时间选择器的监听
    private void initQiantaiListeners() {
        // These listeners mirror the songcan hour and minute listeners but use the qiantai fields,
        // wheels and minute lists.
        mLoopQiantaiHour.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {


                DebugLog.logError(tag, "===========  loop_qiantai_hour item = " + index);
                qiantaiHour = (String) mLoopQiantaiHour.getData().get(index);
                DebugLog.logError(tag, "===========  loop_qiantai_hour  hour = " + qiantaiHour);


                try {

                    int hourTemp = Integer.parseInt(qiantaiHour);


                    // Same rule as for songcan: an hour before 6 leaves only the tomorrow label on
                    // the qiantai day wheel.
                    if (hourTemp < 6) {   //说明是明天

                        ArrayList<String> dayList = new ArrayList<String>();
                        dayList.add(ShopOrderConfirmActivity.tomorrowLabel);
                        mLoopQiantaiDay.setArrayList(dayList);
                    } else {
                        ArrayList<String> dayList = new ArrayList<String>();
                        dayList.add(ShopOrderConfirmActivity.todayLabel);
                        mLoopQiantaiDay.setArrayList(dayList);
                    }

                    if ((hourTemp != qiantaiEndHour) && (hourTemp != qiantaiStartHour)) {  //非起始小时

                        mLootQiantaiMin.setArrayList(qiantaiMinuteList);
                        mLootQiantaiMin.setCurrentItem(0);
                    }

                    if (hourTemp == qiantaiEndHour) { //最后一个小时

                        mLootQiantaiMin.setArrayList(qiantaiEndMinuteList);
                        mLootQiantaiMin.setCurrentItem(0);
                    }
                    if (hourTemp == qiantaiStartHour) {// 第一个 周期小时单独处理
                        mLootQiantaiMin.setArrayList(qiantaiStartMinuteList);
                        mLootQiantaiMin.setCurrentItem(0);
                    }


                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }


                // Rereads all three qiantai wheels after the minute list swap. For example, a day
                // label, "18" and "30" show as label18:30.
                qiantaiDay = (String) mLoopQiantaiDay.getData().get(0);
                qiantaiHour = (String) mLoopQiantaiHour.getData().get(mLoopQiantaiHour.getSelectedItem());
                qiantaiMinute = (String) mLootQiantaiMin.getData().get(mLootQiantaiMin.getSelectedItem());

                updateQiantaiText();
            }
        });

        mLootQiantaiMin.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                DebugLog.logError(tag, "===========  loop_qiantai_minute item = " + index);
                qiantaiMinute = (String) mLootQiantaiMin.getData().get(mLootQiantaiMin.getSelectedItem());
                updateQiantaiText();
            }
        });
    }

    /**
     * Shows the slot at index with a day label in front. The label comes from the slot's start
     * hour: "01:00-02:00" starts at hour 1, below 6, so it gets the tomorrow label, while
     * "11:30-12:00" gets the today label. A start hour that fails to parse counts as -1 and gets
     * today. A slot that does not split into exactly two parts on "-" is shown without a label.
     * Null or empty timeSlots leave the text unchanged.
     */
    private void selectSlot(int index) {

        if (CommonUtil.isNotBlank(timeType) && timeType.equals("1")) {

            if (timeSlots != null && timeSlots.size() > 0) {
                selectedSlot = timeSlots.get(index);


                if (CommonUtil.isNotBlank(selectedSlot)) {

                    String[] strTmps = selectedSlot.split("-");
                    if (strTmps != null && strTmps.length == 2) {
                        int preTimeHour = 0;
                        String preTime = strTmps[0];
                        DebugLog.logError(tag, " preTime = " + preTime);


                        if (CommonUtil.isNotBlank(preTime)) {
                            String[] preTimesTemp = preTime.split(":");
                            DebugLog.logError(tag, " preTimesTemp[0] = " + preTimesTemp[0]);

                            try {
                                preTimeHour = Integer.valueOf(preTimesTemp[0]).intValue();
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                preTimeHour = -1;
                            }
                        }

                        if (preTimeHour >= 0 && preTimeHour < 6) {
                            selectedSlot = ShopOrderConfirmActivity.tomorrowLabel + selectedSlot;
                        } else {
                            selectedSlot = ShopOrderConfirmActivity.todayLabel + selectedSlot;
                        }
                    }
                }
                mTvTimeValue.setText(selectedSlot);
            }
        } else if (CommonUtil.isNotBlank(timeType) && timeType.equals("2")) {    //具体时间
            selectedMinute = minuteOptions.get(index);
            updateTimeText();
        }


    }

    /**
     * Builds the songcan time text as day, then hour, then ":" and minute, skipping any blank
     * part. For example, the today label, "11" and "30" give label11:30.
     */
    private void updateTimeText() {
        String str = "";
        if (CommonUtil.isNotBlank(selectedDay)) {
            str += selectedDay;
        }
        if (CommonUtil.isNotBlank(selectedHour)) {
            str += selectedHour;
        }
        if (CommonUtil.isNotBlank(selectedMinute)) {
            str += ":" + selectedMinute;
        }
        mTvTimeValue.setText(str);
    }


    /**
     * Joins the address parts only while the address panel is open: ting, then "-" and pai, then
     * zuo with no separator. For example, "3排" and "5号" give ting-3排5号. A blank pai or zuo is left
     * out.
     */
    public void refreshAddressText() {
        if (mLlAddAddress.getVisibility() == View.VISIBLE) {


            if (CommonUtil.isNotBlank(tingName)) {
                addressSummary = tingName;
            }
            if (CommonUtil.isNotBlank(paiName)) {
                addressSummary += "-" + paiName;
            }
            if (CommonUtil.isNotBlank(zuoName)) {
                addressSummary += zuoName;
            }

            mTvAddressValue.setText(addressSummary);
        }
    }

    /**
     * Qiantai version of updateTimeText, with the same order and the same skipping of blank parts.
     */
    private void updateQiantaiText() {
        String qiantaiTime = "";

        if (CommonUtil.isNotBlank(qiantaiDay)) {
            qiantaiTime = qiantaiDay;
        }

        if (CommonUtil.isNotBlank(qiantaiHour)) {
            qiantaiTime += qiantaiHour;
        }
        if (CommonUtil.isNotBlank(qiantaiMinute)) {
            qiantaiTime += ":" + qiantaiMinute;
        }
        mTvQiantaiTimeValue.setText(qiantaiTime);
    }

    /**
     * Takes the qiantai day from item 0 and the hour and minute from the selected items, then
     * refreshes the label.
     */
    private void readQiantaiSelection() {
        qiantaiDay = (String) mLoopQiantaiDay.getData().get(0);
        qiantaiHour = (String) mLoopQiantaiHour.getData().get(mLoopQiantaiHour.getSelectedItem());
        qiantaiMinute = (String) mLootQiantaiMin.getData().get(mLootQiantaiMin.getSelectedItem());
        updateQiantaiText();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();


        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The background layer collapses whichever panel is open.
        if (id == R.id.rl_body) {         //遮罩 收起已展开的面板

            reopenVisiblePanel();


        } else if (id == R.id.rl_qiantai_time) {

            // Opening the qiantai time panel first hides any open address or time panel without
            // animation, so only one panel shows. The try turns exceptions raised while toggling
            // into a data-error toast; the delayed read below runs later, outside it.
            try {
                if (mLlAddAddress.getVisibility() == View.VISIBLE) {

                    mLlAddAddress.setVisibility(View.GONE);
                } else if (mLlAddTimes.getVisibility() == View.VISIBLE) {

                    mLlAddTimes.setVisibility(View.GONE);
                }


                animateContainer(mLlQiantai);


                // After 400 ms, longer than the 300 ms animation, the current wheel values are
                // copied into the label. Both branches read the same wheels. The first branch also
                // clears intentAddress, so later address-panel openings stop restoring it.
                mLlQiantai.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.logError(tag, " ll_qiantai_lv  intentAddress =" + intentAddress);
                        if (intentAddress != null) {

                            readQiantaiSelection();
                            intentAddress = null;
                        } else {

                            qiantaiDay = (String) mLoopQiantaiDay.getData().get(0);
                            qiantaiHour = (String) mLoopQiantaiHour.getData().get(mLoopQiantaiHour.getSelectedItem());
                            qiantaiMinute = (String) mLootQiantaiMin.getData().get(mLootQiantaiMin.getSelectedItem());
                            updateQiantaiText();
                        }
                    }
                }, 400);


                // This click always selects qiantai and enables the confirm button, even when the
                // toggle just closed the panel.
                mIvQiantai.setSelected(true);
                mIvSongcan.setSelected(false);

                ThemeHelper.setNormalButtonStyle(mTvConfirm);

            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToastMessage("数据异常");
            }


        } else if (id == R.id.tv_ok) {


            rightBtnDoSubmit();


        } else if (id == R.id.rl_qiantai || id == R.id.iv_qiantai_right) {  //切换前台自取的选中状态

            // Tapping the qiantai row toggles it. Turning it off leaves neither mode selected, and
            // rightBtnDoSubmit then does nothing, which the gray confirm style reflects.
            if (mIvQiantai.isSelected()) {

                //取消取餐方式选择
                mIvQiantai.setSelected(false);
                mIvSongcan.setSelected(false);

                ThemeHelper.setGrayButtonStyle(mTvConfirm);

            } else {

                mIvQiantai.setSelected(true);
                mIvSongcan.setSelected(false);

                ThemeHelper.setNormalButtonStyle(mTvConfirm);
            }


        } else if (id == R.id.rl_songcan || id == R.id.iv_songcan_right) {


            // Same toggle for songcan. Either outcome also closes the qiantai time panel without
            // animation.
            if (mIvSongcan.isSelected()) {   //选中

                //取消取餐方式选择

                mIvSongcan.setSelected(false);
                mIvSongcan.setSelected(false);
                ThemeHelper.setGrayButtonStyle(mTvConfirm);

            } else {

                mIvSongcan.setSelected(true);
                mIvQiantai.setSelected(false);

                ThemeHelper.setNormalButtonStyle(mTvConfirm);
            }


            if (mLlQiantai.getVisibility() == View.VISIBLE) {

                mLlQiantai.setVisibility(View.GONE);
            }


        } else if (id == R.id.rl_address) {

            // While addressList is still null (no reply yet, or the request failed), this click
            // refetches and returns. The reply does not open the panel, so the user has to tap
            // again.
            if (mLlQiantai.getVisibility() == View.VISIBLE) {

                mLlQiantai.setVisibility(View.GONE);
            }

            if (addressList == null) {
                showProgressDialog();
                MovieApi.getDeliveryInfo("", httpCallback);

                return;
            }

            if (addressList.size() == 0) {

                ToastUtils.showToastMessage("暂无可选地址，请选择前台自取");
                return;
            }


            // The time panel is hidden only when the address panel is about to expand, so the two
            // never show together. If the address panel is already open, this click collapses it.
            if ((mLlAddAddress.getVisibility() == View.GONE) && (mLlAddTimes.getVisibility() == View.VISIBLE)) {

                mLlAddTimes.setVisibility(View.GONE);
            }


            animateContainer(mLlAddAddress);


            mIvSongcan.setSelected(true);
            mIvQiantai.setSelected(false);

            ThemeHelper.setNormalButtonStyle(mTvConfirm);
            // After the expand animation, this either restores the intent address (unless its type
            // is 5 or 6) or reads the current ting and sets pai and zuo with the same address_type
            // rules as the ting listener.
            mRlAddress.postDelayed(new Runnable() {
                @Override
                public void run() {


                    if (intentAddress != null && !intentAddress.type.equals("5") && !intentAddress.type.equals("6")) {
                        restoreAddressSelection();
                        intentAddress = null;
                    } else {


                        tingName = tingNames.get(mLoopListTing.getSelectedItem());
                        ShopAddress temp = addressList.get(mLoopListTing.getSelectedItem());
                        ArrayList<String> tables = temp.tables;      // 中间 排 是桌号


                        timeType = addressList.get(mLoopListTing.getSelectedItem()).time_type;   //决定加载哪种时间列表
                        addressId = addressList.get(mLoopListTing.getSelectedItem()).id;         //用于请求时间列表
                        String type = addressList.get(mLoopListTing.getSelectedItem()).address_type;


                        if (CommonUtil.isNotBlank(type)) {
                            if (type.equals("1") || type.equals("3")) {      //隐藏掉排 座位
                                mLoopListZuo.setVisibility(View.GONE);
                                mLoopListPai.setVisibility(View.GONE);

                                paiName = "";
                                zuoName = "";
                            } else if (type.equals("2")) {
                                mLoopListZuo.setVisibility(View.VISIBLE);
                                mLoopListPai.setVisibility(View.VISIBLE);
                                mLoopListPai.setArrayList(rowNames);
                                mLoopListZuo.setArrayList(seatNames);
                                paiName = rowNames.get(mLoopListPai.getSelectedItem());
                                zuoName = seatNames.get(mLoopListZuo.getSelectedItem());

                            } else if (type.equals("4")) {  //桌号

                                mLoopListZuo.setVisibility(View.GONE);
                                if ((tables != null) && (tables.size() > 0)) {
                                    mLoopListPai.setVisibility(View.VISIBLE);
                                    mLoopListPai.setInitPosition(0);
                                    mLoopListPai.setArrayList(tables);
                                    paiName = tables.get(0);
                                    zuoName = "";

                                } else {
                                    mLoopListPai.setVisibility(View.GONE);
                                }

                            }
                        } else {
                            //未指定类型时按排、座位显示
                            mLoopListZuo.setVisibility(View.VISIBLE);
                            mLoopListPai.setVisibility(View.VISIBLE);
                            mLoopListPai.setArrayList(rowNames);
                            mLoopListZuo.setArrayList(seatNames);
                            paiName = rowNames.get(mLoopListPai.getSelectedItem());
                            zuoName = seatNames.get(mLoopListZuo.getSelectedItem());
                        }


                        refreshAddressText();

                        // Replaces the summary just shown with "请选择", so the address counts as not
                        // chosen until a wheel is turned.
                        mTvAddressValue.setText("请选择");
                    }

                    DebugLog.logError(tag, " pai item = " + mLoopListPai.getSelectedItem() + " zuo item = " + mLoopListZuo.getSelectedItem() + " time_type =" + timeType + " type = " + deliveryMode);
                }
            }, 400);


        } else if (id == R.id.rl_time) {

            if (mLlQiantai.getVisibility() == View.VISIBLE) {

                mLlQiantai.setVisibility(View.GONE);
            }


            // Time selection is gated by this label: empty or "请选择" means no address has been
            // chosen.
            String address = mTvAddressValue.getText().toString();

            DebugLog.logError(tag, "rl_time111111111111111  addressId = " + addressId + " time_type = " + timeType);

            // time_type 1 checks the address on every tap. Opening fetches the slot list;
            // collapsing hides the day and hour wheels first. time_type 2 checks the address only
            // when opening, and hides all three wheels 400 ms after collapsing. In both cases the
            // reply to the fetch expands the panel, not this click.
            if (CommonUtil.isNotBlank(timeType) && timeType.equals("1")) {
                if (!CommonUtil.isNotBlank(address) || address.equals("请选择")) {

                    ToastUtils.showToastMessage("请您选择就餐地点");
                    return;
                }
                if ((mLlAddTimes.getVisibility() == View.GONE) && (mLlAddAddress.getVisibility() == View.VISIBLE)) {

                    mLlAddAddress.setVisibility(View.GONE);
                }


                if (mLlAddTimes.getVisibility() == View.GONE) {
                    showProgressDialog();
                    MovieApi.getDeliveryDetail(addressId, httpCallback);
                } else {
                    mLoopDays.setVisibility(View.GONE);
                    mLoopHours.setVisibility(View.GONE);
                    animateContainer(mLlAddTimes);
                }

            } else if (CommonUtil.isNotBlank(timeType) && timeType.equals("2")) {
                if (mLlAddTimes.getVisibility() == View.GONE) {
                    if (!CommonUtil.isNotBlank(address) || address.equals("请选择")) {
                        ToastUtils.showToastMessage("请您选择就餐地点");
                        return;
                    }
                    showProgressDialog();
                    MovieApi.getDeliveryDetail(addressId, httpCallback);
                } else {
                    animateContainer(mLlAddTimes);


                    mLlAddTimes.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            mLoopDays.setVisibility(View.GONE);
                            mLoopHours.setVisibility(View.GONE);
                            mLoopTime.setVisibility(View.GONE);

                        }
                    }, 400);
                }
            } else {

                // A blank or any other time_type gets the choose-address toast.
                ToastUtils.showToastMessage("请您选择就餐地点");
            }


        }


    }

    /**
     * 收起当前展开的选择面板。
     */
    private void reopenVisiblePanel() {
        // Checks the address, time and qiantai panels in that order and collapses only the first
        // one found visible.
        if (mLlAddAddress.getVisibility() == View.VISIBLE) {

            animateContainer(mLlAddAddress);
        } else if (mLlAddTimes.getVisibility() == View.VISIBLE) {

            animateContainer(mLlAddTimes);
        } else if (mLlQiantai.getVisibility() == View.VISIBLE) {

            animateContainer(mLlQiantai);
        }
    }


    //根据后台返回的开始、结束时间和间隔生成送餐时间选项
    private void bindTimeRange(HttpResponse data) {
        // Builds the time_type 2 wheels from start_time, end_time and time_interval, with each
        // time split at ":". For 10:15, 12:40 and 15 this gives deliveryMode 1, hours
        // "10","11","12", startMinuteList 15,30,45, endMinuteList 00,15,30,40 and minuteList
        // 00,15,30,45. A non-numeric part shows the no-time toast and leaves the panel closed.
        String startTime = GsonUtils.getJsonString(data.data, "start_time");
        String endTime = GsonUtils.getJsonString(data.data, "end_time");
        String interval = GsonUtils.getJsonString(data.data, "time_interval");


        String date = GsonUtils.getJsonString(data.data, "date");
        serviceDate = date;
        ArrayList<String> days = new ArrayList<String>();
        ArrayList<String> hours = new ArrayList<String>();
        ArrayList<String> minutes = new ArrayList<String>();

        // Only the shared minute lists are cleared. The day, hour and minute lists are new local
        // lists on each call.
        startMinuteList.clear();
        endMinuteList.clear();
        minuteList.clear();


        try {

            String[] startTimeTemps = startTime.split(":");

            String[] endTimeTemps = endTime.split(":");


            startHour = Integer.parseInt(startTimeTemps[0]);
            startMinute = Integer.parseInt(startTimeTemps[1]);

            endHour = Integer.parseInt(endTimeTemps[0]);
            endMinute = Integer.parseInt(endTimeTemps[1]);


            int intervals = Integer.parseInt(interval);

            int sizeHours = 0;
            int sizeMinutes = 0;

            // A start before hour 6 puts the whole range on the next day. An end before 6 with a
            // later start wraps past midnight.
            if (startHour < 6) {   //说明是明天
                deliveryMode = 2;
                days.add(ShopOrderConfirmActivity.tomorrowLabel);

            } else if (endHour < 6) { //营业时间跨过零点

                deliveryMode = 3;
                days.add(ShopOrderConfirmActivity.todayLabel);


            } else {  //从小到大
                deliveryMode = 1;
                days.add(ShopOrderConfirmActivity.todayLabel);
            }


            mLoopDays.setArrayList(days);


            // Ranges that do not wrap count hours inclusively, without zero padding. For example,
            // 9 to 11 gives "9","10","11".
            if (deliveryMode == 1 || deliveryMode == 2) {
                sizeHours = endHour - startHour + 1;


                for (int i = 0; i < sizeHours; i++) {

                    hours.add(startHour + i + "");
                }

            } else if (deliveryMode == 3) {
                // A wrapping range counts from the start hour to 23, then from 0 to the end hour.
                // For 22:00 to 02:00 that is 23-22+1+2+1 = 5 hours, labelled
                // "22","23","00","01","02". Hours past 23 have 24 taken off and are zero padded,
                // as are hours 6 to 9.
                sizeHours = 23 - startHour + 1 + endHour + 1;

                for (int i = 0; i < sizeHours; i++) {
                    int temp = startHour + i;
                    if (temp >= 6 && temp <= 9) {
                        hours.add("0" + temp);
                    } else if (temp <= 23) {  //6~ 23
                        hours.add(temp + "");
                    } else {  //0~5
                        temp = temp - 24;
                        hours.add("0" + temp);
                    }
                }
            }


            // Number of minute marks strictly inside the hour, not counting minute 0. For an
            // interval of 15 this is 60/15-1 = 3, giving 15, 30 and 45; for an interval of 25 it
            // is 60/25 = 2, giving 25 and 50. An interval of 0 throws ArithmeticException, which
            // the NumberFormatException handler below does not catch.
            int sizeMins = 60 % intervals == 0 ? 60 / intervals - 1 : 60 / intervals;


            int tempStart = 0;

            // Minute 00 opens the first-hour list only when the range starts on the hour. The
            // last-hour list always opens with 00.
            if (startMinute == 0) {

                startMinuteList.add("0" + 0);
            }

            endMinuteList.add("0" + 0);
            String tempStr = "";
            for (int i = 0; i < sizeMins; i++) {

                tempStart = (i + 1) * intervals;


                if (tempStart < 10) {
                    tempStr = "0" + tempStart;
                } else {
                    tempStr = tempStart + "";
                }
                DebugLog.logError("SHOPTIME", "tempStr = " + tempStr + " endTime2 =" + endMinute + " startTime2 = " + startMinute + " sizeMinutes = " + sizeMins + " intervalTime = " + intervals);


                // A mark joins the first-hour list when it is not before the start minute; in a
                // one-hour range it must also be before the end minute. A mark joins the last-hour
                // list when it is before the end minute. For 12:10 to 12:50 with interval 20,
                // marks 20 and 40 go into both lists.
                if (tempStart >= startMinute) {

                    if (hours.size() == 1) {

                        if (tempStart < endMinute) {
                            startMinuteList.add(tempStr);
                        }
                    } else {

                        startMinuteList.add(tempStr);
                    }
                }


                if (tempStart < endMinute) {
                    endMinuteList.add(tempStr);
                }
            }


            // If no mark fits, the start minute itself is used, unpadded. For example, a start at
            // 10:50 with interval 15 gives "50".
            if (startMinuteList.size() == 0) {

                startMinuteList.add(startMinute + "");
            }


            // A non-zero end minute is added as the last choice, padded when below 10. In a
            // one-hour range it also ends the first-hour list, so 12:10 to 12:50 gives
            // startMinuteList 20,40,50 and endMinuteList 00,20,40,50.
            if (endMinute != 0) {

                if (endMinute > 9) {

                    endMinuteList.add(endMinute + "");
                    if (hours.size() == 1) {
                        startMinuteList.add(endMinute + "");
                    }

                } else {
                    endMinuteList.add("0" + endMinute);
                    if (hours.size() == 1) {
                        startMinuteList.add("0" + endMinute);
                    }
                }
            }


            // Marks for full hours, including 00. Interval 15 gives 60/15 = 4 marks: 00,15,30,45.
            // Interval 25 gives 60/25+1 = 3 marks: 00,25,50.
            sizeMinutes = 60 % intervals == 0 ? (60 / intervals) : (60 / intervals + 1);

            for (int i = 0; i < sizeMinutes; i++) {

                int temp = i * intervals;
                if (temp < 10) {

                    minutes.add("0" + temp);
                } else {

                    minutes.add(temp + "");
                }

            }


            DebugLog.logError("SHOPTIME", "days = " + days);
            DebugLog.logError("SHOPTIME", "hours = " + hours);
            DebugLog.logError("SHOPTIME", "minutes = " + minutes);
            DebugLog.logError("SHOPTIME", "intervalTime = " + intervals);
            DebugLog.logError("SHOPTIME", "startMinutes = " + startMinuteList);
            DebugLog.logError("SHOPTIME", "endMinutes = " + endMinuteList);
            mLoopDays.setInitPosition(0);
            mLoopHours.setInitPosition(0);
            mLoopTime.setInitPosition(0);

            minuteList = minutes;


            // A day picked earlier replaces the computed day label, and an earlier hour picks
            // which minute list is shown, so reopening keeps the previous choice. With no earlier
            // hour, the first-hour list is shown.
            if (CommonUtil.isNotBlank(selectedDay)) {

                days.clear();
                days.add(selectedDay);
                mLoopDays.setArrayList(days);
            } else {
                mLoopDays.setArrayList(days);
            }

            mLoopHours.setArrayList(hours);

            if (CommonUtil.isNotBlank(selectedHour)) {

                int selectedHours = Integer.parseInt(selectedHour);
                if (selectedHours == startHour) {

                    mLoopTime.setArrayList(startMinuteList);

                } else if (selectedHours == endHour) { //最后一个小时

                    mLoopTime.setArrayList(endMinuteList);
                } else {

                    mLoopTime.setArrayList(minuteList);
                }
            } else {

                mLoopTime.setArrayList(startMinuteList);
            }


            mLoopDays.setVisibility(View.VISIBLE);
            mLoopHours.setVisibility(View.VISIBLE);
            mLoopTime.setVisibility(View.VISIBLE);


            if (mLlAddAddress.getVisibility() == View.VISIBLE) {

                mLlAddAddress.setVisibility(View.GONE);
            }


            // Expands the time panel. rl_time sends the request only while this panel is
            // collapsed, so the toggle here opens it.
            animateContainer(mLlAddTimes);


            mIvSongcan.setSelected(true);
            mIvQiantai.setSelected(false);

            ThemeHelper.setNormalButtonStyle(mTvConfirm);
            // Once the animation has run, the default items on all three wheels are copied into
            // the time label.
            mLlAddTimes.postDelayed(new Runnable() {
                @Override
                public void run() {

                    selectedDay = (String) mLoopDays.getData().get(0);
                    selectedHour = (String) mLoopHours.getData().get(mLoopHours.getSelectedItem());
                    selectedMinute = (String) mLoopTime.getData().get(mLoopTime.getSelectedItem());
                    updateTimeText();
                }
            }, 400);

        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtils.showToastMessage("暂无可选时间");
        }

    }

    //根据传入的营业时间生成前台自取时间选项
    private void bindQiantaiTimeRange(EveryTime time) {
        // Qiantai counterpart of bindTimeRange, using the EveryTime from the intent. A null
        // EveryTime keeps the full-day wheels from initData. It only sets wheel lists; it neither
        // opens a panel nor changes the mode selection.
        if (time == null) {
            return;
        }
        String startTime = time.start_time;
        String endTime = time.end_time;
        String interval = time.time_interval;
        orderDate = time.date;
        DebugLog.logError("前台取餐：处理任意时间段逻辑 SHOPTIME", " start_time =" + startTime + " end_time = " + endTime + " time_interval=" + interval);

        try {

            String[] startTimeTemps = startTime.split(":");

            String[] endTimeTemps = endTime.split(":");


            qiantaiStartHour = Integer.parseInt(startTimeTemps[0]);
            qiantaiStartMinute = Integer.parseInt(startTimeTemps[1]);

            qiantaiEndHour = Integer.parseInt(endTimeTemps[0]);
            qiantaiEndMinute = Integer.parseInt(endTimeTemps[1]);


            int intervals = Integer.parseInt(interval);

            ArrayList<String> days = new ArrayList<String>();

            if (qiantaiStartHour < 6) {   //说明是明天
                qiantaiMode = 2;
                days.add(ShopOrderConfirmActivity.tomorrowLabel);

            } else if (qiantaiEndHour < 6) { //营业时间跨过零点

                qiantaiMode = 3;
                days.add(ShopOrderConfirmActivity.todayLabel);

            } else {  //从小到大
                qiantaiMode = 1;
                days.add(ShopOrderConfirmActivity.todayLabel);
            }


            mLoopQiantaiDay.setArrayList(days);

            ArrayList<String> hours = new ArrayList<String>();

            if (qiantaiMode == 1 || qiantaiMode == 2) {
                int sizeHours = qiantaiEndHour - qiantaiStartHour + 1;

                for (int i = 0; i < sizeHours; i++) {

                    hours.add(qiantaiStartHour + i + "");
                }

            } else if (qiantaiMode == 3) {
                int sizeHours = 23 - qiantaiStartHour + 1 + qiantaiEndHour + 1;

                for (int i = 0; i < sizeHours; i++) {
                    int temp = qiantaiStartHour + i;
                    if (temp >= 6 && temp <= 9) {
                        hours.add("0" + temp);
                    } else if (temp <= 23) {  //6~ 23
                        hours.add(temp + "");
                    } else {  //0~5
                        temp = temp - 24;
                        hours.add("0" + temp);
                    }
                }
            }

            ArrayList<String> minutes = new ArrayList<String>();

            // Same count of marks inside the hour as in bindTimeRange.
            int sizeMins = 60 % intervals == 0 ? 60 / intervals - 1 : 60 / intervals;

            qiantaiEndMinuteList.add("00");

            if (qiantaiStartMinute == 0) {

                qiantaiStartMinuteList.add("00");
            }

            for (int i = 0; i < sizeMins; i++) {

                int tempStart = (i + 1) * intervals;

                String tempStr;
                if (tempStart < 10) {
                    tempStr = "0" + tempStart;
                } else {
                    tempStr = tempStart + "";
                }
                DebugLog.logError("SHOPTIME", " temp =" + tempStart + " tempStr = " + tempStr + " qianTaiEndTime2 =" + qiantaiEndMinute + " qianTaiStartTime2 = " + qiantaiStartMinute + " sizeMinutes = " + sizeMins + " intervalTime = " + intervals);


                if (tempStart >= qiantaiStartMinute) {

                    if (hours.size() == 1) {

                        if (tempStart < qiantaiEndMinute) {
                            qiantaiStartMinuteList.add(tempStr);
                        }
                    } else {

                        qiantaiStartMinuteList.add(tempStr);
                    }
                }


                if (tempStart < qiantaiEndMinute) {
                    qiantaiEndMinuteList.add(tempStr);
                }
            }


            if (qiantaiStartMinuteList.size() == 0) {

                qiantaiStartMinuteList.add(qiantaiStartMinute + "");
            }


            if (qiantaiEndMinute != 0) {

                if (qiantaiEndMinute > 9) {

                    qiantaiEndMinuteList.add(qiantaiEndMinute + "");
                    if (hours.size() == 1) {
                        qiantaiStartMinuteList.add(qiantaiEndMinute + "");
                    }

                } else {
                    qiantaiEndMinuteList.add("0" + qiantaiEndMinute);
                    if (hours.size() == 1) {
                        qiantaiStartMinuteList.add("0" + qiantaiEndMinute);
                    }
                }
            }


            int sizeMinutes = 60 % intervals == 0 ? (60 / intervals) : (60 / intervals + 1);

            for (int i = 0; i < sizeMinutes; i++) {

                int temp = i * intervals;
                if (temp < 10) {

                    minutes.add("0" + temp);
                } else {

                    minutes.add(temp + "");
                }

            }


            DebugLog.logError("SHOPTIME", "days = " + days);
            DebugLog.logError("SHOPTIME", "hours = " + hours);
            DebugLog.logError("SHOPTIME", "minutes = " + minutes);
            DebugLog.logError("SHOPTIME", "intervalTime = " + intervals);
            DebugLog.logError("SHOPTIME", "startMinutes = " + qiantaiStartMinuteList);
            DebugLog.logError("SHOPTIME", "endMinutes = " + qiantaiEndMinuteList);
            mLoopQiantaiDay.setInitPosition(0);
            mLoopQiantaiHour.setInitPosition(0);
            mLootQiantaiMin.setInitPosition(0);

            qiantaiMinuteList = minutes;


            // Restored qiantai day and hour narrow the day wheel and choose the minute list. A
            // caller that sets them before calling here gets the wheels in that restored state.
            if (CommonUtil.isNotBlank(qiantaiDay)) {

                days.clear();
                days.add(qiantaiDay);
                mLoopQiantaiDay.setArrayList(days);
            } else {
                mLoopQiantaiDay.setArrayList(days);
            }

            mLoopQiantaiHour.setArrayList(hours);

            if (CommonUtil.isNotBlank(qiantaiHour)) {

                int selectedHours = Integer.parseInt(qiantaiHour);
                if (selectedHours == qiantaiStartHour) {

                    mLootQiantaiMin.setArrayList(qiantaiStartMinuteList);

                } else if (selectedHours == qiantaiEndHour) { //最后一个小时

                    mLootQiantaiMin.setArrayList(qiantaiEndMinuteList);
                } else {

                    mLootQiantaiMin.setArrayList(qiantaiMinuteList);
                }
            } else {

                mLootQiantaiMin.setArrayList(qiantaiStartMinuteList);
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtils.showToastMessage("暂无可选时间");
        }
    }


    private void bindTimesList(HttpResponse data) {

        // Handles the time_type 1 reply. "times" is a JSON array of slot strings, and "date"
        // becomes serviceDate. An empty or unparsable array shows the no-time toast and leaves the
        // panel closed.
        String times = GsonUtils.getJsonString(data.data, "times");

        String date = GsonUtils.getJsonString(data.data, "date");
        serviceDate = date;
        ArrayList<String> str = (ArrayList<String>) GsonUtils.jsonToType(times, new TypeToken<ArrayList<String>>() {
        }.getType());
        if ((str != null) && (str.size() > 0)) {
            timeSlots = new ArrayList<String>();
            timeSlots.addAll(str);
            DebugLog.logError(tag, "setArrayList  data size = " + str.size() + " str size = " + timeSlots.size());
            mLoopTime.setInitPosition(0);
            mLoopTime.setArrayList(timeSlots);

            DebugLog.logError(tag, "setInitPosition = ");
            mLoopDays.setVisibility(View.GONE);
            mLoopHours.setVisibility(View.GONE);
            mLoopTime.setVisibility(View.VISIBLE);

            // Shows only the slot wheel and expands the panel. After 400 ms, selectSlot labels the
            // slot the wheel starts on.
            animateContainer(mLlAddTimes);
            mIvSongcan.setSelected(true);
            mIvQiantai.setSelected(false);

            ThemeHelper.setNormalButtonStyle(mTvConfirm);

            mLlAddTimes.postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectSlot(mLoopTime.getSelectedItem());
                }
            }, 400);


        } else {
            ToastUtils.showToastMessage("暂无可选时间");
        }
    }

    /**
     * 以高度动画展开或收起面板
     *
     * @param container
     */
    private void animateContainer(final ViewGroup container) {
        // Toggles a panel by animating its height between 0 and loop_view_height_order over 300
        // ms. Expanding makes the panel visible first; collapsing hides it only when the animated
        // height reaches 0. The layout params are cast to LinearLayout.LayoutParams, so the panel
        // must sit in a LinearLayout. The callers' 400 ms delays are longer than this animation.
        int height = getResources().getDimensionPixelSize(R.dimen.loop_view_height_order);
        this.animSongcan = 0;
        ValueAnimator anim = null;
        if (container.getVisibility() == View.GONE) {
            this.animSongcan = 0;
            container.setVisibility(View.VISIBLE);

            anim = ValueAnimator.ofInt(0, height);
        } else {
            this.animSongcan = 1;
            anim = ValueAnimator.ofInt(height, 0);
        }
        anim.setDuration(300);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {// 动画更新监听函数

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {

                int h = ((Integer) animator.getAnimatedValue()).intValue();
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) container.getLayoutParams();
                param.height = h;
                container.requestLayout();



                // animSongcan is one field shared by all panels and is set when an animation
                // starts, so this check uses the direction of the most recently started animation.
                if (animSongcan == 1 && h == 0) {
                    container.setVisibility(View.GONE);

                }


            }

        });
        anim.start();
    }

    /**
     * 1 while the last started animation collapses a panel, 0 while it expands one.
     */
    public int animSongcan = 0;
    /**
     * Handles both requests. For the address reply it parses a ShopAddress list, builds ting names
     * by address_type ("1"/"3" use address; "2", "4" or blank use name; other types get an empty
     * name) and loads the ting wheel. For the time reply it calls bindTimeRange for time_type 2
     * and bindTimesList otherwise. A failed reply dismisses the dialog and shows the server
     * message, if there is one.
     */
    public ApiListener httpCallback = new ApiListener() {

        @Override
        public void onHttpResult(String url, HttpResponse httpResponse) {

            DebugLog.logError(tag, "data = " + httpResponse.data);
            if (httpResponse.isSuccess()) {

                if (url.equals(AppConfig.UrlPath.featurePathI)) {// 配送信息

                    addressList = (List<ShopAddress>) GsonUtils.jsonToType(httpResponse.data, new TypeToken<List<ShopAddress>>() {
                    }.getType());

                    if (addressList == null) {
                        addressList = new ArrayList<ShopAddress>();
                    }
                    if ((addressList != null) && (addressList.size() > 0)) {

                        int listSize = addressList.size();

                        tingNames = new ArrayList<String>();

                        for (int i = 0; i < listSize; i++) {
                            String addressName = "";
                            String type = addressList.get(i).address_type;
                            if (CommonUtil.isNotBlank(type)) {
                                if (type.equals("1") || type.equals("3")) {
                                    addressName = addressList.get(i).address;
                                } else if (type.equals("2")) {
                                    addressName = addressList.get(i).name;
                                } else if (type.equals("4")) {
                                    addressName = addressList.get(i).name;
                                }
                            } else {
                                //未指定类型时按排、座位显示
                                addressName = addressList.get(i).name;
                            }
                            tingNames.add(addressName);

                            tingName.equals(addressName);
                        }
                        mLoopListTing.setArrayList(tingNames);
                        // Only the first address's type is applied here, because the ting wheel
                        // starts at item 0. For other types the row and seat wheels stay as
                        // initData set them until the ting listener runs.
                        String type = addressList.get(0).address_type;
                        if (CommonUtil.isNotBlank(type)) {
                            if (type.equals("1") || type.equals("3")) {      //隐藏掉排 座位
                                mLoopListZuo.setVisibility(View.GONE);
                                mLoopListPai.setVisibility(View.GONE);
                                paiName = "";
                                zuoName = "";
                            }
                        }


                    }
                    dismissProgressDialog();
                } else if (url.equals(AppConfig.UrlPath.featurePathJ)) { // 时间 列表
                    dismissProgressDialog();
                    DebugLog.logError(tag, " time_type = " + timeType);
                    if (CommonUtil.isNotBlank(timeType) && timeType.equals("2")) {
                        //具备具体开始时间和结束时间
                        bindTimeRange(httpResponse);
                        return;
                    }

                    bindTimesList(httpResponse);


                }

            } else {
                dismissProgressDialog();

                if (httpResponse != null && !TextUtils.isEmpty(httpResponse.message)) {
                    ToastUtils.showToastMessage(httpResponse.message);
                }
            }
        }
    };

    /**
     * Builds the activity result from the selected mode and does nothing when neither is selected.
     * Qiantai: intent type "4" returns type "1" with address type "3" and no time; an intent
     * address of type "5" returns the fixed "立即取餐" text; otherwise a time is required and goes
     * into a type "6" or default result. Songcan needs both an address and a time, and always
     * returns type "2".
     */
    private void rightBtnDoSubmit() {


        if (mIvQiantai.isSelected()) {
            if (intentType.equals("4")) {

                ShopAddress address = new ShopAddress();
                address.type = "3";


                Intent taddressIntent = new Intent();


                taddressIntent.putExtra(AppConfig.ExtraKey.qucanType, "1");
                taddressIntent.putExtra(AppConfig.ExtraKey.qucanAddress, address);
                setResult(RESULT_OK, taddressIntent);
                finish();
                return;
            }


            if (intentAddress != null && intentAddress.type.equals("5")) {

                ShopAddress address = new ShopAddress();
                address.date = orderDate;
                address.time1 = "立即取餐";
                address.type = "5";


                Intent taddressIntent = new Intent();


                taddressIntent.putExtra(AppConfig.ExtraKey.qucanType, "5");
                taddressIntent.putExtra(AppConfig.ExtraKey.qucanAddress, address);
                setResult(RESULT_OK, taddressIntent);
                finish();
                return;
            }


            String string_time = mTvQiantaiTimeValue.getText().toString();


            // The label decides whether a time was chosen, not the qiantai fields. Empty or "请选择"
            // stops the submission.
            if (!CommonUtil.isNotBlank(string_time) || string_time.equals("请选择")) {

                ToastUtils.showToastMessage("请您选择取餐时间");
                return;
            }

            if (intentAddress != null && intentAddress.type.equals("6")) {

                ShopAddress address = new ShopAddress();
                address.date = orderDate;
                address.time1 = string_time;
                address.type = "6";

                Intent taddressIntent = new Intent();


                taddressIntent.putExtra(AppConfig.ExtraKey.qucanTime, string_time);
                taddressIntent.putExtra(AppConfig.ExtraKey.qucanType, "6");
                taddressIntent.putExtra(AppConfig.ExtraKey.qucanAddress, address);
                setResult(RESULT_OK, taddressIntent);
                finish();
                return;
            }


            ShopAddress address = new ShopAddress();

            address.date = orderDate;
            address.time1 = string_time;
            address.day = qiantaiDay;
            address.hour = qiantaiHour;
            address.minute = qiantaiMinute;
            address.type = "1";


            Intent vItent = new Intent();


            vItent.putExtra(AppConfig.ExtraKey.qucanTime, string_time);
            // The default qiantai result passes back the launching qucanType instead of a fixed
            // value.
            vItent.putExtra(AppConfig.ExtraKey.qucanType, intentType);
            vItent.putExtra(AppConfig.ExtraKey.qucanAddress, address);
            setResult(RESULT_OK, vItent);
            finish();


        } else if (mIvSongcan.isSelected()) {
            String addressValue = mTvAddressValue.getText().toString();
            String timeValue = mTvTimeValue.getText().toString();

            if (CommonUtil.isNotBlank(addressValue) && !addressValue.equals("请选择")) {

                if (!CommonUtil.isNotBlank(timeValue) || timeValue.equals("请选择")) {
                    ToastUtils.showToastMessage("请您选择取餐时间");
                    return;
                }


                Intent taddressIntent = new Intent();


                int currentSetType = 2;


                taddressIntent.putExtra(AppConfig.ExtraKey.qucanType, "" + currentSetType);


                ShopAddress addressTemp = new ShopAddress();

                addressTemp.date = serviceDate;
                addressTemp.setData(addressValue, tingName, paiName, zuoName, selectedDay, selectedHour, selectedMinute);
                addressTemp.id = addressId;
                addressTemp.time_type = timeType;
                addressTemp.type = "2";
                String tempTimes = mTvTimeValue.getText().toString();

                if (CommonUtil.isNotBlank(tempTimes) && tempTimes.equals("请选择")) {
                    tempTimes = "";
                }
                addressTemp.time1 = tempTimes;

                try {


                    // For slot times the minute field is the shown text without its first two
                    // characters. A shorter text throws, the exception is caught, and the earlier
                    // minute value stays.
                    if (timeType.equals("1")) {
                        addressTemp.minute = tempTimes.substring(2);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                DebugLog.logError(tag, "setResultData  time1 = " + addressTemp.time1 + " time_type = " + timeType + " " + selectedDay + " " + selectedHour + " " + addressTemp.minute + " date =" + serviceDate + " addressId = " + addressId);
                taddressIntent.putExtra(AppConfig.ExtraKey.qucanAddress, addressTemp);
                taddressIntent.putExtra(AppConfig.ExtraKey.qucanTime, tempTimes);
                setResult(RESULT_OK, taddressIntent);
                finish();
            } else {
                ToastUtils.showToastMessage("请您选择就餐地点");
            }
        }

    }

    //根据传入地址恢复厅、排、座位的选中项
    private void restoreAddressSelection() {
        // Only the address click calls this, after addressList is known to be non-empty. It
        // rebuilds ting names with the callback's naming rule and moves the ting wheel to the last
        // address whose name equals the intent's ting or address1. The pai and zuo wheels go to
        // the first label equal to the saved pai and zuo, or to item 0 when none matches.
        if (intentAddress != null) {
            int listSize = addressList.size();
            tingNames = new ArrayList<String>();
            int zuoIndex = 0;
            int indexTing = -1;
            for (int i = 0; i < listSize; i++) {
                String type = addressList.get(i).address_type;
                String addressName;
                if (CommonUtil.isNotBlank(type)) {
                    if (type.equals("1") || type.equals("3")) {
                        addressName = addressList.get(i).address;
                    } else if (type.equals("2") || type.equals("4")) {
                        addressName = addressList.get(i).name;
                    } else {
                        addressName = "";
                    }
                } else {
                    addressName = addressList.get(i).name;
                }
                tingNames.add(addressName);
                if (intentAddress.ting.equals(addressName) || intentAddress.address1.equals(addressName)) {
                    indexTing = i;
                }
            }
            mLoopListTing.setArrayList(tingNames);
            // When the hall is found, the hall wheel is moved to it.
            // The row and seat lookup below then runs.
            if (indexTing != -1) {
                mLoopListTing.setCurrentItem(indexTing);
            }
            DebugLog.logError(tag, "data = intentAddress" + intentAddress);

            int paiSize = mLoopListPai.getData().size();
            int paiIndex = 0;
            for (int i = 0; i < paiSize; i++) {
                if (((String) mLoopListPai.getData().get(i)).equals(intentAddress.pai)) {
                    paiIndex = i;
                    break;
                }
            }
            mLoopListPai.setCurrentItem(paiIndex);

            int zuoSize = mLoopListZuo.getData().size();
            for (int i = 0; i < zuoSize; i++) {
                if (((String) mLoopListZuo.getData().get(i)).equals(intentAddress.zuo)) {
                    zuoIndex = i;
                    break;
                }
            }
            mLoopListZuo.setCurrentItem(zuoIndex);

            // The names are reread from the wheels rather than taken from the intent, so an
            // unmatched pai or zuo shows item 0's label.
            tingName = (String) mLoopListTing.getData().get(mLoopListTing.getSelectedItem());
            paiName = (String) mLoopListPai.getData().get(mLoopListPai.getSelectedItem());
            zuoName = (String) mLoopListZuo.getData().get(mLoopListZuo.getSelectedItem());
            DebugLog.logError(tag, "data =  indexTing = " + indexTing + " paiIndex" + paiIndex + " zuoIndex = " + zuoIndex + " ting = " + tingName + " pai = " + paiName + " zuo = " + zuoName);
            addressSummary = tingName + "-" + paiName + zuoName;
            mTvAddressValue.setText(addressSummary);
        }
    }


    /**
     * Restores state from the launching intent, 400 ms after initData. qucanType "1" just selects
     * qiantai. "2" restores either mode from the qucanAddress extra. "3" hides the songcan section
     * and restores qiantai. "4" hides the qiantai time row and treats address type "3" as qiantai
     * and anything else as songcan.
     */
    private void loadIntentData() {
        String oneType = getIntent().getStringExtra(AppConfig.ExtraKey.qucanType);
        intentType = oneType;
        everyTime = (EveryTime) getIntent().getSerializableExtra(AppConfig.ExtraKey.everyTime);
        DebugLog.logError(tag, "setIntentData address  type = " + oneType + " everyTime = " + everyTime);
        if (CommonUtil.isNotBlank(oneType)) {
            if (oneType.equals("1")) {
                DebugLog.logError(tag, "address  type ===================== ");

                mIvQiantai.setSelected(true);
                mIvSongcan.setSelected(false);
                ThemeHelper.setNormalButtonStyle(mTvConfirm);


            } else if (oneType.equals("2")) {
                intentAddress = (ShopAddress) getIntent().getSerializableExtra(AppConfig.ExtraKey.qucanAddress);


                DebugLog.logError(tag, "setIntentData type 222  intentAddress   = " + intentAddress);

                // The range is bound before the intent fields are read, so the qiantai wheels use
                // whatever qiantaiDay and qiantaiHour already held. These are empty unless the
                // wheels were used first.
                bindQiantaiTimeRange(everyTime);
                if (intentAddress != null) {
                    addressId = intentAddress.id;
                    if (intentAddress.type.equals("1")) {   //前台自取
                        mIvQiantai.setSelected(true);
                        mIvSongcan.setSelected(false);
                        ThemeHelper.setNormalButtonStyle(mTvConfirm);
                        qiantaiDay = intentAddress.day;
                        qiantaiHour = intentAddress.hour;
                        qiantaiMinute = intentAddress.minute;

                        updateQiantaiText();


                    } else if (intentAddress.type.equals("2")) {

                        mIvQiantai.setSelected(false);
                        mIvSongcan.setSelected(true);
                        ThemeHelper.setNormalButtonStyle(mTvConfirm);
                        // Songcan is restored into the fields and labels only. The wheels stay at
                        // their defaults until the address panel opens and restoreAddressSelection
                        // runs.
                        timeType = intentAddress.time_type;


                        tingName = intentAddress.ting;
                        paiName = intentAddress.pai;
                        zuoName = intentAddress.zuo;
                        selectedDay = intentAddress.day;
                        selectedHour = intentAddress.hour;
                        selectedMinute = intentAddress.minute;

                        addressSummary = tingName + "-" + paiName + zuoName;

                        mTvAddressValue.setText(intentAddress.address1);
                        mTvTimeValue.setText(intentAddress.time1);
                        DebugLog.logError(tag, " time1 = " + intentAddress.time1 + " time_type = " + timeType + " " + selectedDay + " " + selectedHour + " " + selectedMinute);


                        // When no day, hour or minute was saved, the time label is cleared, so a
                        // time has to be picked again.
                        if (CommonUtil.isEmpty(selectedDay) && CommonUtil.isEmpty(selectedHour) && CommonUtil.isEmpty(selectedMinute)) {

                            mTvTimeValue.setText("");
                        }

                    } else if (intentAddress.type.equals("5")) {

                        // Type 5 hides the qiantai time row. Submitting then returns the fixed
                        // "立即取餐" text without asking for a time.
                        mRlQiantaitime.setVisibility(View.GONE);
                        mIvQiantai.setSelected(true);
                        mIvSongcan.setSelected(false);
                        ThemeHelper.setNormalButtonStyle(mTvConfirm);
                    } else if (intentAddress.type.equals("6")) {

                        mRlQiantaitime.setVisibility(View.VISIBLE);

                        mIvQiantai.setSelected(true);
                        mIvSongcan.setSelected(false);

                        ThemeHelper.setNormalButtonStyle(mTvConfirm);
                        mTvQiantaiTimeValue.setText(intentAddress.time1);


                    }
                }
            } else if (oneType.equals("3")) {

                mLlSongcanBody.setVisibility(View.GONE);


                intentAddress = (ShopAddress) getIntent().getSerializableExtra(AppConfig.ExtraKey.qucanAddress);

                DebugLog.logError(tag, "setIntentData type 3333  intentAddress   = " + intentAddress);

                if (intentAddress != null) {

                    mIvQiantai.setSelected(true);
                    mIvSongcan.setSelected(false);
                    ThemeHelper.setNormalButtonStyle(mTvConfirm);
                    if (intentAddress.type.equals("5")) {


                        mRlQiantaitime.setVisibility(View.GONE);

                        mIvQiantai.setSelected(true);
                        mIvSongcan.setSelected(false);
                        ThemeHelper.setNormalButtonStyle(mTvConfirm);
                    } else if (intentAddress.type.equals("6")) {

                        mRlQiantaitime.setVisibility(View.VISIBLE);

                        mIvQiantai.setSelected(true);
                        mIvSongcan.setSelected(false);
                        ThemeHelper.setNormalButtonStyle(mTvConfirm);
                        mTvQiantaiTimeValue.setText(intentAddress.time1);


                    } else {
                        qiantaiDay = intentAddress.day;
                        qiantaiHour = intentAddress.hour;
                        qiantaiMinute = intentAddress.minute;

                        updateQiantaiText();
                    }
                }

                // Here the saved day and hour are set before the range is bound, so the qiantai
                // wheels start from them.
                bindQiantaiTimeRange(everyTime);

            } else if (oneType.equals("4")) {

                mRlQiantaitime.setVisibility(View.GONE);

                intentAddress = (ShopAddress) getIntent().getSerializableExtra(AppConfig.ExtraKey.qucanAddress);

                DebugLog.logError(tag, "setIntentData type 44444  intentAddress   = " + intentAddress);
                if (intentAddress != null) {
                    addressId = intentAddress.id;
                    if (intentAddress.type.equals("3")) {


                        mIvQiantai.setSelected(true);
                        mIvSongcan.setSelected(false);
                        ThemeHelper.setNormalButtonStyle(mTvConfirm);
                    } else {

                        mIvQiantai.setSelected(false);
                        mIvSongcan.setSelected(true);
                        ThemeHelper.setNormalButtonStyle(mTvConfirm);
                        timeType = intentAddress.time_type;


                        tingName = intentAddress.ting;
                        paiName = intentAddress.pai;
                        zuoName = intentAddress.zuo;
                        selectedDay = intentAddress.day;
                        selectedHour = intentAddress.hour;
                        selectedMinute = intentAddress.minute;

                        addressSummary = tingName + "-" + paiName + zuoName;

                        mTvAddressValue.setText(intentAddress.address1);
                        mTvTimeValue.setText(intentAddress.time1);
                        DebugLog.logError(tag, " time1 = " + intentAddress.time1 + " time_type = " + timeType + " " + selectedDay + " " + selectedHour + " " + selectedMinute);


                        if (CommonUtil.isEmpty(selectedDay) && CommonUtil.isEmpty(selectedHour) && CommonUtil.isEmpty(selectedMinute)) {

                            mTvTimeValue.setText("");
                        }
                    }
                }


            }


        }


    }


    /**
     * Row labels 1排 to 50排, then A排 to Z排. i runs from 1 to 76, and any i above 50 maps to word[i
     * - 51].
     */
    public ArrayList<String> buildRowLabels() {   //排号列表

        int count = word.length;
        ArrayList<String> data = new ArrayList<String>();
        for (int i = 1; i < 50 + count + 1; i++) {

            if (i > 50) {
                data.add(word[i - 51] + "排");
            } else {
                data.add(i + "排");
            }


        }
        return data;
    }

    /**
     * The same 76-entry sequence with the 号 suffix, for seats.
     */
    public ArrayList<String> buildNumberLabels() {   //座位号列表

        int count = word.length;
        ArrayList<String> data = new ArrayList<String>();
        for (int i = 1; i < 50 + count + 1; i++) {

            if (i > 50) {
                data.add(word[i - 51] + "号");
            } else {
                data.add(i + "号");
            }


        }
        return data;
    }


    public ArrayList<String> toStringList(String[] items) {
        int count = items.length;
        ArrayList<String> data = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            data.add(items[i]);
        }
        return data;
    }
}
