/*
 * Static publish-subscribe bus that posts integer event ids as Messages to a handler on the main
 * looper and fans each one out to the subscribers registered for that id. Posting can happen from
 * any thread, while delivery always happens on the main thread. Registration, removal and delivery
 * all synchronize on the class object, and each owner holds at most one subscriber per event id,
 * keyed by its hash code.
 */
package app.eventbus;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.vivo.base_library.utils.LogUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public abstract class EventBus
{
  /**
   * Bound to the main looper, so every onMessage callback runs on the main thread whichever thread
   * posted the event.
   */
  private static final DispatchHandler handler = new DispatchHandler(Looper.getMainLooper());
  // Subscribers per message id, keyed by the owner's hash code.
  private static final SparseArray<HashMap<Integer, EventSubscriber>> listeners = new SparseArray();

  public static void postEvent(int eventId)
  {
    handler.sendEmptyMessage(eventId);
  }

  public static void postEventWithData(int eventId, Bundle data)
  {
    // Obtained from the handler, so the message targets it and comes from the shared message pool;
    // the Looper recycles it after delivery, so subscribers must copy what they need during
    // onMessage.
    Message message = handler.obtainMessage(eventId);
    message.setData(data);
    handler.sendMessage(message);
  }

  public static void postEventWithObject(int eventId, Object obj)
  {
    handler.sendMessage(handler.obtainMessage(eventId, obj));
  }

  public static void register(int eventId, Object owner, EventSubscriber subscriber)
  {
    if ((owner == null) || (subscriber == null))
      return;
    synchronized (EventBus.class)
    {
      HashMap subscribers = listeners.get(eventId);
      if (subscribers == null)
      {
        subscribers = new HashMap();
        listeners.append(eventId, subscribers);
      }
      // Keyed by owner hash code, so registering again for the same owner replaces its subscriber,
      // and two distinct owners with equal hash codes overwrite each other.
      subscribers.put(Integer.valueOf(owner.hashCode()), subscriber);
    }
  }

  public static void registerAll(Object owner, EventSubscriber subscriber, int... eventIds)
  {
    if ((owner == null) || (subscriber == null))
      return;
    synchronized (EventBus.class)
    {
      int length = eventIds.length;
      // Same as register applied to each id in turn under one lock; an empty id list changes
      // nothing.
      for (int i = 0; i < length; i++)
      {
        int eventId = eventIds[i];
        HashMap subscribers = listeners.get(eventId);
        if (subscribers == null)
        {
          subscribers = new HashMap();
          listeners.append(eventId, subscribers);
        }
        subscribers.put(Integer.valueOf(owner.hashCode()), subscriber);
      }
    }
  }

  /**
   * Returns true only when a subscriber for this owner was actually removed; the per-id map stays
   * in place even when it becomes empty.
   */
  public static boolean unregister(int eventId, Object owner)
  {
    if (owner == null)
      return false;
    synchronized (EventBus.class)
    {
      HashMap subscribers = listeners.get(eventId);
      if (subscribers == null)
        return false;
      return subscribers.remove(Integer.valueOf(owner.hashCode())) != null;
    }
  }

  public static int unregisterAll(Object owner)
  {
    if (owner == null)
      return 0;
    synchronized (EventBus.class)
    {
      int count = listeners.size();
      int removed = 0;
      for (int i = 0; i < count; i++)
      {
        HashMap subscribers = listeners.valueAt(i);
        // Counts the event ids from which the owner's subscriber was removed, e.g. an owner
        // registered for ids 5 and 9 gets 2.
        if ((subscribers == null) || (subscribers.remove(Integer.valueOf(owner.hashCode())) == null))
          continue;
        removed++;
      }
      return removed;
    }
  }

  public static abstract interface EventSubscriber
  {
    public abstract void onMessage(Message message);
  }

  private static class DispatchHandler extends Handler
  {
    private DispatchHandler(Looper looper)
    {
      super(looper);
    }

    /**
     * Subscribers run while holding the class lock, so a callback that registers or unregisters on
     * this thread re-enters the lock and changes the map while a copy of its values is iterated.
     */
    @Override
    public void handleMessage(Message msg)
    {
      synchronized (EventBus.class)
      {
        // Ids with no map, or with a map emptied by unregister, are logged and dropped.
        HashMap subscribers = EventBus.listeners.get(msg.what);
        if (subscribers == null)
        {
          LogUtils2.info("BusHandOut", ",handleMessage map == null");
          return;
        }
        Collection values = subscribers.values();
        if ((values == null) || (values.isEmpty()))
        {
          LogUtils2.info("BusHandOut", "handleMessage listeners= " + values);
          return;
        }
        Iterator iterator = new ArrayList(values).iterator();
        while (iterator.hasNext())
        {
          EventBus.EventSubscriber subscriber = (EventBus.EventSubscriber)iterator.next();
          // Runs in HashMap iteration order, which is unspecified; other threads calling register
          // or unregister block until all callbacks return.
          subscriber.onMessage(msg);
        }
      }
    }
  }
}
