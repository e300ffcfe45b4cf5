/*
 * Holds one movie entry (text fields, a list of MovieImageInfo frames and a MusicInfo track) and
 * can be passed through an Android Parcel. parseUrlAndMd5 fills each image's online URL and md5
 * from its per-resolution lists, matching the device's adjusted size string and falling back to
 * 1080x1920. isValid then chains four checks: the music file exists locally, every image file
 * exists locally, image positions run 1..n after an in-place sort, and every image and the music
 * have a non-empty URL. The getters and setters hand over the stored list reference directly.
 */
package com.vivo.base_library.beans;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vivo.base_library.okhttp.bean.ImageMd5;
import com.vivo.base_library.okhttp.bean.ImageUrl;
import com.vivo.base_library.okhttp.bean.MusicInfo;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MovieInfo implements Parcelable {
    /**
     * Tag for every LogUtils2 call in this class.
     */
    private static final String TAG = "MI";
    private String movieId;
    private String imgScale;
    private int imgType;
    private long downloadDuration;
    private long playTime;
    private String startTime;
    private String endTime;
    private String title;
    private String content;
    private String motion;
    private String thumbUp;

    private MusicInfo music;
    private String cpServiceName;
    /**
     * isImgInfoPosValid sorts this list in place by position, so any caller holding the same
     * reference sees the new order.
     */
    private List<MovieImageInfo> imgList;
    private String createTime;


    /**
     * Reads fields in exactly the order writeToParcel writes them, not in declaration order (music
     * comes after imgList). Any field added or moved must change both methods, or every later read
     * gets the wrong data.
     */
    protected MovieInfo(Parcel in) {
        movieId = in.readString();
        imgScale = in.readString();
        imgType = in.readInt();
        downloadDuration = in.readLong();
        playTime = in.readLong();
        startTime = in.readString();
        endTime = in.readString();
        title = in.readString();
        content = in.readString();
        motion = in.readString();
        thumbUp = in.readString();
        cpServiceName = in.readString();
        // A null list written by writeTypedList is read back as null, not as an empty list.
        imgList = in.createTypedArrayList(MovieImageInfo.CREATOR);
        music = in.readParcelable(MusicInfo.class.getClassLoader());
        createTime = in.readString();
    }

    public MovieInfo() {

    }

    /**
     * Returns true only when the list is non-null and every entry is non-null with a non-empty
     * local path to an existing file. An empty list passes.
     */
    private boolean isImgFileExists() {
        List<MovieImageInfo> imgList = getImgList();
        if (imgList == null) {
            return false;
        }
        for (int i = 0; i < imgList.size(); i++) {
            MovieImageInfo imgInfo = imgList.get(i);
            if (imgInfo == null || TextUtils.isEmpty(imgInfo.getLocalUrl())) {
                return false;
            }
            File file = new File(imgInfo.getLocalUrl());
            if (!file.exists()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false when there is no music or its local path is empty; otherwise the result is
     * whether that file exists.
     */
    private boolean isMusicFileExists() {
        MusicInfo musicInfo = getMusic();
        if (musicInfo == null || TextUtils.isEmpty(music.getLocalUrl())) {
            return false;
        }
        File file = new File(musicInfo.getLocalUrl());
        return file.exists();
    }

    /**
     * Sorts ascending by position. Collections.sort is stable, so entries with equal positions
     * keep their relative order.
     */
    private void orderList() {
        if (imgList == null) {
            return;
        }

        Collections.sort(imgList, new Comparator<MovieImageInfo>() {
            @Override
            public int compare(MovieImageInfo o1, MovieImageInfo o2) {

                return Integer.compare(o1.getPosition(), o2.getPosition());
            }
        });
    }

    /**
     * The first entry whose resolution equals the adjusted size string wins, and the method
     * returns at once. Otherwise the last 1080x1920 entry seen is used. If neither exists, the md5
     * is left unchanged. Example with device size 720x1280: [1080x1920:A, 720x1280:B] picks B, and
     * [1080x1920:A] picks A.
     */
    private void parseMd5Value(MovieImageInfo info, Context context) {
        List<ImageMd5> md5List = info.getResolutionMd5();
        String adjustedSizeString = CommonUtil2.getAdjustedSizeString(context);
        String easdMd5 = null;
        for (ImageMd5 md5 : md5List) {
            if (adjustedSizeString.equals(md5.getResolution())) {
                info.setMd5(md5.getMd5());
                LogUtils2.debug(TAG, "find md5: " + md5.getMd5() + ", " + adjustedSizeString);
                return;
            }

            if ("1080x1920".equals(md5.getResolution())) {
                easdMd5 = md5.getMd5();
            }
        }

        // 如果没找到就用1080x1920
        if (!TextUtils.isEmpty(easdMd5)) {
            info.setMd5(easdMd5);
            LogUtils2.debug(TAG, "use default md5: " + easdMd5);
        }
    }

    /**
     * Uses the same selection as parseMd5Value, applied to URLs. When nothing matches, onlineUrl
     * keeps its old value, which isImgInfoUrlAndMd5Valid may then reject if it is empty.
     */
    private void parseOnlineUrl(MovieImageInfo info, Context context) {
        List<ImageUrl> imageUrls = info.getResolutionUrl();
        String adjustSize = CommonUtil2.getAdjustedSizeString(context);
        String easyUrl = null;
        for (ImageUrl imageUrl : imageUrls) {
            if (adjustSize.equals(imageUrl.getResolution())) {
                info.setOnlineUrl(imageUrl.getUrl());
                LogUtils2.debug(TAG, "parseOnlineUrl in MovieInfo, " + adjustSize);
                return;
            }
            if ("1080x1920".equals(imageUrl.getResolution())) {
                easyUrl = imageUrl.getUrl();
            }
        }

        // 没找到就使用1080x1920的分辨率
        if (!TextUtils.isEmpty(easyUrl)) {
            info.setOnlineUrl(easyUrl);
            LogUtils2.debug(TAG, "use default url");
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Maps motion "2" to 1 and "3" to 0. Any other number, any non-numeric text and null
     * (Integer.parseInt throws on null) all give 4.
     */
    public int getAnimType() {
        int type;
        try {
            type = Integer.parseInt(motion);
        } catch (NumberFormatException e) {
            LogUtils2.info(TAG, "get anim type err not a number. ");
            return 4;
        }

        switch (type) {
            case 2:
                return 1;

            case 3:
                return 0;

            default:
                return 4;
        }
    }

    public String getContent() {
        return content;
    }

    public String getCpServiceName() {
        return cpServiceName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getDownloadDuration() {
        return downloadDuration;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Returns null when the list is null or empty.
     */
    public MovieImageInfo getFirstImgInfo() {
        if (imgList != null && imgList.size() > 0) {
            return imgList.get(0);
        }
        return null;
    }

    public List<MovieImageInfo> getImgList() {
        return imgList;
    }

    public String getImgScale() {
        return imgScale;
    }

    public int getImgType() {
        return imgType;
    }

    public String getMotion() {
        return motion;
    }

    public String getMovieId() {
        return movieId;
    }

    /**
     * Returns 0 for a null list, so callers need no null check.
     */
    public int getMovieImgSize() {
        return imgList == null ? 0 : imgList.size();
    }

    public MusicInfo getMusic() {
        return music;
    }

    public long getPlayTime() {
        return playTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getThumbUp() {
        return thumbUp;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Sorts first, so this returns true only when the positions are exactly 1..n in some order.
     * [3,1,2] passes. [1,3] fails at index 1, which expects 2. [1,1] fails. An empty list passes
     * and a null list fails.
     */
    public boolean isImgInfoPosValid() {
        if (imgList == null) {
            return false;
        }

        orderList(); // 排序

        // check pos 位置是否正确
        for (int i = 0; i < imgList.size(); ) {
            MovieImageInfo imageInfo = imgList.get(i);
            // Positions are 1-based, so index i must hold position i+1.
            if (i + 1 != imageInfo.getPosition()) {
                LogUtils2.info(TAG, "img pos err: " + imageInfo.getPosition() + ", " + i);
                return false;
            }
            i++;
        }
        return true;
    }

    /**
     * Checks only that each image has a non-empty online URL and the music has a non-empty music
     * URL; md5 values are not examined. An empty image list goes straight to the music check.
     */
    public boolean isImgInfoUrlAndMd5Valid() {
        List<MovieImageInfo> imgList = this.getImgList();
        if (imgList == null) {
            return false;
        }

        // check online 地址
        for (int i = 0; i < imgList.size(); i++) {
            MovieImageInfo imgInfo = imgList.get(i);
            if (TextUtils.isEmpty(imgInfo.getOnlineUrl())) {
                return false;
            }
        }

        MusicInfo musicInfo = this.getMusic();
        if (musicInfo == null) {
            return false;
        }

        return !TextUtils.isEmpty(musicInfo.getMusicUrl());
    }

    /**
     * && short-circuits left to right, so the in-place sort inside isImgInfoPosValid runs only
     * when both file checks pass.
     */
    public boolean isValid() {
        return isMusicFileExists() && isImgFileExists() && isImgInfoPosValid() && isImgInfoUrlAndMd5Valid();
    }

    /**
     * Fills online URLs and md5 values, which isImgInfoUrlAndMd5Valid later checks. Each image
     * gets its URL before its md5, and a null list makes this a no-op.
     */
    public void parseUrlAndMd5(Context context) {
        List<MovieImageInfo> imgInfoList = getImgList();
        if (imgInfoList == null) {
            return;
        }
        for (MovieImageInfo img : imgInfoList) {
            // 匹配分辨率更新url和md5
            parseOnlineUrl(img, context);
            parseMd5Value(img, context);
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCpServiceName(String cpServiceName) {
        this.cpServiceName = cpServiceName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDownloadDuration(long downloadDuration) {
        this.downloadDuration = downloadDuration;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setImgList(List<MovieImageInfo> imgList) {
        this.imgList = imgList;
    }

    public void setImgScale(String imgScale) {
        this.imgScale = imgScale;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public void setMotion(String motion) {
        this.motion = motion;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public void setMusic(MusicInfo music) {
        this.music = music;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setThumbUp(String thumbUp) {
        this.thumbUp = thumbUp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Only the movie id is printed; no other field appears.
        return "movie_id: " + getMovieId();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(movieId);
        dest.writeString(imgScale);
        dest.writeInt(imgType);
        dest.writeLong(downloadDuration);
        dest.writeLong(playTime);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(motion);
        dest.writeString(thumbUp);
        dest.writeString(cpServiceName);
        dest.writeTypedList(imgList);
        dest.writeParcelable(music, flags);
        dest.writeString(createTime);
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<MovieInfo> CREATOR = new Creator<MovieInfo>() {
        @Override
        public MovieInfo createFromParcel(Parcel in) {
            return new MovieInfo(in);
        }

        @Override
        public MovieInfo[] newArray(int size) {
            return new MovieInfo[size];
        }
    };
}
