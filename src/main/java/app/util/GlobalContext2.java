package app.util;

import android.content.Context;

import java.lang.ref.WeakReference;

public abstract class GlobalContext2
{
  private static WeakReference contextRef;
  private static boolean initialized;
  
  public static Context getContext()
  {
    if (!initialized) {
      // Nothing shown sets the flag, so this throws until another class initializes it.
      throw new IllegalStateException("null context, call GlobalContext.set() in Application");
    }
    return (Context)contextRef.get();
  }
}
