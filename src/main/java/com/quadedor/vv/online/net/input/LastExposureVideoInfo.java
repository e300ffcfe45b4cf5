/*
 * Record of one recently exposed video, listed in AdMaterialRequest, with playback, feedback and
 * score values.
 */
package com.quadedor.vv.online.net.input;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class LastExposureVideoInfo {
    public String videoId;
    public String magazineType;
    public int type;
    public int duration;
    public int refreshCount;
    public double score;
    public int click;
    public int feedback;
    public long playTimeStamp;
    public List<String> parentTags;
    public String title;
    public double playCompletionPercent;
    /**
     * playTime starts at -1 and isAutoPlay at 1; the other numbers start at 0.
     */
    public int playTime = -1;
    public int isAutoPlay = 1;
}
