/*
 * Lists the lines of an order-detail dialog, one row per OrderDetail, labelling each row by its
 * type code and grouping rows of the same type under one header. Rows are recycled through an
 * OrderDetailViewHolder kept in the view's tag. The grouping relies on the mutable selectedType
 * field, which getView compares against and then overwrites, so header visibility depends on the
 * order in which rows are bound.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;

import app.model.OrderDetail;

import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {

    public List<OrderDetail> items;
    /**
     * Holds the type of the item bound most recently; its start value "0" matches no branch in
     * getView, so the first row bound shows its header.
     */
    public String selectedType = "0";

    public OrderDetailAdapter(List<OrderDetail> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OrderDetailViewHolder holder;
        View view;

        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_order_details_item, parent, false);
            holder = new OrderDetailViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (OrderDetailViewHolder) view.getTag();
        }

        OrderDetail item = items.get(position);
        if (item != null) {


            /** 和上个类型相同，就不用显示上面那个条了 */
            if (selectedType.equals(item.type)) {
                holder.topLayout.setVisibility(View.GONE);
                holder.detailsLayout.setVisibility(View.VISIBLE);
                holder.topPriceText.setVisibility(View.GONE);
            } else {
                // The match is against the item bound just before, which is the previous row when
                // rows are bound top to bottom; e.g. types 1, 1, 2 bound in order show headers on
                // rows 0 and 2.
                holder.topLayout.setVisibility(View.VISIBLE);
                holder.detailsLayout.setVisibility(View.VISIBLE);
                holder.topPriceText.setVisibility(View.GONE);
            }

            // Must run after the comparison above, because it records this row's type for the next
            // bind; item.type must be non-null.
            selectedType = item.type;

            if (item.type.equals("1")) {
                holder.typeText.setText("电影票");
                holder.nameText.setText(item.name);
            } else if (item.type.equals("2")) {
                holder.typeText.setText("小吃");
                holder.nameText.setText(item.name);
            } else if (item.type.equals("3")) {
                // Types 3 and 4 hide the detail block and show the top price instead; any other
                // type keeps only the header state set above.
                holder.detailsLayout.setVisibility(View.GONE);
                holder.topPriceText.setVisibility(View.VISIBLE);
                holder.typeText.setText("优惠");
                holder.nameText.setText(item.name);
            } else if (item.type.equals("4")) {
                holder.detailsLayout.setVisibility(View.GONE);
                holder.topPriceText.setVisibility(View.VISIBLE);
                holder.typeText.setText("手续费");
                // Type 4 shows the item's value here instead of its name.
                holder.priceText.setText(item.value);
            }
        }

        return view;
    }

    /**
     * Caches the seven views found by id once per inflated row, so binding never repeats the
     * lookups.
     */
    public static class OrderDetailViewHolder {

        public final TextView priceText;
        public final TextView nameText;
        public final TextView numText;
        public final RelativeLayout topLayout;
        public final RelativeLayout detailsLayout;
        public final TextView typeText;
        public final TextView topPriceText;

        public OrderDetailViewHolder(View root) {

            nameText = (TextView) root.findViewById(R.id.tv_name);
            priceText = (TextView) root.findViewById(R.id.tv_price);
            numText = (TextView) root.findViewById(R.id.tv_num);
            topLayout = (RelativeLayout) root.findViewById(R.id.ll_dialot_top);
            detailsLayout = (RelativeLayout) root.findViewById(R.id.rl_details);
            typeText = (TextView) root.findViewById(R.id.tv_type);
            topPriceText = (TextView) root.findViewById(R.id.tv_top_price);
        }
    }
}
