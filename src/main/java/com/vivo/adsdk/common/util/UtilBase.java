/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.vivo.adsdk.common.util;

public  abstract class UtilBase {
}
