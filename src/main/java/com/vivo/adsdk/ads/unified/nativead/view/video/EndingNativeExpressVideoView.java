/*
 * Video view with an ending card laid over the whole video area. The card starts hidden, is shown
 * through the showEndingCard hook, and is hidden again by the reset and start hooks. A replay on
 * the card restarts playback and then notifies an optional outside listener.
 */
package com.vivo.adsdk.ads.unified.nativead.view.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.PlayCondition;
import com.vivo.adsdk.ads.unified.nativead.view.ending.EndingCardView;
import com.vivo.adsdk.common.model.ADModel;

public class EndingNativeExpressVideoView extends BaseNativeExpressVideoView {

    private EndingCardView endingCardView;

    private EndingCardView.ReplayListener replayListener;

    public EndingNativeExpressVideoView(Context context, ADModel adModel, boolean isMediaControl, int mediaType,
                                        boolean isNoImageMode, int mediaSceneType, boolean isDarkMode, PlayCondition playCondition) {
        super(context, adModel, isMediaControl, mediaType, isNoImageMode, mediaSceneType, isDarkMode, playCondition, "");

        endingCardView = new EndingCardView(context);
        endingCardView.setAdData(adModel);
        // Hidden at first so the card appears only when showEndingCard is called.
        endingCardView.setVisibility(View.GONE);
        endingCardView.setReplayListener(new EndingCardView.ReplayListener() {
            @Override
            public void onReplay() {
                //重玩事件
                start();
                if (replayListener != null) {
                    replayListener.onReplay();
                }
            }
        });
        // The match-parent size makes the card cover the full video layout.
        mVideoLayout.addView(endingCardView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public TextView getEndingCardDownloadView() {
        if (endingCardView != null) {
            return endingCardView.getEndingCardDownloadView();
        }
        // Only reached if the card is null, and the constructor never leaves it null.
        return null;
    }

    public EndingCardView getEndingCardView(){
        return endingCardView;
    }

    @Override
    protected void resetForCompletion() {
        // Delegates to the inherited resetEnding instead of hiding the card directly.
        resetEnding();
    }

    @Override
    protected void resetForEnding() {
        if (endingCardView != null) {
            endingCardView.setVisibility(View.GONE);
        }
    }

    public void setReplayListener(EndingCardView.ReplayListener listener) {
        // May be null; replays then only restart playback.
        this.replayListener = listener;
    }

    @Override
    protected void showEndingCard() {
        if (endingCardView != null) {
            endingCardView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void startForEnding() {
        if (endingCardView != null) {
            endingCardView.setVisibility(View.GONE);
        }
    }


}
