/*
 * Plays an image-loading light effect built from three blurred round-rect stroke outlines painted
 * with sweep gradients. createStrokeNode builds each outline and registers a size listener. On
 * every resize that listener recomputes the gradient, position, size and corner radii and stores
 * the half-extents in offsetX and offsetY. Animation tasks then drive the outlines. The second and
 * third start turned by -30 and 30 degrees and rotate back to 0. All three shrink their corner
 * radii, blur and stroke width through pulse callbacks that read the shared offsets.
 */
package com.vivo.systemlighteffect.image;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;

import anim.AnimTask;
import app.norrotra.BaseNorroTra;
import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;

/**
 * 多层旋转描边的图片加载光效
 */
public class ImageLoadingEffect extends BaseNorroTra {
    /**
     * Half-extents of the outline, written by every size callback and read by every pulse
     * callback. Both stay 0 until the first resize, so a pulse before that sets zero radii.
     */
    private float offsetX = 0;
    private float offsetY = 0;

    public ImageLoadingEffect(Context context) {
        super(context);

        // The #40 prefix gives alpha 0x40 = 64 of 255, about 25 % opacity. The first color is
        // repeated at the end so the sweep closes without a seam at 360 degrees.
        CanvasRenderer.RoundRectNode strokeNode1 = createStrokeNode(
                new int[]{
                        Color.parseColor("#40"+"ff0000"),
                        Color.parseColor("#40"+"00ff00"),
                        Color.parseColor("#40"+"0000ff"),
                        Color.parseColor("#40"+"ff0000")
                }, 50, 30
        );
        addEffect(new AnimTask(2000, 2000, p -> pulseFirstStroke(strokeNode1, p)));


        // The #80 prefix makes these colors about 50 % opaque (128 of 255).
        CanvasRenderer.RoundRectNode strokeNode2 = createStrokeNode(
                new int[]{
                        Color.parseColor("#80"+"4B0082"),
                        Color.parseColor("#80"+"ff0000"),
                        Color.parseColor("#80"+"ffa500"),
                        Color.parseColor("#80"+"4B0082")
                }, 50, 30
        );
        // Matches rotateFirstStroke at progress 0 (-30 + 0 × 30), so the node starts in the pose
        // the rotation animation begins from.
        strokeNode2.setRotation(-30);
        // 旋转动画
        addEffect(new AnimTask(0, 2000, p -> rotateFirstStroke(strokeNode2, p)));
        // 呈现动画
        addEffect(new AnimTask(2000, 2000, p -> pulseSecondStroke(strokeNode2, p)));

        CanvasRenderer.RoundRectNode strokeNode3 = createStrokeNode(
                new int[]{
                        Color.parseColor("#80"+"4Bff82"),
                        Color.parseColor("#80"+"ff0012"),
                        Color.parseColor("#80"+"ffa8a1"),
                        Color.parseColor("#80"+"4Bff82")
                }, 50, 30
        );
        // Opposite start angle: rotateThirdStroke yields 30 at progress 0 and 0 at progress 1.
        strokeNode3.setRotation(30);
        // 旋转动画
        addEffect(new AnimTask(0, 2000, p -> rotateThirdStroke(strokeNode3, p)));
        // 呈现动画
        addEffect(new AnimTask(2000, 2000, p -> pulseThirdStroke(strokeNode3, p)));
    }

    // 创建圆角描边节点
    private CanvasRenderer.RoundRectNode createStrokeNode(int[] colors, float strokeWidth, float radius) {
        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        CanvasRenderer.RoundRectNode strokeNode = new CanvasRenderer.RoundRectNode(paint);
        // Gradient and geometry depend on the node size, so they are set in this listener. Until
        // it fires, the paint has no shader.
        strokeNode.setSizeListener((width, height, oldWidth, oldHeight) ->
                applySweepGradient(colors, paint, strokeNode, width, height, oldWidth, oldHeight));
        addNode(strokeNode);
        return strokeNode;
    }

