/*
 * Shows a pull-to-refresh list of movies loaded page by page through MovieApi for the city and
 * cinema in the app settings. Pulling down asks for page 1 with refreshMode 0, and pulling up asks
 * for the next page with refreshMode 1. initData, onActivityResult and reload ask for page 1 with
 * refreshMode -1. Every answer goes to responseListener, which reads refreshMode to choose whether
 * to replace or append to the shared movies list, and whether to create the adapter or notify it.
 * pageIndex is raised before a pull-up request and lowered again when that page fails or comes
 * back empty.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.MovieData;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshBase;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshListView;
import com.jalladex.custom.ui.widget.navigation.NavBarLayout;

import app.adapter.MovieListAdapter;
import app.api.ApiRequest.ApiListener;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.constant.AppConfig.UrlPath;
import app.context.AppContext;
import app.dialog.BaseNavFragment;
import app.util.GsonUtils;
import app.util.ToastUtils;
import app.util2.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class ComingMovieFragment extends BaseNavFragment {

	/**
	 * Created in initData, so initData must run before any response arrives; this same list is
	 * passed to each new MovieListAdapter and is then cleared or appended to before
	 * notifyDataSetChanged.
	 */
	public ArrayList<MovieData> movies;
    public PullToRefreshListView comingListView;
    public MovieListAdapter adapter;

    /**
     * 0 means a pull-down refresh of page 1 and 1 means a pull-up append. The value is read only
     * when a response arrives.
     */
    public int refreshMode = -1; // -1 -- 首次加载或要清空列表重新加载

    /**
     * Last page requested. For example, after two pull-ups it is 3; if page 3 comes back empty it
     * drops to 2, so the next pull-up asks for 3 again.
     */
    public int pageIndex = 1; // 分页查询
    
	/**
	 * 当前页是否是选中的
	 */
	public boolean isSelected = false;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_hotmovie;
	}

	@Override
	public void initViews(LayoutInflater inflater, ViewGroup container, View rootView){
		comingListView = (PullToRefreshListView) rootView.findViewById(R.id.recyclerView_one);
		// BOTH turns on both gestures, so both callbacks below can fire.
		comingListView.setMode(PullToRefreshBase.Mode.BOTH);
		comingListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 上拉加载下一页
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> prltv) {
				refreshMode = 1;
				// Raised before the request goes out, which is why the pull-up failure and
				// empty-page paths lower it again.
				pageIndex++;
				requestMovies(pageIndex + "");
			}

			// 下拉刷新第一页
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> prltv) {
				refreshMode = 0;
				pageIndex = 1;
				requestMovies(pageIndex + "");
			}
		});
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		movies = new ArrayList<MovieData>();
		refreshMode = -1;
		// With refreshMode -1, the response replaces the list and creates the adapter, or shows an
		// empty-result view when nothing comes back.
		requestMovies("1");
	}

	@Override
	public void initListeners() {
	}

    @Override
    public void setupNavBar(NavBarLayout navBar) {
        
    }
    
	@Override
	public void loadData() {
		
	}

    @Override
    public void onErrorClick() {
        // Retries page 1 behind the default loading view after the user taps the error page.
        showDefaultLoading();
        requestMovies("1");
    }

    /**
     * A failed first load or pull-down replaces the page with a retryable error view. A failed
     * pull-up keeps the loaded rows, shows a toast and undoes the page increment.
     */
    private void showServiceError() {
        if (refreshMode == -1 || refreshMode == 0) {
            showErrorView(getString(R.string.network_service_error), true);
        } else {
            pageIndex--;
            ToastUtils.showToastMessage(getString(R.string.network_service_error));
        }
    }
	
	/**
	 * The parameter shadows the pageIndex field and carries the page number as text. When no city
	 * is set in settings, the fixed id "499" is sent instead.
	 */
	private void requestMovies(String pageIndex) {
	    City city = AppContext.getInstance().settings.getCity();
	    String cinemaId = AppContext.getInstance().settings.getCinemaId();
	    if (city != null) {
            MovieApi.getMovieList(false, city.id, pageIndex, cinemaId, responseListener);
        } else {
            MovieApi.getMovieList(false, "499", pageIndex, cinemaId, responseListener);
        }
        
	}

    public ApiListener responseListener = new ApiListener() {
        @Override
        public void onHttpResult(String urlPath, HttpResponse response) {
            // Responses for other paths are ignored, so this listener only acts on the
            // coming-movies call.
            if (urlPath.equals(UrlPath.comingMoviesPath)) {
                // Stops the pull indicator whether the call succeeded or failed.
                comingListView.onRefreshComplete();
                if (response.isSuccess()) {
                    dismissLoading();
                    String movieDataJson = GsonUtils.getJsonString(response.data, "movie_data");
                    DebugLog.logError("MOVIES_coming", "movie_data = " + movieDataJson);
                    ArrayList<MovieData> moviesComing = null;
                    try {
                    	// If parsing throws, the error is handled like a service error, and the
                    	// method returns before the list or adapter is touched.
                    	moviesComing = (ArrayList<MovieData>) GsonUtils.jsonToType(movieDataJson, new TypeToken<List<MovieData>>() {}.getType());
                    } catch (Exception e1) {
                    	e1.printStackTrace();
                    	DebugLog.logError("onHttpResult", "isPullDownToRefresh==================" + refreshMode);
                    	showServiceError();
                    	return;
                    }
                    
                    if (refreshMode == 0) {
                    	DebugLog.logError("onHttpResult", "==================头部刷新");
                    	hideErrorPage();
    					// The adapter is still null if the first load failed or came back empty,
    					// so a pull-down creates it here.
    					if (adapter == null) {
							movies.clear();
							if (moviesComing != null) movies.addAll(moviesComing);
    						adapter = new MovieListAdapter(movies, getActivity(), false);
    						comingListView.setAdapter(adapter);
                            
                        } else {
                            movies.clear();
                            if (moviesComing != null) movies.addAll(moviesComing);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (refreshMode == 1) {
                    	DebugLog.logError("onHttpResult", "================== 底部加载更多");
    					// A null or empty page ends paging. The index is lowered so the same page
    					// number is asked for on the next pull-up.
    					if(moviesComing == null || moviesComing.size() == 0){
    						ToastUtils.showToastMessage(getString(R.string.movies_no_more));
    						pageIndex--;
    					}else{
    						movies.addAll(moviesComing);
    						adapter.notifyDataSetChanged();
    					}
                    } else {
                    	DebugLog.logError("onHttpResult", "coming==================默认第一次请求");
						movies.clear();
						if (moviesComing != null) movies.addAll(moviesComing);
						// An empty first load shows a no-result view and leaves the adapter null;
						// a later pull-down then creates it.
						if (movies.size() == 0) {
                            showErrorView(getString(R.string.network_result_no), false);
                        } else {
                            hideErrorPage();
                            adapter = new MovieListAdapter(movies, getActivity(), false);
                            comingListView.setAdapter(adapter);
                        }
                    }
                } else {
                    // Both branches show the same error; code 5 only adds a log line.
                    if (response.code == 5) {
                    	DebugLog.logError("onHttpResult", "==================数据解析错误");
                        showServiceError();
                    } else {
                        showServiceError();
                    }
                }
            }
        }
    };
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2 with RESULT_OK triggers a full reload of page 1. The loading view is
		// shown only while this page is the selected one.
		if(requestCode == 2 && resultCode == Activity.RESULT_OK){
			DebugLog.logError("onActivityResult", "ComingMovieFragment isSelected = " + isSelected);
		    if(isSelected){
		        showDefaultLoading();
		    }
			refreshMode = -1;
            requestMovies("1");
		}
	}

	/**
	 * 重新请求第一页数据
	 */
	public void reload(){
		// Resets to first-load mode so the response replaces the whole list.
		refreshMode = -1;
		requestMovies("1");
	}

}
