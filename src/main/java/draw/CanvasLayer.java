/*
 * Contract for a rounded, bounded layer drawn onto a Canvas in two passes, base and overlay.
 */
package draw;

import android.graphics.Canvas;

public interface CanvasLayer {
    void setCornerRadius(float cornerRadius);

    float getCornerRadius();

    void drawBase(Canvas canvas);

    void drawOverlay(Canvas canvas);

    void setBounds(int left, int top, int right, int bottom);
}
