/*
 * Hook for CrashDispatcher: shouldHandle filters a throwable, then onCrash receives the wall-clock
 * crash time, the thread and the throwable.
 */
package app.crash;

public interface CrashCallback
{
  boolean shouldHandle(Throwable paramThrowable);
  
  void onCrash(long paramLong, Thread paramThread, Throwable paramThrowable);
}
