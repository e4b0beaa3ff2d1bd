/*
 * Lists upcoming movies in a RecyclerView. It loads them once through MovieApi.getWidthMovies and
 * keeps the full list in movies. Typing in the search box, or pressing the keyboard's search
 * action, schedules a local filter 500 ms later through a Handler. That filter hands the adapter
 * either the full list or a new list of movies whose name contains the trimmed text, and shows an
 * inline empty message when nothing matches. Tapping a movie opens its detail page.
 */
package com.jalladex.custom.ui.activity;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.adapter.ComingMovieAdapter;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.MovieData;
import com.jalladex.custom.ui.BaseActivity;

import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;

import java.util.ArrayList;
import java.util.List;

import app.util2.DebugLog;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.GsonUtils;
import app.util.KeyboardUtils;

/**
 * @description 即将上映的电影列表
 */
public class ComingMovieListActivity extends BaseActivity implements View.OnClickListener, ComingMovieAdapter.MovieClickListener {

    public EditText searchInput;
    public TextView searchButton;
    public RecyclerView movieList;
    public View searchLayout;
    public ComingMovieAdapter adapter;
    /**
     * The unfiltered list from the last successful response; searches build new lists and never
     * modify it.
     */
    public List<MovieData> movies;
    /**
     * Main-thread handler used to delay and replace pending search tasks.
     */
    public final Handler handler = new Handler();

    public ApiRequest.ApiListener httpCallback = new ApiRequest.ApiListener() {

        @Override
        public void onHttpResult(String totalUrl, HttpResponse item) {
            dismissProgressDialog();
            if (item.isSuccess()) {
                hideErrorPage(null);
                // A missing or empty "movie_data" field shows the error page instead of an empty
                // list.
                String moveList = GsonUtils.getJsonString(item.data, "movie_data");
                if(TextUtils.isEmpty(moveList)) {
                    showErrorPage(null, null);
                } else {
                    // A TypeToken is needed so Gson builds a List of MovieData rather than untyped
                    // maps.
                    movies = GsonUtils.jsonToType(moveList, new TypeToken<List<MovieData>>() {
                    }.getType());
                    if (movies != null && movies.size() > 0) {
                        adapter.setMovies(movies);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty or unparsable list goes through the failure path with its own
                        // message in place of the server's.
                        item.message = "暂无即将上映影片";
                        baseHttpNotOk(2, totalUrl, item);
                    }
                }
                
            } else {
                baseHttpNotOk(2, totalUrl, item);
            }
        }
    };

    public TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search action hides the keyboard and schedules a search. Returning false
            // leaves the event to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideKeyboard(getCurrentFocus());
                scheduleSearch();
            }
            return false;
        }
    };

    public TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every edit reschedules the search, so filtering follows the text as it changes.
            scheduleSearch();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Debounces searches: removing the pending task before posting means only the last request in
     * a burst runs. For example, three keystrokes 100 ms apart give one search 500 ms after the
     * last one.
     */
    private void scheduleSearch() {
        handler.removeCallbacks(searchTask);
        handler.postDelayed(searchTask, 500);
    }

    public Runnable searchTask = new Runnable() {

        @Override
        public void run() {
            // Before data has loaded there is nothing to filter, so the search does nothing.
            if(movies == null || movies.isEmpty()) {
                return;
            }
            String key = searchInput.getText().toString().trim();
            // An empty or whitespace-only key restores the full list and removes any empty-result
            // message.
            if (TextUtils.isEmpty(key)) {
                adapter.setMovies(movies);
                hideErrorPage(movieList);
            } else {
                List<MovieData> searchMovies = new ArrayList<>();
                for (MovieData item : movies) {
                    // Case-sensitive substring match: the key "man" matches "Batman" but not
                    // "Man".
                    if (item.movie_name.indexOf(key) >= 0) {
                        searchMovies.add(item);
                    }
                }
                adapter.setMovies(searchMovies);
                if (searchMovies.size() == 0) {
                    // A search with no matches shows the empty-result text over the list area; the
                    // adapter already holds the empty list.
                    showErrorPage(getString(R.string.coming_movie_search_empty), movieList, false);
                } else {
                    hideErrorPage(movieList);
                }
            }
            // Runs after both branches, so the list always redraws with whatever list the adapter
            // was last given.
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);
        mNavBarLayout.setTitle(R.string.coming_movie_list_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coming_movie;
    }

    @Override
    public void initView() {
        searchLayout = findViewById(R.id.coming_movie_search_input_layout);
        searchInput = (EditText) findViewById(R.id.coming_movie_search_input);
        searchButton = (TextView) findViewById(R.id.coming_movie_search_btn);
        movieList = (RecyclerView) findViewById(R.id.coming_movie_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        movieList.setLayoutManager(linearLayoutManager);

        searchButton.setOnClickListener(this);
        searchInput.setOnEditorActionListener(editorListener);
        searchInput.addTextChangedListener(searchWatcher);
        // Touching the list hides the keyboard; returning false lets the list still handle the
        // touch for scrolling.
        movieList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideKeyboard(v);
                return false;
            }
        });
    }

    @Override
    public void httpRetry(String url) {
        // Repeats the initial request with the progress dialog and the shared callback.
        DebugLog.logDebug("httpRetry", "baseUrl:" + url);
        showProgressDialog();
        MovieApi.getWidthMovies(httpCallback);
    }

    @Override
    public void initColor() {
        super.initColor();
        ThemeHelper.setDefaultDrawable(searchLayout);
        searchInput.setTextColor(ThemeHelper.getAccentColor());
        searchButton.setTextColor(ThemeHelper.resolveColor(11));
    }

    @Override
    public void initData() {
        adapter = new ComingMovieAdapter(this);
        adapter.setClickListener(this);
        movieList.setAdapter(adapter);
        showProgressDialog();
        MovieApi.getWidthMovies(httpCallback);
    }

    @Override
    public void onClick(View v) {
        // The button only hides the keyboard, because filtering is already driven by the text
        // watcher.
        if (v.getId() == R.id.coming_movie_search_btn) {
            KeyboardUtils.hideKeyboard(getCurrentFocus());
        }
    }

    @Override
    public void onMovieClick(MovieData data) {
        // A null movie is ignored instead of opening a detail page.
        if(data != null)
         ActivityNavigator.openMovieDetail(this, data.movie_id, data.movie_name, true);
    }

}
