/*
 * Subscription wallpaper screen whose only change is returning page type 1 from getPageType.
 */
package com.vivo.preview_module.ui;

import ui.edge.EdgeInsetsType;

/**
 * 订阅-历史壁纸
 */
@EdgeInsetsType(2)
public final class SubscribeHistoryWallpaperActivity extends SubscribeWallpaperActivity {

    @Override
    public int getPageType() {
        return 1;
    }
}
