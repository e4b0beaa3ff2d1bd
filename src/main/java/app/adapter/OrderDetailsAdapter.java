/*
 * Binds order-detail lines in a RecyclerView. Each OrderDetail is laid out by its divider value,
 * which decides whether the section header shows, and by its type code, which sets the label and
 * whether a top price line replaces the detail block. onBindViewHolder first applies the settings
 * every type shares (name size, price, count, promo icons). The type branch then overrides
 * visibility, text and colour, so these steps must stay in this order. Holders are marked
 * non-recyclable, so each holder only ever shows one item.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;

import app.model.OrderDetail;
import app.theme.ThemeHelper;
import app.util.CommonUtil;

import java.util.List;

//订单详情
public class OrderDetailsAdapter extends RecyclerView.Adapter<OrderDetailsAdapter.OrderDetailViewHolder> {

    /**
     * Stored as given; getItemCount calls size on it, so it must be non-null when the RecyclerView
     * lays out.
     */
    public List<OrderDetail> items;
    public String defaultText = "0";

    public OrderDetailsAdapter(List<OrderDetail> items) {
        this.items = items;
    }

    @Override
    public OrderDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_order_details_item, parent, false);
        return new OrderDetailViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(OrderDetailViewHolder holder, int position) {
        OrderDetail item = items.get(position);
        // Each row shows either the detail section (divider 1) or a single top price line. The
        // later type branches turn the top price on and the details off.
        if (item != null) {                                        //1 电影票 2 观影小吃 3优惠券 4 手续费 5服务费
            // Only divider 1 shows the header and detail block and hides the top price. Other
            // values just hide the header and leave the rest as the holder had it.
            if (item.divider == 1) {
                holder.topLayout.setVisibility(View.VISIBLE);
                holder.detailsLayout.setVisibility(View.VISIBLE);
                holder.topPriceText.setVisibility(View.GONE);
            } else {
                holder.topLayout.setVisibility(View.GONE);
            }
            //名字
            holder.nameText.setTextSize(14);
            // Size is reset to 14 first, so only divider 3 rows get the smaller name.
            if (item.divider == 3) {
                holder.nameText.setTextSize(12);
            }
            // The top price colour goes back to index 17 on each bind; deduction types switch it
            // to 11 further down.
            ThemeHelper.setTextColorByIndex(holder.topPriceText, 17);
            //价格
            if (CommonUtil.isNotBlank(item.value)) {
                holder.priceText.setVisibility(View.VISIBLE);
                holder.topPriceText.setText("¥" + CommonUtil.trimTrailingZeros(item.value));
                holder.priceText.setText("¥" + CommonUtil.trimTrailingZeros(item.value));
            } else {
                holder.topPriceText.setVisibility(View.INVISIBLE);
                holder.priceText.setVisibility(View.INVISIBLE);
            }
            //数量
            if (CommonUtil.isNotBlank(item.count)) {
                // Count "2" shows as "x2"; a blank count clears the text.
                holder.numText.setText("x" + item.count);
            } else {
                holder.numText.setText("");
            }

            //加价购 特惠
            holder.jiajiagouIcon.setVisibility(View.GONE);
            holder.tehuiIcon.setVisibility(View.GONE);
            if (item.showValue.equals("1")) {//1加价购 2特惠
                holder.jiajiagouIcon.setVisibility(View.VISIBLE);
                holder.jiajiagouIcon.setImageResource(R.drawable.icon_jiajiagou_2);
            } else if (item.showValue.equals("2")) {
                holder.tehuiIcon.setVisibility(View.VISIBLE);
                holder.tehuiIcon.setImageResource(R.drawable.icon_tehui2);
            }

            // 明细  1电影票  2 观影小吃  3优惠券 4手续费 5服务费 6 服务费退款
            if (item.type.equals("1")) {
                holder.typeText.setText("电影票");
                holder.nameText.setText(item.name);
            } else if (item.type.equals("2")) {
                holder.typeText.setText("观影小吃");
                holder.nameText.setText(item.name);
            } else if (item.type.equals("3")) {
                holder.topPriceText.setVisibility(View.VISIBLE);
                holder.detailsLayout.setVisibility(View.GONE);
                holder.typeText.setText("优惠券");
                holder.nameText.setText(item.name);
                holder.numText.setText("");
                holder.topPriceText.setText("－¥" + CommonUtil.trimTrailingZeros(item.value));
                ThemeHelper.setTextColorByIndex(holder.topPriceText, 11);
            } else if (item.type.equals("4")) {
                // Codes 4 and 5 set no price text here. They show the positive "¥" text already
                // set from item.value above.
                holder.topPriceText.setVisibility(View.VISIBLE);
                holder.detailsLayout.setVisibility(View.GONE);
                holder.typeText.setText("手续费");
                holder.numText.setText("");
                holder.nameText.setText("");
            } else if (item.type.equals("5")) {
                holder.topPriceText.setVisibility(View.VISIBLE);
                holder.detailsLayout.setVisibility(View.GONE);
                holder.typeText.setText("服务费");
                holder.numText.setText("");
                holder.nameText.setText("");
            } else if (item.type.equals("6")) {
                holder.topPriceText.setVisibility(View.VISIBLE);
                holder.detailsLayout.setVisibility(View.GONE);
                holder.typeText.setText("服务费");
                holder.numText.setText("");
                holder.nameText.setText("");
                holder.topPriceText.setText("－¥" + CommonUtil.trimTrailingZeros(item.value));
                ThemeHelper.setTextColorByIndex(holder.topPriceText, 11);
            } else if (item.type.equals("9")) {
                holder.topPriceText.setVisibility(View.VISIBLE);
                holder.detailsLayout.setVisibility(View.GONE);
                holder.typeText.setText("购票手续费");
                holder.numText.setText("");
                holder.nameText.setText("");
                holder.topPriceText.setText("－¥" + CommonUtil.trimTrailingZeros(item.value));
                ThemeHelper.setTextColorByIndex(holder.topPriceText, 11);
            } else if (item.type.equals("8")) {
                holder.topPriceText.setVisibility(View.VISIBLE);
                holder.detailsLayout.setVisibility(View.GONE);
                holder.typeText.setText("退票手续费");
                holder.numText.setText("");
                holder.nameText.setText("");
                holder.topPriceText.setText("－¥" + CommonUtil.trimTrailingZeros(item.value));
                ThemeHelper.setTextColorByIndex(holder.topPriceText, 11);
            } else if (item.type.equals("7")) {//7 订单总价 8 退票手续费 9 购票手续费 10 退款总额
                holder.topPriceText.setVisibility(View.VISIBLE);
                holder.detailsLayout.setVisibility(View.GONE);
                holder.typeText.setText("订单总价");
                holder.numText.setText("");
                holder.nameText.setText("");
                holder.topPriceText.setText("¥" + CommonUtil.trimTrailingZeros(item.value));

            } else if (item.type.equals("10")) {//10退款总额
                holder.topPriceText.setVisibility(View.VISIBLE);
                holder.detailsLayout.setVisibility(View.GONE);
                holder.typeText.setText("退款总额");
                holder.numText.setText("");
                holder.nameText.setText("");
                holder.topPriceText.setText("¥" + CommonUtil.trimTrailingZeros(item.value));

            }

        }

    }


    /**
     * Holds the widgets of one detail line; the constructor looks each one up once.
     */
    public static class OrderDetailViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameText;
        public final ImageView jiajiagouIcon;
        public final ImageView tehuiIcon;
        public final TextView priceText;
        public final TextView numText;
        public final RelativeLayout topLayout;
        public final RelativeLayout detailsLayout;
        public final TextView typeText;
        public final TextView topPriceText;

        public OrderDetailViewHolder(View rootView) {
            super(rootView);
            // Stops RecyclerView from putting this holder back into its pool. The visibility and
            // colour changes made for one type therefore never carry over to another position.
            setIsRecyclable(false);
            nameText = (TextView) rootView.findViewById(R.id.tv_name);
            jiajiagouIcon = (ImageView) rootView.findViewById(R.id.iv_jiajiagou);
            tehuiIcon = (ImageView) rootView.findViewById(R.id.iv_tehui);
            priceText = (TextView) rootView.findViewById(R.id.tv_price);
            numText = (TextView) rootView.findViewById(R.id.tv_num);
            topLayout = (RelativeLayout) rootView.findViewById(R.id.ll_dialot_top);
            detailsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_details);
            typeText = (TextView) rootView.findViewById(R.id.tv_type);
            topPriceText = (TextView) rootView.findViewById(R.id.tv_top_price);
        }


    }

}
