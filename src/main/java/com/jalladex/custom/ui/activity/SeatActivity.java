/*
 * Runs the seat-selection screen for one cinema show. A horizontal strip lets the user switch
 * between the movie's shows. A seat map is built from server data, and the chosen seats are
 * priced, then locked before the order confirmation screen opens. Data enters through intent
 * extras in initData and goes through MovieApi.getShowWidth into seatMapListener, which parses
 * SeatMapData, draws the price legend and builds the map; lockedSeatsListener then re-selects
 * seats this session already holds. Selection changes come back through onSeatAction, which
 * refreshes the seat grid and the price texts. seatMapData, seatFenquInfoList, fenquPriceList and
 * fenquDrawables must be filled by seatMapListener before the map or the prices are built, and
 * seatLocked decides whether leaving asks to release the lock.
 */
package com.jalladex.custom.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.LockSeatInfo;
import com.jalladex.custom.entity.Seat;
import com.jalladex.custom.entity.SeatFenquInfo;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.net.entity.PlayInfo;
import com.jalladex.custom.net.entity.SeatMapData;
import com.jalladex.custom.net.entity.ShowInfo;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.seatmap.SeatMapLayout;
import com.jalladex.custom.ui.widget.seatmap.ThumbnailImageView;

import app.analytics.EventTracker;
import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.context.AppContext;
import app.dialog.DialogHelper;
import app.util2.DebugLog;
import app.util2.NumberUtils;
import app.dialog2.PasswordInputDialog;
import seat.select.SeatMapParams;
import app.theme.ThemeHelper;
import time.DateUtil;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 描述：选座页
 */
public class SeatActivity extends BaseActivity implements View.OnClickListener, SeatMapLayout.OnSeatMapChangeListener {

	public TextView movieNameText;
	public TextView movieLanguageText;
	public TextView screenMiddleText;
	public LinearLayout recommendLayout;
	public LinearLayout seatLayout;
	public LinearLayout recommendTextLayout;
	public GridView seatInfoGridView;//选中后代表已选座位
	public TextView priceText;
	public TextView priceDetailText;
	public TextView buyButton;

	public RecyclerView showRecyclerView;
	public TextView dateText;
	public RelativeLayout movieInfoLayout;

	public RelativeLayout changciLayout;
	public Animation slideAnimation;
	public ImageView moveArrow;

	public LinearLayoutManager linearLayoutManager;

	public FrameLayout seatMapContainer;
	public ImageView thumbnailImage;
	public ImageView arrowImage;
	public TextView tipText;

	public LinearLayout seatIconLayout;
	public LinearLayout seatSelectedLayout;
	public TextView confirmButton;
	public TextView sectionText;
	/**
	 * Comma-joined ids of the selected seats with a trailing comma, built in createOrderAndLock;
	 * kept in a field so the confirmed retry in lockOrderListener resends exactly the same ids.
	 */
	public String seatIds;
	public LinearLayout priceRowLayout;
	public String priceDetailString;
	/**
	 * Seat count handed to autoSelect; set from the tapped person button, or forced to the promo
	 * limit in buildSeatMap.
	 */
	public int selectedCount = 2;
	/**
	 * Recomputed from zero, with serviceFeeTotal, by updateSelectedPrice on every selection
	 * change; createOrderAndLock and lockOrderListener copy both into the order.
	 */
	public float totalPrice;
	/**
	 * Legend swatches: six entries when the first area_id is "1", five otherwise. Assigned in
	 * seatMapListener, so it stays null until the first seat map arrives and buildSeatMap must not
	 * run before that.
	 */
	public int[] fenquDrawables;
	public float nonmemberPrice;
	public float serviceFeeTotal = 0;
	/**
	 * Copied from exist_unfinished_order; when it equals "1", handleBack closes the screen without
	 * offering to release the locked seats.
	 */
	public String unfinishedOrderId;
	public LinearLayout fenquPriceLayout;
	public RelativeLayout remindLayout;
	public TextView remindTopText;
	public TextView memberRuleRemindText;
	/**
	 * Keeps the is_lianchang dialog to one showing per activity, although the seat map is reloaded
	 * on every resume and every show change.
	 */
	public boolean firstShowReminder = true;
	public ImageView backImage;
	public TextView  reselectText;//重新选座
	public TextView cinemaNameText;
	public RelativeLayout titleLayout;
	/**
	 * Width in pixels, read once in initView; it sizes the person buttons and picks the legend
	 * margins.
	 */
	public int screenWidth;

	/**
	 * These four values are static, so every instance of the screen shares them and the latest
	 * initData or show click overwrites them.
	 */
	public static  String movieName;
	public static  ShowInfo currentShowInfo;
	public static PlayInfo playInfo;
	public String todayDate;

	public Order order;
	/**
	 * Replaced by the lock and lock-history responses; its seat_id and lock_flag are what
	 * handleBack sends to release the seats.
	 */
	public LockSeatInfo lockSeatInfo = new LockSeatInfo();

	public String showId;
	/**
	 * True after a lock succeeds or the lock history is restored. Cleared by every seat map
	 * response, by a successful release and by the PAY_BACK action.
	 */
	public boolean seatLocked;


	/**
	 * Flat list for the show strip: for each day, a header ShowInfo with no start_time, then that
	 * day's shows.
	 */
	public List<ShowInfo> showInfoList = new ArrayList<ShowInfo>();
	public List<SeatFenquInfo> seatFenquInfoList =new ArrayList<SeatFenquInfo>();

	public SeatMapData seatMapData;
	/**
	 * Replaced by is_show_service_fee on each seat map; only "1" lets the service fee appear in
	 * the price detail.
	 */
	public String serviceFeeFlag = "1";
	public SeatMapParams seatMapParams;

	public LinearLayout wufenquIconLayout;
	/**
	 * Seat allowance taken from allow_buy_seat_num, possibly lowered to the promo limit in
	 * buildSeatMap; it sets the number of person buttons and appears in the limit messages.
	 */
	public int maxSeatNum;

	/**
	 * Index into showInfoList of the show opened from the intent; static, so it keeps its last
	 * value across instances.
	 */
	public static int selectedShowIndex;

	/**
	 * Price strings of the area_price entries in server order. Its size drives both the legend
	 * drawable choice and the seat flags in buildSeatMap.
	 */
	public List<String> fenquPriceList = new ArrayList<String>();
	/**
	 * True while the show strip is hidden. move_xia flips it as soon as a slide animation starts.
	 */
	public boolean slideUp = true;


	@Override
	public int getLayoutId() {
		return R.layout.activity_seat;
	}

	@Override
	public void initTitle() {
		// The layout has its own title row with back_image, so the base navigation bar is hidden.
		mNavBarLayout.hideNavBar();
	}

	@Override
	public void initColor() {
		super.initColor();
		// Dereferences views that only initView assigns, so it needs initView to have run first.
		seatMovieInfoText.setTextColor(ThemeHelper.resolveColor(12));
		screenMiddleText.setBackgroundColor(Color.parseColor("#c5c5c5"));
		ThemeHelper.applyShapedButtonStyle(buyButton, 12, false, 120);
		ThemeHelper.applyShapedButtonStyle(confirmButton, 12, false, 120);
		ThemeHelper.setTextColorByIndex(remindTopText, 12);
	}

	@Override
	public void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		titleLayout = (RelativeLayout)findViewById(R.id.title_re);

		remindLayout = (RelativeLayout)findViewById(R.id.rl_remind);
		remindTopText = (TextView)findViewById(R.id.tv_remind_top);
		memberRuleRemindText = (TextView) findViewById(R.id.tv_member_rule_remind);
		remindLayout.setOnClickListener(this);
		backImage = (ImageView)findViewById(R.id.back_image);
		backImage.setOnClickListener(this);
		cinemaNameText = (TextView)findViewById(R.id.cinema_name_tx);

		wufenquIconLayout = (LinearLayout)findViewById(R.id.seat_icon_layout_wufenqu);

		movieInfoLayout = (RelativeLayout)findViewById(R.id.movieinfo_re);

		changciLayout = (RelativeLayout)findViewById(R.id.change_changci_view);
		moveArrow = (ImageView)findViewById(R.id.move_xia);
		moveArrow.setOnClickListener(this);
		dateText = (TextView)findViewById(R.id.date_tx);
		ThemeHelper.setBackgroundShapeDrawable(dateText, 27,
				false, 15);
		showRecyclerView = (RecyclerView) findViewById(R.id.changci_rv);

		linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		showRecyclerView.setLayoutManager(linearLayoutManager);
		int spaceWidth = getResources().getDimensionPixelSize(R.dimen.changci_item_width);
		// Every item gets a left gap of changci_item_width pixels; see ChangciSpaceDecoration.
		showRecyclerView.addItemDecoration(new ChangciSpaceDecoration(spaceWidth));

		// Keeps dateText showing the date of the first visible item while the show strip scrolls.
		showRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

			public boolean scrolling = false;

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				if(newState == RecyclerView.SCROLL_STATE_IDLE ){

					int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
					int totalItemCount = layoutManager.getItemCount();
					int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
					int lastIndex = totalItemCount - 1;
				}

			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
				int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();

