/*
 * Fills a ListView with coupon rows and reports taps back through an Android Handler. getView
 * reuses rows through CouponViewHolder. For each MyActivityCoupon it first resets every view that
 * is shown only in some cases, because a recycled row still holds the state of the coupon it last
 * showed. The coupon's string flags (is_use, status, is_new, coupon_type, category) choose the
 * visibility, text and drawables, and pageMode and selectedPosition add page-wide rules on top.
 * The row body and the info icon share itemClickListener. It either sends a usable coupon to the
 * handler and logs an analytics event chosen by sourceType, or toggles the coupon's is_expand flag
 * and redraws the list.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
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

import app.analytics.EventTracker;
import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter2 extends BaseAdapter {

    public Context context;
    public List<MyActivityCoupon> coupons;
    public List<MyActivityCoupon> selectedCoupons;
    /**
     * When a usable coupon row is tapped, this receives a message with what = 1 and the coupon as
     * obj. It must not be null.
     */
    public Handler handler;
    public String sourceType = "";
    public String pageMode = "";
    /**
     * A value of -1 turns off the count header. At 0 or more, the row at this index shows a header
     * counting the rows from here to the end of the list.
     */
    public int selectedPosition = -1;


    public CouponAdapter2(Context context, Handler handler, List<MyActivityCoupon> coupons, String pageMode, String sourceType) {
        this.context = context;
        this.coupons = coupons;
        this.handler = handler;
        this.pageMode = pageMode;
        this.sourceType = sourceType;

        this.selectedCoupons = new ArrayList<MyActivityCoupon>();
    }

    @Override
    public int getCount() {
        // coupons must not be null. The constructor keeps the caller's list itself, so changes to
        // it appear after notifyDataSetChanged.
        return coupons.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position, not the coupon. Code that needs the coupon reads coupons
        // directly.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_order_coupon_pay_selfactivity_item, parent,
                    false);
            holder = new CouponViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }

        // The position goes into the tag of both clickable views so the shared listener can find
        // the coupon. It is rewritten on every call because a recycled row moves to a new
        // position.
        holder.bodyLayout.setTag(position);
        holder.bodyLayout.setOnClickListener(itemClickListener);
        holder.infoIcon.setTag(position);
        holder.infoIcon.setOnClickListener(itemClickListener);

        MyActivityCoupon coupon = coupons.get(position);
        if (coupon != null) {
            // holderText shows only on the last row. With 5 coupons, only position 4 shows it.
            holder.holderText.setVisibility(View.GONE);
            if (position == getCount() - 1) {
                holder.holderText.setVisibility(View.VISIBLE);
            }
            // Writes the row index back into the coupon object, so coupon.position follows the
            // most recent getView call for that coupon.
            coupon.position = position;

            holder.nameText.setText(coupon.coupon_info);
            holder.timeText.setText(coupon.validate_date_start
                    + "-" + coupon.validate_date_end);

            holder.packageNameText.setVisibility(View.GONE);
            if (CommonUtil.isNotBlank(coupon.coupon_package_name)) {
                holder.packageNameText.setVisibility(View.VISIBLE);
                holder.packageNameText.setText(coupon.coupon_package_name);
            }

            // These views are reset before the flag checks so a recycled row never keeps another
            // coupon's expanded details, info icon or limit text. The info icon appears only when
            // is_use is "0", the same condition the listener checks before it toggles details.
            holder.couponDescLayout.setVisibility(View.GONE);
            holder.infoIcon.setVisibility(View.GONE);
            holder.limitNumText.setVisibility(View.INVISIBLE);
            if (coupon.is_use.equals("0")) {
                holder.infoIcon.setVisibility(View.VISIBLE);
            }
            if (coupon.is_expand) {
                holder.couponDescLayout.setVisibility(View.VISIBLE);
                holder.descriptionText.setText(coupon.coupon_detail);
            }
            // The daily-limit label needs both a non-empty coupon_limit_num and is_use "1".
            // coupon_limit_num must not be null.
            if (coupon.coupon_limit_num.length() > 0 && coupon.is_use.equals("1")) {
                holder.limitNumText.setVisibility(View.VISIBLE);
                holder.limitNumText.setText("每日限用" + coupon.coupon_limit_num + "张");
            }
            // Any status other than "ok" hides the new badge and shows status_desc with a 5 dp
            // left margin. An "ok" coupon gets a 23 dp margin instead. Both branches set the
            // margin because the LayoutParams object stays with the recycled view.
            if (!coupon.status.equals("ok")) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.expireText.getLayoutParams();
                params.setMargins(ViewUtils.dp2px(context, 5.0), 0, 0, 0);
                holder.newBadge.setVisibility(View.GONE);
                holder.expireText.setVisibility(View.VISIBLE);
                holder.expireText.setText(coupon.status_desc);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.expireText.getLayoutParams();
                params.setMargins(ViewUtils.dp2px(context, 23.0), 0, 0, 0);
                if (coupon.is_new.equals("1")) {// 显示新券标签
                    holder.newBadge.setVisibility(View.VISIBLE);
                    ThemeHelper.setBackgroundDrawableByValue(holder.newBadge,
                            context.getResources().getColor(R.color.red_text_price),false, 6);
                } else {
                    holder.newBadge.setVisibility(View.GONE);
                }
                if (CommonUtil.isNotBlank(coupon.will_be_expire_coupon_notice)) {
                    holder.expireText.setText(coupon.will_be_expire_coupon_notice);
                    holder.expireText.setVisibility(View.VISIBLE);
                } else {
                    // The text is cleared so a recycled row shows no earlier notice.
                    holder.expireText.setText("");
                }
            }

            holder.noUseTitleText.setVisibility(View.GONE);
            // With 10 coupons and selectedPosition 7, every row gets the text with (10 - 7) = 3,
            // but only row 7 shows it. If selectedPosition equals the count, the text stays empty.
            if (selectedPosition > -1) {
                String feiTipText = "";
                if (getCount() != selectedPosition) {
                    feiTipText = "不可用券(" + (getCount() - selectedPosition) + ")";
                }
                holder.noUseTitleText.setText(feiTipText);
                if (selectedPosition == position) {
                    holder.noUseTitleText.setVisibility(View.VISIBLE);
                } else {
                    holder.noUseTitleText.setVisibility(View.GONE);
                }
            }

            if (coupon.isSelected) {
                holder.selectedIcon.setImageResource(R.drawable.zhifu_icon_duoxuanxuanzhong);
            } else {
                holder.selectedIcon.setImageResource(R.drawable.wodehuiyuanka_icon_danxuan_weixuan);
            }
            if (coupon.category.equals("2")) {
                holder.categoryIcon.setImageResource(R.drawable.duihuanquan_maipin_icon);
            } else {
                holder.categoryIcon.setImageResource(R.drawable.duihuanquan_dianying_icon);
            }

            holder.leftCouponLayout.setVisibility(View.VISIBLE);
            holder.addressCouponLayout.setVisibility(View.GONE);

            // coupon_type chooses the left panel. Type "3", or type "1" with constant_price_type
            // "2", uses the address panel with face_desc.desc1. Any other type "1" shows
            // constant_price with the yuan label. Every other type is drawn as a cash coupon.
            // face_desc must not be null whenever coupon_type is not blank.
            if (CommonUtil.isNotBlank(coupon.coupon_type)) {
                if (coupon.coupon_type.equals("3") || (coupon.coupon_type.equals("1") && coupon.constant_price_type.equals("2"))) {
                    holder.leftCouponLayout.setVisibility(View.GONE);
                    holder.addressCouponLayout.setVisibility(View.VISIBLE);
                    holder.addressDescText.setText(coupon.face_desc.desc1);
                    holder.leftLayout.setBackgroundResource(R.drawable.coupon_duihuan_left_bg);
                } else if (coupon.coupon_type.equals("1")) {// 兑换券
                    holder.typeText.setText(coupon.face_desc.desc1);
                    holder.typeBottomText.setText("");
                    holder.priceText.setText(CommonUtil.trimTrailingZeros(coupon.constant_price));
                    holder.leftLayout.setBackgroundResource(R.drawable.coupon_duihuan_left_bg);

                    holder.unitText.setVisibility(View.GONE);
                    holder.yuanText.setVisibility(View.VISIBLE);

                } else {// 代金券
                    holder.unitText.setVisibility(View.VISIBLE);
                    holder.yuanText.setVisibility(View.GONE);
                    holder.typeText.setText(coupon.face_desc.desc1);
                    holder.typeBottomText.setText(coupon.face_desc.desc2);
                    holder.leftLayout.setBackgroundResource(R.drawable.coupon_daijin_left_bg);

                    // The label depends on the parsed condition_price. A value that parses to 50
                    // is greater than 0, so typeText gets the threshold form built from the
                    // trimmed text. A value of 0 gets the fixed instant-discount label. If parsing
                    // fails, typeText keeps desc1 and only the price is set.
                    try {
                        float amount = Float.valueOf(CommonUtil.trimTrailingZeros(coupon.condition_price));
                        if (amount > 0) {
                            holder.typeText.setText("满" + CommonUtil.trimTrailingZeros(coupon.condition_price) + "可用");
                            holder.priceText.setText(CommonUtil.trimTrailingZeros(coupon.replace_price));
                        } else {
                            holder.typeText.setText("立减");
                            holder.priceText.setText(CommonUtil.trimTrailingZeros(coupon.replace_price));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        holder.priceText.setText(CommonUtil.trimTrailingZeros(coupon.replace_price));
                    }
                }
            } else {
                holder.typeText.setText("");
            }

            // is_use "1" marks a selectable coupon: the selection icon is visible and the name
            // takes colour index 17. Otherwise the left panel switches to the alternate drawable
            // for its type, and the selection icon is hidden but keeps its space.
            if (coupon.is_use.equals("1")) {
                holder.rightLayout.setBackgroundResource(R.drawable.coupon_youhuiquan_right_bg);
                holder.selectedIcon.setVisibility(View.VISIBLE);

                ThemeHelper.setTextColorByIndex(holder.nameText, 17);
            } else {
                if (coupon.coupon_type.equals("1") || coupon.coupon_type.equals("3")) {
                    holder.leftLayout.setBackgroundResource(R.drawable.coupon_duihuan_shixiao_left_bg);
                } else {
                    holder.leftLayout.setBackgroundResource(R.drawable.coupon_daijin_shixiao_left_bg);
                }
                holder.rightLayout.setBackgroundResource(R.drawable.coupon_youhuiquan_right_bg);
                holder.selectedIcon.setVisibility(View.INVISIBLE);

                ThemeHelper.setTextColorByIndex(holder.nameText, 14);
            }

            // pageMode "3" is applied last, so it overrides the styling above. The coupon object
            // itself is set to can_use and is_use "0". On later binds and taps it then counts as
            // not usable: the info icon shows and a tap toggles its details.
            if (CommonUtil.isNotBlank(pageMode) && pageMode.equals("3")) {
                if (coupon.coupon_type.equals("1") || coupon.coupon_type.equals("3")) {
                    holder.leftLayout.setBackgroundResource(R.drawable.coupon_duihuan_shixiao_left_bg);
                } else {
                    holder.leftLayout.setBackgroundResource(R.drawable.coupon_daijin_shixiao_left_bg);
                }
                holder.rightLayout.setBackgroundResource(R.drawable.coupon_youhuiquan_right_bg);
                coupon.can_use = "0";
                coupon.is_use = "0";
                holder.selectedIcon.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Finds each row view once per inflated row. getView stores the holder as the row's tag and
     * reads it back on reuse.
     */
    public static class CouponViewHolder {
        public final RelativeLayout bodyLayout;
        public final RelativeLayout leftLayout;
        public final RelativeLayout rightLayout;
        public final ImageView selectedIcon;
        public final ImageView categoryIcon;
        public final TextView expireText;
        public final TextView packageNameText;
        public final TextView priceText;
        public final TextView typeText;
        public final TextView newBadge;
        public final TextView typeBottomText;
        public final TextView nameText;
        public final ImageView infoIcon;
        public final TextView descriptionText;
        public final LinearLayout couponDescLayout;
        public final TextView timeText;
        public final TextView unitText;
        public final TextView yuanText;
        public final TextView noUseTitleText;
        public final TextView holderText;
        public TextView addressDescText;
        public TextView limitNumText;

        public RelativeLayout leftCouponLayout;
        public RelativeLayout addressCouponLayout;

        public CouponViewHolder(View view) {
            couponDescLayout = (LinearLayout) view.findViewById(R.id.ll_coupon_desc);
            descriptionText = (TextView) view.findViewById(R.id.tv_description);
            infoIcon = (ImageView) view.findViewById(R.id.iv_info);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            packageNameText = (TextView) view.findViewById(R.id.tv_coupon_package_name);
            expireText = (TextView) view.findViewById(R.id.tv_expire);
            typeBottomText = (TextView) view.findViewById(R.id.tv_type_bottom);
            typeText = (TextView) view.findViewById(R.id.tv_type);
            priceText = (TextView) view.findViewById(R.id.tv_price);
            newBadge = (TextView) view.findViewById(R.id.tv_new);
            unitText = (TextView) view.findViewById(R.id.tv_unit);
            yuanText = (TextView) view.findViewById(R.id.tv_yuan);
            noUseTitleText = (TextView) view.findViewById(R.id.tv_no_use_title);
            holderText = (TextView) view.findViewById(R.id.tv_holder);

            leftCouponLayout = (RelativeLayout) view.findViewById(R.id.rl_self_coupon_left);
            addressCouponLayout = (RelativeLayout) view.findViewById(R.id.rl_self_dizhi_coupon_left);

            addressDescText = (TextView) view.findViewById(R.id.tv_dizhi_coupon_desc);
            limitNumText = (TextView) view.findViewById(R.id.tv_limit_num);

            selectedIcon = (ImageView) view.findViewById(R.id.iv_selected);
            categoryIcon = (ImageView) view.findViewById(R.id.iv_category);
            bodyLayout = (RelativeLayout) view.findViewById(R.id.rl_body);
            leftLayout = (RelativeLayout) view.findViewById(R.id.rl_left);
            rightLayout = (RelativeLayout) view.findViewById(R.id.rl_right);

            // The package-name background is the same for every coupon, so it is set once here
            // rather than in getView.
            ThemeHelper.setBackgroundDrawableFull(packageNameText, Color.parseColor("#4cc5c5c5"), true, 6, 1);
        }
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both cases read the position from the tag that getView set on the tapped view.
            switch (view.getId()) {
                case R.id.rl_body:
                    int position = (Integer) view.getTag();
                    MyActivityCoupon coupon = coupons.get(position);
                    // A usable coupon is first sent to the handler and then tracked. sourceType
                    // "20", "1" and "2" each map to their own EventTracker event, and any other
                    // value logs nothing.
                    if (coupon.is_use.equals("1")) {
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.obj = coupon;
                        handler.sendMessage(message);
                        if (CommonUtil.isNotBlank(sourceType)) {
                            if (sourceType.equals("20")) {
                                EventTracker.trackEvent(context, EventTracker.payTicketCoupon);
                            } else if (sourceType.equals("1")) {
                                EventTracker.trackEvent(context, EventTracker.commodityCoupon);
                            } else if (sourceType.equals("2")) {
                                EventTracker.trackEvent(context, EventTracker.foodCoupon);
                            }
                        }

                    } else {
                        // A tap on a coupon that is not usable toggles its details instead.
                        // notifyDataSetChanged makes getView show or hide couponDescLayout.
                        coupon.is_expand = !coupon.is_expand;
                        notifyDataSetChanged();
                    }
                    break;
                case R.id.iv_info:
                    int position2 = (Integer) view.getTag();
                    MyActivityCoupon coupon2 = coupons.get(position2);
                    // An info-icon tap does something only when is_use is "0". It toggles the same
                    // is_expand flag as a body tap.
                    if (coupon2.is_use.equals("0")) {
                        coupon2.is_expand = !coupon2.is_expand;
                        notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
}
