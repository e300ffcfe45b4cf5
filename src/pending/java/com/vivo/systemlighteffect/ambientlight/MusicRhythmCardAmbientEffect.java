/*
 * Animates a mesh warp over a looping cycle. Two AnimTask instances are registered under 1 with
 * insertEffect, the same value that stopGroup receives. The first is a 0 to 10000 rhythm animation
 * set to repeat; its updates shift progress by phaseOffset, advance a frame counter that wraps at
 * 600 and recompute two warp strengths. The second is a 0 to 250 alpha animation whose updates set
 * alphaLevel and inverseAlpha. setSize loads mesh data from an asset and builds the MeshWarper and
 * offscreen target, and each draw then applies the warp at currentProgress before the base class
 * draws.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;

import com.airbnb.lottie.NoOp;

import app.norrotra.BaseNorroTra;

import anim.AnimTask;

import offscreen.OffscreenTarget;

import com.vivo.systemlighteffect.meshwarp.MeshWarper;

import util.AssetSource;
import util.FileUtils;
import com.vivo.base_library.utils.LogUtils2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MusicRhythmCardAmbientEffect extends BaseNorroTra {

    private float warpStrengthA = 0.8f;

    private float warpStrengthB = 0.8f;

    /**
     * Length of one frame-count cycle; onRhythmUpdate resets frameCount to 0 once it reaches this
     * value.
     */
    private static int CYCLE_FRAMES = 600;

    private MeshWarper meshWarper;

    private OffscreenTarget renderTarget;

    private float alphaLevel = 1.0f;

    private float inverseAlpha = 0.0f;

    private float currentProgress;

    private float phaseOffset;

    private int frameCount;

    /**
     * Integer.MIN_VALUE marks that no key is active; onAlphaEnd removes the alphaTracks entry
     * under this key.
     */
    private int activeKey = Integer.MIN_VALUE;

    private int lastKey = Integer.MIN_VALUE;

    private Map rhythmTracks = new HashMap<>(2);

    private Map alphaTracks = new HashMap();

    private Context context;

    /**
     * A value of 2 freezes rhythm updates, and a value of 0 makes the end of the alpha animation
     * stop group 1.
     */
    private int state;

    private float midpoint = 0.25f;

    private AnimTask alphaAnimator;

    private AnimTask rhythmAnimator;

    public MusicRhythmCardAmbientEffect(final Context context) {
        super(context);
        this.context = context;
        this.rhythmAnimator =  new AnimTask(0, 10000, f -> this.onRhythmUpdate(f), () -> onRhythmEnd());
        this.rhythmAnimator.setRepeat(1,Integer.MAX_VALUE);
        this.insertEffect(1, this.rhythmAnimator);
        this.alphaAnimator = new AnimTask(0, 250, f -> this.onAlphaUpdate(f), () -> this.onAlphaEnd());
        this.insertEffect(1, this.alphaAnimator);
    }

    private void updateColors() {
        final ArgbEvaluator instance = ArgbEvaluator.getInstance();
        for (final Map.Entry entry : (Set<Map.Entry>) this.alphaTracks.entrySet()) {
            final Map map = (Map)entry.getValue();
            if (map != null) {
                final Set entrySet = map.entrySet();
                if (entrySet.size() != 2) {
                    continue;
                }
                final Iterator<Map.Entry> iterator = entrySet.iterator();
                if (iterator.hasNext()) {
                    final Map.Entry next = iterator.next();
                    ((Integer) next.getKey()).intValue();
                    NoOp.ignore(next.getValue());
                    throw null;
                }
                if (this.frameCount <= 300) {
                    ((Integer) instance.evaluate(this.frameCount * 0.0033333334f, -1, -1)).intValue();
                    ((Integer) instance.evaluate(this.frameCount * 0.0033333334f, -1, -1)).intValue();
                    throw null;
                }
                ((Integer) instance.evaluate((this.frameCount - 300) * 0.0033333334f, -1, -1)).intValue();
                ((Integer) instance.evaluate((this.frameCount - 300) * 0.0033333334f, -1, -1)).intValue();
                throw null;
            }
        }
    }

    private void onRhythmUpdate(final float n) {
        if (this.state == 2) {
            return;
        }
        // The check runs before the increment, so after each update frameCount lies between 1 and
        // 600.
        if (this.frameCount >= CYCLE_FRAMES) {
            this.frameCount = 0;
        }
        // Progress is wrapped into one cycle by a single subtraction: n of 0.9 with phaseOffset
        // 0.3 gives 0.2, which becomes 2000 below.
        float f = n + this.phaseOffset;
        if (n + this.phaseOffset > 1.0f) {
            f -= 1.0f;
        }
        this.frameCount++;
        this.updateWarpStrength(10000.0f * f);
        this.updateColors();
        this.currentProgress = f;
    }

    private static void onRhythmEnd() {
        LogUtils2.debug("MusicRhythmCardAmbientEffect", "phythmAnimation onEnd");
    }

    private void onAlphaUpdate(final float f) {
        LogUtils2.debug("MusicRhythmCardAmbientEffect", "alpha animation t=" + f);
        // The complement follows the level: f = 0.3 gives alphaLevel 0.3 and inverseAlpha 0.7.
        this.alphaLevel = f;
        this.inverseAlpha = 1.0f - this.alphaLevel;
    }

    private void onAlphaEnd() {
        LogUtils2.debug("MusicRhythmCardAmbientEffect", "alpha animation onEnd");
        this.alphaLevel = 1.0f;
        this.inverseAlpha = 0.0f;
        // activeKey is boxed to Integer to match the map's keys; when there is no such entry,
        // nothing is removed.
        this.alphaTracks.remove(this.activeKey);
        if (this.state == 0) {
            // Both animators were inserted under 1, the value passed here.
            this.stopGroup(1);
        }
    }

    private void updateMesh() {
        // Until setSize has loaded mesh data, both fields are null and drawing skips the warp.
        if (this.meshWarper == null || this.renderTarget == null) {
            return;
        }
        this.meshWarper.applyWarp(this.currentProgress, this.renderTarget.getTexture());
        for (final Map.Entry entry : (Set<Map.Entry>) this.alphaTracks.entrySet()) {
            if (((Integer)entry.getKey()).intValue() != this.activeKey) {
                ((Integer)entry.getKey()).intValue();
            }
            final Map map = (Map)entry.getValue();
            if (map == null) {
                continue;
            }
            final Set entrySet = map.entrySet();
            if (entrySet.size() != 2) {
                break;
            }
            final Iterator<Map.Entry> iterator = entrySet.iterator();
            if (!iterator.hasNext()) {
                continue;
            }
            NoOp.ignore(iterator.next().getValue());
            throw null;
        }
    }

    // Piecewise interpolation over the four quarters of the 10000 ms cycle.
    private void updateWarpStrength(final float n) {
        // With midpoint 0.25 the segments meet at equal values: (A, B) is (0.6, 0.6) at 0, (0.25,
        // 0.8) at 2500, (0.8, 0.25) at 5000, (0.25, 0.8) at 7500 and (0.6, 0.6) again at 10000, so
        // the loop has no jump. Changing midpoint only moves the 2500 meeting point, which both
        // neighboring segments share.
        if (n >= 7500.0f) {
            // For 8750, n2 is 0.5, giving A = 0.425 and B = 0.7.
            final float n2 = (n - 7500.0f) / 2500.0f;
            this.warpStrengthA = 0.25f + 0.35f * Math.max(n2, 0.0f);
            this.warpStrengthB = 0.8f - 0.2f * Math.max(n2, 0.0f);
        }
        else if (n >= 5000.0f) {
            final float n3 = (n - 5000.0f) / 2500.0f;
            this.warpStrengthA = 0.8f - 0.55f * Math.max(n3, 0.0f);
            this.warpStrengthB = 0.25f + 0.55f * Math.max(n3, 0.0f);
        }
        else if (n >= 2500.0f) {
            final float midpoint = this.midpoint;
            final float n4 = (n - 2500.0f) / 2500.0f;
            this.warpStrengthA = midpoint + (0.8f - midpoint) * Math.max(n4, 0.0f);
            this.warpStrengthB = 0.8f - 0.55f * Math.max(n4, 0.0f);
        }
        else {
            final float n5 = 0.6f - this.midpoint;
            final float n6 = n / 2500.0f;
            this.warpStrengthA = 0.6f - n5 * Math.max(n6, 0.0f);
            this.warpStrengthB = 0.6f + 0.2f * Math.max(n6, 0.0f);
        }
    }

    @Override
    protected void draw(final Canvas canvas) {
        // The mesh is warped before the base draws, so each frame shows the latest progress.
        this.updateMesh();
        super.draw(canvas);
    }

    @Override
    public void setSize(final int n, final int n2, final int n3, final int n4) {
        super.setSize(n, n2, n3, n4);
        LogUtils2.debug("onSizeChanged", "w:" + n + ",h:" + n2 + ",oldw:" + n3 + ",oldh:" + n4);
        // The asset is read on every size change; if no bytes come back, the method returns and
        // any earlier warper and target stay in place.
        final byte[] assetBytes = FileUtils.readAssetBytes(new AssetSource(this.context, 1, "sample/mesh_data_1166x530.bin"));
        if (assetBytes == null) {
            LogUtils2.error("MusicRhythmCardAmbientEffect", "meshData is null");
            return;
        }
        // The mesh is authored for a 1166x530 grid and scaled to the view size.
        (this.meshWarper = new MeshWarper()).loadMeshData(assetBytes);
        this.renderTarget = new OffscreenTarget(1166, 530, this.meshWarper.getMeshData().cols, this.meshWarper.getMeshData().rows);
        // Casting to float first keeps the ratio fractional: a width of 583 against a mesh width
        // of 1166 gives 0.5, where int division would give 0.
        this.meshWarper.setScale((float) n / this.meshWarper.getMeshData().width, (float) n2 / this.meshWarper.getMeshData().height);
        this.meshWarper.applyWarp(0.0f, this.renderTarget.getFrameBuffer());
    }
}
