/*
 * Abstract FrameLayout base for immersive ad views. Almost every method is a hook with an empty
 * body or a null or false default, for subclasses to override; getAdDownLoadButton is the one they
 * must supply. It holds the card listener, replay listener and ending card view that callers set,
 * and decides whether an ad's float layer may show from the ad style and the immersive time. Touch
 * dispatch can also release the export instance's lock when a touch ends.
 */
package com.quadedor.vv.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quadedor.vv.ad.AdRenderExportInstance;
import com.quadedor.vv.ad.listener.AdCardViewListener;
import com.quadedor.vv.ad.listener.ImmersiveViewProvider;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;

public abstract class ImmersiveViewContainer extends FrameLayout {
    /**
     * Returned by onGoBack; no code here sets it, so it stays false unless a subclass changes it.
     */
    protected boolean mIsGoBack = false;

    // 当前自己是否是单独的广告卡
    protected boolean mIsIndividualAdCard = false;

    protected AdCardViewListener mIAdCardViewListener;
    // 结束卡片视图，用于判断其是否显示
    protected View mAdEndingCardView;

    protected ReplayListener mReplayListener;
    protected AdDetailListener mAdDetailListener;

    public ImmersiveViewContainer(Context context) {
        super(context);
    }

    public ImmersiveViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImmersiveViewContainer(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //返回监听
    public boolean onGoBack() {
        return mIsGoBack;
    }

    public View getNativeTopCardView() {
        return null;
    }

    public View getNativeTopView() {
        return null;
    }

    public void changeAdsInfoAreaView(boolean isShowAdsInteractionView) {

    }

    /**
     * False when no ending card was registered through setAdEndingCardViewStatus, and also when it
     * is INVISIBLE or GONE.
     */
    protected boolean isAdEndingCardViewVisible() {
        if (mAdEndingCardView == null) {
            return false;
        }
        return mAdEndingCardView.getVisibility() == VISIBLE;
    }

    /**
     * 是否显示浮层：沉浸时间超过 immersiveGap4 且广告样式在支持范围内
     *
     * @param adsItem          广告数据
     * @param immersiveGapTime 沉浸时间
     * @return 是否显示浮层
     */
    public boolean isShowAdsFloatView(AdsItem adsItem, long immersiveGapTime) {
        // Returns true only when the gap exceeds immersiveGap4 and the style is in the listed set.
        if (adsItem == null) {
            return false;
        }
        final int style = adsItem.adStyle;

        // Strictly greater: with immersiveGap4 = 3000, a gap of 3000 gives false, while 3001 with
        // style 8 gives true and 3001 with style 3 gives false.
        if (immersiveGapTime > adsItem.immersiveGap4) {
            return style == 1 ||
                    style == 2 ||
                    style == 4 ||
                    style == 5 ||
                    style == 6 ||
                    style == 8 ||
                    style == 15 ||
                    style == 10 ||
                    style == 11;
        }
        return false;
    }

    /**
     * 当前是否为单独的广告卡
     */
    public boolean isIndividualAdCard() {
        return mIsIndividualAdCard;
    }

    public void setAdCardViewListener(AdCardViewListener listener) {
        this.mIAdCardViewListener = listener;
    }

    public void setAdDetailListener(AdDetailListener listener) {

    }

    public void setAdEndingCardViewStatus(View view) {
        this.mAdEndingCardView = view;
    }

    public void onPlayPositionUpdate(int currentPosition, int duration) {
    }

    public void onComplete() {
    }

    public void onVideoStateChange(int videoState, long currentPosition) {
    }

    public void onAdVisibilityChanged(boolean isVisible) {
    }

    public void onAdViewCountDown(int leftTime) {
    }

    public void setDownloadButtonText() {
    }

    public void setSlideLeftView(SlideTipsController controller) {
    }

    public void setDarkMode(boolean isDarkMode) {
    }

    public void startAnimation() {
    }

    public abstract AdDownLoadButton getAdDownLoadButton();

    /**
     * When this is a third-party ad, the instance is not locked and the feature is enabled, an
     * ACTION_UP calls unlockEvent. The event is passed to the superclass in every case, so the
     * return value is unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isThirdAd() && !AdRenderExportInstance.getInstance().isLocked() &&
                UgcSdkUnifyAdUtils.isAdFeatureEnabled()) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                AdRenderExportInstance.getInstance().unlockEvent();
            }
            return super.dispatchTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    public ImmersiveViewProvider getImmersiveAdCard() {
        return null;
    }

    public View getSlidingTopContentView() {
        return null;
    }

    public View getNameView() {
        return null;
    }

    public View getCommentAuthorTag() {
        return null;
    }

    public View getTitleView() {
        return null;
    }

    public View getUserLayout() {
        return null;
    }

    public LinearLayout getAdAreaLayout() {
        return null;
    }

    public View getNativeLookMoreView() {
        return null;
    }

    public View getKxkAdLightInteractionView() {
        return null;
    }

    public View getSlideDownLoadView() {
        return null;
    }

    public View getAdCardView() {
        return null;
    }

    public void startEndCardCountDown(int lefttime) {
    }

    public void pauseEndCardCountDown() {
    }

    public void reStartEndCardCountDown() {
    }

    public void cancelEndCardCountDown() {

    }

    public View getBarrageView() {
        return null;
    }

    public boolean isSlidingLayoutMoving() {
        return false;
    }

    public void cancelAnimation() {
    }

    public void showIndividuationLadingPage() {
    }

    public void startEndCardEnterAnimation() {
    }

    /**
     * Defaults to false, which keeps the unlock path in dispatchTouchEvent off unless a subclass
     * overrides it.
     */
    public boolean isThirdAd() {
        return false;
    }

    /**
     * Stored for subclasses; because ReplayListener extends View.OnClickListener, it can be set as
     * a view's click listener directly.
     */
    public void setReplayListener(ReplayListener replayListener) {
        this.mReplayListener = replayListener;
    }

    public boolean isBlockBottomCommentClick() {
        return false;
    }

    public void setAdTotalTime(long time) {

    }

    public void destroy() {
    }

    public void playExitAnim(NewAdEndingCardView.ExitAnimationCallback callback) {
    }

    public void startTransformAnim() {
    }

    public interface AdDetailListener {
    }

    public interface ReplayListener extends View.OnClickListener {
    }
}
