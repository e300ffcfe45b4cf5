/*
 * A relative layout that the expose SDK watches; bindSizeListener calls bindExposeItem once the
 * sizes are known, attaching the item to the shared magazine expose event.
 */
package com.quadedor.vv.small.doublecolumn.report;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.vivo.expose.model.ExposeOptionsBuilder;
import com.vivo.expose.view.ExposableRelativeLayout;

import exposure.ExposeCallback;

public class UgcSdkExposeRelativeLayout extends ExposableRelativeLayout implements ExposeCallback {
    public UgcSdkExposeRelativeLayout(Context context) {
        super(context);
    }

    public UgcSdkExposeRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UgcSdkExposeRelativeLayout(
            Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void bindExposeItem(UgcSdkDoubleColumnExposeReportItem exposeReportItem) {
        // Binding under MagazinePriveVo's event is what gives the callback the event id it matches
        // on.
        this.bindExposeItemList(MagazinePriveVo.priveVo, exposeReportItem);
    }

    /**
     * One static builder with limit 50 is shared by every instance and returned from
     * getPromptlyOption.
     */
    private static final ExposeOptionsBuilder promptlyExposeOption =
            new ExposeOptionsBuilder().setLimit(50);



    @Override
    public ExposeOptionsBuilder getPromptlyOption() {
        return promptlyExposeOption;
    }
}
