/*
 * Base class for one playback-option view inside the function panel. It holds the current
 * parameter string and the speed listener. A subclass handles its own taps and then calls onClick
 * here, which passes the tap to the panel's ItemClickListener.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 功能选项组件
 */
public abstract class PlayerOptionItem extends LinearLayout implements View.OnClickListener {

    protected String currentParam;

    protected PlayerFunctionPanel.SpeedChangeListener speedListener;

    private PlayerOptionItem(Context context) {
        super(context);
    }

    public PlayerOptionItem(Context context, String param) {
        this(context);
        currentParam = param;
    }

    public String getCurrentParam() {
        return currentParam;
    }

    /**
     * Forwards the tap to the ItemClickListener if one is set; subclasses call this after they
     * have handled their own click.
     */
    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClicked();
        }
    }

    public void setControlSpeedListener(PlayerFunctionPanel.SpeedChangeListener speedListener) {
        this.speedListener = speedListener;
    }

    public void setCurrentParam(String currentParam) {
        this.currentParam = currentParam;
    }

    private ItemClickListener clickListener;

    /**
     * An overload that takes an ItemClickListener; it does not replace the View click listener
     * that child views use.
     */
    public void setOnClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ItemClickListener {

        void onClicked();
    }
}
