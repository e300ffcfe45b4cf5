/*
 * Loads the magazine lock-screen wallpaper on a worker thread and hands the bitmap, plus scrim
 * drawables built from it, to a callback on the main thread. loadWallpaper builds a
 * WallpaperLoaderTask and posts it through ThreadDispatcher. The task's execute runs decodeBitmap
 * and then posts updateWallpaper to the main thread, which calls Callback.onWallpaperLoaded.
 * Decoding reads the item's local file when it can; otherwise it falls back to the system
 * lock-screen wallpaper through getDefaultWallpaper, which picks getThirdWallpaper or
 * getLockScreen. The screen size from initWH sizes every decode, and lastLoadTaskKey with
 * lastLoadTimeStamp drops repeated info-change loads that arrive within 200 ms.
 */
package com.vivo.magazine.classloader.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.base_library.task.BaseTask;
import com.vivo.base_library.utils.WallpaperUtil;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.KeyguardThemeManager2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.views.wallpaper.locksreenpage.NewWallpaperLoader;
import com.vivo.common.utils.VivoWallpaperManager;
import com.vivo.magazine.WallpaperBitmapInfo;
import com.vivo.magazine.classloader.util.CommonUtil;
import com.vivo.magazine.classloader.util.DimenUtil;
import com.vivo.magazine.classloader.util.EncryptUtil;
import com.vivo.magazine.classloader.util.MSLog;
import com.vivo.magazine.classloader.util.SystemPropertyUtil;

import java.io.File;

/**
 * One instance holds the screen size, the dedupe state and the margin shared by every task it
 * creates; tasks are inner classes, so they read these outer fields when they run, not when they
 * are built.
 */
public class WallpaperLoader {

    private static final String TAG = "C_WallpaperLoader";

    private Context mContext;

    /**
     * Screen size in pixels kept in portrait order, width being the shorter side; set by initWH
     * and swapped back by calDecodeOption if ever reversed.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * May be null, in which case decoded results are dropped silently in updateWallpaper.
     */
    private Callback mCallback;

    private VivoWallpaperManager mVWM;
    private WallpaperManager mWallpaperManager;

    /**
     * Written only by info-change loads, so plain loads neither trigger nor reset the 200 ms
     * duplicate check.
     */
    private long lastLoadTimeStamp;
    private String lastLoadTaskKey;

    /**
     * Boxed so null can mean not read yet; getLockScreen fills it once from SystemUI metadata and
     * reuses it afterwards.
     */
    private Boolean mShouldNotInvokeLockScreen;
    /**
     * Pixels reserved below the description text; 0 selects the proportional scrim layout on
     * brightness themes in generateScrimDrawable.
     */
    private int mDescriptionMarginBottom = 0;


    /**
     * Plain first-page load that is not an info change, so it bypasses the duplicate check; the
     * created task is not returned.
     */
    public void loadWallpaper(final WallpaperInfo wallpaperInfo) {
        if (wallpaperInfo == null) {
            return;
        }
        loadWallpaper(wallpaperInfo, false, false);
    }

    private Drawable getScrimDrawable(Bitmap bitmap, int height) {
        return BitmapUtils.createScrimDrawable(bitmap, height);
    }

    private Drawable getScrimDrawable(Bitmap bitmap, int startIndex, int height) {
        return BitmapUtils.createRangeScrimDrawable(bitmap, startIndex, height);
    }

    /**
     * Returns the posted task so callers can track or cancel it, or null when the input is null or
     * the load was judged a duplicate.
     */
    public WallpaperLoaderTask loadWallpaper(final WallpaperInfo wallpaperInfo, boolean isInfoChange, boolean second) {
        if (wallpaperInfo == null) {
            return null;
        }

        long curTimeStamp = SystemClock.elapsedRealtime();
        // All non-zero types share the key "system", so two system-wallpaper loads dedupe even for
        // different items.
        String curTaskKey = wallpaperInfo.getWallpaperType() != 0 ? "system" : wallpaperInfo.getUrlLocal();

        MSLog.i(TAG, "load paper : { " + wallpaperInfo.toString() + ", " + wallpaperInfo.getUrlLocal() + " }, " + isInfoChange +
                       lastLoadTaskKey + ", " + lastLoadTimeStamp + ", " + curTaskKey + ", " + curTimeStamp);

        if (isInfoChange) {
            // Example: the same local path loaded at 1000 ms and again at 1150 ms gives
            // |1000−1150| = 150 < 200, so the second is skipped; at 1250 ms it loads and becomes
            // the new reference. An empty key never dedupes.
            if (!TextUtils.isEmpty(curTaskKey) && curTaskKey.equals(lastLoadTaskKey) && Math.abs(lastLoadTimeStamp - curTimeStamp) < 200) {
                MSLog.i(TAG, "repeat load task skip = " + wallpaperInfo);
                return null;
            }
            lastLoadTaskKey = curTaskKey;
            lastLoadTimeStamp = curTimeStamp;
        }
        // isInfoChange becomes the task's setWhenLoaded flag, which the callback receives and
        // which also gates the gray scrim.
        WallpaperLoaderTask wallpaperLoaderTask = new WallpaperLoaderTask(mContext, wallpaperInfo, isInfoChange, second);
        ThreadDispatcher.getInstance().postLoader(wallpaperLoaderTask);
        return wallpaperLoaderTask;
    }

