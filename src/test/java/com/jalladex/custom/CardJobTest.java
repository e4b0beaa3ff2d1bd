package com.jalladex.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.content.Intent;
import android.view.View;

import app.util.ActivityNavigator;
import app.util2.Md5Hasher;
import backend.CardApi;
import backend.Store;

import com.google.gson.JsonObject;
import com.jalladex.custom.ui.activity.HomePageActivity;
import com.jalladex.custom.ui.activity.PersonalCenterActivity;
import com.jalladex.custom.ui.activity.SelectCinemaActivity;
import com.jalladex.custom.ui.activity.card.BindMemberCardActivity;
import com.jalladex.custom.ui.activity.card.CardAccountActivity;
import com.jalladex.custom.ui.activity.card.CardDetailActivity;
import com.jalladex.custom.ui.activity.card.CardRechargeActivity;
import com.jalladex.custom.ui.activity.card.CardRechargeSuccessActivity;
import com.jalladex.custom.ui.activity.card.CardTransactionActivity;
import com.jalladex.custom.ui.activity.card.MemberCardOnlineDetailsActivity;
import com.jalladex.custom.ui.activity.card.ModifyCardPwdActivity;
import com.jalladex.custom.ui.activity.card.MyCardListActivity;
import com.jalladex.custom.ui.activity.card.OnLineCardXieYiActivity;
import com.jalladex.custom.ui.activity.mine.CodeOpenCardActivity;
import com.jalladex.custom.ui.activity.mine.LevelActivity;
import com.jalladex.custom.ui.activity.mine.VipActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A logged-in user binds a member card by number and password from the personal centre,
 * sees it listed with its balance, opens its detail and its transactions (a card payment the
 * server booked), and changes its password with an SMS code.
 */
public class CardJobTest extends AppTest {
    @Test
    public void bindCardSeeItsBalanceDetailTransactionsAndChangeItsPassword() {
        JsonObject card = new JsonObject();
        card.addProperty("card_num", "88000003");
        synchronized (server.store) {
            CardApi.credit(server.store, card, -35, "消费 影票");
        }
        HomePageActivity home = startHome();
        login("13900000012");
        PersonalCenterActivity mine = openTab(home, "我的", PersonalCenterActivity.class);
        tap(mine, "我的会员卡");
        MyCardListActivity cards = next(mine, MyCardListActivity.class);
        tap(cards, "添加会员卡");
        BindMemberCardActivity bind = next(cards, BindMemberCardActivity.class);
        bind.cardNumInput.setText("88000003");
        bind.cardPwdInput.setText("111111");
        bind.bindButton.performClick();
        waitFor("the card bound", () -> bind.isFinishing());
        waitFor("the card listed", () -> findText(cards.listView, "465.00") != null);
        assertNotNull(findText(cards.listView, "星光金卡"));

        tap(cards, "星光金卡");
        CardDetailActivity detail = next(cards, CardDetailActivity.class);
        assertNotNull(findText(detail.getWindow().getDecorView(), "465.00"));
        assertNotNull(findText(detail.getWindow().getDecorView(), "8800 0003"));

        tap(detail, "交易记录");
        CardTransactionActivity transactions = next(detail, CardTransactionActivity.class);
        waitFor("the card payment listed", () -> findText(transactions.transactionList, "消费 影票") != null);
        assertNotNull(findText(transactions.transactionList, "-35.00"));

        tap(detail, "修改支付密码");
        ModifyCardPwdActivity modify = next(detail, ModifyCardPwdActivity.class);
        tap(modify, "获取验证码");
        waitFor("the SMS code", () -> server.lastSmsCode("13900000012") != null);
        modify.mobileCodeInput.setText(server.lastSmsCode("13900000012"));
        modify.pwdInput.setText("888888");
        tap(modify, "确定");
        waitFor("the password changed", () -> modify.isFinishing());
        JsonObject state = server.store.cards.get("88000003");
        assertTrue(CardApi.passwordRight(state, Md5Hasher.md5Hex("888888")));
        assertTrue(!CardApi.passwordRight(state, Md5Hasher.md5Hex("111111")));
    }

    /**
     * Recharge from the card detail through Alipay: the server books an unpaid recharge order, the
     * Alipay stand-in never pays, so the screen says so and the balance stays. The success screen
     * opens only after a paid result (PayHelper.finishPayment), so it is opened here as that would.
     */
    @Test
    public void rechargeThroughAlipayStaysUnpaid() {
        HomePageActivity home = startHome();
        hold(login("13900000412"), "88000004");
        String balance = Store.str(server.store.cards.get("88000004"), "balance");
        PersonalCenterActivity mine = openTab(home, "我的", PersonalCenterActivity.class);
        tap(mine, "我的会员卡");
        MyCardListActivity cards = next(mine, MyCardListActivity.class);
        waitFor("the card listed", () -> findText(cards.listView, balance) != null);
        tap(cards, "星光金卡");
        CardDetailActivity detail = next(cards, CardDetailActivity.class);
        detail.findViewById(com.jalladex.custom.R.id.recharge_card).performClick();
        CardRechargeActivity recharge = next(detail, CardRechargeActivity.class);
        waitFor("the ways to pay", () -> recharge.payTypeView != null);
        tap(recharge, "200元");
        assertEquals("去充值200.00元", recharge.completeButton.getText().toString());
        recharge.completeButton.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(findText(confirm.getWindow().getDecorView(), "确认使用支付宝充值200.00元"));
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("Alipay's answer", () -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = server.store.order(recharge.memberCard.rechargeOrderId);
        assertEquals("0", Store.str(order, "order_status"));
        assertEquals("200.00", Store.str(order, "total_fee"));
        assertEquals(balance, Store.str(server.store.cards.get("88000004"), "balance"));
        assertNull(shadowOf(recharge).getNextStartedActivity());

        ActivityNavigator.openCardRechargeSuccess(recharge, recharge.memberCard);
        CardRechargeSuccessActivity success = next(recharge, CardRechargeSuccessActivity.class);
        waitFor("the order's state", () -> findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "订单未支付") != null);
        assertEquals(success.getString(com.jalladex.custom.R.string.order_status_processing), success.statusText.getText().toString());
        success.polling = false;
    }

