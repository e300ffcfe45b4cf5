/*
 * Builds job IDs from a base of 7355608, a per-process offset taken from the process name's hash,
 * and a shared counter. It records the process ID that issued each one, so a later check can tell
 * whether a job belongs to the calling process. ID creation and the ownership lookup share one
 * lock.
 */
package vcode.util;

import android.os.Process;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;

import report.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class JobIdHelper {
    private static final Object lock = new Object();
    public static int noPid = -1;
    public static int currentPid = Process.myPid();
    private static final List<Integer> jobIds = new ArrayList<>();
    private static ArrayMap<Integer, Integer> pidByJobId = new ArrayMap(10);
    /**
     * Created lazily under the lock, and incrementAndGet runs before use, so the first ID uses
     * counter value 2.
     */
    private static AtomicInteger idCounter = null;

    public static int generateJobId() {
        int newId;
        synchronized (lock) {
            String processName = SystemUtil.getProcessName(TrackerConfigImpl.getInstance().getContext());
            if (idCounter == null) {
                idCounter = new AtomicInteger(1);
            }
            if (TextUtils.isEmpty(processName)) {
                // Without a process name there is no offset and no wrap-back, so the first call
                // gives 7355610.
                newId = idCounter.incrementAndGet() + 7355608;
            } else {
                // The hash offset is 0–9999. With offset 9990 and counter 20 the sum is 7365618,
                // and the next step lowers it to 7365518.
                newId = ((Math.abs(processName.hashCode()) % 10000) + 7355608) + idCounter.incrementAndGet();
                // Whole hundreds are taken off, so the result always stays below the range end.
                if (newId >= 7365608) {
                    newId -= ((newId - 7365608) / 100 + 1) * 100;
                }
            }
            LogUtil.i("JobIdHelper", "newId=" + newId + " process=" + processName + " pid=" + currentPid);
            pidByJobId.put(Integer.valueOf(newId), Integer.valueOf(currentPid));
        }
        return newId;
    }

    public static boolean isOwnedByThisProcess(int jobId) {
        synchronized (lock) {
            if (pidByJobId.isEmpty()) {
                return false;
            }
            // A jobId never issued in this process has no entry, giving null and therefore false.
            Integer pid = CommonUtils.getIntByKey(pidByJobId, Integer.valueOf(jobId));
            if (pid == null) {
                return false;
            }
            return pid.intValue() == Process.myPid();
        }
    }

    public static boolean isInJobIdRange(int jobId) {
        // The lower bound is inclusive and the upper bound exclusive, so 7365608 itself is out of
        // range.
        return jobId >= 7355608 && jobId < 7365608;
    }
}
