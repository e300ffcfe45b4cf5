/*
 * Fills the toolbar's navigation slot using the base container, with a back button as the icon
 * child. A tint resource id is resolved from the style attributes and global theme. Each color
 * hook turns that id into a ColorStateList and passes it to setIconTint, where a custom tint from
 * setNavigationIconTint takes precedence. setNavigationIconTintInternal tints the drawable through
 * PritaDexHelper when that helper accepts it, and otherwise sets the image tint. Portrait and
 * land-style minimum sizes are read once, and updateLandStyleNavigationView switches between them.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.RestrictTo;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.ResIdResolver;
import com.torviria.widget.toolbar.DrawableLoader;
import com.torviria.widget.toolbar.ToolbarStyleUtils;
import com.torviria.widget.toolbar.VToolbar;

import pritadex.PritaDexHelper;

/*
 * 导航容器
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VToolbarNavigationView extends VToolbarFrameLayoutMergVCheckBox<VToolbarNavigationBackView> {
    private static final String TAG = "VToolbarNavigationView";
    /*图标自定义色调*/
    private ColorStateList navBtnCustomTint;
    /*图标缩放类型*/
    private ImageView.ScaleType navBtnCustomScaleType;
    private ColorStateList navBtnDefaultTintCur;
    private int navBtnTintResId;
    private int navBtnIconRes = 0;
    private Drawable mSymbolDrawable;
    private int mDefaultMinWidth = 0;
    private int mDefaultMinHeight = 0;
    private int mDefaultMinWidthLandstyle = 0;
    private int mDefaultMinHeightLandstyle = 0;

    /**
     * These fields shadow the base class's fields of the same names. The constructor assigns them
     * the same context and toolbar.
     */
    private Context mContext;
    private final VToolbar mVToolbar;

    public VToolbarNavigationView(Context context, VToolbar toolbar) {
        super(context, toolbar, R.attr.vToolbarNavigationButtonStyle, 0);
        mContext = context;
        mVToolbar = toolbar;
        setId(R.id.torviria_vtoolbar_navigation_view_rom14_0);
        // This runs after the base constructor, so the back button child already exists when the
        // tint and sizes are read.
        initAttr();
    }

    private void initAttr() {
        // Passing null attributes means only the default style's values are read.
        TypedArray a = mContext.obtainStyledAttributes( null, R.styleable.VNavigationView, R.attr.vToolbarNavigationButtonStyle, 0);
        loadVToolbarColorFromAttrs(a, false);
        //获取最小宽高
        int[] minWidthHeight = ToolbarStyleUtils.getNavigationMinSize(mVToolbar);
        mDefaultMinWidth = minWidthHeight[0];
        mDefaultMinHeight = minWidthHeight[1];
        a.recycle();
        int[] minWidthHeightLandStyle = ToolbarStyleUtils.getNavigationMinSizeLandStyle(mVToolbar);
        mDefaultMinWidthLandstyle = minWidthHeightLandStyle[0];
        mDefaultMinHeightLandstyle = minWidthHeightLandStyle[1];
    }

    @Override
    public VToolbarNavigationBackView createChildView() {
        // This runs during the base constructor, when navBtnCustomScaleType is still null. A scale
        // type set later reaches the child through setNavigationIconScaleType.
        VToolbarNavigationBackView vToolbarNavigationBackView = new VToolbarNavigationBackView(getContext(), null, R.attr.vToolbarNavigationButtonStyle, 0);
        vToolbarNavigationBackView.setId(R.id.torviria_vtoolbar_navigation_view_btn_rom14_0);
        vToolbarNavigationBackView.setImageTintList(null);//默认不设置色调
        if (navBtnCustomScaleType != null) {
            vToolbarNavigationBackView.setScaleType(navBtnCustomScaleType);
        }
        return vToolbarNavigationBackView;
    }

    private void setIconTint(ColorStateList tint) {
        int navBtnIconResolveRes = ResIdResolver.resolve(navBtnIconRes, mContext, mVToolbar.getRomVersion());
        //优先判断有没有自定义
        if (navBtnCustomTint != null) {
            setNavigationIconTintInternal(navBtnCustomTint, PorterDuff.Mode.SRC_IN);
            return;
        }
        if (VResUtils.isAvailableResId(navBtnIconResolveRes) && tint != null) {  //仅在图标资源可用时应用色调
            setNavigationIconTintInternal(tint, PorterDuff.Mode.SRC_IN);
        }
    }

    public void disableNightMode() {
        if (mChildView == null) {
            return;
        }
        VReflectionUtils.setNightMode(mChildView, 0);
        // Reloading the icon also triggers the color refresh in setNavigationIcon, so the tint is
        // applied again after night mode is turned off.
        setNavigationIcon(navBtnIconRes);
    }

    @Override
    public LayoutParams getChildViewLayoutPrams(View newView) {
        //设置子视图的布局参数
        LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    /*获取导航按钮图标 */
    public Drawable getNavigationIcon() {
        if (mChildView == null) {
            return null;
        }
        return mChildView.getDrawable();
}

    public void loadVToolbarColorFromAttrs(TypedArray a, boolean isUpdate) {
        // A null array is obtained and recycled here. An array passed in by the caller is left for
        // the caller to recycle.
        boolean isObtainedHere = a == null;
        if (isObtainedHere) {
            a = mContext.obtainStyledAttributes(null, R.styleable.VNavigationView, R.attr.vToolbarNavigationButtonStyle, 0);
        }
        // The style tint, or a default menu icon color, first goes through the toolbar's
        // navigation-tint resolution. The next line then lets the global theme substitute a title
        // color.
        navBtnTintResId = ToolbarStyleUtils.resolveNavigationTintResId(mVToolbar, a.getResourceId(R.styleable.VNavigationView_android_tint, R.color.torviria_vtoolbar_menu_icon_color_rom13_5));
        navBtnTintResId = VGlobalThemeUtils.getGlobalIdentifier(mContext, navBtnTintResId, mVToolbar.isApplyGlobalTheme(),
                "window_Title_Color_light", "color", "vivo");
        if (isObtainedHere) {
            a.recycle();
        }
        // 需要时刷新颜色
        if (isUpdate) {
            ToolbarStyleUtils.refreshSystemColor(mContext, mVToolbar, this);
        }
    }

    @Override
    public void setMyDynamicColor() {
        ColorStateList colorStateListTorviRia;
        colorStateListTorviRia = ColorStateList.valueOf(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10));
        setIconTint(colorStateListTorviRia);
    }

    @Override
    public void setMyDynamicColorNightMode() {
        navBtnDefaultTintCur = VViewUtils.generateStateListColorsByColorResId(mContext, navBtnTintResId);
        setIconTint(navBtnDefaultTintCur);
    }

    public void setNavigationIcon(int resId) {
        // The resource id is stored even when there is no child yet, so later reloads such as
        // disableNightMode use it.
        mSymbolDrawable = null;
        navBtnIconRes = resId;
        if (mChildView == null) {
            return;
        }
        // The shared loader is tried first. The plain resource drawable is used only when
        // PritaDexHelper does not accept the loaded one.
        mSymbolDrawable = DrawableLoader.getInstance().loadDrawable(mContext, resId);
        if (!PritaDexHelper.getInstance().isValid(mSymbolDrawable)) {
            mSymbolDrawable = VResUtils.getDrawable(mContext, resId);
        }
        mChildView.setImageDrawable(mSymbolDrawable);
        // 只有在id是正常资源的时候才更新内部颜色，否则无需变化。
        if (ResIdResolver.resolve(navBtnIconRes, mContext, mVToolbar.getRomVersion()) != 0) {
            ToolbarStyleUtils.refreshSystemColor(mContext, mVToolbar, this);
        }
    }
    public void setNavigationIconScaleType(ImageView.ScaleType navBtnScaleType) {
        navBtnCustomScaleType = navBtnScaleType;
        if (mChildView == null) {
            return;
        }
        mChildView.setScaleType(navBtnScaleType);
    }

    public void setNavigationIconTint(ColorStateList tintResId, PorterDuff.Mode mode) {
        // Storing the tint makes later color refreshes keep it, because setIconTint checks this
        // field first.
        navBtnCustomTint = tintResId;
        setNavigationIconTintInternal(tintResId, mode);
    }

    public void setNavigationIconTintInternal(ColorStateList navBtnCustomTint, PorterDuff.Mode src_in) {
        if (mChildView == null) {
            return;
        }
        if (PritaDexHelper.getInstance().isValid(mSymbolDrawable)) {
            PritaDexHelper.getInstance().setColorStateLists(mSymbolDrawable, 0, navBtnCustomTint);
            // The child's drawable state is copied onto the drawable so the new color list picks
            // the entry for the current state, for example pressed or disabled.
            mSymbolDrawable.setState(mChildView.getDrawableState());
            mSymbolDrawable.invalidateSelf();
        } else {
            // Comparing references avoids resetting a tint list or mode that is already applied.
            if (mChildView.getImageTintList() != navBtnCustomTint) {
                mChildView.setImageTintList(navBtnCustomTint);
            }
            if (mChildView.getImageTintMode() != src_in) {
                mChildView.setImageTintMode(src_in);
            }
        }

    }

    @Override
    public void setSystemColorRom13AndLess(float light_h) {
        // The float argument is ignored. This hook and the other system color hooks below all
        // rebuild the same tint from navBtnTintResId.
        navBtnDefaultTintCur = VViewUtils.generateStateListColorsByColorResId(mContext, navBtnTintResId);
        setIconTint(navBtnDefaultTintCur);
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] accentColors) {
        navBtnDefaultTintCur = VViewUtils.generateStateListColorsByColorResId(mContext, navBtnTintResId);
        setIconTint(navBtnDefaultTintCur);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] accentColors) {
        navBtnDefaultTintCur = VViewUtils.generateStateListColorsByColorResId(mContext, navBtnTintResId);
        setIconTint(navBtnDefaultTintCur);
    }

    @Override
    public void setViewDefaultColor() {
        navBtnDefaultTintCur = VViewUtils.generateStateListColorsByColorResId(mContext, navBtnTintResId);
        setIconTint(navBtnDefaultTintCur);
    }

    public void updateLandStyleNavigationView(boolean isLandStyle) {//导航部分横屏样式改变
        // For example, when isLandStyle is true the container gets the land-style minimum sizes.
        // The check box and back button are then sized to those minimums.
        VViewUtils.setMinimumWidthHeight(this, isLandStyle ? mDefaultMinWidthLandstyle : mDefaultMinWidth, isLandStyle ? mDefaultMinHeightLandstyle : mDefaultMinHeight);
        VViewUtils.setWidthHeight(mVCheckBox, getMinimumWidth(), getMinimumHeight());
        VViewUtils.setWidthHeight(mChildView, getMinimumWidth(), getMinimumHeight());
    }
}
