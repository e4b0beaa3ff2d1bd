/*
 * Shows each string in items as one text row of a ListView. Rows are reused through a holder kept
 * in the view tag. The Context argument is accepted but not kept.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalladex.custom.R;

import java.util.List;

public class PhotoChooseAdapter extends BaseAdapter {

    public List<String> items;

    /**
     * items is stored as given and must be non-null, since getCount calls size on it.
     */
    public PhotoChooseAdapter(Context context, List<String> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoChooseViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dialog_photo_choose_lv_item, parent, false);
            holder = new PhotoChooseViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PhotoChooseViewHolder) convertView.getTag();
        }
        // The holder's TextView is overwritten on every bind, so a recycled row never keeps old
        // text.
        String info = items.get(position);
        holder.infoText.setText(info);

        return convertView;
    }

    public class PhotoChooseViewHolder {
        public View rootView;
        public TextView infoText;

        public PhotoChooseViewHolder(View v) {
            rootView = v;
            infoText = (TextView) v.findViewById(R.id.tv_info);
        }

    }


}
