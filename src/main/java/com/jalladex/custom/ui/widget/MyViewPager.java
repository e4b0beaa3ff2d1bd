/*
 * Page container that advances one page every 5000 ms through a handler message that posts itself
 * again, and pauses that cycle while the user touches it. A down event, seen when intercepting or
 * when handling the touch, removes the pending message, and an up event schedules a new one. The
 * intercept path also reschedules on cancel, so gestures claimed by a child still resume the
 * cycle. startAutoScroll and stopAutoScroll start or halt the cycle on request.
 */
package com.jalladex.custom.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.util2.DebugLog;

public class MyViewPager extends ViewPager {

	public Context context;
	
	public Paint indicatorPaint;
	
	
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		indicatorPaint = new Paint();
	}


	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}
	
	/**
	 * Delay in milliseconds between automatic page changes, and before the cycle resumes after a
	 * touch.
	 */
	public final int autoScrollDelay = 5000 ;
	
	@SuppressLint("HandlerLeak")
	public Handler autoScrollHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			setCurrentItem(getCurrentItem()+1,true);
			if(autoScrollHandler!=null)
				sendMessageDelayed(autoScrollHandler.obtainMessage(0), autoScrollDelay); 
		}
	};
	
	public void startAutoScroll(){
		// Clearing any pending message first stops repeated calls from stacking several cycles
		// that would change pages faster.
		autoScrollHandler.removeMessages(0); 
		Message msg = autoScrollHandler.obtainMessage(0);   
		autoScrollHandler.sendMessageDelayed(msg, autoScrollDelay);
	}
	
	public void stopAutoScroll(){
		if(autoScrollHandler!=null){
			autoScrollHandler.removeMessages(0); 
		}
	}
	
	private void drawIndicators(Canvas canvas){
		if(this.getAdapter()==null)
			return ;
		int count = this.getAdapter().getCount();
		canvas.save();
		canvas.translate(getScrollX(), getScrollY());
		
		int index = getCurrentItem();
		float density = getContext().getResources().getDisplayMetrics().density;
		int indicatorWidth = (int)(density*11);
		final int rectWidth = indicatorWidth/2;
		final int startX = (this.getWidth() - (count*indicatorWidth))/2;
		final int startY = this.getHeight() - indicatorWidth;
		
		int radius = (int)(rectWidth*0.8f);
		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setStyle(Paint.Style.FILL);
		
		for (int i = 0; i < count; i++) {
			if(index==i){
				indicatorPaint.setColor(Color.RED);
				canvas.drawCircle(startX+rectWidth+i*indicatorWidth, startY, radius, indicatorPaint);
			}else{
				indicatorPaint.setColor(Color.WHITE);
				canvas.drawCircle(startX+rectWidth+i*indicatorWidth, startY, radius, indicatorPaint);
			}
		}
		canvas.restore();
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		DebugLog.logError("onTouchEvent", "action = "+ev.getAction());
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(autoScrollHandler!=null){
				autoScrollHandler.removeMessages(0);
			}
			break;
		case MotionEvent.ACTION_UP:
			// A pager with exactly one page is not rescheduled on release; with no adapter it
			// still is.
			if(autoScrollHandler!=null&&(this.getAdapter()==null||this.getAdapter().getCount()!=1)){
				Message msg = autoScrollHandler.obtainMessage(0);   
				autoScrollHandler.sendMessageDelayed(msg, autoScrollDelay);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		DebugLog.logError("onInterceptTouchEvent", "action = "+ev.getAction());
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(autoScrollHandler!=null){
				autoScrollHandler.removeMessages(0);
			}
			break;
		// A gesture that ends as an up or a cancel while a child holds the touch restarts
		// auto-scroll here, because that event does not reach onTouchEvent.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if(autoScrollHandler!=null){
				Message msg = autoScrollHandler.obtainMessage(0);   
				autoScrollHandler.sendMessageDelayed(msg, autoScrollDelay);
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	
	
}
