/*
 * Walks a logged-in user through the personal center's account and settings screens against the
 * test back end. login returns the server's own user record, so saved changes are asserted on that
 * record, and a member card is added and removed on it directly under the store's lock. Some steps
 * cross screens by hand: the labels result is delivered to the account screen with receiveResult,
 * and screens reload when their controller is paused and resumed. A second test switches the back
 * end's service status in its config to bring up the upgrade screen and then go home again.
 */
package com.jalladex.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import app.context.AppContext;
import app.dialog2.MobileVerifyDialog;
import app.dialog2.PasswordInputDialog;
import app.theme.ThemeHelper;
import backend.AccountApi;
import backend.Store;

import com.jalladex.custom.color.SettingColorActivity;
import com.jalladex.custom.ui.activity.AboutActivity;
import com.jalladex.custom.ui.activity.FeedbackActivity;
import com.jalladex.custom.ui.activity.HomePageActivity;
import com.jalladex.custom.ui.activity.MainActivity;
import com.jalladex.custom.ui.activity.PersonalCenterActivity;
import com.jalladex.custom.ui.activity.ServiceUpdateActivity;
import com.jalladex.custom.ui.activity.account.BindNewMobileActivity;
import com.jalladex.custom.ui.activity.account.CheckOldMobileActivity;
import com.jalladex.custom.ui.activity.account.MovieLabelsActivity;
import com.jalladex.custom.ui.activity.account.UnRegisterActivity;
import com.jalladex.custom.ui.activity.account.UnRegisterCardListActivity;
import com.jalladex.custom.ui.activity.account.UpdateNameActivity;
import com.jalladex.custom.ui.activity.account.UserAccountActivity;
import com.jalladex.custom.ui.activity.mine.QaActivity;
import com.jalladex.custom.ui.activity.mine.SettingActivity;
import com.jalladex.custom.ui.activity.movies.MoviesListActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the personal center a logged-in user changes the nickname, the movie labels and the
 * mobile number, sends feedback, reads the FAQ, recolours the app, and deactivates the account once
 * its member card is unbound.
 */
public class ProfileJobTest extends AppTest {

    @Test
    public void profileSettingsAndDeactivation() {
        HomePageActivity home = startHome();
        Store.User user = login("13900003333");
        PersonalCenterActivity center = openTab(home, "我的", PersonalCenterActivity.class);

        tap(center, "我的账户");
        UserAccountActivity account = next(center, UserAccountActivity.class);
        // Kept as the account screen's controller so the screen can be paused and resumed later to
        // load again.
        ActivityController<?> accountController = last;
        tap(account, "昵称");
        UpdateNameActivity name = next(account, UpdateNameActivity.class);
        name.nameInput.setText("影迷小王");
        tap(name, "完成");
        waitFor("nickname saved", name::isFinishing);
        assertEquals("影迷小王", user.nickname);
        // Pausing and resuming makes the account screen load again, so the check reads the
        // nickname as fetched after the save.
        accountController.pause().resume();
        assertNotNull(findText(account.binding.getRoot(), "影迷小王"));

        tap(account, "个性标签");
        // Peeked before next takes the labels screen, since receiveResult needs the very intent
        // the account screen started to match the result to its request.
        Intent labelsIntent = shadowOf(account).peekNextStartedActivity();
        MovieLabelsActivity labels = next(account, MovieLabelsActivity.class);
        waitFor("labels", () -> labels.labelGrid.getChildCount() > 0);
        labels.labelGrid.performItemClick(labels.labelGrid.getChildAt(0), 0, 0);
        // Back on the labels screen sets RESULT_OK with the chosen labels as its result intent.
        labels.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(labels).getResultCode());
        shadowOf(account).receiveResult(labelsIntent, Activity.RESULT_OK, shadowOf(labels).getResultIntent());
        // Choosing the grid's first label stores hobby id 1, which the account screen names 科幻.
        waitFor("labels saved", () -> user.hobbyIds.equals("1"));
        waitFor("labels shown", () -> findText(account.binding.getRoot(), "科幻") != null);

