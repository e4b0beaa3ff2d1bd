/*
 * Feeds advert images to a looping banner pager. With two or more adverts it reports a huge page
 * count and maps each position back onto the list by remainder, so the user can keep swiping
 * either way. Tapping a page opens a screen chosen by the advert's jump_type, login state,
 * activity_type and the adapter's headType. The list is held by reference, so a caller that
 * refills it must call setItemCount to update the count and rebuild the pages.
 */
package app.movie.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.Advert;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.ui.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import app.analytics.EventTracker;
import app.context.AppContext;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.ImageLoaderUtil;
import app.util2.DebugLog;

public class BannerPagerAdapter extends PagerAdapter {

    public List<Advert> adverts;
    /**
     * Divisor for mapping pages to adverts; set in the constructor and by setItemCount, not from
     * later list changes.
     */
    public int itemCount = 0;
    public Context context;
    public int headType;

    public BannerPagerAdapter(List<Advert> adverts, Context context, int type) {
        this.adverts = adverts;
        this.context = context;
        this.headType = type;
        if (adverts == null) {
            this.adverts = new ArrayList<Advert>();
        }
        itemCount = this.adverts.size();
    }

    public static int getHeadType(BannerPagerAdapter self) {
        return self.headType;
    }

    public static Context getContext(BannerPagerAdapter self) {
        return self.context;
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        ((MyViewPager) view).removeView((View) object);
    }

    @Override
    public int getCount() {
        // Two or more adverts give Integer.MAX_VALUE pages to simulate an endless loop; one advert
        // gives a single fixed page.
        if (itemCount == 0) {
            return 0;
        } else if (adverts != null && adverts.size() == 1) {
            return 1;
        } else {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Delete = POSITION_NONE,keep = POSITION_UNCHANGED
     */
    @Override
    public int getItemPosition(Object object) {
        // Answering NONE for every page makes notifyDataSetChanged drop and recreate all pages, so
        // a refilled list shows at once.
        return POSITION_NONE;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {

        final View view = LayoutInflater.from(context).inflate(R.layout.movies_main_vp_head_item, null);
        ((MyViewPager) container).addView(view);

        // Position is wrapped by itemCount, e.g. with 3 adverts page 301 shows the advert at index
        // 1; itemCount must be nonzero here.
        ImageLoaderUtil.displayImage((ImageView) view.findViewById(R.id.iv_vp_adverts),
                adverts.get(position % itemCount).advert_img_url, ImageLoaderUtil.adOptions);

        DebugLog.logError("HotMovieFragment", " AinstantiateItem  position = " + position);
        // The advert is stored on the view so the click handler reads it from the clicked view
        // instead of capturing the position.
        view.setTag(adverts.get(position % itemCount));
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Advert advert = (Advert) v.getTag();
                //增加点击播放轮播图片的统计
                EventTracker.trackEvent(getContext(BannerPagerAdapter.this), EventTracker.homeBanner);

                // Each recognised jump_type opens its screen and returns, and a logged-out user
                // gets the login screen with a type code instead; any other value falls through to
                // the checks below.
                if (advert != null && CommonUtil.isNotBlank(advert.jump_type)) {
                    if (advert.jump_type.equals("1")) {
                        // 影卡激活
                        if (AppContext.getInstance().isLoggedOut()) {
                            jumpTo(false, "15");
                            return;
                        } else {
                            ActivityNavigator.openBindMemberCard((Activity) getContext(BannerPagerAdapter.this),
                                    "1");
                            return;
                        }
                    } else if (advert.jump_type.equals("2")) {
                        // 我的影卡
                        if (AppContext.getInstance().isLoggedOut()) {
                            jumpTo(false, "0");
                            return;
                        } else {
                            ActivityNavigator.openMyCardList((Activity) getContext(BannerPagerAdapter.this),
                                    false, "");
                            return;
                        }
                    } else if (advert.jump_type.equals("10")) {
                        // 套票
                        ActivityNavigator.openCouponPackageDetail(getContext(BannerPagerAdapter.this),
                                advert.target_id);
                        return;
                    } else if (advert.jump_type.equals("15")) {
                        ActivityNavigator.openHomeTab(getContext(BannerPagerAdapter.this));
                        return;
                    }
                }

                // A logged-out user gets the login screen with code 26 and nothing else opens.
                if (advert.activity_type.equals("2")) {// 需要登录查看的情况
                    if (AppContext.getInstance().isLoggedOut()) {
                        jumpTo(false, "26");
                        return;
                    }
                }

                // Only a non-empty advert_url opens a promotion page; headType 8 maps to type 4, 7
                // to 5 and 15 to 15, and other values leave the type as constructed.
                if (!TextUtils.isEmpty(advert.advert_url)) {
                    PromotionData p = new PromotionData();
                    p.promotion_url = advert.advert_url;
                    if (getHeadType(BannerPagerAdapter.this) == 8) {
                        p.type = 4;
                    } else if (getHeadType(BannerPagerAdapter.this) == 7) {
                        p.type = 5;
                    } else if (getHeadType(BannerPagerAdapter.this) == 15) {
                        p.type = 15;
                    }
                    p.share = advert.share;
                    ActivityNavigator.openPromotionDetail((Activity) getContext(BannerPagerAdapter.this), p);
                }
            }
        });
        return view;
    }

    /**
     * Opens the login screen; context must be an Activity for the cast to succeed.
     */
    public void jumpTo(boolean login_money_flag, String type) {
        ActivityNavigator
                .openLoginDynamic((Activity) context, login_money_flag, type);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity is the match.
        return view == object;
    }

    /**
     * Call after changing the shared list's contents; notifyDataSetChanged then rebuilds the pages
     * from the new count.
     */
    public void setItemCount(int size) {
        itemCount = size;
        notifyDataSetChanged();
    }

}
