/*
 * Empty abstract base type with no members or behaviour of its own.
 */
package com.vivo.magazine.service_module.sdk;

public abstract class BaseSdkHelper {
}
