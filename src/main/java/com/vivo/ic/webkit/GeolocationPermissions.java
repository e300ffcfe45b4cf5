package com.vivo.ic.webkit;

/** The geolocation permission a page asks for. */
public class GeolocationPermissions {
    /** Gives the answer for one origin. */
    public interface Callback {
        void invoke(String origin, boolean allow, boolean retain);
    }
}
