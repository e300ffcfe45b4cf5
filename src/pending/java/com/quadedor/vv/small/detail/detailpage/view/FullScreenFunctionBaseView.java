/*
 * Base for the panes shown inside the full-screen function popup. It keeps the current parameter
 * string, a ClickCallback that its onClick forwards to, and a parameter-change listener that
 * subclasses use to report a new value.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public abstract class FullScreenFunctionBaseView extends LinearLayout implements View.OnClickListener {
    protected String mCurrentParam;
    private FullScreenFunctionBaseView.ClickCallback mClickListener;

    protected FullScreenFunctionView.ParamChangeListener mControlSpeedListener;

    public FullScreenFunctionBaseView(Context context) {
        super(context);
    }

    public FullScreenFunctionBaseView(Context context, String currentParam) {
        this(context);
        this.mCurrentParam = currentParam;
    }

    public String getCurrentParam() {
        return mCurrentParam;
    }

    @Override
    public void onClick(View v) {
        if (mClickListener != null) {
            mClickListener.onClicked();
        }
    }

    public void setControlSpeedListener(FullScreenFunctionView.ParamChangeListener listener) {
        mControlSpeedListener = listener;
    }

    public void setCurrentParam(String currentParam) {
        this.mCurrentParam = currentParam;
    }

    /**
     * An overload taking a ClickCallback, not View's own setOnClickListener: it only stores the
     * callback that onClick calls and registers no View listener.
     */
    public void setOnClickListener(FullScreenFunctionBaseView.ClickCallback listener) {
        mClickListener = listener;
    }

    public interface ClickCallback {
        void onClicked();
    }
}
