/*
 * Rolls through a list of strings using two stacked, full-size TextViews: each step slides the
 * current text out and the next one in over animDuration ms. A main-looper ScrollHandler drives
 * the steps. startScrolling posts message 0 after sleepTime, and each handled step shows
 * words[currentIndex] and its successor, animates them, and re-posts message 1 after sleepTime +
 * animDuration. When the list wraps back to index 0, running is cleared and the cycle stops.
 * drawChild erases fade bands along the edges selected by the direction bit flags, and
 * ScrollCallback reports cycle start, cycle end and reset.
 */
package com.quadedor.vv.note.ui.ad;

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

public class KxkSdkVerticalScrollTextView extends RelativeLayout {
    /**
     * Index 0 is opaque and index 1 transparent, so the gradient erases fully at an edge and
     * erases nothing at fadeLength pixels in. White also fills the padding strips.
     */
    private static final int[] GRADIENT_COLORS = new int[] {
            Color.WHITE, Color.TRANSPARENT,
    };

    /**********************
     *** constant value ***
     **********************/
    static final int ORI_HORIZONTAL = 0;
    /**
     * Values for scrollOrientation: 0 (the default) slides the old text up and the new text in
     * from below; 1 reverses both directions.
     */
    static final int ORI_VERTICAL = 1;

    /*****************
     *** variables ***
     *****************/
    private int sleepTime = 2500, animDuration = 800;
    private boolean autoScroll = false;
    // fade edges as bit flags: 1 top, 2 bottom, 4 start, 8 end
    private int direction = 3;
    /**
     * Fade band depth in raw pixels, used directly in canvas coordinates and in the gradient
     * length.
     */
    private int fadeLength = 40;

    /************************
     *** child components ***
     ************************/
    private TextView firstTextView;
    TextView secondTextView;

    private AnimatorSet firstAnimator, secondAnimator;

    /**
     * Created once in initViews; startScrolling, visibility changes and restoreInitialState all
     * post to this handler.
     */
    Handler scrollHandler;

    /*********************
     *** helper object ***
     *********************/
    private int measuredHeight;

    private ScrollCallback callback;
    private Paint fadePaint, paddingPaint;
    private int viewWidth, viewHeight;

    /********************
     *** data fields ***
     ********************/
    List<String> words;
    /**
     * After each step it points at the incoming word shown in secondTextView, not the outgoing
     * one.
     */
    int currentIndex;
    /**
     * True from startScrolling until the cycle wraps to index 0 or is cancelled; the handler drops
     * every message while it is false.
     */
    protected boolean running;
    private int scrollOrientation;
    private int textColor;

    public KxkSdkVerticalScrollTextView(Context context) {
        super(context);
        initViews(context);
    }

    public final void startScrolling() {
        if (running) {
            return;
        }

        // A cycle needs at least two words; with zero or one word nothing is scheduled and running
        // stays false.
        if (!(words == null || words.size() <= 1)) {
            if (this.scrollHandler != null) {
                running = true;
                this.scrollHandler.removeCallbacksAndMessages(null);
                // Clears every pending step first, so only message 0 is queued and it fires after
                // sleepTime.
                sendDelayedMessage(0, this.scrollHandler, sleepTime);
            }
        }
    }

    /**
     * Puts the first word back at rest in the first view: full opacity, no offset, and the index-0
     * style (16dp, one line, 8dp top padding). The second view is moved one measured height up.
     */
    private void resetToFirstWord() {
        if (!(words == null || words.size() == 0)) {
            String word = words.get(0);
            if (word != null) {
                firstTextView.setText(word);
                firstTextView.setMaxLines(1);
                firstTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                firstTextView.setPadding(0, ResourceUtils.dpToPx(8.0F), 0, 0);
                firstTextView.setTranslationY(0);
                firstTextView.setAlpha(1);

                secondTextView.setTranslationY(-measuredHeight);
            }
        }
    }

    public final boolean isRunning() {
        return running;
    }

