/*
 * A vertical text picker that draws the strings of dataList around a center row, with rows growing
 * larger and more opaque as they approach the center. A finger drag writes scrollOffset directly.
 * On release the view either starts a Scroller fling, whose position computeScroll feeds back into
 * scrollOffset, or snaps at once. snapToItem turns the accumulated offset into a new
 * selectedIndex, notifies the listener and zeroes every offset. onDraw, the touch path and
 * computeScroll all share indexOffset and scrollOffset. Nothing is drawn until setDataList
 * supplies a non-empty list.
 */
package com.vivo.adsdk.ads.immersive;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.vivo.adsdk.R;

import java.util.ArrayList;
import java.util.List;

public class EasyPickerView extends View {
    private final static int DEFAULT_SHOW_NUM = 3;
    private final static int HALF_OF_DIVISOR = 2;

    private Paint.FontMetrics fontMetrics; // 字体属性
    private TextPaint textPaint;
    /**
     * Line height from the font's top to bottom at the base text size. Added to textPadding it
     * gives the row pitch that every position calculation divides by.
     */
    private int textHeight;
    private Scroller scroller;

    private int textSize; // 字体大小
    private int textColor; // 字体颜色
    private int textPadding; // 字体间距
    private float textMinAlpha; // 最小 alpha 值
    private float textMaxScale; // 中间按钮最大字体缩放倍数
    private int maxShowNum; // 一次最多展示按钮数量，默认展示 3 个
    private boolean recycleMode; // 是否为循环模式
    private int contentWidth; // 最终测量的内容宽度
    private int contentHeight; // 最终测量的内容高度
    private int centerY; // 文字中心点 y 坐标
    private int centerX; // 文字中心点 x 坐标
    /**
     * Pixel offset of the current drag or fling from the last snapped position. A positive value
     * moves items down, which brings earlier indices toward the center.
     */
    private float scrollOffset; // 位置偏移量

    private int selectedIndex; // 中间项在原始数据中的正确位置
    private int minFlingVelocity; // 最小惯性移动速度
    private int maxFlingVelocity; // 最大惯性移动速度
    private float touchDownY;
    /**
     * The row at the center is selectedIndex - indexOffset, wrapped or clamped; snapToItem sets
     * this back to 0.
     */
    private int indexOffset; // 滚动之后的 item 偏移数量
    private int touchSlop; // 系统认为是拖动的 y 轴最小距离

    private boolean isDragging;

    private VelocityTracker velocityTracker; // 速率追踪器

    private OnScrollChangedListener scrollListener;

    /**
     * Widest string measured in setDataList, kept as the largest width seen across calls;
     * onMeasure multiplies it by textMaxScale.
     */
    private float maxTextWidth;
    /**
     * Distance snapToItem adds to scrollOffset to land on a row boundary; it is zeroed again by
     * resetScrollState.
     */
    private float snapOffset;
    /**
     * scrollOffset at the moment a fling starts. Scroller always begins at 0, so computeScroll
     * adds this base to getCurrY to continue from where the finger left.
     */
    private float flingStartOffset;

    /**
     * Internal list that setDataList clears and refills, so the caller's list object is not kept.
     */
    private List<String> dataList = new ArrayList<>(0);

    public EasyPickerView(Context context) {
        this(context, null);
    }

