/*
 * Shows one child view at a time at index 0 of a FrameLayout, chosen by an integer mode: an icon
 * view built by the subclass, a toolbar check box, or a progress bar. setViewGroupUIMode stores
 * the mode and resets the check box selection type. It then calls ensureChild, which builds or
 * reuses the view for that mode and swaps it in for the current child. The click listener, enabled
 * state and custom check colors are kept in fields so that each swapped-in child gets them again.
 * Subclasses supply the icon view and its layout parameters, and can override the color hooks,
 * which are empty here.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VThemeIconUtils.ISystemColorRom14;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.ToolbarStyleUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarCheckBox;
import com.torviria.widget.toolbar.VToolbarCheckBox.OnCheckedMultiStatusChangeListener;

/*
 * 可在图标、复选框和进度视图之间切换的工具栏容器
 */
public abstract class VToolbarFrameLayoutMergVCheckBox<ChildView extends View> extends FrameLayout implements ISystemColorRom14 {
    private static final String TAG = "VToolbarFrameLayoutMergVCheckBox";
    protected Context mContext;
    protected final VToolbar mVToolbar;
    /*当前日夜模式 */
    private int mCurrentUiMode;
    /**
     * Cached so that a child created later by ensureChild gets the same listener as the container.
     */
    private OnClickListener mOnClickListener;
    /*选择按钮视图 */
    protected View mVCheckBox;
    /*正在加载进度条视图 */
    protected View mVProgressBar;
    protected ChildView mChildView;//图标形式的视图子类
    /*
     * 当前容器形态：0为图标模式，1为编辑模式（复选框），2为进度模式。
     * */
    protected int mViewGroupUIMode = 0;
    /*选中背景颜色*/
    private int mCustomCheckBackgroundColor = 0;
    /*选中描边颜色*/
    private int mCustomCheckFrameColor = 0;
    /*选择监听器*/
    private OnCheckedMultiStatusChangeListener mVCheckTypeChangedListener;

    public VToolbarFrameLayoutMergVCheckBox(@NonNull Context context, VToolbar collapsingToolbarLayout, int defStyleAttr, int defStyleRes) {
        super(context, null, defStyleAttr, defStyleRes);
        mContext = context;
        mVToolbar = collapsingToolbarLayout;
        // Masking with UI_MODE_NIGHT_MASK drops the other uiMode bits, which leaves only the
        // night-mode bits to compare later.
        mCurrentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        initAttr();
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.1.8");
    }

