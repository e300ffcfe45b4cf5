package outline;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

import network.SquareRectUtils;

/**
 * 椭圆形的裁剪
 *
 */
public class OvalOutlineProvider extends ViewOutlineProvider {

    // 内部点的坐标（内容区域矩形框）
    private Rect bounds;

    /**
     * 默认构造方法
     * @param bounds   内部点的坐标（内容区域的矩形框）
     */
    public OvalOutlineProvider(Rect bounds) {
        this.bounds = bounds;
    }

    /**
     * 椭圆形轮廓；未指定区域时根据 view 的可见区域计算
     */
    @Override
    public void getOutline(View view, Outline outline) {
        Rect realBounds = bounds;
        if (realBounds == null) {
            realBounds = new Rect();
            // These are offsets from the view's own origin, not global coordinates.
            view.getLocalVisibleRect(realBounds);
            realBounds = SquareRectUtils.toSquareRect(realBounds);
        }

        outline.setOval(realBounds);
    }
}
