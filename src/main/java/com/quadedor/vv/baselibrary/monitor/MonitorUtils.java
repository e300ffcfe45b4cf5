/*
 * Keeps small rolling histories of Activity, View and Fragment events, each entry holding the
 * instance's class name, its hashCode, a caller-chosen operation type and extra text. The three
 * public report methods check the crash-collector switch and a null argument, then pass a per-type
 * storage key to report. report validates the strings, rechecks the switch and queues saveReport
 * on ExecutorUtils' serial executor. saveReport reads the list for that key from VideoCrashPrefs,
 * appends a ReportBean and writes the list back.
 */
package com.quadedor.vv.baselibrary.monitor;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.storage.VideoCrashPrefs;
import com.quadedor.vv.baselibrary.utils.DateUtils2;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.JsonUtils2;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录Activity、View、Fragment的类名与hashcode，每种类型最多保留30条记录。
 */
public abstract class MonitorUtils {

    private static final String TAG = "MonitorUtils";

    /**
     * 记录Activity
     *
     * @param activity 需要记录的activity
     */
    public static void reportActivityStack(Activity activity, int operateType, String ext) {
        // Checked first, so a closed switch only logs a warning and nothing else runs.
        if (!isCrashCollectorSwitchOpen()) {
            VideoLog.warn(TAG, "!MonitorUtils.isCrashCollectorSwitchOpen()");
            return;
        }

        if (activity == null) {
            return;
        }

        // The instance's hashCode lets entries for two objects of the same class be told apart.
        report("activity_stack_list", activity.getClass().getName(), activity.hashCode(), operateType, ext);
    }

    /**
     * 记录View
     *
     * @param view 需要记录的view
     */
    public static void reportViewStack(View view, int operateType, String ext) {
        if (!isCrashCollectorSwitchOpen()) {
            VideoLog.warn(TAG, "!MonitorUtils.isCrashCollectorSwitchOpen()");
            return;
        }

        if (view == null) {
            return;
        }

        report("view_stack_list", view.getClass().getName(), view.hashCode(), operateType, ext);
    }

    /**
     * 记录Fragment
     *
     * @param fragment 需要记录的fragment
     */
    public static void reportFragmentStack(Fragment fragment, int operateType, String ext) {
        if (!isCrashCollectorSwitchOpen()) {
            VideoLog.warn(TAG, "!MonitorUtils.isCrashCollectorSwitchOpen()");
            return;
        }
        if (fragment == null) {
            return;
        }

        report("fragment_stack_list", fragment.getClass().getName(), fragment.hashCode(), operateType, ext);
    }


    /**
     * 保存上报数据
     *
     * @param key 存储用到的key，不同的报告类型，使用单独的key
     */
    private static void report(String key, String info, int hashcode, int operateType, String ext) {
        // A blank class name or key stores nothing; ext is passed through as given, null included.
        if (TextUtils.isEmpty(info) || TextUtils.isEmpty(key)) {
            return;
        }
        if (isCrashCollectorSwitchOpen()) {
            // The prefs read-modify-write is queued on the serial executor instead of running in
            // the caller.
            ExecutorUtils.getSerialExecutor().execute(() -> saveReport(key, info, hashcode, operateType, ext));
        }
    }

    /**
     * 缓存崩溃信息的的开关
     *
     * @return 是否开启
     */
    private static boolean isCrashCollectorSwitchOpen() {
        return false;
    }

    /**
     * Keeps at most 30 entries per key, oldest first: a full list of 30 drops index 0 and appends
     * the new entry, so its size stays 30, while a shorter list just grows by one.
     */
    private static void saveReport(String key, String info, int hashcode, int operateType, String ext) {
        List<ReportBean> list = VideoCrashPrefs.getInstance().getDefaultPrefs().getList(key, ReportBean.class);
        // A missing or empty stored list is replaced by a new one holding only this entry.
        if (Utils.isEmpty(list)) {
            list = new LinkedList<>();
            list.add(new ReportBean(DateUtils2.getFileTimestamp(), info, hashcode, operateType, ext));
        } else {
            if (list.size() < 30) {
                list.add(new ReportBean(DateUtils2.getFileTimestamp(), info, hashcode, operateType, ext));
            } else {
                list.remove(0);
                list.add(new ReportBean(DateUtils2.getFileTimestamp(), info, hashcode, operateType, ext));
            }
        }
        VideoLog.info(TAG, "report: key :" + key + ", str : " + info + ", oprateType : " + operateType + ", ext : " + ext + " list : " + JsonUtils2.toJson(list));
        // Writing the whole list back replaces what was stored under this key.
        VideoCrashPrefs.getInstance().getDefaultPrefs().putList(key, list);
    }
}
