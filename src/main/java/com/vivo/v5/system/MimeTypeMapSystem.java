package com.vivo.v5.system;

import android.webkit.MimeTypeMap;

import com.vivo.v5.interfaces.IMimeTypeMap;

/**
 * The MIME type map when the kernel is not in use: the platform's android.webkit.MimeTypeMap.
 */
public final class MimeTypeMapSystem implements IMimeTypeMap {
    private static MimeTypeMapSystem sInstance;

    private MimeTypeMapSystem() {
    }

    public static synchronized MimeTypeMapSystem getSingleton() {
        if (sInstance == null) {
            sInstance = new MimeTypeMapSystem();
        }
        return sInstance;
    }

    public static String getFileExtensionFromUrl(String url) {
        return MimeTypeMap.getFileExtensionFromUrl(url);
    }

    @Override
    public boolean hasMimeType(String mimeType) {
        return MimeTypeMap.getSingleton().hasMimeType(mimeType);
    }

    @Override
    public String getMimeTypeFromExtension(String extension) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    @Override
    public boolean hasExtension(String extension) {
        return MimeTypeMap.getSingleton().hasExtension(extension);
    }

    @Override
    public String getExtensionFromMimeType(String mimeType) {
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    }

    /**
     * The platform keeps its remapping hidden: a generic type ("text/plain",
     * "application/octet-stream") is taken from the file name's or the URL's extension where that
     * names a type, otherwise it stays.
     */
    @Override
    public String remapGenericMimeType(String mimeType, String url, String contentDisposition) {
        if ("text/plain".equals(mimeType) || "application/octet-stream".equals(mimeType)) {
            String name = contentDisposition != null ? contentDisposition : url;
            String extension = getFileExtensionFromUrl(name);
            String remapped = extension == null ? null : getMimeTypeFromExtension(extension);
            if (remapped != null) {
                return remapped;
            }
        }
        return mimeType;
    }
}
