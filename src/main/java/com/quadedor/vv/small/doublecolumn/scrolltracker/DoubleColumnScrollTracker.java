/*
 * Counts a scroll gesture on a double-column list once per touch sequence and reports it. Views
 * register through onAttachedToWindow into a list of weak references. onTouchEvent receives each
 * dispatched event, picks the first visible registered view for tracking and the first shown one
 * for the data check, then passes a copy of the event to onTouchAction. On ACTION_DOWN the tracker
 * records the touch position, the exposure, the list's scroll offset and the view's screen Y. On
 * ACTION_UP or ACTION_CANCEL it compares these with the current values and, if the movement passed
 * the touch slop, reports the slide area and slide content and notifies the view. All gesture
 * state lives in the one shared instance, so a gesture's DOWN must reach it before its UP.
 */
package com.quadedor.vv.small.doublecolumn.scrolltracker;

import static android.view.MotionEvent.ACTION_CANCEL;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnBaseView;
import com.quadedor.vv.small.doublecolumn.report.UgcSdkDoubleColumnSlideReporter;
import com.quadedor.vv.small.doublecolumn.scrolltracker.check.DefaultScrollChecker;
import com.quadedor.vv.small.doublecolumn.scrolltracker.check.ScrollChecker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 双列视图滑动曝光监听管理器
 */
public class DoubleColumnScrollTracker {
    private static final String TAG = "DoubleColumnScrollTrackerManager";
    // DoubleColumnView列表
    public final List<WeakReference<UgcSdkDoubleColumnBaseView>> views = new ArrayList<>();
    /**
     * Every geometry and data test goes through this checker, so replacing it changes what counts
     * as inside, exposed or scrollable.
     */
    private final ScrollChecker mChecker = new DefaultScrollChecker();
    // 值：configuration.getScaledTouchSlop()
    private final int mTouchSlop;
    /**
     * Recorded at touch-down: whether the down point fell within the tracked view's screen bounds;
     * it goes into the slide-area report and gates the content report.
     */
    private boolean mIsInside = false;
    /**
     * Recorded at touch-down: whether the view's visible area covered at least half the screen.
     */
    private boolean mIsExposed;
    /**
     * The RecyclerView's vertical offset and the view's screen Y at touch-down, the baselines that
     * hasScrolled subtracts from.
     */
    private int mScrollOffset = 0;
    private int mScreenY = 0;
    /**
     * Stops a second report within one gesture; only a new ACTION_DOWN clears it, because
     * resetState leaves it set.
     */
    private boolean mReported = false;
    /**
     * Set by onTouchEvent when nothing was visible at ACTION_DOWN; it blocks the report at the
     * matching UP or CANCEL.
     */
    private boolean mNoVisibleOnDown = false;
    private static volatile DoubleColumnScrollTracker sInstance;

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to other
     * threads, and the lock ensures only one is created.
     */
    public static DoubleColumnScrollTracker getInstance() {
        if (sInstance == null) {
            synchronized (DoubleColumnScrollTracker.class) {
                if (sInstance == null) {
                    sInstance = new DoubleColumnScrollTracker();
                }
            }
        }
        return sInstance;
    }

