/*
 * Describes a music track by id, name, link, remote URL, local URL and a comma-separated nodeTime
 * string, which getBeats turns into an int array. The class is Parcelable: six fields are written
 * and read back in matching order. The downloaded flag is left out of the Parcel, so it reads as
 * false in any unparcelled copy.
 */
package com.vivo.base_library.okhttp.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vivo.base_library.utils.LogUtils2;

public class MusicInfo implements Parcelable {
    private static final String TAG = "MusicInfo";
    private int musicId;
    private String musicName;
    private String nodeTime;
    private String link;
    private String musicUrl;
    private String localUrl; //音效文件下载的本地地址
    /**
     * transient keeps this flag out of Java serialization, and volatile makes a write on one
     * thread visible to reads on other threads; the flag is not parcelled.
     */
    private transient volatile boolean downloaded;//音效文件是否下载

    public MusicInfo() {
    }

    protected MusicInfo(Parcel in) {
        musicId = in.readInt();
        musicName = in.readString();
        nodeTime = in.readString();
        link = in.readString();
        musicUrl = in.readString();
        localUrl = in.readString();
    }

    public static final Creator<MusicInfo> CREATOR = new Creator<MusicInfo>() {
        @Override
        public MusicInfo createFromParcel(Parcel in) {
            return new MusicInfo(in);
        }

        @Override
        public MusicInfo[] newArray(int size) {
            return new MusicInfo[size];
        }
    };

    /**
     * Splits nodeTime on commas and parses each piece as an int. It returns null for a null or
     * empty string, an empty split result, or any piece that fails to parse. For example,
     * "120,480,960" gives [120, 480, 960]; "120, 480" gives null because " 480" contains a space;
     * "120,480," gives [120, 480] because split drops trailing empty pieces.
     */
    public int[] getBeats() {
        LogUtils2.info(TAG, "getNodeTime: " + getNodeTime());
        if(TextUtils.isEmpty(getNodeTime())){
            return null;
        }
        String[] beatStrs = getNodeTime().split(",");
        // Reached by input such as ",,", which split reduces to a zero-length array.
        if(beatStrs.length == 0){
            return null;
        }
        try {
            int[] beats = new int[beatStrs.length];
            for (int i = 0; i < beatStrs.length; i++) {
                beats[i] = Integer.parseInt(beatStrs[i]);
            }
            return beats;
        }catch (Exception ex){
            return null;
        }

    }

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getNodeTime() {
        return nodeTime;
    }

    public void setNodeTime(String nodeTime) {
        this.nodeTime = nodeTime;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(musicId);
        dest.writeString(musicName);
        dest.writeString(nodeTime);
        dest.writeString(link);
        dest.writeString(musicUrl);
        dest.writeString(localUrl);
    }
}
