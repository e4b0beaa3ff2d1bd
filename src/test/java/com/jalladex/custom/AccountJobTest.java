/*
 * Drives the account screens end to end through AppTest's helpers: a view is filled or tapped,
 * next() starts the activity the last one asked for, and waitFor() idles the main looper until the
 * server's answer shows. Each outcome is checked on both sides, in the server's store (sessions,
 * users, stored password hashes) and in AppContext's user session. The steps build on each other,
 * so their order matters: one session is logged out, the next one expires, and a third has its
 * password changed.
 */
package com.jalladex.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;

import com.jalladex.custom.ui.activity.HomePageActivity;
import com.jalladex.custom.ui.activity.PersonalCenterActivity;
import com.jalladex.custom.ui.activity.SeatActivity;
import com.jalladex.custom.ui.activity.account.UserAccountActivity;
import com.jalladex.custom.ui.activity.logon.LoginActivityDialog;
import com.jalladex.custom.ui.activity.logon.LoginActivityDynamic;
import com.jalladex.custom.ui.activity.logon.LoginActivityNew;
import com.jalladex.custom.ui.activity.logon.ResetPasswordActivity;
import com.jalladex.custom.ui.activity.order.OrderListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.context.AppContext;
import app.util2.Md5Hasher;

/**
 * The account. Logs in by SMS code (a wrong code and an empty phone are said on the
 * screen), registers, logs in by password, resets the password, logs out, and an expired session
 * sends the user back to login; the seat screen's login dialog asks for the picture code on a
 * second SMS within the minute.
 */
public class AccountJobTest extends AppTest {

