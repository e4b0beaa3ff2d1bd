/*
 * Draws a small thumbnail of a seat grid, with a frame marking the part of the full seat map that
 * is on screen. attachToLayout must run first: it copies the seat array and grid size from
 * SeatMapParams, derives a per-seat size from the view width, adds this view to a FrameLayout and
 * builds scaled seat bitmaps. onDraw then paints each cell by status and type and maps the
 * SeatMapLayout's offset and scale into thumbnail coordinates. The static viewportMoved flag,
 * shared by all instances, records whether the frame's top-left changed since the previous draw.
 */
package com.jalladex.custom.ui.widget.seatmap;

import app.theme.ThemeHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.jalladex.custom.entity.Seat;

import app.util2.DebugLog;
import app.util.CommonUtil;

import seat.select.SeatMapParams;

public class ThumbnailImageView extends View{
	/**
	 * 上下文
	 */
	public Context context = null;

	/**
	 * 座位矩阵
	 */
	public Seat[] seats;
	
	/**
	 * 行数
	 */
	public int rowCount;
	
	/**
	 * 列数
	 */
	public int columnCount;
	
	/**
	 * 座位区域宽度
	 */
	public int mapWidth;
	
	public int mapHeight;
	
	/**
	 * 缩略图宽度
	 */
	public int thumbWidth;
	
	/**
	 * 缩略图高度
	 */
	public int thumbHeight;
	
	/**
	 * 座位宽度
	 */
	public int seatWidth = 3; 
	
	/**
	 * 座位间间隔
	 */
	public int seatGap = 1; 
	
	/**
	 * 起始x轴坐标
	 */
	public int originX = 0;
	
	/**
	 * 视图左上角坐标
	 */
	public int viewX;
	/**
	 * viewX and viewY keep the frame's top-left from the last onDraw, so the next draw can tell
	 * whether it moved.
	 */
	public int viewY;
	
	/**
	 * Each constructor resets this to false, and every onDraw overwrites it.
	 */
	public static boolean viewportMoved;
	
	/**
	 * Filled by initImages and null until attachToLayout has run.
	 */
	public Bitmap bitmapCanSelect = null;
	public Bitmap bitmapSelect = null;
	public Bitmap bitmapUnSelect = null;
	
	public Bitmap bitmapLoveSelect = null;
	public Bitmap bitmapLove = null;
	public Bitmap bitmapShakeSelect = null;
	public Bitmap bitmapShake = null;
	public Bitmap bitmapBest = null;
	
	public int backgroundColor;
	public int strokeColor;
	
	/**
	 * Supplies offsetX, offsetY, scale, seatItemWidth, the fits flags and its own size, all read
	 * when drawing the frame.
	 */
	public SeatMapLayout seatMapLayout;
	
	public ThumbnailImageView(Context context) {
		super(context);
		this.context = context;
		ThumbnailImageView.viewportMoved = false;
	}
	
