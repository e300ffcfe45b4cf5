/*
 * Enum of preload kinds, each carrying the int value that UserModelData sends as
 * cold_start_preload.
 */
package com.quadedor.vv.report.alg.data;

import androidx.annotation.Keep;

@Keep
public enum AlgVideoRecmdPreloadType {
    OXYGEN_VIDEO_COLD_FLAG(1),
    OXYGEN_VIDEO_HOT_FLAG(2),
    DEFAULT(0),
    OXYGEN_VIDEO_PRELOAD_FLAG(-1);

    private final int mValue;

    AlgVideoRecmdPreloadType(int value) {
        mValue = value;
    }

    public final int value() {
        return mValue;
    }
}
