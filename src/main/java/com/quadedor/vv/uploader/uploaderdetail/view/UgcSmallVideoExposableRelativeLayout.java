/*
 * A relative layout that takes part in the expose library's exposure tracking and supplies its own
 * prompt exposure options. All three constructors pass straight to the superclass.
 */
package com.quadedor.vv.uploader.uploaderdetail.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.vivo.expose.model.ExposeOptionsBuilder;
import com.vivo.expose.view.ExposableRelativeLayout;
import exposure.ExposeCallback;

public class UgcSmallVideoExposableRelativeLayout extends ExposableRelativeLayout implements ExposeCallback {
    /**
     * A single builder is created once for the class, so every instance hands back this same
     * object and no options are rebuilt per view.
     */
    private static final ExposeOptionsBuilder promptlyOption = new ExposeOptionsBuilder().setLimit(100);

    public UgcSmallVideoExposableRelativeLayout(Context context) {
        super(context);
    }

    public UgcSmallVideoExposableRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UgcSmallVideoExposableRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ExposeOptionsBuilder getPromptlyOption() {
        return promptlyOption;
    }
}