        tap(account, "手机号");
        CheckOldMobileActivity oldMobile = next(account, CheckOldMobileActivity.class);
        tap(oldMobile, "获取验证码");
        // The code is read from the back end's SMS record, so the wait lets the request arrive
        // first.
        waitFor("old number's code", () -> server.lastSmsCode("13900003333") != null);
        oldMobile.codeEdit.setText(server.lastSmsCode("13900003333"));
        tap(oldMobile, "下一步");
        // The code is checked before the next screen starts, so the wait is on a started activity.
        waitFor("old number checked", () -> shadowOf(oldMobile).peekNextStartedActivity() != null);
        BindNewMobileActivity newMobile = next(oldMobile, BindNewMobileActivity.class);
        newMobile.mobileEdit.setText("13900004444");
        tap(newMobile, "获取验证码");
        waitFor("new number's code", () -> server.lastSmsCode("13900004444") != null);
        newMobile.codeEdit.setText(server.lastSmsCode("13900004444"));
        tap(newMobile, "完成");
        waitFor("number changed", newMobile::isFinishing);
        assertEquals("13900004444", user.mobile);
        assertEquals("13900004444", AppContext.getInstance().settings.getMobile());
        // Finishing the change also closes the old-number screen behind it.
        assertTrue(oldMobile.isFinishing());

        tap(center, "设置");
        SettingActivity settings = next(center, SettingActivity.class);
        tap(settings, "意见反馈");
        FeedbackActivity feedback = next(settings, FeedbackActivity.class);
        // The form fills its contact with the changed number, showing that the new mobile reached
        // the app's settings.
        assertEquals("13900004444", feedback.contactEdit.getText().toString());
        feedback.inputEdit.setText("希望增加夜场");
        tap(feedback, "提交");
        waitFor("feedback sent", feedback::isFinishing);
        assertEquals("希望增加夜场", server.store.feedback.get(0).get("content").getAsString());
        assertEquals("1.0", server.store.feedback.get(0).get("app_version").getAsString());

        tap(settings, "常见问题");
        QaActivity qa = next(settings, QaActivity.class);
        waitFor("FAQ shown", () -> findText(qa.listView, "如何取票？") != null);

        // The colour screen is reached by tapping the settings body five times.
        for (int i = 0; i < 5; i++) {
            settings.findViewById(R.id.ll_setting_body).performClick();
        }
        SettingColorActivity colors = next(settings, SettingColorActivity.class);
        waitFor("colour list", () -> findText(colors.colorListView, "导航栏背景") != null);
        TextView navColor = findText(colors.colorListView, "导航栏背景");
        // The row's list position is looked up from its view, so the click opens the picker for
        // 导航栏背景 wherever the row sits.
        colors.colorListView.performItemClick(navColor, colors.colorListView.getPositionForView(navColor), 0);
        // ARGB hex: FF opaque, CC red, 00 green and blue, which is 0xFFCC0000.
        colors.colorPicker.hexField.setText("FFCC0000");
        tap(colors, "保存");
        assertTrue(settings.isFinishing());
        // Saving finishes the settings screen and the theme at once resolves index 0 to the new
        // colour.
        assertEquals(0xFFCC0000, ThemeHelper.resolveColor(0));

