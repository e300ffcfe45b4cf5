/*
 * Builds a fixed render tree: a blur node holding two bitmap-mesh layers whose paints share one
 * color filter, which first lowers saturation to 0.4 and then scales red, green and blue by 1.5.
 * The constructor creates and links every node once and registers the blur node with the base
 * class. setSize later passes the view size to that blur node and keeps a copy in width and
 * height. The remaining numeric fields hold settings fixed at construction, and two of them are
 * handed to the blur node.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import app.norrotra.BaseNorroTra;

import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;

import java.util.HashMap;

public class ImageAmbientLightEffect extends BaseNorroTra {

    private Context context;

    private HashMap cacheMap;

    private CanvasRenderer.BitmapMeshNode dimLayer;

    private CanvasRenderer.BitmapMeshNode normalLayer;

    /**
     * Root of this effect's tree: it is added to the base with addNode, and it is the only node
     * that setSize resizes.
     */
    private CanvasRenderer.BlurNode renderer;

    private Paint normalPaint;

    private Paint dimPaint;

    private ColorMatrix colorMatrix;

    private ColorMatrixColorFilter colorFilter;

    /**
     * Passed as the second BlurNode constructor argument and read nowhere else here.
     */
    private int sampleSize;

    private int offsetY;

    private float blurRadiusDp;

    /**
     * Derived by a plain int cast of blurRadiusDp, so 72.0f gives 72 with no density scaling.
     */
    private int blurRadiusPx;

    private int height;

    private int width;

    private int curveSteps;

    /**
     * Goes to the BlurNode constructor as its first argument; the color matrix gets its own
     * saturation of 0.4, not this value.
     */
    private float saturationScale;

    private float[] colorCurve;

    /**
     * Order matters here: the filter must exist before the paints take it, the paints before the
     * mesh nodes wrap them, and the nodes before they become children of the blur node that
     * addNode registers.
     */
    public ImageAmbientLightEffect(final Context context) {
        super(context);
        this.cacheMap = new HashMap();
        this.sampleSize = 80;
        this.offsetY = 0;
        this.blurRadiusDp = 72.0f;
        this.blurRadiusPx = (int)this.blurRadiusDp;
        this.curveSteps = 350;
        this.saturationScale = 4.0f;
        this.colorCurve = new float[] { 0.0f, 0.0f, 0.083f, 0.0f, 0.167f, 0.0f, 0.25f, 0.0f, 0.333f, 0.0f, 0.417f, 0.0f, 0.5f, 0.0f,
                0.583f, 0.0f, 0.667f, 0.0f, 0.75f, 0.0f, 0.833f, 0.0f, 0.917f, 0.0f, 1.0f, 0.0f, 0.0f, 0.083f, 0.127f,
                0.083f, 0.238f, 0.091f, 0.336f, 0.105f, 0.423f, 0.122f, 0.5f, 0.139f, 0.571f, 0.155f, 0.639f, 0.167f,
                0.705f, 0.172f, 0.772f, 0.169f, 0.842f, 0.154f, 9.163f, 0.127f, 1.0f, 0.083f, 0.0f, 0.167f, 0.155f, 0.159f,
                0.283f, 0.167f, 0.387f, 0.186f, 0.472f, 0.212f, 0.543f, 0.242f, 0.604f, 0.27f, 0.659f, 0.293f, 0.713f,
                0.305f, 0.769f, 0.304f, 0.833f, 0.282f, 0.908f, 0.238f, 1.0f, 0.167f, 0.0f, 0.167f, 0.169f, 0.229f, 0.303f,
                0.23f, 0.408f, 0.25f, 0.489f, 0.281f, 0.553f, 0.318f, 0.606f, 0.355f, 0.651f, 0.386f, 0.698f, 0.406f, 0.75f,
                0.408f, 0.814f, 0.386f, 0.895f, 0.336f, 1.0f, 0.25f, 0.0f, 0.333f, 0.172f, 0.295f, 0.305f, 0.286f, 0.406f,
                0.302f, 0.482f, 0.333f, 0.538f, 0.374f, 0.583f, 0.417f, 0.624f, 0.454f, 0.666f, 0.481f, 0.719f, 0.489f,
                0.787f, 0.471f, 0.878f, 0.423f, 1.0f, 0.333f, 0.0f, 0.417f, 0.167f, 0.361f, 0.293f, 0.34f, 0.385f, 0.349f,
                0.454f, 0.376f, 0.504f, 0.416f, 0.545f, 0.461f, 0.583f, 0.505f, 0.626f, 0.538f, 0.681f, 0.553f, 0.757f,
                0.543f, 0.861f, 0.501f, 1.0f, 0.417f, 0.0f, 0.5f, 0.154f, 0.429f, 0.271f, 0.396f, 0.356f, 0.395f, 0.417f,
                0.417f, 0.462f, 0.454f, 0.501f, 0.5f, 0.538f, 0.546f, 0.584f, 0.583f, 0.644f, 0.605f, 0.729f, 0.604f,
                0.846f, 0.572f, 1.0f, 0.5f, 0.0f, 0.583f, 0.139f, 0.499f, 0.242f, 0.457f, 0.318f, 0.447f, 0.374f, 0.462f,
                0.417f, 0.495f, 0.455f, 0.538f, 0.495f, 0.584f, 0.545f, 0.624f, 0.614f, 0.665f, 0.707f, 0.659f, 0.833f,
                0.639f, 1.0f, 0.583f, 0.0f, 0.667f, 0.12f, 0.577f, 0.213f, 0.528f, 0.281f, 0.511f, 0.334f, 0.519f, 0.377f,
                0.545f, 0.417f, 0.584f, 0.462f, 0.626f, 0.519f, 0.667f, 0.594f, 0.698f, 0.695f, 0.713f, 0.828f, 0.705f,
                1.0f, 0.667f, 0.0f, 0.75f, 0.105f, 0.665f, 0.1853f, 0.6137f, 0.25f, 0.592f, 0.3023f, 0.5933f, 0.348f,
                0.6133f, 0.3947f, 0.644f, 0.446f, 0.6813f, 0.5107f, 0.7187f, 0.5917f, 0.7503f, 0.6963f, 0.769f, 0.831f,
                0.7717f, 1.0f, 0.75f, 0.0f, 0.833f, 0.091f, 0.762f, 0.167f, 0.717f, 0.231f, 0.697f, 0.287f, 0.694f, 0.341f,
                0.706f, 0.396f, 0.728f, 0.457f, 0.757f, 0.528f, 0.787f, 0.613f, 0.813f, 0.717f, 0.833f, 0.844f, 0.841f,
                1.0f, 0.833f, 0.0f, 0.917f, 0.084f, 0.873f, 0.158f, 0.845f, 0.228f, 0.83f, 0.296f, 0.827f, 0.361f, 0.834f,
                0.429f, 0.845f, 0.5f, 0.861f, 0.578f, 0.879f, 0.664f, 0.895f, 0.761f, 0.909f, 0.873f, 0.917f, 1.0f, 0.917f,
                0.0f, 1.0f, 0.083f, 1.0f, 0.167f, 1.0f, 0.25f, 1.0f, 0.333f, 1.0f, 0.417f, 1.0f, 0.5f, 1.0f, 0.583f, 1.0f,
                0.667f, 1.0f, 0.75f, 1.0f, 0.833f, 1.0f, 0.917f, 1.0f, 1.0f, 1.0f };
        this.context = context;
        this.colorMatrix = new ColorMatrix();
        // A saturation of 0.4 keeps 40 percent of each pixel's distance from its gray value, so
        // color is muted before the scale step.
        this.colorMatrix.setSaturation(0.4f);
        final ColorMatrix scaleMatrix = new ColorMatrix();
        scaleMatrix.setScale(1.5f, 1.5f, 1.5f, 1.0f);
        // postConcat applies the scale after the saturation step, so a gray pixel of 100 stays 100
        // through desaturation and then becomes 150; channels clamp at 255, and alpha keeps its
        // scale of 1.
        this.colorMatrix.postConcat(scaleMatrix);
        this.colorFilter = new ColorMatrixColorFilter(this.colorMatrix);
        (this.normalPaint = new Paint()).setColorFilter(this.colorFilter);
        (this.dimPaint = new Paint()).setColorFilter(this.colorFilter);
        this.normalLayer = new CanvasRenderer.BitmapMeshNode(this.normalPaint);
        this.dimLayer = new CanvasRenderer.BitmapMeshNode(this.dimPaint);
        this.renderer = new CanvasRenderer.BlurNode(this.saturationScale, this.sampleSize);
        // The dim layer is added before the normal layer, and swapping these calls changes the
        // order in which the node holds its children.
        this.renderer.addChild(this.dimLayer);
        this.renderer.addChild(this.normalLayer);
        this.addNode(this.renderer);
    }

    @Override
    public void setSize(final int width, final int height, final int oldWidth, final int oldHeight) {
        // The base class gets all four values first; only the new width and height go to the blur
        // node and the fields.
        super.setSize(width, height, oldWidth, oldHeight);
        this.renderer.setSize(width, height);
        this.width = width;
        this.height = height;
    }
}
