/*
 * A LinearLayout that answers an exposure tracker's ExposeCallback queries from state set on it.
 * bindExposeItemList stores the report type and the data providers, which getReportType and
 * getItemsToDoExpose then return. setCanDeepExpose switches deep exposure on for good. The layout
 * offers no prompt option and ignores visibility changes.
 */
package com.vivo.expose.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.expose.model.ExposeDataProvider;
import com.vivo.expose.model.ExposeEvent;
import com.vivo.expose.model.ExposeOptionsBuilder;

import exposure.ExposeCallback;

/**
 * 带有曝光埋点能力的LinearLayout，需要绑定打点类型和打点数据
 */
public class ExposableLinearLayout extends LinearLayout implements ExposeCallback {

    /**
     * LinearLayout 所需要打点的类型
     */
    private ExposeEvent mReportType;

    /**
     * LinearLayout 所需要打点的数据
     */
    @NonNull
    private ExposeDataProvider[] mItemDatas = new ExposeDataProvider[0];

    /**
     * 该LinearLayout是否为深度曝光 默认为false 不开启深度曝光
     */
    private boolean mCanDeepExpose = false;

    public ExposableLinearLayout(Context context) {
        super(context);
    }

    public ExposableLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExposableLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 绑定曝光数据
     */
    public void bindExposeItemList(ExposeEvent reportType, ExposeDataProvider... itemDataList) {
        mReportType = reportType;
        // A null array becomes an empty one, so getItemsToDoExpose never returns null. A non-null
        // array is stored as is, not copied, so the caller's later writes to it show up here.
        mItemDatas = itemDataList == null ? new ExposeDataProvider[0] : itemDataList;
    }

    /**
     * 是否为深度曝光
     */
    @Override
    public boolean canDeepExpose() {
        return mCanDeepExpose;
    }

    /**
     * 实现方法 给缺省值
     */
    @Override
    public ExposeOptionsBuilder getPromptlyOption() {
        return null;
    }

    /**
     * 实际上报的数据
     */
    @Override
    public ExposeDataProvider[] getItemsToDoExpose() {
        return mItemDatas;
    }

    /**
     * 埋点类型
     */
    @Override
    public ExposeEvent getReportType() {
        // Stays null until bindExposeItemList is first called.
        return mReportType;
    }

    /**
     * 空实现
     */
    @Override
    public void onExposeVisibleChangeCallback(boolean isVisibleToUser) {

    }

    /**
     * 开启深度曝光
     */
    public void setCanDeepExpose() {
        // Nothing here resets this flag, so rebinding the data keeps deep exposure on.
        this.mCanDeepExpose = true;
    }
}
