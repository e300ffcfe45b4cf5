/*
 * Shared base for the unlock steps: it holds the Unlocker each step delegates to and lazily
 * creates the AuthenticationSaver whose validity decides whether stored authorization lets an
 * event skip unlocking. Steps pass the same controller along as they hand an event from one step
 * to the next.
 */
package app.unlock;

import android.content.Context;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.limitunlock.event.LimitUnlockEvent;
import com.vivo.base_library.prefs.AuthenticationSaver;
import com.vivo.base_library.utils.LogUtils2;

import screen.unlock.CancellableTask;
import screen.unlock.Unlocker;

public abstract class BaseUnlockStep
  implements UnlockStep, Unlocker
{
  protected Unlocker controller;
  protected AuthenticationSaver saver;

  public BaseUnlockStep(Unlocker paramUnlocker)
  {
    this.controller = paramUnlocker;
  }

  /**
   * Creates the saver once, preferring the event's context and falling back to the application;
   * without either, saver stays null and isSaverEnabled reports false.
   */
  protected void initSaver(LimitUnlockEvent paramLimitUnlockEvent)
  {
    if (this.saver != null)
      return;
    Context localContext = paramLimitUnlockEvent.getContext();
    if (localContext == null)
      localContext = AppContextHolder.getApplication();
    if (localContext != null)
    {
      this.saver = new AuthenticationSaver(localContext);
      return;
    }
    LogUtils2.warn("AbstractUnlockStep", "initSaver: with null context");
  }

  protected boolean isSaverEnabled()
  {
    return (this.saver != null) && (this.saver.isAuthorizationValid());
  }

  @Override
  public boolean isKeyguardShowing()
  {
    return (this.controller != null) && (this.controller.isKeyguardShowing());
  }

  @Override
  public boolean isUnlocked()
  {
    return (this.controller != null) && (this.controller.isUnlocked());
  }

  @Override
  public void unLock(CancellableTask paramCancellableTask)
  {
    if (this.controller != null)
    {
      this.controller.unLock(paramCancellableTask);
      return;
    }
    // With no controller the task runs at once, without any unlock.
    paramCancellableTask.run();
  }
}
