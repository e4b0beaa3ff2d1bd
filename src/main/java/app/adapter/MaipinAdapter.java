/*
 * Shows the goods of an order as rows with picture, alias, description or chosen options, quantity
 * and badges. The constructor flattens destItems in place, following each item with one MaipinInfo
 * for each of its add-ons, and keeps that same list as items, so the caller's list and the
 * adapter's rows are one object. Each getView call inflates a fresh row and stores its views in
 * the shared holder field. Long descriptions of goods type "3" fold to two lines; the expand link
 * toggles is_expand, sends message 1000 to the handler and redraws the list.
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
import com.jalladex.custom.entity.ChangeBean;
import com.jalladex.custom.entity.MaipinInfo;

import java.util.ArrayList;
import java.util.List;

import app.util.CommonUtil;
import app.util.ImageLoaderUtil;
import app.util.ViewUtils;

public class MaipinAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public Context context;
    public Handler handler;
    public boolean enabled = true;
    /**
     * Mode 1 shows optionSelectedText as a row's description; any other value shows goods_content.
     */
    public int mode;
    public List<MaipinInfo> items;

    public MaipinAdapter(Context context, List<MaipinInfo> srcItems, List<MaipinInfo> destItems, Handler handler, int mode) {
        this.inflater = LayoutInflater.from(context);
        this.items = destItems;
        this.context = context;
        this.handler = handler;
        this.mode = mode;
        List<MaipinInfo> tmpList = new ArrayList<MaipinInfo>();
        // Flattening runs only for a non-empty list; for example, [A with add-ons x and y, B]
        // becomes [A, x, y, B]. Add-on rows copy the picture URL, count, content and alias, and
        // are flagged is_jiaiagou.
        if (destItems != null && destItems.size() > 0) {
            for (int i = 0; i < destItems.size(); i++) {
                MaipinInfo tmp = destItems.get(i);
                tmpList.add(tmp);
                if (tmp.additional_goods != null && tmp.additional_goods.size() > 0) {
                    for (int j = 0; j < tmp.additional_goods.size(); j++) {
                        ChangeBean jiagou = tmp.additional_goods.get(j);
                        MaipinInfo info = new MaipinInfo();
                        info.goods_pic_url = jiagou.goods_pic_url;
                        info.good_num = jiagou.good_num;
                        info.is_jiaiagou = true;
                        info.goods_content = jiagou.goods_content;
                        info.goods_alias = jiagou.goods_alias;
                        tmpList.add(info);
                    }
                }
            }
            // The list is cleared and refilled rather than replaced, because items points to this
            // same list.
            destItems.clear();
            destItems.addAll(tmpList);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        try {
            // A new holder and row are built on every call, so the passed-in view is never reused
            // and the holder field always refers to the row built last.
            holder = new MaipinViewHolder();
            view = inflater.inflate(R.layout.ordermaipinitem, parent, false);
            holder.bgImage = (ImageView) view.findViewById(R.id.ordermaipinbg);
            holder.nameView = (TextView) view.findViewById(R.id.ordermaipinname);
            holder.typeView = (TextView) view.findViewById(R.id.ordermaipintype);
            holder.numView = (TextView) view.findViewById(R.id.ordermaipinnum);
            holder.expandView = (TextView) view.findViewById(R.id.tv_expand);
            holder.moreIcon = (ImageView) view.findViewById(R.id.moreimage);
            holder.extraIcon = (ImageView) view.findViewById(R.id.iv_jiajiagou);
            holder.promoIcon = (ImageView) view.findViewById(R.id.iv_tehui);
            holder.moreLayout = (LinearLayout) view.findViewById(R.id.moreli);
            // The more area and both badges start hidden; only one badge can be shown below.
            holder.moreLayout.setVisibility(View.GONE);
            holder.extraIcon.setVisibility(View.GONE);
            holder.promoIcon.setVisibility(View.GONE);
            MaipinInfo item = (MaipinInfo) items.get(position);
            // is_jiaiagou is tested first, so add-on rows, for which the constructor sets no
            // is_promo, never reach the is_promo check.
            if (item.is_jiaiagou == true) {
                holder.extraIcon.setImageResource(R.drawable.icon_jiajiagou_2);
                holder.extraIcon.setVisibility(View.VISIBLE);
            } else if (item.is_promo.equals("1")) {
                holder.promoIcon.setVisibility(View.VISIBLE);
                holder.promoIcon.setImageResource(R.drawable.icon_tehui2);
            }
            ImageLoaderUtil.displayImage(holder.bgImage, item.goods_pic_url, ImageLoaderUtil.buildOptions(R.drawable.querendingdan_maipin_1));
            holder.nameView.setText(item.goods_alias);
            String text = "";
            if (mode == 1) {
                text = item.optionSelectedText;
            } else {
                text = item.goods_content;
            }
            holder.expandView.setVisibility(View.GONE);
            holder.typeView.setText(text);
            // Only goods type "3" with non-blank text folds; other rows show the whole text set
            // just above.
            if (CommonUtil.isNotBlank(text) && item.goods_type.equals("3")) {
                int maxLines = 2;
                if (item.is_expand) maxLines = Integer.MAX_VALUE;
                // is_ellipsize -1 means not measured: the first bind fits the text into 2 lines at
                // 200dp and caches 1 if it was cut, or 0 if not. Later binds allow 2 lines, or
                // every line once is_expand is true, and the link appears only when 1 is cached.
                if (item.is_ellipsize == -1) {
                    boolean ellipsis = ViewUtils.ellipsizeText(holder.typeView, text, 2, ViewUtils.dp2px(context, 200));
                    if (ellipsis) {
                        item.is_ellipsize = 1;
                    } else {
                        item.is_ellipsize = 0;
                    }
                } else {
                    ViewUtils.ellipsizeText(holder.typeView, text, maxLines, ViewUtils.dp2px(context, 200));
                }
                if (item.is_ellipsize == 1) {
                    holder.expandView.setVisibility(View.VISIBLE);
                }
                holder.expandView.setText(item.is_expand ? "收起" : "展开");
                holder.expandView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.expandView.getPaint().setAntiAlias(true);
            }
            // A blank good_num clears the quantity instead of showing a bare ×.
            if (CommonUtil.isNotBlank(item.good_num)) {
                holder.numView.setText("×" + item.good_num);
            } else {
                holder.numView.setText("");
            }
            view.setTag(holder);
            // The item on the link's tag lets the listener flip that row's bean; message 1000 goes
            // to the handler before the list is redrawn.
            holder.expandView.setTag(item);
            holder.expandView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MaipinInfo card = (MaipinInfo) view.getTag();
                    card.is_expand = !card.is_expand;
                    handler.sendEmptyMessage(1000);
                    notifyDataSetChanged();
                }

            });
            holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } catch (Exception e) {
            // Any failure while building the row is printed, and the row built so far is returned,
            // or the given view if inflation itself failed.
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Holds only the holder of the most recently built row.
     */
    public MaipinViewHolder holder;

    public final class MaipinViewHolder {
        public ImageView bgImage;
        public TextView nameView;
        public TextView numView;
        public TextView typeView;
        public ImageView moreIcon;
        public ImageView extraIcon;
        public ImageView promoIcon;
        public LinearLayout moreLayout;
        public TextView expandView;
    }
}
