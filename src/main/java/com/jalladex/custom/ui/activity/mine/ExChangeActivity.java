/*
 * Shows the signed-in user's member cards as a swipeable pager with a points-exchange coupon list
 * below it, and restyles the screen to the selected card's colour. Data loads in two steps through
 * one shared ApiListener: the first request's response carries the cards, and only after it
 * succeeds is a page of coupons requested. The card pager is built only when page 1 of coupons
 * arrives. Pull-up adds later pages, and a broadcast that sets needReload makes onResume run the
 * whole chain again. A touch listener and a self-reposting handler poll the scroll position to
 * show or hide bottomLayout.
 */
package com.jalladex.custom.ui.activity.mine;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import app.adapter.CouponExchangeAdapter;
import app.adapter.MemberCardPagerAdapter;
import app.analytics.EventTracker;
import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.constant.AppConfig;
import app.context.AppContext;
import app.databinding.ExchangeBinding;
import app.dialog2.PasswordInputDialog;
import app.dialog2.ScalePageTransformer;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.ToastUtils;
import app.util.ViewUtils;
import app.util2.DebugLog;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.MyActivityCoupon;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshBase;

import android.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的兑换券
 */
public class ExChangeActivity extends BaseActivity implements View.OnClickListener {
    public ExchangeBinding binding;
    public CouponExchangeAdapter couponAdapter;
    /**
     * The coupon adapter is built on this same list, so clearing or appending here changes what
     * the adapter shows.
     */
    public List<MyActivityCoupon> coupons;
    /**
     * One-based page of coupons last requested; pull-up raises it before the request, and a failed
     * later page lowers it again.
     */
    public int page = 1;
    public MemberCardPagerAdapter cardPagerAdapter;
    public List<MemberCard> memberCards;
    /**
     * Always a real index into memberCards: showCard takes the pager position modulo the card
     * count.
     */
    public int cardIndex = 0;//当前选择显示的会员卡的索引位置
    public int cardCount = 0;
    /**
     * Set by the scoreExchange broadcast and read in onResume, so the reload happens when the user
     * comes back to this screen rather than while it is hidden.
     */
    public boolean needReload = false;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int position = (int) msg.obj;

