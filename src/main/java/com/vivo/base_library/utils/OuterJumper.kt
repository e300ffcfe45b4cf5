/*
 * Opens a URL in an external activity and reports whether the launch went through. Web links are
 * routed to the com.vivo.browser package when it is installed; other schemes are left for the
 * system to resolve.
 */
package com.vivo.base_library.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

class OuterJumper {

    companion object {
    }

    fun openUrl(url: String?, context: Context?): Boolean {
        if (url == null || context == null) {
            return false
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // The prefix check is case-sensitive and also matches https.
            if (url.startsWith("http") && PackageUtils.isPackageInstalled(context, "com.vivo.browser")) {
                intent.setPackage("com.vivo.browser")
            }
            // NEW_TASK is added because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            LogUtils.error("OuterJumper", "jump :e $e")
            // Any launch failure, such as no matching activity, is logged and reported as false.
            return false
        }
        return true
    }
}
