/*
 * Creates or refreshes a pinned launcher shortcut through the platform ShortcutManager, calling
 * every ShortcutManager and ShortcutInfo.Builder method by reflection. isMuted takes the pin path:
 * get the shortcut service, check that pinning is supported, build a ShortcutInfo and call
 * requestPinShortcut. isPlaying builds the same ShortcutInfo and passes it to updateShortcuts
 * instead. Both paths use the same fixed id, shared title and icon, and a VIEW intent for one
 * fixed activity, so an update targets the pinned shortcut. Any reflection or service failure is
 * caught at these two entry points and reported as false.
 */
package playback

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.graphics.drawable.Icon
import android.text.TextUtils
import com.vivo.base_library.R
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.LogUtils2

class ModernPlaybackController(context: Context?) : AbstractShortcutWorker(context) {

    /**
     * Invokes Builder.build() on the prepared builder and returns the ShortcutInfo as an untyped
     * object.
     */
    private fun buildShortcutInfo(
        shortcutInfoBuilderClass: Class<*>,
        shortcutInfoBuilder: Any?
    ): Any? {
        val buildMethod = shortcutInfoBuilderClass.getDeclaredMethod("build")
        return buildMethod.invoke(shortcutInfoBuilder)
    }

    private fun createShortcutInfo(
        context: Context?,
        shortcutInfoClass: Class<*>,
        id: String?,
        intent: Intent
    ): Any? {
        // The builder is found by scanning ShortcutInfo's nested classes for the binary name
        // ending in $Builder; if none matches, null is returned and both callers report false.
        val builderClassName = "android.content.pm.ShortcutInfo"
        val classes =
            shortcutInfoClass.declaredClasses
        var builderClass: Class<*>? = null
        for (c in classes) {
            if (TextUtils.equals("$builderClassName\$Builder", c.name)) {
                builderClass = c
                break
            }
        }
        if (builderClass == null) {
            return null
        }
        val builderConstructor = builderClass.getConstructor(Context::class.java, String::class.java)
        val shortcutInfoBuilder = builderConstructor.newInstance(context, id)
        val iconData =
            Icon.createWithResource(getContext(), R.drawable.vivo_magazine_app_icon)
        applyIcon(builderClass, shortcutInfoBuilder!!, iconData)
        val labelTitle = CommonUtil2.getShortcutTitle()
        applyShortLabel(builderClass, shortcutInfoBuilder, labelTitle)
        applyIntent(builderClass, shortcutInfoBuilder, intent)
        val n = ComponentName(
            "com.vivo.magazine",
            "com.vivo.preview_module.column.MainPageActivityForLauncher"
        )
        // setActivity sets the target activity that the shortcut is associated with on the
        // launcher.
        applyActivity(builderClass, shortcutInfoBuilder, n)
        return buildShortcutInfo(builderClass, shortcutInfoBuilder)
    }

    /**
     * Reflectively calls Context.getSystemService("shortcut"), the ShortcutManager service name;
     * the untyped result is what the other reflective calls receive.
     */
    private fun getShortcutService(context: Context): Any {
        val shortcutManagerClass: Class<*> = Class.forName("android.content.Context")
        val method =
            shortcutManagerClass.getDeclaredMethod("getSystemService", String::class.java)
        return method.invoke(context, "shortcut")
    }

    private fun createLaunchIntent(): Intent {
        val intent = Intent()
        intent.setComponent(
            ComponentName(
                "com.vivo.magazine",
                "com.vivo.preview_module.column.MainPageActivityForLauncher"
            )
        )
        // ShortcutInfo.Builder.setIntent rejects an intent without an action, so an action is set
        // even though the component alone picks the activity.
        intent.action = "android.intent.action.VIEW"
        return intent
    }

    /**
     * Casts the reflected result to Boolean; the pin path goes ahead only when this is true.
     */
    private fun isPinShortcutSupported(sm: Any?, shortcutManagerClass: Class<*>): Boolean {
        val method = shortcutManagerClass.getDeclaredMethod("isRequestPinShortcutSupported")
        return method.invoke(sm) as Boolean
    }

    private fun createPinnedShortcut(): Boolean {
        val sm = getShortcutService(getContext()!!)
        val shortcutManagerClass = Class.forName("android.content.pm.ShortcutManager")
        // When pinning is unsupported, no ShortcutInfo is built and false is returned.
        if (!isPinShortcutSupported(sm, shortcutManagerClass)) {
            return false
        }
        val shortcutInfoClass = Class.forName("android.content.pm.ShortcutInfo")
        // The id matches the one in updateShortcutInfo, which lets updateShortcuts find the
        // shortcut pinned here.
        val shortcutInfo = createShortcutInfo(
            getContext(),
            shortcutInfoClass,
            "yuetu_shortcut",
            createLaunchIntent()
        ) ?: return false
        return requestPin(sm, shortcutManagerClass, shortcutInfoClass, shortcutInfo)
    }

