/*
 * Null-first comparison of raw Comparables: the same reference (both null included) gives 0, a
 * lone null sorts first, otherwise compareTo decides.
 */
package app.compare;

/**
 * 空值安全的对象比较类，null 排在前面
 */
abstract class NullSafeComparators {

    public static int compareNullSafe(Comparable comparable, Comparable comparable2) {
        if (comparable == comparable2) {
            return 0;
        }
        if (comparable == null) {
            return -1;
        }
        if (comparable2 == null) {
            return 1;
        }
        return comparable.compareTo(comparable2);
    }

}
