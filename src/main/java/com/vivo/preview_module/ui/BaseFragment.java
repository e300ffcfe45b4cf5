/*
 * Fragment base class with static helpers that find, remove and replace fragments. The helpers
 * commit with commitAllowingStateLoss and log exceptions instead of throwing them. getContext
 * falls back to the application context when the fragment is detached, and getResourcesSafe builds
 * on that. An optional LifecycleCallback, set through the public field or the setter, is told
 * after super runs in onCreate and onDestroy.
 */
package com.vivo.preview_module.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;

import java.util.List;

public class BaseFragment extends Fragment {

    /**
     * Must be set before onCreate runs to receive the create notice.
     */
    public LifecycleCallback lifecycleCallback;
    protected int pageIndex = 0;
    protected boolean visible = true;

    public interface LifecycleCallback {
        void onCreate();

        void onDestroy();
    }

    /**
     * Default is no back interception; subclasses return true to take the back press.
     */
    public boolean isBackInterceptEnabled() {
        return false;
    }

    /**
     * A null activity is ignored. Each fragment is removed in its own transaction and its own try,
     * so one failure does not stop the rest. The outer catch covers failures in getting the
     * manager or its list.
     */
    public static void removeAllFragments(FragmentActivity fragmentActivity) {
        if (fragmentActivity == null) {
            return;
        }
        try {
            LogUtils2.info("BaseFragment", "removeAllFragment " + fragmentActivity);
            FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
            List<Fragment> fragments = supportFragmentManager.getFragments();
            if (!ListUtils.isEmpty(fragments)) {
                LogUtils2.info("BaseFragment", "fragments  " + fragments);
                for (Fragment fragment : fragments) {
                    if (fragment != null) {
                        try {
                            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                        } catch (Exception e2) {
                            LogUtils2.warn("BaseFragment", "removeFragment error, " + e2);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.warn("BaseFragment", "removeFragment error, " + e);
        }
    }

    public static void removeFragmentById(FragmentActivity fragmentActivity, int i) {
        LogUtils2.info("BaseFragment", "removeFragment " + fragmentActivity + ", " + i);
        // The activity is not null-checked, but a null one fails inside this try and is only
        // logged.
        try {
            FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
            Fragment findFragmentById = supportFragmentManager.findFragmentById(i);
            if (findFragmentById != null) {
                supportFragmentManager.beginTransaction().remove(findFragmentById).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            LogUtils2.warn("BaseFragment", "removeFragment error, " + e);
        }
    }

    public static void removeFragmentByTag(FragmentManager fragmentManager, String str) {
        LogUtils2.info("BaseFragment", "removeFragment " + fragmentManager + ", " + str);
        // An empty tag or a null manager does nothing beyond the log line.
        if (!TextUtils.isEmpty(str) && fragmentManager != null) {
            try {
                Fragment findFragmentByTag = fragmentManager.findFragmentByTag(str);
                if (findFragmentByTag != null) {
                    fragmentManager.beginTransaction().remove(findFragmentByTag).commitAllowingStateLoss();
                }
            } catch (Exception e) {
                LogUtils2.warn("BaseFragment", "removeFragment error, " + e);
            }
        }
    }

    public static void replaceFragment(FragmentActivity fragmentActivity, int i, Fragment fragment) {
        LogUtils2.info("BaseFragment", "replaceFragment " + fragmentActivity + ", " + i);
        // Failures such as a null activity or null fragment are caught and logged, and nothing is
        // replaced.
        try {
            fragmentActivity.getSupportFragmentManager().beginTransaction().replace(i, fragment).commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils2.warn("BaseFragment", "replaceFragment error, " + e);
        }
    }

    public static Fragment findFragmentById(FragmentActivity fragmentActivity, int i) {
        if (fragmentActivity == null) {
            return null;
        }
        // Unlike the other helpers, this lookup is not wrapped in a try.
        return fragmentActivity.getSupportFragmentManager().findFragmentById(i);
    }

    public FragmentManager getChildFragmentManagerSafe() {
        // Returns null when the fragment has no host, since getChildFragmentManager throws when
        // the fragment is not attached. Any other exception also yields null.
        if (getHost() == null) {
            return null;
        }
        try {
            return getChildFragmentManager();
        } catch (Exception e) {
            LogUtils2.error("BaseFragment", "safeGetChildFragmentManager :e " + e);
            return null;
        }
    }

    protected Resources getResourcesSafe() {
        // Goes through the overridden getContext, so a detached fragment gets the application's
        // resources.
        return getContext().getResources();
    }

    public void setLifecycleCallback(LifecycleCallback lifecycleCallback) {
        this.lifecycleCallback = lifecycleCallback;
    }

    @Override
    public Context getContext() {
        Context context = super.getContext();
        // A detached fragment has no context, so the application context from AppContextHolder is
        // used and logged.
        if (context == null) {
            context = AppContextHolder.getApplication();
            LogUtils2.info("BaseFragment", "use application context: " + context);
        }
        return context;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LifecycleCallback lifecycleCallback = this.lifecycleCallback;
        if (lifecycleCallback != null) {
            // Runs after super.onCreate, so the fragment is already in its created state when the
            // callback fires.
            lifecycleCallback.onCreate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LifecycleCallback lifecycleCallback = this.lifecycleCallback;
        if (lifecycleCallback != null) {
            lifecycleCallback.onDestroy();
        }
    }
}
