/*
 * Sizes note cover images to the screen width and reads text and picture lists from a video's note
 * data. The height methods share two cached bounds: the maximum is the screen width divided by
 * 0.75 and the minimum is the screen width divided by 2.0. Each bound is filled in by whichever
 * method first finds it unset. Picture lookups go through getNotePictures, which picks the first
 * non-empty resolution list, and the URL, height and cap methods read its entries as Cover
 * objects.
 */
package com.quadedor.vv.note.ui;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.comment.widget.EmojiReplaceHandler;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 笔记卡片高度工具类
 */
public abstract class NoteCoverHelper {

    /**
     * A value of zero or less means the bound has not been computed yet.
     */
    private static int minCoverHeight;
    private static int maxCoverHeight;
    private static float maxHeightRatio = 0.75f; // 最大高度对应的宽高比（宽/高）
    private static float minHeightRatio = 2.0f; // 最小高度对应的宽高比（宽/高）

    /**
     * Returns a new Cover as wide as the screen, with a height that keeps the source aspect ratio
     * and is clamped to the cached bounds. On a 1080 px screen the bounds are 1440 and 540: a
     * 1000x2000 image gives 2160 and is cut to 1440, a 1920x1080 image gives 607 and is kept, and
     * a 3000x1000 image gives 360 and is raised to 540.
     */
    public static Cover resizeCover(Cover cover) {
        int screenWidth = -1;
        if (maxCoverHeight <= 0) {
            screenWidth = ScreenUtils.getScreenWidth();
            maxCoverHeight = (int) (screenWidth / maxHeightRatio);
        }
        if (minCoverHeight <= 0) {
            if (screenWidth == -1) {
                screenWidth = ScreenUtils.getScreenWidth();
            }
            minCoverHeight = (int) (screenWidth / minHeightRatio);
        }
        // Both bounds may already be cached, so the width is read here when neither branch above
        // fetched it.
        if (screenWidth == -1) {
            screenWidth = ScreenUtils.getScreenWidth();
        }
        Cover resizedCover = new Cover();
        resizedCover.width = screenWidth;
        do {
            if (cover == null || cover.width <= 0 || cover.height <= 0) {
                break;
            }
            resizedCover.url = cover.url;
            float imgWH = (float) cover.width / (float) cover.height;
            int height = (int) (screenWidth / imgWH);
            // On a landscape tablet, a result taller than 480 dp is capped at that value and
            // returned at once, skipping the min/max clamp.
            if (ScreenUtils.isPad()) {
                if (ScreenUtils.isLandscape()) {
                    int paddingBottom = ResourceUtils.dp2px(480f);
                    if (height > paddingBottom) {
                        resizedCover.height = paddingBottom;
                        return resizedCover;
                    }
                }
            }
            if (height > maxCoverHeight) {
                resizedCover.height = maxCoverHeight;
            } else if (height < minCoverHeight) {
                resizedCover.height = minCoverHeight;
            } else {
                resizedCover.height = height;
            }
            return resizedCover;
        } while (false);
        // A null cover or a zero or negative dimension ends here: the height falls back to the
        // maximum bound and the URL is not copied.
        resizedCover.height = maxCoverHeight;
        return resizedCover;
    }

    public static String getNoteTitle(OnlineVideo video) {
        String noteTitle = null;
        if (video != null && video.noteBO != null) {
            noteTitle = video.noteBO.noteTitle;
        }
        return noteTitle;
    }

