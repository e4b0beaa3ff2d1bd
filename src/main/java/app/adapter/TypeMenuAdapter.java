/*
 * Shows a category menu, highlighting the category whose name equals selectedName and showing a
 * count badge from badgeCounts, keyed by category name. Clicks are passed to the registered
 * listener with the row position. setSelectedName changes the selection and always redraws.
 * updateSelection redraws only when the highlight changes, and it ignores reports while
 * skipNextSelect is set.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.ViewUtils;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.TypeBean;

import java.util.HashMap;
import java.util.List;

public class TypeMenuAdapter extends RecyclerView.Adapter<TypeMenuAdapter.TypeViewHolder>
{
    public Context context;
    public List<TypeBean> types;
    public OnTypeClickListener clickListener;
    public String selectedName = "";
    public HashMap<String, Long> badgeCounts = new HashMap<>();
    /**
     * While true, updateSelection ignores reported types until one matches selectedName.
     */
    public boolean skipNextSelect;

    public interface OnTypeClickListener
    {
        public void onItemClick(View v, int position);
    }

    @Override
    public int getItemCount()
    {
        return types.size();
    }

    public TypeMenuAdapter(Context context, List<TypeBean> types)
    {
        super();
        this.context = context;
        this.types = types;
        // The first type is selected at the start; a null or empty list leaves selectedName as "",
        // and getItemCount still needs a non-null list.
        if (types != null && types.size() > 0)
        {
            selectedName = types.get(0).name;
        }
    }

    @Override
    public void onBindViewHolder(TypeMenuAdapter.TypeViewHolder mainHoler, final int position)
    {
        TypeBean type = types.get(position);
        if (type != null) {
            final TypeViewHolder viewHolder = (TypeViewHolder) mainHoler;
            viewHolder.nameView.setText(type.name);
            // Types with type "3" get a leading icon, a different one at position 0; other rows
            // clear their compound drawables so a recycled row does not keep an icon.
            if (type.type.equals("3"))
            {
                Drawable drawable = context.getResources().
                        getDrawable(position ==0? R.drawable.yingxiaofenlei_cuxiao_icon:R.drawable.yingxiaofenlei_icon);
                viewHolder.nameView.setCompoundDrawablePadding(10);
                viewHolder.nameView
                        .setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            else
            {
                viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // A badge shows only for a count above zero. setBadgeCounts must not be given null,
            // because the map is read here on every bind.
            if (badgeCounts.containsKey(type.name) && badgeCounts.get(type.name) > 0)
            {
                long count = badgeCounts.get(type.name);
                ViewUtils.setBadgeCount(viewHolder.badgeView, count);
            }
            else
            {
                viewHolder.badgeView.setVisibility(View.GONE);
            }

            // The position is stored under R.id.id_tag_1 and read back at click time; nothing
            // happens if no listener is set.
            viewHolder.itemView.setTag(R.id.id_tag_1, position);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override public void onClick(View view)
                {
                    Integer position = (Integer) view.getTag(R.id.id_tag_1);
                    if (TypeMenuAdapter.this.clickListener != null)
                    {
                        TypeMenuAdapter.this.clickListener.onItemClick(view, position);
                    }
                }
            });

            // Set selected item style: highlight the type name
            if (selectedName.equals(type.name))
            {
                // Highlight the selected type
                viewHolder.lineView.setVisibility(View.VISIBLE);

                // The selected row is white and bold with its line shown; every other row is light
                // grey, not bold, with the line hidden. Both branches set all three because a
                // recycled row keeps the style of the item it showed before.
                viewHolder.itemView.setBackgroundColor(Color.WHITE);
                TextPaint tp = viewHolder.nameView.getPaint();
                tp.setFakeBoldText(true);
            }
            else
            {
                viewHolder.lineView.setVisibility(View.GONE);
                viewHolder.itemView.setBackgroundColor(Color.parseColor("#f1f1f1"));
                TextPaint tp = viewHolder.nameView.getPaint();
                tp.setFakeBoldText(false);
            }
        }
    }

    @Override
    public TypeMenuAdapter.TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflator = LayoutInflater.from(context);
        View view = inflator.inflate(R.layout.shop_food_type_item, parent, false);
        TypeViewHolder holder = new TypeViewHolder(view);
        return holder;
    }

    public class TypeViewHolder extends RecyclerView.ViewHolder
    {
        public final TextView nameView;
        //角标
        public final TextView badgeView;
        public final View lineView;

        public TypeViewHolder(View view)
        {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_type);
            badgeView = (TextView) view.findViewById(R.id.tv_badge);
            lineView = view.findViewById(R.id.iv_type_line);
        }
    }

    public void setSelectedName(String selectedName)
    {
        this.selectedName = selectedName;
        this.notifyDataSetChanged();
    }

    //**************************************************************************************
    /**
     *  setter method
     */

    public void setOnTypeClickListener(OnTypeClickListener listener)
    {
        this.clickListener = listener;
    }

    //**************************************************************************************
    /**
     *  public method
     */

    public void updateSelection(String type)
    {
        // Keep skipping until the reported type matches the current selection
        if (skipNextSelect)
        {
            // Example: selectedName is "Drinks" and the flag is set. A report of "Snacks" keeps
            // skipping, a report of "Drinks" clears the flag, and only a later differing report
            // changes the selection and redraws. Nothing is redrawn while skipping.
            skipNextSelect = !selectedName.equals(type);
            return;
        }

        // Don't refresh the UI if the highlight does not change
        if (selectedName.equals(type))
        {
            return;
        }

        // Refresh the UI to highlight the selected category
        selectedName = type;
        notifyDataSetChanged();
    }

    public void setBadgeCounts(HashMap<String, Long> badgeCounts)
    {
        // Replaces the map reference and redraws all rows, so later changes to the passed map show
        // on the next bind.
        this.badgeCounts = badgeCounts;
        notifyDataSetChanged();
    }

}
