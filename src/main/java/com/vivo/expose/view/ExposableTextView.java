/*
 * A TextView with the same exposure binding as the other exposable views: a report type and
 * provider array set by bindExposeItemList, deep exposure switched on once by setCanDeepExpose, no
 * promptly option and no visibility handling.
 */
package com.vivo.expose.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.expose.model.ExposeDataProvider;
import com.vivo.expose.model.ExposeEvent;
import com.vivo.expose.model.ExposeOptionsBuilder;

import exposure.ExposeCallback;

public class ExposableTextView extends TextView implements ExposeCallback {

    private ExposeEvent mReportType;

    @NonNull
    private ExposeDataProvider[] mItemDatas = new ExposeDataProvider[0];

    private boolean mCanDeepExpose = false;

    public ExposableTextView(Context context) {
        super(context);
    }

    @Override
    public ExposeOptionsBuilder getPromptlyOption() {
        // Null here: the view offers no promptly exposure option.
        return null;
    }

    public ExposableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExposableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 绑定曝光数据
     */
    public void bindExposeItemList(ExposeEvent reportType, ExposeDataProvider... itemDataList) {
        mReportType = reportType;
        // Null becomes an empty array, so getItemsToDoExpose never returns null; non-null arrays
        // are stored by reference.
        mItemDatas = itemDataList == null ? new ExposeDataProvider[0] : itemDataList;
    }

    @Override
    public boolean canDeepExpose() {
        return mCanDeepExpose;
    }

    @Override
    public ExposeDataProvider[] getItemsToDoExpose() {
        return mItemDatas;
    }

    @Override
    public ExposeEvent getReportType() {
        // Null until bound, or if bound with null.
        return mReportType;
    }

    @Override
    public void onExposeVisibleChangeCallback(boolean isVisibleToUser) {

    }

    public void setCanDeepExpose() {
        // No setter clears this flag.
        this.mCanDeepExpose = true;
    }
}
