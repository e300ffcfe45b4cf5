/*
 * Base for ad wallpaper item views, adding hot-zone touch routing, gif playback and teardown.
 * updateADHotZone creates or drops a HotZoneClickDispatcher, and while one exists onTouchEvent
 * hands every touch to it; subclasses implement onHotZoneClicked. playGifIfNeed loads a gif ad
 * into the wallpaper image only when its local URL differs from the one playing. stopGifIfNeed and
 * recycle clear that state.
 */
package com.vivo.base_library.views.wallpaper.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.CallSuper;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.adsdk.common.model.AdHotZone;
import com.vivo.base_library.utils.GifUtils;
import com.vivo.base_library.utils.GlideUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.views.SafeLottieAnimationView;
import com.vivo.base_library.views.wallpaper.Recyclable;
import com.vivo.magazine.BaseWallpaperInfo;

public abstract class BaseAdItemView extends BaseWallpaperItemView implements Recyclable, HotZoneClickDispatcher.HotZoneClickListener {
    private static final String TAG = "BaseAdItemView";
    protected SafeLottieAnimationView mAdUpSlideLottieView;
    protected HotZoneClickDispatcher mHotZoneClickDispatcher;
    /**
     * Local URL of the gif loaded by playGifIfNeed; null when none is playing.
     */
    private String mPlayingGifUrl;

    public BaseAdItemView(Context context) {
        this(context, null);
    }

    public BaseAdItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BaseAdItemView(Context context, AttributeSet attributeSet, int i) {
        this(context, attributeSet, i, 0);
    }

    public BaseAdItemView(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }

    private void stopUpSlideTipAnim() {
        LottieAnimationView lottieAnimationView = this.mAdUpSlideLottieView;
        // Does nothing when no up-slide view was set; otherwise it cancels, clears and empties the
        // animation view.
        if (lottieAnimationView != null) {
            lottieAnimationView.cancelAnimation();
            this.mAdUpSlideLottieView.clearAnimation();
            this.mAdUpSlideLottieView.setImageDrawable(null);
        }
    }

    @Override
    public abstract void onHotZoneClicked();

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        HotZoneClickDispatcher hotZoneClickDispatcher = this.mHotZoneClickDispatcher;
        // While a dispatcher exists, its return value replaces the default touch handling
        // entirely.
        return hotZoneClickDispatcher != null ? hotZoneClickDispatcher.dispatchTouchEvent(motionEvent) : super.onTouchEvent(motionEvent);
    }

    public void playGifIfNeed(BaseWallpaperInfo baseWallpaperInfo) {
        if (baseWallpaperInfo != null && baseWallpaperInfo.isGifAd()) {
            Context context = getContext();
            if (context != null && context.getApplicationContext() != null) {
                String str = this.mPlayingGifUrl;
                // The same URL as the one playing is skipped so the gif is not restarted, e.g. on
                // a second update with the same info.
                if (str == null || !str.equals(baseWallpaperInfo.getUrlLocal())) {
                    this.mPlayingGifUrl = baseWallpaperInfo.getUrlLocal();
                    LogUtils2.debug(TAG, "playGifIfNeed....");
                    GlideUtils.loadGif(context, baseWallpaperInfo.getUrlLocal(), this.mWallpaperImv);
                    return;
                }
                LogUtils2.debug(TAG, "same gif playing: ,mWallpaperInfo:" + baseWallpaperInfo);
            }
        }
    }

    @Override
    @CallSuper
    public void recycle() {
        // Dropping the dispatcher returns touches to default handling, and stopGifIfNeed clears
        // mPlayingGifUrl so the same gif loads again after reuse.
        this.mHotZoneClickDispatcher = null;
        stopGifIfNeed();
        setBitmap(null);
        stopUpSlideTipAnim();
    }

    public void stopGifIfNeed() {
        if (this.mPlayingGifUrl != null) {
            LogUtils2.debug(TAG, "stopGifIfNeed........");
            GifUtils.stopGifIfNeeded(this.mWallpaperImv);
            this.mPlayingGifUrl = null;
        }
    }

    public void updateADHotZone(AdHotZone adHotZone) {
        if (adHotZone == null) {
            // A null zone removes the dispatcher, so touches go back to super.onTouchEvent.
            this.mHotZoneClickDispatcher = null;
            return;
        }
        if (this.mHotZoneClickDispatcher == null) {
            // Created once with this view as the listener and reused; later calls only swap the
            // hot zone.
            this.mHotZoneClickDispatcher = new HotZoneClickDispatcher(this);
        }
        this.mHotZoneClickDispatcher.setHotZone(adHotZone);
    }
}