    /**
     * Screen size is measured once here; the system wallpaper service proxy may come back null,
     * which getLockScreen tolerates.
     */
    public WallpaperLoader(Context context, Callback callback) {
        this.mContext = context;
        this.mCallback = callback;
        mVWM = SystemServiceProxy.getVWM(context);
        mWallpaperManager = (WallpaperManager) mContext.getSystemService(Context.WALLPAPER_SERVICE);
        initWH();
    }

    /**
     * Expects ops already filled by a bounds-only decode; it turns the options into a full,
     * mutable decode sized to the screen.
     */
    private void calDecodeOption(BitmapFactory.Options ops) {
        if (ops != null) {
            ops.inJustDecodeBounds = false;
            ops.inMutable = true;
            // Keeps the portrait comparison valid so image height is matched against the longer
            // screen side.
            if (mScreenWidth > mScreenHeight) {
                int temp = mScreenWidth;
                mScreenWidth = mScreenHeight;
                mScreenHeight = temp;
            }
            final int height = ops.outHeight;
            final int width = ops.outWidth;
            int inSampleSize = 1;

            if (mScreenWidth != 0 && mScreenHeight != 0) {
                // The smaller integer ratio picks the sample size so that both sides still cover
                // the screen. For example, a 2160x3840 image on a 1080x2400 screen gives
                // min(3840/2400, 2160/1080) = min(1, 2) = 1. A smaller image yields 0, which the
                // decoder treats as 1.
                inSampleSize = Math.min(height / mScreenHeight, width / mScreenWidth);
               }
            // If either screen side is 0 the sample size stays 1 and the image decodes at full
            // size.
            ops.inSampleSize = inSampleSize;
            MSLog.d(TAG, "calSampleSize " + mScreenWidth + ", " + mScreenHeight + "; " + width + ", " + height + "; " + ops.inSampleSize + ", " + ops.inJustDecodeBounds);
        }
    }

