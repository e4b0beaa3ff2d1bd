/*
 * Shows the food items of an order as rows with picture, name, unit price, count and promo badges.
 * The item list starts empty in the constructor, and mergeAdditionalGoods rewrites it so each food
 * is followed by one new FoodBean for each add-on it carries. getView both reads and writes the
 * per-item flags is_expand and is_ellipsize, so a long description keeps its folded or unfolded
 * state when rows are recycled. Tapping the expand link flips is_expand and redraws the list. The
 * two bind helpers fill a holder with the line subtotal instead of the unit price.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.ChangeBean;
import com.jalladex.custom.entity.FoodBean;

import java.util.ArrayList;
import java.util.List;

import app.util.CommonUtil;
import app.util.ImageLoaderUtil;
import app.util.ViewUtils;
import app.util2.DebugLog;

/**
 * 小吃适配器
 */
public class FoodAdapter2 extends BaseAdapter {
    public Context context;
    public String title;
    /**
     * Backing list of rows; mergeAdditionalGoods clears and refills this same object, so any
     * outside reference to it sees the merged rows.
     */
    public List<FoodBean> foods;

    public FoodAdapter2(Context context, String title) {
        this.title = title;
        this.context = context;
        this.foods = new ArrayList<>();
        mergeAdditionalGoods();
    }

    /**
     * Fills the price with the line subtotal: the select count, turned to a string, and the price
     * go to CommonUtil.multiplyToDouble, and the product's text is trimmed before the ¥ prefix is
     * added, so 2 of an item show one subtotal rather than the unit price.
     */
    private void bindPlainItem(final FoodViewHolder holder, int position) {
        FoodBean item = foods.get(position);
        /**小计价格**/
        holder.priceView.setText("¥" + CommonUtil.trimTrailingZeros(CommonUtil.multiplyToDouble(item.getSelectCount() + "", item.price) + ""));
        holder.countView.setText("x" + item.getSelectCount());
        ImageLoaderUtil.displayImage(holder.picView, item.pic, ImageLoaderUtil.posterOptions);
    }

    /**
     * Works like bindPlainItem but prefers the first detail picture, falling back to pic when
     * detail_pic is null or empty.
     */
    private void bindDetailItem(final FoodViewHolder holder, int position) {
        FoodBean item = foods.get(position);
        /**小计价格**/
        holder.priceView.setText("¥" + CommonUtil.trimTrailingZeros(CommonUtil.multiplyToDouble(item.getSelectCount() + "", item.price) + ""));
        holder.countView.setText("x" + item.getSelectCount());
        if (item.detail_pic != null && item.detail_pic.size() > 0) {
            ImageLoaderUtil.displayImage(holder.picView, item.detail_pic.get(0), ImageLoaderUtil.posterOptions);
        } else {
            ImageLoaderUtil.displayImage(holder.picView, item.pic, ImageLoaderUtil.posterOptions);
        }
    }

    /**
     * Flattens add-ons into the list, so [A with add-ons a1 and a2, B] becomes [A, a1, a2, B].
     * Each add-on becomes a FoodBean copying id, alias as name, price, pic, content and type, with
     * inventory 99, is_promo "2" (shown by getView as the add-on badge) and a select count of 1.
     */
    public void mergeAdditionalGoods(){
        // Rows are gathered in a separate list and swapped in at the end, since inserting into
        // foods while looping over it by index would shift the positions still to be visited.
        List<FoodBean> tmpList = new ArrayList<FoodBean>();
        for (int i = 0; i < foods.size(); i++) {
            FoodBean tmp = foods.get(i);
            if (tmp.additional_goods != null && tmp.additional_goods.size() > 0) {
                tmpList.add(tmp);
                for (int j = 0; j < tmp.additional_goods.size(); j++) {
                    ChangeBean jiagou = tmp.additional_goods.get(j);
                    FoodBean info = new FoodBean();
                    info.id = jiagou.id;
                    info.name = jiagou.goods_alias;
                    info.price = jiagou.price;
                    info.pic = jiagou.pic;
                    info.goods_content = jiagou.goods_content;
                    info.goods_type = jiagou.goods_type;
                    info.inventory = 99;
                    info.is_promo = "2";
                    info.setSelectCount(1);
                    tmpList.add(info);
                }
            } else {
                tmpList.add(tmp);
            }
        }
        foods.clear();
        foods.addAll(tmpList);
    }

