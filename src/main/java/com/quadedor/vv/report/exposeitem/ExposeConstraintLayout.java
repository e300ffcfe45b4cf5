/*
 * A ConstraintLayout that serves as an ExposeCallback. Callers bind an ExposeEvent and the items
 * to report, and the getters hand them back to the exposure code. Deep exposure is never enabled,
 * and visibility changes are ignored. Until bindExposeItemList is called, the item array is empty
 * and the report type is null.
 */
package com.quadedor.vv.report.exposeitem;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.vivo.expose.model.ExposeDataProvider;
import com.vivo.expose.model.ExposeEvent;
import com.vivo.expose.model.ExposeOptions;
import com.vivo.expose.model.ExposeOptionsBuilder;

import exposure.ExposeCallback;

public class ExposeConstraintLayout extends ConstraintLayout implements ExposeCallback {
    /**
     * One static options object shared by all instances and returned from getPromptlyOption.
     */
    private static final ExposeOptionsBuilder defaultPromptlyOption = new ExposeOptionsBuilder().setLimit(100);

    public ExposeConstraintLayout(Context context) {
        super(context);
    }

    public ExposeConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExposeConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    private ExposeDataProvider[] itemsToDoExpose = new ExposeDataProvider[0];

    /**
     * A null varargs array is replaced by an empty one, so getItemsToDoExpose never returns null;
     * each call replaces both the event and the items.
     */
    public void bindExposeItemList(ExposeEvent reportType, ExposeDataProvider... exposeItemList) {
        this.reportType = reportType;
        this.itemsToDoExpose = (exposeItemList == null ? new ExposeDataProvider[0] : exposeItemList);
    }

    public void setCanDeepExpose() {
    }

    @Override
    public boolean canDeepExpose() {
        return false;
    }

    private ExposeEvent reportType;

    @Override
    public ExposeDataProvider[] getItemsToDoExpose() {
        return itemsToDoExpose;
    }

    @Override
    @Nullable
    public ExposeOptions getPromptlyOption() {
        return defaultPromptlyOption;
    }

    @Override
    public void onExposeVisibleChangeCallback(boolean onScreen) {
        // do nothing
    }

    @Override
    public ExposeEvent getReportType() {
        return reportType;
    }
}
