/*
 * Keeps an ordered list of DrawNode objects and, while visible, replays it onto an Android Canvas
 * on each draw call, wrapping the whole pass and every node in TraceUtils2 sections. A
 * renderer-level pre-draw listener runs before the nodes, and optional debug text is painted after
 * them. setSize pushes new sizes to the listeners, and setVisible reports changes through the
 * change callback. Each DrawNode saves the canvas, applies its own pre-draw listener, rotation,
 * translation and transform listener, calls its subclass's drawContent, then restores. The node
 * kinds draw rectangles, rounded rectangles, circles, ellipses, paths, vertex meshes, clipped
 * bitmap meshes and blurred groups of child nodes.
 */
package com.vivo.fastrenderengine.canvasrender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.vivo.base_library.utils.LogUtils2;
import util.ReflectUtils2;
import util.SystemEffectSwitches;
import util.TraceUtils2;

import java.lang.reflect.Method;
import java.util.ArrayList;

public abstract class CanvasRenderer {
    protected final Context context;
    /**
     * Raw list whose order is the draw order; drawNodes and setSize cast it to DrawNode while
     * iterating, so only DrawNode instances may be added.
     */
    private final ArrayList nodes = new ArrayList();
    private PreDrawListener preDrawListener = null;
    private SizeChangedListener sizeChangedListener = null;
    private boolean visible = true;
    private Runnable changeCallback = null;
    protected int width = 0;
    protected int height = 0;
    /**
     * Only used inside traceName; -1 until setDrawIndex is called.
     */
    private int drawIndex = -1;
    private String name = "unset";
    /**
     * Rebuilt by both setName and setDrawIndex, so it is current whichever is called last; e.g.
     * setName("bg") with the default index gives "bg draw-1", and a later setDrawIndex(2) turns it
     * into "bg draw2".
     */
    private String traceName = "unset";
    private String debugText = null;
    private float debugX = 0;
    private float debugY = 0;
    /**
     * Created lazily on the first draw that shows debug text, then reused.
     */
    private Paint debugPaint = null;

    public CanvasRenderer(Context context) {
        this.context = context;
    }

    /**
     * Uses ArrayList index rules: position must lie between 0 and the current size, and later
     * nodes shift one place toward the end.
     */
    public void insertNode(int position, DrawNode node) {
        nodes.add(position, node);
    }

    public void addNode(DrawNode node) {
        nodes.add(node);
    }

    public void clearNodes() {
        nodes.clear();
    }

    /**
     * The trace section opens before the visibility check, so the early return has to close it
     * itself to keep begin and end calls paired.
     */
    public void draw(Canvas canvas) {
        TraceUtils2.traceBegin(traceName);
        if (!visible) {
            TraceUtils2.traceEnd();
            return;
        }
        // Reflectively calls setNightMode(0) on the canvas before anything is drawn in every
        // visible pass.
        ReflectUtils2.invokeMethod(canvas, "setNightMode", new Class[]{int.class}, new Object[]{0});
        // Runs after the night-mode call and before any node, so whatever it draws or changes on
        // the canvas sits under every node.
        if (preDrawListener != null) {
            preDrawListener.onPreDraw(canvas);
        }
        drawNodes(canvas);
        // Drawn last so it lies above all nodes; needs both the global switch and a non-null text,
        // and debugY is the text baseline.
        if (SystemEffectSwitches.isDebugTextEnabled() && debugText != null) {
            if (debugPaint == null) {
                debugPaint = new Paint();
                debugPaint.setColor(Color.RED);
                debugPaint.setTextSize(30);
            }
            canvas.drawText(debugText, debugX, debugY, debugPaint);
        }
        TraceUtils2.traceEnd();
    }

    public String getName() {
        return name;
    }

