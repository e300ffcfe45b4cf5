/*
 * Vote data for a hot video: the question options with their rates and counts, when the vote
 * window starts to show and for how long, a title and a screen position.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class HotVideoVote {
    /**
     * 选项
     */
    public List<Question> questions;
    /**
     * 投票开始显示的时间
     */
    public long beginShowTime;
    /**
     * 投票窗口显示的时间
     */
    public int showTime;
    public int timeEfftive;
    public long postTime;
    public String title;

    /**
     * 坐标
     */
    public Position position;

    @Keep
    public class Question {
        public String questionId;
        public String hotVoteContent;
        public int rate;
        /**
         * A boxed Long, so it is null when the data has no count, unlike the int rate, which
         * defaults to 0.
         */
        public Long count;
    }

    @Keep
    public class Position {
        public int x;
        public int y;
    }
}
