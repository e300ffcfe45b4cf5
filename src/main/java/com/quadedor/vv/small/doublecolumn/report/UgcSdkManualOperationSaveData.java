/*
 * Holds a bounded history of manual-operation show records. getLastManualOperationList creates the
 * list lazily and returns the list itself, not a copy. saveManualOperationData appends a record
 * and drops the oldest one once ten are held.
 */
package com.quadedor.vv.small.doublecolumn.report;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.log.VideoLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  人工干预保存数据
 *
 */
@Keep
public class UgcSdkManualOperationSaveData {
    private ArrayList<ManualOperationData> mLastManualOperationList;

    public static class ManualOperationListHolder {
        public List items;
    }

    @Keep
    public static class ManualOperationData implements Serializable {
        /**
         * A fixed serial id keeps earlier serialized records readable as long as the field set is
         * unchanged.
         */
        private static final long serialVersionUID = 20241211L;

        public String posId;
        public int showCount;
        public long lastShowTime;
        public int totalShowCount;
        public int operateMaxShowCount;
        public int operateShowCount;
    }

    /**
     * Returns the live list, so callers' changes affect the saved state directly.
     */
    public ArrayList<ManualOperationData> getLastManualOperationList() {
        if (mLastManualOperationList == null) {
            mLastManualOperationList = new ArrayList<>();
        }
        return mLastManualOperationList;
    }

    public void saveManualOperationData(ManualOperationData saveData) {
        try {
            if (mLastManualOperationList == null) {
                mLastManualOperationList = new ArrayList<>();
            }
            // At ten entries the first is dropped before adding, so saves keep the list at ten;
            // the eleventh save removes the first record.
            if (mLastManualOperationList.size() >= 10) {
                mLastManualOperationList.remove(0);
            }
            mLastManualOperationList.add(saveData);
        } catch (Throwable th) {
            VideoLog.printStackTrace(th);
        }
    }
}
