package com.torviria.widget.feedbackmenu;

import android.content.Context;

/**
 * 宽度管理器，单例，记录 item 的最小宽度。
 */
public class FeedbackMenuWidthManager {
    /**
     * This is the process-wide instance. The application Context of the first call's Context is
     * kept for the instance's whole lifetime.
     */
    private static FeedbackMenuWidthManager instance;
    private Context context;
    private int minWidth;

    private FeedbackMenuWidthManager(Context context) {
        this.context = context.getApplicationContext();
        minWidth = FeedbackMenuDimens.getItemWidthRange(context)[0];
    }

    /**
     * Only the first call's Context is used. Later calls return the existing instance and ignore
     * their argument.
     */
    public static FeedbackMenuWidthManager getInstance(Context context) {
        synchronized (FeedbackMenuWidthManager.class) {
            if (instance == null) {
                synchronized (FeedbackMenuWidthManager.class) {
                    instance = new FeedbackMenuWidthManager(context);
                }
            }
        }
        return instance;
    }

    public int getMinWidth() {
        return minWidth;
    }

    /**
     * The minimum width only grows. A smaller value leaves it unchanged.
     */
    public void expandMinWidth(int itemMinWidth) {
        this.minWidth = Math.max(minWidth, itemMinWidth);
    }

}
