package image

import android.content.Context

/**
 * Holds the application context the image code reads its configuration from; the Application
 * sets it once at start.
 */
object ImageConfigHolder {
    @Volatile
    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
