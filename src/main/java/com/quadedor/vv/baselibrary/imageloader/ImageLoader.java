/*
 * Shared entry point that forwards each image request to whatever ImageLoaderStrategy is assigned
 * to the public loader field. With no strategy assigned, requests return without doing anything,
 * and getBitmapConfig falls back to DeviceUtils2. Methods that take a RequestHost route by host
 * first, with a Fragment host winning over an Activity host; the passed Context is then ignored.
 * The plain host path goes through RequestHost.load, which calls back into loadFragment or
 * loadActivity on the singleton. Requests made before a strategy is assigned are dropped, not
 * queued.
 */
package com.quadedor.vv.baselibrary.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.utils.DeviceUtils2;

/**
 * ImageLoader - 图片加载工具类
 *
 * <p>单例门面，把图片加载调用转发给当前设置的 {@link ImageLoaderStrategy}。</p>
 *
 * <p>传入 {@link RequestHost} 时，请求按宿主（Fragment 或 Activity）转发。</p>
 *
 * @see ImageLoaderStrategy
 * @see RequestHost
 * @see DisplayOptions
 */
public class ImageLoader {
    /**
     * 当前使用的图片加载实现
     * <p>为 null 时所有加载调用直接忽略。</p>
     */
    public ImageLoaderStrategy loader;
    // 单例实例
    private static volatile ImageLoader instance;

