/*
 * Shows the electronic tickets from the launching intent as swipeable pages, with one row of
 * indicator dots below them. initData builds one dot per ticket and sets the TicketPagerAdapter.
 * The page listener that initView attaches then keeps the dot for the current page dark. Both
 * methods use binding, so initView has to run before initData.
 */
package com.jalladex.custom.ui.activity.order;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.adapter.TicketPagerAdapter;
import app.constant.AppConfig;
import app.databinding.TicketElectronicBinding;
import app.util.ViewUtils;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.TicketElectronic;
import com.jalladex.custom.ui.BaseActivity;

import android.databinding.DataBindingUtil;

import java.util.List;

/**
 * @Description : 显示电子票的列表界面
 **/
public class TicketElectronicListActivity extends BaseActivity {

	/** 绑定电子券数据和界面实体 */
	public TicketElectronicBinding binding;

	@Override
	public int getLayoutId() {
		return R.layout.activity_ticket_electronic;
	}

	@Override
	public void initView() {
		// 绑定数据
		binding = (TicketElectronicBinding) DataBindingUtil.bind(mContentPage);

		// 给viewPager设置页 page_margin 大小
		binding.electronicPager.setPageMargin(ViewUtils.dp2px(this, 8.0));
		//设置预加载页面个数
		binding.electronicPager.setOffscreenPageLimit(3);
		// 给viewPager添加滑动监听
		binding.electronicPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 设置下面的小点的背景颜色
				highlightDot(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * 显示电子票的下面的小点的高亮
	 * 
	 * @param index
	 */
	private void highlightDot(int index) {
		// Walks every child of the dot row and assumes each one is an ImageView, which holds
		// because initData adds only ImageViews.
		for (int i = 0; i < binding.dotLayout.getChildCount(); i++) {
			ImageView img = (ImageView) binding.dotLayout.getChildAt(i);
			// 根据index的大小和位置，高亮显示对应的点
			img.setBackgroundResource((i == index) ? R.drawable.nav_dot_black : R.drawable.nav_dot_gray);
		}
	}

	@Override
	public void initTitle() {
		mNavBarLayout.setHomeAsUp(this);
		mNavBarLayout.setTitle("检票码快速入场");
	}

	@Override
	public void initData() {
		// 获取上个界面传递的数据
		Intent intent = getIntent();
		List<TicketElectronic> list = (List<TicketElectronic>) intent.getSerializableExtra(AppConfig.ExtraKey.eleTicketQrCode);
		// With no tickets the pager gets no adapter and the dot row is left as it is in the
		// layout.
		if ((list == null) || (list.size() == 0)) {
			return;
		}
		int point_width = ViewUtils.dp2px(this, 10.0);// 设置小点的横向
		int point_height = ViewUtils.dp2px(this, 11.0);// 设置小点的竖向
		// 先移除所有的小点
		binding.dotLayout.removeAllViews();
		// 根据电子券的个数，动态添加点
		for (int i = 0; i < list.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(point_width, point_height);
			// 新建小点
			ImageView img = new ImageView(this);
			// The first dot starts dark to match page 0, since onPageSelected is not fired for the
			// initial page.
			img.setBackgroundResource((i == 0) ? R.drawable.nav_dot_black : R.drawable.nav_dot_gray);
			// 给小点设置左边距
			params.setMargins(ViewUtils.dp2px(this, 10.0), 0, 0, 0);
			// 给小点绑定布局
			img.setLayoutParams(params);
			// 添加到父布局
			binding.dotLayout.addView(img);
		}
		// 设置viewPager的适配器
		binding.electronicPager.setAdapter(new TicketPagerAdapter(list, this));
	}
}
