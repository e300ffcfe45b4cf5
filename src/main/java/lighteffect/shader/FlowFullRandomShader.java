/*
 * Drives the flow_full_random shader with one random wave at a time. The caller passes the elapsed
 * time of each frame to update. While no wave is active, a delay counter runs down. Once the
 * counter reaches zero or below, startWave draws fresh wavelengths, amplitudes, duration and
 * direction and uploads them. advanceWave then moves uWavePos from startPos toward endPos plus the
 * three wavelengths. When the duration is used up, it deactivates the wave and draws a new delay.
 * The public range fields are read each time a wave starts, so edits take effect on the next wave.
 */
package lighteffect.shader;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.systemlighteffect.R;

import util.FileUtils;

public class FlowFullRandomShader extends RuntimeShader {

    /**
     * Start of travel; sent as uStartPos and used as the origin of each wave's position.
     */
    public float startPos = 0.3f;

    /**
     * End position sent as uEndPos. The wave keeps travelling past it by the sum of its three
     * wavelengths.
     */
    public float endPos = 0.8f;

    /**
     * Pause between waves, in the same units as the delta given to update. Equal min and max make
     * the pause fixed.
     */
    public float delayMin = 600f;
    public float delayMax = 600f;
    /**
     * Base duration range. startWave multiplies the drawn value by the summed wavelengths, so 5000
     * × (0.3 + 0.35 + 0.4) = 5250.
     */
    public float durationMin = 5000f;
    public float durationMax = 5000f;
    /**
     * Amplitude range for the first and third wave segments.
     */
    public float amplitudeMin = 12f;
    public float amplitudeMax = 30f;
    /**
     * Wavelength range for the first and third wave segments.
     */
    public float waveLengthMin = 0.3f;
    public float waveLengthMax = 0.4f;

    /**
     * Amplitude range for the middle segment only.
     */
    public float secondAmplitudeMin = 12f;
    public float secondAmplitudeMax = 30f;

    /**
     * Wavelength range for the middle segment only.
     */
    public float secondWaveLengthMin = 0.3f;
    public float secondWaveLengthMax = 0.4f;

    /**
     * Time left before the next wave. It starts at 0, so the first update starts a wave at once.
     */
    private float delayTimer = 0f;

    /**
     * Single wave record reused for every cycle.
     */
    private final WaveState wave = new WaveState();

    /**
     * Direction mode. With 2, each wave picks a random direction. Any other value is sent as
     * uClockWise as it is, so the initial 1 keeps a fixed direction.
     */
    private int mode = 1;

    public FlowFullRandomShader(Context context) {
        super(FileUtils.readRawResource(context, R.raw.flow_full_random));
    }

    private void setActive(float active) {
        FlowRandomFloatUniforms.setFloatUniform(this, "uActive", active);
    }

    /**
     * Resets elapsed time and draws new parameters. It uploads start, end, the active flag,
     * direction and wavelengths. Position and amplitudes are uploaded later by advanceWave.
     */
    private void startWave(FlowFullRandomShader.WaveState state) {
        state.active = true;
        state.elapsed = 0.0F;
        state.waveLength0 = this.randomBetween(this.waveLengthMin, this.waveLengthMax);
        state.waveLength1 = this.randomBetween(this.secondWaveLengthMin, this.secondWaveLengthMax);
        state.waveLength2 = this.randomBetween(this.waveLengthMin, this.waveLengthMax);
        // A longer total wavelength gives a longer run. For example, a draw of 5000 with
        // wavelengths summing 1.0 yields 5000.
        state.duration = this.randomBetween(this.durationMin, this.durationMax) * (state.waveLength0 + state.waveLength1 + state.waveLength2);
        state.amplitude0 = this.randomBetween(this.amplitudeMin, this.amplitudeMax);
        state.amplitude1 = this.randomBetween(this.secondAmplitudeMin, this.secondAmplitudeMax);
        state.amplitude2 = this.randomBetween(this.amplitudeMin, this.amplitudeMax);
        this.setStartPos(this.startPos);
        this.setEndPos(this.endPos);
        this.setActive(1.0F);
        int currentMode = this.mode;
        float clockWise;
        // mode 2 picks the direction at random for each wave
        if (currentMode == 2) {
            double random = Math.random();
            // A value strictly above 0.5 sends 1; anything else sends 0.
            clockWise = random > 0.5D ? 1.0F : 0.0F;
            this.setClockWise(clockWise);
        } else {
            // The int mode widens to float, so mode 1 sends 1.0.
            this.setClockWise(currentMode);
        }

        this.setWaveLength(0, state.waveLength0);
        this.setWaveLength(1, state.waveLength1);
        this.setWaveLength(2, state.waveLength2);
    }

    /**
     * Uniform draw in [min, max) because Math.random is in [0, 1). When min equals max, it returns
     * min exactly.
     */
    private float randomBetween(float min, float max) {
        return (float)((double)min + Math.random() * (double)(max - min));
    }

