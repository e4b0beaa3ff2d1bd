/*
 * Demonstrates data binding by attaching the generated binding to the content page and filling its
 * text fields. It routes clicks both through a directly set listener and through the binding's
 * click-listener variable. It also fills a list view and a vertical RecyclerView with adapters.
 * onClick sorts clicks by view id into three toast messages.
 */
package com.jalladex.custom.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import app.databinding.DemoDataBindMainBinding;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.BaseActivity;

import android.databinding.DataBindingUtil;

import app.adapter.DemoDataBindAdapter;
import app.adapter.DataBindAdapter;

import app.util.ToastUtils;

public class DemoDataBindActivity extends BaseActivity implements View.OnClickListener {

	public DemoDataBindMainBinding binding;

	@Override
	public int getLayoutId() {
		return R.layout.activity_demo_data_bind_main;
	}

	@Override
	public void initTitle() {

	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		// binding stays null until this runs, and onClick writes to binding.subtitleText when
		// tv_click is tapped.
		binding = (DemoDataBindMainBinding) DataBindingUtil.bind(mContentPage);
		binding.setActivity(this);
		binding.footerText.setText("小明");
		binding.titleText.setText("18");

		binding.subtitleText.setOnClickListener(this);

		// 方式1：使用 binding.setClickListener()...监听
		binding.setClickListener(this);

		binding.listView.setAdapter(new DemoDataBindAdapter());

		// RecyclerView
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);

		binding.recyclerView.setLayoutManager(manager);
		binding.recyclerView.setAdapter(new DataBindAdapter());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_click) {
			ToastUtils.showToastMessage("setOnClickListener点击事件" + v);

			binding.subtitleText.setText("被点击了。。。");
		} else if (v.getId() == R.id.tv_click2) {
			ToastUtils.showToastMessage("点击事件 不引用activity" + v);
			
		} else {
			ToastUtils.showToastMessage("XML中定义的点击事件" + v);
		}
	}
}
