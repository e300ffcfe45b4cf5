/*
 * A plain View carrying exposure data for the callback. bindExposeItemList records the report type
 * and providers, getReportType and getItemsToDoExpose hand them back, and canDeepExpose reports
 * the flag that setCanDeepExpose sets. It gives no promptly option and its visibility callback
 * does nothing, so a subclass can override that callback to react.
 */
package com.vivo.expose.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.expose.model.ExposeDataProvider;
import com.vivo.expose.model.ExposeEvent;
import com.vivo.expose.model.ExposeOptionsBuilder;

import exposure.ExposeCallback;

/**
 * 带有曝光埋点能力的自定义普通View，支持深度曝光
 */
public class ExposableView extends View implements ExposeCallback {
    /**
     * ExposableView 所需要打点的类型
     */
    private ExposeEvent mReportType;

    /**
     * ExposableView 所需要打点的数据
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
     * 该ExposableView是否为深度曝光 默认为false(不开启深度曝光)
     */
    private boolean mCanDeepExpose = false;

    public ExposableView(final Context context) {
        super(context);
    }

    public ExposableView(final Context context, final @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExposableView(final Context context, final @Nullable AttributeSet attrs,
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
        // A null providers array is swapped for an empty one so the @NonNull field holds; with no
        // providers, varargs already passes an empty array. The caller's array is stored as is, so
        // later writes to it change what getItemsToDoExpose returns.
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
        return mItemDatas;
    }

    /**
     * 埋点类型
     */
    @Override
    public ExposeEvent getReportType() {
        // Null until bindExposeItemList runs, or when it receives null.
        return mReportType;
    }

    /**
     * ExposableView可见性改变时的回调, 默认为空实现
     */
    @Override
    public void onExposeVisibleChangeCallback(final boolean isVisibleToUser) {

    }

    /**
     * 开启深度曝光 此方法需由用户主动调用开启
     */
    public void setCanDeepExpose() {
        this.mCanDeepExpose = true;
    }
}
