/*
 * Step that picks the next step from the event's scene type: biometric, special, password and
 * custom types go to GoHiboardStep, GoHybridStep, UnlockedStep and LimitUnlockStep, and any other
 * type goes to UnlockingStep.
 */
package app.unlock;

import com.vivo.base_library.limitunlock.event.LimitUnlockEvent;
import com.vivo.base_library.utils.LogUtils2;

import screen.unlock.UnlockTypes;
import screen.unlock.Unlocker;

public class SceneUnlockStep extends BaseUnlockStep
{
  public SceneUnlockStep(Unlocker paramUnlocker)
  {
    super(paramUnlocker);
  }

  @Override
  public UnlockStep handleUnlockEvent(LimitUnlockEvent paramLimitUnlockEvent)
  {
    LogUtils2.debug("SceneUnlockStep", "handleUnlockEvent: ");
    int i = paramLimitUnlockEvent.getSceneType();
    // Checks run in this order, so a type matching several predicates takes the first branch it
    // matches.
    if (UnlockTypes.isBiometricType(i))
      return new GoHiboardStep(this.controller).handleUnlockEvent(paramLimitUnlockEvent);
    if (UnlockTypes.isSpecialType(i))
      return new GoHybridStep(this.controller).handleUnlockEvent(paramLimitUnlockEvent);
    if (UnlockTypes.isPasswordType(i))
      return new UnlockedStep(this.controller).handleUnlockEvent(paramLimitUnlockEvent);
    if (UnlockTypes.isCustomType(i))
      return new LimitUnlockStep(this.controller).handleUnlockEvent(paramLimitUnlockEvent);
    return new UnlockingStep(this.controller).handleUnlockEvent(paramLimitUnlockEvent);
  }
}
