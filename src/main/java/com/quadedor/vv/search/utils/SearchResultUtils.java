/*
 * Converts search-response entries into display beans and computes the pixel offsets used to crop
 * and letterbox search videos. It also reports algorithm data and exposure for shown items.
 * toUgcResultBeans maps each response type to a view type, drops entries missing required data and
 * preloads covers as it goes. reportExposure later walks the shown beans and sends card-level and
 * result-level events, writing hot words into SearchRequestSingleton for hot-list cards. Crop
 * offsets scale the video's play size, or a crop rectangle inside it, to a card width of screen
 * width minus twice the item start margin.
 */
package com.quadedor.vv.search.utils;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;
import com.quadedor.vv.online.model.HorizontalScreenVideo;
import com.quadedor.vv.online.model.HotRankInfo;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.search.SearchRequestSingleton;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.search.net.output.MultiResultHotListBean;
import com.quadedor.vv.search.net.output.SearchResultOutput;
import com.quadedor.vv.search.net.output.SearchVideos;
import com.quadedor.vv.search.player.view.SearchVideoCropLayout;
import com.quadedor.vv.search.report.SearchReportCounter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索工具类
 */
public abstract class SearchResultUtils {
    /**
     * A shared static list. toUgcResultBeans declares its own local list of the same name and
     * returns that instead, leaving this one untouched.
     */
    public static final List resultList = new ArrayList();

    /**
     * Result holder for computeCropSize: the crop rectangle's width and height, plus videoHeight,
     * which holds the rectangle's bottom edge y1 rather than a full video height.
     */
    static final class VideoCropSize {
        public int cropHeight;
        public int cropWidth;
        public int videoHeight;

        private VideoCropSize() {
        }
    }

    private static VideoCropSize computeCropSize(OnlineVideo videoInfo) {
        VideoCropSize size = new VideoCropSize();
        if (videoInfo == null) {
            return size;
        }

        int x0 = 0;
        int y0 = 0;
        // Full-frame defaults read the raw play size, not the 720x1280 fallbacks used for relative
        // coordinates.
        int x1 = videoInfo.getPlayWidth();
        int y1 = videoInfo.getPlayHeight();
        HorizontalScreenVideo hsv = videoInfo.horizontalScreenVideo;
        // Only location code 2 narrows the rectangle, and relative coordinates win over absolute
        // ones. With neither set, the full frame is kept.
        if (hsv != null && hsv.getLocationCode() == 2) {
            if (hsv.getLocationRelative() != null) {
                // Relative coordinates are fractions of the defaulted play size. For example, y0
                // 0.25 and y1 0.75 on a 1280-high video give 320 and 960, so cropHeight is 640 and
                // videoHeight is 960.
                x0 = Math.round(hsv.getLocationRelative().getX0() * getPlayWidth(videoInfo));
                y0 = Math.round(hsv.getLocationRelative().getY0() * getPlayHeight(videoInfo));
                x1 = Math.round(hsv.getLocationRelative().getX1() * getPlayWidth(videoInfo));
                y1 = Math.round(hsv.getLocationRelative().getY1() * getPlayHeight(videoInfo));
            } else if (hsv.getLocationAbsolute() != null) {
                x0 = hsv.getLocationAbsolute().getX0();
                y0 = hsv.getLocationAbsolute().getY0();
                x1 = hsv.getLocationAbsolute().getX1();
                y1 = hsv.getLocationAbsolute().getY1();
            }
        }
        size.videoHeight = y1;
        size.cropWidth = x1 - x0;
        size.cropHeight = y1 - y0;
        return size;
    }

    /**
     * A missing or non-positive width falls back to 720, so ratios built from this result never
     * divide by zero.
     */
    public static int getPlayWidth(OnlineVideo video) {
        if (video == null) {
            return 720;
        }
        return video.playWidth > 0 ? video.playWidth : 720;
    }

    /**
     * Falls back to 1280 for a missing video or a non-positive height, pairing with the 720 width
     * default.
     */
    public static int getPlayHeight(OnlineVideo video) {
        if (video == null) {
            return 1280;
        }
        return video.playHeight > 0 ? video.playHeight : 1280;
    }

