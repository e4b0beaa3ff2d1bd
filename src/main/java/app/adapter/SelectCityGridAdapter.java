/*
 * Holds city groups the same way as the list version: key 0 for the current city, key 1 for the
 * GPS city, then one key per group appended by addCities. Here, though, each group has exactly one
 * child, a grid that shows all of the group's cities. getChildView gives the grid one column for
 * the first two groups and four for the rest. CityGridViewHolder.bind then installs a new inner
 * BaseAdapter that draws one cell per city and works out the grid lines for the four-column
 * layout. Tapping a cell reads a "section:position" tag from its name view and passes both numbers
 * to SelectCityActivity.onCityItemClick.
 */
package app.adapter;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.ui.activity.SelectCityActivity;
import com.jalladex.custom.ui.widget.MyGridView;

import app.expandable.ExpandableBaseAdapter;
import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util2.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;

// 适配
public class SelectCityGridAdapter extends ExpandableBaseAdapter {
    public LayoutInflater inflater;
    /**
     * Keys must run without gaps from 0, because groups are looked up by key with the group
     * position while getGroupCount returns size().
     */
    public SparseArray<ArrayList<City>> cities;
    public SelectCityActivity activity;

    public SelectCityGridAdapter(SelectCityActivity activity, City currentCityInfo, City gpsCityInfo) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        initCities(currentCityInfo, gpsCityInfo);
    }

    private void initCities(City currentCityInfo, City gpsCityInfo) {
        this.cities = new SparseArray<ArrayList<City>>();
        ArrayList<City> currentList = new ArrayList<City>();
        currentList.add(currentCityInfo);
        cities.put(0, currentList);


        City accurateLocationInfo = new City();
        ArrayList<City> gpsList = new ArrayList<City>();
        gpsList.add(gpsCityInfo);
        cities.append(1, gpsList);

    }

    public void onSearchChanged(String srcText) {

    }

    @Override
    public int getGroupCount() {
        return cities.size();
    }

    @Override
    public View getGroupView(int groupPosition, View convertView,
                             ViewGroup parent) {
        // The header is inflated anew on each call. Groups 0 and 1 get fixed strings, and later
        // groups get their first city's sortLetters.
        convertView = inflater
                .inflate(R.layout.list_item_header, parent, false);
        convertView.setBackgroundColor(ThemeHelper
                .resolveColor(2));// 背景色
        TextView header = (TextView) convertView
                .findViewById(R.id.list_item_header_text);
        header.setTextColor(ThemeHelper.resolveColor(16));

        if (groupPosition == 0) {
            header.setText(R.string.select_city_current_tag);
        } else if (groupPosition == 1) {
            header.setText(R.string.select_city_gps_tag);
        } else {

            header.setText(cities.get(groupPosition).get(0).sortLetters);

        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;// 每组只有一项，城市由GridView展示
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is always 0 here, because each group reports one child, so this returns
        // the group's first city.
        return cities.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             View convertView, ViewGroup parent) {

        CityGridViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_select_city_gv,
                    parent, false);
            holder = new CityGridViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CityGridViewHolder) convertView.getTag();
        }
        if (groupPosition == 0 || groupPosition == 1) {// 当前城市和定位城市都是一项，gridview只能占一个位置
            holder.gridView.setNumColumns(1);
        } else {
            holder.gridView.setNumColumns(4);// 其他的以列显示
        }

        holder.bind(groupPosition, childPosition);
        return convertView;
    }

    /**
     * Stores each map value under the key cities.size(), in the map's sorted order, which keeps
     * keys equal to group positions. For example, after groups 0 and 1 the first entry goes to key
     * 2.
     */
    public void addCities(SortedMap<String, ArrayList<City>> citiesInfos) {
        Iterator<Map.Entry<String, ArrayList<City>>> iterator = citiesInfos
                .entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<City>> entry = iterator.next();
            cities.append(cities.size(), entry.getValue());
        }
    }

    public void replaceCurrentCity(City cityInfo) {
        ArrayList<City> currentList = new ArrayList<City>();
        currentList.add(cityInfo);
        // Removing key 1 and then appending it again works because append with a key below the
        // largest falls back to put, which keeps the keys in order.
        cities.remove(cities.keyAt(1));
        cities.append(1, currentList);
    }

    /**
     * A plain holder kept in the child view's tag. Views are looked up and themed once, when the
     * child is inflated.
     */
    public class CityGridViewHolder {
        public TextView textView, btn;
        public View divider;
        public MyGridView gridView;

        public CityGridViewHolder(View convertView) {
            ThemeHelper.setGradientDrawableBackground(convertView);
            textView = (TextView) convertView
                    .findViewById(R.id.list_item_select_city_text);
            gridView = (MyGridView) convertView.findViewById(R.id.gv_city);
            textView.setTextColor(ThemeHelper.getAccentColor());
            divider = convertView.findViewById(R.id.list_item_select_city_divider);

            btn = (TextView) convertView
                    .findViewById(R.id.list_item_select_city_btn);
            ThemeHelper.setNormalButtonStyle(btn);// 增加样式

            ThemeHelper.setAltBackground(divider);

        }

        public void bind(final int section, int position) {
            // bind gives the grid a new inner adapter each time, so a recycled child view shows
            // the cells of its new section. section is final so that the inner adapter and click
            // handler can capture it.
            City cityInfo = (City) ((ArrayList) getCities(SelectCityGridAdapter.this)
                    .get(section)).get(position);

            // 适配器
            gridView.setAdapter(new BaseAdapter() {

                @Override
                public View getView(final int position, View convertView,
                                    ViewGroup parent) {
                    // Cells are inflated anew and convertView is never reused, so layout rules
                    // added below do not carry over from one cell to another.
                    View view = LayoutInflater.from(activity).inflate(R.layout.list_item_select_city_gv_item, parent, false);
                    TextView tv_name = (TextView) view
                            .findViewById(R.id.tv_name);
                    View vHorizontalLine = view
                            .findViewById(R.id.v_horizontal_line);
                    View vVerticalLine = view
                            .findViewById(R.id.v_vertical_line);

                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_name.getLayoutParams();
                    if (section == 0 || section == 1) {// 显示当前城市或者GPS定位城市
                        tv_name.setGravity(Gravity.CENTER_VERTICAL
                                | Gravity.LEFT);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        tv_name.setPadding(CommonUtil.dipToPx(activity, 12), 0, 0, 0);
                        vHorizontalLine.setVisibility(View.GONE);// 不显示格子，只显示文字
                        vVerticalLine.setVisibility(View.GONE);
                    } else {
                        tv_name.setGravity(Gravity.CENTER);
                        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        tv_name.setPadding(0, 0, 0, 0);
                        // 分割线
                        int size = ((ArrayList) getCities(SelectCityGridAdapter.this)
                                .get(section)).size();
                        // lines is size divided by 4, rounded up, and line is the index of the
                        // first cell in the last row. With 10 cities, 10 % 4 is 2, so lines is 3
                        // and line is 8. With 8 cities, lines is 2 and line is 4. An empty group
                        // gives a count of 0, so no cell reaches this code.
                        int lines = 0;
                        if (size % 4 == 0) {
                            lines = size / 4;
                        } else {
                            lines = size / 4 + 1;
                        }
                        int line = (lines - 1) * 4;
                        DebugLog.logError("getView", " lines = " + lines
                                + " position = " + position + " line = " + line);
                        // Cells in the last row get no bottom line. With 10 cities these are
                        // positions 8 and 9.
                        if (position >= line) {
                            vHorizontalLine.setVisibility(View.GONE);
                        } else {
                            vHorizontalLine.setVisibility(View.VISIBLE);
                        }
                        // The vertical line is hidden in the right-hand column (positions 3, 7, 11
                        // and so on) and on the last cell, so no line trails a short final row.
                        if (position == size - 1 || (position + 1) % 4 == 0) {
                            vVerticalLine.setVisibility(View.GONE);
                        } else {
                            vVerticalLine.setVisibility(View.VISIBLE);
                        }
                    }

                    tv_name.setLayoutParams(lp);
                    // A null city entry gives an empty cell text instead of a name.
                    if (((ArrayList) getCities(SelectCityGridAdapter.this).get(
                            section)).get(position) != null) {
                        tv_name.setText(((City) ((ArrayList) getCities(
                                SelectCityGridAdapter.this).get(section)).get(
                                position)).name);
                    } else {
                        tv_name.setText("");
                    }

                    // The tag encodes section and position, and the click handler parses it back
                    // from the clicked view. For example, tag "2:5" leads to onCityItemClick(2,
                    // 5).
                    view.findViewById(R.id.tv_name).setTag(
                            section + ":" + position);
                    tv_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String tag = (String) v.getTag();

                            // A blank tag is ignored. Parts that are not numbers raise
                            // NumberFormatException, which is caught and printed, so nothing is
                            // passed on.
                            if (CommonUtil.isNotBlank(tag)) {
                                try {
                                    String[] parts = tag.split(":");
                                    int s = Integer.valueOf(parts[0]);
                                    int c = Integer.valueOf(parts[1]);
                                    activity.onCityItemClick(s, c);

                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    return view;
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public Object getItem(int position) {
                    return position;
                }

                // The count is read from the captured section's list on each call, so it follows
                // later changes to that list.
                @Override
                public int getCount() {
                    return ((ArrayList) getCities(SelectCityGridAdapter.this)
                            .get(section)).size();
                }
            });

            // The row's button is hidden on every bind; only the grid is shown.
            btn.setVisibility(View.GONE);
        }
    }

    /**
     * Static accessors returning the adapter's fields. getCities returns a raw SparseArray that
     * callers cast themselves.
     */
    public static SelectCityActivity getActivity(SelectCityGridAdapter adapter) {
        return adapter.activity;
    }

    public static SparseArray getCities(SelectCityGridAdapter adapter) {
        return adapter.cities;
    }
}
