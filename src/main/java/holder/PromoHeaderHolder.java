package holder;

import android.view.View;
import android.widget.TextView;

import com.jalladex.custom.entity.FoodBean;

import app.util.CommonUtil;

/**
 * The promotion line over a goods detail: hidden without a promotion, "特惠" with the member and
 * non-member promotion prices for a user-price promotion ("0"), "加价购" with its message for an
 * add-on promotion ("1").
 */
public class PromoHeaderHolder {
    public View itemView;
    public TextView promoText;

    /** itemView is the head_youhui text view of the goods detail layout. */
    public PromoHeaderHolder(View itemView) {
        this.itemView = itemView;
        this.promoText = (TextView) itemView;
    }

    public void bind(FoodBean food) {
        if (food == null || CommonUtil.isBlank(food.promo_id)) {
            itemView.setVisibility(View.GONE);
            return;
        }
        String text;
        if ("0".equals(food.promo_is_addition_type)) {
            text = "特惠  会员价¥" + food.promo_member_price + "  非会员价¥" + food.promo_nonmember_price;
        } else if ("1".equals(food.promo_is_addition_type)) {
            text = "加价购";
        } else {
            itemView.setVisibility(View.GONE);
            return;
        }
        if (CommonUtil.isNotBlank(food.promo_msg)) {
            text += "  " + food.promo_msg;
        }
        promoText.setText(text);
        itemView.setVisibility(View.VISIBLE);
    }
}
