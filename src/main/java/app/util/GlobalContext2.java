/*
 * Keeps the application Context behind a weak reference, available anywhere once set() has run.
 */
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
      // Throws until the Application has called set().
      throw new IllegalStateException("null context, call GlobalContext2.set() in Application");
    }
    // Can still return null after set(), because the weakly held context may have been garbage
    // collected.
    return (Context)contextRef.get();
  }
  
  public static void set(Context paramContext)
  {
    contextRef = new WeakReference(paramContext);
    // A later call replaces the reference. Passing null still marks the holder initialized, so
    // getContext then returns null instead of throwing.
    initialized = true;
  }
}