    private void initAttr() {
        VReflectionUtils.setNightMode(this, 0);
        setFocusable(true);
        setLayoutParams(new VToolbarInternal.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL));
        VViewUtils.setClickAnimByTouchListener(this);
        // The mode is still 0 here, so this creates the icon child through the subclass's
        // createChildView. That call runs inside the base constructor, before the subclass's field
        // initializers and constructor body, so subclass fields still hold their default values at
        // that point.
        ensureChild();
    }

    /**
     * 根据当前容器形态确保容器内显示对应的子视图：
     * （1）编辑模式：{@link VToolbarCheckBox}
     * （2）进度模式：进度视图
     * （3）其他：图标视图
     */
    private void ensureChild() {
        // 获取当前的 View
        View originalView = getChildAt(0);

        // Each branch reuses the view it cached on an earlier call, so switching back and forth
        // does not recreate check boxes or progress bars.
        View newView;
        if (mViewGroupUIMode == 1) {
            // ① 需要 VCheckBox
            if (!(mVCheckBox instanceof VToolbarCheckBox)) {
                // 预加载底框颜色
                VToolbarCheckBox.preLoadCheckFrameColor(mVToolbar);

                // 创建 VCheckBox 并设置选择状态监听
                mVCheckBox = new VToolbarCheckBox(getContext(), mVToolbar);
                mVCheckBox.setId(R.id.torviria_vtoolbar_viewgroup_vcheckbox_rom14_0);
                ((VToolbarCheckBox) mVCheckBox).setCheckTypeChangedListener(new OnCheckedMultiStatusChangeListener() {
                    @Override
                    public void onStatusChanged(CompoundButton buttonView, int checkedSelectType) {
                        // The check box keeps this listener after it is swapped out. The mode
                        // guard drops callbacks when the container is not in edit mode. For
                        // example, when leaving mode 1, setViewGroupUIMode sets the mode to 0
                        // before it resets the selection type, so that reset is not forwarded.
                        if (mVCheckTypeChangedListener != null && mVCheckBox != null) {
                            // 非编辑模式时不回调
                            if (mViewGroupUIMode != 1) {
                                return;
                            }
                            mVCheckTypeChangedListener.onStatusChanged(buttonView, checkedSelectType);
                        }
                    }
                });
            }
            newView = mVCheckBox;

            // 配置 VCheckBox
            VToolbarCheckBox checkBox = (VToolbarCheckBox) newView;
            checkBox.setGravity(Gravity.CENTER);
            // The cached custom colors are reapplied every time edit mode is entered. This is how
            // colors set while the check box already existed survive later mode switches.
            checkBox.requestLayoutInternal();
            if (mCustomCheckFrameColor != 0) {
                checkBox.setCustomCheckFrameColor(mCustomCheckFrameColor);
            }
            if (mCustomCheckBackgroundColor != 0) {
                checkBox.setCustomCheckBackgroundColor(mCustomCheckBackgroundColor);
            }

        } else if (mViewGroupUIMode == 2) {
            // ② 需要进度视图
            if (!(mVProgressBar instanceof VProgressBar)) {
                mVProgressBar = new VProgressBar(getContext());
                mVProgressBar.setId(R.id.torviria_vtoolbar_viewgroup_vprogressbar_rom14_0);
            }
            newView = mVProgressBar;

        } else {
            // ③ 需要图标视图 View
            if (mChildView == null) {
                mChildView = createChildView();
            }
            newView = mChildView;
        }
        // 替换并配置子视图
        ToolbarStyleUtils.replaceChildView(this, originalView, newView,getChildViewLayoutPrams(newView));
        // The listener and enabled state are reapplied to the new child because setOnClickListener
        // and setEnabled only reach children that already exist.
        VViewUtils.setOnClickListener(newView, mOnClickListener);
        VViewUtils.setEnabled(newView, isEnabled());
        VViewUtils.setClickAnimByTouchListener(newView);
        // Focus and accessibility move from the container to the visible child, so accessibility
        // services see only that child.
        VViewUtils.setFocusable(newView, false);
        VViewUtils.setImportantForAccessibility(this, View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        VViewUtils.setImportantForAccessibility(newView, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    /**
     * The subclass decides how each child is placed inside the container. It receives the check
     * box, the progress bar or the icon view.
     */
    public abstract LayoutParams getChildViewLayoutPrams(View newView);
    /**
     * Called from ensureChild only while mChildView is null, which includes the first call made
     * from the base constructor.
     */
    public abstract ChildView createChildView();


    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Only the check box and the icon view are updated here. The progress bar gets the
        // listener when ensureChild next swaps it in.
        super.setOnClickListener(l);
        mOnClickListener = l;
        VViewUtils.setOnClickListener(mVCheckBox, mOnClickListener);
        VViewUtils.setOnClickListener(mChildView, mOnClickListener);
    }

    /**
     * The color hooks do nothing here. Subclasses such as the navigation view override them to
     * recolor their icon.
     */
    @Override
    public void setMyDynamicColor() {
    }

    @Override
    public void setMyDynamicColorNightMode() {
    }

    @Override
    public void setSystemColorRom13AndLess(float light_h) {

    }

    @Override
    public void setSystemColorByDayModeRom14(int[] accentColors) {

    }

    @Override
    public void setSystemColorNightModeRom14(int[] accentColors) {

    }

    @Override
    public void setViewDefaultColor() {

    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabled state reaches the check box and icon view directly. The progress bar picks it up
        // from isEnabled() in ensureChild.
        super.setEnabled(enabled);
        VViewUtils.setEnabled(mVCheckBox, enabled);
        VViewUtils.setEnabled(mChildView, enabled);
    }

    public CharSequence getChildViewContentDescription() {
        return mChildView.getContentDescription();
    }

    public void setChildViewContentDes(CharSequence cd) {
        VViewUtils.setContentDescription(mChildView, cd);
    }
    @Override
    public void setContentDescription(CharSequence contentDescription) {
        VViewUtils.setContentDescription(mChildView, contentDescription);
    }

    /**
     * Calls are ignored until the check box has been created by a first entry into edit mode.
     * After that, the cached value is also reapplied by ensureChild.
     */
    public void setCustomCheckBackgroundColor(int color) {
        if (!(mVCheckBox instanceof VToolbarCheckBox)) {
            return;
        }
        VToolbarCheckBox vCheckBox = (VToolbarCheckBox) mVCheckBox;
        mCustomCheckBackgroundColor = color;
        vCheckBox.setCustomCheckBackgroundColor(mCustomCheckBackgroundColor);
    }

    public void setCustomCheckFrameColor(int color) {
        if (!(mVCheckBox instanceof VToolbarCheckBox)) {
            return;
        }
        VToolbarCheckBox vCheckBox = (VToolbarCheckBox) mVCheckBox;
        mCustomCheckFrameColor = color;
        vCheckBox.setCustomCheckFrameColor(mCustomCheckFrameColor);
    }

    /**
     * Returns null until progress mode has been entered at least once.
     */
    private VProgressBar getVProgressBar() {
        if (!(mVProgressBar instanceof VProgressBar)) {
            return null;
        }
        return (VProgressBar) mVProgressBar;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int currUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // The color refresh runs only when the night bits actually change and the toolbar follows
        // the system night mode.
        if (mCurrentUiMode != currUiMode) {
            mCurrentUiMode = currUiMode;
            //mVToolbar跟随系统日夜模式时刷新颜色
            if (mVToolbar.isNightModeFollowwConfigurationChange()) {
                ToolbarStyleUtils.refreshSystemColor(mContext, mVToolbar, this);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Colors are refreshed on every visibility change, whichever view in the hierarchy
        // changed.
        if(mVToolbar != null) {
            ToolbarStyleUtils.refreshSystemColor(mContext, mVToolbar, this);
        }
    }

    /**
     * Returns -1 when the check box has not been created yet.
     */
    public int getVCheckBoxSelectType() {
        if (getVCheckBox() == null) {
            return -1;
        }
        return getVCheckBox().getVCheckBoxSelectType();
    }

    public void setVCheckBoxSelectType(int type, OnCheckedMultiStatusChangeListener listener) {
        if (getVCheckBox() == null) {
            return;
        }
        getVCheckBox().setVCheckBoxSelectType(type, listener);
    }

    public VToolbarCheckBox getVCheckBox() {
        if (!(mVCheckBox instanceof VToolbarCheckBox)) {
            return null;
        }
        return (VToolbarCheckBox) mVCheckBox;
    }

    public void setVCheckTypeChangedListener(OnCheckedMultiStatusChangeListener vCheckTypeChangedListener) {
        mVCheckTypeChangedListener = vCheckTypeChangedListener;
    }

    public int getViewGroupUIMode() {
        return mViewGroupUIMode;
    }

    public void setViewGroupUIMode(int viewGroupUIMode) {
        // Setting the same mode again returns early, so the selection reset and the child rebuild
        // happen only on a real change.
        if (mViewGroupUIMode == viewGroupUIMode) {
            return;
        }
        this.mViewGroupUIMode = viewGroupUIMode;
        // The mode is stored before this reset, so the check box callback applies the new mode's
        // guard. The listener asks for no animation delay.
        setVCheckBoxSelectType(30, new OnCheckedMultiStatusChangeListener() {
            @Override
            public long getCheckBoxAnimDelay() {
                return 0;
            }
        });
        ensureChild();
    }

    public ChildView getChildView() {
        return mChildView;
    }
}