    private void initViews(Context context) {
        firstTextView = new TextView(context);
        secondTextView = new TextView(context);
        // Both children start with the platform's default text color, and setTextColor later
        // changes both together.
        textColor = firstTextView.getCurrentTextColor();
        firstTextView.setTextColor(textColor);
        secondTextView.setTextColor(textColor);

        firstTextView.setEllipsize(TextUtils.TruncateAt.END);
        secondTextView.setEllipsize(TextUtils.TruncateAt.END);
        firstTextView.setGravity(Gravity.CENTER);
        firstTextView.setPadding(0, ResourceUtils.dpToPx(8.0F), 0, 0);
        secondTextView.setGravity(Gravity.CENTER);
        firstTextView.setLineSpacing(0, 1.1f);
        secondTextView.setLineSpacing(0, 1.1f);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        // Both children fill the view and overlap; the second is added later, so it draws on top.
        addView(firstTextView, params);
        addView(secondTextView, params);
        // Tied to the main looper, so every step runs on the UI thread and may touch the views
        // directly.
        scrollHandler = new ScrollHandler(this, Looper.getMainLooper());

        // Flag value 1 is Paint.ANTI_ALIAS_FLAG.
        fadePaint = new Paint(1);
        fadePaint.setStyle(Paint.Style.FILL);
        paddingPaint = new Paint(1);
        paddingPaint.setStyle(Paint.Style.FILL);
        // DST_OUT removes what is already drawn wherever the source is opaque, so this paint
        // erases the child instead of painting over it.
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paddingPaint.setColor(GRADIENT_COLORS[0]);
        // The gradient spans y = 0 to fadeLength; CLAMP keeps the transparent end beyond that, so
        // rects deeper than fadeLength erase nothing extra.
        Shader linearGradient = new LinearGradient(0, 0, 0, fadeLength, GRADIENT_COLORS, null, Shader.TileMode.CLAMP);
        fadePaint.setShader(linearGradient);
    }

    public KxkSdkVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Removing any queued message 1 first keeps at most one pending step; a queued message 0 is
     * left in place.
     */
    static void sendStepNow(Handler handler) {
        handler.removeMessages(1);
        handler.sendMessage(handler.obtainMessage(1));
    }

