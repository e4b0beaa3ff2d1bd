/*
 * Binds a list of MyActivityCoupon entries to the rows of a coupon wallet list. Each row layout is
 * inflated once, and its views are cached in a CouponViewHolder stored as the row's tag. getView
 * first resets the panes to a default state, then picks the left-hand panel, texts and colors from
 * coupon_type. It then lets channel override that choice, so the later checks decide what the row
 * finally shows. Each row body carries its coupon as a tag, and one shared click listener reads
 * that tag to open a CouponDetailDialog.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog2.CouponDetailDialog;
import app.theme.ThemeHelper;
import app.util.CommonUtil;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.MyActivityCoupon;

import java.util.List;

/**
 * 券包界面 Adapter
 */
public class CouponAdapter4 extends BaseAdapter {

    /**
     * Used to inflate rows, to read color resources and as the dialog's context when a row is
     * clicked.
     */
    public Context context;
    /**
     * Held by reference, not copied; getCount and getView read it directly, so it must not be
     * null.
     */
    public List<MyActivityCoupon> coupons;

    public CouponAdapter4(Context context, List<MyActivityCoupon> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        // The row count equals the list size, and null entries still count as rows.
        return coupons.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the coupon; code that needs the entry reads
        // coupons directly.
        return i;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names the same coupon only while the list order
        // stays unchanged.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CouponViewHolder holder;

        View view = null;
        if (convertView == null) {
            // Inflated without a parent, so the inflater does not apply the layout_ size params of
            // the layout's root.
            view = LayoutInflater.from(context).inflate(R.layout.list_coupon_package_item, null);
            holder = new CouponViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            // A recycled row already carries the holder set as its tag when it was first inflated,
            // so no findViewById runs here.
            holder = (CouponViewHolder) convertView.getTag();
        }

        MyActivityCoupon coupon = coupons.get(position);
        // A null entry skips all binding below; only the tag and the click listener are set for
        // it.
        if (coupon != null) {

            // Reset first because rows are recycled; only the last row then shows holderText, e.g.
            // with 5 coupons only position 4.
            holder.holderText.setVisibility(View.GONE);

            if (position == getCount() - 1) {
                holder.holderText.setVisibility(View.VISIBLE);
            }

            // Shows the two date strings as they are, joined into "有效期 start - end", without
            // reformatting.
            holder.timeText.setText("有效期 " + coupon.validate_date_start + " - " + coupon.validate_date_end);
            holder.nameText.setText(coupon.coupon_info);
            holder.countText.setText(coupon.coupon_num + "张");

            if (CommonUtil.isNotBlank(coupon.coupon_num)) {

                // coupon_num must parse as an int here, or the NumberFormatException goes
                // uncaught; e.g. "3" shows both edge lines, while "1" or "0" hides them.
                int num = Integer.valueOf(coupon.coupon_num);

                if (num > 1) {
                    holder.line1.setVisibility(View.VISIBLE);
                    holder.line2.setVisibility(View.VISIBLE);
                } else {
                    holder.line2.setVisibility(View.GONE);
                    holder.line1.setVisibility(View.GONE);
                }
            }

            // The baseline state shows the own-coupon left panel and hides the other left panels;
            // the branches below switch panels starting from this state.
            holder.categoryIcon.setVisibility(View.GONE);
            holder.selfCouponLeft.setVisibility(View.VISIBLE);
            holder.thirdCouponLeft.setVisibility(View.GONE);
            holder.selfDizhiLeft.setVisibility(View.GONE);
            holder.onlineLeftLayout.setVisibility(View.GONE);

            // ThemeHelper palette index 13 colors all four price texts; the type branches below
            // then decide whether the unit or the yuan label is shown.
            ThemeHelper.setTextColorByIndex(holder.priceText, 13);
            ThemeHelper.setTextColorByIndex(holder.yuanText, 13);
            ThemeHelper.setTextColorByIndex(holder.unitText, 13);
            ThemeHelper.setTextColorByIndex(holder.typeText, 13);

            // Hidden by default; only the combined exchange branch below shows it.
            holder.dizhiTypeBottomText.setVisibility(View.GONE);

            // face_desc is optional; when it is absent, both type texts are hidden rather than
            // left showing old values.
            if (coupon.face_desc != null) {
                holder.typeText.setText(coupon.face_desc.desc1);
                holder.typeBottomText.setText(coupon.face_desc.desc2);
                holder.typeText.setVisibility(View.VISIBLE);
                holder.typeBottomText.setVisibility(View.VISIBLE);
            } else {
                holder.typeText.setVisibility(View.GONE);
                holder.typeBottomText.setVisibility(View.GONE);
            }

            // category is read without a null check here and below, so it must be non-null; "2"
            // gets one background color and any other value gets the other.
            String colorValue = coupon.category.equals("2") ? "#F5F9FB" : "#FFF8EF";
            int color = Color.parseColor(colorValue);
            ThemeHelper.setBackgroundDrawableByValue(holder.bodyLayout, color, false, 10);

            if (CommonUtil.isNotBlank(coupon.coupon_type)) {

                // coupon_type "3", or "1" with constant_price_type "2", uses the dizhi panel;
                // constant_price_type is read only when coupon_type is "1" and must then be
                // non-null.
                if (coupon.coupon_type.equals("3") || (coupon.coupon_type.equals("1") && coupon.constant_price_type.equals("2"))) {

                    holder.selfCouponLeft.setVisibility(View.GONE);
                    holder.selfDizhiLeft.setVisibility(View.VISIBLE);
                    holder.dizhiTypeBottomText.setVisibility(View.VISIBLE);
                    // Falls back to null text when face_desc is missing, which clears the
                    // description.
                    holder.dizhiDescText.setText(coupon.face_desc != null ? coupon.face_desc.desc1 : null);
                    holder.selfDizhiLeft.setBackgroundResource(R.drawable.quanbao_duihuan);
                    // Any category other than "1" gets the 卖品 wording; e.g. type "1", price type
                    // "2" and category "1" end as "观影兑换券".
                    holder.dizhiTypeBottomText.setText(coupon.category.equals("1") ? "观影兑换券" : "卖品兑换券");

                    if (coupon.coupon_type.equals("3")) {
                        // Overrides the title just set, so type "3" with category "2" first gets
                        // "卖品兑换券" and then ends as "卖品抵值兑换券".
                        holder.dizhiTypeBottomText.setText(coupon.category.equals("1") ? "观影抵值兑换券" : "卖品抵值兑换券");
                    }

                    int blue = Color.parseColor("#BED9FF");
                    ThemeHelper.setBackgroundDrawableByValue(holder.dizhiTypeBottomText, blue, false, 30);
                    holder.dizhiTypeBottomText.setTextColor(Color.parseColor("#4D77B4"));

                } else if (coupon.coupon_type.equals("1")) {

                    // 兑换券
                    String exchangeTitle = coupon.category.equals("1") ? "观影兑换券" : "卖品兑换券";
                    // Any category other than "1", including "3", gets the 卖品 title.
                    holder.typeBottomText.setText(exchangeTitle);

                    int blue = Color.parseColor("#BED9FF");
                    ThemeHelper.setBackgroundDrawableByValue(holder.typeBottomText, blue, false, 30);

                    holder.typeBottomText.setTextColor(Color.parseColor("#4D77B4"));

                    holder.selfCouponLeft.setBackgroundResource(R.drawable.quanbao_duihuan);

                    // Exchange coupons show the yuan label and hide the unit label; vouchers below
                    // do the opposite.
                    holder.unitText.setVisibility(View.GONE);
                    holder.yuanText.setVisibility(View.VISIBLE);
                    String price = CommonUtil.trimTrailingZeros(coupon.constant_price);
                    holder.priceText.setText(price);

                } else {

                    // 代金券
                    int orange = Color.parseColor("#FFD17D");
                    // Every coupon_type other than "1" and "3" lands here, so any unknown type is
                    // styled as a voucher.
                    ThemeHelper.setBackgroundDrawableByValue(holder.typeBottomText, orange, false, 30);

                    holder.typeBottomText.setTextColor(Color.parseColor("#B67300"));

                    String expressTitle = coupon.category.equals("1") ? "观影代金券" : "卖品代金券";
                    holder.typeBottomText.setText(expressTitle);

                    holder.selfCouponLeft.setBackgroundResource(R.drawable.quanbao_daijin);

                    holder.unitText.setVisibility(View.VISIBLE);
                    holder.yuanText.setVisibility(View.GONE);
                    try {
                        // The price is set before condition_price is parsed, so if that parse
                        // throws NumberFormatException the price still shows and only a stack
                        // trace is printed.
                        holder.priceText.setText(CommonUtil.trimTrailingZeros(coupon.replace_price));
                        float conditionFloat = Float.valueOf(CommonUtil.trimTrailingZeros(coupon.condition_price));
                        if (conditionFloat > 0) {
                            holder.priceText.setText(CommonUtil.trimTrailingZeros(coupon.replace_price));
                        } else {
                            holder.priceText.setText(CommonUtil.trimTrailingZeros(coupon.replace_price));
                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Checked after coupon_type, so channel decides the final panel: channel "4" hides
            // both own panels picked above and repaints the body gray over the category color.
            // channel must be non-null.
            if (coupon.channel.equals("4")) {

                //第三方渠道
                holder.selfCouponLeft.setVisibility(View.GONE);
                holder.selfDizhiLeft.setVisibility(View.GONE);
                holder.thirdCouponLeft.setVisibility(View.VISIBLE);

                String grayColor = "#F1F1F1";
                int gray = Color.parseColor(grayColor);
                ThemeHelper.setBackgroundDrawableByValue(holder.bodyLayout, gray, false, 10);

                // The third-party price comes from coupon_show_price, not from replace_price or
                // constant_price.
                holder.thirdPriceText.setText(CommonUtil.trimTrailingZeros(coupon.coupon_show_price));
                holder.thirdTypeText.setText(coupon.face_desc != null ? coupon.face_desc.desc1 : null);

            } else if (coupon.channel.equals("2")) {

                // 观影票和卖品票的网络券，样式单独列出
                holder.selfCouponLeft.setVisibility(View.GONE);
                // Channel "2" hides the three other left panels, including any that the type
                // branches showed, and shows the online panel.
                holder.thirdCouponLeft.setVisibility(View.GONE);
                holder.selfDizhiLeft.setVisibility(View.GONE);
                holder.onlineLeftLayout.setVisibility(View.VISIBLE);

                // The default name covers category "1" and any value not matched below; "2" and
                // "3" replace it.
                holder.onlineNameText.setText("观影券");

                if (coupon.category.equals("2")) {
                    holder.onlineNameText.setText("卖品券");
                } else if (coupon.category.equals("3")){
                    holder.onlineNameText.setText("通用券");
                }
            }

            holder.nameText.setTextColor(context.getResources().getColor(R.color.gray_c5));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.gray_c5));

            // The ThemeHelper colors are applied after the resource color, so palette indices 17
            // and 14 are the colors the row finally shows.
            ThemeHelper.setTextColorByIndex(holder.nameText, 17);
            ThemeHelper.setTextColorByIndex(holder.timeText, 14);
        }

        // Set on every bind, even for a null coupon; the shared listener reads this tag on click,
        // so refreshing it here keeps a recycled row from opening the previous coupon.
        holder.bodyLayout.setTag(coupon);
        holder.bodyLayout.setOnClickListener(clickListener);

        return view;
    }

    /**
     * One listener instance serves every row; it keeps no row state and depends entirely on the
     * clicked view's tag.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // The clicked view is bodyLayout, whose tag getView set to that row's coupon; it is
            // null for a null list entry.
            MyActivityCoupon coupon = (MyActivityCoupon) view.getTag();

            // 弹出对话框
            CouponDetailDialog dialog = new CouponDetailDialog(CouponAdapter4.this.context, coupon);
            dialog.show();
        }
    };

    /**
     * 每4个字符用空格隔开
     *
     * @param s 卡号
     */
    private String formatCardNumber(String s) {

        // CommonUtil.isEmpty decides this case, and such input gives "".
        if (CommonUtil.isEmpty(s)) {
            return "";

        } else {

            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < s.length(); i++) {

                sb.append(s.charAt(i));

                // A space follows every fourth character, including the last one; "12345678"
                // becomes "1234 5678 " and "123456" becomes "1234 56".
                if ((i + 1) % 4 == 0) {
                    sb.append(" ");
                }
            }

            return sb.toString();
        }
    }

    private String nullToEmpty(String s) {
        return CommonUtil.trimTrailingZeros(s);
    }

    /**
     * Caches the views of one inflated row; it is built once per inflation and reused on every
     * later bind of that row.
     */
    public static class CouponViewHolder {

        public TextView timeText;          // 有效期
        public TextView holderText;
        public TextView nameText;          // 券名称
        public TextView countText;         // 券的张数
        public View line1;                 // 卷边线1
        public View line2;                 // 卷边线2

        public RelativeLayout onlineLeftLayout;    // 线上的基于观影票和卖品的券，页面布局
        public TextView onlineNameText;    // 线上券的名称，观影券、卖品券、通用券

        public TextView typeText;
        public TextView priceText;
        public TextView unitText;
        public TextView yuanText;
        public TextView typeBottomText;
        public ImageView categoryIcon;     // 分类图标
        public ImageView selectedIcon;     // 选中图标

        public RelativeLayout bodyLayout;  // 整体背景
        public RelativeLayout rightLayout; // 券右边的部分

        public RelativeLayout selfCouponLeft;      // 自己的券布局
        public RelativeLayout thirdCouponLeft;     // 第三方的券布局
        public RelativeLayout selfDizhiLeft;       // 自己的抵值兑换券布局

        public TextView thirdPriceText;
        public TextView thirdYuanText;
        public TextView thirdTypeText;

        public TextView dizhiDescText;
        public TextView dizhiTypeBottomText;

        /**
         * Finds every view by id once, so getView only sets values and never searches the tree.
         */
        public CouponViewHolder(View v) {
            timeText = (TextView) v.findViewById(R.id.tv_time);
            holderText = (TextView) v.findViewById(R.id.tv_holder);
            nameText = (TextView) v.findViewById(R.id.tv_name);
            countText = (TextView) v.findViewById(R.id.tv_count);
            line1 = v.findViewById(R.id.v_line_1);
            line2 = v.findViewById(R.id.v_line_2);

            // 线上券布局
            onlineLeftLayout = (RelativeLayout) v.findViewById(R.id.rl_online_coupon_left);
            onlineNameText = (TextView) v.findViewById(R.id.tv_online_name);

            priceText = (TextView) v.findViewById(R.id.tv_price);
            typeText = (TextView) v.findViewById(R.id.tv_type);
            unitText = (TextView) v.findViewById(R.id.tv_unit);
            yuanText = (TextView) v.findViewById(R.id.tv_yuan);
            typeBottomText = (TextView) v.findViewById(R.id.tv_type_bottom);

            categoryIcon = (ImageView) v.findViewById(R.id.iv_category);
            selectedIcon = (ImageView) v.findViewById(R.id.iv_selected);

            bodyLayout = (RelativeLayout) v.findViewById(R.id.rl_body);
            rightLayout = (RelativeLayout) v.findViewById(R.id.rl_right);

            // 自己的券和第三方券布局
            selfCouponLeft = (RelativeLayout) v.findViewById(R.id.rl_self_coupon_left);
            thirdCouponLeft = (RelativeLayout) v.findViewById(R.id.rl_third_coupon_left);

            // 抵值兑换券布局
            selfDizhiLeft = (RelativeLayout) v.findViewById(R.id.rl_self_dizhi_coupon_left);
            dizhiDescText = (TextView) v.findViewById(R.id.tv_dizhi_coupon_desc);
            dizhiTypeBottomText = (TextView) v.findViewById(R.id.tv_dizhi_type_bottom);

            // 第三方券
            thirdPriceText = (TextView) v.findViewById(R.id.tv_third_price);
            thirdYuanText = (TextView) v.findViewById(R.id.tv_third_yuan);
            thirdTypeText = (TextView) v.findViewById(R.id.tv_third_type);
        }
    }
}