    // 应用扫描渐变着色器
    private void applySweepGradient(int[] colors, Paint paint, CanvasRenderer.RoundRectNode strokeNode, int width, int height, int oldWidth, int oldHeight) {
        // For a 1080 × 2400 node: w = 540, offsetX = 340, h = 1200, offsetY = 1060. The outline is
        // placed at (200, 140) with size 680 × 2120 and radii 340 × 1060.
        float w = width / 2f;
        offsetX = w - 200;
        float h = height / 2f;
        offsetY = h - 140;
        // w - offsetX always equals 200 and h - offsetY always equals 140, whatever the size. A
        // width below 400 or a height below 280 makes the offsets negative.
        SweepGradient sweepGradient = new SweepGradient(w - offsetX,
                h - offsetY, colors, new float[]{0.f, 0.33f, 0.66f, 1f});
        paint.setShader(sweepGradient);
        // 调整位置和大小
        strokeNode.setPosition(w - offsetX, h - offsetY);
        strokeNode.setSize(offsetX * 2, offsetY * 2);
        strokeNode.setRadii(offsetX, offsetY);
    }

    // 第一类描边的脉冲动画
    private void pulseFirstStroke(CanvasRenderer.RoundRectNode layer, float progress) {
        // 位置动画：根据进度更改半径
        layer.setRadii(offsetX * (1 - progress), offsetY * (1 - progress));
        // 模糊动画
        BlurMaskFilter maskFilter = new BlurMaskFilter(30.f * (1.1f-progress), BlurMaskFilter.Blur.NORMAL);
        // The 1.1 factor keeps the blur radius above zero: 33 at progress 0, 3 at progress 1. Over
        // the same span the stroke width falls from 50 to 25 and the radii fall from the offsets
        // to 0.
        layer.getPaint().setMaskFilter(maskFilter);
        // 宽度动画：根据进度更改宽度
        layer.getPaint().setStrokeWidth((1 - progress * .5f) * 50f);
    }

    // 第二类描边的旋转动画
    private static void rotateFirstStroke(CanvasRenderer.RoundRectNode layer, float progress) {
        // 旋转角度动画，从-30度转到0度
        layer.setRotation(-30 + progress * 30);
    }

    // 第二类描边的脉冲动画
    private void pulseSecondStroke(CanvasRenderer.RoundRectNode layer, float progress) {
        // 位置动画
        layer.setRadii(offsetX * (1 - progress), offsetY * (1 - progress));
        // 模糊动画
        BlurMaskFilter maskFilter = new BlurMaskFilter(30.f * (1.1f-progress), BlurMaskFilter.Blur.NORMAL);
        // Same curves as the first stroke. A new BlurMaskFilter is allocated on every progress
        // update.
        layer.getPaint().setMaskFilter(maskFilter);
        // 宽度动画
        layer.getPaint().setStrokeWidth((1 - progress * .5f) * 50);
    }

    // 第三类描边的旋转动画
    private static void rotateThirdStroke(CanvasRenderer.RoundRectNode layer, float progress) {
        // 反向旋转，从30度转到0度
        layer.setRotation(30 - progress * 30);
    }

    // 第三类描边的脉冲动画
    private void pulseThirdStroke(CanvasRenderer.RoundRectNode layer, float progress) {
        // 位置动画
        layer.setRadii(offsetX * (1 - progress), offsetY * (1 - progress));
        // 模糊动画
        BlurMaskFilter maskFilter = new BlurMaskFilter(30.f * (1.1f-progress), BlurMaskFilter.Blur.NORMAL);
        // At progress 0.5 the radii are half the offsets, the blur is 30 × 0.6 = 18 and the stroke
        // width is 37.5.
        layer.getPaint().setMaskFilter(maskFilter);
        // 宽度动画
        layer.getPaint().setStrokeWidth((1 - progress * .5f) * 50);
    }
}
