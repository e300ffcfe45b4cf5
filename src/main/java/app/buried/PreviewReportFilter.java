/*
 * Reports a param through the wallpaper host's delegate first. When that delegate is absent or
 * returns false, it falls back to the ServiceRouter held by ReportServiceHolder.
 */
package app.buried;

import com.vivo.base_library.business.buried.BuriedReportParam;
import com.vivo.preview_module.pager.view.WallpaperHost;
import com.vivo.preview_module.pager.view.wallpaper.MagazineServiceDelegate2;

import app.buried.filter.ReportFilter;
import app.webcache.ReportServiceHolder;
import service.router.ServiceRouter;

public class PreviewReportFilter implements ReportFilter {

    private boolean queryRemote(BuriedReportParam p) {
        ServiceRouter sr = ReportServiceHolder.Companion.getServiceRouter();
        if (sr != null) {
            return sr.sendBuriedParam(p);
        }
        // With no router available, accept returns false. accept is true only when one of the two
        // paths reports success.
        return false;
    }

    @Override
    public boolean accept(BuriedReportParam p) {
        MagazineServiceDelegate2 mgmtService = WallpaperHost.getWallpaper();
        if (mgmtService != null) {
            if (!mgmtService.reportBuriedData(p)) {
                return queryRemote(p);
            } else {
                return true;
            }
        } else {
            return queryRemote(p);
        }
    }

}