    public EasyPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 获取自定义属性
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EasyPickerView, defStyleAttr, 0);
        // Defaults when attributes are absent: 16sp text, 20dp padding, max scale 2, min alpha
        // 0.4, recycle mode on, three visible rows.
        textSize = typedArray.getDimensionPixelSize(R.styleable.EasyPickerView_epvTextSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        textColor = typedArray.getColor(R.styleable.EasyPickerView_epvTextColor, Color.BLACK);
        textPadding = typedArray.getDimensionPixelSize(R.styleable.EasyPickerView_epvTextPadding, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        textMaxScale = typedArray.getFloat(R.styleable.EasyPickerView_epvTextMaxScale, 2);
        textMinAlpha = typedArray.getFloat(R.styleable.EasyPickerView_epvTextMinAlpha, 0.4f); // 0-1
        recycleMode = typedArray.getBoolean(R.styleable.EasyPickerView_epvRecycleMode, true);
        maxShowNum = typedArray.getInteger(R.styleable.EasyPickerView_epvMaxShowNum, DEFAULT_SHOW_NUM);
        // Recycled only after every attribute has been read; reading from it afterwards is not
        // allowed.
        typedArray.recycle();

        // 设置画笔属性
        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        fontMetrics = textPaint.getFontMetrics();
        // Measured once at the base size. onDraw later changes the paint size per row, but the row
        // pitch stays based on this value.
        textHeight = (int) (fontMetrics.bottom - fontMetrics.top);

        // 初始化 y 轴滚动计算器
        scroller = new Scroller(context);
        // Thresholds come from ViewConfiguration, so they are already scaled for screen density.
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        maxFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * 对齐元素，修改选中项
     */
    private void snapToItem() {
        // Expects indexOffset to already hold the whole rows contained in scrollOffset, as set by
        // dispatchScrollChanged or computeScroll; the remainder only rounds it by one row.
        int totalLen = textHeight + textPadding;
        // Java's % keeps the sign of scrollOffset. With pitch 60, offset 100 and indexOffset 1,
        // the remainder 40 is above 30, so indexOffset becomes 2. An offset of -100 gives -40,
        // below -30, so -1 becomes -2.
        if (scrollOffset % totalLen > totalLen * 0.5f) {
            indexOffset++;
        } else if (scrollOffset % totalLen < totalLen * -0.5f) {
            indexOffset--;
        }
        // The selection must be committed before the offsets are reset, because wrapIndex reads
        // the old selectedIndex.
        selectedIndex = wrapIndex(-indexOffset);
        snapOffset = indexOffset * totalLen - scrollOffset;
        scrollOffset += snapOffset;

        if (scrollListener != null) {
            scrollListener.onItemSelected(selectedIndex);
        }

        // After the reset, onDraw shows selectedIndex at the center with no offset, and the next
        // gesture starts from zero.
        resetScrollState();
        postInvalidate();
    }

    /**
     * 滚动到指定索引
     * @param index 索引
     */
    public void smoothScrollToIndex(int index) {
        // Indices outside the list or equal to the current selection do nothing; with an empty
        // list every index is rejected.
        if (index < 0 || index >= dataList.size() || selectedIndex == index) {
            return;
        }
        // Stopping any fling and snapping first settles selectedIndex and zeroes the offsets,
        // including flingStartOffset, before the distance is measured.
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        snapToItem();
        int totalLen = textHeight + textPadding;
        int endY;
        if (!recycleMode) {
            // A positive endY scrolls toward lower indices. For example, with selected 5, target 2
            // and pitch 60, endY is 180; computeScroll then gets indexOffset 3, and the snap
            // selects 5 - 3 = 2.
            endY = (selectedIndex - index) * totalLen;
        } else {
            // Recycle mode takes the shorter way around. With size 10, selected 1, target 8 and
            // pitch 60, distanceOne is 420 and distanceTwo is 180, so endY = 180; wrapIndex(-3)
            // then turns -2 into 8.
            int distanceOne = Math.abs(selectedIndex - index) * totalLen;
            int distanceTwo = (dataList.size() - Math.abs(selectedIndex - index)) * totalLen;
            if (selectedIndex - index > 0) {
                endY = distanceOne < distanceTwo ? distanceOne : -distanceTwo;
            } else {
                endY = distanceOne < distanceTwo ? -distanceOne : distanceTwo;
            }
        }
        // The animation runs for 500 ms from 0. flingStartOffset is 0 after the snap, so getCurrY
        // maps straight onto scrollOffset.
        scroller.startScroll(0, 0, 0, endY, 500);
        // Redrawing triggers computeScroll, which drives the animation one frame at a time.
        invalidate();
    }

    /**
     * 平滑地滚动指定的 index 个距离
     * @param index 指定多少个 index
     */
    public void smoothScrollByIndex(int index) {
        // Turns a relative step into an absolute target: recycle mode wraps (-1 from index 0 of 5
        // gives 4), otherwise the value is clamped, and clamping onto the current index makes the
        // call a no-op.
        smoothScrollToIndex(wrapIndex(index));
    }

    /**
     * 获取相对当前选中项偏移后的数据索引
     * @param rawIndex 相对选中项的偏移
     * @return 数据索引
     */
    private int wrapIndex(int rawIndex) {
        int index = selectedIndex;
        if (dataList.isEmpty()) {
            // With an empty list, selectedIndex is returned unchanged.
            return index;
        }
        int realIndex = index + rawIndex;
        if (recycleMode) {
            if (realIndex < 0) {
                // Wraps negative values. For size 5, -1 gives 0 + 4 = 4, -5 gives -4 + 4 = 0, and
                // -6 gives 0 + 4 = 4.
                realIndex = (realIndex + 1) % dataList.size() + dataList.size() - 1;
            } else if (realIndex > dataList.size() - 1) {
                realIndex = realIndex % dataList.size();
            }
        } else {
            if (realIndex < 0) {
                // Without recycle mode the result is clamped to the first or last index.
                realIndex = 0;
            } else if (realIndex > dataList.size() - 1) {
                realIndex = dataList.size() - 1;
            }
        }
        return realIndex;
    }

    /**
     * 重置滚动状态
     */
    private void resetScrollState() {
        scrollOffset = 0;
        flingStartOffset = 0;
        indexOffset = 0;
        snapOffset = 0;
    }

    /**
     * 計算垂直滚动速度。
     *
     * @return 垂直方向滚动速度
     */
    private int getScrollYVelocity() {
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        return (int) velocityTracker.getYVelocity();
    }

    @Override
    public void computeScroll() {
        // True while the scroller is running, including the last frame, where isFinished already
        // reports true.
        if (scroller.computeScrollOffset()) {
            scrollOffset = flingStartOffset + scroller.getCurrY();
            // 当前动画没有执行完，同时指针产生了偏移
            if (!scroller.isFinished()) {
                dispatchScrollChanged();
            } else {
                // Integer division truncates toward zero (170 / 60 gives 2); snapToItem then
                // rounds the remaining 50 up to a third row.
                indexOffset = (int) (scrollOffset / (float) (textHeight + textPadding));
                snapToItem(); // 对齐元素，修改选中项
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asks the parent not to intercept any event of the gesture, so vertical drags inside
        // scrolling parents stay with the picker.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 获取当前项索引
     */
    public int getCurIndex() {
        // During a drag or fling this is the row currently at the center; after a snap it equals
        // selectedIndex.
        return wrapIndex(-indexOffset);
    }

    /**
     * 滚动事件分发
     */
    private void dispatchScrollChanged() {
        // Truncates toward zero, so 170 / 60 gives 2 and -170 / 60 gives -2.
        int currIndexOffset = (int) (scrollOffset / (float) (textHeight + textPadding));
        if (!recycleMode) {
            int i = selectedIndex - currIndexOffset;
            // Without recycle mode, once the center would move past the first or last item, the
            // view snaps instead of following the offset further.
            if (i < 0 || i >= dataList.size()) {
                snapToItem();
                return;
            }
        }
        // The listener is told only when a row boundary is crossed, not on every pixel.
        if (indexOffset != currIndexOffset) {
            indexOffset = currIndexOffset;
            if (scrollListener != null) {
                scrollListener.onItemScrolled(wrapIndex(-currIndexOffset));
            }
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dataList != null && dataList.size() > 0) {
            // Clips to the measured content box, so extra rows and enlarged text outside it are
            // not drawn.
            canvas.clipRect(centerX - contentWidth/2, centerY - contentHeight/2, centerX + contentWidth/2, centerY + contentHeight/2); // 只在内容区域内绘制
            int len = dataList.size();
            int totalLen = textHeight + textPadding;
            // Draws maxShowNum/2 + 1 rows on each side of the center (i from -2 to 2 for three
            // rows), so rows that scroll into the clip are already painted.
            for (int i = -(maxShowNum/2 + 1); i <= maxShowNum/2 + 1; i++) {
                int k = selectedIndex - indexOffset + i;
                if (recycleMode) {
                    if (k < 0) {
                        // 当前为循环模式、从数据源后面获取索引
                        k = (k + 1) % dataList.size() + dataList.size() - 1;
                    } else if (k > dataList.size() - 1) {
                        // 当前为循环模式、从数据源前面获取索引
                        k = k % dataList.size();
                    }
                }
                // 判断 k 是否越界，越界跳过绘制
                if (k < 0 || k >= len) {
                    continue;
                }
                // Only the sub-row remainder shifts the drawing, since whole rows are already
                // counted in k. With pitch 60 and offset 100, the row at i = 0 is drawn 40 px
                // below centerY.
                int y = (int) (centerY + i * totalLen + scrollOffset % totalLen);
                // 绘制文字大小的缩放率
                float drawTextScale = 1 - Math.abs(y - centerY) * 1.0f / totalLen;
                // 缩放比与 1 差值
                float differenceOne = textMaxScale - 1;
                // 缩放比
                float currScale = drawTextScale * differenceOne + 1;
                // drawTextScale goes negative more than one pitch from the center, so those rows
                // are kept at the base size.
                if (currScale < 1) {
                    currScale = 1;
                }
                float currAlpha = textMinAlpha;
                // Alpha rises linearly from textMinAlpha to 1 as scale goes from 1 to
                // textMaxScale; with min 0.4, max 2 and scale 1.5 it is 0.7. When the max scale is
                // 1, the guard avoids a divide by zero and every row stays at the minimum alpha.
                if (textMaxScale != 1) {
                    currAlpha += (1.0f - currAlpha) * ((currScale - 1) / (textMaxScale - 1));
                }

                // 重新设置字体大小，这样在测量 FontMetrics 的时候才可以同步计算
                textPaint.setTextSize(textSize * currScale);
                // 根据 currAlpha 计算颜色值
                textPaint.setAlpha((int) (255 * currAlpha));
                // 重新测量字体高度
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                // 获取正确位置的 index 索引文字
                String drawText = dataList.get(k);
                // 测量文字长度
                float measureTextWidth = textPaint.measureText(drawText);
                // Centered horizontally by measured width. Subtracting half of ascent plus descent
                // puts the middle of the glyphs on y.
                canvas.drawText(drawText, centerX - measureTextWidth / 2, y - (fontMetrics.ascent + fontMetrics.descent) / 2f, textPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽度
        int measureWidth;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // 计算最终内容宽度
        contentWidth = (int) (maxTextWidth * textMaxScale + getPaddingLeft() + getPaddingRight());
        measureWidth = contentWidth;
        // Only EXACTLY takes the parent's size; the other modes report the content width as is.
        if (widthMode == MeasureSpec.EXACTLY) {
            measureWidth = widthSize;
        }
        // 高度
        int measureHeight;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // One pitch per visible row; for example, pitch 60 with 3 rows gives 180.
        contentHeight = (textHeight + textPadding) * maxShowNum;
        measureHeight = contentHeight;
        if (heightMode == MeasureSpec.EXACTLY) {
            measureHeight = heightSize;
        } else {
            // Vertical padding is added only when the height is not fixed by the parent.
            measureHeight += getPaddingTop() + getPaddingBottom();
        }
        // The centers come from the measured size, so the clip box and center row sit in the
        // middle of the view.
        centerY = measureHeight / HALF_OF_DIVISOR;
        centerX = measureWidth / HALF_OF_DIVISOR;

        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes into the tracker first, so the velocity read on ACTION_UP includes the
        // final movement.
        trackVelocity(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch during a fling stops it and commits whichever row the fling had reached.
                if (!scroller.isFinished()) {
                    // 强制结束平滑操作
                    scroller.forceFinished(true);
                    snapToItem();
                }
                // 记录下手指按下的位置
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动的距离 = 点击位置 - 按下的位置
                scrollOffset = event.getY() - touchDownY;
                // Once past touchSlop, isDragging stays true until up or cancel, so later small
                // movements still scroll.
                if (isDragging || Math.abs(scrollOffset) > touchSlop) {
                    isDragging = true;
                    dispatchScrollChanged();
                }
                break;
            case MotionEvent.ACTION_UP:
                // 惯性移动
                int velocity = getScrollYVelocity() * 2 / 3;
                if (Math.abs(velocity) > minFlingVelocity) {
                    flingStartOffset = scrollOffset;
                    // The fling starts at 0 with no bounds on y; flingStartOffset carries the drag
                    // offset so the motion continues smoothly.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                    invalidate();
                } else {
                    snapToItem();
                }
                // 判断当前点击点，进行上下选择切换
                if (!isDragging) {
                    float tapY = touchDownY - (centerY - contentHeight / 2);
                    if (tapY < contentHeight / 3) {
                        smoothScrollByIndex(-1);
                    } else if (tapY > (contentHeight * 2 / 3)) {
                        smoothScrollByIndex(1);
                    }
                }
                isDragging = false;
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                snapToItem();
                isDragging = false;
                releaseVelocityTracker();
                break;
        }
        // Consumes every event so the whole gesture stays with this view.
        return true;
    }

    /**
     * 添加速率追踪
     *
     * @param event 触摸事件
     */
    private void trackVelocity(MotionEvent event) {
        // The tracker is obtained lazily and recycled on up or cancel, so each gesture starts with
        // a fresh one.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * 释放速率追踪器
     */
    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 均分布局，初始化所有数据
     *
     * @param dataList 数据集合
     */
    public void setDataList(List<String> dataList) {
        // Copies the given strings into the internal list.
        this.dataList.clear();
        this.dataList.addAll(dataList);
        if (dataList != null && dataList.size() > 0) {
            int dataSize = this.dataList.size();
            // 测量文字的长度
            for (int i = 0; i < dataSize; i++) {
                // Measured with textPaint at whatever text size it currently holds.
                float currMeasureWidth = textPaint.measureText(dataList.get(i));
                if (currMeasureWidth > maxTextWidth) {
                    maxTextWidth = currMeasureWidth;
                }
            }
            // 初始聚焦于第一个 position
            selectedIndex = 0;
        }
        // A relayout is needed because the measured width depends on maxTextWidth.
        requestLayout();
        invalidate();
    }

    /**
     * 滚动监听
     */
    public interface OnScrollChangedListener {
        /**
         * Called from snapToItem each time it runs, whether after a drag, a fling, a cancel or a
         * programmatic scroll.
         */
        void onItemSelected(int position); // 选中项

        /**
         * Called when the center row changes during a drag or fling, with that row's data index.
         */
        void onItemScrolled(int position); // 滚动项
    }

    /**
     * 设置滚动监听回调
     *
     * @param listener 回调函数
     */
    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        // Only one listener is kept; passing null stops the callbacks, since every call site
        // checks for null.
        this.scrollListener = listener;
    }
}
