package com.vivo.base_library.utils

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect

/**
 * Opens an app in a small (freeform) window over the launcher, where the phone supports freeform
 * windows; the support is read again by refreshFreeformAppInfo.
 */
object SmartWindowUtils {
    private const val TAG = "SmartWindowUtils"

    @Volatile
    private var freeformSupported = false

    fun refreshFreeformAppInfo(context: Context) {
        freeformSupported = context.packageManager.hasSystemFeature(PackageManager.FEATURE_FREEFORM_WINDOW_MANAGEMENT)
        LogUtils2.info(TAG, "refreshFreeformAppInfo: supported=$freeformSupported")
    }

    /**
     * Starts the app's launch Intent in a window of two thirds of the screen, centred; false when
     * freeform windows are not supported, the app has no launch Intent or the start fails.
     */
    fun openAppWithSmartWindow(context: Context, packageName: String?): Boolean {
        if (!freeformSupported || packageName.isNullOrEmpty()) {
            return false
        }
        val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return false
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val metrics = context.resources.displayMetrics
        val width = metrics.widthPixels * 2 / 3
        val height = metrics.heightPixels * 2 / 3
        val left = (metrics.widthPixels - width) / 2
        val top = (metrics.heightPixels - height) / 2
        val options = ActivityOptions.makeBasic().setLaunchBounds(Rect(left, top, left + width, top + height))
        return try {
            context.startActivity(intent, options.toBundle())
            true
        } catch (e: Exception) {
            LogUtils2.warn(TAG, "openAppWithSmartWindow: $e")
            false
        }
    }
}