    /**
     * 构造函数
     */
    private DoubleColumnScrollTracker() {
        // 创建了一个ViewConfiguration对象，该对象用于存储有关视图配置的常量和方法。
        final ViewConfiguration configuration = ViewConfiguration.get(GlobalContext.get());
        // getScaledTouchSlop() 方法，这个方法返回一个触摸事件滑动的最小距离
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * On DOWN the view is never null, because onTouchEvent returns first in that case. On UP or
     * CANCEL it can be null, and then hasScrolled returns false and no report is made.
     */
    private void onTouchAction(@NonNull MotionEvent event, @Nullable UgcSdkDoubleColumnBaseView doubleColumnView) {
        final int action = event.getActionMasked();
        switch (action) {
            case ACTION_DOWN:
                final float touchXRaw = event.getRawX();
                final float touchYRaw = event.getRawY();
                // Both flags are cleared before the new baselines are recorded, so a flag left
                // from the previous gesture cannot carry over.
                mReported = false;
                mNoVisibleOnDown = false;
                // 检查是否在包含滑动内容的View区域内
                mIsInside = mChecker.isTouchInside(doubleColumnView, touchXRaw, touchYRaw);
                // 是否达到曝光条件
                mIsExposed = mChecker.isExposed(doubleColumnView);

                // 记录当前文档曝光的滚动偏移量和屏幕坐标，可以实现松手滚动的那段距离记录。
                recordScrollState(doubleColumnView);
                break;
            case ACTION_UP:
            case ACTION_CANCEL:
                // At most one report per gesture. It needs no earlier report, movement past the
                // slop and a view that was visible at touch-down. A tap without movement leaves
                // the baselines in place until the next DOWN overwrites them.
                if (!mReported && hasScrolled(doubleColumnView) && !mNoVisibleOnDown) {
                    mReported = true;
                    if (doubleColumnView != null) {
                        String hostEntrance = doubleColumnView.getCurrentHostEntrance();
                        String originalSource = doubleColumnView.getOriginalSource();
                        // 上报slideArea
                        reportScrollExposure(hostEntrance, originalSource);
                        // 上报slideContent
                        reportTrackedExposure(hostEntrance, originalSource);
                        // The view is notified after both reports, whether or not the content
                        // report passed its checks.
                        doubleColumnView.onViewScroll();
                    }
                    // Clears the baselines but not mReported, so further UP or CANCEL events
                    // before the next DOWN cannot report again.
                    resetState();
                }
                break;
            default:
                break;

        }
    }

    /**
     * 记录当前文档曝光的滚动偏移量和屏幕坐标，可以实现松手滚动的那段距离记录。
     * @param dcView 双列View
     */
    private void recordScrollState(@Nullable UgcSdkDoubleColumnBaseView dcView) {
        // Without a RecyclerView the baselines keep their earlier values (zero after a reset).
        if (dcView == null || dcView.getRecyclerView() == null) {
            return;
        }
        // 记录当前文档曝光的滚动偏移量
        mScrollOffset = dcView.getRecyclerView().computeVerticalScrollOffset();
        int[] location = new int[2];
        dcView.getLocationOnScreen(location);
        // 记录View在屏幕上的纵坐标
        mScreenY = location[1];
    }

    /**
     * 上报SlideArea
     * @param hostEntrance 宿主
     * @param originalSource 视频来源
     */
    private void reportScrollExposure(@Nullable String hostEntrance, @Nullable String originalSource) {
        // Sent for every qualifying gesture and carries mIsInside as a field. The content report,
        // by contrast, is skipped when the touch was outside or the view was under-exposed.
        UgcSdkDoubleColumnSlideReporter.reportSlideArea(hostEntrance, mIsInside, originalSource);
    }

    /**
     * Active only when the view's context is itself an Activity that is not finishing or destroyed
     * and has window focus; any other context type gives false.
     */
    private static boolean isViewActive(View view) {
        if (view == null) {
            return false;
        }
        Context context = view.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed() && activity.hasWindowFocus();
        }
        return false;
    }

    /**
     * 重置状态
     */
    private void resetState() {
        mIsInside = false;
        mIsExposed = false;
        mScrollOffset = 0;
        mScreenY = 0;
    }

    /**
     * 上报Content
     * @param hostEntrance 宿主
     * @param originalSource 视频来源
     */
    private void reportTrackedExposure(@Nullable String hostEntrance, @Nullable String originalSource) {
        // 检查是否满足上报条件曝光条件
        if (!mIsExposed) {
            VideoLog.d(TAG, "Exposure ratio requirement not met.");
            return;
        }

        // 检查是否在包含双列View区域内
        if (!mIsInside) {
            VideoLog.d(TAG, "Not inside the dual-column view area.");
            return;
        }

        // 上报
        UgcSdkDoubleColumnSlideReporter.reportSlideContent(hostEntrance, originalSource);
    }

