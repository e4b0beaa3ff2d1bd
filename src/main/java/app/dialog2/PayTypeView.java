/*
 * Builds a vertical list of payment methods, one row per entry from the app settings, each with an
 * icon, name, discount label and check box. At most one box stays checked. onCheckedChanged
 * enforces this and keeps checkedIndex up to date, and getPayName and getPayType use that index to
 * look up the chosen entry. Tapping a row sets the selection and then notifies OnCheckedListener.
 * Toggling a check box directly updates the selection without notifying the listener.
 */
package app.dialog2;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.PayTypeEntity;

import java.util.List;

import app.context.AppContext;
import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util2.DebugLog;

public class PayTypeView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {
	/**
	 * Called only from row clicks and may be null.
	 */
	public OnCheckedListener listener;
	private CheckBox[] checkBoxes;
	/**
	 * Becomes 0 when the first box is checked in the constructor and -1 after clearChecked or when
	 * the checked box is unchecked; the getters return null at -1.
	 */
	private int checkedIndex;
	private final List<PayTypeEntity> payTypes;
	public static final int TYPE_NONE = 0;
	public static final int TYPE_SINGLE = 1;
	public static final int TYPE_MULTI = 2;

	public PayTypeView(Context context,String coldLogin) {
		super(context);
        setOrientation(VERTICAL);
        
		payTypes = AppContext.getInstance().settings.getPayTypes();
        
        // When coldLogin is empty, entries whose pay_code is weixinApp are removed before any row
        // is built. Indexes and check box tags therefore refer to the filtered list.
        if(CommonUtil.isEmpty(coldLogin)){  // 屏蔽微信支付
        	
        	for(int ii=0;ii<payTypes.size();ii++){
				if(payTypes.get(ii).pay_code.equals("weixinApp")){
					payTypes.remove(ii);
				}
			}
        	
        }
        
		// Sized after filtering. Slot i holds the box of row i, and that box is tagged with i,
		// which both listeners use to map back into payTypes.
		checkBoxes = new CheckBox[payTypes.size()];
		for (int i = 0; i < payTypes.size(); i++) {
			 Log.e("mList====", ""+payTypes.get(i).pay_code);
			if (i == payTypes.size() - 1)
				addPayItem(i, payTypes.get(i), true);
			else
				addPayItem(i, payTypes.get(i), false);
		}
		// Checking box 0 triggers onCheckedChanged, which sets checkedIndex to 0. With an empty
		// list nothing is checked, and the getters return null through their size check even
		// though checkedIndex stays 0.
		if(payTypes.size() !=0){
			checkBoxes[0].setChecked(true);
		}

	}
	
	/**
	 * alipay and alipayApp share one icon. Any code not listed here gets 0.
	 */
	private int getPayIcon(String pay_code) {
		if (pay_code.equals("unionPay"))
            return R.drawable.zhifu_quickpass;
		if (pay_code.equals("weixinApp"))
			return R.drawable.zhifu_fangshi_icon_weixinzhifu;

        if (pay_code.equals("alipay"))
            return R.drawable.zhifu_fangshi_icon_zhifubao;
        if (pay_code.equals("alipayApp"))
            return R.drawable.zhifu_fangshi_icon_zhifubao;
		return 0;
	}

	private void addPayItem(int index, PayTypeEntity entity, boolean isLast) {
		View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_pay_type, null, false);
		ThemeHelper.clearBackground(itemView);
		ImageView iconImage = (ImageView) itemView.findViewById(R.id.pay_type_icon);
		TextView nameText = (TextView) itemView.findViewById(R.id.pay_type_name);
		TextView descriptionText = (TextView) itemView.findViewById(R.id.pay_type_desc);
		ImageView iconImage2 = (ImageView) itemView.findViewById(R.id.iv_yinlian2);
		ThemeHelper.setBackgroundShapeDrawable(descriptionText, 12, true, 6);
		CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.pay_type_check);
		View dividerView = itemView.findViewById(R.id.pay_type_divider);
		// The last row's divider is set to one pixel high and hidden.
		if (isLast) {
			dividerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
			dividerView.setVisibility(View.GONE);
		}
		
		iconImage.setImageResource(getPayIcon(entity.pay_code));
		nameText.setText(entity.pay_name);
		// unionPay rows show a second icon. An empty pay_discounts hides the discount label.
		if (entity.pay_code.equals("unionPay")) {
			iconImage2.setVisibility(View.VISIBLE);
		} else {
			iconImage2.setVisibility(View.GONE);
		}

		if (CommonUtil.isEmpty(entity.pay_discounts)) {
			descriptionText.setVisibility(View.GONE);
		} else {
			descriptionText.setText(entity.pay_discounts);
			descriptionText.setVisibility(View.VISIBLE);
		}
		
		checkBox.setOnCheckedChangeListener(this);
		checkBox.setTag(index);
		
		dividerView.setBackgroundColor(getResources().getColor(R.color.horizontal_divider_f1));
		checkBox.setBackgroundResource(R.drawable.selector_pay_type);
		checkBoxes[index] = checkBox;
		
		// Example: box 0 is checked and the user taps row 2. checkedIndex becomes 2. Unchecking
		// box 0 reaches onCheckedChanged with tag 0, which is not 2, so nothing changes. Checking
		// box 2 sets 2 again and clears the other boxes. The listener then fires.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CheckBox cb=(CheckBox) itemView.findViewById(R.id.pay_type_check);
				
				checkedIndex = (Integer) cb.getTag();
				DebugLog.logError("setOnClickListener", "mCheckedId:" + checkedIndex);
				for (CheckBox checkBox : checkBoxes) {
					if (cb == checkBox) 
	                    checkBox.setChecked(true);
					else 
						checkBox.setChecked(false);

				}
			
				if (listener != null) {
					listener.onChecked();
				}
				
				
			
			}
		});
		
		addView(itemView);

	}


	/**
	 * Unchecking fires onCheckedChanged with false, which resets checkedIndex only for the checked
	 * box, so it is also reset to -1 explicitly.
	 */
	public void clearChecked() {
		for (CheckBox checkBox : checkBoxes) {
			checkBox.setChecked(false);
		}
		checkedIndex = -1;
	}

	/**
	 * Returns null when nothing is selected or the list is empty. Otherwise it reads the entry at
	 * checkedIndex. getPayType follows the same rule and returns pay_code.
	 */
	public String getPayName() {
		if (payTypes == null || payTypes.size() == 0 || checkedIndex == -1)
			return null;
		return payTypes.get(checkedIndex).pay_name;
	}

	public String getPayType() {
		if (payTypes == null || payTypes.size() == 0 || checkedIndex == -1)
			return null;
		return payTypes.get(checkedIndex).pay_code;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// A newly checked box takes the selection; the unchecks it causes come back here with false
		// and do nothing. Unchecking the selected box clears the selection.
		if (isChecked) {
            checkedIndex = (Integer) button.getTag();
            for (CheckBox checkBox : checkBoxes) {
                if (checkBox != button) {
                    checkBox.setChecked(false);
                }
            }
		} else if ((Integer) button.getTag() == checkedIndex) {
			checkedIndex = -1;
		}
	}

	
	public interface OnCheckedListener {
		void onChecked();
	}

}