    @Test
    public void smsLoginLogoutAndExpiredSession() {
        // The personal centre stays open for the whole test and is the starting point for every
        // later account screen; while logged out, its account entry starts the SMS login screen.
        PersonalCenterActivity me = openTab(startHome(), "我的", PersonalCenterActivity.class);
        me.findViewById(R.id.side_menu_my_account).performClick();
        LoginActivityDynamic login = next(me, LoginActivityDynamic.class);

        String mobile = "13700000001";
        ((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
        login.findViewById(R.id.iv_checked).performClick();
        tap(login, "发送验证码");
        // The masked number shows the app reached the code step: 13700000001 is shown as
        // 137****0001, keeping the first three and last four digits.
        waitFor("SMS code step", () -> findText(login.getWindow().getDecorView(), "短信验证码已发送至：137****0001") != null);
        String code = server.lastSmsCode(mobile);
        // The wrong code can never match the real one: it is 0000 unless the server's code is
        // 0000, and then it is 1111.
        String wrong = code.equals("0000") ? "1111" : "0000";
        ((EditText) login.findViewById(R.id.et_code)).setText(wrong);
        // No button is pressed here or below, so typing the code alone has to send it for
        // checking.
        waitFor("wrong code said", () -> findText(login.getWindow().getDecorView(), "验证码错误") != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        waitFor("logged in", login::isFinishing);
        // The app's session id has to map, in the server's store, to the user with this mobile.
        String session = AppContext.getInstance().userSession.getSessionId();
        assertEquals(mobile, server.store.userOf(session).mobile);

        me.findViewById(R.id.side_menu_my_account).performClick();
        UserAccountActivity account = next(me, UserAccountActivity.class);
        tap(account, "退出登录");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("logged out", account::isFinishing);
        // Logging out ends the session on the server, where userOf now gives null, and leaves the
        // app's id as the empty string, not null.
        assertNull(server.store.userOf(session));
        assertEquals("", AppContext.getInstance().userSession.getSessionId());

        // Register by password: the login screen's other form.
        me.findViewById(R.id.side_menu_my_account).performClick();
        LoginActivityDynamic again = next(me, LoginActivityDynamic.class);
        tap(again, "账号密码登录");
        LoginActivityNew register = next(again, LoginActivityNew.class);
        tap(register, "注册");
        tap(register, "获取验证码");
        // The empty phone is caught on the screen before any request, so the toast can be read at
        // once.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        String other = "13700000002";
        ((EditText) register.findViewById(R.id.et_mobile)).setText(other);
        tap(register, "获取验证码");
        // Nothing on the screen confirms the send, so the wait polls the server until it has
        // generated a code for this number.
        waitFor("code sent", () -> server.lastSmsCode(other) != null);
        ((EditText) register.findViewById(R.id.et_pwd_code)).setText(server.lastSmsCode(other));
        ((EditText) register.findViewById(R.id.et_pwd_new)).setText("secret1");
        register.findViewById(R.id.cb_agreement).performClick();
        tap(register, "注册");
        waitFor("registered and logged in", register::isFinishing);
        // The server keeps the MD5 hex of the password, not the password itself.
        assertEquals(Md5Hasher.md5Hex("secret1"), server.store.users.get(other).password);

        // The session runs out: the order list says so and sends the user to log in again.
        server.store.expireSession(AppContext.getInstance().userSession.getSessionId());
        me.findViewById(R.id.side_menu_order_layout).performClick();
        OrderListActivity orders = next(me, OrderListActivity.class);
        waitFor("expired said", () -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && findText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "登录已过期，请重新登录") != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The session is cleared before the login screen is read off the order list below.
        waitFor("session dropped", () -> AppContext.getInstance().userSession.getSessionId().isEmpty());
        LoginActivityDynamic expired = next(orders, LoginActivityDynamic.class);

        // Log in by password, then change it.
        tap(expired, "账号密码登录");
        LoginActivityNew passwordLogin = next(expired, LoginActivityNew.class);
        ((EditText) passwordLogin.findViewById(R.id.et_mobile)).setText(other);
        ((EditText) passwordLogin.findViewById(R.id.et_pwd)).setText("secret1");
        tap(passwordLogin, "登录");
        waitFor("logged in by password", passwordLogin::isFinishing);
        me.findViewById(R.id.side_menu_my_account).performClick();
        UserAccountActivity profile = next(me, UserAccountActivity.class);
        tap(profile, "修改密码");
        ResetPasswordActivity reset = next(profile, ResetPasswordActivity.class);
        ((EditText) reset.findViewById(R.id.reset_pwd_oldpwd)).setText("secret1");
        ((EditText) reset.findViewById(R.id.reset_pwd_newpwd)).setText("secret2");
        tap(reset, "完成");
        waitFor("password changed", reset::isFinishing);
        assertEquals(Md5Hasher.md5Hex("secret2"), server.store.users.get(other).password);
        // Changing the password keeps the same session: its id still maps to this user.
        assertEquals(other, server.store.userOf(AppContext.getInstance().userSession.getSessionId()).mobile);
    }

    /**
     * A logged-out user asks for seats: the seat screen opens the login dialog, the SMS code is
     * sent, and a second one within the minute needs the picture code first.
     */
    @Test
    public void seatScreenLoginDialogWithImageCode() {
        HomePageActivity home = startHome();
        SeatActivity seat = openSeats(home, "m1", "国语/2D");
        // While logged out, tapping a seat count opens the login dialog instead of choosing seats.
        tap(seat, "2人");
        LoginActivityDialog login = next(seat, LoginActivityDialog.class);

        String mobile = "13700000003";
        login.accountFragment.phoneInput.setText(mobile);
        login.accountFragment.checkBox.performClick();
        tap(login, "发送验证码");
        // Page 2 of the dialog's pager is the SMS code page.
        waitFor("SMS code page", () -> login.pager.getCurrentItem() == 2 && server.lastSmsCode(mobile) != null);
        // Advances the main looper past the minute so the resend button can be tapped again.
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS); // the countdown runs out
        tap(login, "重新获取");
        // A second SMS within the minute sends the user to page 1, the picture code, first.
        waitFor("picture code page", () -> login.pager.getCurrentItem() == 1);
        // The first code is kept to prove that a new one is sent later.
        String first = server.lastSmsCode(mobile);
        // The wrong picture code is derived the same way as the wrong SMS code, so it never
        // matches.
        login.codeFragment.phoneInput.setText(server.lastImageCode(mobile).equals("0000") ? "1111" : "0000");
        login.codeFragment.okButton.performClick();
        waitFor("wrong picture code said", () -> findText(login.codeFragment.rootView, "验证码错误，请重新输入") != null);
        login.codeFragment.phoneInput.setText(server.lastImageCode(mobile));
        login.codeFragment.okButton.performClick();
        // Back on page 2, with a code that differs from the first.
        waitFor("new SMS code", () -> login.pager.getCurrentItem() == 2 && !first.equals(server.lastSmsCode(mobile)));
        login.validateFragment.codeInput.setText(server.lastSmsCode(mobile));
        waitFor("logged in", login::isFinishing);
        assertEquals(mobile, server.store.userOf(AppContext.getInstance().userSession.getSessionId()).mobile);

        // The same tap now picks the seats: two for "2人".
        tap(seat, "2人"); // now the seats are recommended
        assertEquals(2, seat.seatMapParams.selectedSeats.size());
    }
}
