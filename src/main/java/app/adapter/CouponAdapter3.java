/*
 * Renders coupons as expandable list rows, styled by category, usability, selection and newness.
 * Tapping a row's left part toggles the coupon's isDetail flag and redraws, which expands or
 * collapses its description. Tapping the right part of a usable coupon records an analytics event
 * chosen by couponType and sends the Coupon to the Handler as message 1. unusableIndex marks the
 * position where the unusable section begins. The row at that position shows a section title
 * counting every row from there to the end, so the count is right only if all those rows are
 * unusable.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.Coupon;

import app.analytics.EventTracker;
import app.theme.ThemeHelper;
import app.util.CommonUtil;

import java.util.List;

public class CouponAdapter3 extends BaseAdapter {
	public List<Coupon> coupons;
	public Context context;
	public Handler handler;

	/**
	 * Position of the first unusable coupon, set by the caller. Example: with 5 coupons and
	 * unusableIndex 3, row 3 shows the title with count 2. When the value equals getCount(), the
	 * title text is empty and no row shows it.
	 */
	public int unusableIndex = 0;
	/**
	 * Chooses the analytics event on a right-side tap. The values "30", "1" and "2" each map to an
	 * event; a blank or any other value sends none.
	 */
	public String couponType = "";

	public static class CouponViewHolder {
		public TextView couponNameText = null;

		public ImageView selectedIcon = null;

		public ImageView categoryIcon = null;

		public ImageView ruleIcon = null;

		public TextView leftNameText = null;
		public TextView nameText = null;
		public TextView descText = null;
		public TextView timeText = null;
		public TextView numText = null;
		public TextView ruleText = null;
		public TextView expireText = null;
		public TextView newText = null;
		public TextView noUseTitle = null;

		public TextView holderView = null;
		public RelativeLayout leftLayout = null;
		public RelativeLayout rightLayout = null;
		public RelativeLayout leftLayout2 = null;

		/**
		 * Looks up the child views once per inflated row. leftLayout2 and rightLayout also serve
		 * as the tap targets that clickListener tells apart by view id.
		 */
		public CouponViewHolder(View v) {
			couponNameText = (TextView) v.findViewById(R.id.tv_coupon_name);
			selectedIcon = (ImageView) v.findViewById(R.id.iv_selected);
			categoryIcon = (ImageView) v.findViewById(R.id.iv_category);
			ruleIcon = (ImageView) v.findViewById(R.id.iv_rule);
			numText = (TextView) v.findViewById(R.id.tv_couon_num);
			noUseTitle = (TextView) v.findViewById(R.id.tv_no_use_title);
			timeText = (TextView) v.findViewById(R.id.tv_time);
			nameText = (TextView) v.findViewById(R.id.tv_name);
			newText = (TextView) v.findViewById(R.id.tv_new);
			expireText = (TextView) v.findViewById(R.id.tv_expire);
			ruleText = (TextView) v.findViewById(R.id.tv_rule);
			leftNameText = (TextView) v.findViewById(R.id.tv_offline_left_name);
			descText = (TextView) v.findViewById(R.id.tv_desc);

			holderView = (TextView) v.findViewById(R.id.tv_holder);

			leftLayout2 = (RelativeLayout) v.findViewById(R.id.rl_left);
			rightLayout = (RelativeLayout) v.findViewById(R.id.rl_right);
		}
	}

	public CouponAdapter3(Context ctx, List<Coupon> coupons,
			Handler handler2, String type) {
		context = ctx;
		this.coupons = coupons;
		this.handler = handler2;
		this.couponType = type;
	}

	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		CouponViewHolder vh = null;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.fragment_order_coupon_pay_offline_item, parent,
					false);
			vh = new CouponViewHolder(view);
			view.setTag(vh);
		} else {
			view = convertView;
			vh = (CouponViewHolder) convertView.getTag();
		}

		Coupon coupon = (Coupon) coupons.get(position);
		if (coupon != null) {
			// Stores the current row index on the coupon, so a Coupon object passed elsewhere
			// carries its position.
			coupon.position = position;

			ThemeHelper.setBackgroundDrawableFull(vh.numText,
					Color.parseColor("#4cc5c5c5"), true, 6, 1);
			// The spacer appears only below the last row. It is hidden first because a recycled
			// row may have been the last one before.
			vh.holderView.setVisibility(View.GONE);
			if (position == (getCount() - 1)) {
				vh.holderView.setVisibility(View.VISIBLE);
			}
			// Example: 6 coupons with unusableIndex 4 give a count of 2. Visibility is decided
			// separately below, so only the row at unusableIndex shows the title.
			vh.noUseTitle.setText(getCount() == unusableIndex ? "" : "不可用券("
					+ (getCount() - unusableIndex) + ")");

			if (unusableIndex == position) {
				vh.noUseTitle.setVisibility(View.VISIBLE);
			} else {
				vh.noUseTitle.setVisibility(View.GONE);
			}

			vh.nameText.setText(coupon.coupon_info);
			vh.descText.setText(coupon.coupon_detail);
			vh.numText.setText("NO. " + coupon.coupon_num);
			vh.timeText.setText(coupon.validate_date_start + "-"
					+ coupon.validate_date_end);

			// Sets the default icon first. Category "2" replaces it and category "3" clears it
			// with resource 0.
			vh.categoryIcon
					.setImageResource(R.drawable.duihuanquan_dianying_icon);
			if (coupon.category.equals("1")) {
				vh.leftNameText.setText("观影券");
			} else if (coupon.category.equals("2")) {
				vh.leftNameText.setText("卖品券");
				vh.categoryIcon
						.setImageResource(R.drawable.duihuanquan_maipin_icon);
			} else if (coupon.category.equals("3")) {
				vh.leftNameText.setText("通用券");
				vh.categoryIcon.setImageResource(0);
			}

			// When a package name is present, it replaces the "NO." number line set above.
			if (CommonUtil.isNotBlank(coupon.coupon_package_name)) {
				vh.numText.setText(coupon.coupon_package_name);
			}

			if (coupon.isSelected) {
				vh.selectedIcon
						.setImageResource(R.drawable.zhifu_icon_duoxuanxuanzhong);
			} else {
				vh.selectedIcon
						.setImageResource(R.drawable.wodehuiyuanka_icon_danxuan_weixuan);
			}

			vh.ruleIcon.setVisibility(View.VISIBLE);
			// isDetail is toggled by a left tap and chooses between the expanded state (up arrow,
			// description shown) and the collapsed state (down arrow, description hidden). A
			// can_use value of "1" picks the normal arrow; any other value picks the alternate
			// arrow.
			if (coupon.isDetail) {
				vh.ruleIcon
						.setImageResource(coupon.can_use.equals("1") ? R.drawable.icon_offline_coupon_arrow_up
								: R.drawable.icon_offline_coupon_arrow_up_shixiao);
				vh.descText.setVisibility(View.VISIBLE);
			} else {
				vh.ruleIcon
						.setImageResource(coupon.can_use.equals("1") ? R.drawable.icon_offline_coupon_arrow_down
								: R.drawable.icon_offline_coupon_arrow_down_shixiao);
				vh.descText.setVisibility(View.GONE);
			}

			// Cleared on every bind because a recycled row may hold earlier text. It is filled
			// again only for a usable coupon with an expiry notice, or for an unusable coupon
			// whose status is "future_ok".
			vh.expireText.setText("");
			vh.newText.setVisibility(View.GONE);
			if (coupon.is_new.equals("1")) {
				vh.newText.setVisibility(View.VISIBLE);
				ThemeHelper.setBackgroundDrawableByValue(vh.newText,
						context.getResources().getColor(R.color.red_text_price),
						false, 6);
			}

			// The selection icon is shown only for can_use "1". Both branches below set every
			// color and the left background, so a recycled row never keeps the other state's
			// palette.
			vh.selectedIcon.setVisibility(View.GONE);

			if (coupon.can_use.equals("1")) {
				vh.selectedIcon.setVisibility(View.VISIBLE);
				if (CommonUtil.isNotBlank(coupon.will_be_expire_coupon_notice)) {
					vh.expireText.setText(coupon.will_be_expire_coupon_notice);
					vh.expireText.setVisibility(View.VISIBLE);
				}
				vh.ruleText.setTextColor(context.getResources().getColor(
						R.color.orange_deep_2));
				vh.leftNameText.setTextColor(context.getResources().getColor(
						R.color.orange_deep_2));
				vh.nameText.setTextColor(context.getResources().getColor(
						R.color.black_color_2d));
				vh.numText.setTextColor(context.getResources().getColor(
						R.color.gray_8b));
				vh.timeText.setTextColor(context.getResources().getColor(
						R.color.gray_8b));
				vh.leftLayout2
						.setBackgroundResource(R.drawable.coupon_xianxia_left_bg);
			} else {
				vh.ruleText.setTextColor(context.getResources().getColor(
						R.color.white));
				vh.leftNameText.setTextColor(context.getResources().getColor(
						R.color.white));
				vh.nameText.setTextColor(context.getResources().getColor(
						R.color.gray_c5));
				vh.numText.setTextColor(context.getResources().getColor(
						R.color.gray_c5));
				vh.timeText.setTextColor(context.getResources().getColor(
						R.color.gray_c5));
				vh.leftLayout2
						.setBackgroundResource(R.drawable.coupon_duihuan_shixiao_left_bg);
				if (coupon.status.equals("future_ok")) {
					vh.expireText.setText(coupon.status_desc);
					vh.expireText.setVisibility(View.VISIBLE);
				}
			}

			vh.rightLayout
					.setBackgroundResource(R.drawable.coupon_youhuiquan_right_bg);
		}
		// Tags and listeners are set even when the coupon is null, so every row carries its
		// current index for clickListener.
		vh.leftLayout2.setTag(position);
		vh.leftLayout2.setOnClickListener(clickListener);
		vh.rightLayout.setTag(position);
		vh.rightLayout.setOnClickListener(clickListener);
		return view;
	}

	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.e("cbClick", "cbClick");
			// The tag is the Integer position that getView set on this layout.
			int index = (Integer) v.getTag();
			Coupon coupon = (Coupon) coupons.get(index);
			if (v.getId() == R.id.rl_left) {
				// Only the flag changes here; notifyDataSetChanged makes getView redraw the row
				// expanded or collapsed.
				coupon.isDetail = coupon.isDetail ? false : true;
				notifyDataSetChanged();
			} else if (v.getId() == R.id.rl_right) {
				// A tap on a coupon marked "0" is ignored entirely: no event is recorded and no
				// message is sent.
				if(coupon.can_use.equals("0")) {
					return;
				}
				
				if (coupon != null) {
					if(CommonUtil.isNotBlank(couponType)) {
						if(couponType.equals("30")) {
							EventTracker.trackEvent(context, EventTracker.payTicketCoupon);
						} else if(couponType.equals("1")) {
							EventTracker.trackEvent(context, EventTracker.commodityCoupon);
						} else if(couponType.equals("2")) {
							EventTracker.trackEvent(context, EventTracker.foodCoupon);
						}
					} 
					// Sends message what 1 with the Coupon as obj. isSelected is not changed here,
					// so the receiver decides how the selection is applied.
					handler.sendMessage(handler.obtainMessage(1, coupon));
				}
			}
		}
	};
}
