/*
 * Loads bitmaps from local file paths into CircleBorderImageView instances, keeping a small
 * in-memory cache keyed by path. loadImage records the path each view last requested and serves a
 * cache hit at once. Otherwise it shows a placeholder, decodes on a background thread and posts
 * the result to the UI thread. preLoadCache runs the same decode only to fill the cache. After
 * each insert, reduceToCacheSize trims the cache to its most recently used entries.
 */
package com.vivo.magazine.classloader.image;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.vivo.base_library.views.CircleBorderImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import u9.BitmapUtil2;
import u9.ClickUtils;
import com.vivo.base_library.utils.FileUtils;
import u9.Logger;
import u9.ThreadUtil;

import com.vivo.base_library.AppContextHolder;

/**
 * 简单的ImageLoader
 */
public class SimpleImageLoader {

    private static final String TAG = "SimpleImageLoader";
    /**
     * The limit is 8 if AppContextHolder has an application when this class initializes, otherwise
     * 2. Static initializers run in text order, so the value is set before mCache is built and
     * also becomes its initial capacity.
     */
    private static int mCacheSize = 2;
    static {
        if (AppContextHolder.getApplication() != null) {
            mCacheSize = 8;
        }
    }

    /**
     * timeStamp is rewritten on each hit and is what reduceToCacheSize ranks by, so it holds the
     * time of last use, not of decoding.
     */
    private static class CacheRecord {
        String url;
        Bitmap bitmap;
        long timeStamp;

        public CacheRecord(String url, Bitmap bitmap, long timeStamp) {
            this.url = url;
            this.bitmap = bitmap;
            this.timeStamp = timeStamp;
        }
    }

    private static final Map<String, CacheRecord>
        mCache = new ConcurrentHashMap<>(mCacheSize);

    /**
     * Weak keys let views be collected without explicit removal. The value is the last url
     * requested for that view.
     */
    private static final Map<CircleBorderImageView, String> mViewUrls =
        Collections.synchronizedMap(new WeakHashMap<>());

    static {
        Logger.debug(TAG, "SimpleImageLoader:"
            + ",mCacheSize:" + mCacheSize);
    }

    public static void loadImage(CircleBorderImageView view, String url,int id) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Recorded before the cache check, so a slower decode started for an earlier url of this
        // view is discarded when it finishes.
        mViewUrls.put(view, url);
        CacheRecord record = mCache.get(url);
        if (record != null && BitmapUtil2.isValid(record.bitmap)) {
            record.timeStamp = System.currentTimeMillis();
            view.setDrawBoarder(true);
            view.setImageBitmap(record.bitmap);
            return;
        }
        // The drawable with resource id is the placeholder; it stays if the file turns out to be
        // missing.
        if(view.getContext()!=null) {
            view.setImageDrawable(view.getContext().getDrawable(id));
        }
        if (!FileUtils.exists(url)) {
            Logger.warn(TAG, "loadImage file not exist.");
            return;
        }
        ClickUtils.getInstance().runOnBackground(() -> ThreadUtil.runNamed(TAG,"loadImage back ", () -> {
            // The width and height only feed the log line; the decode call does not use them.
            int requestWidth = view.getWidth();
            int requestHeight = view.getHeight();
            Logger.debug(TAG,"loadImage:"
                + ",requestWidth:" + requestWidth
                + ",requestHeight:" + requestHeight
                + ",imageView:" + view);
            Bitmap bitmap = BitmapUtil2.decodeFile(url, 0, 0,2);
            bitmap = BitmapUtil2.prepare(bitmap);
            if (BitmapUtil2.isValid(bitmap)) {
                // Posts to the UI thread. The view gets the bitmap only if it still wants this
                // url.
                onImageLoaded(view, url, bitmap);

                // The cache insert happens after the UI post, so a second loadImage for this url
                // in between misses the cache and decodes again.
                mCache.put(url, new CacheRecord(url, bitmap, System.currentTimeMillis()));
                reduceToCacheSize();
            }
        }));
    }

    private static void onImageLoaded(CircleBorderImageView imageView, String url, Bitmap bitmap) {
        ClickUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ThreadUtil.runNamed(TAG,"onImageLoaded e", () -> {
                    // Skips when the view was since given another url. For example, a view asked
                    // for A and then B keeps B's image when A finishes.
                    if (!url.equals(mViewUrls.get(imageView))) {
                        return;
                    }
                    imageView.setDrawBoarder(true);
                    imageView.setImageBitmap(bitmap);
                });
            }
        });
    }

    public static void preLoadCache(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CacheRecord record = mCache.get(url);
        // A hit only refreshes the timestamp so the entry ranks as recently used.
        if (record != null && BitmapUtil2.isValid(record.bitmap)) {
            record.timeStamp = System.currentTimeMillis();
            return;
        }
        if (!FileUtils.exists(url)) {
            Logger.warn(TAG, "preLoadCache file not exist.");
            return;
        }
        ClickUtils.getInstance().runOnBackground(() -> ThreadUtil.runNamed(TAG,"loadImage back ", () -> {
            Bitmap bitmap = BitmapUtil2.decodeFile(url, 0, 0,2);
            bitmap = BitmapUtil2.prepare(bitmap);
            if (BitmapUtil2.isValid(bitmap)) {

                mCache.put(url, new CacheRecord(url, bitmap, System.currentTimeMillis()));
                reduceToCacheSize();
            }
        }));
    }

    // 只保留最近使用的 mCacheSize 条记录
    private static void reduceToCacheSize() {
        ThreadUtil.runNamed(TAG,"reduceToCacheSize", () -> {
            Map<String, CacheRecord> tmp = mCache;
            // For example, with mCacheSize 8 and 10 records, removeCount is 2.
            int removeCount = tmp.values().size() - mCacheSize;
            if (removeCount <= 0) {
                return;
            }
            List<CacheRecord> list = new ArrayList<>(tmp.values());
            // Sorting newest first puts the oldest records from index mCacheSize onward. In the
            // example, those at indexes 8 and 9 are removed.
            Collections.sort(list, (lhs, rhs) -> Long.compare(rhs.timeStamp, lhs.timeStamp));
            for (int i = mCacheSize; i < list.size(); i++) {
                mCache.remove(list.get(i).url);
            }
        });
    }
}
