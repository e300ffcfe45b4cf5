/*
 * Shows a list of strings one at a time by sliding between two stacked TextViews, and fades the
 * chosen edges of the view. startScroll posts a message to ScrollHandler on the main looper. Each
 * handled step copies the item on screen into currentTextView, advances currentIndex, fills
 * nextTextView with the following item, animates both by the view's measured height and then posts
 * the next step. A run covers the list once and ends after sliding back to the first item.
 * drawChild erases each child's edges inside an offscreen layer, and the direction bit flags pick
 * which edges.
 */
package com.quadedor.vv.search.ad.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;

import java.lang.ref.WeakReference;
import java.util.List;

// 垂直滚动切换文字的控件
public class KxkSdkVerticalScrollTextView extends RelativeLayout {
    /**
     * The fade gradient runs from opaque white to fully transparent. Under DST_OUT the opaque end
     * erases the child completely and the transparent end leaves it untouched.
     */
    private static final int[] GRADIENT_COLORS = new int[]{Color.WHITE, 0};
    /**
     * Bound to the main looper, so every scroll step and every animator start happens on the UI
     * thread.
     */
    private Handler handler;
    /**
     * Holds the caller's list itself rather than a copy. The handler reads it on every step and
     * only animates when it has at least two items.
     */
    private List<String> dataSource;
    // 切换语句时间间隔
    private int sleepTime = 2500;
    // 切换语句动画时间
    private int animDuration = 800;
    // 是否自动开始垂直滚动
    private boolean autoScroll = false;
    // 是否在滚动中
    protected boolean running;
    /**
     * Full measured height of this view, set in onMeasure; each slide moves a TextView by this
     * many pixels. Before the first measure it is 0, so a slide has no distance.
     */
    private int itemHeight;
    // 滚动方向，默认为向上滚动
    private int orientation;
    // 淡入淡出的边长，单位px
    private int fadeLength = 40;

    // 用于绘制淡入淡出效果
    private Paint solidPaint;
    /**
     * Erases destination pixels in proportion to the gradient's alpha through its DST_OUT transfer
     * mode.
     */
    private Paint fadePaint;

    // 淡出边缘的位标记：1 顶部，2 底部，4 起始，8 末尾
    private int direction = 3;

    /**
     * Size from onSizeChanged, used as the offscreen layer bounds in drawChild and to place the
     * side fades.
     */
    private int viewWidth;
    private int viewHeight;
    private int textColor;

    /**
     * Holds the item sliding out. After a step it rests one itemHeight off-center until the next
     * step restarts its animation at translation 0.
     */
    private TextView currentTextView;
    /**
     * Holds the item sliding in. Both TextViews fill the whole view and overlap, so only their
     * translations keep them apart.
     */
    private TextView nextTextView;

    /**
     * During a run this is the index of the item nextTextView shows, because the handler advances
     * it before animating. It wraps from the last index to 0.
     */
    private int currentIndex;

    /**
     * Rebuilt on every step; stopScroll cancels the most recent pair.
     */
    private AnimatorSet currentAnimator;
    private AnimatorSet nextAnimator;

    /**
     * Gets one tick near the start of each run and a change event when a run wraps or when
     * stopScroll is called.
     */
    private ScrollListener scrollListener;

    public KxkSdkVerticalScrollTextView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Both TextViews get the default text color, end ellipsis and centered gravity and are added
     * full-size on top of each other. nextTextView is added last, so it draws above.
     */
    private void initViews(Context context) {
        currentTextView = new TextView(context);
        nextTextView = new TextView(context);

        // 初始化文字样式
        textColor = currentTextView.getCurrentTextColor();
        currentTextView.setTextColor(textColor);
        nextTextView.setTextColor(textColor);

        currentTextView.setEllipsize(TextUtils.TruncateAt.END);
        nextTextView.setEllipsize(TextUtils.TruncateAt.END);

        currentTextView.setGravity(Gravity.CENTER);
        // Only currentTextView starts with the 8dp top padding used for the first item; the
        // handler later sets padding on both views per item.
        currentTextView.setPadding(0,ResourceUtils.dp2px(8f),0,0);
        nextTextView.setGravity(Gravity.CENTER);
        currentTextView.setLineSpacing(0f, 1.1f);
        nextTextView.setLineSpacing(0f, 1.1f);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(currentTextView, lp);
        addView(nextTextView, lp);

        // 初始化Handler
        handler = new ScrollHandler(this, Looper.getMainLooper());

        fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fadePaint.setStyle(Paint.Style.FILL);
        solidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        solidPaint.setStyle(Paint.Style.FILL);
        // DST_OUT keeps the destination only where the source is transparent, so drawing the
        // gradient cuts the children away near the edge.
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        solidPaint.setColor(GRADIENT_COLORS[0]);
        // Vertical gradient over fadeLength pixels from y=0. Every edge is drawn by rotating the
        // canvas until that edge lies at y=0. With the default 40, a pixel 10px in from the edge
        // is erased by about 75%.
        Shader mShader = new LinearGradient(0, 0, 0, fadeLength, GRADIENT_COLORS, null, Shader.TileMode.CLAMP);
        fadePaint.setShader(mShader);
    }

