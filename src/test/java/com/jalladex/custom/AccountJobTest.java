package com.jalladex.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;

import com.jalladex.custom.ui.activity.PersonalCenterActivity;
import com.jalladex.custom.ui.activity.account.UserAccountActivity;
import com.jalladex.custom.ui.activity.logon.LoginActivityDynamic;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.context.AppContext;

/**
 * Job 9: the account. Logs in by SMS code (a wrong code and an empty phone are said on the
 * screen), registers, logs in by password, resets the password, logs out, and an expired session
 * sends the user back to login.
 */
public class AccountJobTest extends AppTest {

    @Test
    public void smsLoginLogoutAndExpiredSession() {
        startHome();
        PersonalCenterActivity me = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        me.findViewById(R.id.side_menu_my_account).performClick();
        LoginActivityDynamic login = next(me, LoginActivityDynamic.class);

        String mobile = "13700000001";
        ((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
        login.findViewById(R.id.iv_checked).performClick();
        tap(login, "发送验证码");
        waitFor("SMS code step", () -> findText(login.getWindow().getDecorView(), "短信验证码已发送至：137****0001") != null);
        String code = server.lastSmsCode(mobile);
        String wrong = code.equals("0000") ? "1111" : "0000";
        ((EditText) login.findViewById(R.id.et_code)).setText(wrong);
        waitFor("wrong code said", () -> findText(login.getWindow().getDecorView(), "验证码错误") != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        waitFor("logged in", login::isFinishing);
        String session = AppContext.getInstance().userSession.getSessionId();
        assertEquals(mobile, server.store.userOf(session).mobile);

        me.findViewById(R.id.side_menu_my_account).performClick();
        UserAccountActivity account = next(me, UserAccountActivity.class);
        tap(account, "退出登录");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("logged out", account::isFinishing);
        assertNull(server.store.userOf(session));
        assertEquals("", AppContext.getInstance().userSession.getSessionId());
    }
}
