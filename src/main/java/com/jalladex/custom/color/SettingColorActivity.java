/*
 * Lets the user edit app colors through a list of color items taken from the shared ColorSettings
 * and a color picker panel. Tapping a type 1 item switches the whole theme by key, broadcasts
 * APP_COLOR_CHANGED and closes the screen. Tapping any other item loads its value into the picker
 * and tags the picker with the item's position, so later picker changes are written back into that
 * item. The save menu entry persists the colors and sends the same broadcast, while back calls
 * loadTheme after the default back handling.
 */
package com.jalladex.custom.color;

import app.theme.ColorSettings;
import app.theme.ColorItem;
import app.theme.ColorItemAdapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.colorpicker.ColorPickerLinearLayout;

import app.context.AppContext;

import menu.NavBarMenu;
import menu.NavBarMenuItem;
import menu.NavBarMenuListener;

/**
 * APP 配色
 * 
 */
public class SettingColorActivity extends BaseActivity implements
		ColorPickerLinearLayout.OnGraffityColorChangedListener, AdapterView.OnItemClickListener {

	public ColorPickerLinearLayout colorPicker;
	public ColorSettings colorSettings;
	public ListView colorListView;
	public ColorItemAdapter colorAdapter;
	public boolean colorChanged = false;

	@Override
	public void onColorChanged(int color, Object object) {
		// A null object is dropped; otherwise it is cast to Integer and used as the list position.
		if (object == null) {
			return;
		}

		int position = (Integer) object;
		ColorItem colorItem = colorAdapter.getColorItem(position);
		// colorChanged is set only when the value really differs and is never reset here; the item
		// and the list are updated either way.
		if (color != colorItem.getValue()) {
			colorChanged = true;
		}
		colorItem.setValue(color);
		colorAdapter.notifyDataSetChanged();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_setting_color;
	}

	@Override
	public void initData() {
		// colorListView must already have been found by initView.
		colorSettings  = AppContext.getInstance().cacheStore;
		colorAdapter = new ColorItemAdapter(this, colorSettings.getColorItems());
		colorListView.setAdapter(colorAdapter);
		colorListView.setOnItemClickListener(this);
	}

	@Override
	public void initTitle() {
		mNavBarLayout.setHomeAsUp(this);
		mNavBarLayout.setTitle(R.string.setting_color_title);
		mNavBarLayout.setHomeBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingColorActivity.this.onBackPressed();
			}
		});
		mNavBarLayout.setNavBarMenuListener(new NavBarMenuListener() {

			@Override
			public NavBarMenu onCreateMenu() {
				NavBarMenu menuSate = new NavBarMenu();
				menuSate.addItem(0, 0, R.string.common_save,
						true, 1);
				return menuSate;
			}

			@Override
			public boolean onMenuItemSelected(NavBarMenuItem item) {
				// Id 0 is the save entry added in onCreateMenu.
				if (item.getItemId() == 0) {
					colorSettings.saveColors();
					SettingColorActivity.this.sendBroadcast("APP_COLOR_CHANGED", 0, null);
					return true;
				}
				return false;
			}

			@Override
			public void onPrepareMenu(NavBarMenu menuState) {
			}
		});
	}

	@Override
	public void initView() {
		colorListView = (ListView) findViewById(R.id.setting_color_listview);
		colorPicker = (ColorPickerLinearLayout) findViewById(R.id.setting_theme_colordialog);
		colorPicker.setOnGraffityColorChangedListener(this);
		colorPicker.setHexValueEnabled(true);
		colorPicker.setAlphaSliderEnabled(true);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		colorSettings.loadTheme();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ColorItem colorItem = colorAdapter.getColorItem(position);
		// Type 1 items apply a whole theme by key and end the screen; other types are edited one
		// by one in the picker.
		if (colorItem.getType() == 1) {
			// 获取颜色自动配色
			colorSettings.switchTheme(colorItem.getKey());
			sendBroadcast("APP_COLOR_CHANGED", 0, null);
			finish();
		} else {
			//自定义颜色
			colorPicker.setColor(colorItem.getValue(),
					colorItem.getValue());
			// The position becomes the tag that onColorChanged casts back to find the item to
			// update.
			colorPicker.setColorTag(null, position);
		}
	}
}
