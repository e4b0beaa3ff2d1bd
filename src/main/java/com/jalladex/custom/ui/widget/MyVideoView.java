/*
 * Video view whose measured size comes straight from the parent's measure specs rather than from
 * the video; the other overrides pass straight through to VideoView.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.VideoView;

public class MyVideoView  extends VideoView{

	public MyVideoView(Context context) {
		super(context);
	}

	public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyVideoView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent keyevent)
	{
		return super.onKeyDown(keyCode, keyevent);
	}
	
	// fill the whole space offered by the parent, ignoring the video's aspect ratio
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    { 
	    // getDefaultSize returns the spec size for EXACTLY and AT_MOST specs and the given 0 for
	    // UNSPECIFIED, so an unconstrained parent yields a zero size.
	    int width = getDefaultSize(0, widthMeasureSpec);
	    int height = getDefaultSize(0, heightMeasureSpec);
	    setMeasuredDimension(width, height); 
	}
	
	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		super.setOnPreparedListener(l);
	}
}
