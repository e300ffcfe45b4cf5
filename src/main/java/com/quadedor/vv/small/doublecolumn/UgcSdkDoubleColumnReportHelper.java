/*
 * Turns double-column feed items and carousel (auto card) entries into report beans and hands them
 * to ReportFacade. The getters read an item's or a carousel's nested objects by its numeric type
 * and return ids, host source, magazine type and similar values, with null, 0 or "" when data is
 * missing. The onReport methods each fill a new UgcSdkDoubleColumnReportBean from their arguments
 * and send it under one fixed event id. Many fields pass through String.valueOf, which turns a
 * null argument into the text "null", while others are copied as given and may stay null. No state
 * is kept between calls, so the methods can be called in any order.
 */
package com.quadedor.vv.small.doublecolumn;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.storage.autocard.CarouselInfoBO;
import com.quadedor.vv.online.storage.autocard.HotCardDTO;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.doublecolumn.report.UgcSdkDoubleColumnExposeReportHelper;
import com.quadedor.vv.small.utils.UgcDoubleColumnUtils;

import java.util.List;

@Keep
public class UgcSdkDoubleColumnReportHelper {
    /**
     * Picks the id that names an item in reports, chosen by itemType. Image-flow items (type 1)
     * use the image flow's resourceId as text; every other known type (0, 2 to 6) uses the
     * OnlineVideo's videoId. An unknown type, a null item or a missing nested object gives null.
     * For example, itemType 1 with resourceId 42 gives "42", and itemType 4 with videoId "v9"
     * gives "v9".
     */
    public static String getContentId(UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo) {
        if (ugcSdkDoubleColumnInfo == null) {
            return null;
        }
        switch (ugcSdkDoubleColumnInfo.itemType) {
            case 0:
            case 2:
            case 3:
                return ugcSdkDoubleColumnInfo.onlineVideo == null ? null : ugcSdkDoubleColumnInfo.onlineVideo.videoId;
            case 1:
                if (ugcSdkDoubleColumnInfo.onlineVideo != null) {
                    Videos.ImgFlowBO imgFlowBO = ugcSdkDoubleColumnInfo.onlineVideo.imgFlowBO;
                    // String.valueOf turns resourceId into text, so a present imgFlowBO yields its
                    // id as a string.
                    return imgFlowBO == null ? null : String.valueOf(imgFlowBO.resourceId);
                } else {
                    return null;
                }
            case 4:
            case 5:
            case 6:
                // Types 4 to 6 read the same videoId as types 0, 2 and 3; the two case groups
                // return identical results.
                return ugcSdkDoubleColumnInfo.onlineVideo == null ? null : ugcSdkDoubleColumnInfo.onlineVideo.videoId;
            default:
                return null;
        }
    }

    /**
     * Returns the OnlineVideo's hostSource whatever the itemType, unlike getContentId and
     * getMagazineType which branch on it. A null item or a null onlineVideo gives null.
     */
    public static String getHostSource(UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo) {
        if (ugcSdkDoubleColumnInfo == null) {
            return null;
        }
        return ugcSdkDoubleColumnInfo.onlineVideo == null ? null
                : ugcSdkDoubleColumnInfo.onlineVideo.hostSource;
    }

    /**
     * Maps an item to the magazine type code sent with reports. Types 0 and 1 depend on nested
     * data, while types 2 to 6 get a fixed code equal to itemType plus 2; for example, itemType 5
     * gives "7". An unknown type, a null item or a missing nested object gives null.
     */
    public static String getMagazineType(UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo) {
        if (ugcSdkDoubleColumnInfo == null) {
            return null;
        }
        switch (ugcSdkDoubleColumnInfo.itemType) {
            case 0:
                if (ugcSdkDoubleColumnInfo.onlineVideo != null) {
                    // getVideoType() is compared with 2 only: 2 gives "3", and every other value
                    // gives "2".
                    return ugcSdkDoubleColumnInfo.onlineVideo.getVideoType() == 2 ? "3" : "2";
                } else {
                    return null;
                }
            case 1:
                if (ugcSdkDoubleColumnInfo.onlineVideo != null) {
                    Videos.ImgFlowBO imgFlowBO = ugcSdkDoubleColumnInfo.onlineVideo.imgFlowBO;
                    // An image flow whose imgType is 2 gives "1", and any other imgType gives "0".
                    // A present onlineVideo with a null imgFlowBO still returns null, not a
                    // default code.
                    return imgFlowBO != null ? (imgFlowBO.imgType == 2 ? "1" : "0") : null;
                } else {
                    return null;
                }
            case 2:
                return "4";
            case 3:
                return "5";
            case 4:
                return "6";
            case 5:
                return "7";
            case 6:
                return "8";
            default:
                return null;
        }
    }

    /**
     * Reports how long an auto card stayed on screen. Only the float duration is converted, so
     * 2.5f becomes "2.5". The other strings are copied as given and may stay null, unlike most
     * senders here. The bean goes out through onTraceImmediateEvent.
     */
    public static void onReportAutoCardExposeDur(String algId, String contentId, float autoCardExposeDur,
            String requestId, String type, String hostEntrance, String hotRankContentList, String hostSource) {
        UgcSdkDoubleColumnReportBean ugcSdkDoubleColumnReportBean = new UgcSdkDoubleColumnReportBean();
        ugcSdkDoubleColumnReportBean.algId = algId;
        ugcSdkDoubleColumnReportBean.contentId = contentId;
        ugcSdkDoubleColumnReportBean.autoCardExposeDur = String.valueOf(autoCardExposeDur);
        ugcSdkDoubleColumnReportBean.requestId = requestId;
        ugcSdkDoubleColumnReportBean.type = type;
        ugcSdkDoubleColumnReportBean.hostEntrance = hostEntrance;
        ugcSdkDoubleColumnReportBean.hotRankContentList = hotRankContentList;
        ugcSdkDoubleColumnReportBean.hostSource = hostSource;
        ReportFacade.onTraceImmediateEvent("320|024|455|203", ugcSdkDoubleColumnReportBean);
    }

