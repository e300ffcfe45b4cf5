/*
 * Switch widget that passes the follow-system-colour setting to the parent class's
 * enableFollowSystemColor, and otherwise keeps the parent's behaviour.
 */
package com.vivo.preview_module.view;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;

public class SwitchButton extends VLoadingMoveBoolButton {
    private VMoveBoolButton.OnBBKCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setFollowSystemColor(boolean followSystemColor) {
        enableFollowSystemColor(followSystemColor);
    }
}
