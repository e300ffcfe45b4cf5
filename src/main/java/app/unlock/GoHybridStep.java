/*
 * Step that reads a boolean meta-data flag of another installed package to decide whether the
 * event may run over the lock screen: if the flag is set the event goes to UnlockedStep, otherwise
 * to UnlockingStep.
 */
package app.unlock;

import android.content.Context;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.limitunlock.event.LimitUnlockEvent;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;

import screen.unlock.Unlocker;

public class GoHybridStep extends BaseUnlockStep
{
  // Cached once per process.
  private static Boolean hybridSupported;

  public GoHybridStep(Unlocker paramUnlocker)
  {
    super(paramUnlocker);
  }

  private boolean isHybridLockSupported(LimitUnlockEvent paramLimitUnlockEvent)
  {
    Context localContext = paramLimitUnlockEvent.getContext();
    if (localContext == null)
      localContext = AppContextHolder.getApplication();
    if (localContext == null)
    {
      LogUtils2.warn("GoHybridStep", "isHybridSupportLimitUnlock: with null context");
      return false;
    }
    // Only the first lookup that has a context reads the flag; a call without any context returns
    // false and leaves the cache null, so a later call can still read it.
    if (hybridSupported == null)
      hybridSupported = CommonUtil2.getMetaDataBooleanOrFalse(localContext, "com.vivo.hybrid", "hybrid.support_show_when_locked");
    LogUtils2.debug("GoHybridStep", "dealAdLinkClick HYBRID isShowLock = " + hybridSupported);
    return hybridSupported.booleanValue();
  }

  @Override
  public UnlockStep handleUnlockEvent(LimitUnlockEvent paramLimitUnlockEvent)
  {
    LogUtils2.debug("GoHybridStep", "handleUnlockEvent: ");
    if (isHybridLockSupported(paramLimitUnlockEvent))
      return new UnlockedStep(this.controller).handleUnlockEvent(paramLimitUnlockEvent);
    return new UnlockingStep(this.controller).handleUnlockEvent(paramLimitUnlockEvent);
  }
}
