/*
 * Draws the stroke mesh with a FlowShader as its paint shader and turns geometry into the shader's
 * offset uniform. updateRender keeps the mesh in renderResult, and setOffset later reads it. The
 * offset is either the angle of the first vertex around the node center or the path distance to
 * the smallest-y point, each as a fraction of a full loop. updateRender must therefore run before
 * setOffset to get a nonzero offset. The other setters forward straight to the shader.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;
import com.vivo.fastrenderengine.canvasrender.PolylineMeshBuilder;
import com.vivo.base_library.utils.LogUtils2;
import vibrancy.PathPointsUtil;

import java.util.ArrayList;

class InnerStrokeNode extends CanvasRenderer.MeshNode {
    private final FlowShader flowShader;
    private PolylineMeshBuilder renderResult;

    /**
     * Starts fully opaque with the given color (ignored if shorter than three values) and fixed
     * control points. It then installs the shader on this node's paint, so every draw of the mesh
     * uses it.
     */
    InnerStrokeNode(Context context, float[] colorParam) {
        super(new Paint());
        flowShader = new FlowShader(context);
        flowShader.setAlpha(1f);
        flowShader.setColor(colorParam);
        flowShader.setVerticalIndentControlPoints(new float[]{1f, 1f, 1f, 1f});
        flowShader.setVerticalControlPoints(new float[]{1f, 0f, 1f, 1f});
        flowShader.setHorizontalControlPoints(new float[]{0.4f, 0f, 0.8f, 1f});
        getPaint().setShader(flowShader);
    }

    private PointF getCenter() {
        float centerX = getX() + getWidth() / 2f;
        float centerY = getY() + getHeight() / 2f;
        LogUtils2.debug("InnerStrokeNode", "centerX:" + centerX + ", centerY:" + centerY);
        return new PointF(centerX, centerY);
    }

    /**
     * Returns the first vertex of the last accepted mesh, or null before any mesh was accepted.
     */
    private PointF getOriginPoint() {
        if (renderResult == null || renderResult.getVertices() == null) {
            return null;
        }
        return new PointF(renderResult.getVertices()[0], renderResult.getVertices()[1]);
    }

    private float normalizeAngle(float angle) {
        // 处理角度超过360度的情况
        angle %= 360;
        // 处理角度为负数的情况
        return angle < 0 ? angle + 360 : angle;
    }

    public void setLightAlpha(float alpha) {
        flowShader.setLightAlpha(alpha);
    }

    public void setLightColor(float[] colorParam) {
        if (colorParam == null || colorParam.length < 3) {
            return;
        }
        flowShader.setLightColor(colorParam);
    }

    public void setLightLength(float x, float y) {
        flowShader.setLightLength(x, y);
    }

    /**
     * @param result 网格数据
     */
    public void updateRender(PolylineMeshBuilder result) {
        if (result == null || result.getVertices() == null) {
            return;
        }
        // Kept for getOriginPoint and setOffset. A null result or one without vertices leaves the
        // previous mesh and renderResult in place.
        renderResult = result;
        setVertices(result.getVertices());
        setTexCoords(result.getTexCoords());
        setIndices(result.getIndices());
    }

    /**
     * 根据角度设置宽边path的位置
     */
    public void setPosition3(float x, float y) {
        flowShader.setPosition(x, y);
    }

    /**
     * 设置描边长度
     */
    public void setLength(float x, float y) {
        flowShader.setLength(x, y);
    }

    /**
     * Returns the distance along the first subpath from its first point to the middle of the flat
     * run at the smallest y. Example: for points (0,4),(0,0),(6,0),(6,4), the smallest y first
     * appears at index 2 and the run extends to (6,0), so half its width is 3. The segment
     * (0,4)-(0,0) adds 4, giving 7. Fewer than two points returns 0.
     */
    public float measurePathLength(Path path) {
        // Path转换为坐标数组（x, y 交替排列）
        ArrayList<Float[]> paths = PathPointsUtil.getPathPoints(path);
        if (paths.isEmpty()) {
            return 0;
        }
        // 遍历paths，找到封闭起点及绘制线长
        float liner = 0;
        Float[] points = paths.get(0);
        if (points == null || points.length < 4) {
            return liner;
        }
        int startIndex = -1;
        float minY = Float.MAX_VALUE;
        // 存在多个最低点，选择第一个符合预期的点作为起点
        for (int i = 0; i < points.length; i += 2) {
            if (points[i + 1] < minY) {
                startIndex = i;
                minY = points[i + 1];
            }
        }
        int endIndex = startIndex + 2;
        // Walks forward over the following points whose y is within 0.001 of minY, to find where
        // the flat run ends.
        while (endIndex < points.length && Math.abs(points[endIndex + 1] - minY) < 0.001f) {
            endIndex += 2;
        }
        // If the run reaches the end of the array, the half-width becomes 0. Otherwise endIndex
        // steps back to the last matching point.
        if (endIndex >= points.length) {
            endIndex = startIndex;
        } else {
            endIndex -= 2;
        }
        // 起点所在水平段长度的一半
        float deltaX = (points[endIndex] - points[startIndex]) / 2f;
        float[] len = new float[points.length / 2 - 1];
        // Sums segment lengths from point 0 up to the segment that ends at startIndex. When the
        // start is point 0, nothing is added.
        for (int i = 0; i < len.length && startIndex > 0; i++) {
            float deltaX2 = points[i * 2] - points[(i + 1) * 2];
            float deltaY2 = points[i * 2 + 1] - points[(i + 1) * 2 + 1];
            len[i] = (float) Math.sqrt(deltaX2 * deltaX2 + deltaY2 * deltaY2);
            liner += len[i];
            if (startIndex == (i + 1) * 2) {
                break;
            }
        }
        return liner + deltaX;
    }

    /**
     * @param offsetType 偏移方式，1 - 相对中心的角度偏移，其他 - 路径长度偏移
     */
    public void setOffset(Path path, int offsetType) {
        if (flowShader == null) {
            return;
        }
        float offsetPos = 0;
        if (offsetType == 1) {
            // 根据初始绘制时第一个顶点的坐标以及中心点坐标，计算中心点偏移
            PointF originPoint = getOriginPoint();
            PointF centerPoint = getCenter();
            if (originPoint != null) {
                // deltaY is negated because screen y grows downward, so atan2(x, y) measures
                // clockwise from straight up. A vertex right of center gives 90° and an offset of
                // 0.25. One left of center gives -90°, normalized to 270° and 0.75.
                float deltaX = originPoint.x - centerPoint.x;
                float deltaY = -(originPoint.y - centerPoint.y);
                float rotateAngle = normalizeAngle((float) Math.toDegrees(Math.atan2(deltaX, deltaY)));
                offsetPos = rotateAngle / 360;
            }
        } else if (renderResult != null && renderResult.getVertices() != null) {
            // The offset is the measured distance as a fraction of the mesh's total length, and a
            // zero total gives infinity or NaN.
            float pathLiner = renderResult.getTotalLength();
            float lineLen = measurePathLength(path);
            offsetPos = lineLen / pathLiner;
        }
        flowShader.setOffset(offsetPos);
        LogUtils2.debug("InnerStrokeNode", "offsetPos：" + offsetPos);
    }

    public void setAlpha(float alpha) {
        flowShader.setAlpha(alpha);
    }

    public void setColorWithAlpha(float[] colorParam) {
        if (colorParam == null || colorParam.length < 4) {
            return;
        }
        // Expects [r, g, b, a] as produced by toFloatColor: index 3 goes to uAlpha and the first
        // three go to uColor.
        flowShader.setAlpha(colorParam[3]);
        flowShader.setColor(colorParam);
    }
}
