/*
 * Builds a share bitmap off the main thread from ShareData.mScreenshot, then on the main thread
 * starts an external share activity chosen by the clicked ShareItem's id. The context is held
 * weakly, so the task does not keep it alive; if it has been collected before onPostExecute, the
 * task logs and stops. createBitmap runs in doInBackground and any exception there is logged and
 * turns into a null result.
 */
package com.quadedor.vv.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.share.base.model.ShareData;

import java.lang.ref.WeakReference;

public final class ShareImageTask extends AsyncTask {
    private final static int IMAGE_SIZE = 200;
    /**
     * Weak so a finished or destroyed context can be collected while the task runs.
     */
    WeakReference contextRef;
    ShareData shareData;
    ShareItem shareItem;

    public ShareImageTask(Context context, ShareData shareData, ShareItem shareItem) {
        contextRef = new WeakReference(context);
        this.shareData = shareData;
        this.shareItem = shareItem;
    }

    private Bitmap createBitmap() {
        Bitmap background1;
        // A missing or recycled screenshot cannot be scaled, so the task yields null.
        if (shareData == null || shareData.mScreenshot == null || shareData.mScreenshot.isRecycled()) {
            VideoLog.info("ShareHandleAsycTask", "ShareHandleAsycTask: bitmap is Recycled");
            return null;
        }
        try {
            if (shareData == null || shareData.mScreenshot == null || shareItem == null) {
                return null;
            }
            Bitmap screenshot;
            // The share_weibo item keeps the whole screenshot and fits it inside 300x400; every
            // other item gets a centred square crop.
            if (shareItem.shareId == R.id.share_weibo) {
                screenshot = shareData.mScreenshot;
                int width = screenshot.getWidth();
                int height = screenshot.getHeight();
                // 按比例缩放到 300x400 以内
                int scaledWidth = 300;
                int scaledHeight;
                if (width > 0 && height > 0) {
                    // Cross-multiplying compares the aspect ratios without division: for 600x400,
                    // 240000 > 120000, so width stays 300 and height is 120000/600 = 200; for
                    // 300x900, 120000 < 270000, so the result is 133x400.
                    int widthProduct = width * 400;
                    int heightProduct = height * 300;
                    if (widthProduct > heightProduct) {
                        scaledHeight = heightProduct / width;
                    } else {
                        scaledWidth = widthProduct / height;
                        scaledHeight = 400;
                    }
                } else {
                    // A zero or negative dimension falls back to a 300x300 target.
                    scaledHeight = 300;
                }

                background1 = Bitmap.createScaledBitmap(screenshot, scaledWidth, scaledHeight, true);
            } else {
                screenshot = shareData.mScreenshot;
                int width = screenshot.getWidth();
                int height = shareData.mScreenshot.getHeight();
                // A zero-sized screenshot would give a zero-sized crop, so it yields null instead.
                if (width == 0 || height == 0)
                    return null;
                int mintWidth = Math.min(width, height);
                // Square crop centred on the longer side: for 1080x1920 the side is 1080, the x
                // offset 0 and the y offset (1920-1080)/2 = 420.
                background1 = Bitmap.createBitmap(shareData.mScreenshot, (width - mintWidth) / 2, (height - mintWidth) / 2, mintWidth, mintWidth);
                // The square is then scaled to IMAGE_SIZE by IMAGE_SIZE, that is 200x200.
                background1 = Bitmap.createScaledBitmap(background1, IMAGE_SIZE, IMAGE_SIZE, true);
            }

            return background1;
        } catch (Exception e) {
            DebugUtils2.logError(e.getMessage());
        }

        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.createBitmap();
    }

    @Override
    protected final void onPostExecute(Object args0) {
        if (contextRef == null || contextRef.get() == null) {
            VideoLog.warn("ShareHandleAsycTask", "onPostExecute error: context is null");
            return;
        }

        Context ctx = (Context) contextRef.get();
        // Nothing is started unless the context, item and data are all present.
        if (ctx != null && shareItem != null && shareData != null) {
            int shareId = shareItem.shareId;
            String shareUrl;
            Intent intent;
            // Both known ids send only shareData.mUrl as text to a fixed external package and
            // activity; startActivity throws if that activity is not installed.
            if (shareId == R.id.share_wx) {
                shareUrl = this.shareData.mUrl;
                intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.setType("text/html");
                intent.putExtra("android.intent.extra.TEXT", shareUrl);
                // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                ctx.startActivity(intent);
            } else if (shareId == R.id.share_weibo) {
                shareUrl = this.shareData.mUrl;
                intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClassName("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", shareUrl);
                ctx.startActivity(intent);
            } else {
                // Any other share id only shows a toast.
                ToastUtils.showToast("暂不支持");
            }
        }

    }
}
