/*
 * Gives a particle a velocity from a speed and a direction in degrees, split into x and y
 * components. With the default fields both angle bounds are 90 and both speed bounds are equal, so
 * every particle gets the same velocity.
 */
package com.quadedor.vv.comment.widget.particleanimation.initializers;

import com.quadedor.vv.comment.widget.particleanimation.Particle;

import java.util.Random;

public final class PolarVelocityInitializer implements ParticleInitializer {
    private float minSpeed = 0.0001F;
    private float maxSpeed = 1.0E-4F;
    private int minAngle = 90;
    private int maxAngle = 90;

    @Override
    public final void initialize(Particle particle, Random random) {
        int angle = this.minAngle;
        // The guard keeps nextInt from getting a zero bound, which throws. Otherwise the angle
        // lies in [minAngle, maxAngle) and never reaches maxAngle.
        if (this.maxAngle != angle) {
            angle += random.nextInt(this.maxAngle - this.minAngle);
        }

        float theta = (float) (angle * 3.141592653589793 / 180.0);
        double speed = (double) (this.minSpeed + random.nextFloat() * (this.maxSpeed - this.minSpeed));
        // At 90 degrees cos is near zero and sin is one, so nearly all of the speed goes into
        // velocityY.
        particle.velocityX = (float) (speed * Math.cos((double) theta));
        particle.velocityY = (float) (speed * Math.sin((double) theta));
    }
}
