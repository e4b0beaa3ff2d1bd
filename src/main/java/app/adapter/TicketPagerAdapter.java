/*
 * Shows one ticket page per TicketElectronic in a ViewPager. Each page is built by
 * TicketElectronicHolder in instantiateItem and added to the container. The page view also serves
 * as the key object, so isViewFromObject compares by identity and destroyItem removes that same
 * view.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jalladex.custom.net.entity.TicketElectronic;

import java.util.List;

public class TicketPagerAdapter extends PagerAdapter {

    public Context context;
    public List<TicketElectronic> tickets;

    /**
     * The context must be an Activity, because instantiateItem casts it.
     */
    public TicketPagerAdapter(List<TicketElectronic> tickets, Context context) {
        this.tickets = tickets;
        this.context = context;
    }

    /**
     * 销毁position位置的界面
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return tickets.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Matches because instantiateItem returns the page's root view as its key.
        return arg0 == (arg1);
    }

    /**
     * 初始化position位置的界面
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new holder and view are built each time a page is created; nothing is reused.
        TicketElectronicHolder holder = TicketElectronicHolder.create((Activity) context, container);
        holder.bind(tickets.get(position));
        container.addView(holder.rootView);
        return holder.rootView;
    }
}
