/*
 * Public-field request holder naming a video, episode number and id, play progress, a record flag
 * and a type.
 */
package com.quadedor.vv.online.mine.model;

import androidx.annotation.Keep;

//videoId episodeNum episodeId playProgress
@Keep
public class MineLikeOrHistoryRequest {
    public String videoId;
    public int episodeNum;
    public String episodeId;
    public String playProgress;
    public int isRecord;
    public int type;
}