    /**
     * Returns null when neither the helper path applies nor the vivo wallpaper manager is
     * available.
     */
    private Bitmap getLockScreen(boolean returnRawWallpaperForThirdParty, boolean superPowerSave) {
        Bitmap bitmap;
        if (mShouldNotInvokeLockScreen == null) {
            mShouldNotInvokeLockScreen = CommonUtil2.getMetaDataBooleanOrFalse(mContext, "com.android.systemui", "getlockscreen_is_not_support_for_magazine_sps");
            LogUtils2.print(TAG, "getLockScreen: getlockscreen_is_not_support_for_magazine_sps=" + mShouldNotInvokeLockScreen);
        }

        // The helper path is taken only when the feature is supported, the SystemUI flag is true
        // and a raw third-party wallpaper was not requested; otherwise the vivo manager's
        // lock-screen bitmap is used.
        if (BuildFeatures.isLockScreenHelperSupported() && mShouldNotInvokeLockScreen && !returnRawWallpaperForThirdParty) {
            bitmap = WallpaperUtil.Companion.loadWallpaperBitmap(mContext, superPowerSave);
        } else if (mVWM != null) {
            bitmap = mVWM.getLockScreen(false);
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Orders the display size so width ≤ height; e.g. a 2400x1080 landscape reading is stored as
     * width 1080, height 2400.
     */
    private void initWH() {
        int[] wh = CommonUtil.getDisplaySize(mContext);
        int screenWidth = wh[0];
        int screenHeight = wh[1];
        if (screenWidth > screenHeight) {
            this.mScreenWidth = screenHeight;
            this.mScreenHeight = screenWidth;
        } else {
            this.mScreenWidth = screenWidth;
            this.mScreenHeight = screenHeight;
        }

        MSLog.i(TAG, "height and width: " + mScreenHeight + ", " + mScreenWidth);
    }

    private Bitmap loadSystemBitmap(boolean returnRawWallpaperForThirdParty) {
        return getDefaultWallpaper(returnRawWallpaperForThirdParty);
    }

    /**
     * Called from a worker thread inside tasks; the result is the fallback bitmap for every path
     * in decodeBitmap that cannot use the item's own file.
     */
    Bitmap getDefaultWallpaper(boolean returnRawWallpaperForThirdParty) {

        boolean isSuperPowerSave = SystemPropertyUtil.getBoolean("sys.super_power_save", false);
        MSLog.i(TAG, "isSuperSaveMode: " + isSuperPowerSave);
        // A third-party wallpaper is considered only on OS 11 or later, outside super power save,
        // and when a raw wallpaper was not requested.
        boolean isOs11Plus11_1NonSpsMode = BuildFeatures.isOs11OrLater() && !isSuperPowerSave && !returnRawWallpaperForThirdParty;

        if (isOs11Plus11_1NonSpsMode) {

            if (UpdateMonitor.SystemWallpaperFlag.INSTANCE.isThirdWallpaper(mContext)) {
                Bitmap lockScreenWallpaper = getThirdWallpaper();
                MSLog.i(TAG, "getDefaultWallpaper use third wallpaper." + lockScreenWallpaper);
                // A failed or recycled third-party decode falls back to the lock-screen source
                // rather than returning null.
                if (lockScreenWallpaper == null || lockScreenWallpaper.isRecycled()) {
                    lockScreenWallpaper = getLockScreen(returnRawWallpaperForThirdParty, isSuperPowerSave);
                }
                return lockScreenWallpaper;
            } else {
                MSLog.i(TAG, "getDefaultWallpaper use vivo wallpaper.");
                return getLockScreen(returnRawWallpaperForThirdParty, isSuperPowerSave);
            }
        } else {
            MSLog.d(TAG, "Not os11 use default way");
            return getLockScreen(returnRawWallpaperForThirdParty, isSuperPowerSave);
        }

    }


    /**
     * Reads the wallpaper file through WallpaperManager and decodes it twice: once for bounds,
     * once at the sample size from calDecodeOption.
     */
    public Bitmap getThirdWallpaper() {
        Bitmap bitmap = null;

        if (mWallpaperManager != null) {
            ParcelFileDescriptor fd = null;
            try {
                // Prefer the lock screen wallpaper, fall back to the home screen one
                fd = mWallpaperManager.getWallpaperFile(WallpaperManager.FLAG_LOCK);
                if (fd == null) {
                    MSLog.d(TAG, "getThirdWallpaper.. get lockPaper failed, try to get desktop");
                    fd = mWallpaperManager.getWallpaperFile(WallpaperManager.FLAG_SYSTEM);
                }
                MSLog.d(TAG, "getThirdWallpaper.. fd = "+ fd);
                if (fd != null) {
                    BitmapFactory.Options ops = new BitmapFactory.Options();
                    ops.inJustDecodeBounds = true;
                    // Bounds-only pass: fills outWidth and outHeight without allocating pixels,
                    // which calDecodeOption needs.
                    BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, ops);
                    calDecodeOption(ops);
                    bitmap = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, ops);
                }
            } catch (Exception e) {
                MSLog.i(TAG, "getThirdWallpaper e = " + e);
            } catch (OutOfMemoryError e) {
            	MSLog.i(TAG, "getThirdWallpaper e = " + e);
            } finally {
                // The descriptor is closed on success and on every caught failure.
                if (fd != null) {
                    try {
                        fd.close();
                    } catch (Exception e) {
                        MSLog.i(TAG, "getThirdWallpaper e = " + e);
                    }
                }
            }
        }

        if (bitmap != null) {
            Bitmap decoded = bitmap;
            // Converts to a mutable ARGB_8888 copy and recycles the decoded original so only one
            // full bitmap stays alive.
            bitmap = decoded.copy(Bitmap.Config.ARGB_8888, true);
            decoded.recycle();
        }else {
            MSLog.e(TAG, "getThirdWallpaper return null");
        }

        return bitmap;
    }

