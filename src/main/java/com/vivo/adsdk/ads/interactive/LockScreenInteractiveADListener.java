package com.vivo.adsdk.ads.interactive;

import java.util.Map;

/**
 * The media's callbacks for a lock screen interactive ad view: the renderer's actions, clicks,
 * load results, scene exposures and video progress, with the renderer's maps converted by
 * InteractiveParamConverter and its touch as VivoEven; onInteractiveViewError when the view can't
 * be built (1001: its package is not downloaded or can't be unpacked).
 */
public interface LockScreenInteractiveADListener {
    void doAction(Map<String, Object> params, String s, VivoEven event, String type, int interactionX, Map map);

    void doAdClick(Map<String, Object> params, String s, VivoEven event, int buttonType, String contextId, int interactionX, Map map);

    void doOtherAction(Map<String, Object> params, String s, VivoEven event, int buttonType, Map map);

    void onLoadFailed(Map<String, Object> params, String s, Map errorMap);

    void onLoadSuccess(Map<String, Object> params, String s, int materialType, Map successMap);

    void onSceneExpose(Map<String, Object> params, String viewIdentify, String sceneJson, int buttonType, Map map);

    void onVideoPause(Map<String, Object> params, String viewIdentify, int currentPlayTime, int totalPlayTime, int mediaType, Map map);

    void onVideoPlayEnd(Map<String, Object> params, String viewIdentify, int currentPlayTime, int totalPlayTime, int mediaType, Map map);

    void onVideoProgress(Map<String, Object> params, String viewIdentify, int currentPlayTime, int totalPlayTime, int mediaType, Map map);

    void onVideoStart(Map<String, Object> params, String viewIdentify, int currentPlayTime, int totalPlayTime, Map map);

    void preLoadInfo(Map<String, Object> params, Map map);

    void onInteractiveViewError(int code);
}
