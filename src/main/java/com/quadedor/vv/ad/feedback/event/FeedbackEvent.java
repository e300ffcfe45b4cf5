package com.quadedor.vv.ad.feedback.event;

/**
 * Feedback result event; count is not set by this constructor and stays 0.
 */
public final class FeedbackEvent {
    public int count;
    public String title;
    public int type;
    public String extra;

    /**
     * 带标题的自定义回调 title
     *
     * @param title 原因
     * @param type  标识
     * @param extra 附加字段
     */
    public FeedbackEvent(String title, int type, String extra) {
        this.title = title;
        this.type = type;
        this.extra = extra;
    }
}
