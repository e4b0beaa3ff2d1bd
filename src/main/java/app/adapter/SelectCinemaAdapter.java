/*
 * Shows cinemas in a ListView, one row per CinemaData, with name, address, an optional distance in
 * km, a row of tag chips and a check box. setCinemas stores the list and moves each cinema's
 * cinema_property to the front of its cinema_tags. getView then recycles rows through
 * CinemaViewHolder: bind fills the text, distance and selection state, and addTags rebuilds the
 * chips from cinema_tags. When mode is 4, the check box and arrow are hidden and bind sets the
 * check state from selectedId. In other modes, bind shows the label view for cinemas that have a
 * label. currentCity, once set, replaces the stored settings city in the test that decides whether
 * distances show.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.ui.widget.NextLineLayout;

import app.context.AppContext;
import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util2.DebugLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SelectCinemaAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public Context context;
    /**
     * Replaced by setCinemas and emptied by clear. Both getCount and the view holders read this
     * list.
     */
    public List<CinemaData> cinemas;
    public int mode;
    /**
     * While empty, distance visibility depends on the city stored in settings; otherwise it
     * depends on this name.
     */
    public String currentCity = "";// 默认为空
    /**
     * Compared with cinema.id in mode 4. While it is null every check box stays unchecked, because
     * equals(null) returns false.
     */
    public String selectedId;

    public SelectCinemaAdapter(Context context, int mode) {
        super();
        this.context = context;
        this.mode = mode;
        this.inflater = LayoutInflater.from(context);
        this.cinemas = new ArrayList<>();
    }

    /**
     * Clears in place. Since setCinemas keeps the caller's reference, this also empties the list
     * the caller passed in.
     */
    public void clear() {
        cinemas.clear();
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    /**
     * Mutates the cinemas it is given: each non-blank cinema_property is inserted at index 0 of
     * that cinema's cinema_tags. Passing the same objects a second time inserts the property
     * again, so the first tag then appears twice.
     */
    public void setCinemas(List<CinemaData> cinemas) {
        this.cinemas = cinemas;

        for (int i = 0; i < this.cinemas.size(); i++) {
            CinemaData cinema = this.cinemas.get(i);
            if (CommonUtil.isNotBlank(cinema.cinema_property)) {
                cinema.cinema_tags.add(0, cinema.cinema_property);
            }
        }
    }

    /**
     * 添加标签
     */
    public void addTags(NextLineLayout relativeLayout, String cinema_property, ArrayList<String> arrayList) {
        // Rows are recycled, so the old chips must be removed first or chips from the previous
        // cinema would stay in the layout.
        relativeLayout.removeAllViews();
        for (int i = 0; i < arrayList.size(); i++) {
            String name = arrayList.get(i);
            // Converted once per chip. The value is used for the side padding and again as the
            // right margin between chips.
            int padding = CommonUtil.dipToPx(context, 4);

            TextView text = new TextView(context);
            text.setText(name);
            text.setTextSize(10);
            // The bottom padding of 4 is raw pixels, not dp.
            text.setPadding(padding, 0, padding, 4);
            text.setGravity(Gravity.CENTER_VERTICAL);
            // Only the chip at index 0, which is where setCinemas puts the property, can get one
            // of the two special colour and background pairs, and only when its text equals one of
            // the two literals. Any other text, or those names at a later index, gets the default
            // tag style.
            if (name.equals("直营") && i == 0) {
                text.setTextColor(Color.parseColor("#FFA829"));
                text.setBackgroundResource(R.drawable.cinema_zhiying_tag);
            } else if (name.equals("加盟") && i == 0) {
                text.setTextColor(Color.parseColor("#5EC561"));
                text.setBackgroundResource(R.drawable.cinema_jiameng_tag);
            } else {
                text.setTextColor(Color.parseColor("#ff8ab1e6"));
                text.setBackgroundResource(R.drawable.cinema_tag);
            }

            relativeLayout.addView(text);
            // The params are read after addView because a new TextView has none until it is
            // attached. The cast only works if NextLineLayout hands out LinearLayout.LayoutParams.
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) text
                    .getLayoutParams();
            p.rightMargin = padding;
            text.setLayoutParams(p);
        }
    }

    @Override
    public int getCount() {
        return cinemas.size();
    }

    @Override
    public Object getItem(int position) {
        return cinemas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CinemaViewHolder holder;
        // Inflates the row and creates a holder only when no view is offered for reuse; otherwise
        // it takes the holder back from the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_select_cinema,
                    parent, false);
            holder = new CinemaViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CinemaViewHolder) convertView.getTag();
        }
        CinemaData cinema = cinemas.get(position);
        holder.bind(position, cinema);
        // Chips are rebuilt on every getView, after bind has filled the text fields.
        addTags(holder.tagsLayout, cinema.cinema_property, cinema.cinema_tags);
        return convertView;
    }

    /**
     * Used as the tag of a ListView row; the RecyclerView base class just keeps itemView. Views
     * are looked up and themed once here, and bind only changes content and visibility.
     */
    public class CinemaViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView, labelView, addressView, distanceView;
        public NextLineLayout tagsLayout;

        public View divider;
        public CheckBox checkBox;

        public CinemaViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView
                    .findViewById(R.id.list_item_select_cinema_selector);
            tagsLayout = (NextLineLayout) itemView.findViewById(R.id.type_tags);
            // Disabled so the user cannot toggle it; its checked state is set only in bind.
            checkBox.setEnabled(false);
            nameView = (TextView) itemView
                    .findViewById(R.id.list_item_select_cinema_name);
            labelView = (TextView) itemView
                    .findViewById(R.id.list_item_select_cinema_name_label);
            addressView = (TextView) itemView
                    .findViewById(R.id.list_item_select_cinema_address);
            distanceView = (TextView) itemView
                    .findViewById(R.id.list_item_cinemadistance);
            divider = itemView
                    .findViewById(R.id.list_item_select_cinema_divider);

            // Mode is read once, when the row is created, so a row built in mode 4 keeps its check
            // box and arrow hidden for as long as it is reused.
            if (getMode(SelectCinemaAdapter.this) == 4) {
                checkBox.setVisibility(View.GONE);
                itemView.findViewById(R.id.list_item_select_cinema_arrow)
                        .setVisibility(View.GONE);
            }
            ThemeHelper.setGradientDrawableBackground(itemView);
            nameView.setTextColor(ThemeHelper.getAccentColor());
            addressView.setTextColor(ThemeHelper.resolveColor(14));
            distanceView.setTextColor(ThemeHelper.resolveColor(14));
            labelView.setVisibility(View.GONE);
            ThemeHelper.setAltBackground(divider);
            checkBox.setBackgroundResource(R.drawable.selector_order_payment_coupon_pay);
        }

        public void bind(int position, CinemaData cinema) {
            nameView.setText(cinema.name);
            addressView.setText(cinema.address);
            // With no currentCity, the distance shows only if a city is stored and its name occurs
            // in the city names string; otherwise it shows only if currentCity occurs in that
            // string. Both tests are substring tests, so with names "CityA CityB" and currentCity
            // "CityB" the distance is shown.
            String city_location = AppContext.getInstance().settings.getCityNames();
            City city = AppContext.getInstance().settings.getCity();
            if (CommonUtil.isEmpty(currentCity)) {
                if (city != null && city_location.contains(city.name)) {
                    distanceView.setVisibility(View.VISIBLE);
                } else {
                    distanceView.setVisibility(View.GONE);
                }
            } else {
                if (city_location.contains(currentCity)) {
                    distanceView.setVisibility(View.VISIBLE);
                } else {
                    distanceView.setVisibility(View.GONE);
                }
            }
            DebugLog.logError(" distance", " city_location = " + city_location + " curSeeCity = " + currentCity + " city.name = " + (city != null ? city.name : null));

            // This second check can only hide the view. A distanceMe of -1, a blank names string
            // or no stored city hides the distance even if the test above showed it.
            if (cinema.distanceMe != -1 && CommonUtil.isNotBlank(city_location) && city != null) {

                DecimalFormat df = new DecimalFormat("0.0");
                // distanceMe is divided by 1000 and formatted with one decimal, so 2345 becomes
                // 2.345 and is shown as "2.3km".
                double dif = cinema.distanceMe / 1000.0;
                String distance = df.format(dif);

                this.distanceView.setText(distance + "km");

            } else {
                this.distanceView.setVisibility(View.GONE);
            }

            if (position == getCinemas(SelectCinemaAdapter.this).size() - 1) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            // In mode 4 the check box is checked only for the cinema whose id equals selectedId.
            if (getMode(SelectCinemaAdapter.this) == 4) {
                if (cinema.id.equals(getSelectedId(SelectCinemaAdapter.this))) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            } else {
                if (CommonUtil.isNotBlank(cinema.label)) {
                    labelView.setVisibility(View.VISIBLE);
                } else {
                    labelView.setVisibility(View.GONE);
                }

            }
        }

    }

    /**
     * Static accessors that the inner holder calls with SelectCinemaAdapter.this. getCinemas
     * returns the list as a raw List.
     */
    public static List getCinemas(SelectCinemaAdapter adapter) {
        return adapter.cinemas;
    }

    public static int getMode(SelectCinemaAdapter adapter) {
        return adapter.mode;
    }

    public static String getSelectedId(SelectCinemaAdapter adapter) {
        return adapter.selectedId;
    }

}