    // Interface定义滚动监听事件
    public interface ScrollListener {
        /**
         * Called from the first message of a run, after the initial sleepTime and just before the
         * first slide.
         */
        void onScrollTick();

        /**
         * Receives false when a run reaches the last item and slides back to the first, and true
         * from stopScroll.
         */
        void onScrollChanged(boolean isStop);
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public KxkSdkVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    // 启动滚动
    public final void startScroll() {
        // Needs at least two items. A call made while already running does nothing, so repeated
        // calls do not push the first slide back.
        if (running || dataSource == null || dataSource.size() <= 1 || handler == null) {
            return;
        }
        running = true;
        // Clears any pending step, then waits one sleepTime (2500ms by default) before the first
        // slide.
        handler.removeCallbacksAndMessages(null);
        sendDelayedMessage(0, handler, sleepTime);
    }

    // 停止滚动
    public final void stopScroll() {
        if (handler == null) {
            return;
        }
        // Once running is false, handleMessage ignores any step it still receives.
        running = false;
        // Cancelled animators leave the TextViews wherever they stopped; showFirstItem below puts
        // them back in place.
        if (nextAnimator != null) {
            nextAnimator.cancel();
        }
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        handler.removeCallbacksAndMessages(null);

        currentIndex = 0; // 关键词回到第一个

        showFirstItem();

        // The listener gets true even if nothing was running when stopScroll was called.
        if (scrollListener != null) {
            scrollListener.onScrollChanged(true);
        }
    }

    /**
     * Shows the first item in currentTextView with the first-item style (16dip, one line, 8dp top
     * padding) at rest, and parks nextTextView one itemHeight above. A null first item leaves the
     * text and positions unchanged.
     */
    private void showFirstItem() {
        if (dataSource == null || dataSource.size() == 0) {
            return;
        }
        String first = dataSource.get(0);

        if(first != null){//为空不修改位置
            currentTextView.setText(first);
            currentTextView.setMaxLines(1);
            currentTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            currentTextView.setPadding(0,ResourceUtils.dp2px(8f),0,0);
            currentTextView.setTranslationY(0);
            currentTextView.setAlpha(1f);
            nextTextView.setTranslationY(-itemHeight);
        }
    }


    // Handler处理消息
    static final class ScrollHandler extends Handler {
        /**
         * Raw WeakReference to the owning view; get() returns null once the view has been
         * collected.
         */
        private WeakReference viewRef;

