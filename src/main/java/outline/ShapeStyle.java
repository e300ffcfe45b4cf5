package outline;

import android.graphics.Rect;

/**
 * 圆角、椭圆及阴影等轮廓样式的封装接口
 *
 */
public interface ShapeStyle {

    /**
     * 设置圆角矩形
     * @param cornerRadius 圆角半径
     */
    void setRoundRectShape(float cornerRadius);

    /**
     * 设置圆角矩形
     * @param contentRect 显示内容矩形区域
     * @param cornerRadius 圆角半径
     */
    void setRoundRectShape(Rect contentRect, float cornerRadius);

    /**
     * 设置椭圆矩形效果
     */
    void setOvalRectShape();

    /**
     * 设置椭圆矩形效果
     * @param contentRect 显示内容矩形区域
     */
    void setOvalRectShape(Rect contentRect);

    /**
     * 设置阴影
     * @param elevation 阴影高度
     */
    void setElevationShadow(float elevation);

    /**
     * 设置阴影
     */
    void setElevationShadow(int color, float elevation);

    /**
     * 清除当前的所有轮廓样式
     */
    void clearShapeStyle();
}