    /**
     * Each node gets its own trace section named by getNodeName, nested inside the renderer's
     * section that draw opened.
     */
    protected void drawNodes(Canvas canvas) {
        for (DrawNode node : (ArrayList<DrawNode>)nodes) {
            TraceUtils2.traceBegin(node.getNodeName());
            node.draw(canvas);
            TraceUtils2.traceEnd();
        }
    }

    /**
     * Stores the new size first, so listeners read the updated width and height, then tells the
     * renderer listener and each node's size listener in list order with the same four values.
     * Node sizes themselves are left untouched, and no change callback fires.
     */
    public void setSize(int width, int height, int oldWidth, int oldHeight) {
        this.width = width;
        this.height = height;
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(width, height, oldWidth, oldHeight);
        }
        for (DrawNode node : (ArrayList<DrawNode>)nodes) {
            if (node.sizeListener != null) {
                node.sizeListener.onSizeChanged(width, height, oldWidth, oldHeight);
            }
        }
    }

    protected void notifyChanged() {
        // The field is read once, so the null check and the call use the same callback.
        Runnable runnable = changeCallback;
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * ArrayList.remove(Object) drops only the first matching entry; a node added twice stays once.
     */
    public void removeNode(DrawNode node) {
        nodes.remove(node);
    }

    public void setName(String name) {
        this.name = name;
        this.traceName = name + " draw" + drawIndex;
    }

    public void setDebugText(String text) {
        debugText = text;
    }

    public void setDebugPosition(float x, float y) {
        debugX = x;
        debugY = y;
    }

    public void setDrawIndex(int drawIndex) {
        this.drawIndex = drawIndex;
        this.traceName = name + " draw" + this.drawIndex;
    }

    public void setPreDrawListener(PreDrawListener listener) {
        preDrawListener = listener;
    }

    public void setSizeChangedListener(SizeChangedListener listener) {
        sizeChangedListener = listener;
    }

    public void setChangeCallback(Runnable callback) {
        changeCallback = callback;
    }

    /**
     * Fires the change callback only on a real change; setting the same value twice notifies once.
     */
    public void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            notifyChanged();
        }
    }

    public interface PreDrawListener {
        void onPreDraw(Canvas canvas);
    }

    public interface SizeChangedListener {
        void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight);
    }

    /**
     * Called after the node's rotation and translation, so it works in the node's local
     * coordinates.
     */
    public interface TransformListener {
        void onTransform(Canvas canvas);
    }

    /**
     * Base for drawable items: x, y, width and height place the node, rotation is in degrees, and
     * translated chooses between moving the canvas to (x, y) and letting drawContent use x and y
     * itself.
     */
    public abstract static class DrawNode {
        protected Paint paint;
        protected float x;
        protected float y;
        protected float width;
        protected float height;
        protected float rotation;
        private PreDrawListener preDrawListener;
        private TransformListener transformListener;
        private SizeChangedListener sizeListener;
        protected String label = null;
        protected boolean translated = true;

        public DrawNode(Paint paint) {
            this.paint = paint;
        }

        /**
         * save and restore bracket every change made here, by the listeners and by drawContent, so
         * a node's matrix or clip never reaches the next node.
         */
        public void draw(Canvas canvas) {
            canvas.save();
            // Runs before rotation and translation, so it works in the parent's coordinates.
            if (preDrawListener != null) {
                preDrawListener.onPreDraw(canvas);
            }
            // Circle nodes, ellipses included since EllipseNode extends CircleNode, pivot on (x,
            // y), their center; others pivot on the box center, e.g. x=10, y=20, width=100,
            // height=40 rotates about (60, 40).
            if (rotation != 0) {
                if (this instanceof CircleNode) {
                    canvas.rotate(rotation, x, y);
                } else {
                    canvas.rotate(rotation, x + width / 2, y + height / 2);
                }
            }
            // Skipped when translated is false or the node sits at (0, 0); the pivot above was
            // computed in parent coordinates before this move.
            if (translated && (x != 0 || y != 0)) {
                canvas.translate(x, y);
            }
            if (transformListener != null) {
                transformListener.onTransform(canvas);
            }
            drawContent(canvas);
            canvas.restore();
        }

        public float getHeight() {
            return height;
        }

        public Paint getPaint() {
            return paint;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public abstract String getNodeName();

        public float getWidth() {
            return width;
        }

        public abstract void drawContent(Canvas canvas);

        public void setTranslated(boolean translated) {
            this.translated = translated;
        }

        public void setTransformListener(TransformListener listener) {
            transformListener = listener;
        }

        public void setPreDrawListener(PreDrawListener listener) {
            this.preDrawListener = listener;
        }

        public void setSizeListener(SizeChangedListener listener) {
            sizeListener = listener;
        }

        public void setPosition(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public void setRotation(float rotation) {
            this.rotation = rotation;
        }

        public void setSize(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Clips the canvas to a corner-cut outline sized from the bitmap, then draws the bitmap warped
     * by the vertex mesh inside that clip.
     */
    public static class BitmapMeshNode extends DrawNode {
        private Bitmap bitmap;
        protected int meshWidth;
        protected int meshHeight;
        private float[] vertices;
        private int[] colors;
        private int cornerTopLeft;
        private int cornerTopRight;
        private int cornerBottomRight;
        private int cornerBottomLeft;
        private int vertexOffset = 0;
        private int colorOffset = 0;

        public BitmapMeshNode(Paint paint) {
            super(paint);
        }

        @Override
        public String getNodeName() {
            return "drawBitmapMeshNode";
        }

        @Override
        public void drawContent(Canvas canvas) {
            if (bitmap == null) {
                return;
            }
            Path path = new Path();
            float bitmapWidth = (float) bitmap.getWidth();
            float bitmapHeight = (float) bitmap.getHeight();

            // Each arc sits in a square as wide as its corner value at the matching bitmap corner
            // and sweeps one quarter turn.
            path.addArc(new RectF(0, 0, cornerTopLeft, cornerTopLeft), 180, 90);
            path.addArc(new RectF(bitmap.getWidth() - cornerTopRight, 0, bitmap.getWidth(), cornerTopRight), 270, 90);
            path.addArc(new RectF(bitmap.getWidth() - cornerBottomRight, bitmap.getHeight() - cornerBottomRight, bitmap.getWidth(), bitmap.getHeight()), 0, 90);
            path.addArc(new RectF(0, bitmap.getHeight() - cornerBottomLeft, cornerBottomLeft, bitmap.getHeight()), 90, 90);

            // These divisions go into locals, so the corner fields keep their values across draws.
            int halfTopLeft = cornerTopLeft / 2;
            int halfTopRight = cornerTopRight / 2;
            int halfBottomRight = cornerBottomRight / 2;
            int halfBottomLeft = cornerBottomLeft / 2;

            path.moveTo(0, halfTopLeft);

            // The outline starts on the top edge half the top-left corner value in from the left
            // and cuts each corner diagonally; e.g. a 200-wide bitmap with cornerTopRight 20 gives
            // the edge (190, 0) to (200, 10). Odd corner values round down, so 21 gives 10.
            path.moveTo(halfTopLeft, 0);
            path.lineTo(bitmapWidth - halfTopRight, 0);
            path.lineTo(bitmapWidth, halfTopRight);
            path.lineTo(bitmapWidth, bitmapHeight - halfBottomRight);
            path.lineTo(bitmapWidth - halfBottomRight, bitmapHeight);
            path.lineTo(halfBottomLeft, bitmapHeight);
            path.lineTo(0, bitmapHeight - halfBottomLeft);
            path.lineTo(0, halfTopLeft);
            path.close();
            canvas.clipPath(path);
            // Mesh and color data are read from index 0 of their arrays.
            canvas.drawBitmapMesh(bitmap, meshWidth, meshHeight, vertices, vertexOffset, colors, colorOffset, paint);
        }
    }

    /**
     * Draws its child nodes through a BlurRenderer, which returns a RenderNode that is drawn onto
     * the canvas; it has no paint of its own.
     */
    public static class BlurNode extends DrawNode {
        private final float scale;
        private final ArrayList children = new ArrayList();
        private float blurRadius;
        private Paint layerPaint = null;
        private float layerX = 0;
        private float layerY = 0;
        private float offsetX = 0;
        private float offsetY = 0;
        private boolean directDraw = false;

        private final BlurRenderer blurEffect;

        public BlurNode(float scale, float blurRadius) {
            super(null);
            this.scale = scale;
            this.blurRadius = blurRadius;
            // The blur renderer gets the same scale as the node and the starting radius through
            // its HDR setter.
            blurEffect = new BlurRenderer(scale);
            blurEffect.setBlurRadiusHdr(blurRadius);
        }

        private void drawChildren(Canvas canvas, Paint paint) {
            // The callback canvas is scaled by 1/scale before the children draw, and the paint
            // argument is not used.
            canvas.scale(1.0f / scale, 1.0f / scale);
            for (DrawNode drawNode : (ArrayList<DrawNode>)children) {
                TraceUtils2.traceBegin(drawNode.getNodeName());
                drawNode.draw(canvas);
                TraceUtils2.traceEnd();
            }
        }

        @Override
        public String getNodeName() {
            return "drawBlurNode";
        }

        @Override
        public void drawContent(Canvas canvas) {
            if (!SystemEffectSwitches.isBlurNodeEnabled()) {
                return;
            }
            // 仅在硬件加速的画布上绘制 RenderNode
            if (!canvas.isHardwareAccelerated()) {
                return;
            }
            // The canvas is scaled by the node's scale except when drawing directly with no blur
            // radius.
            if (!directDraw || blurRadius > 0) {
                canvas.scale(scale, scale);
            }
            if (layerPaint != null) {
                // Layer bounds use the canvas as already scaled above, and the layer paint's blend
                // mode and color filter apply when the layer is composited at the matching restore
                // below.
                canvas.saveLayer(layerX, layerY, width, height, layerPaint);
            }
            if (directDraw && !(blurRadius > 0)) {
                // Direct path: children draw straight onto this canvas, moved by the position
                // given to setPosition, with no render node.
                canvas.translate(offsetX, offsetY);
                for (DrawNode drawNode : (ArrayList<DrawNode>)children) {
                    TraceUtils2.traceBegin(drawNode.getNodeName());
                    drawNode.draw(canvas);
                    TraceUtils2.traceEnd();
                }
            } else {
                // The lambda reaches drawChildren, so children are recorded by blurEffect and the
                // resulting RenderNode is drawn here.
                canvas.drawRenderNode(blurEffect.renderBlur(( canvas1, paint ) -> BlurNode.this.drawChildren(canvas1,paint)));
            }
            if (layerPaint != null) {
                canvas.restore();
            }
        }

        /**
         * Leaves the inherited x and y untouched, so DrawNode.draw neither translates nor rotates
         * around a new position; the position goes to the blur renderer as an offset and to the
         * direct-draw branch instead.
         */
        @Override
        public void setPosition(float x, float y) {
            offsetX = x;
            offsetY = y;
            blurEffect.setOffset(offsetX, offsetY);
        }

        @Override
        public void setSize(float width, float height) {
            // Keeps the node's width and height, which bound the layer, in step with the blur
            // renderer's size.
            super.setSize(width, height);
            blurEffect.setSize(width, height);
        }

        public void addChild(DrawNode node) {
            children.add(node);
        }

        public void setEffectScale(float scale) {
            blurEffect.setBlurRadius(scale);
        }

        public void setBlurRadius(float blurRadius) {
            // The local copy decides the branch in drawContent, and the blur renderer receives the
            // same value.
            this.blurRadius = blurRadius;
            blurEffect.setBlurRadiusHdr(blurRadius);
        }

        /**
         * Has effect only after setLayerBlendMode has created layerPaint; before that the call is
         * ignored. The matrix multiplies red, green and blue by brightness and keeps alpha, e.g.
         * 0.5 halves each color channel.
         */
        public void setBrightness(float brightness) {
            if (layerPaint != null) {
                layerPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                        brightness, 0, 0, 0, 0,
                        0, brightness, 0, 0, 0,
                        0, 0, brightness, 0, 0,
                        0, 0, 0, 1, 0,
                })));
            }
        }

        /**
         * Creating layerPaint here is what turns on the saveLayer and restore pair in drawContent.
         */
        public void setLayerBlendMode(float x, float y, BlendMode blendMode) {
            if (layerPaint == null) {
                layerPaint = new Paint();
            }
            layerPaint.setBlendMode(blendMode);
            layerX = x;
            layerY = y;
        }

        public void setEffectFactorX(float factor) {
            blurEffect.applyHdrInfo(factor);
        }

        public void setEffectFactorY(float factor) {
            blurEffect.setBlurAlpha(factor);
        }
    }

    /**
     * x and y are the circle's center; with translated set the canvas already sits there, so the
     * circle is drawn at (0, 0).
     */
    public static class CircleNode extends DrawNode {
        protected float radius;

        public CircleNode(Paint paint) {
            super(paint);
        }

        @Override
        public String getNodeName() {
            return "drawCircleNode";
        }

        @Override
        public void drawContent(Canvas canvas) {
            if (translated) {
                canvas.drawCircle(0, 0, radius, paint);
            } else {
                canvas.drawCircle(x, y, radius, paint);
            }
        }

        public void setRadius(float radius) {
            this.radius = radius;
            // width and height become the diameter, e.g. radius 15 gives 30 by 30, which also
            // centers rotation math on the same box.
            width = height = radius * 2;
        }
    }

    /**
     * Draws a circle and squashes the longer axis down to the shorter one through a scale around
     * the center; width and height come from setSize, not from setRadius.
     */
    public static class EllipseNode extends CircleNode {
        public EllipseNode(Paint paint) {
            super(paint);
        }

        @Override
        public void drawContent(Canvas canvas) {
            if (height > width) {
                // Example: width 40, height 80, radius 40 scales x by 0.5, giving horizontal
                // half-axis 20 and vertical half-axis 40; the pivot is the center in either
                // translated mode.
                canvas.scale(width / height, 1, translated ? 0 : x, !translated ? y : 0);
            } else {
                canvas.scale(1, height / width, translated ? 0 : x, !translated ? y : 0);
            }
            super.drawContent(canvas);
        }

        @Override
        public void setRadius(float radius) {
            // Does not touch width or height, so the ellipse's proportions stay those set through
            // setSize.
            this.radius = radius;
        }
    }

    /**
     * Draws raw vertex data; without indices the vertices are used in array order, and without
     * texture coordinates or colors only the paint colors them.
     */
    public static class MeshNode extends DrawNode {
        protected float[] vertices;
        protected float[] texCoords;
        protected int[] colors;
        protected short[] indices;
        protected Canvas.VertexMode vertexMode = Canvas.VertexMode.TRIANGLES;

        public MeshNode(Paint paint) {
            super(paint);
        }

        @Override
        public String getNodeName() {
            return "drawMeshNode";
        }

        @Override
        public void drawContent(Canvas canvas) {
            if (vertices == null) {
                return;
            }
            // vertexCount is the number of floats, two per vertex, so any texCoords array must
            // hold at least as many values; the index count is 0 when no indices are set.
            canvas.drawVertices(vertexMode, vertices.length, vertices, 0, texCoords, 0, colors, 0, indices, 0, indices == null ? 0 : indices.length, paint);
        }

        public void setIndices(short[] indices) {
            this.indices = indices;
        }

        public void setTexCoords(float[] texCoords) {
            this.texCoords = texCoords;
        }

        public void setVertices(float[] vertices) {
            this.vertices = vertices;
        }
    }

    /**
     * Draws a stored Path with the node's paint; setPath keeps the reference, so later edits to
     * that Path appear on the next draw.
     */
    public static class PathNode extends DrawNode {
        private Path path;

        public PathNode(Paint paint) {
            super(paint);
        }

        @Override
        public String getNodeName() {
            return "drawPathNode";
        }

        @Override
        public void drawContent(Canvas canvas) {
            // Gated by a global switch checked on every draw; a null path draws nothing.
            if (!SystemEffectSwitches.isDrawPathEnabled()) {
                return;
            }
            if (path != null) {
                canvas.drawPath(path, paint);
            }
        }

        public void setPath(Path path) {
            this.path = path;
        }
    }

    public static class RectNode extends DrawNode {

        public RectNode(Paint paint) {
            super(paint);
        }

        @Override
        public String getNodeName() {
            return "drawRectNode";
        }

        @Override
        public void drawContent(Canvas canvas) {
            if (!SystemEffectSwitches.isDrawRectEnabled()) {
                return;
            }
            // Always draws from (0, 0), relying on the translation in DrawNode.draw to place it at
            // (x, y), and ignores the translated flag.
            canvas.drawRect(0, 0, width, height, paint);
        }
    }

    public static class RoundRectNode extends RectNode {
        /**
         * 缓存反射获取的 Canvas.drawG2RoundRect 方法，避免重复查找。
         */
        private static Method cachedMethod;
        /**
         * Corner radii along x and y, passed as-is to whichever round-rect call is used.
         */
        private float radiusX;
        private float radiusY;
        private boolean useG2Draw = true;

        public RoundRectNode(Paint paint) {
            super(paint);
        }

        @Override
        public String getNodeName() {
            return "drawRoundRectNode";
        }

        @Override
        public void drawContent(Canvas canvas) {
            if (!SystemEffectSwitches.isDrawRoundRectEnabled()) {
                return;
            }
            // With translated set the rectangle spans (0, 0) to (width, height); otherwise it is
            // placed by x and y, e.g. x=10, y=5, width 100, height 50 gives (10, 5, 110, 55).
            if (useG2Draw) {
                try {
                    // The static cache is shared by every RoundRectNode; a null lookup result is
                    // not stored, so the lookup runs again on each draw until it finds the method.
                    if (cachedMethod == null) {
                        cachedMethod = ReflectUtils2.findMethod(canvas, "drawG2RoundRect",
                                new Class[] {float.class, float.class, float.class,
                                        float.class, float.class, float.class, Paint.class});
                    }
                    Method method = cachedMethod;
                    if (method != null) {
                        method.invoke(canvas, translated ? 0 : x, !translated ? y : 0,
                                translated ? width : x + width, translated ? height : y + height,
                                radiusX, radiusY, paint);
                    } else {
                        canvas.drawRoundRect(translated ? 0 : x, !translated ? y : 0,
                                translated ? width : x + width, translated ? height : y + height,
                                radiusX, radiusY, paint);
                    }
                } catch (Exception e) {
                    // An exception from the lookup or the call is only logged, and nothing is
                    // drawn for that node in this pass.
                    LogUtils2.error("CanvasRender", "error: " + e);
                }
            } else {
                canvas.drawRoundRect(translated ? 0 : x, !translated ? y : 0,
                        translated ? width : x + width, translated ? height : y + height, radiusX,
                        radiusY, paint);
            }
        }

        public boolean isUseG2Draw() {
            return useG2Draw;
        }

        public void setUseG2Draw(boolean useG2Draw) {
            this.useG2Draw = useG2Draw;
        }

        public void setRadii(float radiusX, float radiusY) {
            this.radiusX = radiusX;
            this.radiusY = radiusY;
        }
    }
}
