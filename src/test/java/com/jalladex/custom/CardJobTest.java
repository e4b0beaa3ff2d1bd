package com.jalladex.custom;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.util2.Md5Hasher;
import backend.CardApi;

import com.google.gson.JsonObject;
import com.jalladex.custom.ui.activity.HomePageActivity;
import com.jalladex.custom.ui.activity.PersonalCenterActivity;
import com.jalladex.custom.ui.activity.card.BindMemberCardActivity;
import com.jalladex.custom.ui.activity.card.CardDetailActivity;
import com.jalladex.custom.ui.activity.card.CardTransactionActivity;
import com.jalladex.custom.ui.activity.card.ModifyCardPwdActivity;
import com.jalladex.custom.ui.activity.card.MyCardListActivity;

import org.junit.Test;

/**
 * Job 12: a logged-in user binds a member card by number and password from the personal centre,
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
}
