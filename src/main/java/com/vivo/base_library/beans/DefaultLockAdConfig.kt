@file:JvmName("DefaultLockAdConfig")

package com.vivo.base_library.beans

/**
 * The full-screen ad config of the lock page or the preview page ([configKey]) while the server
 * has sent none: it names no ad position, so no ad slot is placed until a config arrives.
 */
fun defaultLockAdConfig(configKey: String): RealTimeAdConfig = RealTimeAdConfig()
