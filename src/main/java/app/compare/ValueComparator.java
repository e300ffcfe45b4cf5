/*
 * Exposes the package-private null-first comparison publicly by delegating to
 * NullSafeComparators.compareNullSafe.
 */
package app.compare;

/**
 * 值数据比较对象
 */
public abstract class ValueComparator extends ComparatorBase {
    public static int compareNullSafe(Comparable comparable, Comparable comparable2) {
        return NullSafeComparators.compareNullSafe(comparable, comparable2);
    }
}
