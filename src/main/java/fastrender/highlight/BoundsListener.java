/*
 * Callback receiving four float edges (l, t, r, b) and an integer alpha.
 */
package fastrender.highlight;

public interface BoundsListener {
  void onBounds(float l, float t, float r, float b);

  void onAlpha(int alpha);
}
