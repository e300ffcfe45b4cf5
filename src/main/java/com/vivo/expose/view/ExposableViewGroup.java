/*
 * An abstract ViewGroup carrying a report type and providers set by bindExposeItemList for the
 * exposure callback. Subclasses still owe onLayout, which ViewGroup leaves abstract. Deep exposure
 * is off until setCanDeepExpose, and nothing here turns it back off. No promptly option is
 * supplied and the visibility callback is empty.
 */
package com.vivo.expose.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.expose.model.ExposeDataProvider;
import com.vivo.expose.model.ExposeEvent;
import com.vivo.expose.model.ExposeOptionsBuilder;

import exposure.ExposeCallback;

/**
 * 带有曝光埋点能力的自定义ViewGroup，可以绑定数据，作为root上其中一个item,支持深度曝光
 */
public abstract class ExposableViewGroup extends ViewGroup implements ExposeCallback {
    /**
     * ExposableViewGroup 所需要打点的类型
     */
    private ExposeEvent mReportType;

    /**
     * ExposableViewGroup 所需要打点的数据
     */
    private @NonNull
    ExposeDataProvider[] mItemDatas = new ExposeDataProvider[0];

    /**
     * 默认不提供即时曝光配置
     */
    @Override
    public ExposeOptionsBuilder getPromptlyOption() {
        return null;
    }

    /**
     * 该ExposableViewGroup是否为深度曝光 默认为false 不开启深度曝光
     */
    private boolean mCanDeepExpose = false;

    public ExposableViewGroup(final Context context) {
        super(context);
    }

    public ExposableViewGroup(final Context context, final @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExposableViewGroup(final Context context, final @Nullable AttributeSet attrs,
                              final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 绑定曝光数据
     * @param reportType 埋点类型
     * @param dataProviders itemDatas 数据
     */
    public void bindExposeItemList(final ExposeEvent reportType,
                                   final ExposeDataProvider... dataProviders) {
        mReportType = reportType;
        // Replaces null with an empty array, keeping getItemsToDoExpose non-null. A supplied array
        // is kept by reference, so later edits by the caller show through.
        this.mItemDatas = dataProviders == null ? new ExposeDataProvider[0] : dataProviders;
    }

    /**
     * 是否为深度曝光 默认为 false (不开启深度曝光)
     */
    @Override
    public boolean canDeepExpose() {
        return mCanDeepExpose;
    }

    @Override
    public ExposeDataProvider[] getItemsToDoExpose() {
        // Returns the stored array itself; empty until providers are bound.
        return mItemDatas;
    }

    @Override
    public ExposeEvent getReportType() {
        // Null before binding, or after binding with null.
        return mReportType;
    }

    /**
     * ExposableViewGroup可见性改变时的回调 默认为空
     */
    @Override
    public void onExposeVisibleChangeCallback(final boolean isVisibleToUser) {

    }

    public void setCanDeepExpose() {
        this.mCanDeepExpose = true;
    }
}