        ScrollHandler(KxkSdkVerticalScrollTextView view, Looper looper) {
            super(looper);
            viewRef = new WeakReference(view);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            KxkSdkVerticalScrollTextView tmpView = (KxkSdkVerticalScrollTextView) viewRef.get();
            // A stopped run or a collected view drops the message without posting another, which
            // ends the chain of steps.
            if (tmpView == null || !tmpView.isRunning()) {
                return;
            }
            try {
                switch (msg.what) {
                    // Message 0 comes only from startScroll. It has no break, so it reports the
                    // tick and then falls into the same step as message 1.
                    case 0:
                        if (tmpView.scrollListener != null) {
                            tmpView.scrollListener.onScrollTick();
                        }
                    case 1:
                        // Trace with three items: the steps move the index from 0 to 1, then 1 to
                        // 2, then wrap 2 to 0 with isLastItem true. So a run shows each item once
                        // and ends on the first.
                        boolean isLastItem = false;
                        if (tmpView.dataSource != null && tmpView.dataSource.size() >= 2) {
                            // The item nextTextView slid in on the previous step is copied into
                            // currentTextView, whose animator restarts it at translation 0. The
                            // visible text stays put while the two views swap roles.
                            String currentItemContent = tmpView.dataSource.get(tmpView.currentIndex);
                            boolean isFirstItem = tmpView.currentIndex == 0;
                            // Item 0 uses 16dip text on one line with 8dp top padding. Every other
                            // item uses 13dip on up to two lines with no padding.
                            float textSize = isFirstItem ? 16 : 13;
                            tmpView.currentTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                            int maxLines = tmpView.currentIndex == 0 ? 1 : 2;
                            tmpView.currentTextView.setMaxLines(maxLines);
                            int paddingTop = tmpView.currentIndex == 0 ? ResourceUtils.dp2px(8f) : 0;
                            tmpView.currentTextView.setPadding(0, paddingTop, 0, 0);

                            // A null item keeps the previous text but still takes the style for
                            // its index.
                            if (currentItemContent != null) {
                                tmpView.currentTextView.setText(currentItemContent);
                            }
                            // Wrapping resets currentIndex to 0 and marks this as the final step
                            // of the run.
                            if (tmpView.currentIndex == tmpView.dataSource.size() - 1) {
                                tmpView.currentIndex = 0;
                                isLastItem = true;
                            } else {
                                tmpView.currentIndex++;
                            }

                            String nextItemContent = (String) tmpView.dataSource.get(tmpView.currentIndex);
                            boolean isFirstNextItem = tmpView.currentIndex == 0;
                            float nextTextSize = isFirstNextItem ? 16 : 13;
                            tmpView.nextTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, nextTextSize);
                            int maxNextLines = tmpView.currentIndex == 0 ? 1 : 2;
                            tmpView.nextTextView.setMaxLines(maxNextLines);
                            int paddingNextTop = tmpView.currentIndex == 0 ? ResourceUtils.dp2px(8f) : 0;
                            tmpView.nextTextView.setPadding(0, paddingNextTop, 0, 0);
                            if (nextItemContent != null) {
                                tmpView.nextTextView.setText(nextItemContent);
                            }
                            // Reported before the final slide starts, not after it ends.
                            if (tmpView.scrollListener != null && isLastItem) {
                                tmpView.scrollListener.onScrollChanged(false);
                            }

                            // Orientation 0 moves the outgoing text up by itemHeight and brings
                            // the incoming text in from below; any other value reverses both.
                            int translationY = tmpView.orientation == 0 ? -tmpView.itemHeight : tmpView.itemHeight;
                            tmpView.currentAnimator = new AnimatorSet();
                            tmpView.currentAnimator.playTogether(ObjectAnimator.ofFloat(tmpView.currentTextView, "translationY", new float[]{0, (float) translationY}));
                            // Both views use the same curve and duration, so they move in step and
                            // stay exactly one itemHeight apart.
                            tmpView.currentAnimator.setInterpolator(new PathInterpolator(0.4f, 0f, 0.6f, 1f));
                            tmpView.currentAnimator.setDuration((long) tmpView.animDuration);
                            tmpView.currentAnimator.start();

                            translationY = tmpView.orientation == 0 ? tmpView.itemHeight : -tmpView.itemHeight;
                            tmpView.nextAnimator = new AnimatorSet();
                            tmpView.nextAnimator.playTogether(ObjectAnimator.ofFloat(tmpView.nextTextView, "translationY", new float[]{(float) translationY, 0}));
                            tmpView.nextAnimator.setInterpolator(new PathInterpolator(0.4f, 0f, 0.6f, 1f));
                            tmpView.nextAnimator.setDuration((long) tmpView.animDuration);
                            tmpView.nextAnimator.start();
                        }
                        // The final step clears running without calling stopScroll. No stop event
                        // is sent, and the first item is left in nextTextView at translation 0.
                        if (isLastItem) {
                            tmpView.running = false;
                        } else {
                            // The next step waits for this animation plus the pause: 800 + 2500 =
                            // 3300ms with the defaults.
                            sendDelayedMessage(1, this, (long) (tmpView.sleepTime + tmpView.animDuration));
                        }

                }
            } catch (Exception e) {
                // An exception in a step is logged and skips posting the next message, so no
                // further step runs.
                VideoLog.debug("KxkSdkVerticalScrollTextView", "handler error " + e);
            }
        }

    }

    /**
     * Removing queued messages with the same what first keeps at most one pending step of each
     * kind.
     */
    private static void sendDelayedMessage(int what, Handler handler, long delayMillis) {
        handler.removeMessages(what);
        handler.sendMessageDelayed(handler.obtainMessage(what), delayMillis);
    }

    // 设置数据源
    public void setDataSource(List<String> dataSource) {
        // A null list is ignored and the old data stays. An empty list is stored but shows nothing
        // new.
        if (dataSource == null) {
            return;
        }
        this.dataSource = dataSource;
        // Goes back to the first item without stopping a run that is in progress.
        currentIndex = 0;
        showFirstItem();
    }

    public int getCurrentItemIndex() {
        return currentIndex;
    }

    /**
     * During a run this is the item sliding in, not the one sliding out, because the index
     * advances before the animation. Returns null for a missing or empty list.
     */
    public String getCurrentWords(){
        if (this.dataSource != null && this.dataSource.size() != 0) {
            return this.dataSource.get(currentIndex);
        }
        return null;
    }

