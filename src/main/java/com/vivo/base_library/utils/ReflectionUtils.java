package com.vivo.base_library.utils;

/**
 * The reflection helpers under the name most callers use; every call is ReflectionHelper's.
 */
public abstract class ReflectionUtils extends ReflectionHelper {
}
