/*
 * Lists the add-on or exchange goods of a promotion, one ChangeBean per row, with name, image and
 * a price whose source depends on mode and isMember. Each getView inflates a new row and holder,
 * so nothing is recycled. Mode 1 chooses between member and non-member prices or shows both, and
 * mode 0 uses the plain price.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.ChangeBean;

import java.util.List;

import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.ImageLoaderUtil;
import app.util.ViewUtils;
import app.util2.DebugLog;

public class GoodsChangeAdapter extends BaseAdapter {
    public List<ChangeBean> changes;
    public boolean isMember;
    /**
     * The -1 default is always replaced by the constructor; only 0 and 1 set a price, and any
     * other value leaves the layout's price text as is.
     */
    public int mode = -1;

    public GoodsChangeAdapter(List<ChangeBean> changes, boolean isMember, int mod) {
        this.changes = changes;
        this.isMember = isMember;
        this.mode = mod;
    }

    @Override
    public int getCount() {
        return changes.size();
    }

    @Override
    public Object getItem(int position) {
        return changes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is discarded and a new row is inflated on every call, so each holder starts
        // from the layout's defaults.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_goods_car_sales_list_item, parent, false);
        GoodsChangeHolder holder = new GoodsChangeHolder(convertView);
        ChangeBean changeBean = changes.get(position);
        if (mode == 1) {
            if (isMember) {
                ViewUtils.setPrice(holder.priceText,
                        CommonUtil.trimTrailingZeros(changeBean.member_price));
            } else {
                ViewUtils.setPrice(holder.priceText,
                        CommonUtil.trimTrailingZeros(changeBean.nonmember_price));
            }
            holder.compareLayout.setVisibility(View.GONE);
            // is_price_compare must be non-null. When it is "1" the isMember choice above is
            // overwritten: priceText shows the non-member price and memberPriceText the member
            // price, side by side.
            if (changeBean.is_price_compare.equals("1")) { //价格比较
                holder.compareLayout.setVisibility(View.VISIBLE);
                ViewUtils.setPrice(holder.priceText,
                        CommonUtil.trimTrailingZeros(changeBean.nonmember_price));
                ViewUtils.setPrice(holder.memberPriceText,
                        CommonUtil.trimTrailingZeros(changeBean.member_price));
            }
        } else if (mode == 0) {
            ViewUtils.setPrice(holder.priceText,
                    CommonUtil.trimTrailingZeros(changeBean.price));
        }
        holder.nameText.setText(changeBean.goods_alias);
        ImageLoaderUtil.displayImage(holder.imageView, changeBean.pic,
                ImageLoaderUtil.buildOptions(R.drawable.querendingdan_maipin_1));
        // Logs each image URL at error level on every bind.
        DebugLog.logError("maipin_car", "pic = " + changeBean.pic);
        return convertView;
    }

    public class GoodsChangeHolder {
        public final RelativeLayout body;
        public final TextView nameText;
        public final TextView priceText;
        public final ImageView imageView;
        public LinearLayout compareLayout;
        public TextView memberPriceText;

        public GoodsChangeHolder(View v) {
            body = (RelativeLayout) v.findViewById(R.id.rl_body);
            nameText = (TextView) v.findViewById(R.id.tv_name);
            priceText = (TextView) v.findViewById(R.id.tv_price);
            imageView = (ImageView) v.findViewById(R.id.iv_food);
            compareLayout = (LinearLayout) v.findViewById(R.id.ll_price_compare);
            memberPriceText = (TextView) v.findViewById(R.id.tv_price_compare_member);

            // Colours are applied per holder, which here means on every getView call.
            ThemeHelper.setTextColorByIndex(priceText, 11);
            ThemeHelper.setTextColorByIndex(nameText, 16);
        }
    }
}
