/*
 * Keeps downloaded ad material in a size-limited disk cache keyed by a hash of each URL, and reads
 * it back as a path, a bitmap or a PAG file. The constructor creates the directory and opens a
 * CacheEntryHelper; if either step fails that field stays null and most keyed methods log and
 * return false, null or an empty path. writeToCache copies a stream into entry slot 0 and commits
 * it, isDownload and getFilePath check and locate that slot, and getBitmap decodes it, sometimes
 * in two passes to downsample. getCacheInfo and getCacheSize scan the directory directly and skip
 * the journal file.
 */
package com.vivo.adsdk.common.marterial;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.util.MD5Util;
import com.vivo.adsdk.common.util.VADLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.libpag.PAGFile;

class MaterialDiskCache {

    private static final String TAG = "c";

    /**
     * Null when the directory could not be created or opening failed; methods reach it only after
     * a null check.
     */
    private CacheEntryHelper diskLruCache;
    /**
     * localPath followed by cacheName; getCacheInfo and getCacheSize scan it without going through
     * the cache object.
     */
    private String cachePath;

    /**
     * Returns "" unless the entry exists. Otherwise it builds the path from cachePath, the hashed
     * key and a ".0" suffix, taking that as the slot-0 file name without checking the file itself.
     */
    public String getFilePath(String url){
        String path = "";
        if (isDownload(url)){
            try {
                path = cachePath + "/" + toCacheKey(url) + ".0";
            } catch (Exception e){
                VADLog.e(TAG, "get path error: " + e.getMessage());
            }
        }

        return path;
    }