    /**
     * Reports a data request's duration and whether it was the first one: requestDuration 350
     * becomes requestTime "350", and firstRequest 1 becomes requestType "1". hostEntrance also
     * goes through String.valueOf, so a null entry is sent as the text "null" instead of an unset
     * field.
     */
    public static void onAdsReportDataRequest(long requestDuration, int firstRequest, String hostEntrance) {
        UgcSdkDoubleColumnReportBean ugcSdkDoubleColumnReportBean = new UgcSdkDoubleColumnReportBean();
        ugcSdkDoubleColumnReportBean.requestTime = String.valueOf(requestDuration);
        ugcSdkDoubleColumnReportBean.requestType = String.valueOf(firstRequest);
        ugcSdkDoubleColumnReportBean.hostEntrance = String.valueOf(hostEntrance);
        ReportFacade.onSingleImmediateEvent("00223|203", ugcSdkDoubleColumnReportBean);
    }

    /**
     * Sends the same fields as onAdsReportDataRequest plus the session id, but under a different
     * event id. Both the entry and the session id pass through String.valueOf, so null arguments
     * arrive as "null".
     */
    public static void onReportDataRequest(long requestDuration, int firstRequest,
            String hostEntrance, String doubleColumnSessionId) {
        UgcSdkDoubleColumnReportBean ugcSdkDoubleColumnReportBean = new UgcSdkDoubleColumnReportBean();
        ugcSdkDoubleColumnReportBean.requestTime = String.valueOf(requestDuration);
        ugcSdkDoubleColumnReportBean.requestType = String.valueOf(firstRequest);
        ugcSdkDoubleColumnReportBean.doubleColumnSessionId = String.valueOf(doubleColumnSessionId);
        ugcSdkDoubleColumnReportBean.hostEntrance = String.valueOf(hostEntrance);
        ReportFacade.onSingleImmediateEvent("00222|203", ugcSdkDoubleColumnReportBean);
    }

    /**
     * Sends the config string as configStr, with no other field set. A null config is sent as the
     * text "null".
     */
    public static void onReportDoubleColumnConfig(String config) {
        UgcSdkDoubleColumnReportBean ugcSdkDoubleColumnReportBean = new UgcSdkDoubleColumnReportBean();
        ugcSdkDoubleColumnReportBean.configStr = String.valueOf(config);
        ReportFacade.onSingleImmediateEvent("00249|203", ugcSdkDoubleColumnReportBean);
    }

    /**
     * Reports that the double-column page was shown. exposeCount is written as text (3 becomes
     * "3"), and the entry and session id go through String.valueOf. pageFromMagazine and
     * originalSource are copied as given.
     */
    public static void onReportDoubleColumnExpose(String hostEntrance, int exposeCount,
            String doubleColumnSessionId, String pageFromMagazine, String originalSource) {
        UgcSdkDoubleColumnReportBean ugcSdkDoubleColumnReportBean = new UgcSdkDoubleColumnReportBean();
        ugcSdkDoubleColumnReportBean.hostEntrance = String.valueOf(hostEntrance);
        ugcSdkDoubleColumnReportBean.exposeCount = String.valueOf(exposeCount);
        ugcSdkDoubleColumnReportBean.doubleColumnSessionId = String.valueOf(doubleColumnSessionId);
        ugcSdkDoubleColumnReportBean.pageFromMagazine = pageFromMagazine;
        ugcSdkDoubleColumnReportBean.originalSource = originalSource;
        ReportFacade.onTraceImmediateEvent("320|001|02|203", ugcSdkDoubleColumnReportBean);
    }

    /**
     * Sends the same three fields as onReportDoubleColumnExpose, without the magazine or
     * original-source fields, under its own event id.
     */
    public static void onReportDoubleColumnExposeNew(String entry, int exposeCount, String sessionId) {
        UgcSdkDoubleColumnReportBean ugcSdkDoubleColumnReportBean = new UgcSdkDoubleColumnReportBean();
        ugcSdkDoubleColumnReportBean.hostEntrance = String.valueOf(entry);
        ugcSdkDoubleColumnReportBean.exposeCount = String.valueOf(exposeCount);
        ugcSdkDoubleColumnReportBean.doubleColumnSessionId = String.valueOf(sessionId);
        ReportFacade.onTraceImmediateEvent("320|010|02|203", ugcSdkDoubleColumnReportBean);
    }

    /**
     * Fills the same fields as onReportDoubleColumnExposeNew; only the event id passed to
     * ReportFacade differs.
     */
    public static void onReportDoubleColumnExposeNewV2(String entry, int exposeCount, String sessionId) {
        UgcSdkDoubleColumnReportBean ugcSdkDoubleColumnReportBean = new UgcSdkDoubleColumnReportBean();
        ugcSdkDoubleColumnReportBean.hostEntrance = String.valueOf(entry);
        ugcSdkDoubleColumnReportBean.exposeCount = String.valueOf(exposeCount);
        ugcSdkDoubleColumnReportBean.doubleColumnSessionId = String.valueOf(sessionId);
        ReportFacade.onTraceImmediateEvent("320|012|02|203", ugcSdkDoubleColumnReportBean);
    }

    /**
     * Adds pageFromMagazine, copied without conversion, to the three fields the other expose
     * variants send.
     */
    public static void onReportDoubleColumnExposeV3(String entry, int exposeCount, String sessionId,
            String pageFromMagazine) {
        UgcSdkDoubleColumnReportBean ugcSdkDoubleColumnReportBean = new UgcSdkDoubleColumnReportBean();
        ugcSdkDoubleColumnReportBean.hostEntrance = String.valueOf(entry);
        ugcSdkDoubleColumnReportBean.exposeCount = String.valueOf(exposeCount);
        ugcSdkDoubleColumnReportBean.doubleColumnSessionId = String.valueOf(sessionId);
        ugcSdkDoubleColumnReportBean.pageFromMagazine = pageFromMagazine;
        ReportFacade.onTraceImmediateEvent("320|022|02|203", ugcSdkDoubleColumnReportBean);
    }

