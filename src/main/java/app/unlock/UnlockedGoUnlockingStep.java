/*
 * Terminal step that passes the event as the task to unLock, so it runs through the controller, or
 * at once when there is none, and returns itself.
 */
package app.unlock;

import com.vivo.base_library.limitunlock.event.LimitUnlockEvent;
import com.vivo.base_library.utils.LogUtils2;

import screen.unlock.Unlocker;

public class UnlockedGoUnlockingStep extends BaseUnlockStep
{
  public UnlockedGoUnlockingStep(Unlocker paramUnlocker)
  {
    super(paramUnlocker);
  }

  @Override
  public UnlockStep handleUnlockEvent(LimitUnlockEvent paramLimitUnlockEvent)
  {
    LogUtils2.debug("UnlockedGoUnlockingStep", "handleUnlockEvent: ");
    unLock(paramLimitUnlockEvent);
    return this;
  }
}
