/*
 * Handles an ad click by parsing the click JSON into an ADModel, stamping it with the referrer
 * click time and passing it to DeepLinkUtil.dealClick. The three shorter onAdClick overloads all
 * funnel into the four-argument one, filling in a null listener, the current time in milliseconds,
 * or both. One process-wide instance keeps the last listener and model in fields, so each click
 * overwrites those of the click before it.
 */
package com.vivo.adsdk.thirdjump;

import android.content.Context;

import com.vivo.adsdk.ads.ClickableBaseADListener;
import com.vivo.adsdk.ads.banner.BannerADListener;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DeepLinkUtil;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.reportsdk.AdmodelParser;

import java.lang.ref.WeakReference;

/**
 * 广告点击跳转处理
 */

public class AdClickJumpManager extends BaseJumpManager {
    /**
     * volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile AdClickJumpManager instance = null;
    private ClickableBaseADListener adListener ;
    private ADModel adModel = null;


    public static AdClickJumpManager getInstance() {
        if (instance == null) {
            synchronized (AdClickJumpManager.class) {
                if (instance == null) {
                    instance = new AdClickJumpManager();
                }
            }
        }
        return instance;
    }

    private AdClickJumpManager() {
    }


    @Override
    public void onAdClick(Context context, String jsonUrl) {
        this.onAdClick(context, jsonUrl, null, System.currentTimeMillis());
    }


    @Override
    public void onAdClick(Context context, String jsonUrl, BannerADListener adListener) {
        this.onAdClick(context, jsonUrl, adListener, System.currentTimeMillis());
    }


    @Override
    public void onAdClick(Context context, String jsonUrl, long referClickTime) {
        this.onAdClick(context, jsonUrl, null, referClickTime);
    }

    @Override
    public void onAdClick(Context context, String jsonUrl, BannerADListener adListener,
                            long referClickTime) {
        // Stored before parsing, so a click whose JSON fails to parse still replaces the previous
        // listener.
        this.adListener = adListener;
        WeakReference<Context> contextRef = new WeakReference<>(context);
        ADModel adModel = AdmodelParser.parse(jsonUrl);
        VADLog.w("BaseJumpManager", "onAdClick is called adModel = " + adModel);
        // Unparseable JSON ends the click here, and dealClick is not called.
        if (adModel == null) {
            return;
        }
        this.adModel = adModel;
        this.adModel.setReferrerClickTimestampSeconds(String.valueOf(referClickTime));

        DeepLinkUtil.dealClick(context, adModel, this.adListener,false, "0",
            false, null);
    }


}
