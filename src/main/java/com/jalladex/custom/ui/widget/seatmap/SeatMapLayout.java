/*
 * Draws a pannable, pinch-zoomable seat grid from a SeatMapParams and turns taps into seat
 * callbacks. loadSeatPlan must run first. It scales every seat bitmap with one shared matrix, sets
 * the cell metrics, centers the grid horizontally, builds the row labels and starts a countdown
 * thread that hides seatPlan.thumbnailView through hideHandler. onDraw paints a dashed center
 * cross, one image per seat chosen by status, type and seatFlag, and a row-label strip, all placed
 * by the shared offsetX, offsetY and scale. onTouchEvent changes those three by drag, pinch and a
 * first-tap zoom, keeps them in range with clampOffset, scrolls seatPlan.seatPlayLay to match and
 * calls refresh, which shows thumbnailView and restarts the countdown.
 */
package com.jalladex.custom.ui.widget.seatmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.Seat;

import app.context.AppContext;
import app.util2.DebugLog;
import app.util.CommonUtil;

import seat.select.SeatMapParams;

import java.util.ArrayList;

/**
 * 自定义座位图,继承View
 */
public class SeatMapLayout extends View {

    /**
     * Callback for seat-map events other than seat clicks, which go to seatPlan.listener instead.
     * Inside this class only ACTION_BLOCKED and ACTION_LOGIN are sent, from the tap handling in
     * onTouchEvent through notifyListener.
     */
    public interface OnSeatMapChangeListener {

        // 定义常量
        public final static int ACTION_IDLE = 0;
        public final static int ACTION_BLOCKED = 1;
        public final static int ACTION_TOGGLE = 2;
        public final static int ACTION_SELECT = 3;
        public final static int ACTION_LOGIN = 4;

        public void onSeatAction(int actionId);
    }

    /**
     * Optional; notifyListener does nothing while it is null. Set it directly or through
     * setOnSeatMapChangeListener.
     */
    public OnSeatMapChangeListener listener = null;
    public String logTag = "SeatMapLayout";

    /**
     * Kept from the constructor and used for every dip-to-pixel conversion in loadSeatPlan.
     */
    public Context context;
    /**
     * Family name passed to Typeface.create for the bold row-label text in onDraw.
     */
    public String fontName = "宋体";//设置字体

    /**
     * Static, so one assignment affects every instance. When it is non-null at the time
     * loadSeatPlan runs, it replaces the Seat.SeatTypeImage_Select resource as the source of
     * scaledSelectedSeat. A later change has no effect until loadSeatPlan runs again.
     */
    public static Bitmap sharedSeatBitmap;//已选择座位的替代图片

