/*
 * Adapts Glide to the app's ZenveNix.IImageLoader interface: it turns a URL plus the app's
 * DisplayOptions into a configured Glide request and delivers the result to an ImageView or a
 * bitmap callback. Most display calls first pass a guard, canLoad or canLoadInFragment, which
 * rejects a null view, a dying Activity, a detached Fragment or an empty URL. On rejection the
 * caller shows the placeholder or nothing. Otherwise a request is built against a Context,
 * Activity or Fragment so Glide binds it to that lifecycle, gets a reporting listener from
 * attachListener, and is styled by applyOptions before into(). The shared static state is the
 * decode format and a lazily computed thumbnail width behind the locked thumbnail options.
 */
package com.quadedor.vv.export.image;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.imageloader.BitmapCallback;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.GaussianBlurTransform;
import com.quadedor.vv.baselibrary.imageloader.ImageLoadListener;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.imageloader.PaletteBlurListener;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.BitmapBlurUtils;
import com.quadedor.vv.baselibrary.utils.DeviceUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.export.ZenveNix;
import com.quadedor.vv.report.image.ImageLoadReportHelper;

import java.io.File;

public final class GlideImageLoader implements ZenveNix.IImageLoader {
    /**
     * Fallback options that applyOptions uses when the caller passes no DisplayOptions: center
     * crop, automatic disk caching, memory cache on, and the default cover as placeholder.
     */
    private RequestOptions placeholderOptions;
    private RequestOptions errorOptions;
    /**
     * Decode format shared by applyOptions and thumbOptions. It asks for RGB_565 where the image
     * allows it, which takes two bytes per pixel instead of four.
     */
    private static DecodeFormat decodeFormat = DecodeFormat.PREFER_RGB_565;
    /**
     * Cached thumbnail size in pixels. The value 0 means it has not been computed yet; see
     * getThumbWidth.
     */
    private static int thumbWidth;
    private static RequestOptions cachedOptions = null;
    /**
     * Square, high-priority thumbnail options, built once in the static block.
     */
    private static RequestOptions thumbOptions;

    public GlideImageLoader() {
        placeholderOptions = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(false).placeholder(R.drawable.lib_no_img_cover);
        errorOptions = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(false).placeholder(R.drawable.lib_no_img_cover);
    }

