/*
 * Draws an order's progress steps as a vertical timeline: row 0 is highlighted as the current
 * step, and the lines are cut at both ends. When a non-empty groups list is passed, the
 * constructor marks the first row of each run of equal codes as a group head. getView then shows a
 * code header above each head and cuts the line where a run ends. When status is "2" or "9", row
 * 0's text becomes tappable and opens a call dialog for phone, and the part of its message from
 * the phone number onward is colored.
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
import com.jalladex.custom.entity.ProgressStatusBean;

import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.ViewUtils;
import app.util2.DebugLog;

import java.util.List;

public class ProgressAdapter extends BaseAdapter {
	public List<ProgressStatusBean> statuses;
	public String status;
	public String phone;
	public Context context;

	/**
	 * grouped is fixed by the constructor. lastGroupCode is a scratch value used while heads are
	 * marked, then reset to "".
	 */
	public boolean grouped = false;
	public String lastGroupCode = "";
	
	public static class ProgressViewHolder {
		public View itemView = null;
		public View topLine = null;
		public View firstLine = null;
		public ImageView icon = null;
		public View bottomLine = null;
		public TextView statusText = null;
		public TextView timeText = null;
		public TextView groupStatusText = null;
		public LinearLayout groupLayout = null;

		public ProgressViewHolder(View v) {
			itemView = v;
			topLine = itemView.findViewById(R.id.v_line_top);
			firstLine = itemView.findViewById(R.id.v_lint_first);
			icon = (ImageView) itemView.findViewById(R.id.iv_icon);
			bottomLine = itemView.findViewById(R.id.v_line_bottom);
			statusText = (TextView) itemView.findViewById(R.id.tv_status);
			timeText = (TextView) itemView.findViewById(R.id.tv_time);
			groupStatusText = (TextView) itemView.findViewById(R.id.tv_group_status);
			groupLayout = (LinearLayout) itemView.findViewById(R.id.ll_group);
		}
	}

	public ProgressAdapter(Context context, List<ProgressStatusBean> statuses,
			String status, String phone, List<String> groups) {
		this.statuses = statuses;
		this.status = status;
		this.phone = phone;
		this.context = context;
		
		// Only the presence of groups matters; its entries are not read. Example: codes A, A, B, A
		// make heads at rows 0, 2 and 3, because only neighbouring rows are compared.
		if(groups != null && groups.size() >0) {//取餐号
			grouped = true;
			if(statuses != null && statuses.size() >0) {
				// mark the first item of each run of equal codes as a group head
				for(int index = 0; index < statuses.size(); index++) {
					ProgressStatusBean item = statuses.get(index);
					
					// At index 0 lastGroupCode is still "", so row 0 always starts a group.
					if(CommonUtil.isEmpty(lastGroupCode) && index == 0) {
						lastGroupCode = item.code;
						item.isGroup = true;
					} else {
						if(lastGroupCode.equals(item.code)) {
							item.isGroup = false;
						} else {
							lastGroupCode = item.code;
							item.isGroup = true;
						}
					}
				}
				// Reset so that getView starts from an empty value.
				lastGroupCode = "";
			}
		}
	}

	@Override
	public int getCount() {
		return this.statuses.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ProgressViewHolder holder = null;
		if (convertView == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.activity_order_progress_item, parent, false);
			holder = new ProgressViewHolder(view);
			view.setTag(holder);

		} else {
			view = convertView;
			holder = (ProgressViewHolder) convertView.getTag();
		}

		ProgressStatusBean vo = (ProgressStatusBean) statuses.get(position);

		// Defaults for a middle row, reapplied on every bind because rows are recycled. The cases
		// below override them.
		holder.icon.setImageResource(R.drawable.dingdanjindu_wancheng);
		holder.icon.setBackgroundResource(0);
		holder.topLine.setVisibility(View.VISIBLE);
		holder.bottomLine.setVisibility(View.VISIBLE);
		holder.statusText.setText(vo.msg);
		// Clears any listener left on a recycled row, so only the current row 0 reacts to taps,
		// and only for the statuses checked below.
		holder.statusText.setOnClickListener(null);
		holder.statusText.setClickable(false);
		
		if(CommonUtil.isNotBlank(vo.time)) {
			holder.timeText.setText(vo.time);
			holder.timeText.setVisibility(View.VISIBLE);
		} else {
			holder.timeText.setVisibility(View.GONE);
		}
		ThemeHelper.setTextColorByIndex(holder.statusText, 14);
		
		
		
		// The first-line marker appears only on row 0 of an ungrouped list.
		if(grouped || position > 0) {
			holder.firstLine.setVisibility(View.GONE);
		} else {
			holder.firstLine.setVisibility(View.VISIBLE);
		}
		
		if (position == 0) {
			ThemeHelper.setTextColorByIndex(holder.statusText, 17);
			holder.topLine.setVisibility(View.GONE);
			holder.icon.setImageResource(R.drawable.dingdanjindu_dangqian);
			holder.icon.setBackgroundResource(R.color.white);
			if (status.equals("2") || status.equals("9")) {
				holder.statusText.setOnClickListener(clickListener);
				holder.icon.setImageResource(R.drawable.dingdanjindu_baocuo);
				DebugLog.logError("progress", " tel index = " + vo.msg.indexOf(phone));
				// Colors from the first occurrence of phone to the end of the message. Example:
				// with a 20-character message and the phone at index 12, characters 12 to 19 are
				// colored. If phone is absent, indexOf returns -1 and the text stays plain.
				int index = vo.msg.indexOf(phone);
				if(index != -1) {					
					ViewUtils.setColoredText(holder.statusText, vo.msg, ThemeHelper.resolveColor(12),  index, vo.msg.length());
				}
			} 
			
			// A single row is both first and last, so both of its lines are hidden.
			if (getCount() == 1) {
				holder.bottomLine.setVisibility(View.GONE);
			}
		} else {
			if (position == getCount() - 1) {
				holder.bottomLine.setVisibility(View.GONE);
			}
		}
		
		holder.groupStatusText.setText("取餐号" + vo.code);
		// A group head in a list of more than one row is styled like a current step, with no top
		// line. A non-head row hides its bottom line when the next row has a different code, which
		// closes that group's line.
		if(grouped) {
			if(vo.isGroup) {
				lastGroupCode = vo.code;
				holder.groupLayout.setVisibility(View.VISIBLE);
				if(getCount() > 1) {
					ThemeHelper.setTextColorByIndex(holder.statusText, 17);
					holder.topLine.setVisibility(View.GONE);
					holder.icon.setImageResource(R.drawable.dingdanjindu_dangqian);
				}
			} else {
				holder.groupLayout.setVisibility(View.GONE);
				if (position < getCount() - 1 && !vo.code.equals(statuses.get(position + 1).code)) {
					holder.bottomLine.setVisibility(View.GONE);
				} 
			}
		} else {
			holder.groupLayout.setVisibility(View.GONE);
		}
		
		return view;
	}

	
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The listener is attached only for these statuses, and the check is repeated here
			// before dialing.
			if (status.equals("2") || status.equals("9")) {
				ViewUtils.showCallDialog(phone, context);
			}
		}
	};
	
}
