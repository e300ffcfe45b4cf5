/*
 * Builds Bundles describing the current wallpaper or a user action and sends them through a
 * PreviewPresenter, using sendCommand with an integer "cmd" code, sendDetailReport or
 * sendTrackEvent. Wallpaper fields come from the presenter's wallpaper info. Component, state,
 * position and page-index fields come from ReportDataConverter and the PreviewState singleton, via
 * putCommonParams. Each report method returns silently on a null presenter, and most also skip on
 * null wallpaper info. reportWallpaperAction still sends with null info, using -1 for the
 * component fields.
 */
package app.preview.ui;

import android.os.Bundle;
import android.text.TextUtils;

import app.storage.PreviewSourceManager;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.base_library.beans.subscription.CollectionBean;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.preview_module.pager.view.wallpaper.PreviewState;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;
import com.vivo.preview_module.pager.view.wallpaper.PreviewPresenter;

public abstract class WallpaperReportHelper {
    /**
     * Writes comp_id, comp_state and position as strings. With null info both comp fields become
     * "-1" while position is still read from PreviewState. graph_style holds the page index and is
     * added only when includeGraphStyle is true, which reportWallpaperAction turns off.
     */
    private static void putCommonParams(Bundle bundle, WallpaperInfo wallpaperInfo, boolean includeGraphStyle) {
        if (wallpaperInfo != null) {
            bundle.putString("comp_id", String.valueOf(ReportDataConverter.getInstance().getCompId(wallpaperInfo.getCollectionBean(), wallpaperInfo.isLocalWallpaper())));
            bundle.putString("comp_state", String.valueOf(ReportDataConverter.getInstance().getCompState(wallpaperInfo.isSubscribed())));
        } else {
            bundle.putString("comp_id", String.valueOf(-1));
            bundle.putString("comp_state", String.valueOf(-1));
        }
        bundle.putString("position", String.valueOf(PreviewState.instance.getStatus()));
        if (includeGraphStyle) {
            bundle.putString("graph_style", String.valueOf(PreviewState.instance.getPageIndex()));
        }
    }

    /**
     * Builds the nested "extra" bundle for reportWallpaperEvent; wallpaperInfo is dereferenced
     * without a check, so it must be non-null.
     */
    public static Bundle buildWallpaperBundle(WallpaperInfo wallpaperInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("wpid", wallpaperInfo.imageId);
        // group_id and g_position are written together and only for a non-empty group id;
        // g_position is the group position turned into a string by concatenation.
        if (!TextUtils.isEmpty(wallpaperInfo.groupId)) {
            bundle.putString("group_id", wallpaperInfo.groupId);
            bundle.putString("g_position", wallpaperInfo.groupPos + "");
        }
        // Ad fields appear only when adId is non-null; ad_group_pos is stored as an int while most
        // other fields are strings.
        if (wallpaperInfo.adId != null) {
            bundle.putString("ad_id", wallpaperInfo.adId);
            bundle.putInt("ad_group_pos", wallpaperInfo.adGroupPos);
        }
        if (wallpaperInfo.imgVersion != null) {
            bundle.putString("issue", wallpaperInfo.imgVersion);
        }
        if (wallpaperInfo.type != null) {
            bundle.putString("type", wallpaperInfo.type);
        }
        bundle.putString("algo_id", wallpaperInfo.algoId);
        // "unlocked" is "1" only when pinned equals 1; any other value, 0 or 2 for example, gives
        // "0".
        bundle.putString("unlocked", wallpaperInfo.pinned == 1 ? "1" : "0");
        bundle.putString("click_pos", "0");
        bundle.putString("request_id", wallpaperInfo.requestId);
        bundle.putInt("position_id", wallpaperInfo.position);
        return bundle;
    }

