/*
 * Contract for updating a particle in place from the current animation time.
 */
package com.quadedor.vv.comment.widget.particleanimation.modifiers;

import com.quadedor.vv.comment.widget.particleanimation.Particle;

public interface ParticleModifier {
    void modify(Particle particle, long time);
}
