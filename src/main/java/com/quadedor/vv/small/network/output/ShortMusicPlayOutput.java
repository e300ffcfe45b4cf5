/*
 * Response model for a short music item: audio URL, id, publish status, size, duration, and an
 * audition range marked by auditionBegin and auditionEnd. The fields are package-private, so code
 * outside this package reads and writes them only through the getter and setter pairs. The empty
 * constructor leaves the numbers at 0 and the strings null, and @Keep stops code shrinking from
 * removing or renaming the class.
 */
package com.quadedor.vv.small.network.output;

import androidx.annotation.Keep;

@Keep
public class ShortMusicPlayOutput {
    String audioUrl;
    long auditionBegin;
    long auditionEnd;
    long duration;
    String id;
    int publishStatus;
    long size;

    public ShortMusicPlayOutput() {
    }

    public String getAudioUrl() {
        return this.audioUrl;
    }

    public long getAuditionBegin() {
        return this.auditionBegin;
    }

    public long getAuditionEnd() {
        return this.auditionEnd;
    }

    public long getDuration() {
        return this.duration;
    }

    public String getId() {
        return this.id;
    }

    public int getPublishStatus() {
        return this.publishStatus;
    }

    public long getSize() {
        return this.size;
    }

    public void setAudioUrl(String str) {
        this.audioUrl = str;
    }

    public void setAuditionBegin(long j) {
        this.auditionBegin = j;
    }

    public void setAuditionEnd(long j) {
        this.auditionEnd = j;
    }

    public void setDuration(long j) {
        this.duration = j;
    }

    public void setId(String str) {
        this.id = str;
    }

    public void setPublishStatus(int i) {
        this.publishStatus = i;
    }

    public void setSize(long j) {
        this.size = j;
    }
}
