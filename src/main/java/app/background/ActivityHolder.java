/*
 * Provides one shared instance through which a static ActivityListener is set; because the field
 * is static, each setListener call replaces the listener for the whole process.
 */
package app.background;

import android.os.Bundle;

public final class ActivityHolder {

    public static final ActivityHolder instance = new ActivityHolder();

    private ActivityHolder() {
    }

    private static ActivityListener listener;

    public interface ActivityListener {

    }


    /**
     * 设置监听
     *
     * @param listener 监听
     */
    public final void setListener(ActivityListener listener) {
        ActivityHolder.listener = listener;
    }


    public final void onSaveState(Bundle outState) {
    }
}
