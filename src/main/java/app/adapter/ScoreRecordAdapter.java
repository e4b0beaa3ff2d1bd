/*
 * Shows point records in a ListView. Each row shows a signed, coloured value, a name and a time.
 * Sign and colour come from the raw value string, not from a parsed number. A holder kept in the
 * view tag caches the lookups.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.ScoreRecord;

import app.theme.ThemeHelper;
import app.util.CommonUtil;

import java.util.List;

public class ScoreRecordAdapter extends BaseAdapter {

    public List<ScoreRecord> records;

    public ScoreRecordAdapter(List<ScoreRecord> records) {
        // Stored as given and must be non-null, since getCount calls size on it.
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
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
        ScoreRecordViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mine_exchange_record_lv_item, parent, false);
            holder = new ScoreRecordViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ScoreRecordViewHolder) convertView.getTag();
        }
        ScoreRecord record = records.get(position);
        if (record != null) {
            // This text stays only for negative values; the else branch overwrites it with a
            // leading "+".
            holder.valueText.setText(CommonUtil.trimTrailingZeros(record.value));
            // Any "-" in the string counts as negative. "-50" keeps its own sign in colour index
            // 14, while "30" gets "+" added in colour index 16.
            if (record.value.contains("-")) {
                ThemeHelper.setTextColorByIndex(holder.valueText, 14);
            } else {
                holder.valueText.setText("+" + CommonUtil.trimTrailingZeros(record.value));
                ThemeHelper.setTextColorByIndex(holder.valueText, 16);
            }
            holder.nameText.setText(record.name);
            holder.timeText.setText(record.time);
        }

        return convertView;
    }


    /**
     * Finds the row's text views once per inflated row.
     */
    public static class ScoreRecordViewHolder {
        public View rootView;
        public TextView valueText;
        public TextView nameText;
        public TextView descText;
        public TextView timeText;

        public ScoreRecordViewHolder(View v) {
            rootView = v;
            valueText = (TextView) v.findViewById(R.id.tv_score);
            nameText = (TextView) v.findViewById(R.id.tv_name);
            descText = (TextView) v.findViewById(R.id.tv_desc);
            timeText = (TextView) v.findViewById(R.id.tv_time);
        }

    }


}
