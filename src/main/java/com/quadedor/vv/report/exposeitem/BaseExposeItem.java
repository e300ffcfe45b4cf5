/*
 * Base exposure item: each instance owns one ExposeAppData, which subclasses fill with analytics
 * fields before returning it.
 */
package com.quadedor.vv.report.exposeitem;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.vivo.expose.model.ExposeAppData;
import com.vivo.expose.model.ExposeDataProvider;

/**
 * 曝光基类
 *
 */
@Keep
public class BaseExposeItem implements ExposeDataProvider {
    @NonNull
    private final ExposeAppData mExposeAppData = new ExposeAppData();

    @Override
    @NonNull
    public ExposeAppData getExposeAppData() {
        return mExposeAppData;
    }
}
