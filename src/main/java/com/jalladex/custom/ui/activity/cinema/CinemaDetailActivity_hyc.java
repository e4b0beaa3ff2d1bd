/*
 * Shows a cinema's detail screen. initData shows the name of the cinema saved in settings and
 * requests its details through MovieApi. The callback parses "cinema_data" into cinemaData, fills
 * in coordinates, then builds the photo strip and binds phone, address, introduction, transport
 * and features into the views that initView looked up. A single onClick switch handles taps: it
 * dials, opens the map, shares, closes the screen or toggles expanded text. The static posterList
 * is shared by the photo strip and header pager builders, and each one clears and refills it from
 * cinemaData.photo.
 */
package com.jalladex.custom.ui.activity.cinema;

import app.image.ImageLoader2;

import app.theme.ThemeHelper;

import app.context.AppContext;

import app.adapter.PosterAdapter2;

import app.dialog.DialogHelper;

import app.dialog2.ShareDialog;

import app.util.ActivityNavigator;

import app.util.CommonUtil;

import app.util.GsonUtils;

import app.util.ImageLoaderUtil;

import app.util2.DebugLog;

import app.util2.GeoUtil;

import app.api.ApiRequest;

import app.api.HttpResponse;

import app.api.MovieApi;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.InfoWindow;
import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.FeatureInfo;
import com.jalladex.custom.net.entity.PosterData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.MyScrollViewScrollListener;
import com.jalladex.custom.ui.widget.MyViewPager;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The binding code writes into the view fields that initView assigns, so those fields must already
 * be set when the network callback arrives.
 */
public class CinemaDetailActivity_hyc extends BaseActivity implements View.OnClickListener {

	/**
	 * Static, so every instance of this activity shares one list. initPhotoList and
	 * initHeadPosters each clear and refill it, and PosterPagerAdapter keeps this same list
	 * reference.
	 */
	public static List<PosterData> posterList = new ArrayList<PosterData>();
	public LinearLayout backLayout;
	public TextView nameView, noticeTitleView, noticeView, busView;
	public TextView featureTitleView, titleView;
	public LinearLayout introduceLayout , featureLayout, busLayout;
	public ImageView backIcon, noPicImage, noticeArrow, busArrow;
	public RelativeLayout mobileLayout,titleLayout, addressLayout;
	public String cinemaId;
	public CinemaData cinemaData;
	public ImageView shareButton;
	public RecyclerView picsRecycler;
	public LinearLayout cinemaPicsLayout;
	public int cinemaIndex;
	public ShareDialog shareDialog;
	public MyViewPager posterPager;
	public LinearLayout infoLayout;
	public LinearLayout featureItemsLayout;
	public MyScrollViewScrollListener scrollView;
	public ExpandableTextView expandableText, expandableNotice;
	public TextView phoneView, addressView;
	public int selectedIndex = -1;

	public InfoWindow.OnInfoWindowClickListener infoWindowClickListener;

	@Override
	public int getLayoutId() {
		return R.layout.activity_cinema_detail_hyc;
	}

	/**
	 * Sets the recycler to scroll horizontally, then wraps each photo URL in a PosterData with
	 * only original_poster_url set. With no cinemaData or no photos, the whole pictures section is
	 * hidden and the recycler gets no adapter.
	 */
	private void initPhotoList() {

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		picsRecycler.setLayoutManager(layoutManager);

		if (cinemaData != null && cinemaData.photo != null && cinemaData.photo.length > 0) {

			// Clearing first keeps entries from an earlier load out of the shared static list.
			posterList.clear();

			DebugLog.logDebug("initHeadImg", "photo length" + cinemaData.photo.length);

			for (String pic : cinemaData.photo){
				PosterData posterData = new PosterData();
				posterData.original_poster_url = pic;
				posterList.add(posterData);
				DebugLog.logDebug("", "info:" + pic);
			}

			PosterAdapter2 adapter = new PosterAdapter2(posterList, this);

			picsRecycler.setAdapter(adapter);

		} else {

			cinemaPicsLayout.setVisibility(View.GONE);

		}


	}

