/*
 * Drives the shopping-cart list: each FoodBean in foodList becomes one row showing its name,
 * intro, image, selected count, computed price, stock text and promotion state. Rows reuse
 * convertView with a FoodItemHolder in the tag, and every bind first hides the optional promo
 * views before choosing which to show, so recycled rows carry no stale state. Taps on the minus,
 * plus, select and change-area views go to one shared clickListener, which reads the FoodBean from
 * the view tag and either calls the FoodActionListener or posts a Message to the handler.
 * Long-pressing a row also posts to the handler.
 */
package app.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.FoodBean;
import com.jalladex.custom.ui.widget.ListViewForScrollView;

import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.ImageLoaderUtil;
import app.util.ViewUtils;

import java.util.List;

/**
 * 购物车用这个
 */
public class FoodCartAdapter extends BaseAdapter {
    /**
     * Kept by reference; getView writes each row's position back into its bean.
     */
    public List<FoodBean> foodList;
    public FoodActionListener listener; // 数量与选中状态变化回调
    /**
     * Receives what=100 with the FoodBean when a count of one is decreased or a row is
     * long-pressed, and what=0 with the bean when the change area is tapped; it must be non-null
     * for those paths.
     */
    public Handler handler;
    /**
     * Shared by all rows; the bean comes from the clicked view's tag, which getView resets on each
     * bind, so a recycled view always points at its current item.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_sub:
                    FoodBean customer = (FoodBean) v.getTag();
                    // A count of one never reaches listener.decrease: the bean goes to the handler
                    // as what=100 instead.
                    if (customer.getSelectCount() == 1) {
                        // 数量为1时交给handler处理
                        Message message = handler.obtainMessage();
                        message.what = 100;
                        message.obj = customer;
                        handler.sendMessage(message);
                    } else {
                        listener.decrease(customer);
                    }
                    break;
                case R.id.addbutton:
                    FoodBean bean1 = (FoodBean) v.getTag();
                    // Matches the greyed add button drawn in getView: when isCanAdd is false the
                    // tap does nothing.
                    if (bean1.isCanAdd()) {
                        listener.increase(bean1);
                    }
                    break;
                case R.id.iv_selected:
                    FoodBean bean2 = (FoodBean) v.getTag();
                    // An item with a zero count cannot be selected: isSelected is forced false and
                    // the listener is not told. Otherwise the flag flips before toggleSelect runs,
                    // so the callback sees the new value.
                    if (bean2.getSelectCount() == 0) {
                        bean2.isSelected = false;
                    } else {
                        bean2.isSelected = !bean2.isSelected;
                        listener.toggleSelect(bean2);
                    }
                    break;
                case R.id.ll_food_change:
                    // obtainMessage(0, tag) fills what=0 and obj with the FoodBean set as the
                    // change area's tag.
                    Message message = handler.obtainMessage(0, v.getTag());
                    handler.sendMessage(message);
                    break;
                // Taps on the row body land here, since its id matches no case.
                default:
                    break;
            }
        }
    };

    public FoodCartAdapter(List<FoodBean> foodList, FoodActionListener listener, Handler handler) {
        this.foodList = foodList;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return foodList.size();
    }

    @Override
    public Object getItem(int position) {
        return foodList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FoodItemHolder holder;
        if (convertView == null) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_goods_car_list_item, parent, false);
            holder = new FoodItemHolder(v);
            convertView = v;
            convertView.setTag(holder);
        } else {
            holder = (FoodItemHolder) convertView.getTag();
        }
        FoodBean foodBean = foodList.get(position);
        holder.name.setText(foodBean.name);
        holder.desc.setText(foodBean.intro);
        holder.countText.setText(foodBean.getSelectCount() + "");
        ViewUtils.setBoldPrice(holder.price, CommonUtil.trimTrailingZeros(ViewUtils.calculateItemTotal(foodBean)));
        ImageLoaderUtil.displayImage(holder.foodImage, foodBean.pic, ImageLoaderUtil.posterOptions);
        holder.addDesc.setText(foodBean.promo_msg);
        holder.changeLayout.setTag(foodBean);
        // Keeps the bean's position field in step with the row currently showing it.
        foodBean.position = position;
        holder.changeLayout.setOnClickListener(clickListener);
        // All optional promo views are hidden first so a recycled row starts blank; setPromoInfo
        // and the promo branch below then turn on only what this bean needs.
        holder.addLayout.setVisibility(View.GONE);
        holder.discountPrice.setVisibility(View.GONE);
        holder.promoIcon.setVisibility(View.GONE);
        holder.purchaseLimitText.setVisibility(View.GONE);
        ViewUtils.setPromoInfo(holder.price, holder.discountPrice, holder.purchaseLimitText, foodBean);

        if (CommonUtil.isNotBlank(foodBean.promo_id)) {
            // "1" shows the add-on section, "0" shows only the promo icon, and any other value
            // (or none) shows neither.
            if ("1".equals(foodBean.promo_is_addition_type)) {
                holder.addLayout.setVisibility(View.VISIBLE);
                // With add-ons present, the nested list gets a new GoodsChangeAdapter in mode 0,
                // which prices each entry from its price field, and the promo_msg text set above
                // is replaced.
                if (foodBean.additional_goods != null && foodBean.additional_goods.size() > 0) {
                    holder.addOnList.setVisibility(View.VISIBLE);
                    holder.addDivider.setVisibility(View.VISIBLE);
                    holder.addDesc.setText("已换购商品");
                    holder.goBuyText.setText("重新选购");
                    GoodsChangeAdapter addOnAdapter = new GoodsChangeAdapter(foodBean.additional_goods, false, 0);
                    holder.addOnList.setAdapter(addOnAdapter);
                } else {
                    holder.goBuyText.setText("去选购");
                    holder.addOnList.setVisibility(View.GONE);
                    holder.addDivider.setVisibility(View.GONE);
                }
            } else if ("0".equals(foodBean.promo_is_addition_type)) {
                holder.promoIcon.setVisibility(View.VISIBLE);
            }
        }
        if (foodBean.isSelected) {
            holder.selectButton.setImageResource(R.drawable.wodehuiyuanka_icon_danxuan_xuanzhong);
        } else {
            holder.selectButton.setImageResource(R.drawable.wodehuiyuanka_icon_danxuan_weixuan);
        }
        ViewUtils.updateInventoryText(holder.inventoryText, foodBean, "份");

        // A zero count hides both the minus button and the count, leaving only the plus button;
        // once the count reaches 1 the next bind shows them again.
        if (foodBean.getSelectCount() == 0) {
            holder.subButton.setVisibility(View.GONE);
            holder.countText.setVisibility(View.GONE);
            holder.subButton.setImageResource(R.drawable.querendingdan_btn_jian_hui);
        } else {
            holder.subButton.setImageResource(R.drawable.querendingdan_btn_jian);
            holder.subButton.setVisibility(View.VISIBLE);
            holder.countText.setVisibility(View.VISIBLE);
        }
        if (foodBean.isCanAdd()) {
            holder.addButton.setBackgroundResource(R.drawable.querendingdan_btn_jia);
        } else {
            holder.addButton.setBackgroundResource(R.drawable.querendingdan_btn_jia_hui);
        }
        holder.subButton.setTag(foodBean);
        holder.addButton.setTag(foodBean);
        holder.selectButton.setTag(foodBean);
        holder.subButton.setOnClickListener(clickListener);
        holder.addButton.setOnClickListener(clickListener);
        holder.selectButton.setOnClickListener(clickListener);
        holder.body.setOnClickListener(clickListener);
        // The body tag is the row index, not the bean, and the long-click listener reads it back
        // to look up foodList; it is reset on every bind, so it follows recycling.
        holder.body.setTag(position);
        // Returning true consumes the long press, so no click is delivered after it.
        holder.body.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int index = (int) v.getTag();
                FoodBean customer = foodList.get(index);
                Message message = handler.obtainMessage();
                message.what = 100;
                message.obj = customer;
                handler.sendMessage(message);
                return true;
            }
        });
        return convertView;
    }

    /**
     * Holds every view of one cart row, looked up once when the row is inflated.
     */
    public class FoodItemHolder {
        public final RelativeLayout body;
        public final TextView name;
        public final TextView desc;
        public final TextView price;
        public final ImageView foodImage;
        public final ImageView promoIcon;
        public final ListViewForScrollView addOnList;
        public final LinearLayout changeLayout;
        public final LinearLayout addLayout;
        public final TextView addDesc;
        public final TextView goBuyText;
        public final View lastLine;
        public final View addDivider;
        public final TextView discountPrice;
        public final TextView purchaseLimitText;
        public final TextView addButton;
        public final ImageView subButton;
        public final ImageView selectButton;
        public final TextView countText;
        public final TextView inventoryText;

