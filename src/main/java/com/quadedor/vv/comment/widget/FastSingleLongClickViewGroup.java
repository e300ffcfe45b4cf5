/*
 * A container that turns touches into comment clicks. A short tap fires one click when the finger
 * is lifted. Holding for 500 ms starts a 100 ms repeating tick, which clicks at most once per 500
 * ms. Message 1 is the tap, and message 2 is the repeat tick. lastClickTime is static, so the 500
 * ms debounce is shared by every instance.
 */
package com.quadedor.vv.comment.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 单击触发一次点击，长按时连续触发点击（带防抖）
 *
 */
public class FastSingleLongClickViewGroup extends RelativeLayout {


    private CommentClickListener commentClickListener;
    private boolean longPressActive;

    public FastSingleLongClickViewGroup(Context context) {
        super(context);
    }

    public FastSingleLongClickViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastSingleLongClickViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Posts to the main looper, so clicks always reach the listener on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    long processTimeInner = System.currentTimeMillis();
                    // 防抖逻辑：与上次处理间隔不小于 500ms 才执行
                    if (Math.abs(processTimeInner - lastClickTime) >= 500) {
                        if (null != commentClickListener) {
                            commentClickListener.onCommentClick();
                        }
                    }
                    // 统一更新时間戳
                    lastClickTime = processTimeInner;
                    // Clears the flag after a tap. ACTION_DOWN also clears it.
                    longPressActive = false;

                    break;

                case 2:
                    long processTimeInner2 = System.currentTimeMillis();
                    // 防抖逻辑：与上次处理间隔不小于 500ms 才执行
                    if (Math.abs(processTimeInner2 - lastClickTime) >= 500) {
                        if (null != commentClickListener) {
                            commentClickListener.onCommentClick();
                        }
                        // Only a tick that clicks moves the timestamp, so a held press clicks
                        // every 500 ms.
                        lastClickTime = processTimeInner2;
                    }
                    longPressActive = true;

                    // Reschedules itself until ACTION_UP or ACTION_CANCEL removes message 2. For
                    // example, holding from t=0 clicks at 500, 1000 and 1500, and the ticks at 600
                    // to 900 do nothing.
                    handler.sendEmptyMessageDelayed(2, 100);
                    break;
            }
            return false;
        }
    });


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != handler) {
            // Drops any pending tick, so a detached view stops clicking.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (handler == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                longPressActive = false;
                // Nothing fires on a press alone until 500 ms pass. A release before then is a
                // tap.
                handler.sendEmptyMessageDelayed(2, 500);
                break;
            case MotionEvent.ACTION_UP:
                // 未进入长按时，抬起触发一次点击
                if (!longPressActive) {
                    handler.sendEmptyMessage(1);
                }
                handler.removeMessages(2);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never clicks. It only stops the repeat.
                longPressActive = false;
                handler.removeMessages(2);
                break;
            default:
                break;
        }
        // Consumes the whole gesture, so later events such as ACTION_UP keep arriving here.
        return true;
    }

    /**
     * 防抖逻辑相关变量
     */
    // 上次处理点击的时间
    private static long lastClickTime = 0;

    /**
     * 点击评论的回调
     */
    public interface CommentClickListener {
        void onCommentClick();
    }

    public void setOnCommentClickListener(CommentClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }
}
