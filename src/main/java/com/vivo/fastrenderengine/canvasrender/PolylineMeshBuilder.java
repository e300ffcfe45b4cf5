/*
 * Turns polylines given as flat x,y arrays into a triangle mesh. Each point yields three vertices:
 * one pushed mLineSize along a per-point miter direction, the point itself, and one pushed
 * mArrowSize the opposite way. Each segment becomes four triangles joining those three rows.
 * buildLineMesh and buildSmoothMesh handle one polyline, and buildPathMesh packs several into
 * shared arrays; a build call with enough points replaces the vertices, texCoords and indices
 * fields that the getters return. Line and path meshes map u to the running length along the line
 * and v to the edge or centre row, while smooth meshes copy vertex positions into texCoords.
 */
package com.vivo.fastrenderengine.canvasrender;

import java.util.ArrayList;

public class PolylineMeshBuilder {
    /**
     * Three rows of x,y pairs per polyline, with pointSize vertices in each row: the line edge,
     * the original points, then the arrow edge.
     */
    private float[] vertices;
    /**
     * Parallel to vertices, with one u,v pair per vertex.
     */
    private float[] texCoords;
    /**
     * Four triangles, or twelve indices, per segment. The indices are stored as short, so every
     * vertex index must stay at or below 32767, which allows at most 10922 points for a single
     * polyline.
     */
    private short[] indices;
    /**
     * Summed segment length of the polyline built last by buildLineMesh or buildPathMesh;
     * buildSmoothMesh leaves it as it was.
     */
    private float totalLength = 0f;
    private int[] colors;