				// When scrolling toward later items, the label changes only when a date header
				// (start_time null) reaches the first slot. When scrolling back, it is read from
				// whatever item is first; this works because initData stamps show_date on every
				// show.
				if(dx > 0){
					if(showInfoList.get(firstVisibleItem).start_time == null){
						dateText.setText(getShowDateLabel(SeatActivity.this,showInfoList.get(firstVisibleItem).show_date));
					}

					scrolling = true;
				}else{
					dateText.setText(getShowDateLabel(SeatActivity.this, showInfoList.get(firstVisibleItem).show_date));
					scrolling = false;
				}
			}
		});

		fenquPriceLayout = (LinearLayout) findViewById(R.id.fenqu_price_li);
		movieNameText = (TextView)findViewById(R.id.moviename);
		movieLanguageText =  (TextView)findViewById(R.id.movie_lan);
		screenMiddleText =  (TextView)findViewById(R.id.text_screen_middle);
		seatMovieInfoText = (TextView)findViewById(R.id.seat_movie_info);
		recommendTextLayout = (LinearLayout)findViewById(R.id.tuijiantxli);
		recommendLayout = (LinearLayout)findViewById(R.id.tuijianli);
		seatLayout = (LinearLayout)findViewById(R.id.seatli);
		reselectText = (TextView) findViewById(R.id.reselection_tx);
		reselectText.setOnClickListener(this);
		seatInfoGridView = (GridView)findViewById(R.id.seatgridview);
		// Tapping a seat in the selected grid toggles it through the seat selector and redraws the
		// map. The position indexes selectedSeats directly, because the grid adapter wraps that
		// same list.
		seatInfoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent,View view,int position,long id){
				Seat seat=seatMapParams.selectedSeats.get(position);
				seatMapParams.seatSelector.toggleSeat(seat);
				seatMapParams.seatMapView.refresh();
			}
		});
		priceText = (TextView)findViewById(R.id.price_tx);
		priceDetailText = (TextView)findViewById(R.id.pricedetaili_tx);
		buyButton = (TextView)findViewById(R.id.buybtn);
		confirmButton = (TextView)findViewById(R.id.seat_confirm_btn);

		seatIconLayout = (LinearLayout) findViewById(R.id.seat_icon_layout);
		seatSelectedLayout = (LinearLayout) findViewById(R.id.seat_selected_layout);

		seatMapContainer = (FrameLayout) findViewById(R.id.seat_map_layout);

		confirmButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		// SHOW_INFO and MYPLAYINFO must be present. The show's taday becomes todayDate, which
		// onClick compares with show_date before locking.
		currentShowInfo = (ShowInfo) intent.getSerializableExtra("SHOW_INFO");
		todayDate = currentShowInfo.taday;
		movieName = intent.getStringExtra("MOVIENAME");
		playInfo = (PlayInfo) intent.getSerializableExtra("MYPLAYINFO");

		// 每个有场次的日期前插入一个日期标题项
		for(int i = 0; i < playInfo.days.size(); i ++){
			// Days with no shows, or missing from playInfo.shows, add nothing. Example: day A with
			// two shows and day B with none give [header A, show, show].
			List<ShowInfo> perDayShowList = new ArrayList<ShowInfo>();
			perDayShowList = playInfo.shows.get(playInfo.days.get(i).show_date);
			if(perDayShowList != null && perDayShowList.size() != 0){
				ShowInfo temp = new ShowInfo(playInfo.days.get(i).show_date);
				showInfoList.add(temp);

				for(int j = 0; j < perDayShowList.size(); j ++){
					// Stamping the day's date on each show lets the date label and the index
					// search below work from show items as well as headers.
					perDayShowList.get(j).show_date = playInfo.days.get(i).show_date;
					showInfoList.add(perDayShowList.get(j));
				}
			}
		}

		// Matches on both show_id and show_date. If several items match, the last one wins. If
		// none match, the static index keeps its previous value.
		for(int i = 0; i < showInfoList.size(); i ++){
			if(currentShowInfo.show_id.equals(showInfoList.get(i).show_id) && currentShowInfo.show_date.equals(showInfoList.get(i).show_date)){
				selectedShowIndex = i;
			}
		}

		showAdapter = new ShowInfoAdapter(this,showInfoList,selectedShowIndex);
		showRecyclerView.setAdapter(showAdapter);
		showRecyclerView.scrollToPosition(selectedShowIndex);
		// Starts the seat map request for the clicked show, then switches currentShowInfo and
		// showId at once. Because of that, seatMapListener, httpRetry and onResume all work with
		// the new show.
		showAdapter.setOnShowClickListener(new ShowInfoAdapter.OnShowClickListener() {

			@Override
			public void onShowClick(View view, ShowInfo showInfo, int index) {
				MovieApi.getShowWidth(showInfo.show_id, "3.0", seatMapListener);
				showProgressDialog();
				currentShowInfo = showInfo;
				showId = showInfo.show_id;
				seatMapParams.seatPlayLabel.setText(currentShowInfo.hall_name);
			}
		});

		DebugLog.logError("showInfos==============", showInfoList.size()+"");
		String cinemaName = AppContext.getInstance().settings.getCinema().name;
		// Shown until updateShowTime replaces it with the server's play_date and start_time.
		String startTime = currentShowInfo.start_date +" "+ currentShowInfo.start_time ;

		showId = currentShowInfo.show_id;
		String nonmemberPrice = currentShowInfo.nonmember_price;
		movieNameText.setText(movieName);
		DebugLog.logError("movieName====", "" + currentShowInfo.movie_name);
		this.nonmemberPrice = CommonUtil.parseFloatSafe(nonmemberPrice);
		seatMovieInfoText.setText(startTime);
		movieLanguageText.setText(currentShowInfo.language + "/" + currentShowInfo.media);
		cinemaNameText.setText(cinemaName);
		// Created once per activity. buildSeatMap replaces its grid, its map view and its
		// thumbnail for every seat map that arrives.
		seatMapParams = new SeatMapParams(this);
		seatMapParams.seatPlayLay = (LinearLayout) findViewById(R.id.screenLayout);
		seatMapParams.seatPlayLabel = (TextView) findViewById(R.id.text_screen_Name);
		seatMapParams.seatPlayLabel.setText(currentShowInfo.hall_name);
		// onResume requests the seat map only when a session id exists, so this branch covers the
		// first load for a signed-out user.
		if(CommonUtil.isEmpty(AppContext.getInstance().userSession.getSessionId())){

			showProgressDialog();
			MovieApi.getShowWidth(showId, "3.0", seatMapListener);
		}
	}

	public ShowInfoAdapter showAdapter;

	/**
	 * Builds the seat map, then shows the is_lianchang dialog at most once. The map is built even
	 * when no dialog is due, so seatMapListener relies on this call to draw the map.
	 */
	private void showLianchangReminder() {
		buildSeatMap();
		if (seatMapData.is_lianchang.equals("1") && firstShowReminder ==
				true) {
			firstShowReminder = false;
			DialogHelper.showSimpleDialog(this,
					0, getString(R.string.warm_tip),
					seatMapData.getLianChangMsg(this), getString(R.string
							.common_i_know),
					0, new DialogHelper.ButtonListener() {
						@Override
						public void onPositive(int type) {
						}

						@Override
						public void onNegative(int type) {
						}

						@Override
						public void onNeutral(int type) {
						}
					});
		}
	}

	private void openLogin() {
		ActivityNavigator.openLoginDialog(this, false);
	}

	/**
	 * Fills an Order from the current show and the totals of the latest updateSelectedPrice, then
	 * asks the server to lock the selected seats. Fees start at "0"; service_fee is filled only
	 * after the lock succeeds. Nothing is sent when no seat is selected.
	 */
	private void createOrderAndLock() {
		order = new Order();
		order.show_id = currentShowInfo.show_id;
		order.cinema_name = AppContext.getInstance().userSession.cinema.name;
		order.cinema_id = AppContext.getInstance().userSession.cinema.id;
		order.movie_name = movieNameText.getText().toString();
		order.movie_img_url = currentShowInfo.movie_img_url;
		order.start_date = currentShowInfo.start_date;
		order.start_time = currentShowInfo.start_time;
		order.hall_name = currentShowInfo.hall_name;
		order.media = currentShowInfo.media;
		order.language = currentShowInfo.language;
		order.total_ticket_price = NumberUtils.formatPrice(totalPrice);
		order.total_money = order.total_ticket_price;
		order.total_fee = "0";
		order.order_money = order.total_money;
		order.order_fee = "0";
		order.price = seatMapData.price;
		order.origi_price = seatMapData.origi_price;
		order.promo_id = seatMapData.promo_id;
		order.promo_rule_id = seatMapData.promo_rule_id;
		DebugLog.logError("seatMapParams.SelectSeatArray===",""+seatMapParams.selectedSeats.size());
		seatIds = "";
		for(int i = 0; i<seatMapParams.selectedSeats.size(); i++){
			// Each id is followed by a comma, e.g. "12,13,"; the call below trims the last
			// character and sends "12,13".
			seatIds += seatMapParams.selectedSeats.get(i).getSitid()+",";
		}
		DebugLog.logError("seat_idss====", seatIds);
		if(seatIds.length() > 0) {
			showProgressDialog();
			// The first attempt passes "-1"; the retry confirmed in lockOrderListener passes "1".
			MovieApi.lockSeat(currentShowInfo.show_id, seatIds.substring(0, seatIds.length() - 1), "-1", lockOrderListener);
		}
	}



	/**
	 * Drops repeated seats, as judged by Seat's equals and hashCode, and keeps first occurrences
	 * in their order. The passed list is emptied, refilled and returned, so onSeatAction
	 * deduplicates seatMapParams.selectedSeats itself rather than a copy.
	 */
	public List<Seat> removeDuplicateSeats(List<Seat> list)   {

		Set<Seat> set  = new HashSet<Seat>();

		List<Seat> newList  = new ArrayList<Seat>();

		for (Iterator<Seat> iter = list.iterator(); iter.hasNext();) {
			Seat element  = iter.next();
			if (set.add(element))
					newList.add(element);
		}
		list.clear();
		list.addAll(newList);
		return list;
	}



	/**
	 * Returns true when no two elements are equal, false for null; an empty list counts as unique.
	 * updateSelectedPrice uses it to choose between a one-term-per-seat breakdown and a grouped
	 * one.
	 */
	public static boolean isListUnique( List<? extends Object> list){
		if(null == list){
			return false;
		}
		Set<Object> set = new HashSet<Object>(list);
		if (set.size() == list.size()) {
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * Recomputes totalPrice and serviceFeeTotal from the given seats and rewrites priceText and
	 * priceDetailText. With area_flag "0", every seat costs the first area_price entry. Otherwise
	 * each seat adds the entry whose area_id equals its fenquId, and a seat that matches no entry
	 * adds nothing. priceList gets one price per priced seat and feeds the breakdown.
	 */
	private void updateSelectedPrice(ArrayList<Seat> selectedSeatsList) {
		totalPrice = 0;
		serviceFeeTotal = 0;
		List<Float> priceList = new ArrayList<Float>();
		if(seatMapData.area_flag.equals("0")){
			for (int i = 0; i < selectedSeatsList.size(); i++) {
			   priceList.add(CommonUtil.parseFloatSafe(seatFenquInfoList.get(0).price));
				// Here sums go through addDecimalStrings on the string forms of the floats, while
				// the area branch below adds floats directly.
				totalPrice = CommonUtil.addDecimalStrings(totalPrice + "", CommonUtil.parseFloatSafe(seatFenquInfoList.get(0).price) + "");
				serviceFeeTotal = CommonUtil.addDecimalStrings(serviceFeeTotal + "", CommonUtil.parseFloatSafe((seatFenquInfoList.get(0).service_fee)) + "");
			}
		}else {
			for (int i = 0; i < selectedSeatsList.size(); i++) {
				for (int j = 0; j < seatFenquInfoList.size(); j++) {
					if (selectedSeatsList.get(i).getFenquId().equals(seatFenquInfoList.get(j).area_id)) {
						priceList.add(CommonUtil.parseFloatSafe(seatFenquInfoList.get(j).price));
						totalPrice = totalPrice + CommonUtil.parseFloatSafe(seatFenquInfoList.get(j).price);
						serviceFeeTotal = serviceFeeTotal + CommonUtil.parseFloatSafe(seatFenquInfoList.get(j).service_fee);
						DebugLog.logError("FenquInfo=====", "zongjia = "+totalPrice+" service_fee_all = "+serviceFeeTotal);
					}
				}
			}
		}
		priceText.setText("¥" + NumberUtils.formatPrice(totalPrice));

		// With area_flag "1", a non-zero fee and the flag set, only the fee line is shown, without
		// any per-price breakdown.
		if(seatMapData.area_flag.equals("1") && serviceFeeTotal > 0 && serviceFeeFlag.equals("1")){
			if(selectedSeatsList.size() > 0){
				priceDetailText.setText("( 含服务费¥"+ NumberUtils.formatPrice(serviceFeeTotal)+")");
			}
			else {
				priceDetailText.setText("");
			}
		}else {

			if (selectedSeatsList.size() > 0) {
				// All prices distinct gives one term per seat: 40 and 55 become "40x1+55x1", each
				// number as formatted by NumberUtils.formatPrice. The text is rewritten on every
				// pass, ending as the full string minus its last "+".
				if (isListUnique(priceList) == true) {
					priceDetailString = "";
					for (int i = 0; i < priceList.size(); i++) {
						priceDetailString = priceDetailString + NumberUtils.formatPrice(priceList.get(i).floatValue()) + "x1" + "+";
						priceDetailText.setText("" + priceDetailString.substring(0, priceDetailString.length() - 1));
					}
				} else {

					// 按单价统计张数
					Map<Float, Integer> myHashMap = new HashMap<Float, Integer>();
					// Repeated prices are counted per value: 40, 40, 55 give {40:2, 55:1} and
					// "40x2+55x1". Term order follows HashMap iteration, not the order of
					// selection.
					for (Float price : priceList) {
						Integer intSubject = (Integer) myHashMap.get(price);
						myHashMap.put(price, intSubject == null ? 1 : intSubject + 1);
					}
					DebugLog.logError("myHashMap", "" + myHashMap.size());
					priceDetailString = "";
					for (Map.Entry<Float, Integer> entry : myHashMap.entrySet()) {
						Float key = entry.getKey();
						Integer val = entry.getValue();
						priceDetailString += NumberUtils.formatPrice(key.floatValue()) + "x" + val + "+";
						priceDetailText.setText("" + priceDetailString.substring(0, priceDetailString.length() - 1));
					}
				}
				// With a fee shown, several seats keep the breakdown inside the parentheses next
				// to the fee, while a single seat shows only the fee. Without a fee, the breakdown
				// is just wrapped in parentheses.
				if(serviceFeeTotal > 0 && serviceFeeFlag.equals("1")){
					if(selectedSeatsList.size() > 1){
						priceDetailText.setText("("+priceDetailText.getText().toString()+" 含服务费¥"+ NumberUtils.formatPrice(serviceFeeTotal)+")");
					}
					else {
						priceDetailText.setText("(含服务费¥"+ NumberUtils.formatPrice(serviceFeeTotal)+")");
					}
				}else {
					priceDetailText.setText("("+priceDetailText.getText().toString()+")");
				}
			} else {
				priceDetailText.setText("");
			}
		}
	}

	/**
	 * hall_reminder_type "1" shows the top banner, which a tap on rl_remind hides in onClick; "2"
	 * shows a dialog. A blank reminder or any other type shows nothing.
	 */
	private void showHallReminder() {
		if (seatMapData == null) {
			return;
		}
		DebugLog.logError("mSeatMapData", " hall_reminder = " +
				seatMapData.hall_reminder + " type = " + seatMapData.hall_reminder_type);
		if (CommonUtil.isNotBlank(seatMapData.hall_reminder)) {
			if (seatMapData.hall_reminder_type.equals("1")){
				remindLayout.setVisibility(View.VISIBLE);
				remindTopText.setText(seatMapData.hall_reminder);
			} else if (seatMapData.hall_reminder_type.equals("2")) {
				baseDialogRemind(seatMapData.hall_reminder);
			}
		}
	}

	/**
	 * Receives codes from SeatMapLayout and is also called here with 0 to resync after any
	 * selection change. Code 0 swaps between the person-count row and the selected-seat grid and
	 * reprices. Codes 2 and 3 show limit messages, and code 4 opens login.
	 */
	@Override
	public void onSeatAction(int action) {

		switch (action) {
			case 0:
				if (seatMapParams != null && seatMapParams.selectedSeats.size() > 0) {
					recommendLayout.setVisibility(View.GONE);
					seatLayout.setVisibility(View.VISIBLE);
					DebugLog.logError("seatMapParams.SelectSeatArray",""+seatMapParams.selectedSeats);

					if (seatMapData != null && (CommonUtil.isNotBlank(seatMapData.area_flag))
							&& (seatMapData.area_flag.equals("1"))) {
						// priceType 1 makes each grid cell show its seat price; it is used only
						// when area_flag is "1".
						seatInfoAdapter = new SeatInfoAdapter(SeatActivity.this, removeDuplicateSeats(seatMapParams.selectedSeats), 1);
					} else {
						seatInfoAdapter = new SeatInfoAdapter(SeatActivity.this, removeDuplicateSeats(seatMapParams.selectedSeats),0);
					}
					seatInfoGridView.setAdapter(seatInfoAdapter);

					// Assumes seatMapData is loaded whenever seats are selected; nonmemberPrice
					// follows the map's base price.
					nonmemberPrice = CommonUtil.parseFloatSafe(seatMapData.price);

				} else {
					recommendLayout.setVisibility(View.VISIBLE);
					seatLayout.setVisibility(View.GONE);
				}
				updateSelectedPrice(seatMapParams.selectedSeats);
				break;

			case 2:
			DebugLog.logError("~~~~~~~~~~~~","~~~~~~~~~~~~");
				baseDialogRemind("亲，您只能选择"+maxSeatNum+"个座位哦！");
				break;

			case 3:
				// If promo_num is above maxSeatNum the general seat-limit message is shown;
				// otherwise the per-person promo limit promoLimit is shown.
				if(CommonUtil.parseIntSafe(seatMapData.promo_num) > maxSeatNum){
					baseDialogRemind("亲，您只能选择"+maxSeatNum+"个座位哦！");
				}else {
					baseDialogRemind("每人限购" + SeatMapParams.promoLimit + "张特惠票！");
				}
				break;
			case 4:
				openLogin();
				break;
		}
	}

	/**
	 * Rebuilds the row of "1人" to "N人" buttons, each followed by a 1 px divider. Each button's id
	 * is its zero-based index, so tapping id 2 asks for 3 seats. Widths are (screenWidth - 50) /
	 * 4, e.g. 257 px on a 1080 px screen.
	 */
	public void buildPersonCountRow(int maxSeatNum) {
		recommendTextLayout.removeAllViews();

		for (int i = 0; i < maxSeatNum; ++i) {
			TextView textView = new TextView(this);
			textView.setText((i + 1) + "人");
			textView.setTextSize(12);
			textView.setId(i);
			textView.setTextColor(Color.parseColor("#000000"));
			textView.setGravity(Gravity.CENTER);
			recommendTextLayout.addView(textView);
			// A child's LinearLayout params exist only after addView, which is why the view is
			// added before they are read and changed.
			LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)textView.getLayoutParams();
			params.width = (screenWidth - 50) / 4;
			params.height = LinearLayout.LayoutParams.MATCH_PARENT;
			textView.setLayoutParams(params);
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundColor(ThemeHelper.resolveColor(4));
			recommendTextLayout.addView(imageView);
			LinearLayout.LayoutParams params2=(LinearLayout.LayoutParams)imageView.getLayoutParams();
			params2.width = 1;
			params2.height = LinearLayout.LayoutParams.MATCH_PARENT;
			imageView.setLayoutParams(params2);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Signed-out users are sent to login before any panel changes.
					if(CommonUtil.isEmpty(AppContext.getInstance().userSession.getSessionId()))
					{
						openLogin();

						return;
					}
					recommendLayout.setVisibility(View.GONE);
					seatLayout.setVisibility(View.VISIBLE);
					selectedCount = v.getId() + 1;
					// The map view exists only after buildSeatMap has run, so a tap before the
					// first seat map swaps the panels and stops here.
					if (seatMapParams == null || seatMapParams.seatMapView == null) {
						return;
					}
					EventTracker.trackEvent(SeatActivity.this, EventTracker.seatNumber);
					// Clearing first makes auto selection replace the current choice rather than
					// add to it; an empty result shows the seat_best_failure tip.
					seatMapParams.seatSelector.clearSelected();
					seatMapParams.seatSelector.autoSelect(selectedCount);
					onSeatAction(0);
					seatMapParams.seatMapView.refresh();
					DebugLog.logError("seatMapParams.SelectSeatArray",""+seatMapParams.selectedSeats.size());
					if(seatMapParams.selectedSeats.size()==0){
						baseDialogRemind(getString(R.string.seat_best_failure));
					}
			}
			});
		}
	}
	public SeatInfoAdapter seatInfoAdapter;
	public TextView seatMovieInfoText;
	public int screenClickStatus;

	/**
	 * 点击头部返回按钮
	 */
	public void handleBack() {

		// Without a lock, or with an unfinished order ("1"), the screen closes at once. Otherwise
		// the user confirms, setSeatLock is sent with the stored seat_id and lock_flag, and
		// releaseSeatListener closes the screen only if the release succeeds.
		if (seatLocked == true) {
			if(unfinishedOrderId != null && unfinishedOrderId.equals("1")) {
				finish();
			}else {
				DialogHelper.showCustomButtonsDialog(SeatActivity.this, 0, getString(R.string
						.warm_tip), "返回后您选择的座位将不作保留", 0, new DialogHelper.ButtonListener() {

					@Override
					public void onPositive(int type) {
						showProgressDialog();
						MovieApi.setSeatLock(currentShowInfo.show_id, lockSeatInfo.seat_id, lockSeatInfo.lock_flag, releaseSeatListener);
					}

					@Override
					public void onNegative(int type) {

					}

					@Override
					public void onNeutral(int type) {
					}
				});
			}
		} else {
			finish();
		}
	}

	/**
	 * The selected-seat panel is the view the base class hides behind its error page; it is null
	 * until initView runs.
	 */
	@Override
	public View getErrorHideView() {
		if(seatSelectedLayout == null) {
			return null;
		} else {
			return seatSelectedLayout;
		}
	}

	/**
	 * Whatever tag failed, the retry reloads the seat map for the current showId.
	 */
	@Override
	public void httpRetry(String tag) {
		super.httpRetry(tag);
		showProgressDialog();
		MovieApi.getShowWidth(showId, "3.0", seatMapListener);
	}

	/**
	 * Acts only on code 205, and only when a local session id exists. The dialog can't be
	 * cancelled; confirming opens login, posts USER_LOG_OUT, clears user data and closes this
	 * screen. Other codes do nothing, so callers handle them themselves.
	 */
	private void handleLoginExpiredInstance(HttpResponse response) {
		if (response.code == 205) {
			if (!TextUtils.isEmpty(AppContext.getInstance().userSession.getSessionId())) {
				DialogHelper.showSimpleDialog(SeatActivity.this, 0, getString(R.string
						.warm_tip), getString(R.string.login_expire_tip),
						getString(R.string.common_ok), 0, new DialogHelper
								.ButtonListener() {
					@Override
					public void onPositive(int type) {
						ActivityNavigator.openLoginDynamic(SeatActivity.this, false,"2");
						AppContext.getInstance().getEventBus().post("USER_LOG_OUT", 0, null);
						AppContext.getInstance().clearUserData();
						finish();
					}

					@Override
					public void onNegative(int type) {

					}

					@Override
					public void onNeutral(int type) {
					}
				}).setCancelable(false);
			}
        }
	}

	/**
	 * Replaces the header time with the server's play_date and a start_time cut to hours and
	 * minutes, e.g. "19:30:00" becomes "19:30". Both are written back into currentShowInfo, whose
	 * fields later go into the order and the other-day tip. A start_time with fewer than two
	 * parts, or any exception, leaves the old text.
	 */
	private void updateShowTime() {
		if (seatMapData == null) {
			return;
		}

		try {
			String arrs = DateUtil.formatDate(this, seatMapData.play_date);
			String[] startTimes = seatMapData.start_time.split(":");
			if (startTimes == null || startTimes.length < 2) {
				return;
			}
			String startTime = startTimes[0] + ":" + startTimes[1];
			seatMovieInfoText.setText(arrs + " " + startTime);
			if (currentShowInfo != null) {
				currentShowInfo.start_date = arrs;
				currentShowInfo.start_time = startTime;
				DebugLog.logError("setAndGetTimeValue", " time = " +
						seatMovieInfoText.getText().toString() +
						" showinfo start_date = " + currentShowInfo.start_date);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns seatMapData into the cell array in seatMapParams and a new SeatMapLayout with its
	 * thumbnail. It clears any selection and resyncs the panel before rebuilding. It needs
	 * seatMapData, seatFenquInfoList, fenquPriceList and fenquDrawables from seatMapListener.
	 */
	private void buildSeatMap() {
		seatMapContainer.removeAllViews();
		seatMapParams.seatSelector.reset();
		seatMapParams.seatSelector.clearSelected();
		onSeatAction(0);
		// The grid adds two cells to each maximum; columns come from max_y and rows from max_x.
		// Example: max_y 10 and max_x 8 give 12 columns, 10 rows and 120 cells.
		seatMapParams.mapWidth = CommonUtil.parseIntSafe(seatMapData.max_y)+2;
		seatMapParams.mapHeight = CommonUtil.parseIntSafe(seatMapData.max_x)+2;
		seatMapParams.columnCount = seatMapParams.mapWidth;
		seatMapParams.rowCount = seatMapParams.mapHeight;
		seatMapParams.seats = new Seat[seatMapParams.columnCount * seatMapParams.rowCount];
		// promoLimit is static and reset to -1 on every build, so a show without a promo drops the
		// previous show's limit.
		SeatMapParams.promoLimit = -1;
		if(CommonUtil.isNotBlank(seatMapData.promo_id) &&
				CommonUtil.isNotBlank(seatMapData.promo_num)){
			// promo_num is capped at the current maxSeats, which seatMapListener has just set. It
			// then becomes the auto-select count, the number of person buttons and the new
			// maxSeats. Example: an allowance of 4 and promo_num 6 give 4.
			SeatMapParams.promoLimit = CommonUtil.parseIntSafe(seatMapData.promo_num);
			if(SeatMapParams.promoLimit > SeatMapParams.maxSeats){
				SeatMapParams.promoLimit = SeatMapParams.maxSeats;
			}
			selectedCount = SeatMapParams.promoLimit;
			maxSeatNum = SeatMapParams.promoLimit;
			SeatMapParams.maxSeats = SeatMapParams.promoLimit;
		}
		buildPersonCountRow(maxSeatNum);
		// Each row holds id, type, status, vertical and horizontal ordinate, name, relation_sit,
		// priority and fenquId at indexes 0 to 8; type "5" rows also carry family_pre and
		// family_next at 9 and 10.
		for (List<String> row : seatMapData.seat_data) {
			Seat seat = new Seat();
			seat.setSitid(row.get(0));
			seat.setType(row.get(1));
			seat.setStatus(row.get(2));
			seat.setOrdinate_vertical(row.get(3));
			seat.setOrdinate_horizontal(row.get(4));
			seat.setSitname(row.get(5));
			seat.setRelation_sit(row.get(6));
			seat.setPriority(CommonUtil.parseIntSafe(row.get(7)));
			seat.setFenquId(row.get(8));
			if(seat.getType().equals("5")) {
				seat.family_pre = row.get(9);
				seat.family_next = row.get(10);
			}

			// 分区不存在时归入默认分区
			if(seatFenquInfoList != null){
				// A seat whose fenquId matches no entry gets "1". The price loop below still
				// compares the raw row value, so such a seat gets no price or flag from that loop.
				int matchState = 0;
				for(int i = 0; i < seatFenquInfoList.size(); i ++){
					if(seat.getFenquId().equals(seatFenquInfoList.get(i).area_id)){
						matchState = 1;
						break;
					}
				}
				if(matchState == 0){
					seat.setFenquId("1");
				}
			}
			// Without areas, every seat gets flag 0 plus the first entry's price and fee.
			if(seatMapData.area_flag != null && seatMapData.area_flag.equals("0")){
				seat.setSeatFlag(0);
				seat.setPrice(seatFenquInfoList.get(0).price);
				seat.service_fee = seatFenquInfoList.get(0).service_fee;
			}else{
				for (int i = 0; i < seatFenquInfoList.size(); i++) {
					if(row.get(8).equals(seatFenquInfoList.get(i).area_id)){
						seat.setPrice(seatFenquInfoList.get(i).price);
						seat.service_fee = seatFenquInfoList.get(i).service_fee;
						// When the first area_id is "1", flags follow the legend's drawable
						// indexes. With six drawables and three areas, areas 0, 1 and 2 get 0, 4
						// and 5, the same indexes the legend uses. With six or more areas, each
						// area keeps its own index.
						if(seatFenquInfoList.get(0).area_id != null && seatFenquInfoList.get(0).area_id.equals("1")){
							if(i < fenquDrawables.length) {
								if (fenquPriceList.size() < fenquDrawables.length) {
									if (i == 0) {
										seat.setSeatFlag(0);
									} else {
										seat.setSeatFlag(fenquDrawables.length - fenquPriceList.size() + i);
									}
								} else {
									seat.setSeatFlag(i);
								}
							}else{
								seat.setSeatFlag(i);
							}
						}else {
							// Otherwise a flag is the legend index plus one, because the
							// five-entry array starts at fenqu_ex_2. With three areas, areas 0 to
							// 2 get 3, 4 and 5, which are the positions fenqu_ex_4 to fenqu_ex_6
							// hold in the six-entry array that the legend draws. A single area
							// gets 5.
							if (fenquPriceList != null && fenquPriceList.size() == 1) {
								seat.setSeatFlag(5);
							} else if (i < fenquDrawables.length) {
								if (fenquPriceList.size() < fenquDrawables.length) {
									if (i == 0) {
										seat.setSeatFlag(6 - fenquPriceList.size());
									} else {
										seat.setSeatFlag(6 - fenquPriceList.size() + i);
									}
								} else {
									seat.setSeatFlag(i + 1);
								}
							} else {
								seat.setSeatFlag(i + 1);
							}
						}
					}

				}
			}

			int seatSort = CommonUtil.parseIntSafe(seat.getOrdinate_vertical());
			int seatIndex = CommonUtil.parseIntSafe(seat.getOrdinate_horizontal());

			// Cell index is horizontal + vertical * mapWidth: vertical 3 and horizontal 5 in a
			// 12-column grid land at 5 + 36 = 41.
			seat.index = seatIndex + seatSort * seatMapParams.mapWidth;
			seatMapParams.seats[seat.index] = seat;
			// Types "3" and "5" are kept out of addByPriority. Type "5" seats are instead grouped
			// by relation_sit, each key holding a list of cell indexes in relatedSeatsByRelation.
			if(!seat.getType().equals("3") && !seat.getType().equals("5")) {
				seatMapParams.seatSelector.addByPriority(seat);
			}
			if(seat.getType().equals("5")){
				if(seatMapParams.seatSelector.relatedSeatsByRelation.containsKey(seat.getRelation_sit())){
					seatMapParams.seatSelector.relatedSeatsByRelation.get(seat.getRelation_sit()).add(seat.index);
				}else {
					ArrayList<Integer> seatLists = new ArrayList<Integer>();
					seatLists.add(seat.index);
					seatMapParams.seatSelector.relatedSeatsByRelation.put(seat.getRelation_sit(),seatLists);
					DebugLog.logError(tag, "家庭座flag" + seat.getRelation_sit());
				}
			}
		}
		DebugLog.logError(tag, "家庭座map信息 :" + seatMapParams.seatSelector.relatedSeatsByRelation);

		// 空位置用占位座位填充
		Seat seat = new Seat();
		// One placeholder with status "-1" fills every empty cell, so all gaps share the same Seat
		// object.
		seat.setStatus("-1");
		seat.setType("");
		seat.setRelation_sit("");

		for (int i = 0; i < seatMapParams.seats.length; ++i){
			if (seatMapParams.seats[i] == null){
				seatMapParams.seats[i] = seat;
			}
		}

		seatMapParams.density = CommonUtil.getDensity(this);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// The old map view was removed at the top of this method. The listener and the thumbnail
		// are attached only after loadSeatPlan and addView.
		seatMapParams.seatMapView = new SeatMapLayout(SeatActivity.this);

		seatMapParams.seatMapView.loadSeatPlan(seatMapParams);

		seatMapContainer.addView(seatMapParams.seatMapView, params);

		seatMapParams.seatMapView.setOnSeatMapChangeListener(this);

		seatMapParams.thumbnailView = new ThumbnailImageView(SeatActivity.this);
		seatMapParams.thumbnailView.attachToLayout(seatMapContainer, 	seatMapParams.seatMapView, seatMapParams);
	}

	/**
	 * PAY_TIME_OUT_ACTIVITY empties the selection list without redrawing the map. PAY_BACK clears
	 * seatLocked, so back no longer offers a release. RETURN_MAIN_ACTIVITY closes the screen.
	 */
	@Override
	public void onReceive(String action, int requestCode, Bundle intent) {
		if (action.equals("PAY_TIME_OUT_ACTIVITY")) {
			if(seatMapParams!=null) {
				if(seatMapParams.selectedSeats!=null){
					seatMapParams.selectedSeats.clear();
				}
			}
		} else if (action.equals("PAY_BACK")) {
			seatLocked = false;
		} else if (action.equals("RETURN_MAIN_ACTIVITY")){
			finish();
		}
	}

	private void onPriceChanged(float price, int count) {
	}

	/**
	 * Backs the selected-seat grid. Its list is seatMapParams.selectedSeats itself, so grid
	 * positions match the selector's list.
	 */
	public class SeatInfoAdapter extends BaseAdapter {
		public LayoutInflater mInflater;
		public List<Seat> Seats;
		public SeatInfoViewHolder holder;
		public Context context;
		public int priceType;

		public SeatInfoAdapter(Context context,List<Seat> Seats, int type) {
			super();
			this.mInflater = LayoutInflater.from(context);
			this.Seats = Seats;
			this.context = context;
			this.priceType = type;
		}

		@Override
		public int getCount() {
			DebugLog.logError("SelectSeatArray.size", Seats.size()+"");
			return Seats.size();
		}

		@Override
		public Object getItem(int position) {
			return Seats.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			holder = new SeatInfoViewHolder();
			View view = mInflater.inflate(R.layout.seatinfoitem, null);
			holder.seatInfoTx = (TextView) view.findViewById(R.id.seatinfotx);
			holder.seatInfoPriceTx = (TextView) view.findViewById(R.id.tv_price_gvitem);
			holder.seatInfoTx.setText(Seats.get(position).getSitname());
			// Reads the public price field when service_fee is set and getPrice() otherwise; the
			// price line is visible only for priceType 1.
			if(CommonUtil.isNotBlank(Seats.get(position).service_fee)){
				holder.seatInfoPriceTx.setText("¥" + CommonUtil.trimTrailingZeros(Seats.get(position).price));
			}else{
				holder.seatInfoPriceTx.setText("¥" + CommonUtil.trimTrailingZeros(Seats.get(position).getPrice()));
			}

			if(priceType == 1){
				holder.seatInfoPriceTx.setVisibility(View.VISIBLE);
			}else{
				holder.seatInfoPriceTx.setVisibility(View.GONE);
			}
			return view;
		}

		public final class SeatInfoViewHolder {
			public TextView seatInfoTx;
			public TextView seatInfoPriceTx;
		}
	}

	/**
	 * Handles the lock from createOrderAndLock and its retry. Success marks the seats locked and
	 * opens order confirmation with the parsed LockSeatInfo, the order (now with service_fee) and
	 * the selected seats. Code 504 asks for confirmation before re-locking; 205 runs the
	 * login-expired check; 500 and every other code go to baseHttpNotOkDialog.
	 */
	public ApiRequest.ApiListener lockOrderListener = new ApiRequest.ApiListener() {
		@Override
		public void onHttpResult(String tagName, HttpResponse response) {
			dismissProgressDialog();
			DebugLog.logError("=================", "" + response);

			if (response.isSuccess()) {
				seatLocked = true;
				lockSeatInfo = GsonUtils.jsonToBean(response.data, LockSeatInfo.class);
				if(lockSeatInfo != null) {
					unfinishedOrderId = lockSeatInfo.exist_unfinished_order;
				}
				order.service_fee = NumberUtils.formatPrice(serviceFeeTotal);
				ActivityNavigator.openOrderConfirm(SeatActivity.this, lockSeatInfo, order, seatMapParams.selectedSeats,false);

			} else {
				DebugLog.logError(tag, "========" + response.data);
				if (response.code == 500) {
					baseHttpNotOkDialog(3, tagName, response, null);
				}else if (response.code == 504) {
					DialogHelper.showOkCancelDialog(SeatActivity.this, 0, getString
							(R.string.warm_tip), "您有未支付订单，重新选择将取消之前的订单 ", 0, new DialogHelper
							.ButtonListener() {
						@Override
						public void onPositive(int type) {
							// Resends the same seatIds with "1"; the result comes back to this
							// same listener.
							MovieApi.lockSeat(currentShowInfo.show_id,seatIds.substring(0,seatIds.length()-1), "1", lockOrderListener);
						}

						@Override
						public void onNegative(int type) {
						}

						@Override
						public void onNeutral(int type) {
						}
					});
				} else if(response.code == 205){
					handleLoginExpiredInstance(response);
				}
				else {
					baseHttpNotOkDialog(3, tagName, response, null);
				}
			}
		}
	};

	//锁座历史
	public ApiRequest.ApiListener lockedSeatsListener = new ApiRequest.ApiListener() {
		// Requested after a seat map load when the server's session id equals the local one. A
		// success without a "msg" field carries seat_id as comma-separated ids. Each id is found
		// among the cells, set to status "0" and toggled into the selection, so seats this session
		// already holds reappear as chosen, and seatLocked becomes true.
		@Override
		public void onHttpResult(String tagName, HttpResponse response) {
			dismissProgressDialog();
			DebugLog.logError("getlockSeatListener====", "" + response);
			if (response.isSuccess() && GsonUtils.getJsonString(response.data, "msg") == null) {
				lockSeatInfo = GsonUtils.jsonToBean(response.data, LockSeatInfo.class);
				unfinishedOrderId = lockSeatInfo.exist_unfinished_order;
				String[] lockSeatArray = lockSeatInfo.seat_id.split(",");
				DebugLog.logError("lock log ", "锁座历史 lockSeatArray = " + lockSeatInfo.seat_id);
				new HashMap<String, String>();

				List<String> lockSeatArr = new ArrayList<String>();
				for (int i = 0; i < lockSeatArray.length; i++) {
					for (int j = 0; j < seatMapParams.seats.length; j++)
					{
						// The null check skips cells that have no id, such as the shared
						// placeholder, and the break stops at the first cell matching each id.
						if (seatMapParams.seats[j].getSitid() != null
								&& seatMapParams.seats[j].getSitid().equals(lockSeatArray[i])) {
							Seat seat = seatMapParams.seats[j];
							seat.setStatus("0");
							int type = CommonUtil.parseIntSafe(seat.getType());
							if(type == 5) {
								seatMapParams.seatSelector.toggleSeat(seat);
							}else if(type == 3){
								seatMapParams.seatSelector.toggleSeat(seat);
							}else{
								// lockSeatArr gathers ids of seats other than types "3" and "5",
								// and only for the log below; every matched type is toggled alike.
								lockSeatArr.add(seat.getSitid());
								seatMapParams.seatSelector.toggleSeat(seat);
							}
							break;
						}
					}
				}
				onSeatAction(0);
				seatMapParams.seatMapView.refresh();
				DebugLog.logError(tag, " lockSeatArray = " + lockSeatArray);
				DebugLog.logError(tag, " lockSeatArr = " + lockSeatArr);
				seatLocked = true;
			}
		}
	};

	/**
	 * Success clears seatLocked and closes the screen. Code 205 runs the login-expired check;
	 * other failures go to baseHttpNotOk and leave the screen open.
	 */
	public ApiRequest.ApiListener releaseSeatListener = new ApiRequest.ApiListener() {
		@Override
		public void onHttpResult(String tag, HttpResponse response) {
			dismissProgressDialog();
			DebugLog.logError("getlockSeatListener====", "" + response);
			if (response.isSuccess()) {
				seatLocked = false;
				finish();
			} else {
				if (response.code == 205) {
					handleLoginExpiredInstance(response);
				} else {
					baseHttpNotOk(3, tag, response);
				}
			}
		}
	};

	/**
	 * Handles every seat map load: first load, show change, retry and resume. seatLocked is reset
	 * first because a new map starts empty; lockedSeatsListener sets it again if the session still
	 * holds seats.
	 */
	public ApiRequest.ApiListener seatMapListener =  new ApiRequest.ApiListener() {
		@Override
		public void onHttpResult(String tag, HttpResponse response) {
			dismissProgressDialog();
			seatLocked = false;
			if (response.isSuccess()) {
				try {
					hideErrorPage(getErrorHideView());
					String jsonData = GsonUtils.getJsonString(response.data, "play_data");
					String sessionId = GsonUtils.getJsonString(response.data, "session_id");
					// May replace the default "1" with whatever the server sends.
					serviceFeeFlag = GsonUtils.getJsonString(response.data,"is_show_service_fee");
					String tipStr = GsonUtils.getJsonString(response.data,"tip");

					if(CommonUtil.isNotBlank(tipStr)){
						memberRuleRemindText.setText(tipStr);
					}else {
						memberRuleRemindText.setText("");
					}

					seatMapData = GsonUtils.jsonToBean(jsonData, SeatMapData.class);
					DebugLog.logError("mSeatMapData", "" + jsonData);

					showHallReminder();

					// area_price must be non-empty, because get(0) here and in buildSeatMap reads
					// its first entry. Any exception inside this try ends in the toast below.
					seatFenquInfoList = seatMapData.area_price;

					DebugLog.logError("11111 seatFenquInfoList.size()", "" + seatFenquInfoList);
					DebugLog.logError("11111 seatFenquInfoList.size()", "" + seatFenquInfoList.size());

					// The two arrays differ only by fenqu_ex at the front, so the five-entry array
					// is the six-entry one shifted by one.
					if (seatFenquInfoList.get(0).area_id != null && seatFenquInfoList.get(0).area_id.equals("1")) {
						fenquDrawables = new int[]{R.drawable.fenqu_ex, R.drawable.fenqu_ex_2,
								R.drawable.fenqu_ex_3, R.drawable.fenqu_ex_4, R.drawable.fenqu_ex_5, R.drawable.fenqu_ex_6};
					} else {
						fenquDrawables = new int[]{R.drawable.fenqu_ex_2, R.drawable.fenqu_ex_3,
								R.drawable.fenqu_ex_4, R.drawable.fenqu_ex_5, R.drawable.fenqu_ex_6};
					}
					// area_flag "0" shows the icon row used when there are no areas and hides the
					// price legend; any other value builds the legend.
					if (seatMapData.area_flag != null && seatMapData.area_flag.equals("0")) {
						wufenquIconLayout.setVisibility(View.VISIBLE);
						fenquPriceLayout.setVisibility(View.GONE);
					} else {
						wufenquIconLayout.setVisibility(View.GONE);
						// Refilled on each load, so the legend and the seat flags use this show's
						// areas only.
						if (fenquPriceList != null && fenquPriceList.size() != 0) {
							fenquPriceList.clear();
						}

						for (int i = 0; i < seatFenquInfoList.size(); i++) {
							fenquPriceList.add(seatFenquInfoList.get(i).price);
						}

						DebugLog.logError("11111 fenquPrice.size()====", "" + fenquPriceList);
						DebugLog.logError("11111 fenquPrice.size()====", "" + fenquPriceList.size());
						fenquPriceLayout.removeAllViews();

						// 分区图例：色块加价格
						for (int k = 0; k < fenquPriceList.size(); k++) {
							// Only the first fenquDrawables.length areas get a legend entry. One
							// area uses fenqu_ex when the first area_id is "1" and fenqu_ex_6
							// otherwise. Fewer areas than drawables take the last ones, plus
							// fenqu_ex for area 0 in the "1" case; e.g. five drawables and three
							// areas give indexes 2, 3 and 4. Otherwise index k is used.
							if (k < fenquDrawables.length) {
								ImageView image = new ImageView(SeatActivity.this);
								if (fenquPriceList != null && fenquPriceList.size() == 1) {
									if (seatFenquInfoList.get(0).area_id != null && seatFenquInfoList.get(0).area_id.equals("1")) {
										image.setBackgroundResource(fenquDrawables[0]);
									} else {
										image.setBackgroundResource(fenquDrawables[4]);
									}
								} else if (fenquPriceList.size() < fenquDrawables.length) {
									if (k == 0) {
										DebugLog.logError("0000000000", "" + (fenquDrawables.length - fenquPriceList.size()));
										if (seatFenquInfoList.get(0).area_id != null && seatFenquInfoList.get(0).area_id.equals
												("1")) {
											image.setBackgroundResource(fenquDrawables[0]);
										} else {
											image.setBackgroundResource(fenquDrawables[fenquDrawables.length - fenquPriceList
													.size()]);
										}

									} else {
										image.setBackgroundResource(fenquDrawables[fenquDrawables.length - fenquPriceList
												.size() + k]);
									}

								} else {
									image.setBackgroundResource(fenquDrawables[k]);
								}

								LinearLayout.LayoutParams linearParams1 = null;

								fenquPriceLayout.addView(image);
								LinearLayout.LayoutParams linearParams3 = (LinearLayout.LayoutParams) image.getLayoutParams();
								// A 30 x 30 px colour swatch, centred vertically.
								linearParams3.width = 30;
								linearParams3.height = 30;
								linearParams3.gravity = Gravity.CENTER_VERTICAL;

								image.setLayoutParams(linearParams3);

								TextView seatTx = new TextView(SeatActivity.this);

								DebugLog.logError("fenquPrice.get(i)=====", "" + fenquPriceList.get(k));
								String seatfenquText = seatFenquInfoList.get(k).area_name;
								// "起" is appended only to the last entry drawn (index 5 with six
								// drawables, 4 with five), and only when there are more areas than
								// drawables. For example, eight areas with area_id "1" mark entry
								// 5.
								if (seatFenquInfoList.get(0).area_id != null && seatFenquInfoList.get(0).area_id.equals("1")) {
									if (k > 4 && fenquPriceList.size() > 6) {
										seatTx.setText(seatfenquText + "¥" + NumberUtils.formatPrice(CommonUtil.parseFloatSafe(fenquPriceList.get(k))) + "起");
									} else {
										seatTx.setText(seatfenquText + "¥" + NumberUtils.formatPrice(CommonUtil.parseFloatSafe(fenquPriceList.get(k))));
									}
								} else {
									if (k > 3 && fenquPriceList.size() > 5) {
										seatTx.setText(seatfenquText + "¥" + NumberUtils.formatPrice(CommonUtil.parseFloatSafe(fenquPriceList.get(k))) + "起");
									} else {
										seatTx.setText(seatfenquText + "¥" + NumberUtils.formatPrice(CommonUtil.parseFloatSafe(fenquPriceList.get(k))));
									}
								}
								seatTx.setTextSize(10);
								seatTx.setTextColor(Color.parseColor("#c5c5c5"));
								seatTx.setGravity(Gravity.CENTER_VERTICAL);
								fenquPriceLayout.addView(seatTx);
								linearParams1 = (LinearLayout.LayoutParams) seatTx.getLayoutParams();
								linearParams1.width = LinearLayout.LayoutParams.WRAP_CONTENT;
								linearParams1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
								// Screens exactly 1080 or 720 px wide get their own margins; every
								// other width gets 25 and 30 px.
								if (screenWidth == 1080) {
									linearParams1.leftMargin = 10;
									linearParams1.rightMargin = 15;
								} else if (screenWidth == 720) {
									linearParams1.leftMargin = 5;
									linearParams1.rightMargin = 8;
								} else {
									linearParams1.leftMargin = 25;
									linearParams1.rightMargin = 30;
								}
								seatTx.setLayoutParams(linearParams1);
							}
						}
					}
					// Integer.parseInt throws on a missing or non-numeric allow_buy_seat_num,
					// which sends control to the catch before the map is built. maxSeats must be
					// set before showLianchangReminder so the promo cap in buildSeatMap uses this
					// show's allowance.
					maxSeatNum = Integer.parseInt(seatMapData.allow_buy_seat_num);
					SeatMapParams.maxSeats = maxSeatNum;

					String price = seatMapData.price;
					nonmemberPrice = (CommonUtil.parseFloatSafe(price));

					updateShowTime();
					AppContext.getInstance().userSession.cinema.have_goods = "0";
					// Draws the map before the locked-seat request goes out, so
					// lockedSeatsListener finds the cells it toggles.
					showLianchangReminder();

					// The locked-seat history is fetched only when the server's session id matches
					// the local one; an empty or different session clears local user data instead.
					if (CommonUtil.isEmpty(sessionId)) {
						AppContext.getInstance().clearUserData();
					} else if (sessionId.equals(AppContext.getInstance().userSession.getSessionId())) {
						MovieApi.getShowSeats(currentShowInfo.show_id, lockedSeatsListener);
					} else {
						AppContext.getInstance().clearUserData();
					}
				}catch (Exception e){
					ToastUtils.showToastMessage("服务器有点小问题");
					e.printStackTrace();
				}
			}else {
				// Code 400210 shows the server message in a dialog that can't be cancelled and
				// closes the screen on confirm, skipping the error page.
				if(response.code == 400210){
					PasswordInputDialog.create(SeatActivity.this).showDialog().setCancellable(
							false).setMessageOnly(
							response.message, "我知道了").setConfirmClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
                            finish();
						}
					});
					return;
				}
				// Any server message becomes the error page text; code 205 then also raises the
				// login-expired dialog.
				String info = null;
				if(response != null && !TextUtils.isEmpty(response.message)) {
					info = response.message;
				}
				showErrorPage(info, getErrorHideView());
				handleLoginExpiredInstance(response);
			}
		}
	};

	/**
	 * Drives the show strip from showInfoList. Items without start_time are date headers and the
	 * rest are shows; selectedIndex marks the highlighted show.
	 */
	public static class ShowInfoAdapter extends RecyclerView.Adapter<ShowInfoAdapter.ShowInfoViewHolder> {
		public List<ShowInfo> showInfos;
		public int selectedIndex;
		public LayoutInflater mInflater;
		public Context mContext;
		public OnShowClickListener onShowClickListener;

		public ShowInfoAdapter(Context context, List<ShowInfo> datas, int index) {
			mInflater = LayoutInflater.from(context);
			showInfos = datas;
			selectedIndex = index;
			mContext = context;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public static final int TYPE_DATE = 0;
		public static final int TYPE_SHOW = 1;

		public class ShowInfoViewHolder  extends RecyclerView.ViewHolder{

			public ShowInfoViewHolder(View view) {
				super(view);
			}

			public TextView timeText,dateText;
			public TextView languageText;
			public TextView priceText;

		}
		/**
		 * Show items inflate change_changci_item with time, language/media and price views; date
		 * items inflate change_changci_item_date with only the date view.
		 */
		@Override
		public ShowInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			ShowInfoViewHolder holder = null;
			if(getItemViewType(viewType) == TYPE_SHOW){
				View view = mInflater.inflate(R.layout.change_changci_item, parent, false);
				holder = new ShowInfoViewHolder(view);
				holder.timeText = (TextView) view.findViewById(R.id.time);
				holder.languageText = (TextView) view.findViewById(R.id.date_tx);
				holder.priceText = (TextView) view.findViewById(R.id.jiage);
			}else {
				View view = mInflater.inflate(R.layout.change_changci_item_date, parent, false);
				holder = new ShowInfoViewHolder(view);
				holder.dateText = (TextView) view.findViewById(R.id.item_date_tx1);
			}

			return holder;
		}

		@Override
		public void onBindViewHolder(final ShowInfoViewHolder holder, final int position) {
			final int i = position;

			if(getItemViewType(position) == TYPE_SHOW){
				holder.timeText.setText(showInfos.get(i).start_time);
				holder.languageText.setText(showInfos.get(i).language+" "+showInfos.get(i).media);
				// nonmember_price "-1" switches the label to member_price; a non-empty
				// min_price_desc appends "起".
				if(showInfos.get(i).nonmember_price.equals("-1")){
					if(showInfos.get(i).min_price_desc != null && !showInfos.get(i).min_price_desc.equals("")){
						holder.priceText.setText("¥" + showInfos.get(i).member_price+"起");
					}else{
						holder.priceText.setText("¥" + showInfos.get(i).member_price);
					}
				}else {
					if(showInfos.get(i).min_price_desc != null && !showInfos.get(i).min_price_desc.equals("")){
						holder.priceText.setText("¥" + showInfos.get(i).nonmember_price+"起");
					}else{
						holder.priceText.setText("¥" + showInfos.get(i).nonmember_price);
					}
				}
				DebugLog.logError("showInfos.get(i).nonmember_price===", showInfos.get(i).nonmember_price);
				// A click records the new index, restyles the whole strip through
				// notifyDataSetChanged, then calls the listener. The listener must have been set,
				// as initData does.
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectedIndex = i;
						notifyDataSetChanged();
						onShowClickListener.onShowClick(holder.itemView, showInfos.get(i), selectedIndex);
					}
				});
				// Only the item at selectedIndex gets the xuanzuo_bg2 background and theme colour
				// 12; every other show is restyled so recycled views lose an old highlight.
				if(i == selectedIndex){
					holder.itemView.setBackgroundResource(R.drawable.xuanzuo_bg2);
					holder.timeText.setTextColor(ThemeHelper.resolveColor(12));
					holder.languageText.setTextColor(ThemeHelper.resolveColor(12));
					holder.priceText.setTextColor(ThemeHelper.resolveColor(12));
				}else {
					holder.timeText.setTextColor(Color.parseColor("#000000"));
					holder.languageText.setTextColor(Color.parseColor("#8b8b8b"));
					ThemeHelper.setTextColorByIndex(holder.priceText,11);

					holder.itemView.setBackgroundResource(R.drawable.xuanzuo_bg1);
				}
			}else {
				// Headers are labelled by getShowDateLabel from their show_date.
				ThemeHelper.setBackgroundShapeDrawable(holder.dateText, 27,
						false, 15);
				holder.dateText.setText(getShowDateLabel(mContext,showInfos.get(i).show_date));
			}
		}

		public void setOnShowClickListener(OnShowClickListener listener) {
			this.onShowClickListener = listener;
		}

		public interface OnShowClickListener {

			void onShowClick(View view, ShowInfo showInfo, int position);

		}

		@Override
		public int getItemCount() {

			return showInfos.size();
		}

		/**
		 * Type depends only on whether start_time is null, matching how initData builds header
		 * items.
		 */
		@Override
		public int getItemViewType(int position) {
			if(showInfos.get(position).start_time != null){
				return TYPE_SHOW;
			}else {
				return TYPE_DATE;
			}
		}
	}

	/**
	 * Labels a "yyyy-MM-dd" date as today, tomorrow or the day after, and any other date as "星期"
	 * plus the weekday; only month and day are compared with the current date. spacing starts at
	 * 30, so an earlier month falls through to the weekday. A later month, or January seen from
	 * December, adds the current month's length: on January 30, February 1 gives 1 + 31 - 30 = 2.
	 * Any parse error returns the input unchanged.
	 */
	public static  String getShowDateLabel(Context context, String startDate) {
		StringBuilder showDate = new StringBuilder();
		try {
			String[] dates = startDate.split("-");
			Calendar calendar = Calendar.getInstance();
			int month = (int) Integer.valueOf(dates[1]) - 1;
			int day = (int) Integer.valueOf(dates[2]);
			int curMonth = (int) calendar.get(Calendar.MONTH);
			int curDay = (int) calendar.get(Calendar.DATE);
			int spacing = 30;
			if (month != curMonth){
				if(month > curMonth || (month == 0 && curMonth == 11)){
					day += calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
					spacing = day - curDay;
				}
			}else {
				spacing = day - curDay;
			}
			if (spacing == 0) {
				showDate.append(context.getString(R.string.common_today));
			} else if (spacing == 1) {
				showDate.append(context
						.getString(R.string.common_tomorrow));
			} else if (spacing == 2) {
				showDate.append(context
						.getString(R.string.common_day_after_tomorrow));
			} else {
				showDate.append("星期"+getWeekdayLabel(startDate));
			}
		} catch (Exception e) {
			return startDate;
		}
		return showDate.toString();
	}

	/**
	 * Maps Calendar.DAY_OF_WEEK, 1 for Sunday through 7 for Saturday, to one character. A date
	 * that fails to parse leaves the calendar at the current time, so today's weekday is returned.
	 */
	public static String getWeekdayLabel(String startDate) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cd = Calendar.getInstance();
		try {
			cd.setTime(format.parse(startDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String week ="";
		if (cd.get(Calendar.DAY_OF_WEEK) == 1) {
			week += "日";
		}
		if (cd.get(Calendar.DAY_OF_WEEK) == 2) {
			week += "一";
		}
		if (cd.get(Calendar.DAY_OF_WEEK) == 3) {
			week += "二";
		}
		if (cd.get(Calendar.DAY_OF_WEEK) == 4) {
			week += "三";
		}
		if (cd.get(Calendar.DAY_OF_WEEK) == 5) {
			week += "四";
		}
		if (cd.get(Calendar.DAY_OF_WEEK) == 6) {
			week += "五";
		}
		if (cd.get(Calendar.DAY_OF_WEEK) == 7) {
			week += "六";
		}
		return week;
	}

	/**
	 * Gives every item, the first one included, a left offset of space pixels and nothing on the
	 * other sides.
	 */
	public class ChangciSpaceDecoration extends RecyclerView.ItemDecoration{
		public int space;

		public ChangciSpaceDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view,
								   RecyclerView parent, RecyclerView.State state) {
			if (parent.getChildPosition(view) == 0)
				//第一项有左边距
				outRect.left = space;
			else
				outRect.left = space;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.seat_confirm_btn) {//确认选座
			DebugLog.logError("showInfo.taday====", currentShowInfo.taday+"-----"+currentShowInfo.show_date);
			// A lock is requested only if isSeatLayoutValid passes; otherwise the seat_alone_tip
			// is shown.
			if (seatMapParams.seatSelector.isSeatLayoutValid()) {
				EventTracker.trackEvent(this, EventTracker.payTicketNumber);
				// A show on a day other than todayDate needs a confirmation naming its start_date
				// before createOrderAndLock runs.
				if(todayDate.equals(currentShowInfo.show_date)){
					createOrderAndLock();
				}else {
					DialogHelper.showOkCancelDialog(SeatActivity.this, 0, getString(R.string
									.warm_tip), getString(R.string.seat_other_day_tip, currentShowInfo.start_date), 0,
							new DialogHelper.ButtonListener() {
								@Override
								public void onPositive(int type) {
									createOrderAndLock();
								}
								@Override
								public void onNegative(int type) {

								}
								@Override
								public void onNeutral(int type) {
								}
							});
				}
			} else {
				baseDialogRemind(getString(R.string.seat_alone_tip));
			}

		} else if (id == R.id.reselection_tx) {
			// Reselection clears the selector and resyncs through onSeatAction(0), which reprices
			// to zero; the map view itself is not refreshed here.
			seatLayout.setVisibility(View.GONE);
			recommendLayout.setVisibility(View.VISIBLE);
			seatMapParams.seatSelector.clearSelected();
			onSeatAction(0);

		} else if(id == R.id.move_xia){
			// Expanding: the legend, movie info and seat icons are hidden first. changciLayout
			// then slides down from 210 px above over 500 ms, and the date label and arrow update
			// only when the slide ends.
			if(slideUp){
				fenquPriceLayout.setVisibility(View.GONE);
				movieInfoLayout.setVisibility((View.GONE));
				seatIconLayout.setVisibility(View.GONE);
				changciLayout.setVisibility(View.VISIBLE);
				slideAnimation = new TranslateAnimation(0f,0f, -210f, 0f);
				slideAnimation.setDuration(500);
				slideAnimation.setFillAfter(true);
				slideAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						changciLayout.clearAnimation();
						int firstVisibleItem = ((LinearLayoutManager)(showRecyclerView.getLayoutManager())).findFirstVisibleItemPosition();
						dateText.setText(getShowDateLabel(SeatActivity.this, showInfoList.get(firstVisibleItem).show_date));
						moveArrow.setBackgroundResource(R.drawable.xuanzuo_jiantou_shang);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
				changciLayout.startAnimation(slideAnimation);
				// slideUp flips when the animation starts, so a second tap during a slide starts
				// the opposite one.
				slideUp = false;
			}else {
				// Collapsing: the strip slides 210 px up. Only when that ends are the strip hidden
				// and movie info and seat icons restored; the legend returns only for area_flag
				// "1". This reads seatMapData, so the map must have loaded.
				slideAnimation = new TranslateAnimation(0f, 0f, 0f, -210f);
				slideAnimation.setDuration(500);
				slideAnimation.setFillAfter(true);
				slideAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						changciLayout.clearAnimation();
						fenquPriceLayout.invalidate();
						if(seatMapData.area_flag != null && seatMapData.area_flag.equals("1")) {
							fenquPriceLayout.setVisibility(View.VISIBLE);
						}else{
							fenquPriceLayout.setVisibility(View.GONE);
						}
						changciLayout.setVisibility((View.GONE));
						movieInfoLayout.setVisibility(View.VISIBLE);

						seatIconLayout.setVisibility(View.VISIBLE);
						moveArrow.setBackgroundResource(R.drawable.xuanzuo_jiantou_xia);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
				changciLayout.startAnimation(slideAnimation);

				slideUp = true;
			}
		} else if(id == R.id.back_image){
			handleBack();
		} else if (id == R.id.rl_remind) {
			remindLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * System back goes through the same release prompt as the header back button.
	 */
	@Override
	public void onBackPressed() {
		handleBack();
	}

	/**
	 * While signed in, the seat map is reloaded on every resume, which also re-fetches the
	 * session's locked seats. Signed out, the load started in initData is the only one.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (CommonUtil.isEmpty(AppContext.getInstance().userSession.getSessionId())) {
			return;
		}
		showProgressDialog(false);
		MovieApi.getShowWidth(showId, "3.0", seatMapListener);
	}

}
