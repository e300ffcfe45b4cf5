/*
 * Runs a one-shot burst: the caller fills initializers and modifiers, then calls start. start
 * builds the particles, lays a full-size BurstView over the container and drives it with a
 * ValueAnimator. On each animator frame the modifiers run on every particle, then BurstView gets
 * the elapsed time and eased progress and redraws. The particles list is state shared by start,
 * the update listener and onDraw; the view leaves the container when the animator ends.
 */
package com.quadedor.vv.comment.widget.particleanimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.quadedor.vv.comment.widget.particleanimation.initializers.ParticleInitializer;
import com.quadedor.vv.comment.widget.particleanimation.modifiers.ParticleModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The like burst: one particle per frame, set up by the initializers, changed over time by the
 * modifiers and drawn in the container around the centre of the view it starts from. Each particle
 * moves from that centre out to its initial offset (eased by the start interpolator) plus its
 * velocity times the elapsed time; the burst's view leaves the container when the duration is over.
 */
public final class ParticleSystem {
    /** The burst's size: particles start within this radius (60dp) of the centre. */
    private static final float BASE_RADIUS_DP = 60.0F;

    /**
     * Each runs once per new particle, in list order, inside start; entries added later affect
     * only later bursts.
     */
    public final List<ParticleInitializer> initializers = new ArrayList<>();
    /**
     * Read on every animator frame, so each one gets the particle and the play time in ms before
     * the redraw.
     */
    public final List<ParticleModifier> modifiers = new ArrayList<>();
    /**
     * 60dp in pixels for this display, e.g. 180px at density 3.0.
     */
    public final float baseRadius;
    /**
     * In ms; a null argument gives 0.
     */
    public final long duration;

    private final ViewGroup container;
    private final List<Bitmap> frames;
    private final List<Particle> particles = new ArrayList<>();
    private final Random random = new Random();

    public ParticleSystem(ViewGroup container, Resources resources, List<Bitmap> frames, Long duration) {
        this.container = container;
        // Copied so later changes to the caller's list do not change the frames used.
        this.frames = new ArrayList<>(frames);
        this.duration = duration == null ? 0L : duration;
        this.baseRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BASE_RADIUS_DP,
                resources.getDisplayMetrics());
    }

    public void start(View anchor, Interpolator interpolator) {
        // Without a container, an anchor or frames, nothing is added or animated.
        if (container == null || anchor == null || frames.isEmpty()) {
            return;
        }
        // Drops particles left from an earlier start.
        particles.clear();
        for (Bitmap frame : frames) {
            Particle particle = new Particle(frame);
            for (ParticleInitializer initializer : initializers) {
                initializer.initialize(particle, random);
            }
            particles.add(particle);
        }
        int[] anchorLocation = new int[2];
        int[] containerLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        container.getLocationInWindow(containerLocation);
        // Both locations are window coordinates, so their difference is container-local: anchor at
        // (300, 900), container at (0, 200) and an anchor of 100x60 give a centre of (350, 730).
        float centerX = anchorLocation[0] - containerLocation[0] + anchor.getWidth() / 2.0F;
        float centerY = anchorLocation[1] - containerLocation[1] + anchor.getHeight() / 2.0F;

        BurstView view = new BurstView(container.getContext(), centerX, centerY);
        // Added last, so it draws above the container's existing children.
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            long time = animation.getCurrentPlayTime();
            for (Particle particle : particles) {
                for (ParticleModifier modifier : modifiers) {
                    modifier.modify(particle, time);
                }
            }
            view.time = time;
            // With no interpolator the progress is the raw 0-to-1 fraction.
            view.progress = interpolator == null ? animation.getAnimatedFraction()
                    : interpolator.getInterpolation(animation.getAnimatedFraction());
            view.invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs after a cancel, since cancel ends the animator.
                container.removeView(view);
            }
        });
        animator.start();
    }

    private final class BurstView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private final float centerX;
        private final float centerY;
        long time;
        float progress;

        BurstView(Context context, float centerX, float centerY) {
            super(context);
            this.centerX = centerX;
            this.centerY = centerY;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (Particle particle : particles) {
                Bitmap bitmap = particle.bitmap;
                // A recycled bitmap cannot be drawn, so its particle is skipped.
                if (bitmap == null || bitmap.isRecycled()) {
                    continue;
                }
                // With centre 350, x 120, progress 0.5, velocityX 0.2 and time 100, the particle
                // sits at 350 + 60 + 20 = 430.
                float x = centerX + particle.x * progress + particle.velocityX * time;
                float y = centerY + particle.y * progress + particle.velocityY * time;
                canvas.save();
                canvas.translate(x, y);
                canvas.rotate(particle.rotation);
                canvas.scale(particle.scale, particle.scale);
                paint.setAlpha(particle.alpha);
                // Drawn centred on the translated origin so rotation and scale pivot on the
                // particle's middle; save and restore keep each particle's transform separate.
                canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2.0F, -bitmap.getHeight() / 2.0F, paint);
                canvas.restore();
            }
        }
    }
}
