/*
 * Shows details of the cinema currently stored in settings. It requests that cinema's data through
 * MovieApi, parses the "cinema_data" part of the response into cinemaData, fills a header carousel
 * with one image fragment per photo URL, and builds key/value rows for the list adapter. A
 * main-thread Handler advances the header page every two seconds while the activity is resumed.
 * Tapping the phone row dials the number, or offers a choice when several numbers are listed. The
 * static full-width/half-width converters are self-contained string helpers that the rest of the
 * class does not call.
 */
package com.jalladex.custom.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.FeatureInfo;
import com.jalladex.custom.net.entity.PosterData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.pagedheadlistview.PagedHeadListView;
import com.jalladex.custom.ui.widget.pagedheadlistview.utils.PageTransformerTypes;

import app.context.AppContext;
import app.dialog.DialogHelper;
import app.ui.fragment.SimpleImageFragment;

import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;

import java.util.ArrayList;
import java.util.List;

import app.util2.DebugLog;
import model.InfoItem;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.GsonUtils;

/**
 * 影院详情
 */
public class CinemaDetailActivity extends BaseActivity {

    /**
     * A list that carries a paged image header above the info rows; it is set up in initView.
     */
    public PagedHeadListView listView;
    public LayoutInflater inflater;
    public CinemaDetailAdapter adapter;

    /**
     * Null until a successful response has been parsed, and it can stay null if parsing yields
     * nothing.
     */
    public CinemaData cinemaData;
    /**
     * Backs CinemaDetailAdapter and the item-click lookup. buildInfoItems appends rows to it in
     * order: address, phone, then the optional entries.
     */
    public List<InfoItem> infoItems=new ArrayList<>();

    //新建影院海报Fragment类型的数据Holder
    public static List<PosterData> posterList = new ArrayList<>();

    /**
     * Delay in milliseconds between automatic header page advances.
     */
    public static final int REFRESH_INTERVAL_MS = 2000;
    public final Handler handler = new Handler();
    /**
     * Reposts itself after each advance, so one post from onResume keeps the carousel moving until
     * onPause removes the pending callback.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            listView.scrollToNextPage();
            handler.postDelayed(refreshTask, REFRESH_INTERVAL_MS);
        }
    };

    /**
     * Maps U+3000 to an ASCII space and shifts characters strictly between U+FF00 and U+FF5F down
     * by 0xFEE0. For example, U+FF21 (full-width A) becomes U+0041 'A'. All other characters pass
     * through, and input must be non-null.
     */
    public static String toHalfWidth(String input) {

        char c[] = input.toCharArray();

        for (int i = 0; i < c.length; i++) {

            if (c[i] == '\u3000') {
                c[i] = ' ';
            }else if (c[i] > '\uff00' && c[i] < '\uff5f') {
                c[i] = (char) (c[i] - '\uFEE0');
            }
        }

        String returnString = new String(c);
        return returnString;
    }
    /**
     * The inverse mapping: a space becomes U+3000, and every other char below 127 is shifted up by
     * 65248 (0xFEE0), so 'A' (65) becomes 65313 (U+FF21). Chars of 127 and above are unchanged.
     */
    public static String toFullWidth(String input) {

        char c[] = input.toCharArray();

        for (int i = 0; i < c.length; i++) {

            if (c[i] == ' ') {
                c[i] = '\u3000';
            }else if(c[i]<127){
                c[i] += 65248;
            }
        }

        String returnString = new String(c);
        return returnString;
    }

    //空格全部转为全角空格，只把第一个非空格的ASCII字符转为全角
    public static String toFullWidthLeading(String input) {

        char c[] = input.toCharArray();
        // Stays true until the first char below 127 that is not a space has been converted; after
        // that only spaces are still changed. For example, "a b" becomes full-width a, U+3000,
        // then 'b' unchanged.
        boolean bLeadingSpace=true;
        for (int i = 0; i < c.length; i++) {

            if (c[i] == ' ') {
                c[i] = '\u3000';
            }else if( bLeadingSpace && c[i]<127){
                bLeadingSpace=false;
                c[i] += 65248;
            }
        }

        String returnString = new String(c);
        return returnString;
    }


