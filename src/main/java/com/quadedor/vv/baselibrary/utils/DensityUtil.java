/*
 * Declares an abstract class with no members, so it offers nothing to call.
 */
package com.quadedor.vv.baselibrary.utils;

public abstract class DensityUtil {
}
