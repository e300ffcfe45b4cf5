/*
 * Sets a particle's scale to a uniform random value between 0.7 and 1.1; for example, a draw of
 * 0.5 gives 0.7 + 0.5 * 0.4 = 0.9.
 */
package com.quadedor.vv.comment.widget.particleanimation.initializers;

import com.quadedor.vv.comment.widget.particleanimation.Particle;

import java.util.Random;

public final class ScaleRangeInitializer implements ParticleInitializer {
    private float minScale = 0.7F;
    private float maxScale = 1.1F;

    @Override
    public final void initialize(Particle particle, Random random) {
        particle.scale = this.minScale + random.nextFloat() * (this.maxScale - this.minScale);
    }
}
