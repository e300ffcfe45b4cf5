/*
 * Places a particle at a random radius and angle around the origin, storing x and y plus an angle
 * turned 90 degrees from the radial direction. The constructor takes the radius range and fixes
 * the angle range at 180 to 270 degrees, so x and y both come out zero or negative.
 */
package com.quadedor.vv.comment.widget.particleanimation.initializers;

import com.quadedor.vv.comment.widget.particleanimation.Particle;

import java.util.Random;

public final class RadialPositionInitializer implements ParticleInitializer {
    private float minRadius;
    private float maxRadius;
    private int minAngle;
    private int maxAngle;

    public RadialPositionInitializer(float minRadius, float maxRadius) {
        this.minRadius = minRadius;
        this.maxRadius = maxRadius;
        this.minAngle = 180;
        this.maxAngle = 270;
        // Wrapping negative angles and ordering the pair leave 180 and 270 unchanged; these steps
        // only matter for other values.
        while (this.minAngle < 0) {
            this.minAngle += 360;
        }
        while (this.maxAngle < 0) {
            this.maxAngle += 360;
        }
        if (this.minAngle > this.maxAngle) {
            int angleSwap = this.minAngle;
            this.minAngle = this.maxAngle;
            this.maxAngle = angleSwap;
        }
    }

    @Override
    public final void initialize(Particle particle, Random random) {
        float radius = this.minRadius + random.nextFloat() * (this.maxRadius - this.minRadius);
        int angle = this.minAngle;
        if (this.maxAngle != angle) {
            // Picks 180 to 269 inclusive, since nextInt excludes its bound.
            angle += random.nextInt(this.maxAngle - this.minAngle);
        }
        double theta = Math.toRadians(angle);
        particle.x = (float) (radius * Math.cos(theta));
        particle.y = (float) (radius * Math.sin(theta));
        // Adding 90 gives 270 to 359, the direction tangent to the circle at that point; for
        // example, angle 180 puts the particle at (-radius, 0) with angle 270.
        particle.angle = angle + 90;
    }
}
