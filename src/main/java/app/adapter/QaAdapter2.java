/*
 * Shows a numbered list of question and answer pairs from QaInfo objects in a ListView, reusing
 * row views through a holder stored as the view's tag. Row numbers start at 1, and the divider
 * under the last row is hidden.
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

public class QaAdapter2 extends android.widget.BaseAdapter
{

    public List<QaInfo> qaList;

    public QaAdapter2(List<QaInfo> qaList)
    {
        this.qaList = qaList;
    }

    @Override
    public int getCount()
    {
        return qaList.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position itself rather than the QaInfo at it.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        QaViewHolder viewHolder = null;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.un_register_lv_item, parent, false);
            viewHolder = new QaViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (QaViewHolder)convertView.getTag();
        }

        QaInfo item = qaList.get(position);
        if(item != null)
        {
            // Example: position 0 with question "Q" shows "1 . Q". The addition is evaluated
            // before the string concatenation, so the number is 1, not "01".
            viewHolder.questionView.setText(position + 1 + " . " + item.question);
            viewHolder.answerView.setText(item.answer);
            // The divider is set both ways on each bind because a recycled row may carry the state
            // of an earlier position; a null item leaves the row as previously bound.
            if (position == getCount() - 1)
            {
                viewHolder.lineView.setVisibility(View.GONE);
            }
            else
            {
                viewHolder.lineView.setVisibility(View.VISIBLE);
            }          
        }

        return convertView;
    }

    public static class QaViewHolder
    {

        public final TextView questionView;
        public final TextView answerView;
        public final View  lineView;
        
        public QaViewHolder(View view)
        {

            questionView = (TextView) view.findViewById(R.id.tv_question);
            answerView = (TextView) view.findViewById(R.id.tv_answer);
            lineView = view.findViewById(R.id.view_line);
        }
    }

}
