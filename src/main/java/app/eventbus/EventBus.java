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
   * Every posted message is handled on the main looper, whatever thread posts it.
   */
  private static final DispatchHandler handler = new DispatchHandler(Looper.getMainLooper());
  // Subscribers per message id, keyed by the owner's hash code.
  private static final SparseArray<HashMap<Integer, EventSubscriber>> listeners = new SparseArray();

  public static void postEvent(int paramInt)
  {
    handler.sendEmptyMessage(paramInt);
  }

  public static void postEventWithData(int paramInt, Bundle paramBundle)
  {
    Message localMessage = handler.obtainMessage(paramInt);
    localMessage.setData(paramBundle);
    handler.sendMessage(localMessage);
  }

  public static void postEventWithObject(int paramInt, Object paramObject)
  {
    handler.sendMessage(handler.obtainMessage(paramInt, paramObject));
  }

  /**
   * Keying by hashCode keeps one subscriber per owner and id, so registering again replaces the
   * previous subscriber. Owners with equal hash codes overwrite each other.
   */
  public static void register(int paramInt, Object paramObject, EventSubscriber paramEventSubscriber)
  {
    if ((paramObject == null) || (paramEventSubscriber == null))
      return;
    synchronized (EventBus.class)
    {
      HashMap localHashMap = (HashMap)listeners.get(paramInt);
      if (localHashMap == null)
      {
        localHashMap = new HashMap();
        listeners.append(paramInt, localHashMap);
      }
      // A null owner or subscriber is ignored, so neither can be stored.
      localHashMap.put(Integer.valueOf(paramObject.hashCode()), paramEventSubscriber);
    }
  }

  /**
   * The same subscriber is registered under every id given; an empty id list changes nothing.
   */
  public static void registerAll(Object paramObject, EventSubscriber paramEventSubscriber, int... paramArrayOfInt)
  {
    if ((paramObject == null) || (paramEventSubscriber == null))
      return;
    synchronized (EventBus.class)
    {
      int i = paramArrayOfInt.length;
      for (int j = 0; j < i; j++)
      {
        int k = paramArrayOfInt[j];
        HashMap localHashMap = (HashMap)listeners.get(k);
        if (localHashMap == null)
        {
          localHashMap = new HashMap();
          listeners.append(k, localHashMap);
        }
        localHashMap.put(Integer.valueOf(paramObject.hashCode()), paramEventSubscriber);
      }
    }
  }

  public static boolean unregister(int paramInt, Object paramObject)
  {
    if (paramObject == null)
      return false;
    synchronized (EventBus.class)
    {
      HashMap localHashMap = (HashMap)listeners.get(paramInt);
      if (localHashMap == null)
        return false;
      return localHashMap.remove(Integer.valueOf(paramObject.hashCode())) != null;
    }
  }

  /**
   * Returns how many ids the owner was removed from. Id entries are kept even when their maps
   * become empty.
   */
  public static int unregisterAll(Object paramObject)
  {
    if (paramObject == null)
      return 0;
    synchronized (EventBus.class)
    {
      int i = listeners.size();
      int j = 0;
      for (int k = 0; k < i; k++)
      {
        HashMap localHashMap = (HashMap)listeners.valueAt(k);
        if ((localHashMap == null) || (localHashMap.remove(Integer.valueOf(paramObject.hashCode())) == null))
          continue;
        j++;
      }
      return j;
    }
  }

  public static abstract interface EventSubscriber
  {
    public abstract void onMessage(Message paramMessage);
  }

  private static class DispatchHandler extends Handler
  {
    private DispatchHandler(Looper paramLooper)
    {
      super(paramLooper);
    }

    /**
     * Subscribers run while holding the class lock, so a callback that registers or unregisters on
     * this thread re-enters the lock and changes the map while a copy of its values is iterated.
     */
    @Override
    public void handleMessage(Message paramMessage)
    {
      synchronized (EventBus.class)
      {
        HashMap localHashMap = (HashMap)EventBus.listeners.get(paramMessage.what);
        if (localHashMap == null)
        {
          LogUtils2.info("BusHandOut", ",handleMessage map == null");
          return;
        }
        Collection localCollection = localHashMap.values();
        if ((localCollection == null) || (localCollection.isEmpty()))
        {
          LogUtils2.info("BusHandOut", "handleMessage listeners= " + localCollection);
          return;
        }
        Iterator localIterator = new ArrayList(localCollection).iterator();
        while (localIterator.hasNext())
        {
          EventBus.EventSubscriber localEventSubscriber = (EventBus.EventSubscriber)localIterator.next();
          localEventSubscriber.onMessage(paramMessage);
        }
      }
    }
  }
}
