/*
 * Downloads a cover image in the background and publishes it as a screen-sized bitmap. execute
 * takes the image URL, and doInBackground blocks on a Glide download to a file. onPostExecute then
 * runs on the main thread and decodes that file sampled to the device's real screen size. It
 * stores the bitmap in the PreloadManager singleton under the constructor's key and posts a
 * PathEvent carrying that key.
 */
package com.quadedor.vv.small.detail.containpage.viewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.BitmapUtils;
import com.quadedor.vv.small.eventbus.PathEvent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public final class CoverDownloadTask extends AsyncTask<String, Void, File> {

    /**
     * Key stored as coverKey and sent in the PathEvent; the URL actually downloaded arrives as the
     * execute parameter.
     */
    private String url;
    private Context context;

    public CoverDownloadTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    protected File doInBackground(String... params) {
        return decodeCover(params);
    }


    private File decodeCover(String... param) {

        String url = param[0];

        try {
            VideoLog.debug("TAG", "INTO_DETAIL downloadOnly doInBackground ");
            // Integer.MIN_VALUE for both sizes is Glide's original-size value, and get() blocks,
            // which works here because this runs on the worker thread.
            return (File) Glide.with(context)
                    .download(url)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            // Any failure yields null, which onPostExecute treats as nothing to publish.
            return null;
        }
    }

    @Override
    protected void onPostExecute(File result) {
        if (result == null) {
            return;
        }
        try {
            VideoLog.debug("TAG", "INTO_DETAIL onPostExecute ");
            String resultPath = result.getPath();
            Context ctx = GlobalContext.get();
            if (ctx == null) {
                return;
            }
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getRealMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;
                int height = displayMetrics.heightPixels;
                // The sample target is the full physical display size taken from the real metrics.
                Bitmap bitmap = BitmapUtils.decodeSampledBitmap(resultPath, width, height);
                if (null != bitmap) {
                    VideoLog.debug("TAG", "INTO_DETAIL onPostExecute set ");
                    PreloadManager.getInstance().coverBitmap = bitmap;
                    PreloadManager.getInstance().coverKey = url;
                    // The bitmap and key are set before the event is posted, so subscribers can
                    // read them from PreloadManager.
                    EventBus.getDefault().post(new PathEvent(url));
                }
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }
}
