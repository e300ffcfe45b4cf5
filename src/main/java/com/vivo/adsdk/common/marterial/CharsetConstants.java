/*
 * Charset used to read the journal lines when the cache checks its versions.
 */
package com.vivo.adsdk.common.marterial;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 素材缓存 journal 的字符集。
 */
final class CharsetConstants {
    static final Charset ENCODING = StandardCharsets.US_ASCII;

    private CharsetConstants() {
    }
}
