/*
 * Row layout for the history list that takes part in exposure tracking, overriding only the
 * options returned by getPromptlyOption. The three constructors pass straight to the parent, so
 * the view can be created in code or inflated from XML.
 */
package com.quadedor.vv.uploader.playbackhistory;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.vivo.expose.model.ExposeOptionsBuilder;
import com.vivo.expose.view.ExposableRelativeLayout;

public class HistoryItemExposableRelativeLayout extends ExposableRelativeLayout {
    /**
     * One builder is shared by every instance, so changing it affects all rows.
     */
    private static final ExposeOptionsBuilder CUSTOM_OPTION = new ExposeOptionsBuilder().setLimit(100);

    public HistoryItemExposableRelativeLayout(Context context) {
        super(context);
    }

    public HistoryItemExposableRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryItemExposableRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public ExposeOptionsBuilder getPromptlyOption() {
        return CUSTOM_OPTION;
    }
}
