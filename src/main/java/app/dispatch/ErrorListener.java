/*
 * Callback receiving an integer error code together with a Bundle.
 */
package app.dispatch;

import android.os.Bundle;

public abstract interface ErrorListener
{
  public abstract void onErrorEvent(int paramInt, Bundle paramBundle);
}
