/*
 * Binds a list of FoodBean items into menu rows with section headers, prices, promotions, stock,
 * and either a quantity widget or an option-goods button. Rows of goods_type "3" hide the
 * AddWidget and show an option button with a red-dot count read from optionGoodsCounts. That map
 * is keyed by food id, and the adapter keeps the caller's map by reference. Each row's itemView is
 * tagged with a TAG_ constant saying whether it starts the list, starts a new section or continues
 * one. resetCounts clears every selection and the count map and then redraws.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.analytics.EventTracker;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.ImageLoaderUtil;
import app.util.ViewUtils;
import app.util2.DebugLog;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.FoodBean;
import com.jalladex.custom.ui.widget.AddWidget;

import java.util.HashMap;
import java.util.List;

public class FoodAdapter3 extends RecyclerView.Adapter<FoodAdapter3.FoodViewHolder>
{
    public Context context;
    public List<FoodBean> foods;
    public int anchorPosition = -1;

    /**
     * Section tags set on each itemView in onBindViewHolder: 1 for position 0, 2 when the type
     * name differs from the previous row, and 3 when it matches.
     */
    public static final int TAG_NEW_SECTION = 2;
    public static final int TAG_FIRST_IN_SECTION = 1;
    public static final int TAG_SAME_SECTION = 3;

    /**
     * Option-goods counts keyed by food id; onBindViewHolder reads them to show the red dot on
     * goods_type "3" rows, and resetCounts empties them.
     */
    public HashMap<String, Long> optionGoodsCounts;

    //**add widget interface
    public AddWidget.OnCountChangeListener addWidgetCallback;

    public FoodAdapter3(Context context, List<FoodBean> foods, AddWidget.OnCountChangeListener addWidgetCallback, HashMap<String, Long> optionGoodsCounts)
    {
        super();
        this.context = context;
        this.foods = foods;
        anchorPosition = 0;
        this.optionGoodsCounts = optionGoodsCounts;
        // A null map is replaced by an empty one, so later containsKey and get calls in binding
        // need no null checks; in that case the caller no longer shares the map with the adapter.
        if(this.optionGoodsCounts == null) { this.optionGoodsCounts = new HashMap<String, Long>(); }

        this.addWidgetCallback = addWidgetCallback;
    }

    /**
     * Returns every food to an unselected state: drops its additional goods, points optionGoodsKey
     * back at the food's own id and sets the selected count to 0, then clears the option counts so
     * no red dots remain. With a null or empty list it returns at once, leaving the count map
     * untouched and triggering no redraw.
     */
    public void resetCounts()
    {
        if(foods == null || foods.size() <= 0) return;
        int size = foods.size();
        for(int i=0;i<size;i++)
        {
            foods.get(i).additional_goods = null;
            foods.get(i).optionGoodsKey = foods.get(i).id;
            foods.get(i).setSelectCount(0L);
        }
        if(optionGoodsCounts!=null && optionGoodsCounts.size()>0)
        {
            optionGoodsCounts.clear();
        }
        notifyDataSetChanged();
    }

    public int getItemCount()
    {
        // foods must not be null once the adapter is attached, since its size is read directly.
        return foods.size();
    }

    /**
     * shop food type item class
     */
    public class  FoodViewHolder extends RecyclerView.ViewHolder
    {
        // type title
        public final TextView typeTitleView;

        public final TextView optionGoodView;
        public final TextView optionAddPriceView;
        public final TextView optionGoodNumView;

        public final TextView  nameView;

        public final AddWidget addWidget;

        public final TextView  descView;
        public final TextView  priceView;
        //***************************************优惠价格***************************************//
        public final TextView  promoPriceView;
        public final TextView  promoRemindView;
        public final ImageView promoIconView;
        //*********************************价格对比布局***********************************//
        public final RelativeLayout unCompareLayout;
        public final LinearLayout compareLayout;
        public final TextView memberPriceView;
        public final TextView nonMemberPriceView;
        public final LinearLayout inventoryLayout;
        public final TextView  inventoryView;
        public final ImageView foodImageView;

        public final LinearLayout headerLayout;
        public final LinearLayout bodyLayout;

        public FoodViewHolder(View view)
        {
            super(view);
            //type title
            typeTitleView = (TextView) view.findViewById(R.id.tv_type_title);
            optionGoodView = (TextView) view.findViewById(R.id.tv_option_good);
            optionAddPriceView = (TextView) view.findViewById(R.id.tv_option_add_price);
            optionGoodNumView  = (TextView) view.findViewById(R.id.tv_option_good_num);
            //food name
            nameView = (TextView) view.findViewById(R.id.tv_name);
            //add widget
            addWidget = (AddWidget) view.findViewById(R.id.addwidget);
            //food description
            descView = (TextView) view.findViewById(R.id.tv_desc);
            //food price
            priceView = (TextView) view.findViewById(R.id.tv_price);
            //优惠价格
            promoPriceView = (TextView) view.findViewById(R.id.tv_price_youhui);
            //限购剩余数量提醒
            promoRemindView = (TextView) view.findViewById(R.id.tv_price_xiangou_num_remind);
            //food promo icon
            promoIconView = (ImageView) view.findViewById(R.id.iv_type);
            //价格未对比布局
            unCompareLayout = (RelativeLayout) view.findViewById(R.id.rl_un_compare_price);
            //价格对比布局
            compareLayout = (LinearLayout) view.findViewById(R.id.ll_price_compare);
            //会员价
            memberPriceView = (TextView) view.findViewById(R.id.tv_price_compare_member);
            //非会员价
            nonMemberPriceView = (TextView) view.findViewById(R.id.tv_price_compare_nonmember);
            //****************************************库存****************************************//
            inventoryLayout = (LinearLayout) view.findViewById(R.id.ll_inventory);
            inventoryView = (TextView) view.findViewById(R.id.tv_inventory);
            //food image
            foodImageView = (ImageView) view.findViewById(R.id.iv_food);
            headerLayout = (LinearLayout) view.findViewById(R.id.stick_header);
            bodyLayout = (LinearLayout) view.findViewById(R.id.ll_body);

            // Apply theme colors to static UI elements (set once at creation)
            ThemeHelper.setTextColorByIndex(priceView, 11);
            ThemeHelper.setTextColorByIndex(descView, 14);
            ThemeHelper.setTextColorByIndex(nameView, 16);
            ThemeHelper.setIndexedRoundedBackground(optionGoodView, 12,
                    false,
                    60);
        }
    }

    @Override
    public void onBindViewHolder(FoodAdapter3.FoodViewHolder viewHolder, int position)
    {
        // Rows are recycled, so the promo, option and widget views are first set back to their
        // defaults before this food's settings apply. A null entry leaves the row showing whatever
        // it last bound.
        FoodBean food = foods.get(position);
        if(food!= null) {
            // Food name
            viewHolder.nameView.setText(food.name);
            // Food price
            viewHolder.priceView.setText("¥" + CommonUtil.trimTrailingZeros(food.price));
            //food description
            viewHolder.descView.setText(food.intro);
            //库存布局
            ViewUtils.updateInventoryLayout(viewHolder.inventoryLayout, viewHolder.inventoryView, food, "份");
            // Promotion layout
            viewHolder.promoPriceView.setVisibility(View.GONE);
            viewHolder.promoRemindView.setVisibility(View.GONE);
            viewHolder.promoIconView.setVisibility(View.GONE);
            viewHolder.addWidget.setVisibility(View.VISIBLE);
            viewHolder.optionGoodView.setVisibility(View.GONE);
            viewHolder.optionGoodNumView.setVisibility(View.GONE);
            viewHolder.optionAddPriceView.setVisibility(View.GONE);
            // Only goods_type "3" rows switch to the option button. The add-price label follows
            // option_is_addition_type "1", and the red dot shows the stored count when it is above
            // zero. Example: optionGoodsCounts {"42": 2} with food.id "42" gives a visible dot
            // reading "2" and sets optionGoodRedDotNum to 2. goods_type must not be null, as
            // equals is called on it.
            if(food.goods_type.equals("3"))
            {
                viewHolder.optionAddPriceView.setVisibility(food.option_is_addition_type.equals("1")?View.VISIBLE:View.GONE);
                DebugLog.logError("food adapter", "optionGoods Map  id = " + food.id + " " + optionGoodsCounts);
                if(optionGoodsCounts.containsKey(food.id)&&optionGoodsCounts.get(food.id)>0)
                {
                    food.optionGoodRedDotNum = optionGoodsCounts.get(food.id);
                    viewHolder.optionGoodNumView.setVisibility(View.VISIBLE);
                    viewHolder.optionGoodNumView.setText("" + optionGoodsCounts.get(food.id));
                }
                else
                {
                    viewHolder.optionGoodNumView.setVisibility(View.GONE);
                }
                viewHolder.optionGoodView.setVisibility(View.VISIBLE);
                viewHolder.addWidget.setVisibility(View.GONE);
            }
            // ViewUtils fills in promo prices and limits first. The icon below shows only when
            // promo_id is not blank: R.drawable.icon_jiajiagou for type "1", R.drawable.icon_tehui
            // for "0". For any other value it stays hidden.
            ViewUtils.setPromoInfo(viewHolder.priceView, viewHolder.promoPriceView, viewHolder.promoRemindView, food);
            if (CommonUtil.isNotBlank(food.promo_id)) {
                if ("1".equals(food.promo_is_addition_type)) {
                    viewHolder.promoIconView.setVisibility(View.VISIBLE);
                    viewHolder.promoIconView.setImageResource( R.drawable.icon_jiajiagou);
                }
                else if ("0".equals(food.promo_is_addition_type))
                {
                    viewHolder.promoIconView.setImageResource(R.drawable.icon_tehui);
                    viewHolder.promoIconView.setVisibility(View.VISIBLE);
                }
            }
            // The compare layout starts hidden with a 12dp top margin and an 80dp right margin on
            // every bind. This reset is needed because the margins below change the shared
            // LayoutParams in place and would otherwise carry over to the next food bound into
            // this holder.
            viewHolder.compareLayout.setVisibility(View.GONE);
            viewHolder.unCompareLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) viewHolder.compareLayout.getLayoutParams();
            ll.setMargins(0,ViewUtils.dp2px(context,12.0) , ViewUtils.dp2px(context,80.0), 0);
            // When is_price_compare is "1", member and non-member prices replace the single price.
            // goods_type "3" rows use a 65dp right margin instead of 80dp. A promotion of type "0"
            // swaps in the promo member and non-member prices, each shown as "¥" plus the value
            // from trimTrailingZeros.
            if (food.is_price_compare.equals("1")) {

                if(food.goods_type.equals("3"))
                {
                    ll.setMargins(0,ViewUtils.dp2px(context,12.0) , ViewUtils.dp2px(context,65.0), 0);
                }
                viewHolder.compareLayout.setVisibility(View.VISIBLE);
                viewHolder.unCompareLayout.setVisibility(View.GONE);
                String memberPrice = CommonUtil.trimTrailingZeros(food.member_price);
                String nonmemberPrice = CommonUtil.trimTrailingZeros(food.nonmember_price);
                if ("0".equals(food.promo_is_addition_type))
                {
                    memberPrice = CommonUtil.trimTrailingZeros(food.promo_member_price);
                    nonmemberPrice = CommonUtil.trimTrailingZeros(food.promo_nonmember_price);
                }
                viewHolder.nonMemberPriceView.setText("¥" + nonmemberPrice);
                viewHolder.memberPriceView.setText("¥" + memberPrice);
            }
            ImageLoaderUtil.displayImage(viewHolder.foodImageView, food.pic, ImageLoaderUtil.posterOptions);
            //type
            viewHolder.itemView.setContentDescription(food.type_name_type);

            // Set the type label
            if (position==0)
            {
                //first item of this type
                viewHolder.headerLayout.setVisibility(View.VISIBLE);
                // The first row always shows its header with its own type name.
                viewHolder.typeTitleView.setText(food.type_name_type);
                viewHolder.itemView.setTag(TAG_FIRST_IN_SECTION);
            }

            else if (food.type_name_type.equals(foods.get(position-1).type_name_type))
            {
                //group the same type
                viewHolder.headerLayout.setVisibility(View.GONE);
                // A row whose type name equals the previous row's hides its header; for types A,
                // A, B the rows are tagged 1, 3, 2 with headers visible, hidden, visible.
                // type_name_type must be non-null here, since equals is called on it.
                viewHolder.itemView.setTag(TAG_SAME_SECTION);
            }
            else
            {
                //new type
                viewHolder.headerLayout.setVisibility(View.VISIBLE);
                viewHolder.typeTitleView.setText(food.type_name_type);
                viewHolder.itemView.setTag(TAG_NEW_SECTION);
            }

            // Bind the add widget to this food
            viewHolder.addWidget.bind(addWidgetCallback, food);
            // The position is stored as a tag and read back on click, so the detail screen opens
            // for the food at the position this holder was last bound to.
            viewHolder.bodyLayout.setTag(position);
            viewHolder.bodyLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    int index = (Integer) v.getTag();
                    FoodBean foodBean = foods.get(index);
                    ActivityNavigator.openShopFoodDetails(getContext(FoodAdapter3.this), foodBean);
                    EventTracker.trackEvent(getContext(FoodAdapter3.this), EventTracker.foodList);
                }
            });
            // The food itself is the tag here. Tapping does nothing unless isOptionCanAdd returns
            // true; otherwise it records the event and opens the option goods screen.
            viewHolder.optionGoodView.setTag(food);
            viewHolder.optionGoodView.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    FoodBean foodBean = (FoodBean) v.getTag();
                    DebugLog.logError("food adapter", " food bean =" + foodBean);
                    if(!foodBean.isOptionCanAdd()) return;
                    EventTracker.trackEvent(getContext(FoodAdapter3.this), EventTracker.foodList);
                    ActivityNavigator.openOptionGoods(getContext(FoodAdapter3.this), foodBean,false, "2");
                }
            });
        }
    }

    /**
     * Static accessor that the anonymous click listeners use to reach the adapter's context.
     */
    public static Context getContext(FoodAdapter3 adapter)
    {
        return adapter.context;
    }

    @Override
    public FoodAdapter3.FoodViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflator = LayoutInflater.from(context);
        View view = inflator.inflate(R.layout.shop_food_type_right_item, parent, false);
        FoodViewHolder holder = new FoodViewHolder(view);
        return holder;
    }
}