    /**
     * Scales the crop rectangle to the card height and returns half the width that overflows the
     * card. With a 1080 px screen and a 48 px total margin, the card is 1032 wide. heightRatio
     * 16/9 makes it 580.5 high, and a 1280x720 crop then scales to 1032 wide, giving offset 0. A
     * negative result means the scaled crop is narrower than the card.
     */
    public static int getHorizontalCropOffset(OnlineVideo video, float heightRatio) {
        if (video == null || heightRatio == 0) {
            return 0;
        }
        VideoCropSize computeCropSize = computeCropSize(video);
        float screenWidth = ScreenUtils.getScreenWidth();
        float margin = ResourceUtils.getDimensionPixelOffset(R.dimen.search_collection_item_icon_margin_start) * 2;
        float targetWidth = screenWidth - margin;
        float targetHeight = targetWidth / heightRatio;
        float finalVideoWidth = targetHeight / computeCropSize.cropHeight * computeCropSize.cropWidth;
        return (int) ((finalVideoWidth - targetWidth) / 2);
    }

    /**
     * Works like getHorizontalCropOffset but over the whole defaulted play size. A 1032 px card
     * with heightRatio 1 is 1032 high, a 720x1280 video scales to 580.5 wide, and (580.5 - 1032) /
     * 2 truncates to -225.
     */
    public static int getVerticalCropOffset(OnlineVideo video, float heightRatio) {
        if (video == null || heightRatio == 0) {
            return 0;
        }
        float screenWidth = ScreenUtils.getScreenWidth();
        float margin = ResourceUtils.getDimensionPixelOffset(R.dimen.search_collection_item_icon_margin_start) * 2;
        float targetWidth = screenWidth - margin;
        float targetHeight = targetWidth / heightRatio;
        float finalVideoWidth = targetHeight / getPlayHeight(video) * getPlayWidth(video);
        return (int) ((finalVideoWidth - targetWidth) / 2);
    }

    /**
     * An ad video makes the bean special whatever its view type; a null bean is never special.
     */
    public static boolean isSpecialViewType(UgcSearchResultBean resultBean) {
        if (resultBean == null) {
            return false;
        }
        if (resultBean.viewType == 4
                || resultBean.viewType == 8
                || resultBean.viewType == 13
                || resultBean.viewType == 14
                || resultBean.viewType == 3
                || resultBean.viewType == 21
                || resultBean.viewType == 18
                || resultBean.viewType == 25
                || (resultBean.onlineVideo != null && resultBean.onlineVideo.isAdsType())) {
            return true;
        }
        return false;
    }

    /**
     * Copies the video's identifiers and source fields into a new AlgVideoData and hands it to
     * AlgDataManager as the current video.
     */
    public static void reportAlgVideo(OnlineVideo onlineVideo) {
        if (onlineVideo == null) {
            return;
        }
        AlgVideoData algVideoData = new AlgVideoData();
        algVideoData.itemId = onlineVideo.videoId;
        algVideoData.reqId = onlineVideo.ugcReqId;
        algVideoData.traceId = onlineVideo.traceId;
        algVideoData.sceneType = onlineVideo.sceneType;
        algVideoData.pageFrom = onlineVideo.pageFrom;
        algVideoData.partnerVideoId = onlineVideo.partnerVideoId;
        algVideoData.hostSource = onlineVideo.hostSource;
        algVideoData.hostEntrance = onlineVideo.hostEntrance;
        algVideoData.src = onlineVideo.src;
        algVideoData.videoType = onlineVideo.videoType;
        AlgDataManager.getInstance().setCurrentVideo(algVideoData);
    }

