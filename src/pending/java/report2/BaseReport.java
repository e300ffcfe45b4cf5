/*
 * Base for the upload reports. It holds a status, a reason and a params map that subclasses fill
 * and serialize, and it runs the request as a background task through ThreadHelper.
 */
package report2;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcode.visualization.VisualizationReport;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodeimpl.net.PostEventDataDto;
import com.vivo.vcodeimpl.security.SecUtils;

import java.util.HashMap;
import java.util.Map;

import task.ThreadHelper;

public abstract class BaseReport extends VisualizationReport {

    private int status;
    private String reason;
    /**
     * Raw map shared with subclasses. Their constructors copy event params into it, and
     * getPostData later turns it into JSON.
     */
    protected Map params = new HashMap();

    public void uploadAsync() {
        // doRequest runs off the calling thread, and the completion callback does nothing.
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                doRequest();
            }
        }, new ThreadHelper.TaskCallback() {
            @Override
            public void onComplete() {

            }
        });
    }

    public void setStatus(int status) {
        this.status = status;
    }

    protected void fillCommonFields(PostEventDataDto.PostEvent event) {
        if (event != null) {
            // Status and reason are read at call time, so they must be set before the event is
            // filled. If never set, they are 0 and null.
            event.setStatus(String.valueOf(status));
            event.setReason(reason);
            event.setPk(SecUtils.getPCKey());
        }
    }

    @Override
    protected void closeQuietly(AutoCloseable closeable) {
        IoUtil.closeQuietly(closeable);
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public boolean isLogSensitiveTestMode() {
        return TestUtil.isLogSensitiveTestMode();
    }
}
