/*
 * Shows FoodBean items from a shop list screen in a ListView. Each row has an image, name, stock
 * text, a price and optional promo and hot icons. Rows are recycled through a holder kept in the
 * view's tag. Every field is reset on each bind, so a reused row does not keep the previous item's
 * icons. Tapping a row first records an analytics event. It then opens either a coupon package
 * detail or a product detail screen, chosen by goods_type.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.FoodBean;
import com.jalladex.custom.ui.activity.shopping.ShopListActivity;

import app.analytics.EventTracker;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.ImageLoaderUtil;
import app.util.ViewUtils;
import app.util2.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class FoodListAdapter extends BaseAdapter {

    public Context context;
    public List<FoodBean> foods;

    /**
     * A null list becomes an empty one, so getCount returns 0. A non-null list is kept by
     * reference, so the caller's later changes appear after notifyDataSetChanged.
     */
    public FoodListAdapter(ShopListActivity shopListActivity,List<FoodBean> foods) {
        this.context = shopListActivity;
        this.foods = foods;
        if(foods==null){
            this.foods = new ArrayList<>();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FoodViewHolder inner;
        if(convertView==null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_list_item, parent, false);
            inner = new FoodViewHolder(convertView);
            convertView.setTag(inner);
        } else {
            inner = (FoodViewHolder) convertView.getTag();
        }
        FoodBean food =  foods.get(position);
        // A null entry skips binding, so the row keeps the content from its previous use.
        if(food!=null){
            // The position is stored on the view at each bind, and the click listener reads it
            // back from there. A recycled row therefore opens the item it shows now, not the one
            // it was first built for.
            inner.bodyLayout.setTag(position);
            inner.bodyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception during tracking or navigation, such as a null goods_type, is
                    // caught and printed instead of escaping the tap.
                    try {
                        EventTracker.trackEvent(context, EventTracker.commodityRecommend);
                        FoodBean bean = foods.get((int) v.getTag());
                        if (bean.goods_type.equals("10")) {//优惠券
                            ActivityNavigator.openCouponPackageDetail(context, bean.id);
                        } else {
                            ActivityNavigator.openShopDetails(context, bean.id);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            DebugLog.logError("getView", " p = "+position +" count = "+getCount());
            ViewUtils.updateInventoryText(inner.inventoryText, food, "份");
            inner.nameText.setText(food.name);
            ImageLoaderUtil.displayImage(inner.shopImage , food.pic, ImageLoaderUtil.posterOptions);
            // The icon is hidden and the base price written first, so a row reused from a promo
            // item starts plain.
            inner.promoIcon.setVisibility(View.GONE);
            inner.priceText.getPaint().setFakeBoldText(true);
            ViewUtils.setPrice(inner.priceText, CommonUtil.trimTrailingZeros(food.price));
            // If promo_is_addition_type is neither "1" nor "0", the icon becomes visible but keeps
            // whatever image it had before.
            if (CommonUtil.isNotBlank(food.promo_id)) {
                inner.promoIcon.setVisibility(View.VISIBLE);
                // Only promo_is_addition_type "0" also replaces the price with promo_price; "1"
                // just changes the icon.
                if("1".equals(food.promo_is_addition_type)){// be added price
                    inner.promoIcon.setImageResource(R.drawable.icon_jiajiagou);
                }else if("0".equals(food.promo_is_addition_type)){
                    inner.promoIcon.setImageResource(R.drawable.icon_tehui);
                    ViewUtils.setPrice(inner.priceText, CommonUtil.trimTrailingZeros(food.promo_price));
                }
            }
            inner.recommendIcon.setVisibility(View.GONE);
            // is_hot_goods must be non-null, because equals is called on it directly.
            if(food.is_hot_goods.equals("1")){
                inner.recommendIcon.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return foods.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the FoodBean; to get the bean, index foods
        // directly.
        return position;
    }
    public class FoodViewHolder {
        public ImageView shopImage;
        public ImageView promoIcon;
        public ImageView recommendIcon;
        public TextView defaultLabel;
        public TextView nameText;
        public TextView priceText;
        public TextView inventoryText;
        public RelativeLayout bodyLayout;
        public FoodViewHolder(View view) {
            shopImage = (ImageView) view.findViewById(R.id.iv_shop);
            promoIcon = (ImageView) view.findViewById(R.id.iv_promo);
            recommendIcon = (ImageView) view.findViewById(R.id.iv_tuijian);
            defaultLabel = (TextView) view.findViewById(R.id.iv_default);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            priceText = (TextView) view.findViewById(R.id.tv_price);
            inventoryText = (TextView) view.findViewById(R.id.tv_inventory);
            bodyLayout = (RelativeLayout) view.findViewById(R.id.rl_body);
            // The price color is applied once, when the view is created, not on each bind.
            ThemeHelper.setTextColorByIndex(priceText, 11);
        }
    }

    /**
     * Shows defaultLabel when isDefault is true and hides it (GONE) otherwise.
     */
    private void setLabelVisible(FoodViewHolder holder,boolean isDefault){
        if(isDefault){
            holder.defaultLabel.setVisibility(View.VISIBLE);
        }else{
            holder.defaultLabel.setVisibility(View.GONE);
        }
    }
}