	/**
	 * 格式化商家和当前定位的距离
	 */
	private void showDistance(TextView view) {
		// distanceMe is read as metres. Dividing by 1000 and formatting with the pattern "0.0"
		// gives one decimal place of kilometres, for example 1500 becomes 1.5.
		try {
			DecimalFormat df = new DecimalFormat("0.0");
			double cinemaDistance = cinemaData.distanceMe;
			cinemaDistance = cinemaDistance / 1000;
			view.setText("距离" + df.format(cinemaDistance) + "km");
		} catch (Exception e) {
			e.printStackTrace();
			// If formatting throws, the raw metre value is shown with an m suffix instead.
			view.setText("距离" + cinemaData.distanceMe + "m");
		}
	}

	/**
	 * 拨打影院电话，有多个号码时先弹出选择列表
	 */
	private void callCinema() {
		// A null cinemaData or an empty phone string makes the tap do nothing.
		String phone = cinemaData == null ? null : cinemaData.phone;
		if (TextUtils.isEmpty(phone)) {
			return;
		}
		// Several numbers are kept comma-separated in one string. For example "a,b" splits into
		// two entries and opens a chooser, while a single number is dialled at once.
		final String[] phones = phone.split(",");
		if (phones.length > 1) {

			DialogHelper.createListAlertDialog(this, false, 0, "影院联系电话", phones, 0, new DialogHelper.ItemListener() {

				@Override
				public void onItemClick2(int pos, CharSequence[] sequences, int which) {
					// Dials the chosen entry, looked up by which in the sequences the dialog
					// passes back.
					ActivityNavigator.dialPhone(CinemaDetailActivity_hyc.this, sequences[which].toString());
				}

				// Cancelling the chooser dials nothing.
				@Override
				public void onCancel(int pos, CharSequence[] sequences) {

				}
			});

		} else {
			ActivityNavigator.dialPhone(CinemaDetailActivity_hyc.this, phones[0]);
		}
	}


	/**
	 * Expects a non-null cinemaData and is called only from the API callback after parsing. A
	 * missing phone or address shows placeholder text, and sections whose data is empty are
	 * hidden.
	 */
	private void bindCinemaInfo() { // 影院信息绑定
		// 影院电话
		if (!TextUtils.isEmpty(cinemaData.phone)) {
			phoneView.setText(cinemaData.phone);
		} else {
			phoneView.setText("暂无");
		}

		// 影院地址
		if (!TextUtils.isEmpty(cinemaData.address)) {
			addressView.setText(cinemaData.address);

		} else {
			addressView.setText("暂无");
		}

		// 影院简介
		if (!TextUtils.isEmpty(cinemaData.notice)) {
			// The introduction text goes to both the plain noticeView and the expandable notice
			// view.
			introduceLayout.setVisibility(View.VISIBLE);
			noticeView.setText(cinemaData.notice);
			DebugLog.logDebug(tag , "-----------notice = " + cinemaData.notice);
			expandableNotice.setText(cinemaData.notice);
		} else {
			introduceLayout.setVisibility(View.GONE);
		}

		// The transport section and its divider are hidden only when bus, subway and driving text
		// are all empty. Otherwise each non-blank part becomes one labelled line ending in a
		// newline. A field holding only spaces keeps the section shown but adds no line.
		if (TextUtils.isEmpty(cinemaData.bus_line) && TextUtils.isEmpty(cinemaData.subway) && TextUtils.isEmpty(cinemaData.car)) {
			busLayout.setVisibility(View.GONE);
			findViewById(R.id.view_address_divider).setVisibility(View.GONE);
		} else {
			StringBuilder sb = new StringBuilder();
			if (CommonUtil.isNotBlank(cinemaData.bus_line)) {
				sb.append("公交：" + cinemaData.bus_line);
				sb.append("\n");
			}
			if (CommonUtil.isNotBlank(cinemaData.subway)) {
				sb.append("地铁：" + cinemaData.subway);
				sb.append("\n");
			}
			if (CommonUtil.isNotBlank(cinemaData.car)) {
				sb.append("驾车：" + cinemaData.car);
				sb.append("\n");
			}
			// The same text goes to busView, whose line count the layout listener in initView
			// measures, and to the expandable text view.
			busView.setText(sb.toString());
			DebugLog.logDebug(tag , " sb = " + sb.toString());
			expandableText.setText(sb.toString());
		}

		// 隐藏末尾的分割线
		int childCount = infoLayout.getChildCount();
		// Hides the divider inside the last child of the info block so no line trails the final
		// row. The block must have at least one child, and that child must contain view_divider.
		View lastLayout = infoLayout.getChildAt(childCount - 1);
		View rlLast = lastLayout.findViewById(R.id.view_divider);
		rlLast.setVisibility(View.GONE);

		// 影院特色
		featureItemsLayout.removeAllViews();
		DebugLog.logDebug(tag , " mCinemaData.feature:" + cinemaData.feature);
		DebugLog.logDebug(tag, " mCinemaData.feature_info:" + cinemaData.feature_info);

		// With no features the section is hidden. Otherwise one inflated row per feature is added
		// in list order, after removeAllViews has cleared rows from any earlier binding.
		if (cinemaData.feature == null || cinemaData.feature.isEmpty()) {
			featureLayout.setVisibility(View.GONE);
		} else {
			for (int i = 0; i < cinemaData.feature.size(); ++i) {
				featureItemsLayout.addView(createFeatureView(i));
			}
			// 隐藏末尾的分割线
			int count = featureItemsLayout.getChildCount();
			// As in the info block, the last feature row's divider is hidden.
			View lastChild = featureItemsLayout.getChildAt(count - 1);
			View featureRl = lastChild.findViewById(R.id.view_divider);
			featureRl.setVisibility(View.GONE);

			DebugLog.logDebug(tag , " ------------------------------------------------------ ");
		}

	}

