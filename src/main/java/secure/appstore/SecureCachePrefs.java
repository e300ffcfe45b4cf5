/*
 * Lazily opens one private SharedPreferences file and hands the same instance to every caller.
 */
package secure.appstore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 文件 "secure_appstore_cache" 的统一入口（懒加载单例）。
 */
abstract class SecureCachePrefs {
    private static volatile SharedPreferences prefs;

    static SharedPreferences getPrefs(Context context) {
        // Volatile double-checked locking: only the first callers take the lock, and the inner
        // check stops racing threads from assigning twice.
        if (prefs == null) {
            synchronized (SecureCachePrefs.class) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences("secure_appstore_cache", Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }
}