    /**
     * Rewrites tags such as "[okR]" to "[ok]", then hands the text to the emoji alias replacer.
     * Any exception, including one from null content, is logged and the unchanged input is
     * returned.
     */
    private static String replaceEmojiTags(String content) {
        try {
            Pattern pattern = Pattern.compile("\\[(\\w+)R\\]");
            Matcher matcher = pattern.matcher(content);
            StringBuffer stringBuffer = new StringBuffer();
            while (matcher.find()) {
                matcher.appendReplacement(stringBuffer, "[" + matcher.group(1) + "]");
            }
            matcher.appendTail(stringBuffer);
            return EmojiReplaceHandler.getInstance().replaceEmojiAliases(stringBuffer.toString());
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        return content;

    }

    public static String getNoteContent(OnlineVideo video) {
        if (video != null && video.noteBO != null) {
            String content = video.noteBO.noteContent;
            return replaceEmojiTags(content);
        }
        return null;
    }

    /**
     * 获取note详情图片（依次取540p、720p、10800p）
     */
    public static List getNotePictures(OnlineVideo video) {
        // The returned list holds Cover entries, not strings, and callers cast them. Null comes
        // back when the video, its note or its picture map is missing. When all three resolutions
        // are empty, the last list is returned as it is.
        if (video == null) {
            return null;
        }
        Videos.NoteBO noteBO = video.noteBO;
        if (noteBO == null) {
            return null;
        }
        Videos.NotePictureMap pictureMap = noteBO.notePictureMap;
        if (pictureMap == null) {
            return null;
        }
        List picUrls = pictureMap.cover540p;
        if (Utils.isEmpty(picUrls)) {
            picUrls = pictureMap.cover720p;
            if (Utils.isEmpty(picUrls)) {
                picUrls = pictureMap.cover10800p;
            }
        }
        return picUrls;
    }

    public static List getCoverUrls(OnlineVideo video) {
        // When offline, the video's single cover URL replaces the note pictures; a null video
        // skips this branch and ends with an empty list.
        if (NetworkUtils2.isNetworkUnavailable() && video != null) {
            List<String> cPicUrls = new ArrayList<>();
            cPicUrls.add(video.getCoverUrl());
            return cPicUrls;
        }
        List<Cover> picUrls = getNotePictures(video);
        if (Utils.isEmpty(picUrls)) {
            return new ArrayList<>();
        }
        List<String> cPicUrls = new ArrayList<>();
        for (Cover cover : picUrls) {
            cPicUrls.add(cover.url);
        }
        return cPicUrls;
    }

    /**
     * Applies the same aspect-ratio clamp as resizeCover to the first note picture, without the
     * landscape tablet cap, and returns only the height. No pictures, or an invalid first picture,
     * yields the maximum bound.
     */
    public static int getCoverHeight(OnlineVideo video) {
        int screenWidth = -1;
        if (maxCoverHeight <= 0) {
            screenWidth = ScreenUtils.getScreenWidth();
            maxCoverHeight = (int) (screenWidth / maxHeightRatio);
        }
        if (minCoverHeight <= 0) {
            if (screenWidth == -1) {
                screenWidth = ScreenUtils.getScreenWidth();
            }
            minCoverHeight = (int) (screenWidth / minHeightRatio);
        }
        if (screenWidth == -1) {
            screenWidth = ScreenUtils.getScreenWidth();
        }
        List picUrls = getNotePictures(video);
        if (Utils.isEmpty(picUrls)) {
            return maxCoverHeight;
        }
        Cover cover = (Cover) picUrls.get(0);
        do {
            if (cover == null || cover.width <= 0 || cover.height <= 0) {
                break;
            }
            float imgWH = (float) cover.width / (float) cover.height;
            int height = (int) (screenWidth / imgWH);
            if (height > maxCoverHeight) {
                return maxCoverHeight;
            } else if (height < minCoverHeight) {
                return minCoverHeight;
            }
            return height;
        } while (false);
        return maxCoverHeight;
    }

    /**
     * Tells whether the first note picture, scaled to the screen width, would be taller than the
     * maximum bound. Landscape tablets and missing or invalid pictures report false, and only the
     * maximum bound is computed here.
     */
    public static boolean isCoverHeightCapped(OnlineVideo video) {
        List picUrls = getNotePictures(video);
        if (Utils.isEmpty(picUrls)) {
            return false;
        }
        Cover cover = (Cover) picUrls.get(0);
        if (cover == null || cover.width <= 0 || cover.height <= 0) {
            return false;
        }
        if (ScreenUtils.isPad()) {
            if (ScreenUtils.isLandscape()) {
                return false;
            }
        }
        int screenWidth = -1;
        if (maxCoverHeight <= 0) {
            screenWidth = ScreenUtils.getScreenWidth();
            maxCoverHeight = (int) (screenWidth / maxHeightRatio);
        }
        if (screenWidth == -1) {
            screenWidth = ScreenUtils.getScreenWidth();
        }
        float imgWH = (float) cover.width / (float) cover.height;
        int height = (int) (screenWidth / imgWH);
        return height > maxCoverHeight;
    }
}
