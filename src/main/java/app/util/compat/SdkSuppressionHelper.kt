/*
 * Adds a suppressed exception by calling addSuppressed directly when the reflectively read SDK
 * level is at least KITKAT. Otherwise it falls back to the reflective call in SuppressionHelper.
 */
package app.util.compat

import android.os.Build
import app.util2.SuppressionHelper

open class SdkSuppressionHelper : SuppressionHelper() {

	private object BuildVersion {

		// read reflectively; null when unavailable or not positive
		@JvmField
		val sdkInt = try {
			Class.forName("android.os.Build\$VERSION")
				.getField("SDK_INT")
				.get(null) as? Int
		} catch (e: Throwable) {
			null
		}?.takeIf { it > 0 }
	}

	private fun isSdkAtLeast(version: Int): Boolean {
		val sdkInt = BuildVersion.sdkInt
		// An unreadable SDK level counts as new enough, so a null sdkInt takes the direct call.
		return sdkInt == null || sdkInt >= version
	}

	override fun addSuppressed(cause: Throwable, exception: Throwable) {
		if (isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
			cause.addSuppressed(exception)
		} else {
			super.addSuppressed(cause, exception) // use reflection
		}
	}
}
