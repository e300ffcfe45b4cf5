/*
 * Implements IMimeTypeMap as one shared instance. Its lookups go to the platform's MimeTypeMap,
 * and remapGenericMimeType is done here with the same lookups plus a parse of Content-Disposition.
 */
package com.vivo.v5.system;

import android.webkit.MimeTypeMap;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.vivo.v5.interfaces.IMimeTypeMap;

/**
 * The MIME type map when the kernel is not in use: the platform's android.webkit.MimeTypeMap.
 */
public final class MimeTypeMapSystem implements IMimeTypeMap {
    /**
     * Created lazily under the class lock by getSingleton; the class keeps no state of its own.
     */
    private static MimeTypeMapSystem sInstance;

    private MimeTypeMapSystem() {
    }

    public static synchronized MimeTypeMapSystem getSingleton() {
        if (sInstance == null) {
            sInstance = new MimeTypeMapSystem();
        }
        return sInstance;
    }

    /**
     * Static, so it can be used without the singleton.
     */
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
        // Only these two generic types are remapped, and every other type comes back unchanged.
        // For example, application/octet-stream with the disposition attachment; filename="a.pdf"
        // gives the name a.pdf and the extension pdf, and then whatever type the platform maps pdf
        // to.
        if ("text/plain".equals(mimeType) || "application/octet-stream".equals(mimeType)) {
            String name = contentDisposition != null ? fileNameFromContentDisposition(contentDisposition) : null;
            String extension = name != null ? getFileExtensionFromUrl(name) : null;
            String remapped = extension == null ? null : getMimeTypeFromExtension(extension);
            // Falls back to the URL when the disposition gives no name or no extension, or an
            // extension the platform does not know.
            if (remapped == null) {
                extension = getFileExtensionFromUrl(url);
                remapped = extension == null ? null : getMimeTypeFromExtension(extension);
            }
            // If neither source names a type, the generic type is kept.
            if (remapped != null) {
                return remapped;
            }
        }
        return mimeType;
    }

    private static String fileNameFromContentDisposition(String contentDisposition) {
        // Matches filename= case-insensitively, either quoted (group 1) or unquoted up to the next
        // ';' (group 2). The \b and \s* mean a form such as filename*= does not match, because '*'
        // is not whitespace.
        Matcher m = Pattern.compile("\\bfilename\\s*=\\s*(?:\"([^\"]*)\"|([^;]*))",
                Pattern.CASE_INSENSITIVE).matcher(contentDisposition);
        if (!m.find()) {
            return null;
        }
        // Unquoted names are trimmed of surrounding spaces, while quoted ones are kept exactly as
        // written.
        return m.group(1) != null ? m.group(1) : m.group(2).trim();
    }
}
