/*
 * Keeps a running average of how long a resume-to-focus wait takes, persisted through
 * PreferenceHelper as a float plus a sample count that stops at 10. recordResumeWaitTime caps each
 * sample at 400 and posts the update to ThreadDispatcher; the update lazily loads the saved
 * average, folds the sample in, and writes both values back. getWaitTime reads only the in-memory
 * copy, so it returns -1 until loadSavedAverage or an update has run.
 */
package animation;

import android.content.Context;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;

import prefs.PreferenceHelper;

/**
 * 延迟锁定的时间记录类
 */
public class LockAnimationTimeSaver {

    /**
     * -1 marks "not loaded yet"; loadSavedAverage replaces it only while it still holds -1, so
     * later calls keep the in-memory value.
     */
    private float averageWaitTime = -1;
    private static volatile LockAnimationTimeSaver instance;

    private LockAnimationTimeSaver() {
    }

    public static LockAnimationTimeSaver getInstance() {
        if (instance == null) {
            synchronized (LockAnimationTimeSaver.class) {
                if (instance == null) {
                    instance = new LockAnimationTimeSaver();
                }
            }
        }
        return instance;
    }

    private void updateAverageWaitTime(final Context context,
                                       final long waitTimeThisLuanchUpdate, final long shouldWaitTime) {
        if (context == null) {
            return;
        }
        //更新次数和平均时长
        loadSavedAverage(context);
        int times = PreferenceHelper.getInstance(context).getInt(
                "preview_resume_to_focus_duration_times", 0);
        // The parameter named waitTimeThisLuanchUpdate receives the capped sample from
        // recordResumeWaitTime, and only it enters the average; shouldWaitTime holds the raw value
        // and is only logged. Because the stored count stops at 10 while the divisor is times + 1,
        // each later sample weighs 1/11: average 300, count 10, sample 400 gives (3000 + 400) / 11
        // ≈ 309.1.
        float total = (averageWaitTime * times) + waitTimeThisLuanchUpdate;
        int updateTimes;
        if (times < 10) {
            updateTimes = times + 1;
        } else {
            updateTimes = 10;
        }
        averageWaitTime = total / (float) (times + 1);
        LogUtils2.info("LockAnimationTimeSaver", "updateTime:," +
                "shouldWaitTime:" + shouldWaitTime + ",times:" + updateTimes
                + ",shouldWaitTime.update:" + averageWaitTime);
        PreferenceHelper.getInstance(context).putInt(
                "preview_resume_to_focus_duration_times", updateTimes);
        PreferenceHelper.getInstance(context).putFloat(
                "preview_resume_to_focus_duration", averageWaitTime);
    }

    public long getWaitTime() {
        // The cast truncates the fraction, so an average of 309.1 is returned as 309.
        return (long) averageWaitTime;
    }

    public void loadSavedAverage(Context context) {
        if (averageWaitTime == -1) {
            averageWaitTime = PreferenceHelper.getInstance(context)
                    .getFloat("preview_resume_to_focus_duration", 0);
        }
    }

    /**
     * 记录预览恢复到获取焦点的等待时长，并在后台线程更新平均值
     */
    public void recordResumeWaitTime(final Context context, final long waitTimeThisLuanchUpdate) {

        final long shouldWaitTime = Math.min(400L, waitTimeThisLuanchUpdate);

        ThreadDispatcher.getInstance().postWork(new Runnable() {
            public void run() {
                updateAverageWaitTime(context, shouldWaitTime, waitTimeThisLuanchUpdate);
            }
        });
    }
}
