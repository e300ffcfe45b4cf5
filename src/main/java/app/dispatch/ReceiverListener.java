/*
 * Callback receiving an integer event id together with a Bundle.
 */
package app.dispatch;

import android.os.Bundle;

public abstract interface ReceiverListener
{
  public abstract void onEvent(int paramInt, Bundle paramBundle);
}