        public FoodItemHolder(View v) {
            body = (RelativeLayout) v.findViewById(R.id.rl_body);
            name = (TextView) v.findViewById(R.id.tv_name);
            desc = (TextView) v.findViewById(R.id.tv_desc);
            price = (TextView) v.findViewById(R.id.tv_price);
            foodImage = (ImageView) v.findViewById(R.id.iv_food);
            promoIcon = (ImageView) v.findViewById(R.id.iv_tehui);
            addOnList = (ListViewForScrollView) v.findViewById(R.id.lv_jiagou);
            changeLayout = (LinearLayout) v.findViewById(R.id.ll_food_change);
            addLayout = (LinearLayout) v.findViewById(R.id.ll_jiajiagou);
            addDesc = (TextView) v.findViewById(R.id.tv_jiajia_des);
            goBuyText = (TextView) v.findViewById(R.id.tv_go_buy);
            lastLine = v.findViewById(R.id.v_last_line);
            addDivider = v.findViewById(R.id.v_line_jiajiagou);
            discountPrice = (TextView) v.findViewById(R.id.tv_price_youhui);
            purchaseLimitText = (TextView) v.findViewById(R.id.tv_price_xiangou_num_remind);
            addButton = (TextView) v.findViewById(R.id.addbutton);
            subButton = (ImageView) v.findViewById(R.id.iv_sub);
            selectButton = (ImageView) v.findViewById(R.id.iv_selected);
            countText = (TextView) v.findViewById(R.id.tv_count);
            inventoryText = (TextView) v.findViewById(R.id.tv_inventory);

            // Price and name colours are set once per inflated row rather than on each bind.
            ThemeHelper.setTextColorByIndex(price, 20);
            ThemeHelper.setTextColorByIndex(name, 16);
        }
    }

    /**
     * Called from clickListener with the bean whose control was tapped; decrease runs only for
     * counts other than one, and toggleSelect only after isSelected has flipped.
     */
    public interface FoodActionListener {
        void increase(FoodBean foodBean);

        void decrease(FoodBean foodBean);

        void toggleSelect(FoodBean foodBean);
    }
}
