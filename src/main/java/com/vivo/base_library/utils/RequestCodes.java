package com.vivo.base_library.utils;

/**
 * Request codes of the app's own permission requests and started activities.
 */
public final class RequestCodes {
    /** The preview's storage permission request; a denial ends the preview. */
    public static final int REQUEST_CODE_MAGAZINE_DEFAULT = 7080;

    private RequestCodes() {
    }
}
