/*
 * Runs a demo that slides three stacked layouts (phone, image code, verification code)
 * horizontally across the screen with 200 ms property animations. initView wires every layout and
 * the two code text views to the single onClick, and hides all but the phone layout. onClick then
 * slides the current layout out and the next one in. Taps on the layouts step forward through
 * phone, image code, verification code and back to phone. Taps on the two text views step backward
 * instead. A separate button opens the data-binding demo.
 */
package com.jalladex.custom.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.BaseActivity;

import app.util.ActivityNavigator;
import app.util.CommonUtil;

public class DemoActivity extends BaseActivity implements View.OnClickListener {
	public RelativeLayout	phoneCodeLayout;	// 验证码布局
	public RelativeLayout	imageCodeLayout;	// 验证布局
	public RelativeLayout	phoneLayout;		// 手机布局
	public TextView		phoneCodeText;		// 验证码
	public TextView		imageCodeText;		// 图片验证码

	@Override
	public int getLayoutId() {
		return R.layout.activity_demo_main;
	}

	@Override
	public void initTitle() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {

		phoneCodeLayout = (RelativeLayout) findViewById(R.id.rl_phone_code);

		imageCodeLayout = (RelativeLayout) findViewById(R.id.rl_image_code);

		phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);

		phoneCodeText = (TextView) findViewById(R.id.tv_phone_code);

		imageCodeText = (TextView) findViewById(R.id.tv_image_code);

		findViewById(R.id.btn_db).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityNavigator.openDemoDataBind(DemoActivity.this);
			}
		});

		phoneCodeLayout.setOnClickListener(this);

		imageCodeLayout.setOnClickListener(this);

		phoneLayout.setOnClickListener(this);

		phoneCodeText.setOnClickListener(this);

		imageCodeText.setOnClickListener(this);

		// First time load setting phone layout visiable.
		imageCodeLayout.setVisibility(View.GONE);
		phoneCodeLayout.setVisibility(View.GONE);

	}


	@Override
	public void onClick(View v) {
		// w is the full screen width in pixels, so each animation moves a layout exactly one
		// screen over. With w = 1080 the outgoing layout travels from 0 to 1080 or -1080, and the
		// incoming one starts 1080 away on the opposite side and ends at 0.
		int w = CommonUtil.getScreenWidth(this);
		CommonUtil.getScreenHeight(this);
		switch (v.getId()) {
			// The verification-code layout leaves to the right and the phone layout comes back
			// from the left, which closes the forward cycle.
			case R.id.rl_phone_code:
				ObjectAnimator phonecode1 = ObjectAnimator.ofFloat(phoneCodeLayout, "TranslationX", 0.0f, w);
				phonecode1.setDuration(200);
				phonecode1.start();

				// The incoming layout must be made visible first because initView set it GONE. The
				// outgoing layout is only translated off-screen and keeps its visibility.
				phoneLayout.setVisibility(View.VISIBLE);
				ObjectAnimator phonecode = ObjectAnimator.ofFloat(phoneLayout, "TranslationX", -w, 0.0f);
				phonecode.setDuration(200);
				phonecode.addListener(new AnimatorListenerAdapter() {
					public void onAnimationEnd(Animator animation) {
					}
				});
				phonecode.start();

				break;
			// A forward step: the image-code layout leaves to the left and the verification-code
			// layout enters from the right.
			case R.id.rl_image_code:
				ObjectAnimator image1 = ObjectAnimator.ofFloat(imageCodeLayout, "TranslationX", 0.0f, -w);
				image1.setDuration(200);
				image1.start();

				phoneCodeLayout.setVisibility(View.VISIBLE);
				ObjectAnimator image = ObjectAnimator.ofFloat(phoneCodeLayout, "TranslationX", w, 0.0f);
				image.setDuration(200);
				image.addListener(new AnimatorListenerAdapter() {
					public void onAnimationEnd(Animator animation) {
					}
				});
				image.start();

				break;
			// The first forward step from the initial state: the phone layout leaves to the left
			// and the image-code layout enters from the right.
			case R.id.rl_phone:
				ObjectAnimator phone1 = ObjectAnimator.ofFloat(phoneLayout, "TranslationX", 0.0f, -w);
				phone1.setDuration(200);
				phone1.start();

				imageCodeLayout.setVisibility(View.VISIBLE);
				ObjectAnimator phone = ObjectAnimator.ofFloat(imageCodeLayout, "TranslationX", w, 0.0f);
				phone.setDuration(200);
				phone.addListener(new AnimatorListenerAdapter() {
					public void onAnimationEnd(Animator animation) {
					}
				});

				phone.start();
				break;
			// The text views step backward: the verification-code layout leaves to the right and
			// the image-code layout returns from the left.
			case R.id.tv_phone_code:
				ObjectAnimator phonetv1 = ObjectAnimator.ofFloat(phoneCodeLayout, "TranslationX", 0.0f, w);
				phonetv1.setDuration(200);
				phonetv1.start();

				imageCodeLayout.setVisibility(View.VISIBLE);
				ObjectAnimator phonetv = ObjectAnimator.ofFloat(imageCodeLayout, "TranslationX", -w, 0.0f);
				phonetv.setDuration(200);
				phonetv.start();
				break;
			// A backward step: the image-code layout leaves to the right and the phone layout
			// returns from the left.
			case R.id.tv_image_code:
				ObjectAnimator imagetv1 = ObjectAnimator.ofFloat(imageCodeLayout, "TranslationX", 0.0f, w);
				imagetv1.setDuration(200);
				imagetv1.start();

				phoneLayout.setVisibility(View.VISIBLE);
				ObjectAnimator imagetv = ObjectAnimator.ofFloat(phoneLayout, "TranslationX", -w, 0.0f);
				imagetv.setDuration(200);
				imagetv.start();
				break;
			default:
				break;
		}
	}

}
