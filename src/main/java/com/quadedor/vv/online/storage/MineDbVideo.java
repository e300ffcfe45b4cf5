/*
 * Holds one video record as public mutable fields with getters and setters, plus two nested types:
 * Cover, which can be written to and read from an Android Parcel, and Basic, which groups a title,
 * a duration and a partner video id. The only derived value comes from getCoverUrl, which scans
 * the cover list for the first usable URL. Only Cover implements Parcelable; the outer record and
 * Basic do not.
 */
package com.quadedor.vv.online.storage;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.model.Banner;
import com.quadedor.vv.online.model.LongVideoExt;

import java.util.List;

@Keep
public class MineDbVideo {
    public String videoId;
    public String openId;
    public String channelId;
    public String topicId;
    /**
     * The cover list and coverStr are separate fields; nothing in this class keeps them in step,
     * and getCoverUrl reads only the list.
     */
    public List<Cover> cover;
    public String coverStr;
    public Basic basic;
    public String playUrl;
    public Banner banner;
    public String articleUrl;
    public String shareUrl;
    public String userHome;
    public String videoBuriedPointUrl;
    public String vivoVideoHideUrl;
    public String nickname;
    /**
     * Held as one string; this class never parses it.
     */
    public String userIconsStr;
    public String uploaderId;
    public String userId;
    /**
     * playCount is a long, while commentCount, sharedCount and likedCount are ints and wrap past
     * Integer.MAX_VALUE.
     */
    public long playCount;
    public int commentCount;
    public int sharedCount;
    public int likedCount;
    public int userLiked;
    public long publishTime;
    public String partner;
    public int partnerId;
    /**
     * This top-level partnerVideoId is separate from Basic.partnerVideoId; setting one does not
     * change the other.
     */
    public String partnerVideoId;
    public String maxVolume;
    public String meanVolume;
    /**
     * Explicitly 0, which matches the default every other int field already gets.
     */
    public int volumeType = 0;
    public int type;
    public String commentUrl;
    public int videoType;
    public int sceneType;
    public String source;
    public String backup;
    public int ugcExportPageFrom;
    public long time;
    /**
     * Progress is kept as a string and is not parsed here.
     */
    public String playProgress;
    public int preview;
    public int hasMore;
    public String dramaId;
    public String episodeId;
    public int episodeNum;
    public String episodeTitle;
    public LongVideoExt.LongDramaCover longDramaCover;
    public LongVideoExt.LongEpisodeCover longEpisodeCover;
    public String hostSource;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCoverStr() {
        return coverStr;
    }

    public void setCoverStr(String coverStr) {
        this.coverStr = coverStr;
    }

    public String getUserIconsStr() {
        return userIconsStr;
    }

    public void setUserIconsStr(String userIconsStr) {
        this.userIconsStr = userIconsStr;
    }

    @Keep
    public static class Cover implements Parcelable {

        public String url;
        /**
         * aiUrl is parcelled with the rest, but getCoverUrl never falls back to it.
         */
        public String aiUrl;
        public int width;
        public int height;
        public String id;
        public String ext;
        public String imgScore;

        public Cover() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: url, aiUrl, width, height, id, ext,
         * imgScore. A Parcel has no field names, so adding, removing or reordering a field must
         * change both methods the same way, or every later value lands in the wrong field.
         */
        protected Cover(Parcel in) {
            url = in.readString();
            aiUrl = in.readString();
            width = in.readInt();
            height = in.readInt();
            id = in.readString();
            ext = in.readString();
            imgScore = in.readString();
        }

        /**
         * The Parcelable machinery uses CREATOR to rebuild a Cover from a Parcel and to allocate
         * arrays; newArray returns an array of nulls of the requested size.
         */
        public static final Creator<Cover> CREATOR = new Creator<Cover>() {
            @Override
            public Cover createFromParcel(Parcel in) {
                return new Cover(in);
            }

            @Override
            public Cover[] newArray(int size) {
                return new Cover[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 means the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeString(aiUrl);
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeString(id);
            dest.writeString(ext);
            dest.writeString(imgScore);
        }

        /**
         * Only four of the seven fields have accessors; id, ext and imgScore are reached through
         * the public fields.
         */
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAiUrl() {
            return aiUrl;
        }

        public void setAiUrl(String aiUrl) {
            this.aiUrl = aiUrl;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    @Keep
    public static class Basic {

        public String title;
        /**
         * duration is a long with no unit fixed by this class.
         */
        public long duration;
        public String partnerVideoId;

        public Basic() {
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public String getPartnerVideoId() {
            return partnerVideoId;
        }

        public void setPartnerVideoId(String partnerVideoId) {
            this.partnerVideoId = partnerVideoId;
        }
    }


    /**
     * Every field starts null or zero; volumeType is also set to 0, explicitly.
     */
    public MineDbVideo() {
    }

    public List<Cover> getCover() {
        return cover;
    }

    public void setCover(List<Cover> cover) {
        this.cover = cover;
    }

    public Basic getBasic() {
        return basic;
    }

    public void setBasic(Basic basic) {
        this.basic = basic;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public int getUserLiked() {
        return userLiked;
    }

    public void setUserLiked(int userLiked) {
        this.userLiked = userLiked;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public String getPartnerVideoId() {
        return partnerVideoId;
    }

    public void setPartnerVideoId(String partnerVideoId) {
        this.partnerVideoId = partnerVideoId;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public String getUploaderId() {
        return uploaderId;
    }

    public void setUploaderId(String uploaderId) {
        this.uploaderId = uploaderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(String playProgress) {
        this.playProgress = playProgress;
    }

    public int getPreview() {
        return preview;
    }

    public void setPreview(int preview) {
        this.preview = preview;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Returns null when Utils.isEmpty reports the list empty, or when no cover has a non-empty
     * url. Otherwise the first match wins: for covers with url null, "" and "a", in that order, it
     * returns "a", and any later cover is ignored.
     */
    public String getCoverUrl() {
        if (Utils.isEmpty(cover)) {
            return null;
        }
        for (Cover itemCover : cover) {
            String coverUrl = itemCover.getUrl();
            // TextUtils.isEmpty treats both null and an empty string as missing, so covers with
            // either are skipped.
            if (!TextUtils.isEmpty(coverUrl)) {
                return coverUrl;
            }
        }
        return null;
    }

    public String getDramaId() {
        return dramaId;
    }

    public void setDramaId(String dramaId) {
        this.dramaId = dramaId;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    public int getEpisodeNum() {
        return episodeNum;
    }

    public void setEpisodeNum(int episodeNum) {
        this.episodeNum = episodeNum;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    /**
     * The long drama and episode covers are separate objects from the cover list, and getCoverUrl
     * does not consult them.
     */
    public LongVideoExt.LongDramaCover getLongDramaCover() {
        return longDramaCover;
    }

    public void setLongDramaCover(LongVideoExt.LongDramaCover longDramaCover) {
        this.longDramaCover = longDramaCover;
    }

    public LongVideoExt.LongEpisodeCover getLongEpisodeCover() {
        return longEpisodeCover;
    }

    public void setLongEpisodeCover(LongVideoExt.LongEpisodeCover longEpisodeCover) {
        this.longEpisodeCover = longEpisodeCover;
    }
}
