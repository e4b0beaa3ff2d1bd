/*
 * Lists ChangeBean goods with a picture, name, intro and price, and toggles an item's isSelected
 * flag when its row body is tapped. isMember decides which price is shown. An item with
 * is_price_compare "1" shows both the member and non-member prices instead. Unless type is "1",
 * each tap first clears the first selected item it finds, which keeps the selection single. The
 * list is held by reference, and the flags are changed directly on its beans.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.ChangeBean;

import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.ImageLoaderUtil;

import java.util.List;

public class ShopSalesAdapter extends BaseAdapter {

	public List<ChangeBean> items;
	public LayoutInflater inflater;
	public Context context;
	public String type = "";
	public boolean isMember;

	public ShopSalesAdapter(Context ctx, List<ChangeBean> list, String type2,
			boolean isMember) {
		context = ctx;
		inflater = LayoutInflater.from(ctx);
		items = list;
		this.type = type2;
		this.isMember = isMember;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ShopSalesViewHolder holder = null;
		if (convertView == null) {
			view = inflater.inflate(R.layout.shop_sales_list_item,
					parent, false);
			holder = new ShopSalesViewHolder(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ShopSalesViewHolder) convertView.getTag();
		}							
		
		ChangeBean item = items.get(position);
		
		if (item.isSelected) {
			holder.selectedIcon
					.setImageResource(R.drawable.wodehuiyuanka_icon_danxuan_xuanzhong);
		} else {
			holder.selectedIcon
					.setImageResource(R.drawable.wodehuiyuanka_icon_danxuan_weixuan);
		}
		
		holder.nameText.setText(item.goods_alias);
		holder.descText.setText(item.intro);
		
		String memberPrice = item.member_price;
		String nonMemberPrice = item.nonmember_price;
		// Both prices are read before the branch; the single-price line uses only the one chosen
		// by isMember, with trailing zeros trimmed and a "¥" prefix.
		String price = "¥" + CommonUtil.trimTrailingZeros(isMember ? memberPrice : nonMemberPrice);
		holder.priceText.setText(price);
		holder.priceText.setVisibility(View.VISIBLE);
		// The visibility defaults are reapplied on every bind, so a recycled comparison row goes
		// back to showing a single price.
		holder.priceCompareLayout.setVisibility(View.GONE);
		if(item.is_price_compare.equals("1")) {//是否对比
			holder.priceText.setVisibility(View.GONE);
			holder.priceCompareLayout.setVisibility(View.VISIBLE);
			memberPrice = CommonUtil.trimTrailingZeros(memberPrice);
			nonMemberPrice = CommonUtil.trimTrailingZeros(nonMemberPrice);
			holder.nonMemberPriceText.setText("¥" + nonMemberPrice);
			holder.memberPriceText.setText("¥" + memberPrice);
		}
		

		ImageLoaderUtil.displayImage(holder.picIcon, item.pic,
				ImageLoaderUtil.buildOptions(R.drawable.querendingdan_maipin_1));
		// The tag holds the bean itself rather than a position, so the listener changes the bean
		// directly.
		holder.bodyLayout.setTag(item);
		holder.bodyLayout.setOnClickListener(clickListener);
		return view;
	}

	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ChangeBean item = (ChangeBean) v.getTag();
			
			// single selection unless type is "1": clear the previous selection
			if(!CommonUtil.isNotBlank(type) || !type.equals("1")) {
				for (int index = 0; index < items.size(); index++) {
					if (items.get(index).isSelected) {
						items.get(index).isSelected = false;
						break;
					}
				}
			}
			

			if (item.isSelected) {
				item.isSelected = false;
			} else {
				item.isSelected = true;
			}
			// Redraws so every row's icon matches the new flags.
			notifyDataSetChanged();
		}
	};

	/**
	 * Looks up the views once per inflated row. The theme text colors do not depend on the item,
	 * so they are applied only here.
	 */
	public static class ShopSalesViewHolder {
		public View itemView = null;

		public ImageView selectedIcon = null;
		public ImageView picIcon = null;
		public TextView nameText = null;
		public TextView descText = null;
		public TextView priceText = null;
		
		public LinearLayout bodyLayout = null;
		public LinearLayout priceCompareLayout = null;
		public TextView memberPriceText = null;
		public TextView nonMemberPriceText = null;

		public ShopSalesViewHolder(View v) {
			itemView = v;
			this.selectedIcon = (ImageView) itemView
					.findViewById(R.id.iv_selected);
			this.picIcon = (ImageView) itemView.findViewById(R.id.iv_pic);
			this.nameText = (TextView) itemView.findViewById(R.id.tv_name);
			this.descText = (TextView) itemView.findViewById(R.id.tv_desc);
			this.priceText = (TextView) itemView.findViewById(R.id.tv_price);
			this.bodyLayout = (LinearLayout) itemView.findViewById(R.id.ll_body);
			this.priceCompareLayout = (LinearLayout) itemView.findViewById(R.id.ll_price_compare);
			this.memberPriceText = (TextView) itemView.findViewById(R.id.tv_price_compare_member);
			this.nonMemberPriceText = (TextView) itemView.findViewById(R.id.tv_price_compare_nonmember);

			ThemeHelper.setTextColorByIndex(priceText, 11);
			ThemeHelper.setTextColorByIndex(nameText, 17);
			ThemeHelper.setTextColorByIndex(descText, 14);
		}
	}
}
