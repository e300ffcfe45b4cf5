/*
 * Fans the four activity hooks out to a list of observers kept free of nulls and duplicates. Each
 * dispatch walks a copy of the list, so an observer may add or remove observers, itself included,
 * while a hook runs, and the change takes effect from the next hook.
 */
package lifecycle;

import java.util.ArrayList;
import java.util.List;

import app.lifecycle.ActivityLifecycleCallbacks;

/**
 * Hands each activity lifecycle hook on to every observer added to it, in the order they were added.
 */
public class LifeCycleProxy implements ActivityLifecycleCallbacks {
    private final List<ActivityLifecycleCallbacks> observers = new ArrayList<>();

    public void addObserver(ActivityLifecycleCallbacks observer) {
        // A null is dropped, and an observer already equal to one in the list is not added again,
        // so it hears each hook once.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(ActivityLifecycleCallbacks observer) {
        observers.remove(observer);
    }

    @Override
    public void onStart() {
        for (ActivityLifecycleCallbacks observer : new ArrayList<>(observers)) {
            observer.onStart();
        }
    }

    @Override
    public void onStop() {
        for (ActivityLifecycleCallbacks observer : new ArrayList<>(observers)) {
            observer.onStop();
        }
    }

    @Override
    public void onResume() {
        for (ActivityLifecycleCallbacks observer : new ArrayList<>(observers)) {
            observer.onResume();
        }
    }

    @Override
    public void onPause() {
        for (ActivityLifecycleCallbacks observer : new ArrayList<>(observers)) {
            observer.onPause();
        }
    }
}
