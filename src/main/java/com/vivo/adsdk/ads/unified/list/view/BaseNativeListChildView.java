/*
 * Abstract base for the child views of a native list ad, built on FrameLayout, with no-op or null
 * defaults for the media, animation, download and ending-card hooks so that subclasses override
 * only what their template uses. While attached, it keeps an optional pre-draw listener registered
 * and observes the shared ButtonTextObservable. When a notification names this ad's app package,
 * it calls setButton again. The close button builds a DisLikeBean from the ad model and passes it
 * to the list listener, together with callbacks that reach back into this view's showDislikeView
 * and closeDislikeView. updateButton computes the default button text on a worker thread and
 * applies it on the main thread.
 */
package com.vivo.adsdk.ads.unified.list.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.unified.common.CommonNativeClickViewInterface;
import com.vivo.adsdk.ads.unified.common.DisLikeBean;
import com.vivo.adsdk.ads.unified.list.interf.DisLikeInterface;
import com.vivo.adsdk.ads.unified.list.interf.ListNativeAdListener;
import com.vivo.adsdk.ads.unified.nativead.ButtonTextObservable;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.unified.nativead.PlayProgressListener;
import com.vivo.adsdk.ads.unified.nativead.view.LabelView;
import com.vivo.adsdk.ads.unified.nativead.view.description.PointDescriptionView;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.ReflectUtils;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.SafeCallable;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

public abstract class BaseNativeListChildView extends FrameLayout implements CommonNativeClickViewInterface, PlayProgressListener, Observer {
    public static final String TAG = "BaseNativeListChildView";
    /**
     * Can be null; onCloseClick and update both check it before reading ad data.
     */
    protected ADModel adModel;
    protected boolean isDarkMode = false;
    private ListNativeAdListener listNativeAdListener;
    /**
     * Bound to the main looper so that updateButton can move the text it computed on a worker back
     * onto the UI thread.
     */
    protected Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Registered with the view tree observer only while attached: it is added in
     * onAttachedToWindow, removed in onDetachedFromWindow and swapped by setOnPreDrawListener.
     */
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener;
    protected boolean isDownloadAd;
    /**
     * Set to the root view on every attach and not cleared on detach, so getLastRootView still
     * returns the last root after the view leaves the window.
     */
    private View mLastRootView;
    /**
     * Held weakly so this view does not keep the dismiss action alive; it stays null until
     * setActionDismiss is called.
     */
    private WeakReference<IActionDismiss> actionDismissRef;
    /**
     * Created lazily by the first setBottomLine call and reused after that.
     */
    private View bottomLine;

    public BaseNativeListChildView(Context context, boolean isDownloadAd, ADModel adModel) {
        super(context);
        this.isDownloadAd = isDownloadAd;
        // Dark mode is read once, at construction; nothing in this class reads it again.
        isDarkMode = VivoADSDKImp.getInstance().getDarkModeCondition().isDarkMode();
        this.adModel = adModel;
    }

    public abstract void changeNoImageMode();

    public abstract View getFeedBackShowView();

    public abstract void changeDarkMode(boolean isChange);

    /**
     * The animation, playback and lifecycle hooks below do nothing by default, and playAnimation
     * reports false, for templates that have no such content.
     */
    public void cancelAnimation() {
    }

    public void pauseAnimation() {
    }

    public boolean playAnimation() {
        return false;
    }