    // 座位图准备
    public Paint paint = null;
    /**
     * This and the other scaled bitmaps stay null until loadSeatPlan fills them. onDraw draws them
     * without null checks, so no draw may happen before loadSeatPlan.
     */
    public Bitmap scaledSelectableSeat = null;
    public Bitmap scaledSelectedSeat = null;
    public Bitmap scaledUnselectedSeat = null;
    public Bitmap scaledLoveUnselectedSeat = null;
    public Bitmap scaledLoveSelectedSeat = null;
    public Bitmap scaledLoveSeat = null;
    public Bitmap scaledShakeSelectedSeat = null;
    public Bitmap scaledShakeSeat = null;
    public Bitmap scaledBestSeat = null;
    // 预定义常规座
    public Bitmap availableSeat2 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_kexuan_2);
    public Bitmap availableSeat3 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_kexuan_3);
    public Bitmap availableSeat4 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_kexuan_4);
    public Bitmap availableSeat5 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_kexuan_5);
    public Bitmap availableSeat6 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_kexuan_6);

    public Bitmap occupiedSeat2 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_yixuan_2);
    public Bitmap occupiedSeat3 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_yixuan_3);
    public Bitmap occupiedSeat4 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_yixuan_4);
    public Bitmap occupiedSeat5 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_yixuan_5);
    public Bitmap occupiedSeat6 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_yixuan_6);

    public Bitmap spareBitmapA = null;//备用空图片
    public Bitmap spareBitmapB = null;
    // 预定义情侣座
    public Bitmap loveAvailableSeat2 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_qinglv_kexuan_2);
    public Bitmap loveAvailableSeat3 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_qinglv_kexuan_3);
    public Bitmap loveAvailableSeat4 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_qinglv_kexuan_4);
    public Bitmap loveAvailableSeat5 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_qinglv_kexuan_5);
    public Bitmap loveAvailableSeat6 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_qinglv_kexuan_6);

    public Bitmap loveOccupiedSeat2 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_qinglv_yixuan_2);
    public Bitmap loveOccupiedSeat3 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_qinglv_yixuan_3);
    public Bitmap loveOccupiedSeat4 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_qinglv_yixuan_4);
    public Bitmap loveOccupiedSeat5 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_qinglv_yixuan_5);
    public Bitmap loveOccupiedSeat6 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_qinglv_yixuan_6);
    // 预定义震动座
    public Bitmap shakeAvailableSeat2 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_zhendong_kexuan_2);
    public Bitmap shakeAvailableSeat3 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_zhendong_kexuan_3);
    public Bitmap shakeAvailableSeat4 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_zhendong_kexuan_4);
    public Bitmap shakeAvailableSeat5 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_zhendong_kexuan_5);
    public Bitmap shakeAvailableSeat6 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_zhendong_kexuan_6);

    public Bitmap shakeOccupiedSeat2 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_zhendong_yixuan_2);
    public Bitmap shakeOccupiedSeat3 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_zhendong_yixuan_3);
    public Bitmap shakeOccupiedSeat4 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_zhendong_yixuan_4);
    public Bitmap shakeOccupiedSeat5 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_zhendong_yixuan_5);
    public Bitmap shakeOccupiedSeat6 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_zhendong_yixuan_6);
    // 预定义家庭座
    public Bitmap familySpacer = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_jiating_kexuan_jiange);
    public Bitmap familySpacerFq = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_jiating_kexuanfq_jiange);
    public Bitmap familyAvailableSeat1 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_jiating_kexuan_1);
    public Bitmap familyAvailableSeat2 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_jiating_kexuan_2);
    public Bitmap familyAvailableSeat3 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_jiating_kexuan_3);
    public Bitmap familyAvailableSeat4 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_jiating_kexuan_4);
    public Bitmap familyAvailableSeat5 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_jiating_kexuan_5);
    public Bitmap familyAvailableSeat6 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_jiating_kexuan_6);

    public Bitmap familyOccupiedSeat1 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_jiating_yixuan_1);
    public Bitmap familyOccupiedSeat2 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_jiating_yixuan_2);
    public Bitmap familyOccupiedSeat3 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_jiating_yixuan_3);
    public Bitmap familyOccupiedSeat4 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_jiating_yixuan_4);
    public Bitmap familyOccupiedSeat5 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_jiating_yixuan_5);
    public Bitmap familyOccupiedSeat6 = BitmapFactory.decodeResource(getResources(), R.drawable.xuanzuo_jiating_yixuan_6);
    //座位对象变量
    public Bitmap scaledAvailableSeat2 = null;
    public Bitmap scaledAvailableSeat3 = null;// 预定义常规座重构对象
    public Bitmap scaledAvailableSeat4 = null;
    public Bitmap scaledAvailableSeat5 = null;
    public Bitmap scaledAvailableSeat6 = null;

    /**
     * The numbered variants are chosen in onDraw by seat.getSeatFlag(). Flag 1 picks suffix 2, up
     * to flag 5 picking suffix 6, and any flag outside 0 to 5 also falls back to suffix 6. Flag 0
     * uses the unnumbered base image of that type.
     */
    public Bitmap scaledOccupiedSeat2 = null;
    public Bitmap scaledOccupiedSeat3 = null;
    public Bitmap scaledOccupiedSeat4 = null;
    public Bitmap scaledOccupiedSeat5 = null;
    public Bitmap scaledOccupiedSeat6 = null;

    public Bitmap scaledShakeAvailableSeat2 = null;
    public Bitmap scaledShakeAvailableSeat3 = null;// 预定义震动座重构对象
    public Bitmap scaledShakeAvailableSeat4 = null;
    public Bitmap scaledShakeAvailableSeat5 = null;
    public Bitmap scaledShakeAvailableSeat6 = null;

    public Bitmap scaledShakeOccupiedSeat2 = null;
    public Bitmap scaledShakeOccupiedSeat3 = null;
    public Bitmap scaledShakeOccupiedSeat4 = null;
    public Bitmap scaledShakeOccupiedSeat5 = null;
    public Bitmap scaledShakeOccupiedSeat6 = null;
    // 预定义情侣座重构对象
    public Bitmap scaledLoveAvailableSeat2 = null;
    public Bitmap scaledLoveAvailableSeat3 = null;
    public Bitmap scaledLoveAvailableSeat4 = null;
    public Bitmap scaledLoveAvailableSeat5 = null;
    public Bitmap scaledLoveAvailableSeat6 = null;

    public Bitmap scaledLoveOccupiedSeat2 = null;
    public Bitmap scaledLoveOccupiedSeat3 = null;
    public Bitmap scaledLoveOccupiedSeat4 = null;
    public Bitmap scaledLoveOccupiedSeat5 = null;
    public Bitmap scaledLoveOccupiedSeat6 = null;
    // 预定义家庭座重构对象
    public Bitmap scaledFamilySpacer = null;
    /**
     * Drawn instead of scaledFamilySpacer when the seat's getFenquId() is anything but "1".
     */
    public Bitmap scaledFamilySpacerFq = null;
    /**
     * For family seats flag 0 maps to suffix 1, unlike the other seat types. This bitmap's width
     * also sets how far right of every family seat the spacer is drawn, in both the available and
     * the selected state.
     */
    public Bitmap scaledFamilyAvailableSeat1 = null;
    public Bitmap scaledFamilyAvailableSeat2 = null;
    public Bitmap scaledFamilyAvailableSeat3 = null;
    public Bitmap scaledFamilyAvailableSeat4 = null;
    public Bitmap scaledFamilyAvailableSeat5 = null;
    public Bitmap scaledFamilyAvailableSeat6 = null;

    public Bitmap scaledFamilyOccupiedSeat1 = null;
    public Bitmap scaledFamilyOccupiedSeat2 = null;
    public Bitmap scaledFamilyOccupiedSeat3 = null;
    public Bitmap scaledFamilyOccupiedSeat4 = null;
    public Bitmap scaledFamilyOccupiedSeat5 = null;
    public Bitmap scaledFamilyOccupiedSeat6 = null;
    // 倒计时隐藏加载界面的变量
    public int countdown = 20;
    /**
     * Tick budget for the hide countdown. countdown starts at this value, and refresh and
     * resetCountdown put it back, so each touch postpones hiding thumbnailView.
     */
    public static final int HIDE_TICKS = 20;
    /**
     * The countdown loop stops when this becomes false, when the view is detached, or when
     * loadSeatPlan starts a new loop. This class never sets it false.
     */
    public volatile boolean running = true; //倒计时线程是否运行
    /**
     * The loop checks that it is still running on this exact thread. Replacing or nulling the
     * reference therefore ends an older loop at its next check, without interrupting it.
     */
    private volatile Thread countdownThread;
    /**
     * Kept so that onAttachedToWindow can start a fresh thread with the same loop after a detach
     * has nulled countdownThread.
     */
    private Runnable countdownTask;
    /**
     * Has the same effect as the countdown assignment inside refresh, but does not show
     * thumbnailView or invalidate anything.
     */
    private void resetCountdown() {
        countdown = HIDE_TICKS;
    }

    /**
     * Built once in loadSeatPlan from the source size of the selectable-seat image, then applied
     * unchanged to every other seat bitmap.
     */
    public Matrix matrix; //座位图片缩放矩阵
    /**
     * Zoom center in view pixels. onDraw resets it to the view's center on every draw, so a pinch
     * always zooms about the center; only the first-tap zoom uses the tapped point.
     */
    public float pivotX; //缩放中心点
    public float pivotY;
    /**
     * Grid pitch in unscaled canvas units. Cell x starts at offsetX + x * seatItemWidth, and tap
     * positions are divided by this value to find the cell.
     */
    public float seatItemWidth; //座位图大小
    /**
     * Inset that centers a 36 dp seat image inside a 40 dp cell. It is added to both coordinates
     * of every seat and to the label baseline.
     */
    public float seatItemDx; //座位图间隔
    /**
     * Set to the same 40 dp as seatItemWidth. mapWidth, mapHeight and the fit tests in clampOffset
     * use this value, while drawing and hit testing use seatItemWidth, so the two must stay equal.
     */
    public float seatSize;
    /**
     * Used only to derive minScale as seatSpacing / seatItemWidth.
     */
    public float seatSpacing;
    /**
     * offsetX and offsetY give the grid's top-left corner in unscaled units; a point appears on
     * screen at its unscaled value times scale. Negative values mean the grid is scrolled left or
     * up.
     */
    public float offsetX;
    public float offsetY;
    /**
     * mapWidth and mapHeight are the full grid size in unscaled units: columnCount or rowCount
     * times seatSize.
     */
    public float mapWidth;
    public float mapHeight;
    /**
     * Canvas scale for the seats and labels. Pinches keep it between minScale and 1, and the
     * first-tap zoom sets it to defaultScale.
     */
    public float scale;
    public float defaultScale;
    /**
     * Lower limit for pinch zoom-out, and the starting scale after loadSeatPlan.
     */
    public float minScale;
    /**
     * fitsWidth and fitsHeight are written only by clampOffset and stay false before its first
     * call. While one is true, dragging leaves that axis's offset unchanged.
     */
    public boolean fitsWidth;
    public boolean fitsHeight;
    // 排号标识绘制变量
    public RectF backgroundRect;  //排号背景
    /**
     * Target row-label size in screen pixels. onDraw divides it by scale, so on screen the text
     * stays 0.9 times this size at every zoom.
     */
    public int labelTextSize;  //文字大小
    /**
     * Holds one entry per row, with the index equal to the row and an empty string for rows
     * without a label. refreshRowLabels rebuilds it.
     */
    public ArrayList<String> rowLabels;  //排号标识
    public float labelMargin; //排号标识距座位间隔
    /**
     * singleLabelX and multiLabelX are x positions in screen pixels. onDraw divides them by scale,
     * so the labels stay at the left edge while zooming. A label longer than one character starts
     * 4 dp further left.
     */
    public float singleLabelX; //一位数排号X坐标
    public float multiLabelX;  //多位数排号X坐标
    // 拖动及缩放变量设定
    public int touchMode = 0;//手势状态
    public static final int MODE_IDLE = 0;//空状态
    public static final int MODE_DRAG = 1;//按住状态
    public static final int MODE_ZOOM = 2;//缩放状态
    /**
     * Last applied single-finger position. Drag deltas are measured from it, and it only moves
     * once a delta exceeds 5 px on either axis.
     */
    public int touchX = 0;//触碰坐标X
    public int touchY = 0;
    /**
     * Second-pointer position, recorded to measure the pinch span.
     */
    public int touchX2 = 0;//触碰坐标X2
    public int touchY2 = 0;
    /**
     * Pinch spans at the moment the second finger went down. A span of 0 makes the matching ratio
     * 1, which avoids a division by zero.
     */
    public int initialSpanX;//手势开始时候两手指间X方向距离
    public int initialSpanY;//手势开始时候两手指间Y方向距离
    /**
     * Scale when the pinch began. Every pinch step scales from this value, not from the previous
     * step, so the zoom follows the total finger spread.
     */
    public float initialScale;
    /**
     * Decides on ACTION_UP whether the gesture counts as a tap. Each drag move recomputes it:
     * within 5 px of the last applied position sets it, a larger move clears it, and any second
     * finger clears it.
     */
    public boolean isTap = true;//判断是否是点击操作
    /**
     * Stays true until the first two-finger move or the first tap. While it is true, a tap zooms
     * to defaultScale about the tapped point instead of selecting a seat.
     */
    public boolean isFirstZoom = true;//第一次放大操作

    /**
     * Source of the grid size, the seats, viewWidth, the listener and the two companion views.
     * loadSeatPlan sets it, and every drawing and touch path reads it.
     */
    public SeatMapParams seatPlan;

    /**
     * Before this body runs, the field initializers decode every unscaled regular, love, shake and
     * family image. This works because getResources is usable once the View constructor has
     * returned. Each instance decodes its own copies.
     */
    public SeatMapLayout(Context context) {
        super(context);
        this.context = context;

    }

    /**
     * Inflation constructor; the field setup is the same as in the one-argument form.
     */
    public SeatMapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds the view. handleMessage runs on that thread, not on the countdown thread.
     */
    public Handler hideHandler = new Handler() { //隐藏加载界面
        @Override
        public void handleMessage(Message msg) {
            // Every message hides the view, whatever its what value. Messages that keep arriving
            // after the countdown reaches zero only repeat the same hide.
            seatPlan.thumbnailView.setVisibility(View.GONE);
        }
    };

    //加载座位数据并启动隐藏加载界面的线程
    public void loadSeatPlan(SeatMapParams seatPlan) {
        // seatPlan must provide viewWidth, rowCount, columnCount, a seats array
        // of rowCount * columnCount, thumbnailView, seatPlayLay and listener.
        this.seatPlan = seatPlan;

        // A new anti-aliased paint is made on each load. onDraw calls reset after the cross and
        // before the labels, so their settings do not leak into the other passes.
        this.paint = new Paint();
        this.paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // 40 dp cell pitch. Examples below take it as 120 px.
        this.seatItemWidth = CommonUtil.dipToPx(context, 40);//座位图大小（通过dp进行转换）
        this.seatSize = CommonUtil.dipToPx(context, 40);
        this.seatSpacing = CommonUtil.dipToPx(context, 20);

        this.defaultScale = 1;
        // For example 60 px / 120 px = 0.5, so the smallest zoom draws each cell at half size, and
        // the view starts at that zoom.
        this.minScale = (seatSpacing / seatItemWidth);//图片大小比例
        this.scale = minScale;

        float seatBmpWidth = CommonUtil.dipToPx(context, 36);//设定座位图片大小
        // For example, a 120 px cell and a 108 px image give an inset of 6 px on each side.
        seatItemDx = (seatItemWidth - seatBmpWidth) / 2;//座位图片在格子内居中的间距
        DebugLog.logError(logTag, "初始值宽度 seatItemWidth = " + seatItemWidth + " 间隔seatItemDx =" + seatItemDx + " 初始值 scale = " + scale + " density = " + CommonUtil.getDensity(context));

        // The source size of this image sets the matrix. Other images end up 36 dp square only if
        // their sources have the same size.
        Bitmap xuanzuo_kexuan_source = BitmapFactory.decodeResource(getResources(), Seat.SeatTypeImage_CanSelect);
        DebugLog.logError(logTag, "可选择原始图片宽高 width = " + xuanzuo_kexuan_source.getWidth() + " height = " + xuanzuo_kexuan_source.getHeight());
        // matrix 图片缩放
        matrix = new Matrix();
        // sx and sy are computed separately, so a non-square source is stretched into a square.
        float sx = seatBmpWidth / xuanzuo_kexuan_source.getWidth();
        float sy = seatBmpWidth / xuanzuo_kexuan_source.getHeight();
        matrix.postScale(sx, sy);
        // createBitmap with a matrix and filtering produces the scaled copy. The decoded source is
        // held only in a local variable.
        this.scaledSelectableSeat = Bitmap.createBitmap(xuanzuo_kexuan_source, 0, 0, xuanzuo_kexuan_source.getWidth(), xuanzuo_kexuan_source.getHeight(), matrix, true);
        DebugLog.logError(logTag, " seatBmpWidth = " + seatBmpWidth + "matrix 缩放比：sx = " + sx + " sy = " + sy);
        DebugLog.logError(logTag, "matrix 缩放后，可选图片的宽高：width = " + scaledSelectableSeat.getWidth() + " height = " + scaledSelectableSeat.getHeight());

        // 已选择图片
        Bitmap seatSourceImage = BitmapFactory.decodeResource(getResources(), Seat.SeatTypeImage_Select);

        Bitmap showSelectBm = null;
        if (sharedSeatBitmap != null) {
            showSelectBm = sharedSeatBitmap;
            DebugLog.logError(logTag, " seatItemWidth = " + seatItemWidth + "seatBmpWidth = " + seatBmpWidth + " getWidth = " + showSelectBm.getWidth() + " getHeight = " + showSelectBm.getHeight());
        } else {
            showSelectBm = seatSourceImage;
        }
        DebugLog.logError(logTag, "已选择图片原始宽高： getWidth = " + showSelectBm.getWidth() + " getHeight = " + showSelectBm.getHeight());
        // Uses the same matrix, so a sharedSeatBitmap of a different size is scaled by the same
        // ratio, not to 36 dp.
        this.scaledSelectedSeat = Bitmap.createBitmap(showSelectBm, 0, 0, showSelectBm.getWidth(), showSelectBm.getHeight(), matrix, true);

        Bitmap unselectedSeat = BitmapFactory.decodeResource(getResources(), Seat.SeatTypeImage_UnSelect);
        scaledUnselectedSeat = Bitmap.createBitmap(unselectedSeat, 0, 0, unselectedSeat.getWidth(), unselectedSeat.getHeight(), matrix, true);

        Bitmap loveAvailableUnSelectedSeat = BitmapFactory.decodeResource(getResources(), Seat.SeatTypeImage_Love_UnSelect);
        scaledLoveUnselectedSeat = Bitmap.createBitmap(loveAvailableUnSelectedSeat, 0, 0, loveAvailableUnSelectedSeat.getWidth(), loveAvailableUnSelectedSeat.getHeight(), matrix, true);

        Bitmap loveAvailableSeat = BitmapFactory.decodeResource(getResources(), Seat.SeatTypeImage_Love);
        scaledLoveSeat = Bitmap.createBitmap(loveAvailableSeat, 0, 0, loveAvailableSeat.getWidth(), loveAvailableSeat.getHeight(), matrix, true);

        Bitmap loveSelectedSeat = BitmapFactory.decodeResource(getResources(), Seat.SeatTypeImage_Love_Select);
        scaledLoveSelectedSeat = Bitmap.createBitmap(loveSelectedSeat, 0, 0, loveSelectedSeat.getWidth(), loveSelectedSeat.getHeight(), matrix, true);

        Bitmap shakeAvailableUnSelectedSeat = BitmapFactory.decodeResource(getResources(), Seat.SeatTypeImage_Shake);
        scaledShakeSeat = Bitmap.createBitmap(shakeAvailableUnSelectedSeat, 0, 0, shakeAvailableUnSelectedSeat.getWidth(), shakeAvailableUnSelectedSeat.getHeight(), matrix, true);

        Bitmap shakeSelectedSeat = BitmapFactory.decodeResource(getResources(), Seat.SeatTypeImage_Shake_Select);
        scaledShakeSelectedSeat = Bitmap.createBitmap(shakeSelectedSeat, 0, 0, shakeSelectedSeat.getWidth(), shakeSelectedSeat.getHeight(), matrix, true);

        Bitmap bestSeat = BitmapFactory.decodeResource(getResources(), Seat.SeatTypeImage_Best);
        scaledBestSeat = Bitmap.createBitmap(bestSeat, 0, 0, bestSeat.getWidth(), bestSeat.getHeight(), matrix, true);
        // 常规座不同id
        this.scaledOccupiedSeat2 = Bitmap.createBitmap(occupiedSeat2, 0, 0, occupiedSeat2.getWidth(), occupiedSeat2.getHeight(), matrix, true);
        this.scaledOccupiedSeat3 = Bitmap.createBitmap(occupiedSeat3, 0, 0, occupiedSeat3.getWidth(), occupiedSeat3.getHeight(), matrix, true);
        this.scaledOccupiedSeat4 = Bitmap.createBitmap(occupiedSeat4, 0, 0, occupiedSeat4.getWidth(), occupiedSeat4.getHeight(), matrix, true);
        this.scaledOccupiedSeat5 = Bitmap.createBitmap(occupiedSeat5, 0, 0, occupiedSeat5.getWidth(), occupiedSeat5.getHeight(), matrix, true);
        this.scaledOccupiedSeat6 = Bitmap.createBitmap(occupiedSeat6, 0, 0, occupiedSeat6.getWidth(), occupiedSeat6.getHeight(), matrix, true);

        this.scaledAvailableSeat2 = Bitmap.createBitmap(availableSeat2, 0, 0, availableSeat2.getWidth(), availableSeat2.getHeight(), matrix, true);
        this.scaledAvailableSeat3 = Bitmap.createBitmap(availableSeat3, 0, 0, availableSeat3.getWidth(), availableSeat3.getHeight(), matrix, true);
        this.scaledAvailableSeat4 = Bitmap.createBitmap(availableSeat4, 0, 0, availableSeat4.getWidth(), availableSeat4.getHeight(), matrix, true);
        this.scaledAvailableSeat5 = Bitmap.createBitmap(availableSeat5, 0, 0, availableSeat5.getWidth(), availableSeat5.getHeight(), matrix, true);
        this.scaledAvailableSeat6 = Bitmap.createBitmap(availableSeat6, 0, 0, availableSeat6.getWidth(), availableSeat6.getHeight(), matrix, true);
        // 震动座不同id
        this.scaledShakeAvailableSeat2 = Bitmap.createBitmap(shakeAvailableSeat2, 0, 0, shakeAvailableSeat2.getWidth(), shakeAvailableSeat2.getHeight(), matrix, true);
        this.scaledShakeAvailableSeat3 = Bitmap.createBitmap(shakeAvailableSeat3, 0, 0, shakeAvailableSeat3.getWidth(), shakeAvailableSeat3.getHeight(), matrix, true);
        this.scaledShakeAvailableSeat4 = Bitmap.createBitmap(shakeAvailableSeat4, 0, 0, shakeAvailableSeat4.getWidth(), shakeAvailableSeat4.getHeight(), matrix, true);
        this.scaledShakeAvailableSeat5 = Bitmap.createBitmap(shakeAvailableSeat5, 0, 0, shakeAvailableSeat5.getWidth(), shakeAvailableSeat5.getHeight(), matrix, true);
        this.scaledShakeAvailableSeat6 = Bitmap.createBitmap(shakeAvailableSeat6, 0, 0, shakeAvailableSeat6.getWidth(), shakeAvailableSeat6.getHeight(), matrix, true);

        this.scaledShakeOccupiedSeat2 = Bitmap.createBitmap(shakeOccupiedSeat2, 0, 0, shakeOccupiedSeat2.getWidth(), shakeOccupiedSeat2.getHeight(), matrix, true);
        this.scaledShakeOccupiedSeat3 = Bitmap.createBitmap(shakeOccupiedSeat3, 0, 0, shakeOccupiedSeat3.getWidth(), shakeOccupiedSeat3.getHeight(), matrix, true);
        this.scaledShakeOccupiedSeat4 = Bitmap.createBitmap(shakeOccupiedSeat4, 0, 0, shakeOccupiedSeat4.getWidth(), shakeOccupiedSeat4.getHeight(), matrix, true);
        this.scaledShakeOccupiedSeat5 = Bitmap.createBitmap(shakeOccupiedSeat5, 0, 0, shakeOccupiedSeat5.getWidth(), shakeOccupiedSeat5.getHeight(), matrix, true);
        this.scaledShakeOccupiedSeat6 = Bitmap.createBitmap(shakeOccupiedSeat6, 0, 0, shakeOccupiedSeat6.getWidth(), shakeOccupiedSeat6.getHeight(), matrix, true);
        // 情侣座不同id
        this.scaledLoveAvailableSeat2 = Bitmap.createBitmap(loveAvailableSeat2, 0, 0, loveAvailableSeat2.getWidth(), loveAvailableSeat2.getHeight(), matrix, true);
        this.scaledLoveAvailableSeat3 = Bitmap.createBitmap(loveAvailableSeat3, 0, 0, loveAvailableSeat3.getWidth(), loveAvailableSeat3.getHeight(), matrix, true);
        this.scaledLoveAvailableSeat4 = Bitmap.createBitmap(loveAvailableSeat4, 0, 0, loveAvailableSeat4.getWidth(), loveAvailableSeat4.getHeight(), matrix, true);
        this.scaledLoveAvailableSeat5 = Bitmap.createBitmap(loveAvailableSeat5, 0, 0, loveAvailableSeat5.getWidth(), loveAvailableSeat5.getHeight(), matrix, true);
        this.scaledLoveAvailableSeat6 = Bitmap.createBitmap(loveAvailableSeat6, 0, 0, loveAvailableSeat6.getWidth(), loveAvailableSeat6.getHeight(), matrix, true);

        this.scaledLoveOccupiedSeat2 = Bitmap.createBitmap(loveOccupiedSeat2, 0, 0, loveOccupiedSeat2.getWidth(), loveOccupiedSeat2.getHeight(), matrix, true);
        this.scaledLoveOccupiedSeat3 = Bitmap.createBitmap(loveOccupiedSeat3, 0, 0, loveOccupiedSeat3.getWidth(), loveOccupiedSeat3.getHeight(), matrix, true);
        this.scaledLoveOccupiedSeat4 = Bitmap.createBitmap(loveOccupiedSeat4, 0, 0, loveOccupiedSeat4.getWidth(), loveOccupiedSeat4.getHeight(), matrix, true);
        this.scaledLoveOccupiedSeat5 = Bitmap.createBitmap(loveOccupiedSeat5, 0, 0, loveOccupiedSeat5.getWidth(), loveOccupiedSeat5.getHeight(), matrix, true);
        this.scaledLoveOccupiedSeat6 = Bitmap.createBitmap(loveOccupiedSeat6, 0, 0, loveOccupiedSeat6.getWidth(), loveOccupiedSeat6.getHeight(), matrix, true);
        // 家庭座不同id
        this.scaledFamilySpacer = Bitmap.createBitmap(familySpacer, 0, 0, familySpacer.getWidth(), familySpacer.getHeight(), matrix, true);
        this.scaledFamilySpacerFq = Bitmap.createBitmap(familySpacerFq, 0, 0, familySpacerFq.getWidth(), familySpacerFq.getHeight(), matrix, true);
        DebugLog.logError(logTag, "家庭座占位符宽高： getWidth = " + scaledFamilySpacer.getWidth() + " getHeight = " + scaledFamilySpacer.getHeight() + " 原始宽高：width = " + familySpacer.getWidth() + " height = " + familySpacer.getHeight());

        this.scaledFamilyOccupiedSeat1 = Bitmap.createBitmap(familyOccupiedSeat1, 0, 0, familyOccupiedSeat1.getWidth(), familyOccupiedSeat1.getHeight(), matrix, true);
        this.scaledFamilyOccupiedSeat2 = Bitmap.createBitmap(familyOccupiedSeat2, 0, 0, familyOccupiedSeat2.getWidth(), familyOccupiedSeat2.getHeight(), matrix, true);
        this.scaledFamilyOccupiedSeat3 = Bitmap.createBitmap(familyOccupiedSeat3, 0, 0, familyOccupiedSeat3.getWidth(), familyOccupiedSeat3.getHeight(), matrix, true);
        this.scaledFamilyOccupiedSeat4 = Bitmap.createBitmap(familyOccupiedSeat4, 0, 0, familyOccupiedSeat4.getWidth(), familyOccupiedSeat4.getHeight(), matrix, true);
        this.scaledFamilyOccupiedSeat5 = Bitmap.createBitmap(familyOccupiedSeat5, 0, 0, familyOccupiedSeat5.getWidth(), familyOccupiedSeat5.getHeight(), matrix, true);
        this.scaledFamilyOccupiedSeat6 = Bitmap.createBitmap(familyOccupiedSeat6, 0, 0, familyOccupiedSeat6.getWidth(), familyOccupiedSeat6.getHeight(), matrix, true);

        this.scaledFamilyAvailableSeat1 = Bitmap.createBitmap(familyAvailableSeat1, 0, 0, familyAvailableSeat1.getWidth(), familyAvailableSeat1.getHeight(), matrix, true);
        this.scaledFamilyAvailableSeat2 = Bitmap.createBitmap(familyAvailableSeat2, 0, 0, familyAvailableSeat2.getWidth(), familyAvailableSeat2.getHeight(), matrix, true);

        this.scaledFamilyAvailableSeat3 = Bitmap.createBitmap(familyAvailableSeat3, 0, 0, familyAvailableSeat3.getWidth(), familyAvailableSeat3.getHeight(), matrix, true);
        this.scaledFamilyAvailableSeat4 = Bitmap.createBitmap(familyAvailableSeat4, 0, 0, familyAvailableSeat4.getWidth(), familyAvailableSeat4.getHeight(), matrix, true);
        this.scaledFamilyAvailableSeat5 = Bitmap.createBitmap(familyAvailableSeat5, 0, 0, familyAvailableSeat5.getWidth(), familyAvailableSeat5.getHeight(), matrix, true);
        this.scaledFamilyAvailableSeat6 = Bitmap.createBitmap(familyAvailableSeat6, 0, 0, familyAvailableSeat6.getWidth(), familyAvailableSeat6.getHeight(), matrix, true);
        // 排号标识绘制变量

        this.labelTextSize = CommonUtil.dipToPx(context, 13);
        // labelMargin is the left edge of the label background strip. The label text sits 5 dp to
        // its right for one character and 1 dp for longer labels.
        this.labelMargin = CommonUtil.dipToPx(context, 8);
        this.singleLabelX = labelMargin + CommonUtil.dipToPx(context, 5);
        this.multiLabelX = labelMargin + CommonUtil.dipToPx(context, 1);

        // 座位拖动定位
        offsetX = (seatPlan.viewWidth - (seatPlan.columnCount * seatItemWidth) * scale) / (scale * 2);
        // offsetX, just computed, centers the grid horizontally at the starting scale: it equals
        // viewWidth / (2 * scale) - columns * pitch / 2. For example, viewWidth 1080, 20 columns
        // of 120 and scale 0.5 give (1080 - 1200) / 1 = -120. offsetY starts at the top.
        offsetY = 0;
        float backgroundRectWidth = CommonUtil.dipToPx(context, 16);
        //背景样式及位置
        backgroundRect = new RectF(this.labelMargin, 0, this.labelMargin + backgroundRectWidth, this.mapHeight);// 背景
        // Set after offsetX, so offsetX uses columnCount * seatItemWidth directly rather than
        // mapWidth.
        this.mapWidth = seatPlan.columnCount * seatSize;
        this.mapHeight = seatPlan.rowCount * seatSize;

        // Needs this.seatPlan already assigned, because getRowLabel reads its seats.
        refreshRowLabels();//排号标识绘制变量
        //缩放中心点对齐屏幕中心点
        pivotX = seatPlan.viewWidth / 2;

        /**
         * 隐藏Loading图层的倒计时线程
         */
        countdownThread = new Thread(countdownTask = new Runnable(){
            // Each tick lasts 100 ms, so the loading view hides about HIDE_TICKS * 100 ms = 2 s
            // after the last refresh or resetCountdown. Once countdown reaches zero it keeps
            // falling, and a hide message is sent every tick until running is false, the view is
            // detached, or another call to loadSeatPlan replaces this thread.
            public void run() {
                // running and countdownThread are volatile, so a change made on another thread
                // stops the loop at its next check.
                while (running && Thread.currentThread() == countdownThread) {
                    try {
                        countdown--;
                        Thread.sleep(100);
                        if(countdown <= 0){
                            // Skips the message while thumbnailView is null, because hideHandler
                            // dereferences it.
                            if(SeatMapLayout.this.seatPlan.thumbnailView != null){
                                Message msg = new Message();
                                // hideHandler does not read this value.
                                msg.what = 1;
                                hideHandler.sendMessage(msg);
                            }
                        }
                    } catch (InterruptedException e) {
                        // An interrupt is only logged; the loop keeps going while its conditions
                        // hold.
                        e.printStackTrace();
                    }
                }
            }
        });
        // A previous thread, if any, now sees countdownThread replaced and leaves its loop at its
        // next check.
        countdownThread.start();
    }

    /**
     * Returns the row text of the first cell in the row whose status parses as non-negative and
     * whose sitPai is non-empty, with "排" removed. Returns null if no cell qualifies. Cells are
     * indexed with columnCount here and in onDraw, so each label comes from its own row.
     */
    private String getRowLabel(int rowIndex) {//取该排第一个有效座位的排号
        // Scans left to right, so the first qualifying cell wins. Cells are taken from seats at
        // rowIndex * columnCount + i.
        for (int i = 0; i < seatPlan.columnCount; i++) {
            // The status is read through parseIntSafe. Cells with a negative status, such as the
            // -1 cells that onDraw leaves empty, never supply a label.
            if (CommonUtil.parseIntSafe(
                            seatPlan.seats[rowIndex * seatPlan.columnCount + i].getStatus()) < 0) {
                continue;
            }
            if (!CommonUtil.isNotBlank(seatPlan.seats[rowIndex * seatPlan.columnCount + i].getSitPai())) {
                continue;
            }

            // Only the character 排 is stripped. A value like 12排 yields 12, which onDraw treats as
            // a multi-character label.
            return seatPlan.seats[rowIndex * seatPlan.columnCount + i].getSitPai().replace("排", "");
        }
        return null;
    }

    /**
     * 限制拖动、缩放后的偏移范围
     */
    private void clampOffset() {

        // Compares the scaled grid size, in screen pixels, with the view's current size.
        fitsWidth = (seatPlan.columnCount * seatSize) * scale <= getWidth() ? true : false;//判断座位图大小不超过界面大小

        fitsHeight = (seatPlan.rowCount * seatSize) * scale <= getHeight() ? true : false;

        if (fitsWidth) {
            // Centers the grid horizontally. For example, width 1080 and scale 0.5 with a
            // 1600-unit map give offsetX = 1080 - 800 = 280. The scaled grid then spans 140 px to
            // 940 px.
            offsetX = getWidth() / (2 * scale) - (mapWidth / 2);

        } else {
            // Otherwise offsetX is held between width / scale - mapWidth and 0, so neither edge of
            // the grid can be dragged inside the view.
            if (offsetX > 0) {
                offsetX = 0;
            } else {//缩放比例大时候的临界点处理
                // For example, width 1080, scale 1 and mapWidth 2400 give diff = -1320, which puts
                // the grid's right edge exactly at the view's right edge.
                float diff = getWidth() / scale - mapWidth;
                if (offsetX < diff) {
                    offsetX = diff;
                }
            }
        }

        if (fitsHeight) {
            // A grid that fits vertically is pinned to the top, not centered.
            offsetY = 0;
        } else {
            if (offsetY > 0) {
                offsetY = 0;
            } else {
                // Same clamp as the horizontal case, using height and mapHeight.
                float diff = getHeight() / scale - mapHeight;
                if (offsetY < diff) {
                    offsetY = diff;
                }
            }
        }
    }

    /**
     * 生成排号标识
     */
    public void refreshRowLabels() {
        //如果排号标识为空，初始化数据，如果为上一次的内容，则需要整个清除
        if (rowLabels == null) {
            // Created on the first call. Later calls clear and reuse the same list, so no rows
            // from a previous plan remain.
            rowLabels = new ArrayList<String>();
        } else {
            rowLabels.clear();
        }
        // Adds exactly rowCount entries, so index j stays equal to row j for the label loop in
        // onDraw.
        for (int i = 0; i < seatPlan.rowCount; i++) {
            String l = getRowLabel(i);
            if (CommonUtil.isNotBlank(l)) {
                rowLabels.add("" + l);
            } else {
                // A row without a qualifying seat still gets an entry, so later rows keep their
                // index.
                rowLabels.add("");
            }
        }
    }

    /**
     * 刷新图层数据
     */
    public void refresh() {
        // Every touch move and every in-grid tap calls this. thumbnailView therefore stays visible
        // while gestures continue, and the countdown thread hides it once touches stop long
        // enough.
        seatPlan.thumbnailView.setVisibility(VISIBLE);
        countdown = HIDE_TICKS;
        this.invalidate();
        // The two companion views are invalidated together with this view on each change.
        seatPlan.seatPlayLay.invalidate();
        seatPlan.thumbnailView.invalidate();
    }

    /**
     * Forwards to the optional listener; with a null listener this does nothing.
     */
    public void notifyListener(int actionId) {
        if (this.listener != null) {
            this.listener.onSeatAction(actionId);
        }
    }

    /**
     * Draws in three passes. The dashed cross and the seats use canvas.scale(scale). The label
     * background is drawn in screen pixels. The labels use the scale again. loadSeatPlan must have
     * run first.
     */
    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        canvas.scale(scale, scale);
        paint.setColor(Color.parseColor("#c5c5c5"));//座位图区域中心十字线颜色
        // Dash pattern of 8 on and 2 off, in scaled units, so the dashes and the stroke shrink
        // with the zoom.
        paint.setPathEffect(new DashPathEffect(new float[]{8, 2}, 0));//十字线虚实
        paint.setStrokeWidth(6);//十字线宽度
        //绘制十字线
        canvas.drawLine(offsetX, offsetY + mapHeight / 2, mapWidth + offsetX, offsetY + mapHeight / 2, paint);
        // The two lines cross at the grid center, offsetX + mapWidth / 2 and offsetY + mapHeight /
        // 2.
        canvas.drawLine(mapWidth / 2 + offsetX, offsetY, mapWidth / 2 + offsetX, offsetY + mapHeight, paint);
        canvas.restore();
        // Clears the dash effect and stroke width before the seats are drawn with the same paint.
        paint.reset();

        canvas.save();
        canvas.scale(scale, scale);
        // 情侣座两格只画一次，分别记录未选和已选情侣座的交替状态
        boolean isCurrentLovePlaced = true;
        // isCurrentLovePlaced is shared by available and unavailable love seats;
        // isSelectedLovePlaced is used by selected ones. Neither is reset per row, so pairing runs
        // across the whole scan. For example, available love seats at columns 4 and 5 draw at 4
        // and skip 5, and the flag is true again for the next pair.
        boolean isSelectedLovePlaced = true;

        for (int y = 0; y < seatPlan.rowCount; y++) {//座位图数据绘制
            for (int x = 0; x < seatPlan.columnCount; x++) {
                // Row-major index, matching getRowLabel and the tap lookup in onTouchEvent.
                int position = y * seatPlan.columnCount + x;
                Seat seat = seatPlan.seats[position];
                // These are unscaled coordinates that the canvas scale converts. For example,
                // offsetX 0, column 3, pitch 120 and inset 6 give seatX 366, which lands at 183 px
                // at scale 0.5.
                float seatX = offsetX + (x * seatItemWidth) + seatItemDx;
                float seatY = offsetY + (y * seatItemWidth) + seatItemDx;

                // The status selects the case. -1 draws nothing, 0 is available, 10 is selected,
                // 11 is selected with regular images whatever the type, and any other value is
                // unavailable.
                int status = CommonUtil.parseIntSafe(seat.getStatus());

                switch (status) {
                    case -1:
                        break;
                    case 0: {
                        int seatType = CommonUtil.parseIntSafe(seat.getType());
                        // Type 5 is drawn with family images, 3 with love images, 4 with shake
                        // images, and any other type as a regular seat.
                        if (seatType == 5) {
                            DebugLog.logError(logTag + " onDraw", "map_x:" + offsetX + "x:" + x + " seatX = " + seatX + " seatY = " + seatY + " index = " + position + " Width = " + scaledFamilyAvailableSeat1.getWidth() + " height = " + scaledFamilyAvailableSeat1.getHeight());
                            if (seat.getSeatFlag() == 0) { // 家庭座
                                canvas.drawBitmap(scaledFamilyAvailableSeat1, seatX, seatY, this.paint);
                            } else if (seat.getSeatFlag() == 1) {
                                canvas.drawBitmap(scaledFamilyAvailableSeat2, seatX, seatY, this.paint);
                            } else if (seat.getSeatFlag() == 2) {//ID数增加时此处也需增加
                                canvas.drawBitmap(scaledFamilyAvailableSeat3, seatX, seatY, this.paint);
                            } else if (seat.getSeatFlag() == 3) {
                                canvas.drawBitmap(scaledFamilyAvailableSeat4, seatX, seatY, this.paint);
                            } else if (seat.getSeatFlag() == 4) {
                                canvas.drawBitmap(scaledFamilyAvailableSeat5, seatX, seatY, this.paint);
                            } else if (seat.getSeatFlag() == 5) {
                                canvas.drawBitmap(scaledFamilyAvailableSeat6, seatX, seatY, this.paint);
                            } else {
                                // Flags outside 0 to 5 fall back to the last family image.
                                canvas.drawBitmap(scaledFamilyAvailableSeat6, seatX, seatY, this.paint);
                            }

                            // A non-blank family_next adds a spacer immediately right of this
                            // seat's image.
                            if (CommonUtil.isNotBlank(seat.family_next)) {
                                if (!seat.getFenquId().equals("1")) {
                                    canvas.drawBitmap(scaledFamilySpacerFq, seatX + scaledFamilyAvailableSeat1.getWidth(), seatY, this.paint);
                                } else {
                                    canvas.drawBitmap(scaledFamilySpacer, seatX + scaledFamilyAvailableSeat1.getWidth(), seatY, this.paint);
                                }
                            }

                        } else if (seatType == 3) {//情侣座
                            // Only the first love seat of each pair is drawn, and that seat's flag
                            // picks the image for the pair.
                            if (isCurrentLovePlaced) {
                                if (seat.getSeatFlag() == 0) {
                                    canvas.drawBitmap(scaledLoveSeat, seatX, seatY, this.paint);
                                } else if (seat.getSeatFlag() == 1) {
                                    canvas.drawBitmap(scaledLoveAvailableSeat2, seatX, seatY, this.paint);
                                } else if (seat.getSeatFlag() == 2) {//ID数增加时此处也需增加
                                    canvas.drawBitmap(scaledLoveAvailableSeat3, seatX, seatY, this.paint);
                                } else if (seat.getSeatFlag() == 3) {
                                    canvas.drawBitmap(scaledLoveAvailableSeat4, seatX, seatY, this.paint);
                                } else if (seat.getSeatFlag() == 4) {
                                    canvas.drawBitmap(scaledLoveAvailableSeat5, seatX, seatY, this.paint);
                                } else if (seat.getSeatFlag() == 5) {
                                    canvas.drawBitmap(scaledLoveAvailableSeat6, seatX, seatY, this.paint);
                                } else {
                                    canvas.drawBitmap(scaledLoveAvailableSeat6, seatX, seatY, this.paint);
                                }
                                isCurrentLovePlaced = false;
                            } else {
                                isCurrentLovePlaced = true;
                            }
                        } else if (seatType == 4) {//震动座
                            if (seat.getSeatFlag() == 0) {
                                canvas.drawBitmap(scaledShakeSeat, seatX, seatY, this.paint);
                            } else if (seat.getSeatFlag() == 1) {
                                canvas.drawBitmap(scaledShakeAvailableSeat2, seatX, seatY, this.paint);
                            } else if (seat.getSeatFlag() == 2) {//ID数增加时此处也需增加
                                canvas.drawBitmap(scaledShakeAvailableSeat3, seatX, seatY, this.paint);
                            } else if (seat.getSeatFlag() == 3) {
                                canvas.drawBitmap(scaledShakeAvailableSeat4, seatX, seatY, this.paint);
                            } else if (seat.getSeatFlag() == 4) {
                                canvas.drawBitmap(scaledShakeAvailableSeat5, seatX, seatY, this.paint);
                            } else if (seat.getSeatFlag() == 5) {
                                canvas.drawBitmap(scaledShakeAvailableSeat6, seatX, seatY, this.paint);
                            } else {
                                canvas.drawBitmap(scaledShakeAvailableSeat6, seatX, seatY, this.paint);
                            }

                        } else {//普通座可选
                            // Flag 0 uses the image scaled from Seat.SeatTypeImage_CanSelect.
                            if (seat.getSeatFlag() == 0) {
                                canvas.drawBitmap(scaledSelectableSeat, seatX, seatY, this.paint);
                            } else if (seat.getSeatFlag() == 1) {
                                canvas.drawBitmap(scaledAvailableSeat2, seatX, seatY, this.paint);
                            } else if (seat.getSeatFlag() == 2) {
                                canvas.drawBitmap(scaledAvailableSeat3, seatX, seatY, this.paint);
                            } else if (seat.getSeatFlag() == 3) {
                                canvas.drawBitmap(scaledAvailableSeat4, seatX, seatY, this.paint);
                            } else if (seat.getSeatFlag() == 4) {
                                canvas.drawBitmap(scaledAvailableSeat5, seatX, seatY, this.paint);
                            } else if (seat.getSeatFlag() == 5) {
                                canvas.drawBitmap(scaledAvailableSeat6, seatX, seatY, this.paint);
                            } else {
                                canvas.drawBitmap(scaledAvailableSeat6, seatX, seatY, this.paint);
                            }
                        }
                        break;
                    }
                    // Selected seats follow the same branches as available ones, but use the
                    // occupied image sets.
                    case 10: {
                        int seatType = CommonUtil.parseIntSafe(seat.getType());
                        if (seatType == 5) {//家庭座已选
                            if (seat.getSeatFlag() == 0) {
                                canvas.drawBitmap(scaledFamilyOccupiedSeat1, seatX, seatY, this.paint);
                            } else if (seat.getSeatFlag() == 1) {
                                canvas.drawBitmap(scaledFamilyOccupiedSeat2, seatX, seatY, this.paint);
                            } else if (seat.getSeatFlag() == 2) {//ID数增加时此处也需增加
                                canvas.drawBitmap(scaledFamilyOccupiedSeat3, seatX, seatY, this.paint);
                            } else if (seat.getSeatFlag() == 3) {
                                canvas.drawBitmap(scaledFamilyOccupiedSeat4, seatX, seatY, this.paint);
                            } else if (seat.getSeatFlag() == 4) {
                                canvas.drawBitmap(scaledFamilyOccupiedSeat5, seatX, seatY, this.paint);
                            } else if (seat.getSeatFlag() == 5) {
                                canvas.drawBitmap(scaledFamilyOccupiedSeat6, seatX, seatY, this.paint);
                            } else {
                                canvas.drawBitmap(scaledFamilyOccupiedSeat6, seatX, seatY, this.paint);
                            }

                            if (CommonUtil.isNotBlank(seat.family_next)) {
                                if (!seat.getFenquId().equals("1")) {
                                    canvas.drawBitmap(scaledFamilySpacerFq, seatX + scaledFamilyAvailableSeat1.getWidth(), seatY, this.paint);
                                } else {
                                    canvas.drawBitmap(scaledFamilySpacer, seatX + scaledFamilyAvailableSeat1.getWidth(), seatY, this.paint);
                                }
                            }
                        } else if (seatType == 3) {//情侣座已选
                            // Uses isSelectedLovePlaced, so a selected pair does not shift the
                            // pairing of available or unavailable love seats.
                            if (isSelectedLovePlaced) {
                                if (seat.getSeatFlag() == 0) {
                                    canvas.drawBitmap(scaledLoveSelectedSeat, seatX, seatY, this.paint);// 已选择
                                } else if (seat.getSeatFlag() == 1) {
                                    canvas.drawBitmap(scaledLoveOccupiedSeat2, seatX, seatY, this.paint);
                                } else if (seat.getSeatFlag() == 2) {//ID数增加时此处也需增加
                                    canvas.drawBitmap(scaledLoveOccupiedSeat3, seatX, seatY, this.paint);
                                } else if (seat.getSeatFlag() == 3) {
                                    canvas.drawBitmap(scaledLoveOccupiedSeat4, seatX, seatY, this.paint);
                                } else if (seat.getSeatFlag() == 4) {
                                    canvas.drawBitmap(scaledLoveOccupiedSeat5, seatX, seatY, this.paint);
                                } else if (seat.getSeatFlag() == 5) {
                                    canvas.drawBitmap(scaledLoveOccupiedSeat6, seatX, seatY, this.paint);
                                } else {
                                    canvas.drawBitmap(scaledLoveOccupiedSeat6, seatX, seatY, this.paint);
                                }
                                isSelectedLovePlaced = false;
                            } else {
                                isSelectedLovePlaced = true;
                            }
                            DebugLog.logError("Status_Select->", "   x:" + x + " seatX:" + seatX + " seatY:" + seatY + seat.getSitname() + " " + seat.getSeatFlag() + " " + seat.getFenquId());
                        } else if (seatType == 4) {//震动座已选
                            if (seat.getSeatFlag() == 0) {
                                canvas.drawBitmap(scaledShakeSelectedSeat, seatX, seatY, this.paint);
                            } else if (seat.getSeatFlag() == 1) {
                                canvas.drawBitmap(scaledShakeOccupiedSeat2, seatX, seatY, this.paint);
                            } else if (seat.getSeatFlag() == 2) {//ID数增加时此处也需增加
                                canvas.drawBitmap(scaledShakeOccupiedSeat3, seatX, seatY, this.paint);
                            } else if (seat.getSeatFlag() == 3) {
                                canvas.drawBitmap(scaledShakeOccupiedSeat4, seatX, seatY, this.paint);
                            } else if (seat.getSeatFlag() == 4) {
                                canvas.drawBitmap(scaledShakeOccupiedSeat5, seatX, seatY, this.paint);
                            } else if (seat.getSeatFlag() == 5) {
                                canvas.drawBitmap(scaledShakeOccupiedSeat6, seatX, seatY, this.paint);
                            } else {
                                canvas.drawBitmap(scaledShakeOccupiedSeat6, seatX, seatY, this.paint);
                            }
                        } else {//普通座已选
                            if (seat.getSeatFlag() == 0) {
                                canvas.drawBitmap(scaledSelectedSeat, seatX, seatY, this.paint);// 已选择
                            } else if (seat.getSeatFlag() == 1) {
                                canvas.drawBitmap(scaledOccupiedSeat2, seatX, seatY, this.paint);
                            } else if (seat.getSeatFlag() == 2) {
                                canvas.drawBitmap(scaledOccupiedSeat3, seatX, seatY, this.paint);
                            } else if (seat.getSeatFlag() == 3) {
                                canvas.drawBitmap(scaledOccupiedSeat4, seatX, seatY, this.paint);
                            } else if (seat.getSeatFlag() == 4) {
                                canvas.drawBitmap(scaledOccupiedSeat5, seatX, seatY, this.paint);
                            } else if (seat.getSeatFlag() == 5) {
                                canvas.drawBitmap(scaledOccupiedSeat6, seatX, seatY, this.paint);
                            } else {
                                canvas.drawBitmap(scaledOccupiedSeat6, seatX, seatY, this.paint);
                            }
                        }
                        break;
                    }
                    // Status 11 ignores the seat type and always uses the regular selected set.
                    case 11:
                        if (seat.getSeatFlag() == 0) {
                            canvas.drawBitmap(scaledSelectedSeat, seatX, seatY, this.paint);// 已选择
                        } else if (seat.getSeatFlag() == 1) {
                            canvas.drawBitmap(scaledOccupiedSeat2, seatX, seatY, this.paint);
                        } else if (seat.getSeatFlag() == 2) {
                            canvas.drawBitmap(scaledOccupiedSeat3, seatX, seatY, this.paint);
                        } else if (seat.getSeatFlag() == 3) {
                            canvas.drawBitmap(scaledOccupiedSeat4, seatX, seatY, this.paint);
                        } else if (seat.getSeatFlag() == 4) {
                            canvas.drawBitmap(scaledOccupiedSeat5, seatX, seatY, this.paint);
                        } else if (seat.getSeatFlag() == 5) {
                            canvas.drawBitmap(scaledOccupiedSeat6, seatX, seatY, this.paint);
                        } else {
                            canvas.drawBitmap(scaledOccupiedSeat6, seatX, seatY, this.paint);
                        }
                        break;
                    default:
                        // Unavailable seats that are not love seats draw the unselectable image in
                        // each cell. Love seats draw it once per pair, using the toggle shared
                        // with available love seats.
                        if (CommonUtil.parseIntSafe(seat.getType()) != 3) {//不可选座位
                            canvas.drawBitmap(scaledUnselectedSeat, seatX, seatY, this.paint);
                        } else if (isCurrentLovePlaced) {
                            canvas.drawBitmap(scaledLoveUnselectedSeat, seatX, seatY, this.paint);
                            isCurrentLovePlaced = false;
                        } else {
                            isCurrentLovePlaced = true;
                        }
                        break;
                }
            }
        }
        // Back to screen pixels for the label strip.
        canvas.restore();
        // Because the pivot is reset on every draw, a tap-point pivot set by the first-tap zoom
        // lasts only until the next frame.
        pivotX = getWidth() / 2;//缩放中心取中间值
        pivotY = getHeight() / 2;
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#000000"));//背景区域颜色
        // Alpha 63 out of 255 gives a black strip at roughly 25 percent opacity.
        paint.setAlpha(63);//背景透明度

        // The strip starts at screen y 0 and is as tall as the scaled grid. It does not follow
        // offsetX or offsetY.
        backgroundRect.bottom = mapHeight * scale;//背景范围
        // Corner radius of 60 px on both axes.
        canvas.drawRoundRect(backgroundRect, 60, 60, paint);
        canvas.save();
        canvas.scale(scale, scale);
        Typeface typeface = Typeface.create(fontName, Typeface.BOLD);
        paint.reset();//分离文字绘制与座位图绘制，避免相互干扰
        paint.setColor(Color.WHITE);//排号文字颜色
        paint.setTypeface(typeface);//字体
        // Dividing by scale cancels the canvas scale, so on screen the text is 0.9 * labelTextSize
        // px at any zoom. For example, labelTextSize 39 at scale 0.5 sets 70.2 units, which draw
        // as 35.1 px.
        paint.setTextSize(labelTextSize / scale * 0.9f);//排号文字大小

        if (rowLabels != null) {
            int rowCount = rowLabels.size();
            for (int j = 0; j < rowCount; j++) {//绘制排号
                // Places the baseline at the vertical middle of row j plus the seat inset, in
                // unscaled units. For example, offsetY 0, pitch 120, inset 6 and j 2 give 306,
                // which is 153 px on screen at scale 0.5.
                float labelY = offsetY + j * this.seatItemWidth + 0.5f * this.seatItemWidth + seatItemDx;//排号所在的Y点
                String label = rowLabels.get(j);
                // Longer labels start at multiLabelX, so they sit further left than single
                // characters. Dividing x by scale keeps the position fixed on screen.
                if (label.length() > 1) {//多位数排号字体大小及间隔
                    canvas.drawText(label, multiLabelX / scale, labelY, paint);
                } else {//一位数排号字体大小及间隔
                    canvas.drawText(label, singleLabelX / scale, labelY, paint);
                }
            }
        }
        canvas.restore();
    }


    /**
     * Always returns true, so this view receives the whole gesture stream from ACTION_DOWN on.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventCount = event.getPointerCount(); //返回2 说明是两根手指事件
        int touchMask = event.getAction();
        // Masking removes the pointer-index bits, so multi-touch actions compare against the plain
        // constants.
        int action = touchMask & MotionEvent.ACTION_MASK;

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                this.touchX = (int) event.getX();
                this.touchY = (int) event.getY();
                touchMode = MODE_DRAG;
                isTap = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN: //多点触摸 从按下一个手指 变成多个
                this.touchX = (int) event.getX(0);
                this.touchY = (int) event.getY(0);
                this.touchX2 = (int) event.getX(1);
                this.touchY2 = (int) event.getY(1);
                this.initialSpanX = Math.abs(touchX2 - touchX); //手势开始时两个手指间的X距离
                this.initialSpanY = Math.abs(touchY2 - touchY);
                this.initialScale = this.scale;
                touchMode = MODE_ZOOM;
                isTap = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag moves the grid by the change since the last applied position. That
                // position updates only after a move over 5 px, so slow small moves add up until
                // they pass the threshold.
                if (touchMode == MODE_DRAG) {
                    int xDisplacement = (int) event.getX() - touchX;
                    int yDisplacement = (int) event.getY() - touchY;

                    if (Math.abs(xDisplacement) <= 5 && Math.abs(yDisplacement) <= 5) {
                        isTap = true;
                    } else {
                        isTap = false;
                        //控制边框拖动
                        if (!fitsWidth) {
                            // The screen delta divided by scale gives unscaled units; for example,
                            // 60 px at scale 0.5 moves offsetX by 120.
                            offsetX += xDisplacement / scale;
                        }
                        if (!fitsHeight) {
                            offsetY += yDisplacement / scale;
                        }
                        this.touchX = (int) event.getX();
                        this.touchY = (int) event.getY();
                        // Clamping right after the move also refreshes fitsWidth and fitsHeight
                        // for the next move.
                        clampOffset();
                        // The value is the map's scaled center minus the view center. Scrolling
                        // seatPlan.seatPlayLay by its negative keeps that view in step
                        // horizontally.
                        xDisplacement = (int) ((mapWidth / 2 + offsetX) * scale - seatPlan.viewWidth / 2);
                        seatPlan.seatPlayLay.scrollTo(-xDisplacement, 0);//拖动时界面随滚动条变化
                    }
                } else {
                    if (touchMode == MODE_ZOOM) {
                        isTap = false;
                        // Moves with any other pointer count change nothing, but still reach
                        // refresh.
                        if (eventCount == 2) {
                            isFirstZoom = false;
                            this.touchX = (int) event.getX(0);
                            this.touchY = (int) event.getY(0);
                            this.touchX2 = (int) event.getX(1);
                            this.touchY2 = (int) event.getY(1);
                            int spanX = Math.abs(touchX2 - touchX);
                            int spanY = Math.abs(touchY2 - touchY);

                            float ratioX = initialSpanX == 0 ? 1f : (float) spanX / (float) initialSpanX;
                            float ratioY = initialSpanY == 0 ? 1f : (float) spanY / (float) initialSpanY;
                            float oldScale = scale;
                            // If either ratio is above 1 the pinch zooms in and uses the larger
                            // ratio; otherwise it zooms out and uses the smaller one. For example,
                            // initialScale 0.5 with ratios 1.5 and 1.2 gives 0.75. A ratio of 2.4
                            // would give 1.2, which is capped to 1.
                            if ((ratioX > 1.0f) || (ratioY > 1.0f)) {//放大，最大为1
                                if (ratioX > ratioY) {
                                    scale = initialScale * ratioX;
                                    if (scale > 1) {
                                        scale = 1f;
                                    }
                                } else {
                                    scale = initialScale * ratioY;
                                    if (scale > 1) {
                                        scale = 1f;
                                    }
                                }
                            } else {//缩小，最小为minScale
                                if (ratioX < ratioY) {
                                    scale = initialScale * ratioX;
                                    if (scale < minScale) {
                                        scale = minScale;
                                    }
                                } else {
                                    scale = initialScale * ratioY;
                                    if (scale < minScale) {
                                        scale = minScale;
                                    }
                                }
                            }

                            // The offset moves so the content under the pivot stays fixed, in
                            // unscaled units. For example, pivotX 540 with scale going from 0.5 to
                            // 0.75 lowers offsetX by 360. clampOffset then pulls the result back
                            // into bounds.
                            offsetX += pivotX * (oldScale - scale) / (oldScale * scale);
                            offsetY += pivotY * (oldScale - scale) / (oldScale * scale);

                            clampOffset();
                            // Same scroll sync as the drag path, using the offset after clamping.
                            int xDisplacement = (int) ((mapWidth / 2 + offsetX) * scale - seatPlan.viewWidth / 2);
                            seatPlan.seatPlayLay.scrollTo(-xDisplacement, 0);
                        }
                    }
                }
                // Runs on every move, including small ones that leave the map unchanged, which
                // keeps thumbnailView shown.
                this.refresh();
                break;
            // Lifting either finger of a pinch ends the gesture. The remaining finger neither
            // drags nor taps until a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
            case 262: // ACTION_POINTER_2_UP
                touchMode = MODE_IDLE;
                isTap = false;
                break;
            // ACTION_CANCEL takes the same path as ACTION_UP but skips the tap handling below.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: // 取消
                touchMode = MODE_IDLE;
                if (isTap && action == MotionEvent.ACTION_UP) {
                    int tapX = (int) event.getX();
                    int tapY = (int) event.getY();
                    // The first tap zooms instead of selecting. scale jumps to defaultScale, and
                    // the offset shifts so the tapped content stays under the finger.
                    if (isFirstZoom) {
                        float oldScale = scale;
                        scale = defaultScale;
                        isFirstZoom = false;

                        pivotX = tapX;
                        pivotY = tapY;
                        // For example, scale 0.5 to 1 with tapX 300 changes offsetX by 300 * (0.5
                        // - 1) / 0.5 = -300. Then 300 / 1 - (offsetX - 300) equals the old 300 /
                        // 0.5 - offsetX.
                        offsetX += pivotX * (oldScale - scale) / (oldScale * scale);
                        offsetY += pivotY * (oldScale - scale) / (oldScale * scale);
                        clampOffset();
                        int xDisplacement = (int) ((mapWidth / 2 + offsetX) * scale - seatPlan.viewWidth / 2);
                        seatPlan.seatPlayLay.scrollTo(-xDisplacement, 0);
                        refresh();
                        resetCountdown();
                        // Returns before the seat lookup, so the first tap never selects a seat.
                        return true;
                    }
                    //放大后计算整个画布移动距离，换算为座位坐标
                    float piontX = tapX / scale - offsetX;
                    float piontY = tapY / scale - offsetY;
                    // Integer division by the pitch picks the cell. For example, tapX 500, scale
                    // 1, offsetX -120 and pitch 120 give 620 / 120, which is column 5.
                    int xx = (int) (piontX / seatItemWidth);
                    int yy = (int) (piontY / seatItemWidth);
                    //  座位图手势点击
                    DebugLog.logError(logTag, "onTouch piontX:" + xx + "  piontY:" + yy);

                    // The bounds check uses rowCount and columnCount, the same grid onDraw uses. A tap
                    // outside the grid does nothing and does not refresh.
                    if (xx >= 0 && yy >= 0 && xx < seatPlan.columnCount && yy < seatPlan.rowCount) {
                        Seat seat = seatPlan.seats[xx + yy * seatPlan.columnCount];

                        int status = CommonUtil.parseIntSafe(seat.getStatus());
                        // Status -1 cells, which onDraw leaves empty, ignore taps but still
                        // refresh.
                        if (status != -1) {
                            // Statuses that onDraw shows as unavailable report ACTION_BLOCKED and
                            // never reach seatPlan.listener.
                            if (status != 0 && status != 10 && status != 11) { // 座位不可点击
                                notifyListener(OnSeatMapChangeListener.ACTION_BLOCKED);
                            } else if (status == 0) { // 座位可选择
                                // When CommonUtil.isEmpty returns true for the session token,
                                // the view reports ACTION_LOGIN instead of passing the seat on.
                                if (CommonUtil.isEmpty(AppContext.getInstance().userSession.getToken())) {
                                    notifyListener(OnSeatMapChangeListener.ACTION_LOGIN);
                                } else {
                                    // seatPlan.listener is called here without a null check, so it
                                    // must be set.
                                    this.seatPlan.listener.onSeatClick(seat);
                                }
                            } else { // 座位已被选择
                                // Statuses 10 and 11 reach the same callback with no login check.
                                this.seatPlan.listener.onSeatClick(seat);
                            }
                        }
                        refresh();
                    }
                }
                // Restarts the hide countdown after every ACTION_UP and ACTION_CANCEL, whether or
                // not it was a tap.
                resetCountdown();
                break;
        }
        return true;
    }

    /**
     * Same as assigning the public listener field.
     */
    public void setOnSeatMapChangeListener(OnSeatMapChangeListener listener) {
        this.listener = listener;
    }

    /**
     * After a detach has nulled the thread, re-attaching starts a new one on the saved task. On
     * the first attach after loadSeatPlan the thread already exists, so no second thread starts.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (countdownTask != null && countdownThread == null) {
            countdownThread = new Thread(countdownTask);
            countdownThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Nulling the reference is enough to stop the loop, which compares its own thread with
        // countdownThread. The thread leaves at its next check, after the current sleep.
        countdownThread = null;
        super.onDetachedFromWindow();
    }
}