    /**
     * Sends command 22 with the raw action code and ad strings; no wallpaper info is needed.
     */
    public static void reportAdAction(int action, String adInfo, String data, PreviewPresenter wrapper) {
        if (wrapper == null) return;
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 22);
        bundle.putInt("action", action);
        bundle.putString("adInfo", adInfo);
        bundle.putString("data", data);
        wrapper.sendCommand(bundle);
    }

    public static void reportWallpaperType(int wallpaperType, PreviewPresenter wrapper) {
        if (wrapper == null) return;
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 36);
        bundle.putInt("type", wallpaperType);
        wrapper.sendCommand(bundle);
    }

    /**
     * Sends the fullest report through sendDetailReport: identity and list-index fields, the
     * buildWallpaperBundle result under "extra", ad fields when adId is set, and the common params
     * with graph_style.
     */
    public static void reportWallpaperEvent(String eventName, PreviewPresenter wrapper, String pathId) {
        if (wrapper == null) {
            LogUtils2.error("WallPaperViewReportHelper", "mWallpaperWrapper is null!");
            return;
        }
        WallpaperInfo wallpaperInfo = wrapper.getWallpaperInfo();
        if (wallpaperInfo == null) {
            LogUtils2.error("WallPaperViewReportHelper", "wallpaperInfo is null!");
            return;
        }
        int listIndex = wrapper.getListIndex();
        Bundle bundle = new Bundle();
        bundle.putInt("delete_key_id", wallpaperInfo.keyId);
        bundle.putInt("list_index", listIndex);
        bundle.putString("groupId", wallpaperInfo.groupId);
        bundle.putInt("imgType", wallpaperInfo.imgType);
        bundle.putString("imgId", wallpaperInfo.imageId);
        bundle.putBoolean("isAdVideo", wallpaperInfo.isAdVideo());
        bundle.putInt("position_id", wallpaperInfo.position);
        bundle.putString("algo_id", wallpaperInfo.algoId);
        bundle.putString("path_id", pathId);
        bundle.putBundle("extra", buildWallpaperBundle(wallpaperInfo));
        if (wallpaperInfo.adId != null) {
            bundle.putString("ad_id", wallpaperInfo.adId);
            bundle.putString("ad_unique_id", wallpaperInfo.getUniqueId());
            bundle.putInt("ad_group_pos", wallpaperInfo.adGroupPos);
            bundle.putInt("ad_group_num", wallpaperInfo.adGroupNum);
            bundle.putInt("ad_position_for_ad_sdk", wallpaperInfo.getAdPositionForAdSdk());
            ADModel adModel = wallpaperInfo.adModel;
            // Falls back to an empty string when the ad model is missing, so ad_apk is written
            // whenever adId is set.
            bundle.putString("ad_apk", adModel != null ? adModel.getAppPackage() : "");
        }
        bundle.putString("trigger_type", eventName);
        bundle.putString("req_time", wallpaperInfo.createTime);
        // Starts as "5" for ad videos and "34" otherwise, then the next check overwrites it with
        // "4" when imgType is 5; an ad video with imgType 5 therefore ends as "4".
        bundle.putString("page_position", wallpaperInfo.isAdVideo() ? "5" : "34");
        if (wallpaperInfo.imgType == 5) {
            bundle.putString("page_position", "4");
        }
        bundle.putString("wpcontent_type", String.valueOf(ReportDataConverter.getInstance().getWpContentType(wallpaperInfo)));
        putCommonParams(bundle, wallpaperInfo, true);
        wrapper.sendDetailReport(bundle);
    }

    public static void reportWallpaperStatus(PreviewPresenter wrapper) {
        if (wrapper != null) {
            BaseWallpaperInfo baseWallpaperInfo = wrapper.getWallpaperInfo();
            if (baseWallpaperInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("cmd", 14);
                // "0" only for wallpaperType 0, "1" for any other type.
                bundle.putString("status", baseWallpaperInfo.wallpaperType == 0 ? "0" : "1");
                bundle.putString("algoId", baseWallpaperInfo.algoId);
                wrapper.sendCommand(bundle);
            }
        }
    }

    public static void reportFunctionButton(PreviewPresenter wrapper, int buttonType, String eventName, String pagePosition) {
        if (wrapper == null) {
            return;
        }
        BaseWallpaperInfo wallpaperInfo = wrapper.getWallpaperInfo();
        if (wallpaperInfo == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 65);
        bundle.putInt("function_button_type", buttonType);
        // Local wallpapers report wpid "0" instead of their image id.
        bundle.putString("wpid", wallpaperInfo.isLocalWallpaper() ? String.valueOf(0) : wallpaperInfo.imageId);
        bundle.putString("page_position", pagePosition);
        bundle.putString("page_title", wallpaperInfo.getTitle());
        // Fetches the info from the presenter again to read the collection bean. With a bean,
        // comp_id is its id and comp_state and position are added. Without one, comp_id is 0 for
        // local wallpapers and -1 otherwise, and comp_state and position are left out. Unlike
        // putCommonParams, these values are stored as ints.
        CollectionBean collectionBean = wrapper.getWallpaperInfo().getCollectionBean();
        if (collectionBean != null) {
            bundle.putInt("comp_id", collectionBean.getId());
            bundle.putInt("comp_state", ReportDataConverter.getInstance().getCompState(wallpaperInfo.isSubscribed()));
            bundle.putInt("position", PreviewState.instance.getStatus());
        } else {
            bundle.putInt("comp_id", wallpaperInfo.isLocalWallpaper() ? 0 : -1);
        }
        bundle.putInt("graph_style", PreviewState.instance.getPageIndex());
        bundle.putInt("source", PreviewSourceManager.INSTANCE.getCurrentRoot());
        bundle.putString("algo_id", wallpaperInfo.algoId);
        bundle.putString("img_size", wallpaperInfo.getLocalUrlSize());
        bundle.putInt("wpcontent_type", ReportDataConverter.getInstance().getWpContentType(wallpaperInfo));
        // The eventName argument is stored under request_id, and only when it is non-empty.
        if (!TextUtils.isEmpty(eventName)) {
            bundle.putString("request_id", eventName);
        }
        wrapper.sendCommand(bundle);
    }

    public static void reportButtonClick(String status, int buttonType, PreviewPresenter wrapper) {
        if (wrapper == null) return;
        BaseWallpaperInfo wallpaperInfo = wrapper.getWallpaperInfo();
        if (wallpaperInfo != null) {
            Bundle bundle = new Bundle();
            // Command 10 with a fixed page_position of "34"; the button type goes in as a string
            // while keyId stays an int.
            bundle.putInt("cmd", 10);
            bundle.putInt("keyId", wallpaperInfo.keyId);
            bundle.putString("status", status);
            bundle.putString("algoId", wallpaperInfo.algoId);
            bundle.putString("page_position", "34");
            bundle.putString("button_type", String.valueOf(buttonType));
            bundle.putString("request_id", wallpaperInfo.requestId);
            bundle.putString("req_time", wallpaperInfo.createTime);
            bundle.putString("wpcontent_type", String.valueOf(ReportDataConverter.getInstance().getWpContentType(wallpaperInfo)));
            wrapper.sendCommand(bundle);
        }
    }

    public static void reportWallpaperAction(String action, PreviewPresenter wrapper) {
        if (wrapper == null) return;
        WallpaperInfo info = wrapper.getWallpaperInfo();
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 35);
        bundle.putString("type", action);
        // wpid is added only for the "del_wp" action and only with non-null info; other actions
        // send just the type and the common params.
        if ("del_wp".equals(action) && info != null) {
            bundle.putString("wpid", info.imageId);
        }
        // Info is passed even when null, so the bundle still goes out with comp_id and comp_state
        // set to "-1".
        putCommonParams(bundle, info, false);
        wrapper.sendCommand(bundle);
    }

    public static void reportWallpaperTrigger(String eventName, PreviewPresenter wrapper) {
        if (wrapper == null) {
            return;
        }
        WallpaperInfo wallpaperInfo = wrapper.getWallpaperInfo();
        if (wallpaperInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("cmd", 44);
            bundle.putInt("keyId", wallpaperInfo.keyId);
            bundle.putString("algoId", wallpaperInfo.algoId);
            bundle.putString("page_position", "34");
            bundle.putString("trigger_type", eventName);
            putCommonParams(bundle, wallpaperInfo, true);
            bundle.putString("request_id", wallpaperInfo.requestId);
            // Goes through sendTrackEvent rather than sendCommand; request_id is written after the
            // common params.
            wrapper.sendTrackEvent(bundle);
        }
    }
}
