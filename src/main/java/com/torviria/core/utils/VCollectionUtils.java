/*
 * Null-tolerant collection and array helpers: a null container counts as empty with size 0.
 * Out-of-range lookups return null or the caller's default instead of throwing.
 */
package com.torviria.core.utils;

import java.util.Collection;
import java.util.List;

public class VCollectionUtils {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static int size(int[] array) {
        return array == null ? 0 : array.length;
    }

    public static <T> int size(T[] array) {
        return array == null ? 0 : array.length;
    }

    public static <T> T getItem(List<T> list, int index) {
        // A negative or too-large index gives null, and so does a stored null element.
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    public static <T> T getItem(List<T> list, int index, T def) {
        // A stored null is replaced by def too, unlike the array overloads, which return whatever
        // the slot holds.
        T item = getItem(list, index);
        return item == null ? def : item;
    }

    public static <T> T getItem(T[] array, int index, T def) {
        return array == null || index < 0 || index >= array.length ? def : array[index];
    }

    public static int getItem(int[] array, int index, int def) {
        return array == null || index < 0 || index >= array.length ? def : array[index];
    }

    public static float getItem(float[] array, int index, float def) {
        return array == null || index < 0 || index >= array.length ? def : array[index];
    }

    public static <T> void clearAndAddAll(Collection<T> target, Collection<? extends T> source) {
        if (target == null) {
            // A null target does nothing; a null source leaves the target cleared.
            return;
        }
        target.clear();
        if (source != null) {
            target.addAll(source);
        }
    }

    public static <T> void replaceIndex(List<T> list, int index, T item) {
        if (list != null && index >= 0 && index < list.size()) {
            // An out-of-range index is ignored silently.
            list.set(index, item);
        }
    }

    public static <T> T[] toArray(Collection<T> c, T[] array) {
        // A null collection returns the given array unchanged.
        return c == null ? array : c.toArray(array);
    }
}