    /**
     * 获取单例实例（双重检查锁定）
     *
     * @return ImageLoader 的单例实例
     */
    public static ImageLoader getInstance() {
        // Double-checked locking; the volatile field keeps other threads from seeing a partly
        // constructed instance.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                    return instance;
                }
                return instance;
            }
        }
        return instance;
    }

    public final void load(Context context, RequestHost host, String url, ImageView target) {
        if (host != null) {
            // This route passes null options, so the strategy's fragment or activity method
            // receives no DisplayOptions.
            host.load(url, target, null);
        } else {
            ImageLoaderStrategy strategy = this.loader;
            if (strategy == null) {
                return;
            }
            strategy.display(context, url, target);
        }
    }

    public final void loadWithOptions(Context context, RequestHost host, String url, ImageView target, DisplayOptions options) {
        if (host != null) {
            // RequestHost.load goes back to loadFragment or loadActivity on the singleton, so the
            // options reach displayFragment or displayActivity and the context is unused.
            host.load(url, target, options);
            return;
        }

        ImageLoaderStrategy strategy = this.loader;
        if (strategy == null) {
            return;
        }

        strategy.displayWithGlideOptions(context, url, target, options);
    }

    public final void loadSized(Context ctx, RequestHost host, String url, ImageView imageView, DisplayOptions dOptions, int width, int height) {
        if (host != null) {
            // Host branches read the strategy through getInstance() rather than this, and always
            // pass a null listener. A host with neither a fragment nor an activity loads nothing.
            if (host.fragment != null) {
                ImageLoader imageLoader = getInstance();
                Fragment fragment = host.fragment;
                ImageLoaderStrategy strategy = imageLoader.loader;
                if (strategy != null) {
                    strategy.displayFragmentSized(fragment, url, imageView, dOptions, null, width, height);
                }
            } else if (host.activity != null) {
                ImageLoader imageLoader = getInstance();
                FragmentActivity activity = host.activity;
                ImageLoaderStrategy strategy = imageLoader.loader;
                if (strategy != null) {
                    strategy.displayActivitySized(activity, url, imageView, dOptions, null, width, height);
                }
            }
        } else {
            ImageLoaderStrategy strategy = this.loader;
            if (strategy == null) {
                return;
            }

            strategy.displaySized(ctx, url, imageView, dOptions, null, width, height);
        }
    }

    public final void loadWithListener(Context ctx, RequestHost host, String url, ImageView imageView, DisplayOptions dOptions, ImageLoadListener listener) {
        if (host != null) {
            if (host.fragment != null) {
                // fragment 实例 -> displayFragmentWithListener
                ImageLoader imageLoader = getInstance();
                Fragment fragment = host.fragment;
                ImageLoaderStrategy strategy = imageLoader.loader;
                if (strategy != null) {
                    strategy.displayFragmentWithListener(fragment, url, imageView, dOptions, listener);
                }
                return;
            }
            // 分支 2：activity 实例 -> displayActivityWithListener
            if (host.activity != null) {
                ImageLoader imageLoader = getInstance();
                FragmentActivity activity = host.activity;
                ImageLoaderStrategy strategy = imageLoader.loader;
                if (strategy != null) {
                    strategy.displayActivityWithListener(activity, url, imageView, dOptions, listener);
                }
                return;
            }
            // A host with neither a fragment nor an activity ends here without loading anything or
            // notifying the listener.
            return;
        }
        // 分支 3：无 host -> displayWithListener
        ImageLoaderStrategy strategy = this.loader;
        if (strategy == null) {
            return;
        }

        strategy.displayWithListener(ctx, url, imageView, dOptions, listener);
    }

    /**
     * 预加载图片
     *
     * @param context 上下文
     * @param url     图片 URL
     */
    public final void preload(Context context, String url) {
        if (loader != null) {
            loader.preload(context, url);
        }
    }

    public final void display(Context context, String url, ImageView imageView) {
        if (loader != null) {
            loader.display(context, url, imageView);
        }
    }

    public final void displayWithOptions(Context context, String url, ImageView imageView, DisplayOptions options) {
        if (loader != null) {
            // Routes to the strategy's displayWithCallback with a null listener, whereas this
            // class's own displayWithCallback routes to displayWithGlideOptions.
            loader.displayWithCallback(context, url, imageView, options, null);
        }
    }

    public final void displayWithListener(Context context, String url, ImageView imageView, DisplayOptions options, ImageLoadListener listener) {
        if (loader != null) {
            loader.displayWithListener(context, url, imageView, options, listener);
        }
    }

    public final void displaySized(Context context, String url, ImageView imageView, DisplayOptions options, ImageLoadListener listener, int width, int height) {
        if (loader != null) {
            loader.displaySized(context, url, imageView, options, listener, width, height);
        }
    }

    public final void loadFragment(Fragment fragment, String url, ImageView imageView, DisplayOptions options) {
        if (loader != null) {
            loader.displayFragment(fragment, url, imageView, options);
        }
    }

    public final void loadActivity(FragmentActivity activity, String url, ImageView imageView, DisplayOptions options) {
        if (loader != null) {
            loader.displayActivity(activity, url, imageView, options);
        }
    }

    public final void displayUrl(String url, ImageView target) {
        if (loader != null) {
            // Routes to displayBlurred, whose default implementation loads through Glide and shows
            // a downscaled, blurred copy.
            loader.displayBlurred(url, target);
        }
    }

    public final void downloadBitmap(String url, BitmapCallback callback) {
        if (loader != null) {
            loader.downloadBitmap(url, callback);
        }
    }

    public final void loadBitmap(String url, LoadCallback callback) {
        if (loader != null) {
            loader.loadBitmap(url, callback);
        }
    }

    public final Bitmap.Config getBitmapConfig() {
        // Falls back to the same DeviceUtils2 value the interface default returns, so callers get
        // a config with or without a strategy.
        if (loader == null) {
            return DeviceUtils2.getBitmapConfig();
        }
        return loader.getBitmapConfig();
    }

    public final void displayWithCallback(Context context, String imageUrl, ImageView imageView, DisplayOptions options) {
        if (loader != null) {
            loader.displayWithGlideOptions(context, imageUrl, imageView, options);
        }
    }

    /**
     * Passed through loadBitmap to the strategy, which decides when onLoadStart and onBitmapLoaded
     * are called.
     */
    public interface LoadCallback {
        void onBitmapLoaded(Bitmap bitmap);

        /**
         * 加载开始
         */
        void onLoadStart();
    }
}
