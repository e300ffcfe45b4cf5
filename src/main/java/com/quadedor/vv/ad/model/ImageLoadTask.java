package com.quadedor.vv.ad.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.utils.BitmapHttpUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

/**
 * Callable that downloads one image and reports the outcome to a weakly held callback. call()
 * fetches the bitmap, logs any exception as a failure, then invokes onSuccess or onFail with the
 * url as the cache key.
 */
public class ImageLoadTask implements Callable {
    /**
     * Held weakly so the task does not keep the callback alive; if the callback is collected
     * before the download ends, the result is dropped without notice.
     */
    private WeakReference requestRef;//持有回调的弱引用
    private String imageUrl;

    public ImageLoadTask(String url,LoadCallback callback) {
        imageUrl = url;
        requestRef = new WeakReference<LoadCallback>(callback);

    }

    @Override
    public Object call() {
        Bitmap bitmap = null;
        // A null or empty url skips the download, so bitmap stays null and the callback receives
        // onFail.
        if(!TextUtils.isEmpty(imageUrl)){
            try{
                bitmap = BitmapHttpUtil.loadBitmap(imageUrl);
            }catch (Exception e){
                VideoLog.logThrowable(e);
            }
        }
        LoadCallback loadCallback = (LoadCallback) requestRef.get();
        if(loadCallback != null){
            if(bitmap != null){
                loadCallback.onSuccess(bitmap, imageUrl);
            }else{
                loadCallback.onFail(imageUrl);
            }
        }
        // The return value carries nothing; results reach the caller only through the callback.
        return  "";
    }


    /**
     * 图片加载结果回调，参数为图片地址
     */
    public interface LoadCallback {
        void onSuccess(Bitmap result, String cacheKey);
        void onFail(String cacheKey);
    }
}