    /**
     * Reports one item shown in the feed and then records it as exposed. itemId, itemType, entry,
     * sessionId and coverId pass through String.valueOf and so turn null into "null". requestId,
     * algId, hostSource, ctrInfo, tagId and the remaining strings are copied as given. isPreLoad
     * becomes openPreload "1" or "0".
     */
    public static void onReportDoubleColumnItemExpose(String itemId, int itemPosition, String itemType,
            String entry, int isHaveDynamicCover, String requestId, String algId, String sessionId,
            String hostSource, String ctrInfo, String coverId, String tagId, String collectionId,
            String searchCardWords, String pageFromMagazine, boolean isPreLoad, @Nullable UgcSdkDoubleColumnInfo item,
            String hotRankContentList, Integer positionInAutoCard, String originalSource) {
        UgcSdkDoubleColumnReportBean ugcSdkDoubleColumnReportBean = new UgcSdkDoubleColumnReportBean();
        ugcSdkDoubleColumnReportBean.contentId = String.valueOf(itemId);
        ugcSdkDoubleColumnReportBean.position = String.valueOf(itemPosition);
        ugcSdkDoubleColumnReportBean.type = String.valueOf(itemType);
        ugcSdkDoubleColumnReportBean.hostEntrance = String.valueOf(entry);
        ugcSdkDoubleColumnReportBean.isHaveDynamicCover = isHaveDynamicCover;
        ugcSdkDoubleColumnReportBean.requestId = requestId;
        ugcSdkDoubleColumnReportBean.algId = algId;
        ugcSdkDoubleColumnReportBean.doubleColumnSessionId = String.valueOf(sessionId);
        ugcSdkDoubleColumnReportBean.hostSource = hostSource;
        ugcSdkDoubleColumnReportBean.ctrInfo = ctrInfo;
        ugcSdkDoubleColumnReportBean.coverId = String.valueOf(coverId);
        ugcSdkDoubleColumnReportBean.searchCardWords = searchCardWords;
        ugcSdkDoubleColumnReportBean.tagId = tagId;
        ugcSdkDoubleColumnReportBean.collectionId = collectionId;
        ugcSdkDoubleColumnReportBean.pageFromMagazine = pageFromMagazine;
        ugcSdkDoubleColumnReportBean.openPreload = isPreLoad ? "1" : "0";
        // item may be null; getMagazineReportInfo returns "" for null and for every itemType other
        // than 1 and 3.
        ugcSdkDoubleColumnReportBean.magazineInfo = getMagazineReportInfo(item);
        ugcSdkDoubleColumnReportBean.hotRankContentList = hotRankContentList;
        // The null check leaves autoCardPos unset when no position is given, because
        // String.valueOf on a null Integer would write the text "null". A position of 2 is sent as
        // "2".
        if (positionInAutoCard != null) {
            ugcSdkDoubleColumnReportBean.autoCardPos = String.valueOf(positionInAutoCard);
        }
        ugcSdkDoubleColumnReportBean.originalSource = originalSource;
        ReportFacade.onTraceImmediateEvent("320|003|02|203", ugcSdkDoubleColumnReportBean);
        // Runs after the event is sent and reads back the bean's converted hostEntrance and
        // contentId. A null entry or itemId is therefore recorded as the text "null", the same
        // value that was reported.
        UgcSdkDoubleColumnExposeReportHelper.recordExposedId(ugcSdkDoubleColumnReportBean.hostEntrance, ugcSdkDoubleColumnReportBean.contentId);
    }

    /**
     * Shorthand for callers with only basic click data. It passes null for requestId, sessionId,
     * the id fields, the item and clickType, an empty algId, and false for isPreLoad. Through the
     * full overload this gives openPreload "0", magazineInfo "" and no autoCardPos or clickType.
     * doubleColumnSessionId and coverId are set to the text "null".
     */
    public static void onReportDoubleColumnItemClick(String itemId, int itemPosition, String itemType,
            String entry, int isDynamicPlay, String hostSource) {
        onReportDoubleColumnItemClick(itemId, itemPosition, itemType, entry, isDynamicPlay, null, "", null,
                hostSource, null, null, null, null, null, null, false, null, null, null, null);
    }

    /**
     * Reports a click on an item and fills the same fields as onReportDoubleColumnItemExpose, with
     * three differences: isDynamicPlay replaces isHaveDynamicCover, hotRankContentList is not
     * sent, and clickType is added. No exposure is recorded afterwards, and the bean goes through
     * onTraceJumpImmediateEvent rather than onTraceImmediateEvent.
     */
    public static void onReportDoubleColumnItemClick(String itemId, int itemPosition, String itemType,
                                                     String entry, int isDynamicPlay, String requestId, String algId, String sessionId,
                                                     String hostSource, String ctrInfo, String coverId, String tagId, String collectionId,
                                                     String searchCardWords, String pageFromMagazine, boolean isPreLoad, UgcSdkDoubleColumnInfo item, String clickType,
                                                     Integer positionInAutoCard, String originalSource) {
        UgcSdkDoubleColumnReportBean ugcSdkDoubleColumnReportBean = new UgcSdkDoubleColumnReportBean();
        ugcSdkDoubleColumnReportBean.contentId = String.valueOf(itemId);
        ugcSdkDoubleColumnReportBean.position = String.valueOf(itemPosition);
        ugcSdkDoubleColumnReportBean.type = String.valueOf(itemType);
        ugcSdkDoubleColumnReportBean.isDynamicPlay = isDynamicPlay;
        ugcSdkDoubleColumnReportBean.hostEntrance = String.valueOf(entry);
        ugcSdkDoubleColumnReportBean.requestId = requestId;
        ugcSdkDoubleColumnReportBean.algId = algId;
        ugcSdkDoubleColumnReportBean.doubleColumnSessionId = String.valueOf(sessionId);
        ugcSdkDoubleColumnReportBean.hostSource = hostSource;
        ugcSdkDoubleColumnReportBean.ctrInfo = ctrInfo;
        ugcSdkDoubleColumnReportBean.coverId = String.valueOf(coverId);
        ugcSdkDoubleColumnReportBean.searchCardWords = searchCardWords;
        ugcSdkDoubleColumnReportBean.tagId = tagId;
        ugcSdkDoubleColumnReportBean.collectionId = collectionId;
        ugcSdkDoubleColumnReportBean.pageFromMagazine = pageFromMagazine;
        ugcSdkDoubleColumnReportBean.openPreload = isPreLoad ? "1" : "0";
        ugcSdkDoubleColumnReportBean.magazineInfo = getMagazineReportInfo(item);
        if (positionInAutoCard != null) {
            ugcSdkDoubleColumnReportBean.autoCardPos = String.valueOf(positionInAutoCard);
        }
        // TextUtils.isEmpty treats null and "" alike, so clickType is written only when it has
        // text; otherwise the bean keeps its own default for that field.
        if (!TextUtils.isEmpty(clickType)) {
            ugcSdkDoubleColumnReportBean.clickType = clickType;
        }
        ugcSdkDoubleColumnReportBean.originalSource = originalSource;
        ReportFacade.onTraceJumpImmediateEvent("320|003|01|203", ugcSdkDoubleColumnReportBean);
    }

