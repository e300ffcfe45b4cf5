/*
 * Loads bitmaps from local file paths into ImageViews or as Drawables, decoding off the main
 * thread and keeping decoded bitmaps in a small static cache keyed by path. memoryCache holds
 * CacheRecords whose timestamps are refreshed on every hit. pendingLoads marks paths with a load
 * in flight, so later requests for the same path can also look in the cache a little later. The
 * display path runs from displayImageWithCallback to loadImageDoubleCheck and decodeAndShow on a
 * load thread, then back to showBitmap on the main thread, which trims the cache and clears the
 * pending mark. preLoadImage fills the cache without a view, and loadDrawable hands back a
 * BitmapDrawable, caching only when isNight is true.
 */
package app.magazine3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.base_library.utils.FileUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.base_library.utils.SafeCallUtils;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.views.CircleBorderImageView;
import preload.pool.MagazinePreloadThreadPool;
import app.callback.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 描述此类: 精简版图片加载器
 */
public abstract class ImageLoader {

    /**
     * Shared by every load path and read from both the main and load threads, hence the
     * ConcurrentHashMap. It has no size limit of its own; only trimCache cuts it back toward
     * cacheSize.
     */
    private static final Map<String, CacheRecord> memoryCache;
    /**
     * Paths with a load in flight. trimCache never evicts these. Marks are removed by showBitmap,
     * showFallback, the loadDrawable task and, when the file is missing, preDecodeToCache.
     */
    private static final Set<String> pendingLoads = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * A soft limit: the map can grow past it between trims, because a trim runs only after a
     * successful display or a cached drawable load.
     */
    private static int cacheSize;
    static {
        // With an application context the cache keeps 12 bitmaps, otherwise 2. The same number is
        // used as the map's initial capacity.
        if (AppContextHolder.getApplication() != null) {
            cacheSize = 12;
        } else {
            cacheSize = 2;
        }
        memoryCache = new ConcurrentHashMap<>(cacheSize);
        LogUtils2.debug("MagazineSimpleImageLoader", "SimpleImageLoader:," + "mCacheSize:" + cacheSize);
    }

    /**
     * Uses a circular crop and sampling value 2 by default.
     */
    public static void displayImage(ImageView imageView, String localPath, @DrawableRes int placeHolderId) {
        displayImageWithSampling(imageView, localPath, placeHolderId, true, 2);
    }

    public static void displayImageWithCache(ImageView imageView, String localPath, @DrawableRes int placeHolderId, boolean isCircle) {
        displayImageWithSampling(imageView, localPath, placeHolderId, isCircle, 2);
    }

    public static void displayImageWithSampling(ImageView imageView, String localPath, @DrawableRes int placeHolderId, boolean isCircle, int samplingRadio) {
        displayImageWithCallback(imageView, localPath, placeHolderId, isCircle, samplingRadio, null);
    }

    /**
     * A null view or empty path returns without invoking the callback.
     */
    public static void displayImageWithCallback(ImageView imageView, String localPath, @DrawableRes int placeHolderId, boolean isCircle, int samplingRadio, @Nullable ResultCallback callback) {
        if (imageView == null || TextUtils.isEmpty(localPath)) {
            return;
        }

        // The first cache check runs on the calling thread. A hit refreshes the timestamp, so
        // trimCache treats the entry as newest, and shows the bitmap inline.
        CacheRecord cacheRecord = memoryCache.get(localPath);
        if (cacheRecord != null && BitmapUtils.isBitmapValid(cacheRecord.bitmap)) {
            cacheRecord.timestamp = System.currentTimeMillis();
            postToMain(imageView, cacheRecord.bitmap, localPath, "loadImage.cache.first", false, callback);
            return;
        }

        // When the same path is already loading, a cache lookup is scheduled on the main thread 50
        // ms later. Execution still continues below and starts its own background load.
        if (pendingLoads.contains(localPath)) {
            ThreadDispatcher.getInstance().postMainDelayed(() -> loadImageFromCache(localPath, imageView, callback), 50);
        }

        pendingLoads.add(localPath);
        // With an application present this runs on the preload pool, otherwise on the loader
        // thread.
        runOnLoadThread(() -> loadImageDoubleCheck(localPath, imageView, callback, placeHolderId, samplingRadio, isCircle), 0, true);
    }

