/*
 * Holds process-wide flags for the slide feed: whether the first ad is loading, whether a
 * selection is loading, and a one-shot callback for the ad response. notifyAdResponse runs the
 * stored callback once and then drops it.
 */
package com.quadedor.vv.small.manager;

import com.quadedor.vv.baselibrary.log.VideoLog;

public class SlideTaskManager {
    private static volatile SlideTaskManager instance;

    private SlideTaskManager() {
    }

    public static SlideTaskManager getInstance() {
        if (instance == null) {
            synchronized (SlideTaskManager.class) {
                if (instance == null) {
                    instance = new SlideTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * 第一条广告是否加载中
     */
    public  boolean firstAdIsLoading = false;

    public final void setFirstAdIsLoading(boolean isLoading) {
        VideoLog.infoFormat("SlideTaskManager", "setFirstAdIsLoading  = %s", isLoading);
        this.firstAdIsLoading = isLoading;
    }

    /**
     * 触发选取
     */
    public boolean selectLoading = false;
    public boolean adResponded = false;
    public AdResponseCallback adCallback;
    public interface AdResponseCallback {
        void onAdResponse();
    }

    public final void notifyAdResponse() {
        VideoLog.infoFormat("SlideTaskManager", "doAfterAdResponse,,,,mFirstAdIsLoading=" +
                                    " %s,,,,callback=%s", firstAdIsLoading, adCallback);
        // adResponded is never reset in this class. After the first notify, every later call
        // returns here, and a callback set afterwards is not invoked by this method.
        if (adResponded) {
            return;
        }
        adResponded = true;
        if (adCallback != null) {
            adCallback.onAdResponse();
        }
        // Clearing the reference after the call also covers the case where no callback was set.
        adCallback = null;
    }

    public final void setSelectLoading(boolean selectLoading) {
        VideoLog.infoFormat("SlideTaskManager", "setSelectLoading = %s", selectLoading);
        this.selectLoading = selectLoading;
    }

}
