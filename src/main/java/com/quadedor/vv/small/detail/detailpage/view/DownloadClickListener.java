/*
 * Handles the popup's download button. A single click builds an unlock-scene Bundle and passes it
 * to BaseVideoManager.unlockEvent, with openAppStore as the callback. openAppStore closes the
 * popup and builds a market details intent for the popup's package, aimed at one fixed store
 * package. It attaches a map of tracking values, starts the activity, and always sends a click
 * trace event.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.utils.AppInfoUtils;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.detail.detailpage.view.userarea.AppstoreInstallReportBean;

import java.util.HashMap;

final class DownloadClickListener extends BaseClickListener {

    final AppStoreGuidePopup popup;

    DownloadClickListener(AppStoreGuidePopup aThis) {
        popup = aThis;
    }

    /**
     * The bundle argument is not read. The popup is dismissed first; its stored context is then
     * used, falling back to getContext() when null.
     */
    private void openAppStore(Bundle bundle) {
        popup.dismiss();
        if (popup.context == null) {
            popup.context = popup.getContext();
        }

        Context context = popup.context;
        String packageName = popup.packageName;

        Intent intent = new Intent();
        String appPkgName = packageName;
        Uri mUri =
                new Uri.Builder()
                        .scheme("market")
                        .authority("details")
                        .appendQueryParameter("id", appPkgName)
                        .build();
        String packageA = "com.evmerel.appstore";
        intent.setPackage(packageA);
        intent.setData(mUri);
        // HashMap is Serializable, so putExtra stores it as one serializable extra under param.
        // th_version holds the version code as a decimal string.
        HashMap<String, String> map2 = new HashMap<>();
        map2.put("is_auto_down", "false");
        // 统计参数：th_name 为业务方名称，采用 apk 的包名
        map2.put("th_name", AppInfoUtils.getPackageName());
        map2.put("th_version", String.valueOf(AppInfoUtils.getVersionCode()));
        VideoLog.info(
                "JumpAppStoreUtil",
                "SystemUtils.getAppPackageName() : "
                        + AppInfoUtils.getPackageName()
                        + ", SystemUtils.getAppVersionCode()"
                        + AppInfoUtils.getVersionCode());
        // 传递参数
        intent.putExtra("param", map2);

        // If no activity can handle the intent, startActivity throws. The exception is logged and
        // the trace event below is still sent.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        ReportFacade.onTraceImmediateEvent("004|203|01|203",
                new AppstoreInstallReportBean(popup.reportChannel, popup.reportSource));
    }

    @Override
    public void onSingleClick(View v) {
        Bundle bundle =
                UnlockSceneDispatcher.getInstance()
                        .putUnlockSceneClassName(new Bundle(), v.getContext());
        // openAppStore is handed over as a callback, so the store opens only when unlockEvent
        // invokes it.
        BaseVideoManager.getInstance()
                .unlockEvent(1001, this::openAppStore, bundle, null);
    }
}