    public void resumeAnimation() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }

    public void prepare() {
    }

    public int getCurrentPosition() {
        return 0;
    }


    public int getTemplateType() {
        return 0;
    }

    /**
     * The CommonNativeClickViewInterface getters return null or false by default, so callers must
     * be ready for a view with no button, label, description or ending card.
     */
    @Override
    public TextView getButton() {
        return null;
    }

    @Override
    public TextView getEndingCardDownloadView() {
        return null;
    }

    @Override
    public boolean getIsBigDownloadButton() {
        return false;
    }

    @Override
    public View getEndingCardView() {
        return null;
    }

    @Override
    public boolean isEndingCardView() {
        return false;
    }

    @Override
    public LabelView getLabelView() {
        return null;
    }

    @Override
    public PointDescriptionView getDescriptionView() {
        return null;
    }

    public void setListNativeAdListener(ListNativeAdListener listNativeAdListener) {
        this.listNativeAdListener = listNativeAdListener;
    }

    public abstract void setButton();

    public void setMediaListener(MediaListener mediaListener) {
    }

    @Override
    public void setOnPreDrawListener(ViewTreeObserver.OnPreDrawListener onPreDrawListener) {
        // The old listener is kept before the field is overwritten so that it can still be
        // unregistered.
        ViewTreeObserver.OnPreDrawListener oldListener = mOnPreDrawListener;
        mOnPreDrawListener = onPreDrawListener;
        // Setting a new listener while attached unregisters the earlier one, so only the current
        // field value stays registered and is removed on detach.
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
    public void setSecondaryProgress(int progress) {
    }

    @Override
    public void setProgress(int progress) {
    }

    @Override
    public View getDownloadView() {
        return null;
    }

    public void setResource() {
    }

    public void setScreenOn(boolean screenOn) {
    }

    public void setActionDismiss(IActionDismiss actionDismiss) {
        // Passing null gives a reference whose get() returns null, not a null reference.
        actionDismissRef = new WeakReference(actionDismiss);
    }

    @Override
    public WeakReference<IActionDismiss> getActionDismissRef() {
        return actionDismissRef;
    }

    public void showDislikeView() {
    }

    public void closeDislikeView() {
    }

    public void showNetworkTrafficTips() {
    }

    public void highlightDisappearsReport(long clickDuration, long slidingDuration, long sliderOneMinuteCount) {
    }

    public String getVideoUrl() {
        return null;
    }

    public ViewGroup getBiddingVideoView() {
        return null;
    }

    /**
     * The first call adds a full-width line of 1.33dp, aligned to the bottom with a 12dp top
     * margin; later calls only recolor it. The color follows the argument, not the isDarkMode
     * field.
     */
    protected void setBottomLine(boolean isNightMode) {
        if (bottomLine == null) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 1.33f));
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.topMargin = DensityUtils.dp2px(getContext(), 12);
            bottomLine = new View(getContext());
            addView(bottomLine, layoutParams);
            ReflectUtils.reflectSetNightMode(bottomLine, 0);
        }

        if (isNightMode) {
            bottomLine.setBackgroundColor(getResources().getColor(R.color.vivo_ad_list_dark_mode_bottom_line));
        } else {
            bottomLine.setBackgroundColor(getResources().getColor(R.color.vivo_ad_list_bottom_line));
        }
    }

    /**
     * Does nothing if the listener or the ad model is missing. The DisLikeInterface it passes
     * routes back to this instance, so the show and close overrides of a subclass react to the
     * listener's dislike UI.
     */
    public void onCloseClick(View view) {
        if (listNativeAdListener != null && adModel != null) {
            DisLikeBean disLikeBean = new DisLikeBean();
            disLikeBean.setDislikeInfoJson(adModel.getADDislikeInfosJson());
            disLikeBean.setDisLikeUrlH5(adModel.getDisLikeUrlH5());
            disLikeBean.setAdDeclareUrl(adModel.getAdDeclareUrl());
            disLikeBean.setDislikeUrl(adModel.getDislikeUrl());
            listNativeAdListener.onDislikeShow(view, disLikeBean, adModel.getJsonStr(), new DisLikeInterface() {
                @Override
                public void closeDislikeView() {
                    BaseNativeListChildView.this.closeDislikeView();
                }

                @Override
                public void showDislikeView() {
                    BaseNativeListChildView.this.showDislikeView();
                }
            });
        }
    }

    @Override
    public View getLastRootView() {
        return mLastRootView;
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
        setButton();
        ButtonTextObservable.getInstance().addObserver(this);

    }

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
        // The shared Observable holds its observers strongly, so unsubscribing here keeps the
        // singleton from retaining detached views.
        ButtonTextObservable.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof ButtonTextObservable) {
            String packageName = "";
            if (arg instanceof String) {
                packageName = (String) arg;
            } else if (arg instanceof Pair) {
                Pair pair = (Pair) arg;
                if (pair.first instanceof String) {
                    packageName = (String) pair.first;
                }
            }
            if (TextUtils.isEmpty(packageName)) {
                return;
            }

            //刷新按钮文案
            if (adModel != null && adModel.getAppInfo() != null && TextUtils.equals(adModel.getAppInfo().getAppPackage(), packageName)) {
                setButton();
            }
        }
    }

    /**
     * A null button is skipped. The callable runs on the shared executor, where DataProcessUtil
     * computes the text, and setText is posted to the main handler because views may only be
     * changed on the UI thread. The empty string it returns is a placeholder result.
     */
    protected void updateButton(final TextView button) {
        if (button == null) {
            return;
        }
        final Callable<String> callable = new SafeCallable<>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                final String text = DataProcessUtil.getButtonDefaultText(getContext(), adModel);
                mUIHandler.post(new SafeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        button.setText(text);
                    }
                }));
                return "";
            }
        });
        ThreadUtils.submitOnExecutor(callable);
    }
}
