/*
 * Shows one centered TextView tab per title in a horizontal strip and draws a rounded rectangle
 * behind the current tab that follows a bound ViewPager. setDatas stores the titles and sets
 * dirty. onMeasure sets itemWidth to the width divided by visibleCount, and onSizeChanged rebuilds
 * the tabs while dirty is set. bindViewPager installs a page listener that moves indicatorX,
 * scrolls the strip when there are more tabs than fit, bends the motion into a bounce while the
 * pager settles on the first or last tab, and recolors the tabs.
 */
package com.jalladex.custom.ui.widget.pageindicator;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.R;

import java.util.List;

public class ViewPagerIndicator extends LinearLayout {
    public Context context;

    public ViewPager viewPager;
    public List<String> datas;

    /**
     * Set to the number of titles by setDatas when there are fewer titles than this, and never
     * raised again afterwards.
     */
    public int visibleCount = 3;// 一页中显示几个
    public int currentIndex; // 当前选中项
    public int itemCount = 3; // tab页数

    public Paint paint;
    public float itemWidth = 0;// Item 宽度
    public float indicatorHeight = 0;// 指示器高度

    public float indicatorX = 0; // 指示器绘制位置x
    public float indicatorY = 0;// 指针器绘制位置y
    public float cornerRadius = 10; // 圆角大小px
    public float minRadius = 10;

    public int padding = 8;

    public int measuredWidth;
    public int measuredHeight;

    /**
     * Set by setDatas and cleared once onSizeChanged has built the tabs, so the tabs are built
     * once per data change and not on every resize.
     */
    public boolean dirty = false;// 数据是否变化

    public boolean rebounding = false; // 是否处理弹性动作
    /**
     * Holds the last positionOffset seen outside the two bounce branches, which is the offset at
     * the moment the pager began settling.
     */
    public float rebounceOffset; // 弹性量
    /**
     * When true, the bounce formulas that multiply by this flag put the indicator at x = 0.
     */
    public boolean noRebounce = false; // 关闭弹性

