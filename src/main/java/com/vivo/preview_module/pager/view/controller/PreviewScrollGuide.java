package com.vivo.preview_module.pager.view.controller;

import com.vivo.preview_module.pager.view.PreviewActivity;
import com.vivo.preview_module.pager.view.wallpaper.PreviewPresenter;

import preview.core.BaseWallpaperPresenter;

/**
 * Scroll guide presenter whose guide hook currently does nothing.
 */
public class PreviewScrollGuide extends BaseWallpaperPresenter {


    public PreviewScrollGuide(PreviewActivity previewActivity, PreviewPresenter wallpaperView) {
        super(previewActivity, wallpaperView);
    }


    /**
     * Called on the preview's first update, when the pager has settled on its first page; no
     * guide is shown yet.
     */
    public void showGuide() {
    }


}
