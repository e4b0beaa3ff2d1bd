/*
 * Renders movies, either now showing or coming soon as chosen by the hot flag, as rows with
 * poster, name, format, score, cast, labels, news links and a buy button. getView recycles rows
 * through MovieViewHolder, applies theme colors, and tags the row, poster, play button and buy
 * button with the current MovieData. One shared click listener then uses those tags to tell which
 * movie was tapped and routes to the detail, buy or trailer screen. In coming-soon mode, rows are
 * grouped by show date, and the date header appears only on the first row of each date. getItem
 * returns null and getItemId returns 0, so callers read movies from the movies list directly.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.EventTracker;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.CommonUtil;
import app.util.ImageLoaderUtil;
import app.util.ToastUtils;
import app.util.ViewUtils;
import app.util2.DebugLog;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.MovieData;
import com.jalladex.custom.net.entity.MovieNews;
import com.jalladex.custom.net.entity.PromotionData;

import app.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class MovieListAdapter extends BaseAdapter {

    /**
     * Caches one row's child views, found once when the row is inflated; bindLabels uses
     * tipLayout's children as label slots.
     */
    public static class MovieViewHolder {
        public TextView timeView;
        public TextView nameView;
        public TextView formatView;
        public LinearLayout tipLayout;
        public TextView label1View;
        public TextView label2View;
        public TextView label3View;
        public TextView label4View;
        public TextView descriptionView;
        public TextView playerView;
        public TextView scoreView;
        public TextView buyButton;
        public LinearLayout newsLayout;
        public ImageView posterView;
        public ImageView playButton;
        public View dividerView;

        public MovieViewHolder(View convertView) {
            timeView = (TextView) convertView.findViewById(R.id.tv_time);
            nameView = (TextView) convertView.findViewById(R.id.tv_movie_name);
            formatView = (TextView) convertView.findViewById(R.id.tv_movie_format);
            tipLayout = (LinearLayout) convertView.findViewById(R.id.ll_tip);
            label1View = (TextView) convertView.findViewById(R.id.tv_lable1);
            label2View = (TextView) convertView.findViewById(R.id.tv_lable2);
            label3View = (TextView) convertView.findViewById(R.id.tv_lable3);
            label4View = (TextView) convertView.findViewById(R.id.tv_lable4);
            descriptionView = (TextView) convertView.findViewById(R.id.tv_description);
            playerView = (TextView) convertView.findViewById(R.id.tv_player);
            scoreView = (TextView) convertView.findViewById(R.id.tv_score);
            buyButton = (TextView) convertView.findViewById(R.id.tv_buy);
            newsLayout = (LinearLayout) convertView.findViewById(R.id.ll_news);
            posterView = (ImageView) convertView.findViewById(R.id.iv_movie_pic);
            playButton = (ImageView) convertView.findViewById(R.id.iv_movie_play);
            dividerView = convertView.findViewById(R.id.view_divider);
        }
    }

    /**
     * Used for inflation, for string resources and as the starting point for every navigation.
     */
    public Activity activity;
    public ArrayList<MovieData> movies = null;
    /**
     * One listener is shared by all rows and branches on the clicked view's id. The row, poster
     * and play views carry the movie under R.id.movie_item_tag, while the buy button carries it as
     * its plain tag, so each branch reads the matching tag.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_item_parent) {
                MovieData movie = (MovieData) v.getTag(R.id.movie_item_tag);
                if (movie != null) {
                    // Sell status "1" or "2" opens the detail screen with the first flag false;
                    // any other status opens it with that flag true. The second flag is true in
                    // both cases.
                    if (movie.sell_status.equals("2") || movie.sell_status.equals("1")) {
                        ActivityNavigator.openMovieDetailForBuy(activity, movie.movie_id, movie.movie_name, false, true);
                    } else {
                        ActivityNavigator.openMovieDetailForBuy(activity, movie.movie_id, movie.movie_name, true, true);
                    }
                    EventTracker.trackEvent(activity, EventTracker.checkIntro);
                    // The extra event tracked depends on the hot mode set at construction.
                    if (hot) {
                        EventTracker.trackEvent(activity, EventTracker.hotFilmDetails);
                    } else {
                        EventTracker.trackEvent(activity, EventTracker.comingFilm);
                    }
                }
            } else if (id == R.id.tv_buy) {
                EventTracker.trackEvent(activity, EventTracker.hotFilmBuy);
                MovieData movie = (MovieData) v.getTag();
                ActivityNavigator.openMainWithMovie(activity, movie.movie_id);
            } else if (id == R.id.iv_movie_pic || id == R.id.iv_movie_play) {
                MovieData movie = (MovieData) v.getTag(R.id.movie_item_tag);
                // Both the poster and the play button lead to the trailer, or to a toast when the
                // movie has no trailer URL.
                showTrailer(movie.movie_trailer_url, movie.movie_name);
                EventTracker.trackEvent(activity, EventTracker.watchingTrailer);
            }
        }

    };

    /**
     * True for the now-showing list and false for coming soon; it changes divider, date header and
     * tracking behavior.
     */
    public boolean hot = true;


    public MovieListAdapter(ArrayList<MovieData> list, Activity activity, boolean hot) {
        this.movies = list;
        this.activity = activity;
        this.hot = hot;
        DebugLog.logError("MoviesListAdapter", " isHot = " + hot);
    }

    /**
     * Returns the same value as getCount.
     */
    public int getMovieCount() {
        return movies.size();
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Rows are recycled, so each view whose state varies by movie is set again on every call
        // below, not only when the row is inflated.
        MovieViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.fragment_hotmovie_item, viewGroup, false);
            holder = new MovieViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MovieViewHolder) convertView.getTag();
        }


        bindCommonStyles(holder);


        MovieData movie = movies.get(i);
        if (movie != null) {
            // Tags are rewritten on each bind so a recycled row reports the movie it now displays,
            // not the one it showed before.
            convertView.setTag(R.id.movie_item_tag, movie);
            holder.buyButton.setTag(movie);
            holder.posterView.setTag(R.id.movie_item_tag, movie);
            holder.playButton.setTag(R.id.movie_item_tag, movie);
            if (movie.movie_information != null && movie.movie_information.size() > 0) {
                bindNews(holder, movie.movie_information);
            } else {
                // Clearing here removes news views left in a recycled row by a previous movie.
                holder.newsLayout.removeAllViews();
            }
            if (movie.movie_label != null && movie.movie_label.size() > 0) {
                holder.tipLayout.setVisibility(View.VISIBLE);
                bindLabels(holder, movie.movie_label);
            } else {
                // INVISIBLE rather than GONE keeps the label area's space, so rows with and
                // without labels keep the same layout.
                holder.tipLayout.setVisibility(View.INVISIBLE);
            }
            holder.buyButton.setVisibility(View.VISIBLE);
            // Statuses "1" and "2" show the button with different text; "3" and any other status
            // hide it.
            if (movie.sell_status.equals("1")) {
                holder.buyButton.setText("购票");
                ThemeHelper.setIndexedBackgroundDrawable(holder.buyButton, 12, true, 60, 2);
            } else if (movie.sell_status.equals("2")) {
                holder.buyButton.setText("预售");
                ThemeHelper.setIndexedBackgroundDrawable(holder.buyButton, 12, true, 60, 2);
            } else if (movie.sell_status.equals("3")) {
                holder.buyButton.setVisibility(View.GONE);
            } else {
                holder.buyButton.setVisibility(View.GONE);
            }
            if (hot) {// 热映显示左侧分割线，隐藏时间
                holder.timeView.setVisibility(View.GONE);
                if (i == 0) {
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
            } else {
                // A coming-soon row shows the date header when the previous row has a different
                // date. For example, dates A, A, B give header, divider, header. The first row
                // always has a header and no divider.
                if (i == 0) {
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    // Compares against the previous item, so each date gets a single header only
                    // if the list is ordered by date.
                    MovieData lastMovie = movies.get(i - 1);
                    if (lastMovie.movie_show_date.equals(movie.movie_show_date)) {
                        holder.timeView.setVisibility(View.GONE);
                        holder.dividerView.setVisibility(View.VISIBLE);
                    } else {
                        holder.timeView.setVisibility(View.VISIBLE);
                        holder.dividerView.setVisibility(View.GONE);
                    }
                }
            }

            holder.formatView.setText(movie.movie_format);

            ViewUtils.setVisibleIfNotEmpty(holder.formatView, movie.movie_format);

            holder.scoreView.setText(movie.movie_rate);

            holder.timeView.setText(movie.movie_show_date + " " + movie.movie_show_week);

            holder.nameView.setText(movie.movie_name);

            holder.descriptionView.setText(movie.movie_abstract);
            holder.playerView.setText("主演：" + movie.movie_cast);

            // Reads back the text just set rather than movie_rate itself, then sets it again as a
            // span.
            String scoreStr = holder.scoreView.getText().toString();
            if (CommonUtil.isNotBlank(scoreStr)) {
                SpannableString spanString = new SpannableString(scoreStr);
                // For a score such as "8.5", an 11dp size span covers index 1 to the end, so "8"
                // keeps the view's size and ".5" is smaller. A score without a dot is set
                // unchanged.
                if (scoreStr.contains(".")) {
                    AbsoluteSizeSpan span = new AbsoluteSizeSpan(11, true);
                    spanString.setSpan(span, 1, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                holder.scoreView.setText(spanString);
            } else {
                holder.scoreView.setText("");
            }

            ImageLoader2.getInstance().displayImage(movie.movie_img_url, holder.posterView, ImageLoaderUtil.defaultOptions);
        }

        // Listeners are attached on every bind; setting a listener replaces the previous one, so
        // repeated binds do not stack them.
        convertView.setOnClickListener(itemClickListener);
        holder.buyButton.setOnClickListener(itemClickListener);
        holder.posterView.setOnClickListener(itemClickListener);
        holder.playButton.setOnClickListener(itemClickListener);
        holder.label1View.setOnClickListener(itemClickListener);
        holder.label2View.setOnClickListener(itemClickListener);

        return convertView;
    }

    /**
     * Rebuilds the news area from scratch with one inflated tip view per news item. Each view has
     * its own listener that opens the item's URL as a promotion detail of type 2.
     */
    private void bindNews(MovieViewHolder holder, List<MovieNews> newsList) {
        holder.newsLayout.removeAllViews();
        if (newsList == null || newsList.size() == 0) {
            return;
        }
        for (int i = 0; i < newsList.size(); i++) {
            View view = View.inflate(activity, R.layout.recommend_tip, null);
            final TextView tipTypeTextView = (TextView) view.findViewById(R.id.tv_info_type);
            TextView tipContentTextView = (TextView) view.findViewById(R.id.tv_info_content);
            View dividerView = view.findViewById(R.id.view_news_divider);

            MovieNews news = newsList.get(i);
            // Types "1" and "2" set a type label and the title; any other type leaves the inflated
            // view's default texts.
            if (news.movie_information_type.equals("1")) {
                tipTypeTextView.setText("专题");
                tipContentTextView.setText(news.movie_information_title);
            } else if (news.movie_information_type.equals("2")) {
                tipTypeTextView.setText("影评");
                tipContentTextView.setText(news.movie_information_title);
            }

            ThemeHelper.setTextColorByIndex(tipTypeTextView, 12);

            ThemeHelper.setTextColorByIndex(tipContentTextView, 14);

            ThemeHelper.setBackgroundColorIndex(dividerView, 4);

            // The news item is stored in the view's tag so the anonymous listener can read it back
            // from the clicked view.
            view.setTag(news);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MovieNews tag = (MovieNews) v.getTag();
                    PromotionData promotionData = new PromotionData();
                    promotionData.promotion_url = tag.movie_information_url;
                    promotionData.promotion_name = tag.movie_information_title;
                    promotionData.type = 2;
                    ActivityNavigator.openPromotionDetail(activity, promotionData);
                }
            });

            holder.newsLayout.addView(view);
        }

    }

    /**
     * A blank or null URL shows a message instead of opening the player.
     */
    private void showTrailer(String url, String videoName) {
        if (CommonUtil.isNotBlank(url)) {
            ActivityNavigator.openVideoFullScreenPlay(activity, url, videoName);
        } else {
            ToastUtils.showToastMessage(activity.getString(R.string.movies_no_trailer_url));
        }
    }

    private void bindCommonStyles(MovieViewHolder holder) {
        ThemeHelper.setTextColorByIndex(holder.descriptionView, 14);

        ThemeHelper.setTextColorByIndex(holder.playerView, 14);

        ThemeHelper.setTextColorByIndex(holder.nameView, 17);

        ThemeHelper.setTextColorByIndex(holder.scoreView, 6);

        ThemeHelper.setTextColorByIndex(holder.timeView, 14);


        // The format badge gets a fixed grey background whatever the theme, while its text color
        // follows the theme.
        ThemeHelper.setBackgroundDrawableByValue(holder.formatView
                , Color.parseColor("#c5c5c5"), false, 6);
        ThemeHelper.setTextColorByIndex(holder.formatView, 13);
        ThemeHelper.setBackgroundColorIndex(holder.dividerView, 4);

    }

    /**
     * Fills the first N children of tipLayout with the N labels, cutting each label to at most 4
     * characters, so "IMAX3D" becomes "IMAX". It then hides the remaining children. tipLayout must
     * have at least as many TextView children as there are labels.
     */
    private void bindLabels(MovieViewHolder holder, List<String> tipTexts) {
        int count = tipTexts.size();
        for (int i = 0; i < count; i++) {
            TextView tipView = (TextView) holder.tipLayout.getChildAt(i);

            tipView.setVisibility(View.VISIBLE);

            String tipLabel = tipTexts.get(i);
            if (CommonUtil.isNotBlank(tipLabel)) {
                if (tipLabel.length() > 4) {
                    tipLabel = tipLabel.substring(0, 4);
                }
            } else {
                // A blank label hides its slot but still uses it, so the later labels keep their
                // positions.
                tipView.setVisibility(View.GONE);
            }
            tipView.setText(tipLabel);

            // Alternate slots get two theme styles: index 0 for even slots and 20 for odd ones.
            if (i % 2 == 0) {
                ThemeHelper.setSelectedButtonStyleAt(tipView, 0);
            } else {
                ThemeHelper.setSelectedButtonStyleAt(tipView, 20);
            }
        }
        // Hides slots left over in a recycled row from a movie that had more labels.
        for (int i = count; i < holder.tipLayout.getChildCount(); i++) {
            holder.tipLayout.getChildAt(i).setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

}
