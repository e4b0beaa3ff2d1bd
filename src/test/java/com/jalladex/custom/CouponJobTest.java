package com.jalladex.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import app.util.CouponQrDialog;
import backend.Store;

import com.jalladex.custom.ui.activity.HomePageActivity;
import com.jalladex.custom.ui.activity.PersonalCenterActivity;
import com.jalladex.custom.ui.activity.mine.AddCouponActivity;
import com.jalladex.custom.ui.activity.mine.MyCouponActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 13: a logged-in user adds a coupon by its code from the personal centre, finds it among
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
        waitFor("the empty lists", () -> findText(coupons.tabTexts[0], "未使用(0)") != null);

        tap(coupons, "添加优惠券");
        AddCouponActivity add = next(coupons, AddCouponActivity.class);
        add.binding.couponEdit.setText("NOSUCHCODE");
        tap(add, "提交");
        tapInDialog("知道了");
        assertEquals(0, user.coupons.size());
        add.binding.couponEdit.setText("TICKET10");
        tap(add, "提交");
        tapInDialog("返回");
        waitFor("the coupon added", () -> add.isFinishing());
        // Back on the coupon list, as the system resumes it.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(coupons);
        waitFor("the coupon listed", () -> findText(coupons.tabTexts[0], "未使用(1)") != null);
        View list = coupons.fragments[0].getView();
        assertNotNull(findText(list, "10元观影券"));

        String number = user.coupons.get(0).get("coupon_num").getAsString();
        list.findViewById(R.id.iv_online_one_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CouponQrDialog qr = (CouponQrDialog) ShadowDialog.getLatestDialog();
        assertEquals("10元观影券", qr.cardNameView.getText().toString());
        assertEquals(number, qr.cardNumView.getText().toString().replace(" ", ""));
    }

    /** Taps the shown text in the dialog on top. */
    private static void tapInDialog(String text) {
        waitFor("dialog text " + text, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        View view = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
