/*
 * Draws a padded rounded-rectangle node filled by an arc shader and animates it with one 2000 ms
 * AnimTask registered under 3001. When the node reports a size, updateArcSize sizes it and gives
 * the shader its resolution, color, base radii and displacement speed. Each progress callback
 * grows both radii, dims brightness and lowers the HDR ratio. The end callback stops arc movement,
 * zeroes the shared offsets and switches HDR off, so the next run starts again from the base
 * radii.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Paint;

import com.vivo.fastrenderengine.canvasrender.CanvasRenderer.RoundRectNode;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import anim.AnimTask;
import lighteffect.shader.ArcTransBoardLight;
import com.vivo.base_library.utils.LogUtils2;
import util.ViewHdrUtils;

public class ArcScanLightEffect extends BaseSurfaceLightEffect {

    private static final String TAG = "ArcScanSurfaceLightEffect";
    private Paint paint;
    private ArcTransBoardLight arcShader;
    private RoundRectNode arcRenderer;

    /**
     * baseSweep and baseSpread are the outer and inside radii pushed on every resize; sweepOffset
     * and spreadOffset add to them while a scan runs.
     */
    private float baseSweep = 1.2f;
    private float sweepOffset = 0.0f;
    private float baseSpread = 0.9f;
    private float spreadOffset = 0.0f;

    private float[] arcColor = new float[]{1.0f, 1.0f, 1.0f};
    private float arcRadius = 1.4f;
    private float arcSoftness = 2.0f;

    /**
     * Set true by every progress callback and false by the end callback.
     */
    private boolean scanning = false;

    public ArcScanLightEffect(Context context) {
        super(context);
        initArcScanLight();
    }

    private void initArcScanLight() {
        LogUtils2.debug(TAG, "[initArcScanLight]");

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        arcShader = new ArcTransBoardLight(context);
        paint.setShader(arcShader);

        arcRenderer = new RoundRectNode(paint);
        // The shader's resolution and color are set only in updateArcSize, so they stay unset
        // until the node first reports a size.
        arcRenderer.setSizeListener(this::updateArcSize);
        arcRenderer.setUseG2Draw(false);

        // 创建扫描动画
        final int time = 2000;
        final int scanMode = 3001;
        AnimTask arcAnimTask = new AnimTask(0, time, new AnimTask.ProgressListener() {
            @Override
            public void onProgress(float progress) {
                scanning = true;

                // A progress of exactly 0 marks the start of a run, so movement is switched on
                // once per run.
                if (progress == 0.0f) {
                    setArcMove(true);
                }

                // 扫描过程
                sweepOffset += 0.01f;
                spreadOffset += 0.005f;
                float progressOuter = baseSweep + sweepOffset;
                float progressInner = baseSpread + spreadOffset;
                arcShader.setOuterRadius(progressOuter);
                arcShader.setInsideRadius(progressInner);

                // Brightness falls linearly from arcRadius 1.4 at progress 0 to 0.4 at progress 1.
                arcShader.setBrightness(arcRadius - progress);
                arcShader.setTime(progress);
                // The ratio runs from 6.0 at progress 0 down to 1.0 at progress 1, the same value
                // the end callback sets with HDR off.
                switchHdrInfo(true, 6.0f - progress * 5);
            }
        }, new AnimTask.EndListener() {
            @Override
            public void onEnd() {
                scanning = false;

                setArcMove(false);
                switchHdrInfo(false, 1.0f);
            }
        });

        addAnimTask(scanMode, arcAnimTask);
        addRenderNode(arcRenderer);
    }

    private void updateArcSize(int w, int h, int oldw, int oldh) {
        LogUtils2.debug(TAG, "[setOnSizeChangedListener] w:" + w + ", h:" + h);
        if (arcRenderer != null) {
            // The node covers the view minus padding; for example w 1080 with 24 px left and right
            // padding gives a width of 1032.
            arcRenderer.setSize(w - paddingLeft - paddingRight, h - paddingTop - paddingBottom);
            arcRenderer.setRadii(cornerRadius, cornerRadius);

            if (arcShader != null) {
                // Resolution is read back from the node, so it matches the padded size just set.
                arcShader.setResolution(arcRenderer.getWidth(), arcRenderer.getHeight());

                // 初始化着色器参数
                arcShader.setColor(arcColor);

                arcShader.setOuterRadius(baseSweep);
                arcShader.setInsideRadius(baseSpread);
                arcShader.setDisplacementSpeed(arcSoftness);
            }
        }
    }

    private void setArcMove(boolean arcMove) {
        LogUtils2.debug(TAG, "[setArcMove] move:" + arcMove);
        if (arcShader != null) {
            arcShader.setArcMoving(arcMove);
        } else {
            LogUtils2.error(TAG, "[setArcMove] mArcShader is null");
        }

        // Offsets are cleared only when movement stops, so radii keep accumulating for the whole
        // of a run.
        if (!arcMove) {
            sweepOffset = 0.f;
            spreadOffset = 0.f;
        }
    }

    private void switchHdrInfo(boolean isHdr, float hdrRatio) {
        LogUtils2.debug(TAG, "[switchHdrInfo] hdrEnable:" + isHdr + ", hdrRatio:" + hdrRatio);
        if (paint != null) {
            ViewHdrUtils.setPaintHdrInfo(paint, isHdr, hdrRatio);
        }
    }

}