    /**
     * fromBackground true posts the display to the main thread. False runs it inline, which only
     * the main-thread callers use.
     */
    private static void postToMain(ImageView imageView, Bitmap bitmap, String localPath, String doubleCheck, boolean fromBackground, @Nullable ResultCallback callback) {
        Runnable runnable = () -> showBitmapAsync(imageView, bitmap, callback, localPath, doubleCheck);
        if (fromBackground) {
            ThreadDispatcher.getInstance().postMain(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Always posted, because the failure is detected on a load thread.
     */
    private static void showErrorPlaceholder(ImageView imageView, String localPath, int placeHolderId) {
        ThreadDispatcher.getInstance().postMain(() -> showFallbackAsync(localPath, imageView, placeHolderId));
    }

    /**
     * Runs on a load thread. It passes the view's current width and height as the decode target,
     * and these are 0 if the view has not been laid out yet.
     */
    private static void decodeAndShow(String localPath, ImageView imageView, int placeHolderId, int samplingRadio, boolean isCircle, @Nullable ResultCallback callback) {
        LogUtils2.debug("MagazineSimpleImageLoader", "loadImage decode:," + "localPath:" + localPath + ",imageView:" + imageView);
        if (!FileUtils.isFileExist(localPath)) {
            LogUtils2.error("MagazineSimpleImageLoader", "loadImage file not exist.");
            showErrorPlaceholder(imageView, localPath, placeHolderId);
            return;
        }
        Bitmap loadBitmap = BitmapUtils.decodeSampledFile(localPath, imageView.getWidth(), imageView.getHeight(), samplingRadio);
        if (isCircle) {
            loadBitmap = BitmapUtils.toCircleBitmap(loadBitmap);
        }
        // Checked after the circular crop, so a failed decode or crop both end in the placeholder.
        // The display is posted before the bitmap goes into the cache.
        if (BitmapUtils.isBitmapValid(loadBitmap)) {
            postToMain(imageView, loadBitmap, localPath, "loadImage.decode", true, callback);
            memoryCache.put(localPath, new CacheRecord(localPath, loadBitmap, System.currentTimeMillis()));
        } else {
            showErrorPlaceholder(imageView, localPath, placeHolderId);
        }
    }

    /**
     * The cache is checked again because another load may have filled it after the first check on
     * the main thread. A hit is posted back to the main thread.
     */
    private static void loadImageDoubleCheck(String localPath, ImageView imageView, @Nullable ResultCallback callback, int placeHolderId, int samplingRadio, boolean isCircle) {
        CacheRecord cacheRecord = memoryCache.get(localPath);
        if (cacheRecord != null && BitmapUtils.isBitmapValid(cacheRecord.bitmap)) {
            LogUtils2.debug("MagazineSimpleImageLoader", "loadImage use cache," + " double check: ," + "cacheRecord:" + cacheRecord);
            cacheRecord.timestamp = System.currentTimeMillis();
            postToMain(imageView, cacheRecord.bitmap, localPath, "loadImage.cache.second", true, callback);
            return;
        }
        SafeCallUtils.safeCall("MagazineSimpleImageLoader", "loadImage back ", () -> decodeAndShow(localPath, imageView, placeHolderId, samplingRadio, isCircle, callback));
    }

    /**
     * Acts only on a hit. On a miss nothing happens here, and the load already in flight delivers
     * the image.
     */
    private static void loadImageFromCache(String localPath, ImageView imageView, @Nullable ResultCallback listener) {
        CacheRecord cacheRecord = memoryCache.get(localPath);
        if (cacheRecord != null && BitmapUtils.isBitmapValid(cacheRecord.bitmap)) {
            LogUtils2.debug("MagazineSimpleImageLoader", "loadImage use cache," + " only check: ," + "cacheRecord:" + cacheRecord);
            cacheRecord.timestamp = System.currentTimeMillis();
            postToMain(imageView, cacheRecord.bitmap, localPath, "loadImage.cache.third", false, listener);
        }
    }

    private static void showBitmapAsync(ImageView imageView, Bitmap bitmap, @Nullable ResultCallback callback, String localPath, String doubleCheck) {
        SafeCallUtils.safeCall("MagazineSimpleImageLoader", "onImageLoaded e", () -> showBitmap(imageView, bitmap, callback, localPath, doubleCheck));
    }

    private static void showFallbackAsync(String localPath, ImageView imageView, int placeHolderId) {
        SafeCallUtils.safeCall("MagazineSimpleImageLoader", "onImageLoaded e", () -> showFallback(localPath, imageView, placeHolderId));
    }

    /**
     * A success enables the CircleBorderImageView border, and showFallback disables it. The
     * callback is only ever given true, because the failure path never calls it.
     */
    private static void showBitmap(ImageView imageView, Bitmap bitmap, @Nullable ResultCallback callback, String localPath, String doubleCheck) {
        if (imageView instanceof CircleBorderImageView) {
            ((CircleBorderImageView) imageView).setDrawBoarder(true);
        }
        imageView.setImageBitmap(bitmap);
        if (callback != null) {
            callback.onResult(true);
        }
        // Trimming runs after every successful display, so the cache can briefly hold more than
        // cacheSize entries.
        reduceToCacheSize();
        pendingLoads.remove(localPath);
        LogUtils2.debug("MagazineSimpleImageLoader", "onImageLoaded: ," + "caller:" + doubleCheck + ",localPath:" + localPath);
    }

    /**
     * The pending mark is cleared first, so a retry is not treated as in flight. The placeholder
     * is set only when its id is non-zero, the context exists and the view has no background;
     * otherwise the old image stays.
     */
    private static void showFallback(String localPath, ImageView imageView, int placeHolderId) {
        pendingLoads.remove(localPath);
        if (imageView instanceof CircleBorderImageView) {
            ((CircleBorderImageView) imageView).setDrawBoarder(false);
        }
        if (imageView.getContext() != null && placeHolderId != 0 && imageView.getBackground() == null) {
            imageView.setImageDrawable(imageView.getContext().getDrawable(placeHolderId));
        }
    }

    private static void preLoadInBackground(String localPath, int samplingRadio, boolean isCircle) {
        SafeCallUtils.safeCall("MagazineSimpleImageLoader", "loadImage back ", () -> preDecodeToCache(localPath, samplingRadio, isCircle));
    }

    /**
     * Decodes with a 0 by 0 target, so only samplingRadio bounds the size. It updates no view, and
     * a failed decode caches nothing.
     */
    private static void preDecodeToCache(String localPath, int samplingRadio, boolean isCircle) {
        if (!FileUtils.isFileExist(localPath)) {
            LogUtils2.error("MagazineSimpleImageLoader", "preLoadCache file not exist.");
            pendingLoads.remove(localPath);
            return;
        }
        Bitmap bitmap = BitmapUtils.decodeSampledFile(localPath, 0, 0, samplingRadio);
        if (isCircle) {
            bitmap = BitmapUtils.toCircleBitmap(bitmap);
        }
        if (BitmapUtils.isBitmapValid(bitmap)) {
            memoryCache.put(localPath, new CacheRecord(localPath, bitmap, System.currentTimeMillis()));
        }
    }

    /**
     * Without an application the loader thread is always used. With one, isOnBg chooses between
     * the preload pool and the loader thread.
     */
    private static void runOnLoadThread(Runnable runnable, long delay, boolean isOnBg) {
        if (AppContextHolder.getApplication() == null) {
            ThreadDispatcher.getInstance().postLoader(runnable);
        } else if (isOnBg) {
            MagazinePreloadThreadPool.getInstance().execute(runnable);
        } else {
            ThreadDispatcher.getInstance().postLoader(runnable);
        }
    }

    /**
     * Skips the work when the path is cached, which also refreshes its timestamp, or already
     * pending. Otherwise it marks the path and decodes it in the background.
     */
    public static void preLoadImage(String localPath, boolean isCircle, int samplingRadio) {
        if (TextUtils.isEmpty(localPath)) {
            return;
        }
        CacheRecord cacheRecord = memoryCache.get(localPath);
        if (cacheRecord != null && BitmapUtils.isBitmapValid(cacheRecord.bitmap)) {
            cacheRecord.timestamp = System.currentTimeMillis();
            return;
        }
        if (pendingLoads.contains(localPath)) {
            return;
        }
        pendingLoads.add(localPath);
        LogUtils2.debug("MagazineSimpleImageLoader", "preLoadCache: ," + "localPath:" + localPath);
        runOnLoadThread(() -> preLoadInBackground(localPath, samplingRadio, isCircle), 0, true);
    }

    /**
     * record2 is passed first, so under the usual compare convention newer timestamps sort first.
     * For example, a record at 200 sorts before one at 100.
     */
    private static int compareByTime(CacheRecord record1, CacheRecord record2) {
        return NumberUtil.compareLongs(record2.timestamp, record1.timestamp);
    }

    private static void reduceToCacheSize() {
        SafeCallUtils.safeCall("MagazineSimpleImageLoader", "reduceToCacheSize", () -> trimCache());
    }

    /**
     * Copies the values into a list, sorts them newest first and removes every entry from index
     * cacheSize on that is not pending. For example, with cacheSize 12 and 15 entries, the three
     * oldest are removed unless they are still loading.
     */
    private static void trimCache() {
        Map<String, CacheRecord> map = memoryCache;
        if (map.values().size() > cacheSize) {
            List<CacheRecord> cacheList = new ArrayList<>(map.values());
            Collections.sort(cacheList, (record1, record2) -> {
                return compareByTime(record1, record2);
            });
            for (int i = cacheSize; i < cacheList.size(); i++) {
                if (!pendingLoads.contains(cacheList.get(i).url)) {
                    memoryCache.remove(cacheList.get(i).url);
                }
            }
        }
    }


    /**
     * onLoaded receives null for an empty path or a bitmap that fails to decode.
     */
    public interface DrawableCallback {
        void onLoaded(@Nullable Drawable drawable);
    }

    /**
     * isNight decides whether the cache is read and filled. An empty path calls the callback at
     * once on the calling thread.
     */
    public static void loadDrawable(Context context, String localPath, boolean isNight, DrawableCallback callback) {
        if (TextUtils.isEmpty(localPath)) {
            callback.onLoaded(null);
            return;
        }
        if (isNight) {
            CacheRecord cacheRecord = memoryCache.get(localPath);
            if (cacheRecord != null && BitmapUtils.isBitmapValid(cacheRecord.bitmap)) {
                cacheRecord.timestamp = System.currentTimeMillis();
                SafeCallUtils.safeCall("MagazineSimpleImageLoader", "on load cache bitmap", () -> deliverBitmapDrawable(context, cacheRecord, callback));
                return;
            }
        }

        // 正在加载中的任务，延迟处理，先查缓存是否已有
        if (pendingLoads.contains(localPath)) {
            // This delayed lookup delivers only when isNight is true and the cache has a hit;
            // execution still continues below to start another load.
            ThreadDispatcher.getInstance().postMainDelayed(() -> loadDrawableFromCache(isNight, localPath, context, callback), 50);
        }

        pendingLoads.add(localPath);
        // Runs on a load thread. It checks the cache again, because an earlier load may have
        // filled it after the check above.
        Runnable task = () -> {
            if (isNight) {
                CacheRecord cacheRecord = memoryCache.get(localPath);
                if (cacheRecord != null && BitmapUtils.isBitmapValid(cacheRecord.bitmap)) {
                    cacheRecord.timestamp = System.currentTimeMillis();
                    ThreadDispatcher.getInstance().postMain(() -> SafeCallUtils.safeCall("MagazineSimpleImageLoader", "on load cache bitmap", () -> deliverBitmapDrawable(context, cacheRecord, callback)));
                    pendingLoads.remove(localPath);
                    return;
                }
            }
            SafeCallUtils.safeCall("MagazineSimpleImageLoader", "create bitmap by localPath", () -> {
                // Decodes at full size with no sampling. BitmapFactory.decodeFile returns null for
                // a missing or undecodable file, which leads to a null drawable.
                Bitmap bitmap = BitmapFactory.decodeFile(localPath);
                if (BitmapUtils.isBitmapValid(bitmap)) {
                    // 主线程回调
                    ThreadDispatcher.getInstance().postMain(() -> deliverLocalPathBitmap(context, bitmap, callback));
                    if (isNight) { // 缓存bitmap
                        CacheRecord cacheRecord = new CacheRecord(localPath, bitmap, System.currentTimeMillis());
                        memoryCache.put(localPath, cacheRecord);
                        reduceToCacheSize();
                    }
                } else {
                    ThreadDispatcher.getInstance().postMain(() -> deliverNullDrawable(callback));
                }
            });
            // Cleared whatever the decode result was, after the main-thread delivery has been
            // posted.
            pendingLoads.remove(localPath);
        };
        runOnLoadThread(task, 0, true);
    }

    private static void deliverBitmapDrawable(Context context, Bitmap bitmap, DrawableCallback callback) {
        callback.onLoaded(new BitmapDrawable(context.getResources(), bitmap));
    }

    private static void deliverBitmapDrawable(Context context, CacheRecord cacheRecord, DrawableCallback callback) {
        callback.onLoaded(new BitmapDrawable(context.getResources(), cacheRecord.bitmap));
    }

    private static void deliverBitmapDrawableOnlyCache(Context context, CacheRecord cacheRecord, DrawableCallback callback) {
        callback.onLoaded(new BitmapDrawable(context.getResources(), cacheRecord.bitmap));
    }

    private static void deliverLocalPathBitmap(Context context, Bitmap bitmap, DrawableCallback callback) {
        SafeCallUtils.safeCall("MagazineSimpleImageLoader", "on load localPath bitmap", () -> deliverBitmapDrawable(context, bitmap, callback));
    }

    private static void deliverNullDrawable(DrawableCallback callback) {
        callback.onLoaded(null);
    }

    /**
     * Delivers only on a hit when isNight is true. Otherwise it does nothing, and the in-flight
     * task delivers the result.
     */
    private static void loadDrawableFromCache(boolean isNight, String localPath, Context context, DrawableCallback callback) {
        if (isNight) { // 仅在允许使用缓存时，命中缓存才直接回调
            CacheRecord cacheRecord = memoryCache.get(localPath);
            if (cacheRecord != null && BitmapUtils.isBitmapValid(cacheRecord.bitmap)) {
                cacheRecord.timestamp = System.currentTimeMillis();
                SafeCallUtils.safeCall("MagazineSimpleImageLoader", "on load only cache", () -> deliverBitmapDrawableOnlyCache(context, cacheRecord, callback));
            }
        }
    }

    /**
     * 缓存记录
     */
    private static class CacheRecord {
        /**
         * Holds the local path used as the cache key, so trimCache can remove the entry from the
         * map by this field.
         */
        String url;
        Bitmap bitmap;
        /**
         * Set when the record is cached and refreshed on each hit; trimCache sorts on it.
         */
        long timestamp; // 缓存时间戳
        public CacheRecord(String url, Bitmap bitmap, long timeStamp) {
            this.url = url;
            this.bitmap = bitmap;
            this.timestamp = timeStamp;
        }

        @Override
        public String toString() {
            return "CacheRecord{" + "url='" + url + '\'' + ", bitmap=" + bitmap + ", timeStamp=" + timestamp + '}';
        }
    }
}
