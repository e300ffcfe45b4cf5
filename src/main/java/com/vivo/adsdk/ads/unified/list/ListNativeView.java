/*
 * Wraps one list ad child view in a FrameLayout and exposes it through ListNativeViewInterface,
 * passing almost every call straight to that child. Each forwarding method checks the child for
 * null first, and methods that return a value fall back to null, 0 or false. Only
 * changeNoImageMode has logic of its own. Turning no-image mode on asks the child to clear its
 * images. Turning it off submits a materials request for the stored ADModel on a background
 * executor and, after a non-null success, posts the child's setResource() to the main thread. Both
 * fields are assigned only in the constructor.
 */
package com.vivo.adsdk.ads.unified.list;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.adsdk.ads.unified.list.interf.ListNativeViewInterface;
import com.vivo.adsdk.ads.unified.list.view.BaseNativeListChildView;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.RequestTaskUtils;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

public class ListNativeView extends FrameLayout implements ListNativeViewInterface {
    /**
     * The wrapped template view; every interface method is delegated to it.
     */
    private BaseNativeListChildView baseNativeListChildView;
    /**
     * Ad data kept here only so materials can be requested again when no-image mode is switched
     * off.
     */
    private ADModel adModel;

    public ListNativeView(Context context, BaseNativeListChildView nativeListChildView, ADModel adModel) {
        super(context);
        this.baseNativeListChildView = nativeListChildView;
        this.adModel = adModel;
        // The child fills the width and takes its own height.
        addView(nativeListChildView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void cancelLabelAnimation() {
        if (baseNativeListChildView != null) {
            baseNativeListChildView.cancelAnimation();
        }
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        if (baseNativeListChildView != null) {
            baseNativeListChildView.changeDarkMode(isDarkMode);
        }
    }

    @Override
    public void changeNoImageMode(boolean isNoImageMode) {
        // true clears the child's images at once; false must first fetch materials before the
        // child can redraw them.
        if (isNoImageMode) {
            if (baseNativeListChildView != null) {
                baseNativeListChildView.changeNoImageMode();
            }
        } else {
            if (adModel != null) {
                // The request runs on an executor thread, so its callback cannot touch views
                // directly; that is why a main-looper Handler is used below.
                ThreadUtils.submitOnExecutor(
                        new RequestTaskUtils.ADMaterialsRequest(false, adModel, new RequestTaskUtils.ADMaterialsRequestListener() {
                            @Override
                            public void onSuccess(ADModel adModel) {
                                // This parameter shadows the field; a null model from the request
                                // means nothing is redrawn.
                                if (adModel != null) {
                                    // setResource changes views, so it is posted to the main
                                    // looper instead of running on the request's thread.
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (baseNativeListChildView != null) {
                                                baseNativeListChildView.setResource();
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFail(int code, long costTime) {

                            }
                        }, null, true)
                );
            }
        }
    }

    @Override
    public void destroy() {
        if (baseNativeListChildView != null) {
            baseNativeListChildView.destroy();
        }
    }

    @Override
    public View getFeedBackShowView() {
        if (baseNativeListChildView != null) {
            return baseNativeListChildView.getFeedBackShowView();
        }
        return null;
    }

    @Override
    public int getTemplateType() {
        if (baseNativeListChildView != null) {
            return baseNativeListChildView.getTemplateType();
        }
        // 0 is returned only when there is no child; AnimationBigImageView itself reports 1.
        return 0;
    }

    @Override
    public View getVideoView() {
        if (baseNativeListChildView != null) {
            // The result is whatever the child's getBiddingVideoView returns, so it depends on the
            // template; null here means there is no child.
            return baseNativeListChildView.getBiddingVideoView();
        }
        return null;
    }

    @Override
    public void highlightDisappearsReport(long currentPosition, long duration, long visibleTime) {
        if (baseNativeListChildView != null) {
            baseNativeListChildView.highlightDisappearsReport(currentPosition, duration, visibleTime);
        }
    }

    @Override
    public void pause() {
        if (baseNativeListChildView != null) {
            baseNativeListChildView.pause();
        }
    }

    @Override
    public void pauseLabelAnimation() {
        if (baseNativeListChildView != null) {
            baseNativeListChildView.pauseAnimation();
        }
    }

    @Override
    public boolean playLabelAnimation() {
        if (baseNativeListChildView != null) {
            return baseNativeListChildView.playAnimation();
        }
        // false tells the caller the label animation did not start, the same answer a child gives
        // when it cannot play.
        return false;
    }

    @Override
    public void prepare() {
        if (baseNativeListChildView != null) {
            baseNativeListChildView.prepare();
        }
    }

    @Override
    public void resume() {
        if (baseNativeListChildView != null) {
            baseNativeListChildView.resume();
        }
    }

    @Override
    public void resumeLabelAnimation() {
        if (baseNativeListChildView != null) {
            baseNativeListChildView.resumeAnimation();
        }
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        if (baseNativeListChildView != null) {
            baseNativeListChildView.setMediaListener(mediaListener);
        }
    }

    @Override
    public void setScreenOn(boolean screenOn) {
        if (baseNativeListChildView != null) {
            baseNativeListChildView.setScreenOn(screenOn);
        }
    }

    @Override
    public void showNetworkTrafficTips() {
        if (baseNativeListChildView != null) {
            baseNativeListChildView.showNetworkTrafficTips();
        }
    }
}
