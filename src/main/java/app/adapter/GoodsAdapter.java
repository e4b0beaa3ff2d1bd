/*
 * Lists Goods in a ListView with plus and minus buttons that change a per-item quantity.
 * Quantities live in goodsCounts keyed by goods_id, and a running float total is kept alongside.
 * Every click updates both, reports the new total to the listener and redraws. getOrderGoodsJson
 * turns the non-zero quantities into a JSON list of OrderGoods, and restoreCounts seeds quantities
 * and the total from previously chosen goods.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.GsonUtils;
import app.util.ImageLoaderUtil;
import app.util.ToastUtils;
import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.Goods;
import com.jalladex.custom.net.entity.OrderGoods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    public List<Goods> goods;
    public HashMap<String, Integer> goodsCounts;
    public float totalPrice = 0;
    public OnTotalChangedListener totalListener;


    /**
     * One listener serves every row: the clicked view's tag holds the Goods bound to it, and the
     * view id decides whether to decrement or increment. goods_price must parse as a float, since
     * Float.valueOf throws otherwise.
     */
    public View.OnClickListener countClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Goods bindGoods = (Goods) v.getTag();
            Integer count = goodsCounts.get(bindGoods.goods_id);

            if (v.getId() == R.id.list_item_goods_minus) {
                // A missing or zero count cannot go lower, so only a toast is shown and the total
                // is left unchanged; the listener call and redraw below still run.
                if (count != null && count != 0) {
                    goodsCounts.put(bindGoods.goods_id, count-1);
                    totalPrice -= Float.valueOf(bindGoods.goods_price);
                }else{
                    ToastUtils.showToastMessage(context.getString(R.string.goods_less_than_zero));
                }
            }else if(v.getId() == R.id.list_item_goods_plus){
                // The first plus on an item creates its entry with 1. Example: a price of "12.5"
                // pressed twice gives count 2 and adds 25 to the total.
                if(count == null){
                    goodsCounts.put(bindGoods.goods_id, 1);
                }else{
                    goodsCounts.put(bindGoods.goods_id, count+1);
                }
                totalPrice += Float.valueOf(bindGoods.goods_price);

            }

            if(totalListener != null)
                totalListener.onTotalChanged(totalPrice);

            notifyDataSetChanged();
        }
    };

    public interface OnTotalChangedListener {
        void onTotalChanged(float total);
    }

    public GoodsAdapter(Context context) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        goods = new ArrayList<>();
        goodsCounts = new HashMap<>();
    }
    /**
     * 获取接口需要的json字符串
     * (传入接口json的数据是非0的数量，在这里筛出来).
     * @return 接口需要的json
     */
    public String getOrderGoodsJson(){


        // Only goods with a count above zero are sent. Each one's num field is overwritten with
        // its count before it is wrapped, so the Goods objects in the list change as a side
        // effect. An empty selection yields the serialisation of an empty list.
        List<OrderGoods> orderGoodses = new ArrayList<>();
        for(Goods g : goods){
            Integer num;
            //将对应的数量放入
            num = goodsCounts.get(g.goods_id);
            if(num != null && num > 0) {
                g.num = num;
                OrderGoods go = new OrderGoods(g);

                orderGoodses.add(go);
            }
        }

        return GsonUtils.toJson(orderGoodses);

    }
    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A row is inflated and given its holder as tag only when no convertView is supplied; later
     * calls reuse that view and holder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GoodsViewHolder viewHolder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.list_item_goods, parent, false);
            viewHolder = new GoodsViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (GoodsViewHolder) convertView.getTag();
        }
        viewHolder.bindGoods(goods.get(position));

        return convertView;
    }

    /**
     * 设置商品列表
     * @param goods
     */
    public void setGoods(List<Goods> goods) {
        // Replaces the list reference without redrawing, so notifyDataSetChanged must be triggered
        // for the new goods to appear. Existing counts are kept, keyed by goods_id.
        this.goods = goods;

    }

    public void setTotalListener(OnTotalChangedListener totalListener) {
        this.totalListener = totalListener;
    }

    /**
     * 恢复上一次选择状态时的商品的数量信息
     * @param goodses
     */
    public void restoreCounts(List<Goods> goodses){
        // Adds each item's num times its price onto the current total rather than a fresh one, and
        // leaves items with num 0 or less out of goodsCounts. Example: two goods priced "10" with
        // num 3 and 0 add 30 and store one count.
        for(Goods g : goodses){
            int num = g.num;
            if(num>0){
                goodsCounts.put(g.goods_id, g.num);
                totalPrice += Float.valueOf(g.goods_price)*g.num;
            }

        }
        if(totalListener != null)
            totalListener.onTotalChanged(totalPrice);
    }
    public class GoodsViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView nameView;
        public TextView contentView;
        public ImageView minusView;
        public ImageView plusView;
        public TextView countView;
        public TextView priceView;
        public TextView unitView;
        public View dividerView;



        public GoodsViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.list_item_goods_img);
            nameView = (TextView) view.findViewById(R.id.list_item_goods_name);
            contentView = (TextView) view.findViewById(R.id.list_item_goods_content);
            minusView = (ImageView) view.findViewById(R.id.list_item_goods_minus);
            plusView = (ImageView) view.findViewById(R.id.list_item_goods_plus);
            countView = (TextView) view.findViewById(R.id.list_item_goods_count);
            priceView = (TextView) view.findViewById(R.id.list_item_goods_price);
            unitView = (TextView) view.findViewById(R.id.list_item_goods_unit);
            dividerView = view.findViewById(R.id.list_item_goods_divider);

            applyTheme();
        }

        /**
         * Theme colours and button drawables are applied once, when the holder is created.
         */
        private void applyTheme() {
            itemView.setBackgroundColor(ThemeHelper.resolveColor(1));
            nameView.setTextColor(ThemeHelper.getAccentColor());
            contentView.setTextColor(ThemeHelper.getAccentColor());
            countView.setTextColor(ThemeHelper.getAccentColor());
            priceView.setTextColor(ThemeHelper.resolveColor(11));
            unitView.setTextColor(ThemeHelper.resolveColor(11));
            ThemeHelper.setDefaultDrawable(countView);
            ThemeHelper.setAltBackground(dividerView);

            countView.setBackgroundDrawable(ThemeHelper.getThemeStore().getPayButtonBackground());
            minusView.setBackgroundDrawable(ThemeHelper.getThemeStore().getMinusButtonDrawable());
            plusView.setBackgroundDrawable(ThemeHelper.getThemeStore().getPlusButtonDrawable());
        }

        public void bindGoods(Goods g){
            nameView.setText(g.goods_name);
            priceView.setText(CommonUtil.trimTrailingZeros(g.goods_price));

            ImageLoaderUtil.displayImage(imageView, g.img_url, ImageLoaderUtil.posterOptions);

            // Listeners and tags are set on every bind so the shared listener sees the goods now
            // shown in this recycled row; an item with no count entry shows "0".
            plusView.setOnClickListener(countClickListener);
            minusView.setOnClickListener(countClickListener);
            plusView.setTag(g);
            minusView.setTag(g);

            Integer count = goodsCounts.get(g.goods_id);
            countView.setText(count == null ? "0" : String.valueOf(count));
        }

    }
}
