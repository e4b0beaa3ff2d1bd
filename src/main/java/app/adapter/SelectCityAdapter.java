/*
 * Feeds an expandable list of cities, grouped into sections held in a SparseArray keyed by group
 * index. The constructor puts the current city in group 0 and the GPS city in group 1. addCities
 * then appends one group for each entry of a sorted map, using keys that equal positions, so
 * getGroupCount, getGroupView and getChildView can index by group position. Headers are inflated
 * anew each time: fixed strings for the first two groups, and the first city's sortLetters for the
 * others. Child rows reuse CityViewHolder, which reads each city back from the SparseArray by
 * section and position.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.ui.activity.SelectCityActivity;

import app.expandable.ExpandableBaseAdapter;
import app.theme.ThemeHelper;
import app.util2.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;

public class SelectCityAdapter extends ExpandableBaseAdapter {
    public LayoutInflater inflater;
    /**
     * Keys must run without gaps from 0. Lookups use get(groupPosition) by key while getGroupCount
     * returns size(), so a gap would return null for a position that lies inside the count.
     */
    public SparseArray<ArrayList<City>> cities;
    public SelectCityActivity activity;

    public SelectCityAdapter(SelectCityActivity activity,
                             City currentCityInfo, City gpsCityInfo) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        initCities(currentCityInfo, gpsCityInfo);
    }

    private void initCities(City currentCityInfo, City gpsCityInfo) {
        this.cities = new SparseArray<ArrayList<City>>();
        ArrayList<City> currentList = new ArrayList<City>();
        // The given city is stored even when null; bind then shows an empty name for that entry.
        currentList.add(currentCityInfo);
        cities.put(0, currentList);


        City accurateLocationInfo = new City();
        ArrayList<City> gpsList = new ArrayList<City>();
        gpsList.add(gpsCityInfo);
        // append adds the key at the end, since 1 is larger than the only existing key.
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
        // Headers are never recycled; a new header view is inflated on every call.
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

            // Letter groups are labelled with the sortLetters of their first city. An empty list
            // in such a group makes get(0) throw IndexOutOfBoundsException.
            header.setText(cities.get(groupPosition).get(0).sortLetters);

        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return cities.get(groupPosition).size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return cities.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             View convertView, ViewGroup parent) {

        CityViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_select_city,
                    parent, false);
            holder = new CityViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        holder.bind(groupPosition, childPosition);
        return convertView;
    }

    /**
     * Walks the map in its sorted key order and stores each list under the key cities.size(). With
     * groups 0 and 1 present, the first entry gets key 2 and the next gets 3. Calling it again
     * appends the same groups once more after the existing ones.
     */
    public void addCities(SortedMap<String, ArrayList<City>> citiesInfos) {
        Iterator<Map.Entry<String, ArrayList<City>>> iterator = citiesInfos
                .entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<City>> entry = iterator.next();
            cities.append(cities.size(), entry.getValue());
        }
    }



    public class CityViewHolder extends RecyclerView.ViewHolder {
        public TextView textView, btn;
        public View divider;

        public CityViewHolder(View itemView) {
            super(itemView);
            ThemeHelper.setGradientDrawableBackground(itemView);
            textView = (TextView) itemView
                    .findViewById(R.id.list_item_select_city_text);
            textView.setTextColor(ThemeHelper.getAccentColor());
            divider = itemView.findViewById(R.id.list_item_select_city_divider);

            btn = (TextView) itemView.findViewById(R.id.list_item_select_city_btn);
            ThemeHelper.setNormalButtonStyle(btn);// 增加样式
            ThemeHelper.setAltBackground(divider);

        }

        /**
         * Section and position are used as the SparseArray key and the list index. The divider is
         * hidden on the last child of each section, so a section ends without a trailing line.
         */
        public void bind(int section, int position) {
            City cityInfo = (City) ((ArrayList) getCities(SelectCityAdapter.this).get(section)).get(
                    position);
            if (position == ((ArrayList) getCities(SelectCityAdapter.this).get(section))
                    .size() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            if (cityInfo != null) {
                String text = ((City) ((ArrayList) getCities(SelectCityAdapter.this).get(section))
                        .get(position)).name;

                textView.setText(text);
            } else {
                textView.setText("");
            }
            DebugLog.logError("getItemView", "section = " + section
                    + " position=" + position
                    + getCities(SelectCityAdapter.this).get(section));
            // The row's button is hidden on every bind in this adapter.
            btn.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the list stored at keyAt(1), which is key 1 while keys stay gap-free, for a
     * one-element list. After the remove, append with key 1 is below the largest key, so
     * SparseArray falls back to put and the group returns to its sorted place.
     */
    public void replaceCurrentCity(City cityInfo) {
        ArrayList<City> currentList = new ArrayList<City>();
        currentList.add(cityInfo);
        cities.remove(cities.keyAt(1));
        cities.append(1, currentList);
    }

    /**
     * Returns the raw SparseArray; callers cast each group to ArrayList themselves.
     */
    public static SparseArray getCities(SelectCityAdapter adapter) {
        return adapter.cities;
    }

}
