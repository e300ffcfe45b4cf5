package com.vivo.preview_module.pager.view.controller;

import com.vivo.preview_module.pager.view.PreviewActivity;
import com.vivo.preview_module.pager.view.wallpaper.PreviewPresenter;

import preview.core.BaseWallpaperPresenter;

/**
 * Scroll guide presenter whose page-settled hook currently does nothing.
 */
public class PreviewScrollGuide extends BaseWallpaperPresenter {


    public PreviewScrollGuide(PreviewActivity previewActivity, PreviewPresenter wallpaperView) {
        super(previewActivity, wallpaperView);
    }


    /**
     * Called when the pager settles; no guide is shown yet.
     */
    public void onPageSettled() {
    }


}
