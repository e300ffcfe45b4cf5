/*
 * Static helpers that query the media store's external video table and read device state.
 * findVideoProjection checks once which optional columns exist and records the result in static
 * flags. Those flags shape later results: hasLivePhoto and the other has-methods trigger that
 * check first, and exceptLivePhotoWhere adds its live-photo filter only once the flag is set.
 * Where clauses split videos into recorded and not recorded by matching the storage root plus the
 * recording-folder segment in the file path. The segment is chosen once at class load from the
 * ROM-version property. The remaining helpers search lists, resolve window and navigation-bar
 * state by reflection, and read system properties.
 */
package com.vivo.playengine.engine.provider;

import android.content.ContentResolver;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.model.PlayContext;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoOrignalUtil {

    public static final String TAG = "VideoOrignalUtil";

    public static final int DEFAULT_VIDEOPROGRESS_COMPLETE = -2;
    public static final String FIND_TYPE = "type";
    public static final int FIND_TYPE_ALL_VIDEO = 0;
    public static final int FIND_TYPE_RECORD_VIDEO = 1;
    public static final int FIND_TYPE_NO_RECORD_VIDEO = 2;
    /**
     * Read once at class load; it is both the root for the free-space check and the prefix of the
     * recorded-video path patterns.
     */
    public static String mInternalStoragePath = Environment.getExternalStorageDirectory().getPath();
    /**
     * Starts equal to the internal root, so both LIKE patterns built from the two roots match the
     * same prefix.
     */
    private static String mExternalStoragePath = mInternalStoragePath;
    public static final String ACTION_FROMNOVIDEOLISTPLAYER = "com.android.fromnovideolistplayer";
    public static final String ACTION_EXITMOVIEVIEWACTIVITY = "action.FloatingWindowVideoManager.exit.movieviewactivity";
    public static final String PLAYINTENT_EXTRAS_VIDEOPLAYING = "IsVideoPlaying";
    public static final String PLAYINTENT_EXTRAS_VIDEO_CURRENT_SPEED = "CureentSpeed";
    /**
     * FloatingWindow types
     */
    private static int mHasFloatingWindow = 0;
    /**
     * Guards getFloatingWindowState so the installed-package scan runs at most once per process.
     */
    private static boolean mHasInitFloatingWindowStatus = false;
    public static boolean mHasShowFloatingBefore = false;
    /**
     * Resolved during class initialisation through getWindowType, so the reflection runs once
     * before any caller reads it.
     */
    public static final int WINDOW_TYPE = getWindowType();
    public static final String MediaStore_Video_Media_QuanPin = "quanpin";
    private static final String PATH_SEGMENT_RECORD_VIDEO_EN = "/DCIM/Camera/";
    private static final String PATH_SEGMENT_RECORD_VIDEO_CN = "/相机/";
    /**
     * Fixed at class load from the ROM-version property; path matching and where clauses all use
     * this one segment for the rest of the process.
     */
    private static final String PATH_SEGMENT_RECORD_VIDEO = getRecordVideoPathSegment();
    private static final String MediaStore_Video_Media_Orientation = "orientation";
    private static final String MediaStore_Video_Media_LivePhoto = "live_photo";
    private static boolean mHasQuanpin = false;
    private static boolean mHasLivePhoto = false;
    private static boolean mHasOrientation = false;
    private static boolean mHasBucketId = false;
    private static boolean mVideoProjectHasLivephotoAndQuanPinAndOrientationResult = false;
    /**
     * Base projection columns; findVideoProjection appends any optional columns it finds, and each
     * later call returns a snapshot of this list.
     */
    private static ArrayList<String> mProjectionArrayList = new ArrayList();
    static {
        mProjectionArrayList.add(VideoOrignalUtil.VideoStore._ID);
        mProjectionArrayList.add(VideoOrignalUtil.VideoStore.SIZE);
        mProjectionArrayList.add(VideoOrignalUtil.VideoStore.PATH);
        mProjectionArrayList.add(VideoOrignalUtil.VideoStore.DURATION);
        mProjectionArrayList.add(VideoOrignalUtil.VideoStore.MIME_TYPE);
        mProjectionArrayList.add(VideoOrignalUtil.VideoStore.RESOLUTION);
        mProjectionArrayList.add(VideoOrignalUtil.VideoStore.DISPLAY_NAME);
        mProjectionArrayList.add("date_modified");
        mProjectionArrayList.add(VideoOrignalUtil.VideoStore._ID);
        mProjectionArrayList.add(VideoOrignalUtil.VideoStore.SIZE);
        mProjectionArrayList.add(VideoOrignalUtil.VideoStore.PATH);
        mProjectionArrayList.add(VideoOrignalUtil.VideoStore.DURATION);
        mProjectionArrayList.add(VideoOrignalUtil.VideoStore.MIME_TYPE);
        mProjectionArrayList.add(VideoOrignalUtil.VideoStore.RESOLUTION);
        mProjectionArrayList.add(VideoOrignalUtil.VideoStore.DISPLAY_NAME);
        mProjectionArrayList.add("date_modified");
    }

    /**
     * Linear search that returns the index of the first entry whose id matches, skips null
     * entries, and returns -1 when nothing matches.
     */
    public static int getPosInVideoList(List<VideoBean> videoList, int videoId) {
        int i = 0;
        while (i < videoList.size()) {
            VideoBean vi = videoList.get(i);
            if (vi == null || vi.getVideoId() != videoId) {
                i++;
            } else {
                return i;
            }
        }
        return -1;
    }

    /**
     * An empty or null id returns -1 at once; otherwise this returns the index of the first
     * non-null entry whose recycler id equals it.
     */
    public static int getPosInVideoList(List<VideoBean> videoList, String recyclerId) {
        if (TextUtils.isEmpty(recyclerId)) {
            return -1;
        }
        for (int i = 0; i < videoList.size(); i++) {
            VideoBean vi = videoList.get(i);
            if (vi != null && recyclerId.equals(vi.getRecyclerId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns true when free space is low, not when storage is fine; any failure to read the file
     * system returns false.
     */
    public static boolean checkPhoneStorage() {
        try {
            StatFs f = new StatFs(mInternalStoragePath);
            long blockSize = f.getBlockSizeLong();
            long freeBlocks = f.getAvailableBlocksLong();
            // 5242880 bytes is 5 × 1024 × 1024, so fewer than 5 MiB available counts as low.
            if (blockSize * freeBlocks < 5242880) {
                return true;
            }
            return false;
        } catch (Exception e) {
            BBKLog.e(TAG, "checkPhoneStorage,Exception=" + e);
            return false;
        }
    }

    /**
     * Null input is ignored, and a failing close is logged instead of thrown.
     */
    public static void close(Closeable container) {
        if (container == null) {
            return;
        }
        try {
            container.close();
        } catch (Exception e) {
            BBKLog.e(TAG, "   close()  ：" + e.toString());
        }
    }

    /**
     * Close the cursor
     *
     * @param c the cursor will be closed.
     */
    public static void closeSilently(Cursor c) {
        if (c != null) {
            try {
                c.close();
            } catch (Throwable t) {
                BBKLog.w(TAG, "fail to close , throwable is "  +t);
            }
        }
    }

    /**
     * All list queries in this package sort newest-modified first with this clause.
     */
    public static String convertVideoSortOrderToStr(){
        return "date_modified DESC";
    }

    /**
     * Returns an empty string unless both the caller asks for exclusion and the live-photo column
     * has been found.
     */
    private static String exceptLivePhotoWhere(boolean exceptsLivePhoto) {
        String s = "";
        // mHasLivePhoto is only set by findVideoProjection, so before that has run no live-photo
        // filter is added even when asked for.
        if (!mHasLivePhoto || !exceptsLivePhoto) {
            return s;
        }
        return " AND live_photo is null";
    }

    /**
     * Lazily probes the media store schema and returns the projection, including any optional
     * columns that exist.
     */
    public static String[] findVideoProjection() {
        // After a successful probe the flag skips the query; if the query throws, the flag stays
        // false and the next call probes again.
        if (!mVideoProjectHasLivephotoAndQuanPinAndOrientationResult) {
            Cursor cursor = null;
            try {
                ContentResolver contentResolver = PlayContext.getAppCtx().getContentResolver();
                // query no rows, only to find out which columns exist
                cursor = contentResolver.query(VideoStore.EXTERNAL_CONTENT_URI,
                        null, null, null,
                        VideoStore._ID + " desc LIMIT 0");
                // A null cursor leaves every optional flag false, but the probe is still marked as
                // done below.
                if (cursor != null) {
                    int quanpinindex = cursor.getColumnIndex(MediaStore_Video_Media_QuanPin);
                    if (quanpinindex != -1) {
                        mProjectionArrayList.add(MediaStore_Video_Media_QuanPin);
                        BBKLog.i(TAG, "Include MediaStore_Video_Media_QuanPin");

                        mHasQuanpin = true;
                    }
                    int orientationindex = cursor.getColumnIndex(MediaStore_Video_Media_Orientation);
                    if (orientationindex != -1) {
                        mProjectionArrayList.add(MediaStore_Video_Media_Orientation);
                        BBKLog.i(TAG, "Include MediaStore_Video_Media_Orientation");

                        mHasOrientation = true;
                    }

                    int liveIndex = cursor.getColumnIndex(MediaStore_Video_Media_LivePhoto);
                    if (liveIndex != -1) {
                        mProjectionArrayList.add(MediaStore_Video_Media_LivePhoto);
                        mHasLivePhoto = true;
                        BBKLog.i(TAG, "Include MediaStore_Video_Media_LivePhoto");

                    }
                    int bucketId = cursor.getColumnIndex("bucket_id");
                    if (bucketId != -1) {
                        mProjectionArrayList.add("bucket_id");
                        mHasBucketId = true;
                        BBKLog.i(TAG, "Include MediaStore_Video_Media_BUCKET_ID");

                    }
                }
                // Set only when no exception occurred, so a failed probe is retried on the next
                // call.
                mVideoProjectHasLivephotoAndQuanPinAndOrientationResult = true;
            } catch (Exception e) {
                BBKLog.i(TAG," FindVideoProjection, e = " + e.getMessage());
            } finally {

                closeSilently(cursor);
            }
        }
        // Returns a fresh array each time; callers can't change the shared list through it.
        return mProjectionArrayList.toArray(new String[mProjectionArrayList.size()]);
    }

    /**
     * Builds a raw SQL selection with the paths inlined as literals. For root P and the English
     * segment, type 1 yields _display_name != '' AND (_data LIKE 'P/DCIM/Camera/%' OR _data LIKE
     * 'P/DCIM/Camera/%'). Type 2 negates both patterns. Any other type keeps only the
     * non-empty-name test.
     */
    public static String findVideoWhereClause(int type, boolean exceptsLivePhoto) {

        // The trailing % makes the pattern a prefix match, so files in subfolders of the recording
        // folder count too.
        String internal_data = "'" + mInternalStoragePath + PATH_SEGMENT_RECORD_VIDEO + "%'";
        String external_data = "'" + mExternalStoragePath + PATH_SEGMENT_RECORD_VIDEO + "%'";

        if (type == FIND_TYPE_RECORD_VIDEO) {
            return VideoStore.DISPLAY_NAME + " != ''" + " AND (" + VideoStore.PATH + " LIKE " + internal_data
                    + " OR " + VideoStore.PATH + " LIKE " + external_data + ")" + exceptLivePhotoWhere(exceptsLivePhoto);
        } else if (type == FIND_TYPE_NO_RECORD_VIDEO) {
            return VideoStore.DISPLAY_NAME + " != ''" + " AND " + VideoStore.PATH +" NOT LIKE " + internal_data
                    + " AND " + VideoStore.PATH + " NOT LIKE " + external_data + exceptLivePhotoWhere(exceptsLivePhoto);
        } else {
            return VideoStore.DISPLAY_NAME + " != ''" + exceptLivePhotoWhere(exceptsLivePhoto);
        }
    }

    /**
     * Cached after the first call: 1 means only the floating-window package is installed, 2 means
     * only the other case matched, and 0 means both or neither.
     */
    public static int getFloatingWindowState() {
        if (!mHasInitFloatingWindowStatus) {
            mHasInitFloatingWindowStatus = true;
            int hasApk3 = 0;
            int hasApk4 = 0;
            List<PackageInfo> list = PlayContext.getAppCtx().getPackageManager().getInstalledPackages(0);
            String ro_vivo_product_overseas = getPropertyString("ro.vivo.product.overseas", null);

            for (int i = 0; i < list.size(); i++) {
                String packageName = (list.get(i)).packageName;
                if (packageName.equalsIgnoreCase("com.vivo.floatingwindow")) {
                    hasApk3 = 1;
                } else if (packageName.equalsIgnoreCase("com.vivo.smartmultiwindow") || (ro_vivo_product_overseas != null && ro_vivo_product_overseas.equals("yes"))) {
                    hasApk4 = 1;
                }
            }

            // Both flags set falls through to 0, the same result as neither, so a device with both
            // packages reports no floating window.
            if (hasApk3 != 0 && hasApk4 == 0) {
                mHasFloatingWindow = 1;
            } else if (hasApk3 == 0 && hasApk4 != 0) {
                mHasFloatingWindow = 2;
            } else {
                mHasFloatingWindow = 0;
            }
        }
        return mHasFloatingWindow;
    }

    /**
     * True only when the property is exactly "yes"; a failed property read yields the null default
     * and false.
     */
    public static boolean getIsExported() {
        String prop = VideoOrignalUtil.getPropertyString("ro.vivo.product.overseas", null);
        if (prop != null && prop.equals("yes")) {
            return true;
        }
        return false;
    }

    public static boolean getIsVirtualKeySupport() {
        return isSupportNavigationBar();
    }

    public static int getPosInVideoListByPath(List<VideoBean> videoList, String data) {
        if (TextUtils.isEmpty(data)) {
            return -1;
        }
        for (int i = 0; i < videoList.size(); i++) {
            VideoBean vi = videoList.get(i);
            if (vi != null && data.equals(vi.getData())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads through the hidden SystemProperties class by reflection; any reflection failure is
     * logged and the caller's default is returned.
     */
    public static boolean getPropertyBoolean(String key, boolean defaultValue) {
        boolean value = defaultValue;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("getBoolean", String.class, boolean.class);
            value = (Boolean) method.invoke(cls, key, defaultValue);
        } catch (Exception e) {
            BBKLog.e(TAG, "throwexception" + e);
        }
        return value;
    }

    /**
     * A reflection failure leaves the caller's default as the result.
     */
    public static String getPropertyString(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("get", String.class, String.class);
            value = (String) method.invoke(cls, key, "unknown");

        } catch (Exception e) {

            BBKLog.printStackTrace(e);
        }
        return value;
    }

    /**
     * 获取录像文件目录
     *
     * @return
     */
    private static String getRecordVideoPathSegment() {
        if (isEnglishDirectoryUsed()) {
            return PATH_SEGMENT_RECORD_VIDEO_EN;
        } else {
            return PATH_SEGMENT_RECORD_VIDEO_CN;
        }
    }

    /**
     * Reads a static field by name, so a field that is absent on this platform level gives null
     * instead of an error.
     */
    private static Object getStaticDeclaredFieldValue(Class<?> cls, String filedName) {
        try {
            Field field = cls.getDeclaredField(filedName);
            return field.get(null);
        } catch (Exception e) {
            BBKLog.e(TAG, "getStaticDeclaredFieldValue, e = " + e);
        }
        return null;
    }

    /**
     * 根据视频路径获取列表类型
     */
    public static int getVideoListTypeByPath(String videoInfo) {
        // Null or empty input maps to the all-videos type; any other path is classed by whether it
        // contains a recording-folder prefix.
        if (!TextUtils.isEmpty(videoInfo)) {
            if (isVideoFromRecordActivity(videoInfo)) {
                return FIND_TYPE_RECORD_VIDEO;
            } else {
                return FIND_TYPE_NO_RECORD_VIDEO;
            }
        }

        return FIND_TYPE_ALL_VIDEO;
    }

    /**
     * Uses the overlay window type when the platform defines that field; otherwise it falls back
     * to the plain application type.
     */
    private static int getWindowType() {
        Object type = getStaticDeclaredFieldValue(WindowManager.LayoutParams.class, "TYPE_APPLICATION_OVERLAY");
        if (type != null) {
            return (Integer) type;
        }
        return WindowManager.LayoutParams.TYPE_APPLICATION;
    }

    /**
     * Each has-method first runs the schema probe so its flag is current; after one successful
     * probe this costs nothing.
     */
    public static boolean hasBucketId() {
        findVideoProjection();
        return mHasBucketId;
    }

    public static boolean hasLivePhoto() {
        findVideoProjection();
        return mHasLivePhoto;
    }

    public static boolean hasOrientation() {
        findVideoProjection();
        return mHasOrientation;
    }

    public static boolean hasQuanpin() {
        findVideoProjection();
        return mHasQuanpin;
    }

    /**
     * 判断是否支持英文文件目录 可以根据rom version取得修改支持的版本号
     *
     * @return
     */
    public static boolean isEnglishDirectoryUsed() {
        String romvesion = VideoOrignalUtil.getPropertyString("ro.vivo.rom.version", null);
        double romvesionid = 3.6;
        if (romvesion != null) {
            try {
                // Parses the text after the first four characters as a number; unparsable text
                // leaves the default of 3.6, which still selects the English segment.
                romvesionid = Double.valueOf(romvesion.substring(4)).doubleValue();
            } catch (NumberFormatException e) {
                BBKLog.e(TAG, "IsEnglishDirectoryUsed, e = " + e);
            }
        }

        // For example, a parsed value of 3.5 gives false and the Chinese segment, while 3.6 or
        // above gives the English one.
        if (romvesionid >= 3.6) {
            return true;
        }
        return false;
    }

    /***
     * 判断是否RTL
     *
     * @return
     */
    public static boolean isRtl() {
        // Decides from the default locale only, not from any view's resolved layout direction.
        return View.LAYOUT_DIRECTION_RTL == TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
    }

    /**
     * Determine whether the device supports a navigation bar.
     *
     * @return true if the device supports navigation bar, false otherwise.
     */
    private static boolean isSupportNavigationBar() {
        boolean ret = false;
        try {
            // Reaches the window manager service through hidden classes, so any reflection failure
            // is logged and reports no navigation bar.
            Class mWindowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");

            Method wmGetMethod = mWindowManagerGlobalClass.getDeclaredMethod("getWindowManagerService");
            wmGetMethod.setAccessible(true);
            Object mWindowManagerService = wmGetMethod.invoke(mWindowManagerGlobalClass);

            Method isSupportNavigationbar = mWindowManagerService.getClass().getDeclaredMethod("hasNavigationBar");
            if (isSupportNavigationbar == null) {
                return ret;
            }

            isSupportNavigationbar.setAccessible(true);
            Boolean result = (Boolean) isSupportNavigationbar.invoke(mWindowManagerService);
            ret = result.booleanValue();
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }

        return ret;
    }

    /**
     * True only when the bean has a non-empty path and that file exists on disk right now.
     */
    public static boolean isVideoFileExist(VideoBean vi) {
        if (vi == null || TextUtils.isEmpty(vi.getData())) {
            return false;
        }

        return (new File(vi.getData())).exists();
    }

    /**
     * Uses contains rather than startsWith, so the prefix may occur anywhere in the given text.
     */
    private static boolean isVideoFromRecordActivity(String videoInfo) {
        return (videoInfo != null && (videoInfo.contains(mInternalStoragePath + PATH_SEGMENT_RECORD_VIDEO)
                || videoInfo.contains(mExternalStoragePath + PATH_SEGMENT_RECORD_VIDEO)));
    }

    /**
     * Any non-null live-photo value counts, including an empty string.
     */
    public static boolean isVideoLivephoto(VideoBean vi) {
        if(vi != null && vi.getLivePhoto() != null) {
            return true;
        }
        BBKLog.i(TAG,"isLivephoto()  ,  no livePhoto  !");
        return false;
    }

    /**
     * Combines the resolution string with the rotation angle; a missing bean or an orientation of
     * -1 returns false.
     */
    public static boolean isVideoVertical(VideoBean vi) {
        boolean bReturn = false;
        if (vi == null) {
            return bReturn;
        }
        boolean bvertical = false;
        int width = 0;
        int height = 0;
        String resolution = vi.getResolution();
        int index = -1;
        if (resolution != null) {
            index = resolution.indexOf('x');
        }

        try {
            // Parses "WxH" around the first 'x'; a missing 'x' or non-numeric parts leave width
            // and height at 0, which counts as not taller than wide.
            width = (index != -1 && resolution.length() > index) ? Integer.valueOf(resolution.substring(0, index)).intValue() : 0;
            height = (index != -1 && resolution.length() > index) ? Integer.valueOf(resolution.substring(index + 1)).intValue() : 0;
        } catch (NumberFormatException e) {
            BBKLog.e(TAG, "isVerticalOfVideo(),Exception:" + e);
        }

        // Only 90 and 270 count as rotated; any other angle, such as 0 or 180, counts as upright.
        int value = vi.getOrientation();
        if (-1 == value) {
            return bReturn;
        } else if (value == 90 || value == 270) {
            value = 1;
        } else {
            value = 0;
        }
        // Example: resolution "1920x1080" at 90 degrees is wider than tall but rotated, so the
        // result is true; the same at 0 degrees gives false.
        if (width < height) {
            bvertical = true;
        } else {
            bvertical = false;
        }
        // vertical when exactly one of "rotated" and "taller than wide" holds
        return ((value != 0 && !bvertical) || (value == 0 && bvertical));

    }

    /**
     * One-way flag: once set to true, nothing in this class clears it.
     */
    public static void updateShowFloatingStateBefore() {
        mHasShowFloatingBefore = true;
    }

    /**
     * Column names for the media store video table; the last three optional columns exist only
     * when findVideoProjection finds them.
     */
    public static class VideoStore {
        public static final String SIZE = "_size";
        public static final String _ID = "_id";
        public static final String DURATION = "duration";
        public static final String PATH = "_data";
        public static final String MIME_TYPE = "mime_type";
        public static final String RESOLUTION = "resolution";
        public static final String DISPLAY_NAME = "_display_name";
        public static final String QUANPIN = MediaStore_Video_Media_QuanPin;
        public static final String LIVEPHOTO = MediaStore_Video_Media_LivePhoto;
        public static final String ORIENTATION = MediaStore_Video_Media_Orientation;
        public static final Uri EXTERNAL_CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

}
