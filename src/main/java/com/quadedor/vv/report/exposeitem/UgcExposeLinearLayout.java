/*
 * An ExposableLinearLayout whose promptly-expose option can be replaced per instance. By default,
 * every instance returns the same static builder with a limit of 100, and a setter swaps in
 * another.
 */
package com.quadedor.vv.report.exposeitem;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.vivo.expose.model.ExposeOptionsBuilder;
import com.vivo.expose.view.ExposableLinearLayout;

/**
 *
 * 部分曝露日志中需要包含提前曝露标诏字段的View可以使用
 */
public class UgcExposeLinearLayout extends ExposableLinearLayout {
    private static final ExposeOptionsBuilder defaultPromptlyOption = new ExposeOptionsBuilder().setLimit(100);
    private ExposeOptionsBuilder promptlyOption = defaultPromptlyOption;

    public UgcExposeLinearLayout(Context context) {
        super(context);
    }

    public UgcExposeLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UgcExposeLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * There is no null check: whatever is passed, null included, is returned as is by
     * getPromptlyOption.
     */
    public void setPromptlyOption(ExposeOptionsBuilder promptlyOption) {
        this.promptlyOption = promptlyOption;
    }

    @Override
    public ExposeOptionsBuilder getPromptlyOption() {
        return promptlyOption;
    }

}
