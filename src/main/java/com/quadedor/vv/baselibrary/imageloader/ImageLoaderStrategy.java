/*
 * Back end behind ImageLoader. Only initialize must be implemented; every other method has a
 * default, so an implementation overrides just the request forms it supports. The defaults do
 * nothing, except that buildRequest returns null, getBitmapConfig defers to DeviceUtils2, and
 * displayBlurred performs a real Glide load. The display forms come in Context, Fragment and
 * FragmentActivity variants, and ImageLoader picks one from the RequestHost.
 */
package com.quadedor.vv.baselibrary.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.utils.DeviceUtils2;

public interface ImageLoaderStrategy {
    void initialize(Context context);

    /**
     * Callers must handle a null builder when an implementation does not override this.
     */
    default com.bumptech.glide.RequestBuilder buildRequest(Context context, String url, DisplayOptions options, int width, int height) {
        return null;
    }

    default void preload(Context ctx, String url) {
    }

    default void display(Context ctx, String url, ImageView imageView) {
    }

    default void displayWithRequestOptions(Context ctx, String url, ImageView imageView, com.bumptech.glide.request.RequestOptions requestOptions) {
    }

    default void displayWithGlideOptions(Context ctx, String url, ImageView imageView, DisplayOptions options) {
    }

    default void displayWithListener(Context ctx, String url, ImageView imageView, DisplayOptions options, ImageLoadListener listener) {
    }

    default void displaySized(Context ctx, String url, ImageView imageView, DisplayOptions options, ImageLoadListener listener, int targetWidth, int targetHeight) {
    }

    default void clear(ImageView imageView) {
    }

    default void displayFragment(Fragment frag, String url, ImageView imageView, DisplayOptions options) {
    }

    default void displayFragmentWithListener(Fragment frag, String url, ImageView imageView, DisplayOptions options, ImageLoadListener listener) {
    }

    default void displayFragmentSized(Fragment frag, String url, ImageView imageView, DisplayOptions options, ImageLoadListener listener, int targetWidth, int targetHeight) {
    }

    default void clear(Fragment frag, ImageView imageView) {
    }

    default void displayActivity(FragmentActivity activity, String url, ImageView imageView, DisplayOptions options) {
    }

    default void displayActivityWithListener(FragmentActivity activity, String url, ImageView imageView, DisplayOptions options, ImageLoadListener listener) {
    }

    default void displayActivitySized(FragmentActivity activity, String url, ImageView imageView, DisplayOptions options, ImageLoadListener listener, int targetWidth, int targetHeight) {
    }

    default void clear(FragmentActivity activity, ImageView imageView) {
    }

    default void downloadBitmap(String url, BitmapCallback callback) {
    }

    default void loadBitmap(String url, ImageLoader.LoadCallback callback) {
    }

    /**
     * The same DeviceUtils2 value ImageLoader falls back to when no strategy is set.
     */
    default Bitmap.Config getBitmapConfig() {
        return DeviceUtils2.getBitmapConfig();
    }

    default void displayBlurred(String url, ImageView imageView) {
        // Glide.with(imageView) ties the request to the lifecycle hosting the view. asBitmap
        // matches the Bitmap type BlurImageTarget takes, and the target sets the blurred bitmap on
        // the view itself.
        com.bumptech.glide.Glide
                .with(imageView)
                .asBitmap()
                .load(url)
                .dontAnimate()
                .into(new BlurImageTarget(this, imageView));
    }

    default void displayWithCallback(Context ctx, String url, ImageView imageView, DisplayOptions options, ImageLoadListener listener) {
    }
}