    private void setAmplitude(int index, float amplitude) {
        FlowRandomFloatUniforms.setFloatUniform(this, "uAmplitude" + index, amplitude);
    }

    private void setClockWise(float clockWise) {
        FlowRandomFloatUniforms.setFloatUniform(this, "uClockWise", clockWise);
    }

    private void setEndPos(float pos) {
        FlowRandomFloatUniforms.setFloatUniform(this, "uEndPos", pos);
    }

    private void setWaveLength(int index, float waveLength) {
        FlowRandomFloatUniforms.setFloatUniform(this, "uWaveLength" + index, waveLength);
    }

    private void setWavePos(float pos) {
        FlowRandomFloatUniforms.setFloatUniform(this, "uWavePos", pos);
    }

    private void setStartPos(float pos) {
        FlowRandomFloatUniforms.setFloatUniform(this, "uStartPos", pos);
    }

    /**
     * Does nothing while the wave is inactive, which is the case during the pause.
     */
    private void advanceWave(FlowFullRandomShader.WaveState state, float delta) {
        if (state.active) {
            float elapsed = state.elapsed;
            float duration = state.duration;
            // Elapsed time is tested before delta is added. The frame that crosses the duration
            // still renders, with progress clamped to 1, and the wave ends on the following
            // update.
            if (elapsed < duration) {
                state.elapsed = elapsed + delta;
                float progress = Math.min(1.0F, state.elapsed / duration);
                float start = this.startPos;
                // Position moves linearly so the whole wave can pass the end. For example, start
                // 0.3, end 0.8, wavelengths summing 1.0 and progress 0.5 give 0.3 + 1.5 × 0.5 =
                // 1.05.
                state.position = start + (this.endPos + state.waveLength0 + state.waveLength1 + state.waveLength2 - start) * progress;
                this.setWavePos(state.position);
                this.setAmplitude(0, state.amplitude0);
                this.setAmplitude(1, state.amplitude1);
                this.setAmplitude(2, state.amplitude2);
            } else {
                state.active = false;
                // The wave is finished: a new pause is drawn and uActive 0 is sent to the shader.
                this.delayTimer = this.randomBetween(this.delayMin, this.delayMax);
                this.setActive(0.0F);
            }
        }
    }

    public void setDiffusionEnable(float enable) {
        FlowRandomFloatUniforms.setFloatUniform(this, "uDiffusionEnable", enable);
    }

    public void setAlpha(float alpha) {
        FlowRandomFloatUniforms.setFloatUniform(this, "uAlpha", alpha);
    }

    /**
     * Needs at least four values. Indices 0–1 fill uDifCP1 and 2–3 fill uDifCP2; a shorter array
     * throws.
     */
    public void setDifCP(float[] points) {
        FlowRandomFloat2Uniforms.setFloat2Uniform(this, "uDifCP1", points[0], points[1]);
        FlowRandomFloat2Uniforms.setFloat2Uniform(this, "uDifCP2", points[2], points[3]);
    }

    public void setDiffusionHeight(float height) {
        FlowRandomFloatUniforms.setFloatUniform(this, "uDiffusionHeight", height);
    }

    public void setFlowWidth(float width) {
        FlowRandomFloatUniforms.setFloatUniform(this, "uFlowWidth", width);
    }

    public void setHighlightWaveAmplitude(float amplitude) {
        FlowRandomFloatUniforms.setFloatUniform(this, "uHighlightWaveAmplitude", amplitude);
    }

    /**
     * Same layout as setDifCP: two x, y pairs for uHlCP1 and uHlCP2.
     */
    public void setHlCP(float[] points) {
        FlowRandomFloat2Uniforms.setFloat2Uniform(this, "uHlCP1", points[0], points[1]);
        FlowRandomFloat2Uniforms.setFloat2Uniform(this, "uHlCP2", points[2], points[3]);
    }

    /**
     * Call once per frame with the elapsed time. The pause and the wave start are checked before
     * advancing, so the update that starts a wave also advances it by delta.
     */
    public void update(float delta) {
        FlowFullRandomShader.WaveState state = this.wave;
        if (!state.active) {
            float timer = this.delayTimer;
            // A zero or negative timer starts a wave. Time overshot below zero is not carried into
            // the new wave.
            if (timer <= 0.0F) {
                this.startWave(state);
            } else {
                this.delayTimer = timer - delta;
            }
        }

        this.advanceWave(this.wave, delta);
    }

    /**
     * Mutable per-wave parameters and progress. startWave resets them and advanceWave updates
     * them.
     */
    private static class WaveState {
        public float amplitude0;
        public float amplitude1;
        public float amplitude2;
        public boolean active;
        public float duration;
        public float elapsed;
        public float position;
        public float waveLength0;
        public float waveLength1;
        public float waveLength2;

        private WaveState() {
        }
    }
}
