/*
 * Renders an order's refund and rebooking entries as a vertical timeline, one row per
 * ReturnTicketList. Each row hides its top or bottom connector line at the ends of the timeline.
 * Each row also switches between a rule layout and a support layout according to the entry's type.
 * hasFooter moves the row that loses its bottom line from the last position to the second-to-last.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.ReturnTicketList;

import java.util.List;

public class ReturnTicketAdapter extends BaseAdapter {

    public List<ReturnTicketList> tickets;
    /**
     * When true, the bottom line is hidden at position getCount() - 2 instead of getCount() - 1.
     */
    public boolean hasFooter;

    public ReturnTicketAdapter(List<ReturnTicketList> tickets, boolean hasFooter) {
        this.tickets = tickets;
        this.hasFooter = hasFooter;
    }

    @Override
    public int getCount() {
        return tickets.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position; entries are read from tickets directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        ReturnTicketViewHolder holder;

        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_return_ticket_info_lv_item, parent, false);
            holder = new ReturnTicketViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ReturnTicketViewHolder) view.getTag();
        }

        ReturnTicketList returnTicketList = tickets.get(position);

        // Both lines are reset to visible first because rows are recycled; at most one of them is
        // hidden below.
        holder.topLine.setVisibility(View.VISIBLE);
        holder.bottomLine.setVisibility(View.VISIBLE);

        // statusText receives time and timeText receives refund_handle_fee, exactly as assigned
        // here.
        holder.statusText.setText(returnTicketList.time);
        holder.timeText.setText(returnTicketList.refund_handle_fee);

        // Only the first matching case applies; with 5 tickets and hasFooter set, position 3 loses
        // its bottom line, and without it position 4 does. A first row of type 1 that is also the
        // end row keeps its bottom line.
        if (position == 0 && returnTicketList.type == 1) {
            holder.topLine.setVisibility(View.GONE);
        } else if (hasFooter && position == getCount() - 2) {
            holder.bottomLine.setVisibility(View.GONE);
        } else if (!hasFooter && position == getCount() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        }

        holder.titleText.setText(returnTicketList.title);
        holder.remindInfoText.setText(returnTicketList.otherContent);
        // These defaults hide the support layout and the remind text and show the rule layout,
        // which is what type 1 and any unlisted type display.
        holder.supportOtherLayout.setVisibility(View.GONE);
        holder.remindInfoText.setVisibility(View.GONE);
        holder.ruleLayout.setVisibility(View.VISIBLE);

        // Type 0 switches to the support layout with the first icon; type 2 does the same with the
        // second icon and also shows the remind text set from otherContent.
        if (returnTicketList.type == 0) {
            holder.supportOtherLayout.setVisibility(View.VISIBLE);
            holder.ruleLayout.setVisibility(View.GONE);
            holder.otherIcon.setImageResource(R.drawable.tuigaiqian_icon1);
        } else if (returnTicketList.type == 2) {
            holder.supportOtherLayout.setVisibility(View.VISIBLE);
            holder.ruleLayout.setVisibility(View.GONE);
            holder.remindInfoText.setVisibility(View.VISIBLE);
            holder.otherIcon.setImageResource(R.drawable.tuigaiqian_icon2);
        }

        return view;
    }

    /**
     * Caches a row's views, found once per inflation; root is the inflated row itself.
     */
    public static class ReturnTicketViewHolder {

        public View root;
        public View topLine;
        public ImageView icon;
        public View bottomLine;
        public TextView statusText;
        public TextView timeText;
        public TextView titleText;
        public TextView remindInfoText;
        public RelativeLayout supportOtherLayout;
        public LinearLayout ruleLayout;
        public ImageView otherIcon;

        public ReturnTicketViewHolder(View root) {
            this.root = root;
            topLine = root.findViewById(R.id.v_line_top);
            icon = (ImageView) root.findViewById(R.id.iv_icon);
            bottomLine = root.findViewById(R.id.v_line_bottom);
            statusText = (TextView) root.findViewById(R.id.tv_status);
            timeText = (TextView) root.findViewById(R.id.tv_time);
            titleText = (TextView) root.findViewById(R.id.tv_title);
            remindInfoText = (TextView) root.findViewById(R.id.tv_remind_info);
            supportOtherLayout = (RelativeLayout) root.findViewById(R.id.rl_support_other);
            ruleLayout = (LinearLayout) root.findViewById(R.id.ll_rule);
            otherIcon = (ImageView) root.findViewById(R.id.iv_other_icon);
        }
    }
}
