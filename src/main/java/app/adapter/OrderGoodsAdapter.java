/*
 * Fills a ListView with ordered goods: image, name, price, quantity, optional spec text and
 * optional pickup-code details. Rows are recycled through OrderGoodsViewHolder. Spec text is cut
 * to two lines with ViewUtils.ellipsizeText, and the expand link toggles the item's is_expand,
 * sends empty message 1000 to the handler and redraws. When hasSerialNumber is set, getView groups
 * rows that share a pickup code. It does this with currentCode, adapter state carried from one
 * getView call to the next, so the grouping depends on rows being bound in order starting from
 * position 0.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.OrderGoods;

import app.util.CommonUtil;
import app.util.ImageLoaderUtil;
import app.util.ViewUtils;
import app.util2.DebugLog;

import java.util.List;

public class OrderGoodsAdapter extends BaseAdapter {

    public List<OrderGoods> goodsList;
    public boolean hasSerialNumber = false;
    public Context context;
    public Handler handler;

    /**
     * list must not be null. It is kept as given, so its later changes show after
     * notifyDataSetChanged.
     */
    public OrderGoodsAdapter(Context context, List<OrderGoods> list, boolean isHasXuLieHao, Handler handler) {
        this.goodsList = list;
        this.hasSerialNumber = isHasXuLieHao;
        this.context = context;
        this.handler = handler;

        DebugLog.logError("ShopOrderDetailsAdapter", "isHasXuLieHao = " + isHasXuLieHao);
    }

    @Override
    public int getCount() {
        return this.goodsList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * These fields keep their values across getView calls. currentCode holds the code of the last
     * row that showed a pickup header, so each row is compared with the row bound just before it.
     */
    public String currentCode = "";
    public String currentLocation = "";

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        OrderGoodsViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shop_order_details_maipin_item, viewGroup,
                    false);
            viewHolder = new OrderGoodsViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (OrderGoodsViewHolder) view.getTag();
        }

        OrderGoods goods = goodsList.get(position);
        viewHolder.cardTypeNameText.setText(goods.name);
        ImageLoaderUtil.displayImage(viewHolder.goodsImage, goods.pic,
                ImageLoaderUtil.posterOptions);

        viewHolder.priceText.setText("¥" + CommonUtil.trimTrailingZeros(goods.origin_price));
        viewHolder.numText.setText("x" + goods.num);
        viewHolder.expandText.setVisibility(View.GONE);
        viewHolder.optionDescText.setVisibility(View.GONE);
        // The tag carries the goods object so the listener toggles the right item even after the
        // row is recycled. A new listener is created on every bind.
        viewHolder.expandText.setTag(goods);
        viewHolder.expandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderGoods goods = (OrderGoods) view.getTag();
                goods.is_expand = !goods.is_expand;
                handler.sendEmptyMessage(1000);
                OrderGoodsAdapter.this.notifyDataSetChanged();
            }
        });

        viewHolder.expandText.setVisibility(View.GONE);
        viewHolder.optionDescText.setText("");
        // Spec text is shown only for goods_type "2" or "3" with non-blank goods_content. Other
        // rows keep the hidden, empty state set just above.
        if ((goods.goods_type.equals("3") || goods.goods_type.equals("2"))
                && CommonUtil.isNotBlank(goods.goods_content)) {
            viewHolder.optionDescText.setVisibility(View.VISIBLE);

            viewHolder.expandText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            viewHolder.expandText.getPaint().setAntiAlias(true);

            viewHolder.expandText.setText(goods.is_expand ? "收起" : "展开");

            String text = goods.goods_content;
            // Collapsed text gets 2 lines. Expanded text has no line limit.
            int maxLine = 2;
            if (goods.is_expand) {
                maxLine = Integer.MAX_VALUE;
            }

            // is_ellipsize caches whether the text overflows. -1 means it has not been measured
            // yet, so the first bind measures at 2 lines and 220 dp and records 1 or 0. Later
            // binds draw with maxLine and reuse the cached result, so the link stays visible after
            // the item is expanded.
            if (goods.is_ellipsize == -1) {
                if (ViewUtils.ellipsizeText(viewHolder.optionDescText, text, 2,
                        ViewUtils.dp2px(context, 220))) {
                    goods.is_ellipsize = 1;
                } else {
                    goods.is_ellipsize = 0;
                }
            } else {
                ViewUtils.ellipsizeText(viewHolder.optionDescText, text, maxLine,
                        ViewUtils.dp2px(context, 220));
            }
            if (goods.is_ellipsize == 1) {
                viewHolder.expandText.setVisibility(View.VISIBLE);
            }
        }

        viewHolder.additionalIcon.setVisibility(View.GONE);
        viewHolder.promoIcon.setVisibility(View.GONE);
        // An item flagged both as add-on and as promo shows only the add-on icon.
        if (goods.is_additional_goods.equals("1")) {// 加
            viewHolder.additionalIcon.setVisibility(View.VISIBLE);
            viewHolder.additionalIcon.setImageResource(R.drawable.icon_jiajiagou_2);
        } else if (goods.is_promo.equals("1")) {// 特
            viewHolder.promoIcon.setVisibility(View.VISIBLE);
            viewHolder.promoIcon.setImageResource(R.drawable.icon_tehui2);
        }

        // 展示序列号
        viewHolder.serialLine2Text.setVisibility(View.GONE);
        // Suppose codes A, A, B are at positions 0, 1 and 2. Position 0 shows the header for A.
        // Position 1 matches currentCode, so all its pickup views are hidden. Position 2 differs,
        // so currentCode becomes B and the header shows with the second line.
        if (hasSerialNumber) {
            if (position == 0 && CommonUtil.isNotBlank(goods.code)) {
                currentCode = goods.code;
                viewHolder.serialNumberText.setText("取餐号" + goods.code);

                // 显示取餐位置
                bindLocation(viewHolder, goods);

                viewHolder.serialStatusText.setText(goods.delivery_status_desc);
                viewHolder.serialNumberText.setVisibility(View.VISIBLE);
                viewHolder.serialStatusText.setVisibility(View.VISIBLE);
                viewHolder.serialLineText.setVisibility(View.VISIBLE);
                viewHolder.serialTopLayout.setVisibility(View.GONE);
            } else if (position > 0) {
                // goods.code on later rows is compared against the previous row's code, so the
                // rows of one pickup code must be next to each other in the list to share one
                // header.
                if (currentCode.equals(goods.code)) {
                    viewHolder.serialTopLayout.setVisibility(View.GONE);
                    viewHolder.serialNumberText.setVisibility(View.GONE);
                    viewHolder.locationText.setVisibility(View.GONE);
                    viewHolder.serialStatusText.setVisibility(View.GONE);
                    viewHolder.serialLine2Text.setVisibility(View.GONE);
                    viewHolder.serialLineText.setVisibility(View.GONE);
                } else {
                    currentCode = goods.code;
                    currentLocation = goods.delivery_location;
                    viewHolder.serialTopLayout.setVisibility(View.GONE);
                    viewHolder.serialNumberText.setVisibility(View.VISIBLE);
                    viewHolder.serialStatusText.setVisibility(View.VISIBLE);
                    viewHolder.serialLine2Text.setVisibility(View.VISIBLE);
                    viewHolder.serialLineText.setVisibility(View.VISIBLE);
                    viewHolder.serialNumberText.setText("取餐号" + goods.code);

                    // 显示取餐位置
                    bindLocation(viewHolder, goods);

                    viewHolder.serialStatusText.setText(goods.delivery_status_desc);
                }
            }
        } else {
            // Without pickup codes every code view is hidden, but the pickup location still shows
            // when it is present.
            viewHolder.serialNumberText.setVisibility(View.GONE);
            viewHolder.serialStatusText.setVisibility(View.GONE);
            viewHolder.serialLineText.setVisibility(View.GONE);
            viewHolder.serialLine2Text.setVisibility(View.GONE);
            viewHolder.serialTopLayout.setVisibility(View.GONE);
            if (position > 0) {
                viewHolder.serialTopLayout.setVisibility(View.GONE);
            }

            bindLocation(viewHolder, goods);
        }

        return view;
    }

    /**
     * Shows delivery_location only when it is not blank and hides the label otherwise, so a
     * recycled row never keeps another item's location.
     */
    private void bindLocation(OrderGoodsViewHolder viewHolder, OrderGoods goods) {
        if (CommonUtil.isNotBlank(goods.delivery_location)) {
            viewHolder.locationText.setText(goods.delivery_location);
            viewHolder.locationText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.locationText.setVisibility(View.GONE);
        }
    }

    public static class OrderGoodsViewHolder {
        public LinearLayout serialTopLayout;
        public TextView serialNumberText;
        public TextView serialStatusText;
        public TextView serialLineText;
        public TextView serialLine2Text;
        public LinearLayout serialLayout;

        public ImageView goodsImage;
        public ImageView additionalIcon;// 加
        public ImageView promoIcon;// 特

        public TextView cardTypeNameText;// 商品名称
        public TextView expandText;// 收起、展开
        public TextView optionDescText;// 规格名称
        public TextView numText;// 数量
        public TextView priceText;// 价格
        public TextView locationText;// 取餐位置
        public View itemView;

        /**
         * Finds each row view once per inflated row. getView keeps the holder as the row's tag.
         */
        public OrderGoodsViewHolder(View view) {
            itemView = view;
            serialTopLayout = (LinearLayout) view.findViewById(R.id.ll_xuliehao_top);
            serialNumberText = (TextView) view.findViewById(R.id.tv_xulehao);
            expandText = (TextView) view.findViewById(R.id.tv_expand);
            optionDescText = (TextView) view.findViewById(R.id.tv_option_desc);
            serialStatusText = (TextView) view.findViewById(R.id.tv_xulehao_status);
            serialLineText = (TextView) view.findViewById(R.id.tv_xuliehao_line);
            serialLine2Text = (TextView) view.findViewById(R.id.tv_xuliehao_line2);
            serialLayout = (LinearLayout) view.findViewById(R.id.ll_xuliehao);
            goodsImage = (ImageView) view.findViewById(R.id.iv_maipin);
            additionalIcon = (ImageView) view.findViewById(R.id.iv_jiajiagou);
            promoIcon = (ImageView) view.findViewById(R.id.iv_tehui);
            cardTypeNameText = (TextView) view.findViewById(R.id.tv_card_type_name);
            numText = (TextView) view.findViewById(R.id.tv_num);
            priceText = (TextView) view.findViewById(R.id.tv_price);
            locationText = (TextView) view.findViewById(R.id.tv_location);
        }
    }
}
