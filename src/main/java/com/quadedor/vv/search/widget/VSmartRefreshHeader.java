/*
 * Refresh header for the smart refresh layout that shows a progress bar while refreshing and hides
 * it once refreshing finishes. Only the two-argument constructor inflates the header layout and
 * finds the bar; a header built with the one-argument constructor has none, so every bar access is
 * null-checked. The refresh layout drives it through onInitialized, onMoving, onStateChanged and
 * onFinish, and most other callbacks are empty or return fixed values. The bar's repeat is stopped
 * both on finish and on detach.
 */
package com.quadedor.vv.search.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.mode.DisplayMode;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.export.R;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.smartrefresh.constant.RefreshState;

import ui.refresh.RefreshHeader;
import ui.refresh.RefreshKernel;
import ui.refresh.RefreshProperties;

public class VSmartRefreshHeader extends FrameLayout implements RefreshHeader {


    //延迟完成毫秒数
    protected int finishDelay =300;
    /**
     * Set in onInitialized; null until the layout calls it.
     */
    protected RefreshKernel refreshKernel;
    private VProgressBar progressBar;

    public VSmartRefreshHeader(@NonNull Context context) {
        super(context);
    }

    public VSmartRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's views directly to this
        // FrameLayout.
        View.inflate(context, R.layout.kxk_smart_refresh_custom_header, this);
        progressBar = findViewById(R.id.smart_header_progress_bar);
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean noWorkDrag) {
        return false;
    }

    @NonNull
    @Override
    public DisplayMode getSpinnerStyle() {
        return DisplayMode.MODE_0;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (progressBar != null){
            // Stopping the repeat here also covers a header that leaves the window before a
            // RefreshFinish state arrives.
            progressBar.closeRepeat();
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public int onFinish(@NonNull RefreshProperties properties,  boolean success, boolean isRefreshSuccess) {
        // Returns finishDelay whatever the outcome, so success and failure finish with the same
        // delay; subclasses can change the field.
        return finishDelay;
    }


    @Override
    @SuppressLint("RestrictedApi")
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        this.refreshKernel = kernel;
    }


    @Override
    @SuppressLint("RestrictedApi")
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Logs only; drag progress does not change the view.
        VideoLog.d("vSmartRefreshHeader", "onMoving:" + percent + "--offset：" + offset + "--height:" + height + "--maxDragHeight:" + maxDragHeight);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onReleased(@NonNull RefreshProperties properties, int height,int maxDragHeight) {
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onStartAnimator(@NonNull RefreshProperties properties, int height, int maxDragHeight) {
        VideoLog.d("vSmartRefreshHeader", "onStartAnimator : height" + height + "maxDragHeight:" + maxDragHeight);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onStateChanged(RefreshProperties properties,RefreshState oldState,RefreshState newState) {
        VideoLog.d("vSmartRefreshHeader", "onStateChanged:" + newState);
        // Refreshing only makes the bar visible and does not restart it, while RefreshFinish hides
        // it and stops its repeat; PullDownToRefresh only logs.
        switch (newState) {
            case RefreshFinish:
                VideoLog.d("vSmartRefreshHeader", "onComplete: ");
                if (progressBar != null){
                    progressBar.setVisibility(GONE);
                    progressBar.closeRepeat();
                }
                break;
            case PullDownToRefresh:
                VideoLog.d("vSmartRefreshHeader", "onPrepare: ");
                break;
            case Refreshing:
                if (progressBar != null){
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setClassicsStyle(int classics) {

    }

    @Override
    @SuppressLint("RestrictedApi")
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // No-more-data state is not tracked, and the result is false for any input.
        return false;
    }

    public void setNoMoreDataText(String text) {
    }

    public void setNoMoreDataTextAndButton(String text, String buttonString,
                                               OnClickListener onClickListener) {
    }

}
