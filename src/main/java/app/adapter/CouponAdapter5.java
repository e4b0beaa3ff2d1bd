/*
 * Binds a list of MyActivityCoupon entries to coupon rows. Each new row inflates
 * list_item_home_coupon_red once and keeps its child views in a CouponViewHolder stored as the
 * row's tag, which recycled rows reuse. getView picks one of four left-hand panels from the
 * coupon's channel and, for channel "1", from its coupon_type, then fills the price, type, name,
 * validity and expiry-notice text. Because rows are recycled, every bind first resets the shared
 * visibility, background and text size before its branch turns on only what it needs.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.MyActivityCoupon;

import app.util.CommonUtil;

import java.util.List;

public class CouponAdapter5 extends BaseAdapter {
    public Context context;
    public List<MyActivityCoupon> coupons;
    public int displayMode;

    public CouponAdapter5(Context context, List<MyActivityCoupon> coupons, int displayMode) {
        this.context = context;
        this.coupons = coupons;
        this.displayMode = displayMode;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the MyActivityCoupon at that position; the coupon
        // itself is read from coupons.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder = null;
        // A null convertView means no row is being recycled, so the layout is inflated and its
        // child views are looked up once; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_home_coupon_red, null);
            holder = new CouponViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }
        MyActivityCoupon coupon = coupons.get(position);
        // A null list element skips all binding, so a recycled row keeps whatever the previous
        // coupon set on it.
        if (coupon != null) {
            // The spacer holderView appears only on the last row of a list longer than two. For
            // example, with 3 coupons it shows at position 2, and with 2 coupons it never shows.
            if (position == getCount() - 1 && getCount() > 2) {
                holder.holderView.setVisibility(View.VISIBLE);
            } else {
                holder.holderView.setVisibility(View.GONE);
            }
            // These resets run on every bind because a recycled row may still carry another
            // coupon's right background, expiry visibility, text size or panel. Channel "4"
            // replaces this right background later.
            holder.rightLayout.setBackgroundResource(R.drawable.honbao_youhuiquan_duihuan_bg);
            holder.expireText.setVisibility(View.GONE);
            // The expiry line is shown only when the notice is not blank; otherwise its text is
            // cleared and it stays hidden from the reset above.
            if (CommonUtil.isNotBlank(coupon.will_be_expire_coupon_notice)) {
                holder.expireText.setText(coupon.will_be_expire_coupon_notice);
                holder.expireText.setVisibility(View.VISIBLE);
            } else {
                holder.expireText.setText("");
            }

            // The end date is appended as it arrives, after the literal "有效期至".
            holder.timeText.setText("有效期至" + coupon.validate_date_end);
            holder.nameText.setText(coupon.coupon_info);

            holder.typeText.setTextSize(13);
            holder.selfLeftLayout.setVisibility(View.GONE);
            holder.onlineLeftLayout.setVisibility(View.GONE);
            holder.thirdLeftLayout.setVisibility(View.GONE);
            holder.dizhiLeftLayout.setVisibility(View.GONE);
            // channel is compared by calling equals on the field, so a null channel throws. "1"
            // selects the self panel, "4" the third-party panel, and any other value the online
            // panel.
            if (coupon.channel.equals("1")) {
                holder.selfLeftLayout.setVisibility(View.VISIBLE);
                if (CommonUtil.isNotBlank(coupon.coupon_type)) {
                    // Type "3", or type "1" with constant_price_type "2", swaps the self panel for
                    // the dizhi panel showing desc1. constant_price_type is read only when
                    // coupon_type is "1".
                    if (coupon.coupon_type.equals("3") || (coupon.coupon_type.equals("1") && coupon.constant_price_type.equals("2"))) {
                        holder.selfLeftLayout.setVisibility(View.GONE);
                        holder.dizhiLeftLayout.setVisibility(View.VISIBLE);
                        holder.dizhiDescText.setText(coupon.face_desc.desc1);
                        holder.leftLayout.setBackgroundResource(R.drawable.honbao_youhuiquan_duihuan_blue);
                    } else if (coupon.coupon_type.equals("1")) {
                        // Other type "1" coupons show a fixed price. It is constant_price with
                        // trailing zeros trimmed, shown with the yuan label on and the unit label
                        // off.
                        holder.typeText.setText(coupon.face_desc.desc1);
                        holder.typeBottomText.setText("");
                        holder.unitText.setVisibility(View.GONE);
                        holder.yuanText.setVisibility(View.VISIBLE);
                        String price = CommonUtil.trimTrailingZeros(coupon.constant_price);
                        holder.priceText.setText(price);
                        holder.leftLayout.setBackgroundResource(R.drawable.honbao_youhuiquan_duihuan_blue);
                    } else {
                        // Any remaining type uses the smaller 11 text size, the unit label in
                        // place of the yuan label, both face description lines and the orange
                        // background.
                        holder.typeText.setTextSize(11);
                        holder.unitText.setVisibility(View.VISIBLE);
                        holder.yuanText.setVisibility(View.GONE);

                        holder.typeText.setText(coupon.face_desc.desc1);
                        holder.typeBottomText.setText(coupon.face_desc.desc2);
                        holder.leftLayout.setBackgroundResource(R.drawable.honbao_youhuiquan_duihuan_orange);

                        // Both outcomes show replace_price, and so does a condition_price that
                        // does not parse.
                        try {
                            Float condition_price = Float.valueOf(CommonUtil.trimTrailingZeros(coupon.condition_price));
                            if (condition_price > 0) {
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
                    // A blank coupon_type clears the type and price text, uses the blue background
                    // and leaves the self panel visible.
                    holder.typeText.setText("");
                    holder.priceText.setText("");
                    holder.leftLayout.setBackgroundResource(R.drawable.honbao_youhuiquan_duihuan_blue);
                }
            } else if (coupon.channel.equals("4")) {
                // Channel "4" shows coupon_show_price in the third-party panel and replaces both
                // backgrounds, including the right one set by the reset.
                holder.thirdLeftLayout.setVisibility(View.VISIBLE);
                holder.thirdPriceText.setText(CommonUtil.trimTrailingZeros(coupon.coupon_show_price));
                holder.leftLayout.setBackgroundResource(R.drawable.honbao_youhuiquan_third_left_bg);
                holder.rightLayout.setBackgroundResource(R.drawable.hongbao_coupon_third_right_bg);
            } else {
                holder.leftLayout.setBackgroundResource(R.drawable.coupon_xianxia_left_bg);
                holder.onlineLeftLayout.setVisibility(View.VISIBLE);

                // Categories other than "1", "2" and "3" leave onlineNameText with whatever text
                // the row already had.
                if (coupon.category.equals("1")) {
                    holder.onlineNameText.setText("观影券");
                } else if (coupon.category.equals("2")) {
                    holder.onlineNameText.setText("卖品券");
                } else if (coupon.category.equals("3")) {
                    holder.onlineNameText.setText("通用券");
                }
            }
        }

        return convertView;
    }

    /**
     * Keeps direct references to a row's child views, so getView does not search the view
     * hierarchy on every bind.
     */
    public static class CouponViewHolder {
        public TextView timeText;
        public TextView expireText;
        public TextView nameText;
        public TextView priceText;

        public TextView onlineNameText;

        public View holderView;
        public RelativeLayout leftLayout;
        public RelativeLayout rightLayout;
        public RelativeLayout onlineLeftLayout;
        public RelativeLayout selfLeftLayout;

        public TextView typeText;
        public TextView unitText;
        public TextView yuanText;
        public TextView typeBottomText;
        public TextView dizhiDescText;
        public RelativeLayout dizhiLeftLayout;

        public RelativeLayout thirdLeftLayout;
        public TextView thirdPriceText;
        public TextView thirdTypeText;
        public TextView thirdYuanText;

        /**
         * Each id is looked up once in the inflated row. The casts rely on the layout declaring
         * these ids with matching view types.
         */
        public CouponViewHolder(View itemView) {
            this.timeText = (TextView) itemView.findViewById(R.id.tv_time);
            this.expireText = (TextView) itemView.findViewById(R.id.tv_expire);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_name);
            this.onlineNameText = (TextView) itemView.findViewById(R.id.tv_online_name);
            this.priceText = (TextView) itemView.findViewById(R.id.tv_price);
            this.typeText = (TextView) itemView.findViewById(R.id.tv_type);
            this.unitText = (TextView) itemView.findViewById(R.id.tv_unit);
            this.yuanText = (TextView) itemView.findViewById(R.id.tv_yuan);
            this.typeBottomText = (TextView) itemView.findViewById(R.id.tv_type_bottom);
            this.leftLayout = (RelativeLayout) itemView.findViewById(R.id.rl_left);
            this.rightLayout = (RelativeLayout) itemView.findViewById(R.id.rl_right);
            this.onlineLeftLayout = (RelativeLayout) itemView.findViewById(R.id.rl_online_coupon_left);
            this.selfLeftLayout = (RelativeLayout) itemView.findViewById(R.id.rl_self_coupon_left);
            this.dizhiLeftLayout = (RelativeLayout) itemView.findViewById(R.id.rl_self_dizhi_coupon_left);
            this.dizhiDescText = (TextView) itemView.findViewById(R.id.tv_dizhi_coupon_desc);

            this.thirdLeftLayout = (RelativeLayout) itemView.findViewById(R.id.rl_third_coupon_left);
            this.thirdPriceText = (TextView) itemView.findViewById(R.id.tv_third_price);
            this.thirdYuanText = (TextView) itemView.findViewById(R.id.tv_third_yuan);
            this.thirdTypeText = (TextView) itemView.findViewById(R.id.tv_type_third);
            this.holderView = itemView.findViewById(R.id.v_holder);
        }
    }
}
