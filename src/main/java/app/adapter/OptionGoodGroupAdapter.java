/*
 * Shows selectable goods in groups. Each list row is a group with its title, a
 * selected-over-required count and a grid of its goods, served by the inner OptionGoodAdapter.
 * Tapping a good or its plus adds one and minus removes one. The adapters change each bean's num
 * directly and then send message 100 to the Handler given at construction; they never refresh
 * themselves, so the handler's owner must redraw. The constructor also raises the count of each
 * recommended good in groups that have more than one member.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.OptionGoodBean;
import com.jalladex.custom.entity.OptionGoodGroupBean;
import com.jalladex.custom.ui.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.ViewUtils;

/**
 * 可选商品适配器
 */
public class OptionGoodGroupAdapter extends BaseAdapter {
    public Context context;
    public List<OptionGoodGroupBean> groups;
    public int selectedPosition = 0;
    /**
     * Receives what=100 after each count change made in a goods grid.
     */
    public Handler handler;

    public OptionGoodGroupAdapter(Context context, List<OptionGoodGroupBean> groups2, Handler handler) {
        this.groups = groups2;
        this.handler = handler;
        this.context = context;
        // A null list becomes an empty one, so getCount and the loop below work on an empty list.
        if (groups2 == null) {
            groups = new ArrayList<>();
        }
        //组内可选商品多于一个时，推荐商品数量+1
        for (int i = 0; i < groups.size(); i++) {
            OptionGoodGroupBean optionGoodGroupBean = groups.get(i);
            List<OptionGoodBean> members = optionGoodGroupBean.members;
            // The increment lands on the shared beans, so each adapter built over the same list
            // adds one more. Single-member groups are skipped because the grid forces their count
            // to gnum.
            if (members != null && members.size() > 1) {
                for (int i1 = 0; i1 < optionGoodGroupBean.members.size(); i1++) {
                    OptionGoodBean optionGoodBean = optionGoodGroupBean.members.get(i1);
                    if (optionGoodBean.recommend.equals("1")) {
                        optionGoodBean.num++;
                    }
                }
            }

        }
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    /**
     * Returns the position itself, not the group bean.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionGroupHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_option_good_details_lv_item, parent, false);
            holder = new OptionGroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OptionGroupHolder) convertView.getTag();
        }

        OptionGoodGroupBean good = groups.get(position);
        if (null != good) {
            String groupNmae = "可选商品";
            if (CommonUtil.isNotBlank(good.group_name)) {
                groupNmae = good.group_name;
            }
            // A lone good in an unnamed group is labelled as required instead of optional.
            if (good.members.size() == 1 && CommonUtil.isEmpty(good.group_name)) {
                groupNmae = "必选商品";
            }

            holder.titleText.setText(groupNmae);
            // Shows the selected count over gnum, so 1 chosen of 2 reads "1/2份".
            holder.selectedNumText.setText(good.getSelectedNum() + "/" + good.gnum + "份");

            // A new grid adapter is created on every bind, so the grid always reflects the group's
            // current beans.
            holder.goodsGrid.setAdapter(new OptionGoodAdapter(good));
        }

        return convertView;
    }

    /**
     * Group row views, looked up once and kept as the row's tag for reuse.
     */
    public static class OptionGroupHolder {
        public View rootView;
        public TextView titleText;
        public TextView selectedNumText;
        public MyGridView goodsGrid;

        public OptionGroupHolder(View itemView) {
            this.rootView = itemView;
            this.titleText = (TextView) itemView.findViewById(R.id.tv_group_name);
            this.selectedNumText = (TextView) itemView.findViewById(R.id.tv_selected_num);
            this.goodsGrid = (MyGridView) itemView.findViewById(R.id.gv_goods);
        }
    }

    /**
     * Views of one good tile, built anew on each OptionGoodAdapter.getView call.
     */
    public static class OptionGoodHolder {
        public View rootView;
        public LinearLayout contentLayout;
        public TextView nameText;
        public TextView numText;
        public TextView addPriceText;
        public ImageView minusImage;
        public ImageView plusImage;

        public OptionGoodHolder(View rootView) {
            this.rootView = rootView;
            this.contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
            this.nameText = (TextView) rootView.findViewById(R.id.tv_good_name);
            this.numText = (TextView) rootView.findViewById(R.id.tv_num);
            this.addPriceText = (TextView) rootView.findViewById(R.id.tv_add_price);
            this.minusImage = (ImageView) rootView.findViewById(R.id.iv_jian);
            this.plusImage = (ImageView) rootView.findViewById(R.id.iv_jia);
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            int position = (int) v.getTag();
        }
    };

    /**
     * Lists one group's goods and shares the group bean, so selection counts and gnum checks see
     * the same state.
     */
    public class OptionGoodAdapter extends BaseAdapter {
        public List<OptionGoodBean> members;
        public OptionGoodGroupBean group;

        public OptionGoodAdapter(OptionGoodGroupBean good) {
            this.members = good.members;
            this.group = good;
        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Ignores convertView and inflates a fresh view on each call, then attaches listeners with
         * the bean kept as each control's tag.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.shop_option_good_details_lv_item_gv_item, parent, false);
            OptionGoodHolder holder = new OptionGoodHolder(view);
            final OptionGoodBean good = members.get(position);
            holder.nameText.setText(good.name);
            holder.addPriceText.setVisibility(View.GONE);

            holder.numText.setText(good.num + "");
            // A single good cannot be adjusted: its num is forced to gnum parsed as an integer,
            // and both buttons are greyed.
            if (members.size() == 1) {
                good.num = Integer.valueOf(group.gnum);
                holder.numText.setText(group.gnum);

                holder.plusImage.setImageResource(R.drawable.canyin_btn_jia_hui);
                holder.minusImage.setImageResource(R.drawable.canyin_btn_jian_hui);
            } else {
                holder.plusImage.setImageResource(R.drawable.canyin_btn_jia);
                // Minus is active only above zero. Both buttons are grey for an unchosen good once
                // unCanSelected() holds. Plus is grey on chosen goods when the total equals gnum,
                // as with gnum "2" and two goods at 1 each.
                holder.minusImage.setImageResource(good.num > 0 ? R.drawable.canyin_btn_jian : R.drawable.canyin_btn_jian_hui);

                if (group.unCanSelected() && good.num == 0) {
                    holder.plusImage.setImageResource(R.drawable.canyin_btn_jia_hui);
                    holder.minusImage.setImageResource(R.drawable.canyin_btn_jian_hui);
                }

                if (good.num > 0 && (group.getSelectedNum() + "").equals(group.gnum)) {
                    holder.plusImage.setImageResource(R.drawable.canyin_btn_jia_hui);
                }
            }

            // Cleared first so the colouring below reads no leftover text; a non-"0" addPrice
            // shows as 加￥ plus the trimmed amount.
            holder.addPriceText.setText("");
            if (!good.addPrice.equals("0")) {
                holder.addPriceText.setVisibility(View.VISIBLE);
                holder.addPriceText.setText("加￥" + CommonUtil.trimTrailingZeros(good.addPrice));
            }

            // Chosen goods use theme colour 12 and the selected background. Others use the dark
            // text colour, then recolour the price text through setColoredText with offsets 1 and
            // the text length.
            if (good.num > 0) {
                ThemeHelper.setTextColorByIndex(holder.addPriceText, 12);
                ThemeHelper.setTextColorByIndex(holder.nameText, 12);
                holder.contentLayout.setBackgroundResource(R.drawable.shape_corner_group_good_selected_bg);
            } else {
                holder.nameText.setTextColor(getContext(OptionGoodGroupAdapter.this).getResources().getColor(R.color.black_color_2d));
                holder.addPriceText.setTextColor(getContext(OptionGoodGroupAdapter.this).getResources().getColor(R.color.black_color_2d));
                String str = holder.addPriceText.getText().toString();
                if (CommonUtil.isNotBlank(str)) {
                    int dbRes = ThemeHelper.resolveColor(12);
                    ViewUtils.setColoredText(holder.addPriceText, str, dbRes, 1, str.length());
                }
                holder.contentLayout.setBackgroundResource(R.drawable.shape_corner_group_good_default_bg);
            }

            holder.plusImage.setTag(good);
            holder.minusImage.setTag(good);
            holder.contentLayout.setTag(good);

            // Tapping the tile adds one, just like plus; unCanSelected() is the only guard, so no
            // cap against gnum is checked here.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OptionGoodBean tag = (OptionGoodBean) v.getTag();
                    if (group.unCanSelected()) {
                        return;
                    }
                    tag.num = tag.num + 1;
                    getHandler(OptionGoodGroupAdapter.this).sendEmptyMessage(100);
                }
            });

