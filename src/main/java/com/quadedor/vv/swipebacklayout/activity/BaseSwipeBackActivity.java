/*
 * Base activity that, depending on subclass hooks, moves the window's content into a draggable
 * video-detail container or into a swipe-back layout. onCreate picks the mode: isVideoDetailMode
 * builds a CoverTransition with an inflated DragVideoDetailView, otherwise isSwipeBackSupported
 * builds a SwipeBackHelper with a SwipeBackLayout. onPostCreate then takes the decor view's first
 * child and re-parents it into that container, so the content must already be set by then. finish
 * checks the same mode and shares finishRequested with the drag controller, and the activity stays
 * registered with EventBus from onCreate to onDestroy.
 */
package com.quadedor.vv.swipebacklayout.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.quadedor.vv.baselibrary.animation.oneshot.OneShotAnimationManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ActivityStackManager;
import com.quadedor.vv.baselibrary.utils.EdgeToEdgeUtils;
import com.quadedor.vv.baselibrary.utils.RomVersionUtils;
import com.quadedor.vv.dragbacklayout.DragVideoDetailView;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.export.R;
import com.quadedor.vv.swipebacklayout.activity.tools.SwipeBackUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseSwipeBackActivity extends AppCompatActivity implements SwipeBackLayout.SwipeBackListener, SwipeBackDelegate {

    /**
     * Created only in onCreate when isVideoDetailMode is true; null in every other case, which
     * makes the drag setters do nothing and isDragDetailVisible return false.
     */
    protected CoverTransition dragHolder;
    /**
     * Becomes true once a detail-mode finish has been deferred to the cover or intercepted, or
     * when the drag controller reports a finish; after that finish calls super.finish directly.
     */
    private boolean finishRequested;

    /**
     * Created only outside detail mode when isSwipeBackSupported is true; while null,
     * getSwipeBackLayout returns null and the swipe methods do nothing.
     */
    private SwipeBackHelper swipeBackHolder;

    /**
     * Bound to the thread that constructs the activity; onDestroy removes all of its pending
     * callbacks and messages.
     */
    private Handler handler = new Handler();
    /**
     * Makes onSwipeBackProgress fire once per swipe: set on the first progress callback, cleared
     * when the swipe ends.
     */
    private boolean swipeStarted = false;

    /**
     * Hook run through the drag controller when a drag begins; empty by default.
     */
    protected void onDragStart() {
    }

    /**
     * Hook the drag controller consults for touches; false by default.
     */
    protected boolean shouldInterceptTouch(MotionEvent event) {
        return false;
    }

    private SwipeBackLayout getSwipeBackLayout() {
        if (swipeBackHolder == null) {
            return null;
        }
        return swipeBackHolder.swipeBackLayout;
    }

    // 设置侧滑手势是否可用
    public final void setSwipeGestureEnabled(boolean enabled) {
        // Without a swipe-back layout, as in detail mode, the call is ignored.
        if (getSwipeBackLayout() == null) {
            return;
        }
        getSwipeBackLayout().setEnableGesture(enabled);
    }

    // 设置是否可拖拽
    public final void setDragEnabled(boolean enable) {
        // Takes effect only in detail mode, after onCreate has inflated the drag view.
        if (dragHolder == null) {
            return;
        }
        if (dragHolder.dragView == null) {
            return;
        }
        dragHolder.dragView.setCanDrag(enable);
    }

    // 直接finish
    public final void finishSuper() {
        // Skips the finish override below, so no cover, no interception and no reset of the
        // previous page.
        super.finish();
    }

    // 设置是否可向上拖拽
    public final void setUpDragEnabled(boolean enable) {
        // Same guards as setDragEnabled.
        if (dragHolder == null) {
            return;
        }
        if (dragHolder.dragView == null) {
            return;
        }
        dragHolder.dragView.setCanUpDrag(enable);
    }

    /**
     * In detail mode the first eligible call only starts a deferred finish and sets
     * finishRequested, so a later call is what reaches super.finish; in other modes super.finish
     * runs at once unless intercepted.
     */
    @Override
    public void finish() {
        if (isVideoDetailMode()) {
            // Finishes directly with no drag holder, with a finish already requested, or with the
            // finish animation turned off.
            if (dragHolder == null || finishRequested || !isFinishAnimationEnabled()) {
                super.finish();
                return;
            }
            // When isRom16OrLater is true the animation manager may take the finish over; the flag
            // sends any later call straight to super.finish.
            if (RomVersionUtils.isRom16OrLater() && OneShotAnimationManager.getInstance().interceptFinish(this)) {
                finishRequested = true;
                return;
            }
            // Otherwise the cover is shown instead of finishing; the activity stays open until
            // finish or finishSuper is called again.
            dragHolder.showCover();
            finishRequested = true;
        } else {
            // Here an intercepted call sets no flag, so each later call is offered to the manager
            // again.
            if (RomVersionUtils.isRom16OrLater() && OneShotAnimationManager.getInstance().interceptFinish(this)) {
                return;
            }
            super.finish();
            if (swipeBackHolder != null && swipeBackHolder.swipeBackLayout != null) {
                SwipeBackLayout layout = swipeBackHolder.swipeBackLayout;
                // Takes the second-to-last entry of the activity stack; with fewer than two
                // entries, or when that entry is not a BaseSwipeBackActivity with a swipe layout,
                // previousView keeps whatever it held before.
                if (layout.useTranslucentBackground) {
                    // 取栈中上一个页面的内容视图
                    List activities = ActivityStackManager.getActivityStack();
                    Activity previousActivity;
                    if (activities.size() >= 2) {
                        previousActivity = (Activity) activities.get(activities.size() - 2);
                    } else {
                        previousActivity = null;
                    }
                    if (previousActivity instanceof BaseSwipeBackActivity) {
                        ViewGroup previousLayout = ((BaseSwipeBackActivity) previousActivity).getSwipeBackLayout();
                        if (previousLayout != null) {
                            layout.previousView = previousLayout.getChildAt(0);
                        }
                    }
                }
                if (layout.useTranslucentBackground) {
                    View previousView = layout.previousView;
                    if (previousView != null) {
                        // Both scales go from 1.0 to 1.0 over 200 ms, leaving the view at normal
                        // size whatever scale it had.
                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(previousView, View.SCALE_X, new float[]{1.0F, 1.0F});
                        ObjectAnimator scaleY = ObjectAnimator.ofFloat(layout.previousView, View.SCALE_Y, new float[]{1.0F, 1.0F});
                        AnimatorSet set = new AnimatorSet();
                        set.playTogether(scaleX, scaleY);
                        set.setDuration(200L).start();
                    }
                }
            }
        }
    }

    /**
     * 获取滑动背景拖拽功能状态
     */
    protected boolean isVideoDragEnabled() {
        // Read through the drag controller; false by default.
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Subclasses return true to use the drag container; onCreate builds only one holder from this
     * answer and onPostCreate and finish check it again, so it must not change.
     */
    public boolean isVideoDetailMode() {
        return false;
    }

    /**
     * True only when the drag view exists and reports drag mode.
     */
    public final boolean isDragDetailVisible() {
        return (dragHolder != null && dragHolder.dragView != null && dragHolder.dragView.isDragMode);
    }

    /**
     * Decides in onCreate whether the swipe-back layout is built, and in onEnterAnimationComplete
     * whether its gesture is enabled.
     */
    public boolean isSwipeBackSupported() {
        return false;
    }

    /**
     * 是否使用半透明背景
     */
    public boolean shouldUseTranslucentBackground() {
        // Read once in onCreate and copied into the layout, so a later change in the answer has no
        // effect.
        return false;
    }

    /**
     * Returning false makes a detail-mode finish skip the cover and close at once.
     */
    public boolean isFinishAnimationEnabled() {
        return true;
    }

    /**
     * Called once per swipe, on its first progress callback.
     */
    public void onSwipeBackProgress() {

    }

    /**
     * Called at the end of every swipe, after swipeStarted is cleared.
     */
    public void onSwipeBackPrepared() {

    }

    @Override
    public final boolean canSwipeBack() {
        return isSwipeBackSupported();
    }

    @Override
    public final void setSwipeBackEnabled(boolean enabled) {
        setSwipeGestureEnabled(enabled);
    }

    @Override
    public final void onSwipeProgress(float fractionAnchor) {
        // The fraction is not used; only the first callback of a swipe does anything.
        if (!swipeStarted) {
            onSwipeBackProgress();
            swipeStarted = true;
        }
    }

    @Override
    public final void onSwipeEnd(boolean swipeBackToFinishingActivity) {
        swipeStarted = false;
        onSwipeBackPrepared();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An exception from the parent's onCreate is logged and setup continues, so the holders
        // are still built.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            VideoLog.errorWithThrowable("BaseSwipeBackActivity", "onCreate: ", e);
        }
        long startTime = System.currentTimeMillis();
        // The check avoids registering twice, which EventBus rejects with an exception;
        // registering also needs a @Subscribe method, which onBackFloatChange provides.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (isVideoDetailMode()) {
            // video detail
            dragHolder = new CoverTransition(this);
            // The controller forwards drag events and finish state between the drag view and this
            // activity's hooks and its finishRequested flag.
            dragHolder.dragController = new DragVideoDetailView.DragController() {
                @Override
                public final void onTranslucentChanged(boolean value) {
                    // Translucency is switched only on Android 10 and only in detail mode.
                    if (BaseSwipeBackActivity.this.isVideoDetailMode() && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                        if (value) {
                            SwipeBackUtils.convertToTranslucent(BaseSwipeBackActivity.this);
                        } else {
                            SwipeBackUtils.convertFromTranslucent(BaseSwipeBackActivity.this);
                        }
                    }
                }

                @Override
                public final void onDragStart() {
                    BaseSwipeBackActivity.this.onDragStart();
                }

                @Override
                public final boolean shouldInterceptTouch(MotionEvent event) {
                    return BaseSwipeBackActivity.this.shouldInterceptTouch(event);
                }

                @Override
                public final boolean isVideoDragEnabled() {
                    return BaseSwipeBackActivity.this.isVideoDragEnabled();
                }

                @Override
                public final boolean isFinishRequested() {
                    return BaseSwipeBackActivity.this.finishRequested;
                }

                @Override
                public final void onFinishRequested() {
                    BaseSwipeBackActivity.this.finishRequested = true;
                }
            };
            // ColorDrawable(0) is fully transparent, set on both the window and the decor view.
            dragHolder.activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dragHolder.activity.getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(0));
            // Inflated with no parent; onPostCreate adds it to the decor view around the content.
            dragHolder.dragView = (DragVideoDetailView) LayoutInflater.from(dragHolder.activity)
                    .inflate(R.layout.vv_base_drag_video_detail_layout, null);
        } else {
            // others
            boolean swipeBackSupported = isSwipeBackSupported();
            // Without swipe-back support neither holder exists, and the content stays where the
            // platform put it.
            if (swipeBackSupported) {
                swipeBackHolder = new SwipeBackHelper(this);
                boolean useTranslucent = shouldUseTranslucentBackground();
                ColorDrawable drawable = new ColorDrawable(0);
                swipeBackHolder.activity.getWindow().setBackgroundDrawable(drawable);
                // The decor view gets the transparent drawable only where edge-to-edge is
                // supported, and no background otherwise.
                swipeBackHolder.activity.getWindow().getDecorView().setBackgroundDrawable(!EdgeToEdgeUtils.isEdgeToEdgeSupported() ? null : drawable);
                swipeBackHolder.swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(swipeBackHolder.activity)
                        .inflate(R.layout.vv_base_swipeback_layout_new, null);
                // The translucent choice is copied here once.
                swipeBackHolder.swipeBackLayout.useTranslucentBackground = useTranslucent;
                // Enables the gesture now; onEnterAnimationComplete sets it again from
                // isSwipeBackSupported.
                setSwipeGestureEnabled(true);
                getSwipeBackLayout().setSwipeBackListener(this);
                // Touches on the layout go to its own onTouchEvent once; exceptions thrown there are
                // logged and the touch always reports as consumed.
                getSwipeBackLayout().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        try {
                            v.onTouchEvent(event);
                        } catch (Exception e) {
                            VideoLog.printStackTrace(e);
                        }
                        return true;
                    }
                });
            }
            // Only this branch logs the setup time.
            long costTime = System.currentTimeMillis() - startTime;
            VideoLog.info("BaseSwipeBackActivity", this + "after onCreate cost " + costTime + "ms , isSupportSwipeBack" + swipeBackSupported);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity's clickItemFlag extra from the animation manager's clickItemFlags;
        // any exception from that removal is logged so the rest of the teardown still runs.
        if (getIntent() != null) {
            OneShotAnimationManager animationManager = OneShotAnimationManager.getInstance();
            String clickItemFlag = getIntent().getStringExtra("clickItemFlag");
            try {
                animationManager.clickItemFlags.remove(clickItemFlag);
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
            }
        }
        // Drops every pending callback and message so none runs after destruction.
        handler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Detaching the listener stops swipe callbacks from reaching a destroyed activity.
        SwipeBackLayout backLayout = getSwipeBackLayout();
        if (backLayout != null) {
            backLayout.setSwipeBackListener(null);
        }
    }

    @Override
    public void onEnterAnimationComplete() {
        // Sets the gesture again and re-attaches the listener once the enter animation has ended;
        // both are ignored without a swipe-back layout.
        super.onEnterAnimationComplete();
        setSwipeGestureEnabled(isSwipeBackSupported());
        SwipeBackLayout backLayout = getSwipeBackLayout();
        if (backLayout != null) {
            backLayout.setSwipeBackListener(this);
        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Detail mode returns after this block in every case, so the swipe-back path never runs
        // there; nothing moves when the intent has no extras or the drag view is missing.
        if (isVideoDetailMode() && dragHolder != null) {
            Intent intent = getIntent();
            try {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // The image bean is stored even when the extra is absent, as null.
                    ImageBean bean = bundle.getParcelable("imageBean");
                    dragHolder.imageBean = bean;
                    DragVideoDetailView dragView = dragHolder.dragView;
                    if (dragView != null) {
                        // 把页面内容移入拖拽容器
                        Activity activity = dragHolder.activity;
                        // The theme's windowBackground, 0 when unset, goes onto the content view,
                        // because onCreate made the window itself transparent.
                        TypedArray array = activity.getTheme()
                                .obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
                        int resourceId = array.getResourceId(0, 0);
                        array.recycle();
                        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                        // The decor view's first child is the page content; it is moved into the
                        // drag view, which then takes its place in the decor view.
                        ViewGroup contentView = (ViewGroup) decorView.getChildAt(0);
                        contentView.setBackgroundResource(resourceId);
                        decorView.removeView(contentView);
                        dragView.addView(contentView);
                        decorView.addView(dragView);
                        SwipeBackUtils.convertToTranslucent(activity);
                        dragView.setClickable(true);
                        // All listeners share dragHolder, so they act on the same view, image bean
                        // and controller.
                        dragHolder.dragView.setIDragTranslucentListener(dragHolder.dragController);
                        dragHolder.dragView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutScaler(dragHolder));
                        dragHolder.dragView.setOnExitListener(new SwipeBackStartListener(dragHolder));
                        dragHolder.dragView.setOnDragListener(new SwipeBackCallback(dragHolder));
                        dragHolder.dragView.setOnTapListener(new SwipeBackResetListener(dragHolder));
                    }
                }
            } catch (Exception e) {
                // An exception while re-parenting is logged; steps already done are not undone.
                VideoLog.printStackTrace(e);
            }
            return;
        }
        if (swipeBackHolder == null) {
            return;
        }
        // Only StackOverflowError is caught here; other exceptions from re-parenting propagate.
        try {
            // 把页面内容移入侧滑容器
            SwipeBackLayout layout = swipeBackHolder.swipeBackLayout;
            Activity activity = swipeBackHolder.activity;
            TypedArray array = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            int resourceId = array.getResourceId(0, 0);
            array.recycle();
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            // Same re-parenting as in detail mode but into the swipe-back layout, which also keeps
            // references to the content view and the activity.
            ViewGroup contentView = (ViewGroup) decorView.getChildAt(0);
            contentView.setBackgroundResource(resourceId);
            decorView.removeView(contentView);
            layout.addView(contentView);
            layout.contentView = contentView;
            decorView.addView(layout);
            layout.activity = activity;
            SwipeBackLayout currentLayout = swipeBackHolder.swipeBackLayout;
            // Same scale reset as in finish, for a previousView already set on this layout.
            if (currentLayout.useTranslucentBackground) {
                View previousView = currentLayout.previousView;
                if (previousView != null) {
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(previousView, View.SCALE_X, new float[]{1.0F, 1.0F});
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(currentLayout.previousView, View.SCALE_Y, new float[]{1.0F, 1.0F});
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(scaleX, scaleY);
                    set.setDuration(200L).start();
                }
            }
        } catch (StackOverflowError e) {
            VideoLog.printStackTrace(e);
        }
    }

    /**
     * 接收悬浮球事件通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackFloatChange(com.quadedor.vv.baselibrary.ui.view.floatview.BackFloatEvent event) {

    }
}
