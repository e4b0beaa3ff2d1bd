/*
 * Binds food items to rows of a list view, filling each row with name, description, image, stock
 * text, promotion icon and price. The constructor replaces a null list with an empty one and calls
 * setInventory once on each item before any row is drawn. getView recycles rows through
 * FoodViewHolder, which is kept in the row's tag. Each optional view is first reset to hidden and
 * then shown again only when the current item needs it.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.ImageLoaderUtil;
import app.util.ViewUtils;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.FoodBean;

import java.util.ArrayList;
import java.util.List;

public class FoodAdapter extends BaseAdapter {

    /**
     * Not null after construction, so getCount and getView read it without checks.
     */
    public List<FoodBean> foods;
    public Context context;


    public FoodAdapter(Context context,List<FoodBean> foods) {
        this.foods = foods;
        this.context = context;
        if(foods == null){
            this.foods = new ArrayList<FoodBean>();
        }
        // Iterates this.foods rather than the argument, so the empty replacement list is used when
        // null was passed in.
        for (int i = 0; i < this.foods.size(); i++) {
            this.foods.get(i).setInventory();
        }
    }

    @Override
    public int getCount() {
        return foods.size();
    }

    @Override
    public Object getItem(int i) {
        return foods.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FoodViewHolder foodView;
        // A null convertView means a fresh row must be inflated; otherwise the holder stored in
        // the recycled row's tag is reused.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.shop_category_list_item, parent, false);
            foodView = new FoodViewHolder(convertView);
            convertView.setTag(foodView);
        } else {
            foodView = (FoodViewHolder) convertView.getTag();
        }

        ThemeHelper.setTextColorByIndex(foodView.priceView, 11);
        ThemeHelper.setTextColorByIndex(foodView.descriptionView, 14);
        ThemeHelper.setTextColorByIndex(foodView.nameView, 16);

        FoodBean bean = foods.get(position);

        foodView.descriptionView.setText(bean.intro);
        ImageLoaderUtil.displayImage(foodView.image, bean.pic, ImageLoaderUtil.posterOptions);

        ViewUtils.updateInventoryText(foodView.inventoryView, bean ,"份");

        foodView.nameView.setText(bean.name);

        // Reset before the check so that a recycled row that showed a promoted item does not keep
        // its icon.
        foodView.promoIcon.setVisibility(View.GONE);

        if(CommonUtil.isNotBlank(bean.promo_id)){
            foodView.promoIcon.setVisibility(View.VISIBLE);
            // Types "1" and "0" pick different icons; the icon is made visible for any non-blank
            // promo_id.
            if("1".equals(bean.promo_is_addition_type)){
                foodView.promoIcon.setImageResource(R.drawable.icon_jiajiagou);
            }else if("0".equals(bean.promo_is_addition_type)){
                foodView.promoIcon.setImageResource(R.drawable.icon_tehui);
            }
        }

        foodView.priceView.setText("¥" + CommonUtil.trimTrailingZeros(bean.price));

        // Only a type "0" promotion shows a discounted price. For price 20 and promo_price 15, the
        // main field shows ¥ with the trimmed promo price, and the second field shows ¥ with 20
        // struck through.
        if(CommonUtil.isNotBlank(bean.promo_id)&&CommonUtil.isNotBlank(bean.promo_is_addition_type)&&bean.promo_is_addition_type.equals("0")){
            foodView.priceView.setText("¥" + CommonUtil.trimTrailingZeros(bean.promo_price));
            foodView.originalPriceView.setText("¥"+CommonUtil.trimTrailingZeros(bean.price));
            foodView.originalPriceView.setVisibility(View.VISIBLE);
            foodView.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
        }else{
            foodView.originalPriceView.setVisibility(View.GONE);
        }

        foodView.recommendIcon.setVisibility(View.GONE);
        if (bean.is_hot_goods.equals("1")) {
            foodView.recommendIcon.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Holds one row's child views, looked up once when the row is inflated, so rebinding needs no
     * findViewById calls.
     */
    public class FoodViewHolder {
        public RelativeLayout body;
        public ImageView recommendIcon;
        public TextView priceView;
        public TextView originalPriceView;
        public ImageView promoIcon;
        public TextView nameView;
        public TextView descriptionView;
        public ImageView image;
        public TextView inventoryView;

        public FoodViewHolder(View convertView) {
            promoIcon = (ImageView) convertView.findViewById(R.id.iv_promo);
            body = (RelativeLayout) convertView.findViewById(R.id.ll_body);
            priceView = (TextView) convertView.findViewById(R.id.tv_price);
            inventoryView = (TextView) convertView.findViewById(R.id.tv_inventory);
            nameView = (TextView) convertView.findViewById(R.id.tv_name);
            originalPriceView = (TextView) convertView.findViewById(R.id.tv_original_price);
            descriptionView = (TextView) convertView.findViewById(R.id.tv_description);
            recommendIcon = (ImageView) convertView.findViewById(R.id.iv_tuijian);
            image = (ImageView) convertView.findViewById(R.id.iv_img);
        }
    }

}
