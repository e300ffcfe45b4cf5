package com.vivo.base_library.utils;

/**
 * The dp, sp and pixel conversions under the name part of the callers use; they stand in DimenUtil2.
 */
public abstract class DensityUtil extends DimenUtil2 {
}
