/*
 * Supplies the twelve keys of a numeric pad, one TextView per position, and forwards every tap to
 * a KeyListener with the tapped view, whose tag holds the position.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalladex.custom.R;

import app.dialog2.KeyListener;

/**
 * 数字键盘适配器
 */
public class NumberPadAdapter extends BaseAdapter {
    public KeyListener keyListener;

    public NumberPadAdapter(KeyListener keyListener) {
        this.keyListener = keyListener;
    }

    @Override
    public int getCount() {
        return 12;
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
        KeyHolder holder;
        if (convertView == null) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dialog_num, parent, false);
            holder = new KeyHolder(v);
            convertView = v;
            convertView.setTag(holder);
        } else {
            holder = (KeyHolder) convertView.getTag();
        }
        // The default key background is reset first because a recycled view may still carry the
        // blank or delete background of another position.
        holder.numText.setBackgroundResource(R.drawable.key_background);
        // Positions 0 to 8 show digits 1 to 9 (position 4 shows "5"), 9 is a blank key without
        // background, 10 shows 0, and 11 is the delete key.
        if (position < 9) {
            holder.numText.setText((position + 1) + "");
        } else if (position == 9) {
            holder.numText.setText("");
            holder.numText.setBackgroundDrawable(null);
        } else if (position == 10) {
            holder.numText.setText("0");
        } else {
            holder.numText.setText("");
            holder.numText.setBackgroundResource(R.drawable.key_delete);
        }
        // The listener receives only the view, so the position in its tag is how it tells keys
        // apart; the blank and delete keys are forwarded the same way.
        holder.numText.setTag(position);
        holder.numText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyListener.onClick(v);
            }
        });
        return convertView;
    }

    public static class KeyHolder {
        public View rootView;
        public TextView numText;

        public KeyHolder(View v) {
            this.rootView = v;
            numText = (TextView) v.findViewById(R.id.tv_num);
        }

    }

}
