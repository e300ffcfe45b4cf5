/*
 * Crash callback that accepts every throwable. On a crash it builds an event from the time, thread
 * and throwable, records the crash, runs the event through CrashAssembler, and passes the
 * assembled event's data to a library call.
 */
package app.crash;

import android.content.Context;

import com.bytedance.x.er.js;

import crashassembly.CrashAssembler;
import crashdata.CrashEvent;
import crashutil.CrashRecorder;

public class CrashReporter
  implements CrashCallback
{
  private Context appContext;
  
  public CrashReporter(Context paramContext)
  {
    appContext = paramContext;
  }
  
  @Override
  public boolean shouldHandle(Throwable paramThrowable){
    return true;
  }
  
  @Override
  public void onCrash(long paramLong, Thread paramThread, Throwable paramThrowable){
    CrashEvent crashEvent = CrashEvent.create(paramLong, appContext, paramThread, paramThrowable);
    // Records the name of the thread running this callback, which for a default uncaught handler
    // is normally the crashing thread.
    CrashRecorder.record(appContext, js.JAVA.x(), Thread.currentThread().getName());
    // The assembled result replaces crashEvent, so the data passed on is the assembled form.
    crashEvent = CrashAssembler.getInstance().assemble(js.JAVA, crashEvent);
    com.bytedance.x.er.k.c_2.b().c(crashEvent.getData());
  }
}
