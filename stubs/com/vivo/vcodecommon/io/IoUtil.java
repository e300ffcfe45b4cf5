/*
 * Stand-in for the phone maker's analytics SDK common library (com.vivo.vcodecommon), which the
 * first commit lacks wholly: closes a stream or cursor and drops the failure.
 */
package com.vivo.vcodecommon.io;

import java.io.Closeable;

public final class IoUtil {
    private IoUtil() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
            // nothing to do: the resource is given up either way
        }
    }
}