	/**
	 * Parses the cinema's stored coordinates with parseFloatSafe, but the current position with
	 * Double.parseDouble, which throws on null or non-numeric strings. The GeoUtil result is
	 * truncated to an int and stored in distanceMe, which showDistance reads as metres.
	 */
	private void computeDistance(String lat, String lng) {// 计算当前位置距离
		float cinemaLat = CommonUtil.parseFloatSafe(cinemaData.lat);
		float cinemaLng = CommonUtil.parseFloatSafe(cinemaData.lng);
		double curLat = Double.parseDouble(lat);
		double curLng = Double.parseDouble(lng);

		cinemaData.distanceMe = (int) GeoUtil.getDistance(cinemaLat, cinemaLng, curLat, curLng);
	}

	/**
	 * List adapter over FeatureInfo items that inflates the same row layout createFeatureView
	 * uses. Positions double as item ids.
	 */
	public class FeatureAdapter extends BaseAdapter {

		public List<FeatureInfo> features;
		public Context context;

		public FeatureAdapter(Context context, List<FeatureInfo> features) {
			this.context = context;
			this.features = features;
		}

		@Override
		public int getCount() {
			return features.size();
		}

		@Override
		public Object getItem(int position) {
			return features.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflates a new row on every call rather than reusing convertView.
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_cinema_detail_feature_item2, parent, false);

			FeatureInfo feature = features.get(position);

			DebugLog.logDebug(tag , " position = " + + position + " desc = " + feature.desc);

			ExpandableTextView titleView = (ExpandableTextView) convertView.findViewById(R.id.expand_text_view);

			titleView.setText(feature.desc);


