/*
 * Installs itself as the process's default uncaught-exception handler and runs each crash through
 * a filter, log collection and an optional callback before passing it to the handler it displaced.
 * getInstance creates the single instance lazily, and construction does the installation. A crash
 * within the 20-second window is dropped without forwarding. Otherwise a finally block forwards it
 * even when the filter rejects it or a step throws.
 */
package app.crash;

import android.os.SystemClock;
import android.util.Log;

import com.bytedance.x.er.js;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import crashconfig.CrashConfig;
import crashconfig.CrashFilter;
import crashutil.CrashLog;
import crashutil.ThrowableUtils;

public class CrashDispatcher
  implements Thread.UncaughtExceptionHandler
{
  private static CrashDispatcher instance;
  private Thread.UncaughtExceptionHandler defaultHandler;
  private CrashCallback callback;
  /**
   * Extra handlers run before defaultHandler, in HashSet iteration order, each at most once.
   */
  private HashSet handlers;
  private long lastCrashTime;
  
  private CrashDispatcher()
  {
    handlers = new HashSet();
    lastCrashTime = -1L;
    installHandler();
  }
  

  private void installHandler(){
    Thread.UncaughtExceptionHandler localUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    // Skipped when this dispatcher is already the default, so it never records itself as a handler
    // to forward to.
    if (localUncaughtExceptionHandler != this) {
      Thread.setDefaultUncaughtExceptionHandler(this);
      if (defaultHandler == null) {
        // The handler displaced at first install becomes defaultHandler, which forwardToHandlers
        // calls after the extra handlers.
        defaultHandler = localUncaughtExceptionHandler;
      } else {
        handlers.add(localUncaughtExceptionHandler);
      }
    }
  }
  

  /**
   * Each extra handler runs inside its own try, so one failure does not stop the rest; a failure
   * in defaultHandler is also swallowed.
   */
  private void forwardToHandlers(Thread paramThread, Throwable paramThrowable){
    try
    {
      Iterator localIterator = handlers.iterator();
      while (localIterator.hasNext())
        try
        {
          ((Thread.UncaughtExceptionHandler)localIterator.next()).uncaughtException(paramThread, paramThrowable);
        }
        catch (Throwable localThrowable1) {}
      defaultHandler.uncaughtException(paramThread, paramThrowable);
    }
    catch (Throwable localThrowable2) {}
  }
  

  /**
   * The first call builds the dispatcher and so installs it as the default handler; later calls
   * return the same instance.
   */
  public static CrashDispatcher getInstance(){
    if (instance == null)
      instance = new CrashDispatcher();
    return instance;
  }
  
  /**
   * Runs ThrowableUtils.inspect on the throwable once per collector listed in CrashConfig. Each
   * failure is logged as a warning, so one failing pass does not stop the others.
   */
  private void collectLogs(Thread paramThread, Throwable paramThrowable){
    List localList = CrashConfig.getInstance().getCollectors();
    js localjs = js.LAUNCH;
    Iterator localIterator = localList.iterator();
    while (localIterator.hasNext())
    {
      localIterator.next();
      try
      {
        ThrowableUtils.inspect(paramThrowable);
      }
      catch (Throwable localThrowable)
      {
        CrashLog.warn(localThrowable);
      }
    }
  }
  

  /**
   * Without a filter, every crash is intercepted; a filter that throws also counts as accepting.
   */
  private boolean shouldIntercept(Thread paramThread, Throwable paramThrowable){
    CrashFilter localFilter = CrashConfig.getInstance().getCrashFilter();
    if (localFilter != null)
      try
      {
        if (!localFilter.accept(paramThrowable, paramThread)){
          return false;
        }
          
      }
      catch (Throwable localThrowable) {}
    return true;
  }
  
  public void setCallback(CrashCallback paramCrashCallback)
  {
    callback = paramCrashCallback;
  }
  

  @Override
  public void uncaughtException(Thread paramThread, Throwable paramThrowable){
    // Ignore crashes that follow within 20 seconds of the previous one
    if (SystemClock.uptimeMillis() - lastCrashTime < 20000L) {
      return;
    }
    // Wall-clock time is captured for the callback, while the 20-second window is measured in
    // uptime.
    long l = System.currentTimeMillis();
    try
    {
      // Set before filtering, so even a crash the filter rejects starts a new 20-second window.
      lastCrashTime = SystemClock.uptimeMillis();
      boolean bool = shouldIntercept(paramThread, paramThrowable);
      if (!bool) {
        return;
      }
      collectLogs(paramThread, paramThrowable);
      // The callback runs only when one is set and its shouldHandle accepts this throwable.
      if ((bool) && (callback != null) && (callback.shouldHandle(paramThrowable)))
      {
        callback.onCrash(l, paramThread, paramThrowable);
        Log.i("crash_dispatcher", "end dispose " + paramThrowable);
      }
      
    }
    catch (Throwable localThrowable)
    {
      // Failures in filtering, collection or the callback are logged here, and the finally block
      // still forwards the crash.
      CrashLog.error(localThrowable);
    } finally {
      forwardToHandlers(paramThread, paramThrowable);
    }
  }
}
