/*
 * Keeps one DynamicAnimationWrapper per owner in a static concurrent map, building it on first
 * request and reporting every request to HandleTracker. Each new wrapper gets the shared release
 * listener, which on release removes the entry keyed by the released object while that wrapper is
 * still cached, so a later request builds a new one.
 */
package app.handle;

import java.util.concurrent.ConcurrentHashMap;

import base.TrackerBase;
import animation.DynamicAnimationWrapper;
import animation.ReleaseListener;
import tracker.HandleTracker;

public abstract class ObjectHandleRegistry {

    private static final ConcurrentHashMap handles = new ConcurrentHashMap();
    private static final ConcurrentHashMap handlesByOwner = new ConcurrentHashMap();
    private static final TrackerBase emptyTracker = new TrackerBase() {
    };

    private static final ReleaseListener releaseListener = new ReleaseListener() {
        @Override
        public void onRelease(Object object, DynamicAnimationWrapper animation, boolean success) {
            if (handlesByOwner != null) {
                // ConcurrentHashMap.contains tests values, not keys, so this asks whether the
                // released wrapper is still cached before removing the entry keyed by the released
                // object.
                if (handlesByOwner.contains(animation)) {
                    handlesByOwner.remove(object);
                }
            }
        }
    };

    public static DynamicAnimationWrapper obtainHandle(final Object owner) {
        final ConcurrentHashMap<Object, DynamicAnimationWrapper> handles = handlesByOwner;
        DynamicAnimationWrapper handle = handles.get(owner);
        if (handle == null) {
            handle = new DynamicAnimationWrapper(owner, releaseListener);
            handles.put(owner, handle);
        }
        HandleTracker.track(owner);
        return handle;
    }
}
