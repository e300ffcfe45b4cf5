/*
 * Reports an event when the process observer signals a pid change while this app is in front, the
 * pid is this process's own and UnlockManager reports unlocked. init records the pid and only then
 * registers the listener.
 */
package app.report4;

import android.os.Process;

import app.buried.BuriedDataHelper;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ProcessObserverHelper;

import screen.unlock.UnlockManager;

/**
 * 由最近处理转到前台数据上报
 */
public class RecentProcessReporter {

    private int mPid;

    private void onPidChange(String packageName, String processName, int pid) {
        if (ProcessObserverHelper.getInstance().isMagazineForeground()) {
            LogUtils2.debug("RecentProcessToFrontReporter", "onPidChange isSelfApp  unlock" + UnlockManager.getInstance().isUnlocked());
            if (pid == mPid && UnlockManager.getInstance().isUnlocked() ) {
                LogUtils2.debug("RecentProcessToFrontReporter", "onPidChange report");
                BuriedDataHelper.getInstance()
                        .newLambdaReportParam("008|45|1|10")
                        .report();
            }
        }
    }

    public void init() {
        // Recorded before the listener is added so callbacks compare against this process's pid,
        // not the default 0.
        mPid = Process.myPid();
        LogUtils2.debug("RecentProcessToFrontReporter", "init mPid = " + mPid);
        ProcessObserverHelper.getInstance().addListener((this::onPidChange));
    }
}