    public static int getScreenCropOffset(OnlineVideo video) {
        if (video == null) {
            return 0;
        }
        VideoCropSize computeCropSize = computeCropSize(video);
        // A zero-width or zero-height crop returns 0 before anything divides by the crop width.
        if (computeCropSize.cropWidth == 0 || computeCropSize.cropHeight == 0) {
            return 0;
        }
        // Height below the crop rectangle's bottom edge, measured against the raw play height.
        int totalOffset = video.getPlayHeight() - computeCropSize.videoHeight;
        //裁掉部分长视频的适配计算
        if (computeCropSize.cropWidth < SearchVideoCropLayout.midCropRatio * computeCropSize.cropHeight
                && computeCropSize.cropWidth > SearchVideoCropLayout.minCropRatio * computeCropSize.cropHeight) {
            // Crops whose width-to-height ratio lies between minCropRatio and midCropRatio scale
            // that height by defaultCropWidth / cropWidth. This uses integer arithmetic,
            // multiplying first and truncating the quotient.
            return totalOffset * SearchVideoCropLayout.defaultCropWidth / computeCropSize.cropWidth;
        } else if (video.horizontalScreenVideo != null && video.horizontalScreenVideo.getLocationRelative() != null) {
            float screenWidth = ScreenUtils.getScreenWidth();
            float margin = ResourceUtils.getDimensionPixelOffset(R.dimen.search_collection_item_icon_margin_start) * 2;
            float targetWidth = screenWidth - margin;
            // Otherwise, with relative coordinates, the height below y1 of the defaulted play size
            // is scaled to the card width. On a 720x1280 video with y1 0.75 and a 1032 px card,
            // 320 * 1032 / 720 gives 458.
            float offset0 = getPlayHeight(video) - Math.round(video.horizontalScreenVideo.getLocationRelative().getY1() * getPlayHeight(video));
            return (int) (offset0 * targetWidth / getPlayWidth(video));
        }
        // A crop outside the ratio band with only absolute or no location data yields no offset.
        return 0;
    }

    public static int getLetterboxOffset(OnlineVideo video) {
        if (video == null) {
            return 0;
        }
        float targetHeight = getPlayWidth(video) / SearchVideoCropLayout.minCropRatio;
        // Half of the height that exceeds width / minCropRatio, scaled to defaultCropWidth; a
        // video shorter than that target gives a negative offset.
        float offsetH = (getPlayHeight(video) - targetHeight) * SearchVideoCropLayout.defaultCropWidth / getPlayWidth(video);
        return (int) (offsetH / 2);
    }

    public static boolean isTallVideo(OnlineVideo video) {
        if (video == null) {
            return false;
        }

        // True when the width-to-height ratio of the defaulted play size exceeds maxCropRatio; the
        // float multiply keeps the division from truncating.
        return getPlayWidth(video) * 1.0f / getPlayHeight(video) > SearchVideoCropLayout.maxCropRatio;
    }

    public static boolean isWideVideo(OnlineVideo video) {
        if (video == null) {
            return false;
        }

        // True when the width-to-height ratio falls below minCropRatio; for a missing video, both
        // this check and isTallVideo return false.
        return getPlayWidth(video) * 1.0f / getPlayHeight(video) < SearchVideoCropLayout.minCropRatio;
    }

    //末尾拼接搜索类型
    public static String appendSearchSuffix(String name) {
        // A null or empty name comes back as given.
        if (TextUtils.isEmpty(name)) {
            return name;
        }

        // Appends a space and the current searchType only when searchType is non-empty, more
        // results remain and the keyword equals "11". For example, a name "abc" becomes "abc" plus
        // a space plus the type.
        if (!TextUtils.isEmpty(SearchRequestSingleton.getInstance().searchType)
                && SearchRequestSingleton.getInstance().hasMore
                && "11".equals(SearchRequestSingleton.getInstance().keyword)) {
            name = name + " " + SearchRequestSingleton.getInstance().searchType;
        }
        return name;
    }

