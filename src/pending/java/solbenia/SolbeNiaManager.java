/*
 * Runs shutdown work when the process is about to be killed: onKillProcess commits all stored
 * preferences first and then calls every registered listener in registration order. Listeners live
 * in one static list reached through the single instance, and both registration and the callback
 * loop lock that list.
 */
package solbenia;

import com.vivo.vcode.interf.IKillProcess;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.TraceUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import vcode.store.VCodePrefs;

import java.util.ArrayList;

/**
 * @brief 数据下刷管理器
 */
public class SolbeNiaManager implements IKillProcess {
    private static final String TAG = RuleUtil.genTag("SolbeNiaManager");

    private static final ArrayList<IKillProcess> killProcessListeners = new ArrayList<>();

    private SolbeNiaManager() {
    }

    public static SolbeNiaManager getInstance() {
        return SolbeNiaManagerHolder.INSTANCE;
    }

    /**
     * 注册进程杀死监听器
     */
    public void registerKillProcess(IKillProcess killProcess) {
        if (killProcess == null) {
            LogUtil.e(TAG, "registerKillProcess invalid params");
            return;
        }
        synchronized (killProcessListeners) {
            // Duplicates are skipped by equals, so a listener registered twice is still called
            // once per kill.
            if (!killProcessListeners.contains(killProcess)) {
                killProcessListeners.add(killProcess);
            }
        }
    }

    @Override
    public void onKillProcess() {
        TraceUtil.begin(TAG, "onKillProcess");

        TraceUtil.begin(TAG, "onKillProcess PrefsManager");
        // 下刷SharedPreferences
        VCodePrefs.commitAll();
        TraceUtil.end(TAG, "onKillProcess PrefsManager");

        synchronized (killProcessListeners) {
            // The lock is held while listeners run, so a registration from another thread waits
            // until every callback has returned.
            for (IKillProcess killProcess : killProcessListeners) {
                if (killProcess != null) {
                    TraceUtil.begin(TAG, "onKillProcess " + killProcess);
                    killProcess.onKillProcess();
                    TraceUtil.end(TAG, "onKillProcess " + killProcess);
                }
            }
        }

        TraceUtil.end(TAG, "onKillProcess");
    }

    private static abstract class SolbeNiaManagerHolder {
        private static final SolbeNiaManager INSTANCE = new SolbeNiaManager();
    }
}
