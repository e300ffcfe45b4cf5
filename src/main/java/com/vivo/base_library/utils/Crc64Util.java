package com.vivo.base_library.utils;

/**
 * The quiet closing of streams and cursors under the name part of the callers use; it stands in
 * IoUtils.
 */
public abstract class Crc64Util extends IoUtils {
}
