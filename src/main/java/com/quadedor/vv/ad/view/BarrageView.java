/*
 * Shows a vertical column of text items that scrolls up one row at a time and fades out the row
 * leaving the top. setBarrageItemList pads the data with blank entries and hands a BarrageItem to
 * the handler. startBarrageViewAnimation posts INIT_BARRAGE_ITEMS, which builds a disabled scroll
 * view holding a BarrageMeasureLayout. On its first draw with a positive row height, that layout
 * stores the height and container on the item and posts MEASURE_ITEM_HEIGHT_FINISH. That starts a
 * chain in which each scroll animation, when it ends, posts the next SCROLL_ITEM or a
 * RESTART_SCROLL one second later. mIsStart gates every step, stopping clears all queued messages,
 * and window visibility changes stop or continue the chain.
 */
package com.quadedor.vv.ad.view;

import com.torviria.widget.dialog.VCustomScrollView;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.ad.baselibrary.handler.DelegatingCornerProvider;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.ad.utils.InterpolatorUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 弹幕展示位置控件
 */
public class BarrageView extends RelativeLayout {

    /**
     * Passing this to setBarrageViewType starts an 8 second countdown that stops the animation
     * when it ends.
     */
    public static final int BARRAGE_IMAGE = 1; // 贴片的弹幕展示

    /**
     * The what codes read by BarrageHandler.handleMessage: INIT_BARRAGE_ITEMS renders,
     * MEASURE_ITEM_HEIGHT_FINISH and RESTART_SCROLL start again from index 0, and SCROLL_ITEM and
     * CONTINUE_SCROLL advance from the handler's current index.
     */
    private static final int SCROLL_ITEM = 3;
    private static final int REQUEST_MEASURE_ITEM_HEIGHT = 1;
    private static final int MEASURE_ITEM_HEIGHT_FINISH = 2;
    private static final int INIT_BARRAGE_ITEMS = 0;
    private static final int RESTART_SCROLL = 5;
    private static final int CONTINUE_SCROLL = 6;

    /**
     * Applied with the SP unit in createItemTextView.
     */
    private static final int TEXT_SIZE_DP = 12; // text size
    private static final int TEXT_SIZE_DP_BIG_FONT = 20;
    private static final int TEXT_HEIGHT = 26; // text的最大高度
    private static final int TEXT_HEIGHT_BIG_FONT = 35; // text的最大高度
    /**
     * Used as each row's bottom margin and added to the top spacer height, so it is part of the
     * measured row height that sets the scroll step.
     */
    private static final int TEXT_GAP = 8; // text和text之间的间距
    private static final int TEXT_WEIGHT = 55; // text weight

    private static final long BARRAGE_SCROLL_DURATION = 300; // scroll弹幕item的动画时间
    private static final long BARRAGE_ALPHA_DURATION = 300; // 逐渐消失弹幕item的动画时间
    /**
     * Delay between the end of one scroll step and the next message.
     */
    private static final long BARRAGE_GAP_MIN_DURATION = 1000; // 滚动弹幕item的最小时间间隔
    private static final long BARRAGE_IMAGE_DURATION = 8000; // 贴片展示弹幕item的动画时间

    /**
     * Cubic Bezier ease in and out, shared by the scroll and fade animators.
     */
    private static final Interpolator mInterpolator = InterpolatorUtils.createPathInterpolator(0.33f, 0.0f, 0.67f, 1.0f); // 弹幕动画的默认插值器

    private static final String TAG = "BarrageView";
    /**
     * Tags looked up with findViewWithTag in BarrageMeasureLayout.onDraw: TOP_TAG marks the blank
     * spacer above the rows and MEASURE_ITEM_HEIGHT_TAG marks the first row.
     */
    private static String TV_TAG = "tvTag"; // 弹幕TextView对应的tag
    private static String TOP_TAG = "topTag";
    private static String MEASURE_ITEM_HEIGHT_TAG = "measureItemHeightTag";

