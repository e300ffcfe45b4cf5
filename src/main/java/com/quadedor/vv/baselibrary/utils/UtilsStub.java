/*
 * Declares an empty abstract class with no members.
 */
package com.quadedor.vv.baselibrary.utils;

public abstract class UtilsStub {
}