    /**
     * A card type's exchange code from the personal centre: the code names the card and where it
     * is valid, a cinema is chosen, the card's page shows it and its agreement, and redeeming with
     * a new password opens the card, bound to the user.
     */
    @Test
    public void openCardWithExchangeCode() {
        HomePageActivity home = startHome();
        Store.User user = login("13900000512");
        PersonalCenterActivity mine = openTab(home, "我的", PersonalCenterActivity.class);
        tap(mine, "兑换码开卡");
        CodeOpenCardActivity code = next(mine, CodeOpenCardActivity.class);
        code.codeEditText.setText("CARD-0002");
        tap(code, "确定");
        waitFor("the code's card", () -> shadowOf(code).peekNextStartedActivity() != null);
        SelectCinemaActivity select = next(code, SelectCinemaActivity.class);
        waitFor("the cinemas", () -> findText(select.cinemaListView, "星光影城（东城店）") != null);
        select.cinemaListView.performItemClick(select.cinemaListView.getChildAt(0), 0, 0);
        MemberCardOnlineDetailsActivity details = next(select, MemberCardOnlineDetailsActivity.class);
        View page = details.getWindow().getDecorView();
        waitFor("the card", () -> findText(page, "星光金卡") != null);
        assertNotNull(findText(page, "北京地区2家，全国3家"));

        tap(details, "《会员卡协议》");
        OnLineCardXieYiActivity agreement = next(details, OnLineCardXieYiActivity.class);
        assertTrue(shadowOf(agreement.webView).getLastLoadedUrl().startsWith(server.store.host + "/page/card/agreement?"));

        tap(details, "立即兑换");
        Dialog notice = ShadowDialog.getLatestDialog();
        ((AlertDialog) notice).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog keyboard = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 6; i++) {
            findText(keyboard.getWindow().getDecorView(), "7").performClick();
        }
        waitFor("the card opened", () -> findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开卡成功") != null);
        assertEquals(1, user.cards.size());
        JsonObject opened = CardApi.state(server.store, user.cards.get(0));
        assertTrue(CardApi.passwordRight(opened, Md5Hasher.md5Hex("777777")));
        assertEquals("1", Store.str(user.cards.get(0), "out_card_level_id"));
    }

    /**
     * The member centre shows the level and what is left to the next. The personal centre shows its
     * entry only for IS_GENERAL_MEMBER "1", which the start-up config always stores as "0"; the
     * card account (CardAccountActivity) and the member level page (LevelActivity) have no caller
     * in the app. Each is opened by its navigator call or its intent.
     */
    @Test
    public void memberCentreCardAccountAndLevel() {
        HomePageActivity home = startHome();
        hold(login("13900000612"), "88000004");
        PersonalCenterActivity mine = openTab(home, "我的", PersonalCenterActivity.class);
        ActivityNavigator.openVip(mine);
        VipActivity vip = next(mine, VipActivity.class);
        assertEquals("普通会员", vip.levelText.getText().toString());
        assertEquals("还差1000成长值才能升级到星光会员", vip.infoText.getText().toString());

        JsonObject card = new JsonObject();
        card.addProperty("card_num", "88000004");
        synchronized (server.store) {
            CardApi.credit(server.store, card, -12, "消费 卖品");
        }
        ActivityNavigator.openCardAccount(mine, "88000004", "1001");
        CardAccountActivity account = next(mine, CardAccountActivity.class);
        waitFor("the card's account", () -> findText(account.getWindow().getDecorView(), "消费 卖品") != null);
        assertNotNull(findText(account.getWindow().getDecorView(), "-12.00"));

        LevelActivity level = Robolectric.buildActivity(LevelActivity.class, new Intent(mine, LevelActivity.class)).setup().get();
        waitFor("the movies", () -> !"haha".equals(level.getLevelBinding().levelName.getText().toString()));
        assertNotNull(server.store.find("movies", "movie_name", level.getLevelBinding().levelName.getText().toString()));
    }

    /** The user holds the card of the catalogue at cinema 1001, bound as the bind screen binds it. */
    private static void hold(Store.User user, String cardNum) {
        CardApi.bindCard(server.store, user, server.store.cards.get(cardNum));
    }
}
