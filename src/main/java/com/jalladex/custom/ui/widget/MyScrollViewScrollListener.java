/*
 * Scroll container that passes each new vertical scroll position to a ScrollListener. After every
 * scroll change it also tells a BorderListener whether the content has reached the bottom or the
 * top. Bottom detection needs the first child, which is captured in setOnBorderListener.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollViewScrollListener extends ScrollView {

	public ScrollListener scrollListener ;
	public BorderListener borderListener ;
	public View contentView ;
	
	
	public float lastX=0;
	public float lastY=0;
	
	public float downX=0;
	public float downY=0;
	
    public MyScrollViewScrollListener(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyScrollViewScrollListener(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollViewScrollListener(Context context) {
        this(context, null);
    }
	
	@Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		
		if(scrollListener!=null){
			scrollListener.onScrolled(t);
		}
		notifyBorderReached();
	}
    
    /**
     * 设置边界监听器
     *
     */
    public void setOnBorderListener(BorderListener l){
    	borderListener = l ;
    	if(l==null)
    		return ;
    	
    	// The first child is captured only here, and only when a non-null listener is set, so the
    	// content must already be added; otherwise bottom detection stays off until this is called
    	// again.
    	if(contentView==null){
    		contentView= getChildAt(0);
    	}
    }
    
    public void setOnScrollListener(ScrollListener l){
    	scrollListener = l ;
    }
    
    private void notifyBorderReached(){
		// Example: content 2000 px tall, view 800 px and scrollY 1200 give 2000 <= 2000, so bottom
		// fires. Content no taller than the view counts as bottom even at scrollY 0, and then top
		// is not reported.
		if(contentView!=null && contentView.getMeasuredHeight()<=getScrollY() +getHeight()){
		//scroll to bottom
			if(borderListener!=null)
				borderListener.onScrollBottom();
		}else if(getScrollY()==0){
			if(borderListener!=null)
				borderListener.onScrollTop();
		}
    }
    
    public interface BorderListener{
    	/**
    	 * 滚动到底部
    	 *
    	 */
    	public void onScrollBottom();
    	/**
    	 * 滚动到顶部
    	 *
    	 */
    	public void onScrollTop();
    }
    
    public interface ScrollListener{
    	public void onScrolled(int scrollY);
    }
}
