/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.quadedor.vv.baselibrary.utils;

public abstract class PlaceholderUtil {
}
