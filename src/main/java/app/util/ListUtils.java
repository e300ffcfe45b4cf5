/*
 * List and array helpers that treat null as empty.
 */
package app.util;

import java.util.List;

public abstract class ListUtils
{
  public static int size(List list)
  {
    return list == null ? 0 : list.size();
  }
  
  public static boolean isArrayEmpty(Object[] array)
  {
    return (array == null) || (array.length <= 0);
  }
  
  public static boolean isEmpty(List list)
  {
    return (list == null) || (list.size() <= 0);
  }
  
  public static Object getOrNull(List list, int index)
  {
    if (isEmpty(list)) {
      return null;
    }
    // A negative or out-of-range index yields null instead of throwing, as does a null element at
    // a valid index, so callers cannot tell the two apart.
    return (index < 0) || (index >= list.size()) ? null : list.get(index);
  }
}