    /**
     * Builds the magazine JSON attached to item exposes and clicks. Only itemType 1 and 3 produce
     * JSON; any other type and a null item give "". Type 1 gets imageType "2" and type 3 gets "1".
     * imageFormat is "2" when UgcDoubleColumnUtils.isCollectionOrImgFlow returns true, else "1".
     * Example: a type 1 item whose image flow has collectionId 77 gets imageType "2" and
     * collectionId "77".
     */
    private static String getMagazineReportInfo(UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo) {
        if (ugcSdkDoubleColumnInfo == null) {
            return "";
        }

        if (ugcSdkDoubleColumnInfo.itemType == 1
                || ugcSdkDoubleColumnInfo.itemType == 3) {
            DoubleColumnReportInfo doubleColumnReportInfo = new DoubleColumnReportInfo();
            doubleColumnReportInfo.imageType = ugcSdkDoubleColumnInfo.itemType == 1 ? "2" : "1";
            doubleColumnReportInfo.imageFormat = UgcDoubleColumnUtils.isCollectionOrImgFlow(ugcSdkDoubleColumnInfo) ? "2" : "1";
            // A collectionId of zero or below, or a missing onlineVideo or imgFlowBO, is written
            // as the empty string.
            if (ugcSdkDoubleColumnInfo.onlineVideo != null && ugcSdkDoubleColumnInfo.onlineVideo.imgFlowBO != null && ugcSdkDoubleColumnInfo.onlineVideo.imgFlowBO.collectionId > 0) {
                doubleColumnReportInfo.collectionId = String.valueOf(ugcSdkDoubleColumnInfo.onlineVideo.imgFlowBO.collectionId);
            } else {
                doubleColumnReportInfo.collectionId = "";
            }
            // Only this path returns DoubleColumnReportInfo's JSON, and all three of its fields
            // were set just above.
            return doubleColumnReportInfo.toJsonString();
        }
        return "";
    }

    /**
     * Carousel version of getHostSource, chosen by the carousel's type. Type 2 reads the first hot
     * card entry, type 4 the brand video, and type 3 the category card's video with the brand
     * video as fallback. Type 1 has no branch and, like unknown types, returns null.
     */
    public static String getHostSource(CarouselInfoBO carouselInfoBO) {
        if (carouselInfoBO == null) {
            return null;
        }
        switch (carouselInfoBO.type) {
            case 2:
                // The conditions stop at the first false one, so list.get(0) runs only after the
                // list passed Utils.isEmpty, and the entry's video is read only after the entry is
                // known to be non-null.
                return (carouselInfoBO.hotCardDTO != null && !Utils.isEmpty(carouselInfoBO.hotCardDTO.list)
                        && carouselInfoBO.hotCardDTO.list.get(0) != null && carouselInfoBO.hotCardDTO.list.get(0).onlineVideo != null)
                        ? carouselInfoBO.hotCardDTO.list.get(0).onlineVideo.hostSource : null;
            case 4:
                OnlineVideo onlineVideo = carouselInfoBO.brandVideo;
                if (onlineVideo != null) {
                    return onlineVideo.hostSource;
                } else {
                    return null;
                }
            case 3:
                // without a category video the brand video is used
                OnlineVideo categoryVideo = carouselInfoBO.categoryCardDTO == null ? null : carouselInfoBO.categoryCardDTO.onlineVideo;
                categoryVideo = categoryVideo == null ? carouselInfoBO.brandVideo : categoryVideo;
                return categoryVideo == null ? null : categoryVideo.hostSource;
            default:
                return null;
        }
    }


    /**
     * Shorthand for the first hot card slot, position 0.
     */
    public static String getContentId(CarouselInfoBO carouselInfoBO) {
        return getContentId(carouselInfoBO, 0);
    }

    /**
     * Returns the carousel's content id, with position choosing a hot card entry for type 2. Type
     * 1 returns the carousel's own id as text and type 4 the brand video's id. Type 3 returns the
     * category card's video id with no brand-video fallback, unlike getHostSource.
     */
    public static String getContentId(CarouselInfoBO carouselInfoBO, int position) {
        if (carouselInfoBO == null) {
            return null;
        }
        switch (carouselInfoBO.type) {
            case 1:
                return String.valueOf(carouselInfoBO.id);
            case 2:
                // Position is checked against the list size before list.get(position). With three
                // entries, position 2 returns the third entry's videoId, while 3 or -1 returns
                // null instead of throwing.
                return (carouselInfoBO.hotCardDTO != null && !Utils.isEmpty(carouselInfoBO.hotCardDTO.list)
                        && position >= 0 && position < carouselInfoBO.hotCardDTO.list.size()
                        && carouselInfoBO.hotCardDTO.list.get(position) != null && carouselInfoBO.hotCardDTO.list.get(position).onlineVideo != null)
                        ? carouselInfoBO.hotCardDTO.list.get(position).onlineVideo.videoId : null;
            case 4:
                return carouselInfoBO.brandVideo == null ? null : carouselInfoBO.brandVideo.videoId;
            case 3:
                return (carouselInfoBO.categoryCardDTO == null || carouselInfoBO.categoryCardDTO.onlineVideo == null) ? null
                        : carouselInfoBO.categoryCardDTO.onlineVideo.videoId;
            default:
                return null;
        }
    }

