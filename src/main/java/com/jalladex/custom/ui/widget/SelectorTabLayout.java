/*
 * Horizontal row of equally weighted tabs built from inflated holders, with one holder marked as
 * selected. initTabs must run first, because it creates the tabs and sets selectedItem, which
 * switchTab and setSelected rely on. A click only reports the tab's position and date text to the
 * listener; the selection changes only when the owner calls setSelected or switchTab.
 */
package com.jalladex.custom.ui.widget;

import app.adapter.DateTabHolder;
import app.theme.ThemeHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalladex.custom.R;

public class SelectorTabLayout  extends LinearLayout {

	public static final int ORIENTATION_VERTICAL = 1 ;
	
	public DateTabHolder[] tabs ;
	public DateTabHolder selectedItem ;
	public ItemSelectedListener itemSelectedListener ;
	
	/**
	 * With orientation 0, each tab takes the icon at its own index, so there are icons for at most
	 * three tabs.
	 */
	public int[] tabIcons = new int[]{
			R.drawable.zhifu_icon_huiyuanka,
			R.drawable.zhifu_icon_wangshang,
			R.drawable.zhifu_icon_youhuiquan
	};
	
	public SelectorTabLayout(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}
	
	public SelectorTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}
	
	
	public void switchTab(int curIndex,int dayNum){
		selectedItem.updateState(false,dayNum);
		tabs[curIndex].updateState(true,dayNum);
		selectedItem = tabs[curIndex];
		selectedItem.updateState(true,dayNum);
	}
	
	public void initTabs(int[] textRes,int orientation){
		this.tabs = new DateTabHolder[textRes.length];
		for (int i = 0; i < textRes.length; i++) {
			View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_payment, null,false) ;
			tabs[i] = new DateTabHolder(i, root, 0);
			tabs[i].setDateText(textRes[i]);
			// The argument only styles the tabs, since the layout stays horizontal; any nonzero
			// value hides the tab background and applies a theme colour.
			if(orientation!=0){
				tabs[i].tabBackground.setVisibility(View.GONE);
				tabs[i].itemView.setBackgroundColor(ThemeHelper.resolveColor(13));
			}else{
				tabs[i].setTabBackground(tabIcons[i]);
			}
			tabs[i].itemView.setOnClickListener(tabClickListener);
			if(i==textRes.length-1){
				tabs[i].divider.setVisibility(View.GONE);
			}
			// Zero width with weight 1 splits the row width evenly among the tabs.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,1.0f);
			addView(tabs[i].itemView,params);
		}
		selectedItem = tabs[0];
		selectedItem.setChecked(true);
	}
	
	public void setListener(ItemSelectedListener listener){
		this.itemSelectedListener = listener ;
	}

	public void setSelected(int index){
		selectedItem.setChecked(false);
		tabs[index].setChecked(true);
		selectedItem = tabs[index];
		selectedItem.setChecked(true);
	}
	
	public OnClickListener tabClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			DateTabHolder holder = (DateTabHolder)v.getTag();
			if(itemSelectedListener!=null){
				itemSelectedListener.onItemSelected(holder.position, holder.dateText.getText().toString());
			}
		}
	};
	
	public interface ItemSelectedListener{
		public void onItemSelected(int option, String date);
	}
}
