/*
 * Loads a bitmap for one URL, either through MaterialHelper's local path with the requested size
 * and flags or by fetching it from the URL. It then reports the result to a weakly held callback.
 * Setters must be called before the task runs, since call() reads the fields once.
 * DefaultLoadBitmapCallback shows a loaded bitmap by posting to a handler.
 */
package com.vivo.adsdk.common.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.vivo.adsdk.common.marterial.MaterialHelper;
import com.vivo.adsdk.common.util.thread.SafeRunnable;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

public class LoadBitmapCallable implements Callable<Object> {

    private String mImgUrl;
    private int mReqWidth;
    private int mReqHeight;
    private boolean mIsSpared;
    private boolean mIsNativeExpress;
    /**
     * Held weakly so that a queued task does not keep the caller alive; if the callback has been
     * collected, the result is dropped.
     */
    private WeakReference<LoadBitmapCallback> mCallbackRef;
    private boolean mOnlyLocalLoad = false;
    private boolean mNeedAlpha; //图片是否需要alpha通道

    public LoadBitmapCallable(String imgUrl, LoadBitmapCallback callback) {
        mImgUrl = imgUrl;
        mCallbackRef = new WeakReference<>(callback);
    }

    @Override
    public Object call() {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(mImgUrl)) {
            try {
                if (mOnlyLocalLoad) {
                    // 优先本地加载
                    bitmap = MaterialHelper.from().getBitmap(mImgUrl, mNeedAlpha, mReqWidth, mReqHeight, mIsSpared, mIsNativeExpress);
                } else {
                    // 网络资源加载
                    bitmap = BitmapUtil.getFitSampleBitmapFromUrl(mImgUrl);
                }
            } catch (Exception e) {
            }
        }

        LoadBitmapCallback callback = mCallbackRef.get();
        if (callback != null) {
            if (bitmap != null) {
                callback.onSuccess(bitmap, mImgUrl);
            } else {
                callback.onFail(mImgUrl);
            }
        }
        return "";
    }

    public void setNativeExpress(boolean nativeExpress) {
        mIsNativeExpress = nativeExpress;
    }

    public void setSpared(boolean spared) {
        mIsSpared = spared;
    }

    public void setReqWidth(int reqWidth) {
        mReqWidth = reqWidth;
    }

    public void setReqHeight(int reqHeight) {
        mReqHeight = reqHeight;
    }

    public void setOnlyLocalLoad(boolean onlyLocalLoad) {
        mOnlyLocalLoad = onlyLocalLoad;
    }

    public void setNeedAlpha(boolean needAlpha){
        mNeedAlpha = needAlpha;
    }

    public interface LoadBitmapCallback {

        void onSuccess(Bitmap bitmap, String imgUrl);

        void onFail(String imgUrl);
    }

    public static class DefaultLoadBitmapCallback implements LoadBitmapCallback {

        private ImageView mImageView;
        private Handler mUIHandler;

        public DefaultLoadBitmapCallback(ImageView imageView, Handler uiHandler) {
            mImageView = imageView;
            mUIHandler = uiHandler;
        }

        @Override
        public void onSuccess(final Bitmap bitmap, String imgUrl) {
            // The callback runs on the task's thread, so the view update is posted to the supplied
            // handler's thread.
            mUIHandler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    mImageView.setImageBitmap(bitmap);
                }
            }));
        }

        @Override
        public void onFail(String imgUrl) {
        }
    }
}
