/*
 * Logging front end that passes messages to VLog with "playersdk-mediacache." prepended to each
 * tag. Each level has its own static flag, checked before any call is made. Error, warning and
 * info logging start enabled, while debug and verbose start disabled; of these, only the debug
 * flag has a setter. getStackTraceString turns a throwable into text but returns "" for a null
 * throwable or one caused by an unknown host.
 */
package com.vivo.mediabase;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

import vivo.util.VLog;

public class LogEx
{
  /**
   * Prefix joined to every tag, so tag "Cache" is logged as "playersdk-mediacache.Cache".
   */
  static String PRE_TAG = "playersdk-mediacache.";
  static final String PRE_TAG_DEFAULT = "playersdk-mediacache.";
  static boolean isDLoggable;
  static boolean isELoggable;
  static boolean isILoggable;
  static boolean isVLoggable;
  static boolean isWLoggable;
  
  /**
   * Starting levels: debug and verbose off, error, warning and info on.
   */
  static
  {
    isDLoggable = false;
    isVLoggable = false;
    isELoggable = true;
    isWLoggable = true;
    isILoggable = true;
  }
  
  public static void d(String tag, String msg)
  {
    // When the flag is false, the message is dropped and VLog is never called.
    if (isDLoggable) {
      VLog.d(PRE_TAG + tag, msg);
    }
  }
  
  public static void d(String tag, String msg, Throwable tr)
  {
    if (isDLoggable) {
      VLog.d(PRE_TAG + tag, msg, tr);
    }
  }
  
  public static void e(String tag, String msg)
  {
    if (isELoggable) {
      VLog.e(PRE_TAG + tag, msg);
    }
  }
  
  public static void e(String tag, String msg, Throwable tr)
  {
    if (isELoggable) {
      VLog.e(PRE_TAG + tag, msg, tr);
    }
  }
  
  public static void i(String tag, String msg)
  {
    if (isILoggable) {
      VLog.i(PRE_TAG + tag, msg);
    }
  }
  
  public static void i(String tag, String msg, Throwable tr)
  {
    if (isILoggable) {
      VLog.i(PRE_TAG + tag, msg, tr);
    }
  }
  
  public static void v(String tag, String msg)
  {
    if (isVLoggable) {
      VLog.v(PRE_TAG + tag, msg);
    }
  }
  
  public static void v(String tag, String msg, Throwable tr)
  {
    if (isVLoggable) {
      VLog.v(PRE_TAG + tag, msg, tr);
    }
  }
  
  public static void w(String tag, String msg)
  {
    if (isWLoggable) {
      VLog.w(PRE_TAG + tag, msg);
    }
  }
  
  public static void w(String tag, String msg, Throwable tr)
  {
    if (isWLoggable) {
      VLog.w(PRE_TAG + tag, msg, tr);
    }
  }
  
  public static String getStackTraceString(Throwable tr)
  {
    if (tr == null) {
      return "";
    }
    // Walks the whole cause chain, so an UnknownHostException nested at any depth suppresses the
    // trace.
    for (Throwable cause = tr; cause != null; cause = cause.getCause()) {
      if ((cause instanceof UnknownHostException)) {
        return "";
      }
    }
    StringWriter stringWriter = new StringWriter();
    PrintWriter printWriter = new PrintWriter(stringWriter);
    // The trace is printed into an in-memory writer, and the flush ensures everything is in the
    // buffer before it is read.
    tr.printStackTrace(printWriter);
    printWriter.flush();
    return stringWriter.toString();
  }
  
  /**
   * Changes debug output for every caller at once, since the flag is static.
   */
  public static void setDebugLogEnabled(boolean enabled)
  {
    isDLoggable = enabled;
  }
}
