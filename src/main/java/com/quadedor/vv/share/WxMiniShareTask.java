/*
 * Shares the current item to WeChat as a mini program card, doing the image work off the main
 * thread. doInBackground builds a thumbnail from shareData.mScreenshot as a centered crop. When
 * that crop is over 128 KB, it is replaced by a 256x204 version with a play icon drawn in the
 * middle. onPostExecute then runs on the main thread: with a thumbnail it builds a
 * WXMiniProgramObject and sends it through the WeChat SDK, and without one it hands the same data
 * and callback to ShareImageTask.
 */
package com.quadedor.vv.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.baselibrary.utils.DeviceUtils2;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.share.utils.BitmapBytesUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;

public final class WxMiniShareTask extends AsyncTask {

    ShareData shareData;

    ShareItem callback;
    private Context context;

    public WxMiniShareTask(Context context, ShareData shareData, ShareItem callback) {
        super();
        this.context = context;
        this.shareData = shareData;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return buildThumbnail();
    }

    private Bitmap buildThumbnail() {
        // A missing or recycled screenshot returns null, which sends onPostExecute down the
        // ShareImageTask path.
        if (shareData == null || shareData.mScreenshot == null || shareData.mScreenshot.isRecycled()) {
            VideoLog.info("ShareWXMiniHandleAsycTask", "ShareHandleAsycTask: bitmap is Recycled");
            return null;
        }
        // callback is not used while building the thumbnail, but a null callback also ends in the
        // fallback.
        if (shareData == null || callback == null) {
            return null;
        }
        try {
            Bitmap cropBitmap = null;
            if (shareData.mScreenshot != null) {
                // center crop to a 5:4 area
                int width = shareData.mScreenshot.getWidth();
                int height = shareData.mScreenshot.getHeight();
                int min = Math.min(width, height);
                // Example: a 1080x1920 screenshot gives min 1080, offsets 0 and 420, and a
                // 1080x864 crop.
                cropBitmap = Bitmap.createBitmap(shareData.mScreenshot,
                        (width - min) / 2, (height - min) / 2, min, (int) (min / 1.25f));
            }

            if (cropBitmap != null) {
                int byteCount = cropBitmap.getAllocationByteCount();
                VideoLog.info("ShareWXMiniHandleAsycTask", "cropBitmap size == " + byteCount / 1024);
                // over 128 KB: scale down and draw the player icon in the middle
                if (byteCount > 128 * 1024) {
                    // Fixed 256x204 output, close to the crop's 5:4 ratio.
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(cropBitmap, 256, 204, true);
                    if (null == scaledBitmap) {
                        cropBitmap = null;
                    } else {

                        int width = scaledBitmap.getWidth();
                        int height = scaledBitmap.getHeight();

                        // The play icon is scaled to 85x85 and centered with integer division, so
                        // on a 256x204 image it lands at 85, 59.
                        Bitmap playerBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.vv_share_player_icon), 85, 85, true);
                        int size = playerBitmap.getWidth();
                        int height2 = playerBitmap.getHeight();
                        cropBitmap = Bitmap.createBitmap(width, height, DeviceUtils2.getBitmapConfig());
                        Canvas canvas = new Canvas(cropBitmap);
                        if (!scaledBitmap.isRecycled()) {
                            canvas.drawBitmap(scaledBitmap, 0, 0, null);
                        }

                        if (!playerBitmap.isRecycled()) {
                            canvas.drawBitmap(playerBitmap, (width - size) / 2, (height - height2) / 2, null);
                        }

                        canvas.save();
                        canvas.restore();
                    }

                    VideoLog.info("ShareWXMiniHandleAsycTask",
                            "scaledBitmap size == " + cropBitmap.getAllocationByteCount() / 1024);
                }
            }
            // Crops of 128 KB or less are returned as they are, without the play icon.
            return cropBitmap;
        } catch (Exception e) {
            // Any failure while cropping or composing is logged and the method returns null, so
            // the share falls back to an image share.
            DebugUtils2.logMessage(e.getMessage());
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Object o) {
        Bitmap bitmap = (Bitmap) o;
        // A null bitmap covers every failure case in buildThumbnail.
        if (shareData == null || bitmap == null) {
            new ShareImageTask(context, shareData, callback).execute();
        } else {
            String url = shareData.mUrl;
            String title = shareData.mTitle;
            String description = shareData.mDescription;
            VideoLog.info("WxMiniProgramShareHelper", "shareWXMini . shareUrl : ".concat(String.valueOf(url)));
            String appId = ShareDelegate.getDelegateInstance().getAppId();
            // The WeChat API is created and registered with the delegate's app id on each share.
            IWXAPI api = WXAPIFactory.createWXAPI(GlobalContext.get(), appId, false);
            api.registerApp(appId);
            WXMiniProgramObject miniProgram = new WXMiniProgramObject();
            miniProgram.webpageUrl = url;
            miniProgram.miniprogramType = 0;
            // The mini program id comes from SharedPreferences under miniProgramId, with null as
            // the default when it is absent.
            miniProgram.userName = SpUtils.getString("miniProgramId", null);
            try {
                // The page url is URL-encoded into the link query parameter. Any exception,
                // including one from a null url, leaves path unset, and the card is still sent.
                miniProgram.path = "pages/detail/detail?link=".concat(String.valueOf(URLEncoder.encode(url, "UTF-8")));
            } catch (Exception e) {
                VideoLog.debug("WxMiniProgramShareHelper", e.getMessage());
            }
            WXMediaMessage message = new WXMediaMessage(miniProgram);
            message.title = title;
            message.description = description;
            // The thumbnail is passed to WeChat as JPEG bytes from BitmapBytesUtils.
            message.thumbData = BitmapBytesUtils.toJpegBytes(bitmap);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The description doubles as the transaction tag of the request.
            req.transaction = description;
            req.scene = 0;
            req.message = message;
            api.sendReq(req);
        }
    }
}