    /**
     * 是否滑动了
     * @param dcView 双列View
     * @return 结果
     */
    private boolean hasScrolled(@Nullable UgcSdkDoubleColumnBaseView dcView) {
        if (dcView == null || dcView.getRecyclerView() == null) {
            VideoLog.d(TAG, "dcView or dcView.getRecyclerView() is gc");
            return false;
        }
        // dcView.getRecyclerView()当前RV最后的偏移量 - mScrollOffset滑动前的偏移量
        int scrollOffset = dcView.getRecyclerView().computeVerticalScrollOffset() - mScrollOffset;
        // 计算View在屏幕上纵坐标的变化
        int[] location = new int[2];
        dcView.getLocationOnScreen(location);
        // Example with a slop of 8 px: a list offset that went from 300 at DOWN to 340 at UP gives
        // 40 > 8 and counts as scrolled. A change in the view's own screen Y larger than the slop
        // also counts, even if the offset stayed the same.
        int screenY = location[1] - mScreenY;
        // 列表偏移或View位置变化超过触摸阈值即视为滑动
        return Math.abs(scrollOffset) > mTouchSlop || Math.abs(screenY) > mTouchSlop;
    }

    /**
     * 找到可见的View
     * @return 可见的View
     */
    private UgcSdkDoubleColumnBaseView findVisibleView() {
        // Returns the first registered view, in attach order, that has a non-empty on-screen rect,
        // is shown and belongs to an active Activity.
        for (WeakReference<UgcSdkDoubleColumnBaseView> reference : views) {
            UgcSdkDoubleColumnBaseView dcView = reference.get();
            if (dcView != null && dcView.getGlobalVisibleRect(new Rect()) && dcView.isShown() && isViewActive(dcView)) {
                return dcView;
            }
        }
        return null;
    }

    /**
     * 寻找到显示的view
     * @return 显示出来的view
     */
    private UgcSdkDoubleColumnBaseView findShownView() {
        // Looser than findVisibleView because only isShown is required, so the view whose data is
        // checked can differ from the one tracked.
        for (WeakReference<UgcSdkDoubleColumnBaseView> reference : views) {
            UgcSdkDoubleColumnBaseView dcView = reference.get();
            if (dcView != null && dcView.isShown()) {
                return dcView;
            }
        }
        return null;
    }

    /**
     * 记录已挂到窗口的双列视图，同一视图只记一次（onDetachedFromWindow 时由视图自己移除）
     */
    public final void onAttachedToWindow(@NonNull UgcSdkDoubleColumnBaseView view) {
        // Linear scan that compares with ==, so it checks identity, and it also passes over
        // cleared references.
        for (WeakReference<UgcSdkDoubleColumnBaseView> reference : views) {
            if (reference.get() == view) {
                return;
            }
        }
        views.add(new WeakReference<>(view));
    }

    /**
     * dispatch Touch Event时处理事件
     * @param event 事件
     */
    public final void onTouchEvent(@NonNull MotionEvent event) {
        // 找到当前对外可见的View
        UgcSdkDoubleColumnBaseView visible = findVisibleView();
        // getAction() is compared unmasked; for ACTION_DOWN the pointer-index bits are zero, so it
        // equals the masked value. Other events go on even when nothing is visible.
        if (visible == null && event.getAction() == ACTION_DOWN) {
            VideoLog.d(TAG, "No DoubleColumnView visible on ACTION_DOWN");
            mNoVisibleOnDown = true;
            return;
        }

        // 找到正显示的View
        UgcSdkDoubleColumnBaseView shown = findShownView();
        if (shown == null) {
            VideoLog.d(TAG, "No DoubleColumnView currently shown in window");
            return;
        }

        // 检查是否显示以及是否有数据显示以保证列表可以滑动
        if (!mChecker.hasData(shown.getRecyclerView())) {
            VideoLog.d(TAG, "DoubleColumnView is not visible or has no data.");
            return;
        }
        // The copy is passed down and recycled right after, which returns it to the MotionEvent
        // pool; the caller's event is only read.
        MotionEvent motionEvent = MotionEvent.obtain(event);
        onTouchAction(motionEvent, visible);
        motionEvent.recycle();
    }



}
