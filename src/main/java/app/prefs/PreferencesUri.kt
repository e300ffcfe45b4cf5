/*
 * Parses the preferences table content URI once, as a shared constant.
 */
package app.prefs

import android.net.Uri

/**
 * Preferences 表的 URI
 */
object PreferencesUri {
    val uri: Uri = Uri.parse("content://com.vivo.magazine.preferences/preferences")
}
