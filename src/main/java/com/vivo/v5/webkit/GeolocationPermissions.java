package com.vivo.v5.webkit;

import androidx.annotation.Keep;

/**
 * The web view's geolocation permissions.
 */
@Keep
public class GeolocationPermissions {
    /** Takes the app's answer to a page's geolocation request. */
    public interface Callback {
        void invoke(String origin, boolean allow, boolean retain);
    }
}
