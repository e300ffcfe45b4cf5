/*
 * Static helpers for report code. Three readers turn a Long, Integer, Double or Float map value
 * into an int (by Integer key or by String key) or into a long. The rest compare integer version
 * strings, test collections and maps for emptiness, and join two string arrays. Every numeric
 * reader returns 0 when the key is absent or the value has another type, so callers cannot tell a
 * stored zero from a missing one.
 */
package report;

import android.text.TextUtils;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.Collection;
import java.util.Map;

public abstract class CommonUtils {
    /**
     * Class-wide monitor taken by both getIntByKey and getIntByName around their type conversion.
     */
    private static final Object lock = new Object();

    private static final String TAG = RuleUtil.genTag("CommonUtils");
    public static Integer getIntByKey(Map eventMap, Integer keyId) {
        int mNumber = 0;
        final Object eventValue = eventMap.get(keyId);
        if (null != eventValue) {
            synchronized (lock) {
                // Long is narrowed by intValue, which keeps only the low 32 bits, so 4294967297L
                // becomes 1. Double goes through Math.round and then a cast, so 2.5 gives 3 and
                // -2.5 gives -2.
                if (eventValue instanceof Long) {
                    mNumber = ((Long) eventValue).intValue();
                } else if (eventValue instanceof Integer) {
                    mNumber = ((Integer) eventValue).intValue();
                } else if (eventValue instanceof Double) {
                    mNumber = (int) Math.round(((Double) eventValue).doubleValue());
                } else if (eventValue instanceof Float) {
                    mNumber = Math.round(((Float) eventValue).floatValue());
                }
            }
        }
        return mNumber;
    }

    public static Integer getIntByName(Map extraMap, String name) {
        int mNumber = 0;
        final Object eventValue = extraMap.get(name);
        if (null != eventValue) {
            synchronized (lock) {
                if (eventValue instanceof Long) {
                    mNumber = ((Long) eventValue).intValue();
                } else if (eventValue instanceof Integer) {
                    mNumber = ((Integer) eventValue).intValue();
                } else if (eventValue instanceof Double) {
                    mNumber = (int) Math.round(((Double) eventValue).doubleValue());
                } else if (eventValue instanceof Float) {
                    mNumber = Math.round(((Float) eventValue).floatValue());
                }
            }
        }
        return mNumber;
    }

    /**
     * Compares both strings as decimal integers, so "12" is at least "9" and equal values count as
     * at least. An empty argument, or one such as "1.2" that does not parse, yields false.
     */
    public static boolean isVersionAtLeast(String minVersion, String version) {
        if (TextUtils.isEmpty(minVersion) || TextUtils.isEmpty(version))
            return false;

        try {
            return Integer.parseInt(version) >= Integer.parseInt(minVersion);
        } catch (NumberFormatException nex) {
            LogUtil.e(TAG, "security format error");
        }
        return false;
    }

    public static boolean isCollectionEmpty(Collection coll) {
        return coll == null || coll.size() == 0;
    }

    public static boolean isMapEmpty(Map map) {
        return map == null || map.size() == 0;
    }

    /**
     * When either side is null or empty, the other array is returned as is, not copied, so the
     * result may be null. Otherwise a new array holds a's elements and then b's, e.g. {"x"} and
     * {"y","z"} give {"x","y","z"}.
     */
    public static String[] concatArrays(String[] a, String[] b) {
        if (a == null || a.length == 0) {
            return b;
        }

        if (b == null || b.length == 0) {
            return a;
        }

        String[] concatArray = new String[a.length + b.length];
        int i = 0;
        for (String e : a) {
            concatArray[i++] = e;
        }
        for (String e : b) {
            concatArray[i++] = e;
        }

        return concatArray;
    }


    public static Long getLongValue(Map eventMap, String key) {
        long mNumber = 0L;
        final Object eventValue = eventMap.get(key);

        if (null != eventValue) {
            if (eventValue instanceof Long) {
                mNumber = ((Long) eventValue).longValue();
            } else if (eventValue instanceof Integer) {
                mNumber = ((Integer) eventValue).longValue();
            } else if (eventValue instanceof Double) {
                // Unlike the int readers, a Float here is widened to double and rounded to a long,
                // so values beyond the int range keep their magnitude.
                mNumber = Math.round(((Double) eventValue));
            } else if (eventValue instanceof Float) {
                mNumber = Math.round(((Float) eventValue).doubleValue());
            }
        }
        return mNumber;
    }
}
