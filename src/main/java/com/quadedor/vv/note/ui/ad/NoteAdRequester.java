/*
 * Builds the request body for the note detail page's ad query and holds the endpoint it is posted
 * to, so NoteBottomAdController can fill in the per-request fields and send it. The constructor
 * sets the fields that stay the same across requests: user agent, store security code, cpid, host
 * app versions and extScene. getFirstAdId reads the position id for ad type 911 from ad config.
 * reportVideoAds sends a receive-response report for each converted video that carries an ad.
 */
package com.quadedor.vv.note.ui.ad;

import android.content.Context;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.report.UgcSdkUnifyReportHelper;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.UgcSdkConfigAdBean;
import com.quadedor.vv.baselibrary.utils.AdConfigUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.UserAgentUtils;
import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.commonconfig.network.NetworkHostConfig;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.storage.OnlineVideo;
import appstore.AppStoreSecurityUtils;

import java.util.List;

public final class NoteAdRequester {

    private static final String apiHost = NetworkHostConfig.getUgcVideoHost();

    /**
     * Shared by every instance. The built config signs the request, sends it as POST, enables
     * monitoring and prefers HTTPDNS.
     */
    public static final UrlConfig adMaterialUrlConfig =
            new UrlConfig(apiHost + "/api/advevrtise/queryAdMaterial").setSign().usePost().setMonitor().setHttpdnsFirstEnable().build();
    final UrlConfig urlConfig;
    final KxkNoteAdsInput adsInput;
    final String hostEntrance;
    final int adScene;

    public NoteAdRequester(final int adScene, String hostEntrance, Context context, String cpid) {
        this.urlConfig = adMaterialUrlConfig;
        this.adsInput = new KxkNoteAdsInput();
        this.adsInput.ua = UserAgentUtils.getUserAgent();
        this.hostEntrance = hostEntrance;
        this.adScene = adScene;
        // A failure to get the security code is only logged, so construction still succeeds and
        // that field keeps the value KxkNoteAdsInput gives it.
        try {
            this.adsInput.appstoreSecurityCode = AppStoreSecurityUtils.getSecurityCode(context);
        } catch (Throwable t) {
            VideoLog.printStackTrace(t);
        }
        this.adsInput.cpid = cpid;
        this.adsInput.isOStatusMediaOpen = BaseVideoManager.getInstance().getAdStatus();
        this.adsInput.quickAppPVersion = BaseVideoManager.getInstance().getQuickAppPVersion();
        this.adsInput.quickAppPVersionName = BaseVideoManager.getInstance().getQuickAppPVersionName();
        this.adsInput.gameCenterVersion = BaseVideoManager.getInstance().getGameCenterVersion();
        this.adsInput.extScene="kxk_note_detail_page";
    }

    static String getFirstAdId() {
        int adType = 911;
        UgcSdkConfigAdBean adBean = AdConfigUtils.getAdConfigForType(adType, false);

        // A missing config for this type yields null, and the controller then makes no request.
        if (adBean == null)
            return null;

        return adBean.firstAdId;
    }

    /**
     * Each element is cast to OnlineVideo, so the list must hold only OnlineVideo objects.
     * Elements whose ad is null are skipped, and an empty list returns at once.
     */
    static void reportVideoAds(List videos) {
        if (Utils.isEmpty(videos)) {
            return;
        }
        for (Object item : videos) {
            AdsItem ad = ((OnlineVideo) item).ad;
            if (ad != null) {
                UgcSdkUnifyReportHelper.reportReceiveAdResponse(JsonUtils2.toJson(ad));
            }
        }
    }
}
