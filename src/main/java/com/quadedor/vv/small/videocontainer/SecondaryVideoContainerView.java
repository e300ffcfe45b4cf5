/*
 * Relative layout that turns horizontal drags into seek-bar progress changes, but only for
 * gestures the shared seek-bar layout reports as inside its touch scope. dispatchTouchEvent
 * latches inTouchScope from getOutTouchScope, enables the navigator while latched and stops the
 * grandparent from intercepting. Interception and touch handling then run handleSeekDrag on moves
 * and resetDragState on up or cancel, which also clears the latch. A MarkerEvent received while
 * the view is attached halts an ongoing drag.
 */
package com.quadedor.vv.small.videocontainer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.online.OnlineNavigator;
import com.quadedor.vv.online.event.MarkerEvent;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 处理横向拖动进度手势的视频容器
 */
public class SecondaryVideoContainerView extends RelativeLayout {
    private float downX;
    private float downY;
    /**
     * Latched true within a gesture once getOutTouchScope reports true; cleared on up, cancel or a
     * second pointer down.
     */
    private boolean inTouchScope;
    private boolean dragging;
    private float touchSlop;
    /**
     * Set by a MarkerEvent so the remaining moves are ignored; cleared on down, up or cancel.
     */
    private boolean videoChanged = false;

    public SecondaryVideoContainerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SecondaryVideoContainerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Unlike the comment layout, this version checks neither shouldShowSeekBar nor HostConfig's
     * seekDragging.
     */
    private void handleSeekDrag(MotionEvent event) {
        int actionState = event.getAction();
        if (MotionEvent.ACTION_MOVE == actionState && videoChanged == false) {
            // 获得当前移动值
            float diff = event.getX() - downX;
            float diffX = Math.abs(diff);
            float diffY = Math.abs(event.getY() - downY);
            UgcSeekBarRelativeLayout layout = SeekBarManager.getInstance().getLayout();
            // 如果在开始移动或者偏移量大于一定值的时候，开始处理滑动
            if (dragging || diffX > touchSlop && isHorizontalDrag(diffX, diffY) && layout != null) {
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
     * Always disables the navigator and clears the placeholder-touch flag; control visibility is
     * restored only when a drag was in progress and the layout exists.
     */
    private void resetDragState() {
        // 固定的判断非详情页OnlineNavigator是否可交互
        OnlineNavigator.getInstance().setEnabled(false);
        UgcSeekBarRelativeLayout layout = SeekBarManager.getInstance().getLayout();
        if (layout != null) {
            layout.setTouchPlaceholderView(false);
        }
        // 仅有触屏横向滑动，需要恢复冲突，和取消进度条快进
        if (!dragging) {
            return;
        }
        dragging = false;
        if (layout == null) {
            return;
        }
        // 是否有播放controlView，如果有则重新出现
        if (layout.seekPending) {
            layout.onVisibilityChanged(true);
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

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Until the scope is latched, every event re-asks getOutTouchScope, and an out-of-scope
        // event runs resetDragState, which keeps the navigator disabled.
        UgcSeekBarRelativeLayout ugcSeekBarRelativeLayout = SeekBarManager.getInstance().getLayout();
        if (ugcSeekBarRelativeLayout != null) {
            //负责处理设置禁止滑动的Case
            ev.getRawY();
            if (!inTouchScope) {
                inTouchScope = ugcSeekBarRelativeLayout.getOutTouchScope();
                if (inTouchScope) {
                    OnlineNavigator.getInstance().setEnabled(true);
                } else {
                    resetDragState();
                }
            } else {
                OnlineNavigator.getInstance().setEnabled(true);
            }
        }
        // The outer parents are blocked only while the gesture is in scope; out-of-scope gestures
        // stay available to them.
        if (getParent() != null && getParent().getParent() != null && inTouchScope) {
            //禁止外层拦截事件
            getParent().getParent().requestDisallowInterceptTouchEvent(true);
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

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 初始化
                dragging = false;
                videoChanged = false;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 经过触屏才处理横向
                if (inTouchScope) {
                    handleSeekDrag(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                inTouchScope = false;
                videoChanged = false;
                // 重置拖动状态
                resetDragState();
                break;
            default:
                break;
        }
        return dragging;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 处理拖动事件
        if (inTouchScope == false) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // 初始化
                dragging = false;
                videoChanged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 处理横向事件
                if (inTouchScope) {
                    handleSeekDrag(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                videoChanged = false;
                inTouchScope = false;
                // 重置拖动状态
                resetDragState();
                VideoLog.debug("action_", "-----MotionEvent.ACTION_CANCEL");
                return false;
            case MotionEvent.ACTION_UP:
            // A second finger touching down ends the seek the same way a lift does and clears the
            // scope latch.
            case MotionEvent.ACTION_POINTER_DOWN:
                inTouchScope = false;
                videoChanged = false;
                resetDragState();
                break;
            default:
                break;
        }
        return true;
    }
}
