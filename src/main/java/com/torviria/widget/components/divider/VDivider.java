/*
 * Draws a plain divider as a View whose background is the line itself. The constructor reads
 * color, thickness and orientation from XML with defaults chosen by the ROM version check, looks
 * up a global theme drawable, then calls checkFollowColor to paint. checkFollowColor runs again on
 * configuration changes, when the view becomes visible and when follow-color is set, so the
 * background is always recomputed from the current fields. onMeasure uses mHeight as the thickness
 * across the line and takes the length from the parent.
 */
package com.torviria.widget.components.divider;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.components.R;

/**
 * 普通的分割线
 */
public class VDivider extends View {

    /**
     * 0 means no global theme drawable; a nonzero id wins over every color in checkFollowColor.
     */
    private int globalThemeDividerResId = 0;
    private int mColor;
    private int mHeight;
    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;
    private int mOrientation;
    private final Context mContext;
    /**
     * Set only through setDividerColor; checkFollowColor reads 0 as unset.
     */
    private int mCustomColor;
    private boolean isApplyGlobalTheme = false;
    /**
     * Passed to VThemeIconUtils.setSystemColorOS4 on each repaint that reaches the system-color
     * branch.
     */
    private boolean followColor = true;

    /**
     * Last seen uiMode; onConfigurationChanged rereads mColor only when the new uiMode differs
     * from it.
     */
    private int mCurrentUiMode;
    /**
     * Fixed at construction; it picks the default style, color and thickness resources.
     */
    private boolean isOS4 = false;

    public VDivider(Context context) {
        this(context, null);
    }

    public VDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        VLogUtils.d("vcomponents_5.0.1.1", "new instance");

        VReflectionUtils.setNightMode(this, 0);

        mCurrentUiMode = getResources().getConfiguration().uiMode;

        mContext = context;
        isOS4 = VRomVersionUtils.isOS4_0(VRomVersionUtils.getMergedRomVersion(context));

        // The default style depends on isOS4; the resource fallbacks below apply only when neither
        // the XML, the theme nor that style sets the attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VDivider, 0,
                isOS4 ? R.style.VDivider_Default : R.style.VDivider_Default_ROM15);


        mColor = a.getColor
                (R.styleable.VDivider_dividerColor, context.getResources().getColor(isOS4 ? R.color.torviria_divider_default_rom13_0 : R.color.torviria_divider_default_rom15_0));
        mHeight = a.getDimensionPixelSize(R.styleable.VDivider_dividerHeight,
                context.getResources().getDimensionPixelSize(isOS4 ? R.dimen.torviria_divider_default_height_rom13_0 : R.dimen.torviria_divider_default_height_rom15_0));
        mOrientation = a.getInt(R.styleable.VDivider_android_orientation, HORIZONTAL);
        a.recycle();

        // 全局主题
        isApplyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(mContext);
        // Must run before checkFollowColor, which reads this id to choose between a drawable and a
        // color.
        globalThemeDividerResId = VGlobalThemeUtils.getGlobalIdentifier(mContext, globalThemeDividerResId, isApplyGlobalTheme, "vigour_linear_view_divider_light", "drawable", "vivo");
        checkFollowColor();

        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "5.0.1.1");
    }

    /**
     * Priority order: global theme drawable, then a nonzero custom color, then the system color
     * when mColor equals either default color, and otherwise mColor. Because a custom color of 0
     * counts as unset, transparent cannot be chosen as a custom color.
     */
    private void checkFollowColor() {
        if (globalThemeDividerResId != 0) {
            setBackground(VResUtils.getDrawable(getContext(), globalThemeDividerResId));
        } else if (mCustomColor != 0) {
            setBackgroundColor(mCustomColor);
        } else if (mColor == mContext.getResources().getColor(R.color.torviria_divider_default_rom13_0) || mColor == mContext.getResources().getColor(R.color.torviria_divider_default_rom15_0)) {
            VThemeIconUtils.setSystemColorOS4(getContext(), followColor, new VThemeIconUtils.ISystemColorRom14() {
                @Override
                public void setSystemColorNightModeRom14(int[] colorGroupArr) {
                    int color = colorGroupArr[6];
                    setBackgroundColor(color);
                }

                @Override
                public void setSystemColorByDayModeRom14(int[] colorGroupArr) {
                    int color = colorGroupArr[12];
                    setBackgroundColor(color);
                }

                @Override
                public void setViewDefaultColor() {
                    // 走默认逻辑
                    setBackgroundColor(mColor);
                }

                @Override
                public void setSystemColorRom13AndLess(float systemMainColor) {
                    // Delegates so this branch also paints mColor.
                    setViewDefaultColor();
                }
            });
        } else {
            setBackgroundColor(mColor);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mCurrentUiMode != newConfig.uiMode) {
            mCurrentUiMode = newConfig.uiMode;
            // Null attributes and style 0 mean neither the XML values nor the constructor's
            // default style are reapplied; mColor comes only from the theme's dividerColor or the
            // default resource.
            TypedArray a = mContext.obtainStyledAttributes(null, R.styleable.VDivider, 0, 0);

            mColor = a.getColor
                    (R.styleable.VDivider_dividerColor, mContext.getResources().getColor(isOS4 ? R.color.torviria_divider_default_rom13_0 : R.color.torviria_divider_default_rom15_0));
            a.recycle();
        }
        // Runs on every configuration change, not only uiMode changes, so the drawable or system
        // color is reapplied each time.
        checkFollowColor();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mOrientation == HORIZONTAL) {
            // Thickness fixes the cross axis and the parent spec sets the length, whatever the
            // spec mode. Any orientation other than HORIZONTAL is measured as vertical.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mHeight);
        } else {
            setMeasuredDimension(mHeight, MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Repaints on becoming visible so the background reflects fields or palette changes made
        // while hidden.
        if (visibility == View.VISIBLE) {
            checkFollowColor();
        }
    }

    /**
     * 设置分割线的颜色
     *
     * @param color 颜色
     */
    public void setDividerColor(int color) {
        // Paints at once without checkFollowColor; a later repaint still lets a global theme
        // drawable replace this color, and 0 paints transparent now but counts as unset on the
        // next repaint.
        if (mCustomColor != color) {
            mCustomColor = color;
            setBackgroundColor(color);
        }
    }

    /**
     * 设置分割线的厚度
     *
     * @param height 厚度
     */
    public void setDividerHeight(int height) {
        if (mHeight != height) {
            mHeight = height;
            // onMeasure reads mHeight, so a new measure pass is needed for the size to change.
            requestLayout();
        }
    }


    /**
     * 设置分割线跟随系统颜色
     *
     * @param isFollow true跟随系统颜色，false不跟随系统
     */
    public void setFollowColor(boolean isFollow) {
        this.followColor = isFollow;
        checkFollowColor();
    }

    /**
     * 设置分割线方向
     *
     * @param orientation VERTICAL 垂直方向，HORIZONTAL 水平方向
     */
    public void setOrientation(int orientation) {
        if (mOrientation != orientation) {
            mOrientation = orientation;
            // Only a layout pass is requested, since orientation affects size and not color.
            requestLayout();
        }
    }
}
