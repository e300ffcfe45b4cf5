/*
 * Drives a masking loading-light shader through three eased tasks queued on the given effect host.
 * The appear task moves diffusion progress from 0 to 1 and pulls the offset from baseRadius+travel
 * down to baseRadius. The other two tasks take the offset to 0, and the last one also shrinks the
 * saved progress to 0. The tasks share phase and progress: group 2000 is started by the first task
 * and stopped by either closing task.
 */
package ui.animation;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;

import app.norrotra.BaseNorroTra;

import anim.AnimTask;

import lighteffect.shader.LoadingDiffusionLight;

public class SpinnerRenderer extends CanvasRenderer.RectNode {

    private static final int PHASE_IDLE = 0;
    private static final int PHASE_APPEARING = 1;
    private static final int PHASE_APPEARED = 2;
    private static final int PHASE_DISAPPEARING = 3;
    private static final int PHASE_DISAPPEARING_FINAL = 4;

    private final LoadingDiffusionLight shader;
    /**
     * phase records which task last started or ended, and it falls back to PHASE_IDLE when either
     * closing task finishes.
     */
    private int phase = PHASE_IDLE;
    private float baseRadius;
    /**
     * progress keeps the last appear value, so the shrink task can start from wherever appearing
     * reached.
     */
    private float progress;
    private float travel;

    public SpinnerRenderer(Context ctx) {
        super(new Paint());

        shader = new LoadingDiffusionLight(ctx);
        shader.setColor(Color.BLACK);

        paint.setShader(shader);
        paint.setBlendMode(BlendMode.DST_IN);
    }

    private void applyOffset(float offset) {
        // The offset is written as the shader's alpha.
        shader.setAlpha(offset);
    }

    private void applyProgress(float p) {
        shader.setDiffusionProgress(p);
    }

    public void animate(BaseNorroTra fx) {
        PathInterpolator appearCurve = new PathInterpolator(0f, 0.43f, 0.20f, 1f);
        fx.insertEffect(6001, new AnimTask(
                0, 950, appearCurve,
                new AnimTask.StartListener() {
                    @Override
                    public void onStart() {
                        phase = PHASE_APPEARING;
                        // stopGroup in both end listeners uses this same number, so all three must
                        // change together.
                        fx.playTogether(2000);
                    }
                },
                new AnimTask.ProgressListener() {
                    @Override
                    public void onProgress(float p) {
                        progress = p;

                        float startOffset = baseRadius + travel;
                        // The offset moves linearly from baseRadius+travel to baseRadius. With
                        // baseRadius 10 and travel 30, p=0 gives 40, p=0.5 gives 25 and p=1 gives
                        // 10.
                        float offset = startOffset - travel * p;

                        applyOffset(offset);
                        applyProgress(p);
                    }
                },
                new AnimTask.EndListener() {
                    @Override
                    public void onEnd() {
                        phase = PHASE_APPEARED;
                    }
                }
        ));

        PathInterpolator rotateCurve = new PathInterpolator(0.25f, 0.10f, 0.25f, 1f);
        fx.insertEffect(6002, new AnimTask(
                0, 550, rotateCurve,
                new AnimTask.StartListener() {
                    @Override
                    public void onStart() {
                        phase = PHASE_DISAPPEARING;
                    }
                },
                new AnimTask.ProgressListener() {
                    @Override
                    public void onProgress(float p) {
                        // The offset falls linearly from baseRadius to 0, and diffusion progress
                        // is left as the appear task set it.
                        float offset = baseRadius * (1f - p);

                        applyOffset(offset);
                    }
                },
                new AnimTask.EndListener() {
                    @Override
                    public void onEnd() {
                        phase = PHASE_IDLE;
                        // Because progress is reset to 0, a later shrink with no new appear drives
                        // progress at 0 throughout.
                        progress = 0;

                        fx.stopGroup(2000);
                    }
                }
        ));

        PathInterpolator shrinkCurve = new PathInterpolator(0.15f, 0.22f, 0.57f, 1f);
        fx.insertEffect(6003, new AnimTask(
                0, 950, shrinkCurve,
                new AnimTask.StartListener() {
                    @Override
                    public void onStart() {
                        phase = PHASE_DISAPPEARING_FINAL;
                    }
                },
                new AnimTask.ProgressListener() {
                    @Override
                    public void onProgress(float p) {
                        // Scales the saved appear progress down to 0. If appearing stopped at 0.6,
                        // p=0.5 gives 0.3.
                        float rotatedProgress = progress * (1f - p);

                        applyProgress(rotatedProgress);

                        float offset = baseRadius * (1f - p);

                        applyOffset(offset);
                    }
                },
                new AnimTask.EndListener() {
                    @Override
                    public void onEnd() {
                        phase = PHASE_IDLE;
                        progress = 0;

                        fx.stopGroup(2000);
                    }
                }
        ));
    }
}
