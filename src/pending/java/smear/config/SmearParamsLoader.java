/*
 * Fills a new SmearParams by reading public static fields by name from a config class through
 * reflection. createParams picks that class from the smear type and two flags, then hands it to
 * loadFromClass. Each config class must declare every listed name as a static field whose type
 * getInt or getFloat can read. Any lookup or access failure ends the load with a RuntimeException
 * naming the config class.
 */
package smear.config;

import com.vivo.systemlighteffect.smear.SmearView;

public abstract class SmearParamsLoader {

    /**
     * Fields are written in order. If the fifth name is absent, for example, four are already set
     * when the exception escapes, but createParams propagates it, so the partly filled object is
     * never returned.
     */
    private static void loadFromClass(SmearParams out, Class<?> config) {
        try {
            out.featherTime = config.getField("FeatherTime").getInt(null);
            out.featherBlurValue = config.getField("FeatherBlurValue").getFloat(null);
            out.featherReduceWidthRadio = config.getField("FeatherReduceWidthRadio").getFloat(null);
            out.tailReduceTime = config.getField("TailReduceTime").getInt(null);
            out.emittedCountPerSec = config.getField("EmittedCountPerSec").getInt(null);
            out.particleSpeed = config.getField("ParticleSpeed").getFloat(null);
            out.emitterRadius = config.getField("EmitterRadius").getFloat(null);
            out.emitterStartAngle = config.getField("EmitterStartAngle").getFloat(null);
            out.emitterSweepAngle = config.getField("EmitterSweepAngle").getFloat(null);
            out.bgParticleStartColor = config.getField("BgParticleStartColor").getInt(null);
            out.bgParticleEndColor = config.getField("BgParticleEndColor").getInt(null);
            out.particleStartSize = config.getField("ParticleStartSize").getFloat(null);
            out.particleRandomSize = config.getField("ParticleRandomSize").getFloat(null);
            out.particleLifeTime = config.getField("ParticleLifeTime").getFloat(null);
            out.colorFulHdrValue = config.getField("ColorFulHDRValue").getFloat(null);
            out.glowHdrValue = config.getField("GlowHDRValue").getFloat(null);
            out.circleHdrValue = config.getField("CircleHDRValue").getFloat(null);
            out.particleHdrValue = config.getField("ParticleHDRValue").getFloat(null);
            out.brushWidth = config.getField("BrushWidth").getFloat(null);
            out.colorBrushWidthDp = config.getField("ColorBrushWidthDp").getFloat(null);
            out.glowWhiteBrushWidthDp = config.getField("GlowWhiteBrushWidthDp").getFloat(null);
            out.backGroundBlurWidth = config.getField("BackGroundBlurWidth").getFloat(null);
            out.colorBlurWidth = config.getField("ColorBlurWidth").getFloat(null);
            out.glowBlurWidth = config.getField("GlowBlurWidth").getFloat(null);
            out.circleBlurWidth = config.getField("CircleBlurWidth").getFloat(null);
            out.recycleColorWidth = config.getField("RecycleColorWidth").getFloat(null);
            out.glowWhiteWidthDp = config.getField("GlowWhiteWidthDp").getFloat(null);
            out.tailAlphaRadio = config.getField("TailAlphaRadio").getFloat(null);
            out.tailWidthRadio = config.getField("TailWidthRadio").getFloat(null);

            // Colors are read with getInt, so a float-typed field under one of these names makes
            // getInt throw and aborts the load.
            out.bgPathColor = config.getField("BgPathColor").getInt(null);
            out.colorPathColor1 = config.getField("ColorPathColor1").getInt(null);
            out.colorPathColor2 = config.getField("ColorPathColor2").getInt(null);
            out.colorPathColor3 = config.getField("ColorPathColor3").getInt(null);
            out.colorPathColor4 = config.getField("ColorPathColor4").getInt(null);
            out.colorPathColor5 = config.getField("ColorPathColor5").getInt(null);

            out.maxColorLength = config.getField("MaxColorLength").getFloat(null);

        } catch (Exception e) {
            // Checked reflection exceptions and unchecked ones are wrapped alike, and the cause is
            // kept.
            throw new RuntimeException("Failed to create SmearParams from " + config.getSimpleName(), e);
        }
    }

    /**
     * Builds the smear parameters for the given type.
     * @param smearType    CIRCLE_SEARCH reads the circle search configs, every other type the default ones
     * @param useAltConfig with useAltValues set, true selects the primary config and false the alternate one
     * @param useAltValues whether the config is chosen by useAltConfig; otherwise the primary config is used
     * @return the filled parameters
     */
    public static SmearParams createParams(SmearView.SmearType smearType, boolean useAltConfig, boolean useAltValues) {
        SmearParams params = new SmearParams();

        // For CIRCLE_SEARCH, useAltValues true with useAltConfig false loads
        // CircleSearchAltConfig, and true with true loads CircleSearchConfig. With useAltValues
        // false, useAltConfig is ignored.
        switch (smearType) {
            case CIRCLE_SEARCH:
                if (useAltValues) {
                    loadFromClass(params, !useAltConfig ? CircleSearchAltConfig.class : CircleSearchConfig.class);
                } else {
                    loadFromClass(params, CircleSearchConfig.class);
                }
                break;

            default:
                // Every other type follows the same pattern: only useAltValues true with
                // useAltConfig false selects SmearTimingDefaults, and every other combination uses
                // DefaultSmearConfig.
                if (useAltValues) {
                    loadFromClass(params, !useAltConfig ? SmearTimingDefaults.class : DefaultSmearConfig.class);
                } else {
                    loadFromClass(params, DefaultSmearConfig.class);
                }
                break;
        }

        return params;
    }

}
