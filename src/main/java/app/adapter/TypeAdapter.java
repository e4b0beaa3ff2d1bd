/*
 * Shows shop categories as a grid of round icons with names. Tapping a category records an
 * analytics event and then opens that category's item list with its name and id. Recycled rows
 * reuse their tagged holder, and each bind resets the name, the icon and the position tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.TypeBean;
import com.jalladex.custom.ui.widget.CircleImageView;

import java.util.List;

import app.analytics.EventTracker;
import app.util.ActivityNavigator;
import app.util.ImageLoaderUtil;

/**
 * 商品分类
 */
public class TypeAdapter extends BaseAdapter {

    public Context context;
    public List<TypeBean> types;

    public TypeAdapter(Context context, List<TypeBean> types) {
        this.context = context;
        this.types = types;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the TypeBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_list_head_gv_item, parent, false);
            holder = new TypeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TypeViewHolder) convertView.getTag();
        }
        TypeBean item = types.get(position);
        holder.nameView.setText(item.name);
        ImageLoaderUtil.displayImage(holder.iconView, item.icon, ImageLoaderUtil.posterOptions);
        // The position on the body's tag lets the listener find the bean for the row as it was
        // last bound.
        holder.bodyLayout.setTag(position);
        holder.bodyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged before navigation, so it is recorded for every tap that
                // opens a category.
                EventTracker.trackEvent(context, EventTracker.commodityType);
                int pos = (int) v.getTag();

                TypeBean item = types.get(pos);
                ActivityNavigator.openShopCategoryList(context, item.name,item.id);

            }
        });
        return convertView;
    }

    public class TypeViewHolder {
        public final LinearLayout bodyLayout;
        public final CircleImageView iconView;
        public final TextView nameView;

        public TypeViewHolder(View root) {
            bodyLayout = (LinearLayout) root.findViewById(R.id.ll_body);
            iconView = (CircleImageView) root.findViewById(R.id.iv_icon);
            nameView = (TextView) root.findViewById(R.id.tv_type);
        }
    }
}
