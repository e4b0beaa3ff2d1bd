/*
 * Flow layout that places children left to right and wraps to a new row when their summed widths
 * reach the available width. onMeasure measures every child unconstrained, works out each child's
 * rectangle and stores it in childBounds, keyed by the view. onLayout only applies those stored
 * rectangles, so it depends on a measure pass and skips any child without an entry.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Hashtable;

public class NextLineLayout extends LinearLayout{

	public int left;
	public int right;
	public int rowTop;
	public int totalHeight;
	
	public Hashtable childBounds = new Hashtable();
	
	  public NextLineLayout(Context param)
	  {
	    super(param);
	  }

	  public NextLineLayout(Context param, int b, int c)
	  {
	    super(param);
	    }

	  public NextLineLayout(Context param, AttributeSet paramAttributeSet)
	  {
	    super(param, paramAttributeSet);
	  }

	  // left edge of the child at position, being the index-th child of its row
	  public int getChildLeft(int index, int position)
	  {
	    // Within a row, each child after the first sits 8 px right of the previous one, found by
	    // recursion; with zero padding and widths 100 and 60, the lefts are 0, 108 and 176.
	    int chLeft = 8;
	    if (index > 0)
	    {
	      View localView = getChildAt(position - 1);
	      chLeft += getChildLeft(index - 1, position - 1) + localView.getMeasuredWidth();
	    }
	    else
	    {
	      chLeft = getPaddingLeft();
	    }
	    return chLeft;
	  }

	 

	  @Override
	  public void onLayout(boolean changed, int l, int t, int r, int b)
	  {
	    int count = getChildCount();
	    for (int i = 0; i < count; i++)
	    {
	      View view = getChildAt(i);
	      ChildBounds bounds = (ChildBounds)this.childBounds.get(view);
	      if (bounds != null)
	      {
	        view.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
	      }
	    }
	   
	  }

	  @Override
	  public void onMeasure(int param1, int param2)
	  {
	    int maxWidth = View.MeasureSpec.getSize(param1);
	    int count = getChildCount();
	    left = 0;
	    right = 0;
	    rowTop = 5;
	    totalHeight = 0;
	    int height = 0;
	    int position = 0;
	    int widthSum = 0;
	    int lineTop = 0;
	    int rowHeight = 0;
	    for (int i = 0; i < count; i++)
	    {
	      View view = getChildAt(i);
	      // Passing 0 for both specs means UNSPECIFIED, so each child reports its natural size
	      // whatever this layout's width is.
	      view.measure(0, 0);
	      widthSum += view.getMeasuredWidth();
	      height = view.getMeasuredHeight();
	      ChildBounds bounds = new ChildBounds();
	      left = getChildLeft(i - position, i);
	      right = (left + view.getMeasuredWidth());
	      // row is full: wrap this child to the start of a new row
	      if (widthSum >= maxWidth)
	      {
	        left = 0;
	        right = view.getMeasuredWidth() + 0;
	        // A wrapped child starts at x 0, and its new row begins 5 px below the previous row
	        // top plus the tallest child height of that row.
	        rowTop = lineTop + rowHeight + 5;
	        rowHeight = 0;
	        position = i;
	        widthSum = view.getMeasuredWidth();
	      }
	      totalHeight = (rowTop + view.getMeasuredHeight());
	      lineTop = rowTop;
	      rowHeight = Math.max(rowHeight, height);
	      bounds.left = this.left;
	      // Each child spans from 3 px below its row top down to the row top plus its own height;
	      // the measured height becomes the bottom of the last child placed.
	      bounds.top = (lineTop + 3);
	      bounds.right = this.right;
	      bounds.bottom = this.totalHeight;
	      this.childBounds.put(view, bounds);
	    }
	    setMeasuredDimension(maxWidth, this.totalHeight);
	  }


	@Override
	public LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(0, 0);
	}
	

	public class ChildBounds
	  {
	    public int left;
	    public int top;
	    public int right;
	    public int bottom;

	    public ChildBounds()
	    {
	    }
	  }
}