    /**
     * Fixed codes per carousel type: 2 gives "10", 1 gives "11", 3 gives "12" and 4 gives "13".
     * These do not overlap the codes "0" to "8" that the item version of getMagazineType returns.
     */
    public static String getMagazineType(CarouselInfoBO carouselInfoBO) {
        if (carouselInfoBO == null) {
            return null;
        }
        switch (carouselInfoBO.type) {
            case 2:
                return "10";
            case 1:
                return "11";
            case 3:
                return "12";
            case 4:
                return "13";
            default:
                return null;
        }
    }

    /**
     * Returns the traceId of the carousel's chosen video as the algorithm id. Type 4 uses the
     * brand video and type 2 the first hot card entry. Type 3 uses the category video, or else the
     * brand video. Type 1 has no branch and returns null.
     */
    public static String getAlgId(CarouselInfoBO carouselInfoBO) {
        if (carouselInfoBO == null) {
            return null;
        }
        switch (carouselInfoBO.type) {
            case 4:
                return carouselInfoBO.brandVideo == null ? null : carouselInfoBO.brandVideo.traceId;
            case 2:
                return (carouselInfoBO.hotCardDTO != null && !Utils.isEmpty(carouselInfoBO.hotCardDTO.list)
                        && carouselInfoBO.hotCardDTO.list.get(0) != null && carouselInfoBO.hotCardDTO.list.get(0).onlineVideo != null)
                        ? carouselInfoBO.hotCardDTO.list.get(0).onlineVideo.traceId : null;
            case 3:
                // without a category video the brand video is used
                OnlineVideo categoryVideo = carouselInfoBO.categoryCardDTO == null ? null : carouselInfoBO.categoryCardDTO.onlineVideo;
                categoryVideo = categoryVideo == null ? carouselInfoBO.brandVideo : categoryVideo;
                return categoryVideo == null ? null : categoryVideo.traceId;
            default:
                return null;
        }
    }

    /**
     * Chooses each type's video the same way as getAlgId and asks it for getCoverId(). Type 1 and
     * unknown types give null.
     */
    public static String getCoverId(CarouselInfoBO carouselInfoBO) {
        if (carouselInfoBO == null) {
            return null;
        }
        switch (carouselInfoBO.type) {
            case 4:
                return carouselInfoBO.brandVideo == null ? null : carouselInfoBO.brandVideo.getCoverId();
            case 2:
                return (carouselInfoBO.hotCardDTO != null && !Utils.isEmpty(carouselInfoBO.hotCardDTO.list)
                        && carouselInfoBO.hotCardDTO.list.get(0) != null && carouselInfoBO.hotCardDTO.list.get(0).onlineVideo != null)
                        ? carouselInfoBO.hotCardDTO.list.get(0).onlineVideo.getCoverId() : null;
            case 3:
                // without a category video the brand video is used
                OnlineVideo categoryVideo = carouselInfoBO.categoryCardDTO == null ? null : carouselInfoBO.categoryCardDTO.onlineVideo;
                categoryVideo = categoryVideo == null ? carouselInfoBO.brandVideo : categoryVideo;
                return categoryVideo == null ? null : categoryVideo.getCoverId();
            default:
                return null;
        }
    }

    /**
     * Returns the ctr info of the carousel's chosen element. Type 1 reads the topic card. Type 2
     * falls back to the topic card when the hot card list is missing or empty, or its first entry
     * lacks a video. Types 3 and 4 follow the same video choice as getAlgId.
     */
    public static String getCtrInfo(CarouselInfoBO carouselInfoBO) {
        if (carouselInfoBO == null) {
            return null;
        }
        switch (carouselInfoBO.type) {
            case 1:
                return carouselInfoBO.topicCardDTO == null ? null : carouselInfoBO.topicCardDTO.ctrInfo;
            case 2:
                if (carouselInfoBO.hotCardDTO != null && !Utils.isEmpty(carouselInfoBO.hotCardDTO.list)
                        && carouselInfoBO.hotCardDTO.list.get(0) != null && carouselInfoBO.hotCardDTO.list.get(0).onlineVideo != null) {
                    return carouselInfoBO.hotCardDTO.list.get(0).onlineVideo.ctrInfo;
                }
                // without hot card data the topic card is used
                return carouselInfoBO.topicCardDTO == null ? null : carouselInfoBO.topicCardDTO.ctrInfo;
            case 4:
                return carouselInfoBO.brandVideo == null ? null : carouselInfoBO.brandVideo.ctrInfo;
            case 3:
                // without a category video the brand video is used
                OnlineVideo categoryVideo = carouselInfoBO.categoryCardDTO == null ? null : carouselInfoBO.categoryCardDTO.onlineVideo;
                categoryVideo = categoryVideo == null ? carouselInfoBO.brandVideo : categoryVideo;
                return categoryVideo == null ? null : categoryVideo.ctrInfo;
            default:
                return null;
        }
    }

