/*
 * Shows the details of one movie, chosen by the "MOVIE_ID" extra, and lets the user play its
 * trailer, browse its posters, buy or share. initView binds the views, and initData reads the
 * extras and starts the request; initColor and initData both use views that initView assigns, so
 * they depend on it running first. httpListener parses the response into movieData and calls
 * bindMovieInfo, which fills the texts, rating, genre tags, share button and the horizontal poster
 * strip. The trailer area switches between three states: poster, loading spinner and inline video.
 * The full-screen button hands the trailer off to a separate player.
 */
package com.jalladex.custom.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.MovieData;
import com.jalladex.custom.net.entity.PosterData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.NextLineLayout;

import app.adapter.PosterAdapter;
import app.analytics.EventTracker;
import app.api.ApiRequest;
import app.api.HttpResponse;
import app.api.MovieApi;
import app.context.AppContext;
import app.dialog2.ShareDialog;
import app.theme.ThemeHelper;
import app.util.ActivityNavigator;
import app.util.GsonUtils;
import app.util.ImageLoaderUtil;
import app.util.ToastUtils;
import app.util.ViewUtils;
import app.util2.DebugLog;
import app.util.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener itself, so every clickable view registered in initView is routed
 * through the single onClick below by view id.
 */
public class MovieDetailActivity extends BaseActivity implements View.OnClickListener{

	public TextView dateText;
	public ImageView movieBg;
	public RatingBar ratingBar;
	public TextView ratingText;
	public ImageView regionImage;
	public TextView nationText;
	public TextView englishNameText;
	public NextLineLayout typeLayout;

	public TextView nameText;
	public TextView directorTitle;
	public TextView directorText;
	public TextView actorTitle;
	public TextView actorText;
	public TextView lengthTitle;
	public TextView lengthText;
	public TextView descLabel;
	public TextView descText;
	public TextView buyButton;
	public ImageView playImage;

	public RelativeLayout videoLayout;
	public ImageView videoImage;
	public ImageView loadingImage;
	public ImageView fullScreenButton;
	public VideoView videoView;


	public View emptyView;
	public View loadingView;
	public View dividerView;
	
	public ImageView shareButton;
	
	public View posterListLayout;
	public ImageView backButton;


	public ShareDialog shareDialog;

	public String movieId;
	public String movieName;
	public boolean statusFlag;
	public boolean fromHomeBuy;

	public MovieData movieData;
	public List<PosterData> posterList = new ArrayList<PosterData>();

	public RecyclerView stageList;
	public PosterAdapter stageAdapter;

	public Animation loadingAnimation;
	
	public int defaultWidth = 100;
	
	public LinearLayout movieBgLayout,nextLayout,prevLayout;
	
	public LinearLayout buyLayout;
	
	public LinearLayout movieTextLayout;
	
	public ImageView bottomLine;
	
	public LinearLayout layout01,layout02,layout03;
	

