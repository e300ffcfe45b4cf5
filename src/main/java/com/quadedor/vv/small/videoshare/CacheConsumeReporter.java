/*
 * Callback contract for reporting how consuming a shared cache entry ended: either a result with
 * the matched cacheable item and two strings, or an error code with a message.
 */
package com.quadedor.vv.small.videoshare;

import com.quadedor.vv.baselibrary.model.ShareCacheable;
import com.quadedor.vv.small.videoshare.report.ReportCacheConsumeBean;

public interface CacheConsumeReporter {
    void reportConsumeResult(ReportCacheConsumeBean bean, ShareCacheable cacheable, String first, String second);

    void reportConsumeError(ReportCacheConsumeBean bean, int code, String message);
}
