/*
 * Toolbar check box that takes its frame color from a tint resource shared by all instances,
 * unless a custom color replaces it, and forwards multi-status changes to one external listener.
 * init registers the box as its own status listener, so every status change passes through
 * onStatusChanged before reaching the listener set by setCheckTypeChangedListener or
 * setVCheckBoxSelectType. preLoadCheckFrameColor should run before construction, because init
 * reads the static tint id it sets. requestLayout is disabled, so layout passes happen only
 * through requestLayoutInternal.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.RestrictTo;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.selection.OnCheckMultiStatusChangeListener;
import com.torviria.widget.selection.VCheckBox;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VToolbarCheckBox extends VCheckBox implements OnCheckMultiStatusChangeListener {
    /**
     * 状态改变监听回调，主要用于向外回传选中类型变化
     */
    public interface OnCheckedMultiStatusChangeListener {
        /**
         * 获得选中框动画时长
         *
         * @return 屬性动画时长
         */
        default long getCheckBoxAnimDelay(){
            return 150;
        }

        /**
         * select type 状态变化回调
         *
         * @param buttonView 发出变化的 {@link CompoundButton}
         * @param status     当前变化的状态
         */
        default void onStatusChanged(CompoundButton buttonView, int status) {

        }
    }


    private static final String TAG = "VToolbarCheckBox";

    private Context mContext;

    // 外部设置回调的
    private OnCheckedMultiStatusChangeListener mOnCheckedMultiStatusChangeListener;

    /**
     * CheckBox所在的VToolbar
     */
    protected VToolbar mVToolbar;


    /**
     * Static, so one preload sets the frame tint for every instance created afterwards.
     */
    private static int menuIconTintResId;

    /**
     * 0 means unset, so passing color 0 to setCustomCheckFrameColor falls back to the preloaded
     * tint.
     */
    private int mCustomCheckFrameColor = 0;
    private int mCustomCheckBackgroundColor = 0;

    public VToolbarCheckBox(Context context, VToolbar vToolbar) {
        super(context);
        init(context, vToolbar);
        //限制字体放大等级
        setFontLimit(VRomVersionUtils.isOverSeas() ? 3 : 4);
    }

    // 预加载菜单图标着色资源
    public static void preLoadCheckFrameColor(VToolbar vToolbar) {
        // Resolves the style color first. When the toolbar applies the global theme, the theme's
        // own identifier may then replace it.
        menuIconTintResId = ToolbarStyleUtils.resolveColorRes(vToolbar, R.color.torviria_vtoolbar_menu_icon_color_rom13_5);
        menuIconTintResId = VGlobalThemeUtils.getGlobalIdentifier(vToolbar.getContext(), menuIconTintResId, vToolbar.isApplyGlobalTheme(), "window_Title_Color_light", "color", "vivo");
    }

    /**
     * The status argument does not affect the result; only the custom color or the static tint
     * does.
     */
    @Override
    protected int getCurrentCheckFrameColor(int checkMultiStatus) {
        //如果开发者没有动态设置过，则使用初始化值，否则使用最新的值
        return mCustomCheckFrameColor != 0 ? mCustomCheckFrameColor : VResUtils.getColor(getContext(), menuIconTintResId);
    }

    public int getVCheckBoxSelectType() {
        return this.getCurrentCheckMultiStatus();
    }

    public VToolbar getVToolbar() {
        return this.mVToolbar;
    }

    public void init(Context context, VToolbar vToolbar) {
        mContext = context;
        mVToolbar = vToolbar;
        // Zero padding and centred gravity keep the box without inset inside its toolbar slot.
        this.setPadding(0, 0, 0, 0);
        this.setGravity(Gravity.CENTER);
        setCheckFrameColor(VResUtils.getColor(getContext(), menuIconTintResId));

        // Self-registration routes the check box's status changes into onStatusChanged.
        setCheckMultiStatusChangeListener(this);
        VViewUtils.setClickAnimByTouchListener(this);

        // The box is made non-focusable and hidden from accessibility services.
        VViewUtils.setFocusable(this, false);
        VViewUtils.setImportantForAccessibility(this, View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    public void onStatusChanged(CompoundButton buttonView, int status) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "onStatusChanged: status: " + status);
        }
        // With no external listener set, a change is at most logged, and only when debug logging
        // is on.
        if (mOnCheckedMultiStatusChangeListener != null) {
            mOnCheckedMultiStatusChangeListener.onStatusChanged(buttonView, status);
        }
    }

    /**
     * 禁用requestLayout()，需要重新布局时使用requestLayoutInternal()
     */
    @Override
    public void requestLayout() {
    }

    /**
     * The only route to a real layout request, since requestLayout does nothing.
     */
    public void requestLayoutInternal() {
        super.requestLayout();
    }

    public void setCheckTypeChangedListener(OnCheckedMultiStatusChangeListener checkTypeChangedListener) {
        mOnCheckedMultiStatusChangeListener = checkTypeChangedListener;
    }

    /**
     * 设置CheckBox的背景色
     *
     * @param color 颜色值
     */
    public void setCustomCheckBackgroundColor(int color) {
        // Opts out of following the system color before the custom color is stored and applied.
        setFollowSystemColor(false);
        mCustomCheckBackgroundColor = color;
        setCheckBackgroundColor(color);
    }

    /**
     * 设置复选框边框颜色，统一提供外部设置图标颜色的方法，使用时需要传颜色值，而非颜色资源
     *
     * @param color 颜色值
     */
    public void setCustomCheckFrameColor(int color) {
        setFollowSystemColor(false);
        mCustomCheckFrameColor = color;
        // A non-zero value also overrides getCurrentCheckFrameColor from now on.
        setCheckFrameColor(color);
    }

    /**
     * 修改选中状态。
     *
     * @param selectType 选中类型
     * @param listener   监听选中状态改变
     */
    public void setVCheckBoxSelectType(int selectType, OnCheckedMultiStatusChangeListener listener) {
        // A matching status returns before the listener is replaced. If status 1 is current, a
        // call passing 1 and a new listener keeps the old listener.
        if (selectType == getCurrentCheckMultiStatus()) {
            // no need to do other things when nothing changed
            return;
        }

        // Set before the status change, so any callback that setCheckMultiStatus triggers reaches
        // the new listener.
        setCheckTypeChangedListener(listener);

        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "setVCheckBoxSelectType: selectType: " + selectType);
        }
        setCheckMultiStatus(selectType);
    }


}
