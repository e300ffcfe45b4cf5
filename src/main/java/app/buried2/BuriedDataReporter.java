/*
 * Takes buried-point report requests as Bundles and schedules each through
 * ThreadDispatcher.postReport: the parcelable param is read, a processor registered for its event
 * id runs over it if one exists, and a ReportTask then reports it. Subclasses fill processors
 * either in onInit or after super() returns.
 */
package app.buried2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.base_library.business.buried.BuriedReportParam;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.service_module.pager.datacollect.buried.IDataSecondaryProcessor;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地打点二次处理数据上报类
 */
public abstract class BuriedDataReporter {

    /**
     * Maps event id strings to IDataSecondaryProcessor; ids with no entry are reported without any
     * reprocessing.
     */
    protected Map processors = new HashMap();

    private Context context;

    public BuriedDataReporter(Context context) {
        this.context = context;
        // Runs before any subclass field initializer or constructor body, so an override must not
        // rely on subclass fields.
        onInit();
    }

    public void onInit() {}

    private IDataSecondaryProcessor findProcessor(String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            return null;
        }

        return (IDataSecondaryProcessor) processors.get(eventId);
    }

    private void reprocessTask(ReportTask task) {
        IDataSecondaryProcessor processor = findProcessor(task.getEventId());
        if (processor == null) {
            return;
        }

        processor.reprocess(task.getParam());
    }

    private void reportTask(ReportTask task) {
        task.report();
    }

    private void reportFromBundle(final Bundle bundle) {
        // A missing or null entry only logs and drops the request.
        BuriedReportParam param = bundle.getParcelable("KEY_BURIED_PARCELABLE_DATA");
        if (param == null) {
            LogUtils2.debug("BuriedDataReporterInSer", "reportImpl null param");
            return;
        }

        ReportTask task = new ReportTask(param);
        reprocessTask(task);
        reportTask(task);
    }

    public void report(final Bundle bundle) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                reportFromBundle(bundle);
            }
        });
    }
}
