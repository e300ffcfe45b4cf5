/*
 * An abstract FrameLayout base for header views. Subclasses inflate their own layout, expose named
 * sub-views through a map, report the bottom of their image, accept a title and a navigation
 * listener, and respond to state and list position changes. All four constructors pass straight to
 * FrameLayout, so any setup belongs in subclass constructors.
 */
package com.vivo.preview_module.view.HoldingLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * 描述：HeaderLayout父类，需要写HeaderLayout实现更多的handle类型，则需要继承此类
 */
abstract public class BaseHeaderLayout extends FrameLayout {
    public BaseHeaderLayout(@NonNull Context context) {
        super(context);
    }

    public BaseHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    abstract public  int getImageViewBottom();

    /**
     * 增加子视图
     */
    abstract public void addSubViews(View view);

    /**
     * 在NORMAL状态下调整子view视图
     */
    abstract public void adjuseSubViewsInNoarmalState(int diffHeaderMargin, float f);

    abstract public Map<String, Object> getSubViews();

    abstract public void setHoldingLayout(HoldingLayout holdingLayout);

    abstract public void inflateLayout(@LayoutRes int layoutId);

    abstract public void setLeftButtonListener(OnClickListener clickListener);

    abstract public void setTitle(int resId);

    abstract public void setState(State state);

    abstract public State getState();

    abstract public void onPositionChanged(int position, int offset, boolean firstItemVisible);

    /**
     * The enum is package-private, so code outside this package can call setState and getState but
     * cannot name these values.
     */
    enum State {NONE, NORMAL, HOLD}
}
