/*
 * Keeps a process-wide, string-keyed registry of lists that holds each list only through a weak
 * reference, so one caller can hand over a list and another can fetch it without the registry
 * keeping it alive. addList stores a WeakReference under the key and replaces any earlier entry
 * for that key. getList looks the key up and dereferences it, giving null for an empty key, an
 * unknown key or a list that has already been collected. The single instance lives in the nested
 * holder's static field.
 */
package app.shared;

import android.text.TextUtils;

import com.vivo.base_library.utils.LogUtils2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalStaticDataListManager
{
    public static abstract class InstanceHolder
    {

        /**
         * Built when the holder class is first initialised, which the JVM does once, so every
         * getInstance call returns this same manager.
         */
        private static final GlobalStaticDataListManager INSTANCE = new GlobalStaticDataListManager();

        public static final GlobalStaticDataListManager getInstance()
        {
            return INSTANCE;
        }
    }


    public static GlobalStaticDataListManager getInstance()
    {
        return InstanceHolder.getInstance();
    }

    private Map listsByKey;

    private GlobalStaticDataListManager()
    {
        listsByKey = new HashMap();
        LogUtils2.debug("GlobalStaticDataListManager", "Constructor");
    }


    public boolean addList(String s, List list)
    {
        if (list != null && !TextUtils.isEmpty(s))
        {
            if (LogUtils2.DEBUG_ENABLED)
            {
                LogUtils2.debug("GlobalStaticDataListManager", (new StringBuilder()).append("addList, key=").append(s).append(", list=").append(list).toString());
            }
            listsByKey.put(s, new WeakReference(list));
            return true;
        } else
        {
            LogUtils2.warn("GlobalStaticDataListManager", "addList, list or key is null, return.");
            return false;
        }
    }

    public List getList(String s)
    {
        if (TextUtils.isEmpty(s))
        {
            LogUtils2.warn("GlobalStaticDataListManager", "getList, key is null, return.");
            return null;
        }
        WeakReference weakreference = (WeakReference)listsByKey.get(s);
        if (weakreference != null)
        {
            // This can be null even though the key exists, once the garbage collector has cleared
            // the list; the cleared entry stays in the map.
            List list = (List)weakreference.get();
            LogUtils2.debug("GlobalStaticDataListManager", (new StringBuilder()).append("getList, key=").append(s).append(", return=").append(list).toString());
            return list;
        } else
        {
            LogUtils2.debug("GlobalStaticDataListManager", (new StringBuilder()).append("getList, key=").append(s).append(", return null").toString());
            return null;
        }
    }
}
