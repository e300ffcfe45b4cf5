package com.vivo.fastrenderengine.canvasrender;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

import java.util.Random;

/**
 * A render node that emits particles from a point or a line (the emitter's width, centred on its
 * position): emitRate particles a second while the emitter runs (duration ms, again and again when
 * looped), each living particleLife seconds, moving at speed px/s in its own direction, sized from
 * the point size range and fading from its start color to its end color. The time comes from
 * update(ms) (or, with auto start, from the first draw). Each particle's start place, direction,
 * size, colors and alpha come from a random seeded by its number, so a frame depends only on the
 * time.
 */
public class ParticleEmitter extends CanvasRenderer.DrawNode {
    public static final int EMITTER_SHAPE_POINT = 0;
    public static final int EMITTER_SHAPE_LINE = 1;
    public static final int PARTICLE_SHAPE_POINT = 0;
    public static final int PARTICLE_SHAPE_CIRCLE = 1;

    private boolean autoStart = true;
    private float particleLife = 1f;
    private boolean loop;
    private int emitRate = 60;
    private long duration = 1000;
    private float speed;
    private int emitterShape = EMITTER_SHAPE_POINT;
    private float edgeMargin;
    private float lineWidth;
    private int particleShape = PARTICLE_SHAPE_POINT;
    private float minPointSize = 1f;
    private float maxPointSize = 1f;
    private boolean randomAlpha;
    private float minStartAlpha = 1f;
    private float maxStartAlpha = 1f;
    private float minAlpha = 1f;
    private float maxAlpha = 1f;
    private float[] startColors = {1f, 1f, 1f, 1f};
    private float[] endColors = {1f, 1f, 1f, 0f};
    private float emitterWidth;
    private long time = -1;
    private long autoStartTime = -1;
    private boolean stopped;
    private final Random random = new Random();

    public ParticleEmitter(Paint paint) {
        super(paint);
    }

    @Override
    public String getNodeName() {
        return "drawParticleEmitter";
    }

    /**
     * Sets the emitter's time, in ms from its start.
     */
    public void update(long timeMillis) {
        time = timeMillis;
        stopped = false;
    }

    /**
     * Stops the emitter: its particles are gone until the next update.
     */
    public void stop() {
        time = -1;
        autoStartTime = -1;
        stopped = true;
    }

    @Override
    public void drawContent(Canvas canvas) {
        long now = time;
        if (now < 0 && autoStart && !stopped) {
            if (autoStartTime < 0) {
                autoStartTime = SystemClock.uptimeMillis();
            }
            now = SystemClock.uptimeMillis() - autoStartTime;
        }
        if (now < 0 || emitRate <= 0) {
            return;
        }
        float interval = 1000f / emitRate;
        long lifeMillis = (long) (particleLife * 1000);
        long emitEnd = loop ? now : Math.min(now, duration);
        int first = (int) Math.max(0, Math.ceil((now - lifeMillis) / interval));
        int last = (int) Math.floor(emitEnd / interval);
        int alpha = paint.getAlpha();
        for (int i = first; i <= last; i++) {
            float age = (now - i * interval) / lifeMillis;
            if (age < 0 || age > 1) {
                continue;
            }
            drawParticle(canvas, i, age, (now - i * interval) / 1000f);
        }
        paint.setAlpha(alpha);
    }

    private void drawParticle(Canvas canvas, int index, float age, float seconds) {
        random.setSeed(index * 0x9E3779B97F4A7C15L);
        float startX = 0;
        float startY = 0;
        if (emitterShape == EMITTER_SHAPE_LINE) {
            float half = Math.max(0, emitterWidth / 2 - edgeMargin);
            startX = (random.nextFloat() * 2 - 1) * half;
            startY = (random.nextFloat() - 0.5f) * lineWidth;
        }
        double angle = random.nextFloat() * Math.PI * 2;
        float px = startX + (float) Math.cos(angle) * speed * seconds;
        float py = startY + (float) Math.sin(angle) * speed * seconds;
        float size = minPointSize + random.nextFloat() * (maxPointSize - minPointSize);
        float pick = random.nextFloat();
        float[] from = color(startColors, pick);
        float[] to = color(endColors, pick);
        float alphaScale = randomAlpha
                ? lerp(minStartAlpha, maxStartAlpha, random.nextFloat()) * lerp(minAlpha, maxAlpha, random.nextFloat())
                : 1f;
        float a = lerp(from[3], to[3], age) * alphaScale;
        paint.setARGB(Math.round(Math.max(0, Math.min(1, a)) * 255), Math.round(lerp(from[0], to[0], age) * 255),
                Math.round(lerp(from[1], to[1], age) * 255), Math.round(lerp(from[2], to[2], age) * 255));
        if (particleShape == PARTICLE_SHAPE_CIRCLE) {
            canvas.drawCircle(px, py, size / 2, paint);
        } else {
            canvas.drawRect(px - size / 2, py - size / 2, px + size / 2, py + size / 2, paint);
        }
    }

    /**
     * The color at pick (0 to 1) between the RGBA colors given one after another.
     */
    private static float[] color(float[] colors, float pick) {
        int count = colors.length / 4;
        if (count <= 1) {
            return new float[]{colors[0], colors[1], colors[2], colors[3]};
        }
        float place = pick * (count - 1);
        int i = Math.min((int) place, count - 2);
        float t = place - i;
        float[] out = new float[4];
        for (int c = 0; c < 4; c++) {
            out[c] = lerp(colors[i * 4 + c], colors[(i + 1) * 4 + c], t);
        }
        return out;
    }

    private static float lerp(float from, float to, float t) {
        return from + (to - from) * t;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setParticleLife(float seconds) {
        particleLife = seconds;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setEmitRate(int emitRate) {
        this.emitRate = emitRate;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setEmitterShape(int emitterShape) {
        this.emitterShape = emitterShape;
    }

    public void setEdgeMargin(float edgeMargin) {
        this.edgeMargin = edgeMargin;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setParticleShape(int particleShape) {
        this.particleShape = particleShape;
    }

    public void setPointSizeRange(float min, float max) {
        minPointSize = min;
        maxPointSize = max;
    }

    public void setRandomAlpha(boolean randomAlpha) {
        this.randomAlpha = randomAlpha;
    }

    public void setStartAlphaRange(float min, float max) {
        minStartAlpha = min;
        maxStartAlpha = max;
    }

    public void setAlphaRange(float min, float max) {
        minAlpha = min;
        maxAlpha = max;
    }

    public void setStartColors(float... rgba) {
        startColors = rgba;
    }

    public void setEndColors(float... rgba) {
        endColors = rgba;
    }

    /**
     * The line spans the width; particles start within lineWidth of it, so the height is not used.
     */
    public void setEmitterSize(float width, float height) {
        emitterWidth = width;
    }
}
