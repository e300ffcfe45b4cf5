/*
 * Fades a particle's alpha from 255 to 0 over a time window, holding full alpha before the window
 * and zero after it. Inside the window the elapsed fraction passes through the given interpolator
 * before it scales the drop of 255.
 */
package com.quadedor.vv.comment.widget.particleanimation.modifiers;

import android.view.animation.Interpolator;

import com.quadedor.vv.comment.widget.particleanimation.Particle;

public final class AlphaFadeModifier implements ParticleModifier {
    private int startAlpha;
    private int endAlpha;
    private float alphaDelta;
    private long startTime;
    private long endTime;
    private float duration;
    private Interpolator interpolator;

    public AlphaFadeModifier(long startTime, long endTime, Interpolator interpolator) {
        this.startAlpha = 255;
        this.endAlpha = 0;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = (float) (endTime - startTime);
        this.alphaDelta = this.endAlpha - this.startAlpha;
        this.interpolator = interpolator;
    }

    @Override
    public final void modify(Particle particle, long time) {
        if (time < this.startTime) {
            particle.alpha = this.startAlpha;
            return;
        }
        if (time > this.endTime) {
            particle.alpha = this.endAlpha;
            return;
        }
        float timeProgress = this.interpolator.getInterpolation((float) (time - this.startTime) * 1.0F / this.duration);
        // With a linear interpolator, halfway through the window gives 255 + (-255 * 0.5) = 127.5,
        // which the int cast truncates to 127.
        particle.alpha = (int) ((float) this.startAlpha + this.alphaDelta * timeProgress);
    }
}
