/*
 * Lazily created singleton with a public listener field, plus a static check of whether an
 * entrance type code belongs to a fixed set of exportable codes.
 */
package com.quadedor.vv.small.detail.export.manager;

public class DetailExportManager implements ExportManagerListener {

    /**
     * Declared volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile DetailExportManager mInstance;
    public ExportManagerListener mExportManagerListener;

    private DetailExportManager() {
    }

    public static DetailExportManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check inside the lock
        // stops two threads that both saw null from each building an instance.
        if (mInstance == null) {
            synchronized (DetailExportManager.class) {
                if (mInstance == null) {
                    mInstance = new DetailExportManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * True only for the fifteen codes listed, so 909 or 911 returns false.
     */
    public static boolean isExportableType(int entranceType) {
        return entranceType == 900
                || entranceType == 901
                || entranceType == 902
                || entranceType == 917
                || entranceType == 903
                || entranceType == 904
                || entranceType == 905
                || entranceType == 906
                || entranceType == 907
                || entranceType == 908
                || entranceType == 10
                || entranceType == 910
                || entranceType == 913
                || entranceType == 914
                || entranceType == 915;
    }
}
