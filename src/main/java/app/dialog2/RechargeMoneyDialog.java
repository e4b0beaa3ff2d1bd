/*
 * Lets the user pick a recharge amount from a scrolling wheel in a bottom dialog and sends the
 * choice to the caller's Handler. initViews fills the amount wheel with multiples of 100 starting
 * at startValue, and adds two fixed unit wheels. The OK button dismisses the dialog and posts
 * message 100 whose obj is the selected amount string.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.widget.pickview.LoopView;

import java.util.ArrayList;

import ui.picker.OnItemSelectedListener;
import app.util2.DebugLog;

//充值金额弹出层
public class RechargeMoneyDialog extends Dialog {
	private Context context;

	private RelativeLayout closeLayout;
	private LoopView numLoop;

	private LoopView loop00;
	private LoopView unitLoop;
	/**
	 * Smallest multiplier of 100 offered. Values from 0 to 99 give a non-empty list.
	 */
	private int startValue = 0;

	ArrayList<String> numItems = new ArrayList<String>();
	ArrayList<String> zeroItems = new ArrayList<String>();
	ArrayList<String> unitItems = new ArrayList<String>();

	private Handler handler;

	public RechargeMoneyDialog(Context context, Handler handler, int startValue) {
		super(context, R.style.transparentFrameWindowStyle);
		this.context = context;
		this.handler = handler;
		this.startValue = startValue;
		initDialog();
	}

	private void initViews() {

		closeLayout = (RelativeLayout) findViewById(R.id.rl_close);

		View btn_ok = findViewById(R.id.tv_ok);

		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
				// The wheel's selected index is looked up in numItems, so the message carries text
				// such as "500" rather than a number.
				String text = numItems.get(numLoop.getSelectedItem());
				handler.sendMessage(handler.obtainMessage(100, text));
			}
		});

		closeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

		numLoop = (LoopView) findViewById(R.id.loop_num);
		loop00 = (LoopView) findViewById(R.id.loop_00);
		unitLoop = (LoopView) findViewById(R.id.loop_unit);

		// Example: startValue 5 gives "500", "600" and so on up to "9900", which is 95 entries.
		for (int i = startValue; i <= 99; i++) // 设置item内容
		{
			numItems.add("" + i * 100);
		}
		// Both side wheels hold a single entry, 元 (yuan), so they act only as a label.
		zeroItems.add("元");
		unitItems.add("元");

		numLoop.setInitPosition(0);
		numLoop.initLoop();
		loop00.initLoop();
		unitLoop.initLoop();

		numLoop.setArrayList(numItems);
		loop00.setArrayList(zeroItems);
		unitLoop.setArrayList(unitItems);

		numLoop.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int item) {
				// Selection changes are only logged. The amount is read when OK is tapped.
				DebugLog.logError("loop_num", " item = " + item);
			}
		});

	}

	public interface OnViewClickListener {
		void onClick(View v);
	}

	private void initDialog() {
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_recharge_money);
		Window mWind = getWindow();
		mWind.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = mWind.getAttributes();
		wl.x = 0;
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