    /**
     * Unlike the pin path, this skips the pin-support check; updateShortcuts returns false when
     * the caller is rate-limited.
     */
    private fun updateShortcutInfo(): Boolean {
        val sm = getShortcutService(getContext()!!)
        val shortcutManagerClass = Class.forName("android.content.pm.ShortcutManager")
        val shortcutInfoClass = Class.forName("android.content.pm.ShortcutInfo")
        val shortcutInfo = createShortcutInfo(
            getContext(),
            shortcutInfoClass,
            "yuetu_shortcut",
            createLaunchIntent()
        )
        return if (shortcutInfo == null) false else updateShortcutList(
            sm,
            shortcutManagerClass,
            shortcutInfo
        )
    }

    /**
     * requestPinShortcut is looked up by its (ShortcutInfo, IntentSender) signature; passing a
     * null IntentSender means no callback is delivered after the launcher handles the request.
     */
    private fun requestPin(
        shortcutManager: Any?,
        cls: Class<*>,
        shortClass: Class<*>?,
        shortcutInfo: Any?
    ): Boolean {
        val method = cls.getMethod(
            "requestPinShortcut",
            shortClass,
            IntentSender::class.java
        )
        return method.invoke(shortcutManager, shortcutInfo, null as IntentSender?) as Boolean
    }

    /**
     * Each apply helper looks up one Builder setter by its exact parameter type and invokes it on
     * the builder; the returned builder is ignored because the setters change the same object.
     */
    private fun applyActivity(
        shortcutInfoBuilderClass: Class<*>,
        shortcutInfoBuilder: Any,
        comp: ComponentName
    ) {
        val m =
            shortcutInfoBuilderClass.getDeclaredMethod("setActivity", ComponentName::class.java)
        m.invoke(shortcutInfoBuilder, comp)
    }

    private fun applyIcon(shortcutInfoBuilderClass: Class<*>, shortcutInfoBuilder: Any, icon: Icon) {
        val m = shortcutInfoBuilderClass.getDeclaredMethod("setIcon", Icon::class.java)
        m.invoke(shortcutInfoBuilder, icon)
    }

    private fun applyIntent(
        shortcutInfoBuilderClass: Class<*>,
        shortcutInfoBuilder: Any,
        intent: Intent
    ) {
        val m = shortcutInfoBuilderClass.getDeclaredMethod("setIntent", Intent::class.java)
        m.invoke(shortcutInfoBuilder, intent)
    }

    private fun applyShortLabel(
        shortcutInfoBuilderClass: Class<*>,
        shortcutInfoBuilder: Any,
        label: String
    ) {
        // The lookup must use CharSequence, the declared parameter type; searching with String
        // would find no method and throw.
        val method =
            shortcutInfoBuilderClass.getDeclaredMethod("setShortLabel", CharSequence::class.java)
        method.invoke(shortcutInfoBuilder, label)
    }

    private fun updateShortcutList(
        sm: Any?,
        shortcutManagerClass: Class<*>,
        shortcutInfo: Any
    ): Boolean {
        // List is the erased parameter type of updateShortcuts; the one-element list updates only
        // this shortcut.
        val ms =
            shortcutManagerClass.getMethod("updateShortcuts", List::class.java)
        return ms.invoke(sm, listOf(shortcutInfo)) as Boolean
    }

    /**
     * Takes the update path; any exception, including a null context hitting getContext()!!, is
     * logged and gives false.
     */
    override fun isPlaying(): Boolean {
        var useSmartbar = false
        try {
            useSmartbar = updateShortcutInfo()
        } catch (e: Exception) {
            LogUtils2.warn(TAG, "updateShortCut error $e")
        }
        return useSmartbar
    }

    /**
     * Takes the pin path; an unsupported launcher, a missing Builder class or any exception all
     * give false.
     */
    override fun isMuted(): Boolean {
        var createShortCut = false
        try {
            createShortCut = createPinnedShortcut()
        } catch (e: Exception) {
            LogUtils2.warn(TAG, "createShortCut err $e")
        }
        return createShortCut
    }

    companion object {
        private const val TAG = "ShortCutWorkerCompatO"
    }
}
