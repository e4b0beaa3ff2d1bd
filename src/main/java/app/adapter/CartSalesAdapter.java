/*
 * Shows a list of ChangeBean sale items, one row per item with its goods alias and a price
 * prefixed by the yuan sign. Each row's views are looked up once and reused through a SalesHolder
 * stored in the view's tag. The holder also applies the themed name colour when the row is first
 * created.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.ChangeBean;

import java.util.List;

import app.theme.ThemeHelper;
import app.util.CommonUtil;

public class CartSalesAdapter extends BaseAdapter {

    /**
     * Held by reference, and getCount and getView read it live, so the caller must call
     * notifyDataSetChanged after changing the list.
     */
    private List<ChangeBean> sales;

    public CartSalesAdapter(List<ChangeBean> sales) {
        this.sales = sales;
    }

    @Override
    public int getCount() {
        return sales.size();
    }

    @Override
    public Object getItem(int position) {
        return sales.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SalesHolder holder;
        // A row is inflated only when there is none to recycle; otherwise the holder is taken back
        // from the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.shop_foods_car_sales_list_item, parent, false);
            holder = new SalesHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SalesHolder) convertView.getTag();
        }
        ChangeBean data = sales.get(position);
        holder.nameText.setText(data.goods_alias);
        // The price goes through CommonUtil.trimTrailingZeros before the yuan sign is prepended.
        holder.priceText.setText("¥" + CommonUtil.trimTrailingZeros(data.price));
        return convertView;
    }

    /**
     * Built once per inflated row, so the theme colour set in the constructor stays on recycled
     * rows without being reapplied in getView.
     */
    class SalesHolder {
        final TextView nameText;
        final TextView priceText;
        final ImageView foodImage;

        public SalesHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.tv_name);
            priceText = (TextView) view.findViewById(R.id.tv_price);
            foodImage = (ImageView) view.findViewById(R.id.iv_food);

            //Set the text color
            ThemeHelper.setTextColorByIndex(nameText,16);
        }

    }
}
