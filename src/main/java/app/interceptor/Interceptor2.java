package app.interceptor;

import android.content.ContentValues;

/**
 * A preference key that the preferences provider does not keep in a preferences file: reads of the
 * key come from get, and writes go to intercept, which answers -1 when it leaves the write to the
 * file, a positive number when it took a change and 0 when it declined.
 */
public interface Interceptor2 {
    Object get(String key);

    int intercept(String key, Object value, ContentValues extra);
}
