/*
 * Server description of one playable rendition, deserialized from the play URL response and turned
 * into the player's PlayerBean.PlayInfo. convert copies selected fields under new names, and
 * convertList does the same for a whole list.
 */
package com.quadedor.vv.player.model;

import androidx.annotation.Keep;

import com.quadedor.vv.player.PlayerBean;

import java.util.ArrayList;
import java.util.List;

@Keep
public class Play {
    public float bitrate;
    public String codecType;

    /**
     * Returns null, not an empty list, for a null or empty input; otherwise it returns one
     * PlayInfo per element in the same order.
     */
    public static List<PlayerBean.PlayInfo> convertList(List<Play> playList) {
        if (playList == null || playList.size() == 0) {
            return null;
        }

        List<PlayerBean.PlayInfo> l = new ArrayList<>(playList.size());
        for (Play play : playList) {
            l.add(play.convert());
        }
        return l;
    }

    /**
     * Several fields are renamed: videoDetailId becomes uniqueKey, timeout becomes
     * urlExpireSeconds, needRedirect becomes level, size becomes fileSize, vtype becomes cdnHost
     * and md5 becomes extraInfo. definition, videoFormat and videoUrls are not carried over.
     */
    public PlayerBean.PlayInfo convert() {
        PlayerBean.PlayInfo info = new PlayerBean.PlayInfo();
        info.uniqueKey = videoDetailId;
        info.width = width;
        info.height = height;
        info.urlExpireSeconds = timeout;
        // Assigns the same list object, so a later change to either list shows in the other.
        info.urls = urls;
        info.level = needRedirect;
        info.fileSize = size;
        info.cdnHost = vtype;
        info.extraInfo = md5;
        info.bitrate = bitrate;
        info.codec = codecType;
        info.urlType = urlType;
        return info;
    }

    public String definition;
    public String videoFormat;
    public String urlType;
    public int needRedirect;
    public String videoDetailId;
    public String vtype;
    public String md5;
    public int width;
    public int height;
    public double size;
    /**
     * Given in seconds; the retry model multiplies it by 1000 to get the expiry time.
     */
    public long timeout;
    public List<Object> videoUrls;
    public List<String> urls;

    public int getHeight() {
        return height;
    }

    public int getNeedRedirect() {
        return needRedirect;
    }

    public double getSize() {
        return size;
    }

    public long getTimeout() {
        return timeout;
    }

    public List<String> getUrls() {
        return urls;
    }

    public String getVideoFormat() {
        return videoFormat;
    }

    public List<Object> getVideoUrls() {
        return videoUrls;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setNeedRedirect(int needRedirect) {
        this.needRedirect = needRedirect;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public void setVideoFormat(String videoFormat) {
        this.videoFormat = videoFormat;
    }

    public void setVideoUrls(List<Object> videoUrls) {
        this.videoUrls = videoUrls;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
