package target;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;

/**
 * A Glide target that is not bound to a view: the image is loaded at its original size and the
 * caller's onResourceReady takes it; onLoadFailed may be overridden to retry or mark the failure.
 */
public abstract class ImageTarget<Z> extends CustomTarget<Z> {

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        // The callers hand the resource on to their own views when it arrives and hold no
        // reference here, so there is nothing to release when the request is cleared.
    }
}
