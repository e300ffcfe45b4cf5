/*
 * Works out an unlock scene and writes a report value for it back into the caller's Bundle. The
 * dispatcher's callback asks resolveUnlockScene for the scene type and looks up the host
 * entrance's type id through MagazineTypeMap. It then picks a value from the entrance and the ad
 * flag, which scene types 2 and 3 override.
 */
package com.quadedor.vv.export.init;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.quadedor.vv.AppInitTask;
import com.quadedor.vv.baselibrary.MagazineTypeMap;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.BundleCallback;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.utils.ActivityStackManager;
import com.quadedor.vv.uploader.ugcuploader.activity.UgcUploaderActivity;

/**
 * Module: EXPORT
 * Description: 解锁场景注册：注册 BundleCallback
 */
public final class UnlockSceneInitializer extends AppInitTask {

    @Override
    public void onInit(Context context) {
        UnlockSceneDispatcher.getInstance().callback = new BundleCallback() {

            @Override
            public void onUnlockSceneBundle(Bundle bundle) {
                if (bundle == null) return;

                int unlockScene = resolveUnlockScene(bundle);
                String reportEntrance = bundle.getString("key_unlock_scene_bundle_host_entrance");
                boolean isAd = bundle.getBoolean("key_unlock_scene_bundle_is_ad");
                // -20000 is kept when no rule below applies, for example for an unlisted entrance
                // with scene 1, or for scene -1.
                int sceneReportValue = -20000;
                // 入口上报值仅在解锁场景为 1 时生效
                switch (MagazineTypeMap.getTypeId(reportEntrance)) {
                    // Each listed entrance has a non-ad value and an ad value, used only when the
                    // scene is 1; entrances 900 and 915 share 20001 and 20002. Example: entrance
                    // 901, scene 1, ad gives 20004.
                    case 900:
                    case 915:
                        sceneReportValue = unlockScene == 1 ?
                                isAd ? 20002 :
                                        20001
                                : sceneReportValue;
                        break;
                    case 901:
                        sceneReportValue = unlockScene == 1 ?
                                isAd ? 20004 :
                                        20003
                                : sceneReportValue;
                        break;

                    case 902:
                        sceneReportValue = unlockScene == 1 ?
                                isAd ? 20006 :
                                        20005
                                : sceneReportValue;
                        break;

                    case 904:
                        sceneReportValue = unlockScene == 1 ?
                                isAd ? 20008 :
                                        20007
                                : sceneReportValue;
                        break;

                    case 905:
                        sceneReportValue = unlockScene == 1 ?
                                isAd ? 20010 :
                                        20009
                                : sceneReportValue;
                        break;

                    case 909:
                        sceneReportValue = unlockScene == 1 ?
                                isAd ? 20012 :
                                        20011
                                : sceneReportValue;
                        break;

                    case 913:
                        sceneReportValue = unlockScene == 1 ?
                                isAd ? 20016 :
                                        20015
                                : sceneReportValue;
                        break;

                    default:
                        break;
                }
                // Scenes 3 and 2 take fixed values whatever the entrance; for example, entrance
                // 902 with scene 2 ends as 20014, not 20005.
                if (unlockScene == 3) {
                    sceneReportValue = 20013;
                } else if (unlockScene == 2) {
                    sceneReportValue = 20014;
                }

                // The result is passed back by writing it into the same Bundle the caller
                // supplied.
                bundle.putInt("key_unlock_scene_bundle_report", sceneReportValue);
                VideoLog.info("UgcSdkUnlockSceneTask", "changeUnlockBundle:,sceneReportValue>>>>" + sceneReportValue);
            }
        };
    }

    /**
     * 解锁场景类型解析处理
     */
    public static int resolveUnlockScene(Bundle params) {
        // Returns -1 for a null bundle, and keeps -1 when any step throws. The checks run in order
        // and the first match wins: the uploader screen on top, or a bundle that names the
        // uploader class, gives 3. A top activity with the ad web view's simple name gives -1.
        // Otherwise, main source 1 gives 1, -1 gives -1, and anything else gives 2.
        if (params == null) return -1;

        int unlockScene = -1;
        try {
            Activity topActivity = ActivityStackManager.getTopActivity();
            String unlockSceneClassName = params.getString("key_unlock_scene_class_name");
            // Bundle.getInt returns 0 when the key is absent, so a missing main source falls
            // through to scene 2.
            int mainSource = params.getInt("key_unlock_scene_main_source");
            String uploaderUgcName = UgcUploaderActivity.class.getName();

            if (topActivity instanceof UgcUploaderActivity ||
                    TextUtils.equals(unlockSceneClassName, uploaderUgcName)) {
                unlockScene = 3;
            } else if (TextUtils.equals(topActivity.getClass().getSimpleName(), "VivoADSDKWebView")) {
                unlockScene = -1;
            } else if (mainSource == 1) {
                unlockScene = 1;
            } else if (mainSource == -1) {
                unlockScene = -1;
            } else {
                unlockScene = 2;
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }

        return unlockScene;
    }
}
