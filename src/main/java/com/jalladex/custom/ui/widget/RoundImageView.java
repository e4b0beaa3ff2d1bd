/*
 * Image view that clips its drawing to a rectangle with 12 px rounded corners, using the size
 * cached at each layout pass. Below API 18 it switches to a software layer, because clipPath is
 * only supported on a hardware-accelerated canvas from that level.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class RoundImageView extends ImageView{

	public float viewWidth ;
	public float viewHeight ;
	
	public RoundImageView(Context context) {
		this(context, null);
	}
	

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (Build.VERSION.SDK_INT < 18) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}


	@Override
	public void onDraw(Canvas canvas) {
		
		// clip the drawing to a rectangle with rounded corners
		if(viewWidth>12&&viewHeight>12){
			
			int ovalWidth = 12 ;
			Path path = new Path();
			path.moveTo(ovalWidth, 0);
			path.lineTo(viewWidth-ovalWidth, 0);
			path.quadTo(viewWidth, 0, viewWidth, ovalWidth);
			path.lineTo(viewWidth, viewHeight-ovalWidth);
			path.quadTo(viewWidth, viewHeight, viewWidth-ovalWidth, viewHeight);
			path.lineTo(ovalWidth, viewHeight);
			path.quadTo(0, viewHeight, 0, viewHeight-ovalWidth);
			path.lineTo(0, ovalWidth);
			path.quadTo(0, 0, ovalWidth, 0);
			canvas.clipPath(path);
		}
		super.onDraw(canvas);
	} 
	
	@Override
	public void onLayout(boolean changed, int left, int top, int right,int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		viewWidth = getWidth();
		viewHeight = getHeight();
	}
}
