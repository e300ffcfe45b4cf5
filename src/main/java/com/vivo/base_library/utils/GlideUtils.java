/*
 * Loads images into ImageViews with Glide and wraps each request in a try, so errors raised while
 * building it, such as Glide.with refusing a destroyed Activity, are logged instead of thrown.
 * Most methods start an asynchronous load and return at once; loadAsBitmap alone blocks for its
 * result. Two methods deliver to custom targets: one fades between the old and new drawable
 * itself, and the other shows the view and replays a GIF without end.
 */
package com.vivo.base_library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.WallpaperTransitionDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vivo.base_library.R;

import blur.BitmapBlurer;

public abstract class GlideUtils {
    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        try {
            // The placeholder resource id is shown while the image loads, and the result
            // cross-fades in over it.
            Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).placeholder(placeholder).into(imageView);
        } catch (Exception e) {
            LogUtils2.error("GlideUtils", "GlideUtils e:" + e);
        }
    }

    public static void loadPlaceholderImage(Context context, String url, ImageView imageView, int radius) {
        try {
            // A thumbnail at 30 percent of full size loads alongside the full image, and each
            // result passes through the BitmapBlurer transformation built from radius.
            Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).placeholder(R.drawable.wallpaper_placeholder_no_corner).thumbnail(0.3F).transform(new BitmapBlurer(context, radius)).into(imageView);
        } catch (Exception e) {
            LogUtils2.error("GlideUtils", "loadAsBitmap error: " + e);
        }
    }

    public static Bitmap loadAsBitmap(Context context, String url) {
        try {
            // submit().get() waits on the calling thread. Glide rejects this on the main thread
            // with an exception, which the catch turns into a null return, as it does for a failed
            // or interrupted load.
            return Glide.with(context).asBitmap().load(url).submit().get();
        } catch (Exception e) {
            LogUtils2.error("GlideUtils", "loadAsBitmap error: " + e);
            return null;
        }
    }

    public static void loadImageWithListener(final Context context, String url, final ImageView imageView, RequestListener<Drawable> listener) {
        try {
            // The request is sized to the view's current width and height. The listener is called
            // before the image is set, and returning true from it stops Glide from setting the
            // image.
            Glide.with(context).load(url).placeholder(R.drawable.wallpaper_placeholder_no_corner).override(imageView.getWidth(), imageView.getHeight()).listener(listener).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
        } catch (Exception e) {
            LogUtils2.error("GlideUtils", "GlideUtils e:" + e);
        }
    }

    public static void loadImageWithTransition(Context context, String url, final ImageView imageView) {
        try {
            Glide.with(context).asDrawable().load(url).override(imageView.getWidth(), imageView.getHeight()).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    crossFade(resource, transition);
                }

                // Nothing is done when the request is cleared, so the view keeps whatever drawable
                // it already holds.
                @Override
                public void onLoadCleared(@Nullable Drawable drawable) {
                }

                // With no current image, the new one is set directly. If the view already holds a
                // WallpaperTransitionDrawable, its layer 1 becomes the outgoing image; for one
                // built here that layer is the image last faded in, so a transition is not wrapped
                // inside the next one.
                public void crossFade(Drawable drawable, Transition<? super Drawable> transition) {
                    Drawable oldDrawable = imageView.getDrawable();
                    if (oldDrawable == null) {
                        imageView.setImageDrawable(drawable);
                        return;
                    }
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
            // skipMemoryCache(true) keeps the GIF out of Glide's memory cache, so each call
            // decodes it again.
            Glide.with(context).asGif().skipMemoryCache(true).load(url).into(new SimpleTarget<GifDrawable>() {
                @Override
                public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                    loadGifFrame(resource, transition);
                }

                public void loadGifFrame(GifDrawable gifDrawable, Transition<? super GifDrawable> transition) {
                    try {
                        // The animation starts at frame one and then repeats without end.
                        gifDrawable.setLoopCount(GifDrawable.LOOP_FOREVER);
                        LogUtils2.debug("GlideUtils", "loadGif start play: ,getFrameIndex:" + gifDrawable.getFrameIndex() + ",getFrameCount:" + gifDrawable.getFrameCount() + ",isRunning:" + gifDrawable.isRunning() + ",imageView:" + imageView);
                        // The view is shown only once a GIF has actually arrived.
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageDrawable(gifDrawable);
                        gifDrawable.startFromFirstFrame();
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
