/*
 * Builds a video ad container with three parts, added in this order: a video child view, a bottom
 * bar, and a divider from addLineView. The constructor sends the child's media events to the
 * inherited mediaListener field. It sends the bottom bar's close and feedback events to the
 * inherited closeListener field. Both fields are read when each event fires, so listeners set
 * after construction still receive events. Opening the bottom bar's feedback dialog shows the
 * video's feedback overlay, and dismissing it closes the overlay. Lifecycle, animation and
 * display-mode calls from the base class are passed on to the two child views.
 */
package com.vivo.adsdk.ads.unified.nativead.view.main;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.PlayCondition;
import com.vivo.adsdk.ads.unified.nativead.DialogShowListener;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.unified.nativead.PopupWindowDismissListener;
import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BigButtonBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.video.BigButtonVideoChildView;
import com.vivo.adsdk.common.model.ADModel;

/**
 * 大按钮视频广告容器View
 */
public class BigButtonVideoView extends BaseNativeExpressChildView {

    /**
     * Final, but null until super() returns and the constructor assigns it; the null checks in the
     * overrides below rely on this.
     */
    private final BigButtonVideoChildView bigButtonVideoChildView;
    private final BigButtonBottomView bigButtonBottomView;

    public BigButtonVideoView(Context context, ADModel adModel, boolean isAutoPlay, int mPosition, boolean isNoImageMode, int mediaScene, boolean isDarkMode, int style, PlayCondition playCondition){
        super(context, adModel, isNoImageMode, mediaScene, isDarkMode, style);
        bigButtonVideoChildView = new BigButtonVideoChildView(context, adModel, isAutoPlay, mPosition, isNoImageMode, mediaScene, isDarkMode, playCondition);
        addView(bigButtonVideoChildView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Each callback checks mediaListener at call time, so events that fire while no outer
        // listener is set are dropped rather than queued.
        bigButtonVideoChildView.setMediaListener(new MediaListener() {
            @Override
            public void onVideoCached() {
                if(mediaListener != null) {
                    mediaListener.onVideoCached();
                }
            }

            @Override
            public void onVideoCompletion() {
                if(mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
            }

            @Override
            public void onVideoError(AdError error) {
                if(mediaListener != null) {
                    mediaListener.onVideoError(error);
                }
            }

            @Override
            public void onVideoNoNetError(AdError error) {
                if(mediaListener != null) {
                    mediaListener.onVideoNoNetError(error);
                }
            }

            @Override
            public void onVideoPause() {
                if(mediaListener != null) {
                    mediaListener.onVideoPause();
                }
            }

            @Override
            public void onVideoPlay() {
                if(mediaListener != null) {
                    mediaListener.onVideoPlay();
                }
            }

            @Override
            public void onVideoStart() {
                if(mediaListener != null) {
                    mediaListener.onVideoStart();
                }
            }
        });

        //创建底部View
        bigButtonBottomView = new BigButtonBottomView(context);
        bigButtonBottomView.setMediaSceneType(mediaScene);
        bigButtonBottomView.setAdData(adModel);
        // The bottom bar's close events go to the outer closeListener; for the two close actions
        // the video is also released afterwards.
        bigButtonBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            @Override
            public int getFeedbackLocation() {
                if (closeListener != null) {
                    return closeListener.getFeedbackLocation();
                }
                // With no outer listener the feedback location falls back to 0.
                return 0;
            }

            @Override
            public void onCloseClick() {
                if (closeListener != null) {
                    // The video is released only after the outer listener has been told, and only
                    // when one is set; with closeListener null a close click leaves the video
                    // untouched.
                    closeListener.onCloseClick();
                    bigButtonVideoChildView.release();
                }
            }

            @Override
            public void onCustomFeedback(View feedBackShowView) {
                if(closeListener != null) {
                    closeListener.onCustomFeedback(feedBackShowView);
                }
            }

            @Override
            public void onNotInterestedCloseClick() {
                if (closeListener != null) {
                    closeListener.onNotInterestedCloseClick();
                    bigButtonVideoChildView.release();
                }
            }
        });

        //给底部view设置弹框显示的监听
        bigButtonBottomView.setDialogShowListener(new DialogShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Paired with the dismiss listener below: the dialog opening shows the video's
                // feedback overlay and its dismissal closes it, keeping the two in step.
                bigButtonVideoChildView.showFeedback();
            }
        });
        //给底部view设置关闭弹框的监听
        bigButtonBottomView.setDialogDismissListener(new PopupWindowDismissListener() {
            @Override
            public void onDismiss() {
                bigButtonVideoChildView.closeFeedback();
            }
        });

        // Added after the video, so the bottom bar sits below it; the divider from addLineView
        // comes last.
        addView(bigButtonBottomView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addLineView();
    }

    @Override
    public void cancelAnimation() {
        if(bigButtonVideoChildView != null) {
            bigButtonVideoChildView.cancelAnimation();
        }
    }

    @Override
    public void cancelNegativeFeedback() {
        if(bigButtonBottomView != null) {
            bigButtonBottomView.cancelNegativeFeedback();
        }
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        super.changeDarkMode(isDarkMode);
        if(bigButtonVideoChildView != null) {
            bigButtonVideoChildView.changeDarkMode(isDarkMode);
        }
        if(bigButtonBottomView != null) {
            // Uses the inherited mediaSceneType rather than a parameter, so the bottom bar
            // restyles for the scene given at construction.
            bigButtonBottomView.changeDarkMode(mediaSceneType, isDarkMode);
        }
    }

    @Override
    public void changeNoImageMode(boolean noImageMode) {
        if(bigButtonVideoChildView != null) {
            bigButtonVideoChildView.changeNoImageMode(noImageMode);
        }
    }

    @Override
    public void destroyNotRemoveView() {
        super.destroyNotRemoveView();
        if(bigButtonVideoChildView != null) {
            bigButtonVideoChildView.release();
        }
    }

    @Override
    public TextView getButton() {
        // Unlike most overrides here there is no null check; this relies on the constructor having
        // finished.
        return bigButtonVideoChildView.getButton();
    }

    @Override
    public int getCurrentPosition() {
        if(bigButtonVideoChildView != null) {
            return bigButtonVideoChildView.getCurrentPosition();
        }
        // Only reached if the child is still null; the base class then supplies the position.
        return super.getCurrentPosition();
    }

    @Override
    public View getDownloadView() {
        return bigButtonVideoChildView.getDownloadView();
    }

    @Override
    public View getFeedBackShowView() {
        return bigButtonBottomView.getFeedBackShowView();
    }

    @Override
    public boolean getIsBigDownloadButton() {
        // Always true for this layout, so callers can tell it apart from layouts without the big
        // download button.
        return true;
    }

    @Override
    public String getVideoUrl() {
        if(bigButtonVideoChildView != null) {
            // Answers with whatever the video child reports from getPicUrl.
            return bigButtonVideoChildView.getPicUrl();
        }
        return super.getVideoUrl();
    }

    @Override
    public void pause() {
        if(bigButtonVideoChildView != null) {
            bigButtonVideoChildView.pause();
        }
    }

    @Override
    public void prepare() {
        if(bigButtonVideoChildView != null) {
            bigButtonVideoChildView.prepare();
        }
    }

    @Override
    public void resume() {
        if(bigButtonVideoChildView != null) {
            bigButtonVideoChildView.resume();
        }
    }

    @Override
    public void setCustomFeedback(boolean isCustomFeedback) {
        if(bigButtonBottomView != null) {
            bigButtonBottomView.setCustomFeedback(isCustomFeedback);
        }
    }

    @Override
    public void setIsCustomFeedbackShow(boolean b) {
        if(bigButtonVideoChildView == null) {
            return;
        }
        // true shows the video's feedback overlay and false closes it, the same calls the dialog
        // listeners make.
        if(b) {
            bigButtonVideoChildView.showFeedback();
        }else {
            bigButtonVideoChildView.closeFeedback();
        }
    }

    @Override
    public void showNetworkTrafficTips() {
        if(bigButtonVideoChildView != null) {
            bigButtonVideoChildView.showNetworkTrafficTips();
        }
    }

    @Override
    public void startAnimation() {
        if(bigButtonVideoChildView != null) {
            // Cancelling first means a running animation is stopped before a new one starts on the
            // same child.
            bigButtonVideoChildView.cancelAnimation();
            bigButtonVideoChildView.startAnimation();
        }
    }
}
