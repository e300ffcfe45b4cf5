/*
 * Sets a particle's rotation to a uniform random value from 90 up to but not including 180, since
 * nextFloat returns values in [0, 1).
 */
package com.quadedor.vv.comment.widget.particleanimation.initializers;

import com.quadedor.vv.comment.widget.particleanimation.Particle;

import java.util.Random;

public final class RotationRangeInitializer implements ParticleInitializer {
    private float minRotation = 90.0F;
    private float maxRotation = 180.0F;

    @Override
    public final void initialize(Particle particle, Random random) {
        particle.rotation = this.minRotation + random.nextFloat() * (this.maxRotation - this.minRotation);
    }
}