			// Expanding or collapsing a description calls notifyDataSetChanged, so the list asks
			// for its rows again.
			titleView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
				@Override
				public void onExpandStateChanged(TextView textView, boolean isExpanded) {
					notifyDataSetChanged();
				}
			});



			return convertView;
		}


	}

	/**
	 * Inflates one feature row without a parent, so the root's XML layout params are not applied
	 * here. The name label gets the themed button style at index 12, and a blank name shows as
	 * empty text.
	 */
	private View createFeatureView(int position) {
		View layout = LayoutInflater.from(this).inflate(R.layout.activity_cinema_detail_feature_item2, null, false);
		TextView view = (TextView) layout.findViewById(R.id.tv_feature_name);

		ExpandableTextView descView = (ExpandableTextView) layout.findViewById(R.id.expand_text_view);

		ThemeHelper.setSelectedButtonStyleAt(view, 12);

		FeatureInfo feature = cinemaData.feature.get(position);

		if (CommonUtil.isNotBlank(feature.name)) {
			view.setText(feature.name);
		} else {
			view.setText("");
		}

		descView.setText(feature.desc);

		return layout;
	}

	/**
	 * Builds the header from the photo URLs. One photo shows as a static image that opens the
	 * preview. Several photos go into the wrapping PosterPagerAdapter. With none, the no-picture
	 * image is shown and the pager is hidden.
	 */
	private void initHeadPosters() {

		if (cinemaData != null && cinemaData.photo != null && cinemaData.photo.length > 0) {
			posterList.clear();
			posterPager.setVisibility(View.VISIBLE);

			DebugLog.logDebug("initHeadImg", "photo length" + cinemaData.photo.length);

			for (String pic : cinemaData.photo){
				PosterData posterData = new PosterData();
				posterData.original_poster_url = pic;
				posterList.add(posterData);
				DebugLog.logDebug("", "info:" + pic);
			}

			PosterPagerAdapter adapter = new PosterPagerAdapter(this, posterList);
			posterPager.setAdapter(adapter);

			// noPicImage is hidden first and shown again only in the single-photo branch, where it
			// displays the lone photo.
			noPicImage.setVisibility(View.GONE);

			if (posterList.size() == 1) { // 图片只有一张时
				noPicImage.setVisibility(View.VISIBLE);
				posterPager.setVisibility(View.GONE);
				ImageLoaderUtil.displayImage(noPicImage, posterList.get(0).original_poster_url, ImageLoaderUtil.adOptions);

				noPicImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String imgurl = posterList.get(0).original_poster_url;
						if (!TextUtils.isEmpty(imgurl)) {
							// Opens the preview at index 0 with the whole list serialized to JSON.
							ActivityNavigator.openStagePreview(CinemaDetailActivity_hyc.this, "影城图片", 0, GsonUtils.toJson(posterList), 2);
						}
					}
				});
			} else {
				// Starting at item 300 leaves room to swipe backwards. Item 300 maps to poster 300
				// % size, for example poster 6 for 7 photos and poster 0 for 3.
				posterPager.setCurrentItem(300);
				posterPager.startAutoScroll();
			}
			return;
		}

		noPicImage.setVisibility(View.VISIBLE);
		posterPager.setVisibility(View.GONE);
	}

	/**
	 * Set by the PosterPagerAdapter constructor and used as the modulus in instantiateItem. It is
	 * an outer-class field, so a newly created adapter changes the count that any earlier one
	 * reads.
	 */
	public int posterCount = 0;
	/**
	 * Pager that reports Integer.MAX_VALUE pages and maps each position back onto the poster list
	 * with a modulus, so pages wrap around the photos.
	 */
	public class PosterPagerAdapter extends PagerAdapter {

		public Context context;
		public List<PosterData> posters = new ArrayList<PosterData>();

		public PosterPagerAdapter(Context context, List<PosterData> posters) {
			this.context = context;
			this.posters = posters;
			posterCount = posters.size();
		}

		@Override
		public int getCount() {
			// instantiateItem takes position % posterCount, so the list passed in must be
			// non-empty; initHeadPosters builds the adapter only when photos exist.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// The page is inflated with no parent and added to the container by hand. The view
			// itself is returned as the page key, which isViewFromObject compares by identity and
			// destroyItem removes.
			View view = LayoutInflater.from(context).inflate(R.layout.cinema_details_vp_head_item, null);
			container.addView(view);

			final PosterData data = posters.get(position % posterCount);
			if (data != null) {

				// Stores the wrapped index so a tap opens the preview on the matching photo, for
				// example page 302 with 3 posters gives 2. The PosterData objects are shared, so
				// the value is overwritten each time any page showing that poster is built.
				data.position = position % posterCount;

				ImageView adverts = (ImageView) view.findViewById(R.id.iv_vp_adverts);

				ImageLoader2.getInstance().displayImage(data.original_poster_url, adverts, ImageLoaderUtil.buildOptions(R.drawable.home_ad_image));

				DebugLog.logDebug("CinemaDetailActivity_hyc", " instantiateItem  position = " + position);

				// The tag carries the poster to the click listener, which reads it back from the
				// tapped view.
				view.setTag(data);

				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						PosterData posterData = (PosterData) v.getTag();
						String imgurl = posterData.original_poster_url;
						if (!TextUtils.isEmpty(imgurl)) {
							ActivityNavigator.openStagePreview((Activity) context, "影城图片", posterData.position, GsonUtils.toJson(posters), 2);
						}
					}
				});


			}

			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			DebugLog.logDebug("viewpager adapter ", "destroyItem  position = " + position);
		}

	}

	/**
	 * Location broadcasts registered in initBroadcastFilter deliver doubles, which are kept as
	 * strings. A missing key reads as 0.0. Every other action goes to BaseActivity.
	 */
	@Override
	public void onReceive(String action, int resultCode, Bundle bundle) {
		if (action.equals("BAIDU_LOCATION")) {
			DebugLog.logDebug(tag, " onReceive  BAIDU_LOCATION === BAIDU_LOCATION");
			longitude = bundle.getDouble("Longitude") + "";
			latitude = bundle.getDouble("Latitude") + "";
		} else {
			super.onReceive(action, resultCode, bundle);
		}
	}

	@Override
	public void initBroadcastFilter(IntentFilter filter) {
		super.initBroadcastFilter(filter);
		filter.addAction("BAIDU_LOCATION");
	}

	/**
	 * Shows the saved cinema's name before the detail request returns, and keeps its id so
	 * httpRetry can repeat the same request.
	 */
	@Override
	public void initData() {
		CinemaData data = AppContext.getInstance().settings.getCinema();
		cinemaId = data.id;

		nameView.setText(data.name);

		showProgressDialog();
		MovieApi.getCinemaSchedule(cinemaId, cinemaCallback);
	}

	@Override
	public void httpRetry(String tag) {
		super.httpRetry(tag);
		showProgressDialog();
		MovieApi.getCinemaSchedule(cinemaId, cinemaCallback);
	}

	@Override
	public void initColor() {
		ThemeHelper.setTextColorByIndex(featureTitleView, 16);
		ThemeHelper.setTextColorByIndex(noticeTitleView, 16);
		ThemeHelper.setTextColorByIndex(noticeView, 14);
	}

	/**
	 * Every response first dismisses the progress dialog. On success, cinema_data is parsed and
	 * bound; on failure, the response goes to baseHttpNotOk.
	 */
	public ApiRequest.ApiListener cinemaCallback = new ApiRequest.ApiListener() {
		@Override
		public void onHttpResult(String tag, HttpResponse response) {
			dismissProgressDialog();
			if (response.isSuccess()) {
				hideErrorPage(null);
				String data = GsonUtils.getJsonString(response.data, "cinema_data");
				try {
					cinemaData = GsonUtils.jsonToBean(data, CinemaData.class);
					// The share button needs both the app-wide share switch and share data on this
					// cinema.
					if (AppContext.getInstance().shareEnabled) {
						if (cinemaData != null && cinemaData.share != null) {
							shareButton.setVisibility(View.VISIBLE);
						} else {
							shareButton.setVisibility(View.GONE);
						}
					} else {
						shareButton.setVisibility(View.GONE);
					}

					// coordinate is "lng,lat". Only a split with both parts is used, because
					// split(",") drops trailing empty strings and may return fewer than two parts.
					String[] split = CommonUtil.isNotBlank(cinemaData.coordinate) ? cinemaData.coordinate.split(",") : new String[0];
					if (split.length > 1) {
						cinemaData.lng = split[0];
						cinemaData.lat = split[1];
					} else {
						// 没有获取到任何坐标信息，设一个默认值
						cinemaData.lng = "116.4455279";
						cinemaData.lat = "39.95590";
					}

					initPhotoList();
					bindCinemaInfo();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Success returns here, so baseHttpNotOk runs only for failed responses. An
				// exception while parsing or binding is only printed, and the error page stays
				// hidden.
				return;
			}

			baseHttpNotOk(2, tag, response);
		}
	};

	/**
	 * The shared nav bar is hidden, so the title set here does not appear; the layout's own back
	 * and share views are used instead.
	 */
	@Override
	public void initTitle() {
		mNavBarLayout.setVisibility(View.GONE);
		mNavBarLayout.setTitle(getString(R.string.cinema_activity_detail_title));
	}

	@Override
	public boolean isVisible() {
		return true;
	}

	/**
	 * Looks up every view field and makes this activity the click handler for the back row,
	 * notice, phone, transport text, address row, share button, mobile row and name. The name has
	 * no case in onClick.
	 */
	@Override
	public void initView() {

		scrollView = (MyScrollViewScrollListener) findViewById(R.id.sv_scroll);
		picsRecycler = (RecyclerView) findViewById(R.id.rv_pics);
		posterPager = (MyViewPager) findViewById(R.id.vp_head_cinemas);
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		cinemaPicsLayout = (LinearLayout) findViewById(R.id.ll_cinema_pics);
		shareButton = (ImageView) findViewById(R.id.iv_share);
		mobileLayout = (RelativeLayout) findViewById(R.id.rl_mobile);
		titleLayout = (RelativeLayout) findViewById(R.id.rl_cinema_title);
		addressLayout = (RelativeLayout) findViewById(R.id.rl_address);

		nameView = (TextView) findViewById(R.id.tv_cinema_name);
		infoLayout = (LinearLayout) findViewById(R.id.ll_cinema_info);
		featureLayout = (LinearLayout) findViewById(R.id.ll_cinema_feature);
		introduceLayout = (LinearLayout) findViewById(R.id.ll_cinema_introduce);
		busLayout = (LinearLayout) findViewById(R.id.ll_bus_parent);
		featureTitleView = (TextView) findViewById(R.id.tv_feature);
		noticeTitleView = (TextView) findViewById(R.id.tv_notice_title);
		noticeView = (TextView) findViewById(R.id.tv_notice);
		noticeArrow = (ImageView) findViewById(R.id.iv_notice_jiantou);

		busView = (TextView) findViewById(R.id.tv_bus_name);

		featureItemsLayout = (LinearLayout) findViewById(R.id.ll_feature_item);
		titleView = (TextView) findViewById(R.id.tv_cinema_title);
		backIcon = (ImageView) findViewById(R.id.iv_back);
		noPicImage = (ImageView) findViewById(R.id.iv_head_no_cinema_pic);
		busArrow = (ImageView) findViewById(R.id.iv_bus_jiantou);

		phoneView = (TextView) findViewById(R.id.tv_phone);
		addressView = (TextView) findViewById(R.id.tv_address);

		backLayout.setOnClickListener(this);
		noticeView.setOnClickListener(this);
		phoneView.setOnClickListener(this);
		busView.setOnClickListener(this);

		addressLayout.setOnClickListener(this);

		shareButton.setOnClickListener(this);
		mobileLayout.setOnClickListener(this);
		nameView.setOnClickListener(this);

		expandableText = (ExpandableTextView) findViewById(R.id.expand_text_view);
		expandableNotice = (ExpandableTextView) findViewById(R.id.expand_text_view_notice) ;

		// The scroll callback body is empty, so scrolling triggers nothing here.
		scrollView.setOnScrollListener(new MyScrollViewScrollListener.ScrollListener() {

			@TargetApi(11)
			@Override
			public void onScrolled(int dy) {
			}
		});

		// Runs on global layouts until the transport text is set, then removes itself, so the line
		// count is measured once. A count above one collapses the text to two lines and sets the "down" tag
		// that onClick toggles. Without a tag, clicks on busView do nothing.
		ViewTreeObserver vto2 = busView.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (busView.getText().length() == 0) {
					return;
				}
				int lineCount = busView.getLineCount();

				DebugLog.logDebug(tag, "====   lineCount = " + lineCount);

				if (lineCount > 1) {
					busView.setTag("down");
					busView.setMaxLines(2);
					busArrow.setVisibility(View.VISIBLE);
				} else {
					// Short text gets a 1000-line limit and no arrow, and no tag is set.
					busView.setMaxLines(1000);
					busArrow.setVisibility(View.GONE);
				}

				busView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}


	/**
	 * Dispatches by view id. The phone text and the mobile row both lead to callCinema.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;

		case R.id.iv_share:
			// Ignores the tap while a share dialog is already showing, so repeated taps do not
			// stack dialogs.
			if (shareDialog != null && shareDialog.isShowing()) {
				return;
			}
			shareDialog = new ShareDialog(this, 2, cinemaData);
			shareDialog.show();

			break;

		case R.id.tv_notice: {

			// noticeExpanded tracks the notice state. Collapsed shows 4 lines and the open arrow;
			// expanded lifts the limit to 1000 and shows the close arrow.
			TextView textView = (TextView) v;

			DebugLog.logDebug(tag, " isUp = " + this.noticeExpanded);
			if (!this.noticeExpanded) {
				textView.setMaxLines(1000);
				this.noticeExpanded = true;
				noticeArrow.setImageResource(R.drawable.expander_close_holo_light);
			} else {
				textView.setMaxLines(4);
				this.noticeExpanded = false;
				noticeArrow.setImageResource(R.drawable.expander_open_holo_light);
			}

			break;
		}

		case R.id.tv_bus_name: {

			try {
				// The tag is set only by the layout listener in initView. Without it, break leaves
				// the switch and the tap is ignored. "down" means collapsed to two lines and "up"
				// means expanded.
				String status = (String) busView.getTag();

				DebugLog.logDebug(tag, "====   status = " + status);

				if (status == null) {
					break;
				}

				if (status.equals("down")) {
					busView.setTag("up");
					busView.setMaxLines(1000);
					busArrow.setImageResource(R.drawable.expander_close_holo_light);
				} else {
					busArrow.setImageResource(R.drawable.expander_open_holo_light);
					busView.setMaxLines(2);
					busView.setTag("down");
				}

				busView.requestLayout();

			} catch (Exception e) {
				e.printStackTrace();
			}


		}
			break;

		case R.id.tv_phone: {
			callCinema();
		}
			break;

		case R.id.rl_mobile:
			callCinema();
			break;

		case R.id.rl_address:
			ActivityNavigator.openCinemaMap(this, cinemaData);
			break;

		default:
			break;
		}

	}

	/**
	 * Stops auto-scroll before BaseActivity teardown, pairing with the start in onResume.
	 */
	@Override
	public void onDestroy() {
		posterPager.stopAutoScroll();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Called on every resume, whether or not the pager is visible.
		posterPager.startAutoScroll();
		super.onResume();
	}

	/**
	 * Position as received from location broadcasts; both stay null until the first one arrives.
	 */
	public String longitude;
	public String latitude;
	public View mapPopupView;// 地图气泡
	public TextView navRouteView;
	public boolean noticeExpanded = false;

	private void resetBusState() {
	}

	private void resetNoticeState() {
	}

	private void resetMapState() {
	}

	/**
	 * Builds the map info bubble from cinemaData. An address longer than 15 characters is cut to
	 * its first 12 plus "...", so a 20-character address shows 15 characters.
	 */
	private void initMapPopupView() {
		DebugLog.logDebug(tag, "initMapPopupView----");
		mapPopupView = LayoutInflater.from(this).inflate(R.layout.layout_map_pop_cinema, null);
		TextView distance = (TextView) mapPopupView.findViewById(R.id.tv_distance);
		TextView address = (TextView) mapPopupView.findViewById(R.id.tv_address);
		navRouteView = (TextView) mapPopupView.findViewById(R.id.tv_nav_route);
		ThemeHelper.setTextColorByIndex(distance, 14);
		ThemeHelper.setTextColorByIndex(address, 14);
		ThemeHelper.setGradientBackground(navRouteView, 12, false, new float[] {0, 0, 10, 10, 10, 10, 0, 0});
		if (!TextUtils.isEmpty(cinemaData.address)) {
			String address2 = cinemaData.address;
			if (address2.length() > 15) {
				address2 = address2.substring(0, 12) + "...";
			}
			address.setText(address2);
		} else {
			address.setText("暂无");
		}

		// computeDistance must run before showDistance, which only reads distanceMe, using the
		// last position received by broadcast.
		computeDistance(latitude, longitude);
		showDistance(distance);

		// Replaces the body's layout params with wrap_content in both directions so the bubble
		// sizes to its content.
		mapPopupView.findViewById(R.id.rl_map_body).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

}
