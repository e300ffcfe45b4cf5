/*
 * Builds a signature string from a list of strings. The list is sorted and joined with ':' before
 * each item, the joined text goes to a native routine, and the long it returns is prefixed with
 * "2|" and URL-encoded as UTF-8. The static initializer loads the native library and sets loaded,
 * which computeWave checks before every native call.
 */
package com.vivo.md5;

import android.content.Context;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import logging.Logger;

public abstract class Wave
{
  public static boolean loaded = false;
  
  public static String buildSignature(Context context, ArrayList list)
  {
    String signature = "";
    // An empty list returns "" without reaching native code.
    if (list.size() > 0)
    {
      // Sorting changes the caller's list in place, so the signature does not depend on the input
      // order.
      Collections.sort(list);
      String[] values = new String[list.size()];
      for (int i = 0; i < list.size(); i++)
      {
        values[i] = ((String)list.get(i));
      }
      signature = encodeSignature(context, values);
    }
    return signature;
  }
  
  private static String encodeSignature(Context context, Object[] objects)
  {
    if (objects != null) {
      try
      {
        String[] values = toStringArray(objects);
        StringBuffer buffer = new StringBuffer();
        if (values != null)
        {
          int count = values.length;
          for (int j = 0; j < count; j++)
          {
            String value = values[j];
            if (value == null) {
              value = "";
            }
            // For sorted values "a" and "b", the joined text is ":a:b"; a null item adds just ":".
            buffer.append(":").append(value.toString());
          }
        }
        Long wave = Long.valueOf(computeWave(context, buffer.toString()));
        StringBuilder builder = new StringBuilder().append("2|");
        // A wave of 42 gives "2|42", which encodes to "2%7C42".
        String encoded = URLEncoder.encode(builder.append(wave).toString(), "utf-8");
        return encoded;
      }
      catch (Exception e)
      {
        // Any exception thrown while joining, computing or encoding yields "" rather than
        // propagating.
        return "";
      }
    }
    return "";
  }
  
  private static String[] toStringArray(Object[] objects)
  {
    String[] values = new String[objects.length];
    for (int i = 0; i < objects.length; i++)
    {
      Object object = objects[i];
      if (object == null) {
        object = "";
      }
      values[i] = object.toString();
    }
    return values;
  }
  
  private static native long waveStringNet(Context context, String value);
  
  public static long computeWave(Context context, String value)
  {
    if (loaded) {
      return waveStringNet(context, value);
    }
    // When the library failed to load, the result is -1, so buildSignature still returns an
    // encoded "2|-1".
    return -1L;
  }
  
  /**
   * Runs once when the class is first used; a failed load is logged and leaves loaded false.
   */
  static
  {
    try
    {
      System.loadLibrary("vivo_account_wave");
      loaded = true;
      Logger.d("loadvivo_account_wave", "load success");
    }
    catch (Throwable throwable)
    {
      Logger.e("loadvivo_account_wave", "", throwable);
      loaded = false;
    }
  }
}
