/*
 * Picks the filter for the current process. The preview filter is used only in the preview process
 * while a wallpaper is attached; the queue-backed filter is used otherwise.
 */
package app.buried;

import android.content.Context;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.preview_module.pager.view.WallpaperHost;

import app.buried.filter.ReportFilter;

public class ReportFilterFactory {
    public ReportFilter createFilter() {
        Context context = AppContextHolder.getApplication();
        boolean isPreviewProcess = CommonUtil2.isPreviewProcess(context);
        // Evaluated only at call time; a filter already returned keeps its type.
        if (isPreviewProcess && WallpaperHost.getWallpaper() != null) {
            return new PreviewReportFilter();
        } else {
            return new ReportDataFilter();
        }
    }
}
