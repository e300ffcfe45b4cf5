/*
 * Builds a weighted Gaussian blur for two runtime shaders: this shader blurs along y, then applies
 * dither, brightness and alpha, while legacyShader blurs along x with dither only. setBlurRadius
 * computes one set of tap offsets and weights and uploads it to both, setTexSize sends the same
 * size to both, and setAlpha and setHdrRatio reach only this shader. Samples that would fall
 * outside texSize are skipped, and their weight is left out of the sum that divides the color.
 */
package com.vivo.fastrenderengine.canvasrender;

import android.graphics.RuntimeShader;

import com.torviria.core.utils.RuntimeShaderCreator;
import uniform.RuntimeFloatArrayUniformSetter;
import uniform.RuntimeIntUniformSetter;

public class UniformShader extends RuntimeShader {
    /**
     * Must match the MAX_BLUR_RADIUS constant inside both shader sources, because arrays of this
     * length are uploaded to uniforms declared with it.
     */
    private static final int MAX_BLUR_RADIUS = 100;
    /**
     * Horizontal variant: taps sit at fragCoord plus and minus offset[i] along x, and it has no
     * uAlpha or hdrRatio uniforms.
     */
    private final RuntimeShader legacyShader = RuntimeShaderCreator.create("uniform shader inputShader;\n" +
            "uniform int radius;\n" +
            "const int MAX_BLUR_RADIUS = 100;\n" +
            "uniform float2 texSize;\n" +
            "uniform float offset[MAX_BLUR_RADIUS];\n" +
            "uniform float weight[MAX_BLUR_RADIUS];\n" +
            "\n" +
            "bool isBeyondEdge(float2 coord) {\n" +
            "   if (coord.x < 0 || coord.x > texSize.x || coord.y < 0 || coord.y > texSize.y) {\n" +
            "       return true;\n" +
            "   }\n" +
            "   return false;\n" +
            "}\n" +
            "float noise(float2 st) {\n" +
            "   return fract(sin(dot(st.xy, float2(12.9898, 78.233))) * 43758.5453);\n" +
            "}\n" +
            "float4 main(float2 fragCoord) {\n" +
            "    float sum = 0.0;\n" +
            "    float4 finalColor = inputShader.eval(fragCoord);\n" +
            "    if (radius > 0) {\n" +
            "        finalColor.rgba *= weight[0];\n" +
            "        sum += weight[0];\n" +
            "    }\n" +
            "    for (int i = 1; i < MAX_BLUR_RADIUS; i++) {\n" +
            "        if (i < radius) {\n" +
            "           if (!isBeyondEdge(fragCoord + float2(offset[i], 0.0))) {\n" +
            "               finalColor.rgba += inputShader.eval(fragCoord + float2(offset[i], 0.0)).rgba * weight[i];\n" +
            "               sum += weight[i];\n" +
            "           }\n" +
            "           if (!isBeyondEdge(fragCoord - float2(offset[i], 0.0))) {\n" +
            "               finalColor.rgba += inputShader.eval(fragCoord - float2(offset[i], 0.0)).rgba * weight[i];\n" +
            "               sum += weight[i];\n" +
            "           }\n" +
            "        }\n" +
            "    }\n" +
            "    finalColor.rgba /= sum;\n" +
            "    float n = noise(fragCoord/texSize);\n" +
            "    finalColor.rgb = mix(finalColor.rgb - float3(0.35/255.), finalColor.rgb + float3(0.35/255.), n);\n" +
            "    return finalColor;\n" +
            "}\n");

    public UniformShader() {
        // Vertical variant: taps move along y; after dithering, colors are multiplied by hdrRatio
        // and clamped to 0 to 1, and color and alpha are scaled by uAlpha only when uAlpha is
        // above 0, so 0 leaves them unchanged.
        super("uniform shader inputShader;\n" +
                "uniform int radius;\n" +
                "const int MAX_BLUR_RADIUS = 100;\n" +
                "uniform float2 texSize;\n" +
                "uniform float offset[MAX_BLUR_RADIUS];\n" +
                "uniform float weight[MAX_BLUR_RADIUS];\n" +
                "uniform float uAlpha;\n" +
                "uniform float hdrRatio;\n" +
                "\n" +
                "bool isBeyondEdge(float2 coord) {\n" +
                "   if (coord.x < 0 || coord.x > texSize.x || coord.y < 0 || coord.y > texSize.y) {\n" +
                "       return true;\n" +
                "   }\n" +
                "   return false;\n" +
                "}\n" +
                "float noise(float2 st) {\n" +
                "   return fract(sin(dot(st.xy, float2(12.9898, 78.233))) * 43758.5453);\n" +
                "}\n" +
                "\n" +
                "vec3 processLinearBrightness(vec3 srcColor, float hdrRatio) {\n" +
                "    vec3 adjustedColor = srcColor * hdrRatio;\n" +
                "    return clamp(adjustedColor, 0.0, 1.0);\n" +
                "}\n" +
                "\n" +
                "float4 main(float2 fragCoord) {\n" +
                "    float sum = 0.0;\n" +
                "    float4 finalColor = inputShader.eval(fragCoord);\n" +
                "    if (radius > 0) {\n" +
                "        finalColor.rgba *= weight[0];\n" +
                "        sum += weight[0];\n" +
                "    }\n" +
                "    for (int i = 1; i < MAX_BLUR_RADIUS; i++) {\n" +
                "        if (i < radius) {\n" +
                "           if (!isBeyondEdge(fragCoord + float2(0.0, offset[i]))) {\n" +
                "               finalColor.rgba += inputShader.eval(fragCoord + float2(0.0, offset[i])).rgba * weight[i];\n" +
                "               sum += weight[i];\n" +
                "           }\n" +
                "           if (!isBeyondEdge(fragCoord - float2(0.0, offset[i]))) {\n" +
                "               finalColor.rgba += inputShader.eval(fragCoord - float2(0.0, offset[i])).rgba * weight[i];\n" +
                "               sum += weight[i];\n" +
                "           }\n" +
                "        }\n" +
                "    }\n" +
                "    finalColor.rgba /= sum;\n" +
                "    float n = noise(fragCoord/texSize);\n" +
                "    finalColor.rgb =  mix(finalColor.rgb - float3(0.35/255.), finalColor.rgb + float3(0.35/255.), n);\n" +
                "    finalColor.rgb = processLinearBrightness(finalColor.rgb, hdrRatio);\n" +
                "    if (uAlpha > 0.) finalColor *= uAlpha;\n" +
                "    return finalColor;\n" +
                "}");
        // A ratio of 1 makes the brightness step only clamp the color.
        setHdrRatio(1.0f);
    }

