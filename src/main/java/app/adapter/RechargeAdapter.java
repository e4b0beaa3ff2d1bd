/*
 * Shows top-up amounts as selectable tags and tracks the chosen one in selectedIndex. When the
 * list has no custom-amount entry (hasCustomOption false), a "其他金额" placeholder is appended as the
 * last row. Tapping the placeholder sends message 0 to the handler, and a typed value comes back
 * through setCustomValue, which selects the last row. Tapping any other row clears the custom
 * value, selects that row and sends message 1.
 */
package app.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.Recharge;

import java.util.ArrayList;
import java.util.List;

import app.theme.ThemeHelper;
import app.util.CommonUtil;

public class RechargeAdapter extends BaseAdapter {

    public List<Recharge> recharges;

    public Handler handler;
    /**
     * Index of the chosen row; it starts at 0, so the first amount is selected by default.
     */
    public int selectedIndex = 0;
    /**
     * Set only while the selected row is being bound in getView, so it is current only after the
     * list has drawn.
     */
    public String selectedText = "";
    public boolean hasCustomOption = false;
    public boolean hasCustomValue = false;
    public String customValue = "";

    public RechargeAdapter(List<Recharge> recharges, boolean hasCustomOption, Handler handler) {
        // A null list is replaced by an empty one; a non-null list belongs to the caller and gets
        // the placeholder appended to it.
        if (recharges == null) recharges = new ArrayList<Recharge>();
        this.recharges = recharges;
        this.handler = handler;
        this.hasCustomOption = hasCustomOption;
        if (!hasCustomOption) {
            Recharge other = new Recharge();
            other.price="其他金额";
            other.rule_desc = "";
            recharges.add(other);
        }
    }

    public void setCustomValue(String value) {
        this.hasCustomValue = true;
        this.customValue = value;
        // Always selects the last row, which is the placeholder when hasCustomOption is false.
        this.selectedIndex = recharges.size() - 1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return recharges.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RechargeViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_recharge, parent, false);
            holder = new RechargeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RechargeViewHolder) convertView.getTag();
        }
        Recharge item = recharges.get(position);
        holder.valueView.setText(item.price+ "元");
        holder.valueView.setTag(position);
        ThemeHelper.setTextColorByIndex(holder.valueView, 12);
        // For the selected row, selectedText becomes the shown text, such as "50元". When a custom
        // value is set, it replaces the label, selectedText takes the raw value without 元, and the
        // edit icon appears.
        if (position == selectedIndex) {
            selectedText = holder.valueView.getText().toString();
            holder.valueView.setBackgroundResource(R.drawable.jiagebiaoqian_xuanzhong);
            if (CommonUtil.isNotBlank(customValue)) {
                holder.editIcon.setVisibility(View.VISIBLE);
                holder.valueView.setText(customValue+"元");
                selectedText = customValue;
            } else {
                holder.editIcon.setVisibility(View.GONE);
            }
        } else {
            holder.valueView.setBackgroundResource(R.drawable.jiagebiaoqian_weixuan);
            // The unselected placeholder keeps its own label and background instead of showing
            // "price元".
            if (!hasCustomOption && position == recharges.size() - 1) {
                holder.valueView.setBackgroundResource(R.drawable.jiagebiaoqian_kexuan);
                holder.valueView.setText("其他金额");
                holder.editIcon.setVisibility(View.GONE);
            }
        }
        holder.valueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                // With a custom option from the list, or on any row but the last, a tap picks that
                // amount; the list is then invalidated so rows redraw with the new selection.
                if (hasCustomOption || position != recharges.size()-1) {
                    customValue= "";
                    selectedIndex = position;
                    handler.sendEmptyMessage(1);
                    notifyDataSetInvalidated();
                } else {
                    // The placeholder is not selected here; the selection moves to it only when
                    // setCustomValue is called.
                    handler.sendEmptyMessage(0);
                }
            }
        });
        return convertView;
    }

    public static class RechargeViewHolder {
        public View root;
        public TextView valueView;
        public ImageView editIcon;

        public RechargeViewHolder(View root) {
            this.root = root;
            this.valueView =root.findViewById(R.id.tv_recharge_value);
            this.editIcon =root.findViewById(R.id.iv_edit);
        }
    }
}
