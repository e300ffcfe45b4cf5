/*
 * Holds a hot-video vote response whose position and question types come from HotVideoVote.
 */
package com.quadedor.vv.online.net.output;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.HotVideoVote;

import java.util.List;

@Keep
public class HotVoteOutPut {

    /**
     * Gson matches these fields by their exact names, because none of them carries a
     * SerializedName annotation.
     */
    public HotVideoVote.Position position;
    public String title;
    public List<HotVideoVote.Question> questions;
    public int timeEfftive;
    public long beginShowTime;
    public int showTime;
    public long postTime;
}