    /**
     * True only when the copy is committed and a following get finds the entry. If no editor is
     * returned, nothing is written and the result is false, but the cache is still flushed with
     * otherData.
     */
    public boolean writeToCache(String key, InputStream inputStream, JSONArray otherData){
        CacheEntryHelper.Editor editor = null;
        OutputStream out = null;
        InputStream in = null;
        boolean result = false;
        if (inputStream == null) {
            VADLog.e(TAG, "inputStream is null");
            return result;
        }

        try {
            if (diskLruCache == null){
                VADLog.e(TAG, "disklrucache is null");
                return result;
            }

            String cacheKey = toCacheKey(key);
            editor = diskLruCache.edit(cacheKey);
            if (editor != null){
                // Both sides buffer 8192 bytes, so the byte-by-byte loop below touches the
                // underlying streams only once per buffer fill.
                out = new BufferedOutputStream(editor.newOutputStream(FILE_INDEX), BUFF_LENGTH);

                in = new BufferedInputStream(inputStream, BUFF_LENGTH);
                int b;
                while ((b = in.read()) != -1) {
                    out.write(b);
                }
                out.flush();
                editor.commit();
                // The read-back entry only confirms the commit and is closed at once; what
                // otherData does here and in flush is up to CacheEntryHelper.
                CacheEntryHelper.CacheEntry snapshot = diskLruCache.get(cacheKey, otherData);
                if (snapshot != null){
                    result = true;
                    try {
                        snapshot.close();
                    } catch (Exception e){
                        VADLog.e(TAG, ""+e.getMessage());
                    }
                }
            }

            diskLruCache.flush(otherData);
        } catch (IOException e) {
            VADLog.e(TAG, "get edit failed: " + e.getMessage());
            // 仅在 IO 异常时放弃本次编辑
            if (editor != null) {
                try {
                    editor.abort();
                } catch (IOException abortError) {
                    VADLog.e(TAG, "edit editor failed: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            VADLog.e(TAG, "get edit failed: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    VADLog.e(TAG, "out close failed: " + e.getMessage());
                }
            }
            // Closing the buffered wrapper also closes the caller's stream under it. When no
            // wrapper was made, for example because the cache is null or no editor came back, the
            // raw stream is closed directly, so any non-null stream passed in ends up closed.
            try {
                if (in != null){
                    in.close();
                } else {
                    inputStream.close();
                }
            } catch (IOException e) {
                VADLog.e(TAG, "in close failed: " + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Returns a JSON array string with one object per file except "journal", or null when the
     * directory is missing, unreadable or empty.
     */
    public String getCacheInfo() {
        String cacheInfo = null;
        File file = new File(cachePath);
        if (file.exists()){
            File[] files = file.listFiles();
            if (files != null && files.length > 0){
                JSONArray jsonArray = new JSONArray();

                for (File value : files) {
                    if ("journal".equals(value.getName())) {
                        continue;
                    }

                    JSONObject jsonObject = new JSONObject();
                    try {
                        long fileSize = value.length();
                        if (fileSize > 0){
                            // Size is in kilobytes as a decimal string, e.g. 2048 bytes gives
                            // "2.0"; empty files give "0".
                            jsonObject.put("size", fileSize / 1024f + ""); // 文件大小
                        } else {
                            jsonObject.put("size", "0");
                        }

                        jsonObject.put("time", value.lastModified() + ""); // 上次修改的时间

                        String srcUrl = value.getName();
                        if (!TextUtils.isEmpty(srcUrl)) {
                            // Removes every ".0" in the name, so "abc.0" gives "abc"; for entry
                            // files this is the hashed key, not the source URL.
                            jsonObject.put("url", srcUrl.replace(".0", ""));
                        } else {
                            jsonObject.put("url", "");
                        }
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        VADLog.e(TAG, "parse error: "+e.getMessage());
                    } catch (IllegalArgumentException e) {
                        VADLog.e(TAG, "decode error: "+e.getMessage());
                    } catch (Exception e) {
                        VADLog.e(TAG, "unknown error: "+e.getMessage());
                    }
                }

                cacheInfo = jsonArray.toString();
            }
        }
        return cacheInfo;
    }

    /**
     * The entry is opened only for the check and closed in every path; any failure gives false.
     */
    public boolean isDownload(String url){
        boolean result = false;
        if (diskLruCache == null) {
            VADLog.e(TAG, "disklrucache is null");
            return result;
        }

        CacheEntryHelper.CacheEntry cacheEntry = null;
        try {
            String cacheKey = toCacheKey(url);
            cacheEntry = diskLruCache.get(cacheKey, null);
            if (cacheEntry != null){
                result = true;
            }
        } catch (IOException e) {
            VADLog.e(TAG, "isDownload failed: " + e.getMessage());
        } catch (Exception e) {
            VADLog.e(TAG, "isDownload failed: " + e.getMessage());
        } finally {
            CacheEntryHelper.closeQuietly(cacheEntry);
        }
        return result;
    }

    /**
     * A null or empty list gives false; otherwise it stops at the first url that is not cached.
     */
    public boolean isAllDownloaded(List<String> lists){
        if (lists == null || lists.size() == 0) {
            return false;
        } else {
            for (String url : lists){
                boolean isDownloaded = isDownload(url);
                if (!isDownloaded){
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Failures are only logged, so the caller cannot tell whether anything was removed.
     */
    public void removeImg(String url){
        if (diskLruCache == null) {
            VADLog.e(TAG, "disklrucache is null");
            return;
        }

        try {
            String cacheKey = toCacheKey(url);
            diskLruCache.remove(cacheKey);
        } catch (IOException e) {
            VADLog.e(TAG, "remove img error, "+e.getMessage());
        } catch (Exception e) {
            VADLog.e(TAG, "remove img error, "+e.getMessage());
        }
    }

    /**
     * Counts bytes under cachePath, recursing into subfolders and skipping files named "journal"
     * at any depth; a missing path or any exception gives 0.
     */
    public long getCacheSize() {
        long cacheSize = 0;
        try {
            File file = new File(cachePath);
            if (file.exists()){
                if (file.isDirectory()) {
                    cacheSize = MaterialDiskCache.calculateDirSize(file);
                } else {
                    cacheSize = file.length();
                }
            }
        } catch (Exception e) {

        }
        return cacheSize;
    }

    private static long calculateDirSize(File directory) {
        long totalSize = 0;
        File[] files = directory.listFiles();
        // listFiles gives null for an unreadable directory, which counts as 0 bytes.
        if (files == null){
            return totalSize;
        }

        for (int index = 0; index < files.length; index++) {
            if ("journal".equals(files[index].getName())) {
                continue;
            }
            if (files[index].isDirectory()) {
                totalSize += MaterialDiskCache.calculateDirSize(files[index]);
            } else {
                totalSize += files[index].length();
            }
        }
        return totalSize;
    }

    /**
     * Returns null when the entry is absent or decoding fails, including OutOfMemoryError, since
     * Throwable is caught. With the screen-bitmap option off, it decodes once at full size with
     * the default config. With it on, removeAlpha false selects RGB_565. When both requested sizes
     * are positive, the first pass reads only the bounds to choose a sample size.
     */
    public Bitmap getBitmap(String key, boolean removeAlpha, int reqWidth, int reqHeight) {
        if (diskLruCache == null) {
            VADLog.e(TAG, "disklrucache is null");
            return null;
        }

        Bitmap bitmap = null;
        CacheEntryHelper.CacheEntry cacheEntry = null;
        CacheEntryHelper.CacheEntry cacheEntry1 = null;

        try {
            String cacheKey = toCacheKey(key);
            boolean supportSample = VivoADSDKImp.getInstance().isSmartOptScreenBitmap();
            int sampleSize = 1;
            cacheEntry = diskLruCache.get(cacheKey, null);

            if (cacheEntry != null){
                InputStream inputStream = cacheEntry.getInputStream(FILE_INDEX);
                if (inputStream != null){
                    if (supportSample){
                        if (reqWidth <= 0 || reqHeight <= 0){
                            // 优化-1：不支持控制的情况下，rgb565以节省内存
                            if (!removeAlpha) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.RGB_565;
                                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                            } else {
                                bitmap = BitmapFactory.decodeStream(inputStream);
                            }
                        } else {
                            // 优化-2：获取实际宽高
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeStream(inputStream, null, options);
                            sampleSize = computeSampleSize(options, reqWidth, reqHeight);
                        }
                    } else {
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    }
                }
            }

            // Runs after a bounds-only pass, where bitmap is always null, and also as a retry when
            // a direct decode returned null, with sampleSize still 1. A second entry is opened
            // because the first stream has already been read.
            if (bitmap == null && supportSample){
                cacheEntry1 = diskLruCache.get(cacheKey, null);
                if (cacheEntry1 != null) {
                    InputStream inputStream = cacheEntry1.getInputStream(FILE_INDEX);
                    if (inputStream != null){
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        if (!removeAlpha) {
                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                        }
                        options.inSampleSize = sampleSize;
                        bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    }
                }
            }
        } catch (IOException e) {
            VADLog.e(TAG, "get bitmap error, "+e.getMessage());
        } catch (Throwable t) {
            VADLog.e(TAG, "get bitmap error, "+t.getMessage());
        } finally {
            CacheEntryHelper.closeQuietly(cacheEntry);
            CacheEntryHelper.closeQuietly(cacheEntry1);
        }

        return bitmap;
    }

    /**
     * Doubles the sample size while both halved dimensions divided by it still reach the request.
     * For a 4000x3000 image and a 1000x1000 request, the halves are 2000 and 1500: both pass at 1,
     * so the size becomes 2, then 1500 / 2 = 750 < 1000 stops it, giving 2 and a 2000x1500 decode.
     * An image already within the request gives 1.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if(height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;

            while((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * An uncached key passes "" as the path; any Throwable from PAGFile.Load gives null.
     */
    public Object getPagFile(String key) {
        Object pagFile = null;
        try {
            pagFile = PAGFile.Load(getFilePath(key));
        } catch (Throwable t) {
            VADLog.e(TAG, "getPagFile failed: "+t.getMessage());
        }
        return pagFile;
    }

    /**
     * appVersion, valueCount, maxSize and version go straight to CacheEntryHelper.open. A failed
     * mkdirs or an exception from open leaves diskLruCache null.
     */
    public MaterialDiskCache(String localPath, String cacheName, int appVersion, int valueCount, long maxSize, String version) {
        cachePath = localPath + cacheName;
        File diskCacheDir = new File(cachePath);
        if (!diskCacheDir.exists()) {
            Boolean result = diskCacheDir.mkdirs();
            if (!result) {
                return;
            }
        }

        try {
            diskLruCache = CacheEntryHelper.open(diskCacheDir, appVersion, valueCount, maxSize, version);
        } catch (Exception e){
            VADLog.e(TAG, "init disklrucache failed!"+e.getMessage());
        }
    }

    /**
     * Falls back to MD5Util.getRandomID32 only if generateMD5 throws.
     */
    private String toCacheKey(String url) {
        String cacheKey;
        try {
            cacheKey = MD5Util.generateMD5(url);
        } catch (Exception e) {
            cacheKey = MD5Util.getRandomID32();
        }

        return cacheKey;
    }

    /**
     * Unlike the other readers, it leaves the returned entry open, so the caller must close it.
     * Gives null when the cache is unopened, the key is absent or the lookup fails.
     */
    public CacheEntryHelper.CacheEntry getSnapshot(String url) {
        if (diskLruCache == null) {
            VADLog.e(TAG, "disklrucache is null");
            return null;
        }
        CacheEntryHelper.CacheEntry cacheEntry = null;
        try {
            String cacheKey = toCacheKey(url);
            cacheEntry = diskLruCache.get(cacheKey, null);
        } catch (IOException e) {
            VADLog.e(TAG, "getSnapshot failed: " + e.getMessage());
        } catch (Exception e) {
            VADLog.e(TAG, "getSnapshot failed: " + e.getMessage());
        }
        return cacheEntry;
    }

    private static final int BUFF_LENGTH = 8192;
    /**
     * The only value slot used; the manager opens the cache with one value per entry.
     */
    private static final int FILE_INDEX = 0;
}
