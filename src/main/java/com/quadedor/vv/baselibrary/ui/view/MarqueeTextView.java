/*
 * Marquee text view that reports itself focused only while the app's own process is in the
 * foreground, so TextView's marquee, which runs for focused or selected views, follows that state.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.app.ActivityManager;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.log.VideoLog;

import java.util.List;

public class MarqueeTextView extends UgcCommonTextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Matches running processes by name against the package name, ignoring case, and requires
     * IMPORTANCE_FOREGROUND; a null list, no match or any exception gives false. ActivityManager
     * is queried again on every isFocused call.
     */
    private static boolean getActivity(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

            if (appProcesses == null) {
                return false;
            }

            String packageName = context.getApplicationInfo().packageName;
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (packageName.equalsIgnoreCase(appProcess.processName)) {
                    // 返回true,说明此App在前台
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }

        return false;
    }

    @Override
    public boolean isFocused() {
        return getActivity(getContext());
    }
}
