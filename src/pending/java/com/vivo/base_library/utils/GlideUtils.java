package com.vivo.base_library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.WallpaperTransitionDrawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.vivo.base_library.R;

import blur.BitmapBlurer;

/**
 * Glide wrappers that log and swallow any exception thrown while building or starting a request.
 */
public abstract class GlideUtils {
    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        try {
            com.bumptech.glide.c_2.u(context).r(url).A1(u0.j_2.i()).I0(placeholder).n1(imageView);
        } catch (Exception e) {
            LogUtils2.error("GlideUtils", "GlideUtils e:" + e);
        }
    }

    public static void loadPlaceholderImage(Context context, String url, ImageView imageView, int radius) {
        try {
            // The 0.3 thumbnail multiplier makes a smaller copy show first, and every frame passes
            // through BitmapBlurer with the given radius.
            com.bumptech.glide.c_2.u(context).r(url).A1(u0.j_2.i()).I0(R.drawable.wallpaper_placeholder_no_corner).z1(0.3F).V0(new BitmapBlurer(context, radius)).n1(imageView);
        } catch (Exception e) {
            LogUtils2.error("GlideUtils", "loadAsBitmap error: " + e);
        }
    }

    public static Bitmap loadAsBitmap(Context context, String url) {
        try {
            // get() blocks until the bitmap is ready, so this must not run on the main thread; any
            // failure returns null.
            return (Bitmap) com.bumptech.glide.c_2.u(context).b().s1(url).x1().get();
        } catch (Exception e) {
            LogUtils2.error("GlideUtils", "loadAsBitmap error: " + e);
            return null;
        }
    }

    public static void loadImageWithListener(final Context context, String url, final ImageView imageView, com.bumptech.glide.request.f_2 listener) {
        try {
            // The requested size is read from the view right now, so a view that has not been laid
            // out yet reports 0 by 0.
            com.bumptech.glide.c_2.u(context).r(url).I0(R.drawable.wallpaper_placeholder_no_corner).H0(imageView.getWidth(), imageView.getHeight()).Z0(listener).A1(u0.j_2.i()).n1(imageView);
        } catch (Exception e) {
            LogUtils2.error("GlideUtils", "GlideUtils e:" + e);
        }
    }

    public static void loadImageWithTransition(Context context, String url, final ImageView imageView) {
        try {
            // The result goes into a custom target instead of straight into the view, so the
            // change can cross-fade from the current image.
            com.bumptech.glide.c_2.u(context).k().s1(url).H0(imageView.getWidth(), imageView.getHeight()).k1(new a1.c_2() {
                @Override
                public void g(Object resource, b1.d_2 transition) {
                    crossFade((Drawable) resource, transition);
                }

                @Override
                public void f(Drawable drawable) {
                }

                public void crossFade(Drawable drawable, b1.d_2 transition) {
                    Drawable oldDrawable = imageView.getDrawable();
                    // Nothing is shown yet, so there is nothing to fade from and the image is set
                    // directly.
                    if (oldDrawable == null) {
                        imageView.setImageDrawable(drawable);
                        return;
                    }
                    // When a transition is still in place, its second layer (the newest image)
                    // becomes the starting image, so transitions never nest.
                    if (oldDrawable instanceof WallpaperTransitionDrawable) {
                        oldDrawable = ((WallpaperTransitionDrawable) oldDrawable).getDrawable(1);
                    }
                    WallpaperTransitionDrawable transitionDrawable = new WallpaperTransitionDrawable(new Drawable[]{oldDrawable, drawable});
                    transitionDrawable.setTransitionType(1);
                    imageView.setImageDrawable(transitionDrawable);
                }
            });
        } catch (Exception e) {
            LogUtils2.error("GlideUtils", "GlideUtils e:" + e);
        }
    }

    public static void loadGif(final Context context, String url, final ImageView imageView) {
        try {
            // The target takes the decoded GifDrawable and starts it itself instead of letting
            // Glide bind it to the view.
            com.bumptech.glide.c_2.u(context).l().S0(true).s1(url).k1(new a1.i_2() {
                @Override
                public void g(Object resource, b1.d_2 transition) {
                    loadGifFrame((GifDrawable) resource, transition);
                }

                public void loadGifFrame(GifDrawable gifDrawable, b1.d_2 transition) {
                    try {
                        // -1 is passed as the loop count before starting.
                        gifDrawable.n(-1);
                        LogUtils2.debug("GlideUtils", "loadGif start play: ,getFrameIndex:" + gifDrawable.g() + ",getFrameCount:" + gifDrawable.f() + ",isRunning:" + gifDrawable.isRunning() + ",imageView:" + imageView);
                        // 0 is View.VISIBLE; the view is shown only once a GIF has actually
                        // arrived.
                        imageView.setVisibility(0);
                        imageView.setImageDrawable(gifDrawable);
                        gifDrawable.o();
                    } catch (Exception e) {
                        LogUtils2.error("GlideUtils", "loadGif startFromFirstFrame :e " + e);
                    }
                }
            });
        } catch (Exception e) {
            LogUtils2.error("GlideUtils", "loadGif :e " + e);
        }
    }
}
