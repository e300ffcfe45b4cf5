/*
 * Builds a native ad card from a barrage-style video view stacked over a bottom bar, then a
 * divider line, and routes events between them. initView creates both children and wires three
 * bridges. Video playback events go out through the inherited media listener. Close and feedback
 * events from the bottom bar go out through the inherited close listener, and a close also
 * releases the video. The bar's feedback dialog opening and closing switches the video's feedback
 * state. The public playback, animation and mode methods mostly pass through to the video view and
 * do nothing when it has not been created.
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
import com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut.DefaultBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut.DefaultFeedSceneBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut.DefaultVideoFeedBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.video.HBarrageNativeExpressVideoView;
import com.vivo.adsdk.common.model.ADModel;

public class HBarrageVideoView extends BaseNativeExpressChildView {
    private HBarrageNativeExpressVideoView nativeExpressVideoView;
    private DefaultBottomView defaultBottomView;
    private PlayCondition mPlayCondition;

    public HBarrageVideoView(Context context, ADModel adModel, boolean supportControl, int supportMutexandAutoPlay,
                             boolean isNoImageMode, int mediaSceneType, boolean isDarkMode, int adWidth, PlayCondition playCondition) {
        super(context, adModel, supportControl, supportMutexandAutoPlay, isNoImageMode, mediaSceneType, isDarkMode, adWidth);
        // Assigned after super() returns. Any initView call made from inside the base constructor
        // runs before this line, so the play condition is handed to the video view here.
        this.mPlayCondition = playCondition;
        // This dereferences the video view with no null check, so initView must already have
        // created it by the time super() returns; otherwise construction throws a
        // NullPointerException.
        nativeExpressVideoView.setPlayCondition(playCondition);
    }

    @Override
    protected void initView(Context context, ADModel adModel, int adWidth) {
        super.initView(context, adModel, adWidth);
        // mPlayCondition is passed here as well as through setPlayCondition in the constructor, so
        // the video view gets the value on whichever of the two paths runs after the field is set.
        nativeExpressVideoView = new HBarrageNativeExpressVideoView(context, adModel, isMediaControl, mediaType, isNoImageMode, mediaSceneType, isDarkMode, mPlayCondition);
        addView(nativeExpressVideoView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Each callback reads the inherited mediaListener when the event fires rather than
        // capturing it now, so a listener assigned after initView still gets events, and events
        // are dropped while it is null.
        nativeExpressVideoView.setMediaListener(new MediaListener() {
            @Override
            public void onVideoCached() {
                if (mediaListener != null) {
                    mediaListener.onVideoCached();
                }
            }

            @Override
            public void onVideoPlay() {
                if (mediaListener != null) {
                    mediaListener.onVideoPlay();
                }
            }

            @Override
            public void onVideoPause() {
                if (mediaListener != null) {
                    mediaListener.onVideoPause();
                }
            }

            @Override
            public void onVideoStart() {
                if (mediaListener != null) {
                    mediaListener.onVideoStart();
                }
            }

            @Override
            public void onVideoCompletion() {
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
            }

            @Override
            public void onVideoError(AdError adError) {
                if (mediaListener != null) {
                    mediaListener.onVideoError(adError);
                }
            }

            @Override
            public void onVideoNoNetError(AdError adError) {
                if (mediaListener != null) {
                    mediaListener.onVideoNoNetError(adError);
                }
            }
        });

        // Scene type 0 selects the feed-scene bar; any other value, including negatives, selects
        // the video-feed bar.
        if (mediaSceneType == 0) {
            defaultBottomView = new DefaultFeedSceneBottomView(context);
        } else {
            defaultBottomView = new DefaultVideoFeedBottomView(context);
        }

        defaultBottomView.setMediaSceneType(mediaSceneType);
        defaultBottomView.setAdData(adModel);

        // Close and not-interested clicks release the video only inside the null check, so with no
        // close listener set, a click neither notifies anyone nor stops playback.
        defaultBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            @Override
            public void onCloseClick() {
                if (closeListener != null) {
                    closeListener.onCloseClick();
                    nativeExpressVideoView.release();
                }
            }

            @Override
            public void onNotInterestedCloseClick() {
                if (closeListener != null) {
                    closeListener.onNotInterestedCloseClick();
                    nativeExpressVideoView.release();
                }
            }

            @Override
            public void onCustomFeedback(View view) {
                if (closeListener != null) {
                    closeListener.onCustomFeedback(view);
                }
            }

            @Override
            public int getFeedbackLocation() {
                // 0 is the location reported when no close listener is attached.
                if (closeListener != null) {
                    return closeListener.getFeedbackLocation();
                }
                return 0;
            }
        });

        // Ties the bar's feedback dialog to the video: opening it calls showFeedback and the
        // dismiss listener below calls closeFeedback, keeping the two in step.
        defaultBottomView.setDialogShowListener(new DialogShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                nativeExpressVideoView.showFeedback();
            }
        });

        defaultBottomView.setDialogDismissListener(new PopupWindowDismissListener() {
            @Override
            public void onDismiss() {
                nativeExpressVideoView.closeFeedback();
            }
        });

        // Children are added in order: video, then bottom bar, then the line from addLineView,
        // which fixes their top-to-bottom order in the layout.
        addView(defaultBottomView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addLineView();
    }

    @Override
    public void changeNoImageMode(boolean noImageMode) {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.changeNoImageMode(noImageMode);
        }
    }

    @Override
    public void changeDarkMode(boolean darkMode) {
        // The base class handles its own dark-mode state first, then each child that exists is
        // updated; the bar also receives the scene type it was built for.
        super.changeDarkMode(darkMode);
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.changeDarkMode(darkMode);
        }
        if (defaultBottomView != null) {
            defaultBottomView.changeDarkMode(mediaSceneType, darkMode);
        }
    }

    @Override
    public void pause() {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.pause();
        }
    }

    @Override
    public void resume() {
        if (nativeExpressVideoView != null) {
            // Resuming restarts playback through start().
            nativeExpressVideoView.start();
        }
    }

    @Override
    public void prepare() {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.prepare();
        }
    }

    @Override
    public void destroyNotRemoveView() {
        super.destroyNotRemoveView();
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.release();
        }
    }

    @Override
    public int getCurrentPosition() {
        if (nativeExpressVideoView != null) {
            return nativeExpressVideoView.getCurrentPosition();
        }
        // Falls back to the base class position only when the video view was never created.
        return super.getCurrentPosition();
    }

    @Override
    public String getVideoUrl() {
        if (nativeExpressVideoView != null) {
            // Returns the video view's getPicUrl result, not a separately stored URL.
            return nativeExpressVideoView.getPicUrl();
        }
        return super.getVideoUrl();
    }

    @Override
    public void startAnimation() {
        if (nativeExpressVideoView != null) {
            // Cancelling before starting means a repeated call begins again from a stopped
            // animation.
            nativeExpressVideoView.cancelAnimation();
            nativeExpressVideoView.startAnimation();
        }
    }

    @Override
    public void cancelAnimation() {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.cancelAnimation();
        }
    }

    @Override
    public View getFeedBackShowView() {
        // No null check here or in getButton, so both need initView to have created the bottom
        // bar.
        return defaultBottomView.getFeedBackShowView();
    }

    @Override
    public TextView getButton() {
        return defaultBottomView.getButton();
    }

    @Override
    public void showNetworkTrafficTips() {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.showNetworkTrafficTips();
        }
    }

    @Override
    public void setIsCustomFeedbackShow(boolean isShow) {
        if (nativeExpressVideoView == null) {
            return;
        }
        // Drives the video's feedback state directly, the same calls the dialog listeners make.
        if (isShow) {
            nativeExpressVideoView.showFeedback();
        } else {
            nativeExpressVideoView.closeFeedback();
        }
    }

    @Override
    public void setCustomFeedback(boolean isCustom) {
        if (defaultBottomView != null) {
            defaultBottomView.setCustomFeedback(isCustom);
        }
    }

    @Override
    public void cancelNegativeFeedback() {
        if (defaultBottomView != null) {
            defaultBottomView.cancelNegativeFeedback();
        }
    }
}
