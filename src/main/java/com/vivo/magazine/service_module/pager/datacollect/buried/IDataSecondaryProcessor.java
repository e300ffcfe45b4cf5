/*
 * Contract for a step that returns a reprocessed BuriedReportParam.
 */
package com.vivo.magazine.service_module.pager.datacollect.buried;

import com.vivo.base_library.business.buried.BuriedReportParam;

public interface IDataSecondaryProcessor {
    BuriedReportParam reprocess(BuriedReportParam param);
}
