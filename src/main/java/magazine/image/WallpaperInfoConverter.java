/*
 * Builds a WallpaperInfo from a ScreenImg by copying its fields one to one, then picks the type
 * name and the collection from the lists the caller passes. toWallpaperInfo looks the type up
 * itself and hands the collection lookup to findCollection; isSameWallpaper compares two built
 * objects. Neither method keeps any state between calls, and the ScreenImg is only read.
 */
package magazine.image;

import android.text.TextUtils;

import com.vivo.base_library.beans.ScreenImg;
import com.vivo.base_library.beans.TypeInfo;
import com.vivo.base_library.beans.subscription.CollectionBean;
import com.vivo.magazine.service_module.WallpaperInfo;

import java.util.List;

/**
 * Turns a stored image row (ScreenImg) into the WallpaperInfo the wallpaper lists hold.
 */
public abstract class WallpaperInfoConverter {

    /**
     * Copies the row's values; the type name comes from the type of the row's type id in types
     * (TypeInfo), the collection from the one of the row's collection id in collections
     * (CollectionBean), else from the collection values the row holds.
     */
    public static WallpaperInfo toWallpaperInfo(ScreenImg img, List types, List collections) {
        // A new object on each call, so callers never share one WallpaperInfo.
        WallpaperInfo info = new WallpaperInfo();
        info.setKeyId(img.getKeyId());
        info.setImageId(img.getImgId());
        info.setTitle(img.getTitle());
        info.setContent(img.getContent());
        info.setUrl(img.getOnlineUrl());
        info.setUrlLocal(img.getPath());
        info.setMd5(img.getMd5());
        info.setAdId(img.getAdId());
        info.setAlgoId(img.getAlgoId());
        info.setAddCustomStatus(img.getAddCustomStatus());
        info.setAnalyzeCateList(img.getAnalyzeCateList());
        info.setAuthorClick(img.getAuthorClick());
        info.setAuthorId(img.getAuthorId());
        info.setAuthorPortraitsUrl(img.getAuthorPortraitsUrl());
        info.setBasicCoordinateRatio(img.getBasicCoordinateRatio());
        info.setCallback(img.getCallback());
        info.setCollectStatus(img.getCollectStatus());
        info.setCpClick(img.getCpClick());
        info.setCpId(img.getCpId());
        info.setCpServiceId(img.getCpServiceId());
        info.setCpServiceName(img.getCpServiceName());
        info.setCreateTime(img.getCreateTime());
        info.setDataType(img.getDataType());
        info.setDefaultClickable(img.getDefaultClickable());
        info.setStartTime(img.getStartTime());
        info.setEndTime(img.getEndTime());
        info.setFeedbackInfo(img.getFeedbackTags());
        info.setFestival(img.getFestival());
        info.setFirstFrameUrlLocal(img.getFirstFrameUrlLocal());
        info.setGroupId(img.getGroupId());
        info.setGroupImgsNum(img.getGroupImgsNum());
        info.setGroupPos(img.getGroupPos());
        info.setHeadPortrait(img.getHeadPortrait());
        info.setHeadPortraitLocal(img.getHeadPortraitLocal());
        info.setHotTagId(img.getHotTagId());
        info.setImgCopyright(img.getImgCopyright());
        info.setImgDescriptSecondType(img.getImgDescriptSecondType());
        info.setImgExposureTime(img.getImgExposureTime());
        info.setImgProvider(img.getImgProvider());
        info.setImgType(img.getImgType());
        info.setImgVersion(img.getImgVersion());
        info.setIsExamination(img.getIsExamination());
        info.setLikeNumber(img.getLikeNumber());
        info.setLinkType(img.getLinkType());
        info.setLinkUrl(img.getLinkUrl());
        info.setLocalUrlSize(img.getLocalUrlSize());
        info.setLockImgExposedTime(img.getLockImgExposedTime());
        info.setMonitorUrls(img.getMonitorUrls());
        info.setPassTime(img.getPassTime());
        info.setPinned(img.getPinnedStatus());
        info.setPriority(img.getPriority());
        info.setProvider(img.getProvider());
        info.setPublisherName(img.getPublisherName());
        info.setRank(img.getRank());
        info.setRequestId(img.getRequestId());
        info.setSecondTypeAlias(img.getSecondTypeAlias());
        info.setSecondTypeId(img.getSecondTypeId());
        info.setShareLink(img.getShareLink());
        info.setShareType(img.getShareType());
        info.setShowType(img.getShowType());
        info.setSideslipShow(img.getSideslipShow());
        info.setStaticClick(img.getStaticClick());
        info.setTagList(img.getTagList());
        info.setThirdId(img.getThirdId());
        info.setThirdSource(img.getThirdSource());
        info.setTypeId(img.getTypeId());
        info.setVideoClick(img.getVideoClick());
        info.setVideoType(img.getVideoType());
        info.setVideoUrl(img.getVideoUrl());
        info.setVideoUrlLocal(img.getVideoUrlLocal());
        info.setWallpaperUploadTimestamp(img.getWallPaperUpdateTime());
        // The row's own type name is the default, kept when types is null or holds no matching
        // TypeInfo.
        info.setType(img.getTypeName());
        if (types != null) {
            for (Object each : types) {
                // The list is raw, so entries of other classes are skipped by instanceof.
                // TextUtils.equals treats two nulls as equal, so a row with no type id matches a
                // TypeInfo whose mTypeId is null. The break keeps the first match: with two
                // TypeInfo entries of id "3", the earlier one's name wins.
                if (each instanceof TypeInfo && TextUtils.equals(((TypeInfo) each).mTypeId, img.getTypeId())) {
                    info.setType(((TypeInfo) each).mTypeName);
                    break;
                }
            }
        }
        // findCollection builds a bean when the lookup fails, so the collection is never left
        // unset.
        info.setCollectionBean(findCollection(img, collections));
        return info;
    }

    /**
     * Returns the first entry that is a CollectionBean whose getId() equals the row's collection
     * id; a null list or no match falls through to a bean built from the row's own collection
     * values.
     */
    private static CollectionBean findCollection(ScreenImg img, List collections) {
        if (collections != null) {
            for (Object each : collections) {
                // Entries that are not CollectionBean are skipped rather than cast.
                if (each instanceof CollectionBean && ((CollectionBean) each).getId() == img.getCollectionId()) {
                    return (CollectionBean) each;
                }
            }
        }
        // an image of no collection gets one of its row's id (-1): the lock-screen lists read every
        // stored image's collection (LockOnlineDataManager, SingleWallpaperGroup, MultiWallpaperGroup)
        return new CollectionBean(img.getCollectionId(), img.getCollectionName(), img.getCollectionContent(),
                img.getCollectionCoverUrl(), null, 0, img.getCollectionImageNum(), null, 0, img.getImgId(),
                img.getCollectionImageUrl(), img.getGroupId(), 0, null, img.getCpId(), false, 0, 0);
    }

    /** The same wallpaper: same key id, image id and pinned state (or both the same object). */
    public static boolean isSameWallpaper(WallpaperInfo first, WallpaperInfo second) {
        // Covers the same object, and also two nulls, which count as the same.
        if (first == second) {
            return true;
        }
        // Exactly one null is never the same as a wallpaper.
        if (first == null || second == null) {
            return false;
        }
        // Only these three values are compared, so title or url may differ. A pinned and an
        // unpinned copy of the same key id and image id count as different. Two null image ids
        // count as equal.
        return first.keyId == second.keyId && TextUtils.equals(first.imageId, second.imageId) && first.pinned == second.pinned;
    }
}