    public static List toUgcResultBeans(SearchResultOutput output, boolean ifShowErrorCorrectView) {
        // Built fresh on each call. Entries with an unknown type or missing required data are
        // skipped, so the result can be shorter than the response data and holds only non-null
        // beans.
        List resultList = new ArrayList();
        List<SearchVideos> data = output.getData();
        for (int i = 0; i < data.size(); i++) {
            SearchVideos item = data.get(i);
            UgcSearchResultBean fusionBean = new UgcSearchResultBean();
            // Set before the switch, so every kept bean carries the caller's error-correction
            // flag.
            fusionBean.ifShowErrorCorrectView = ifShowErrorCorrectView;
            // The response type decides the view type: 0 gives 3, 1 and 2 give 6, 3 gives 4, 8
            // gives 18, 6 gives 13, 17 gives 25, 16 gives 23, and 7 gives 14. Any other type is
            // dropped.
            switch (item.type) {
                case 0:
                    fusionBean.viewType = 3;
                    fusionBean.userVideosBean = item.user;
                    break;
                case 1:
                    fusionBean.viewType = 6;
                    if (item.user == null || TextUtils.isEmpty(item.user.userId)) {
                        fusionBean = null;
                        break;
                    }
                    List<Videos.User> userlist = new ArrayList<>();
                    // The single user card carries only the id and source; the list card takes
                    // them as a one-user list.
                    Videos.User singleUser = new Videos.User();
                    singleUser.userId = item.user.userId;
                    singleUser.source = item.user.source;
                    userlist.add(singleUser);
                    fusionBean.userList = userlist;
                    break;
                case 2:
                    fusionBean.viewType = 6;
                    if (Utils.isEmpty(item.userList)) {
                        fusionBean = null;
                        break;
                    }
                    fusionBean.userList = item.userList;
                    break;
                case 3:
                    fusionBean.viewType = 4;
                    if (item.video == null || item.mOnlineVideo == null || TextUtils.isEmpty(item.video.videoId)) {
                        fusionBean = null;
                        break;
                    }
                    fusionBean.videos = item.video;
                    fusionBean.onlineVideo = item.mOnlineVideo;
                    fusionBean.aggregation = item.video.aggregation;
                    // Marks the response's own OnlineVideo in place, so anything else holding
                    // item.mOnlineVideo sees the new search video type.
                    item.mOnlineVideo.searchVideoType = 3;

                    // Overwrites the first cover's URL with the first-frame URL on the shared
                    // Cover object, then preloads it. Unlike case 6, an empty cover list here
                    // still keeps the bean.
                    if (!Utils.isEmpty(fusionBean.videos.cover) && !Utils.isEmpty(fusionBean.videos.firstFrameCover)) {
                        Cover cover = fusionBean.videos.cover.get(0);
                        if (fusionBean.videos.firstFrameCover.get(0) != null) {
                            cover.url = fusionBean.videos.firstFrameCover.get(0).url;
                        }
                        preloadCover(cover.url);
                    }
                    break;
                case 8:
                    if (item.hotTopicVO != null) {
                        fusionBean.viewType = 18;
                        fusionBean.hotTopicBean = item.hotTopicVO;
                    } else {
                        fusionBean = null;
                    }
                    break;
                case 6:
                    if (item.horizontalVideo == null || TextUtils.isEmpty(item.horizontalVideo.videoId)) {
                        fusionBean = null;
                        break;
                    }
                    fusionBean.viewType = 13;
                    fusionBean.horizontalVideo = item.horizontalVideo;
                    fusionBean.onlineVideo = item.mOnlineVideo;
                    if (!Utils.isEmpty(fusionBean.horizontalVideo.cover)
                            && !Utils.isEmpty(fusionBean.horizontalVideo.firstFrameCover)) {
                        Cover cover = fusionBean.horizontalVideo.cover.get(0);
                        if (fusionBean.horizontalVideo.firstFrameCover.get(0) != null) {
                            cover.url = fusionBean.horizontalVideo.firstFrameCover.get(0).url;
                        }
                        preloadCover(cover.url);
                    } else if (Utils.isEmpty(fusionBean.horizontalVideo.cover)) {
                        fusionBean = null;
                    }
                    break;
                case 17:
                    fusionBean.viewType = 25;
                    // Kept without null checks, even if videoInfo or mOnlineVideo is null.
                    fusionBean.videoInfo = item.videoInfo;
                    fusionBean.onlineVideo = item.mOnlineVideo;
                    break;
                case 16:
                    if (!Utils.isEmpty(item.relatedWords)) {
                        fusionBean.viewType = 23;
                        // Related words are cut to 8, 6 or 4; for example, 7 words keep 6. With 3
                        // or fewer, relatedWords stays unset and the bean is dropped. subList
                        // returns a view backed by the response's list.
                        if (item.relatedWords.size() >= 8) {
                            fusionBean.relatedWords = item.relatedWords.subList(0, 8);
                        } else if (item.relatedWords.size() >= 6) {
                            fusionBean.relatedWords = item.relatedWords.subList(0, 6);
                        } else if (item.relatedWords.size() >= 4) {
                            fusionBean.relatedWords = item.relatedWords.subList(0, 4);
                        }
                        if (Utils.isEmpty(fusionBean.relatedWords)) {
                            fusionBean = null;
                        }
                    } else {
                        fusionBean = null;
                    }
                    break;
                case 7:
                    if (item.hotVideo == null || Utils.isEmpty(item.hotVideo.videos)) {
                        fusionBean = null;
                        break;
                    }
                    fusionBean.viewType = 14;
                    fusionBean.hotListBean = item.hotVideo;
                    break;
                default:
                    fusionBean = null;
                    break;
            }
            if (fusionBean != null) {
                resultList.add(fusionBean);
            }
        }
        return resultList;
    }

