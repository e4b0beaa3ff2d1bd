/*
 * Pages through image URLs in a ViewPager. For each page it creates a new ImageView that stretches
 * to fit (FIT_XY), loads the URL through ImageLoaderUtil and adds the view to the container.
 * destroyItem removes that same view. The view itself is the page key, so isViewFromObject
 * compares by identity.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.util.ImageLoaderUtil;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter implements View.OnClickListener{

    public Context context;
    public List<String> imageUrls;

    public ImagePagerAdapter(Context context, List<String> lst){
        this.context=context;
        this.imageUrls=lst;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView v = (ImageView) object;
        container.removeView(v);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With no URLs, nothing is added to the container and null is returned as the page key.
        if(imageUrls==null || imageUrls.isEmpty()){
            return null;
        }
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(imageView);
        String imgPath = imageUrls.get(position);
        ImageLoaderUtil.displayImage(imageView, imgPath, ImageLoaderUtil.adOptions);
        // The URL is stored as the view's tag and this adapter is the click listener; its onClick
        // does nothing.
        imageView.setTag(imgPath);
        imageView.setOnClickListener(this);
        return imageView;
    }
    @Override
    public void onClick(View v) {
    }
}
