/*
 * Unlock step contract: handle an event, return the step that ended handling.
 */
package app.unlock;

import com.vivo.base_library.limitunlock.event.LimitUnlockEvent;

public abstract interface UnlockStep
{
  public abstract UnlockStep handleUnlockEvent(LimitUnlockEvent paramLimitUnlockEvent);
}
