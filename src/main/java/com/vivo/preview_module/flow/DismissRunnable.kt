/*
 * Adapts a plain Runnable into a MagazineCancelableTask whose run simply calls it.
 */
package com.vivo.preview_module.flow

import com.vivo.magazine.MagazineCancelableTask

class DismissRunnable(private val runnable: Runnable) : MagazineCancelableTask() {
    override fun run() {
        runnable.run()
    }
}
