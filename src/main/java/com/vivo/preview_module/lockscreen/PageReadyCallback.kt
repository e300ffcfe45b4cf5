package com.vivo.preview_module.lockscreen

/**
 * Told when the watched page has its data ready to show.
 */
interface PageReadyCallback {
    fun onPageReady()
}
