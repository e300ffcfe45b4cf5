package com.vivo.v5.interfaces;

import androidx.annotation.Keep;

/**
 * The web view's geolocation permissions.
 */
@Keep
public interface IGeolocationPermissions {
    /** Takes the app's answer to a page's geolocation request. */
    @Keep
    interface Callback {
        void invoke(String origin, boolean allow, boolean retain);
    }
}
