/*
 * Draw node that renders a highlight path either as a mesh shaded by a BottomFadeShader or through
 * a plain path node, chosen by useMesh at construction. setPath must run first: it lazily creates
 * the mesh node with its shader, or the path node, and only then does drawContent draw anything.
 * In mesh mode each draw re-extracts the path's points and rebuilds the mesh. The alpha setters
 * are split by mode: setBaseAlpha acts in mode 0 and setAlphaLevel in mode 1, and both feed the
 * same shader field.
 */
package fastrender.highlight;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemProperties;

import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;
import com.vivo.fastrenderengine.canvasrender.PolylineMeshBuilder;

import java.util.ArrayList;

import lighteffect.shader.BottomFadeShader;

import util.SystemEffectSwitches;

import vibrancy.PathPointsUtil;

public class HighlightPathNode extends CanvasRenderer.DrawNode {

  private CanvasRenderer.PathNode pathNode = null;
  private CanvasRenderer.MeshNode meshNode = null;
  private CanvasRenderer.RoundRectNode fallbackNode = null;

  /**
   * Fixed at construction, so a node never switches between mesh and path drawing.
   */
  private boolean useMesh = false;
  /**
   * Only 0 and 1 are handled; any other value in mesh mode never creates a mesh node, so nothing
   * is drawn, and both alpha setters do nothing.
   */
  private int mode = 0;

  private final PolylineMeshBuilder meshBuilder = new PolylineMeshBuilder();
  private BottomFadeShader shader;

  private Path path;
  private String nodeName = "drawHLPathNode";
  /**
   * Mode 1 alpha in 0..1, set from setAlphaLevel; it is 0 until then, so a mode 1 shader created
   * before any level call starts at alpha 0.
   */
  private float alpha = 0f;
  private float alphaScale = 1.49f;
  /**
   * Mesh width for mode 1; mode 0 builds with a fixed 20.
   */
  private float borderWidth = 30f;
  /**
   * Kept so that a shader created later in setPath starts with the last base alpha.
   */
  private float baseAlpha = 1f;

  /**
   * @param paint 笔
   * @param useMesh 是否使用网格绘制
   * @param mode 绘制模式：0 或 1
   */
  public HighlightPathNode(Paint paint, boolean useMesh, int mode) {
    super(paint);
    this.useMesh = useMesh;
    this.mode = mode;
  }

  @Override
  public String getNodeName() {
    return nodeName;
  }

  @Override
  public void drawContent(Canvas canvas) {
    if (useMesh) {
      // Both are set together by the first mesh-mode setPath, so drawing is skipped until then.
      if (meshNode == null || path == null) return;
      if (mode == 0) {
        // Because points are re-read on every draw, changes made to the same Path object show up
        // on the next frame.
        ArrayList<Float[]> pathPoints = PathPointsUtil.extractPoints(path);
        meshBuilder.buildPathMesh(pathPoints, 20, 3, true);
        meshNode.setVertices(meshBuilder.getVertices());
        meshNode.setTexCoords(meshBuilder.getTexCoords());
        meshNode.setIndices(meshBuilder.getIndices());
        meshNode.drawContent(canvas);
      } else if (mode == 1) {
        ArrayList<Float[]> pathPoints = PathPointsUtil.extractPoints(path);
        // With debug switches on, borderWidth is re-read from a system property each frame
        // (default 30) and stays in the field.
        if (SystemEffectSwitches.isEnabled()) {
          // 可调试
          borderWidth = SystemProperties.getInt("persist.debug.systemeffect.borderWidth", 30);
        }
        meshBuilder.buildPathMesh(pathPoints, borderWidth, 0, true);
        meshNode.setVertices(meshBuilder.getVertices());
        meshNode.setTexCoords(meshBuilder.getTexCoords());
        meshNode.setIndices(meshBuilder.getIndices());
        meshNode.drawContent(canvas);
      }
    } else {
      if (pathNode != null) {
        pathNode.drawContent(canvas);
      } else if (fallbackNode != null) {
        fallbackNode.drawContent(canvas);
      }
    }
  }

  /**
   * Maps a 0..255 level to 0..1 and sends alpha * alphaScale to the shader; e.g. level 128 with
   * scale 1.49 gives 0.502 * 1.49 ≈ 0.748. Without a shader the alpha is only stored and applied
   * when setPath creates one.
   */
  public void setAlphaLevel(int alphaLevel) {
    if (mode == 1) {
      float currentA = alphaLevel / 255f;
      alpha = currentA;
      if (shader != null) {
        if (SystemEffectSwitches.isEnabled()) {
          // 可调试
          alphaScale =
              SystemProperties.getInt("persist.debug.systemeffect.alphaScale", 255) / 255f;
        }
        shader.setAlpha(alpha * alphaScale);
      }
    }
  }

  public void setBaseAlpha(float alpha) {
    if (mode == 0) {
      baseAlpha = alpha;
      if (shader != null) {
        shader.setAlpha(alpha);
      }
    }
  }

  /**
   * Clears the fallback node, then builds the drawing node on first use. In mesh mode the path is
   * stored only when the mesh node is created, so later calls keep the first path; in path mode
   * each call replaces it. Mesh nodes get a new Paint holding the shader, while the path node uses
   * the inherited paint.
   */
  public void setPath(Path path) {
    fallbackNode = null;
    if (useMesh) {
      if (meshNode == null) {
        if (mode == 0) {
          Paint paint = new Paint();
          shader = new BottomFadeShader();
          shader.setAlpha(baseAlpha);
          paint.setShader(shader);
          meshNode = new CanvasRenderer.MeshNode(paint);
          this.path = path;
          nodeName = "drawHLMeshNode0";
        } else if (mode == 1) {
          Paint paint = new Paint();
          shader = new BottomFadeShader();
          shader.setAlpha(alpha * alphaScale);
          paint.setShader(shader);
          meshNode = new CanvasRenderer.MeshNode(paint);
          this.path = path;
          nodeName = "drawHLMeshNode1";
        }
      }
    } else {
      if (pathNode == null) {
        pathNode = new CanvasRenderer.PathNode(paint);
        nodeName = "drawHLPathNode";
      }
      pathNode.setPath(path);
    }
  }
}
