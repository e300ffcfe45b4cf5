/*
 * Callback that receives a finished job's status and whether it needs rescheduling, and returns a
 * boolean.
 */
package vcode.util;

import com.vivo.vcodeimpl.job.JobStatus;

public interface JobFinishCallback {
    boolean notifyJobFinished(final JobStatus jobStatus, final boolean rescheduleNeeded);
}
