package com.vivo.base_library.report;

import android.os.Bundle;

/**
 * Turns a report object into the Bundle used for behavior reporting.
 */
public interface ReportBundleConverter {

    /**
     * 行为上报
     * @return Bundle obtained from this object
     */
    Bundle toBundle();
}
