package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.activity.SeatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import time.DateUtil;

/**
 * Home screen date tabs: one DateTabHolder per show date of the selected movie. A tap selects the
 * tab and tells the listener its position and date.
 */
public class MainDateAdapter extends RecyclerView.Adapter<DateTabHolder> {

    public interface DateSelectListener {
        void onDateSelected(int position, String date);
    }

    public Context context;
    public List<String> days = new ArrayList<String>();
    public List<String> preferentials = new ArrayList<String>();
    public int selectedPosition = 0;
    public DateTabHolder selectedHolder;
    public DateSelectListener listener;

    public MainDateAdapter(Context context) {
        this.context = context;
    }

    public void setOnDateSelectListener(DateSelectListener listener) {
        this.listener = listener;
    }

    /** days are "yyyy-MM-dd" show dates; preferentials holds "1" for a day with offers. */
    public void setData(List<String> days, List<String> preferentials) {
        this.days = days;
        this.preferentials = preferentials;
    }

    public void clearSelection() {
        selectedPosition = 0;
        selectedHolder = null;
    }

    public void setSelectedHolder(RecyclerView.ViewHolder holder) {
        if (selectedHolder != null) {
            selectedHolder.setChecked(false);
        }
        selectedHolder = (DateTabHolder) holder;
        if (selectedHolder != null) {
            selectedPosition = selectedHolder.position;
            selectedHolder.setChecked(true);
        }
    }

    /** The label of the selected tab, such as "今天 05-20". */
    public String getSelectedText() {
        return formatRelativeDate(context, getSelectedSubTitle());
    }

    /** The "yyyy-MM-dd" date of the selected tab. */
    public String getSelectedSubTitle() {
        if (selectedPosition < days.size()) {
            return days.get(selectedPosition);
        }
        return "";
    }

    @Override
    public DateTabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_payment, parent, false);
        return new DateTabHolder(viewType, view, 1);
    }

    @Override
    public void onBindViewHolder(final DateTabHolder holder, int position) {
        String preferential = position < preferentials.size() ? preferentials.get(position) : "";
        holder.bind(context, days.get(position), preferential == null ? "" : preferential, position);
        holder.setChecked(position == selectedPosition);
        if (position == selectedPosition) {
            selectedHolder = holder;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedHolder(holder);
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onDateSelected(holder.position, holder.date);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return days == null ? 0 : days.size();
    }

    /** "今天 05-20", "明天 05-21", "后天 05-22" or "星期四 05-23"; a malformed date comes back as is. */
    public static String formatRelativeDate(Context context, String date) {
        try {
            Calendar day = Calendar.getInstance();
            day.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
            return SeatActivity.getShowDateLabel(context, date) + " "
                    + new SimpleDateFormat("MM-dd").format(day.getTime());
        } catch (Exception e) {
            return date;
        }
    }

    /** A "yyyy-MM-dd" date as the seat and order screens show it ("5月1日 明天"). */
    public static String formatDate(Context context, String date) {
        return DateUtil.formatDate(context, date);
    }

    /**
     * The calendar date a show falls on: a start time past "24:00" (a late show listed under the
     * day before) moves to the next day.
     */
    public static String getServiceDate(String date, String time) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar day = Calendar.getInstance();
            day.setTime(format.parse(date));
            day.add(Calendar.HOUR_OF_DAY, Integer.parseInt(time.split(":")[0]));
            return format.format(day.getTime());
        } catch (Exception e) {
            return date;
        }
    }
}