    /**
     * A new array each call, in portrait order {width, height}.
     */
    public int[] screenWH() {
        return new int[]{mScreenWidth, mScreenHeight};
    }

    /**
     * Invoked on the main thread, once per completed task, with the task's setWhenLoaded and
     * second-page flags.
     */
    public interface Callback {
        void onWallpaperLoaded(WallpaperLoadData wpData, WallpaperInfo wallpaperInfo, boolean isInfoChange, boolean forSecondPage);
    }


    /**
     * Inner class whose fields decodeBitmap fills directly; receivers only read them.
     */
    public class WallpaperLoadData {

        private Bitmap bitmap;
        private Drawable bgDrawable;
        private WallpaperInfo wallpaperInfo;
        private WallpaperBitmapInfo bitmapInfo;
        private Drawable secondBgDrawable;

        /**
         * Drops the references so the bitmap can be collected; it does not recycle the bitmap.
         */
        public void cleanBmp() {
            this.bitmap = null;
            this.bitmapInfo = null;
        }

        public WallpaperBitmapInfo getBitmapInfo() {
            return bitmapInfo;
        }

        public Drawable getSecondBgDrawable() {
            return secondBgDrawable;
        }

        public Bitmap getWallpaperBitmap() {
            return bitmap;
        }

        public Drawable getWallpaperContentBg() {
            return bgDrawable;
        }

        public WallpaperInfo getWallpaperInfo() {
            return wallpaperInfo;
        }
    }

    public class WallpaperLoaderTask extends BaseTask implements Runnable {

        private WallpaperInfo mWallpaperInfo;
        private boolean mSetWhenLoaded;
        private boolean mSecond;
        /**
         * Set by cancel or at the end of execute; isLoading reads it to tell whether this task
         * still covers an item.
         */
        private boolean mFinishedOrCancelled;
        private WallpaperBitmapInfo bitmapInfo;

        @Override
        public void cancel() {
            super.cancel();
            mFinishedOrCancelled = true;
        }

        public WallpaperLoaderTask(Context context, WallpaperInfo wallpaperInfo, boolean setWhenLoaded, boolean second) {
            super(context);
            this.mWallpaperInfo = wallpaperInfo;
            this.mSetWhenLoaded = setWhenLoaded;
            this.mSecond = second;
            bitmapInfo = new WallpaperBitmapInfo();
        }

