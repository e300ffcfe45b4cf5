/*
 * Entry step that sorts an event by keyguard state and records the result in the is_unlock extra
 * before passing it on: a non-secure keyguard gives "3" and an unlock request, an unlocked device
 * gives "0" or "1" depending on saver validity, and a locked one goes to SceneUnlockStep.
 */
package app.unlock;

import android.app.KeyguardManager;
import android.content.Context;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.limitunlock.event.LimitUnlockEvent;
import com.vivo.base_library.utils.LogUtils2;

import screen.unlock.Unlocker;

public class InitUnlockStep extends BaseUnlockStep
{
  public InitUnlockStep(Unlocker paramUnlocker)
  {
    super(paramUnlocker);
  }

  /**
   * Without a context or application, the keyguard counts as not secure.
   */
  private boolean isKeyguardSecure(Context paramContext)
  {
    Context localContext = paramContext;
    if (localContext == null)
      localContext = AppContextHolder.getApplication();
    if (localContext == null)
      return false;
    return localContext.getSystemService(KeyguardManager.class).isKeyguardSecure();
  }

  @Override
  public UnlockStep handleUnlockEvent(LimitUnlockEvent paramLimitUnlockEvent)
  {
    LogUtils2.debug("InitUnlockStep", "handleUnlockEvent: ");
    if (!isKeyguardSecure(paramLimitUnlockEvent.getContext()))
    {
      paramLimitUnlockEvent.getExtras().putString("is_unlock", "3");
      LogUtils2.info("InitUnlockStep", "handleUnlockEvent: isKeyguardSecure=false");
      return new UnlockedGoUnlockingStep(this.controller).handleUnlockEvent(paramLimitUnlockEvent);
    }
    if (isUnlocked())
    {
      initSaver(paramLimitUnlockEvent);
      paramLimitUnlockEvent.getExtras().putString("is_unlock", isSaverEnabled() ? "0" : "1");
      // Unlocked but with the keyguard still showing, the event still goes through the
      // controller's unLock; otherwise it runs directly.
      if (isKeyguardShowing())
        return new UnlockedGoUnlockingStep(this.controller).handleUnlockEvent(paramLimitUnlockEvent);
      return new UnlockedStep(this.controller).handleUnlockEvent(paramLimitUnlockEvent);
    }
    return new SceneUnlockStep(this.controller).handleUnlockEvent(paramLimitUnlockEvent);
  }
}
