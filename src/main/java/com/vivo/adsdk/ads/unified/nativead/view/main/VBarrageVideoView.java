/*
 * Builds a barrage video ad view. In initView it creates the video player and appends it, then
 * appends a bottom bar chosen by media scene type, then a divider line. Each player media event is
 * relayed to the inherited media listener. The bar's close and not-interested clicks go to the
 * inherited close listener and then release the player. The bar's feedback dialog drives the
 * player's feedback state, and playback, position, animation, dark and no-image modes and traffic
 * tips are delegated to the player when it exists.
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
import com.vivo.adsdk.ads.unified.nativead.view.video.BaseNativeExpressVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.video.VBarrageNativeExpressVideoView;
import com.vivo.adsdk.common.model.ADModel;

public class VBarrageVideoView extends BaseNativeExpressChildView {

    /**
     * 视频区域
     */
    private VBarrageNativeExpressVideoView nativeExpressVideoView;
    private PlayCondition playCondition;

    /**
     * The player and bottom-bar fields have no initializers. An initializer, even = null, would
     * run after super returns and overwrite what initView stored.
     */
    public VBarrageVideoView(Context context, ADModel adModel, boolean isMediaControl, int mediaType,
                             boolean isNoImage, int pageType, boolean isDarkMode, int videoStatus, PlayCondition playCondition) {
        super(context, adModel, isMediaControl, mediaType, isNoImage, pageType, isDarkMode, videoStatus);
        // initView, run by the base constructor, built the player before this field was set.
        this.playCondition = playCondition;
        // Called without a null check, so initView must have created the player by the time super
        // returns.
        nativeExpressVideoView.setPlayCondition(playCondition);
    }

    /**
     * 底部view
     */
    private DefaultBottomView defaultBottomView;

    @Override
    public void cancelAnimation() {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.cancelAnimation();
        }
    }

    @Override
    public void cancelNegativeFeedback() {
        if (defaultBottomView != null) {
            defaultBottomView.cancelNegativeFeedback();
        }
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        // Base dark-mode handling runs first, then the player, then the bar, which also receives
        // the media scene type.
        super.changeDarkMode(isDarkMode);
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.changeDarkMode(isDarkMode);
        }
        if (defaultBottomView != null) {
            defaultBottomView.changeDarkMode(mediaSceneType, isDarkMode);
        }
    }

    @Override
    public void changeNoImageMode(boolean isNoImage) {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.changeNoImageMode(isNoImage);
        }
    }

    @Override
    public void destroyNotRemoveView() {
        // Base teardown runs first; the player is released afterwards, and only if it was created.
        super.destroyNotRemoveView();
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.release();
        }
    }

    @Override
    public TextView getButton() {
        return defaultBottomView.getButton();
    }

    @Override
    public int getCurrentPosition() {
        // Before the player exists, the base class value is returned.
        if (nativeExpressVideoView != null) {
            return nativeExpressVideoView.getCurrentPosition();
        }
        return super.getCurrentPosition();
    }

    @Override
    public View getFeedBackShowView() {
        return defaultBottomView.getFeedBackShowView();
    }

    @Override
    public String getVideoUrl() {
        // Returns the player's getPicUrl result while the player exists, and the base value
        // otherwise.
        if (nativeExpressVideoView != null) {
            return nativeExpressVideoView.getPicUrl();
        }
        return super.getVideoUrl();
    }

    /**
     * This uses playCondition, which is assigned in the constructor only after super returns; the
     * constructor then hands it to the player.
     */
    @Override
    protected void initView(Context context, ADModel data, int videoStatus) {
        super.initView(context, data, videoStatus);
        // playCondition still holds its default null here, so the player is built without one; the
        // constructor's setPlayCondition call supplies it afterwards.
        nativeExpressVideoView = new VBarrageNativeExpressVideoView(context, data, isMediaControl, mediaType, isNoImageMode, mediaSceneType, isDarkMode, playCondition);
        addView(nativeExpressVideoView
                , new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Each callback reads mediaListener when the event fires, not when it is installed, so a
        // listener set after initView still receives events. With none set, events are dropped.
        nativeExpressVideoView.setMediaListener(new MediaListener() {
            @Override
            public void onVideoCached() {
                if (mediaListener != null) {
                    mediaListener.onVideoCached();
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

            @Override
            public void onVideoPause() {
                if (mediaListener != null) {
                    mediaListener.onVideoPause();
                }
            }

            @Override
            public void onVideoPlay() {
                if (mediaListener != null) {
                    mediaListener.onVideoPlay();
                }
            }

            @Override
            public void onVideoStart() {
                if (mediaListener != null) {
                    mediaListener.onVideoStart();
                }
            }
        });

        //底部按钮
        if (mediaSceneType == 0) {
            // Reached when mediaSceneType is 0. Any other value, such as 1, takes the else branch
            // to the video-feed bar.
            defaultBottomView = new DefaultFeedSceneBottomView(context);
        } else {
            defaultBottomView = new DefaultVideoFeedBottomView(context);
        }
        defaultBottomView.setMediaSceneType(mediaSceneType);
        defaultBottomView.setAdData(data);
        defaultBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            @Override
            public int getFeedbackLocation() {
                // Falls back to 0 when no close listener is set.
                if (closeListener != null) {
                    return closeListener.getFeedbackLocation();
                }
                return 0;
            }

            @Override
            public void onCloseClick() {
                // The player is released only after the close listener has been told, and only
                // when one exists; with none, the player is kept.
                if (closeListener != null) {
                    closeListener.onCloseClick();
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
            public void onNotInterestedCloseClick() {
                if (closeListener != null) {
                    closeListener.onNotInterestedCloseClick();
                    nativeExpressVideoView.release();
                }
            }
        });
        // These listeners call the player without a null check. It was created earlier in this
        // method and is never cleared in this class.
        defaultBottomView.setDialogShowListener(new DialogShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                nativeExpressVideoView.showFeedback();
            }
        });
        defaultBottomView.setDialogDismissListener(new PopupWindowDismissListener() {
            @Override
            public void onDismiss() {
                nativeExpressVideoView.closeFeedback();
            }
        });
        addView(defaultBottomView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        addLineView();
    }

    @Override
    public void pause() {
        // Pause, prepare and resume each act only when the player exists.
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.pause();
        }
    }

    @Override
    public void prepare() {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.prepare();
        }
    }

    @Override
    public void resume() {
        // Resume is delegated as a start call on the player.
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.start();
        }
    }

    @Override
    public void setCustomFeedback(boolean hasCustomFeedback) {
        if (defaultBottomView != null) {
            defaultBottomView.setCustomFeedback(hasCustomFeedback);
        }
    }

    @Override
    public void setIsCustomFeedbackShow(boolean isFeedbackShow) {
        // A missing player makes this a no-op, unlike the dialog listeners, which assume the
        // player exists.
        if (nativeExpressVideoView == null) {
            return;
        }
        if (isFeedbackShow) {
            nativeExpressVideoView.showFeedback();
        } else {
            nativeExpressVideoView.closeFeedback();
        }
    }

    @Override
    public void showNetworkTrafficTips() {
        // Traffic tips are shown by the player; without a player nothing happens.
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.showNetworkTrafficTips();
        }
    }

    @Override
    public void startAnimation() {
        if (nativeExpressVideoView != null) {
            // Cancel runs before start, so each call restarts the player's animation through the
            // same sequence.
            nativeExpressVideoView.cancelAnimation();
            nativeExpressVideoView.startAnimation();
        }
    }
}
