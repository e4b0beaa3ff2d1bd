/*
 * Shows advert images in a ViewPager and tracks the selected page so a caller can advance it. The
 * list comes from the app-wide device info at construction, or from setAdverts. Each page is an
 * ImageView that holds its Advert as tag, and a click opens the advert's link as a promotion
 * detail when it has one. The adapter must also be registered as the pager's page-change listener,
 * because onPageSelected is the only place that updates position, which nextPosition reads.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.util.ActivityNavigator;
import app.util.ImageLoaderUtil;
import app.util2.DebugLog;
import app.context.AppContext;

import com.jalladex.custom.net.entity.Advert;
import com.jalladex.custom.net.entity.PromotionData;

import java.util.List;

public class AdvertPagerAdapter extends PagerAdapter implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public Context context;
    public List<Advert> adverts;
    /**
     * Index of the selected page, set only by onPageSelected.
     */
    public int position = 0;

    public AdvertPagerAdapter(Context context) {
        this.context = context;
        loadAdverts();
    }

    /**
     * Wraps to the first page after the last one: with 3 adverts and position 2 it returns 0,
     * otherwise position + 1.
     */
    public int nextPosition(){
        DebugLog.logError("getNext",adverts.size()+"-----"+position);
        if(position == adverts.size()-1){
            return 0;
        }else{
            return position+1;
        }
    }

    public void loadAdverts(){
        adverts = AppContext.getInstance().deviceInfo.getAdverts();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because instantiateItem only hands out ImageViews as page objects.
        container.removeView((ImageView) object);
    }

    public void setAdverts(List<Advert> adverts) {
        this.adverts = adverts;
    }
    @Override
    public int getCount() {
        return adverts == null ? 0 : adverts.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if(adverts == null || adverts.isEmpty()){
            return null;
        }
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView);
        Advert advert = adverts.get(position);
        ImageLoaderUtil.displayImage(imageView, advert.advert_img_url, ImageLoaderUtil.adOptions);
        // onClick reads this tag back to find which advert was tapped.
        imageView.setTag(advert);
        imageView.setOnClickListener(this);
        return imageView;
    }

    @Override
    public void onClick(View view) {
        Advert advert = (Advert) view.getTag();
        if (!TextUtils.isEmpty(advert.advert_url)) {
            PromotionData promotionData = new PromotionData();
            promotionData.promotion_url = advert.advert_url;
            // The cast requires that the context passed to the constructor is an Activity.
            ActivityNavigator.openPromotionDetail((Activity)context, promotionData);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        this.position = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
