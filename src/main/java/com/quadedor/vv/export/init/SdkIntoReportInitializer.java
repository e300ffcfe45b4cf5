/*
 * Reports the SDK-entry event once per visible session and resets the launch trace id each time
 * the event is sent. A FragmentCallback registered with FragmentCallbackDispatcher tracks which
 * fragments or activities are visible, in a map keyed by hashCode. The first one to become visible
 * after a reset triggers the report. When something is hidden, a check runs 300 ms later on the
 * main thread; if nothing in the map is still visible, the state is reset so the next visible page
 * reports again. onBackground reports straight away, and onForeground clears the state.
 */
package com.quadedor.vv.export.init;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.quadedor.vv.AppInitTask;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.FragmentCallback;
import com.quadedor.vv.baselibrary.manager.FragmentCallbackDispatcher;
import com.quadedor.vv.baselibrary.utils.LaunchSessionManager;
import com.quadedor.vv.report.ReportFacade;

import java.util.HashMap;
import java.util.Map;

/**
 * Desp:Sdk进入上报
 */
public final class SdkIntoReportInitializer extends AppInitTask {

    /**
     * True once the entry event has been sent for the current session; only onForeground, called
     * directly or from the delayed check, sets it back to false.
     */
    boolean sessionReported = false;
    /**
     * Maps each tracked object's hashCode to whether it is visible; hidden entries stay in the map
     * as false until a reset clears it.
     */
    HashMap fragmentVisibility = new HashMap();
    Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onInit(Context context) {
        FragmentCallback callback = new FragmentCallback() {

            @Override
            public void onFragmentVisible(Fragment fragment, Activity activity, boolean isVisible) {
                if (fragment == null && activity == null) {
                    return;
                }

                if (fragmentVisibility == null) return;

                // -1 means no object was found; when both are given, the fragment's hash is used
                // instead of the activity's.
                int hashCode = -1;

                if (fragment != null) {
                    hashCode = fragment.hashCode();
                } else if (activity != null) {
                    hashCode = activity.hashCode();
                }
                if (hashCode == -1) return;

                String fraSimpleName = null;
                // Example: fragment A is the first to become visible after a reset, so the event
                // is sent once, the trace id is refreshed, and A's entry is then put back as true
                // below.
                if (isVisible && !sessionReported) {
                    sessionReported = true;
                    //每次进入将进入ID刷新掉
                    LaunchSessionManager.getInstance().resetTraceId();
                    //上报
                    ReportFacade.onSingleImmediateEvent("00001|203", null);
                    fragmentVisibility.remove(hashCode);
                    VideoLog.debug("UgcSdkIntoReportTask",
                            "onSdkInto: , event_sdk_into is report and sdk_session_id is update");
                }
                if (fragment != null) fraSimpleName = fragment.getClass().getSimpleName();
                if (isVisible) {
                    fragmentVisibility.put(hashCode, true);
                    VideoLog.debug("UgcSdkIntoReportTask", "fraSimpleName isVisible : , hashCode=" + hashCode + "---" + fraSimpleName);
                }
                // Hiding leaves the object in the map marked false, so the delayed check does not
                // count it as visible.
                if (!isVisible) {
                    fragmentVisibility.remove(hashCode);
                    VideoLog.debug("UgcSdkIntoReportTask", "fraSimpleName no isVisible: , hashCode=" + hashCode + "---" + fraSimpleName);
                    fragmentVisibility.put(hashCode, false);
                }

                finalNotifyFragmentReport(hashCode, isVisible, fraSimpleName);
            }

            @Override
            public void onBackground() {
                //每次进入将进入ID刷新掉
                LaunchSessionManager.getInstance().resetTraceId();
                //上报
                ReportFacade.onSingleImmediateEvent("00001|203", null);
                sessionReported = true;
                VideoLog.debug("UgcSdkIntoReportTask",
                        "onDoubleColumnSdkInto: , event_sdk_into is report and sdk_session_id is update");

            }

            @Override
            public void onForeground() {
                if (fragmentVisibility == null) return;

                sessionReported = false;
                fragmentVisibility.clear();

                VideoLog.debug("UgcSdkIntoReportTask", "reset: ,event_sdk_into is reset");
            }

            // Only a hide schedules a check. Example: A hides and B shows within 300 ms, so the
            // map holds B as true and nothing is reset. If nothing shows in that time,
            // onForeground clears the map and sessionReported.
            private void finalNotifyFragmentReport(int hashCode, boolean isVisible, String fraSimpleName) {
                if (!isVisible) {
                    if (mainHandler != null)
                        mainHandler.postDelayed(() -> {
                            // 延迟检查是否仍有可见的页面，没有则重置上报状态
                            boolean isAnyFragmentVisible = false;
                            for (Object o : fragmentVisibility.entrySet()) {
                                Map.Entry e = (Map.Entry) o;
                                if (e == null) continue;
                                if ((boolean) e.getValue()) {
                                    isAnyFragmentVisible = true;
                                    VideoLog.debug("UgcSdkIntoReportTask", "fraSimpleName postDelayed: , hashCode=" + hashCode + "---" + fraSimpleName);
                                    break;
                                }
                            }
                            if (!isAnyFragmentVisible) {
                                onForeground();
                                // Removes every pending delayed check on this handler, so checks
                                // queued earlier do not run after the reset.
                                if (mainHandler != null) mainHandler.removeCallbacksAndMessages(null);
                            }
                        }, 300);
                }
            }
        };

        FragmentCallbackDispatcher.getInstance().callback = callback;
    }
}
