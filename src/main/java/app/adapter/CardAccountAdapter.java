/*
 * Feeds an ExpandableListView with card account data: groups holds the header labels and children
 * holds one list of CardTransactionItem per group, matched by index, so children.get(i) belongs to
 * groups.get(i). Group headers are inflated fresh on every call. Child rows reuse convertView and
 * keep a CardItemHolder in the view tag, which binds the type, time, status, amount and amount
 * colour. The first group gets a fixed header label and no expand icon, while every later group
 * shows its own text and an icon that follows its expanded state.
 */
package app.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.CardTransactionItem;

import app.theme.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

public class CardAccountAdapter implements ExpandableListAdapter {

    /**
     * Header labels; the constructor replaces this initial empty list with the caller's list,
     * which is kept by reference.
     */
    public List<String> groups = new ArrayList<String>();

    /**
     * Transaction lists per group; children.get(i) must exist for every group index, or
     * getChildrenCount and getChild throw.
     */
    public List<List<CardTransactionItem>> children = new ArrayList<List<CardTransactionItem>>();

    public LayoutInflater inflater;

    public Context context;

    /**
     * Holds the icon of whichever non-first group header was built last, since each such
     * getGroupView call overwrites it.
     */
    public ImageView expandIcon;

    public CardAccountAdapter(Context context, List<String> groups,
                              List<List<CardTransactionItem>> children) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.children = children;
    }

    /**
     * Indexes the outer list by group and the inner list by child; an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    /**
     * Ids are unique only within a group, because the child position alone is returned;
     * hasStableIds reports false to match.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    /**
     * Recycled rows already carry a CardItemHolder in their tag, so only a null convertView
     * inflates a new layout; bind then overwrites every per-item field, so no text from the
     * previous item remains.
     */
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        CardItemHolder holder;
        CardTransactionItem childData = (CardTransactionItem) getChild(groupPosition,
                childPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_card_account,
                    null, false);
            holder = new CardItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CardItemHolder) convertView.getTag();
        }
        holder.bind(childData);
        return convertView;
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * The passed convertView is ignored and a new header layout is inflated on every call, so no
     * divider colour or icon from another group carries over.
     */
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.list_item_card_account_tag,
                null, false);
        String text = groups.get(groupPosition);

        View divider_card_detail_top = (View) convertView
                .findViewById(R.id.divider_card_detail_top);
        View divider_card_detail_bottom = (View) convertView
                .findViewById(R.id.divider_card_detail_bottom);
        convertView.setBackgroundColor(Color.parseColor("#f1f1f1"));
        // Group 0 shows the fixed label instead of groups.get(0), and its dividers and expand icon
        // are left as the layout defines them.
        if (groupPosition == 0) {
            TextView textView = (TextView) convertView
                    .findViewById(R.id.card_account_tag_text);
            textView.setText("账户明细");
            textView.setTextColor(ThemeHelper.resolveColor(14));
        } else {
            TextView textView = (TextView) convertView
                    .findViewById(R.id.card_account_tag_text);
            divider_card_detail_top.setBackgroundColor(ThemeHelper.resolveColor(4));
            divider_card_detail_bottom.setBackgroundColor(ThemeHelper.resolveColor(4));
            textView.setTextColor(ThemeHelper.resolveColor(14));
            expandIcon = (ImageView) convertView
                    .findViewById(R.id.card_account_tag_icon);
            // isExpanded comes from the list view on each redraw, so the icon swaps between the
            // two drawables whenever the group is toggled.
            if (isExpanded) {
                expandIcon.setBackgroundDrawable(context.getResources().getDrawable(
                                R.drawable.wodehuiyuanka_icon_shouqi));
            } else {
                expandIcon
                        .setBackgroundDrawable(context.getResources().getDrawable(
                                R.drawable.wodehuiyuanka_icon_zhankai));
            }
            textView.setText(text);
        }

        return convertView;
    }

    /**
     * Static, so shared by every CardItemHolder: each new holder overwrites both in bindViews and
     * then styles the views it has just found.
     */
    public static View divider;
    public static View dividerLong;

    /**
     * Extends RecyclerView.ViewHolder only to keep the inflated row in itemView; here it lives in
     * the row's tag rather than being managed by a RecyclerView.
     */
    public static class CardItemHolder extends RecyclerView.ViewHolder {

        public TextView eventText;
        public TextView timeText;
        public TextView statusText;
        public TextView moneyText;
        public TextView remainText;

        /**
         * bindViews must run before styleViews, because styling reads the text views and static
         * dividers that bindViews looks up.
         */
        public CardItemHolder(View itemView) {
            super(itemView);
            bindViews();
            styleViews();
        }

        private void bindViews() {
            ThemeHelper.setGradientDrawableBackground(itemView);
            eventText = (TextView) itemView.findViewById(R.id.card_account_event);
            timeText = (TextView) itemView.findViewById(R.id.card_account_time);
            statusText = (TextView) itemView.findViewById(R.id.card_account_status);
            moneyText = (TextView) itemView.findViewById(R.id.card_account_money);
            remainText = (TextView) itemView.findViewById(R.id.card_account_remain);
            divider = itemView.findViewById(R.id.card_account_divider);
            dividerLong = itemView.findViewById(R.id.card_account_divider_long);
        }

        private void styleViews() {
            ThemeHelper.setCommonBackground(divider);
            ThemeHelper.setAltBackground(dividerLong);
            eventText.setTextColor(ThemeHelper.getAccentColor());
            timeText.setTextColor(ThemeHelper.resolveColor(14));
            statusText.setTextColor(ThemeHelper.resolveColor(14));
            remainText.setTextColor(ThemeHelper.resolveColor(16));
        }

        /**
         * Only the texts and the amount colour change per item; the other colours are set once in
         * styleViews. The common unit string is appended to the sum, so a sum of "12.5" shows as
         * 12.5 followed by that unit.
         */
        public void bind(CardTransactionItem item) {
            eventText.setText(item.type);
            timeText.setText(item.time);
            statusText.setText(item.status);
            moneyText.setText(item.sum + itemView.getContext().getString(R.string.common_unit));
            int redColor = ThemeHelper.resolveColor(17);
            int greenColor = ThemeHelper.resolveColor(12);
            // operatorType must be non-null, since equals is called on it; "2" picks the first
            // colour and every other value the second.
            boolean isIncome = item.operatorType.equals("2");
            moneyText.setTextColor(isIncome ? redColor : greenColor);
        }
    }

    public boolean hasStableIds() {
        return false;
    }

    public void onGroupCollapsed(int groupPosition) {
    }

    public void onGroupExpanded(int groupPosition) {
    }

    public boolean areAllItemsEnabled() {
        return false;
    }

    public long getCombinedChildId(long arg0, long arg1) {
        return 0;
    }

    public long getCombinedGroupId(long arg0) {
        return 0;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public boolean isEmpty() {
        return false;
    }

    /**
     * No observers are kept, so a registered list view is not told when groups or children change.
     */
    public void registerDataSetObserver(DataSetObserver arg0) {
    }

    public void unregisterDataSetObserver(DataSetObserver arg0) {
    }

}