        /**
         * Picks a bitmap source, falls back to the system wallpaper on any null or recycled
         * result, then records top gray and packs everything into WallpaperLoadData.
         */
        private WallpaperLoadData decodeBitmap() {
            boolean returnRawWallpaperForThirdParty = mWallpaperInfo.getWallpaperType() == 2;
            Bitmap result = null;
            Drawable colorfulDrawable = null;
            Drawable grayDrawable = null;

            Thread thread = Thread.currentThread();
            thread.setName("com.vivo.magazine." + thread.getName());

            long startDecoding = System.currentTimeMillis();

            boolean isKidsMode = CommonUtil.isAndroidRAndChildUser();
            if (mWallpaperInfo != null) {
                MSLog.i(TAG, "load Wallpaper async " + mWallpaperInfo.getUrlLocal());

                // Order matters: a non-zero type goes to the system path; a downloaded item whose
                // MD5 check fails goes to the system path; child users go to the system path; only
                // then is the local file decoded.
                if (mWallpaperInfo.getWallpaperType() != 0) {
                    MSLog.i(TAG, "mWallpaperInfo.getWallpaperType() != 0");
                    result = loadSystemBitmap(returnRawWallpaperForThirdParty);
                    // Only a type 3 live-wallpaper case can replace the result here; null keeps
                    // the system bitmap.
                    Bitmap innerWallpaper = getInnerWallpaperForNullSystemWallpaper(result);
                    if (innerWallpaper != null) {
                        result = innerWallpaper;
                    }
                } else if (!TextUtils.isEmpty(mWallpaperInfo.getMd5())
                        && !mWallpaperInfo.isLocalWallpaper()
                        && !mWallpaperInfo.isInnerWallpaper()
                        && !EncryptUtil.fileMD5Check(mWallpaperInfo.getUrlLocal(), mWallpaperInfo.getMd5())
                        && !mWallpaperInfo.isShortVideoWallpaper()) {
                    MSLog.i(TAG, "File md5 not equals. use default");
                    result = loadSystemBitmap(returnRawWallpaperForThirdParty);
                } else if (isKidsMode) {
                    MSLog.i(TAG, "isAndroidRandChildUser. use default");
                    result = loadSystemBitmap(returnRawWallpaperForThirdParty);
                } else {
                    MSLog.i(TAG, "Use bitmap from preview else");
                    result = BitmapUtils.decodeWallpaperBitmap(mWallpaperInfo.getUrlLocal(), mScreenWidth, mScreenHeight, !mSecond, true);

                    if (result != null) {
                        colorfulDrawable = generateScrimDrawable(result);
                        // The 70 dp gray scrim is built only for second-page loads or loads that
                        // are not info changes.
                        if (!mSetWhenLoaded || mSecond) {
                            grayDrawable = getScrimDrawable(result, DimenUtil.dp2px(mContext, 70));
                        }
                    }

                }

                // Also catches an undecodable local file, so a missing file still shows the system
                // wallpaper.
                if (result == null || result.isRecycled()) {
                    MSLog.i(TAG, "result == null || result.isRecycled()");
                    result = loadSystemBitmap(returnRawWallpaperForThirdParty);
                }
            } else {
                result = loadSystemBitmap(returnRawWallpaperForThirdParty);
            }

            bitmapInfo.setBitmap(result);
            // Top gray is measured only for the first page and a usable bitmap, and stored on the
            // shared info object.
            if (!mSecond && BitmapUtils.isUsable(result)) {
                int topGray = NewWallpaperLoader.INSTANCE.getTopGray(mContext, result);
                mWallpaperInfo.setTopGray(topGray);
            }
            long endDecoding = System.currentTimeMillis();
            MSLog.i(TAG, "load Wallpaper async cast " + (Math.abs(endDecoding - startDecoding)) + ", result : " +
                            (result != null ? result.getWidth() : 0));

            WallpaperLoadData wallpaperLoadData = new WallpaperLoadData();
            wallpaperLoadData.bitmap = result;
            wallpaperLoadData.wallpaperInfo = mWallpaperInfo;
            wallpaperLoadData.bgDrawable = colorfulDrawable;
            wallpaperLoadData.secondBgDrawable = grayDrawable;
            wallpaperLoadData.bitmapInfo = bitmapInfo;
            return wallpaperLoadData;
        }

        /**
         * Builds the colorful scrim and, for the first page, caches the gray-scale value of a
         * lower band on the info. Example, height 2400 px, 30 dp = 90 px: non-brightness gives
         * start 90, height 2310, gray band top 1608, height 792; brightness with margin 0 gives
         * start 480, height 1440, band 1440/480; brightness with margin 300 gives height 2010,
         * band top 2010, height 90.
         */
        private Drawable generateScrimDrawable(Bitmap result) {
            Drawable drawable = null;
            if (result != null && !result.isRecycled()) {
                int scrimStartHeight = DimenUtil.dp2px(mContext, 30);
                int topMargin = mDescriptionMarginBottom; // 设置图片和文字组件的相对位置
                boolean isBrightnessTheme = KeyguardThemeManager2.isBrightnessTheme(mContext);

                int colorfulHeight;
                int startIndex;
                int grayWallpaperTop;
                int grayWallpaperHeight;

                if (isBrightnessTheme) {
                    if (topMargin > 0) {
                        colorfulHeight = result.getHeight() - topMargin - scrimStartHeight;
                        startIndex = scrimStartHeight;
                        grayWallpaperTop = result.getHeight() - topMargin - scrimStartHeight;
                        grayWallpaperHeight = scrimStartHeight;
                    } else {
                        colorfulHeight = (int) (result.getHeight() * 3f / 5);
                        startIndex = (int) (result.getHeight() / 5f);

                        grayWallpaperTop = (int) (result.getHeight() * 3f / 5);
                        grayWallpaperHeight = (int) (result.getHeight() / 5f);
                    }
                } else {
                    colorfulHeight = result.getHeight() - scrimStartHeight;
                    startIndex = scrimStartHeight;

                    grayWallpaperTop = (int) (result.getHeight() * 0.67f);
                    grayWallpaperHeight = (int) (result.getHeight() * 0.33f);
                }

                // The arguments reach the helper as (startIndex, height) in the order
                // startIndex, colorfulHeight.
                drawable = getScrimDrawable(result, startIndex, colorfulHeight);

                if (!mSecond) {
                    if (mWallpaperInfo != null) {
                        // Recomputed only when never computed (-1) or when the brightness theme
                        // changed since it was cached, so repeated loads of one item reuse the
                        // value.
                        if (mWallpaperInfo.grayScaleValue == -1 || mWallpaperInfo.isOriginGray != isBrightnessTheme) {

                            // Without gray-scale support the cached value stays unchanged, so -1
                            // remains -1.
                            if (BuildFeatures.isGrayScaleSupported()) {
                                final int grayScale = BitmapUtils.calculateGrayScale(result, 0, grayWallpaperTop, result.getWidth(), grayWallpaperHeight, mContext.getResources().getDisplayMetrics().density);
                                mWallpaperInfo.grayScaleValue = grayScale;
                                mWallpaperInfo.isOriginGray = isBrightnessTheme;
                                MSLog.i(TAG, "generateScrimDrawable: gray= " + grayScale + ", " + mWallpaperInfo.title);
                            }

                        }
                    }
                }


            } else {
                MSLog.i(TAG, "generateScrimDrawable: result == null or recycled");
            }
            return drawable;
        }

