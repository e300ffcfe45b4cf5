/*
 * Handles the cover image load for one card. On the first successful load seen by a binder, it
 * marks the binder's images as loaded and tells the binder's view listener. For the card at
 * position 0, it also sends a data-request report, but only when the host entrance for the
 * binder's source type is the magazine double-column entrance. The start and failure callbacks do
 * nothing.
 */
package com.quadedor.vv.small.doublecolumn;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.imageloader.ImageLoadListener;

final class CoverLoadCallback implements ImageLoadListener {
    final UgcDoubleColumnVideoBinder binder;
    final int position;

    @Override
    public final void onLoadStart() {
    }

    @Override
    public final void onLoadSuccess(ImageView view, Drawable drawable) {
        UgcDoubleColumnVideoBinder binder = this.binder;
        // mLoadImgComplete is shared by every card this binder binds, and nothing shown resets it.
        // So onImgLoadingComplete fires at most once per binder, not once per card.
        if (!binder.mLoadImgComplete) {
            binder.mLoadImgComplete = true;
            if (binder.iViewListener != null) {
                binder.iViewListener.onImgLoadingComplete();
            }
        }

        if (position == 0) {
            String entrance = UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(binder.mSourceType);
            if (!"magazine_double_column_recommend".equals(entrance)) {
                return;
            }

            UgcSdkDoubleColumnReportHelper.onReportDataRequest(System.currentTimeMillis(), 4, entrance,
                    UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(binder.mSourceType));
        }
    }

    @Override
    public final void onLoadFailed() {

    }

    CoverLoadCallback(UgcDoubleColumnVideoBinder binder, int position) {
        this.binder = binder;
        this.position = position;
    }
}
