/*
 * Feeds double-column feed events into the algorithm data held by the DoubleColumnAlgDataManager
 * singleton. Exposure and like feedback follow one path: reportAlgVideo first stores an
 * AlgVideoData for the item as the manager's current video, and only after that does the manager
 * build an ActionExpoItem. That item then goes to the exposure list or to the like or dislike
 * list. Diversion data is written straight onto the manager's UserModelData. Exposure and like
 * reporting do nothing for items whose online video is not flagged doubleLineRecommendV2.
 */
package com.quadedor.vv.small.doublecolumn;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.report.alg.data.ActionExpoItem;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.report.alg.data.Diversion;
import com.quadedor.vv.report.alg.data.UserModelData;
import com.quadedor.vv.report.alg.doublecolumn.DoubleColumnAlgDataManager;

import java.util.ArrayList;
import java.util.List;

public abstract class DoubleColumnAlgReporter {

    // 上报曝光的Item
    private static void reportExposedItem() {
        // Runs after reportAlgVideo inside reportExposureOnce, so the item is built once the
        // current video has been set.
        ActionExpoItem item = DoubleColumnAlgDataManager.getInstance().buildExpoItem();
        DoubleColumnAlgDataManager.getInstance().addExpoItem(item);
    }

    /**
     * 上报流量来源
     */
    public static void reportDiversion(String diversionId, String trafficSource, int rc) {
        // The diversion holds a single id, and divMode is chosen from the traffic source. For
        // example, "magazine_slide_rec_tab_double_column" gives "9", while any other or null
        // source falls through to "8".
        Diversion diversion = new Diversion();
        List<String> diversionIdList = new ArrayList<>();
        diversionIdList.add(diversionId);

        if (TextUtils.equals(trafficSource, "magazine_double_column_recommend")) {
            diversion.divMode = "7";

        } else if (TextUtils.equals(
                trafficSource, "magazine_slide_rec_tab_double_column")) {
            diversion.divMode = "9";

        } else {
            diversion.divMode = "8";
        }
        diversion.items = diversionIdList;
        diversion.rc = rc;

        // If the manager has no UserModelData yet, the diversion built above is dropped rather
        // than kept for later.
        UserModelData userModelData = DoubleColumnAlgDataManager.getInstance().userModelData;
        if (userModelData != null) {
            userModelData.diversion = diversion;
        }
    }

    public static void reportLikeFeedback(boolean isLike, UgcSdkDoubleColumnInfo info) {

        // Feedback on items that were not distributed through the double column is ignored
        // entirely.
        if (!isDoubleLineRecommend(info)) {
            return;
        }

        // 上报当前点赞的视频
        reportAlgVideo(info);
        // 上报点赞的该item
        ActionExpoItem actionExpoItem =
                DoubleColumnAlgDataManager.getInstance().buildExpoItem();
        // Likes and dislikes each go to their own list on UserModelData, passing a limit of 10 to
        // the manager's helper. With no UserModelData, the built item is discarded.
        if (isLike) {
            UserModelData userModelData = DoubleColumnAlgDataManager.getInstance().userModelData;
            if (userModelData != null) {
                DoubleColumnAlgDataManager.addToBoundedList(
                        userModelData.likeItemList,
                        actionExpoItem,
                        10);
            }
        } else {
            UserModelData userModelData = DoubleColumnAlgDataManager.getInstance().userModelData;
            if (userModelData != null) {
                DoubleColumnAlgDataManager.addToBoundedList(
                        userModelData.dislikeItemList,
                        actionExpoItem,
                        10);
            }
        }
    }


    // 是否是双列
    public static boolean isDoubleLineRecommend(UgcSdkDoubleColumnInfo info) {
        // A null item or a missing online video counts as not double column rather than causing a
        // failure.
        if (info == null) {
            return false;
        }
        if (info.onlineVideo == null) {
            return false;
        }
        return info.onlineVideo.doubleLineRecommendV2;
    }

    public static void reportExposureOnce(UgcSdkDoubleColumnInfo info) {

        if (info == null) {
            return;
        }

        // 该视频不是双列分发的,直接返回
        if (!isDoubleLineRecommend(info)) {
            return;
        }

        // hasExposeAlg lives on the info object, so each object reports at most once. It is set
        // only after both reports, so an early return leaves it false and a later call can still
        // report.
        if (info.hasExposeAlg) {
            return;
        }

        if (info.onlineVideo == null) {
            return;
        }

        // 上报当前曝光的视频
        reportAlgVideo(info);
        // 上报曝光的该item
        reportExposedItem();

        // 标记此条Item已经上报过算法
        info.hasExposeAlg = true;
    }

    public static int getMagazineTypeCode(UgcSdkDoubleColumnInfo itemInfo) {
        // Maps the helper's magazine type string to the algorithm video type. "0" and "1" give 4,
        // "2" gives 1, "5" gives 2, "7" gives 5, and an empty or any other value gives 0.
        String magazineType = UgcSdkDoubleColumnReportHelper.getMagazineType(itemInfo);

        if (StringUtils2.isEmpty(magazineType)) {
            return 0;
        }

        switch (magazineType) {
            case "0":
            case "1":
                return 4;
            case "2":
                return 1;
            case "5":
                return 2;
            case "7":
                return 5;
            default:
                return 0;
        }
    }

    public static void reportAlgVideo(UgcSdkDoubleColumnInfo itemInfo) {

        // Returns without touching the manager when the item or its online video is missing, so
        // the previous current video stays in place.
        if (itemInfo == null) {
            return;
        }

        if (itemInfo.onlineVideo == null) {
            return;
        }

        String contentId = UgcSdkDoubleColumnReportHelper.getContentId(itemInfo);

        AlgVideoData currentVideo = new AlgVideoData();
        currentVideo.itemId = contentId;

        // 暂时没有Slide
        currentVideo.slideType = 0;
        currentVideo.videoType = getMagazineTypeCode(itemInfo);
        // Slide type is always 0 and scene type always 1602 for videos set here.
        currentVideo.sceneType = 1602;
        DoubleColumnAlgDataManager.getInstance().setCurrentVideo(currentVideo);
    }


}