	/**
	 * Moves the view downward from its resting position by one full height of itself, over 500 ms;
	 * onClick uses it when hiding movieBgLayout.
	 */
	public static TranslateAnimation createSlideInAnimation() {
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,  1.0f);
		animation.setDuration(500);
		return animation;
	}

	/**
	 * The reverse motion: the view starts one of its own heights below its resting place and moves
	 * up into it, over 500 ms; used when movieBgLayout is shown again.
	 */
	public static TranslateAnimation createSlideOutAnimation() {
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(500);
		return animation;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_movie_detail;
	}
	@Override
	public void initBroadcastFilter(IntentFilter paramIntentFilter) {
		// Either of these two broadcast actions closes this screen; see onReceive.
		paramIntentFilter.addAction("gotomainshowlist");
		paramIntentFilter.addAction("RETURN_MAIN_ACTIVITY");
	}

	@Override
	public void onReceive(String paramString, int paramInt, Bundle paramBundle) {
		if ((paramString.equals("gotomainshowlist")) || (paramString.equals("RETURN_MAIN_ACTIVITY")))
			finish();
	}

	@Override
	public void initColor() {
		super.initColor();
		ThemeHelper.getAccentColor();
		// Index 14 is resolved once and reused for the director, actor and description texts,
		// while the other fields use indices 13 and 12.
		int bodyText = ThemeHelper.resolveColor(14);
		nameText.setTextColor(ThemeHelper.resolveColor(13));
		directorTitle.setTextColor(bodyText);
		directorText.setTextColor(bodyText);
		actorTitle.setTextColor(bodyText);
		actorText.setTextColor(bodyText);
		lengthText.setTextColor(ThemeHelper.resolveColor(13));
		dateText.setTextColor(ThemeHelper.resolveColor(13));
		englishNameText.setTextColor(ThemeHelper.resolveColor(13));
		nationText.setTextColor(ThemeHelper.resolveColor(13));
		ratingText.setTextColor(ThemeHelper.resolveColor(12));
		descText.setTextColor(bodyText);
		ThemeHelper.setIndexedRoundedBackground(
				buyButton,
				12,
				false,
				120);

	}

	@Override
	public void httpRetry(String paramString) {
		showProgressDialog();
		super.httpRetry(paramString);
		// Repeats the same request for the same movieId with the same listener, so a retried
		// response goes through the normal success path.
		MovieApi.getMovieWidth(movieId, httpListener);
	}

	@Override
	public void initData() {
		// The adapter is attached empty before any data arrives; bindMovieInfo fills it later
		// through setPosters.
		stageAdapter = new PosterAdapter(this);
		stageList.setAdapter(stageAdapter);
		Intent intent = getIntent();
		movieId = intent.getStringExtra("MOVIE_ID");
		fromHomeBuy = intent.getBooleanExtra("HOME_MOVIE_BUY", false);
		DebugLog.logError("mMovieId", movieId);
		movieName = intent.getStringExtra("MOVIE_NAME");
		statusFlag = intent.getBooleanExtra("STATUS", false);
		// A true "STATUS" extra hides the buy button, and bindMovieInfo also turns it into
		// sell_status "3" (otherwise "1").
		if(statusFlag){
			buyButton.setVisibility(View.GONE);
		}
		// The name from the extra is shown at once, while the request for the full data is still
		// running.
		nameText.setText(movieName);
		showProgressDialog();
		MovieApi.getMovieWidth(movieId, httpListener);
	}

	@Override
	public void initTitle() {
		mNavBarLayout.hideNavBar();
	}

	@Override
	public void initView() {
		shareButton = (ImageView)findViewById(R.id.iv_share);
		backButton = (ImageView)findViewById(R.id.image_back);
		backButton.setOnClickListener(this);
		// On API 21 and above, the content is drawn under a transparent status bar. Because
		// ll_body then no longer fits system windows, the share and back buttons get a top margin
		// for the status bar so they stay below it.
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.color_touming));
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | 
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			findViewById(R.id.ll_body).setFitsSystemWindows(false);
			ViewUtils.addTopMarginForStatusBar(this, shareButton);
			ViewUtils.addTopMarginForStatusBar(this, backButton);
		}
		
		// The screen metrics read here are only written to the debug log.
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float ff=dm.density;
		int hh=dm.heightPixels;
		
		int mdensityDpi = dm.densityDpi;
		
		DebugLog.logError("ZZZZZZ",hh+"-----"+ff+"-----"+mdensityDpi);
		
		
		posterListLayout = (LinearLayout) findViewById(R.id.image_haibaolist);
		posterListLayout.setOnClickListener(this);
		
		dateText = (TextView) findViewById(R.id.date_time);
		movieBg = (ImageView) findViewById(R.id.movie_bg);
		ratingBar = (RatingBar) findViewById(R.id.pingfenbar);
		ratingText = (TextView) findViewById(R.id.pingfentx);
		regionImage = (ImageView) findViewById(R.id.diquimage);
		nationText = (TextView) findViewById(R.id.movie_nation);
		englishNameText = (TextView) findViewById(R.id.movie_en_name);
		typeLayout = (NextLineLayout) findViewById(R.id.type_li);
		
		movieBgLayout = (LinearLayout) findViewById(R.id.moviebg_li);
		movieTextLayout = (LinearLayout) findViewById(R.id.movie_text_li);
		bottomLine = (ImageView) findViewById(R.id.bottom_line);
		buyLayout = (LinearLayout) findViewById(R.id.buy_li);
		nextLayout = (LinearLayout) findViewById(R.id.xiayi_li);
		prevLayout = (LinearLayout) findViewById(R.id.shangyi_li);
		
		layout01 = (LinearLayout) findViewById(R.id.li_01);
		layout02 = (LinearLayout) findViewById(R.id.li_02);
		layout03 = (LinearLayout) findViewById(R.id.li_03);
		nextLayout.setOnClickListener(this);
		prevLayout.setOnClickListener(this);

		shareButton.setOnClickListener(this);
		videoImage = (ImageView) findViewById(R.id.movie_detail_video_image);

		nameText = (TextView) findViewById(R.id.movie_detail_name);
		directorTitle = (TextView) findViewById(R.id.movie_detail_director_title);
		directorText = (TextView) findViewById(R.id.movie_detail_director);
		actorTitle = (TextView) findViewById(R.id.movie_detail_actor_title);
		actorText = (TextView) findViewById(R.id.movie_detail_actor);
		lengthText = (TextView) findViewById(R.id.movie_detail_length);
		descText = (TextView) findViewById(R.id.movie_detail_desc);
		buyButton = (TextView) findViewById(R.id.movie_detail_buy_btn);
		buyButton.setOnClickListener(this);

		videoImage.setOnClickListener(this);

		videoView = (VideoView) findViewById(R.id.movie_detail_videoView);
		fullScreenButton = (ImageView) findViewById(R.id.movie_detail_video_full_screen_btn);
		fullScreenButton.setOnClickListener(this);
		videoLayout = (RelativeLayout) findViewById(R.id.movie_detail_video_layout);

		playImage = (ImageView) findViewById(R.id.movie_detail_video_play_image);
		playImage.setOnClickListener(this);
		loadingImage = (ImageView) findViewById(R.id.movie_detail_video_loading_image);

		stageList = (RecyclerView) findViewById(R.id.movie_detail_stage_list);
		// Makes the poster strip scroll horizontally.
		LinearLayoutManager LoLayout = new LinearLayoutManager(this);
		LoLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
		stageList.setLayoutManager(LoLayout);
	}
 

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		// Coming from the home-buy path, the buy button opens the main screen for this movie;
		// otherwise it just finishes and returns to the previous screen.
		if(id == R.id.movie_detail_buy_btn){
			EventTracker.trackEvent(this,EventTracker.hotFilmDetailsBuy);
			if (fromHomeBuy) {
				ActivityNavigator.openMainWithMovie(this, movieId);
			} else {
				finish();
			}
		}else if(id == R.id.movie_detail_video_play_image){
			playVideo();
			EventTracker.trackEvent(this,EventTracker.watchingTrailer);
		}else if (id == R.id.movie_detail_video_full_screen_btn){
			playTrailer();
		}else if(id == R.id.xiayi_li){
			// Hides movieBgLayout with the slide animation and shows prevLayout; the shangyi_li
			// branch does the reverse.
			int height3 = descText.getLineHeight()*descText.getLineCount();
			int height4 = directorText.getLineHeight()*directorText.getLineCount();
			int height5 = actorText.getLineHeight()*actorText.getLineCount();
			movieBgLayout.setAnimation(createSlideInAnimation());
			prevLayout.setVisibility(View.VISIBLE);
			movieBgLayout.setVisibility(View.GONE);
		}else if(id == R.id.shangyi_li){
			movieBgLayout.setVisibility(View.VISIBLE);
			movieBgLayout.setAnimation(createSlideOutAnimation());
			prevLayout.setVisibility(View.GONE);
		}else if(id == R.id.image_haibaolist){
			Intent intent = new Intent(this, MovieSmallImageActivity.class);
			// posterList is declared as a List but built as an ArrayList, which is Serializable,
			// so the cast holds. The movie name falls back to the intent extra when the data has
			// not loaded yet.
			intent.putExtra("MOVIEIMAGELIST", (Serializable) posterList);
			intent.putExtra("MOVIENAME", movieData != null ? movieData.movie_name : movieName);
			startActivity(intent);
			EventTracker.trackEvent(this,EventTracker.checkThumb);
		}else if(id == R.id.image_back){
			finish();
		}else if(id == R.id.iv_share){
			// A new dialog is built only when none exists or the last one has closed, so repeated
			// taps do not stack dialogs. Each new dialog takes the current movieData.
			if(shareDialog==null ||!shareDialog.isShowing()){
				shareDialog = new ShareDialog(this, 1,movieData);
				shareDialog.show();
			}
		}

	}

	public ApiRequest.ApiListener httpListener = new ApiRequest.ApiListener() {

		@Override
		public void onHttpResult(String paramString, HttpResponse response) {
			// The progress dialog is dismissed on both success and failure.
			dismissProgressDialog();
			if (response.isSuccess()) {
				hideErrorPage(null);
				DebugLog.logError("MOVIEDETAIL", response.data);
				// Pulls the "movie_data" object out of the response JSON and maps it to MovieData.
				// If that step yields null, bindMovieInfo only hides the share button.
				String str = GsonUtils.getJsonString(response.data, "movie_data");
				movieData = GsonUtils.jsonToBean(str, MovieData.class);
				DebugLog.logError("shareInfo", ""+(movieData != null ? movieData.share : null));
				bindMovieInfo();
			} else {
				// Failures are handed to the base class, which presumably shows the error page
				// that httpRetry later recovers from.
				baseHttpNotOk(2, paramString, response);
			}
		}
	};

	private void bindMovieInfo() {
		// The share button is visible only when sharing is enabled app-wide, the data has loaded
		// and it has a share block. Before the button is shown, that block is stamped with this
		// movieId and the sell status.
		if(AppContext.getInstance().shareEnabled){
			if(movieData!=null){
				if(movieData.share!=null){
					movieData.share.movieId = movieId;
					movieData.share.sell_status = statusFlag?"3":"1";
					shareButton.setVisibility(View.VISIBLE);
				}else{
					shareButton.setVisibility(View.GONE);
				}
			}else{
				shareButton.setVisibility(View.GONE);
			}
		}else{
			shareButton.setVisibility(View.GONE);
		}
		
		if (movieData != null) {
			ImageLoaderUtil.displayImage(movieBg, movieData.movie_img_url, ImageLoaderUtil.posterOptions);
			DebugLog.logError("================", movieData.movie_img_url);
			addTypeTags(movieData.movie_type);
			dateText.setText(movieData.movie_show_date);
			lengthText.setText(movieData.movie_length + getString(R.string.common_minites));
			descText.setText(movieData.movie_desc);
			directorText.setText(movieData.movie_director);
			actorText.setText(movieData.movie_cast);
			// An empty English name or country hides its field, and an empty country also hides
			// the region image. An empty rate makes the rating bar and text INVISIBLE rather than
			// GONE, so they keep their space.
			if(movieData.movie_en_name.equals("")){
				englishNameText.setVisibility(View.GONE);
			}else{
				englishNameText.setText(movieData.movie_en_name);
			}
			if(movieData.movie_country.equals("")){
				regionImage.setVisibility(View.GONE);
				nationText.setVisibility(View.GONE);
			}else{
				nationText.setText(movieData.movie_country);
			}
			
			if(movieData.movie_rate.equals("")){
				ratingBar.setVisibility(View.INVISIBLE);
				ratingText.setVisibility(View.INVISIBLE);
			}else{
				ratingText.setText(movieData.movie_rate);
				// The same rate string is shown as text and parsed as a float for the bar; for
				// example, "7.5" sets a rating of 7.5.
				ratingBar.setRating(Float.parseFloat(movieData.movie_rate));
			}
			
			// The first poster becomes the trailer cover. The strip is then built from index 1
			// onward, with the first poster appended last: posters A, B, C give cover A and strip
			// B, C, A. Only the small and original URLs are copied into each new PosterData.
			if ((movieData.poster_data != null) && (movieData.poster_data.size() != 0)) {
				ImageLoaderUtil.displayImage(videoImage, movieData.poster_data.get(0).original_poster_url, ImageLoaderUtil.posterOptions);
				for (int i = 1; i < movieData.poster_data.size(); i++) {
					PosterData data = new PosterData();
					data.small_poster_url = movieData.poster_data.get(i).small_poster_url;
					data.original_poster_url = movieData.poster_data.get(i).original_poster_url;
					posterList.add(data);
				}
				PosterData data = new PosterData();
				data.small_poster_url = movieData.poster_data.get(0).small_poster_url;
				data.original_poster_url = movieData.poster_data.get(0).original_poster_url;
				posterList.add(data);
				stageAdapter.setPosters(posterList);
				stageAdapter.notifyDataSetChanged();
			}

		}
	}


	@Override
	public void onResume() {
		super.onResume();
		videoImage.setVisibility(View.VISIBLE);
		playImage.setVisibility(View.VISIBLE);
		videoView.setVisibility(View.GONE);
		fullScreenButton.setVisibility(View.GONE);
		loadingImage.setVisibility(View.GONE);
		showPosterState();
	}

	/**
	 * Opens the full-screen player only when the trailer URL is not blank. The inline area is
	 * reset to the poster state in either case.
	 */
	private void playTrailer() {
		if(movieData!=null && CommonUtil.isNotBlank(movieData.movie_trailer_url)){
			ActivityNavigator.openVideoFullScreenPlay(this,movieData.movie_trailer_url,movieData.movie_name);
		}
		showPosterState();
	}

	/**
	 * With no trailer URL, shows a toast and returns without touching the views. Otherwise it
	 * shows the spinner, sets the URI and starts playback. Once prepared, it switches to the video
	 * state, and on completion it goes back to the poster state.
	 */
	private void playVideo() {
		Uri uri ;
		String str = null;
		if(movieData!=null && CommonUtil.isNotBlank(movieData.movie_trailer_url)){
			str = movieData.movie_trailer_url;
			DebugLog.logError("mDataURL", str);
		}else{
			ToastUtils.showToastMessage("这部影片很神秘，暂时还没预告片");
			return;
		}
		showLoading();
		MediaController mediacontroller = new MediaController(MovieDetailActivity.this);
		mediacontroller.setAnchorView(videoView);
		uri = Uri.parse(str);
		videoView.setVideoURI(uri);
		videoView.start();
		videoView.setMediaController(mediacontroller);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer arg0) {
				showVideoState();
			}
		});

		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				showPosterState();
			}
		});
	}

	/**
	 * Shown once the player is prepared. It also stops the spinner rotation started in
	 * showLoading.
	 */
	private void showVideoState() {
		playImage.setVisibility(View.GONE);
		loadingImage.setVisibility(View.GONE);
		videoImage.setVisibility(View.GONE);
		fullScreenButton.setVisibility(View.VISIBLE);
		videoView.setVisibility(View.VISIBLE);
		loadingImage.clearAnimation();
	}

	private void showPosterState() {
		playImage.setVisibility(View.VISIBLE);
		loadingImage.setVisibility(View.GONE);
		videoImage.setVisibility(View.VISIBLE);
		fullScreenButton.setVisibility(View.GONE);
		videoView.setVisibility(View.GONE);
		loadingImage.clearAnimation();
	}

	/**
	 * Keeps the cover visible under the spinner while the VideoView prepares.
	 */
	private void showLoading() {
		playImage.setVisibility(View.GONE);
		loadingImage.setVisibility(View.VISIBLE);
		videoImage.setVisibility(View.VISIBLE);
		fullScreenButton.setVisibility(View.VISIBLE);
		videoView.setVisibility(View.VISIBLE);
		// The rotation is created once and reused. It spins a full turn about its own centre every
		// 1600 ms, repeats without end, and is linear so the speed stays constant.
		if (loadingAnimation == null) {
			loadingAnimation = new RotateAnimation(0.0f, 359.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			loadingAnimation.setDuration(1600);
			loadingAnimation.setRepeatCount(Animation.INFINITE);
			LinearInterpolator li = new LinearInterpolator();
			loadingAnimation.setInterpolator(li);
		}
		loadingImage.startAnimation(loadingAnimation);
	}

	/**
	 * Opens the stage preview at index paramInt, using the name currently shown and the poster ids
	 * the adapter reports.
	 */
	public void shareMovie(int paramInt) {
			ActivityNavigator.openStagePreview(this, nameText.getText()
					.toString(), paramInt, stageAdapter.getPosterIds(), 1);

		EventTracker.trackEvent(this,EventTracker.checkStill);
	}

	/**
	 * Splits the type string on "/" and adds one small bordered tag per part; for example,
	 * "Drama/Action" gives two tags.
	 */
	public void addTypeTags(String paramString) {
		String[] str = paramString.split("/");
		List<String> list = new ArrayList<String>();
		for (String type:str){
			list.add(type);
		    TextView btn = new TextView(this);
		    btn.setText(type);
		    btn.setTextSize(10);
		    btn.setPadding(12, 6, 12, 6);
		    btn.setGravity(Gravity.CENTER);
		    btn.setTextColor(ThemeHelper.resolveColor(14));
		    btn.setBackgroundResource(R.drawable.textview_border);
		    typeLayout.addView(btn);
		    // This cast relies on typeLayout giving the added view LinearLayout.LayoutParams. The
		    // 20 px right margin spaces the tags apart.
		    LinearLayout.LayoutParams ll = (android.widget.LinearLayout.LayoutParams) btn.getLayoutParams();
		    ll.rightMargin = 20;
		    btn.setLayoutParams(ll);
		}
	}
}
