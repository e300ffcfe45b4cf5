/*
 * Resolves a content URI to a file. The first path segment names a root in rootMap, and the rest
 * is a path beneath that root, which is canonicalized and then checked to stay inside it.
 */
package com.vivo.upgradelibrary.utils;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class UriPathResolver {

    public final HashMap rootMap;

    public final String authority;

    public UriPathResolver(String str) {
        rootMap = new HashMap();
        authority = str;
    }

    public final File getFileForUri(Uri uri) {
        String s = uri.getEncodedPath();
        // Searching from index 1 skips the leading slash, so /docs/a/b.txt yields root name docs
        // and relative path a/b.txt. With no second slash, i is -1 and substring throws.
        int i = s.indexOf('/', 1);
        String s1 = Uri.decode(s.substring(1, i));
        s = Uri.decode(s.substring(i + 1));
        File file1 = (File)rootMap.get(s1);
        if (file1 == null) {
            throw new IllegalArgumentException((new StringBuilder()).append("Unable to find configured root for ")
                .append(uri).toString());
        }
        File file;
        file = new File(file1, s);
        try {
            File file2 = file.getCanonicalFile();
            file = file2;
        } catch (IOException ioexception) {
            throw new IllegalArgumentException((new StringBuilder()).append("Failed to resolve canonical path for ")
                .append(file).toString());
        }
        // The path is canonicalized first, which resolves .. segments, so /docs/../../x lands
        // outside the root and fails this prefix test.
        if (!file.getPath().startsWith(file1.getPath())) {
            throw new SecurityException("Resolved path jumped beyond configured root");
        } else {
            return file;
        }
    }
}
