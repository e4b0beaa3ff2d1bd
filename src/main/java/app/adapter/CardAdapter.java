/*
 * Shows a list of ElectronicCard objects in a RecyclerView and opens the card detail screen when a
 * row is tapped. Before it navigates, the click handler writes the adapter's cinemaId and cityId
 * onto the tapped card. Set those public fields before the user can tap a row. The entry source is
 * passed on to the detail screen, with an empty string used when none is set.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.constant.AppConfig;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import com.jalladex.custom.entity.ElectronicCard;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<ElectronicCardViewHolder>
{
    public List<ElectronicCard> cards = null;
    public Context context;
    public boolean useSpecialMode;
    //影院id
    public String cinemaId = "";
    //城市id
    public String cityId = "";
    //入口来源
    public String entrySource = "";

    /**
     * The context must be an Activity, because view holder creation and each navigation call cast
     * it to one; any other Context type fails with a ClassCastException.
     */
    public CardAdapter(List<ElectronicCard> cards, Context context, boolean useSpecialMode)
    {
        this.cards = cards;
        this.context = context;
        this.useSpecialMode = useSpecialMode;
    }

    @Override
    public ElectronicCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return ElectronicCardViewHolder.create((Activity) context, parent);
    }

    @Override
    public void onBindViewHolder(ElectronicCardViewHolder viewHolder, final int position)
    {
        viewHolder.bind(cards.get(position));
        // The listener looks up the card again at click time through the captured position and
        // overwrites its cinema_id and city_id, so the field values current at the tap are sent.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                ElectronicCard electronicCard = cards.get(position);
                electronicCard.cinema_id = cinemaId;
                electronicCard.city_id   = cityId;
               //刮刮卡特殊处理
                if(entrySource.equals(AppConfig.ExtraKey.guaguaka))
                {
                    ActivityNavigator.openOnlineCardDetails((Activity)context, electronicCard, entrySource);
                    return;
                }
                // Pass the entry source on when one is set
                if(CommonUtil.isNotBlank(entrySource))
                {
                    ActivityNavigator.openOnlineCardDetails((Activity)context, electronicCard, entrySource);
                }
                else
                {
                    ActivityNavigator.openOnlineCardDetails((Activity)context, electronicCard, "");
                }
            }

        });

    }

    @Override
    public int getItemCount()
    {
        return cards.size();
    }
}