    /**
     * Joins the video ids of a type 2 carousel's hot card entries. Null entries and entries
     * without a video are skipped without leaving an empty slot, so entries A, null, C give "A,C".
     * A null carousel, another type or an empty list gives "", never null.
     */
    public static String getHotRankContentList(CarouselInfoBO carouselInfoBO) {
        if (carouselInfoBO == null) {
            return "";
        }
        if (carouselInfoBO.type == 2 && carouselInfoBO.hotCardDTO != null
                && !Utils.isEmpty(carouselInfoBO.hotCardDTO.list)) {
            StringBuilder stringBuilder = new StringBuilder();
            List<HotCardDTO.HotCardBannerDTO> list = carouselInfoBO.hotCardDTO.list;
            // A comma goes between the ids actually written, so the ids come out in
            // list order, e.g. "v1,v2,v3".
            boolean firstWritten = true;
            // len is read once before the loop, and the loop only reads the list.
            for (int i = 0, len = list.size(); i < len; i++) {
                if (list.get(i) != null && list.get(i).onlineVideo != null) {
                    // firstWritten changes only after an id has been appended, so skipped entries
                    // at the front of the list never cause a leading comma.
                    if (!firstWritten) {
                        stringBuilder.append(",");
                    }
                    firstWritten = false;
                    // StringBuilder.append writes a null videoId as the text "null".
                    stringBuilder.append(list.get(i).onlineVideo.videoId);
                }
            }
            return stringBuilder.toString();
        }
        return "";
    }

    /**
     * Returns where the carousel's element sits inside the auto card. A null carousel, missing
     * data and unknown types all give 0, so the result cannot tell a missing position from a real
     * position 0.
     */
    public static int getPositionInAutoCard(CarouselInfoBO carouselInfoBO) {
        if (carouselInfoBO == null) {
            return 0;
        }
        switch (carouselInfoBO.type) {
            case 2:
                return (carouselInfoBO.hotCardDTO != null && !Utils.isEmpty(carouselInfoBO.hotCardDTO.list)
                        && carouselInfoBO.hotCardDTO.list.get(0) != null && carouselInfoBO.hotCardDTO.list.get(0).onlineVideo != null)
                        ? carouselInfoBO.hotCardDTO.list.get(0).onlineVideo.positionInCarouselCard : 0;
            case 1:
                // Type 1 reads the topic card's position here, while getHostSource, getAlgId and
                // getCoverId return null for type 1.
                return carouselInfoBO.topicCardDTO == null ? 0 : carouselInfoBO.topicCardDTO.positionInCarouselCard;
            case 3:
                // Type 3 reads only the category card's video, with no brand-video fallback.
                return (carouselInfoBO.categoryCardDTO == null || carouselInfoBO.categoryCardDTO.onlineVideo == null) ? 0
                        : carouselInfoBO.categoryCardDTO.onlineVideo.positionInCarouselCard;
            case 4:
                return carouselInfoBO.brandVideo == null ? 0 : carouselInfoBO.brandVideo.positionInCarouselCard;
            default:
                return 0;
        }
    }

    /**
     * Returns the ugcReqId used as the request id, with the same per-type choice as getCtrInfo.
     * Type 2 prefers the first hot card video and falls back to the topic card, and type 1 uses
     * the topic card. Type 4 uses the brand video, and type 3 the category video or else the brand
     * video.
     */
    public static String getRequestId(CarouselInfoBO carouselInfoBO) {
        if (carouselInfoBO == null) {
            return null;
        }
        switch (carouselInfoBO.type) {
            case 2:
                if (carouselInfoBO.hotCardDTO != null && !Utils.isEmpty(carouselInfoBO.hotCardDTO.list)
                        && carouselInfoBO.hotCardDTO.list.get(0) != null && carouselInfoBO.hotCardDTO.list.get(0).onlineVideo != null) {
                    return carouselInfoBO.hotCardDTO.list.get(0).onlineVideo.ugcReqId;
                }
                // without hot card data the topic card is used
                return carouselInfoBO.topicCardDTO == null ? null : carouselInfoBO.topicCardDTO.ugcReqId;
            case 1:
                return carouselInfoBO.topicCardDTO == null ? null : carouselInfoBO.topicCardDTO.ugcReqId;
            case 4:
                return carouselInfoBO.brandVideo == null ? null : carouselInfoBO.brandVideo.ugcReqId;
            case 3:
                // without a category video the brand video is used
                OnlineVideo categoryVideo = carouselInfoBO.categoryCardDTO == null ? null : carouselInfoBO.categoryCardDTO.onlineVideo;
                categoryVideo = categoryVideo == null ? carouselInfoBO.brandVideo : categoryVideo;
                return categoryVideo == null ? null : categoryVideo.ugcReqId;
            default:
                return null;
        }
    }

    /**
     * Reports leaving the double-column page. duration is a double, so 12 is sent as "12.0". count
     * becomes exposeCount and validSwipe becomes leaveItemCount. Like the item click, it goes out
     * through onTraceJumpImmediateEvent.
     */
    public static void onReportDoubleColumnLeave(double duration, String entry, int count,
            int validSwipe, String sessionId, String damageInfo, String pageFromMagazine, String originalSource) {
        UgcSdkDoubleColumnReportBean ugcSdkDoubleColumnReportBean = new UgcSdkDoubleColumnReportBean();
        ugcSdkDoubleColumnReportBean.duration = String.valueOf(duration);
        ugcSdkDoubleColumnReportBean.hostEntrance = String.valueOf(entry);
        ugcSdkDoubleColumnReportBean.exposeCount = String.valueOf(count);
        ugcSdkDoubleColumnReportBean.leaveItemCount = String.valueOf(validSwipe);
        ugcSdkDoubleColumnReportBean.doubleColumnSessionId = String.valueOf(sessionId);
        ugcSdkDoubleColumnReportBean.damageInfo = damageInfo;
        ugcSdkDoubleColumnReportBean.pageFromMagazine = pageFromMagazine;
        ugcSdkDoubleColumnReportBean.originalSource = originalSource;
        ReportFacade.onTraceJumpImmediateEvent("320|001|98|203", ugcSdkDoubleColumnReportBean);
    }

