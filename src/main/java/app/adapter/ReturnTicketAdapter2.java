/*
 * Lists return-ticket status messages as numbered rows, colouring the time and unit substrings of
 * each message with a theme colour. Row views are reused through a holder kept in the view tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.ViewUtils;
import app.util2.DebugLog;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.ReturnTicketList;

import java.util.List;

public class ReturnTicketAdapter2 extends BaseAdapter
{
    public Context context;

    public List<ReturnTicketList> returnList;

    /**
     * returnList must not be null, since its size is logged here before anything else.
     */
    public ReturnTicketAdapter2 (Context context, List<ReturnTicketList> returnList)
    {
        this.returnList = returnList;
        DebugLog.logError("return ticket adapter", " count =" + returnList.size() );
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return returnList.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position, not the ReturnTicketList entry.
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
        ReturnTicketViewHolder viewHolder = null;
        if(convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.dialog_return_ticket_lv_item, parent, false);
            viewHolder  = new ReturnTicketViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder  = (ReturnTicketViewHolder) convertView.getTag();
        }

        ReturnTicketList returnTicket = returnList.get(position);
        String msg = returnTicket.msg;
        DebugLog.logError("return ticket adapter", " msg = " + msg + " position = " + position + " count = " + getCount());
        viewHolder.statusView.setText(msg);
        viewHolder.indexView.setText(position+1 +".");
        //设置时间变色
        if(CommonUtil.isNotBlank(returnTicket.time))
        {
            // Only the first occurrence of the time inside msg is coloured; if it is absent,
            // indexOf gives -1 and nothing is coloured. Example: msg "Refund by 18:00" with time
            // "18:00" gives start 10 and end 15. msg must not be null when time or unit is set.
            int start = msg.indexOf(returnTicket.time);
            int end = start + returnTicket.time.length();
            if (start != -1){
                ViewUtils.setColoredText(viewHolder.statusView, msg, ThemeHelper.resolveColor(11), start, end);
            }
        }
        //设置单位变色
        if (CommonUtil.isNotBlank(returnTicket.unit))
        {
            // The unit is located the same way, by its first occurrence in msg, and coloured with
            // the same theme colour.
            int start = msg.indexOf(returnTicket.unit);
            int end = start + returnTicket.unit.length();
            if (start != -1){
                ViewUtils.setColoredText(viewHolder.statusView, msg, ThemeHelper.resolveColor(11), start, end);
            }
        }

        return convertView;
    }

    public static class ReturnTicketViewHolder
    {
        public TextView statusView;
        public TextView indexView;

        public ReturnTicketViewHolder(View view)
        {

            statusView = (TextView) view.findViewById(R.id.tv_status);
            indexView  = (TextView) view.findViewById(R.id.tv_index);

        }
    }
}
