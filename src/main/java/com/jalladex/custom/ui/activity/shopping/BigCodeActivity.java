/*
 * Shows an order code full-screen, enlarged. An intent type of "1" means a one-dimensional
 * barcode, shown landscape with its text. Any other or missing type means a QR code, shown
 * portrait. initView only looks up the views; onCreate reads the extras and fills them in. Any
 * touch closes the screen.
 */
package com.jalladex.custom.ui.activity.shopping;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.CommonUtil;
import app.util.ViewUtils;

import com.google.zxing.WriterException;
import com.jalladex.custom.R;
import com.jalladex.custom.ui.BaseActivity;

/**
 * @Description : 大码的放大界面
 **/
public class BigCodeActivity extends BaseActivity {
	/**声明界面上的展示二维码的ImageView*/
	public ImageView qrCodeImage;
	/**一维码的文本显示*/
	public TextView yiweimaText;
	/**一维码的图片显示*/
	public ImageView yiweimaImage;
	/**一维码的layout*/
	public LinearLayout yiweimaLayout;
	/** 声明二维码的类型 一维码为1*/
	public String type = "";
	/** 声明二维码的内容 */
	public String content = "";
	
	
	@Override
	public int getLayoutId() {
		return R.layout.shop_order_big_code;
	}
	
	@Override
	public void initTitle() {
		mNavBarLayout.hideNavBar();
	}
	
	@Override
	public void initView() {
		qrCodeImage = (ImageView) findViewById(R.id.iv_code);
		
		yiweimaText = (TextView) findViewById(R.id.tv_yiweima_code);
		
		yiweimaImage = (ImageView) findViewById(R.id.iv_yiweima_code);
		
		yiweimaLayout = (LinearLayout) findViewById(R.id.ll_yiweima_code);
	}
	
	/**
	 * The view fields are assigned only in initView, so this relies on initView having run within
	 * super.onCreate before they are used.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 获取传递过来的数据
		Intent intent = getIntent();
		if(intent != null){
			// Without the extra, type becomes null; the blank check below sends that case to the
			// QR branch.
			type = intent.getStringExtra("type");
			
			content = intent.getStringExtra("content");
		}
		//如果是一维码
		if (CommonUtil.isNotBlank(type) && type.equals("1")) {
			//设置横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			qrCodeImage.setVisibility(View.GONE);
			//设置可见
			yiweimaLayout.setVisibility(View.VISIBLE);
			yiweimaText.setVisibility(View.VISIBLE);
			yiweimaText.setText(content);
			try {
				// Draws a 900x260 barcode; if encoding throws, the image stays empty and only the
				// stack trace is printed.
				yiweimaImage.setImageBitmap(ViewUtils.createBarcode(content,900,260));
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}else {
			//设置竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
			qrCodeImage.setVisibility(View.VISIBLE);
			
			yiweimaLayout.setVisibility(View.GONE);
			yiweimaText.setVisibility(View.GONE);
			
			try {
				// Draws a 480x480 QR code for the same content.
				qrCodeImage.setImageBitmap(ViewUtils.createQrCode(content, 480, 480));
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch reaching the activity closes it, and the event is still passed on to the
		// default handling.
		finish();
		return super.onTouchEvent(event);
	}
	
	@Override
	public void initData() {
		
	}
	
	@Override
	public boolean isVisible() {
		return false;
	}
	
}
