/*
 * Shows a pull-to-refresh list of the movies now showing for the chosen city and cinema, with an
 * optional auto-scrolling advert banner as a list header. The first load, the error-page retry,
 * both pull gestures, an activity result and reloadFromFirstPage all go through requestMovies, and
 * every response comes back to the one shared httpListener. Before each request pullMode is set
 * (or left as it was) to say what started it, so the listener knows whether to replace the list,
 * append to it or show the empty state. The page field holds the last page asked for and is
 * stepped back when a load-more finds nothing or fails. Advert responses add, update or remove the
 * banner header.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.Advert;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.MovieData;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshBase;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshListView;
import com.jalladex.custom.ui.widget.navigation.NavBarLayout;

import app.adapter.MovieListAdapter;
import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.constant.AppConfig;
import app.context.AppContext;
import app.dialog.BaseNavFragment;
import app.movie.ui.HeadBannerView;
import app.util.GsonUtils;
import app.util.ToastUtils;
import app.util2.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class HotMovieFragment extends BaseNavFragment {

    //-------------------------------------------------------Fields-------------------------------------------------------//
    public HeadBannerView advertHeader;
    /**
     * List widget; getRefreshableView gives the inner ListView that the advert header is added to
     * and removed from.
     */
    public PullToRefreshListView movieList;
    public ImageView errorImage;
    /**
     * Stays null until the first non-empty initial load or the first pull-down result creates it.
     */
    public MovieListAdapter adapter;
    /**
     * Backing list shared with the adapter; the listener clears it or appends to it in place, so
     * it must be created (in initData) before any response arrives.
     */
    public ArrayList<MovieData> movies;

    /**
     * -1 means a first or reset load, 0 a pull-down refresh and 1 a pull-up load-more; the
     * response handler and onRequestFailed both branch on it.
     */
    public int pullMode = -1;
    /**
     * One-based page number; a pull-up increments it before the request and a pull-down resets it
     * to 1.
     */
    public int page = 1;
    /**
     * Read only in onActivityResult, where it decides whether the loading indicator is shown.
     */
    public boolean selected = true;

    //-------------------------------------------------------HttpListener-------------------------------------------------------//
    public ApiListener httpListener = new ApiListener() {
        @Override
        public void onHttpResult(String tag, HttpResponse response) {

            // One listener serves two requests, so the tag is matched against the URL path
            // constants to tell an advert reply from a movie-list reply.
            if (tag.equals(AppConfig.UrlPath.mainPathA)) {//广告
                if (response.isSuccess()) {
                    DebugLog.logError("HotMovieFragment", " ADVERT_LIST data = " + response.data);
                    try {


                        ArrayList<Advert> mList = GsonUtils.jsonToType(response.data, new TypeToken<List<Advert>>() {
                        }.getType());
                        DebugLog.logError("HotMovieFragment", " ADVERT_LIST mList = " + mList);

                        // An empty advert list removes the banner. Auto-scroll is stopped before
                        // the header is detached, and the field is nulled so that a later
                        // non-empty reply builds a new header.
                        if (mList != null && mList.size() == 0) {
                            if (advertHeader != null) {
                                advertHeader.viewPager.stopAutoScroll();
                                movieList.getRefreshableView().removeHeaderView(advertHeader.rootView);
                                advertHeader = null;
                            }
                            return;
                        }

                        DebugLog.logError("HotMovieFragment", " ADVERT_LIST mList size = " + mList.size() + " headVP = " + advertHeader);
                        // The first non-empty reply creates the header and starts it scrolling;
                        // later replies only swap the adverts into the header that already exists.
                        if (advertHeader == null) {
                            advertHeader = new HeadBannerView(getActivity(), mList);
                            advertHeader.viewPager.startAutoScroll();
                            movieList.getRefreshableView().addHeaderView(advertHeader.rootView);
                        } else {
                            advertHeader.setAdverts(mList);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showToastMessage(response.message);
                }
            } else if (tag.equals(AppConfig.UrlPath.mainPathN)) {//影片
                // The refresh indicator and loading view are cleared before success is checked, so
                // failed requests stop them too.
                movieList.onRefreshComplete();
                dismissLoading();
                if (response.isSuccess()) {

                    // The movie payload is a JSON object; movie_data, notice and tel are each
                    // pulled out of it as strings.
                    String jsonMovie = GsonUtils.getJsonString(response.data, "movie_data");

                    String notice = GsonUtils.getJsonString(response.data, "notice");
                    String tel = GsonUtils.getJsonString(response.data, "tel");

                    Bundle extras = new Bundle();
                    extras.putSerializable(AppConfig.ExtraKey.cinemaNoticeKey, notice);
                    extras.putSerializable("cinema_tel", tel);

                    // The notice and phone number are posted on the app event bus under
                    // "cinema_notice" for any subscriber, whatever the current pullMode.
                    AppContext.getInstance().getEventBus().post("cinema_notice", 0, extras);

                    DebugLog.logError("MOVIES_HOT", "movie_data = " + jsonMovie);

                    ArrayList<MovieData> mList = null;
                    // A parse failure is handled like a failed request, so onRequestFailed chooses
                    // between the error page and a toast based on pullMode.
                    try {
                        mList = GsonUtils.jsonToType(jsonMovie, new TypeToken<List<MovieData>>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugLog.logError("onHttpResult", "isPullDownToRefresh==================" + pullMode);
                        onRequestFailed();
                        return;
                    }

                    switch (pullMode) {
                        // A pull-down replaces the contents in place. The adapter is only created
                        // if none exists yet; otherwise the existing one is notified.
                        case 0://头部刷新
                            DebugLog.logError("onHttpResult", "==================头部刷新");
                            hideErrorPage();
                            if (adapter == null) {
                                movies.clear();
                                if (mList != null) movies.addAll(mList);
                                adapter = new MovieListAdapter(movies, getActivity(), true);
                                movieList.setAdapter(adapter);
                            } else {
                                movies.clear();
                                if (mList != null) movies.addAll(mList);
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        case 1://底部加载更多
                            DebugLog.logError("onHttpResult", "================== 底部加载更多");
                            // Load-more appends. An empty or null page means there is no more
                            // data, and page is stepped back: for example, page 2 becomes 3 on the
                            // pull, then returns to 2, so the next pull-up asks for page 3 again.
                            if (mList != null && mList.size() != 0) {
                                movies.addAll(mList);
                                adapter.notifyDataSetChanged();
                            } else {// 没有数据了
                                ToastUtils.showToastMessage(getString(R.string.movies_no_more));
                                page--;
                            }

                            break;
                        // A first or reset load always replaces the list. If nothing is left, the
                        // error view shows a no-movies message with its own placeholder image.
                        // Otherwise a fresh adapter is set.
                        case -1:
                        default:
                            DebugLog.logError("onHttpResult", "==================默认第一次请求");
                            // 默认第一次请求
                            movies.clear();
                            if (mList != null) movies.addAll(mList);

                            if (movies.size() == 0){
                                showErrorView("暂无影片上映，去别处逛逛吧",true);
                                errorImage.setImageResource(R.drawable.icon_place_holder_no_movie);
                            }else{
                                hideErrorPage();
                                adapter = new MovieListAdapter(movies, getActivity(), true);
                                movieList.setAdapter(adapter);
                            }

                            break;
                    }

                } else {
                    // Code 205 also clears the stored user data. Every non-success code ends in
                    // the same onRequestFailed handling.
                    if (response.code == 5) {
                        DebugLog.logError("onHttpResult", "==================数据解析错误");
                        onRequestFailed();
                    } else if (response.code == 205) {
                        AppContext.getInstance().clearUserData();
                        onRequestFailed();
                    } else {
                        onRequestFailed();
                    }

                }
            }
        }
    };

    /**
     * For a first load or pull-down, it shows the full-page error view, whose click goes to
     * onErrorClick. For a load-more, it keeps the current list, steps page back so the same page
     * is retried, and shows a toast.
     */
    private void onRequestFailed() {

        dismissLoading();

        if (pullMode==-1 || pullMode==0) {
            showErrorView(getString(R.string.network_service_error), true);
        } else {
            page--;
            ToastUtils.showToastMessage(getString(R.string.network_service_error));
        }

    }

    //---------------------------------------------Override Methods---------------------------------------------------//
    @Override
    public void initListeners() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hotmovie;
    }

    //-------------------------------------------------------Main Logic-------------------------------------------------------//
    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, View contentView) {
        errorImage = (ImageView) contentView.findViewById(R.id.error_page_image);
        movieList = (PullToRefreshListView) contentView.findViewById(R.id.recyclerView_one);
        // BOTH enables pull-down refresh and pull-up load-more; each gesture sets pullMode and
        // page before requesting.
        movieList.setMode(PullToRefreshBase.Mode.BOTH);
        movieList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullMode = 1;
                page++;
                requestMovies("" + page);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullMode = 0;
                page = 1;
                requestMovies("" + page);
            }
        });
    }

    @Override
    public void onErrorClick() {
        showDefaultLoading();
        requestMovies("1");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Creates the shared list before the first request, then marks the request as a first
        // load.
        movies = new ArrayList<MovieData>();
        showDefaultLoading();
        pullMode = -1;
        requestMovies("1");
    }

    /**
     * 获取广告
     */
    private void loadAdvert() {
        // Asks for type-1 promotions for the stored cinema. With no cinema, it tears down any
        // banner the same way an empty advert reply does.
        CinemaData cinema = AppContext.getInstance().settings.getCinema();
        if (cinema != null)
            MovieApi.getPromotionByType(cinema.id, 1, httpListener);
        else {
            DebugLog.logError("getAdvertData", "切换城市清除 cinema = " + cinema);
            if (advertHeader != null) {
                advertHeader.viewPager.stopAutoScroll();
                movieList.getRefreshableView().removeHeaderView(advertHeader.rootView);
                advertHeader = null;
            }
        }
    }

    /**
     * The page number is sent as a string. When no city is set, the city id "499" is used, and
     * with no cinema an empty cinema id.
     */
    private void requestMovies(String page) {
        // The reply to this request reaches httpListener, where pullMode decides how the list is
        // updated.
        City city = AppContext.getInstance().settings.getCity();
        String cinemaId = AppContext.getInstance().settings.getCinemaId();
        if (city != null)
            MovieApi.getMovieList(true, city.id, page, cinemaId, httpListener);
        else
            MovieApi.getMovieList(true, "499", page, cinemaId, httpListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only request code 2 with RESULT_OK triggers a reload, which restarts from page 1 as a
        // first load.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            DebugLog.logError("onActivityResult", "HotMovieFragment isSelected = " + selected);
            if (selected){
                showDefaultLoading();
            }

            pullMode=-1;
            requestMovies("1");

        }
    }

    /**
     * Handles the reply as a first load, replacing the list or showing the empty state, without
     * showing the loading indicator.
     */
    public void reloadFromFirstPage(){
        pullMode=-1;
        requestMovies("1");
    }


    @Override
    public void loadData() {

    }

    @Override
    public void setupNavBar(NavBarLayout nav) {

    }
}
