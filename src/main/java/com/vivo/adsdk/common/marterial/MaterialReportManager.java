/*
 * Reports the state of the material cache at most once every 30 minutes, off the calling thread.
 * checkAndReport queues a task that, under the class lock, compares the stored last-report time
 * with now, sends two reports and then stores the new time. The time lives in MMKV if MMKV was
 * initialised at construction, otherwise in SharedPreferences, both named "adsdk_material".
 */
package com.vivo.adsdk.common.marterial;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.mmkv.MMKV;
import com.vivo.adsdk.common.util.MMKVUtils;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.HashMap;

public class MaterialReportManager {
    private volatile static MaterialReportManager instance;
    // MMKV 未初始化时使用 SharedPreferences 存储
    private SharedPreferences prefs;
    // MMKV 已初始化时使用 mmkv 存储数据
    private Object mmkv;

    private void saveReportTime(long reportTime) {
        // Storage follows the store chosen at construction time, even if MMKV is initialised
        // later.
        if (mmkv instanceof MMKV) {
            if (mmkv instanceof MMKV) {
                ((MMKV) mmkv).encode("report_time", reportTime);
            }
        } else {
            if (prefs == null) {
                return;
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("report_time", reportTime);
            editor.apply();
        }
    }

    /**
     * Gives 0 when nothing is stored, so the first check always reports.
     */
    private long getReportTime() {
        if (mmkv instanceof MMKV) {
            if (mmkv instanceof MMKV) {
                return ((MMKV) mmkv).decodeLong("report_time", 0L);
            }
        } else {
            if (prefs == null) {
                return 0L;
            }
            return prefs.getLong("report_time", 0L);
        }
        // Fallback when no stored value can be read.
        return 0L;
    }

    private MaterialReportManager(Context context) {
        if (MMKVUtils.getInstance().isMMKVInit()) {
            mmkv = MMKV.mmkvWithID("adsdk_material");
        } else {
            prefs = context.getSharedPreferences("adsdk_material", Context.MODE_PRIVATE);
        }
    }

    /**
     * Sends the pre and real MaterialInfo as two separate reports with the same fields; cacheInfo
     * is Base64-encoded from the platform default charset and left out when empty.
     */
    private void reportMaterialInfo() {
        MaterialInfo preMaterialInfo = MaterialHelper.from().getPreMaterialInfo();
        HashMap<String, String> preMaterialParams = new HashMap<>();
        preMaterialParams.put("appid", preMaterialInfo.mediaId);
        String preUrlJson = preMaterialInfo.cacheInfo;
        if (!TextUtils.isEmpty(preUrlJson)) {
            preMaterialParams.put("urljson", Base64.encodeToString(preUrlJson.getBytes(), Base64.DEFAULT));
        }
        preMaterialParams.put("space", preMaterialInfo.remainingSize);
        preMaterialParams.put("type", preMaterialInfo.type);
        preMaterialParams.put("allow_max_space", preMaterialInfo.totalMaxSize);
        ReportUtils.sendReporter("https://adlog.example/material", preMaterialParams);

        MaterialInfo realMaterialInfo = MaterialHelper.from().getRealMaterialInfo();
        HashMap<String, String> realMaterialParams = new HashMap<>();
        realMaterialParams.put("appid", realMaterialInfo.mediaId);
        String urlJson = realMaterialInfo.cacheInfo;
        if (!TextUtils.isEmpty(urlJson)) {
            realMaterialParams.put("urljson", Base64.encodeToString(urlJson.getBytes(), Base64.DEFAULT));
        }
        realMaterialParams.put("space", realMaterialInfo.remainingSize);
        realMaterialParams.put("type", realMaterialInfo.type);
        realMaterialParams.put("allow_max_space", realMaterialInfo.totalMaxSize);
        ReportUtils.sendReporter("https://adlog.example/material", realMaterialParams);
    }

    public void checkAndReport() {
        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                synchronized (MaterialReportManager.class) {
                    // 30 * 60 * 1000 = 1,800,000 ms, so a report at time t allows the next one
                    // only after t + 1,800,000. Reading, reporting and saving under one lock stops
                    // two queued tasks from both reporting.
                    if (System.currentTimeMillis() - getReportTime() > 30 * 60 * 1000) {
                        reportMaterialInfo();
                        // No success check on the reports is made before the time is saved.
                        saveReportTime(System.currentTimeMillis());
                    }
                }
            }
        });
    }

    /**
     * Double-checked locking on the volatile field; context is used only on first creation, and
     * checkAndReport's tasks take the same class lock.
     */
    public static MaterialReportManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MaterialReportManager.class) {
                if (instance == null) {
                    instance = new MaterialReportManager(context);
                }
            }
        }
        return instance;
    }
}