    /**
     * Sends exposure events for each shown bean, using its position in listData as the index (-1
     * when absent). A null bean, or a view type 4, 14 or 25 bean lacking its video data, returns
     * from the whole method, so later beans in itemList are not reported.
     */
    public static void reportExposure(List itemList, List listData) {
        UgcSearchResultBean item;
        for (int i = 0; i < itemList.size(); i++) {
            item = (UgcSearchResultBean) itemList.get(i);
            if (item == null) {
                return;
            }
            int index = listData.indexOf(item);
            List<String> userId = new ArrayList<>();
            List wordsId = new ArrayList();
            List<String> videoId = new ArrayList<>();
            List topicIds = new ArrayList();
            List relatedWords = new ArrayList();
            OnlineVideo onlineVideo = item.onlineVideo;
            // Hot-rank title of the bean's video, reported only by the view type 4 and 13 cards;
            // it is empty when there is none.
            String hotsebts = "";
            HotRankInfo hotRankInfo;
            if (onlineVideo != null && (hotRankInfo = onlineVideo.getHotRankInfo()) != null) {
                hotsebts = hotRankInfo.rankTitle;
            }
            // User and source ids come from userList when present, otherwise from userVideosBean,
            // which also adds its video ids. userId and wordsId are filled in pairs, so they stay
            // aligned per user.
            if (!Utils.isEmpty(item.userList)) {
                for (Videos.User user : item.userList) {
                    userId.add(user.userId);
                    wordsId.add(user.source);
                }
            } else if (item.userVideosBean != null) {
                userId.add(item.userVideosBean.userId);
                wordsId.add(item.userVideosBean.source);

                if (!Utils.isEmpty(item.userVideosBean.videos)) {
                    for (Videos videos : item.userVideosBean.videos) {
                        videoId.add(videos.videoId);
                    }
                }
            }
            if (!Utils.isEmpty(item.relatedWords)) {
                relatedWords.addAll(item.relatedWords);
            }

            switch (item.viewType) {
                case 3://个人卡片
                    SearchReportUtils.reportCardExpose(index, userId, "2", "1", videoId, -1, wordsId);
                    break;
                case 6://个人卡片
                    // A list with more than one user reports card type "3"; a single user reports
                    // "1".
                    SearchReportUtils.reportCardExpose(index, userId, item.userList.size() > 1 ? "3" : "1", "1",
                            videoId, -1, wordsId);
                    break;
                case 4://多视频
                    if (item.videos == null) {
                        return;
                    }
                    userId.add(item.videos.user.userId);
                    wordsId.add(item.videos.user.source);
                    videoId.add(item.videos.videoId);
                    Comment comment = item.videos.comment;
                    // A missing comment is reported as the literal string "null".
                    String commentId = comment == null ? "null" : comment.commentId;
                    SearchReportUtils.reportCardExposeFull(index, userId, "4", "1",
                            videoId, -1, new ArrayList(), new ArrayList(), wordsId, commentId, hotsebts);
                    break;
                case 13://横图
                    userId.add(item.horizontalVideo.user.userId);
                    wordsId.add(item.horizontalVideo.user.source);
                    videoId.add(item.horizontalVideo.videoId);
                    Comment comment1 = item.horizontalVideo.comment;
                    String commentId1 = comment1 == null ? "null" : comment1.commentId;
                    SearchReportUtils.reportCardExposeFull(index, userId, "4", "1",
                            videoId, -1, new ArrayList(), new ArrayList(), wordsId, commentId1, hotsebts);
                    break;
                case 14://热议榜
                    if (item.hotListBean.videos == null) {
                        return;
                    }
                    // Stores up to three formatted hot words in SearchRequestSingleton before the
                    // hot-list event is sent.
                    fillHotWords(item);
                    List<Videos> hots = new ArrayList(item.hotListBean.videos);
                    // One video reports card type "10" with its user. Several videos report type
                    // "9" with every video id, but only the users that are present.
                    if (hots.size() == 1) {
                        Videos videos = hots.get(0);
                        if (videos.user != null) {
                            userId.add(videos.user.userId);
                            wordsId.add(videos.user.source);
                        }
                        videoId.add(videos.videoId);

                        SearchReportUtils.reportCardExpose(index, userId, "10", "1", videoId,
                                item.hotListBean.listType, wordsId);
                    } else {
                        for (Videos videos : hots) {
                            videoId.add(videos.videoId);
                            if (videos.user != null) {
                                userId.add(videos.user.userId);
                                wordsId.add(videos.user.source);
                            }
                        }
                        SearchReportUtils.reportCardExpose(index, userId, "9", "1", videoId,
                                item.hotListBean.listType, wordsId);
                    }
                    break;
                case 25:
                    if (item.videoInfo == null) {
                        return;
                    }
                    userId.add(item.videoInfo.user.userId);
                    wordsId.add(item.videoInfo.user.source);
                    videoId.add(item.videoInfo.videoId);

                    SearchReportUtils.reportCardExpose(index, userId, "20", "1", videoId,
                            -1, wordsId);
                    break;
                case 21:
                    // topicIds is never filled in this method, so both topic cards report an empty
                    // topic list.
                    SearchReportUtils.reportCardExposeWithTopic(index, userId, "17", "1",
                            videoId, -1, topicIds, wordsId);
                    break;
                case 22:
                    SearchReportUtils.reportCardExposeWithTopic(index, userId, "16", "1",
                            videoId, -1, topicIds, wordsId);
                    break;
                case 23://搜索发现
                    SearchReportUtils.reportCardExposeWithRelated(index, userId, "18", "1",
                            videoId, -1, topicIds, relatedWords, wordsId);
                    break;
                default:
                    break;
            }

            // Counted separately from the card event, for any bean that carries a pull-refresh
            // message.
            if (item.hasPullRefreshMessage) {
                SearchReportCounter.getInstance();
                SearchReportCounter.reportPullItem();
            }
            OnlineVideo subOnlineVideo = item.onlineVideo;
            // Every bean with a video also gets a result-level exposure after its card event,
            // including view types the switch ignores.
            if (subOnlineVideo != null) {
                SearchReportUtils.reportResultExpose(index, subOnlineVideo.source, subOnlineVideo.videoId,
                        subOnlineVideo.userId, "1", subOnlineVideo.labelTitle, subOnlineVideo.labelPos,
                        subOnlineVideo.isThemeCard, subOnlineVideo.videoType);
            }
        }
    }

