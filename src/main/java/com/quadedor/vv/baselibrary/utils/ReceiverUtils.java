package com.quadedor.vv.baselibrary.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.content.ContextWrapper;
import android.content.IntentFilter;
import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;

/** Registers the module's receivers (system broadcasts only) and finds a context's Activity. */
public final class ReceiverUtils {

    private ReceiverUtils() {
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (context == null || receiver == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        registerReceiver(GlobalContext.get(), receiver, filter);
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        unregisterReceiver(GlobalContext.get(), receiver);
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // Not registered on this context: nothing to undo.
            VideoLog.printStackTrace(e);
        }
    }

    /** The Activity a context is or wraps, or null. */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The fragment of the activity that is resumed and shown, so what is bound to it ends with the
     * page and not only with the activity; null when there is none.
     */
    public static LifecycleOwner getLifecycleOwner(FragmentActivity activity) {
        if (activity == null) {
            return null;
        }
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isResumed() && fragment.isVisible() && fragment.getUserVisibleHint()) {
                return fragment.getViewLifecycleOwner();
            }
        }
        return null;
    }

    public static Activity getActivity(Context context) {
        return findActivity(context);
    }

    /** The Activity's window decor view, or null before it has a window. */
    public static View getRootView(Activity activity) {
        Window window = activity.getWindow();
        return window == null ? null : window.getDecorView();
    }

    /** The Activity's content view, the parent of what it set as content. */
    public static View getContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /** True when the Activity is gone, finishing or destroyed. */
    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * True from the process start until the first foreground has been counted as its cold start.
     */
    private static volatile boolean coldStartPending = true;

    public static boolean isColdStartPending() {
        return coldStartPending;
    }

    public static void clearColdStartPending() {
        coldStartPending = false;
    }
}
