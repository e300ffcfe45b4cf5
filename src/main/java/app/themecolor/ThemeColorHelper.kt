/*
 * Reads two theme values from a platform class by reflection. Each call loads the class by name,
 * builds an instance through its no-argument constructor, invokes a no-argument method on it and
 * casts the result to Int. Nothing is cached, so every call repeats the whole lookup. Any
 * exception along the way is logged and turned into -1.
 */
package app.themecolor

import com.vivo.base_library.utils.LogUtils

abstract class ThemeColorHelper {

    companion object {

        @JvmStatic
        fun getPrimaryColor(): Int {
            return try {
                val clazz = Class.forName("com.vivo.framework.themeicon.ThemeIconManager")
                val constructor = clazz.getDeclaredConstructor()
                // Access checks are disabled on both constructor and method, so a non-public
                // constructor or method can still be called.
                constructor.isAccessible = true
                val colorHelper = constructor.newInstance()
                val method = clazz.getDeclaredMethod("getSystemPrimaryColor")
                method.isAccessible = true
                // The cast throws if the method returns null or a non-Int value, and the catch
                // then returns -1.
                val themeColor = method.invoke(colorHelper) as Int
                themeColor
            } catch (e: Exception) {
                LogUtils.error("IThemeColorHelper", "getPrimaryColor err$e")
                -1
            }
        }

        @JvmStatic
        fun getSystemColorMode(): Int {
            return try {
                val clazz = Class.forName("com.vivo.framework.themeicon.ThemeIconManager")
                val constructor = clazz.getDeclaredConstructor()
                constructor.isAccessible = true
                val colorHelper = constructor.newInstance()
                val method = clazz.getDeclaredMethod("getSystemColorMode")
                method.isAccessible = true
                // Same path as getPrimaryColor, so -1 here also means the lookup or call failed.
                val themeColor = method.invoke(colorHelper) as Int
                themeColor
            } catch (e: Exception) {
                LogUtils.error("IThemeColorHelper", "getSystemColorMode err$e")
                -1
            }
        }
    }
}
