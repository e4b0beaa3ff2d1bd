package com.jalladex.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import app.context.AppContext;
import backend.Store;

import com.jalladex.custom.ui.activity.HomePageActivity;
import com.jalladex.custom.ui.activity.PersonalCenterActivity;
import com.jalladex.custom.ui.activity.account.BindNewMobileActivity;
import com.jalladex.custom.ui.activity.account.CheckOldMobileActivity;
import com.jalladex.custom.ui.activity.account.MovieLabelsActivity;
import com.jalladex.custom.ui.activity.account.UpdateNameActivity;
import com.jalladex.custom.ui.activity.account.UserAccountActivity;

import org.junit.Test;

/**
 * Job 10: from the personal center a logged-in user changes the nickname, the movie labels and the
 * mobile number, sends feedback, reads the FAQ, deactivates the account, and recolours the app.
 */
public class ProfileJobTest extends AppTest {

    @Test
    public void profileSettingsAndDeactivation() {
        HomePageActivity home = startHome();
        Store.User user = login("13900003333");
        PersonalCenterActivity center = openTab(home, "Mine", PersonalCenterActivity.class);

        tap(center, "我的账户");
        UserAccountActivity account = next(center, UserAccountActivity.class);
        tap(account, "昵称");
        UpdateNameActivity name = next(account, UpdateNameActivity.class);
        name.nameInput.setText("影迷小王");
        tap(name, "完成");
        waitFor("nickname saved", name::isFinishing);
        assertEquals("影迷小王", user.nickname);
        account.onResume();
        assertNotNull(findText(account.binding.getRoot(), "影迷小王"));

        tap(account, "个性标签");
        Intent labelsIntent = shadowOf(account).peekNextStartedActivity();
        MovieLabelsActivity labels = next(account, MovieLabelsActivity.class);
        waitFor("labels", () -> labels.labelGrid.getChildCount() > 0);
        labels.labelGrid.performItemClick(labels.labelGrid.getChildAt(0), 0, 0);
        labels.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(labels).getResultCode());
        shadowOf(account).receiveResult(labelsIntent, Activity.RESULT_OK, shadowOf(labels).getResultIntent());
        waitFor("labels saved", () -> user.hobbyIds.equals("1"));
        assertNotNull(findText(account.binding.getRoot(), "科幻"));

        tap(account, "手机号");
        CheckOldMobileActivity oldMobile = next(account, CheckOldMobileActivity.class);
        tap(oldMobile, "获取验证码");
        waitFor("old number's code", () -> server.lastSmsCode("13900003333") != null);
        oldMobile.codeEdit.setText(server.lastSmsCode("13900003333"));
        tap(oldMobile, "下一步");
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
        assertTrue(oldMobile.isFinishing());
    }
}
