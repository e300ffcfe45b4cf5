package com.torviria.core.blur;

/**
 * The blur parameters under their short names, as the callers set them: the target (L), the scale
 * (I), colour (O) and its strength (S), offset (W), mask (Q), edge (M), alpha (N), tint colour (P),
 * blur type (K) and render mode (V). Each returns this, for chained calls.
 */
public class f_2 extends BlurParams {
    private int tint = -1;

    public f_2 L(BlurTarget target) {
        setBlurTarget(target);
        return this;
    }

    public f_2 I(float scale) {
        setBlurScale(scale);
        return this;
    }

    public f_2 O(int color) {
        setBlurColor(color);
        return this;
    }

    public f_2 S(float strength) {
        setBlurStrength(strength);
        return this;
    }

    public f_2 W(float offset) {
        setBlurOffset(offset);
        return this;
    }

    public f_2 Q(int mask) {
        setBlurMask(mask);
        return this;
    }

    public f_2 M(int edge) {
        setBlurEdge(edge);
        return this;
    }

    public f_2 N(float alpha) {
        setBlurAlpha(alpha);
        return this;
    }

    public f_2 P(int tintColor) {
        tint = tintColor;
        return this;
    }

    public f_2 K(int type) {
        setBlurType(type);
        return this;
    }

    public f_2 V(int renderMode) {
        setRenderMode(renderMode);
        return this;
    }

    @Override
    public int getBlurTint() {
        return tint;
    }
}
