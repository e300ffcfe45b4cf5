/*
 * Text view that reports itself as focused whenever the app's process is in the foreground,
 * whatever its real focus is. TextView runs marquee scrolling for a focused view, so several such
 * views can scroll at once without any of them holding input focus.
 */
package com.quadedor.vv.ad.baselibrary.view;

import android.app.ActivityManager;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

/**
 * 跑马灯TextView：应用进程处于前台时即视为获得焦点
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, and that case counts as background, so the view
        // reports itself as unfocused.
        if (appProcesses == null) {
            return false;
        }
        String packageName = context.getApplicationInfo().packageName;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // A process matches only when its name equals the package name, ignoring case. A
            // secondary process whose name has a suffix never counts.
            if (packageName.equalsIgnoreCase(appProcess.processName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isFocused() {
        // The system service is queried again on every call; no result is cached.
        return isRunningForeground(getContext());
    }
}
