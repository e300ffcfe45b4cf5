/*
 * Minimal Lifecycle that keeps one state and the last event, and forwards every event passed to
 * handleLifecycleEvent to each registered GenericLifecycleObserver. Observers of other types are
 * dropped on add. An observer added after any event has been handled gets the last event replayed
 * at once. Each event jumps straight to its mapped state, with no intermediate events emitted.
 */
package com.quadedor.vv.baselibrary.ui.fragment;

import android.annotation.SuppressLint;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * Description: VV - SimpleLifecycleRegistry
 */
@SuppressLint("RestrictedApi")
public class SimpleLifecycleRegistry extends Lifecycle {

    /**
     * The owner is held weakly, so observers may receive null once it has been collected.
     */
    private final WeakReference ownerRef;
    private Set observers;
    private Lifecycle.Event lastEvent;
    private Lifecycle.State state;

    public SimpleLifecycleRegistry(LifecycleOwner owner) {
        this.ownerRef = new WeakReference<LifecycleOwner>(owner);
        observers = new HashSet<>();
        state = Lifecycle.State.INITIALIZED;
    }

    /**
     * Example: ON_PAUSE maps to STARTED and ON_STOP to CREATED; ON_ANY has no state and throws.
     */
    static Lifecycle.State stateForEvent(Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                return Lifecycle.State.CREATED;
            case ON_START:
            case ON_PAUSE:
                return State.STARTED;
            case ON_RESUME:
                return State.RESUMED;
            case ON_DESTROY:
                return State.DESTROYED;
            case ON_ANY:
                break;
        }
        throw new IllegalArgumentException("Unexpected event value " + event);
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (!(observer instanceof GenericLifecycleObserver))
            return;
        // Adding the same observer twice keeps one entry in the set but still replays the last
        // event again.
        observers.add(observer);
        // 已有状态时立即通知新的观察者
        if (state != State.INITIALIZED) {
            GenericLifecycleObserver object = (GenericLifecycleObserver) observer;
            object.onStateChanged((LifecycleOwner) ownerRef.get(), lastEvent);
        }
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public void handleLifecycleEvent(Event event) {
        // The event is recorded before dispatch so that later addObserver calls can replay it.
        lastEvent = event;
        state = stateForEvent(event);
        if (observers != null) {
            for (Object o : observers) {
                LifecycleObserver lifecycleObserver = (LifecycleObserver) o;
                if (lifecycleObserver instanceof GenericLifecycleObserver) {
                    GenericLifecycleObserver binding = (GenericLifecycleObserver) o;
                    binding.onStateChanged((LifecycleOwner) ownerRef.get(), event);
                }
            }
        }
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }
}
