/*
 * Terminal step that marks the event with is_unlock "2" and pull_unlock true, then hands it to
 * unLock and returns itself.
 */
package app.unlock;

import com.vivo.base_library.limitunlock.event.LimitUnlockEvent;
import com.vivo.base_library.utils.LogUtils2;

import screen.unlock.Unlocker;

public class UnlockingStep extends BaseUnlockStep
{
  public UnlockingStep(Unlocker paramUnlocker)
  {
    super(paramUnlocker);
  }

  @Override
  public UnlockStep handleUnlockEvent(LimitUnlockEvent paramLimitUnlockEvent)
  {
    LogUtils2.debug("UnlockingStep", "handleUnlockEvent: ");
    // Extras are set before unLock so they are already in place when the task runs.
    paramLimitUnlockEvent.getExtras().putString("is_unlock", "2");
    paramLimitUnlockEvent.getExtras().putBoolean("pull_unlock", true);
    unLock(paramLimitUnlockEvent);
    return this;
  }
}