    public ViewPagerIndicator(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        // Setting a background also lets this layout draw itself, which is what makes onDraw run
        // for the rounded rectangle.
        setBackgroundDrawable(getResources().getDrawable(R.drawable.page_indicator));
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.white));

        paint.setAntiAlias(true);
    }

    private void onScrollInternal(int position, float positionOffset) {
        // 不可见的第一项索引
        if (visibleCount < itemCount
                && positionOffset > 0
                && position > visibleCount - 2) {
            this.scrollTo(
                    (int) ((position - visibleCount + 1) * itemWidth + itemWidth
                            * positionOffset), 0);
        }

        // Content coordinates: position 2, offset 0.5 and width 300 give 750, which the scroll of
        // 150 shows at 600 on screen.
        indicatorX = itemWidth * (position + positionOffset);
        invalidate();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Cached so that onSizeChanged, which runs after measuring, and a forced call from
        // setDatas can size the tabs.
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

        // The int division truncates: 1000/3 = 333.
        itemWidth = measuredWidth / visibleCount;
        indicatorHeight = measuredHeight;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // datas is non-null here, because dirty is set only by setDatas, which assigns the list.
        if (dirty) {
            dirty = false;

            // 设计的LayoutParameter参数
            // width=measuredWidth/visibleCount;height=measuredHeight
            removeAllViews();

            for (int i = 0; i < datas.size(); i++) {
                TextView textView = new TextView(context);
                textView.setPadding(padding, padding, padding, padding);
                textView.setText(datas.get(i));
                LayoutParams lp = new LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // Each tab is given the same share as itemWidth, so tab i starts at i * itemWidth,
                // which is where the rectangle is drawn.
                lp.width = measuredWidth / visibleCount;
                lp.height = measuredHeight;
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(getResources().getColor(R.color.red_text_color_1));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setLayoutParams(lp);

                final int position = i;
                // Taps before a ViewPager is bound do nothing; afterwards a tap moves the pager,
                // and the listener then moves the indicator.
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(position);
                        }
                    }
                });
                addView(textView);
            }

            // Gives the new tabs their colors right away instead of waiting for the first scroll.
            updateTextColors();
        }
    }

    /**
     * when indicator scrolling update textview's colors
     */
    private void updateTextColors(){
        // Every child is a TextView built in onSizeChanged, so the casts hold. The tab at
        // currentIndex gets red_text_color_1 and all others get white.
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                if (i == currentIndex) {
                    ((TextView) getChildAt(currentIndex)).setTextColor(getResources().getColor(R.color.red_text_color_1));
                } else {
                    ((TextView) getChildAt(i)).setTextColor(getResources().getColor(R.color.white));
                }
            }
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Inset by padding on every side; for example, indicatorX 300, itemWidth 300, height 120
        // and padding 8 give the rectangle (308, 8, 592, 112). It is drawn before dispatchDraw
        // draws the children, so the tab text stays on top.
        RectF r = new RectF(indicatorX + padding, indicatorY + padding,
                indicatorX + itemWidth - padding, indicatorY + indicatorHeight
                - padding);
        canvas.drawRoundRect(r, cornerRadius, cornerRadius, paint);
    }

    /**
     * 用于外部类 绑定View
     *
     * @param vp
     */
    public void setViewPager(ViewPager vp) {
        // 绘制时 此处设置边界情况 默认值 传递选中第一项
        bindViewPager(vp, 0);
    }

    /**
     * 给Indicator绑定ViewPager,使Indicator与ViewPager一起滚动
     *
     * @param vp           要绑定的ViewPager
     * @param currentIndex 当前选中项
     */
    public void bindViewPager(ViewPager vp, int currentIndex) {
        viewPager = vp;
        this.currentIndex = currentIndex;

        if (vp != null) {
            // Uses the single-listener setter, so binding again replaces the listener set by an
            // earlier call.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    // rebounding is true only from release until the pager comes to rest; while
                    // dragging it keeps its previous value.
                    if (state == ViewPager.SCROLL_STATE_SETTLING) {
                        // 仅在惯性滑动状态处理弹性问题（在结束状态归正）
                        rebounding = true;
                    }

                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        rebounding = false;
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                    Log.e("onPageScrolled",
                            "onPageScrolled: position=" + position
                                    + " positionOffset=" + positionOffset
                                    + " positionOffsetPixels="
                                    + positionOffsetPixels + " rebounceOffset="
                                    + rebounceOffset);

                    // Bounce at the first tab, r = rebounceOffset. Above r/2 the indicator moves
                    // twice as fast as the pager. Between r/3 and r/2 it moves back right. At
                    // other offsets it follows the pager. Example: r 0.6, width 300, position 0:
                    // offset 0.5 gives 120, offset 0.25 gives 15, offset 0.1 gives 30.
                    if (rebounding && ViewPagerIndicator.this.currentIndex == 0) {
                        if (positionOffset >
                                rebounceOffset / 2) {
                            indicatorX = (position + (positionOffset - rebounceOffset / 2) * 2) * itemWidth;
                        } else {
                            if (positionOffset > rebounceOffset / 3
                                    && positionOffset < rebounceOffset / 2) {
                                indicatorX = (position + rebounceOffset / 2 - positionOffset)
                                        * itemWidth * (noRebounce ? 0 : 1);
                            } else {
                                indicatorX = (position + positionOffset) * itemWidth * (noRebounce ? 0 : 1);
                            }
                        }

                        invalidate();
                    } else if (rebounding
                            && (ViewPagerIndicator.this.currentIndex == itemCount - 1)) {
                        // 向左滑动

                        if (positionOffset >= rebounceOffset
                                && positionOffset < 1 - (1 - rebounceOffset) / 2) {
                            // Dividing by the first split point makes the indicator reach the next
                            // slot by that offset. Example: position 3, width 300, r 0.6, offset
                            // 0.7 gives (3 + 0.875) * 300 = 1162.5.
                            indicatorX = (position + positionOffset
                                    / (1 - (1 - rebounceOffset) / 2)) * itemWidth;
                            if (visibleCount < itemCount) {
                                scrollTo(
                                        (int) ((position - visibleCount + 1)
                                                * itemWidth + itemWidth
                                                * positionOffset
                                                / (1 - (1 - rebounceOffset) / 2)),
                                        0);
                            }
                            // Keeps the rectangle's right edge inside the last tab.
                            if (indicatorX + itemWidth > getChildCount()
                                    * itemWidth) {
                                indicatorX = (itemCount - 1) * itemWidth;
                            }
                        } else if (positionOffset > 1 - (1 - rebounceOffset)
                                / 2
                                && positionOffset < 1 - (1 - rebounceOffset)
                                / 4) {
                            // Holds the strip at its furthest scroll, (itemCount - visibleCount) *
                            // itemWidth, during this phase.
                            if (visibleCount < itemCount
                                    && getScrollX() != (itemCount - visibleCount)
                                    * itemWidth) {
                                scrollTo((int) ((itemCount - visibleCount) * itemWidth),
                                        0);
                            }

                            // The indicator pulls back from the next slot by up to a tenth of a
                            // tab for r 0.6. Example: position 3, width 300, offset 0.85 gives
                            // 1200 - 15 = 1185.
                            indicatorX = (position + 1)
                                    * itemWidth
                                    - (positionOffset - (1 - (1 - rebounceOffset)
                                    / 2)) * itemWidth * (noRebounce ? 0 : 1);

                        } else {
                            // This formula equals (position + offset) * itemWidth and is capped at
                            // the last slot. An offset of exactly 0 means the pager is at rest, so
                            // the indicator snaps to the last slot.
                            if (positionOffset != 0) {
                                // 向左滑动
                                indicatorX = (position + 1) * itemWidth
                                        - (1.0f - positionOffset) * itemWidth * (noRebounce ? 0 : 1);
                                // 防止指示器超长
                                if (indicatorX > (itemCount - 1) * itemWidth) {
                                    indicatorX = (itemCount - 1) * itemWidth;
                                }
                            } else {
                                indicatorX = (itemCount - 1) * itemWidth;
                            }
                        }
                        invalidate();
                    } else {
                        // The normal path; recording the offset here is what the bounce branches
                        // later read as rebounceOffset.
                        onScrollInternal(position, positionOffset);
                        rebounceOffset = positionOffset;
                    }

                    // refresh colors
                    updateTextColors();
                }

                @Override
                public void onPageSelected(int position) {
                    // Picks both the highlighted tab and which bounce branch applies while
                    // settling.
                    ViewPagerIndicator.this.currentIndex = position;
                }
            });
        }
    }

    /**
     * 设置Indicator数据
     *
     * @param datas 主标题
     */
    public void setDatas(List<String> datas) {
        // The list must be non-null, because its size is read right away.
        dirty = true;
        this.datas = datas;
        itemCount = datas.size();
        // 如果实际可见个数小于visibleCount
        if (itemCount > 0 && itemCount < visibleCount) {
            // For example, 2 titles with visibleCount 3 make each tab half the width, and the
            // indicator never scrolls.
            visibleCount = itemCount;
        }
        // Tabs are built in onSizeChanged, which a view already laid out at this size does not
        // get again.
        if (getWidth() > 0) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
        // Makes onMeasure run again, so itemWidth matches a visibleCount that was just lowered.
        requestLayout();
    }
}
