/*
 * Declares an empty abstract base type with no members to inherit.
 */
package com.vivo.adsdk.common.util;

public abstract class BaseConfig {
}