    public RuntimeShader getLegacyShader() {
        return legacyShader;
    }

    public RuntimeShader getShader() {
        return this;
    }

    /**
     * 设置透明度
     * @param value 透明度
     */
    public void setAlpha(float value) {
        FloatUniformSetter.setUniform(this, "uAlpha", value);
    }

    /**
     * 根据模糊半径计算权重矩阵
     * @param blurRadius 模糊半径
     */
    public void setBlurRadius(float blurRadius) {
        // Precondition: blurRadius must stay below MAX_BLUR_RADIUS, since weight[radius] is
        // indexed directly.
        final int radius = (int)blurRadius;
        final float residual = blurRadius - radius;
        final float[] weight = new float[MAX_BLUR_RADIUS];
        final float[] offset = new float[MAX_BLUR_RADIUS];

        // Example: blurRadius 10 gives sigma 4; the coefficient cancels out in the normalization
        // below.
        final float sigma = 0.4f * blurRadius;
        final float coefficient = 1.0f / (2.5066283f * sigma);
        final float div = (float) (1.0f / (2f * sigma * sigma));
        float sum = 0;
        for (int i = 0; i < radius; i++) {
            weight[i] = coefficient * (float) Math.exp(-i * i * div);
            // Non-center taps count twice because the shader applies each on both sides of the
            // pixel; the center counts once.
            sum += weight[i] + (i != 0 ? weight[i] : 0);
        }
        // The tail tap is scaled by the fractional part, e.g. 3.5 gives tap 3 half its Gaussian
        // weight; a whole-number radius makes it 0.
        weight[radius] = coefficient * (float)Math.exp(-radius * radius * div) * residual;
        sum += weight[radius] + (radius != 0 ? weight[radius] : 0);
        // Normalizes so the center weight plus twice every other weight adds up to 1.
        final float mul = 1.0f / sum;
        for (int i = 0; i <= radius; i++) {
            weight[i] *= mul;
        }
        // With a zero radius sigma is zero and the Gaussian terms above are not finite.
        if (blurRadius == 0f) {
            // A zero radius keeps only the center tap, so the image passes through unblurred.
            weight[0] = 1.0f;
        }

        // Number of taps, center included, after neighbours are merged in pairs; radius 0 gives 2,
        // radius 3 gives 3, radius 4 gives 4.
        final int samples = radius / 2 + 2;
        int a, b;
        offset[0] = 0;
        if (radius % 2 == 1) {
            for (a = b = 1; a <= samples - 2; a++, b += 2) {
                float w1 = weight[b], w2 = weight[b + 1];
                // Two adjacent taps become one placed at their weight-weighted mean offset and
                // carrying their combined weight.
                float off = (b * w1 + (b + 1) * w2) / (w1 + w2);
                offset[a] = off;
                weight[a] = w1 + w2;
            }
            // Odd example, radius 3: taps 1 and 2 merge into slot 1, and slot 2 holds the tail tap
            // at offset 3.
            weight[a] = weight[radius];
            offset[a] = radius;
        } else {
            for (a = b = 1; a <= samples - 3; a++, b += 2) {
                float w1 = weight[b], w2 = weight[b + 1];
                float off = (b * w1 + (b + 1) * w2) / (w1 + w2);
                offset[a] = off;
                weight[a] = w1 + w2;
            }

            // Even example, radius 4: taps 1 and 2 merge into slot 1, slot 2 keeps tap 3 at offset
            // 3, and slot 3 holds the tail tap at offset 4.
            offset[a] = b;
            weight[a] = weight[b];

            offset[a + 1] = radius;
            weight[a + 1] = weight[radius];
        }
        // The uploaded radius is the tap count, not the pixel radius; the shaders read taps 1
        // through samples-1 beside the center, and samples is at least 2.
        RuntimeIntUniformSetter.setUniform(legacyShader, "radius", samples);
        RuntimeFloatArrayUniformSetter.setUniform(legacyShader, "offset", offset);
        RuntimeFloatArrayUniformSetter.setUniform(legacyShader, "weight", weight);

        IntUniformSetter.setUniform(this, "radius", samples);
        FloatArrayUniformSetter.setUniform(this, "offset", offset);
        FloatArrayUniformSetter.setUniform(this, "weight", weight);
    }

    /**
     * 设置 HDR 亮度比例
     * @param ratio 亮度倍数
     */
    public void setHdrRatio(float ratio) {
        FloatUniformSetter.setUniform(this, "hdrRatio", ratio);
    }

    /**
     * 设置纹理大小
     * @param x 宽度
     * @param y 高度
     */
    public void setTexSize(float x, float y) {
        RuntimeFloatArrayUniformSetter.setUniform(legacyShader, "texSize", new float[]{x, y});
        FloatArrayUniformSetter.setUniform(this, "texSize", new float[]{x, y});
    }
}