    /**
     * Sends the same fields as onReportDoubleColumnLeave except originalSource, under its own
     * event id.
     */
    public static void onReportDoubleColumnLeaveV3(double duration, String entry, int count,
            int validSwipe, String sessionId, String damageInfo, String pageFromMagazine) {
        UgcSdkDoubleColumnReportBean ugcSdkDoubleColumnReportBean = new UgcSdkDoubleColumnReportBean();
        ugcSdkDoubleColumnReportBean.duration = String.valueOf(duration);
        ugcSdkDoubleColumnReportBean.hostEntrance = String.valueOf(entry);
        ugcSdkDoubleColumnReportBean.exposeCount = String.valueOf(count);
        ugcSdkDoubleColumnReportBean.leaveItemCount = String.valueOf(validSwipe);
        ugcSdkDoubleColumnReportBean.doubleColumnSessionId = String.valueOf(sessionId);
        ugcSdkDoubleColumnReportBean.damageInfo = damageInfo;
        ugcSdkDoubleColumnReportBean.pageFromMagazine = pageFromMagazine;
        ReportFacade.onTraceJumpImmediateEvent("320|022|98|203", ugcSdkDoubleColumnReportBean);
    }

    /**
     * This refresh-expose method and the refresh-click method below send the same two fields,
     * entry and session id, and differ only in event id.
     */
    public static void onReportDoubleColumnRefreshExpose(String entry, String sessionId) {
        UgcSdkDoubleColumnReportBean ugcSdkDoubleColumnReportBean = new UgcSdkDoubleColumnReportBean();
        ugcSdkDoubleColumnReportBean.hostEntrance = String.valueOf(entry);
        ugcSdkDoubleColumnReportBean.doubleColumnSessionId = String.valueOf(sessionId);
        ReportFacade.onTraceImmediateEvent("320|009|02|203", ugcSdkDoubleColumnReportBean);
    }

    public static void onReportDoubleColumnRefreshClick(String entry, String sessionId) {
        UgcSdkDoubleColumnReportBean ugcSdkDoubleColumnReportBean = new UgcSdkDoubleColumnReportBean();
        ugcSdkDoubleColumnReportBean.hostEntrance = String.valueOf(entry);
        ugcSdkDoubleColumnReportBean.doubleColumnSessionId = String.valueOf(sessionId);
        ReportFacade.onTraceImmediateEvent("320|009|01|203", ugcSdkDoubleColumnReportBean);
    }

    /**
     * Reports which data source the page used. state is sent as useDataType text (1 becomes "1"),
     * and the two reason strings are copied as given. This method and onReportDoubleScrollUpCount
     * go through onSingleDelayEvent, unlike the immediate senders around them.
     */
    public static void onReportDoubleColumnPreloadDataState(String entry, String sessionId, int state, String noPreloadReason, String noCacheReason) {
        UgcSdkDoubleColumnReportBean ugcSdkDoubleColumnReportBean = new UgcSdkDoubleColumnReportBean();
        ugcSdkDoubleColumnReportBean.hostEntrance = String.valueOf(entry);
        ugcSdkDoubleColumnReportBean.doubleColumnSessionId = String.valueOf(sessionId);
        ugcSdkDoubleColumnReportBean.useDataType = String.valueOf(state);
        ugcSdkDoubleColumnReportBean.noPreloadReason = noPreloadReason;
        ugcSdkDoubleColumnReportBean.noCacheReason = noCacheReason;
        ReportFacade.onSingleDelayEvent("00351|203", ugcSdkDoubleColumnReportBean);
    }

    /**
     * scrollUpCount is sent as text, so 4 becomes "4".
     */
    public static void onReportDoubleScrollUpCount(String entry, String sessionId, int scrollUpCount) {
        UgcSdkDoubleColumnReportBean ugcSdkDoubleColumnReportBean = new UgcSdkDoubleColumnReportBean();
        ugcSdkDoubleColumnReportBean.hostEntrance = String.valueOf(entry);
        ugcSdkDoubleColumnReportBean.doubleColumnSessionId = String.valueOf(sessionId);
        ugcSdkDoubleColumnReportBean.scrollUpCount = String.valueOf(scrollUpCount);
        ReportFacade.onSingleDelayEvent("00338|203", ugcSdkDoubleColumnReportBean);
    }

    /**
     * The requestId argument is written to the bean's resId field, not its requestId field.
     * onReportDoubleColumnUseCache does the same.
     */
    public static void onReportDoubleColumnPreload(String requestId, String entry) {
        UgcSdkDoubleColumnReportBean ugcSdkDoubleColumnReportBean = new UgcSdkDoubleColumnReportBean();
        ugcSdkDoubleColumnReportBean.hostEntrance = String.valueOf(entry);
        ugcSdkDoubleColumnReportBean.resId = String.valueOf(requestId);
        ReportFacade.onSingleImmediateEvent("00247|203", ugcSdkDoubleColumnReportBean);
    }

    /**
     * cacheCase and reason are ints sent as cacheType and useReason text; 2 and 0 become "2" and
     * "0".
     */
    public static void onReportDoubleColumnUseCache(String requestId, String entry, int cacheCase, int reason) {
        UgcSdkDoubleColumnReportBean ugcSdkDoubleColumnReportBean = new UgcSdkDoubleColumnReportBean();
        ugcSdkDoubleColumnReportBean.hostEntrance = String.valueOf(entry);
        ugcSdkDoubleColumnReportBean.resId = String.valueOf(requestId);
        ugcSdkDoubleColumnReportBean.cacheType = String.valueOf(cacheCase);
        ugcSdkDoubleColumnReportBean.useReason = String.valueOf(reason);
        ReportFacade.onSingleImmediateEvent("00246|203", ugcSdkDoubleColumnReportBean);
    }

