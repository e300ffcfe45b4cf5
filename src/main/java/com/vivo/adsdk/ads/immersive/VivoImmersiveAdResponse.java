/*
 * Binds an ad model to host views. Plain click views open the ad through DeepLinkUtil, report the
 * click and queue click reporters. Deprecated slide views treat a leftward swipe as a click that
 * goes through ImmersiveJumpUtil. Both paths attach per-view listeners that read the mADModel held
 * by the base response, and both add the download button's current text to the click report.
 */
package com.vivo.adsdk.ads.immersive;

import com.quadedor.vv.ad.view.AdDownLoadButton;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IActionSwitch;
import com.vivo.adsdk.ads.config.BuryPort;
import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.ads.immersive.utlis.ImmersiveJumpUtil;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DeepLinkUtil;
import com.vivo.adsdk.common.util.ReportUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Only the two registration methods are overridden here; every other accessor comes from
 * DefaultImmersiveAdResponse.
 */
public class VivoImmersiveAdResponse extends DefaultImmersiveAdResponse {
    public VivoImmersiveAdResponse(ADModel adModel) {
       super(adModel);
    }

    @Override
    public void registerAdView(List<View> clickViews, final AdDownLoadButton downloadButton) {
        // A null or empty list registers nothing; null entries are skipped one by one.
        if (clickViews == null || clickViews.isEmpty()) {
            return;
        }
        for (View clickView : clickViews) {
            if (clickView == null) {
                continue;
            }
            // setOnClickListener replaces any click listener the view already had.
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the ad with fixed argument values and an empty FeedAdParams, before
                    // any reporting.
                    DeepLinkUtil.dealFeedAdClick(
                            v.getContext(),
                            1,
                            mADModel,
                            null,
                            new FeedAdParams(""),
                            true,
                            "",
                            null,
                            null
                    );

                    // A new ext map is built for each click, so reports do not share state.
                    HashMap<String, String> ext = new HashMap<String, String>();
                    ext.put("news_ext_param", DataReportUtil.getNewsExtParam(mADModel));
                    DataReportUtil.clickAd(
                            v.getContext(),
                            "",
                            mADModel,
                            String.valueOf(1),
                            downloadButton != null ? downloadButton.getCurrentText() : "",
                            System.currentTimeMillis(),
                            ext
                    );

                    // With a null model, marking and reporter queueing are skipped.
                    if (mADModel != null) {
                        ADModelUtil.setClicked(mADModel);
                        // Fetches the reporter entries for URL type 3 at the click time; each one
                        // is tagged with the model's position and material ids before being
                        // queued.
                        ArrayList<ReporterInfo> list = mADModel.getReporterRequestFromUrlType(
                                3,
                                0,
                                System.currentTimeMillis()
                        );
                        if(list != null){
                            for (int i = 0; i < list.size(); i++) {
                                ReporterInfo info = list.get(i);
                                info.setSubPuuid(mADModel.getPositionID());
                                info.setMaterialId(mADModel.getMaterialUUID());
                            }
                        }
                        ReportUtils.sendReporterInQueue(
                                list
                        );
                    }
                }
            });
        }
    }

    @Override
    @Deprecated
    public void registerSlideAdView(List<View> slideViews, final AdDownLoadButton downloadButton) {
        if (slideViews == null || slideViews.isEmpty()) {
            return;
        }
        for (View slideView : slideViews) {
            if (slideView == null) {
                continue;
            }

            // Returning true consumes every touch, so the view's own click handling never runs for
            // slide views.
            slideView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // The start point is stored in response-wide fields shared by every
                        // registered slide view.
                        mStartX = event.getX();
                        mStartY = event.getY();
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        float nowX = event.getX();
                        float nowY = event.getY();
                        // Counts only a leftward swipe whose horizontal travel exceeds its
                        // vertical travel. From x 300 to 100 with 50 px of vertical change, 200 >
                        // 50 triggers the click; a rightward swipe gives a negative value and
                        // never counts.
                        if ( mStartX - nowX > Math.abs(nowY - mStartY)) {
                            HashMap<String, String> ext = new HashMap<String, String>();
                            ext.put("news_ext_param", DataReportUtil.getNewsExtParam(mADModel));
                            ImmersiveJumpUtil.dealAdClick(v.getContext(), mADModel, new IActionDismiss() {
                                @Override
                                public void doActionDismiss(Runnable runnable, int code, Bundle bundle) {
                                    // The dismiss hook just shows a toast built from the bundle.
                                    Toast.makeText(v.getContext(), BuryPort.showString(bundle), Toast.LENGTH_SHORT).show();
                                }
                            }, new IActionSwitch() {
                                @Override
                                public boolean isSwitchOpen() {
                                    // The switch hook always reports closed.
                                    return false;
                                }
                            }, ext);

                            // The click is reported after the jump, using the same ext map.
                            DataReportUtil.clickAd(
                                    v.getContext(),
                                    "",
                                    mADModel,
                                    String.valueOf(1),
                                    downloadButton != null ? downloadButton.getCurrentText() : "",
                                    System.currentTimeMillis(),
                                    ext
                            );
                        }
                    }
                    return true;
                }
            });
        }
    }
}
