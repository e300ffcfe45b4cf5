/*
 * Holds what is known about the current media item: the URL to open (the proxy URL when proxy
 * caching is active), a title, the container format guessed from the play URL, optional DASH
 * manifest data, a media info string used to compute bitrate, and the decoded video size.
 * applyParams fills it from PlayerParams at each start, updateVideoSize and setMediaInfo update it
 * during playback, and reset clears most of it.
 */
package com.vivo.playersdk.player.base;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaInfo;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.vivo.mediabase.LogEx;
import com.vivo.playersdk.common.VideoSizeInfo;
import com.vivo.playersdk.model.PlayerParams;

public class MediaBaseInfo {
    /**
     * Stays at "unknown" until a format is inferred or set; applyParams never resets it, so an
     * earlier value survives when inference finds nothing.
     */
    private String containerFormat = "unknown";
    private String mediaInfo;
    private String mpdContent;
    /**
     * Together with mpdContent and dashManifest, this is only assigned when the params enable MPD
     * content.
     */
    private int formatIndex;
    private DashManifest dashManifest;
    // PlayInfo
    private String url;
    public String getMediaInfo() {
        return mediaInfo;
    }

    public int getFormatIndex() {
        return formatIndex;
    }

    public DashManifest getDashManifest() {
        return dashManifest;
    }

    private VideoSizeInfo videoSizeInfo;
    private String title;
    // 视频实际长宽
    private int videoHeight = 0;
    private int videoWidth = 0;

    public MediaBaseInfo() {

    }

    public void setContainerFormat(String containerFormat) {
        this.containerFormat = containerFormat;
    }

    public String getContainerFormat() {
        // Null or empty values are reported as "unknown".
        return TextUtils.isEmpty(containerFormat) ? "unknown" : containerFormat;
    }

    private void inferContainerFormat(String playUrl) {
        // 先取格式信息
        if (TextUtils.isEmpty(playUrl)) {
            return;
        }
        // Content type is inferred from the URI alone, because the MIME type passed is null.
        int type = Util.inferContentTypeForUriAndMimeType(Uri.parse(playUrl), null);
        if (type == C.TYPE_DASH) {
            containerFormat = "dash";
            return;
        } else if (type == C.TYPE_SS) {
            containerFormat = "ss";
            return;
        } else if (type == C.TYPE_HLS) {
            containerFormat = "hls";
            return;
        } else if (!TextUtils.isEmpty(playUrl)) {
            int idx = playUrl.lastIndexOf(".");
            if (idx != -1) {
                containerFormat = playUrl.substring(idx + 1);
                return;
            }
        }
    }

    public void applyParams(PlayerParams playParams) {
        if (playParams == null) {
            return;
        }
        // 标题为空时用URL替代
        resolveTitle(playParams);
        // The proxy URL is used only when proxy caching is on and the proxy URL is non-empty.
        if (playParams.useProxyCache() && !TextUtils.isEmpty(playParams.getProxyUrl())) {
            url = playParams.getProxyUrl();
        } else {
            // 不启用缓存或者 缓存失败，使用原始Url
            url = playParams.getPlayUrl();
        }
        // When MPD content is off, these fields keep whatever an earlier call stored.
        if (playParams.isUseMpdContent()) {
            mpdContent = playParams.getMpdContent();
            dashManifest = playParams.getDashManifest();
            formatIndex = playParams.getFormatIndex();
        }
        // The format comes from the original play URL, not the proxy URL chosen above.
        inferContainerFormat(playParams.getPlayUrl());
    }

    public String getMpdContent() {
        return mpdContent;
    }

    public void setMediaInfo(String mediaInfo) {
        this.mediaInfo = mediaInfo;
        LogEx.d("MediaBaseInfo", " mediaInfo = " + mediaInfo);
    }

    /**
     * Parses mediaInfo again on every call; with no media info the bitrate is 0.
     */
    public long getBitrate() {
        long bitrate = 0;
        if (!TextUtils.isEmpty(mediaInfo)) {
            MediaInfo info = MediaInfo.paresMediaInfo(mediaInfo);
            bitrate = info.getAveBitrate();
        }
        return bitrate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public VideoSizeInfo getVideoSizeInfo() {
        return videoSizeInfo;
    }

    /**
     * Width and height are replaced on every call, but videoSizeInfo is built only once, so the
     * pixel ratio and rotation stay as first seen until reset.
     */
    public void updateVideoSize(VideoSize formatInfo) {
        videoWidth = formatInfo.width;
        videoHeight = formatInfo.height;
        if (videoSizeInfo == null) {
            videoSizeInfo = new VideoSizeInfo(formatInfo.pixelWidthHeightRatio, formatInfo.unappliedRotationDegrees);
        }
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    private void resolveTitle(PlayerParams playerParams) {
        if (playerParams == null) {
            return;
        }
        title = playerParams.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = playerParams.getPlayUrl();
        }
    }


    /**
     * The MPD fields (mpdContent, dashManifest, formatIndex) are not cleared here.
     */
    public void reset() {
        url = null;
        title = null;
        videoHeight = 0;
        videoWidth = 0;
        containerFormat = "unknown";
        mediaInfo = null;
        videoSizeInfo = null;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
