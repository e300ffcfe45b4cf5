/*
 * Keeps search request state in one lazily created singleton shared by all callers: the current
 * request id, a sequence number and an active flag, which reset clears.
 */
package com.vivo.base_library.utils

import kotlin.LazyThreadSafetyMode

class SearchInfo private constructor() {

    var requestId: String? = ""
    var sequence: Int = 0
    var isActive = false

    companion object {
        @JvmStatic
        val instance: SearchInfo by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { SearchInfo() }
    }

    fun clearRequestId() {
        requestId = null
    }

    fun reset() {
        clearRequestId()
        sequence = 0
        isActive = false
    }
}