    /**
     * Reports that an item's feedback entry was shown. Unlike the feedback click methods, it
     * carries no requestId.
     */
    public static void onReportFeedBackExpose(String itemId, String itemType, String entry, String algId, String sessionId, String hostSource) {
        UgcSdkDoubleColumnReportBean ugcSdkDoubleColumnReportBean = new UgcSdkDoubleColumnReportBean();
        ugcSdkDoubleColumnReportBean.contentId = String.valueOf(itemId);
        ugcSdkDoubleColumnReportBean.type = String.valueOf(itemType);
        ugcSdkDoubleColumnReportBean.hostEntrance = String.valueOf(entry);
        ugcSdkDoubleColumnReportBean.algId = algId;
        ugcSdkDoubleColumnReportBean.doubleColumnSessionId = String.valueOf(sessionId);
        ugcSdkDoubleColumnReportBean.hostSource = hostSource;
        ReportFacade.onTraceImmediateEvent("320|005|02|203", ugcSdkDoubleColumnReportBean);
    }

    /**
     * Shorthand that passes null for requestId, sessionId and originalSource and an empty algId.
     * doubleColumnSessionId therefore ends up as the text "null".
     */
    public static void onReportLikeAreaClick(String itemId, int isLike, String type, String entry, String hostSource) {
        onReportLikeAreaClick(itemId, isLike, type, entry, null, "", null, hostSource, null);
    }

    /**
     * isLike is sent as likeState text, so 1 becomes "1". It goes through onTraceImmediateEvent,
     * unlike the feedback clicks, which use the jump sender.
     */
    public static void onReportLikeAreaClick(String itemId, int isLike, String type, String entry, String requestId, String algId, String sessionId,
                                             String hostSource, String originalSource) {
        UgcSdkDoubleColumnReportBean ugcSdkDoubleColumnReportBean = new UgcSdkDoubleColumnReportBean();
        ugcSdkDoubleColumnReportBean.contentId = String.valueOf(itemId);
        ugcSdkDoubleColumnReportBean.likeState = String.valueOf(isLike);
        ugcSdkDoubleColumnReportBean.type = String.valueOf(type);
        ugcSdkDoubleColumnReportBean.hostEntrance = String.valueOf(entry);
        ugcSdkDoubleColumnReportBean.requestId = requestId;
        ugcSdkDoubleColumnReportBean.algId = algId;
        ugcSdkDoubleColumnReportBean.doubleColumnSessionId = String.valueOf(sessionId);
        ugcSdkDoubleColumnReportBean.hostSource = hostSource;
        ugcSdkDoubleColumnReportBean.originalSource = originalSource;
        ReportFacade.onTraceImmediateEvent("320|004|01|203", ugcSdkDoubleColumnReportBean);
    }

    /**
     * First-level feedback click. dislikeType goes through String.valueOf, while dislikeTag is
     * copied as given and may stay null. It is sent through onTraceJumpImmediateEvent.
     */
    public static void onReportFeedBackClick(String itemId, String itemType, String dislikeType, String dislikeTag, String entry, String requestId, String algId, String sessionId, String hostSource) {
        UgcSdkDoubleColumnReportBean ugcSdkDoubleColumnReportBean = new UgcSdkDoubleColumnReportBean();
        ugcSdkDoubleColumnReportBean.contentId = String.valueOf(itemId);
        ugcSdkDoubleColumnReportBean.type = String.valueOf(itemType);
        ugcSdkDoubleColumnReportBean.dislikeType = String.valueOf(dislikeType);
        ugcSdkDoubleColumnReportBean.dislikeTag = dislikeTag;
        ugcSdkDoubleColumnReportBean.hostEntrance = String.valueOf(entry);
        ugcSdkDoubleColumnReportBean.requestId = requestId;
        ugcSdkDoubleColumnReportBean.algId = algId;
        ugcSdkDoubleColumnReportBean.doubleColumnSessionId = String.valueOf(sessionId);
        ugcSdkDoubleColumnReportBean.hostSource = hostSource;
        ReportFacade.onTraceJumpImmediateEvent("320|005|01|203", ugcSdkDoubleColumnReportBean);
    }

    /**
     * Second-level feedback click that carries shieldingOptions, copied as given. It otherwise
     * sends the same fields as onReportFeedBackClick, under another event id.
     */
    public static void onReportFeedBackSecondClick(String itemId, String itemType, String shieldingOptions, String entry, String requestId, String algId, String sessionId, String hostSource) {
        UgcSdkDoubleColumnReportBean ugcSdkDoubleColumnReportBean = new UgcSdkDoubleColumnReportBean();
        ugcSdkDoubleColumnReportBean.contentId = String.valueOf(itemId);
        ugcSdkDoubleColumnReportBean.type = String.valueOf(itemType);
        ugcSdkDoubleColumnReportBean.shieldingOptions = shieldingOptions;
        ugcSdkDoubleColumnReportBean.hostEntrance = String.valueOf(entry);
        ugcSdkDoubleColumnReportBean.requestId = requestId;
        ugcSdkDoubleColumnReportBean.algId = algId;
        ugcSdkDoubleColumnReportBean.doubleColumnSessionId = String.valueOf(sessionId);
        ugcSdkDoubleColumnReportBean.hostSource = hostSource;
        ReportFacade.onTraceJumpImmediateEvent("320|006|01|203", ugcSdkDoubleColumnReportBean);
    }

    /**
     * Sends only the content id, through onTraceDelayEvent rather than an immediate sender.
     */
    public static void onReportUnlockTipsExpose(String itemId) {
        UgcSdkDoubleColumnReportBean ugcSdkDoubleColumnReportBean = new UgcSdkDoubleColumnReportBean();
        ugcSdkDoubleColumnReportBean.contentId = String.valueOf(itemId);
        ReportFacade.onTraceDelayEvent("004|209|02|203", ugcSdkDoubleColumnReportBean);
    }

    /**
     * Click counterpart of onReportUnlockTipsExpose, sent through onTraceJumpDelayEvent with only
     * the content id.
     */
    public static void onReportUnlockTipsClick(String itemId) {
        UgcSdkDoubleColumnReportBean ugcSdkDoubleColumnReportBean = new UgcSdkDoubleColumnReportBean();
        ugcSdkDoubleColumnReportBean.contentId = String.valueOf(itemId);
        ReportFacade.onTraceJumpDelayEvent("004|209|01|203", ugcSdkDoubleColumnReportBean);
    }
}
