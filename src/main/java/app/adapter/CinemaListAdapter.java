/*
 * Flattens groups of cinemas into one row list for a ListView, gives each row a city label, and
 * draws each row through a holder kept in the row view's tag. The constructor picks the label.
 * Rows of the group whose id equals the located city id get the located city name, and all other
 * rows get one fixed label. bind() compares each row's label with the row above to decide whether
 * to show the city header, so rows with the same label must stay next to each other; appending
 * group by group keeps them together. The distance text is shown only when app settings hold a
 * current city whose id matches the cinema's region_area and a known distance exists.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.entity.ElectronicCinema;
import com.jalladex.custom.net.entity.CinemaData;

import app.context.AppContext;
import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util2.DebugLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CinemaListAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public Context context;
    /**
     * The flattened rows; getCount, getItem and bind all index into this list, so list position n
     * is row n.
     */
    public List<CinemaData> cinemas;

    /**
     * Only empties the list; the ListView redraws after the caller calls notifyDataSetChanged.
     */
    public void clearCinemas() {
        cinemas.clear();
    }

    /**
     * Labels are written into the CinemaData objects from the caller's lists, not into copies.
     * locationCityId has equals called on it for every group that has cinemas, so it must be
     * non-null whenever any group does. Example: groups A (id "10", two cinemas) and B (id "20",
     * one cinema), with locationCityId "20" and name "X", give rows A1 and A2 with the fixed
     * label, then B1 with "X".
     */
    public CinemaListAdapter(Context context, List<ElectronicCinema> mCinemasData,String locationCityId,String locationCityName) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        cinemas = new ArrayList<CinemaData>();
        if(mCinemasData!=null&&mCinemasData.size()>0) {
            for(int i = 0 ;i<mCinemasData.size(); i++){
                ElectronicCinema d = mCinemasData.get(i);
                List<CinemaData> mCinemaDatas = d.cinema;
                if(mCinemaDatas!=null&&mCinemaDatas.size()>0){
                    AppContext.getInstance().settings.getCity();
                    if(locationCityId.equals(d.id)){
                        for(int j=0;j<mCinemaDatas.size();j++) {
                            mCinemaDatas.get(j).city_name = locationCityName;
                        }
                    }else{
                        for(int j=0;j<mCinemaDatas.size();j++) {
                            mCinemaDatas.get(j).city_name = "全国其他地区";
                        }
                    }
                    // Appending each whole group in input order keeps rows with the same label
                    // together for the header check in bind.
                    cinemas.addAll(mCinemaDatas);
                }
            }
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
        // The id is just the position, so ids are not stable across data changes.
        return position;
    }
    /**
     * Created once per inflated row in getView and reused through the view's tag. The theme calls
     * below therefore run once per view, not on every bind.
     */
    public class CinemaViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView nameLabel;
        public TextView address_text;
        public TextView distanceMe;
        public TextView city;
        public View divider;

        public CinemaViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.list_item_select_cinema_name);
            nameLabel = ((TextView) itemView.findViewById(R.id.list_item_select_cinema_name_label));
            address_text = (TextView) itemView.findViewById(R.id.list_item_select_cinema_address);
            distanceMe = (TextView) itemView.findViewById(R.id.list_item_cinemadistance);
            city = (TextView)itemView.findViewById(R.id.tv_city);
            divider = itemView.findViewById(R.id.list_item_select_cinema_divider);

            ThemeHelper.setGradientDrawableBackground(itemView);
            name.setTextColor(ThemeHelper.getAccentColor());
            address_text.setTextColor(ThemeHelper.resolveColor(14));
            distanceMe.setTextColor(ThemeHelper.resolveColor(14));

            // bind never changes this label, so it stays hidden on every row.
            nameLabel.setVisibility(View.GONE);
            ThemeHelper.setNormalButtonStyle(nameLabel);
            ThemeHelper.setAltBackground(divider);
        }

        /**
         * lastCityName is shared by all rows. Each bind compares against the city of the row above
         * it.
         */
        public void bind(int position, CinemaData cinemaData) {
            name.setText(cinemaData.name);
            address_text.setText(cinemaData.address);
            city.setText(cinemaData.city_name);
            // The header shows on the first row and wherever the label differs from the row above.
            // Example: labels X, X, Y show the header on rows 0 and 2 and hide it on row 1.
            if(position==0) {
                lastCityName = cinemaData.city_name;
                city.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }else{
                // city_name is never null here, because the constructor set a label on every row
                // it added.
                if(cinemas.get(position - 1).city_name.equals(cinemaData.city_name)) {
                    city.setVisibility(View.GONE);
                    divider.setVisibility(View.VISIBLE);
                }else{
                    lastCityName =cinemaData.city_name;
                    city.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.GONE);
                }
            }
            // Visibility needs a selected city with a non-blank name and an id equal to
            // region_area. The check below can still hide the text, but it never makes it visible.
            City curSeeCity =  AppContext.getInstance().settings.getCity();
            if(curSeeCity!=null && CommonUtil.isNotBlank(curSeeCity.name)){
                if(curSeeCity.id.equals(cinemaData.region_area)){
                    distanceMe.setVisibility(View.VISIBLE);
                }else{
                    distanceMe.setVisibility(View.GONE);
                }
            }else{
                distanceMe.setVisibility(View.GONE);
            }

            String  currentlocation = AppContext.getInstance().settings.getCityNames();
            DebugLog.logError(" distance", " city_location = "+currentlocation +" curSeeCity = "+ " city.name = "+(curSeeCity != null ? curSeeCity.name : null));
            // A distanceMe of -1 means no distance. The value is divided by 1000 and shown with
            // one decimal, so 1234 shows as "1.2km".
            if(cinemaData.distanceMe != -1 && CommonUtil.isNotBlank(currentlocation )&&curSeeCity!=null) {
                DecimalFormat df  = new DecimalFormat("0.0");
                String distanceStr = df.format(cinemaData.distanceMe/1000.0);
                distanceMe.setText(distanceStr + "km");
            }else{
                distanceMe.setVisibility(View.GONE);
            }
            // This step sets the divider for every row and replaces whatever the header branch
            // chose. Only the last row has no divider.
            if(position==(cinemas.size() -1)) {
                divider.setVisibility(View.GONE);
            }else{
                divider.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * One value for the whole adapter, written by every holder's bind().
     */
    public String lastCityName = "";
    /**
     * Both fields read getCityNames() once, when the adapter is created, and they hold the same
     * value.
     */
    public String city_location  = AppContext.getInstance().settings.getCityNames();
    public String city_id  = AppContext.getInstance().settings.getCityNames();
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CinemaViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.card_online_detail_cinemas_item, parent ,false);
            holder = new CinemaViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CinemaViewHolder) convertView.getTag();
        }
        // bind sets the city visibility again in every branch, so bind's choice is the one that
        // shows.
        if(position==0) {
            holder.city.setVisibility(View.VISIBLE);
        }else{
            holder.city.setVisibility(View.GONE);
        }
        holder.bind(position, cinemas.get(position));
        return convertView;
    }
}
