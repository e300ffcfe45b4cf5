/*
 * Renders an image-loading light effect of three blurred round-rect outlines, each stroked with a
 * sweep gradient. Each outline comes from createStrokeNode, whose size listener resets the shader,
 * position, size and corner radii on every resize. The listener also writes the half-extents into
 * offsetX and offsetY. Animation tasks rotate the second and third outlines from -30 and 30
 * degrees back to 0. Pulse callbacks shrink the radii, blur and stroke width of all three using
 * those shared half-extents.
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
public class ImageLoadingEffect2 extends BaseNorroTra {
    /**
     * Both fields are shared by all three outlines. The last size callback to run wins, and every
     * pulse callback reads the result; before any resize they are 0.
     */
    private float offsetX = 0;
    private float offsetY = 0;

    public ImageLoadingEffect2(Context context) {
        super(context);

        // Alpha 0x40 is 64 of 255. Repeating the red stop at the end keeps the sweep continuous
        // where 360 degrees meets 0.
        CanvasRenderer.RoundRectNode strokeNode1 = createStrokeNode(
                new int[]{
                        Color.parseColor("#40"+"ff0000"),
                        Color.parseColor("#40"+"00ff00"),
                        Color.parseColor("#40"+"0000ff"),
                        Color.parseColor("#40"+"ff0000")
                }, 50, 30
        );
        addEffect(new AnimTask(2000, 2000, p -> pulseFirstStroke(strokeNode1, p)));


        // Alpha 0x80 is 128 of 255, twice as opaque as the first outline.
        CanvasRenderer.RoundRectNode strokeNode2 = createStrokeNode(
                new int[]{
                        Color.parseColor("#80"+"4B0082"),
                        Color.parseColor("#80"+"ff0000"),
                        Color.parseColor("#80"+"ffa500"),
                        Color.parseColor("#80"+"4B0082")
                }, 50, 30
        );
        // Equals rotateFirstStroke's value at progress 0, so the node starts exactly where its
        // rotation task begins.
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
        // Mirrors the second outline: rotateThirdStroke goes from 30 at progress 0 down to 0 at
        // progress 1.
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
        // Shader and geometry need the real size, so they are applied only when the listener
        // fires. The stroke has no gradient until then.
        strokeNode.setSizeListener((width, height, oldWidth, oldHeight) ->
                applySweepGradient(colors, paint, strokeNode, width, height, oldWidth, oldHeight));
        addNode(strokeNode);
        return strokeNode;
    }

    // 应用扫描渐变着色器
    private void applySweepGradient(int[] colors, Paint paint, CanvasRenderer.RoundRectNode strokeNode, int width, int height, int oldWidth, int oldHeight) {
        // Example for a 720 × 1600 node: w = 360, offsetX = 160, h = 800, offsetY = 660. The
        // outline sits at (200, 140) with size 320 × 1320 and radii 160 × 660.
        float w = width / 2f;
        offsetX = w - 200;
        float h = height / 2f;
        offsetY = h - 140;
        // The gradient center and node position reduce to the constants 200 and 140 for any size.
        // Sizes under 400 wide or 280 high turn the offsets negative.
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
        // The blur radius is 30 × (1.1 - progress): 33 at the start and 3 at the end, never 0.
        // Stroke width goes from 50 to 25.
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
        // Each update builds a fresh BlurMaskFilter on the node's paint instead of reusing one.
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
        // At progress 0.25 the radii are 75 % of the offsets, the blur is 30 × 0.85 = 25.5 and the
        // stroke width is 43.75.
        layer.getPaint().setMaskFilter(maskFilter);
        // 宽度动画
        layer.getPaint().setStrokeWidth((1 - progress * .5f) * 50);
    }
}
