package app.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import app.context.AppContext;

import com.jalladex.custom.net.entity.MemberCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of a member card row in the card list: a stored-value card shows its balance and a
 * recharge button when it can be recharged; a card that is not in order hides recharging and
 * shows its status; the validity shows as a day, or as permanent for the sentinel time.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberCardViewHolderTest {
    @Test
    public void rowShowsBalanceRechargeStatusAndValidityByTheCardsKind() {
        AppContext.getInstance().startServices();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MemberCardViewHolder holder = MemberCardViewHolder.create(activity, null);

        MemberCard stored = card("0", "1", "1", "2027-12-16 23:59:59");
        holder.bind(stored);
        assertEquals(View.VISIBLE, holder.balanceLayout.getVisibility());
        assertEquals("465.00", holder.remainText.getText().toString());
        assertEquals(View.VISIBLE, holder.rechargeLayout.getVisibility());
        assertEquals(View.GONE, holder.badgeTopLayout.getVisibility());
        assertEquals("有效期 2027.12.16", holder.availableTimeText.getText().toString());

        MemberCard rights = card("1", "0", "1", "9999-12-31 23:59:59");
        holder.bind(rights);
        assertEquals(View.GONE, holder.balanceLayout.getVisibility());
        assertEquals(View.GONE, holder.rechargeLayout.getVisibility());
        assertEquals("有效期 永久有效", holder.availableTimeText.getText().toString());

        MemberCard frozen = card("0", "1", "2", "2027-12-16 23:59:59");
        frozen.card_status_desc = "已冻结";
        holder.bind(frozen);
        assertEquals(View.GONE, holder.rechargeLayout.getVisibility());
        assertEquals(View.VISIBLE, holder.badgeTopLayout.getVisibility());
        assertEquals("已冻结", holder.statusText.getText().toString());
    }

    private static MemberCard card(String onlinePay, String recharge, String status, String validTime) {
        MemberCard card = new MemberCard();
        card.card_num = "88000003";
        card.balance = "465.00";
        card.can_buy_with_online_pay = onlinePay;
        card.card_recharge = recharge;
        card.card_status = status;
        card.valid_time = validTime;
        return card;
    }
}
