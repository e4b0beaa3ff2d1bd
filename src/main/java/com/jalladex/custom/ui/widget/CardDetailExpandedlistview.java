/*
 * ExpandableListView subclass whose three constructors and onMeasure pass straight to the parent,
 * so it measures and behaves like a plain ExpandableListView whether it is created in code or
 * inflated from XML with attributes and a style.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class CardDetailExpandedlistview extends ExpandableListView {

	
	  public CardDetailExpandedlistview(Context context, AttributeSet attrs) {  
	        super(context, attrs);  
	    }  
	  
	    public CardDetailExpandedlistview(Context context) {  
	        super(context);  
	    }  
	    public CardDetailExpandedlistview(Context context, AttributeSet attrs, int defStyle) {  
	        super(context, attrs, defStyle);  
	    }  
	  
	    
	    @Override  
	    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
	    }  
	
}
