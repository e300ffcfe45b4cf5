/*
 * Terminal step that runs the event right away on the calling thread, with no unlock, and returns
 * itself.
 */
package app.unlock;

import com.vivo.base_library.limitunlock.event.LimitUnlockEvent;
import com.vivo.base_library.utils.LogUtils2;

import screen.unlock.Unlocker;

public class UnlockedStep extends BaseUnlockStep
{
  public UnlockedStep(Unlocker paramUnlocker)
  {
    super(paramUnlocker);
  }

  @Override
  public UnlockStep handleUnlockEvent(LimitUnlockEvent paramLimitUnlockEvent)
  {
    LogUtils2.debug("UnlockedStep", "handleUnlockEvent: ");
    paramLimitUnlockEvent.run();
    return this;
  }
}
