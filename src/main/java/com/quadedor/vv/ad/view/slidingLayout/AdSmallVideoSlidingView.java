/*
 * Abstract base for the ad sliding-card views. It declares the lifecycle hooks, the data setup,
 * the landing-page show and dismiss calls, and the state queries that each concrete card must
 * implement. It also receives download status through DownloadStatusListener. The only behaviour
 * defined here is a getAdDownLoadButton that returns null, plus a listener interface whose
 * callbacks all default to no-ops.
 */
package com.quadedor.vv.ad.view.slidingLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quadedor.vv.ad.listener.DownloadStatusListener;
import com.quadedor.vv.ad.listener.ImmersiveAdAdapter;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.view.AdDownLoadButton;
import com.quadedor.vv.ad.view.ImmersiveViewContainer;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;

public abstract class AdSmallVideoSlidingView extends ImmersiveViewContainer implements DownloadStatusListener {

    public static final long CLICK_INTERVAL = 400;

    private static final String TAG = "AdSmallVideoSlidingView";

    private static final int DURATION_OPEN = 300;


    protected long mLastClickTime;

    /**
     * Public static flag shared by all instances and open to any class; nothing in this class
     * reads or writes it.
     */
    public static boolean sIsOpened;

    public AdsItem mAdsItem;
    public ImmersiveParams mImmersiveParams;

    public AdSmallVideoSlidingView(Context context) {
        super(context);
    }

    public AdSmallVideoSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSmallVideoSlidingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The concrete card reports its sliding transitions and its close, open, top-area-click and
     * landing-page-dismiss events through this listener.
     */
    public abstract void setSlidingListener(SlidingStateListener listener);

    public abstract void setImmersiveListener(ImmersiveAdAdapter immersiveListener);

    public abstract void initData(AdsItem adsItem, boolean fromPreload, String videoFrom, String videoIcon, String videoTitle,
                                  ImmersiveParams immersiveParams, String sdkVersion);

    /**
     * Implementations decide how the delay argument is applied.
     */
    public abstract void reset(int delay);

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();

    /**
     * 是否打开状态
     */
    public abstract boolean isOpenOrFoldState();

    public abstract int getCurrentState();

    protected abstract boolean isRepeatClick();

    protected abstract void showDetail();

    public abstract void showLandingPage();

    public abstract void showLandingPage(boolean canSlide);

    public abstract void dismissLandingPage();

    public abstract boolean isMoving();

    @Override
    public abstract View getSlidingTopContentView();

    @Override
    public abstract void onDownloadStatus(int status);

    @Override
    public AdDownLoadButton getAdDownLoadButton() {
        return null;
    }

    /**
     * Extends the sliding layout's slide callbacks with card events. Every added method has an
     * empty default body, so implementers override only the events they need.
     */
    public interface SlidingStateListener extends AdSlidingLayout.SlideListener {

        /**
         * The card's close (dislike) button was pressed.
         */
        default void onSlidingClosed() {
        }

        default void onSlidingOpened() {
        }

        default void onTopAreaClick() {
        }

        /**
         * Signals that the landing page shown by showLandingPage has been dismissed.
         */
        default void onLandingPageDismiss() {
        }

    }

    public abstract void showFold();
}
