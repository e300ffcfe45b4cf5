/*
 * Offers MIME type and file-extension lookups that run either on the loaded V5 core or on the
 * system implementation, as V5Loader.useV5() decides. getSingleton creates the one instance on its
 * first call. The constructor picks the delegate at that point and stores it in a static field
 * that every instance method reads, so that choice holds for all later calls. The static
 * getFileExtensionFromUrl instead checks useV5() on every call and goes to the adapter directly.
 */
package com.vivo.v5.webkit;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ProxyFactory;
import com.vivo.v5.interfaces.IMimeTypeMap;
import com.vivo.v5.system.MimeTypeMapSystem;

@Keep
public class MimeTypeMap {
    private static MimeTypeMap sMimeTypeMap;
    private static IMimeTypeMap sVivoMimeTypeMap;

    /**
     * In V5 mode the adapter is loaded on first need, and its getSingleton result is used as is
     * when it already implements IMimeTypeMap; otherwise ProxyFactory wraps it into one, and a
     * null result also takes that proxy branch.
     */
    private MimeTypeMap() {
        if (V5Loader.useV5()) {
            if (ServiceProvider.mimeTypeMapAdapter == null) {
                ServiceProvider.mimeTypeMapAdapter = ServiceProvider.loadAdapter("MimeTypeMapAdapter");
            }
            Object result = ServiceProvider.mimeTypeMapAdapter.selectMethodSafe("getSingleton", new Class[0])
                    .invoke();
            if (result instanceof IMimeTypeMap) {
                sVivoMimeTypeMap = (IMimeTypeMap) result;
            } else {
                sVivoMimeTypeMap = ProxyFactory.createProxy(IMimeTypeMap.class, result);
            }
        } else {
            sVivoMimeTypeMap = MimeTypeMapSystem.getSingleton();
        }
    }

    /**
     * Works without getSingleton: it loads the adapter itself if no earlier call has, and casts
     * the reflected result to String.
     */
    public static String getFileExtensionFromUrl(String url) {
        if (V5Loader.useV5()) {
            if (ServiceProvider.mimeTypeMapAdapter == null) {
                ServiceProvider.mimeTypeMapAdapter = ServiceProvider.loadAdapter("MimeTypeMapAdapter");
            }
            return (String) ServiceProvider.mimeTypeMapAdapter.selectMethodSafe("getFileExtensionFromUrl", new Class[]{String.class}).invoke(url);
        } else {
            return MimeTypeMapSystem.getFileExtensionFromUrl(url);
        }
    }

    public static MimeTypeMap getSingleton() {
        if (sMimeTypeMap == null) {
            sMimeTypeMap = new MimeTypeMap();
        }
        return sMimeTypeMap;
    }

    public String getExtensionFromMimeType(String mimeType) {
        // With no delegate set, the string lookups return an empty string rather than null, and
        // hasExtension and hasMimeType return false.
        return sVivoMimeTypeMap != null ? sVivoMimeTypeMap.getExtensionFromMimeType(mimeType) : "";
    }

    public String getMimeTypeFromExtension(String extension) {
        return sVivoMimeTypeMap != null ? sVivoMimeTypeMap.getMimeTypeFromExtension(extension) : "";
    }

    public boolean hasExtension(String extension) {
        if (sVivoMimeTypeMap != null) {
            return sVivoMimeTypeMap.hasExtension(extension);
        }
        return false;
    }

    public boolean hasMimeType(String mimeType) {
        if (sVivoMimeTypeMap != null) {
            return sVivoMimeTypeMap.hasMimeType(mimeType);
        }
        return false;
    }

    public String remapGenericMimeType(String mimeType, String url, String filename) {
        return sVivoMimeTypeMap != null ? sVivoMimeTypeMap.remapGenericMimeType(mimeType, url, filename) : "";
    }

    public String remapGenericMimeTypePublic(String mimeType, String url, String filename) {
        return sVivoMimeTypeMap != null ? sVivoMimeTypeMap.remapGenericMimeType(mimeType, url, filename) : "";
    }
}
