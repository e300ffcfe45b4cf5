/*
 * Applies, tunes and removes a vibrancy material on a view by invoking methods on it through
 * reflection, with each public method wrapping its calls so that an exception is logged instead of
 * thrown. setVibrancyEffectWithType always sets the base effect first, then picks the customized
 * material parameters from backgroundStyle, the host package and appearanceType, or from settings
 * values when a debug switch is on, and ends with the optimization level call. The offset helpers
 * and clearVibrancyEffect make their own independent reflective calls on the view.
 */
package vibrancy;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.vivo.base_library.utils.LogUtils2;
import util.ReflectUtils2;

public abstract class VibrancyUtils {
    private static final String TAG = "VibrancyUtils";

    public static void setVibrancyEffect(View view, int materialIndex, int positionType, int backgroundStyle) {
        // Passing -1 as the appearance type means the system UI branch of background style 1 falls
        // through to its default parameters.
        setVibrancyEffectWithType(view, materialIndex, positionType, backgroundStyle, -1);
    }

    public static void setVibrancyEffectWithType(View view, int materialIndex, int positionType, int backgroundStyle, int appearanceType) {
        try {
            ReflectUtils2.invokeInstanceMethod(view, "setVibrancyEffect",
                    301, 1, materialIndex, positionType);
            Context context = view.getContext();
            // A setting value of exactly 1 switches to the debug path; any other value, including
            // the default 0 when unset, uses the fixed parameter sets below.
            if (SettingsReader.getInt(context, "ambient_debug_key", 0) != 1) {
                if (backgroundStyle == 1) {
                    // Within background style 1, the two system UI packages get a saturation of 50
                    // or 20, while any other package, or a null context, gets saturation 100.
                    if (context != null && ("com.android.systemui".equals(context.getApplicationInfo().packageName) || "com.vivo.systemuiplugin".equals(context.getApplicationInfo().packageName))) {
                        // Appearance type 11 uses the same parameters as the default branch; only
                        // 21 differs, with 0.2, 20 and a darker second mask.
                        if (appearanceType == 11) {
                            ReflectUtils2.invokeInstanceMethod(view, "setMaterialCustomized",
                                    0.5f, 50.0f, Color.rgb(255, 255, 255), 0.0f, 10, Color.rgb(120, 120, 120), 1.0f, 6, Color.rgb(0, 0, 0), 0.0f, 0, 1.0f, 0, positionType);
                        } else if (appearanceType == 21) {
                            ReflectUtils2.invokeInstanceMethod(view, "setMaterialCustomized",
                                    0.2f, 20.0f, Color.rgb(255, 255, 255), 0.0f, 10, Color.rgb(50, 50, 50), 1.0f, 6, Color.rgb(0, 0, 0), 0.0f, 0, 1.0f, 0, positionType);
                        } else {
                            ReflectUtils2.invokeInstanceMethod(view, "setMaterialCustomized",
                                    0.5f, 50.0f, Color.rgb(255, 255, 255), 0.0f, 10, Color.rgb(120, 120, 120), 1.0f, 6, Color.rgb(0, 0, 0), 0.0f, 0, 1.0f, 0, positionType);
                        }
                    } else {
                        ReflectUtils2.invokeInstanceMethod(view, "setMaterialCustomized",
                                0.5f, 100.0f, Color.rgb(255, 255, 255), 0.0f, 10, Color.rgb(200, 200, 200), 1.0f, 6, Color.rgb(0, 0, 0), 0.0f, 0, 1.0f, 0, positionType);
                    }
                } else if (backgroundStyle == 2) {
                    // Styles 2 and 3 ignore the host package and appearanceType; a style other
                    // than 1, 2 or 3 skips setMaterialCustomized but still gets the base effect
                    // and optimization level.
                    ReflectUtils2.invokeInstanceMethod(view, "setMaterialCustomized",
                            0.2f, 80.0f, Color.rgb(255, 255, 255), 0.1f, 10, Color.rgb(255, 255, 255), 1.0f, 6, Color.rgb(0, 0, 0), 0.0f, 0, 1.0f, 0, positionType);
                } else if (backgroundStyle == 3) {
                    ReflectUtils2.invokeInstanceMethod(view, "setMaterialCustomized",
                            0.2f, 90.0f, Color.rgb(255, 255, 255), 0.0f, 10, Color.rgb(150, 150, 150), 1.0f, 6, Color.rgb(0, 0, 0), 0.0f, 0, 1.0f, 0, positionType);
                }
            } else {
                LogUtils2.debug(TAG, "setVibrancyEffect debug mode");
                // Each parameter can be overridden by its own setting, and the defaults reproduce
                // the style 1 parameters for packages outside system UI, so leaving every debug
                // key unset gives that look.
                ReflectUtils2.invokeInstanceMethod(view, "setMaterialCustomized",
                        SettingsReader.getFloat(context, "ambient_debug_vibrance_blur_radius_key", 0.5f),
                        SettingsReader.getFloat(context, "ambient_debug_vibrance_saturation_key", 100.0f),
                        Color.rgb(SettingsReader.getInt(context, "ambient_debug_vibrance_mask1_r_key", 255), SettingsReader.getInt(context, "ambient_debug_vibrance_mask1_g_key", 255), SettingsReader.getInt(context, "ambient_debug_vibrance_mask1_b_key", 255)),
                        SettingsReader.getFloat(context, "ambient_debug_vibrance_opacity1_key", 0.0f),
                        SettingsReader.getInt(context, "ambient_debug_vibrance_fusion1_key", 10),
                        Color.rgb(SettingsReader.getInt(context, "ambient_debug_vibrance_mask2_r_key", 200), SettingsReader.getInt(context, "ambient_debug_vibrance_mask2_g_key", 200), SettingsReader.getInt(context, "ambient_debug_vibrance_mask2_b_key", 200)),
                        SettingsReader.getFloat(context, "ambient_debug_vibrance_opacity2_key", 1.0f),
                        SettingsReader.getInt(context, "ambient_debug_vibrance_fusion2_key", 6),
                        Color.rgb(SettingsReader.getInt(context, "ambient_debug_vibrance_mask3_r_key", 0), SettingsReader.getInt(context, "ambient_debug_vibrance_mask3_g_key", 0), SettingsReader.getInt(context, "ambient_debug_vibrance_mask3_b_key", 0)),
                        SettingsReader.getFloat(context, "ambient_debug_vibrance_opacity3_key", 0.0f),
                        SettingsReader.getInt(context, "ambient_debug_vibrance_fusion3_key", 0),
                        SettingsReader.getFloat(context, "ambient_debug_vibrance_opacity_final_key", 1.0f),
                        SettingsReader.getInt(context, "ambient_debug_vibrance_fusion_final_key", 0),
                        positionType);
            }
            // Runs after both the fixed and the debug path, whenever the earlier calls did not
            // throw.
            ReflectUtils2.invokeInstanceMethod(view, "setVibrancyEffectOptLevel", 4, positionType);
            LogUtils2.debug(TAG, "setVibrancyEffect and setVibrancyEffectOptLevel success viewId = " + view.getId() + "; contentType = " + materialIndex + "; materialPositionType = " + positionType + "; lightType = " + backgroundStyle);
        } catch (Exception e) {
            // A failure part way through is only logged: calls that already succeeded, such as the
            // base effect, stay applied to the view.
            LogUtils2.error(TAG, "setVibrancyEffectOptLevel error = " + e);
        }
    }

