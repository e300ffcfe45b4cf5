/*
 * Reacts to cover image loads for a UgcSmallVideoDelegate: the first successful load marks the
 * delegate's coverLoaded and asks its UploaderListener to refresh the dynamic cover, while start
 * and failure are ignored.
 */
package com.quadedor.vv.uploader.uploaderdetail.delegate;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.imageloader.ImageLoadListener;

final class CoverLoadCallback implements ImageLoadListener {
    final UgcSmallVideoDelegate delegate;

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadSuccess(ImageView imageView, Drawable drawable) {
        // Only the first success triggers the refresh; later loads, from any tile sharing this
        // delegate, see coverLoaded already true and do nothing.
        if (!delegate.coverLoaded) {
            delegate.coverLoaded = true;
            if (delegate.uploaderListener != null) {
                delegate.uploaderListener.refreshDynamicCover();
            }
        }
    }

    @Override
    public void onLoadFailed() {
    }

    CoverLoadCallback(UgcSmallVideoDelegate delegate) {
        this.delegate = delegate;
    }
}
