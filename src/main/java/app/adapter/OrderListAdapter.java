/*
 * Lists orders in two row layouts. Orders with show_type "1" get the movie layout, and every other
 * order gets the shop layout. getView picks the layout through getItemViewType, reuses the
 * matching holder from the view's tag, then fills it with bindMovieOrder or bindShopOrder. Both
 * bind methods put the Order on the progress button's tag and attach the shared
 * orderClickListener, which opens the order progress screen. Any exception inside getView is
 * caught and printed, so a malformed order leaves its row partly filled while the list keeps
 * drawing. bindShopOrder also removes, in place, goods whose name matches the item just before
 * them.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.jalladex.custom.entity.MaipinInfo;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.net.entity.OrderGoods;

import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.ImageLoaderUtil;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public List<Order> orders;
    public Context context;

    public OrderListAdapter(Context context, List<Order> orders) {
        inflater = LayoutInflater.from(context);
        // The list is kept by reference, and addOrders appends to it, so it must be non-null and
        // modifiable.
        this.orders = orders;
        this.context = context;
    }

    /**
     * Appends without notifying; the caller must call notifyDataSetChanged for new rows to appear.
     */
    public void addOrders(List<Order> orders) {
        this.orders.addAll(orders);
    }

    /**
     * Sums the num strings one by one, turning the running float back into a string for each
     * addition. Example: nums "1" and "2.5" give 1.0, then 3.5, returned through
     * trimTrailingZeros("3.5"). goods_detail must be non-null.
     */
    public String getTotalGoodsNum(Order order) {
        float num = 0;
        for (int i = 0; i < order.goods_detail.size(); i++) {
            OrderGoods good = order.goods_detail.get(i);
            num = CommonUtil.addDecimalStrings(num + "", good.num);
        }
        return CommonUtil.trimTrailingZeros(num + "");
    }

    public Order getOrder(int position) {
        return orders.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns only 0 or 1, which matches this count of two.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Order order = orders.get(position);
        String showType = order.show_type;
        // A null, blank or any other show_type falls through to type 0, the shop layout.
        if (CommonUtil.isNotBlank(showType) && showType.equals("1")) {// 电影订单
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * One listener shared by all rows. It expects the clicked view's tag to be an Order, which
     * both bind methods set before attaching it.
     */
    public View.OnClickListener orderClickListener  =new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            Order order = (Order)v.getTag();
            ActivityNavigator.openOrderProgress(context, order.order_num, order.order_type);
        }
    };
    public final class ShopOrderViewHolder{
        public TextView priceText;//价格
        public TextView shopNameText;//商家名称
        public RelativeLayout singleGoodLayout;//单个商品布局
        public LinearLayout multiGoodLayout;//多个商品布局
        public ImageView goodImage;//商品图片
        public TextView descText;
        public TextView progressText;//进度查看按钮

        public TextView goodNameText;//商品名称
        public TextView goodNumText;//商品数量
        public TextView goodInfoText;//商品信息
        public TextView goodTimeText;//取货时间
        public TextView moreTimeText;//多个商品时的取货时间
        public TextView moreNumText;//商品总数量

        /**
         * Filled in order 1 to 5 below, so bindShopOrder can show the first goodSize thumbnails by
         * index, up to five.
         */
        public List<ImageView> goodImages = new ArrayList<ImageView>();//多个图片视图
        public ImageView goodImage1;
        public ImageView goodImage2;
        public ImageView goodImage3;
        public ImageView goodImage4;
        public ImageView goodImage5;
        public ShopOrderViewHolder(View itemView){
            shopNameText = ((TextView) itemView.findViewById(R.id.tv_shop_name));
            singleGoodLayout = (RelativeLayout) itemView.findViewById(R.id.rl_good_one);
            multiGoodLayout = (LinearLayout)itemView.findViewById(R.id.rl_good_more);
            priceText = ((TextView) itemView.findViewById(R.id.tv_price));
            descText = ((TextView) itemView.findViewById(R.id.tv_desc));
            progressText = (TextView)itemView.findViewById(R.id.tv_goods_progress);

            goodImage = (ImageView) itemView.findViewById(R.id.iv_good_img);
            goodNameText = ((TextView) itemView.findViewById(R.id.tv_goods_name));
            goodNumText = ((TextView) itemView.findViewById(R.id.tv_goods_num));
            goodInfoText = ((TextView) itemView.findViewById(R.id.tv_goods_info));
            goodTimeText = ((TextView) itemView.findViewById(R.id.tv_goods_time));
            moreTimeText = ((TextView) itemView.findViewById(R.id.tv_goods_more_time));
            moreNumText = ((TextView) itemView.findViewById(R.id.tv_goods_more_num));

            goodImage1 = (ImageView) itemView.findViewById(R.id.iv_good_img1);
            goodImage2 = (ImageView) itemView.findViewById(R.id.iv_good_img2);
            goodImage3 = (ImageView) itemView.findViewById(R.id.iv_good_img3);
            goodImage4 = (ImageView) itemView.findViewById(R.id.iv_good_img4);
            goodImage5 = (ImageView) itemView.findViewById(R.id.iv_good_img5);
            goodImages.add(goodImage1);
            goodImages.add(goodImage2);
            goodImages.add(goodImage3);
            goodImages.add(goodImage4);
            goodImages.add(goodImage5);

            // The progress button background is styled once per created view, not per bind.
            ThemeHelper.setBackgroundDrawableByValue(progressText, Color.parseColor("#c5c5c5"), true,60);
        }
    }
    /**
     * Sets the text through ViewUtils.setPrice rather than TextView.setText.
     */
    private void setTextSafely(TextView view, String text){
        ViewUtils.setPrice(view, text);
    }
    public final class MovieOrderViewHolder {
        public TextView movieNameText;//电影名称
        public TextView cinemaNameText;//影院名字
        public TextView hallNameText;//影厅名字
        public TextView startTimeText;//时间
        public TextView seatText;//座位信息
        public TextView myMovieText;//票数
        public TextView totalPriceText;//订单总价
        public TextView statusText;//订单状态
        public TextView goodsText;//我的商品
        public TextView goodsInfoText;//商品信息
        public ImageView movieBgImage;//电影海报;
        public TextView progressText;//进度跳转按钮
        public LinearLayout goodsLayout;
        public MovieOrderViewHolder(View itemView){
            movieBgImage = (ImageView) itemView.findViewById(R.id.movie_bg);
            movieNameText = (TextView) itemView.findViewById(R.id.movie_name);
            cinemaNameText = (TextView) itemView.findViewById(R.id.cinema_name);
            hallNameText = (TextView) itemView.findViewById(R.id.hall_name);
            startTimeText = (TextView) itemView.findViewById(R.id.starttime);
            seatText = (TextView) itemView.findViewById(R.id.mseat);
            myMovieText = (TextView) itemView.findViewById(R.id.mymovie);
            totalPriceText = (TextView) itemView.findViewById(R.id.order_zongjia);
            statusText = (TextView) itemView.findViewById(R.id.orderflag);
            goodsText = ((TextView) itemView.findViewById(R.id.mygoods));
            goodsInfoText = ((TextView) itemView.findViewById(R.id.mygoods_info));
            progressText = (TextView)itemView.findViewById(R.id.tv_order_progress);
            goodsLayout = (LinearLayout) itemView.findViewById(R.id.ll_goods);

            ThemeHelper.setBackgroundDrawableByValue(progressText, Color.parseColor("#c5c5c5"), true,60);
        }
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // Only the holder for this row's type is assigned; the other stays null.
            MovieOrderViewHolder movieOrderHolder = null;
            ShopOrderViewHolder shopOrderViewHolder = null;

            // ListView passes back only a convertView of the same view type, so the tag cast below
            // matches the holder type.
            int type = getItemViewType(position);
            if ( type == 1 ) {
                if(convertView == null){
                    convertView  = inflater.inflate(R.layout.orderfinishitem, parent ,false);
                    movieOrderHolder = new MovieOrderViewHolder(convertView);
                    convertView.setTag(movieOrderHolder);
                }else{
                    movieOrderHolder  = (MovieOrderViewHolder) convertView.getTag();
                }
            } else if ( type == 0 ){
                if(convertView == null){
                    convertView  = inflater.inflate(R.layout.orderfinishitem_shop, parent ,false);
                    shopOrderViewHolder = new ShopOrderViewHolder(convertView);
                    convertView.setTag(shopOrderViewHolder);
                }else{
                    shopOrderViewHolder  = (ShopOrderViewHolder) convertView.getTag();
                }
            }

            Order order = orders.get(position);
            // This check must agree with getItemViewType, because only the holder for that type
            // was filled in. A null show_type counts as a shop order, as it does there.
            if(order !=null && "1".equals(order.show_type)){// 电影订单
                bindMovieOrder(movieOrderHolder, order);
            }else{
                bindShopOrder(shopOrderViewHolder, order);
            }

        }catch(Exception e) {
            // After the exception is printed, convertView is still returned, so the list keeps a
            // row for this position.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Order status "1" or "7" gets one theme text color; every other status gets another.
     */
    private void bindShopOrder(ShopOrderViewHolder holder, Order order) {
        holder.progressText.setTag(order);
        holder.progressText.setOnClickListener(orderClickListener);
        holder.descText.setText(order.order_status_desc);
        if (!order.order_status.equals("1") && !order.order_status.equals("7")) {
            ThemeHelper.setTextColorByIndex( holder.descText, 11);
        }else{
            ThemeHelper.setTextColorByIndex( holder.descText, 17);
        }
        holder.priceText.setText("¥" +CommonUtil.trimTrailingZeros(order.total_amount));
        holder.shopNameText.setText(order.cinema_name);
        // With no goods list, only the header fields are updated, and the goods area keeps what
        // the reused row showed before.
        if(order.goods_detail==null){
            return;
        }
        // 去掉与前一项同名的商品
        Iterator<OrderGoods> iter = order.goods_detail.iterator();
        // Only a good whose name equals the item right before it is removed. Example: names A, A,
        // B, A become A, B, A. Removed items' quantities are not added anywhere; the shown count
        // comes from total_goods_num. The removal changes the order's own list.
        String lastName = "";
        while(iter.hasNext()){
            OrderGoods  good = iter.next();
            if(lastName.equals(good.name)){
                iter.remove();
                continue;
            }
            lastName = good.name;
        }
        int goodSize = order.goods_detail.size();
        // Both views are made visible again on each bind, because a reused row may have hidden
        // them for a show_type "3" order.
        holder.progressText.setVisibility(View.VISIBLE);
        holder.goodTimeText.setVisibility(View.VISIBLE);
        // Exactly one good uses the single layout. Zero or several goods use the multi layout,
        // where zero hides all five thumbnails.
        if(goodSize==1){//单个商品
            if("3".equals(order.show_type)){//小卖部 隐藏
                holder.progressText.setVisibility(View.GONE);
                holder.goodTimeText.setVisibility(View.GONE);
            }
            holder.singleGoodLayout.setVisibility(View.VISIBLE);
            holder.multiGoodLayout.setVisibility(View.GONE);
            holder.goodNameText.setText(order.goods_detail.get(0).name);
            holder.goodInfoText.setText(order.goods_detail.get(0).content);
            holder.goodNumText.setText(order.total_goods_num+"份");//总数量
            holder.goodTimeText.setText(order.delivery_time);//取货时间
            ImageLoaderUtil.displayImage(holder.goodImage,order.goods_detail.get(0).pic,ImageLoaderUtil.buildOptions(R.drawable.querendingdan_maipin_1));
        }else{//多个商品
            holder.singleGoodLayout.setVisibility(View.GONE);
            holder.multiGoodLayout.setVisibility(View.VISIBLE);
            holder.moreTimeText.setText(order.delivery_time);
            holder.moreNumText.setText("共"+ order.total_goods_num+"份");
            for(int i = 0; i< holder.goodImages.size() ;i++){
                ImageView v = holder.goodImages.get(i);
                // Example: 3 goods show thumbnails 1 to 3 and hide 4 and 5; 7 goods show only the
                // first five.
                if(goodSize > i){
                    v.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.displayImage(v,order.goods_detail.get(i).pic ,ImageLoaderUtil.buildOptions(R.drawable.querendingdan_maipin_1));
                }else {
                    v.setVisibility(View.GONE);
                }
            }
        }
    }

    private void bindMovieOrder(MovieOrderViewHolder holder, Order order) {
        holder.progressText.setTag(order);
        holder.progressText.setOnClickListener(orderClickListener);
        // Status "1" or "3" hides the progress button; any other status shows it.
        if (order.order_status.equals("1") || order.order_status.equals("3")) {
            holder.progressText.setVisibility(View.GONE);
        }else{
            holder.progressText.setVisibility(View.VISIBLE);
        }
        // total_goods_num must be non-null. Any value other than "0" shows the goods area with the
        // summary from goods_data.
        if (order.total_goods_num.equals("0")) {
            holder.goodsLayout.setVisibility(View.GONE);
        } else {
            holder.goodsLayout.setVisibility(View.VISIBLE);
            final String goodsTitle = formatGoodsSummary(order);
            holder.goodsInfoText.setText(goodsTitle);
            holder.goodsText.setText("共" + order.total_goods_num+"份");
        }

        String seatinfos = "";
        // Each seat is followed by three spaces, with a line break after the fourth seat only.
        // Example: "A,B,C,D,E" gives "A   B   C   D   " then a new line and "E   ". An empty
        // seat_info still splits into one piece, so the count shows 1.
        String[] seats = order.seat_info.split(",");
        for (int i = 0; i < seats.length; i++) {
            seatinfos += seats[i] + "   ";
            if (i == 3)
                seatinfos += "\n";
        }
        ImageLoaderUtil.displayImage(holder.movieBgImage, order.movie_img_url, ImageLoaderUtil.posterOptions);
        holder.movieNameText.setText(order.movie_name);
        holder.cinemaNameText.setText(order.cinema_name);
        holder.hallNameText.setText(order.hall_name);
        // Date and time are joined with a space before formatting.
        String startData = CommonUtil.formatChineseDateTime(order.start_date + " " + order.start_time);
        holder.startTimeText.setText(startData);
        holder.seatText.setText(seatinfos);
        holder.myMovieText.setText(seats.length + "张");
        holder.totalPriceText.setText("¥" + CommonUtil.trimTrailingZeros(order.order_money));
        holder.statusText.setText(order.order_status_desc);
        // Same two-color rule as the shop rows.
        if (!order.order_status.equals("1") && !order.order_status.equals("7")) {
            ThemeHelper.setTextColorByIndex( holder.statusText, 11);
        }else{
            ThemeHelper.setTextColorByIndex( holder.statusText, 17);
        }
    }

    /**
     * Each entry becomes its alias, "x", its count and the separator 、, followed by its add-ons in
     * the same form. Example: A x2 with add-ons B x1 and C x1 gives "Ax2、Bx1、Cx1". A null or empty
     * goods_data gives "".
     */
    private String formatGoodsSummary(Order order) {
        StringBuilder sb = new StringBuilder();
        List<MaipinInfo> goodDetail = order.goods_data;
        if(goodDetail!=null && goodDetail.size()>0){
            for(int i = 0; i < order.goods_data.size(); i++){
                MaipinInfo entity = order.goods_data.get(i);
                sb.append(entity.getGoods_alias()).append("x").append(entity.good_num).append("、");
                List<ChangeBean> additional_goods = entity.additional_goods;
                if(additional_goods!=null && additional_goods.size()>0){
                    sb.append(formatAdditionalGoods(entity.additional_goods));
                }
            }
        }
        if(sb.length()>0){
            // Dropping the last character removes the final separator, whether it came from a main
            // item or an add-on.
            return sb.substring(0,sb.length()-1).toString();
        }
        return "";
    }

    /**
     * Every add-on ends with the separator, so the caller's final trim removes the trailing one.
     */
    private String formatAdditionalGoods(List<ChangeBean> additional_goods) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < additional_goods.size(); i++) {
            ChangeBean changeBean = additional_goods.get(i);
            sb.append(changeBean.goods_alias + "x" + changeBean.goods_num).append("、");
        }
        return sb.toString();
    }
    /**
     * For orders with show_type "2", goods whose name matches the item before them are merged into
     * the first of the run, and the nums are added as doubles. Example: A 1, A 2, B 1 becomes A
     * "3", B 1. The merged good is the same object as the first in its run, so its num is changed
     * in place. show_type must be non-null and each num must parse as a double.
     */
    private void mergeDuplicateGoods(List<Order> orders) {
        for (int i = 0; i < orders.size(); i++) {
            Order order = orders.get(i);
            if (order.show_type.equals("2")) {
                if (order.goods_detail != null && order.goods_detail.size() > 0) {
                    List<OrderGoods> mergedGoods = new ArrayList<OrderGoods>();
                    for (int j = 0; j < order.goods_detail.size(); j++) {
                        OrderGoods good = order.goods_detail.get(j);
                        if (j == 0) {
                            mergedGoods.add(good);
                        } else {
                            OrderGoods lastGood = order.goods_detail.get(j - 1);
                            if (good.name.equals(lastGood.name)) {
                                OrderGoods mergedGood = mergedGoods.get(mergedGoods.size() - 1);
                                // 合并数据
                                mergedGood.num = CommonUtil.trimTrailingZeros("" + CommonUtil.addDouble(Double.parseDouble(mergedGood.num), Double.parseDouble(good.num)));
                            } else {
                                mergedGoods.add(good);
                            }
                        }
                    }

                    // 用合并后的列表替换goods_detail
                    order.goods_detail.clear();
                    // mergedGoods holds references to the goods, so clearing the original list
                    // first does not lose them.
                    order.goods_detail.addAll(mergedGoods);
                }
            }
        }
    }

}
