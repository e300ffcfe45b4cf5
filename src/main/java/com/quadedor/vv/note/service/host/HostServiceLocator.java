/*
 * Holds a single lazily created locator that hands out the host interest service.
 */
package com.quadedor.vv.note.service.host;

public final class HostServiceLocator {

    private HostInterestService service;

    public abstract static class HostServiceHolder {
        /**
         * Created on first access to HostServiceHolder, which the JVM's class initialization makes
         * thread-safe.
         */
        public static final HostServiceLocator instance = new HostServiceLocator();
    }

    private HostServiceLocator() {
    }

    public HostInterestService getService() {
        // While service is null, each call returns a new HostInterestServiceImpl, so callers
        // should not rely on getting the same instance back.
        return service != null ? service : new HostInterestServiceImpl();
    }
}
