/*
 * Abstract class with no members, so it offers nothing to call or read.
 */
package com.vivo.base_library.utils;

public abstract class EmptyHelper {
}
