/*
 * Collects a PIN of up to six digits from a number grid shown in a bottom dialog. NumberPadAdapter
 * tags each key and sends its clicks to keyListener. keyListener appends a digit to the digits
 * list or removes the last one. updatePins then redraws the six pin boxes and closes the dialog
 * when six digits are stored. Callers read the result with getPassword. Dismissing does not clear
 * digits, so the value can still be read after the dialog closes.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalladex.custom.R;

import java.util.LinkedList;

import app.adapter.NumberPadAdapter;
import app.util2.DebugLog;

public class NumKeyboardDialog extends Dialog {

	private Context context;

	private GridView numGrid;
	private RelativeLayout closeLayout;
	private ImageView pinBox1, pinBox2, pinBox3, pinBox4, pinBox5, pinBox6;

	/**
	 * Filled in initViews in on-screen order, so box i shows whether digit i has been entered.
	 */
	private LinkedList<ImageView> pinBoxes = new LinkedList<ImageView>();
	private LinkedList<String> digits = new LinkedList<String>();

	/**
	 * Tags 0 to 8 append "1" to "9", tag 10 appends "0" and tag 11 deletes the last digit. Any
	 * other tag, such as 9, changes nothing but still redraws the boxes. Once six digits are
	 * stored, only delete gets past the guard. Deleting from an empty list does nothing.
	 */
	private KeyListener keyListener = new KeyListener() {

		@Override
		public void onClick(View v) {
			Object tag = v.getTag();
			if (tag == null) {
				return;
			} else {
				int digit = (Integer) tag;
				if (digits.size() >= 6 && digit != 11) {
					return;
				}

				if (digit < 9) {
					digits.add("" + (digit + 1));
				} else if (digit == 10) {
					digits.add("0");
				} else if (digit == 11) {
					if (digits.size() > 0)
						digits.removeLast();
				}

				updatePins();
			}
		}

	};

	public NumKeyboardDialog(Context context) {
		super(context, R.style.transparentFrameWindowStyle);
		this.context = context;
		initDialog();
	}

	private void initViews() {
		closeLayout = (RelativeLayout) findViewById(R.id.rl_close);

		numGrid = (GridView) findViewById(R.id.gv_num);

		pinBox1 = (ImageView) findViewById(R.id.iv_1);
		pinBox2 = (ImageView) findViewById(R.id.iv_2);
		pinBox3 = (ImageView) findViewById(R.id.iv_3);
		pinBox4 = (ImageView) findViewById(R.id.iv_4);
		pinBox5 = (ImageView) findViewById(R.id.iv_5);
		pinBox6 = (ImageView) findViewById(R.id.iv_6);

		pinBoxes.add(pinBox1);
		pinBoxes.add(pinBox2);
		pinBoxes.add(pinBox3);
		pinBoxes.add(pinBox4);
		pinBoxes.add(pinBox5);
		pinBoxes.add(pinBox6);

		numGrid.setAdapter(new NumberPadAdapter(keyListener));

		closeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

	}

	private void initDialog() {
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Joins the digits in the order they were entered and returns an empty string when none were
	 * entered.
	 */
	public String getPassword() {
		int size = digits.size();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < size; i++) {
			sb.append(digits.get(i));
		}
		return sb.toString();
	}

	public void updatePins() {
		int size = pinBoxes.size();
		int digitSize = digits.size();
		for (int i = 0; i < size; i++) {
			ImageView pin = pinBoxes.get(i);
			if (i < digitSize) {
				pin.setImageResource(R.drawable.mima);
			} else {
				pin.setImageDrawable(null);
			}
		}

		// The sixth digit closes the dialog at once because there is no confirm key. getPassword
		// returns six characters only if the dialog was dismissed here, not by the close area or
		// an outside tap.
		if (digitSize == 6) {
			DebugLog.logError("keyboard", "digits: " + digitSize);
			dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_num_keyboard);
		Window mWind = getWindow();
		mWind.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = mWind.getAttributes();
		wl.x = 0;
		// The cast needs the context to be an Activity. The vertical offset is set to the full
		// display height.
		wl.y = ((Activity) context).getWindowManager().getDefaultDisplay()
				.getHeight();
		// 设置显示位置
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		initViews();
	}

	@Override
	public void show() {
		super.show();
	}

}
