/*
 * Abstract base for patch ad views that builds a layered layout from an ADModel and runs a
 * one-second countdown that reveals an ending card. The constructor loads the first material's
 * image (video preview or picture) and blurs it into the background. It also asks subclass factory
 * methods for the content, ending card, shadows and progress bar. Attaching to a window starts
 * mEndingCardRunnable, and detaching or losing window focus stops it. Regaining focus restarts it
 * unless feedback mode is set. When the count runs out the card is shown, setDownloadVisibility
 * may run, and the MessageListener is notified; the listener setters only store callbacks in
 * protected fields for subclasses.
 */
package com.vivo.adsdk.ads.unified.patch.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.PlayCondition;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.unified.patch.utils.PatchDataProcessUtil;
import com.vivo.adsdk.ads.unified.patch.utils.UIUtil;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.Fastblur;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class BasePatchNativeView extends RelativeLayout {
    private static final String TAG = BasePatchNativeView.class.getSimpleName();
    /**
     * 是否已经反馈
     */
    private boolean mIsFeedback = false;
    /**
     * 是否已经暂停
     */
    private boolean mIsStop = false;
    /**
     * 模型
     */
    protected ADModel adModel;
    /**
     * 原图
     */
    protected volatile Bitmap mSourceBitmap = null;
    /**
     * 模糊图
     */
    private Bitmap mBlurBitmap = null;
    /**
     * 媒体状态回调
     */
    protected MediaListener mediaListener;
    /**
     * 全屏点击回调
     */
    protected FullScreenListener mFullScreenListener;
    /**
     * 退出全屏点击回调
     */
    protected ExitFullScreenListener mExitFullScreenListener;
    /**
     * 返回按钮退出全屏回调
     */
    protected BackExitFullScreenListener mBackExitFullScreenListener;
    /**
     * 关闭广告回调
     */
    protected CloseListener closeListener;
    /**
     * 倒计时播放完关闭回调
     */
    protected CountdownListener mCountdownListener;
    /**
     * 返回按钮回调
     */
    protected BackListener mBackListener;
    /**
     * 背景图
     */
    private ImageView mBackgroundIv;
    /**
     * UI线程用于更新UI
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * 媒体类型
     */
    protected int mediaType;
    /**
     * 创意视图高
     */
    protected float viewHeight;
    /**
     * 结尾帧倒计时
     */
    private int mEndingCardTime;
    /**
     * 结尾帧view
     */
    private View mEndingCardView;
    /**
     * 结尾帧是否已展示
     */
    private boolean mIsEndingCardShown;

    private static final int DRIFT_VALUE = 1;

    private MessageListener mMessageListener;

    /**
     *是否控制自动播放/暂停事件
     */
    protected boolean isMediaControl;
    /**
     * 播放条件
     */
    protected PlayCondition playCondition;
    /**
     * 动态绑定的类
     */
    private WeakReference<IActionDismiss> actionDismissRef;
    /**
     * 标签位置
     */
    protected int labelLocation;

    /**
     * Leaves isMediaControl false and playCondition null, so subclass factory methods called from
     * initView see those defaults.
     */
    public BasePatchNativeView(Context context, ADModel adModel, float viewHeight, int mediaType) {
        super(context);
        initView(context, adModel, viewHeight, mediaType);
    }

    /**
     * Both flags are assigned before initView, because initView calls the subclass factory
     * methods, which may read them.
     */
    public BasePatchNativeView(Context context, ADModel adModel, float viewHeight, int mediaType, boolean isMediaControl, PlayCondition playCondition) {
        super(context);
        this.isMediaControl = isMediaControl;
        this.playCondition = playCondition;
        initView(context, adModel, viewHeight, mediaType);
    }

    /**
     * Runs inside the superclass constructor, so every abstract factory it calls executes before
     * the subclass's own field initializers and constructor body; overrides must not rely on
     * subclass fields.
     */
    private void initView(Context context, ADModel adModel, float viewHeight, int mediaType){
        this.adModel = adModel;
        this.viewHeight = viewHeight;
        this.mediaType = mediaType;
        // The ending card appears 3 seconds before the countdown from PatchDataProcessUtil ends.
        // For example, a 15 second countdown gives 12 ticks. A countdown of 3 or less leaves 0 or
        // a negative value, so the first tick, a second in, shows the card.
        mEndingCardTime = PatchDataProcessUtil.getCountDownTime(adModel) - 3;
        // With no materials nothing is added at all: mBackgroundIv stays null and mEndingCardView
        // stays null, though the countdown still runs on attach.
        ArrayList<ADMaterial> materials = adModel.getMaterials();
        if (materials != null && materials.size() > 0) {
            ADMaterial material = materials.get(0);
            String url;
            // Video materials use the preview image from DataProcessUtil; other materials use
            // their own picture URL.
            if (material.getVideoFlag()){
                url = DataProcessUtil.getPreImageUrl(adModel);
            } else {
                url = material.getPicUrl();
            }
            if (mSourceBitmap == null){
                // The loaded bitmap arrives in mLoadBitmapCallback, which stores it and builds the
                // blurred background.
                LoadBitmapCallable loadBitmapCallable = new LoadBitmapCallable(url, mLoadBitmapCallback);
                loadBitmapCallable.setOnlyLocalLoad(true);
                loadBitmapCallable.setNeedAlpha(true);
                loadBitmapCallable.setReqHeight(0);
                loadBitmapCallable.setReqWidth(0);
                loadBitmapCallable.setSpared(false);
                loadBitmapCallable.setNativeExpress(true);
                ThreadUtils.submitOnExecutor(loadBitmapCallable);
            } else {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoadBitmapSuccess(mSourceBitmap);
                    }
                });
                if (mBlurBitmap!= null && !mBlurBitmap.isRecycled()) {
                    mBackgroundIv.setImageBitmap(mBlurBitmap);
                    mBackgroundIv.setVisibility(VISIBLE);
                }else {
                    Fastblur.fastBlur(mSourceBitmap, 3F, 100, new Fastblur.FastBlurListener() {
                        @Override
                        public void onError() {
                            VADLog.e(TAG, "fastBlur error");
                        }

                        @Override
                        public void onReady(Bitmap resultBitmap) {
                            if (isFinish(getContext())){
                                return;
                            }
                            if (resultBitmap == null || resultBitmap.isRecycled()){
                                return;
                            }
                            mBlurBitmap = resultBitmap;
                            mBackgroundIv.setImageBitmap(mBlurBitmap);
                            mBackgroundIv.setVisibility(VISIBLE);
                        }
                    });
                }
            }
            // CENTER_CROP fills the whole background area and crops the overflow;
            // getBackgroundDimension returns width then height for the current orientation and
            // viewHeight.
            mBackgroundIv = new ImageView(context);
            mBackgroundIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int[] backgroundDimension = PatchDataProcessUtil.getBackgroundDimension(context, UIUtil.isLandscapeScreen(context), viewHeight);
            LayoutParams lp = new LayoutParams(backgroundDimension[0], backgroundDimension[1]);
            addView(mBackgroundIv, lp);
            // A translucent black layer the same size as the background, added after it so it dims
            // the blurred image.
            ImageView colorView = new ImageView(context);
            colorView.setBackgroundColor(Color.parseColor("#33000000"));
            LayoutParams colorViewLp = new LayoutParams(backgroundDimension[0], backgroundDimension[1]);
            addView(colorView, colorViewLp);
            // Children draw in the order they are added, so later ones sit on top: content, then
            // the ending card, then the top shadow, bottom shadow and progress bar over both.
            View contentView = createContentView(context);
            RelativeLayout.LayoutParams contentViewLayoutParams = createLayoutParams(context);
            addView(contentView, contentViewLayoutParams);
            // The ending card is created hidden and only made visible by mEndingCardRunnable when
            // the countdown reaches zero.
            if (PatchDataProcessUtil.hasEndingCard(adModel)){
                mEndingCardView = createEndingCardView(context);
                mEndingCardView.setVisibility(GONE);
                LayoutParams endingCardLayoutParams = createEndingCardLayoutParams(context);
                addView(mEndingCardView, endingCardLayoutParams);
            }
            View topShadowView = createTopShadowView(context);
            RelativeLayout.LayoutParams topShadowViewLayoutParams = createTopLayoutParams(context);
            addView(topShadowView, topShadowViewLayoutParams);
            View bottomShadowView = createBottomShadowView(context);
            RelativeLayout.LayoutParams bottomShadowViewLayoutParams = createBottomLayoutParams();
            addView(bottomShadowView, bottomShadowViewLayoutParams);
            View progressBar = createProgressBar(context);
            RelativeLayout.LayoutParams progressBarLayoutParams = createProgressBarLayoutParams(context);
            addView(progressBar, progressBarLayoutParams);
        }
    }

    /**
     * 创建视图内容
     * @return
     */
    protected abstract View createContentView(Context context);

    /**
     * 创建当前视图的入参
     * @param context
     * @return
     */
    protected abstract LayoutParams createLayoutParams(Context context);

    /**
     * 创建进度条
     * @param context
     * @return
     */
    protected abstract View createProgressBar(Context context);

    /**
     * 创建进度条入参
     * @param context
     * @return
     */
    protected abstract LayoutParams createProgressBarLayoutParams(Context context);

    /**
     * 创建底部阴影
     * @param context
     * @return
     */
    protected abstract View createBottomShadowView(Context context);

    /**
     * 创建底部阴影入参
     * @return
     */
    protected abstract LayoutParams createBottomLayoutParams();

    /**
     * 创建顶部阴影
     * @param context
     * @return
     */
    protected abstract View createTopShadowView(Context context);

    /**
     * 创建顶部阴影入参
     * @param context
     * @return
     */
    protected abstract LayoutParams createTopLayoutParams(Context context);

    /**
     * 创建结尾帧视图
     * @param context
     * @return
     */
    protected abstract View createEndingCardView(Context context);

    /**
     * 创建结尾帧VIew布局入参
     * @param context
     * @return
     */
    protected abstract LayoutParams createEndingCardLayoutParams(Context context);

    /**
     * Hook posted to the main looper once the source bitmap is available; the base version does
     * nothing.
     */
    public void onLoadBitmapSuccess(Bitmap bitmap) {}

    /**
     * 是否销毁
     * @param context
     * @return
     */
    private boolean isFinish(Context context) {
        // Only an Activity context can report that it is finishing; any other context returns
        // false, so the blurred image is still applied.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing();
        }
        return false;
    }

    /**
     * Receives the result of the image load started in initView; onFail leaves the background
     * empty.
     */
    LoadBitmapCallable.LoadBitmapCallback mLoadBitmapCallback = new LoadBitmapCallable.LoadBitmapCallback() {
        @Override
        public void onSuccess(Bitmap bitmap, String path) {
            // The field is volatile because the runnable posted to the main looper reads it, and
            // this callback may run on another thread.
            mSourceBitmap = bitmap;
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    onLoadBitmapSuccess(mSourceBitmap);
                }
            });
            // When the blur is ready it becomes the background image, unless the hosting Activity
            // is finishing or the result is null or recycled.
            Fastblur.fastBlur(mSourceBitmap, 2F, 100, new Fastblur.FastBlurListener() {
                @Override
                public void onError() {
                    VADLog.e(TAG, "fastBlur error");
                }

                @Override
                public void onReady(Bitmap resultBitmap) {
                    if (isFinish(getContext())){
                        return;
                    }
                    if (resultBitmap == null || resultBitmap.isRecycled()){
                        return;
                    }
                    mBlurBitmap = resultBitmap;
                    mBackgroundIv.setImageBitmap(mBlurBitmap);
                    mBackgroundIv.setVisibility(VISIBLE);
                }
            });
        }

        @Override
        public void onFail(String fid) {

        }
    };

    /**
     * The listener is notified once, when the ending-card countdown reaches zero.
     */
    public void setMessageListener(MessageListener messageListener) {
        this.mMessageListener = messageListener;
    }

    /**
     * 媒体状态监听
     */
    public interface MessageListener {
        /**
         * Called after the ending card is shown and setDownloadVisibility has run.
         */
        void onNotify();
    }

    /**
     * 全屏点击监听
     */
    public interface FullScreenListener {
        void onFullScreen(View ref);
    }

    /**
     * 退出全屏点击监听
     */
    public interface ExitFullScreenListener {
        void onExitFullScreen();
    }

    /**
     * 返回按钮退出全屏监听
     */
    public interface BackExitFullScreenListener {
        void onBackExitFullScreen();
    }

    public interface CloseListener {
        int getFeedbackLocation();

        void onNotInterestedCloseClick();

        void onCloseClick();

        void onCustomFeedback(View itemView);
    }

    public interface CountdownListener {
        /**
         * Receives a count of seconds; subclasses decide when to call it.
         */
        void countdownClose(int countTime);
    }

    public interface BackListener {
        void onBack();
    }

    public void setFullScreenListener(FullScreenListener fullScreenListener) {
        this.mFullScreenListener = fullScreenListener;
    }

    public void setExitFullScreenListener(ExitFullScreenListener exitFullScreenListener) {
        this.mExitFullScreenListener = exitFullScreenListener;
    }

    public void setBackExitFullScreenListener(BackExitFullScreenListener backExitFullScreenListener) {
        this.mBackExitFullScreenListener = backExitFullScreenListener;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setCountdownListener(CountdownListener countdownListener) {
        this.mCountdownListener = countdownListener;
    }


    public void setBackListener(BackListener backListener) {
        this.mBackListener = backListener;
    }

    public abstract View getFeedBackShowView();

    public abstract void setCustomFeedback(boolean isCustomFeedback);

    public abstract void cancelNegativeFeedback();
    /**
     * 下载控件
     */
    public abstract TextView getDownloadButton();

    /**
     * 结尾帧下载控件
     */
    public abstract TextView getEndingCardDownloadButton();

    /**
     * 用户点击了x号，自定义负反馈切换显隐
     *
     * @param show
     */
    public abstract void setIsCustomFeedbackShow(boolean show);

    /**
     * Playback hooks for subclasses; the base versions do nothing, and PatchNativeView forwards
     * its calls here.
     */
    public void prepare() {

    }

    public void pause() {

    }

    public void resume() {

    }

    public void release() {

    }

    /**
     * Calls release first so subclass resources are freed before all child views, including the
     * background and ending card, are removed.
     */
    public void destroy() {
        release();
        removeAllViews();
    }

    /**
     * 是否处于反馈状态
     *
     * @param isFeedback true:是处于反馈状态
     */
    public void setIsFeedback(boolean isFeedback) {
        // While true, onWindowFocusChanged neither stops nor restarts the countdown.
        this.mIsFeedback = isFeedback;
    }

    public void setActionDismiss(IActionDismiss actionDismiss) {
        // Held weakly, so this view does not keep the dismiss handler alive; the reference is null
        // until this is called, and get() may return null later.
        this.actionDismissRef = new WeakReference<IActionDismiss>(actionDismiss);
    }

    public WeakReference<IActionDismiss>  getActionDismissRef() {
        return actionDismissRef;
    }

    private View mLastRootView;

    /**
     * Root view captured at the last attach; null before the first attach.
     */
    public View getLastRootView() {
        return mLastRootView;
    }

    /**
     * 关闭时停止倒计时
     */
    public void stopCountDown() {
        // Only removes the pending tick; mEndingCardTime keeps the remaining count, so the next
        // post resumes where it stopped instead of starting over.
        removeCallbacks(mEndingCardRunnable);
    }

    private final Runnable mEndingCardRunnable = new Runnable() {
        @Override
        public void run() {
            // Once the card is shown, any stray tick ends here without reposting.
            if (mIsEndingCardShown) {
                return;
            }
            // Decrement comes before the check: starting from 12, the tick a second after attach
            // leaves 11 and reposts, and the twelfth tick leaves 0 and shows the card.
            mEndingCardTime --;
            if (mEndingCardTime > 0) {
                postDelayed(this, 1000);
            } else {
                // The flag is set and the listener notified even when the model has no ending card
                // and mEndingCardView is null.
                mIsEndingCardShown = true;
                if (mEndingCardView != null) {
                    mEndingCardView.setVisibility(VISIBLE);
                }
                /**
                 * 如果有结尾帧，则展示下载控件
                 */
                if (PatchDataProcessUtil.hasEndingCard(adModel) ) {
                    setDownloadVisibility();
                }
                if (mMessageListener != null) {
                    mMessageListener.onNotify();
                }
            }
        }
    };

    /**
     * 设置下载控件
     */
    public void setDownloadVisibility() {
    }

    /**
     * Recomputes only the background image size for the given orientation; the dimming layer keeps
     * its size, and nothing happens when no materials were present.
     */
    public void setReversePatchNativeView(boolean isLandscape) {
        if (mBackgroundIv != null) {
            int[] backgroundDimension = PatchDataProcessUtil.getBackgroundDimension(getContext(), isLandscape, viewHeight);
            ViewGroup.LayoutParams layoutParams = mBackgroundIv.getLayoutParams();
            layoutParams.width = backgroundDimension[0];
            layoutParams.height = backgroundDimension[1];
        }
    }

    public void showNetworkTrafficTips() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            if (mOnPreDrawListener != null) {
                getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);
            }
        } catch (Throwable e) {
            VOpenLog.w(TAG, "onAttachedToWindow " + e.getMessage());
        }
        mLastRootView = getRootView();
        // Every attach posts the countdown a second later, continuing from whatever count remains
        // after an earlier detach.
        postDelayed(mEndingCardRunnable, 1000);
    }

    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (mOnPreDrawListener != null) {
                getViewTreeObserver().removeOnPreDrawListener(mOnPreDrawListener);
            }
        } catch (Throwable e) {
            VOpenLog.w(TAG, "onDetachedFromWindow " + e.getMessage());
        }
        // Stops the tick so no callback runs while detached; the remaining count is kept for the
        // next attach.
        stopCountDown();
    }

    public void setOnPreDrawListener(ViewTreeObserver.OnPreDrawListener onPreDrawListener) {
        // The previous listener is kept so it can be unregistered from the live observer before
        // the new one is added.
        ViewTreeObserver.OnPreDrawListener oldListener = mOnPreDrawListener;
        this.mOnPreDrawListener = onPreDrawListener;
        // When not attached the listener is only stored; onAttachedToWindow registers it and
        // onDetachedFromWindow removes it.
        if (isAttachedToWindow()) {
            try {
                if (oldListener != null) {
                    getViewTreeObserver().removeOnPreDrawListener(oldListener);
                }
                if (mOnPreDrawListener != null) {
                    getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);
                }
            } catch (Throwable e) {
                VOpenLog.w(TAG, "setOnPreDrawListener " + e.getMessage());
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (!mIsFeedback && mIsStop) {
                // Any pending tick is removed before posting, so only one copy is ever queued and
                // the count never drops twice a second.
                stopCountDown();
                postDelayed(mEndingCardRunnable, 1000);
                mIsStop = false;
            }
        } else {
            // Losing focus pauses the countdown and marks it, so only a pause made here is resumed
            // when focus returns.
            if (!mIsFeedback) {
                stopCountDown();
                mIsStop = true;
            }
        }
    }
}