    /**
     * Maps indices 0, 1, 2 and 3 to 2, 3, 1 and 4, and every other value, including negatives, to
     * 0; e.g. 2 returns 1.
     */
    public static int convertMaterialType(int materialIndex) {
        if (materialIndex == 0) {
            return 2;
        }
        if (materialIndex == 1) {
            return 3;
        }
        if (materialIndex == 2) {
            return 1;
        }
        return materialIndex != 3 ? 0 : 4;
    }

    public static void setVibrancyOffset(View view, int lightType, int positionType) {
        // Expands one value into negative left and top and positive right and bottom offsets; e.g.
        // lightType 8 gives -8, -8, 8, 8.
        setVibrancyOffset(view, -lightType, -lightType, lightType, lightType, positionType);
    }

    public static void setVibrancyOffset(View view, int marginLeft, int marginTop, int marginRight, int marginBottom, int positionType) {
        try {
            ReflectUtils2.invokeInstanceMethod(view, "setVibrancyEffectOffset", marginLeft, marginTop, marginRight, marginBottom, positionType);
        } catch (Exception e) {
            LogUtils2.error(TAG, "setVibrancyOffset error = " + e);
        }
    }

    public static void clearVibrancyEffect(View view, int positionType, int materialIndex) {
        try {
            // The effect is cleared before the material for the same position type; materialIndex
            // is only written to the log.
            ReflectUtils2.invokeInstanceMethod(view, "clearVibrancyEffect", positionType);
            ReflectUtils2.invokeInstanceMethod(view, "clearMaterial", positionType);
            LogUtils2.debug(TAG, "clearVibrancyEffect success viewId = " + view.getId() + "; materialPositionType = " + positionType + "; lightType = " + materialIndex);
        } catch (Exception e) {
            LogUtils2.error(TAG, "clearVibrancyEffect error = " + e);
        }
    }
}
