/*
 * Runs the coupon features against the test's backend server: adding a coupon by code, exchanging
 * card points for one, buying and redeeming coupon packages, paging through unused coupons and the
 * movies tab's new-coupon notice. Every test logs in a different phone number and checks its
 * results both on screen and in server.store. Two tests swap a handler in server.routes to make a
 * request fail, and put the saved handler back in a finally block so later tests get the normal
 * route. tapInDialog answers the dialogs these screens raise.
 */
package com.jalladex.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import app.dialog2.NumKeyboardDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import app.constant.AppConfig;
import app.ui.fragment.UnusedCouponFragment;
import app.util.CouponQrDialog;
import backend.ApiError;
import backend.BackendServer;
import backend.CardApi;
import backend.CouponApi;
import backend.Store;

import com.jalladex.custom.ui.activity.HomePageActivity;
import com.jalladex.custom.ui.activity.PersonalCenterActivity;
import com.jalladex.custom.ui.activity.mine.AddCouponActivity;
import com.jalladex.custom.ui.activity.mine.MyCouponActivity;
import com.jalladex.custom.ui.activity.mine.CodeOpenCardActivity;
import com.jalladex.custom.ui.activity.movies.MoviesListActivity;
import com.jalladex.custom.ui.activity.order.OrderPaymentActivityNew;
import com.jalladex.custom.ui.activity.shopping.CouponPackageDetailActivity;
import com.jalladex.custom.ui.activity.shopping.CouponPackageOrderDetailActivity;
import com.jalladex.custom.net.entity.Advert;
import com.google.gson.JsonObject;
import com.jalladex.custom.ui.activity.mine.ExChangeActivity;
import com.jalladex.custom.ui.activity.mine.ExChangeDetailsActivity;
import com.jalladex.custom.ui.activity.mine.ExChangeRecordActivity;
import com.jalladex.custom.ui.activity.card.CardDetailActivity;
import com.jalladex.custom.ui.activity.card.MyCardListActivity;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A logged-in user adds a coupon by its code from the personal centre, finds it among
 * the unused coupons and opens its QR code; a code that is no coupon is refused.
 */
public class CouponJobTest extends AppTest {
    @Test
    public void addCouponByCodeSeeItUnusedAndShowItsQrCode() {
        HomePageActivity home = startHome();
        Store.User user = login("13900000013");
        PersonalCenterActivity mine = openTab(home, "我的", PersonalCenterActivity.class);
        tap(mine, "我的优惠券");
        MyCouponActivity coupons = next(mine, MyCouponActivity.class);
        // The tab title carries the count, so 未使用(0) confirms that the first load finished with
        // nothing.
        waitFor("the empty lists", () -> findText(coupons.tabTexts[0], "未使用(0)") != null);

        tap(coupons, "添加优惠券");
        AddCouponActivity add = next(coupons, AddCouponActivity.class);
        // A code the server does not know is answered with a dialog, and the user's coupons stay
        // at zero.
        add.binding.couponEdit.setText("NOSUCHCODE");
        tap(add, "提交");
        tapInDialog("知道了");
        assertEquals(0, user.coupons.size());
        // A valid code is answered with a dialog too, and its 返回 button closes the add screen.
        add.binding.couponEdit.setText("TICKET10");
        tap(add, "提交");
        tapInDialog("返回");
        waitFor("the coupon added", () -> add.isFinishing());
        // Back on the coupon list, as the system resumes it.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(coupons);
        waitFor("the coupon listed", () -> findText(coupons.tabTexts[0], "未使用(1)") != null);
        View list = coupons.fragments[0].getView();
        assertNotNull(findText(list, "10元观影券"));

        // The number is read from the store before the click so it can be compared with the
        // dialog, whose text may contain spaces.
        String number = user.coupons.get(0).get("coupon_num").getAsString();
        list.findViewById(R.id.iv_online_one_code).performClick();
        // Idling the main looper lets the dialog show before getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        CouponQrDialog qr = (CouponQrDialog) ShadowDialog.getLatestDialog();
        assertEquals("10元观影券", qr.cardNameView.getText().toString());
        assertEquals(number, qr.cardNumView.getText().toString().replace(" ", ""));
    }

