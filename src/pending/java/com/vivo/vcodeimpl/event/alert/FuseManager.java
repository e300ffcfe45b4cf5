/*
 * Tracks, for each module, whether fusing is on for the current day, plus a separate file-fusing
 * flag. Both flags are persisted in FuseStore as the day they were set, so a stored flag counts
 * only while that day is today. init loads the flags of each legal module id into in-memory maps
 * and registers for day changes; on a day change, every configured module is switched off. The
 * query methods read only the maps, while startFusing and startFileFusing check the stored day
 * before setting a flag and persisting today's date.
 */
package com.vivo.vcodeimpl.event.alert;

import android.text.TextUtils;

import androidx.annotation.Keep;

import report.JsonParamsCodec;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.core.CoreConfig;
import com.vivo.vcodeimpl.date.AnotherDayListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import calendar.DateManager;

import vcode.store.VCodePrefs.FuseStore;

@Keep
public class FuseManager implements AnotherDayListener {
    private static final String TAG = RuleUtil.genTag((FuseManager.class.getSimpleName()));
    private Map<String, Boolean> mIsFusingMap;//moduleId为key,在返回前判空并修改为false，避免返回null
    private Map<String, Boolean> mIsFileFusingMap;

    private FuseManager() {

    }

    private static class FuseManagerHolder {
        private final static FuseManager INSTANCE = new FuseManager();
    }

    public static FuseManager getInstance() {
        return FuseManagerHolder.INSTANCE;
    }

    /**
     * The maps are only created here, so the query and setter methods depend on init having run.
     * Calling init again replaces the maps with fresh values read from FuseStore. A module that is
     * already fused is also marked file-fused without reading its file flag.
     */
    public void init() {
        DateManager.getInstance().addAnotherDayListener(this);
        mIsFusingMap = new ConcurrentHashMap<>();
        mIsFileFusingMap = new ConcurrentHashMap<>();
        //在FuseStore中获取之前是否熔断
        List<String> moduleIds = CoreConfig.getModuleIds();
        if (moduleIds == null || moduleIds.isEmpty()) {
            return;
        }
        for (String moduleId : moduleIds) {
            if (RuleUtil.isLegalModuleId(moduleId)) {
                boolean isFusing = isFusingInternal(moduleId);
                mIsFusingMap.put(moduleId, isFusing);
                if (isFusing) {
                    mIsFileFusingMap.put(moduleId, true);
                } else {
                    mIsFileFusingMap.put(moduleId, isFileFusingInternal(moduleId));
                }
            }
        }
        LogUtil.d(TAG, "FuseManager init end");
    }

    /**
     * A current module id that fails the legality check is treated as fused.
     */
    public boolean isFusing() {
        String currentModuleId = CoreConfig.getCurrentModuleId();
        if (RuleUtil.isLegalModuleId(currentModuleId)) {
            return isFusing(currentModuleId);
        } else {
            return true;
        }
    }

    /**
     * When a main module id is set, a fused main module also fuses every other module. With no
     * main id, or for the main module itself, only that module's own flag counts.
     */
    public boolean isFusing(String moduleId) {
        String mainModuleId = CoreConfig.getMainModuleId();
        if (mainModuleId == null || mainModuleId.equals(moduleId)) {
            return JsonParamsCodec.getOrDefault(mIsFusingMap, moduleId, false);
        }
        return JsonParamsCodec.getOrDefault(mIsFusingMap, mainModuleId, false) || JsonParamsCodec.getOrDefault(mIsFusingMap, moduleId, false);
    }

    public boolean isFileFusing(String moduleId) {
        // 模块已熔断时文件也视为熔断
        return isFusing(moduleId) || JsonParamsCodec.getOrDefault(mIsFileFusingMap, moduleId, false);
    }

    @Override
    public void onAnotherDay(String date) {
        // Clears both flags for every configured module id. Each setter writes to FuseStore only
        // when the in-memory flag was true.
        LogUtil.i(TAG, "stop fusing on " + date);
        List<String> moduleIds = CoreConfig.getModuleIds();
        if (moduleIds == null || moduleIds.isEmpty()) {
            return;
        }
        for (String moduleId : moduleIds) {
            // 接收到跨天工作，触发的时候关闭熔断模式
            setFusingInternal(moduleId, false);
            setFileFusingInternal(moduleId, false);
        }
    }

    /**
     * Returns true only when the stored day equals today, so a flag stored on an earlier day reads
     * as false even though it is never cleared.
     */
    private boolean isFileFusingInternal(String moduleId) {
        String fuseDay = FuseStore.getFuseFileFusedDay(moduleId);
        if (!TextUtils.isEmpty(fuseDay)) {
            String curDay = DateManager.getInstance().getCurrentDay();
            return fuseDay.equals(curDay);
        }
        return false;
    }

    private boolean isFusingInternal(String moduleId) {
        String fuseDay = FuseStore.getFuseFusedDay(moduleId);
        if (!TextUtils.isEmpty(fuseDay)) {
            String curDay = DateManager.getInstance().getCurrentDay();
            return fuseDay.equals(curDay);
        }
        return false;
    }

    /**
     * Writes only on a change, so setting the same state again neither logs nor touches FuseStore.
     * The current day is stored together with the new state.
     */
    private void setFileFusingInternal(String moduleId, boolean isFusing) {
        boolean oldValue = JsonParamsCodec.getOrDefault(mIsFileFusingMap, moduleId, false);
        if (oldValue != isFusing) {
            LogUtil.i(TAG, "set file fuse state: " + isFusing);
            mIsFileFusingMap.put(moduleId, isFusing);
            FuseStore.setFuseFileFusedDay(moduleId, DateManager.getInstance().getCurrentDay(), isFusing);
        }
    }

    private void setFusingInternal(String moduleId, boolean isFusing) {
        boolean oldValue = JsonParamsCodec.getOrDefault(mIsFusingMap, moduleId, false);
        if (oldValue != isFusing) {
            LogUtil.i(TAG, "set fuse state: " + isFusing);
            mIsFusingMap.put(moduleId, isFusing);
            FuseStore.setFuseFusedDay(moduleId, DateManager.getInstance().getCurrentDay(), isFusing);
        }
    }

    /**
     * Decides from the stored day rather than from the map, so a file fuse already persisted today
     * is not set again.
     */
    public void startFileFusing(String moduleId) {
        if (!isFileFusingInternal(moduleId)) {
            setFileFusingInternal(moduleId, true);
            LogUtil.w(TAG, "start file fusing " + moduleId);
        } else {
            LogUtil.w(TAG, moduleId + " file fusing has triggered");
        }
    }

    /**
     * If no fuse is stored for today, both the map and FuseStore are set to fused for today;
     * otherwise only a warning is logged.
     */
    public void startFusing(String moduleId) {
        if (!isFusingInternal(moduleId)) {
            setFusingInternal(moduleId, true);
            LogUtil.w(TAG, "start fusing " + moduleId);
        } else {
            LogUtil.w(TAG, moduleId + " fusing has triggered");
        }
    }
}