    // 重启
    public final void restart() {
        // Acts only during a run.
        if (!running) {
            return;
        }
        if (dataSource != null && dataSource.size() != 0) {
            currentIndex = -1;
            // Pointing at the last item makes the immediate step below a wrap, so it slides from
            // the last item to the first and then ends the run.
            currentIndex = dataSource.size() - 1;
            String first = (String) this.dataSource.get(currentIndex);
            if (first != null) {
                nextTextView.setText(first);
            }
        }
        if (handler != null) {
            handler.removeMessages(1);
            // Sent with no delay and as message 1, so no tick is reported.
            handler.sendMessage(handler.obtainMessage(1));
        }
    }

    public final boolean isRunning() {
        return running;
    }

    /**
     * Read at every step, so a change takes effect from the next slide.
     */
    public void setScrollOrientation(@IntRange(from = 0, to = 1) int orientation) {
        this.orientation = orientation;
    }

    public int getDirection() {
        return direction;
    }

    /**
     * Redraws only when the value changes. Flags can be combined; for example 5 fades the top and
     * start edges.
     */
    public void setDirection(int direction) {
        if (this.direction != direction) {
            this.direction = direction;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The slide distance is the full measured height of this view.
        itemHeight = getMeasuredHeight();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Each child is drawn into its own offscreen layer sized by onSizeChanged. This way the
        // DST_OUT strips erase only that child's pixels and not whatever lies behind the view.
        int layerCount = canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
        boolean areChildrenDraw = super.drawChild(canvas, child, drawingTime);

        int width = getWidth();
        int height = getHeight();
        int saveCount;

        // 顶部
        if ((direction & 0x1) != 0x0) {
            int padding = getPaddingTop();
            saveCount = canvas.save();
            if (padding > 0) {
                // The padding strip is filled opaque by solidPaint, which has no transfer mode,
                // and the fade then begins below it.
                canvas.drawRect(0, 0, width, padding, solidPaint);
                canvas.translate(0, padding);
            }
            canvas.drawRect(0, 0, width, fadeLength, fadePaint);
            canvas.restoreToCount(saveCount);
        }
        // 底部
        if ((direction & 0x2) != 0x0) {
            int padding = getPaddingBottom();
            saveCount = canvas.save();
            // A half turn around the center puts the bottom edge at y=0, so the same top-edge
            // drawing can be reused.
            canvas.rotate(180f, width >> 1, height >> 1);
            if (padding > 0) {
                canvas.drawRect(0, 0, width, padding, solidPaint);
                canvas.translate(0, padding);
            }
            canvas.drawRect(0, 0, width, fadeLength, fadePaint);
            canvas.restoreToCount(saveCount);
        }
        // Offset from the center-rotated canvas to a side edge. For a 300x100 view w is -100, so
        // after the translate the strip spans x 100 to 200, which is the view's height.
        int w = (viewHeight - viewWidth) >> 1;
        // 起始
        if ((direction & 0x4) != 0x0) {
            // Start is the left edge in left-to-right layouts (270 degrees) and the right edge
            // otherwise.
            boolean isLTR = getLayoutDirection() == View.LAYOUT_DIRECTION_LTR;
            int padding = getPaddingStart();
            saveCount = canvas.save();
            canvas.rotate(isLTR ? 270f : 90f, width >> 1, height >> 1);
            canvas.translate(0, w - 1);
            if (padding > 0) {
                canvas.drawRect(-w, 0, width + w, padding, solidPaint);
                canvas.translate(0, padding);
            }
            canvas.drawRect(-w, 0, width + w, fadeLength, fadePaint);
            canvas.restoreToCount(saveCount);
        }
        // 末尾
        if ((direction & 0x8) != 0x0) {
            boolean isLTR = getLayoutDirection() == View.LAYOUT_DIRECTION_LTR;
            int padding = getPaddingEnd();
            saveCount = canvas.save();
            canvas.rotate(isLTR ? 90f : 270f, width >> 1, height >> 1);
            canvas.translate(0, w - 1);
            if (padding > 0) {
                canvas.drawRect(-w, 0, width + w, padding, solidPaint);
                canvas.translate(0, padding);
            }
            canvas.drawRect(-w, 0, width + w, fadeLength, fadePaint);
            canvas.restoreToCount(saveCount);
        }
        // Restoring the layer composites the child, with its edges faded, onto the real canvas.
        canvas.restoreToCount(layerCount);

        return areChildrenDraw;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // These sizes feed drawChild's layer bounds and the side-edge offsets.
        viewWidth = w;
        viewHeight = h;
        invalidate();
    }

    /*控制切换语句的时间间隔*/
    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    /*控制切换语句的动画时间*/
    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // When autoScroll is on, scrolling follows window visibility, and hiding the view also
        // resets it to the first item.
        if (autoScroll) {
            if (visibility == View.VISIBLE && isShown()) {
                startScroll();
            } else {
                stopScroll();
            }
        }
    }

    /**
     * Applied to both TextViews so the outgoing and incoming text always match.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        currentTextView.setTextColor(textColor);
        nextTextView.setTextColor(this.textColor);
    }
}
