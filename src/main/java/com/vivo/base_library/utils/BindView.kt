/*
 * Defers findViewById to first access without locking; a missing id throws there.
 */
package com.vivo.base_library.utils

import android.app.Activity
import android.view.View

fun <T : View> Activity.bindView(id: Int): Lazy<T> {
    return lazy(LazyThreadSafetyMode.NONE) { findViewById<T>(id)!! }
}