    /**
     * 实叫化请求gilde，如果width或height为0，则默认自适应大小加载
     */
    private RequestBuilder getRequest(Context context, String url, ImageView imageView, DisplayOptions options, int width, int height) {
        RequestBuilder requestManager;
        // Glide.with throws for an Activity that is already destroyed. Any exception here is
        // logged and turned into a null return, which doLoad handles as a failed load.
        try {
            if (width == 0 || height == 0) {
                requestManager = Glide.with(context).load(url);
            } else {
                requestManager = Glide.with(context).load(url).override(width, height);
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            return null;
        }
        // With no view, as when buildRequest passes null, the rounded-corner logic in applyOptions
        // behaves as if the view were CENTER_CROP.
        ImageView.ScaleType viewScaleType = ImageView.ScaleType.CENTER_CROP;
        if (imageView != null) {
            viewScaleType = imageView.getScaleType();
        }
        return applyOptions(requestManager, options, viewScaleType);
    }

    @Override
    public Bitmap.Config getBitmapConfig() {
        // ARGB_4444 is chosen only when the device is both low-end and low on memory; every other
        // case gets full ARGB_8888.
        return (DeviceUtils2.isLowEndDevice() && DeviceUtils2.isLowMemory()) ? Bitmap.Config.ARGB_4444 : Bitmap.Config.ARGB_8888;
    }

    @Override
    public void initialize(Context context) {
        if (context == null) {
            return;
        }
        // Calling Glide.with makes Glide create its singleton now rather than on the first real
        // load.
        Glide.with(context);
    }

    @Override
    public void clear(ImageView imageView) {
        Context context = null;
        if (imageView != null) {
            context = imageView.getContext();
        }
        if (context == null) {
            return;
        }
        // A finishing or destroyed Activity is skipped, because Glide.with rejects destroyed
        // Activities.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        // Glide.with(imageView) finds the owning Fragment or Activity from the view, so the clear
        // reaches the request manager that started the load.
        Glide.with(imageView).clear(imageView);
    }

    /**
     * glide加载gif动漫
     */
    @Override
    public void displayWithRequestOptions(Context context, final String url, final ImageView imageView, RequestOptions requestOptions) {
        if (!canLoad(context, url, imageView, null)) {
            return;
        }
        // A URL ending in .gif is treated as a local file path and decoded as an animated GIF. Any
        // other string goes through Glide's normal model loading.
        if (url.endsWith(".gif")) {
            //glide加载gif图
            Glide.with(context).asGif().load(new File(url))
                    .apply(requestOptions).listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            final ImageLoadListener listener = null;
                            if (listener != null) {
                                String msg = "";
                                if (e != null) {
                                    msg = e.getMessage();
                                }
                                listener.onLoadFailed();
                            }
                            // Returning false lets Glide go on to hand the error drawable to the
                            // target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            GifDrawable drawable = (GifDrawable) resource;
                            final ImageLoadListener listener = null;
                            if (listener != null) {
                                listener.onLoadSuccess(imageView, drawable);
                            }
                            return false;
                        }
                    }).into(imageView);
        } else {
            Glide.with(context).load(url).apply(requestOptions).listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    final ImageLoadListener listener = null;
                    if (listener != null) {
                        String msg = "";
                        if (e != null) {
                            msg = e.getMessage();
                        }
                        listener.onLoadFailed();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    Drawable drawable = (Drawable) resource;
                    final ImageLoadListener listener = null;
                    if (listener != null) {
                        listener.onLoadSuccess(imageView, drawable);
                    }
                    return false;
                }
            }).into(imageView);
        }
    }

    /**
     * Unlike doLoad, this path uses only the placeholder and error ids from DisplayOptions. It
     * applies a fixed center crop and attaches no reporting listener.
     */
    @Override
    public void displayWithCallback(Context context, String url, ImageView imageView, DisplayOptions options, final ImageLoadListener listener) {
        if (!canLoad(context, url, imageView, options)) {
            if (imageView != null) {
                // A rejected load still resets the view, so a reused ImageView does not keep an
                // older image.
                if (options != null && options.placeholderResId != 0) {
                    imageView.setImageResource(options.placeholderResId);
                } else {
                    imageView.setImageDrawable(null);
                }
            }
            return;
        }
        if (listener != null) {
            listener.onLoadStart();
        }
        if (context == null) {
            return;
        }
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        // The same CenterCrop is applied to static images and, through WebpDrawableTransformation,
        // to animated WebP frames, so both are cropped alike. When options is null, the
        // placeholder and error ids are 0, which Glide treats as no drawable.
        CenterCrop transitionFactory = new CenterCrop();
        ((RequestBuilder) Glide.with(context).load(url).transform(transitionFactory)
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transitionFactory))
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadFailed();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        Drawable drawable = (Drawable) resource;
                        if (listener != null) {
                            listener.onLoadSuccess(imageView, drawable);
                        }
                        // A loop count of -1 makes an animated WebP repeat forever instead of
                        // following its encoded loop count.
                        if (drawable instanceof WebpDrawable) {
                            ((WebpDrawable) drawable).setLoopCount(-1);
                        }
                        return false;
                    }
                }).placeholder(options != null ? options.placeholderResId : 0).error(options != null ? options.errorResId : 0)).into(imageView);
    }

    /**
     * 清空图片加载内容
     */
    @Override
    public void clear(Fragment fragment, ImageView imageView) {
        Glide.with(fragment).clear(imageView);
    }

    /**
     * 清空图片加载内容
     */
    @Override
    public void clear(FragmentActivity activity, ImageView imageView) {
        // The clear runs only while the Activity is alive, since Glide.with would reject a
        // destroyed one.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            Glide.with(activity).clear(imageView);
        }
    }

    @Override
    public void preload(Context context, final String url) {
        // DATA stores the original downloaded bytes on disk without decoding them into a view, so
        // a later display of the same URL can skip the network.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.DATA).preload();
    }

    @Override
    public void display(Context context, final String url, final ImageView imageView) {
        // The chain display → displayWithListener → displaySized → doLoad fills in null options, a
        // null listener and a 0×0 size. A size of 0 means Glide sizes the image to the view.
        displayWithListener(context, url, imageView, null, null);
    }

    @Override
    public void displayWithGlideOptions(Context context, final String url, final ImageView imageView, DisplayOptions options) {
        displayWithListener(context, url, imageView, options, null);
    }

    @Override
    public void displayWithListener(Context context, final String url, final ImageView imageView, DisplayOptions options, final ImageLoadListener listener) {
        displaySized(context, url, imageView, options, listener, 0, 0);
    }

    @Override
    public void displaySized(Context context, final String url, final ImageView imageView, DisplayOptions options, final ImageLoadListener listener, int width, int height) {
        doLoad(context, url, imageView, options, listener, width, height);
    }

    @Override
    public RequestBuilder buildRequest(Context context, String url, DisplayOptions options, int width, int height) {
        // No view is passed, so the builder gets no reporting listener and is styled as if for
        // CENTER_CROP. The caller must call into() itself.
        return getRequest(context, url, null, options, width, height);
    }

    @Override
    public void displayActivity(FragmentActivity activity, String url, final ImageView imageView, DisplayOptions options) {
        displayActivityWithListener(activity, url, imageView, options, null);
    }

    @Override
    public void displayActivityWithListener(FragmentActivity activity, String url, final ImageView imageView, DisplayOptions options, ImageLoadListener listener) {
        displayActivitySized(activity, url, imageView, options, listener, 0, 0);
    }

    @Override
    public void displayActivitySized(FragmentActivity activity, String url, final ImageView imageView, DisplayOptions options, ImageLoadListener listener, int width, int height) {
        // For an empty URL, canLoad may already have set the error drawable as the view
        // background. The branch below sets the foreground to the placeholder or clears it.
        if (!canLoad(activity, url, imageView, options)) {
            if (imageView != null) {
                if (options != null && options.placeholderResId != 0) {
                    Drawable drawable = ResourceUtils.getDrawable(options.placeholderResId);
                    if (drawable instanceof GradientDrawable) {
                        // aspectRatio is read as a corner radius in dp. With density 3.0 and
                        // aspectRatio 8, the radius is (int)(3.0×8) = 24 px, so the placeholder
                        // shape matches the rounded image. The density comes from the system
                        // display metrics.
                        if (options.aspectRatio > 0.0F) {
                            int radius = (int) (Resources.getSystem().getDisplayMetrics().density * options.aspectRatio);
                            ((GradientDrawable) drawable).setCornerRadius(radius);
                        }
                    }
                    imageView.setImageDrawable(drawable);
                } else {
                    imageView.setImageDrawable(null);
                }
            }
            return;
        }
        // onLoadStart fires only after the guard has passed, so a rejected call reports nothing to
        // the listener.
        if (listener != null) {
            listener.onLoadStart();
        }

        RequestBuilder requestManager;
        // Building can throw, for example for a destroyed Activity. The catch mirrors the
        // rejection branch and also reports onLoadFailed after the earlier onLoadStart.
        try {
            if (width == 0 || height == 0) {
                requestManager = Glide.with(activity).load(url);
            } else {
                requestManager = Glide.with(activity).load(url).override(width, height);
            }
        } catch (Exception e) {
            if (options != null && options.placeholderResId != 0) {
                Drawable drawable = ResourceUtils.getDrawable(options.placeholderResId);
                if (drawable instanceof GradientDrawable) {
                    if (options.aspectRatio > 0.0F) {
                        int radius = (int) (Resources.getSystem().getDisplayMetrics().density * options.aspectRatio);
                        ((GradientDrawable) drawable).setCornerRadius(radius);
                    }
                }
                imageView.setImageDrawable(drawable);
            } else {
                imageView.setImageDrawable(null);
            }
            if (listener != null) {
                listener.onLoadFailed();
            }
            VideoLog.printStackTrace(e);
            return;
        }

        // imageView is non-null at this point because canLoad rejects a null view, so getScaleType
        // can be read directly. Glide.with(activity) ties this request to the Activity's
        // lifecycle.
        requestManager = attachListener(requestManager, url, imageView, listener);
        requestManager = applyOptions(requestManager, options, imageView.getScaleType());
        // With isSkipMemoryCache set, PaletteBlurListener is added after the reporting listener.
        // addListener keeps both, so each one runs when the load completes.
        if (options != null && options.isSkipMemoryCache()) {
            requestManager.addListener(new PaletteBlurListener(listener, url, imageView, options.cornerRadius)).into(imageView);
        } else {
            requestManager.into(imageView);
        }
    }

    @Override
    public void displayFragment(Fragment fragment, String url, ImageView imageView, DisplayOptions options) {
        displayFragmentWithListener(fragment, url, imageView, options, null);
    }

    @Override
    public void displayFragmentWithListener(Fragment fragment, String url, final ImageView imageView, DisplayOptions options, ImageLoadListener listener) {
        displayFragmentSized(fragment, url, imageView, options, listener, 0, 0);
    }

    @Override
    public void displayFragmentSized(Fragment fragment, String url, final ImageView imageView, DisplayOptions options, ImageLoadListener listener, int width, int height) {
        // Beyond the Activity path's checks, canLoadInFragment also rejects a detached Fragment or
        // one with no Activity, where Glide.with(fragment) has no lifecycle to bind to.
        if (!canLoadInFragment(fragment, url, imageView, options)) {
            if (imageView != null) {
                if (options != null && options.placeholderResId != 0) {
                    Drawable drawable = ResourceUtils.getDrawable(options.placeholderResId);
                    if (drawable instanceof GradientDrawable) {
                        if (options.aspectRatio > 0.0F) {
                            int radius = (int) (Resources.getSystem().getDisplayMetrics().density * options.aspectRatio);
                            ((GradientDrawable) drawable).setCornerRadius(radius);
                        }
                    }
                    imageView.setImageDrawable(drawable);
                } else {
                    imageView.setImageDrawable(null);
                }
            }
            return;
        }
        if (listener != null) {
            listener.onLoadStart();
        }

        RequestBuilder requestManager;
        try {
            if (width == 0 || height == 0) {
                requestManager = Glide.with(fragment).load(url);
            } else {
                requestManager = Glide.with(fragment).load(url).override(width, height);
            }
        } catch (Exception e) {
            if (options != null && options.placeholderResId != 0) {
                Drawable drawable = ResourceUtils.getDrawable(options.placeholderResId);
                if (drawable instanceof GradientDrawable) {
                    if (options.aspectRatio > 0.0F) {
                        int radius = (int) (Resources.getSystem().getDisplayMetrics().density * options.aspectRatio);
                        ((GradientDrawable) drawable).setCornerRadius(radius);
                    }
                }
                imageView.setImageDrawable(drawable);
            } else {
                imageView.setImageDrawable(null);
            }
            if (listener != null) {
                listener.onLoadFailed();
            }
            VideoLog.printStackTrace(e);
            return;
        }
        requestManager = attachListener(requestManager, url, imageView, listener);
        requestManager = applyOptions(requestManager, options, imageView.getScaleType());
        if (options != null && options.isSkipMemoryCache()) {
            requestManager.addListener(new PaletteBlurListener(listener, url, imageView, options.cornerRadius)).into(imageView);
        } else {
            requestManager.into(imageView);
        }
    }

    /**
     * 加载模糊的头像
     */
    @Override
    public void displayBlurred(String iconUrl, ImageView imageView) {
        // No guard runs here. Glide center-crops the bitmap at the target size, then
        // BlurredHeadTarget downsamples and blurs it before showing it.
        Glide.with(imageView).asBitmap().load(iconUrl).centerCrop().into(new BlurredHeadTarget(imageView));
    }

    /**
     * 加载bitmap
     */
    @Override
    public void loadBitmap(final String iconUrl, final ImageLoader.LoadCallback callback) {
        // An empty URL fails at once through onLoadStart (the callback's no-bitmap state), without
        // starting any load.
        if (TextUtils.isEmpty(iconUrl)) {
            VideoLog.error("GlideImageLoader", "loadImageAsync: TextUtils.isEmpty(iconUrl)");
            if (callback != null) {
                callback.onLoadStart();
            }
            return;
        }

        // The application context ties this load to the app rather than a screen, so the callback
        // can fire after the screen that asked for it has closed.
        Glide.with(GlobalContext.get())
                .asBitmap()
                .load(iconUrl)
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        Bitmap bitmap = (Bitmap) resource;
                        if (callback != null) {
                            callback.onBitmapLoaded(bitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable placeholder) {
                        if (callback != null) {
                            callback.onLoadStart();
                        }
                    }
                });
    }

    /**
     * 加载图片的bitmap
     */
    @Override
    public void downloadBitmap(final String iconUrl, final BitmapCallback listener) {
        // The target handles only success. For an empty URL or a failed load, the listener is
        // never called.
        SimpleTarget simpleTarget = new SimpleTarget() {

            @Override
            public void onResourceReady(Object resource, Transition transition) {
                Bitmap bitmap = (Bitmap) resource;
                if (listener != null) {
                    listener.onBitmapReady(bitmap);
                }
            }
        };

        if (TextUtils.isEmpty(iconUrl)) {
            VideoLog.error("GlideImageLoader", "loadImageAync: TextUtils.isEmpty(iconUrl) || listener == null." + "iconUrl:" + iconUrl);
            return;
        }

        Glide.with(GlobalContext.get()).asBitmap().load(iconUrl).into(simpleTarget);
    }

    private RequestBuilder applyOptions(RequestBuilder requestBuilder, DisplayOptions options, ImageView.ScaleType viewScaleType) {
        RequestOptions glideOptions;
        // With no options, only placeholderOptions apply, so decodeFormat, priority, blur and
        // rounding are all skipped.
        if (options == null) {
            return requestBuilder.apply(placeholderOptions);
        } else {
            // Each call starts a new RequestOptions carrying decodeFormat. Resource ids must be
            // positive here, while the callers' own placeholder checks test for != 0.
            glideOptions = new RequestOptions().format(decodeFormat);
            if (options.placeholderResId > 0) {
                Drawable drawable = ResourceUtils.getDrawable(options.placeholderResId);
                if (drawable instanceof GradientDrawable) {
                    if (options.aspectRatio > 0.0F) {
                        int radius = (int) (Resources.getSystem().getDisplayMetrics().density * options.aspectRatio);
                        ((GradientDrawable) drawable).setCornerRadius(radius);
                    }
                }
                glideOptions = glideOptions.placeholder(drawable);
            }
            if (options.errorResId > 0) {
                Drawable drawable = ResourceUtils.getDrawable(options.errorResId);
                if (drawable instanceof GradientDrawable) {
                    if (options.aspectRatio > 0.0F) {
                        int radius = (int) (Resources.getSystem().getDisplayMetrics().density * options.aspectRatio);
                        ((GradientDrawable) drawable).setCornerRadius(radius);
                    }
                }
                glideOptions = glideOptions.error(drawable);
            }
            if (options.scaleType == ImageView.ScaleType.CENTER_CROP) {
                glideOptions = glideOptions.centerCrop();
            }
            // The width field of options is passed as a priority code; see setPriority. The height
            // field, when positive, is passed to GaussianBlurTransform.
            setPriority(options.width, glideOptions);
            if (options.height > 0) {
                glideOptions = glideOptions.transform(new GaussianBlurTransform(options.height));
            }
            // Disk strategy choice: useCrossFade wins over useDiskCache, and useDiskCache wins
            // over the last fallback. Memory is skipped when useMemoryCache is off.
            glideOptions = glideOptions.diskCacheStrategy(options.useCrossFade ? DiskCacheStrategy.DATA : (options.useDiskCache ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE))
                    .skipMemoryCache(!options.useMemoryCache);
            // preload moves this request's source work onto Glide's unlimited source-generator
            // pool, so it does not queue behind the bounded source executor.
            if (options.preload) {
                glideOptions = glideOptions.useUnlimitedSourceGeneratorsPool(true);
            }
            // Cross-fade is set on the builder itself, not on glideOptions, and only when
            // isSkipDiskCache is false.
            if (!options.isSkipDiskCache()) {
                requestBuilder = requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
            }
            // In Glide a later transform replaces earlier ones. So when the view crops, CenterCrop
            // is bundled with RoundedCorners in one MultiTransformation; other scale types get
            // rounded corners only. Example: density 2.0 and aspectRatio 6 give 12 px corners.
            if (options.aspectRatio > 0.0F) {
                int radius = (int) (Resources.getSystem().getDisplayMetrics().density * options.aspectRatio);
                if (viewScaleType == ImageView.ScaleType.CENTER_CROP) {
                    glideOptions = glideOptions.transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(radius)));
                } else {
                    glideOptions = glideOptions.transform(new RoundedCorners(radius));
                }
            }
        }

        // apply merges glideOptions over what the builder already holds. The override size set in
        // getRequest stays, because glideOptions does not set one.
        return requestBuilder.apply(glideOptions);
    }

    /**
     * 创建图片加载完成的监听
     */
    private RequestBuilder attachListener(RequestBuilder requestBuilder, final String url, final ImageView imageView, final ImageLoadListener listener) {
        // A null view gets no listener, so neither reporting nor the caller's callbacks happen for
        // that request.
        if (imageView == null) {
            return requestBuilder;
        }

        return requestBuilder.addListener(new RequestListener() {
            // startTime is captured when the listener is created, while the request is still being
            // built. The reported time therefore spans queueing, fetch and decode.
            private final long startTime = System.currentTimeMillis();

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                ImageLoadReportHelper.getInstance().reportImageLoadAsync(startTime, System.currentTimeMillis(), false, url, e);
                if (listener != null) {
                    listener.onLoadFailed();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                Drawable drawable = (Drawable) resource;
                VideoLog.debug("GlideImageLoader", "onResourceReady DataSource:" + dataSource);
                // The report flag is true for any non-network source, such as the memory cache,
                // disk cache or local data, and false for REMOTE. Failures always report false
                // together with the exception.
                ImageLoadReportHelper.getInstance().reportImageLoadAsync(startTime, System.currentTimeMillis(), (dataSource != DataSource.REMOTE), url, null);
                if (listener != null) {
                    listener.onLoadSuccess(imageView, drawable);
                }
                // Returning false lets Glide go on to set the drawable into the ImageView.
                return false;
            }
        });
    }

    private static void setPriority(int nPriority, RequestOptions options) {
        // Codes 0–3 map to IMMEDIATE, HIGH, NORMAL and LOW. -1 and any other value leave Glide's
        // default priority. priority() changes the unlocked RequestOptions in place, so the
        // caller's instance is updated without reassignment.
        switch (nPriority) {
            case 0:
                options.priority(Priority.IMMEDIATE);
                break;
            case 1:
                options.priority(Priority.HIGH);
                break;
            case 2:
                options.priority(Priority.NORMAL);
                break;
            case 3:
                options.priority(Priority.LOW);
                break;
            case -1:
            default:
                break;
        }

    }

    private static int getThumbWidth() {
        // The width is computed once and kept in the static field. When ResourceUtils reports no
        // screen width, 1080 px is used.
        if (thumbWidth == 0) {
            int screenWidth = ResourceUtils.getScreenWidth();
            if (screenWidth <= 0) {
                screenWidth = 1080;
            }
            // This splits the row into four columns with three 1 dp gaps. At 1080 px and density
            // 3: (1080 − 3×3)/4 = 267.75, rounded up to 268 so the columns fill the row.
            float width = (float) (screenWidth - ResourceUtils.dpToPx(1.0F) * 3) / (float) 4;
            thumbWidth = (int) Math.ceil((double) width);
            VideoLog.info("GlideImageLoader", width
                    + "..mThumbWidth: " + thumbWidth);
        }

        return thumbWidth;

    }

    private void doLoad(Context context, String url, ImageView imageView, DisplayOptions options, ImageLoadListener listener, int width, int height) {
        // This is the common end of the Context-based display chain and uses the same rejection
        // handling as the Activity path.
        if (!canLoad(context, url, imageView, options)) {
            if (imageView != null) {
                if (options != null && options.placeholderResId != 0) {
                    Drawable drawable = ResourceUtils.getDrawable(options.placeholderResId);
                    if (drawable instanceof GradientDrawable) {
                        if (options.aspectRatio > 0.0F) {
                            int radius = (int) (Resources.getSystem().getDisplayMetrics().density * options.aspectRatio);
                            ((GradientDrawable) drawable).setCornerRadius(radius);
                        }
                    }
                    imageView.setImageDrawable(drawable);
                } else {
                    imageView.setImageDrawable(null);
                }
            }
            return;
        }

        if (listener != null) {
            listener.onLoadStart();
        }
        // getRequest already applies the options, so unlike the Activity and Fragment paths, no
        // applyOptions call follows here.
        RequestBuilder requestBuilder = getRequest(context, url, imageView, options, width, height);
        // A null builder means Glide.with threw. The view gets the placeholder or nothing, and the
        // listener gets a failure after its start.
        if (requestBuilder == null) {
            if (options != null && options.placeholderResId != 0) {
                Drawable drawable = ResourceUtils.getDrawable(options.placeholderResId);
                if (drawable instanceof GradientDrawable) {
                    if (options.aspectRatio > 0.0F) {
                        int radius = (int) (Resources.getSystem().getDisplayMetrics().density * options.aspectRatio);
                        ((GradientDrawable) drawable).setCornerRadius(radius);
                    }
                }
                imageView.setImageDrawable(drawable);
            } else {
                imageView.setImageDrawable(null);
            }
            if (listener != null) {
                listener.onLoadFailed();
            }

            return;
        }
        requestBuilder = attachListener(requestBuilder, url, imageView, listener);
        if (options != null && options.isSkipMemoryCache()) {
            requestBuilder.addListener(new PaletteBlurListener(listener, url, imageView, options.cornerRadius)).into(imageView);
        } else {
            requestBuilder.into(imageView);
        }

    }

    private static boolean canLoad(Context context, String url, ImageView imageView, DisplayOptions options) {
        // Rejects a null context or view, and a finishing or destroyed Activity.
        if (context != null && imageView != null) {
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                    return false;
                }
            }

            // For an empty URL, the error drawable goes into the background, not the image, so the
            // caller can still set a placeholder or null foreground on top. The default cover is
            // used only when options is null.
            if (TextUtils.isEmpty(url)) {
                int errorResId = R.drawable.lib_no_img_cover;
                if (options != null) {
                    errorResId = options.errorResId;
                }

                Drawable drawable = ResourceUtils.getDrawable(errorResId);
                if (drawable instanceof GradientDrawable) {
                    if (options != null && options.aspectRatio > 0.0F) {
                        int radius = (int) (Resources.getSystem().getDisplayMetrics().density * options.aspectRatio);
                        ((GradientDrawable) drawable).setCornerRadius(radius);
                    }
                }

                imageView.setBackground(drawable);
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * fragment 图片加载是否可以继续执行
     */
    private static boolean canLoadInFragment(Fragment fragment, String url, ImageView imageView, DisplayOptions options) {
        // Requires an attached Fragment that has an Activity, so Glide.with(fragment) has a
        // lifecycle to bind to. The empty-URL handling matches canLoad.
        if (fragment != null && imageView != null && !fragment.isDetached() && fragment.getActivity() != null) {
            if (TextUtils.isEmpty(url)) {

                int errorResId = R.drawable.lib_no_img_cover;
                if (options != null) {
                    errorResId = options.errorResId;
                }

                Drawable drawable = ResourceUtils.getDrawable(errorResId);
                if (drawable instanceof GradientDrawable) {
                    if (options != null && options.aspectRatio > 0.0F) {
                        int radius = (int) (Resources.getSystem().getDisplayMetrics().density * options.aspectRatio);
                        ((GradientDrawable) drawable).setCornerRadius(radius);
                    }
                }

                imageView.setBackground(drawable);
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * A Glide target that shows a blurred, downscaled copy of the loaded bitmap instead of the
     * bitmap itself.
     */
    final class BlurredHeadTarget extends SimpleTarget {

        final ImageView imageView;
        final int scaleDivisor;
        final int blurRadius;

        BlurredHeadTarget(ImageView imageView) {

            this.scaleDivisor = 4;
            this.blurRadius = 10;
            this.imageView = imageView;
        }

        @Override
        public void onResourceReady(Object resource, Transition transition) {
            Bitmap scaledBitmap = (Bitmap) resource;

            try {
                // Dividing by 4 cuts the pixel count sixteenfold before a blur of radius 10; a
                // 400×400 avatar becomes 100×100. With integer division, an image under 4 px wide
                // or tall scales to 0, createScaledBitmap throws, and the catch only logs, leaving
                // the view unchanged.
                Bitmap blurredBitmap = BitmapBlurUtils.blur(Bitmap.createScaledBitmap(scaledBitmap, scaledBitmap.getWidth() / this.scaleDivisor, scaledBitmap.getHeight() / this.scaleDivisor, false), this.blurRadius);
                this.imageView.setImageBitmap(blurredBitmap);
            } catch (Exception e) {
                VideoLog.error("GlideImageLoader", "show head image error");
            }

        }

    }

    static {
        // This runs at class load, so getThumbWidth and its ResourceUtils calls run at that point.
        // lock() freezes these shared options, so a later attempt to change them throws instead of
        // altering them for every user.
        thumbOptions = new RequestOptions().centerCrop().placeholder(null).priority(Priority.HIGH).override(getThumbWidth(), getThumbWidth()).format(decodeFormat).diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(false).lock();
    }
}
