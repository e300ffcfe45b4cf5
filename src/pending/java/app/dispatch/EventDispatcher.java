/*
 * Dispatches notifications through an EventRouter to its GestureReceivers: touch gestures go only
 * to receivers that are GestureListeners, errors and events go to every receiver, and receiver
 * events and values go to the receivers the caller's filter selects. After errors, events and
 * receiver events are delivered, the bundle is cleared, which makes it count as free again for
 * BundlePool.obtain. Receivers must therefore not keep the bundle after their callback returns.
 */
package app.dispatch;

import android.os.Bundle;
import android.view.MotionEvent;

import gesture.EventRouter;
import gesture.GestureReceiver;
import listener.GestureListener;
import log.EventTrace;

public final class EventDispatcher
  implements EventSink
{
  private EventRouter router;

  public EventDispatcher(EventRouter paramEventRouter)
  {
    this.router = paramEventRouter;
  }

  /**
   * Filters by instanceof GestureListener, which guarantees the GestureListener casts in the
   * gesture actions below succeed; the wrapping action just forwards to the given one.
   */
  private void dispatchToGestureListeners(final EventRouter.EventAction paramEventAction)
  {
    this.router.dispatchFiltered(new EventRouter.EventFilter()
    {
      @Override
      public boolean accept(GestureReceiver paramGestureReceiver)
      {
        return  paramGestureReceiver instanceof  GestureListener;
      }
    }
    , new EventRouter.EventAction()
    {
      @Override
      public void perform(GestureReceiver paramGestureReceiver)
      {
        paramEventAction.perform(paramGestureReceiver);
      }
    });
  }

  /**
   * Clearing empties the bundle in place; a null bundle is skipped.
   */
  private void recycleBundle(Bundle paramBundle)
  {
    if (paramBundle != null)
      paramBundle.clear();
  }

  @Override
  public void dispatchDoubleTap(final MotionEvent paramMotionEvent)
  {
    // Each gesture method wraps its callback in an action that casts the receiver, relying on the
    // GestureListener filter above.
    dispatchToGestureListeners(new EventRouter.EventAction()
    {
      @Override
      public void perform(GestureReceiver paramGestureReceiver)
      {
        ( (GestureListener)paramGestureReceiver).onDoubleTap(paramMotionEvent);
      }
    });
  }

  @Override
  public void dispatchDown(final MotionEvent paramMotionEvent)
  {
    dispatchToGestureListeners(new EventRouter.EventAction()
    {
      @Override
      public void perform(GestureReceiver paramGestureReceiver)
      {
        ( (GestureListener)paramGestureReceiver).onDown(paramMotionEvent);
      }
    });
  }

  @Override
  public void dispatchEndGesture()
  {
    dispatchToGestureListeners(new EventRouter.EventAction()
    {
      @Override
      public void perform(GestureReceiver paramGestureReceiver)
      {
        ( (GestureListener)paramGestureReceiver).onEndGesture();
      }
    });
  }

  @Override
  public void dispatchError(final int paramInt, final Bundle paramBundle)
  {
    // Recorded before dispatch and clearing, so the trace is given the bundle while it still holds
    // its data.
    EventTrace.recordError(paramInt, paramBundle);
    this.router.dispatchToAll(new EventRouter.EventAction()
    {
      @Override
      public void perform(GestureReceiver paramGestureReceiver)
      {
        paramGestureReceiver.onErrorEvent(paramInt, paramBundle);
      }
    });
    recycleBundle(paramBundle);
  }

  @Override
  public void dispatchEvent(final int paramInt, final Bundle paramBundle)
  {
    EventTrace.recordEvent(paramInt, paramBundle);
    // Both branches deliver the event to every receiver and then clear the bundle.
    if (paramInt != -99019)
    {
      this.router.dispatchToAll(new EventRouter.EventAction()
      {
        @Override
        public void perform(GestureReceiver paramGestureReceiver)
        {
          paramGestureReceiver.onEvent(paramInt, paramBundle);
        }
      });
      recycleBundle(paramBundle);
      return;
    }
    this.router.dispatchToAll(new EventRouter.EventAction()
    {
      @Override
      public void perform(GestureReceiver paramGestureReceiver)
      {
        paramGestureReceiver.onEvent(paramInt, paramBundle);
      }
    });
    recycleBundle(paramBundle);
  }

  @Override
  public void dispatchSingleTapUp(final MotionEvent paramMotionEvent)
  {
    dispatchToGestureListeners(new EventRouter.EventAction()
    {
      @Override
      public void perform(GestureReceiver paramGestureReceiver)
      {
        ( (GestureListener)paramGestureReceiver).onSingleTapUp(paramMotionEvent);
      }
    });
  }

  @Override
  public void dispatchReceiverEvent(int paramInt, Bundle paramBundle)
  {
    // Delegates with a null filter, leaving receiver selection to how dispatchFiltered handles
    // null.
    dispatchReceiverEventTo(paramInt, paramBundle, null);
  }

  public void dispatchReceiverEventTo(final int paramInt, final Bundle paramBundle, EventRouter.EventFilter paramEventFilter)
  {
    this.router.dispatchFiltered(paramEventFilter, new EventRouter.EventAction()
    {
      @Override
      public void perform(GestureReceiver paramGestureReceiver)
      {
        paramGestureReceiver.onReceiverEvent(paramInt, paramBundle);
      }
    });
    // Cleared only after dispatchFiltered returns, so receivers can read the data during their
    // callbacks.
    recycleBundle(paramBundle);
  }

  @Override
  public void dispatchScroll(final MotionEvent paramMotionEvent1, final MotionEvent paramMotionEvent2, final float paramFloat1, final float paramFloat2)
  {
    dispatchToGestureListeners(new EventRouter.EventAction()
    {
      @Override
      public void perform(GestureReceiver paramGestureReceiver)
      {
        ( (GestureListener)paramGestureReceiver).onScroll(paramMotionEvent1, paramMotionEvent2, paramFloat1, paramFloat2);
      }
    });
  }

  @Override
  public void dispatchValue(final String paramString, final Object paramObject, EventRouter.EventFilter paramEventFilter)
  {
    // Unlike the bundle methods, nothing is cleared afterwards; the value object is passed on as
    // is.
    this.router.dispatchFiltered(paramEventFilter, new EventRouter.EventAction()
    {
      @Override
      public void perform(GestureReceiver paramGestureReceiver)
      {
        paramGestureReceiver.onValue(paramString, paramObject);
      }
    });
  }
}
