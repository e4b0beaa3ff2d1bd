/*
 * Binds a list of poster images into a RecyclerView. Tapping a poster opens a preview screen that
 * receives the whole list serialized to JSON and the tapped index, but only when that poster's URL
 * is not empty.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.PosterData;

import java.util.List;

import app.util.ActivityNavigator;
import app.util.GsonUtils;
import app.util.ImageLoaderUtil;

/**
 * RecyclerView--海报
 */
public class PosterAdapter2 extends RecyclerView.Adapter<PosterAdapter2.PosterViewHolder> {

    public List<PosterData> posters;
    public Context context;


    /**
     * The list is kept by reference, and context has to be an Activity because the click handler
     * casts it to one.
     */
    public PosterAdapter2(List<PosterData> posters, Context context) {
        this.posters = posters;
        this.context = context;
    }


    @Override
    public void onBindViewHolder(PosterViewHolder holder, int position) {
        ImageLoaderUtil.displayImage(holder.imageView, posters.get(position).original_poster_url, ImageLoaderUtil.buildOptions(R.drawable.home_ad_image));
        // The bound position is stored on the item view so the listener knows which poster was
        // tapped.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                // Posters without an original URL do nothing when tapped.
                if (!TextUtils.isEmpty(posters.get(position).original_poster_url))
                    ActivityNavigator.openStagePreview((Activity) context, "影城图片", position, GsonUtils.toJson(posters), 2);
            }
        });
    }


    @Override
    public PosterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cinema_details_rv_item, parent, false);
        return new PosterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return posters.size();
    }


    public class PosterViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public PosterViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }
}