    /**
     * Appends without clearing infoItems. Address and phone are always added, even when empty;
     * notice, bus line and subway are added only when non-empty, and then one row per feature
     * entry. The phone key must stay identical to the one tested in itemClickListener1, or tapping
     * it stops dialing.
     */
    private void buildInfoItems() {
        infoItems.add(new InfoItem("地址", cinemaData.address));
        infoItems.add(new InfoItem("联系电话", cinemaData.phone));
        if(!TextUtils.isEmpty(cinemaData.notice)) {
            infoItems.add(new InfoItem("影院公告", cinemaData.notice));
        }
        if(!TextUtils.isEmpty(cinemaData.bus_line)) {
            infoItems.add(new InfoItem("路线", cinemaData.bus_line));
        }
        if(!TextUtils.isEmpty(cinemaData.subway)) {
            infoItems.add(new InfoItem("地铁", cinemaData.subway));
        }
        if(cinemaData.feature_info != null && !cinemaData.feature_info.isEmpty()) {
            for (FeatureInfo info : cinemaData.feature_info) {
                infoItems.add(new InfoItem(info.feature_name, info.feature_desc));
            }
        }
    }

    /**
     * Reads infoItems directly, so the list changes only after notifyDataSetChanged is called.
     * getItem and getItemId return placeholders and are not used by this class.
     */
    public class CinemaDetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return infoItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused; each call inflates a new row and builds a new holder,
            // which also re-applies the theme colours.
            convertView = inflater.inflate(R.layout.layout_cinema_detail, null, false);
            CinemaDetailViewHolder holder = new CinemaDetailViewHolder(convertView);
            InfoItem item = infoItems.get(position);
            holder.setKeyValue(item.getKey(), item.getValue());
            // Only the final row hides its divider, so no line is drawn under the last entry.
            if (position == infoItems.size() - 1) {
                holder.hideDivider();
            }
            return holder.itemView;
        }
    }

    /**
     * Used only as a holder for view lookups and theming of a ListView row.
     */
    public class CinemaDetailViewHolder extends RecyclerView.ViewHolder {

        public TextView keyView;
        public TextView valueView;
        public View dividerView;

        /**
         * findViews must run before applyColors, because applyColors dereferences the views that
         * findViews assigns.
         */
        public CinemaDetailViewHolder(View itemView) {
            super(itemView);
            findViews();
            applyColors();
        }

        private void setKeyValue(String key, String value) {
            // A full-width colon is appended after the key, as in "地址：".
            keyView.setText(key+"：");
            valueView.setText(value);
        }

        private void applyColors() {
            keyView.setTextColor(ThemeHelper.getAccentColor());
            valueView.setTextColor(ThemeHelper.resolveColor(14));
            ThemeHelper.setAltBackground(dividerView);
        }

        private void findViews() {
            itemView.setBackgroundColor(ThemeHelper.resolveColor(1));
            keyView = (TextView) itemView.findViewById(R.id.cinema_detail_key);
            valueView = (TextView) itemView.findViewById(R.id.cinema_detail_content);
            dividerView = itemView.findViewById(R.id.cinema_detail_divider);
        }

        public void hideDivider() {
            dividerView.setVisibility(View.GONE);
        }

    }


    /**
     * Set in initData from the cinema in settings and reused by httpRetry, so a retry asks for the
     * same cinema.
     */
    public String cinemaId;

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);
        // The title uses the name of the same settings cinema whose id is requested in initData.
        String name = AppContext.getInstance().settings.getCinema().name;
        mNavBarLayout.setTitle(name);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cinema_detail;
    }

    public AdapterView.OnItemClickListener itemClickListener1=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The code treats the first two list positions as non-data, so position 2 maps to
            // infoItems index 0. The range check then ignores taps on those leading positions and
            // on anything past the last row.
            position-=2;
            if(position>=0&&position<infoItems.size()){
                InfoItem item=infoItems.get(position);
                DebugLog.logError("onItemClick","index:"+position+" getKey:"+item.getKey());
                // Only the phone row reacts to taps. The phone field may hold several
                // comma-separated numbers: "a,b" opens a dialog listing both, while a single
                // number is dialed directly.
                if(item.getKey().equals("联系电话") && cinemaData.phone != null) {
                    String [] phone1=cinemaData.phone.split(",");
                    if(phone1.length>1) {

                        DialogHelper.createListAlertDialog(CinemaDetailActivity.this, false, 0, "影院联系电话", phone1, 0,
                                new DialogHelper.ItemListener() {
                                    @Override
                                    public void onItemClick2(int which, CharSequence[] items, int pos) {
                                        // Dials the entry the user picked from the dialog list.
                                        ActivityNavigator.dialPhone(CinemaDetailActivity.this, items[pos].toString());
                                    }

                                    @Override
                                    public void onCancel(int which, CharSequence[] items) {

                                    }
                                });
                    }else{
                        ActivityNavigator.dialPhone(CinemaDetailActivity.this, phone1[0]);
                    }
                }
            }
        }
    };

    @Override
    public void initView() {
        inflater = LayoutInflater.from(this);
        // Configures the header indicator colours, preload count and page transition before any
        // fragments are added.
        listView = (PagedHeadListView) findViewById(R.id.cinema_detail_list);
        listView.setIndicatorBgColor(ThemeHelper.resolveColor(3));
        listView.setIndicatorColor(ThemeHelper.resolveColor(0));
        //初始化 参数
        listView.setHeaderOffScreenPageLimit(4);  //预加载的页面个数
        listView.setHeaderPageTransformer(PageTransformerTypes.ACCORDION);  //Page滑动的样式类型
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending task stops the self-reposting chain. Without this, each onResume
        // would start another chain alongside the old one.
        handler.removeCallbacks(refreshTask);
    }


    @Override
    public void onResume() {
        super.onResume();
        //启动轮播
        handler.postDelayed(refreshTask, REFRESH_INTERVAL_MS);

    }

    @Override
    public void initData() {
        // The adapter is attached before the request, so the list shows no rows until the callback
        // notifies it.
        adapter = new CinemaDetailAdapter();
        listView.setAdapter(adapter);
        cinemaId = AppContext.getInstance().settings.getCinema().id;
        showProgressDialog();
        // The progress dialog shown here is dismissed at the start of httpCallback, whatever the
        // outcome.
        MovieApi.getCinemaSchedule(cinemaId, httpCallback);
        listView.setOnItemClickListener(itemClickListener1);
    }

    @Override
    public void httpRetry(String url) {
        // Repeats the initial request for the stored cinemaId, with the same progress dialog and
        // callback.
        super.httpRetry(url);
        showProgressDialog();
        MovieApi.getCinemaSchedule(cinemaId, httpCallback);
    }

    //用影院图片填充头部轮播
    private void loadPosterViews() {
        // When photos exist, the static posterList is cleared and refilled with one PosterData per
        // URL, and a matching header fragment is added for each. Otherwise the header is cleared.
        if(cinemaData != null && cinemaData.photo != null && cinemaData.photo.length > 0) {
            posterList.clear();
            DebugLog.logError("", "mCinemaData!=null");
            //已经有数据了
            for(String info: cinemaData.photo) {
                PosterData postData = new PosterData();
                postData.original_poster_url = info;
                posterList.add(postData);
                DebugLog.logError("", "info:" + info);
                listView.addHeaderFragment(newPosterFragment(info));
            }
        }else {
            DebugLog.logError("", "mCinemaData ==null");
            newPosterFragment("null");
            listView.clearHeader();
        }

    }

    /**
     * Wraps the image URL in the fragment arguments under the "imgUrl" key.
     */
    public static SimpleImageFragment newPosterFragment(String info) {
        SimpleImageFragment fragment = new SimpleImageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("imgUrl", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    public ApiRequest.ApiListener httpCallback = new ApiRequest.ApiListener() {
        @Override
        public void onHttpResult(String totalUrl, HttpResponse item) {
            // Dismissed before branching, so both success and failure close the dialog.
            dismissProgressDialog();
            if (item.isSuccess()) {
                hideErrorPage(null);
                // Extracts the "cinema_data" JSON and deserializes it; the result may be null,
                // which the log line and the guard below allow for.
                String data1 = GsonUtils.getJsonString(item.data, "cinema_data");
                cinemaData = GsonUtils.jsonToBean(data1, CinemaData.class);

                DebugLog.logError("", " mCinemaData.photo.length:" + (cinemaData != null && cinemaData.photo != null ? cinemaData.photo.length : 0));
                // loadPosterViews handles a null cinemaData itself by clearing the header.
                // buildInfoItems dereferences the fields, so it runs only when data exists.
                loadPosterViews();
                if (cinemaData != null) {
                    buildInfoItems();
                }
                adapter.notifyDataSetChanged();
            } else {
                // Failed responses are handed to the base class's shared error handling.
                baseHttpNotOk(2, totalUrl, item);
            }
        }
    };


}