    /**
     * Replaces any queued message with the same what, so repeated scheduling never stacks
     * duplicate steps.
     */
    private static void sendDelayedMessage(int what, Handler handler, long delay) {
        handler.removeMessages(what);
        handler.sendMessageDelayed(handler.obtainMessage(what), delay);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {

        // Runs once per child, so each TextView is drawn into its own offscreen layer and faded on
        // its own. Without the layer, DST_OUT would also erase whatever lies behind this view.
        int saveCount = canvas.saveLayer(0, 0, viewWidth, viewHeight,
                null, Canvas.ALL_SAVE_FLAG);
        boolean more = super.drawChild(canvas, child, drawingTime);

        int width = getWidth();
        int height = getHeight();

        // Bit 1 fades the top edge: the gradient rect is drawn at y = 0, just below the top
        // padding.
        if ((direction & 1) != 0) {
            int sc = canvas.save();

            int paddingTop = getPaddingTop();
            if (paddingTop > 0) {
                // Padding is painted opaque white with a normal blend rather than erased; the fade
                // then starts below it.
                canvas.drawRect(0, 0, width, paddingTop, paddingPaint);
                canvas.translate(0, paddingTop);
            }
            canvas.drawRect(0, 0, width, fadeLength, fadePaint);
            canvas.restoreToCount(sc);
        }

        // Bit 2 reuses the top-edge drawing after a 180° turn about the center, which places it on
        // the bottom edge.
        if ((direction & 2) != 0) {
            int sc = canvas.save();

            int paddingBottom = getPaddingBottom();
            canvas.rotate(180f, width >> 1, height >> 1);
            if (paddingBottom > 0) {
                canvas.drawRect(0, 0, width, paddingBottom, paddingPaint);
                canvas.translate(0, paddingBottom);
            }
            canvas.drawRect(0, 0, width, fadeLength, fadePaint);
            canvas.restoreToCount(sc);
        }

        // Half the gap between height and width. After a 90° or 270° turn about the center, the
        // top edge of the turned frame lies h/2 from the center while the side edge lies w/2 away;
        // this shift closes that gap. Example: w=200, h=100 gives offset -50.
        int offset = (viewHeight - viewWidth) >> 1;

        if ((direction & 4) != 0) {
            int sc = canvas.save();

            boolean isLeft = getLayoutDirection() == View.LAYOUT_DIRECTION_LTR;
            int paddingStart = getPaddingStart();
            // Bit 4 is the start edge: 270° reaches the left edge in left-to-right layouts, and
            // 90° reaches the right edge in right-to-left layouts.
            canvas.rotate(isLeft ? 270f : 90f, width >> 1, height >> 1);
            canvas.translate(0, offset - 1);
            if (paddingStart > 0) {
                canvas.drawRect(-offset, 0, width + offset, paddingStart, paddingPaint);
                canvas.translate(0, paddingStart);
            }
            // Widening by offset on each side makes the rect span the view's height once turned;
            // with w=200, h=100 it runs from x=50 to x=150, 100 px long.
            canvas.drawRect(-offset, 0, width + offset, fadeLength, fadePaint);
            canvas.restoreToCount(sc);
        }

        // Bit 8 is the end edge, using the turn opposite to the start edge.
        if ((direction & 8) != 0) {
            int sc = canvas.save();

            boolean isLeft = getLayoutDirection() == View.LAYOUT_DIRECTION_LTR;
            int paddingEnd = getPaddingEnd();
            canvas.rotate(isLeft ? 90f : 270f, width >> 1, height >> 1);
            canvas.translate(0, offset - 1);
            if (paddingEnd > 0) {
                canvas.drawRect(-offset, 0, width + offset, paddingEnd, paddingPaint);
                canvas.translate(0, paddingEnd);
            }
            canvas.drawRect(-offset, 0, width + offset, fadeLength, fadePaint);
            canvas.restoreToCount(sc);
        }
        // Restoring the layer composites the faded child onto the parent canvas.
        canvas.restoreToCount(saveCount);
        return more;
    }

    public int getCurrentItemIndex() {
        return currentIndex;
    }

    /**
     * Mid-cycle this is the word currently sliding in or resting in the second view; it is null
     * only when there is no data.
     */
    public String getCurrentWords() {
        if (words == null || words.size() == 0) {
            return null;
        }
        return words.get(currentIndex);
    }

    public int getDirection() {
        return direction;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Kept as the slide distance for both children; a step before the first measure slides by
        // 0.
        measuredHeight = getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        invalidate();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // autoScroll is false and nothing here changes it, so visibility changes start or stop
        // nothing.
        if (!autoScroll) {
            return;
        }
        // Visible and shown starts a cycle; any other state cancels both animators, clears queued
        // steps, rewinds to the first word and reports a reset.
        if (visibility == VISIBLE && isShown()) {
            startScrolling();
        } else {
            if (this.scrollHandler != null) {
                running = false;
                if (secondAnimator != null) {
                    secondAnimator.cancel();
                }
                if (firstAnimator != null) {
                    firstAnimator.cancel();
                }
                this.scrollHandler.removeCallbacksAndMessages(null);
                currentIndex = 0;
                resetToFirstWord();
                if (callback != null) {
                    callback.onScrollStateChanged(true);
                }

            }
        }
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    public void setDataSource(List<String> data) {
        // A null list is ignored and the current words stay. Otherwise the list is kept by
        // reference, the index returns to 0 and the first word is shown, while any cycle already
        // running keeps going.
        if (data == null) {
            return;
        }
        words = data;
        currentIndex = 0;
        resetToFirstWord();
    }

    /**
     * Takes the bit flags 1 top, 2 bottom, 4 start, 8 end; it redraws only when the value changes.
     */
    public void setDirection(int direction) {
        if (this.direction != direction) {
            this.direction = direction;
            invalidate();
        }
    }

    public void setOnScrollListener(ScrollCallback callback) {
        this.callback = callback;
    }

    public void setScrollOrientation(@IntRange(from = ORI_HORIZONTAL, to = ORI_VERTICAL) int scrollOrientation) {
        this.scrollOrientation = scrollOrientation;
    }

    /**
     * Read each time a step is scheduled, so a change applies from the next scheduled step.
     */
    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        firstTextView.setTextColor(this.textColor);
        secondTextView.setTextColor(this.textColor);
    }

    /**
     * onScrollStart fires only for message 0, the first step of a cycle.
     * onScrollStateChanged(false) fires on the step that wraps back to index 0, and true fires
     * when a visibility change resets the view.
     */
    public interface ScrollCallback {

        void onScrollStart();

        void onScrollStateChanged(boolean reset);
    }

    /**
     * Holds the view weakly, so queued delayed steps do not keep a detached view alive; once the
     * view is collected, messages are dropped.
     */
    static final class ScrollHandler extends Handler {
        private WeakReference viewRef;

        ScrollHandler(KxkSdkVerticalScrollTextView scrollTextView, Looper looper) {
            super(looper);
            viewRef = new WeakReference(scrollTextView);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean shouldCallback = true;

            KxkSdkVerticalScrollTextView scrollTextView = (KxkSdkVerticalScrollTextView) viewRef.get();
            if (scrollTextView == null || !scrollTextView.isRunning()) {
                return;
            }

            try {
                boolean endOfFirst = false;
                // Message 1 is a plain step and message 0 a first step that also fires
                // onScrollStart; any other message is ignored.
                switch (msg.what) {
                    case 1: {
                        break;
                    }
                    case 0: {
                        if (scrollTextView.callback != null) {
                            scrollTextView.callback.onScrollStart();
                        }
                        break;
                    }
                    default: {
                        return;
                    }
                }
                // Example with [A, B, C] from index 0: message 0 shows A to B, then message 1
                // shows B to C, then C to A. That last step wraps the index to 0, fires
                // onScrollStateChanged(false) and stops the cycle.
                if (scrollTextView.words != null && scrollTextView.words.size() >= 2) {
                    //设置原文
                    String firstWord = scrollTextView.words.get(scrollTextView.currentIndex);
                    // Index 0 uses the headline style (16dp, one line, 8dp top padding); every
                    // other index uses 13dp, up to two lines, no padding.
                    scrollTextView.firstTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            scrollTextView.currentIndex == 0 ?
                                    16 : 13);
                    scrollTextView.firstTextView.setMaxLines(scrollTextView.currentIndex == 0 ? 1 : 2);
                    scrollTextView.firstTextView.setPadding(0,
                            scrollTextView.currentIndex == 0 ? ResourceUtils.dpToPx(8.0F) : 0,
                            0,
                            0);

                    if (firstWord != null) {
                        scrollTextView.firstTextView.setText(firstWord);
                    }
                    // The last word wraps the index to 0 and leaves shouldCallback true so the
                    // end-of-cycle callback fires; any other index advances by one and suppresses
                    // that callback.
                    if (scrollTextView.currentIndex == scrollTextView.words.size() - 1) {
                        endOfFirst = true;
                        scrollTextView.currentIndex = 0;
                    } else {
                        shouldCallback = false;
                        scrollTextView.currentIndex++;
                    }

                    String secondWord = scrollTextView.words.get(scrollTextView.currentIndex);
                    scrollTextView.secondTextView
                            .setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                                    scrollTextView.currentIndex == 0
                                            ? 16 : 13);
                    scrollTextView.secondTextView.setMaxLines(scrollTextView.currentIndex == 0 ? 1 : 2);
                    scrollTextView.secondTextView.setPadding(0,
                            scrollTextView.currentIndex == 0 ? ResourceUtils.dpToPx(8.0F) : 0,
                            0,
                            0);

                    if (secondWord != null) {
                        scrollTextView.secondTextView.setText(secondWord);
                    }
                    // The wrap callback fires after both texts are set but before the animations
                    // start.
                    if (scrollTextView.callback != null && shouldCallback) {
                        scrollTextView.callback.onScrollStateChanged(false);
                    }

                    // With the default orientation 0 and a measured height of 120 px, the first
                    // view moves 0 to -120 (up and out) while the second moves 120 to 0 (in from
                    // below).
                    int firstOffset = (scrollTextView.scrollOrientation == ORI_HORIZONTAL ?
                            -scrollTextView.measuredHeight : scrollTextView.measuredHeight);
                    scrollTextView.firstAnimator = new AnimatorSet();
                    // 第一个的动画效果
                    scrollTextView.firstAnimator.playTogether(ObjectAnimator.ofFloat(scrollTextView.firstTextView, "translationY", 0, firstOffset));
                    scrollTextView.firstAnimator.setInterpolator(new PathInterpolator(0.40f, 0f, 0.60f, 1f));
                    scrollTextView.firstAnimator.setDuration(scrollTextView.animDuration);
                    scrollTextView.firstAnimator.start();
                    // 第二个的动画效果
                    int secondOffset = (scrollTextView.scrollOrientation == ORI_HORIZONTAL ?
                            scrollTextView.measuredHeight : -scrollTextView.measuredHeight);
                    scrollTextView.secondAnimator = new AnimatorSet();
                    scrollTextView.secondAnimator.playTogether(ObjectAnimator.ofFloat(scrollTextView.secondTextView, "translationY", secondOffset, 0));
                    scrollTextView.secondAnimator.setInterpolator(new PathInterpolator(0.40f, 0f, 0.60f, 1f));
                    scrollTextView.secondAnimator.setDuration(scrollTextView.animDuration);
                    scrollTextView.secondAnimator.start();
                    // From here on shouldCallback means "schedule another step", which is true
                    // unless this step wrapped to index 0.
                    shouldCallback = !endOfFirst;
                }
                // When fewer than two words remain, shouldCallback stays true from the start, so
                // another step is still scheduled even though nothing animates.
                if (shouldCallback) {
                    KxkSdkVerticalScrollTextView.sendDelayedMessage(1, this,
                            scrollTextView.sleepTime + scrollTextView.animDuration);
                } else {
                    scrollTextView.running = false;
                }
            } catch (Exception e) {
                // An exception ends the step without scheduling another one, and running keeps its
                // current value.
                VideoLog.debug("KxkSdkVerticalScrollTextView", "handler error " + e);
            }
        }
    }
}
