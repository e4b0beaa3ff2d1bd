/*
 * Shows one network image, whose address comes from the "imgUrl" argument, and opens a titled
 * preview of the cinema's shared poster list when the image is tapped. The preview starts at the
 * poster whose original URL matches this image.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.activity.CinemaDetailActivity;
import com.jalladex.custom.ui.widget.navigation.NavBarLayout;

import app.dialog.BaseNavFragment;
import app.util.ActivityNavigator;
import app.util.GsonUtils;
import app.util.ImageLoaderUtil;
import app.util2.DebugLog;

/**
 * 加载网络图片
 */
public class SimpleImageFragment extends BaseNavFragment {
    public String imageUrl;
    public ImageView imageView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_simple_image;
    }

    @Override
    public void setupNavBar(NavBarLayout navBarLayout) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, imageUrl stays null and is passed as null to the image loader.
            imageUrl = getArguments().getString("imgUrl");
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container,
                             View rootView) {
        imageView = (ImageView) rootView.findViewById(R.id.simple_image_view);
        imageView.setImageResource(R.drawable.home_ad_image);

        DebugLog.logDebug("", imageUrl);
        ImageLoaderUtil.displayImage(imageView, imageUrl,
                ImageLoaderUtil.adOptions);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The poster list is sent as JSON with Gson, together with the start position from
                // findImagePosition.
                ActivityNavigator.openStagePreview(getActivity(), "影城图片",
                        findImagePosition(), GsonUtils.toJson(CinemaDetailActivity.posterList), 2);
            }
        });
    }

    /**
     * 找出点击的海报在海报列表中的位置
     */
    private int findImagePosition() {
        // The last match wins, and no match gives 0. Example: poster URLs [a, b, a] with imageUrl
        // a return 2, and with imageUrl c they return 0.
        int position = 0;
        for (int i = 0; i < CinemaDetailActivity.posterList.size(); i++) {
            if (imageUrl.equals(
                    CinemaDetailActivity.posterList.get(i).original_poster_url)) {
                position = i;
            }
        }
        return position;
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void loadData() {
    }
}
