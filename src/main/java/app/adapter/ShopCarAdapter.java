/*
 * Adapts a list of FoodBean entries to cart rows showing name, price, option text with an expand
 * toggle, red-dot counts and promotion sections. Binding writes state back into each bean
 * (position, is_ellipsize, and optionGoodRedDotNum when a count is set), so later binds and clicks
 * reuse it. The single clickListener reads the bean stored in a view's tag, then either opens the
 * add-on sales list or flips is_expand and redraws. The context is obtained by casting the
 * count-change listener, so that listener must itself be a Context, and an Activity for navigation
 * to work.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.FoodBean;
import com.jalladex.custom.ui.widget.AddWidget;
import com.jalladex.custom.ui.widget.ListViewForScrollView;

import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.ViewUtils;
import app.util2.DebugLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ShopCarAdapter extends RecyclerView.Adapter<ShopCarAdapter.ShopCarViewHolder> {
    public List<FoodBean> foods;
    public AddWidget.OnCountChangeListener addWidgetCallback;
    public Context context;
    /**
     * Holds -1 until a change-layout click stores the tapped bean's position; nothing in this
     * adapter resets it.
     */
    public int selectedPosition = -1;
    /**
     * Red-dot counts keyed by food id, consulted only for goods_type "3" rows.
     */
    public HashMap<String, Long> redDotCounts;

    public ShopCarAdapter(List<FoodBean> mfood, AddWidget.OnCountChangeListener AddWidgetCallback
            , HashMap<String, Long> optionGoodRedDotNum) {
        this.foods = mfood;
        this.addWidgetCallback = AddWidgetCallback;
        // Throws ClassCastException unless the listener object is also a Context.
        this.context = (Context) addWidgetCallback;
        this.redDotCounts = optionGoodRedDotNum;
        // A null map becomes an empty one so the containsKey lookup during binding needs no null
        // check.
        if (redDotCounts == null) {
            redDotCounts = new HashMap<String, Long>();
        }
    }

    // 获取适配器的上下文
    public static Context getContext(ShopCarAdapter adapter) {
        return adapter.context;
    }

    public List<FoodBean> getFoods() {
        return foods;
    }

    @Override
    public ShopCarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.shop_food_car_item, parent, false);
        return new ShopCarViewHolder(rootView);
    }


    @Override
    public void onBindViewHolder(ShopCarViewHolder holder, final int position) {

        // A null entry returns early and binds nothing, so the recycled holder keeps whatever it
        // last showed.
        final FoodBean foodBean = foods.get(position);
        if (foodBean == null) {
            return;
        }
        // Stored on the bean so the click handler, which only has the tagged bean, knows which row
        // was tapped.
        foodBean.position = position;

        holder.nameText.setText(foodBean.name);
        // For example, a computed total of 12.50 would be passed through trimTrailingZeros before
        // being shown after the yuan sign.
        holder.priceText.setText("¥" + CommonUtil.trimTrailingZeros(ViewUtils.calculateItemTotal(foodBean)));

        holder.itemView.setContentDescription(foodBean.type_name);

        // goods_type must be non-null here because equals is called on it.
        if (foodBean.goods_type.equals("3")) {
            if (redDotCounts.containsKey(foodBean.id)) {
                // Only positive counts are copied; with count 3 the bean's optionGoodRedDotNum
                // becomes 3, while 0 leaves the bean's existing value in place.
                long count = redDotCounts.get(foodBean.id);
                if (count > 0) {
                    foodBean.optionGoodRedDotNum = redDotCounts.get(foodBean.id);
                }
            }

        }
        holder.addWidget.bind(addWidgetCallback, foodBean);

        DebugLog.logError(" ShopFoodCarAdapter ", " onBindViewHolder  selectCount = " + foodBean.getSelectCount());
        //set promo msg
        holder.additionalDescText.setText(foodBean.promo_msg);

        // Both views are hidden on every bind because holders are recycled; only goods_type "3"
        // rows turn them back on below.
        holder.expandText.setVisibility(View.GONE);
        holder.optionDescText.setVisibility(View.GONE);

        holder.expandText.setTag(foodBean);
        // One listener serves both clickable views and tells them apart by view id.
        holder.expandText.setOnClickListener(clickListener);


        //set option text
        if (foodBean.goods_type.equals("3")) {
            holder.optionDescText.setVisibility(View.VISIBLE);
            holder.expandText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            holder.expandText.getPaint().setAntiAlias(true);//抗锯齿

            //set expand text
            holder.expandText.setText(foodBean.is_expand ? "收起" : "展开");
            final String OptionText = foodBean.optionSelectedText;
            holder.expandText.setVisibility(View.GONE);
            // Expanded rows get no line limit; collapsed rows are capped at 2 lines.
            int maxLines = foodBean.is_expand ? Integer.MAX_VALUE : 2;
            // -1 means not yet measured: the first bind measures against 2 lines at 180dp and
            // caches 1 (overflowed) or 0, and later binds just apply maxLines.
            if (foodBean.is_ellipsize == -1) {
                //第一次需要算出是否折行
                if (ViewUtils.ellipsizeText(holder.optionDescText, OptionText, 2, ViewUtils.dp2px(context, 180))) {
                    foodBean.is_ellipsize = 1;
                } else {
                    foodBean.is_ellipsize = 0;
                }
            } else {
                ViewUtils.ellipsizeText(holder.optionDescText, OptionText, maxLines, ViewUtils.dp2px(context, 180));
            }
            //按照折行决定是否显示展开按钮
            if (foodBean.is_ellipsize == 1) {
                holder.expandText.setVisibility(View.VISIBLE);
            }
        }


        holder.changeLayout.setTag(foodBean);
        foodBean.position = position;
        holder.changeLayout.setOnClickListener(clickListener);
        // Both promotion layouts are hidden first, then at most one is re-shown; a blank promo_id
        // or a type other than "1" or "0" leaves both hidden.
        holder.additionalLayout.setVisibility( View.GONE);
        holder.promoNumLayout.setVisibility( View.GONE);
        //加价购,限购
        if(CommonUtil.isNotBlank(foodBean.promo_id)){
            if("1".equals(foodBean.promo_is_addition_type)){
                holder.additionalLayout.setVisibility(View.VISIBLE);
                //已经加购的商品
                if(foodBean.additional_goods!=null&&foodBean.additional_goods.size()>0){
                    holder.additionalList.setVisibility(View.VISIBLE);
                    holder.lastLine.setVisibility(View.VISIBLE);
                    holder.additionalLine.setVisibility(View.VISIBLE);
                    holder.additionalDescText.setText("已换购商品");
                    holder.goBuyText.setText("重新选购");
                    CartSalesAdapter adapter = new CartSalesAdapter(foodBean.additional_goods);
                    holder.additionalList.setAdapter(adapter);
                }else{
                    holder.goBuyText.setText("去选购");
                    holder.additionalList.setVisibility(View.GONE);
                    holder.lastLine.setVisibility(View.VISIBLE);
                    holder.additionalLine.setVisibility(View.GONE);
                }
                //价格对比
                if(foodBean.is_price_compare.equals("1") ){//需要显示价格比较
                    holder.additionalDescText.setText(foodBean.promo_nonmember_msg);
                    ShopCarViewHolder.getMemberPriceText(holder).setText(foodBean.promo_member_msg);
                }

            }else if("0".equals(foodBean.promo_is_addition_type) ){
                holder.promoNumLayout.setVisibility(View.VISIBLE);
                // When promo_num is "0" the limit text is not written during this bind.
                if(!foodBean.promo_num.equals("0")){
                    try{
                        holder.promoNumText.setText("限购"+ foodBean.promo_num+ "份，超出数量以原价计算");
                        // goods_type "3" rows get the shorter message with only the limit count,
                        // overwriting the text set just before.
                        if(foodBean.goods_type.equals("3")){
                            holder.promoNumText.setText("限购"+ foodBean.promo_num+ "份");
                        }
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }

                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return foods.size();
    }

    // add
    public void addFood(FoodBean foodBean) {
        foods.add(foodBean);
        // After adding, the new item sits at size minus one; a list of 4 grows to 5 and index 4 is
        // reported.
        notifyItemInserted(getItemCount() - 1);
        DebugLog.logError("ShopCarAdapter", "addData===================");
    }

    public void setFood(int i, FoodBean foodBean) {
        // The index must already exist in the list, otherwise set throws IndexOutOfBoundsException
        // before any notification.
        foods.set(i, foodBean);
        notifyItemChanged(i);
        DebugLog.logError("ShopCarAdapter", "setData======================= i = " + i);
    }

    // removeItem
    public void removeFood(int i) {
        // remove(int) shifts later items down by one, matching the single-position removal notice.
        foods.remove(i);
        notifyItemRemoved(i);
        DebugLog.logError("ShopCarAdapter", "remove=================");
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Opens the add-on sales list with the bean's current add-on goods, its promo id and
            // whether user_type is "member"; any exception, such as a null user_type or a
            // non-Activity context, is caught and printed.
            if (id == R.id.ll_food_change) {
                try {
                    FoodBean foodBean = (FoodBean) v.getTag();
                    selectedPosition = foodBean.position;
                    boolean isLogin = foodBean.user_type.equals("member") ? true : false;
                    ActivityNavigator.openShopSalesList((Activity) context,
                            (Serializable) foodBean.additional_goods, foodBean.promo_id, isLogin);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.tv_expand) {
                FoodBean foodBean = (FoodBean) v.getTag();
                // Flipping is_expand and redrawing every row makes the next bind apply the new
                // maxLines and toggle label.
                foodBean.is_expand = !foodBean.is_expand;
                notifyDataSetChanged();
            }
        }
    };

    public void replaceFoods(List<FoodBean> foods) {
        // The given list is kept by reference, so later addFood and removeFood calls change the
        // caller's list too.
        this.foods = foods;
        notifyDataSetChanged();
    }

    /**
     * Looks up each row view once when the row is inflated, so binding only sets values.
     */
    public static class ShopCarViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView priceText;
        public final TextView optionDescText;
        public final TextView expandText;

        public final TextView memberPriceText;
        public final View dividerLine;
        public final AddWidget addWidget;

        public final TextView additionalDescText;
        public final TextView goBuyText;

        public final ListViewForScrollView additionalList;
        public final LinearLayout changeLayout;
        public final LinearLayout additionalLayout;
        public final LinearLayout promoNumLayout;
        public final TextView promoNumText;
        public final ImageView promoImage;
        public final LinearLayout priceCompareLayout;
        public final View lastLine;
        public final View additionalLine;




        public ShopCarViewHolder(View rootView) {
            super(rootView);
            priceText = (TextView) rootView.findViewById(R.id.tv_car_price);
            optionDescText = (TextView) rootView.findViewById(R.id.tv_option_desc);
            expandText = (TextView) rootView.findViewById(R.id.tv_expand);
            nameText = (TextView) rootView.findViewById(R.id.tv_car_name);
            dividerLine = rootView.findViewById(R.id.v_line);
            addWidget = (AddWidget) rootView.findViewById(R.id.addwidget);
            additionalList = (ListViewForScrollView) rootView.findViewById(R.id.lv_jiagou);
            changeLayout = (LinearLayout) rootView.findViewById(R.id.ll_food_change);
            additionalLayout = (LinearLayout) rootView.findViewById(R.id.ll_jiajiagou);
            promoNumLayout = (LinearLayout) rootView.findViewById(R.id.ll_promo_num_parent);

            additionalDescText = (TextView) rootView.findViewById(R.id.tv_jiajia_des);

            promoImage = (ImageView) rootView.findViewById(R.id.iv_tehui);
            promoNumText= (TextView) rootView.findViewById(R.id.tv_promo_num_remind);

            goBuyText= (TextView) rootView.findViewById(R.id.tv_go_buy);
            lastLine =  rootView.findViewById(R.id.v_last_line);
            additionalLine = rootView.findViewById(R.id.v_jiagou_line);
            priceCompareLayout=(LinearLayout) rootView.findViewById(R.id.ll_price_compare);

            memberPriceText = (TextView) rootView.findViewById(R.id.tv_price_compare_member);


            //设置文字颜色
            ThemeHelper.setTextColorByIndex(nameText, 16);
        }

        /**
         * Static accessor for the member price view, used during binding to fill the comparison
         * text.
         */
        public static TextView getMemberPriceText(ShopCarViewHolder holder) {
            return holder.memberPriceText;
        }
    }


}