            holder.plusImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OptionGoodBean tag = (OptionGoodBean) v.getTag();
                    if (group.unCanSelected()) {
                        return;
                    }
                    tag.num = tag.num + 1;
                    getHandler(OptionGoodGroupAdapter.this).sendEmptyMessage(100);
                }
            });

            // Removal stops at zero and is refused for groups where mustSelecte() holds.
            holder.minusImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OptionGoodBean tag = (OptionGoodBean) v.getTag();
                    if (tag.num == 0) {
                        return;
                    }
                    if (group.mustSelecte()) {
                        //必选
                        return;
                    }

                    tag.num = tag.num - 1;
                    // The handler learns only that something changed, not which good or group.
                    getHandler(OptionGoodGroupAdapter.this).sendEmptyMessage(100);
                }
            });
            return view;
        }

        public OptionGoodGroupBean getGroup(OptionGoodAdapter optionGoodAdapter) {
            return optionGoodAdapter.group;
        }
    }

    /**
     * Static accessors let the inner-class listeners reach the outer adapter's handler and
     * context.
     */
    public static Handler getHandler(OptionGoodGroupAdapter optionGoodGroupAdapter) {
        return optionGoodGroupAdapter.handler;
    }

    public static Context getContext(OptionGoodGroupAdapter optionGoodGroupAdapter) {
        return optionGoodGroupAdapter.context;
    }
}
