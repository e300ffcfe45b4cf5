/*
 * Stand-in for the phone maker's analytics SDK common library (com.vivo.vcodecommon), which the
 * first commit lacks wholly: the checks the SDK applies to tags, module ids, uploaded files and
 * the uris the upload server answers with.
 */
package com.vivo.vcodecommon;

import android.net.Uri;
import android.text.TextUtils;

public final class RuleUtil {
    /** The largest file one upload takes. */
    private static final long MAX_FILE_SIZE = 20 * 1024 * 1024;

    private RuleUtil() {
    }

    public static String genTag(String name) {
        return "VCode." + name;
    }

    /** A module id is a non-empty run of letters, digits, '_' and '-'. */
    public static boolean isLegalModuleId(String moduleId) {
        return !TextUtils.isEmpty(moduleId) && moduleId.matches("[A-Za-z0-9_-]+");
    }

    public static boolean isLegalFileSize(long size) {
        return size > 0 && size <= MAX_FILE_SIZE;
    }

    /** An uploaded file's uri has a scheme and a path. */
    public static boolean isLegalFileUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        Uri parsed = Uri.parse(uri);
        return parsed.getScheme() != null && !TextUtils.isEmpty(parsed.getPath());
    }
}