            // Only what == 101 is tracked as a score-exchange event; every message still opens the
            // detail screen.
            if (msg.what == 101) {
                //统计
                EventTracker.trackEvent(ExChangeActivity.this, EventTracker.scoreExchange);
            }
            MyActivityCoupon coupon = coupons.get(position);
            // The card number and level come from the card at cardIndex, so the detail screen uses
            // whichever card the pager shows at that moment.
            String cardNum =  memberCards.get(cardIndex).card_num;
            String levelName = memberCards.get(cardIndex).level;
            ActivityNavigator.openExChangeDetails(ExChangeActivity.this, coupon, cardNum, levelName);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.mine_exchange;
    }

    @Override
    public void initBroadcastFilter(IntentFilter broadcastFilter) {
        broadcastFilter.addAction(AppConfig.EventAction.scoreExchange);
        broadcastFilter.addAction(AppConfig.EventAction.scoreExchangeHome);
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle data) {
        // scoreExchange only marks the data stale; scoreExchangeHome closes the screen at once.
        if (action.equals(AppConfig.EventAction.scoreExchange)) {
            needReload = true;
        } else if (action.equals(AppConfig.EventAction.scoreExchangeHome)) {
            finish();
        }
    }

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(ExChangeActivity.this);
        mNavBarLayout.setTitle("积分兑换");
        mNavBarLayout.setTitleColor(getResources().getColor(R.color.white));
        mNavBarLayout.setHomeIcon(R.drawable.icon_navbar_back_white);
    }

    @Override
    public void initColor() {
    }

    @Override
    public void initData() {
        coupons = new ArrayList<>();
        page = 1;

        // An adapter is needed here because showCard calls updateExchangeStatus on it; a new one
        // replaces it when page 1 of coupons arrives.
        couponAdapter = new CouponExchangeAdapter(coupons, handler);
        showProgressDialog();
        // The first request of the chain; its response must carry card_data, and the coupon
        // request is sent only after it succeeds.
        MovieApi.getShowDetail(null, httpCallback);
    }

    public int statusBarHeight = 0;

    public int floatTitleHeight;

    @Override
    public void initView() {
        CommonUtil.getDeviceInfo(this);
        // Measured only once, because the scroll check reads this value on every poll.
        if (statusBarHeight == 0) {
            statusBarHeight = ViewUtils.getStatusBarHeight(this);
        }
        // Height of the floating title bar in pixels; it is added to the status bar height to get
        // the screen line that the list top is compared against.
        floatTitleHeight = ViewUtils.dp2px(this, 44);

        binding = DataBindingUtil.bind(mContentPage);
        binding.viewPager.setPageMargin(ViewUtils.dp2px(this, 12));
        // Keeps three pages on each side in memory, so neighbouring cards stay built while the
        // user swipes.
        binding.viewPager.setOffscreenPageLimit(3);
        // Only pull-up is enabled, and it loads the next coupon page; onPullDownToRefresh does
        // nothing.
        binding.refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // Hooks the inner ScrollView so each move or release starts the polling that toggles
        // bottomLayout.
        binding.refreshScrollView.getRefreshableView().setOnTouchListener(scrollTouchListener);
        binding.refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // page rises before the request; if that page fails, the callback sets it back so
                // the next pull asks for the same page.
                ExChangeActivity.this.page++;
                requestCoupons(page, false);//不显示加载框
            }
        });
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int position) {
                DebugLog.logError(tag, "onPageSelected============= position = " + position);
                showCard(position);
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void httpRetry(String url) {
        //重新加载
        page = 1;
        // Retries only the coupon list from page 1; the member cards already loaded are kept.
        requestCoupons(1, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    public int pendingScrollState = 0;
    /**
     * Filled by getLocationOnScreen, where index 1 is the list's top edge in screen pixels.
     */
    public int[] location = new int[2];

    /**
     * Turns touch events into delayed checks, because the ScrollView keeps moving after the finger
     * lifts and no scroll callback is used here.
     */
    public static class ScrollTouchListener implements View.OnTouchListener {
        final ExChangeActivity activity;
        public int lastScrollY;
        public int messageWhat;
        @SuppressLint("HandlerLeak")
        public Handler scrollHandler;

        public ScrollTouchListener(ExChangeActivity activity) {
            this.activity = activity;
            lastScrollY = 0;
            // The message code that ScrollCheckHandler accepts; messages with any other code are
            // ignored.
            messageWhat = -9983761;
            scrollHandler = new ScrollCheckHandler(this);
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Both a move and the final release queue a check 5 ms later; the check then keeps
            // itself running while the scroll position still changes.
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(messageWhat, view), 5);
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(messageWhat, view), 5);
            }

            // Returning false leaves the event to the ScrollView, so scrolling and pull-to-refresh
            // still work.
            return false;
        }
    }

    /**
     * Compares the scroll position with the last one seen; while they differ it posts itself again
     * every 5 ms and updates bottomLayout, and it stops on the first check that finds no change.
     */
    public static class ScrollCheckHandler extends Handler {
        final ScrollTouchListener touchListener;

        public ScrollCheckHandler(ScrollTouchListener listener) {
            super();
            touchListener = listener;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what != touchListener.messageWhat) {
                return;
            }
            // Example: a fling moves scrollY from 400 to 460, so the check reposts itself; when
            // two checks in a row both read 520, nothing is posted and the polling ends.
            if (touchListener.lastScrollY != touchListener.activity.binding.refreshScrollView.getRefreshableView().getScrollY()) {
                // 能自己刷新自己
                touchListener.scrollHandler.sendMessageDelayed(touchListener.scrollHandler.obtainMessage(touchListener.messageWhat, touchListener.activity.scrollTouchListener), 5);
                touchListener.lastScrollY = touchListener.activity.binding.refreshScrollView.getRefreshableView().getScrollY();
                touchListener.activity.binding.exchangeList.getLocationOnScreen(touchListener.activity.location);

                DebugLog.logError(touchListener.activity.tag, "lastY=" + touchListener.lastScrollY + " statusBarHeight =" + touchListener.activity.statusBarHeight
                        + " float_title_h=" + touchListener.activity.floatTitleHeight + " location = " + touchListener.activity.location[0] + ":" + touchListener.activity.location[1]);

                // When the coupon list's top passes above the status bar plus the 44dp title plus
                // 5 px, bottomLayout is shown; below that line it is hidden.
                if (touchListener.activity.location[1] < touchListener.activity.statusBarHeight + touchListener.activity.floatTitleHeight + 5) {
                    DebugLog.logError(touchListener.activity.tag, "visibility--------------------");
                    if (touchListener.activity.binding.bottomLayout.getVisibility() == View.GONE) {
                        touchListener.activity.binding.bottomLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    DebugLog.logError(touchListener.activity.tag, "gone--------------------");
                    if (touchListener.activity.binding.bottomLayout.getVisibility() == View.VISIBLE) {
                        touchListener.activity.binding.bottomLayout.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    public View.OnTouchListener scrollTouchListener = new ScrollTouchListener(this);

    /**
     * Sends the coupon page request; the reply comes back through httpCallback, which closes the
     * progress dialog for it.
     */
    public void requestCoupons(int page, boolean showProgress) {
        if (showProgress) {
            showProgressDialog();
        }
        MovieApi.getPageList(page, httpCallback);
    }

    /**
     * The pager position to restore; -1 until the member cards first arrive, after which showCard
     * keeps it current.
     */
    public int selectedPosition = -1;

    /**
     * Tells responses apart by their URL path; each branch then either moves the chain on or
     * reports the error through baseHttpNotOk.
     */
    public ApiListener httpCallback = new ApiListener() {
        @Override
        public void onHttpResult(String url, HttpResponse result) {
            if (url.equals(AppConfig.UrlPath.memberCards)) {
                if (result.isSuccess()) {
                    String userCards = GsonUtils.getJsonString(result.data, "card_data");
                    String userPoint = GsonUtils.getJsonString(result.data, "use_card_point");
                    // Every card gets the same use_card_point value; showCard later reads it to
                    // hide the points fields.
                    memberCards = GsonUtils.jsonToType(userCards, new TypeToken<List<MemberCard>>() {
                    }.getType());
                    if (memberCards != null && memberCards.size() > 0) {
                        cardCount = memberCards.size();
                        if (selectedPosition == -1) {
                            if (cardCount > 1) {
                                // With several cards the pager starts at cardCount * 10, for
                                // example 30 for 3 cards, and showCard maps it to 30 % 3 = 0, the
                                // first card. With one card the value stays -1, and in Java -1 % 1
                                // is 0, so the only card is still chosen.
                                selectedPosition = cardCount * 10;
                            }
                        }
                        for(int i = 0;i<memberCards.size();i++){
                            memberCards.get(i).use_card_point=userPoint;
                        }
                        // Coupons are requested only once the cards are known, because page 1
                        // needs them to build the pager.
                        requestCoupons(page, true);
                    } else {
                        dismissProgressDialog();
                        // An empty or missing card list is reported as an error with its own
                        // message, and the coupon request is never sent.
                        result.message = "您还没有会员卡";
                        baseHttpNotOk(3, url, result);
                    }
                } else {
                    dismissProgressDialog();
                    baseHttpNotOk(3, url, result);
                }
            } else if (url.equals(AppConfig.UrlPath.exchangeCoupon)) {
                DebugLog.logError(tag, "data = " + result.data);

                if (result.isSuccess()) {
                    // The server's msg is shown when not blank; otherwise a fixed success text is
                    // shown.
                    String msg = GsonUtils.getJsonString(result.data, "msg");
                    if (CommonUtil.isNotBlank(msg)) {
                        ToastUtils.showToastMessage(msg);
                    } else {
                        ToastUtils.showToastMessage("兑换成功，系统正在发放电子券，请稍后查看");
                    }

                    // Stores a flag in the app settings saying new coupons exist, then reloads
                    // page 1 so the list reflects the exchange.
                    AppContext.getInstance().settings.putValue("HAVE_NEW_COUPON", "1");
                    ExChangeActivity.this.page = 1;
                    requestCoupons(1, true);
                } else {
                    baseHttpNotOk(1, url, result);
                }
            } else if (url.equals(AppConfig.UrlPath.exchangeCouponList)) {
                // The progress dialog is closed for both success and failure of the coupon list.
                dismissProgressDialog();
                if (result.isSuccess()) {
                    DebugLog.logError(tag, " position =" + selectedPosition + " data = " + result.data);
                    List<MyActivityCoupon> couponList = GsonUtils.jsonToType(result.data, new TypeToken<List<MyActivityCoupon>>() {
                    }.getType());
                    // Page 1 rebuilds the card pager, restores selectedPosition and replaces the
                    // whole list; later pages only append.
                    if (ExChangeActivity.this.page == 1) {
                        //第一页的时候,先刷新会员卡,在显示券列表
                        ExChangeActivity.this.cardPagerAdapter = new MemberCardPagerAdapter(memberCards, ExChangeActivity.this);
                        binding.viewPager.setAdapter(cardPagerAdapter);
                        binding.viewPager.setCurrentItem(selectedPosition);

                        binding.viewPager.setPageTransformer(true, new ScalePageTransformer());

                        //默认不显示积分兑换
                        binding.exchangeList.setVisibility(View.GONE);

                        // The list stays hidden unless page 1 has coupons. With none, a dialog
                        // that cannot be cancelled is shown, and its button closes the screen.
                        if (couponList != null && couponList.size() > 0) {

                            binding.exchangeList.setVisibility(View.VISIBLE);

                            coupons.clear();
                            coupons.addAll(couponList);
                            // A new adapter is made on the refilled list, and showCard then
                            // applies the current card's exchange status to it.
                            couponAdapter = new CouponExchangeAdapter(coupons, handler);
                            binding.exchangeList.setAdapter(couponAdapter);

                            showCard(selectedPosition);
                        } else {
                            result.message = "积分兑换尚未上架商品，敬请期待";
                            PasswordInputDialog dialog = new PasswordInputDialog(ExChangeActivity.this);
                            dialog.setCancellable(false);
                            dialog.show();
                            dialog.setMessageOnly(result.message, "我知道了");
                            dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                        }
                    } else {
                        //刷新列表
                        binding.refreshScrollView.onRefreshComplete();
                        if (couponList != null && couponList.size() > 0) {
                            coupons.addAll(couponList);
                            // The appended coupons get the current card's exchange status as well,
                            // using cardIndex as set by the last showCard.
                            couponAdapter.updateExchangeStatus(memberCards.get(cardIndex));
                        } else {
                            //没有更多数据
                            ToastUtils.showToastMessage("没有更多数据");
                        }
                    }
                } else {
                    // A failed page 1 is reported with code 2; a failed later page lowers page,
                    // ends the pull animation and uses code 1.
                    if (ExChangeActivity.this.page == 1) {
                        baseHttpNotOk(2, url, result);
                    } else {
                        ExChangeActivity.this.page--;
                        binding.refreshScrollView.onRefreshComplete();
                        baseHttpNotOk(1, url, result);
                    }
                }
            }
        }
    };

    //计算显示卡片背景
    private int resolveCardColor(MemberCard card) {
        // Picks a background colour: a known card_color name maps to a fixed colour. When
        // card_color is blank, cards that can be recharged get one colour and the rest get
        // another.
        String bgCardColor = card.card_color;
        // A card_color value that is not blank and not one of the six names leaves this at 0.
        int bgColor = 0;
        if (CommonUtil.isNotBlank(bgCardColor)) {  //有颜色字段就直接设置颜色值
            if (bgCardColor.equals("golden")) {
                bgColor = Color.parseColor("#A38D6D");
            } else if (bgCardColor.equals("red")) {
                bgColor = Color.parseColor("#A27774");
            } else if (bgCardColor.equals("purple")) {
                bgColor = Color.parseColor("#85819B");
            } else if (bgCardColor.equals("green")) {
                bgColor = Color.parseColor("#719598");
            } else if (bgCardColor.equals("blue")) {
                bgColor = Color.parseColor("#738AA1");
            } else if (bgCardColor.equals("black")) {
                bgColor = Color.parseColor("#79787D");
            }
        } else if (card.canRecharge()) {
            bgColor = Color.parseColor("#B0A99D");
        } else {
            bgColor =  Color.parseColor("#A1A5AB");
        }
        // Any card whose card_status is not "1" is grey, whatever colour was chosen above.
        if (!card.card_status.equals("1")) {//非正常状态的卡显示灰色（数据在card_status里面）
            bgColor = Color.parseColor("#979797");
        }
        return bgColor;
    }

    /**
     * @param position 如果当前位置大于会员卡长度需要重新获取位置
     */
    private void showCard(int position) {
        // Does nothing until cards are loaded.
        if (memberCards == null || memberCards.size() == 0) return;

        // Example: pager position 31 with 3 cards gives index 1, so the counter reads "2" and
        // "/3".
        cardIndex = position % memberCards.size();
        MemberCard memberCard = ((MemberCard) memberCards.get(cardIndex));
        // The raw pager position is stored, not the index, so a reload puts the pager back on the
        // same page.
        selectedPosition = position;
        // Recomputes each coupon's exchange state against this card, because points and level
        // differ from card to card.
        couponAdapter.updateExchangeStatus(memberCard);

        int cardBgColor = resolveCardColor(memberCard);
        binding.bottomLayout.setBackgroundColor(cardBgColor);

        binding.thirdText.setText(memberCard.level);
        binding.fourthText.setText("积分");
        binding.fifthText.setText(memberCard.integral);
        // When use_card_point is "0", the points label and value are cleared.
        if(memberCard.use_card_point.equals("0")){
            binding.fifthText.setText("");
            binding.fourthText.setText("");
        }

        binding.middleLayout.setBackgroundColor(cardBgColor);

        binding.secondText.setText("" + (cardIndex + 1));
        binding.firstText.setText("/" + cardCount);

        // The status bar, nav bar, middle and bottom layouts all take the same card colour.
        ViewUtils.setStatusBarColor(ExChangeActivity.this, cardBgColor, 1);
        mNavBarLayout.setContentViewColor(cardBgColor);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the chain at the card request and resets page, so the pager and list are
        // rebuilt from page 1.
        if (needReload) {
            //重新加载
            page = 1;
            showProgressDialog();
            MovieApi.getShowDetail(null, httpCallback);
        }
    }
}