        // The app starts again in the new colours, still logged in.
        home = startHome();
        // The restarted home's status bar takes the saved colour.
        assertEquals(0xFFCC0000, home.getWindow().getStatusBarColor());
        center = openTab(home, "我的", PersonalCenterActivity.class);
        assertEquals("影迷小王", center.nicknameText.getText().toString());
        tap(center, "设置");
        settings = next(center, SettingActivity.class);
        tap(settings, "关于我们");
        AboutActivity about = next(settings, AboutActivity.class);
        // The card sets no balance, so the 300 shown later on the card list comes from the back
        // end's card data.
        JsonObject card = new JsonObject();
        card.addProperty("card_num", "88000001");
        card.addProperty("out_card_level_id", "1");
        // Changed under the store's lock so no back-end request reads the card list half-changed.
        synchronized (server.store) {
            user.cards.add(card);
        }
        tap(about, "注销账号");
        UnRegisterActivity unRegister = next(about, UnRegisterActivity.class);
        ActivityController<?> unRegisterController = last;
        waitFor("deactivation terms", () -> findText(unRegister.binding.getRoot(), "无法找回") != null);
        tap(unRegister, "确认注销");
        UnRegisterCardListActivity cardList = next(unRegister, UnRegisterCardListActivity.class);
        waitFor("cards to unbind", () -> findText(cardList.binding.getRoot(), "您有 1 张会员卡需要解绑") != null);
        assertNotNull(findText(cardList.binding.lvCards, "余额 300 元"));
        // The card is unbound on the card screens; back here the terms load again.
        synchronized (server.store) {
            user.cards.clear();
        }
        cardList.finish();
        // Pausing and resuming the deactivation screen reloads its member cards, now empty.
        unRegisterController.pause().resume();
        waitFor("no cards left", () -> unRegister.memberCards.isEmpty());
        tap(unRegister, "确认注销");
        MobileVerifyDialog verify = unRegister.unRegisterDialog;
        // A minute after the last code to this number, so no picture code is asked for.
        server.store.smsSentAt.put("13900004444", System.currentTimeMillis() - AccountApi.SMS_INTERVAL_MILLIS);
        verify.getCodeView.performClick();
        waitFor("deactivation code", () -> server.lastSmsCode("13900004444") != null);
        verify.codeEdit.setText(server.lastSmsCode("13900004444"));
        verify.okView.performClick();
        // The server's user record is flagged deactivated once the code is accepted.
        waitFor("account deactivated", () -> user.deactivated);
        waitFor("success dialog", () -> ShadowDialog.getLatestDialog() instanceof PasswordInputDialog);
        ((PasswordInputDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        // Confirming the success dialog empties the session's token and starts the home page.
        assertEquals("", AppContext.getInstance().userSession.getToken());
        assertEquals(HomePageActivity.class.getName(), shadowOf(unRegister).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * While the back end is being upgraded, the cinema home gives way to the upgrade screen with the
     * server's time and message; a pull shows the new time, and once the service is back, home.
     */
    @Test
    public void serviceUpgradeScreenUntilTheServiceIsBack() {
        HomePageActivity home = startHome();
        MoviesListActivity movies = openTab(home, "电影", MoviesListActivity.class);
        // Status 0 is set before the buy tap so the cinema home's first check already finds the
        // upgrade.
        serviceStatus("0", "今天 18:00");
        tap(movies, "购票");
        MainActivity main = next(movies, MainActivity.class);
        // The upgrade screen starts after the home's asynchronous check, hence the wait on a
        // started activity.
        waitFor("the upgrade screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        ServiceUpdateActivity upgrade = next(main, ServiceUpdateActivity.class);
        assertEquals("今天 18:00", upgrade.updateTimeView.getText().toString());
        assertEquals("系统正在升级，请稍后再来", upgrade.messageView.getText().toString());
        // A later time is stored so the pull can be seen to fetch the config afresh.
        serviceStatus("0", "今天 20:00");
        upgrade.refreshView.startRefresh(true);
        waitFor("the new time", () -> "今天 20:00".equals(upgrade.updateTimeView.getText().toString()));
        serviceStatus("1", "");
        // With status 1 the same pull sends the user back to the home page.
        upgrade.refreshView.startRefresh(true);
        waitFor("home", () -> shadowOf(upgrade).peekNextStartedActivity() != null);
        assertEquals(HomePageActivity.class.getName(), shadowOf(upgrade).getNextStartedActivity().getComponent().getClassName());
    }

    /** Switches the back end's service_status ("1": up) and the upgrade's end time in its config. */
    private static void serviceStatus(String status, String time) {
        // Both fields change under one hold of the lock, so a request the back end serves never
        // sees one changed without the other.
        synchronized (server.store) {
            server.store.catalogue.getAsJsonObject("config").addProperty("service_status", status);
            server.store.catalogue.getAsJsonObject("config").addProperty("service_update_time", time);
        }
    }
}
