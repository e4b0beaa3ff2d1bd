/*
 * Shows question/answer pairs in a ListView. Each row sets its question and answer text and hides
 * the divider line on the last row. A holder kept in the view's tag caches the three views.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.QaInfo;

import java.util.List;

public class QaAdapter extends BaseAdapter {

    public List<QaInfo> items;

    public QaAdapter(List<QaInfo> items) {
        // Stored as given; getCount calls size, so the list must be non-null.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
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
        QaViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mine_qa_lv_item, parent, false);
            holder = new QaViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (QaViewHolder) convertView.getTag();
        }

        // A null entry leaves the row's views as they were, without setting any text.
        QaInfo qa = items.get(position);
        if (qa != null) {
            holder.questionText.setText(qa.question);
            holder.answerText.setText(qa.answer);

            // Visibility is set on both paths because rows are recycled. With 5 items only
            // position 4 hides its line.
            if (position == getCount() - 1) {
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }


    /**
     * Finds the three views once per inflated row.
     */
    public static class QaViewHolder {
        public final TextView questionText;
        public final TextView answerText;
        public final View lineView;

        public QaViewHolder(View v) {
            questionText = (TextView) v.findViewById(R.id.tv_question);
            answerText = (TextView) v.findViewById(R.id.tv_answer);
            lineView = v.findViewById(R.id.view_line);
        }
    }


}
