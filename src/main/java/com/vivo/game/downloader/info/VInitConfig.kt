/*
 * Holds the settings handed to the download SDK's init: an optional context, a theme color and a
 * refresh interval. Instances come only from Builder because the constructor is private. build
 * copies the builder's current values, so one builder can produce several configs.
 */
package com.vivo.game.downloader.info

import android.content.Context

import androidx.annotation.ColorInt
import androidx.annotation.Keep

@Keep
class VInitConfig private constructor(context: Context?, @ColorInt themeColor: Int, refreshInterval: Long = 1000L) {
    var context: Context? = null

    @ColorInt
    var themeColor: Int = 0
    var refreshInterval: Long = 0

    @Keep
    class Builder {
        /**
         * Stays null unless context() is called; build passes it through unchanged.
         */
        private var context: Context? = null

        @ColorInt
        private var themeColor: Int = 0
        /**
         * Used when refreshInterval() is never called. The constructor's own 1000L default is
         * never reached, because build always passes this value.
         */
        private var refreshInterval = 1000L

        fun context(context: Context): Builder {
            this.context = context
            return this
        }

        fun refreshInterval(refreshInterval: Long): Builder {
            this.refreshInterval = refreshInterval
            return this
        }

        fun themeColor(@ColorInt themeColor: Int): Builder {
            this.themeColor = themeColor
            return this
        }

        fun build(): VInitConfig {
            return VInitConfig(context, themeColor, refreshInterval)
        }
    }

    /**
     * Copies the constructor arguments into mutable properties, which callers can still overwrite
     * after build.
     */
    init {
        this.context = context
        this.themeColor = themeColor
        this.refreshInterval = refreshInterval
    }
}