        /**
         * On OS 11 or later, for type 3 items while a live wallpaper is active, replaces a system
         * bitmap under 500 px on either side with the model's built-in image; returns null to keep
         * the given result.
         */
        private Bitmap getInnerWallpaperForNullSystemWallpaper(Bitmap result) {
            if (!BuildFeatures.isOs11OrLater()) {
                MSLog.d(TAG, "not os 11 return.");
                return null;
            }
            // A null result is not replaced here; decodeBitmap's later null check handles it.
            if (mWallpaperInfo.getWallpaperType() == 3 && mVWM != null && mVWM.isLiveWallpaper()) {
                if (result != null && (result.getHeight() < 500 || result.getWidth() < 500)) {
                    try {

                        String path = "/system/media/wallpaper/" + SystemPropertyUtil.getModelName() + "/View1.jpg";
                        File file = new File(path);
                        if (file.exists() && file.canRead()) {
                            Bitmap bitmap = BitmapUtils.decodeSampledBitmap(path, mScreenWidth, mScreenHeight);
                            if (bitmap != null && !bitmap.isRecycled()) {
                                MSLog.i(TAG, "Use inner wallpaper as system wallpaper.");
                                return bitmap;
                            }
                        }
                    } catch (Exception e) {
                        MSLog.w(TAG, "get inner wallpaper error.", e);
                    }
                }

            }

            MSLog.d(TAG, "not use inner wallpaper as system wallpaper.");
            return null;
        }

        /**
         * Runs on the main thread via execute's postMain, passing the task's current flags.
         */
        private void updateWallpaper(final WallpaperLoadData wallpaperLoadData) {
            if (mCallback != null) {
                mCallback.onWallpaperLoaded(wallpaperLoadData, mWallpaperInfo, mSetWhenLoaded, mSecond);
            }
        }

        @Override
        public void execute() {
            final WallpaperLoadData wallpaperLoadData = decodeBitmap();

            ThreadDispatcher.getInstance().postMain(new Runnable() {
                @Override
                public void run() {
                    updateWallpaper(wallpaperLoadData);
                }
            });
            // The flag is set after posting, so isLoading can still report true briefly while the
            // callback is queued.
            mFinishedOrCancelled = true;
        }

        public boolean isFinishedOrCancelled() {
            return mFinishedOrCancelled;
        }

        /**
         * True only while this unfinished, uncancelled task holds an info equal to the given one,
         * letting callers avoid queuing a second load.
         */
        public boolean isLoading(WallpaperInfo info) {
            return mWallpaperInfo != null && mWallpaperInfo.equals(info) && !mFinishedOrCancelled;
        }

        @Override
        public void run() {
            execute();
        }

        /**
         * Affects the gray scrim only if set before decodeBitmap reads it, and always affects the
         * flag passed to the callback.
         */
        public void setWhenLoaded(boolean setWhenLoaded) {
            this.mSetWhenLoaded = setWhenLoaded;
        }
    }

    /**
     * Takes effect on later decodes, since generateScrimDrawable reads the field when it runs.
     */
    public void setDescriptionMarginBottom(int mMarginBottom) {
        this.mDescriptionMarginBottom = mMarginBottom;
    }
}
