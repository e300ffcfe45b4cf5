/*
 * Converts double-column feed data between shapes. Wallpaper info and favorite parcels become
 * DoubleColumnBean rows, rows become UgcSdkDoubleColumnInfo cards, and each row also becomes an
 * OnlineVideo. Every path branches on imgType: with 13 the fields live in a nested
 * DoubleColumnVideoFlowVO, and with any other value they sit on the bean itself.
 * toColumnInfosWithCollection calls toOnlineVideo for each row, and toOnlineVideo calls
 * encodeMagazineExt for image rows. unwrapBasicCoordinateRatio reads back the value that
 * encodeMagazineExt stores. All members are static and keep no state between calls.
 */
package app.doublecolumn.convert;

import android.text.TextUtils;

import com.quadedor.vv.online.storage.MineDbVideo.Cover;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;
import com.vivo.base_library.beans.FavoriteWallpaperParcel;
import com.vivo.base_library.beans.subscription.CollectionBean;
import com.vivo.base_library.okhttp.WallpaperTag;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.base_library.utils.StringUtils2;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.preview_module.doublecolumn.bean.DoubleColumnBean;
import com.vivo.preview_module.doublecolumn.bean.DoubleColumnVideoFlowVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class DoubleColumnConverter {

    /**
     * Same as toColumnInfosWithCollection with no collection, so rows keep their own
     * collectionImgNum.
     */
    public static List toColumnInfos(List<DoubleColumnBean> collectionImgInfoRows) {
        return toColumnInfosWithCollection(collectionImgInfoRows, null);
    }

    /**
     * Builds one card per row, in input order, but skips a type-13 row whose flow object is null,
     * so the result can be shorter than the input. When ListUtils.isEmpty reports the input empty,
     * a new empty list is returned. Each card holds a reference to its source row in zData and to
     * the OnlineVideo built from it, so later edits to the row show through the card.
     */
    public static List toColumnInfosWithCollection(List<DoubleColumnBean> collectionImgInfoRows, CollectionBean collectionBean) {
        if (ListUtils.isEmpty(collectionImgInfoRows)) {
            return new ArrayList();
        }
        List<UgcSdkDoubleColumnInfo> columnInfos = new ArrayList<>();
        for (DoubleColumnBean row : collectionImgInfoRows) {
            UgcSdkDoubleColumnInfo<DoubleColumnBean> columnInfo = new UgcSdkDoubleColumnInfo<>();
            // Like status is copied before the branch, so both layouts carry it.
            columnInfo.likeStatus = row.getThumbStatus();

            // Type 13 reads its display fields from the nested flow object rather than from the
            // row.
            if (row.getImgType() == 13) {
                if (row.getVideoFlowVO() == null) {
                    continue;
                }
                DoubleColumnVideoFlowVO flowVO = row.getVideoFlowVO();
                columnInfo.itemType = 0;
                columnInfo.title = flowVO.getTitle();
                columnInfo.coverUrl = flowVO.getImgUrl();
                columnInfo.likeNum = flowVO.getThumbUp();
                columnInfo.uploadName = flowVO.getAuthorName();
            } else {
                // Mapping for non-video rows: 110 gives itemType 5, 100 gives 3, and any other
                // value gives 1. For example, a row with imgType 1 or 14 ends up as itemType 1.
                if (row.getImgType() == 110) {
                    columnInfo.itemType = 5;
                } else {
                    columnInfo.itemType = row.getImgType() == 100 ? 3 : 1;
                }
                columnInfo.title = row.getTitle();
                columnInfo.coverUrl = row.getThumbUrl();
                columnInfo.likeNum = row.getThumbUp();
                columnInfo.uploadName = row.getCpServiceName();
            }
            // Writes the collection's image count into the caller's row object, so the input list
            // is changed as a side effect.
            if (collectionBean != null) {
                row.setCollectionImgNum(collectionBean.getCollectionImgNum());
            }

            columnInfo.onlineVideo = toOnlineVideo(row);
            columnInfo.zData = row;
            columnInfos.add(columnInfo);
        }
        return columnInfos;
    }

    /**
     * Returns null for null input, otherwise a new bean in one of the two layouts that
     * toOnlineVideo and toColumnInfosWithCollection read.
     */
    public static DoubleColumnBean toDoubleColumnBean(BaseWallpaperInfo wallpaperInfo) {
        if (wallpaperInfo == null) {
            return null;
        }
        DoubleColumnBean doubleColumnBean = new DoubleColumnBean();

        // Short videos become type 13 with their fields in the nested flow object, and the bean's
        // own title and thumbnail stay unset.
        if (wallpaperInfo.isShortVideoWallpaper()) {
            doubleColumnBean.setImgType(13);

            DoubleColumnVideoFlowVO doubleColumnVideoFlowVO = new DoubleColumnVideoFlowVO();
            doubleColumnVideoFlowVO.setImg_id(wallpaperInfo.getImageId());
            doubleColumnVideoFlowVO.setThirdId(wallpaperInfo.getThirdId());
            doubleColumnVideoFlowVO.setContent(wallpaperInfo.getContent());
            // The wallpaper title goes into the author name, and no title is set on the flow
            // object.
            doubleColumnVideoFlowVO.setAuthorName(wallpaperInfo.getTitle());
            doubleColumnVideoFlowVO.setAuthorClick(wallpaperInfo.getAuthorClick());
            doubleColumnVideoFlowVO.setAuthorId(wallpaperInfo.getAuthorId());
            doubleColumnVideoFlowVO.setAuthorPortraits(wallpaperInfo.getAuthorPortraitsUrl());

            doubleColumnVideoFlowVO.setThirdSource(wallpaperInfo.getThirdSource());
            doubleColumnVideoFlowVO.setImgUrl(wallpaperInfo.getUrl());
            doubleColumnVideoFlowVO.setFirstFrameCover(wallpaperInfo.getFirstFrameUrlLocal());

            doubleColumnVideoFlowVO.setThumbUp(wallpaperInfo.getLikeNumber());
            doubleColumnVideoFlowVO.setVideoType(wallpaperInfo.getVideoType());
            doubleColumnVideoFlowVO.setVideoUrl(wallpaperInfo.getVideoUrl());

            doubleColumnBean.setVideoFlowVO(doubleColumnVideoFlowVO);
        } else {
            // Every other wallpaper becomes type 1, so this method never produces 100 or 110. The
            // same URL fills both thumbUrl and img.
            doubleColumnBean.setImgType(1);
            doubleColumnBean.setImgId(wallpaperInfo.getImageId());
            doubleColumnBean.setTitle(wallpaperInfo.getTitle());
            doubleColumnBean.setThumbUrl(wallpaperInfo.getUrl());
            doubleColumnBean.setImg(wallpaperInfo.getUrl());
            doubleColumnBean.setHeadPortrait(wallpaperInfo.getHeadPortrait());
            doubleColumnBean.setThumbUp(wallpaperInfo.getLikeNumber());
            doubleColumnBean.setContent(wallpaperInfo.getContent());
            doubleColumnBean.setCpId(wallpaperInfo.getCpId());
            doubleColumnBean.setCpServiceName(wallpaperInfo.getCpServiceName());

            doubleColumnBean.setClick(wallpaperInfo.getLinkUrl());
            doubleColumnBean.setShareType(wallpaperInfo.getShareType());
            doubleColumnBean.setGroupImgCount(wallpaperInfo.getGroupImgsNum());
            // cpServiceId is a string on the wallpaper but an int on the bean. It is parsed only
            // when non-empty, otherwise the bean keeps its default.
            if (!StringUtils2.isEmptyString(wallpaperInfo.cpServiceId)) {
                doubleColumnBean.setCpServiceId(NumberUtil.parseInt(wallpaperInfo.cpServiceId));
            }
            doubleColumnBean.setTagInfoList(wallpaperInfo.tagList);
            doubleColumnBean.setGroupImgPosition(wallpaperInfo.getGroupPos());
            doubleColumnBean.setImgGroupId(wallpaperInfo.getGroupId());
        }

        return doubleColumnBean;
    }

    /**
     * Never returns null. Null input, or a type-13 bean without a flow object, yields a freshly
     * constructed OnlineVideo with none of the fields below set. Type 13 fills video fields
     * directly, while any other type fills an ImgFlowBO and leaves play URLs and covers unset.
     */
    public static OnlineVideo toOnlineVideo(DoubleColumnBean doubleColumn) {
        OnlineVideo onlineVideo = new OnlineVideo();
        if (doubleColumn == null) {
            return onlineVideo;
        }

        if (doubleColumn.getImgType()==13){
            DoubleColumnVideoFlowVO doubleColumnVideoFlow = doubleColumn.getVideoFlowVO();
            if (doubleColumnVideoFlow == null) {
                return onlineVideo;
            }
            // The third-party id serves as both videoId and partnerVideoId.
            onlineVideo.videoId = doubleColumnVideoFlow.getThirdId();
            onlineVideo.videoType = doubleColumnVideoFlow.getVideoType();
            onlineVideo.partnerVideoId = doubleColumnVideoFlow.getThirdId();
            onlineVideo.title = doubleColumnVideoFlow.getTitle();
            // Exactly one play URL is stored, even when the flow object's URL is null.
            List<String> videoUrls = new ArrayList<>();
            videoUrls.add(doubleColumnVideoFlow.getVideoUrl());
            onlineVideo.setPlayUrls(videoUrls);

            // A single cover built from the first-frame URL. The same list is assigned to
            // frameCovers and passed to setCovers.
            List<Cover> covers = new ArrayList<>();
            Cover cover = new Cover();
            cover.url = doubleColumnVideoFlow.getFirstFrameCover();
            covers.add(cover);
            onlineVideo.frameCovers = covers;
            onlineVideo.setCovers(covers);

            onlineVideo.userId = doubleColumnVideoFlow.getAuthorId();
            onlineVideo.uploaderId = doubleColumnVideoFlow.getAuthorId();
            onlineVideo.nickname = doubleColumnVideoFlow.getAuthorName();
            onlineVideo.userIconsStr = doubleColumnVideoFlow.getAuthorPortraits();
            onlineVideo.shareUrl = doubleColumnVideoFlow.getShareLink();
            onlineVideo.source = doubleColumnVideoFlow.getThirdSource();
            onlineVideo.type = doubleColumnVideoFlow.getContentType();
            onlineVideo.sharedCount = doubleColumnVideoFlow.getSharedCount();
            onlineVideo.meanVolume = doubleColumnVideoFlow.getMeanVolume();
            onlineVideo.maxVolume = doubleColumnVideoFlow.getMaxVolume();
            onlineVideo.volumeType = doubleColumnVideoFlow.getVolumeType();
            onlineVideo.publishTime = doubleColumnVideoFlow.getPublishTime();
            onlineVideo.timeout = doubleColumnVideoFlow.getTimeout();
            // hostSource is "4" in both branches.
            onlineVideo.hostSource = "4";

            String like = doubleColumnVideoFlow.getThumbUp();
            if (!StringUtils2.isEmptyString(like)) {
                // a trailing "W" means the count is given in tens of thousands
                boolean isWan = like.contains("W");
                // Only the last character is dropped when a W is present. For example, "5.5W"
                // gives lastIndex 3, substring "5.5", and 5.5 × 10000 = 55000, while "850" stays
                // 850. Text that fails to parse counts as 0, and the int cast truncates any
                // fraction.
                int lastIndex = like.length() - (isWan ? 1 : 0);
                float likeCount = NumberUtil.parseFloatOrDefault(like.substring(0, lastIndex), 0f);
                onlineVideo.likedCount = (int) (isWan ? likeCount * 10000 : likeCount);
            }
        } else {
            // Image rows use imgId for all three ids.
            onlineVideo.videoId = doubleColumn.getImgId();
            onlineVideo.partnerVideoId = doubleColumn.getImgId();
            onlineVideo.resourceId = doubleColumn.getImgId();
            onlineVideo.hostSource = "4";

            Videos.ImgFlowBO flowBO = new Videos.ImgFlowBO();
            flowBO.imgLibraryId = doubleColumn.getImgId();
            flowBO.img = doubleColumn.getImg();
            flowBO.title = doubleColumn.getTitle();
            flowBO.content = doubleColumn.getContent();
            flowBO.resourceId = doubleColumn.getImgId();
            flowBO.cpServiceName = doubleColumn.getCpServiceName();
            flowBO.headPortrait = doubleColumn.getHeadPortrait();
            flowBO.linkType = doubleColumn.getLinkType();
            flowBO.click = doubleColumn.getClick();
            flowBO.staticClick = doubleColumn.getStaticClick();
            flowBO.cpId = doubleColumn.getCpId();
            flowBO.imgGroupId = doubleColumn.getImgGroupId();

            flowBO.cpServiceId = doubleColumn.getCpServiceId();
            flowBO.groupImgCount = doubleColumn.getGroupImgCount();
            flowBO.groupImgPosition = doubleColumn.getGroupImgPosition();

            // Tags are copied only when the list is non-empty, and null entries are skipped. With
            // no tags, flowBO.tagInfoList keeps its default.
            if (doubleColumn.getTagInfoList() !=null && doubleColumn.getTagInfoList().size()>0){
                List<Videos.TagInfo> tagInfoList = new ArrayList<>();
                for (WallpaperTag wallpaperTag : doubleColumn.getTagInfoList()) {
                    if (wallpaperTag != null) {
                        Videos.TagInfo tagInfo = new Videos.TagInfo();
                        tagInfo.setTagId(wallpaperTag.getTagId());
                        tagInfo.setTagName(wallpaperTag.getTagName());
                        tagInfoList.add(tagInfo);
                    }
                }
                flowBO.tagInfoList = tagInfoList;
            }

            flowBO.shareType = doubleColumn.getShareType();
            flowBO.dataType = doubleColumn.getDataType();
            flowBO.videoUrl = doubleColumn.getVideoUrl();
            flowBO.thumbUp = doubleColumn.getThumbUp();
            flowBO.thumbUrl = doubleColumn.getThumbUrl();
            flowBO.imgType = doubleColumn.getImgType();

            // Packs basicCoordinateRatio into a JSON string that unwrapBasicCoordinateRatio can
            // read back.
            String magazineExt = encodeMagazineExt(doubleColumn);
            flowBO.magazineExt = magazineExt;

            onlineVideo.imgFlowBO = flowBO;
        }
        return onlineVideo;
    }

    /**
     * Turns favorite parcels into beans marked liked (thumbStatus 1), in input order. Null parcels
     * are skipped, and so is any bean equal to one already added; equality comes from
     * DoubleColumnBean.equals, and contains scans the whole result for each item. The parcel list
     * itself must be non-null, since isEmpty is called on it.
     */
    public static ArrayList fromFavoriteParcels(ArrayList<FavoriteWallpaperParcel> favoriteWallpaperParcels) {
        ArrayList localDataList = new ArrayList();
        if (!favoriteWallpaperParcels.isEmpty()){
            for (FavoriteWallpaperParcel parcel : favoriteWallpaperParcels) {
                if (parcel != null) {
                    DoubleColumnBean columnBean = new DoubleColumnBean();
                    columnBean.setThumbStatus(1);
                    if (parcel.isShortVideo()) {
                        columnBean.setImgType(13);

                        DoubleColumnVideoFlowVO flowVO = new DoubleColumnVideoFlowVO();
                        flowVO.setImg_id(parcel.getImageId());
                        flowVO.setThirdId(parcel.getThirdId());
                        // When from is "2", the title stays the title and cpServiceName becomes
                        // the author. Any other from value puts the content in the title and the
                        // parcel title in the author name.
                        if (TextUtils.equals(parcel.getFrom(),"2")){
                            flowVO.setTitle(parcel.getTitle());
                            flowVO.setAuthorName(parcel.getCpServiceName());
                        }else {
                            flowVO.setTitle(parcel.getContent());
                            flowVO.setAuthorName(parcel.getTitle());
                        }
                        flowVO.setContent(parcel.getContent());
                        flowVO.setAuthorClick(parcel.getAuthorClick());
                        flowVO.setAuthorId(parcel.getAuthorId());
                        flowVO.setAuthorPortraits(parcel.getAuthorPortraitsUrl());
                        flowVO.setThirdSource(parcel.getThirdSource());

                        flowVO.setImgUrl(parcel.getImageUrl());
                        flowVO.setFirstFrameCover(parcel.getFirstFrameUrlLocal());
                        flowVO.setThumbUp(parcel.getLikeNum());
                        flowVO.setVideoType(parcel.getVideoType());
                        flowVO.setVideoUrl(parcel.getVideoUrl());
                        columnBean.setVideoFlowVO(flowVO);
                    } else {
                        int imgType;
                        // Types 100 and 110 pass through unchanged. Any other type, such as 13 on
                        // a parcel not flagged as a short video, becomes 1.
                        if (parcel.getImgType() == 100) {
                            imgType = parcel.getImgType();
                        } else if (parcel.getImgType() == 110) {
                            imgType = parcel.getImgType();
                        } else {
                            imgType = 1;
                        }

                        columnBean.setImgType(imgType);
                        columnBean.setImgId(parcel.getImageId());
                        columnBean.setTitle(parcel.getTitle());
                        columnBean.setThumbUrl(parcel.getImageUrl());
                        columnBean.setImg(parcel.getImageUrl());
                        columnBean.setHeadPortrait(parcel.getAuthorPortraitsUrl());
                        columnBean.setThumbUp(parcel.getLikeNum());
                        columnBean.setContent(parcel.getContent());
                        if (!StringUtils2.isEmptyString(parcel.getCpServiceId())) {
                            columnBean.setCpServiceId(NumberUtil.parseInt(parcel.getCpServiceId()));
                        }
                        columnBean.setCpServiceName(parcel.getCpServiceName());

                        columnBean.setClick(parcel.getLinkUrl());
                        columnBean.setShareType(parcel.getShareType());
                        // Favorite images are stored as single images: group count 1 at position
                        // 0.
                        columnBean.setGroupImgCount(1);
                        columnBean.setGroupImgPosition(0);
                    }

                    if (!localDataList.contains(columnBean)){
                        localDataList.add(columnBean);
                    }
                }
            }
        }
        return localDataList;
    }

    /**
     * Returns the basicCoordinateRatio field of a JSON string. It returns "" when the field is
     * missing (optString's default) or when parsing throws, in which case a warning is logged.
     */
    public static String unwrapBasicCoordinateRatio(String magazineExt){
        try {
            JSONObject extJson = new JSONObject(magazineExt);
            return extJson.optString("basicCoordinateRatio");
        } catch (Exception e){
            LogUtils2.warn("unwrapBasicCoordinateRatio", "coverToOnlineVideo: " + e);
        }

        return "";
    }

    /**
     * Builds {"basicCoordinateRatio": value}. With org.json a null value removes the key, giving
     * "{}". Any exception, such as the one a null bean raises, is logged and "" is returned.
     */
    public static String encodeMagazineExt(DoubleColumnBean doubleColumn) {
        String ext = "";
        try {
            JSONObject extJson = new JSONObject();
            String basicCoordinateRatio = doubleColumn.getBasicCoordinateRatio();
            extJson.put("basicCoordinateRatio", basicCoordinateRatio);
            ext = extJson.toString();
        } catch (Exception e) {
            LogUtils2.warn("DoubleColumnInfoConverter", "coverToOnlineVideo: " + e);
        }

        return ext;
    }
}