    /**
     * A member exchanges 100 of card 88000005's 300 points for a coupon (the card password on the
     * number pad), gets the coupon, and sees the exchange among the card's points records.
     */
    @Test
    public void exchangeCardPointsForACouponAndSeeTheRecord() {
        HomePageActivity home = startHome();
        Store.User user = login("13900000113");
        // Binding through CardApi directly puts the card on the user without going through the
        // binding screens.
        CardApi.bindCard(server.store, user, server.store.cards.get("88000005")); // binding is CardJobTest's
        PersonalCenterActivity mine = openTab(home, "我的", PersonalCenterActivity.class);
        tap(mine, "我的会员卡");
        MyCardListActivity cards = next(mine, MyCardListActivity.class);
        waitFor("the card listed", () -> findText(cards.listView, "星光金卡") != null);

        tap(mine, "积分兑换");
        ExChangeActivity exchange = next(mine, ExChangeActivity.class);
        // The server offers two coupons for points, and the card shows 300 points before any
        // exchange.
        waitFor("the coupons points buy", () -> exchange.couponAdapter.getCount() == 2);
        assertEquals("300", exchange.binding.fifthText.getText().toString());
        ListView list = exchange.binding.exchangeList;
        // The row is built with getView rather than taken from the list, so it exists even if the
        // list has not laid it out.
        View row = exchange.couponAdapter.getView(0, null, list);
        assertNotNull(findText(row, "积分换10元观影券"));
        findText(row, "去兑换").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ExChangeDetailsActivity details = next(exchange, ExChangeDetailsActivity.class);
        tap(details, "立即兑换");
        NumKeyboardDialog pad = (NumKeyboardDialog) ShadowDialog.getLatestDialog();
        GridView keys = pad.findViewById(R.id.gv_num);
        // Pressing the key at adapter position 4, labelled 5, six times enters 555555; no submit
        // tap follows, as the test next only waits for the screen to finish.
        for (int i = 0; i < 6; i++) {
            findText(keys.getAdapter().getView(4, null, keys), "5").performClick();
        }
        waitFor("the exchange", () -> details.isFinishing());
        // 300 points minus the 100 spent leaves 200.
        assertEquals("200", server.store.cards.get("88000005").get("integral").getAsString());
        assertEquals("10元观影券", user.coupons.get(0).get("coupon_name").getAsString());

        tap(cards, "星光金卡");
        CardDetailActivity card = next(cards, CardDetailActivity.class);
        tap(card, "积分");
        ExChangeRecordActivity records = next(card, ExChangeRecordActivity.class);
        waitFor("the exchange recorded", () -> findText(records.recordList, "积分换10元观影券") != null);
        // The record shows the points spent as a negative number.
        assertNotNull(findText(records.recordList, "-100"));
    }