    @Override
    public int getCount() {
        return foods.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the FoodBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FoodViewHolder holder;
        // A holder is built and tagged only for a new row; recycled rows reuse the holder in their
        // tag, so every view state set below has to be reset for each item.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_order_confirm_maipin_item, parent, false);
            holder = new FoodViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FoodViewHolder) convertView.getTag();
        }

        DebugLog.logError("getView", " positioin = " + position);

        FoodBean item = foods.get(position);
        //商品价格
        holder.priceView.setText("¥"+CommonUtil.trimTrailingZeros(item.price));
        // Badges, description and expand link start hidden so a recycled row never keeps another
        // item's state.
        holder.extraIcon.setVisibility(View.GONE);
        holder.promoIcon.setVisibility(View.GONE);
        holder.expandView.setVisibility(View.GONE);
        holder.optionView.setVisibility(View.GONE);

        // The item rides on the link's tag so the listener toggles the bean of the row it is bound
        // to now; the new is_expand takes effect on the rebind that notifyDataSetChanged triggers.
        holder.expandView.setTag(item);
        holder.expandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FoodBean card = (FoodBean) v.getTag();
                card.is_expand = !card.is_expand;
                notifyDataSetChanged();
            }
        });

        holder.expandView.setVisibility(View.GONE);
        holder.optionView.setText("");
        // Only goods types "3" and "2" with a non-blank description show it.
        if ((item.goods_type.equals("3") || (item.goods_type.equals("2"))) && CommonUtil.isNotBlank(item.goods_content)) {
            holder.optionView.setVisibility(View.VISIBLE);
            holder.expandView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            holder.expandView.getPaint().setAntiAlias(true);
            holder.expandView.setText(item.is_expand ? "收起" : "展开");
            holder.expandView.setVisibility(View.GONE);

            String text = item.goods_content;
            int maxLines = 2;
            if (item.is_expand) maxLines = Integer.MAX_VALUE;
            // is_ellipsize -1 means not measured yet: the first bind fits the text into 2 lines at
            // 240dp and caches 1 if it had to be cut, or 0 if not. Later binds allow 2 lines, or
            // no limit once is_expand is true.
            if (item.is_ellipsize == -1) {
                boolean ellipsis = ViewUtils.ellipsizeText(holder.optionView, text, 2, ViewUtils.dp2px(context, 240));
                if (ellipsis) {
                    item.is_ellipsize = 1;
                } else {
                    item.is_ellipsize = 0;
                }
            } else {
                ViewUtils.ellipsizeText(holder.optionView, text, maxLines, ViewUtils.dp2px(context, 240));
            }
            // Example: a long description first binds cut to 2 lines with the link reading 展开; a
            // tap sets is_expand, and the next bind shows every line with the link reading 收起.
            if (item.is_ellipsize == 1) {
                holder.expandView.setVisibility(View.VISIBLE);
            }
        }

        //加价购、特惠
        if (item.is_promo.equals("2")) {
            // is_promo "2" shows the extra badge, which covers the add-on rows built by
            // mergeAdditionalGoods; "1" shows the promo badge; any other value leaves both hidden.
            holder.extraIcon.setVisibility(View.VISIBLE);
            holder.extraIcon.setImageResource(R.drawable.icon_jiajiagou_2);
        } else if (item.is_promo.equals("1")) {
            holder.promoIcon.setVisibility(View.VISIBLE);
            holder.promoIcon.setImageResource(R.drawable.icon_tehui2);
        }
        // The count here comes from getNum, while the bind helpers use getSelectCount.
        holder.countView.setText("x" + item.getNum());

        holder.nameView.setText(item.name);
        ImageLoaderUtil.displayImage(holder.picView, item.pic, ImageLoaderUtil.posterOptions);
        return convertView;
    }

    /**
     * Caches a row's child views, looked up once when the row is inflated.
     */
    public static class FoodViewHolder {
        public View root;
        public ImageView picView;
        public TextView nameView;
        public TextView priceView;
        public TextView countView;
        public ImageView extraIcon;
        public ImageView promoIcon;
        public TextView optionView;
        public TextView expandView;

        public FoodViewHolder(View root) {
            this.root = root;
            this.picView = root.findViewById(R.id.iv_maipin);
            this.nameView = root.findViewById(R.id.tv_card_type_name);
            this.countView = root.findViewById(R.id.tv_num);
            this.extraIcon = root.findViewById(R.id.iv_jiajiagou);
            this.promoIcon = root.findViewById(R.id.iv_tehui);

            this.priceView = root.findViewById(R.id.tv_price);
            this.optionView =root.findViewById(R.id.tv_option_desc);
            this.expandView =root.findViewById(R.id.tv_expand);
        }
    }
}
