/*
 * Vertical index strip that maps a touch position to one of the supplied letters, tells a listener
 * when the touched letter changes and highlights that letter while the finger is down. setLetters
 * must run before any touch or drawing, because it fixes the letter count and text size. Touch
 * mapping splits the full height into equal slots, while drawing leaves a 50 px margin at the
 * bottom.
 */
package com.jalladex.custom.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class QuickLetterView extends View{

	public Paint paint = new Paint();
	public int letterCount ;
	public int selectedIndex = -1;
	public int letterTextSize;
	public boolean touching = false;
	public List<String> letters = null;
	public QuickLetterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public QuickLetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public QuickLetterView(Context context) {
		super(context);
	}
	
	public void setLetters(Activity activity,List<String> letters){
		this.letters = letters ;
		this.letterCount = letters.size();
		
		DisplayMetrics  dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The text size is 13 density-independent pixels, so 39 px at density 3.
		letterTextSize = (int) (13*dm.density);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	
		final int action = ev.getAction() ;
		final float y = ev.getY() ;
		final int oldSelected = selectedIndex ;
		// Shadows the field and holds the slot under the finger: y 150 on a 600 px view with 20
		// letters gives 150/600*20 = 5. Slots outside 0 to letterCount - 1 are ignored below.
		final int selectedIndex = (int) (y/getHeight()*letterCount);
		
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false ;
			this.selectedIndex = -1 ;
			invalidate();
			break;
		case MotionEvent.ACTION_DOWN:
			touching = true ;
			if(oldSelected!=selectedIndex){
				// The selection changes only when a listener is set, so without one nothing is
				// highlighted.
				if(letterListener!=null&&selectedIndex>=0&&selectedIndex<letterCount){
					//check index
					letterListener.onLetterChanged(letters.get(selectedIndex));
					this.selectedIndex = selectedIndex ;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(oldSelected!=selectedIndex){
				if(letterListener!=null&&selectedIndex>=0&&selectedIndex< letterCount){
					//check index
					letterListener.onLetterChanged(letters.get(selectedIndex));
					this.selectedIndex = selectedIndex ;
					invalidate();
				}
			}
			break;
		}
		// Returning true without calling super keeps every event of the gesture, and onTouchEvent
		// is not reached through this path.
		return true;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(touching){
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		
		if(letters==null||letters.isEmpty())
			return  ;
		
		int height = getHeight() ;
		int width = getWidth() ;
		
		int textBottomMargin = 50 ;
		int cellHeight = (height-textBottomMargin) / letterCount ;
		for (int i = 0; i < letterCount; i++) {
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setTextSize(letterTextSize) ;
			paint.setAntiAlias(true);
			if(i==selectedIndex){
				paint.setColor(Color.parseColor("#06559b"));
				paint.setFakeBoldText(true);
			}else{
				paint.setColor(Color.parseColor("#848484"));
			}
			float xPos = width/2-paint.measureText(letters.get(i))/2;
			// Example: height 570 with 26 letters gives 20 px cells, so letter i sits on baseline
			// 20*i + 30. paint.reset then clears colour and fake bold, which is why every setting
			// is applied again each pass.
			canvas.drawText(letters.get(i), xPos, cellHeight*i+cellHeight+10, paint);
			paint.reset();
		}
	}
	
	public LetterChangeListener letterListener ;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public void setOnTouchingLetterChangedListener(LetterChangeListener l){
		this.letterListener = l ;
	}
	
	public interface LetterChangeListener{
		public void onLetterChanged(String letter);
	}
}
