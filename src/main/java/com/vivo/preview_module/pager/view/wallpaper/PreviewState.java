/*
 * Holds process-wide preview state: the current wallpaper, a status code, a page index and a
 * report Bundle. All of it lives in static fields behind a single instance, so every caller sees
 * the same values. reset sets both ints to -100 and both objects to null.
 */
package com.vivo.preview_module.pager.view.wallpaper;

import android.os.Bundle;

/**
 * 预览态的固定量
 */
public final class PreviewState {
    public static final PreviewState instance = new PreviewState();

    private static WallpaperInfo status;
    private static int pageIndex;
    private static int pageIndexValue;
    private static Bundle reportBundle;

    private PreviewState() {
    }

    public final void reset() {
        status = null;
        pageIndex = -100;
        pageIndexValue = -100;
        reportBundle = null;
    }

    /**
     * Returns the value written by setStatus or setStatusByType, not the one from setPageIndex.
     */
    public final int getStatus() {
        return pageIndex;
    }

    public final WallpaperInfo getCurrentWallpaper() {
        return status;
    }

    public final int getPageIndex() {
        return pageIndexValue;
    }

    public final Bundle getReportBundle() {
        return reportBundle;
    }

    public final void setStatusByType(int status) {
        // Type 2 maps to -1; any other type maps to 1.
        pageIndex = status == 2 ? -1 : 1;
    }

    public final void setStatus(int value) {
        pageIndex = value;
    }

    public final void setCurrentWallpaper(WallpaperInfo value) {
        status = value;
    }

    public final void setPageIndex(int value) {
        pageIndexValue = value;
    }

    public final void setReportBundle(Bundle value) {
        reportBundle = value;
    }
}
