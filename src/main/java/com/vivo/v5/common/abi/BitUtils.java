/*
 * Maps Android ABI identifiers to short architecture names in a static table and reports whether
 * the current process runs 64-bit by delegating to Process.is64Bit.
 */
package com.vivo.v5.common.abi;

import android.os.Process;

import java.util.HashMap;
import java.util.Map;

public final class BitUtils {
    private static final BitUtils INSTANCE;

    static {
        BitUtils instance = new BitUtils();
        INSTANCE = instance;

        // Writing ABI_NAMES before its declaration compiles because a forward reference that only
        // assigns the field is allowed.
        HashMap<String, String> aliases = new HashMap<>(16);
        ABI_NAMES = aliases;
        aliases.put("armeabi","arm");
        aliases.put("armeabi-v7a","arm");
        aliases.put("mips","mips");
        aliases.put("mips64","mips64");
        aliases.put("x86","x86");
        aliases.put("x86_64","x86_64");
        aliases.put("arm64-v8a","arm64");
    }


    private static final Map<String, String> ABI_NAMES;

    private BitUtils() {
    }


    /**
     * 是否是64位模式
     */
    public static boolean is64Bit() {
        return Process.is64Bit();
    }


}
