/*
 * Step that runs the event directly, marking is_unlock as "0", when the saver holds valid
 * authorization, and otherwise sends it to UnlockingStep to be unlocked first.
 */
package app.unlock;

import com.vivo.base_library.limitunlock.event.LimitUnlockEvent;
import com.vivo.base_library.utils.LogUtils2;

import screen.unlock.Unlocker;

public class LimitUnlockStep extends BaseUnlockStep
{
  public LimitUnlockStep(Unlocker paramUnlocker)
  {
    super(paramUnlocker);
  }

  @Override
  public UnlockStep handleUnlockEvent(LimitUnlockEvent paramLimitUnlockEvent)
  {
    LogUtils2.debug("LimitUnlockStep", "handleUnlockEvent: ");
    // initSaver must run first, because without a saver isSaverEnabled is false.
    initSaver(paramLimitUnlockEvent);
    if (isSaverEnabled())
    {
      paramLimitUnlockEvent.getExtras().putString("is_unlock", "0");
      return new UnlockedStep(this.controller).handleUnlockEvent(paramLimitUnlockEvent);
    }
    return new UnlockingStep(this.controller).handleUnlockEvent(paramLimitUnlockEvent);
  }
}
