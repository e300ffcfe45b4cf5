/*
 * Processor that leaves the report param untouched: it logs a debug line and returns the same
 * object it was given.
 */
package app.buried2;

import com.vivo.base_library.business.buried.BuriedReportParam;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.service_module.pager.datacollect.buried.IDataSecondaryProcessor;

public class PassThroughProcessor implements IDataSecondaryProcessor {

    @Override
    public BuriedReportParam reprocess(BuriedReportParam param) {
        LogUtils2.debug("SceneProcessor", "not to reprocess because no scene info");
        return param;
    }

}
