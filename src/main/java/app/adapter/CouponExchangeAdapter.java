/*
 * Lists point-exchange coupons in a ListView. Each row shows the coupon name, its point cost, a
 * status label and a face panel picked by coupon type. updateExchangeStatus writes a status string
 * onto every coupon from the member card. getView then shows that string and colours the button by
 * it, and the click listener uses it to decide whether an exchange tap goes on. Taps are not
 * handled here: the exchange label and the row body each post a message carrying the row position
 * to the Handler given at construction.
 */
package app.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.MyActivityCoupon;
import com.jalladex.custom.net.entity.MemberCard;

import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponExchangeAdapter extends BaseAdapter {

    /**
     * Rows and the click listener index this list by position. The constructor swaps a null
     * argument for an empty list, so getCount then returns 0.
     */
    public List<MyActivityCoupon> coupons;
    public int pendingIndex = 0;
    /**
     * Receives message 101 for an allowed exchange tap and 100 for a row-body tap, each with the
     * boxed position as obj.
     */
    public Handler handler;

    public CouponExchangeAdapter(List<MyActivityCoupon> coupons, Handler hdl) {
        this.coupons = coupons;
        this.handler = hdl;
        if (coupons == null) {
            this.coupons = new ArrayList<>();
        }
    }

    /**
     * Sets each coupon's status in three checks, and a later check overwrites an earlier one:
     * point balance, then cinema restriction, then card state. Example: integral "120" and point
     * "100" give the exchangeable label; if that coupon also lists cinema numbers without the
     * caller's, it becomes the not-exchangeable label; a card_status other than "1" turns it into
     * the card-abnormal label. A non-numeric integral or point throws NumberFormatException from
     * Double.valueOf. Coupons before it keep their new status, and the list is not redrawn.
     */
    public void updateExchangeStatus(MemberCard memberCard) {
        double self_score = Double.valueOf(memberCard.integral);
        for (int i = 0; i < coupons.size(); i++) {
            MyActivityCoupon ticket = coupons.get(i);
            double score = Double.valueOf(ticket.point);
            if (self_score >= score) {
                ticket.coupon_exchange_status = "去兑换";
            } else {
                ticket.coupon_exchange_status = "不足抵扣";
            }

            // A caller cinema number of "0" or an empty platform_cinema_nums skips the
            // restriction. contains matches the caller number anywhere inside the
            // platform_cinema_nums string.
            if (!"0".equals(memberCard.caller_platform_cinema_num) && ticket.platform_cinema_nums.length() > 0 && !ticket.platform_cinema_nums.contains(memberCard.caller_platform_cinema_num)) {
                ticket.coupon_exchange_status = "不可兑换";
            }
            if (memberCard != null) {
                // Checked last so an abnormal card wins over both the point and the cinema
                // results.
                if (!memberCard.card_status.equals("1")) {  //1-正常
                    ticket.coupon_exchange_status = "卡异常";
                }
            }


        }
        // Redraws rows so getView picks up the new labels and colours.
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the coupon.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One listener is shared by every row. The view id tells which part was tapped, and the tag
     * holds the row position that getView sets on both views.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = view.getId();
            int pos = (int) view.getTag();
            MyActivityCoupon coupon = coupons.get(pos);
            switch (index) {
                case R.id.tv_exchange:
                    // Only a coupon whose status is exactly the exchangeable label forwards a tap;
                    // other labels drop it.
                    if (coupon.coupon_exchange_status.equals("去兑换")) {
                        handler.sendMessage(handler.obtainMessage(101, view.getTag()));
                    }

                    break;
                case R.id.rl_body:
                    handler.sendMessage(handler.obtainMessage(100, view.getTag()));
                    break;
            }
        }
    };


    /**
     * Reuses convertView through the holder kept in its tag. Listeners are attached on every bind,
     * which repeats the same shared instance.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mine_exchange_lv_item, parent, false);
            holder = new CouponViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }
        holder.exchangeText.setOnClickListener(clickListener);
        holder.bodyLayout.setOnClickListener(clickListener);

        MyActivityCoupon coupon = coupons.get(position);
        // A null entry returns before any text or position tags are set on the row.
        if (coupon == null) {
            return convertView;
        }
        // The click listener reads these tags, so they must match the position being bound.
        holder.exchangeText.setTag(position);
        holder.bodyLayout.setTag(position);
        holder.nameText.setText(coupon.coupon_name);
        holder.exchangeText.setText(coupon.coupon_exchange_status);


        //兑换按钮状态
        if (coupon.coupon_exchange_status.equals("去兑换")) {
            ThemeHelper.setTextColorByIndex(holder.exchangeText, 17);
            holder.exchangeText.setBackgroundResource(R.drawable.shape_online_card_status_ticket_bg);
        } else {
            holder.exchangeText.setBackgroundResource(R.drawable.shape_online_card_status_ticket_bg_gray);
            ThemeHelper.setTextColorByIndex(holder.exchangeText, 13);
        }
        // Resets which face panel shows, because a recycled row may have had the panels swapped by
        // an earlier coupon.
        holder.selfCouponLayout.setVisibility(View.VISIBLE);
        holder.dizhiCouponLayout.setVisibility(View.GONE);


        //以下是优惠券类型的内容显示
        if (CommonUtil.isNotBlank(coupon.coupon_type)) {
            // Type "3", or type "1" with constant_price_type "2", uses the alternate panel showing
            // face_desc.desc1. Plain type "1" shows constant_price with the yuan view. Any other
            // type shows replace_price with the unit view and both desc lines.
            if (coupon.coupon_type.equals("3") || (coupon.coupon_type.equals("1") && coupon.constant_price_type.equals("2"))) {
                holder.selfCouponLayout.setVisibility(View.GONE);
                holder.dizhiCouponLayout.setVisibility(View.VISIBLE);
                holder.dizhiCouponText.setText(coupon.face_desc.desc1);
                holder.leftLayout.setBackgroundResource(R.drawable.jifenduihuan_duihuan);
            } else if (coupon.coupon_type.equals("1")) {
                holder.typeText.setText(coupon.face_desc.desc1);
                holder.typeBottomText.setText("");
                holder.unitText.setVisibility(View.GONE);
                holder.yuanText.setVisibility(View.VISIBLE);
                holder.priceText.setText(CommonUtil.trimTrailingZeros(coupon.constant_price));
                holder.leftLayout.setBackgroundResource(R.drawable.jifenduihuan_duihuan);
            } else {
                holder.unitText.setVisibility(View.VISIBLE);
                holder.yuanText.setVisibility(View.GONE);
                holder.typeText.setText(coupon.face_desc.desc1);
                holder.typeBottomText.setText(coupon.face_desc.desc2);
                holder.leftLayout.setBackgroundResource(R.drawable.jifenduihuan_daijin);
                // If condition_price does not parse, the exception is logged and priceText still
                // shows replace_price.
                try {
                    if (Float.valueOf(CommonUtil.trimTrailingZeros(coupon.condition_price)) > 0) {
                        holder.priceText.setText(CommonUtil.trimTrailingZeros(coupon.replace_price));
                    } else {
                        holder.priceText.setText(CommonUtil.trimTrailingZeros(coupon.replace_price));
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    holder.priceText.setText(CommonUtil.trimTrailingZeros(coupon.replace_price));
                }

            }
        } else {
            // A blank type clears only typeText. Price and panel texts keep whatever the row last
            // showed.
            holder.typeText.setText("");
        }


        // For point "200" the string is "200 积分". The range passed runs from index 3 to 6, the
        // part after the number.
        String score = coupon.point;
        String str = score + " 积分";
        ViewUtils.setPartialTextStyle(holder.scoreText, str, 12,
                score.length(), str.length(), ThemeHelper.resolveColor(17));

        return convertView;
    }

    /**
     * Looks up each row widget once per inflated view and is stored in the view's tag for reuse.
     */
    public static class CouponViewHolder {
        public View rootView;
        public RelativeLayout bodyLayout;
        public RelativeLayout leftLayout;
        public TextView typeText;
        public TextView nameText;
        public TextView scoreText;
        public TextView exchangeText;
        public LinearLayout exchangeLayout;
        public TextView priceText;
        public ImageView iconView;
        public LinearLayout bottomLayout;
        public TextView unitText;
        public TextView yuanText;
        public TextView typeBottomText;

        public RelativeLayout selfCouponLayout;
        public RelativeLayout dizhiCouponLayout;
        public TextView dizhiCouponText;

        public CouponViewHolder(View v) {
            rootView = v;
            bodyLayout = (RelativeLayout) v.findViewById(R.id.rl_body);
            typeText = (TextView) v.findViewById(R.id.tv_type);
            nameText = (TextView) v.findViewById(R.id.tv_name);
            scoreText = (TextView) v.findViewById(R.id.tv_scroe);
            exchangeText = (TextView) v.findViewById(R.id.tv_exchange);
            exchangeLayout = (LinearLayout) v.findViewById(R.id.ll_exchange);
            priceText = (TextView) v.findViewById(R.id.tv_price);
            leftLayout = (RelativeLayout) v.findViewById(R.id.rl_left);
            unitText = (TextView) v.findViewById(R.id.tv_unit);
            yuanText = (TextView) v.findViewById(R.id.tv_yuan);
            typeBottomText = (TextView) v.findViewById(R.id.tv_type_bottom);
            selfCouponLayout = (RelativeLayout) v.findViewById(R.id.rl_self_coupon_left);
            dizhiCouponLayout = (RelativeLayout) v.findViewById(R.id.rl_self_dizhi_coupon_left);
            dizhiCouponText = (TextView) v.findViewById(R.id.tv_dizhi_coupon_desc);

            // typeText gets colour index 13 only here, once per inflated row. getView never
            // changes it.
            ThemeHelper.setTextColorByIndex(typeText, 13);
        }


    }


}
