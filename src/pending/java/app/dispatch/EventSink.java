/*
 * Contract for pushing gesture, error, event, receiver-event and value notifications out to
 * receivers; EventDispatcher implements it.
 */
package app.dispatch;

import android.os.Bundle;
import android.view.MotionEvent;

import gesture.EventRouter;

public abstract interface EventSink
{
  public abstract void dispatchDoubleTap(MotionEvent paramMotionEvent);

  public abstract void dispatchDown(MotionEvent paramMotionEvent);

  public abstract void dispatchEndGesture();

  public abstract void dispatchError(int paramInt, Bundle paramBundle);

  public abstract void dispatchEvent(int paramInt, Bundle paramBundle);

  public abstract void dispatchReceiverEvent(int paramInt, Bundle paramBundle);

  public abstract void dispatchScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2);

  public abstract void dispatchSingleTapUp(MotionEvent paramMotionEvent);

  /**
   * The only method taking a filter, letting callers pick which receivers get the key and value.
   */
  public abstract void dispatchValue(String paramString, Object paramObject, EventRouter.EventFilter paramEventFilter);
}
