/*
 * Shows a looping, vertically scrolling column of text bubbles inside a RelativeLayout, driven by
 * messages on a main-looper handler. setBarrageItemList pads the strings and stores a BarrageData
 * on the handler, and startBarrage posts message 0, which builds a scroll container holding a
 * BarrageLayout with a top spacer and one bubble per string. The first draw of BarrageLayout that
 * can measure a row records the row height and container and posts message 2, which runs the first
 * scroll step. Each finished step posts message 3 for the next row, or message 5 to rewind after
 * the last one. The running flag, cleared by stopBarrage and set by startBarrage or resumeBarrage,
 * gates every step, and message 6 resumes from the saved step count.
 */
package com.vivo.adsdk.ads.immersive.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.view.interpolator.InterpolatorFactory;
import com.vivo.adsdk.common.adview.font.FontCache;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.style.StyleConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BarrageView extends RelativeLayout {
    /**
     * Tags the first row's wrapper so BarrageLayout can read one row's height, which becomes the
     * size of each scroll step.
     */
    private static String MEASURE_ITEM_HEIGHT_TAG = "measureItemHeightTag";
    private static final String TAG = BarrageView.class.getSimpleName();
    /**
     * Tags the spacer row above the bubbles; its height is the view's height plus 8dp, so at
     * scroll 0 the first bubble sits just below the bottom edge and each step lifts one row into
     * view.
     */
    private static String TOP_TAG = "topTag";
    /**
     * Shared by the scroll and fade animators so both ease the same way.
     */
    private static final Interpolator scrollInterpolator = InterpolatorFactory.create(0.33F, 0.0F, 0.67F, 1.0F);
    private BarrageHandler handler;
    private CountDownTimer timer;
    private int viewType;
    /**
     * Holds the padded strings; buildBarrage reads rows from it by index.
     */
    private final List<String> barrageItems = new ArrayList();
    /**
     * Count of empty strings put before the items; it also shortens the scroll run checked in
     * onAnimationEnd.
     */
    private int leadingPadding = 0;
    /**
     * Count of empty strings put after the items; with 2 strings and these defaults the data has 0
     * + 2 + 3 = 5 rows.
     */
    private int trailingPadding = 3;
    /**
     * Set once startBarrage posts the first build; resumeBarrage does nothing before that.
     */
    private boolean started = false;
    /**
     * Gates scrolling: scrollItem and the end listener both stop when it is false.
     */
    private boolean running = false;

    private static class BarrageHandler extends Handler {
        private BarrageData barrageData;
        /**
         * Index of the next scroll step; messages 2 and 5 reset it to 0 and run step 0, while
         * messages 3 and 6 run the step it names and then advance it.
         */
        int shownCount;
        /**
         * The last animator started by scrollItem, kept so stopBarrage can end it.
         */
        private Animator currentAnimator;
        /**
         * Weak so queued messages do not keep the view alive; handleMessage drops a message once
         * the view is gone.
         */
        private WeakReference<BarrageView> viewRef;

        public void resetData() {
            BarrageData barrageData = this.barrageData;
            if (barrageData != null) {
                barrageData.resetState();
            }
        }

        /**
         * Maps the StyleConfig corner style to a radius in dp: 0 gives 4, 1 gives 13, 2 gives 18,
         * 3 gives 25 and any other value gives 26.
         */
        private int cornerRadiusFor(int i) {
            if (i == 0) {
                return 4;
            }
            return i != 1 ? i != 2 ? i != 3 ? 26 : 25 : 18 : 13;
        }

        public BarrageHandler(Looper looper, BarrageView barrageView) {
            super(looper);
            this.viewRef = new WeakReference<>(barrageView);
        }

        public void setBarrageData(BarrageData barrageData) {
            this.barrageData = barrageData;
        }

        @Override // android.os.Handler
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            BarrageView barrageView = this.viewRef.get();
            if (barrageView == null) {
                return;
            }
            // Message 0 only builds the rows; scrolling starts when BarrageLayout later posts
            // message 2.
            if (what == 0) {
                buildBarrage(this.barrageData);
            } else if (what == 2 || what == 5) {
                Object obj = message.obj;
                if (obj instanceof BarrageData) {
                    BarrageData barrageData = (BarrageData) obj;
                    if (barrageData.itemHeight > 0) {
                        barrageData.resetState();
                        this.shownCount = 0;
                        scrollItem(barrageView, barrageData, 0);
                        this.shownCount++;
                    } else {
                        barrageView.requestLayout();
                    }
                }
            } else if (what != 3) {
                // Message 6 comes from resumeBarrage: continue at shownCount if the row height is
                // known, relayout if only a container exists, and rebuild when the rows were never
                // measured.
                if (what == 6 && this.barrageData != null) {
                    if (this.barrageData.itemHeight > 0) {
                        scrollItem(barrageView, this.barrageData, this.shownCount);
                        this.shownCount++;
                    } else if (this.barrageData.container != null) {
                        barrageView.requestLayout();
                    } else {
                        buildBarrage(this.barrageData);
                    }
                }
            } else {
                // Message 3 follows a finished step and scrolls the row at shownCount.
                Object obj2 = message.obj;
                if (obj2 instanceof BarrageData) {
                    BarrageData barrageData2 = (BarrageData) obj2;
                    if (barrageData2.itemHeight > 0) {
                        scrollItem(barrageView, barrageData2, this.shownCount);
                        this.shownCount++;
                    } else {
                        barrageView.requestLayout();
                    }
                }
            }
        }

        /**
         * Rebuilds the whole tree under the view: scroll container, then BarrageLayout, then the
         * spacer and one wrapper per row holding a bubble. Zero rows leave the view empty.
         */
        void buildBarrage(BarrageData barrageData) {
            if (barrageData == null) {
                return;
            }
            final BarrageView barrageView = this.viewRef.get();
            if (barrageView == null) {
                return;
            }
            barrageView.removeAllViews();
            if (barrageData.itemCount <= 0) {
                return;
            }
            Context context = barrageView.getContext();
            SlideBarAdSource slideBarAdSource = new SlideBarAdSource(context);
            slideBarAdSource.setEnabled(false);
            slideBarAdSource.setVerticalScrollBarEnabled(false);
            BarrageLayout barrageLayout = new BarrageLayout(context, barrageView, this, slideBarAdSource, barrageData);
            // 1 is LinearLayout.VERTICAL.
            barrageLayout.setOrientation(1);
            TextView textView = new TextView(context);
            textView.setTag(BarrageView.TOP_TAG);
            // -1 is MATCH_PARENT; the measured height may still be 0 here, so BarrageLayout.onDraw
            // sets the spacer height again.
            barrageLayout.addView(textView, new LinearLayout.LayoutParams(-1, barrageView.getMeasuredHeight() + DensityUtils.dp2px(context, 8.0f)));
            for (int i = 0; i < barrageData.itemCount; i++) {
                // Indexes barrageItems up to the data's itemCount; setBarrageItemList builds both
                // from the same list so the counts agree.
                String str = (String) barrageView.barrageItems.get(i);
                LinearLayout linearLayout = new LinearLayout(context);
                TextView createItemView = createItemView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                // Padding strings get no background, so padded rows show as blank gaps.
                if (!TextUtils.isEmpty(str)) {
                    StyleConfig styleConfig = StyleConfig.getInstance();
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(DensityUtils.dp2px(context, cornerRadiusFor(styleConfig.getCornerStyle())));
                    gradientDrawable.setColor(Color.parseColor("#E6333333"));
                    createItemView.setBackground(gradientDrawable);
                } else {
                    createItemView.setBackground(null);
                }
                // The 8dp margin lies inside the wrapper, so it is part of the measured row height
                // and each step also covers the gap.
                layoutParams.bottomMargin = DensityUtils.dp2px(context, 8.0f);
                linearLayout.addView(createItemView, layoutParams);
                createItemView.setAlpha(1.0f);
                createItemView.setText(str);
                if (i == 0) {
                    linearLayout.setTag(BarrageView.MEASURE_ITEM_HEIGHT_TAG);
                }
                barrageLayout.addView(linearLayout);
            }
            slideBarAdSource.addView(barrageLayout);
            barrageView.addView(slideBarAdSource);
        }

        /**
         * Runs scroll step i, animating the container's scrollY from itemHeight*i to
         * itemHeight*(i+1) over 300ms; with a 40px row, step 2 scrolls from 80 to 120. It does
         * nothing if the container is unset, the view is stopped, or the container was removed by
         * a rebuild.
         */
        void scrollItem(final BarrageView barrageView, final BarrageData barrageData, final int i) {
            if (barrageData.container == null || !barrageView.running || barrageView.indexOfChild(barrageData.container) < 0) {
                return;
            }
            final int i2 = barrageData.itemHeight;
            final ViewGroup viewGroup = barrageData.container;
            ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override // android.animation.ValueAnimator.AnimatorUpdateListener
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    viewGroup.scrollTo(0, ((Integer) valueAnimator.getAnimatedValue()).intValue());
                }
            };
            ValueAnimator ofInt = ValueAnimator.ofInt(i2 * i, (i + 1) * i2);
            ofInt.setInterpolator(BarrageView.scrollInterpolator);
            ofInt.addUpdateListener(animatorUpdateListener);
            ofInt.addListener(new AnimatorListenerAdapter() {
                @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    // stopBarrage clears queued messages and ends an animator already playing.
                    // This check keeps a finished animation from queuing the next step.
                    if (!barrageView.running) {
                        return;
                    }
                    // More steps remain while i is below itemCount minus leadingPadding; with 5
                    // rows and no leading padding, steps 0 to 5 run and after step 5 message 5
                    // rewinds one second later.
                    if (i < barrageData.itemCount - barrageView.leadingPadding) {
                        Message message = Message.obtain();
                        message.what = 3;
                        message.obj = barrageData;
                        BarrageHandler.this.sendMessageDelayed(message, 1000L);
                        return;
                    }
                    Message message2 = Message.obtain();
                    message2.what = 5;
                    message2.obj = barrageData;
                    BarrageHandler.this.sendMessageDelayed(message2, 1000L);
                }
            });
            ofInt.setDuration(300L);
            // Fades inner child i-1, where child 0 is the spacer: step 1 fades the spacer and step
            // 2 the first bubble. At step 0, getChildAt(-1) returns null and nothing fades.
            int i3 = i - 1;
            Animator fadeAnimator = null;
            View childAt = viewGroup.getChildAt(0);
            if (childAt instanceof ViewGroup) {
                View childAt2 = ((ViewGroup) childAt).getChildAt(i3);
                if (childAt2 != null) {
                    try {
                        // The flag makes each child fade once per pass; resetState clears the
                        // flags and restores the alpha.
                        if (barrageData.shownFlags != null && i3 < barrageData.shownFlags.length && !barrageData.shownFlags[i3]) {
                            barrageData.shownFlags[i3] = Boolean.TRUE;
                            ObjectAnimator duration = ObjectAnimator.ofFloat(childAt2, "alpha", 1.0f, 0.0f).setDuration(300L);
                            duration.setInterpolator(BarrageView.scrollInterpolator);
                            fadeAnimator = duration;
                        }
                    } catch (Throwable th) {
                        VOpenLog.w(BarrageView.TAG, "startBarrageView onScroll " + th.getMessage());
                    }
                }
            }
            // Fade and scroll play together over 300ms; the end listener sits on the scroll
            // animator, and the set is stored so stopBarrage ends both.
            if (fadeAnimator != null) {
                AnimatorSet animatorSet2 = new AnimatorSet();
                animatorSet2.setDuration(300L);
                animatorSet2.playTogether(fadeAnimator, ofInt);
                this.currentAnimator = animatorSet2;
                animatorSet2.start();
                return;
            }
            this.currentAnimator = ofInt;
            ofInt.start();
        }

        /**
         * Builds one bubble: 12sp white single-line text, cut with an ellipsis at 176dp wide, 10dp
         * side and 6dp top and bottom padding, and the cached typeface.
         */
        private TextView createItemView(Context context) {
            TextView textView = new TextView(context);
            textView.setTextSize(2, 12.0f);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setMaxWidth(DensityUtils.dp2px(context, 176.0f));
            textView.setSingleLine(true);
            textView.setIncludeFontPadding(false);
            textView.setPadding(DensityUtils.dp2px(context, 10.0f), DensityUtils.dp2px(context, 6.0f), DensityUtils.dp2px(context, 10.0f), DensityUtils.dp2px(context, 6.0f));
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setTypeface(FontCache.typeface);
            return textView;
        }
    }

    /**
     * State for one list, shared by the handler and BarrageLayout: row count, measured row height,
     * scroll container and the fade flags for each row.
     */
    static class BarrageData {
        private ViewGroup container;
        private int itemCount;
        private int itemHeight;
        private Boolean[] shownFlags = null;

        public BarrageData(List<String> list) {
            this.itemCount = list.size();
            resetState();
        }

        public void setItemHeight(int i) {
            this.itemHeight = i;
        }

        public void setContainer(ViewGroup viewGroup) {
            this.container = viewGroup;
        }

        /**
         * Clears the fade flags, restores full alpha on every inner child and scrolls back to the
         * top, so a pass can start over.
         */
        private void resetState() {
            this.shownFlags = new Boolean[this.itemCount];
            for (int i = 0; i < this.itemCount; i++) {
                this.shownFlags[i] = Boolean.FALSE;
            }
            ViewGroup viewGroup = this.container;
            if (viewGroup != null) {
                View childAt = viewGroup.getChildAt(0);
                if (childAt instanceof ViewGroup) {
                    ViewGroup viewGroup2 = (ViewGroup) childAt;
                    int childCount = viewGroup2.getChildCount();
                    if (childCount > 0) {
                        for (int i2 = 0; i2 < childCount; i2++) {
                            viewGroup2.getChildAt(i2).setAlpha(1.0f);
                        }
                    }
                }
                this.container.scrollTo(0, 0);
            }
        }
    }

    /**
     * Vertical row holder whose first draw supplies the row height the handler needs to scroll.
     */
    static class BarrageLayout extends LinearLayout {
        private BarrageView barrageView;
        private BarrageData barrageData;
        private BarrageHandler handler;
        private boolean rendered = false;
        private ViewGroup scrollContainer;

        BarrageLayout(Context context, BarrageView barrageView, BarrageHandler barrageHandler, ViewGroup viewGroup, BarrageData barrageData) {
            super(context);
            // LinearLayout skips onDraw unless this is cleared, and the measurement below depends
            // on onDraw running.
            setWillNotDraw(false);
            this.barrageView = barrageView;
            this.handler = barrageHandler;
            this.scrollContainer = viewGroup;
            this.barrageData = barrageData;
        }

        @Override // android.view.View
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Measurement and message 2 happen once per instance; a rebuild creates a new
            // BarrageLayout.
            if (this.rendered) {
                return;
            }
            TextView textView = (TextView) findViewWithTag(BarrageView.TOP_TAG);
            if (textView != null) {
                textView.setHeight(this.barrageView.getMeasuredHeight() + DensityUtils.dp2px(getContext(), 8.0f));
            }
            View findViewWithTag = findViewWithTag(BarrageView.MEASURE_ITEM_HEIGHT_TAG);
            int measuredHeight = findViewWithTag != null ? findViewWithTag.getMeasuredHeight() : 0;
            // If the first row has no height yet, nothing is sent and a later draw tries again.
            if (measuredHeight > 0) {
                this.rendered = true;
                this.barrageData.setItemHeight(measuredHeight);
                this.barrageData.setContainer(this.scrollContainer);
                Message message = Message.obtain();
                message.what = 2;
                message.obj = this.barrageData;
                this.handler.sendMessage(message);
            }
        }
    }

    private int getTextSize() {
        return 12;
    }

    public void setItemBgId(int i) {
    }

    /**
     * Stops, rewinds the current data and drops the strings; the handler keeps its BarrageData.
     */
    public void reset() {
        stopBarrage();
        BarrageHandler barrageHandler = this.handler;
        if (barrageHandler != null) {
            barrageHandler.resetData();
        }
        this.barrageItems.clear();
    }

    /**
     * Works only after startBarrage, with items and while paused. Message 6 is posted only when
     * none of messages 0, 2, 3, 5 or 6 is queued, so a step is not doubled; running is set either
     * way so a queued step still goes on.
     */
    public void resumeBarrage() {
        if (this.started && this.barrageItems.size() > 0 && !this.running) {
            BarrageHandler barrageHandler = this.handler;
            if (barrageHandler != null && !barrageHandler.hasMessages(0) && !this.handler.hasMessages(2) && !this.handler.hasMessages(3) && !this.handler.hasMessages(5) && !this.handler.hasMessages(6)) {
                Message obtain = Message.obtain();
                obtain.what = 6;
                this.handler.sendMessage(obtain);
            }
            this.running = true;
        }
    }

    private int getTextHeight() {
        return 26;
    }

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BarrageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // The handler uses the main looper, so all view work it does runs on the UI thread.
        this.handler = new BarrageHandler(Looper.getMainLooper(), this);
    }

    private void cancelCountDown() {
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            this.timer = null;
        }
    }

    /**
     * Runs an 8-second timer whose ticks do nothing and which stops the barrage when it ends.
     */
    public void startCountDown() {
        this.timer = new CountDownTimer(8000L, 1000L) {
            @Override // android.os.CountDownTimer
            public void onTick(long j) {
            }

            @Override // android.os.CountDownTimer
            public void onFinish() {
                BarrageView.this.stopBarrage();
            }
        };
        this.timer.start();
    }

    /**
     * Ignored while running or with no items; the handler is set in the constructor, so this posts
     * message 0.
     */
    public void startBarrage() {
        if (this.running || this.barrageItems.size() <= 0) {
            return;
        }
        this.running = true;
        BarrageHandler barrageHandler = this.handler;
        if (barrageHandler != null) {
            this.started = true;
            barrageHandler.sendEmptyMessage(0);
        }
    }

    /**
     * The timer is cancelled only for view type 1. Ending the animator jumps it to its last frame,
     * so the scroll stops on a row boundary, and its end listener sees running cleared.
     */
    public void stopBarrage() {
        BarrageHandler barrageHandler = this.handler;
        if (barrageHandler != null) {
            // Removing every queued message halts the loop between steps. A scroll animation
            // already playing is ended below, after running is cleared.
            barrageHandler.removeCallbacksAndMessages(null);
        }
        if (this.viewType == 1) {
            cancelCountDown();
        }
        this.running = false;
        if (barrageHandler != null && barrageHandler.currentAnimator != null) {
            if (barrageHandler.currentAnimator.isStarted()) {
                barrageHandler.currentAnimator.end();
            }
            barrageHandler.currentAnimator = null;
        }
    }

    @Override // android.view.ViewGroup
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Returning true takes every touch from the children, so only this view's own touch
        // handling sees them.
        return true;
    }

    @Override // android.view.View
    protected void onWindowVisibilityChanged(int i) {
        super.onWindowVisibilityChanged(i);
        // 8 is View.GONE; any other visibility tries to resume.
        if (i == 8) {
            stopBarrage();
            this.running = false;
            return;
        }
        resumeBarrage();
    }

    /**
     * Null or empty input is ignored and the old list stays. The new BarrageData has no container
     * or row height, so the next message 6 rebuilds the rows.
     */
    public void setBarrageItemList(List<String> list) {
        if (list != null && list.size() > 0) {
            this.barrageItems.clear();
            for (int i = 0; i < this.leadingPadding; i++) {
                this.barrageItems.add("");
            }
            this.barrageItems.addAll(list);
            for (int i2 = 0; i2 < this.trailingPadding; i2++) {
                this.barrageItems.add("");
            }
            ArrayList arrayList = new ArrayList();
            arrayList.addAll(this.barrageItems);
            this.handler.setBarrageData(new BarrageData(arrayList));
        }
    }

    /**
     * Type 1 starts the countdown, and stopBarrage cancels the timer only for this type.
     */
    public void setBarrageViewType(int i) {
        this.viewType = i;
        if (i == 1) {
            startCountDown();
        }
    }
}
