/*
 * Gives a view a rounded rectangle outline with a fixed corner radius. It uses the supplied
 * bounds, or a rectangle at the origin sized like the view's visible area when none were given.
 */
package outline;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 圆角矩形的裁剪
 *
 */
public class RoundRectOutlineProvider extends ViewOutlineProvider {

    private float radius;
    private Rect bounds;

    /**
     * 默认构造方法
     * @param radius 圆角半径
     * @param bounds   内部点的坐标（内容区域的矩形框）
     */
    public RoundRectOutlineProvider(float radius, Rect bounds) {
        this.radius = radius;
        this.bounds = bounds;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        Rect rect = new Rect();
        // If the view is partly off screen, this rect covers only the visible part, and so does a
        // default outline.
        view.getGlobalVisibleRect(rect);

        // Keeps only the visible width and height and places them at the view's own origin,
        // because outlines are in the view's local coordinates.
        Rect viewRect = new Rect(0, 0,
                rect.right - rect.left, rect.bottom - rect.top);

        Rect realBounds = bounds != null ? bounds : viewRect;

        outline.setRoundRect(realBounds, radius);
    }
}
