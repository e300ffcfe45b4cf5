package com.quadedor.vv.baselibrary.utils;

import android.os.Bundle;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class Utils {

    private Utils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Bundle bundle) {
        return bundle == null || bundle.isEmpty();
    }

    /** Whether index is a valid position of list. */
    public static boolean checkList(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    /**
     * The collection's size; 0 for null.
     */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /**
     * The list's element at index, or null when the list is null or the index is outside it.
     */
    public static <T> T getListElement(List<T> list, int index) {
        return checkList(list, index) ? list.get(index) : null;
    }
}
