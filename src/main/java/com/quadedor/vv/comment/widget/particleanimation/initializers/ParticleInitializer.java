/*
 * Contract for setting a particle's starting values, drawing any randomness from the supplied
 * Random.
 */
package com.quadedor.vv.comment.widget.particleanimation.initializers;

import com.quadedor.vv.comment.widget.particleanimation.Particle;

import java.util.Random;

public interface ParticleInitializer {
    void initialize(Particle particle, Random random);
}
