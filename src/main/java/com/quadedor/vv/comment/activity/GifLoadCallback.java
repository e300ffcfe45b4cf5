/*
 * Image-load listener for CommentGifDetailActivity that works on the activity's package-visible
 * views: success enables pinch zoom on the root view, while failure removes it, hides the image
 * and shows the error page when the network is unavailable.
 */
package com.quadedor.vv.comment.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.imageloader.ImageLoadListener;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;

final class GifLoadCallback implements ImageLoadListener {
    final CommentGifDetailActivity activity;

    GifLoadCallback(CommentGifDetailActivity commentGifDetailActivity) {
        this.activity = commentGifDetailActivity;
    }

    @Override
    public final void onLoadStart() {
    }

    @Override
    public final void onLoadSuccess(ImageView imageView, Drawable drawable) {

        if (activity.rootView2 != null) {
            // A fresh TouchZoomListener per successful load starts its zoom state from idle.
            activity.rootView2.setOnTouchListener(activity.new TouchZoomListener());
        }
    }

    @Override
    public final void onLoadFailed() {
        if (activity.rootView2 != null) {
            activity.rootView2.setOnTouchListener(null);
        }

        // The error page appears only for failures with no network; other failures just leave the
        // image hidden.
        if(NetworkUtils2.isNetworkUnavailable()){
            if (activity.errorPageView != null) {
                activity.errorPageView.setVisibility(View.VISIBLE);
                activity.errorPageView.show();
            }
        }

        if (activity.gifDetailImage != null) {
            activity.gifDetailImage.setVisibility(View.GONE);
        }
    }
}
