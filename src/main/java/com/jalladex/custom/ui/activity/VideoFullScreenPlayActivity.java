/*
 * Plays a single video full screen from a URL passed in the intent, showing a wait dialog until
 * the player is prepared and closing the activity when playback completes. initData reads the URL
 * and title, attaches a media controller and starts playback. onPause and onResume save and
 * restore both the position and whether the video was playing. releasePlayer stops playback on
 * back and on destroy, and cancelling the wait dialog also stops playback and finishes the
 * activity.
 */
package com.jalladex.custom.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.MyVideoView;

import app.dialog.DialogHelper;

import app.util2.DebugLog;

public class VideoFullScreenPlayActivity extends BaseActivity {

    public String movieVideoUrl;
    public String movieTitle;
    public MyVideoView videoView=null;
    public Dialog progressDialog;
    /**
     * True when the video was not playing at the last onPause; onResume uses it to decide between
     * resuming and staying paused.
     */
    public boolean wasPaused;
    public String tag = "";
    /**
     * Playback position in milliseconds saved by onPause; -1 means there is nothing to restore.
     */
    public int savedPosition=-1;
    public String logTag = "VideoFullScreenPlayActivity";

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_movie_video_full_screen_play;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for the whole window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initTitle() {
        mNavBarLayout.setHomeAsUp(this);
        mNavBarLayout.setTitle(movieTitle);
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            movieVideoUrl = getIntent().getStringExtra("MOVIE_VIDEO_URL");
            movieTitle = getIntent().getStringExtra("MovieName");
        } else {
            finish();
        }
        // Shown before the URI is set and dismissed in onPrepared, so it covers the time until the
        // player is ready.
        showProgressDialog();
        videoView = (MyVideoView) findViewById(R.id.movie_full_screen_videoView);
        DebugLog.logError(logTag, "url:" + movieVideoUrl);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        Uri uri = Uri.parse(movieVideoUrl);
        videoView.setVideoURI(uri);
        videoView.start();
        videoView.setMediaController(controller);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer arg0) {
                dismissProgressDialog();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer arg0) {
                // The end of playback closes the activity.
                onVideoCompletion(arg0);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                DebugLog.logError("onError", "what = " + arg1 + " extra = " + arg2);
                // Returning false reports the error as not handled by this listener.
                return false;
            }
        });
    }

    public void onVideoCompletion(MediaPlayer stream) {
        finish();
    }

    public boolean onVideoError(MediaPlayer stream, int status, int error) {
        finish();
        return false;
    }

    @Override
    public void dismissProgressDialog() {
        // Does nothing when no dialog was created or it is already hidden.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        // If the video was playing at pause time it restarts and seeks back; if it was paused it
        // seeks but stays paused. Resetting savedPosition to -1 makes each saved position restore
        // only once, and on the first resume nothing happens.
        if (!wasPaused && savedPosition >= 0) {
            videoView.start();
            videoView.seekTo(savedPosition);
            savedPosition = -1;
        } else if (wasPaused && savedPosition >= 0) {
            videoView.seekTo(savedPosition);
            videoView.pause();
            savedPosition = -1;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // videoView is null once releasePlayer has run.
        if (null != videoView) {
            // The state is read before pausing, because after pause() isPlaying would report
            // false.
            wasPaused = !videoView.isPlaying();
            if (!wasPaused) {
                videoView.pause();
            }
            // Saved even when the video was already paused, so onResume can restore the position
            // in both cases.
            savedPosition = videoView.getCurrentPosition();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        releasePlayer();
        super.onBackPressed();
    }

    private void releasePlayer() {
        // Nulling the view makes a second call, such as onBackPressed followed by onDestroy, skip
        // stopPlayback.
        if (null != videoView) {
            videoView.stopPlayback();
            videoView = null;
        }
        dismissProgressDialog();
    }

    @Override
    public void showProgressDialog(int mesId, boolean cancelable, boolean canceledOnTouchOutside,
                                   DialogInterface.OnCancelListener cancelListener) {
        // Any dialog already shown is closed first, so progressDialog holds at most one dialog.
        dismissProgressDialog();
        // 0 selects the default wait message.
        if (mesId == 0) {
            mesId = R.string.common_please_wait;
        }
        progressDialog = DialogHelper.createProgressDialog(this,
                getString(mesId), cancelable, canceledOnTouchOutside, cancelListener);
        progressDialog.show();
        // Cancelling the dialog, by the back key or by an outside touch when allowed, stops
        // playback and leaves the activity.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                videoView.stopPlayback();
                finish();
            }
        });
    }

    @Override
    public void showProgressDialog() {
        // The default overload makes the dialog cancelable, including by a touch outside it.
        showProgressDialog(R.string.common_please_wait, true, true, null);
    }
}
