/*
 * Shows a swipeable, full-screen gallery of posters passed in as a JSON list, opening on a chosen
 * starting page. initData decodes the list and start index from the intent, then the inner pager
 * adapter builds one zoomable photo view per page and loads its original-size image into it. Page
 * changes update a one-based "n/total" counter, and taps on a photo toggle the title bar. The save
 * button takes the current poster from the image loader's caches, writes it as a JPEG to external
 * storage and registers it with the media store. A preview type of 2 switches the header to the
 * movie name, with a separate position counter and no save button.
 */
package com.jalladex.custom.ui.activity;

import app.theme.ThemeHelper;

import gesture.PhotoTapAttacher;

import app.image.ImageLoader2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.PosterData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.photoview.PhotoView;
import com.nostra13.universalimageloader.core.assist.FailReason;

import listener.ImageLoadCallback;

import app.util.GsonUtils;
import app.util.ImageLoaderUtil;
import app.util.ToastUtils;

import config.ImageConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class StagePreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public ViewPager viewPager;
    public PreviewPagerAdapter pagerAdapter;
    public List<PosterData> posterList;
    public TextView titleText;
    public ImageView backImage, saveImage;
    /**
     * Zero-based index of the page on screen; seeded from the STATUS extra and kept in step by
     * onPageSelected, so the save button acts on the visible poster.
     */
    public int currentPosition = 0;
    public ImageConfig stageHelper;

    public final Handler handler = new Handler();

    /**
     * Set in onConfigurationChanged to whether the display is wider than it is tall.
     */
    public boolean landscape = false;
    public String movieName;
    /**
     * Read from the TYPE extra; only the value 2 is treated specially, choosing the movie-name
     * header with a separate counter.
     */
    public int previewType;
    public TextView positionText;
    public RelativeLayout titleLayout;
    public boolean controlsVisible = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_stage_preview;
    }

    @Override
    public void initView() {
        titleLayout = (RelativeLayout) findViewById(R.id.re_title);
        titleText = (TextView) findViewById(R.id.titletx);
        positionText = (TextView) findViewById(R.id.tv_position);
        titleText.setTextColor(ThemeHelper.resolveColor(13));
        backImage = (ImageView) findViewById(R.id.mbackimage);
        backImage.setOnClickListener(this);
        saveImage = (ImageView) findViewById(R.id.saveimage);
        saveImage.setOnClickListener(this);
        viewPager = (ViewPager) this.findViewById(R.id.stage_preview_pager);
    }

    @Override
    public boolean isFullScreen() {
        // Full-screen mode is requested only below API 21 (Lollipop).
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    public void initTitle() {
        // The base navigation bar is hidden; the header used here is the re_title layout found in
        // initView.
        mNavBarLayout.hideNavBar();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        movieName = intent.getStringExtra("MOVIE_NAME");
        // STATUS carries the starting page index, defaulting to 0.
        currentPosition = intent.getIntExtra("STATUS", 0);
        previewType = intent.getIntExtra("TYPE", 0);
        String info = intent.getStringExtra("DATA");
        // getCount calls posterList.size(), so if DATA yields no list, setting the adapter below
        // fails.
        posterList = GsonUtils.jsonToType(info, new TypeToken<List<PosterData>>() {
        }.getType());
        pagerAdapter = new PreviewPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Set after the adapter is attached so the index is in range; for example, STATUS 2 with
        // five posters opens the third page.
        viewPager.setCurrentItem(currentPosition);
        // Registered after the initial setCurrentItem, so the counters for the first page are
        // written by hand on the next lines.
        viewPager.setOnPageChangeListener(this);
        // The counter is one-based, so index 2 of 5 shows "3/5"; type 2 then overwrites the title
        // with the movie name.
        titleText.setText((currentPosition + 1) + "/" + pagerAdapter.getCount());
        positionText.setText((currentPosition + 1) + "/" + pagerAdapter.getCount());
        if (previewType == 2) {
            positionText.setVisibility(View.VISIBLE);
            saveImage.setVisibility(View.GONE);
            titleText.setText(movieName);
            backImage.setImageResource(R.drawable.icon_navbar_back);
        } else
            backImage.setImageResource(R.drawable.yingyuan_icon_guanbi_big);
    }

    @Override
    public void onBackPressed() {
        // Routed through finish so the back key gets the same closing animation as the back image.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() and replaces the default exit transition with
        // activity_close_from_top.
        overridePendingTransition(R.anim.activity_close_from_top, 0);
    }

    public class PreviewPagerAdapter extends PagerAdapter implements PhotoTapAttacher.OnTapListener {

        @Override
        public int getCount() {
            return posterList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the PhotoView itself as the page key, so identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public Object instantiateItem(View view, int position) {
            return null;
        }

        @Override
        public void destroyItem(View view, int position, Object object) {

        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new zoomable view is made each time the pager instantiates a page, and destroyItem
            // removes it again once it is off screen.
            PhotoView photoView = new PhotoView(StagePreviewActivity.this);
            // None of the load callbacks act, so what a page shows while loading or after a
            // failure depends only on displayOptions.
            ImageLoader2.getInstance().displayImage(posterList.get(position).original_poster_url, photoView, ImageLoaderUtil.displayOptions, new ImageLoadCallback() {
                @Override
                public void onStarted(String s, View view) {

                }

                @Override
                public void onFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onComplete(String s, View view, Bitmap bitmap) {

                }

                @Override
                public void onCancelled(String s, View view) {

                }
            });
            container.addView(photoView);
            // The adapter itself is the tap listener, so a tap on any page toggles the title bar.
            photoView.setOnPhotoTapListener(this);
            return photoView;
        }

        // Tapping a photo toggles the title bar
        @Override
        public void onTap(View view, float x, float y) {
            if (titleLayout.getVisibility() == View.VISIBLE)
                titleLayout.setVisibility(View.GONE);
            else
                titleLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view returned by instantiateItem, hence the cast.
            container.removeView((PhotoView) object);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // Type 2 keeps the movie name in the title, so the counter goes to the separate position
        // text instead.
        if (previewType == 2)
            positionText.setText((currentPosition + 1) + "/" + pagerAdapter.getCount());
        else
            titleText.setText((currentPosition + 1) + "/" + pagerAdapter.getCount());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        // Saving reads only from the image loader's caches; when loadBitmap finds nothing it
        // returns null and saveBitmap does nothing.
        if (view.getId() == R.id.mbackimage)
            finish();
        else if (view.getId() == R.id.saveimage)
            saveBitmap(this, loadBitmap(posterList.get(currentPosition).original_poster_url));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // A square display counts as portrait, since only strictly greater width sets landscape.
        if (screenWidth > screenHeight)
            landscape = true;
        else
            landscape = false;
    }

    // Memory cache first, then the disk cache
    public static Bitmap loadBitmap(String imageUrl) {
        Bitmap bitmap = ImageLoader2.getInstance().getMemoryCache().get(imageUrl);
        if (null != bitmap)
            return bitmap;
        // The disk cache returns the cached file for the URL, or null when it has none.
        File file = ImageLoader2.getInstance().getDiskCache().get(imageUrl);
        if (file == null)
            return null;
        // Decodes the whole cached file at full size, with no sampling.
        bitmap = BitmapFactory.decodeFile(file.getPath());
        return bitmap;
    }

    public void saveBitmap(Context context, Bitmap bitmap) {
        // With no bitmap the method returns quietly, without a toast.
        if (bitmap == null)
            return;
        // Images go into a fixed folder at the root of external storage; mkdir creates only that
        // one level.
        File filePath = new File(Environment.getExternalStorageDirectory(), "Boohee");
        if (!filePath.exists())
            filePath.mkdir();
        // Millisecond timestamp names keep successive saves from overwriting one another.
        String name = System.currentTimeMillis() + ".jpg";
        File file = new File(filePath, name);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // The bitmap is re-encoded as JPEG at quality 100, whatever format it came from.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            // A write failure returns early, so neither the media store insert nor the toast
            // happens.
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        try {
            // Also inserts the image into the system media store with the file name as its title;
            // a FileNotFoundException here is only printed.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), name, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Asks the media scanner to index the new file so that gallery apps list it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
        // The toast is shown once the file has been written; a failed insert is only printed.
        ToastUtils.showToastMessage("保存成功");
    }
}
