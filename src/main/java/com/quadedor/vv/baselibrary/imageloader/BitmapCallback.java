/*
 * Callback handed to ImageLoader.downloadBitmap to receive the decoded Bitmap.
 */
package com.quadedor.vv.baselibrary.imageloader;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
