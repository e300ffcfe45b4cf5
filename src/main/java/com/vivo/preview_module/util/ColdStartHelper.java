/*
 * Saves a screenshot of a view as a PNG and asks the system to capture an activity for cold start.
 * The constructor fixes one file path from the current configuration: UI mode, device identifier,
 * version code, font scale and screen width. Because the path is fixed at that point,
 * configuration changes after construction do not change it. shotViewAndSave draws the view into a
 * bitmap on the calling thread, then posts onShotReady to WorkerThreadManager, which passes it to
 * saveShot to create the directory and write the file. captureActivity is static, needs no path,
 * and only calls captureActivityForColdStart on the activity manager through reflection.
 */
package com.vivo.preview_module.util;

import android.app.Activity;
import android.app.IActivityManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.FileUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.WorkerThreadManager;
import com.vivo.magazine.classloader.util.ReflectionUnit;

/**
 * 预览冷启动辅助类,进行页面截图*
 */
public class ColdStartHelper {

    private static final String TAG = "ColdStartHelper";
    private static final String IMAGE_DIR = "/images/splash/";
    private final String mImagePath;
    private final String mImageDir;

    public ColdStartHelper() {
        String deviceId = CommonUtil2.getDeviceIdentifier(AppContextHolder.getApplication());
        int uiMode = AppContextHolder.getApplication().getResources().getConfiguration().uiMode;
        float fontScale = AppContextHolder.getApplication().getResources().getConfiguration().fontScale;
        // The value stored is the configuration's screenWidthDp, so the file name follows the
        // current width in dp.
        int densityDpi = AppContextHolder.getApplication().getResources().getConfiguration().screenWidthDp;
        mImageDir = AppContextHolder.getApplication().getFilesDir().getPath() + IMAGE_DIR;
        // Each configuration gets its own file, for example uiMode 33, font scale 1.0 and width
        // 392 give a name ending "_33_<id>_<version>_1.0_392.png".
        mImagePath = mImageDir
                + "magazine_listview_shot_" + uiMode + "_" + deviceId + "_"
                + CommonUtil2.getVersionCodeWithFlag(AppContextHolder.getApplication(), false) + "_" + fontScale
                + "_" + densityDpi + ".png";
    }

    /**
     * 捕获preview的开屏页面
     *
     * @param activity 捕获对象
     */
    public static void captureActivity(Activity activity) {
        try {
            // A null or finishing activity is skipped before any reflection is attempted.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            IActivityManager mIActivityManager = ReflectionUnit.getActivityManagerService();
            LogUtils2.debug(TAG, "captureActivityForColdStart"
                    + ", mIActivityManager=" + mIActivityManager);
            if (mIActivityManager != null) {
                // The method is invoked reflectively with (String, String): the activity's package
                // name and its fully qualified class name.
                ReflectionUnit.callObjectDeclaredMethod(mIActivityManager, null,
                        "captureActivityForColdStart",
                        new Class[]{String.class, String.class},
                        activity.getPackageName(),
                        activity.getClass().getName());
            }
        } catch (Exception e) {
            // Any failure, including a missing method, is only logged, so callers never see an
            // exception.
            LogUtils2.error(TAG, " captureActivityForColdStart = " + e.getMessage());
        }
    }

    private void onShotReady(Bitmap bitmap) {
        saveShot(bitmap);
    }

    private void saveShot(Bitmap bitmap) {
        LogUtils2.debug(TAG, "saveShot start ");
        // A null bitmap ends the save silently.
        if (bitmap == null) {
            return;
        }
        // The directory is created first so the very first save has somewhere to write.
        FileUtils.createDir(mImageDir);
        BitmapUtils.saveBitmap(getImagePath(), bitmap,
                Bitmap.CompressFormat.PNG);
        LogUtils2.debug(TAG, "saveShot end ");
    }

    public String getImagePath() {
        return mImagePath;
    }

    /**
     * 对当前的view进行截屏
     *
     * @param view 进行捕获的view对象
     */
    public void shotViewAndSave(final View view) {
        LogUtils2.debug(TAG, "shotViewAndSave start ");
        int snapshotViewWidth = view.getWidth();
        int snapshotViewHeight = view.getHeight();
        try {
            // The view must already be laid out, because a width or height of 0 makes createBitmap
            // throw; the catch below then logs it and nothing is saved.
            final Bitmap bitmap = Bitmap.createBitmap(snapshotViewWidth, snapshotViewHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            // Drawing stays on the calling thread and only the PNG encoding and file write move to
            // the worker thread; the lambda keeps the bitmap alive until then.
            WorkerThreadManager.post(() -> onShotReady(bitmap));
        } catch (Exception e) {
            LogUtils2.debug(TAG, "shotViewAndSave Exception:" + e.getMessage());
        }
    }
}
