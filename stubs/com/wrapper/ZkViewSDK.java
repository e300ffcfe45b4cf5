package com.wrapper;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the interactive ad rendering SDK (another company's renderer, which this build
 * lacks): it builds no interactive view, so each load answers the callback's onLoadFailed and
 * returns null; the view controls do nothing.
 */
public class ZkViewSDK {
    private static final ZkViewSDK INSTANCE = new ZkViewSDK();

    public static ZkViewSDK getInstance() {
        return INSTANCE;
    }

    public static class KEY {
        public static final String KEY_AD_TITLE = "ad_title";
        public static final String KEY_AD_DESC = "ad_desc";
    }

    /** A touch on the interactive view: where and when it went down and up. */
    public static class Event {
        public MotionEvent downEvent;
        public long downTime;
        public int downX;
        public int downY;
        public MotionEvent upEvent;
        public long upTime;
        public int upX;
        public int upY;
    }

    public interface ActionCallBack {
        void doAction(Map objectMap, String s, Event event, String type, int interactionX, Map map);

        void doAdClick(Map objectMap, String s, Event event, int buttonType, String contextId, int interactionX, Map map);

        void doOtherAction(Map objectMap, String s, Event event, int buttonType, Map map);

        void onLoadFailed(Map map, String s, Map errorMap);

        void onLoadSuccess(Map map, String s, int materialType, Map successMap);

        void onSceneExpose(Map map, String viewIdentify, String sceneJson, int buttonType, Map map2);

        void onVideoPause(Map map, String viewIdentify, int currentPlayTime, int totalPlayTime, int mediaType, Map map2);

        void onVideoPlayEnd(Map map, String viewIdentify, int currentPlayTime, int totalPlayTime, int mediaType, Map map2);

        void onVideoProgress(Map map, String viewIdentify, int currentPlayTime, int totalPlayTime, int mediaType, Map map2);

        void onVideoStart(Map map, String viewIdentify, int currentPlayTime, int totalPlayTime, Map map2);

        void preLoadInfo(Map map, Map map2);
    }

    public View loadFullView(Activity activity, Context context, String folderPath, boolean autoPlay,
                             Map<String, Object> data, int resType, Map extra, ActionCallBack callBack) {
        if (callBack != null) {
            Map<String, Object> error = new HashMap<>();
            error.put("msg", "no interactive renderer");
            callBack.onLoadFailed(data, folderPath, error);
        }
        return null;
    }

    public void pause(View view) {
    }

    public void resume(View view) {
    }

    public void release(View view) {
    }

    public void setVideoMute(View view, boolean mute) {
    }

    public void showSkip(View view, int seconds) {
    }
}
