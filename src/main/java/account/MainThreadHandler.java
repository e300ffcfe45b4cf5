/*
 * Lazily creates one Handler bound to the main looper and shares it across threads, using
 * double-checked locking on the volatile field.
 */
package account;

import android.os.Handler;
import android.os.Looper;

public abstract class MainThreadHandler
{

    private static volatile Handler mainHandler;

    public static Handler getMainHandler()
    {
        if (mainHandler == null) {
            synchronized (MainThreadHandler.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }
}
