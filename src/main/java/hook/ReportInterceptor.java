package hook;

import com.vivo.base_library.business.buried.BuriedReportParam;

/**
 * Takes an event payload before it is reported; true means it was handled here.
 */
public interface ReportInterceptor {
    boolean intercept(BuriedReportParam param);
}
