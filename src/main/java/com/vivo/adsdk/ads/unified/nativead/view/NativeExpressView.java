/*
 * Wraps one BaseNativeExpressChildView as a wrap-content child of this bidding native view and
 * passes lifecycle, animation, listener and reporting calls on to it. Each forwarding call checks
 * the child for null first, so without a child the calls do nothing and the getters return 0,
 * false or null. changeNoImageMode has its own logic: leaving no-image mode first requests the
 * ad's materials on an executor and only then tells the child, on the main thread. That path needs
 * the ADModel passed to the three-argument constructor.
 */
package com.vivo.adsdk.ads.unified.nativead.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.adsdk.ads.unified.nativead.ImagePlayListener;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.unified.nativead.view.bidding.BaseBiddingNativeView;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.RequestTaskUtils;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

public class NativeExpressView extends BaseBiddingNativeView {

    /**
     * The single child every call is delegated to. It is fixed at construction.
     */
    private final BaseNativeExpressChildView baseNativeExpressChildView;
    /**
     * Only the three-argument constructor sets this. Without it, changeNoImageMode(false) returns
     * without doing anything.
     */
    private ADModel adModel;

    public NativeExpressView(Context context,
                             BaseNativeExpressChildView baseNativeExpressChildView) {
        super(context);
        this.baseNativeExpressChildView = baseNativeExpressChildView;
        this.addView(baseNativeExpressChildView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public NativeExpressView(Context context,
                             BaseNativeExpressChildView baseNativeExpressChildView , ADModel adModel) {
        super(context);
        this.baseNativeExpressChildView = baseNativeExpressChildView;
        this.adModel = adModel;
        this.addView(baseNativeExpressChildView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void pause() {
        if (baseNativeExpressChildView != null) {
            baseNativeExpressChildView.pause();
        }
    }

    @Override
    public void resume() {
        if (baseNativeExpressChildView != null) {
            baseNativeExpressChildView.resume();
        }
    }

    /**
     * Passes the show duration and the view and screen proportions to the child unchanged.
     */
    @Override
    public void highlightDisappearsReport(long showDuration, long viewProportion, long screenProportion) {
        if (baseNativeExpressChildView != null) {
            baseNativeExpressChildView.highlightDisappearsReport(showDuration, viewProportion, screenProportion);
        }
    }

    @Override
    public void destroy() {
        if (baseNativeExpressChildView != null) {
            baseNativeExpressChildView.destroy();
        }
    }

    @Override
    public void destroyNotRemoveView() {
        if (baseNativeExpressChildView != null) {
            baseNativeExpressChildView.destroyNotRemoveView();
        }
    }

    @Override
    public void setScreenOn(boolean screenOn) {

    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        if (baseNativeExpressChildView != null) {
            baseNativeExpressChildView.changeDarkMode(isDarkMode);
        }
    }

    public void cancelNegativeFeedback() {
        if (baseNativeExpressChildView != null) {
            baseNativeExpressChildView.cancelNegativeFeedback();
        }
    }

    /**
     * Returns 0 when there is no child to ask.
     */
    @Override
    public int getTemplateType() {
        if (baseNativeExpressChildView != null) {
            return baseNativeExpressChildView.getTemplateType();
        }
        return 0;
    }

    @Override
    public void changeNoImageMode(boolean isNoImage) {
        // Switching no-image mode on reaches the child at once, while switching it off waits for
        // the materials request below.
        if(isNoImage){
            if(baseNativeExpressChildView != null){
                baseNativeExpressChildView.changeNoImageMode(true);
            }
        }else{
            if(null == adModel){
                return;
            }
            // The request runs on a background executor. Failure is ignored, so on failure the
            // child stays in no-image mode.
            ThreadUtils.submitOnExecutor(new RequestTaskUtils.ADMaterialsRequest(
                    false, adModel, new RequestTaskUtils.ADMaterialsRequestListener() {
                @Override
                public void onSuccess(final ADModel adModel) {
                    // This parameter shadows the field, and only its being non-null is checked.
                    // The child is switched back through the main looper because views are changed
                    // on the UI thread.
                    if (adModel != null) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(baseNativeExpressChildView != null){
                                    baseNativeExpressChildView.changeNoImageMode(false);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFail(int code, long adDelay) {
                }
            } , null , true));
        }
    }

    @Override
    public void cancelAnimation() {
        if (baseNativeExpressChildView != null) {
            baseNativeExpressChildView.cancelAnimation();
        }
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        if (baseNativeExpressChildView != null) {
            baseNativeExpressChildView.setMediaListener(mediaListener);
        }
    }

    /**
     * Only passes the listener on to the child, and this view keeps no reference to it.
     */
    public void setImagePlayListener(ImagePlayListener iImagePlayListener) {
        if (baseNativeExpressChildView != null) {
            baseNativeExpressChildView.setImagePlayListener(iImagePlayListener);
        }
    }

    /**
     * Returns null when there is no child.
     */
    @Override
    public View getFeedBackShowView() {
        if (baseNativeExpressChildView != null) {
           return baseNativeExpressChildView.getFeedBackShowView();
        }
        return null;
    }

    @Override
    public void showNetworkTrafficTips() {
        if (baseNativeExpressChildView != null) {
            baseNativeExpressChildView.showNetworkTrafficTips();
        }
    }

    @Override
    public void cancelLabelAnimation() {
        if (baseNativeExpressChildView != null) {
            baseNativeExpressChildView.cancelLabelAnimation();
        }
    }

    /**
     * Maps to the child's playAnimation result, or false when there is no child.
     */
    @Override
    public boolean playLabelAnimation() {
        if(null != baseNativeExpressChildView){
            return baseNativeExpressChildView.playAnimation();
        }
        return false;
    }

    @Override
    public void pauseLabelAnimation() {
        if(null != baseNativeExpressChildView){
            baseNativeExpressChildView.pauseAnimation();
        }
    }

    @Override
    public void resumeLabelAnimation() {
        if(null != baseNativeExpressChildView){
            baseNativeExpressChildView.resumeAnimation();
        }
    }

    public void setIsCustomFeedbackShow(boolean isShow) {
        if (baseNativeExpressChildView != null) {
            baseNativeExpressChildView.setIsCustomFeedbackShow(isShow);
        }
    }

    @Override
    public void startAnimation() {
        if (baseNativeExpressChildView != null) {
            baseNativeExpressChildView.startAnimation();
        }
    }

    @Override
    public void prepare(){
        if(baseNativeExpressChildView != null){
            baseNativeExpressChildView.prepare();
        }
    }

    @Override
    public View getVideoView(){
        if(baseNativeExpressChildView != null){
            return baseNativeExpressChildView.getBiddingVideoView();
        }
        return null;
    }
}
