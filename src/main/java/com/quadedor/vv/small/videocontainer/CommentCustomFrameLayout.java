/*
 * Frame layout that turns mostly horizontal drags into seek-bar progress changes while other
 * gestures reach its children. A down records the start point, moves go through handleSeekDrag,
 * and up or cancel calls resetDragState. A drag begins once movement passes the touch slop within
 * 30 degrees of horizontal. Seek state is shared with the SeekBarManager layout and HostConfig's
 * seekDragging flag, and a MarkerEvent received while the view is attached stops a drag in
 * progress. setInterceptSeekDrag(true) switches all seek handling off and restores plain
 * FrameLayout behavior.
 */
package com.quadedor.vv.small.videocontainer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.HostConfig;
import com.quadedor.vv.online.OnlineNavigator;
import com.quadedor.vv.online.event.MarkerEvent;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自定义 FrameLayout, 为了处理滑动事件
 */
public class CommentCustomFrameLayout extends FrameLayout {
    /**
     * Once set, onInterceptTouchEvent takes the gesture, and later moves keep seeking without
     * rechecking slop or angle.
     */
    private boolean dragging;
    private float downX;
    private float downY;
    private float touchSlop;
    /**
     * Set by a MarkerEvent so the rest of the current gesture is ignored; cleared on the next
     * down, up or cancel.
     */
    private boolean videoChanged = false;
    /**
     * When true, interception, touch handling and the parent-blocking in dispatchTouchEvent all
     * fall back to default behavior.
     */
    private boolean interceptSeekDrag;

    public CommentCustomFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public CommentCustomFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentCustomFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CommentCustomFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                                    int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The system touch slop in pixels; horizontal travel must exceed it before a drag starts.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private void handleSeekDrag(MotionEvent event) {
        int actionState = event.getAction();
        if (MotionEvent.ACTION_MOVE == actionState) {
            if (videoChanged) {
                return;
            }
            if (interceptSeekDrag) {
                return;
            }
            // 标记当前处于seek状态
            HostConfig.getInstance().seekDragging = true;
            // 获得当前移动值
            float diff = event.getX() - downX;
            float diffX = Math.abs(diff);
            float diffY = Math.abs(event.getY() - downY);
            UgcSeekBarRelativeLayout layout = SeekBarManager.getInstance().getLayout();
            // 如果在开始移动或者偏移量大于一定值的时候，开始处理滑动
            if (dragging || diffX > touchSlop && isHorizontalDrag(diffX, diffY) && layout != null && layout.shouldShowSeekBar) {
                // 与水平方向夹角不超过30度时才认为是水平移动
                dragging = true;
                // 标注当前处于拖动状态
                SeekBarManager.getInstance().updateVisibility(true, false);
                // 通知进度条进行进度变更
                layout.onSpeedChanged(diff);
            }
        }
    }

    /**
     * seekDragging is cleared even when no layout exists; disabling the navigator and restoring
     * controls happen only if a drag was under way.
     */
    private void resetDragState() {
        // 取消标注当前处于seek状态
        HostConfig.getInstance().seekDragging = false;
        UgcSeekBarRelativeLayout layout = SeekBarManager.getInstance().getLayout();
        if (layout == null) {
            return;
        }
        // 取消当前处于拖动进度条的状态
        if (dragging) {
            dragging = false;
            // 禁止外部滑动
            OnlineNavigator.getInstance().setEnabled(false);
            // 是否有播放controlView，如果有则重新出现
            if (layout.seekPending) {
                layout.onVisibilityChanged(true);
            }
        }
    }

    /**
     * 计算角度是否小于要求的角度
     */
    private boolean isHorizontalDrag(float x, float y) {
        if (dragging) {
            return true;
        }
        double r = Math.sqrt(x * x + y * y);
        double radian = Math.asin(y / r);
        int degrees = Math.round((float) ((radian / Math.PI) * 180));
        return degrees <= 30;
    }

    /**
     * Runs before interception for every event. Unless seek handling is off, it enables the
     * navigator and asks the grandparent not to intercept, so an outer pager cannot take this
     * gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 未拦截进度拖动时，禁止外层拦截事件
        if (!interceptSeekDrag) {
            OnlineNavigator.getInstance().setEnabled(true);
            if ( getParent() != null &&  getParent().getParent() != null) {
                 getParent().getParent()
                        .requestDisallowInterceptTouchEvent(true);
            }
        }
        int action = ev.getAction();
        UgcSeekBarRelativeLayout layout = SeekBarManager.getInstance().getLayout();
        if (layout != null) {
            // 标记是否正在触摸评论区
            if (action == MotionEvent.ACTION_DOWN) {
                layout.setTouchCommentView(true);
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                layout.setTouchCommentView(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard avoids a second registration if the view is attached again while still
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeVideoEvents(MarkerEvent event) {
        videoChanged = true;
        resetDragState();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Returns dragging, so children receive events until a horizontal drag is recognized; after
     * that this layout takes the rest of the gesture in onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (interceptSeekDrag) {
            return super.onInterceptTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 初始化
                dragging = false;
                videoChanged = false;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 只处理横向移动事件，纵向的交给父View处理
                handleSeekDrag(event);

                break;
            case MotionEvent.ACTION_UP:
                // 重置拖动状态
                resetDragState();
                videoChanged = false;
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // 重置拖动状态
                resetDragState();
                videoChanged = false;
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (interceptSeekDrag) {
            return super.onTouchEvent(event);
        }
        // 处理拖动事件
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // 初始化
                dragging = false;
                videoChanged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 只处理横向移动事件
                handleSeekDrag(event);
                break;
            case MotionEvent.ACTION_UP:
                // 重置拖动状态
                videoChanged = false;
                resetDragState();
                break;
            case MotionEvent.ACTION_CANCEL:
                // 重置拖动状态
                videoChanged = false;
                resetDragState();
                return false;
            default:
                break;
        }
        return true;
    }

    /**
     * Takes effect on the next event each touch method sees.
     */
    public void setInterceptSeekDrag(boolean interceptSeekDrag) {
        this.interceptSeekDrag = interceptSeekDrag;
    }
}