    /**
     * Returns true when the z component of the cross product of segment p0-p1 and segment p1-p2 is
     * positive. For example, (0,0),(10,0),(10,10) gives 10*10 - 0*0 = 100 and so true; collinear
     * points give 0 and so false.
     */
    private boolean isClockwise(float x0, float y0, float x1, float y1, float x2, float y2) {
        float det = (x1 - x0) * (y2 - y1) - (y1 - y0) * (x2 - x1);
        if (det > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds one mesh for several polylines, each laid out like buildLineMesh but in its own
     * consecutive block of 3 * pointSize vertices. Entries with fewer than two points are skipped,
     * and an odd trailing value in any entry is ignored.
     */
    public void buildPathMesh(ArrayList<Float[]> pointsList, float mArrowSize, float mLineSize,
                              boolean isFixedClockwiseNormals) {
        int ptrCount = 0;
        for (Float[] points : pointsList) {
            if (points.length < 4) {
                continue;
            }

            // Counts the points only of the polylines that will be emitted, so the arrays match
            // the blocks written below.
            ptrCount += points.length / 2;
        }
        // With no usable polyline, nothing is allocated and the earlier arrays stay in place. The
        // index array is sized for ptrCount - 1 segments, at least as many as the ptrCount minus
        // polyline-count segments actually written.
        if (ptrCount > 0) {
            vertices = new float[2 * 3 * ptrCount];
            texCoords = new float[2 * 3 * ptrCount];
            indices = new short[6 * 2 * (ptrCount - 1)];
        }

        // Running write positions: vtxCount and txtCount count floats, and idxCount counts
        // indices.
        int vtxCount = 0, txtCount = 0, idxCount = 0;
        for (Float[] points : pointsList) {
            // The normal side is chosen per polyline. The turn test needs three points, so
            // two-point polylines, or a false isFixedClockwiseNormals, use the clockwise formula.
            boolean isClockwiseNormals = true;
            if (isFixedClockwiseNormals && points.length >= 6) {
                isClockwiseNormals =
                        isClockwise(points[0], points[1], points[2], points[3], points[4], points[5]);
            }

            if (points.length < 4) {
                continue;
            }

            int pointSize = points.length / 2;
            float[] segLengths = new float[pointSize - 1];
            float totalLength = 0f;

            for (int i = 0; i < segLengths.length; i++) {
                segLengths[i] = (float) Math.sqrt(
                        (points[2 * i] - points[2 * (i + 1)]) * (points[2 * i] - points[2 * (i + 1)])
                                + (points[2 * i + 1] - points[2 * (i + 1) + 1])
                                * (points[2 * i + 1] - points[2 * (i + 1) + 1]));
                totalLength += segLengths[i];
            }
            // The field is overwritten per polyline, so it ends with the length of the last
            // polyline emitted.
            this.totalLength = totalLength;


            float[] normGeomNormals = new float[2 * (pointSize - 1)];
            float[] miterDir = new float[2 * pointSize];

            for (int i = 0; i < (pointSize - 1); i++) {
                float k = (float) Math.sqrt((points[2 * (i + 1)] - points[2 * i])
                        * (points[2 * (i + 1)] - points[2 * i]) + (points[2 * (i + 1) + 1]
                        - points[2 * i + 1]) * (points[2 * (i + 1) + 1] - points[2 * i + 1]));
                if (isClockwiseNormals) {
                    normGeomNormals[2 * i] = (points[2 * (i + 1) + 1] - points[2 * i + 1]) / k;
                    normGeomNormals[2 * i + 1] = -(points[2 * (i + 1)] - points[2 * i]) / k;
                } else {
                    normGeomNormals[2 * i] = -(points[2 * (i + 1) + 1] - points[2 * i + 1]) / k;
                    normGeomNormals[2 * i + 1] = (points[2 * (i + 1)] - points[2 * i]) / k;
                }
            }

            // vertex direction: normalized sum of the previous and next segment normals;
            // the first point takes the last segment, the last point the first segment
            for (int i = 0; i < pointSize; i++) {
                int prev = (i == 0 ? pointSize - 2 : i - 1) * 2;
                int next = i >= pointSize - 1 ? 0 : i * 2;
                miterDir[2 * i] = normGeomNormals[prev] + normGeomNormals[next];
                miterDir[2 * i + 1] = normGeomNormals[prev + 1] + normGeomNormals[next + 1];
                // Normalising the sum gives the corner bisector, but the offset at a bend stays
                // exactly mLineSize along it rather than growing with the angle.
                float length = (float) Math.sqrt(miterDir[2 * i] * miterDir[2 * i]
                        + miterDir[2 * i + 1] * miterDir[2 * i + 1]);
                miterDir[2 * i] /= length;
                miterDir[2 * i + 1] /= length;
            }
            // u is normalised per polyline, so each polyline runs from 0 to 1 on its own.
            float lngAccum = 0f;
            for (int i = 0; i < pointSize; i++) {
                lngAccum += (i == 0 ? 0 : segLengths[i - 1]);

                vertices[vtxCount + i * 2] = points[i * 2] + mLineSize * miterDir[i * 2];
                vertices[vtxCount + i * 2 + 1] = points[i * 2 + 1] + mLineSize * miterDir[i * 2 + 1];
                texCoords[txtCount + i * 2] =
                        (isClockwiseNormals ? (lngAccum / totalLength) : (1 - lngAccum / totalLength));
                texCoords[txtCount + i * 2 + 1] = 0f;

                vertices[vtxCount + 2 * pointSize + i * 2] = points[i * 2];
                vertices[vtxCount + 2 * pointSize + i * 2 + 1] = points[i * 2 + 1];
                texCoords[txtCount + 2 * pointSize + i * 2] = texCoords[txtCount + i * 2];
                texCoords[txtCount + 2 * pointSize + i * 2 + 1] = 1f;

                //add arrow
                vertices[vtxCount + 4 * pointSize + i * 2] =
                        points[i * 2] + (-mArrowSize) * miterDir[i * 2];
                vertices[vtxCount + 4 * pointSize + i * 2 + 1] =
                        points[i * 2 + 1] + (-mArrowSize) * miterDir[i * 2 + 1];
                texCoords[txtCount + 4 * pointSize + i * 2] = texCoords[txtCount + i * 2];
                texCoords[txtCount + 4 * pointSize + i * 2 + 1] = 0f;
            }
            int triangleSize = 6 * 2;
            int segCount = segLengths.length;
            // Converts the float offset to a vertex index: after a first polyline of 3 points,
            // vtxCount is 18 and the second block starts at vertex 9.
            int startIndex = vtxCount / 2;
            for (int i = 0; i < segCount; i++) {
                indices[idxCount + i * triangleSize] = (short) (startIndex + i);
                indices[idxCount + i * triangleSize + 1] = (short) (startIndex + i + pointSize);
                indices[idxCount + i * triangleSize + 2] = (short) (startIndex + i + 1);
                indices[idxCount + i * triangleSize + 3] = (short) (startIndex + i + 1);
                indices[idxCount + i * triangleSize + 4] = (short) (startIndex + i + pointSize);
                indices[idxCount + i * triangleSize + 5] =
                        (short) (startIndex + i + 1 + pointSize);

                indices[idxCount + i * triangleSize + 6] = (short) (startIndex + i + pointSize);
                indices[idxCount + i * triangleSize + 7] =
                        (short) (startIndex + i + 2 * pointSize);
                indices[idxCount + i * triangleSize + 8] =
                        (short) (startIndex + i + 1 + pointSize);

                indices[idxCount + i * triangleSize + 9] =
                        (short) (startIndex + i + 1 + pointSize);
                indices[idxCount + i * triangleSize + 10] =
                        (short) (startIndex + i + 2 * pointSize);
                indices[idxCount + i * triangleSize + 11] =
                        (short) (startIndex + i + 1 + 2 * pointSize);
            }
            // Advances past this polyline's 3 * pointSize vertices and its 12 * segCount indices.
            vtxCount += 3 * 2 * pointSize;
            txtCount += 3 * 2 * pointSize;
            idxCount += triangleSize * segCount;
        }
    }

    /**
     * Generate mesh data, including: vertex coordinates, texture coordinates and indices
     *
     * @param points source vertex coordinates, containing coordinate points (x, y)
     * @param mArrowSize arrow size
     * @param mLineSize line width
     */
    public void buildLineMesh(Float[] points, float mArrowSize, float mLineSize,
                              boolean isFixedClockwiseNormals) {
        // Without the fixed-orientation option, or with only two points, the clockwise formula is
        // used; otherwise the turn of the first three points picks the side.
        boolean isClockwiseNormals = true;
        if (isFixedClockwiseNormals && points.length >= 6) {
            isClockwiseNormals =
                    isClockwise(points[0], points[1], points[2], points[3], points[4], points[5]);
        }

        // Fewer than two points returns before touching the fields, so earlier mesh data stays in
        // place.
        if (points.length < 4) {
            return;
        }

        // Integer division drops an odd trailing coordinate.
        int pointSize = points.length / 2;
        vertices = new float[2 * 3 * pointSize];
        texCoords = new float[2 * 3 * pointSize];

        float[] segLengths = new float[pointSize - 1];
        float totalLength = 0f;

        // calculate the length of each segment
        for (int i = 0; i < segLengths.length; i++) {
            segLengths[i] = (float) Math.sqrt(
                    (points[2 * i] - points[2 * (i + 1)]) * (points[2 * i] - points[2 * (i + 1)])
                            + (points[2 * i + 1] - points[2 * (i + 1) + 1])
                            * (points[2 * i + 1] - points[2 * (i + 1) + 1]));
            totalLength += segLengths[i];
        }

        this.totalLength = totalLength;

        indices = new short[6 * 2 * (pointSize - 1)];

        float[] normGeomNormals = new float[2 * (pointSize - 1)];
        float[] miterDir = new float[2 * pointSize];

        // calculate the normal direction of each line segment
        for (int i = 0; i < (pointSize - 1); i++) {
            // k is the segment length and serves as the divisor, so consecutive points must differ
            // or the normal is not finite.
            float k = (float) Math.sqrt((points[2 * (i + 1)] - points[2 * i])
                    * (points[2 * (i + 1)] - points[2 * i]) + (points[2 * (i + 1) + 1]
                    - points[2 * i + 1]) * (points[2 * (i + 1) + 1] - points[2 * i + 1]));
            // For a segment (dx, dy), the normal is (dy, -dx)/k or its negation: (0,0) to (10,0)
            // gives (0, -1) in the first case and (0, 1) in the second.
            if (isClockwiseNormals) {
                normGeomNormals[2 * i] = (points[2 * (i + 1) + 1] - points[2 * i + 1]) / k;
                normGeomNormals[2 * i + 1] = -(points[2 * (i + 1)] - points[2 * i]) / k;
            } else {
                normGeomNormals[2 * i] = -(points[2 * (i + 1) + 1] - points[2 * i + 1]) / k;
                normGeomNormals[2 * i + 1] = (points[2 * (i + 1)] - points[2 * i]) / k;
            }
        }

        // calculate the normal direction of each vertex
        for (int i = 0; i < pointSize; i++) {
            // Interior points use segments i-1 and i, while the first and last points both combine
            // the last and first segments. With two points, both indices are 0 and the direction
            // is the single segment normal. For (0,0),(10,0),(10,10) with clockwise normals, the
            // middle point sums (0,-1) and (1,0) and normalises to (0.707, -0.707).
            int prev = (i == 0 ? pointSize - 2 : i - 1) * 2;
            int next = i >= pointSize - 1 ? 0 : i * 2;
            miterDir[2 * i] = normGeomNormals[prev] + normGeomNormals[next];
            miterDir[2 * i + 1] = normGeomNormals[prev + 1] + normGeomNormals[next + 1];
            float length = (float) Math.sqrt(miterDir[2 * i] * miterDir[2 * i]
                    + miterDir[2 * i + 1] * miterDir[2 * i + 1]);
            miterDir[2 * i] /= length;
            miterDir[2 * i + 1] /= length;
        }

        // For segments of length 10 and 30, u is 0, 0.25 and 1, or 1, 0.75 and 0 when the normals
        // use the other side.
        float lngAccum = 0f;
        for (int i = 0; i < pointSize; i++) {
            lngAccum += (i == 0 ? 0 : segLengths[i - 1]);

            // store original point data
            vertices[i * 2] = points[i * 2] + mLineSize * miterDir[i * 2];
            vertices[i * 2 + 1] = points[i * 2 + 1] + mLineSize * miterDir[i * 2 + 1];
            texCoords[i * 2] =
                    (isClockwiseNormals ? (lngAccum / totalLength) : (1 - lngAccum / totalLength));
            texCoords[i * 2 + 1] = 0f;

            // expand each point data
            vertices[2 * pointSize + i * 2] = points[i * 2];
            vertices[2 * pointSize + i * 2 + 1] = points[i * 2 + 1];
            texCoords[2 * pointSize + i * 2] = texCoords[i * 2];
            // The centre row gets v = 1, while both edge rows get v = 0.
            texCoords[2 * pointSize + i * 2 + 1] = 1f;

            // add arrow
            vertices[4 * pointSize + i * 2] = points[i * 2] + (-mArrowSize) * miterDir[i * 2];
            vertices[4 * pointSize + i * 2 + 1] =
                    points[i * 2 + 1] + (-mArrowSize) * miterDir[i * 2 + 1];
            texCoords[4 * pointSize + i * 2] = texCoords[i * 2];
            texCoords[4 * pointSize + i * 2 + 1] = 0f;
        }

        // Per segment: two triangles between the edge row and the centre row, and two between the
        // centre row and the arrow row.
        int triangleSize = 6 * 2;
        int segCount = segLengths.length;

        // store all point indices
        for (int i = 0; i < segCount; i++) {
            // Quad between the edge row (i, i+1) and the centre row (pointSize+i, pointSize+i+1),
            // split along the diagonal from i+1 to pointSize+i.
            indices[i * triangleSize] = (short) (i);
            indices[i * triangleSize + 1] = (short) (i + pointSize);
            indices[i * triangleSize + 2] = (short) (i + 1);
            indices[i * triangleSize + 3] = (short) (i + 1);
            indices[i * triangleSize + 4] = (short) (i + pointSize);
            indices[i * triangleSize + 5] = (short) (i + 1 + pointSize);

            // Same split for the quad between the centre row and the arrow row, which starts at 2
            // * pointSize.
            indices[i * triangleSize + 6] = (short) (i + pointSize);
            indices[i * triangleSize + 7] = (short) (i + 2 * pointSize);
            indices[i * triangleSize + 8] = (short) (i + 1 + pointSize);

            indices[i * triangleSize + 9] = (short) (i + 1 + pointSize);
            indices[i * triangleSize + 10] = (short) (i + 2 * pointSize);
            indices[i * triangleSize + 11] = (short) (i + 1 + 2 * pointSize);
        }
    }

    /**
     * Builds a single-polyline mesh like buildLineMesh, but always with the clockwise normal
     * formula and with texture coordinates equal to the vertex positions; it computes no segment
     * lengths and leaves totalLength unchanged.
     */
    public void buildSmoothMesh(Float[] points, float mArrowSize, float mLineSize) {
        if (points.length < 4) {
            return;
        }
        int pointSize = points.length / 2;
        vertices = new float[2 * 3 * pointSize];
        texCoords = new float[2 * 3 * pointSize];
        colors = new int[3 * pointSize];

        indices = new short[6 * 2 * (pointSize - 1)];

        float[] normGeomNormals = new float[2 * (pointSize - 1)];
        float[] miterDir = new float[2 * pointSize];

        // calculate the normal direction of each line segment
        for (int i = 0; i < (pointSize - 1); i++) {
            float k = (float) Math.sqrt((points[2 * (i + 1)] - points[2 * i])
                    * (points[2 * (i + 1)] - points[2 * i]) + (points[2 * (i + 1) + 1]
                    - points[2 * i + 1]) * (points[2 * (i + 1) + 1] - points[2 * i + 1]));
            // Always (dy, -dx)/k, so the edge side depends only on point order.
            normGeomNormals[2 * i] = (points[2 * (i + 1) + 1] - points[2 * i + 1]) / k;
            normGeomNormals[2 * i + 1] = -(points[2 * (i + 1)] - points[2 * i]) / k;
        }

        // calculate the normal direction of each vertex
        for (int i = 0; i < pointSize; i++) {
            int prev = (i == 0 ? pointSize - 2 : i - 1) * 2;
            int next = i >= pointSize - 1 ? 0 : i * 2;
            miterDir[2 * i] = normGeomNormals[prev] + normGeomNormals[next];
            miterDir[2 * i + 1] = normGeomNormals[prev + 1] + normGeomNormals[next + 1];
            float length = (float) Math.sqrt(miterDir[2 * i] * miterDir[2 * i]
                    + miterDir[2 * i + 1] * miterDir[2 * i + 1]);
            miterDir[2 * i] /= length;
            miterDir[2 * i + 1] /= length;
        }

        for (int i = 0; i < pointSize; i++) {
            // store original point data
            vertices[i * 2] = points[i * 2] + mLineSize * miterDir[i * 2];
            vertices[i * 2 + 1] = points[i * 2 + 1] + mLineSize * miterDir[i * 2 + 1];
            // The texture coordinates repeat the vertex position, so anything sampled with them is
            // addressed in the same space as the points.
            texCoords[i * 2] = vertices[i * 2];
            texCoords[i * 2 + 1] = vertices[i * 2 + 1];

            // expand each point data
            vertices[2 * pointSize + i * 2] = points[i * 2];
            vertices[2 * pointSize + i * 2 + 1] = points[i * 2 + 1];
            texCoords[2 * pointSize + i * 2] = vertices[2 * pointSize + i * 2];
            texCoords[2 * pointSize + i * 2 + 1] = vertices[2 * pointSize + i * 2 + 1];

            // add arrow
            vertices[4 * pointSize + i * 2] = points[i * 2] + (-mArrowSize) * miterDir[i * 2];
            vertices[4 * pointSize + i * 2 + 1] =
                    points[i * 2 + 1] + (-mArrowSize) * miterDir[i * 2 + 1];
            texCoords[4 * pointSize + i * 2] = vertices[4 * pointSize + i * 2];
            texCoords[4 * pointSize + i * 2 + 1] = vertices[4 * pointSize + i * 2 + 1];
        }

        int triangleSize = 6 * 2;
        // Same segment count and index layout as buildLineMesh.
        int segCount = pointSize - 1;

        // store all point indices
        for (int i = 0; i < segCount; i++) {
            indices[i * triangleSize] = (short) (i);
            indices[i * triangleSize + 1] = (short) (i + pointSize);
            indices[i * triangleSize + 2] = (short) (i + 1);
            indices[i * triangleSize + 3] = (short) (i + 1);
            indices[i * triangleSize + 4] = (short) (i + pointSize);
            indices[i * triangleSize + 5] = (short) (i + 1 + pointSize);

            indices[i * triangleSize + 6] = (short) (i + pointSize);
            indices[i * triangleSize + 7] = (short) (i + 2 * pointSize);
            indices[i * triangleSize + 8] = (short) (i + 1 + pointSize);

            indices[i * triangleSize + 9] = (short) (i + 1 + pointSize);
            indices[i * triangleSize + 10] = (short) (i + 2 * pointSize);
            indices[i * triangleSize + 11] = (short) (i + 1 + 2 * pointSize);
        }
    }

    /**
     * Returns the field itself, not a copy; it is null until a build call has produced data.
     */
    public short[] getIndices() {
        return indices;
    }

    /**
     * Reflects the last polyline built by buildLineMesh or buildPathMesh.
     */
    public float getTotalLength() {
        return totalLength;
    }

    /**
     * The field itself, holding u,v pairs parallel to getVertices.
     */
    public float[] getTexCoords() {
        return texCoords;
    }

    /**
     * The field itself, holding 3 * pointSize x,y pairs per polyline.
     */
    public float[] getVertices() {
        return vertices;
    }
}
