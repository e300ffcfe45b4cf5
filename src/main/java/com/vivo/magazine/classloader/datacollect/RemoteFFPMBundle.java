/*
 * Builder for fault-report fields. Level and trouble are fixed in the constructor, each setter
 * returns this so calls can be chained, and build copies every field into a new Bundle under the
 * RemoteFFPMData key names.
 */
package com.vivo.magazine.classloader.datacollect;

import android.os.Bundle;

public class RemoteFFPMBundle {
    private int level;
    private int trouble;
    private String subType;
    private String reason;
    private String expose;
    private String expSrc;
    private String exValue;

    public RemoteFFPMBundle(int level, int trouble) {
        this.level = level;
        this.trouble = trouble;
    }

    /**
     * Each call returns a new Bundle, so setters called afterwards do not change bundles already
     * built; string fields never set are written as null.
     */
    public Bundle build() {
        Bundle params = new Bundle();
        params.putInt(RemoteFFPMData.FFPM_DATA_LEVEL, level);
        params.putInt(RemoteFFPMData.FFPM_DATA_TROUBLE, trouble);
        params.putString(RemoteFFPMData.FFPM_DATA_SUB_TYPE, subType);
        params.putString(RemoteFFPMData.FFPM_DATA_REASON, reason);
        params.putString(RemoteFFPMData.FFPM_DATA_EXPOSE, expose);
        params.putString(RemoteFFPMData.FFPM_DATA_EXP_SRC, expSrc);
        params.putString(RemoteFFPMData.FFPM_DATA_EX_VALUE, exValue);
        return params;
    }

    public RemoteFFPMBundle setExValue(String exValue) {
        this.exValue = exValue;
        return this;
    }

    public RemoteFFPMBundle setExpSrc(String expSrc) {
        this.expSrc = expSrc;
        return this;
    }

    public RemoteFFPMBundle setExpose(String expose) {
        this.expose = expose;
        return this;
    }

    public RemoteFFPMBundle setReason(String reason) {
        this.reason = reason;
        return this;
    }

    public RemoteFFPMBundle setSubType(String subType) {
        this.subType = subType;
        return this;
    }
}
