/*
 * Builds a 200 by 30 rounded rectangle shaded by a runtime shader from the square_gradient
 * resource. The rectangle is placed as the child of a blur node, which is the only node added to
 * the base. The shader gets white inner and outer colors at alpha 0.8 and 0.1 and a blend of 1.
 * setSize resizes the blur node to the view size after the base update.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RuntimeShader;

import app.norrotra.BaseNorroTra;
import com.torviria.core.utils.c_2;
import com.torviria.core.utils.r_2;
import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;
import com.vivo.systemlighteffect.R;
import uniform.Float4UniformSetter;
import uniform.FloatUniformSetter;
import util.FileUtils;

public class CustomSquareAmbientEffect extends BaseNorroTra {
    float width3 = 200;
    float height3 = 30;
    float posX = 0;
    float posY = 0;
    CanvasRenderer.RoundRectNode rectShape;
    private CanvasRenderer.BlurNode glowShape;
    RuntimeShader shader;

    public CustomSquareAmbientEffect(Context context) {
        super(context);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        //round
        rectShape = new CanvasRenderer.RoundRectNode(paint);
        rectShape.setSize(width3, height3);
        // Both corner radii are a quarter of the width, 200 / 4 = 50.
        rectShape.setRadii(width3 / 4, width3 / 4);
        rectShape.setPosition(0, 0);
        //shader
        shader = createShader(5, FileUtils.readRawResource(this.context, R.raw.square_gradient));
        // The size uniform matches the rectangle's own 200 by 30 size.
        r_2.a(shader, "size", width3, height3);
        paint.setShader(shader);


        // The blur node is attached to the base and the rectangle is added as its child, so the
        // rectangle is reached only through the blur node.
        glowShape = new CanvasRenderer.BlurNode(2, 69);
        addNode(glowShape);
        glowShape.addChild(rectShape);


    }
    private RuntimeShader createShader(float blurScale, String shader) {
        RuntimeShader s = c_2.a(shader);
        Float4UniformSetter.set(s,"innerColor",1.0f,1.0f,1.0f,0.8f);
        Float4UniformSetter.set(s,"outerColor",1.0f,1.0f,1.0f,0.1f);
        FloatUniformSetter.set(s,"blend",1.0f);
        return s;
    }

    @Override
    public void setSize(int w, int h, int oldw, int oldh) {
        super.setSize(w, h, oldw, oldh);
        // The blur node follows the full view size, while the rectangle keeps its fixed 200 by 30
        // size.
        glowShape.setSize(w,h);

    }
}
