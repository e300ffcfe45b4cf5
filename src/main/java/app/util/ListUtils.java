package app.util;

import java.util.List;

public abstract class ListUtils
{
  public static int size(List paramList)
  {
    return paramList == null ? 0 : paramList.size();
  }
  
  public static boolean isArrayEmpty(Object[] paramArrayOfObject)
  {
    // A zero-length array counts as empty just like null.
    return (paramArrayOfObject == null) || (paramArrayOfObject.length <= 0);
  }
  
  public static boolean isEmpty(List paramList)
  {
    return (paramList == null) || (paramList.size() <= 0);
  }
  
  public static Object getOrNull(List paramList, int paramInt)
  {
    if (isEmpty(paramList)) {
      return null;
    }
    // Out-of-range indices return null instead of throwing.
    return (paramInt < 0) || (paramInt >= paramList.size()) ? null : paramList.get(paramInt);
  }
}