    private final Context mContext;
    private BarrageHandler mHandler;
    private int mBarrageType; // 弹幕展示类型，如果贴片的展示类型，则弹幕展示时长为8秒
    private CountDownTimer mDownTimer; // 8s倒计时的timer
    /**
     * With 0 top and 3 bottom blanks, five texts become an eight-entry list whose last three rows
     * render with no text or background; the top count also enters the end-of-cycle check in
     * scrollItem.
     */
    private int mAppendTopItemSize = 0; // 弹幕数据顶部默认隐藏的item个数
    private int mAppendBottomItemSize = 3; // 弹幕数据底部默认隐藏的item个数
    private final List<String> mItemText = new ArrayList<>(); // 弹幕数据数组
    private boolean mInited = false;
    /**
     * Set by start and continue, and cleared by stop, including the stop on the window going GONE.
     * scrollItem and every animation end check it, so clearing it ends the chain after the running
     * step.
     */
    private boolean mIsStart = false; // 弹幕展示是否开始的标记，可以根据此标记判断控件是否可以进行下一步动画操作

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The handler runs on the main looper, so rendering and animators run on the UI thread; it
        // holds this view only weakly.
        mHandler = new BarrageHandler(Looper.getMainLooper(), this);
    }

    private void cancelCountdown() {
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
    }

    /**
     * 停止动画并清空弹幕数据
     */
    public void clearBarrage() {
        // Resets the pending item's fade flags (and, once it has a container, its alphas and
        // scroll position) but keeps it as the pending item, then empties the text list.
        stopBarrageViewAnimation();
        if (mHandler != null) {
            mHandler.clearPendingItem();
        }
        mItemText.clear();
    }

    /**
     * 继续弹幕的动画
     */
    public void continueBarrageViewAnimation() {
        // Resumes only after startBarrageViewAnimation has run once, with data and while stopped.
        // The message check keeps a second chain from starting when a step is already queued, and
        // mIsStart is set even when nothing is posted.
        if (mInited && (!mItemText.isEmpty()) && !mIsStart) {
            if (mHandler != null && !mHandler.hasMessages(INIT_BARRAGE_ITEMS) && !mHandler.hasMessages(MEASURE_ITEM_HEIGHT_FINISH)
                    && !mHandler.hasMessages(SCROLL_ITEM) && !mHandler.hasMessages(RESTART_SCROLL) &&
                    !mHandler.hasMessages(CONTINUE_SCROLL)) {
                Message message = Message.obtain();
                message.what = CONTINUE_SCROLL;
                mHandler.sendMessage(message);
            }
            mIsStart = true;
        }
    }

    /**
     * 贴片展示的弹幕时，需要倒计时
     */
    public void handleCountdown() {
        cancelCountdown();
        // The one second tick does nothing; only onFinish matters, stopping the animation 8000 ms
        // after start. Any earlier timer is cancelled first, so only one runs.
        mDownTimer = new CountDownTimer(BARRAGE_IMAGE_DURATION, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                stopBarrageViewAnimation();
            }
        };
        mDownTimer.start();
    }

    public boolean isBarrageStart() {
        return mIsStart;
    }

    /**
     * 拦截事件
     *
     * @param ev 事件ev
     * @return 是否拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepting keeps every touch away from the rows.
        return true;
    }

    /**
     * 当view的可见性发生变化时，回调此函数，可以在此函数中进行动画的开始和停止操作
     *
     * @param visibility 可见性
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only GONE stops; VISIBLE and INVISIBLE both try to continue, which does nothing unless
        // the conditions in continueBarrageViewAnimation hold.
        if (visibility == View.GONE) {
            stopBarrageViewAnimation();
            mIsStart = false;
        } else {
            continueBarrageViewAnimation();
        }
    }

    /**
     * 设置弹幕展示数据
     *
     * @param data 展示数据
     */
    public void setBarrageItemList(List<String> data) {
        // Null or empty data is ignored, leaving the previous list and pending item in place.
        if (data == null || data.isEmpty()) {
            return;
        }
        mItemText.clear();
        for (int i = 0; i < mAppendTopItemSize; i++) {
            mItemText.add("");
        }
        mItemText.addAll(data);
        for (int i = 0; i < mAppendBottomItemSize; i++) {
            mItemText.add("");
        }
        // The copy only supplies its size to BarrageItem, while renderItems reads mItemText at
        // each index below that size. When set, the two lists therefore have the same length.
        List<String> data2 = new ArrayList<>();
        data2.addAll(mItemText);
        mHandler.setPendingItem(new BarrageItem(data2));
    }

    /**
     * 设置弹幕展示类型，设置此参数时，如果贴片弹幕展示的弹幕，则弹幕将停留展示8秒
     *
     * @param type 不同类型
     */
    public void setBarrageViewType(int type) {
        mBarrageType = type;
        // The countdown starts here, when the type is set, not when the animation starts.
        if (mBarrageType == BARRAGE_IMAGE) {
            handleCountdown();
        }
    }

    /**
     * 执行动画操作时，需要检查当前是否可以执行以下动画
     */
    public void startBarrageViewAnimation() {
        // Only a start from a stopped state with data posts INIT; the handler then renders, and
        // scrolling waits for the measuring layout's first draw.
        if (!mIsStart && (!mItemText.isEmpty())) {
            mIsStart = true;
            if (mHandler != null) {
                mInited = true;
                mHandler.sendEmptyMessage(INIT_BARRAGE_ITEMS);
            }
        }
    }

    /**
     * 停止动画
     */
    public void stopBarrageViewAnimation() {
        if (mHandler != null) {
            // Removes every queued message; a running animator still finishes, but its end
            // listener sees mIsStart false and posts nothing.
            mHandler.removeCallbacksAndMessages(null);
        }
        // The countdown is cancelled only for the image type, matching where it is started.
        if (mBarrageType == BARRAGE_IMAGE) {
            cancelCountdown();
        }
        mIsStart = false;
    }

    /**
     * BarrageItem的数据类，一方面存储动画时必要的数据，另一方面可以存储一个item动画时的缓存信息
     */
    static class BarrageItem {
        /**
         * The scroll view, set only once the row height is measured; null until then.
         */
        private ViewGroup container;
        private int itemCount;
        /**
         * Height of one row in pixels and the scroll step; zero until measured.
         */
        private int itemHeight;
        /**
         * One flag per list entry, set when the child at that index has been faded, so each child
         * fades once per cycle.
         */
        private Boolean[] shownFlags = null; // items的显示标识数组

        public BarrageItem(List<String> items) {
            this.itemCount = items.size();
            resetItems();
        }

        /**
         * 重置一批items的信息
         */
        private void resetItems() {
            // Clears all fade flags. Once a container exists, it also restores every child of the
            // measuring layout to full alpha and scrolls back to the top for a new cycle.
            this.shownFlags = new Boolean[this.itemCount];
            for (int i = 0; i < this.itemCount; i++) {
                this.shownFlags[i] = false;
            }
            if (this.container != null) {
                View firstChild = container.getChildAt(0);
                if (firstChild instanceof ViewGroup) {
                    ViewGroup childParent = (ViewGroup) firstChild;
                    int childCount = childParent.getChildCount();
                    if (childCount > 0) {
                        for (int i = 0; i < childCount; i++) {
                            View child = childParent.getChildAt(i);
                            child.setAlpha(1.0f);
                        }
                    }
                }
                container.scrollTo(0, 0);
            }
        }

        public void setContainer(ViewGroup container) {
            this.container = container;
        }

        public void setItemHeight(int height) { this.itemHeight = height; }
    }

    /**
     * 执行动画的handler
     */
    private static class BarrageHandler extends Handler {
        /**
         * Weak, so queued messages do not keep a detached view alive; each use returns early once
         * it is cleared.
         */
        private WeakReference viewRef;
        private BarrageItem pendingItem;
        private VRoundedCornerDrawable itemBackground;
        /**
         * Next scroll index, shared across messages. It is reset to 0 when a cycle starts and
         * incremented after each scroll, so CONTINUE_SCROLL resumes where stopping left it.
         */
        int scrollIndex;

        public BarrageHandler(Looper looper, BarrageView barrageView) {
            super(looper);
            viewRef = new WeakReference(barrageView);
        }

        /**
         * 初始化一个item的TextView
         *
         * @param context 上下文
         * @return item的TextView
         */
        private TextView createItemTextView(Context context) {
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_DP);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // Together with single line and end ellipsis, text wider than 176 dp is cut short with
            // an ellipsis.
            textView.setMaxWidth(ResourceUtils.dpToPx(176));
            textView.setSingleLine(true);
            textView.setIncludeFontPadding(false);
            textView.setPadding(ResourceUtils.dpToPx(10), ResourceUtils.dpToPx(6), ResourceUtils.dpToPx(10), ResourceUtils.dpToPx(6));
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setTypeface(FontTypeFaceUtils.getTypeface(TEXT_WEIGHT, Typeface.NORMAL));
            return textView;
        }

        /**
         * render 一个list items的BarrageItem样式
         *
         * @param barrageItem list item数据
         */
        void renderItems(BarrageItem barrageItem) {
            if (barrageItem == null) {
                return;
            }
            BarrageView barrageView = (BarrageView) viewRef.get();
            if (barrageView == null) {
                return;
            }
            // Each render replaces the whole tree, so a container from an older item fails
            // scrollItem's indexOfChild check.
            barrageView.removeAllViews();
            if (barrageItem.itemCount > 0) {
                Context context = barrageView.getContext();
                VCustomScrollView outer = new VCustomScrollView(context);
                // Disabled scroll view; it moves only through scrollTo calls from the scroll
                // animator.
                outer.setEnabled(false);
                outer.setVerticalScrollBarEnabled(false);
                BarrageMeasureLayout inner = new BarrageMeasureLayout(context, barrageView, this, outer, barrageItem);
                inner.setOrientation(LinearLayout.VERTICAL);

                TextView emptyView = new TextView(context);
                emptyView.setTag(BarrageView.TOP_TAG);
                // The spacer is one view height plus the gap tall, so rows begin just below the
                // visible area. The view height may still be 0 here, which is why onDraw sets the
                // height again. Example: a 300 px view and an 8 dp gap of 24 px at density 3 give
                // a 324 px spacer.
                LinearLayout.LayoutParams emptyLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, barrageView.getMeasuredHeight() + ResourceUtils.dpToPx(TEXT_GAP));
                inner.addView(emptyView, emptyLayout);

                for (int i = 0; i < barrageItem.itemCount; i++) {
                    String itemText = (String) barrageView.mItemText.get(i);
                    LinearLayout childInner = new LinearLayout(context);
                    TextView textView = createItemTextView(context);
                    LinearLayout.LayoutParams textLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Blank padding entries get no background, so their rows show nothing.
                    if (!TextUtils.isEmpty(itemText)) {
                        itemBackground = DelegatingCornerProvider.getInstance().createCornerDrawable(
                                barrageView.getContext(), 4, Color.parseColor("#80333333"));
                        textView.setBackground(itemBackground);
                    } else {
                        textView.setBackground(null);
                    }
                    textLayout.bottomMargin = ResourceUtils.dpToPx(TEXT_GAP);
                    childInner.addView(textView, textLayout);
                    textView.setAlpha(1.0f);
                    textView.setText(itemText);
                    // Only the first row is tagged. Its height, which includes the text padding
                    // and the bottom margin, becomes the step for every row.
                    if (i == 0) {
                        childInner.setTag(BarrageView.MEASURE_ITEM_HEIGHT_TAG);
                    }
                    inner.addView(childInner);
                }
                outer.addView(inner);
                barrageView.addView(outer);
            }
        }

        public void clearPendingItem() {
            if (this.pendingItem != null) {
                this.pendingItem.resetItems();
            }
        }

        /**
         * 执行一轮动画滚动展示
         *
         * @param barrageView 弹幕view
         * @param scrollItem  弹幕数据集合
         * @param index       弹幕数据index
         */
        void scrollItem(BarrageView barrageView, final BarrageItem scrollItem, int index) {
            final ViewGroup container = scrollItem.container;
            // Does nothing unless the item has been measured, the view is started and this
            // container is still the view's child. In that case no further message is posted, so
            // the chain ends.
            if (container != null && barrageView.mIsStart && (barrageView.indexOfChild(container) >= 0)) {
                int itemHeight = scrollItem.itemHeight;
                ValueAnimator.AnimatorUpdateListener updateListener =
                        new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int animatedValue = (Integer) animation.getAnimatedValue();
                                container.scrollTo(0, animatedValue);
                            }
                        };
                // Moves exactly one row: with itemHeight 60 and index 2, the scroll goes from 120
                // to 180 px.
                ValueAnimator scrollAnimator = ValueAnimator.ofInt(new int[]{itemHeight * index, itemHeight * (index + 1)});
                scrollAnimator.setInterpolator(BarrageView.mInterpolator);
                scrollAnimator.addUpdateListener(updateListener);
                final int finalIndex = index;
                scrollAnimator.addListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (barrageView.mIsStart) {
                            // With 0 top blanks and itemCount 8, steps 0 to 7 each queue the next
                            // SCROLL_ITEM and step 8 queues RESTART_SCROLL. A cycle is therefore
                            // nine scrolls followed, one second later, by a reset to the top.
                            if (finalIndex < scrollItem.itemCount - barrageView.mAppendTopItemSize) {
                                Message message = Message.obtain();
                                message.what = SCROLL_ITEM;
                                message.obj = scrollItem;
                                sendMessageDelayed(message, BarrageView.BARRAGE_GAP_MIN_DURATION);
                            } else {
                                Message message = Message.obtain();
                                message.what = RESTART_SCROLL;
                                message.obj = scrollItem;
                                sendMessageDelayed(message, BarrageView.BARRAGE_GAP_MIN_DURATION);
                            }
                        }
                    }
                });
                scrollAnimator.setDuration(BarrageView.BARRAGE_SCROLL_DURATION);
                Animator alphaAnimator = null;
                // Child 0 of the measuring layout is the spacer, so row r is child r+1 and fades
                // on step r+2. On step 0 the index is -1, getChildAt returns null and nothing
                // fades.
                int lastIndex = index - 1;
                View inner = container.getChildAt(0);
                if (inner instanceof ViewGroup) {
                    ViewGroup innerLayout = (ViewGroup) inner;
                    View targetView = innerLayout.getChildAt(lastIndex);
                    if (targetView != null) {
                        try {
                            // The flag check makes each child fade only once per cycle; resetItems
                            // clears the flags at restart.
                            if (scrollItem.shownFlags != null && lastIndex < scrollItem.shownFlags.length && !scrollItem.shownFlags[lastIndex]) {
                                scrollItem.shownFlags[lastIndex] = true;
                                alphaAnimator = ObjectAnimator.ofFloat(targetView, "alpha", new float[]{1.0f, 0f}).setDuration(BarrageView.BARRAGE_ALPHA_DURATION);
                                alphaAnimator.setInterpolator(BarrageView.mInterpolator);
                            }
                        } catch (Throwable e) {
                            VideoLog.warn(TAG, "startBarrageView onScroll " + e.getMessage());
                        }
                    }
                }
                if (alphaAnimator != null) {
                    AnimatorSet animatorSet = new AnimatorSet();
                    // Both animators run together for 300 ms, so the row fades while the column
                    // moves up; the end listener on the scroll animator still queues the next
                    // message.
                    animatorSet.setDuration(BarrageView.BARRAGE_ALPHA_DURATION);
                    animatorSet.playTogether(new Animator[]{alphaAnimator, scrollAnimator});
                    animatorSet.start();
                } else {
                    scrollAnimator.start();
                }
            }
        }

        public void setPendingItem(BarrageItem barrageItem) {
            this.pendingItem = barrageItem;
        }

        /**
         * 切换执行动画handler的事件
         *
         * @param msg 事件
         */
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            BarrageView barrageView = (BarrageView) viewRef.get();
            if (barrageView == null) {
                return;
            }
            BarrageItem item;
            if (what == INIT_BARRAGE_ITEMS) {
                // INIT only renders; scrolling starts when the measuring layout posts
                // MEASURE_ITEM_HEIGHT_FINISH.
                renderItems(this.pendingItem);
            } else if (what == RESTART_SCROLL || what == MEASURE_ITEM_HEIGHT_FINISH) {
                Object obj = msg.obj;
                if (obj instanceof BarrageItem) {
                    item = (BarrageItem) obj;
                    // A measured item is reset and scrolled from index 0; otherwise a layout is
                    // requested so the view can be drawn again.
                    if (item.itemHeight > 0) {
                        item.resetItems();
                        this.scrollIndex = 0;
                        scrollItem(barrageView, item, this.scrollIndex);
                        this.scrollIndex++;
                    } else {
                        barrageView.requestLayout();
                    }
                }
            } else if (what == SCROLL_ITEM) {
                Object obj = msg.obj;
                if (obj instanceof BarrageItem) {
                    item = (BarrageItem) obj;
                    if (item.itemHeight > 0) {
                        scrollItem(barrageView, item, this.scrollIndex);
                        this.scrollIndex++;
                    } else {
                        barrageView.requestLayout();
                    }
                }
            } else if (what == CONTINUE_SCROLL) {
                // Resumes the pending item. It scrolls from the current index if the item is
                // measured, requests a layout if rendered but not measured, and renders it if it
                // has no container yet.
                item = this.pendingItem;
                if (item != null) {
                    if (item.itemHeight > 0) {
                        scrollItem(barrageView, item, this.scrollIndex);
                        this.scrollIndex++;
                    } else if (item.container != null) {
                        barrageView.requestLayout();
                    } else {
                        renderItems(item);
                    }
                }
            }
        }
    }

    /**
     * Reports one row's height to the handler once the layout has been measured and drawn.
     */
    static class BarrageMeasureLayout extends LinearLayout {
        private BarrageHandler handler;
        private ViewGroup scrollView;
        private BarrageView barrageView;
        private boolean measured = false;
        private BarrageView.BarrageItem item;

        BarrageMeasureLayout(Context context, BarrageView barrageView, BarrageHandler handler, ViewGroup scrollView,
                             BarrageView.BarrageItem item) {
            super(context);
            // LinearLayout skips onDraw by default when it has no background; clearing this flag
            // makes onDraw run so the measurement happens.
            setWillNotDraw(false);
            this.barrageView = barrageView;
            this.handler = handler;
            this.scrollView = scrollView;
            this.item = item;
        }

        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int measuredHeight;
            if (!this.measured) {
                // The top spacer is resized to the now measured height of this view plus the gap.
                TextView top = (TextView) findViewWithTag(BarrageView.TOP_TAG);
                if (top != null) {
                    ViewGroup.LayoutParams topParams = top.getLayoutParams();
                    // By draw time the barrage view has a measured height, so the spacer is
                    // corrected to that height plus the gap.
                    topParams.height = this.barrageView.getMeasuredHeight() + ResourceUtils.dpToPx(TEXT_GAP);
                    top.setLayoutParams(topParams);
                }
                View item0 = findViewWithTag(BarrageView.MEASURE_ITEM_HEIGHT_TAG);
                measuredHeight = 0;
                if (item0 != null) {
                    measuredHeight = item0.getMeasuredHeight() + 0;
                }
                // A zero height leaves measured false, so the next draw tries again. Once the
                // height is positive, it is stored on the item with the scroll container, and
                // MEASURE_ITEM_HEIGHT_FINISH is posted exactly once.
                if (measuredHeight > 0) {
                    this.measured = true;
                    this.item.setItemHeight(measuredHeight);
                    this.item.setContainer(this.scrollView);
                    Message message = Message.obtain();
                    message.what = MEASURE_ITEM_HEIGHT_FINISH;
                    message.obj = this.item;
                    handler.sendMessage(message);
                }
            }
        }
    }
}
