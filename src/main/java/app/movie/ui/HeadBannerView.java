/*
 * Builds the movie home header, which shows adverts either as one static image or as an
 * auto-scrolling looping pager. The constructor and setAdverts pick the mode from the list size.
 * On the pager path the adverts list is shared with a BannerPagerAdapter, so setAdverts refills
 * that list in place and then gives the adapter the new count. Tapping an advert in either mode
 * opens a screen by jump_type, login state and advert_url; the single-image handler uses its own
 * login code and promotion type.
 */
package app.movie.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.Advert;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.ui.widget.MyViewPager;

import java.util.ArrayList;

import app.context.AppContext;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.ImageLoaderUtil;

public class HeadBannerView {

    public boolean useSampleData = false;
    /**
     * The list the adapter reads; it starts as the caller's list object and is only reassigned
     * while null, so it stays the same object once an adapter exists.
     */
    public ArrayList<Advert> adverts;
    public BannerPagerAdapter bannerAdapter;

    public MyViewPager viewPager;
    public ImageView advertImage;
    public View rootView;
    public Context context;

    public HeadBannerView(Context context, ArrayList<Advert> advertList) {
        this.context = context;
        this.adverts = advertList;
        // Inflated with no parent, so nothing shows until the caller adds rootView to a layout.
        rootView = LayoutInflater.from(context).inflate(R.layout.movies_main_vp_head, null);

        viewPager = (MyViewPager) rootView.findViewById(R.id.vp_head_movies);
        advertImage = (ImageView) rootView.findViewById(R.id.iv_advert_one);
        if (useSampleData) {
            ArrayList<Advert> advertList2 = SampleData.sampleAdvertList(1);
            viewPager.setAdapter(new BannerPagerAdapter(advertList2, context,
                    7));
        } else {
            if (adverts == null || adverts.size() == 0) {
                rootView.setVisibility(View.GONE);
            } else {
                // A single advert uses the static image and returns before the auto-scroll start
                // at the end of the constructor.
                if (adverts.size() == 1) {
                    showSingleAdvert(adverts);
                    return;
                } else {
                    viewPager.setVisibility(View.VISIBLE);
                    advertImage.setVisibility(View.GONE);
                    if (bannerAdapter == null)
                        bannerAdapter = new BannerPagerAdapter(adverts, context,
                                7);
                    viewPager.setAdapter(bannerAdapter);

                }
            }
        }
        // Starting at page 300 leaves room to swipe backwards; the page shown is 300 % size, e.g.
        // 7 adverts start on the seventh, since 300 % 7 = 6.
        viewPager.setCurrentItem(300);
        viewPager.startAutoScroll();
    }

    /**
     * Hides the pager and shows only the first advert, stored under the movie_item_tag key so the
     * click handler can read it back.
     */
    private void showSingleAdvert(ArrayList<Advert> advertList2) {
        viewPager.setVisibility(View.GONE);
        advertImage.setVisibility(View.VISIBLE);
        ImageLoaderUtil.displayImage(advertImage, advertList2.get(0).advert_img_url,
                ImageLoaderUtil.adOptions);
        advertImage.setTag(R.id.movie_item_tag, advertList2.get(0));
        advertImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Advert advert = (Advert) v.getTag(R.id.movie_item_tag);
                // Same dispatch as in BannerPagerAdapter, except that a logged-out tap on
                // jump_type 2 uses login code 3 and promotions always get type 5.
                if (advert != null && CommonUtil.isNotBlank(advert.jump_type)) {
                    if (advert.jump_type.equals("1")) {
                        // 影卡激活
                        if (AppContext.getInstance().isLoggedOut()) {
                            jumpTo(false, "15");
                            return;
                        } else {
                            ActivityNavigator.openBindMemberCard((Activity) getContext(HeadBannerView.this),
                                    "1");
                            return;
                        }
                    } else if (advert.jump_type.equals("2")) {
                        // 我的影卡
                        if (AppContext.getInstance().isLoggedOut()) {
                            jumpTo(false, "3");
                            return;
                        } else {
                            ActivityNavigator.openMyCardList((Activity) getContext(HeadBannerView.this), false, "");
                            return;
                        }
                    } else if (advert.jump_type.equals("10")) {
                        // 套票
                        ActivityNavigator.openCouponPackageDetail(getContext(HeadBannerView.this), advert.target_id);
                        return;
                    } else if (advert.jump_type.equals("15")) {
                        ActivityNavigator.openHomeTab(getContext(HeadBannerView.this));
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
                if (!TextUtils.isEmpty(advert.advert_url)) {
                    PromotionData p = new PromotionData();
                    p.promotion_url = advert.advert_url;
                    p.type = 5;
                    p.share = advert.share;
                    ActivityNavigator.openPromotionDetail((Activity) getContext(HeadBannerView.this), p);
                }
            }
        });

    }

    public static Context getContext(HeadBannerView self) {
        return self.context;
    }

    /**
     * A null or empty list hides the header; a one-item list switches to the static image and stops
     * scrolling; any larger list goes to the pager.
     */
    public void setAdverts(ArrayList<Advert> advertList) {
        if (advertList == null || advertList.size() == 0) {
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        // The single-image path also stops any auto-scroll started by an earlier multi-advert
        // list.
        if (advertList != null && advertList.size() == 1) {
            showSingleAdvert(advertList);
            if (viewPager != null) {
                viewPager.stopAutoScroll();
            }
        } else {

            viewPager.setVisibility(View.VISIBLE);
            advertImage.setVisibility(View.GONE);
            if (adverts == null) {
                adverts = new ArrayList<Advert>();
            }
            // The first multi-advert list creates the adapter over the shared list before that
            // list is refilled below; later lists only restart scrolling.
            if (bannerAdapter == null) {
                bannerAdapter = new BannerPagerAdapter(adverts, context,
                        7);
                viewPager.setAdapter(bannerAdapter);
                viewPager.setCurrentItem(300);
                viewPager.startAutoScroll();
            } else {
                viewPager.startAutoScroll();
            }
            // Refilled in place rather than replaced, because the adapter holds this same list
            // object; setItemCount then updates its divisor and rebuilds the pages.
            adverts.clear();
            adverts.addAll(advertList);
            bannerAdapter.setItemCount(adverts.size());
        }
    }

    public void jumpTo(boolean login_money_flag, String type) {
        ActivityNavigator
                .openLoginDynamic((Activity) context, login_money_flag, type);
    }

    /**
     * Sets both the pager and the single image to a height of 100 dp; both must sit in a
     * RelativeLayout for the layout-parameter cast to succeed.
     */
    public void resizeHeight() {
        if (viewPager != null) {
            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            mParams.height = CommonUtil.dipToPx(context, 100.0F);
            viewPager.setLayoutParams(mParams);
        }
        if (advertImage != null) {
            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) advertImage.getLayoutParams();
            mParams.height = CommonUtil.dipToPx(context, 100.0F);
            advertImage.setLayoutParams(mParams);
        }

    }
}
