package holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.TypeBean;

import java.util.ArrayList;
import java.util.List;

import app.adapter.TypeAdapter;

/**
 * Header of the shop goods grid: the cinema name, the goods categories (a tap opens that
 * category) and the title over the goods, shown once there are goods.
 */
public class CinemaAdapter {
    public View headerView;
    public TextView titleView;
    public GridView typeGrid;
    public TextView emptyView;
    public List<TypeBean> types = new ArrayList<TypeBean>();
    public TypeAdapter typeAdapter;

    public CinemaAdapter(Activity activity) {
        headerView = LayoutInflater.from(activity).inflate(R.layout.shop_list_head, null, false);
        titleView = (TextView) headerView.findViewById(R.id.tv_cinema_name);
        typeGrid = (GridView) headerView.findViewById(R.id.gv_type);
        emptyView = (TextView) headerView.findViewById(R.id.tv_goods_title);
        typeAdapter = new TypeAdapter(activity, types);
        typeGrid.setAdapter(typeAdapter);
    }

    public void setTypeList(List<TypeBean> typeList) {
        types.clear();
        if (typeList != null) {
            types.addAll(typeList);
        }
        typeGrid.setVisibility(types.size() > 0 ? View.VISIBLE : View.GONE);
        typeAdapter.notifyDataSetChanged();
    }
}
