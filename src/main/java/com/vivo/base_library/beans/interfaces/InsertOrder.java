/*
 * Merges sourceList into destList and returns an int array whose meaning is set by each
 * implementation.
 */
package com.vivo.base_library.beans.interfaces;

import java.util.List;

public interface InsertOrder<T> {
    int[] insert(List<T> destList,List<T> sourceList);

}
