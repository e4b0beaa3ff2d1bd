/*
 * Shows movie posters in a RecyclerView and reports taps back to the hosting movie detail screen.
 * Each created item view gets the adapter as its click listener. onBindViewHolder stores the bound
 * position in the view's tag, and onClick passes that index to the activity, so the context must
 * be a MovieDetailActivity.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.util.GsonUtils;
import app.util.ImageLoaderUtil;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.PosterData;
import com.jalladex.custom.ui.activity.MovieDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class PosterAdapter extends RecyclerView.Adapter<PosterAdapter.PosterViewHolder>
        implements View.OnClickListener {

    public Context context;
    public List<PosterData> posters = new ArrayList<PosterData>();
    public LayoutInflater inflater;

    public PosterAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Serializes the whole poster list to JSON, with every field, not only ids.
     */
    public String getPosterIds(){
        return GsonUtils.toJson(posters);
    }

    @Override
    public void onBindViewHolder(PosterViewHolder holder, int position) {
        // The position is tagged again on each bind because RecyclerView reuses item views for
        // other positions.
        holder.itemView.setTag(position);
        ImageLoaderUtil.displayImage(holder.image, posters.get(position).small_poster_url, ImageLoaderUtil.posterOptions);
    }

    @Override
    public PosterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_movie_detail_stage, null, false);
        view.setOnClickListener(this);
        return new PosterViewHolder(view);
    }

    /**
     * Replaces the list; the RecyclerView refreshes only after the adapter is notified of the
     * change.
     */
    public void setPosters(List<PosterData> posters) {
        this.posters = posters;
    }

    @Override
    public int getItemCount() {
        return posters.size();
    }

    @Override
    public void onClick(View view) {
        int pos = (int) view.getTag();
        ((MovieDetailActivity)context).shareMovie(pos);
    }


    public static class PosterViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public PosterViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.movie_detail_stage_img);

        }
    }
}
