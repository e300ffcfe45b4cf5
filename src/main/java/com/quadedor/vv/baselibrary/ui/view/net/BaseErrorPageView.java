/*
 * Base for error pages: the constructors inflate the subclass's layout into this view, then ask
 * the subclass for a retry button, give it a background and send its clicks here. Clicks on
 * err_btn at least 500 ms apart reach the registered refresh listener. All touch events are
 * consumed, so they do not reach views beneath.
 */
package com.quadedor.vv.baselibrary.ui.view.net;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.quadedor.vv.HostConfig;
import com.quadedor.vv.baselibrary.ui.view.RefreshableView;
import com.quadedor.vv.export.R;

public abstract class BaseErrorPageView extends LinearLayout implements View.OnClickListener, RefreshableView {
    private View retryButton;
    private long lastClickTime = 0;

    /**
     * Called from the base constructor, before any subclass field initialisers have run.
     */
    public abstract int getLayoutId();
    /**
     * Returning null leaves no button with a background or click listener.
     */
    public View getRetryButton() {
        return null;
    }

    public BaseErrorPageView(Context context) {
        this(context, (AttributeSet)null);
    }

    private OnRefreshListener refreshListener;

    public BaseErrorPageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseErrorPageView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, this.getLayoutId(), this);
        // Runs after inflation, so overrides can find views from the layout.
        initRetryButton(context);
    }

    protected void initRetryButton(Context context) {
        this.retryButton = this.getRetryButton();
        if (this.retryButton != null) {
            int bgResId = HostConfig.getInstance().retryBgResId;
            // A host value of 0 means none was set, and the library drawable is used instead.
            if (bgResId == 0) {
                bgResId = R.drawable.vv_base_shape_origin_error_retry_bg;
            }

            if (bgResId != 0) {
                this.retryButton.setBackgroundResource(bgResId);
            }

            this.retryButton.setOnClickListener(this);
        }

    }

    public View getView() {
        return this;
    }

    /**
     * Returning true consumes every touch on the page.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public void onClick(View v) {
        if (v == null) {
            return;
        }

        long curTime = System.currentTimeMillis();
        // 500ms 内的重复点击不处理
        if (v.getId() == R.id.err_btn && (lastClickTime == 0 || curTime - lastClickTime >= 500)) {
            lastClickTime = curTime;
            // With no listener the click is dropped, but its time still starts a new 500 ms
            // window.
            if (refreshListener != null) {
                refreshListener.onRefreshBtnClick();
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        this.refreshListener = l;
    }

}
