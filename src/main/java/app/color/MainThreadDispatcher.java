/*
 * Process-wide singleton around one Handler on the main looper, so any thread can post, delay or
 * withdraw Runnables for the main thread.
 */
package app.color;

import android.os.Handler;
import android.os.Looper;

public class MainThreadDispatcher
{
  private static MainThreadDispatcher instance = new MainThreadDispatcher();
  private Handler mainHandler = new Handler(Looper.getMainLooper());
  
  public static MainThreadDispatcher getInstance()
  {
    return instance;
  }
  
  public void post(Runnable paramRunnable)
  {
    mainHandler.post(paramRunnable);
  }
  
  public void postDelayed(Runnable paramRunnable, long paramLong)
  {
    mainHandler.postDelayed(paramRunnable, paramLong);
  }
  
  public void cancel(Runnable paramRunnable)
  {
    // Removes only pending posts of this same Runnable instance; a Runnable that is already
    // running is not stopped.
    mainHandler.removeCallbacks(paramRunnable);
  }
}
