package app.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.jalladex.custom.entity.Calculate;
import com.jalladex.custom.entity.MaipinInfo;
import com.jalladex.custom.entity.MyActivityCoupon;
import com.jalladex.custom.ui.activity.order.OrderCouponPayActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ticket order's money figures and which coupons the chosen snacks allow, as the order screens work them out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CouponUtilTest {

    @Test
    public void orderFiguresFromTheServersPrices() {
        Calculate price = new Calculate();
        price.coupon_total_subsidy = "10.00";
        price.goods_coupon_save_fee = "2.50";
        assertEquals("12.5", CouponUtil.getSubsidyTotal(price));
        price.goods_coupon_save_fee = "0.00";
        assertEquals("10", CouponUtil.getSubsidyTotal(price));
        price.coupon_total_subsidy = "0.00";
        assertEquals("0", CouponUtil.getSubsidyTotal(price));
        // a hidden service fee's reduction is shown inside the subsidy
        assertEquals("13.7", CommonUtil.trimTrailingZerosFloat(CommonUtil.addDecimalStrings("12.5", "1.20")));

        // what is left to pay once the coupons' subsidy is taken off the total
        OrderCouponPayActivity pay = Robolectric.buildActivity(OrderCouponPayActivity.class).get();
        assertEquals("37.5", pay.calculateRemainPrice("12.5", "50.00"));
        assertEquals("70", pay.calculateRemainPrice("4.00", "74.00"));

        // a seat row on the paid order: price and service fee; a combo's extra price times its count
        assertEquals("37", CommonUtil.trimTrailingZeros("" + CommonUtil.addDecimalStrings("35.00", "2.00")));
        assertEquals("7.5", CommonUtil.trimTrailingZeros("" + CommonUtil.multiplyDecimal("2.5", "3")));
        assertEquals("70", CommonUtil.trimTrailingZeros("" + CommonUtil.multiplyDecimal("35.00", "2")));
        assertEquals(0.3f, CommonUtil.addDecimalStrings("0.1", "0.2"), 0f);
        assertEquals("1200", CommonUtil.trimTrailingZeros("1200"));
        assertEquals("0", CommonUtil.trimTrailingZeros(""));
    }

    @Test
    public void snackCouponsUsableByPriceThresholdAndPromotion() {
        List<MaipinInfo> goods = Arrays.asList(snack("g1", 2, "25.00", "20.00"), snack("g2", 1, "12.00", "10.00"));
        MyActivityCoupon open = coupon("open", "1", null, null);
        MyActivityCoupon cheaper = coupon("cheaper", "1", "22", null, "g1");
        MyActivityCoupon spend60 = coupon("spend60", "2", null, "60", "g1", "g2");
        MyActivityCoupon off = coupon("off", "1", "1", null, "g1");
        off.can_use = "0";
        MyActivityCoupon other = coupon("other", "1", "1", null, "g9");
        open.category = "1";
        ArrayList<MyActivityCoupon> coupons = new ArrayList<>(Arrays.asList(other, off, spend60, cheaper, open));

        // 22 off a 25 popcorn; 2 x 25 + 12 = 62 reaches 60
        assertEquals(3, CouponUtil.countUsableMaipinCoupons(coupons, goods, false));
        assertEquals("[spend60, cheaper, open, other, off]", ids(coupons));
        // member prices: 22 is not below 20, and 2 x 20 + 10 = 50 stays under 60
        assertEquals(1, CouponUtil.countUsableMaipinCoupons(coupons, goods, true));
        assertEquals("open", coupons.get(0).id);
        // popcorn bought within its promotion's quota takes no coupon
        goods.get(0).promo_id = "p1";
        goods.get(0).promo_is_addition_type = "0";
        goods.get(0).promo_num = "2";
        assertEquals(1, CouponUtil.countUsableMaipinCoupons(coupons, goods, false));
        // beyond the quota it does, but only the units over the quota count: 1 x 25 + 12 = 37
        goods.get(0).maipinshu = 3;
        assertEquals(2, CouponUtil.countUsableMaipinCoupons(coupons, goods, false));
        assertEquals("[open, cheaper, spend60, other, off]", ids(coupons));
    }

    private static MaipinInfo snack(String id, int count, String price, String memberPrice) {
        MaipinInfo snack = new MaipinInfo();
        snack.goods_id = id;
        snack.goods_type = "1";
        snack.maipinshu = count;
        snack.nonmember_price = price;
        snack.member_price = memberPrice;
        return snack;
    }

    private static MyActivityCoupon coupon(String id, String type, String constantPrice, String conditionPrice, String... goods) {
        MyActivityCoupon coupon = new MyActivityCoupon();
        coupon.id = id;
        coupon.category = "6";
        coupon.can_use = "1";
        coupon.coupon_type = type;
        coupon.constant_price = constantPrice;
        coupon.condition_price = conditionPrice;
        coupon.replace_price = "0";
        coupon.can_use_goods = Arrays.asList(goods);
        return coupon;
    }

    private static String ids(List<MyActivityCoupon> coupons) {
        List<String> ids = new ArrayList<>();
        for (MyActivityCoupon coupon : coupons) {
            ids.add(coupon.id);
        }
        return ids.toString();
    }
}
