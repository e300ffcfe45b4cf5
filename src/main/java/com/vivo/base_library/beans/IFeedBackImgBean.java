/*
 * Contract for an image that can take user feedback: it identifies the wallpaper, request and ad,
 * tracks a loaded flag and holds the feedback reasons. Both defaults report no performance ad.
 */
package com.vivo.base_library.beans;

import com.vivo.magazine.service_module.ad.parcelable.PerformanceAd;

import java.util.ArrayList;

public interface IFeedBackImgBean {
    FeedBackRequestInfo getFeedBackInfo();

    String getWallpaperId();

    String getReqId();

    String getAdId();

    boolean hasLoaded();

    void setHasLoaded(boolean loaded);

    ArrayList<FeedBackReason> getFeedBackReason();

    void setFeedBackReasons(FeedbackInfoBean feedbackInfoBean);
    default PerformanceAd getPerformanceAd(){
        return null;
    }
    default boolean isAdPerformance(){
        return false;
    }
}