    public ThumbnailImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		ThumbnailImageView.viewportMoved = false;
	}

	public void attachToLayout(FrameLayout layout, SeatMapLayout seatMapLayout, SeatMapParams params) {
    	this.seats = params.seats;
    	this.columnCount = params.columnCount;
    	this.rowCount = params.rowCount;
    	this.seatWidth = 3;
    	this.seatGap = 1;
    	this.originX = 0;
    	this.seatMapLayout = seatMapLayout;
    	
    	// Each column gets a third of the map width. For example, viewWidth 900 and 30 columns give
    	// 10, so the gap is 4 and the seat is 6. A zero columnCount throws here, and a result of 1
    	// or less leaves seatWidth at 0 or below.
    	int normalWidth = params.viewWidth / 3 / this.columnCount;
    	
    	// The gap is 40% of the column stride, truncated and kept at least 1.
    	this.seatGap = (int)((double)normalWidth * 0.4);
    	if (this.seatGap < 1) {
    		this.seatGap = 1;
    	}
    	this.seatWidth = normalWidth - this.seatGap;
    	
    	this.mapWidth = params.viewWidth;
    	// Both sizes use the stride seatWidth + seatGap; in the 900-wide, 30-column example the
    	// thumbnail is 300 wide.
    	this.thumbWidth = (this.seatWidth + this.seatGap) * this.columnCount;
    	this.thumbHeight = (this.seatWidth + this.seatGap) * this.rowCount; 
    	
    	FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
    			FrameLayout.LayoutParams.WRAP_CONTENT, 
    			FrameLayout.LayoutParams.WRAP_CONTENT);    	
    	lp.setMargins(0, 0, this.thumbWidth, this.thumbHeight);
    	
    	layout.addView(this,lp);
    	
    	// Bitmap scaling depends on seatWidth, so this must follow its computation.
    	initImages();
    	
    }
    
    private void initImages() {
    	    	
    	DebugLog.logDebug("initImage", "SeatWidth:" + seatWidth);
    	
    	// 可选座位
    	Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), Seat.SeatTypeImage_CanSelect);
    	// One matrix, computed from the can-select image, scales all eight images, so each comes
    	// out seatWidth square only if its resource has the same pixel size.
    	Matrix matrix = new Matrix();
    	float scaleWidth = ((float) seatWidth / defaultBitmap.getWidth());
    	float scaleHeight = ((float) seatWidth / defaultBitmap.getHeight());
    	matrix.postScale(scaleWidth, scaleHeight);
    	bitmapCanSelect = Bitmap.createBitmap(defaultBitmap, 0, 0, 
    			defaultBitmap.getWidth(),
    			defaultBitmap.getHeight(), matrix, true);

    	// 已选座位
    	defaultBitmap = BitmapFactory.decodeResource(getResources(), Seat.SeatTypeImage_Select);
    	bitmapSelect = Bitmap.createBitmap(defaultBitmap, 0, 0, 
    			defaultBitmap.getWidth(),
    			defaultBitmap.getHeight(), matrix, true);
    	
    	// 不可选座位
    	defaultBitmap = BitmapFactory.decodeResource(getResources(), Seat.SeatTypeImage_UnSelect);
    	bitmapUnSelect = Bitmap.createBitmap(defaultBitmap, 0, 0, 
    			defaultBitmap.getWidth(),
    			defaultBitmap.getHeight(), matrix, true);
    	
    	// 情侣座
    	defaultBitmap = BitmapFactory.decodeResource(getResources(), Seat.SeatTypeImage_Love);
    	bitmapLove = Bitmap.createBitmap(defaultBitmap, 0, 0, 
    			defaultBitmap.getWidth(),
    			defaultBitmap.getHeight(), matrix, true);
    	
    	// 情侣座（选中）
    	defaultBitmap = BitmapFactory.decodeResource(getResources(), Seat.SeatTypeImage_Love_Select);
    	bitmapLoveSelect = Bitmap.createBitmap(defaultBitmap, 0, 0, 
    			defaultBitmap.getWidth(),
    			defaultBitmap.getHeight(), matrix, true);
    	
    	// 震动座
    	defaultBitmap = BitmapFactory.decodeResource(getResources(), Seat.SeatTypeImage_Shake);
    	bitmapShake = Bitmap.createBitmap(defaultBitmap, 0, 0, 
    			defaultBitmap.getWidth(),
    			defaultBitmap.getHeight(), matrix, true);
    	// 震动座（选中）
    	defaultBitmap = BitmapFactory.decodeResource(getResources(), Seat.SeatTypeImage_Shake_Select);
    	bitmapShakeSelect = Bitmap.createBitmap(defaultBitmap, 0, 0, 
    			defaultBitmap.getWidth(),
    			defaultBitmap.getHeight(), matrix, true);
    	
    	// 最佳座椅
    	defaultBitmap = BitmapFactory.decodeResource(getResources(), Seat.SeatTypeImage_Best);
    	bitmapBest = Bitmap.createBitmap(defaultBitmap, 0, 0, 
    			defaultBitmap.getWidth(),
    			defaultBitmap.getHeight(), matrix, true);
    	
    	//背景
    	backgroundColor = -1728053248;
    	strokeColor = ThemeHelper.resolveColor(12);
    }
    
    @Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// This paint is used for the background, the non-available seats and the frame; whitePaint
		// is only for available seats.
		Paint paint = new Paint();
		
		canvas.translate(0, 0);
		
		//设置画笔背景色和缩略图绘制范围
		paint.setColor(backgroundColor);		
		canvas.drawRect(0, 0, thumbWidth, thumbHeight, paint);
		
		//白色画笔(绘制可选座位使用)
		Paint whitePaint = new Paint();
		whitePaint.setColor(Color.parseColor("#FFFFFF"));
		
		//绘制x轴起始坐标
		int originX = this.originX;
		int left = originX;
		int top = 0;
		
		// The seat grid is inset by 3 pixels; the inset is undone before the frame is drawn, so
		// the frame uses untranslated coordinates.
		int translateX = 3;
		int translateY = 3;
		
		canvas.translate(translateX, translateY);
		
		for (int row = 0; row < this.rowCount; row++) {
			
			left = originX;
			
			// A love seat (type 3) spans two cells but is drawn once: the first cell draws and
			// sets the flag, the next type-3 cell skips and clears it. For three type-3 cells in a
			// row, the first and third are drawn. The flag starts false on every row and is shared
			// by the available and selected cases.
			boolean isLoveSeatMatchLeft = false;
			
			for (int col = 0; col < this.columnCount; col++) {
				// seats is row-major, so its length must be at least rowCount × columnCount.
				Seat currentSeat = this.seats[row * this.columnCount + col];
				int status = CommonUtil.parseIntSafe(currentSeat.getStatus());
				switch (status) {
				// 可选
				case 0:
					int seatType = CommonUtil.parseIntSafe(currentSeat.getType());
					
					switch (seatType) {
					// 震动座
					case 4:
						canvas.drawBitmap(bitmapShake, left, top, whitePaint);
						break;
					// 情侣座，两个座位只画一次
					case 3:
						if (isLoveSeatMatchLeft) {
							isLoveSeatMatchLeft = false;
							break;
						}
						canvas.drawBitmap(bitmapLove, left, top, whitePaint);
						isLoveSeatMatchLeft = true;
						break;
					default:
						canvas.drawBitmap(bitmapCanSelect, left, top, whitePaint);
						break;
					}
					break;
				// 最佳座位
				case 11:
					canvas.drawBitmap(bitmapBest, left, top, paint);
					break;
				// 已选
				case 10:
					seatType = CommonUtil.parseIntSafe(currentSeat.getType());
					
					switch (seatType) {
					case 4:
						canvas.drawBitmap(bitmapShakeSelect, left, top, paint);
						break;
					case 3:
						if (isLoveSeatMatchLeft) {
							isLoveSeatMatchLeft = false;
							break;
						}
						canvas.drawBitmap(bitmapLoveSelect, left, top, paint);
						isLoveSeatMatchLeft = true;
						break;
					default:
						canvas.drawBitmap(bitmapSelect, left, top, paint);
						break;
					}
					break;
				// 空位，不绘制
				case -1:
					break;
				default:
					canvas.drawBitmap(bitmapUnSelect, left, top, paint);
					break;
				}
				left += (this.seatWidth + this.seatGap);
			}
			top += (this.seatWidth + this.seatGap);
		    originX = this.originX;
		}
		
		canvas.translate(-translateX, -translateY);
		
		// Converts full-map pixels to thumbnail pixels. For example, a stride of 10 and a
		// seatItemWidth of 50 give 0.2, so an offsetX of -500 puts viewLeft at 100.
		float scale = (float)(this.seatWidth + this.seatGap) / seatMapLayout.seatItemWidth;
		
		int viewLeft;
		
		// When the whole width fits, the frame spans the full thumbnail. Subtracting 1 from the
		// width keeps the right edge inside.
		if (seatMapLayout.fitsWidth) {
			viewLeft = 0;
		} else {
			viewLeft = (int)(-seatMapLayout.offsetX * scale);
		}
		
		int viewTop;
		
		if (seatMapLayout.fitsHeight) {
			viewTop = 0;
		} else {
			viewTop = (int)(-seatMapLayout.offsetY * scale);
		}
		
		int viewWidth;
		
		if (seatMapLayout.fitsWidth) {
			viewWidth = this.thumbWidth - 1;
		} else {
			// The layout's width divided by its scale gives the visible map width, which scale
			// then shrinks. For example, a width of 1000, a layout scale of 2 and a scale of 0.2
			// give 100, capped at thumbWidth.
			viewWidth = (int)(scale * seatMapLayout.getWidth() / seatMapLayout.scale);
			if (viewWidth > this.thumbWidth) {
				viewWidth = this.thumbWidth;
			}
		}
		
		int viewHeight;
		
		if (seatMapLayout.fitsHeight) {
			viewHeight = this.thumbHeight - 1;
		} else {
			viewHeight = (int)(scale * seatMapLayout.getHeight() / seatMapLayout.scale);
			if (viewHeight > this.thumbHeight) {
				viewHeight = this.thumbHeight;
			}
		}
		
		// Compares against the values stored by the previous draw, before they are overwritten.
		if (this.viewX == viewLeft && this.viewY == viewTop) {
			viewportMoved = false;
		} else {
			viewportMoved = true;
		}
		
		this.viewX = viewLeft;
		this.viewY = viewTop;
		
		int viewRight = viewLeft + viewWidth;
		int viewBottom = viewTop + viewHeight;
		
		// 绘制可视区域边框
		paint.setColor(strokeColor);
		paint.setStrokeWidth(3);
		// The top and right edges run 2 pixels past their corners, and the left edge runs from
		// bottom+2 to top-1, so the 3-pixel strokes close the corners.
		canvas.drawLine(viewLeft, viewTop, (viewRight + 2), viewTop, paint);
		canvas.drawLine(viewRight, viewTop, viewRight, (viewBottom + 2), paint);
		canvas.drawLine(viewRight, viewBottom, viewLeft, viewBottom, paint);
		canvas.drawLine(viewLeft, (viewBottom + 2), viewLeft, (viewTop - 1), paint);
	}
}
