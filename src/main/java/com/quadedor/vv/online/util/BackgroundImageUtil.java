/*
 * Loads an image whose callback sets blurred backgrounds: the second argument becomes the top view
 * and the third the background view.
 */
package com.quadedor.vv.online.util;

import android.view.View;

import com.quadedor.vv.baselibrary.imageloader.ImageLoader;

public abstract class BackgroundImageUtil {
    public static void loadBlurredBackground(String str, View view, View view2) {
        ImageLoader.getInstance().loadBitmap(str, new BlurBackgroundCallback(view2, view));
    }
}
