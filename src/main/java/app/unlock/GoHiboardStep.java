/*
 * Step that always hands the event to a new UnlockingStep and returns whatever that step returns,
 * logging on the way.
 */
package app.unlock;

import com.vivo.base_library.limitunlock.event.LimitUnlockEvent;
import com.vivo.base_library.utils.LogUtils2;

import screen.unlock.Unlocker;

public class GoHiboardStep extends BaseUnlockStep
{
  public GoHiboardStep(Unlocker paramUnlocker)
  {
    super(paramUnlocker);
  }

  @Override
  public UnlockStep handleUnlockEvent(LimitUnlockEvent paramLimitUnlockEvent)
  {
    LogUtils2.debug("GoHiboardStep", "handleUnlockEvent: ");
    return new UnlockingStep(this.controller).handleUnlockEvent(paramLimitUnlockEvent);
  }
}
