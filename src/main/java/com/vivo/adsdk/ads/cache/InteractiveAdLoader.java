/*
 * Unpacks an interactive ad's downloaded zip and builds its full-screen view through ZkViewSDK,
 * passing the ad title and button name as data. Every callback from that SDK is forwarded to the
 * caller's listener: the first map is converted by InteractiveParamConverter and the event is
 * wrapped in VivoEven. A null listener drops the callbacks. The returned view pairs the SDK view
 * with the path of the cover image found in the unpacked folder. The loader is a single instance
 * created on the first getInstance call.
 */
package com.vivo.adsdk.ads.cache;

import android.content.Context;
import android.view.View;

import com.vivo.adsdk.ads.interactive.LockScreenInteractiveADListener;
import com.vivo.adsdk.ads.interactive.VivoEven;
import com.vivo.adsdk.ads.interactive.bean.InteractiveBean;
import com.vivo.adsdk.ads.interactive.params.InteractiveParamConverter;
import com.vivo.adsdk.ads.interactive.params.InteractiveUnzipper;
import com.vivo.adsdk.ads.interactive.view.InteractiveView;
import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.wrapper.ZkViewSDK;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class InteractiveAdLoader {
    private static final String TAG = "b";

    /**
     * The holder class is initialised, and the instance built, only when getInstance first touches
     * it, and the JVM runs that initialisation once.
     */
    private static class SingletonHolder {
        private static final InteractiveAdLoader INSTANCE = new InteractiveAdLoader();
    }

    /**
     * Set on each successful unpack. It is null when the ad has no cover.jpg.
     */
    private String coverPath;

    private InteractiveAdLoader() {
    }

    public static InteractiveAdLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns null without notifying the listener when the bean or its activity is missing. It
     * returns null and reports error 1001 when unpacking fails. Otherwise it returns the wrapped
     * view, or null when the SDK gives no view.
     */
    public InteractiveView loadInteractiveView(InteractiveBean bean, String bid,
                                               String materialUrl, String title, String btnName,
                                               LockScreenInteractiveADListener callback) {
        if (bean == null) {
            VADLog.d(TAG, " InteractiveBean is null");
            return null;
        }
        if (bean.getActivity() == null) {
            VADLog.d(TAG, " activity is null");
            return null;
        }

        // The zip's location comes from the material URL. The code below then looks for the
        // unpacked files in a folder named by bid beside that zip.
        String zipPath = MaterialDownload.getInteractiveMaterialPath(materialUrl);
        boolean unzipSuccess = InteractiveUnzipper.getInstance().unzip(VAdContext.getGAppContext(), zipPath, materialUrl, bid);
        if (unzipSuccess) {
            // Reset before each lookup so that a cover from an earlier ad is not reused when this
            // one has none.
            coverPath = null;
            // Example: a zip at /a/b/x.zip with bid 42 gives the folder /a/b/42 and looks for
            // /a/b/42/cover.jpg.
            File parentFile = new File(zipPath).getParentFile();
            String folderPath;
            if (parentFile != null) {
                folderPath = parentFile.getAbsolutePath() + "/" + bid;
                File coverFile = new File(folderPath + "/cover.jpg");
                if (coverFile.exists()) {
                    coverPath = coverFile.getAbsolutePath();
                }
            } else {
                // With no parent directory the SDK receives a null folder path and coverPath stays
                // null.
                folderPath = null;
            }

            // The title and button name reach the SDK under its title and description keys.
            HashMap<String, Object> dataMap = new HashMap<String, Object>();
            dataMap.put(ZkViewSDK.KEY.KEY_AD_TITLE, title);
            dataMap.put(ZkViewSDK.KEY.KEY_AD_DESC, btnName);

            Context context = VAdContext.getGAppContext();
            // The activity comes from the bean, while the view is also given the application
            // context. Autoplay and resource type are both taken from the bean.
            View view = ZkViewSDK.getInstance().loadFullView(bean.getActivity(), context, folderPath,
                    bean.isAutoPlay(), dataMap, bean.getResType(), null, new ZkViewSDK.ActionCallBack() {
                        // Each callback below follows the same pattern. It does nothing without a
                        // listener, converts the SDK's first map into the listener's form, wraps
                        // any SDK event in VivoEven, and passes every other argument through
                        // unchanged.
                        @Override
                        public void doAction(Map objectMap, String s, ZkViewSDK.Event event, String type, int interactionX, Map map) {
                            if (callback != null) {
                                callback.doAction(InteractiveParamConverter.convert(objectMap), s, new VivoEven(event), type, interactionX, map);
                            }
                        }

                        @Override
                        public void doAdClick(Map objectMap, String s, ZkViewSDK.Event event, int buttonType, String contextId, int interactionX, Map map) {
                            if (callback != null) {
                                callback.doAdClick(InteractiveParamConverter.convert(objectMap), s, new VivoEven(event), buttonType, contextId, interactionX, map);
                            }
                        }

                        @Override
                        public void doOtherAction(Map objectMap, String s, ZkViewSDK.Event event, int buttonType, Map map) {
                            if (callback != null) {
                                callback.doOtherAction(InteractiveParamConverter.convert(objectMap), s, new VivoEven(event), buttonType, map);
                            }
                        }

                        // Load results carry no event, so only the first map is converted and the
                        // error or success map passes through raw.
                        @Override
                        public void onLoadFailed(Map map, String s, Map errorMap) {
                            if (callback != null) {
                                callback.onLoadFailed(InteractiveParamConverter.convert(map), s, errorMap);
                            }
                        }

                        @Override
                        public void onLoadSuccess(Map map, String s, int materialType, Map successMap) {
                            if (callback != null) {
                                callback.onLoadSuccess(InteractiveParamConverter.convert(map), s, materialType, successMap);
                            }
                        }

                        // The view identifier and scene JSON are forwarded exactly as the SDK
                        // gives them.
                        @Override
                        public void onSceneExpose(Map map, String viewIdentify, String sceneJson, int buttonType, Map map2) {
                            if (callback != null) {
                                callback.onSceneExpose(InteractiveParamConverter.convert(map), viewIdentify, sceneJson, buttonType, map2);
                            }
                        }

                        // The video callbacks forward play times and media type untouched, and
                        // onVideoStart carries no media type.
                        @Override
                        public void onVideoPause(Map map, String viewIdentify, int currentPlayTime, int totalPlayTime, int mediaType, Map map2) {
                            if (callback != null) {
                                callback.onVideoPause(InteractiveParamConverter.convert(map), viewIdentify, currentPlayTime, totalPlayTime, mediaType, map2);
                            }
                        }

                        @Override
                        public void onVideoPlayEnd(Map map, String viewIdentify, int currentPlayTime, int totalPlayTime, int mediaType, Map map2) {
                            if (callback != null) {
                                callback.onVideoPlayEnd(InteractiveParamConverter.convert(map), viewIdentify, currentPlayTime, totalPlayTime, mediaType, map2);
                            }
                        }

                        @Override
                        public void onVideoProgress(Map map, String viewIdentify, int currentPlayTime, int totalPlayTime, int mediaType, Map map2) {
                            if (callback != null) {
                                callback.onVideoProgress(InteractiveParamConverter.convert(map), viewIdentify, currentPlayTime, totalPlayTime, mediaType, map2);
                            }
                        }

                        @Override
                        public void onVideoStart(Map map, String viewIdentify, int currentPlayTime, int totalPlayTime, Map map2) {
                            if (callback != null) {
                                callback.onVideoStart(InteractiveParamConverter.convert(map), viewIdentify, currentPlayTime, totalPlayTime, map2);
                            }
                        }

                        // Only the first map is converted, and the second goes through unchanged.
                        @Override
                        public void preLoadInfo(Map map, Map map2) {
                            if (callback != null) {
                                callback.preLoadInfo(InteractiveParamConverter.convert(map), map2);
                            }
                        }
                    });
            // Wraps the raw view with the context it was built in and the cover path, which is
            // null when this ad has no cover.
            if (view != null) {
                return new InteractiveView(view.getContext(), view, coverPath);
            } else {
                return null;
            }
        } else {
            // Error 1001 is sent only on this unpack-failure path. The early returns for a missing
            // bean or activity report nothing to the listener.
            if (callback != null) {
                callback.onInteractiveViewError(1001);
            }
            return null;
        }

    }
}
