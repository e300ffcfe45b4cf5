/*
 * Forwards a click on the download container to DownloadViewManager.handleClick, with the
 * slide-from-center flag fixed at construction and the pendant-ad flag always false.
 */
package com.vivo.preview_module.pager.view.wallpaper.download;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    final boolean isSlideFromCenter;
    final DownloadViewManager manager;

    DownloadClickListener(DownloadViewManager manager, boolean isSlideFromCenter) {
        this.manager = manager;
        this.isSlideFromCenter = isSlideFromCenter;
    }

    @Override
    public void onClick(View v) {
        this.manager.handleClick(this.isSlideFromCenter, false);
    }
}
