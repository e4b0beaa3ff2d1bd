/*
 * Lists promotions in a ListView. The adapter starts with an empty list until setPromotions
 * replaces it. Each row's holder subclasses RecyclerView.ViewHolder only to cache its views and
 * itemView. getView keeps it in the view tag and calls bindData, which starts the image load,
 * builds the title and picks a status icon. PromotionImageListener is a Volley image callback that
 * sets a bitmap only while the ImageView's tag still matches the response URL.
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

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.PromotionData;

import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.ImageLoaderUtil;
import app.util2.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class PromotionAdapter extends BaseAdapter {

    public List<PromotionData> promotions;
    public LayoutInflater inflater;
    public Context context;

    public PromotionAdapter(Context ctx) {
        this.context = ctx;
        inflater = LayoutInflater.from(ctx);
        promotions = new ArrayList<>();
    }

    @Override
    public PromotionData getItem(int position) {
        return promotions.get(position);
    }

    @Override
    public int getCount() {
        return promotions.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the caller has to
     * trigger the refresh. A null argument makes getCount fail.
     */
    public void setPromotions(List<PromotionData> promotions) {
        this.promotions = promotions;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PromotionViewHolder holder;
        if (convertView == null) {
            // Inflates with a null parent, so layout_ attributes on the item layout's root are not
            // applied.
            convertView = inflater.inflate(R.layout.list_item_promotion, null, false);
            holder = new PromotionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PromotionViewHolder) convertView.getTag();
        }
        // holder.itemView is the same view as convertView, kept in its tag above.
        holder.bindData(promotions.get(position));
        return holder.itemView;
    }

    public class PromotionViewHolder extends RecyclerView.ViewHolder {

        public View dividerView;
        public ImageView imageView;
        public TextView titleText;
        public TextView descText;
        public ImageView expireImage;
        public PromotionData promotion;

        /**
         * Finds the views, then applies the theme once per inflated row, not on every bind.
         */
        public PromotionViewHolder(View v) {
            super(v);
            findViews();
            setupStyle();
        }

        private void bindData(PromotionData pd) {
            DebugLog.logDebug("", pd.promotion_img_url);
            promotion = pd;
            // The tag is set to the URL being loaded before the load starts, so an image callback
            // can tell whether a response still belongs to this row.
            imageView.setTag(pd.new_promotion_img_url);
            ImageLoaderUtil.displayImage(imageView, pd.new_promotion_img_url, ImageLoaderUtil.adOptions);
            // An empty name shows a fixed placeholder title. Otherwise name and desc are joined,
            // so name "A" and desc "B" give "A——B".
            if (CommonUtil.isEmpty(pd.promotion_name)) {
                titleText.setText("活动名称");
            } else {
                titleText.setText(pd.promotion_name + "——" + pd.promotion_desc);
            }
            // Status "1" gets one icon and any other value the other, set as the background.
            if (pd.promotion_status.equals("1")) {
                expireImage.setBackgroundResource(R.drawable.huodong_icon_jinxing);
            } else {
                expireImage.setBackgroundResource(R.drawable.huodong_icon_guoqi);
            }
        }

        private void findViews() {
            dividerView = itemView.findViewById(R.id.promotion_list_divider);
            imageView = (ImageView) itemView.findViewById(R.id.promotion_list_image);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            titleText = (TextView) itemView.findViewById(R.id.promotion_list_title);
            expireImage = (ImageView) itemView.findViewById(R.id.promotion_list_item_expire_image);
        }

        /**
         * Uses the theme's gradient background for the row, its accent colour for the title and
         * its alternate background for the divider.
         */
        private void setupStyle() {
            ThemeHelper.setGradientDrawableBackground(itemView);
            titleText.setTextColor(ThemeHelper.getAccentColor());
            ThemeHelper.setAltBackground(dividerView);
        }

    }


    /**
     * Volley ImageLoader callback: an error shows defaultImageId. A response sets its bitmap only
     * when the view's tag string equals the request URL. A tag for some other URL leaves the view
     * as it is, and a missing tag shows the default image.
     */
    public class PromotionImageListener implements ImageLoader.ImageListener {
        public ImageView imageView;
        public int defaultImageId;

        public PromotionImageListener(ImageView imageView, int defaultImageId) {
            this.imageView = imageView;
            this.defaultImageId = defaultImageId;
            DebugLog.logError("MyListener", "imageView = " + imageView);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            imageView.setImageResource(defaultImageId);
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            // Volley may call this at once with isImmediate true and a null bitmap when the image
            // is not cached. A matching tag then clears the image until the real response arrives.
            if (imageView.getTag() != null && imageView.getTag().toString().equals(response.getRequestUrl())) {
                imageView.setImageBitmap(response.getBitmap());
            } else if (imageView.getTag() == null) {
                imageView.setImageResource(defaultImageId);
            }
        }

    }

}