    /**
     * The movies tab's banner opens a coupon package; buying it needs the terms ticked, online
     * payment leaves its order unpaid, and buying again leads to that unpaid order's detail.
     */
    @Test
    public void buyACouponPackageFromTheBannerAndFindItsOrderUnpaid() {
        HomePageActivity home = startHome();
        login("13900000213");
        MoviesListActivity movies = openTab(home, "电影", MoviesListActivity.class);
        waitFor("the banner", () -> movies.headAdvertView != null && movies.headAdvertView.viewPager.getChildCount() > 1);
        ViewGroup pages = movies.headAdvertView.viewPager;
        // Each banner page carries its Advert as its tag; the loop clicks the first page whose
        // target_id is p1.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if ("p1".equals(((Advert) pages.getChildAt(i).getTag()).target_id)) {
                pages.getChildAt(i).performClick();
                break;
            }
        }
        CouponPackageDetailActivity pack = next(movies, CouponPackageDetailActivity.class);
        waitFor("the package", () -> findText(pack.getWindow().getDecorView(), "观影礼包") != null);
        assertNotNull(findText(pack.binding.couponsList, "2张"));
        assertEquals("¥29.9", pack.binding.totalPriceText.getText().toString());
        tap(pack, "立即购买");
        // With the protocol box not ticked, buying only shows a toast and opens nothing.
        assertEquals("请先勾选用户券包协议", ShadowToast.getTextOfLatestToast());
        pack.binding.protocolLayout.performClick();
        tap(pack, "立即购买");
        // The order is created by a server call, so the test waits for the started payment screen
        // before next() takes it.
        waitFor("the order", () -> shadowOf(pack).peekNextStartedActivity() != null);
        OrderPaymentActivityNew payment = next(pack, OrderPaymentActivityNew.class);
        tap(payment, "确认支付");
        // Under test the Alipay payment ends with a 取消支付 toast, so the order's status stays 0,
        // shown later as 待支付.
        waitFor("Alipay's answer", () -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = server.store.order(payment.order.order_num);
        assertEquals("0", Store.str(order, "order_status"));

        // With an unpaid order already there, buying again raises a dialog, and 前往支付 leads to that
        // order's detail.
        tap(pack, "立即购买");
        tapInDialog("前往支付");
        CouponPackageOrderDetailActivity detail = next(pack, CouponPackageOrderDetailActivity.class);
        waitFor("the order's detail", () -> detail.detail != null);
        String shown = visibleText(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("订单状态：待支付") && shown.contains("订单编号：" + payment.order.order_num)
                && shown.contains("¥29.9") && shown.contains("立即支付"));
    }

    /** A coupon package's exchange code from the personal centre redeems the package: its coupons come to the user. */
    @Test
    public void redeemACouponPackageWithItsCode() {
        HomePageActivity home = startHome();
        Store.User user = login("13900000313");
        PersonalCenterActivity mine = openTab(home, "我的", PersonalCenterActivity.class);
        tap(mine, "兑换码开卡");
        CodeOpenCardActivity code = next(mine, CodeOpenCardActivity.class);
        // A package code opens that package's detail screen once the server has answered.
        code.codeEditText.setText("PKG-0101");
        tap(code, "确定");
        waitFor("the package", () -> shadowOf(code).peekNextStartedActivity() != null);
        CouponPackageDetailActivity pack = next(code, CouponPackageDetailActivity.class);
        waitFor("the package", () -> findText(pack.getWindow().getDecorView(), "卖品礼包") != null);
        pack.binding.protocolLayout.performClick();
        // Redeeming closes the package screen and opens the new order's detail, which shows it as
        // complete.
        tap(pack, "立即兑换");
        waitFor("the redemption", () -> pack.isFinishing());
        CouponPackageOrderDetailActivity detail = next(pack, CouponPackageOrderDetailActivity.class);
        waitFor("the order's detail", () -> detail.detail != null);
        assertNotNull(findText(detail.getWindow().getDecorView(), "订单状态：已完成"));
        assertEquals("5元卖品券", user.coupons.get(0).get("coupon_name").getAsString());
    }

    /**
     * Eleven unused coupons fill a page and a bit; the next page fails once, and pulling up again
     * still brings the eleventh coupon.
     */
    @Test
    public void aFailedNextPageOfCouponsIsAskedForAgain() {
        HomePageActivity home = startHome();
        Store.User user = login("13900000413");
        // Eleven coupons and a first page of ten leave exactly one for the second page.
        for (int i = 0; i < 11; i++) {
            CouponApi.give(server.store, user, "TICKET10");
        }
        PersonalCenterActivity mine = openTab(home, "我的", PersonalCenterActivity.class);
        tap(mine, "我的优惠券");
        MyCouponActivity coupons = next(mine, MyCouponActivity.class);
        UnusedCouponFragment unused = (UnusedCouponFragment) coupons.fragments[0];
        waitFor("the first page", () -> findText(coupons.tabTexts[0], "未使用(11)") != null
                && unused.coupons.size() == 10);

        // cardPathF serves the coupon pages; its handler is saved so the finally block can restore
        // it.
        String path = BackendServer.pathOf(AppConfig.UrlPath.cardPathF);
        BackendServer.Handler handler = server.routes.get(path);
        // While it is in place, every call to this route throws an ApiError with status 500.
        server.routes.put(path, call -> {
            throw new ApiError(500, "服务器错误");
        });
        try {
            // startRefresh(false) loads the following page rather than reloading the first, as the
            // counts below show.
            unused.listView.startRefresh(false);
            waitFor("the failed page", () -> !unused.listView.isRefreshing());
        } finally {
            server.routes.put(path, handler);
        }
        // The page that failed is asked for again, so the eleventh coupon arrives and the total is
        // 11, not 10.
        unused.listView.startRefresh(false);
        waitFor("the next page", () -> !unused.listView.isRefreshing());
        assertEquals(11, unused.coupons.size());
    }

    /** The movies tab asks for the new-coupon notice again when it comes back after the notice failed. */
    @Test
    public void aFailedCouponNoticeIsAskedForAgain() {
        startHome();
        login("13900000513");
        String path = BackendServer.pathOf(AppConfig.UrlPath.cardPathB);
        BackendServer.Handler notice = server.routes.get(path);
        // asked counts calls to the notice route, so the first one can fail and later ones go to
        // the saved handler.
        AtomicInteger asked = new AtomicInteger();
        server.routes.put(path, call -> {
            if (asked.incrementAndGet() == 1) {
                throw new ApiError(500, "服务器错误");
            }
            return notice.handle(call);
        });
        try {
            // A separate MoviesListActivity is built with its own controller so it can be paused
            // and resumed.
            ActivityController<MoviesListActivity> movies = Robolectric.buildActivity(MoviesListActivity.class).setup();
            // The wait includes couponRequestPending going false, so the resume below does not
            // overlap a request still running.
            waitFor("the failed notice", () -> asked.get() == 1 && !movies.get().couponRequestPending);
            // Pausing and resuming makes the tab ask for the notice again, which raises the count
            // to 2.
            movies.pause().resume();
            waitFor("the notice asked again", () -> asked.get() == 2);
        } finally {
            server.routes.put(path, notice);
        }
    }

    /** Taps the shown text in the dialog on top. */
    private static void tapInDialog(String text) {
        // Waits for a showing dialog that already holds the text, since dialogs appear after
        // asynchronous calls.
        waitFor("dialog text " + text, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        View view = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        // The text view itself may not be clickable, so the loop climbs to the first clickable
        // ancestor; if none is clickable, the topmost view reached is clicked.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling afterwards runs whatever the click posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