    private static void fillHotWords(UgcSearchResultBean resultItem) {
        if (null == resultItem) {
            return;
        }
        if (null == resultItem.hotListBean) {
            return;
        }

        MultiResultHotListBean.RelatedWordsBean relatedWordsBean = resultItem.hotListBean.relatedWords;
        if (null != relatedWordsBean) {
            List<MultiResultHotListBean.RecWordsBean> wordsBeanList = relatedWordsBean.recWords;
            if (!Utils.isEmpty(wordsBeanList)) {
                ArrayList<String> itemHotWordsList = new ArrayList<>();
                // Formats at most the first three recommended words with their 1-based rank and
                // the current search source; for example, five words give ranks 1 to 3.
                // resultItems is replaced only when at least one word exists.
                int loopCount = wordsBeanList.size() > 3 ? 3 : wordsBeanList.size();
                for (int j = 0; j < loopCount; j++) {
                    itemHotWordsList.add(ResourceUtils.getFormattedString(
                            R.string.search_recommended_hot, j + 1,
                            wordsBeanList.get(j).word,
                            SearchRequestSingleton.getInstance().searchSource));
                }
                SearchRequestSingleton.getInstance().resultItems = itemHotWordsList;
            }
        }
    }

    private static void preloadCover(String imageUrl) {
        // A null or empty URL is skipped, which covers a cover whose URL was overwritten with an
        // empty first-frame URL.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        ImageLoader.getInstance().preload(GlobalContext.get(), imageUrl);
    }
}
