/*
 * Singleton that reports, for a list of feed responses, each ad whose mark info is still not
 * exposed, meaning it was never scrolled into view. VFeedAdResponse sets that exposed flag on
 * first visibility, so only ads that were never seen are reported here.
 */
package com.vivo.adsdk.ads.group.feed.report;

import com.vivo.adsdk.ads.group.feed.IFeedAdResponse;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.AdMarkInfo;
import com.vivo.adsdk.common.util.DataReportUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 原生广告未曝光（没有下滑到）的上报
 */
public class VivoFeedNoSlideReport extends VivoFeedReport {

    public static synchronized VivoFeedReport getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void reportNoSlide(List<IFeedAdResponse> feedAdResponses) {
        if (feedAdResponses != null) {//上报没有下滑过的原生广告
            // The loop runs over a snapshot copy, so changes made to the caller's list during
            // reporting do not affect it.
            CopyOnWriteArrayList<IFeedAdResponse> feedAdResponses1 =
                    new CopyOnWriteArrayList<IFeedAdResponse>(feedAdResponses);
            for (IFeedAdResponse data : feedAdResponses1) {
                Object obj = data.getAdData();
                // Responses whose data is not an ADModel are skipped, and so are models with no
                // mark info.
                if (obj instanceof ADModel) {
                    ADModel adModel = (ADModel) obj;
                    AdMarkInfo info = adModel.getAdMarkInfo();
                    if (info != null && !info.getExposured()) { //没有下滑到
                        DataReportUtil.adViewNoSlide(data.getReqId(), adModel);
                    }
                }
            }
        }
    }


    /**
     * 静态内部类单例模式
     */
    static class SingletonHolder {
        /**
         * Built on first access to the holder, that is, on the first getInstance call.
         */
        public static final VivoFeedNoSlideReport INSTANCE = new VivoFeedNoSlideReport();
    }
}
