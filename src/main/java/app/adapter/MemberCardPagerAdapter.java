/*
 * Shows member cards in a ViewPager as an endless carousel. With exactly one card there is a
 * single page. Otherwise the page count is Integer.MAX_VALUE and each page position is mapped back
 * onto the card list by modulo. Each page is a fresh view from MemberCardViewHolder, added on
 * instantiate and removed on destroy.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jalladex.custom.net.entity.MemberCard;

import app.util2.DebugLog;

import java.util.List;

public class MemberCardPagerAdapter extends PagerAdapter {
    public List<MemberCard> cards;
    public Context context;

    public MemberCardPagerAdapter(List<MemberCard> cards, Context context){
        this.cards = cards;
        this.context=context;
    }

    @Override
    public int getCount() {
        // Any size other than one, zero included, reports Integer.MAX_VALUE pages.
        if(cards.size()!=1){
            return Integer.MAX_VALUE;
        }
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cast requires the context passed to the constructor to be an Activity.
        MemberCardViewHolder holder = MemberCardViewHolder.create((Activity)context, container);
        // Example: with 3 cards, position 7 maps to index 1 and position 9 to index 0.
        int index = position%cards.size();
        holder.bind(cards.get(index));
        container.addView(holder.itemView);
        DebugLog.logError("instantiateItem = ","---------position ="+position+" index="+index);
        return holder.itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}
