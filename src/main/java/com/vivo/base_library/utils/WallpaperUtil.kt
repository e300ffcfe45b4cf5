/*
 * Produces wallpaper bitmaps and changes the lock screen through the public WallpaperManager,
 * hidden WallpaperManager methods reached by reflection, and VivoWallpaperManager.
 * loadWallpaperBitmap picks either the power-saving bitmap or the system default wallpaper, and
 * the power-saving path itself falls back to the default when it yields nothing.
 * tryChangeLiveWallpaperToStatic, on a worker thread, stamps a pixel marker into a copy of the
 * current lock wallpaper and hands it to setLockScreen; isPixelMarkerBitmap recognises that marker
 * later. The reflective steps each catch and log their own failures, so a missing hidden method
 * yields null or no effect.
 */
package com.vivo.base_library.utils

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.vivo.base_library.AppContextHolder
import com.vivo.common.utils.VivoWallpaperManager
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Method

class WallpaperUtil {

    companion object {

        /**
         * Decodes the lock-screen wallpaper file; no file, a failed decode or any exception gives
         * null.
         */
        private fun getLockBitmap(context: Context): Bitmap? {
            val tag = "WallpaperUtil" as String

            var bitmap:Bitmap? = null
            try {
                val parcelFileDescriptor = WallpaperManager.getInstance(context)
                    .getWallpaperFile(WallpaperManager.FLAG_LOCK)
                parcelFileDescriptor?.use {
                    val fd = it.fileDescriptor
                    bitmap = BitmapFactory.decodeFileDescriptor(fd)
                }
            } catch (e: Exception) {
                LogUtils2.error(tag, "getLockBitmap..."+ e)
            }
            return bitmap
        }

        /**
         * Asks VivoWallpaperManager for its power-saving bitmap through the method cached in
         * powerSavingMethod.
         */
        private fun getPowerSavingBitmap(context: Context): Bitmap? {
            val tag = "WallpaperUtil" as String

            var bitmap: Bitmap ? = null
            try {
                val method = powerSavingMethod
                // With no cached method or a null result, the cast to Bitmap throws, so both cases
                // land in the catch and then in the default-wallpaper fallback below.
                bitmap = method?.invoke(getWallpaperManager(context)) as Bitmap
            } catch (e: Throwable) {
                LogUtils2.error(tag, "getPowerSavingBitmap e $e")
            }
            if (bitmap != null) {
                LogUtils2.info(tag, "getPowerSavingBitmap success ")
            } else {
                LogUtils2.info(tag, "getPowerSavingBitmap bitmap =null getLockScreen")
                // The fallback is the system default wallpaper, never cropped for folding here.
                bitmap = getSystemBuiltinWallpaper(context, false, tag)
            }

            return bitmap
        }

        /**
         * Calls a public method on obj by name and parameter types; lookup or invocation errors
         * are logged and dropped.
         */
        private fun invokeReflective(
            obj: Any, methodName: String,
            parameterTypes: Array<Class<*>>, vararg args: Any
        ) {
            val tag = "WallpaperUtil" as String

            try {

                LogUtils2.debug(tag, "setLockScreen")
                val method = obj.javaClass.getMethod(methodName, *parameterTypes)
                method.isAccessible = true
                method.invoke(obj, *args)
            } catch (e: Exception) {
                LogUtils2.error(tag, "setLockScreen error >>" + e.message)
            }
        }

        // Writes a fixed color pattern into the first pixels so isPixelMarkerBitmap can recognize the bitmap
        private fun applyPixelMarkerLockScreen(context: Context) {

            // The source is the decoded lock wallpaper file, so with no such file nothing is
            // stamped or set.
            var bitmap: Bitmap? = getLockBitmap(context)
            // Decoded bitmaps are immutable by default and setPixel needs a mutable one, hence the
            // copy.
            bitmap = bitmap?.copy(bitmap.config!!, true)
            // The marker occupies x 0, y 0 through 6, the top seven pixels of the left column,
            // which is exactly what isPixelMarkerBitmap reads back.
            bitmap?.setPixel(0, 0, -256)
            bitmap?.setPixel(0, 1, -65536)
            bitmap?.setPixel(0, 2, -16777216)
            bitmap?.setPixel(0, 3, -16776961)
            bitmap?.setPixel(0, 4, -16711936)
            bitmap?.setPixel(0, 5, -16711681)
            bitmap?.setPixel(0, 6, -3355444)


            if (bitmap != null) {

                // Reaches VivoWallpaperManager's setLockScreen(Bitmap, int, int) by reflection,
                // passing 0 and 1 as the int arguments.
                invokeReflective(
                    getWallpaperManager(context),
                "setLockScreen", arrayOf<Class<*>>(
                    Bitmap::class.java,
                    Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!),
                bitmap, 0,1
                )
            }

        }
        /**
         * Uses the power-saving path only when both the flag and a context are present; otherwise
         * it returns the default wallpaper, uncropped.
         */
        fun loadWallpaperBitmap(context: Context?, powerSaving: Boolean): Bitmap? {
            val tag = "WallpaperUtil" as String


            if (powerSaving && context != null) {
                return getPowerSavingBitmap(context)
            }
            // A null context also reaches this line and gets null back from
            // getSystemBuiltinWallpaper.
            return getSystemBuiltinWallpaper(context, false, tag)
        }

        /**
         * Opens the system default wallpaper stream through hidden WallpaperManager methods and
         * decodes it; when isFolder is set, the result goes through a hidden fold-cropping method.
         */
        fun getSystemBuiltinWallpaper(
            context: Context?,
            isFolder: Boolean,
            tag: String
        ): Bitmap? {
            if (context == null) {
                LogUtils2.debug(tag, "Fail to getSystemBuiltinWallpaper ==  context is null ")
                return null
            }


            var `is`: InputStream? = null
            var builtinBitmap: Bitmap? = null

            try {
                try {
                    // The two-parameter overload is tried first, with 1 as its second argument.
                    val method: Method? = WallpaperManager::class.java.getDeclaredMethod(
                        "openDefaultWallpaper", *arrayOf<Class<*>?>(
                            Context::class.java, Int::class.javaPrimitiveType
                        )
                    )

                    if (method != null) {
                        val obj = method.invoke(
                            WallpaperManager::class.java, context, 1
                        )
                        if (obj is InputStream) {
                            `is` = obj
                        }
                    }
                } catch (e: Exception) {
                    LogUtils2.error(tag, e.message)
                }
                // The one-parameter overload is tried only when the first one was missing, failed
                // or returned no stream.
                if (`is` == null) {
                    try {
                        val method: Method? = WallpaperManager::class.java.getDeclaredMethod(
                            "openDefaultWallpaper", Context::class.java
                        )
                        if (method != null) {
                            val obj = method.invoke(WallpaperManager::class.java, context)
                            `is` = obj as? InputStream
                        }
                    } catch (e: Exception) {
                        LogUtils2.error(tag, e.message)
                    }
                }
                if (`is` == null) {
                    LogUtils2.info(
                        tag,
                        "failed to getSystemBuiltinWallpaper as openDefaultWallpaper failed "
                    )
                } else {
                    // Uses default options, so the image decodes at full size; null means the
                    // stream could not be decoded.
                    builtinBitmap = BitmapFactory.decodeStream(
                        `is`, null,
                        BitmapFactory.Options()
                    )
                    if (builtinBitmap == null) {
                        LogUtils2.debug(tag, "failed to getSystemBuiltinWallpaper as decode failed")
                    }
                }
            } catch (e1: Exception) {
                LogUtils2.error(tag, e1.message)
            } finally {
                // The stream is closed whether decoding succeeded or not, and close errors are
                // ignored.
                try {
                    `is`?.close()
                } catch (e2: IOException) {
                }
            }
            // Cropping needs a decoded bitmap; without one, the null result is returned at the
            // end.
            if (isFolder && builtinBitmap != null) {
                try {
                    LogUtils2.info(
                        tag, "isFolded getCropedBitmapForFold start width:" + builtinBitmap.width
                            + ",  height:" + builtinBitmap.height
                    )
                    val method2: Method = WallpaperManager::class.java.getDeclaredMethod(
                        "getCropedBitmapForFold", *arrayOf<Class<*>>(
                            Bitmap::class.java, Context::class.java
                        )
                    )
                    val ret = method2.invoke(
                        WallpaperManager::class.java,
                        builtinBitmap, context
                    )
                    // A non-Bitmap result becomes null, and that null is returned; an exception
                    // instead falls to the catch and keeps the uncropped bitmap.
                    builtinBitmap = ret as? Bitmap
                    if (builtinBitmap != null) {
                        LogUtils2.info(
                            tag, "isFolded getCropedBitmapForFold width:" + builtinBitmap.width
                                + ",  height:" + builtinBitmap.height
                        )
                    } else {
                        LogUtils2.info(tag, "isFolded getCropedBitmapForFold null")
                    }

                    return builtinBitmap
                } catch (e4: Exception) {
                    LogUtils2.error(tag, e4.message)
                }
            }


            return builtinBitmap
        }

        /**
         * Prefers the application from AppContextHolder and uses context only when none is
         * registered.
         */
        fun getWallpaperManager(context: Context): VivoWallpaperManager {
            val application = AppContextHolder.getApplication()
            if (application == null) {

                return VivoWallpaperManager.getInstance(context)
            } else {
                return VivoWallpaperManager.getInstance(application)
            }
        }

        /**
         * Reports whether a bitmap carries the marker written by applyPixelMarkerLockScreen; all
         * seven pixels must match exactly.
         */
        fun isPixelMarkerBitmap(bitmap: Bitmap?): Boolean {
            var isMarker = false
            try {
                if (bitmap == null) {
                    return false
                }
                if (bitmap.getPixel(0, 0) == -256 && bitmap.getPixel(0, 1) == -65536 &&
                    bitmap.getPixel(0, 2) == -16777216 && bitmap.getPixel(0, 3) == -16776961 &&
                    bitmap.getPixel(0, 4) == -16711936 && bitmap.getPixel(0, 5) == -16711681 &&
                    bitmap.getPixel(0, 6) == -3355444
                ) {
                    isMarker = true
                }
                return isMarker
            } catch (e: Exception) {
                LogUtils2.warn("WallpaperUtil", "setBitmap err. $e")
                return false
            }
        }
        /**
         * Acts only when the current wallpaper is live, and then hands the marked copy of the lock
         * wallpaper to setLockScreen asynchronously.
         */
        fun tryChangeLiveWallpaperToStatic(context: Context) {
            var isLiveWallpaper = getWallpaperManager(context).isLiveWallpaper
            LogUtils2.info(
                "WallpaperUtil" as String,
                "tryChangeLiveWallpaperToStatic $isLiveWallpaper"
            )
            if(isLiveWallpaper){
                try {
                    // This catch covers only posting the task; failures inside the posted task do
                    // not reach it.
                    ThreadDispatcher.getInstance().postWork {
                        applyPixelMarkerLockScreen(context)
                    }
                }catch (e:Exception){
                    LogUtils2.warn("WallpaperUtil", "setBitmap err. $e")
                }
            }
        }


        /**
         * Resolved once, when the companion object initialises; it stays null if
         * VivoWallpaperManager has no getPowerSavingBitmap, which getPowerSavingBitmap then treats
         * as having no bitmap.
         */
        private var powerSavingMethod: Method? = null
        init {
            try {
                powerSavingMethod = VivoWallpaperManager::class.java.getMethod("getPowerSavingBitmap")
            } catch (e: Throwable) {
                LogUtils2.error(
                    "WallpaperUtil",
                    "WallpaperManager method getWallpaperInfo with userid err:$e"
                )
            }
        }
    }
}
