/*
 * Feeds a RecyclerView with a list of upcoming movies. onBindViewHolder reads the movie at each
 * position from movies, tags the card's root view with that MovieData, and lets
 * ComingMovieViewHolder fill in the poster, name, date, director, cast and format. Each holder
 * looks up and colours its views once, when it is created, so a rebind only changes content. One
 * adapter instance is the click listener for every card: onClick reads the MovieData back from the
 * tag and passes it to the registered MovieClickListener, if there is one.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.MovieData;

import app.theme.ThemeHelper;
import app.util.ImageLoaderUtil;
import time.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class ComingMovieAdapter extends
        RecyclerView.Adapter<ComingMovieAdapter.ComingMovieViewHolder>
        implements View.OnClickListener {

    public interface MovieClickListener {
        void onMovieClick(MovieData movie);
    }

    public Context context;
    public MovieClickListener clickListener;
    /**
     * Starts as an empty list, so getItemCount returns 0 until setMovies is called. setMovies
     * stores the caller's list reference as given, so later edits to that list show up on the next
     * layout pass.
     */
    public List<MovieData> movies;
    public LayoutInflater inflater;

    public ComingMovieAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        movies = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(ComingMovieViewHolder viewHolder, int index) {
        MovieData movie = movies.get(index);
        // onClick reads this tag back, so it has to be rewritten on every bind. Without that, a
        // recycled card would report the movie it showed before.
        viewHolder.itemView.setTag(movie);
        viewHolder.bind(movie);
    }

    @Override
    public ComingMovieViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        View card = inflater.inflate(R.layout.list_item_coming_movie, null, false);
        ComingMovieViewHolder holder = new ComingMovieViewHolder(card);
        // The listener goes on the same root view that carries the MovieData tag, which is what
        // lets onClick cast the tag back to the movie.
        card.setOnClickListener(this);
        return holder;
    }

    public void setMovies(List<MovieData> movieData) {
        movies = movieData;
    }

    public void setClickListener(MovieClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    @Override
    public void onClick(View v) {
        // A click is ignored when no listener has been set.
        if (null != clickListener) {
            clickListener.onMovieClick((MovieData) v.getTag());
        }
    }

    public static class ComingMovieViewHolder extends RecyclerView.ViewHolder {
        public TextView leftTimeText;
        public ImageView leftIcon;
        public View leftTopLine;
        public View leftBottomLine;

        public ImageView stageIcon;
        public TextView nameText;
        public TextView timeHeadText;
        public TextView timeText;

        public TextView directorHeadText;
        public TextView directorText;
        public TextView castHeadText;
        public TextView castText;
        public TextView typeText;

        public View dividerView;

        public ComingMovieViewHolder(View itemView) {
            super(itemView);
            bindViews();
            // Colours depend only on the theme and not on the movie, so they are applied once per
            // holder here instead of on every bind.
            applyColors();
        }

        private void bindViews() {
            leftTimeText = (TextView) itemView.findViewById(R.id.coming_movie_left_time);
            leftIcon = (ImageView) itemView.findViewById(R.id.coming_movie_left_icon);
            leftTopLine = itemView.findViewById(R.id.coming_movie_left_top);
            leftBottomLine = itemView.findViewById(R.id.coming_movie_left_bottom);

            stageIcon = (ImageView) itemView.findViewById(R.id.coming_movie_stage);
            nameText = (TextView) itemView.findViewById(R.id.coming_movie_name);
            timeHeadText = (TextView) itemView.findViewById(R.id.coming_movie_time_head);
            timeText = (TextView) itemView.findViewById(R.id.coming_movie_time);

            directorHeadText = (TextView) itemView.findViewById(R.id.coming_movie_director_head);
            directorText = (TextView) itemView.findViewById(R.id.coming_movie_director);
            castHeadText = (TextView) itemView.findViewById(R.id.coming_movie_cast_head);
            castText = (TextView) itemView.findViewById(R.id.coming_movie_cast);
            typeText = (TextView) itemView.findViewById(R.id.coming_movie_type);

            dividerView = itemView.findViewById(R.id.coming_movie_divider);
        }

        private void applyColors() {
            nameText.setTextColor(ThemeHelper.getAccentColor());
            // All head and value labels share this one resolved colour. The side lines below use
            // the colour at index 4.
            int textColor = ThemeHelper.resolveColor(14);
            timeHeadText.setTextColor(textColor);
            timeText.setTextColor(textColor);
            directorHeadText.setTextColor(textColor);
            directorText.setTextColor(textColor);
            castHeadText.setTextColor(textColor);
            castText.setTextColor(textColor);
            typeText.setTextColor(textColor);

            ThemeHelper.setAltBackground(dividerView);

            leftTopLine.setBackgroundColor(ThemeHelper.resolveColor(4));
            leftBottomLine.setBackgroundColor(ThemeHelper.resolveColor(4));
        }

        public void bind(MovieData movie) {
            ImageLoaderUtil.displayImage(stageIcon, movie.movie_img_url, 
                    ImageLoaderUtil.posterOptions);
            nameText.setText(movie.movie_name);

            // A show date of all zeros marks a date that is not known yet. It gets a fixed
            // placeholder label instead of going to DateUtil.formatDate. movie_show_date must not
            // be null, because equals is called on it.
            if (!movie.movie_show_date.equals("0000-00-00")) {
                timeText.setText(DateUtil.formatDate(itemView.getContext(),
                        movie.movie_show_date));
            } else {
                timeText.setText("待定");
            }

            directorText.setText(movie.movie_director);
            castText.setText(movie.movie_cast);
            String typeStr = movie.movie_format;
            typeText.setText(typeStr);
        }
    }

}
