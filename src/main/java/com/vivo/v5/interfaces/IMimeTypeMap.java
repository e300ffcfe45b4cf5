/*
 * Declares lookups between MIME types and file extensions, plus the remapping of a generic type by
 * a download's URL and Content-Disposition.
 */
package com.vivo.v5.interfaces;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ReflectCall;

/**
 * Maps MIME types to file extensions and back.
 */
@Keep
public interface IMimeTypeMap {
    @ReflectCall(minVersion = 0)
    boolean hasMimeType(String mimeType);

    @ReflectCall(minVersion = 0)
    String getMimeTypeFromExtension(String extension);

    @ReflectCall(minVersion = 0)
    boolean hasExtension(String extension);

    @ReflectCall(minVersion = 0)
    String getExtensionFromMimeType(String mimeType);

    /**
     * In MimeTypeMapSystem, the given type comes back unchanged when nothing better is found.
     */
    @ReflectCall(minVersion = 0)
    String remapGenericMimeType(String mimeType, String url, String contentDisposition);
}
