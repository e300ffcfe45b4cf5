/*
 * Asks the package manager which activities accept ACTION_SEND, and converts bitmaps to JPEG bytes
 * for sharing. checkShareTargets runs two fixed package-and-activity lookups on a pooled thread
 * through isSharePackageActivityAvailable. It then hands both booleans to the callback on that
 * worker thread, so callers that touch views must switch threads themselves.
 */
package com.quadedor.vv.share.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;

public abstract class ShareUtils {

    public interface ShareCheckCallback {
        public void onResult(boolean isWXInstalled, boolean isWeiboInstalled);
    }

    /**
     * Returns immediately. callback must be non-null, because it is called without a check once
     * both lookups finish.
     */
    public static void checkShareTargets(final ShareCheckCallback callback) {
        ExecutorUtils.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                boolean isWxInstalled = isSharePackageActivityAvailable("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                boolean isWeiboInstalled = isSharePackageActivityAvailable("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity");
                callback.onResult(isWxInstalled, isWeiboInstalled);
            }
        });
    }

    /**
     * Lists every activity handling a text/plain ACTION_SEND and returns true on the first whose
     * activityInfo.name equals the argument, so the value is compared with an activity class name,
     * not a package name. The display-name sort does not change the result.
     */
    public static boolean isShareActivityAvailable(Context context, String targetPkgName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        PackageManager pcm = context.getPackageManager();
        List<ResolveInfo> rlist = pcm.queryIntentActivities(intent, 0);
        Collections.sort(rlist, new ResolveInfo.DisplayNameComparator(pcm));
        for (ResolveInfo r : rlist) {
            if (r == null) {
                continue;
            }
            if (r.activityInfo == null) {
                continue;
            }
            if (targetPkgName.equals(r.activityInfo.name)) {
                return true;
            }
        }
        return false;
    }

    static boolean isSharePackageActivityAvailable(String pkgName, String activityName) {
        boolean isPackageExist = false;
        PackageManager pm = GlobalContext.get().getPackageManager();
        if (pm == null) {
            return isPackageExist;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(pkgName);
        intent.setType("image/*");
        List<ResolveInfo> rlist = pm.queryIntentActivities(intent, 0);
        if (rlist == null) {
            return isPackageExist;
        }
        for (ResolveInfo rlsInfo : rlist) {
            if (rlsInfo == null) {
                continue;
            }
            if (rlsInfo.activityInfo == null) {
                continue;
            }
            if (activityName.equals(rlsInfo.activityInfo.name)) {
                isPackageExist = true;
                break;
            }
        }
        return isPackageExist;
    }

    /**
     * Encodes at JPEG quality 100 and then recycles the bitmap, so the caller must not draw or
     * reuse it afterwards. Closing a ByteArrayOutputStream has no effect.
     */
    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        bitmap.recycle();
        byte[] imageBytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageBytes;
    }
}
