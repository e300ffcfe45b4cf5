/*
 * Mutable record of one playback: URL, source, media and unique ids, position, timing values,
 * codec and request id. Each setter returns this, so calls can be chained, as in new
 * PlayerData().setUrl(u).setDuration(d).setPosition(p). Reference fields start as null except
 * extraInfo, which starts as an empty string. The class implements PlayerInfo, so callers can hold
 * it through that interface.
 */
package player.data;

import player.api.PlayerInfo;

public class PlayerData implements PlayerInfo {
    private String url;
    private String source;
    private long duration;
    private String mediaId;
    private String uniqueId;
    private long position;
    private long endTime;
    private String codec;
    private long bufferTime;
    private String requestId;
    private long startTime;
    /**
     * Starts empty rather than null, unlike the other string fields.
     */
    private String extraInfo = "";

    public long getEndTime() {
        return endTime;
    }

    public PlayerData setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public PlayerData setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public PlayerData setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public PlayerData setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public PlayerData setMediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public String getMediaId() {
        return mediaId;
    }

    public PlayerData setBufferTime(long bufferTime) {
        this.bufferTime = bufferTime;
        return this;
    }

    public PlayerData setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public long getStartTime() {
        return startTime;
    }

    public PlayerData setPosition(long position) {
        this.position = position;
        return this;
    }

    public PlayerData setCodec(String codec) {
        this.codec = codec;
        return this;
    }

    public String getRequestId() {
        return requestId;
    }

    public PlayerData setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
        return this;
    }

    public long getDuration() {
        return duration;
    }

    public PlayerData setSource(String source) {
        this.source = source;
        return this;
    }

    public String getCodec() {
        return codec;
    }

    public long getBufferTime() {
        return bufferTime;
    }

    public long getPosition() {
        return position;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public String toString() {
        // Prints only the two ids; the URL, timing and codec fields are left out.
        return "PlayerData{" + "uniqueId='" + uniqueId + '\'' + ", requestId='" + requestId + '\''
                + '}';
    }
}
