package com.torviria.core.blur;

/**
 * The blur parameters as the callers set them: the target, the scale, colour and its strength,
 * offset, mask, edge, alpha, tint colour, blur type and render mode. Each returns this, for chained
 * calls.
 */
public class ChainedBlurParams extends BlurParams {
    private int tint = -1;

    public ChainedBlurParams withBlurTarget(BlurTarget target) {
        setBlurTarget(target);
        return this;
    }

    public ChainedBlurParams withBlurScale(float scale) {
        setBlurScale(scale);
        return this;
    }

    public ChainedBlurParams withBlurColor(int color) {
        setBlurColor(color);
        return this;
    }

    public ChainedBlurParams withBlurStrength(float strength) {
        setBlurStrength(strength);
        return this;
    }

    public ChainedBlurParams withBlurOffset(float offset) {
        setBlurOffset(offset);
        return this;
    }

    public ChainedBlurParams withBlurMask(int mask) {
        setBlurMask(mask);
        return this;
    }

    public ChainedBlurParams withBlurEdge(int edge) {
        setBlurEdge(edge);
        return this;
    }

    public ChainedBlurParams withBlurAlpha(float alpha) {
        setBlurAlpha(alpha);
        return this;
    }

    public ChainedBlurParams withBlurTint(int tintColor) {
        tint = tintColor;
        return this;
    }

    public ChainedBlurParams withBlurType(int type) {
        setBlurType(type);
        return this;
    }

    public ChainedBlurParams withRenderMode(int renderMode) {
        setRenderMode(renderMode);
        return this;
    }

    @Override
    public int getBlurTint() {
        return tint;
    }
}
