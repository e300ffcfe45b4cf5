/*
 * Declares an empty abstract base type that subclasses extend without inheriting behavior.
 */
package com.vivo.adsdk.common.util;

public  abstract class BaseHelper {
}
