/*
 * Supplies poster cells to a cover-flow carousel from a list of play entries. Each call to
 * getCoverFlowItem builds a new cell and gives it a fixed size. It frames the cell whose index
 * equals selectedPosition, loads the entry's poster and shows a promotion badge when
 * promotion_type is "1". setPlayInfos swaps the backing list, which getCount, getItem and
 * getItemId all read, so callers change the list or selectedPosition and then let the carousel
 * redraw.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.PlayInfo;
import com.jalladex.custom.ui.widget.fancycoverflow.FancyCoverFlow;

import app.coverflow.CoverFlowAdapter;
import app.theme.ThemeHelper;
import app.util.CommonUtil;
import app.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class MainStageAdapter extends CoverFlowAdapter {

    /**
     * Starts empty, so getCount returns 0 until setPlayInfos is called. setPlayInfos stores the
     * caller's reference as is.
     */
    public List<PlayInfo> playInfos = new ArrayList<PlayInfo>();
    public LayoutInflater inflater;
    public Context context;
    /**
     * Cell size in pixels. Zero means not computed yet; getCoverFlowItem fills both fields on
     * first use and keeps them afterwards.
     */
    public int height = 0;
    public int width = 0;
    /**
     * Index of the highlighted cell, compared with position on every getCoverFlowItem call.
     */
    public int selectedPosition = 0;// 位置
    public FancyCoverFlow coverFlow;

    public MainStageAdapter(final Context context, FancyCoverFlow coverFlow) {
        super();
        this.context = context;
        this.coverFlow = coverFlow;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getCoverFlowItem(final int position, View convertView, ViewGroup parent) {

        // The view is inflated without a parent and convertView is never reused, so every call
        // builds a new view and its layout params are set explicitly further down.
        convertView = inflater.inflate(R.layout.layout_main_stage, null, false);
        convertView.setBackgroundColor(ThemeHelper.resolveColor(2));// 背景色
        final ImageView mainStageImage = (ImageView) convertView
                .findViewById(R.id.main_stage_image);
        final RelativeLayout rlBody = (RelativeLayout) convertView
                .findViewById(R.id.rl_body);
        final ImageView promoTypeImage = (ImageView) convertView
                .findViewById(R.id.main_stage_promo_type_image);

        // The 87 by 122 dp box is converted with CommonUtil.dipToPx only once and then cached in
        // the fields.
        if (height == 0 || width == 0) {
            width = CommonUtil.dipToPx(context, 87);
            height = CommonUtil.dipToPx(context, 122);
        }
        if (selectedPosition == position) {
            // The 6 goes straight to setPadding and so counts as raw pixels, not dp.
            int padding_select = 6;
            rlBody.setPadding(padding_select, padding_select,
                    padding_select, padding_select);
            rlBody.setBackgroundColor(ThemeHelper.resolveColor(13));
        } else {
            rlBody.setPadding(0, 0, 0, 0);
            // Resource id 0 removes the background, so cells other than the selected one show no
            // frame.
            rlBody.setBackgroundResource(0);
        }


        // Gives every cell the same box, whatever the size of the loaded image.
        FancyCoverFlow.LayoutParams paramsImg = new FancyCoverFlow.LayoutParams(width, height);
        convertView.setLayoutParams(paramsImg);
        PlayInfo playInfo = playInfos.get(position);
        ImageLoaderUtil.displayImage(mainStageImage, playInfo.movie_img_url, ImageLoaderUtil.posterOptions);

        // The blank check runs before equals. Any value other than "1", including a blank or null
        // one, hides the badge with GONE so it takes no space.
        if (CommonUtil.isNotBlank(playInfo.promotion_type) && playInfo.promotion_type.equals("1")) {
            promoTypeImage.setVisibility(View.VISIBLE);
        } else {
            promoTypeImage.setVisibility(View.GONE);
        }


        return convertView;
    }

    public void setPlayInfos(List<PlayInfo> playInfos) {
        this.playInfos = playInfos;
    }

    @Override
    public int getCount() {
        return playInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return playInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


}
