/*
 * A Lifecycle whose state changes only when handleEvent is called. It holds its owner weakly,
 * keeps a set of generic observers, and replays the current event to each observer added after
 * INITIALIZED. Events are not checked for order, so callers decide which transitions happen.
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
 * 仅通过 {@link #handleEvent(Lifecycle.Event)} 手动分发事件的 {@link Lifecycle} 实现.
 *
 */

@SuppressLint("RestrictedApi")
public class OwnerLifecycle extends Lifecycle {

    /**
     * Weak, so the lifecycle does not keep its owner alive; once the owner is collected, no
     * observer is notified.
     */
    final private WeakReference ownerRef;
    /**
     * A HashSet, so adding the same observer twice has no effect.
     */
    private Set observers;
    private Event currentEvent;
    private State currentState;

    public OwnerLifecycle(LifecycleOwner owner) {
        ownerRef = new WeakReference(owner);
        observers = new HashSet();
        currentState = State.INITIALIZED;
    }

    /**
     * Each event maps to the state it leads to, for example ON_PAUSE to STARTED and ON_STOP to
     * CREATED; ON_ANY throws.
     */
    private static Lifecycle.State toState(Lifecycle.Event event) {
        switch(event) {
            case ON_CREATE:
            case ON_STOP:
                return Lifecycle.State.CREATED;
            case ON_START:
            case ON_PAUSE:
                return Lifecycle.State.STARTED;
            case ON_RESUME:
                return Lifecycle.State.RESUMED;
            case ON_DESTROY:
                return Lifecycle.State.DESTROYED;
            case ON_ANY:
            default:
                throw new IllegalArgumentException("Unexpected event value " + event);
        }
    }

    /**
     * The event is recorded before dispatch so that addObserver can replay it to late subscribers.
     */
    public final void handleEvent(Event event) {
        this.currentEvent = event;

        final State newState = toState(event);
        this.currentState = newState;

        final Set<LifecycleObserver> entries = this.observers;
        for(LifecycleObserver entry : entries) {
            if (entry instanceof GenericLifecycleObserver) {
                final LifecycleOwner lifecycleOwner = (LifecycleOwner) this.ownerRef.get();
                if (lifecycleOwner != null)
                    ((GenericLifecycleObserver) entry).onStateChanged(
                        lifecycleOwner, event);
            }
        }
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        // Observers of any other type are ignored and never notified.
        if (!(observer instanceof GenericLifecycleObserver)) {
            return;
        }

        observers.add(observer);
        // An observer added after the first event immediately receives the last event, for example
        // ON_PAUSE while STARTED.
        if (currentState != State.INITIALIZED) {
            LifecycleOwner lifecycleOwner = (LifecycleOwner) ownerRef.get();
            if (lifecycleOwner == null) {
                return;
            }
            ((GenericLifecycleObserver) observer).onStateChanged(lifecycleOwner, currentEvent);
        }
    }

    @Override
    public State getCurrentState() {
        return currentState;
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }
}
