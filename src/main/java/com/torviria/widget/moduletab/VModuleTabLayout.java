/*
 * Implements a horizontal tab strip that either scrolls, with each tab as wide as its content, or
 * splits its width equally among the tabs. Each Tab owns a TabView; addTab puts that view into the
 * internal LinearLayout and keeps the positions in mTabs in step with the child order. A click on
 * a TabView calls selectTab, which moves the selected state, animates the background and text
 * colours, notifies the listener and, in scroll mode, animates the scroll so the tab is centred.
 * Colours and corner radius are recomputed from theme settings at construction, on a day/night
 * switch, when the view becomes visible and from the setters, then pushed to every tab through
 * TabView.updateColors. setMode must run before any tab is added, because it rebuilds the internal
 * layout.
 */
package com.torviria.widget.moduletab;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.core.widget.TextViewCompat;

import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.vmoduletab.R;
import com.vivo.sybenix.nestedScroll.SpringEffectHelper2;

import java.util.ArrayList;

import vivo.util.VLog;

/**
 * 模块tab布局，支持滑动模式（MODE_SCROLLABLE）和均分模式（MODE_WEIGHT）；
 * tab项支持文本以及左右两侧图标。
 */
public class VModuleTabLayout extends FrameLayout {
    private static final String TAG = "VModuleTabLayout";
    public static final int MODE_SCROLLABLE = 0;//表示多个tab根据每个tab内容决定宽度，tab项允许在横向布局上滑动
    public static final int MODE_WEIGHT = 1;//表示多个tab在横向布局上根据相等的比重，均分整个布局的宽度，tab不允许滑动
    private static final int DEF_STYLE_RES = R.style.Vigour_Widget_VModuleTabLayout;
    /**
     * Shared by the 200 ms colour animations in stateContainerAmina and stateTextAmina; the scroll
     * animator uses its own curve.
     */
    private static final Interpolator sInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
    /**
     * Cap level handed to VFontSizeLimitUtils in TabView.updateFontSize.
     */
    private static final int FONT_SIZE_TAB_TEXT_MAX_LEVEL = 5;
    /**
     * Radius actually painted on tab backgrounds, derived from mMainThemeRadius by
     * checkFollowRadius; only setTabBackground(View) applies it.
     */
    private float mTabBgCornerRadius;
    /**
     * Base radius, from the corner-radius attribute or, after setTabHeight, half the tab height.
     */
    private float mMainThemeRadius;
    private int mTabTextSelectColor;
    private int mTabTextUnSelectColor;
    /**
     * Selected background colour written by the theme logic; ignored whenever
     * mCustomTabSelectColor is set.
     */
    private int mTabSelectColor;
    private int mTabUnSelectColor;
    /**
     * Colour resource id, with -1 meaning unset; every use resolves it again through
     * getResources().getColor, so the colour is read at paint time.
     */
    @ColorRes
    private int mCustomTabSelectColor = -1;

    private int mTabPaddingStart;
    private int mTabPaddingTop;
    private int mTabPaddingEnd;
    private int mTabPaddingBottom;
    /**
     * Horizontal padding inside each tab's container; new containers get it only in scroll mode,
     * weight mode starts them at zero.
     */
    private int mTabContainerPadding;
    private int mTabTextAppearance;
    private int mTabHeight;
    /**
     * Height of each TabView in the strip, which is the touch area, while mTabHeight is the height
     * of the visible container centred inside it.
     */
    private int mTabClickableHeight;
    private int mTabLayoutHeight;
    /**
     * Intended horizontal inset of the whole strip; setInnerPadding subtracts the tab start
     * padding before applying it.
     */
    private int mInnerPadding;
    private int mTabTextViewSizeUnit = -1;//字号大小的单位类型
    private float mTabTextSize = -1;//字号大小
    private boolean isFollowColor;//是否跟随系统颜色
    private boolean isFollowRadius;//是否跟随系统圆角
    private boolean mUnSelectColorCustom = false;//未选中的颜色是否被设置成自定义颜色了
    /**
     * Only the night bits of uiMode, so onConfigurationChanged reacts to day/night switches and to
     * nothing else.
     */
    private int mCurrentUiMode;
    /**
     * Chooses the branch in checkFollowColorAndRadius: below 14 the colours are derived locally,
     * otherwise they come from setSystemColorOS4.
     */
    private final float mRomVersion = VReflectionUtils.getRomVersion();
    /**
     * Source for the selected text colour and, with alpha, the selected background outside the ROM
     * 14 colour callbacks.
     */
    private int mMainThemeColor;
    private final int mFadingEdgeLength;//边缘渐隐长度

    /**
     * Present only in MODE_SCROLLABLE and null otherwise; it wraps mModuleTabLayoutInternal.
     */
    private VInnerScrollView mScrollModeLayout;
    /**
     * Kept in a field so attach, detach and setMode can remove exactly this instance.
     */
    private View.OnLayoutChangeListener mScrollViewLayoutChangeListener;
    @NonNull
    LinearLayout mModuleTabLayoutInternal; //承载所有tab项的内部布局
    /**
     * Entry i always holds the tab whose position is i, and it matches child i of
     * mModuleTabLayoutInternal; configureTab and removeTabAt renumber to keep this true.
     */
    private final ArrayList<Tab> mTabs = new ArrayList<>();//当前已经添加的tab项
    /**
     * Null when no tab is selected, for example after removeAllTabs or before the first selection.
     */
    @Nullable
    private Tab mSelectedTab;
    private OnTabSelectedListener mSelectedListener;
    /**
     * Created only in scroll mode; scrollToViewCenter feeds it start and end scroll X values.
     */
    private ValueAnimator mValueAnimator; //用于tab项选中时的左右位移滚动动画

    /**
     * These four hold only the most recent animation of each kind, which lets TabView.updateColors
     * cancel it before painting static colours.
     */
    private ValueAnimator mStateSelectTabAnima;//用于点击选中tab背景(选中模式 UnSelect -> Select)
    private ValueAnimator mStateUnSelectTabAnima;//用于点击未选中tab背景(未选中模式 Select -> UnSelect)
    private ValueAnimator mStateSelectTextAnima;//用于点击选中tab字体颜色(选中模式 UnSelect -> Select)
    private ValueAnimator mStateUnSelectTextAnima;//用于点击未选中tab字体颜色(未选中模式 Select -> UnSelect)

    /**
     * Either MODE_SCROLLABLE or MODE_WEIGHT, set by setMode; addTab and TabView.updateView read it
     * to size tabs.
     */
    private int mMode;

    public VModuleTabLayout(Context context) {
        this(context, null);
    }

    public VModuleTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VModuleTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VModuleTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The library's default style is used unless the caller passes a positive defStyleRes.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VModuleTabLayout, defStyleAttr, (defStyleRes > 0 ? defStyleRes : DEF_STYLE_RES));
        mTabLayoutHeight = (int) array.getDimension(R.styleable.VModuleTabLayout_vModuleTabLayoutHeight, getResources().getDimension(R.dimen.torviria_vmoduletablyaout_height));
        mTabHeight = (int) array.getDimension(R.styleable.VModuleTabLayout_vModuleTabHeight, getResources().getDimension(R.dimen.torviria_vmoduletab_height));
        mTabClickableHeight = (int) array.getDimension(R.styleable.VModuleTabLayout_vModuleTabClickableHeight, getResources().getDimension(R.dimen.torviria_vmoduletab_clickable_height));
        int tabMode = array.getInt(R.styleable.VModuleTabLayout_vModuleTabMode, MODE_WEIGHT);
        mTabTextAppearance = array.getResourceId(R.styleable.VModuleTabLayout_vModuleTabTextAppearance, -1);
        // Start and end padding of each TabView, 4 dp; it has to be set before setInnerPadding,
        // which subtracts it.
        mTabPaddingStart = mTabPaddingEnd = VResUtils.dp2Px(4);
        mInnerPadding = (int) array.getDimension(R.styleable.VModuleTabLayout_vModuleTabHorizontalPadding, getResources().getDimension(R.dimen.torviria_vmoduletablayout_horizontal_padding));
        mCurrentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        mMainThemeColor = VThemeIconUtils.getThemeMainColor(getContext());//初始化默认主题色
        mTabTextUnSelectColor = array.getColor(R.styleable.VModuleTabLayout_vModuleTabUnSelectedTextColor, VResUtils.getColor(context, R.color.torviria_moduletab_tab_text_unSelect));
        mTabTextSelectColor = mMainThemeColor;
        // The selected background is the theme colour at alpha round(255 / 100 * 10) = round(25.5)
        // = 26.
        mTabSelectColor = VResUtils.setAlphaComponent(mMainThemeColor, Math.round(255f / 100 * 10));
        mTabUnSelectColor = array.getColor(R.styleable.VModuleTabLayout_vModuleTabUnSelectColor, VResUtils.getColor(context, R.color.torviria_moduletab_tab_unSelect));
        // If either unselected colour differs from its resource default, the caller customised it,
        // and the theme refreshes will not overwrite it.
        if (mTabUnSelectColor != VResUtils.getColor(context, R.color.torviria_moduletab_tab_unSelect) || mTabTextUnSelectColor != VResUtils.getColor(context, R.color.torviria_moduletab_tab_text_unSelect)) {
            mUnSelectColorCustom = true;
        }
        mMainThemeRadius = array.getDimension(R.styleable.VModuleTabLayout_vModuleTabBgCornerRadius, getResources().getDimension(R.dimen.torviria_vmoduletablayout_tab_radius));
        mTabBgCornerRadius = mMainThemeRadius;
        isFollowColor = array.getBoolean(R.styleable.VModuleTabLayout_vModuleTabFollowColor, VThemeIconUtils.getFollowSystemColor());
        isFollowRadius = array.getBoolean(R.styleable.VModuleTabLayout_vModuleTabFollowRadius, VThemeIconUtils.getFollowSystemFillet());
        // setInnerPadding needs a layout to pad; setMode below discards this one and builds the
        // final one.
        mModuleTabLayoutInternal = new LinearLayout(getContext());
        mModuleTabLayoutInternal.setOrientation(LinearLayout.HORIZONTAL);
        setInnerPadding();
        // Read before recycle, since the TypedArray may not be used afterwards.
        mFadingEdgeLength = (int) array.getDimension(R.styleable.VModuleTabLayout_vModuleTabFadingEdgeLength, getResources().getDimension(R.dimen.torviria_vmoduletablayout_fadingedge_length));
        array.recycle();
        mTabContainerPadding = VResUtils.dp2Px(10); //初始化左右内间距
        // No tabs exist yet, so setMode always proceeds here and attaches the layout that fits the
        // mode.
        setMode(tabMode);
        // With no tabs yet, this only settles the colour and radius fields that later tabs are
        // painted with.
        checkFollowColorAndRadius();//重新加载主题
        updateFontSize();
    }

    /**
     * Returns the scroll X that centres the child at position in the scroll view, shifted by
     * positionOffset of half the combined width of it and its neighbour. Example: left 300, width
     * 100, scroll view width 400 and offset 0 give 300 + 50 - 200 = 150. An index with no child
     * returns 0.
     */
    private int calculateScrollXForTab(int position, float positionOffset) {
        View selectedChild = mModuleTabLayoutInternal.getChildAt(position);
        View nextChild = position + 1 < mModuleTabLayoutInternal.getChildCount() ? mModuleTabLayoutInternal.getChildAt(position + 1) : null;
        if (selectedChild == null) {
            return 0;
        }
        int selectedWidth = selectedChild.getWidth();
        int nextWidth = nextChild != null ? nextChild.getWidth() : 0;
        int scrollBase = selectedChild.getLeft() + (selectedWidth / 2) - (mScrollModeLayout.getWidth() / 2);
        int scrollOffset = (int) ((selectedWidth + nextWidth) * 0.5f * positionOffset);
        // In right-to-left layouts the offset toward the next tab runs the other way, so it is
        // subtracted.
        return ViewCompat.getLayoutDirection(mScrollModeLayout) == ViewCompat.LAYOUT_DIRECTION_LTR
                ? scrollBase + scrollOffset : scrollBase - scrollOffset;
    }

    /**
     * Null entries and animators that are not running are skipped.
     */
    private void cancelAllStateAnima(ValueAnimator... animas) {
        for (ValueAnimator anim : animas) {
            if (anim != null) {
                if (anim.isRunning()) {
                    anim.cancel();
                }
            }
        }
    }

    /**
     * Below ROM 14 the selected colours come from mMainThemeColor with fixed alphas and the radius
     * is not re-evaluated; from 14 up, setSystemColorOS4 reports through one of the callbacks
     * below. Each path records the old colours first, so tabs are repainted only for what actually
     * changed.
     */
    private void checkFollowColorAndRadius() {//根据系统版本与主题刷新tab的颜色和圆角
        if (mRomVersion < 14) {
            int lastSelectColor = mTabTextSelectColor;
            if (VThemeIconUtils.isNightMode(getContext())) {//夜间模式
                // Night: text at alpha round(229.5) = 230, background being that text colour at
                // alpha 51.
                mTabTextSelectColor = VResUtils.setAlphaComponent(mMainThemeColor, Math.round(255f / 100 * 90));
                mTabSelectColor = VResUtils.setAlphaComponent(mTabTextSelectColor, Math.round(255f / 100 * 20));
            } else {
                mTabTextSelectColor = mMainThemeColor;
                mTabSelectColor = VResUtils.setAlphaComponent(mTabTextSelectColor, Math.round(255f / 100 * 10));
            }
            int lastTabTextUnSelectColor = mTabTextUnSelectColor;
            int lastTabUnSelectColor = mTabUnSelectColor;
            if (!mUnSelectColorCustom) {//未自定义未选中正常颜色
                mTabTextUnSelectColor = VResUtils.getColor(getContext(), R.color.torviria_moduletab_tab_text_unSelect);
                mTabUnSelectColor = VResUtils.getColor(getContext(), R.color.torviria_moduletab_tab_unSelect);
            }
            // Any difference in the selected text colour or in either unselected colour triggers a
            // colour repaint of every tab.
            boolean systemColorChange = lastSelectColor != mTabTextSelectColor || lastTabTextUnSelectColor != mTabTextUnSelectColor || lastTabUnSelectColor != mTabUnSelectColor;
            updateAllTabColorAndRadius(systemColorChange, false);//刷新所有的tab选中状态下的背景和字体颜色
        } else {
            // isFollowColor is passed on to decide whether system colours apply.
            VThemeIconUtils.setSystemColorOS4(getContext(), isFollowColor, new VThemeIconUtils.ISystemColorRom14() {
                @Override
                public void setSystemColorByDayModeRom14(int[] systemColorRomV14) {
                    int lastSelectColor = mTabTextSelectColor;
                    // A null array or one with fewer than 5 entries leaves every field as it was,
                    // and no repaint happens.
                    if (systemColorRomV14 != null && systemColorRomV14.length >= 5) {
                        // Entries 2 and 4 are used as delivered, with no alpha adjustment.
                        mTabTextSelectColor = systemColorRomV14[2];
                        mTabSelectColor = systemColorRomV14[4];
                        int lastTabTextUnSelectColor = mTabTextUnSelectColor;
                        int lastTabUnSelectColor = mTabUnSelectColor;
                        if (!mUnSelectColorCustom) {//未自定义未选中正常颜色
                            mTabTextUnSelectColor = VResUtils.getColor(getContext(), R.color.torviria_moduletab_tab_text_unSelect);
                            mTabUnSelectColor = VResUtils.getColor(getContext(), R.color.torviria_moduletab_tab_unSelect);
                        }
                        boolean systemColorChange = lastSelectColor != mTabTextSelectColor || lastTabTextUnSelectColor != mTabTextUnSelectColor || lastTabUnSelectColor != mTabUnSelectColor;
                        boolean systemRadiusChange = checkFollowRadius();
                        updateAllTabColorAndRadius(systemColorChange, systemRadiusChange);//刷新所有的tab选中状态下的背景和字体颜色
                    }
                }

                @Override
                public void setSystemColorNightModeRom14(int[] systemColorRomV14) {
                    int lastSelectColor = mTabTextSelectColor;
                    // Only 3 entries are needed, because the background is derived from entry 2
                    // instead of being read from the array.
                    if (systemColorRomV14 != null && systemColorRomV14.length >= 3) {
                        mTabTextSelectColor = systemColorRomV14[2];
                        // Background alpha round(255 / 100 * 20) = 51.
                        mTabSelectColor = VResUtils.setAlphaComponent(mTabTextSelectColor, Math.round(255f / 100 * 20));//该颜色不透明，设置透明度
                        int lastTabTextUnSelectColor = mTabTextUnSelectColor;
                        int lastTabUnSelectColor = mTabUnSelectColor;
                        if (!mUnSelectColorCustom) {//未自定义未选中正常颜色
                            mTabTextUnSelectColor = VResUtils.getColor(getContext(), R.color.torviria_moduletab_tab_text_unSelect);
                            mTabUnSelectColor = VResUtils.getColor(getContext(), R.color.torviria_moduletab_tab_unSelect);
                        }
                        boolean systemColorChange = lastSelectColor != mTabTextSelectColor || lastTabTextUnSelectColor != mTabTextUnSelectColor || lastTabUnSelectColor != mTabUnSelectColor;
                        boolean systemRadiusChange = checkFollowRadius();
                        updateAllTabColorAndRadius(systemColorChange, systemRadiusChange);//刷新所有的tab选中状态下的背景和字体颜色
                    }
                }

                @Override
                public void setViewDefaultColor() {//恢复默认值
                    int lastSelectColor = mTabTextSelectColor;
                    if (VThemeIconUtils.isNightMode(getContext())) {//夜间模式
                        mTabTextSelectColor = VResUtils.setAlphaComponent(mMainThemeColor, Math.round(255f / 100 * 90));
                        mTabSelectColor = VResUtils.setAlphaComponent(mTabTextSelectColor, Math.round(255f / 100 * 20));
                    } else {
                        mTabTextSelectColor = mMainThemeColor;
                        mTabSelectColor = VResUtils.setAlphaComponent(mTabTextSelectColor, Math.round(255f / 100 * 10));
                    }
                    int lastTabTextUnSelectColor = mTabTextUnSelectColor;
                    int lastTabUnSelectColor = mTabUnSelectColor;
                    if (!mUnSelectColorCustom) {//未自定义未选中正常颜色
                        mTabTextUnSelectColor = VResUtils.getColor(getContext(), R.color.torviria_moduletab_tab_text_unSelect);
                        mTabUnSelectColor = VResUtils.getColor(getContext(), R.color.torviria_moduletab_tab_unSelect);
                    }
                    boolean systemColorChange = lastSelectColor != mTabTextSelectColor || lastTabTextUnSelectColor != mTabTextUnSelectColor || lastTabUnSelectColor != mTabUnSelectColor;
                    boolean systemRadiusChange = checkFollowRadius();
                    updateAllTabColorAndRadius(systemColorChange, systemRadiusChange);//刷新所有的tab选中状态下的背景和字体颜色

                }

                @Override
                public void setSystemColorRom13AndLess(float systemVersion) {
                }
            });
        }
    }

    /**
     * Returns true only when the applied radius changes. Example with mMainThemeRadius 36:
     * following the system with fillet level 0 gives 12, any other level gives 36, and not
     * following gives 36.
     */
    private boolean checkFollowRadius() {
        boolean systemRadiusChange = false;
        float tempTabBgCornerRadius = isFollowRadius ? (VThemeIconUtils.getSystemFilletLevel() == 0 ? mMainThemeRadius / 3 : mMainThemeRadius) : mMainThemeRadius;
        if (mTabBgCornerRadius != tempTabBgCornerRadius) {//系统圆角变化了，主动刷新所有的tab圆角
            mTabBgCornerRadius = tempTabBgCornerRadius;
            systemRadiusChange = true;
        }
        return systemRadiusChange;
    }


    /**
     * Inserts tab at position and renumbers every later tab. addTab always passes the current
     * size, so for it the loop runs zero times.
     */
    private void configureTab(Tab tab, int position) {
        tab.setPosition(position);
        mTabs.add(position, tab);
        final int count = mTabs.size();
        for (int i = position + 1; i < count; i++) {
            mTabs.get(i).setPosition(i);
        }
    }

    /**
     * The first entry matches any state without selected and the second matches selected;
     * updateColors uses this list to tint the icons.
     */
    private ColorStateList getTabTextColor() {
        // 创建一个ColorStateList
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected}
        };
        int[] colors = new int[]{mTabTextUnSelectColor, mTabTextSelectColor};
        return new ColorStateList(states, colors);
    }

    /**
     * Builds the scroll view, a fresh internal layout placed inside it, and the 300 ms scroll
     * animator. Callers must have removed the previous layout, as setMode does.
     */
    private void initScrollAbleLayout() {
        mScrollModeLayout = new VInnerScrollView(getContext());
        SpringEffectHelper2.setSpringEffect(getContext(), mScrollModeLayout, true);
        mScrollViewLayoutChangeListener = new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The spring effect is enabled only while content overflows in either direction,
                // and this is re-evaluated after every layout pass.
                boolean scrollAble = mScrollModeLayout.canScrollHorizontally(1) || mScrollModeLayout.canScrollHorizontally(-1);
                SpringEffectUtil.setSpringEffectEnabled(getContext(), mScrollModeLayout, scrollAble);
            }
        };
        mScrollModeLayout.addOnLayoutChangeListener(mScrollViewLayoutChangeListener);
        mScrollModeLayout.setFadingEdgeLength(mFadingEdgeLength);
        mScrollModeLayout.setHorizontalFadingEdgeEnabled(true);
        mScrollModeLayout.setHorizontalScrollBarEnabled(false);
        mModuleTabLayoutInternal = new LinearLayout(getContext());
        mModuleTabLayoutInternal.setOrientation(LinearLayout.HORIZONTAL);
        setInnerPadding();

        mScrollModeLayout.addView(mModuleTabLayoutInternal, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTabLayoutHeight));
        mValueAnimator = new ValueAnimator();
        Interpolator interpolator = PathInterpolatorCompat.create(0.28f, 0.4f, 0.2f, 1.0f);
        mValueAnimator.setInterpolator(interpolator);
        long duration = 300L;
        mValueAnimator.setDuration(duration);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // The animated value is an Integer because scrollToViewCenter sets it with
                // setIntValues.
                mScrollModeLayout.scrollTo((Integer) animator.getAnimatedValue(), 0);
            }
        });
    }

    /**
     * Positions outside the child range are ignored; only the view is removed, and the caller
     * updates mTabs.
     */
    private void removeTabViewAt(int position) {
        if (position < 0 || position >= mModuleTabLayoutInternal.getChildCount()) {
            return;
        }
        mModuleTabLayoutInternal.removeViewAt(position);
        requestLayout();
    }

    /**
     * Example: mInnerPadding 16 and tab start padding 4 give 12 on each side, so the first tab's
     * padded content begins 16 from the edge. If mInnerPadding is below the tab padding, say 2, it
     * is used unchanged.
     */
    private void setInnerPadding() {
        int horizontalPadding = mInnerPadding >= mTabPaddingStart ? mInnerPadding - mTabPaddingStart : mInnerPadding;
        mModuleTabLayoutInternal.setPadding(horizontalPadding, 0, horizontalPadding, 0);
    }

    /**
     * Animates a tab background from startColor to endColor as an ARGB blend over 200 ms when
     * smoothAnima is set, and keeps the animator so updateColors can cancel it. Otherwise the end
     * colour is set at once.
     */
    private void stateContainerAmina(View view, int startColor, int endColor, boolean isSelectAnima, boolean smoothAnima) {
        if (smoothAnima) {
            ValueAnimator animation = ValueAnimator.ofArgb(startColor, endColor);
            animation.setDuration(200L);
            animation.setInterpolator(sInterpolator);
            animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int color = (int) animation.getAnimatedValue();
                    setTabBackground(view, color);
                }
            });
            if (isSelectAnima) {
                mStateSelectTabAnima = animation;
            } else {
                mStateUnSelectTabAnima = animation;
            }
            animation.start();
        } else {
            setTabBackground(view, endColor);
        }
    }

    /**
     * Text counterpart of stateContainerAmina, with the same 200 ms ARGB blend and the same
     * fields-for-cancel bookkeeping.
     */
    private void stateTextAmina(TextView view, int startColor, int endColor, boolean isSelectAnima, boolean smoothAnima) {
        if (smoothAnima) {
            ValueAnimator animation = ValueAnimator.ofArgb(startColor, endColor);
            animation.setDuration(200L);
            animation.setInterpolator(sInterpolator);
            animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int color = (int) animation.getAnimatedValue();
                    setTextColor(view, color);
                }
            });
            if (isSelectAnima) {
                mStateSelectTextAnima = animation;
            } else {
                mStateUnSelectTextAnima = animation;
            }
            animation.start();
        } else {
            setTextColor(view, endColor);
        }
    }

    /**
     * Does nothing when neither flag is set; otherwise each tab repaints only the parts those
     * flags name.
     */
    private void updateAllTabColorAndRadius(boolean systemColorChange, boolean systemRadiusChange) {
        if (systemColorChange || systemRadiusChange) {
            for (Tab tab : mTabs) {
                tab.tabView.updateColors(systemColorChange, systemRadiusChange);
            }
        }
    }

    /**
     * Tabs with a custom view, or with no inflated text, skip this step inside
     * TabView.updateFontSize.
     */
    private void updateFontSize() {
        for (Tab tab : mTabs) {
            tab.tabView.updateFontSize();
        }
    }

    /**
     * 添加tab项
     * 提供给用户：tab：多级tab样式对象
     */
    public void addTab(Tab tab, boolean setSelected) {
        // Appends the tab, so its position equals the current child count.
        configureTab(tab, mTabs.size());
        TabView tabView = tab.tabView;
        // State is set before insertion so the view is drawn in the right state from its first
        // frame.
        tabView.setSelected(setSelected);
        tabView.setActivated(setSelected);

        // The width here is replaced just below according to the mode; the height is the clickable
        // height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTabClickableHeight);
        params.gravity = Gravity.CENTER;
        if (mMode == MODE_WEIGHT) {//使用weight指定占比
            params.width = 0;
            params.weight = 1;
        } else {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.weight = 0;
        }
        mModuleTabLayoutInternal.addView(tabView, tab.getPosition(), params);
        if (setSelected) {
            // Selects without animation and fires the listener callbacks; any previously selected
            // tab is unselected.
            tab.select(false);
        }
    }


    /**
     * 提供给用户：以文本添加tab项，没有tab时默认选中
     *
     * @param name tab的string内容
     */
    public void addTabItem(CharSequence name) {
        // Only the first tab added this way is selected by default.
        addTabItem(name, mTabs.size() == 0);
    }

    /**
     * 提供给用户：以文本添加tab项
     *
     * @param name       tab的string内容
     * @param isSelected 是否为默认选中
     */
    public void addTabItem(CharSequence name, boolean isSelected) {
        Tab tab = newTab().setText(name);
        addTab(tab, isSelected);
    }

    /**
     * 设置当前选中的某个tab项
     *
     * @param tab 需要选中的tab项
     */
    public void selectTab(@Nullable Tab tab) {
        selectTab(tab, true);
    }

    /**
     * @param tab       tab项
     * @param updateIdc 是否以动画过渡背景和字体颜色
     */
    private void selectTab(@Nullable Tab tab, boolean updateIdc) {
        // currentTab is captured before mSelectedTab changes, so the old tab can be reset
        // afterwards.
        final Tab currentTab = mSelectedTab;
        final boolean isCustomView = tab != null && tab.getCustomView() != null;
        if (tab != null) {//设置选中状态并滚动到该tab
            tab.tabView.setSelected(true);
            tab.tabView.setActivated(true);
            // Scrolling happens even when the same tab is selected again.
            scrollToViewCenter(tab.tabView, tab.getPosition());
        }
        // Reselecting the current tab only notifies onTabReselected and leaves the colours alone;
        // selecting null while nothing is selected does nothing more.
        if (currentTab == tab) {
            if (currentTab != null) {
                if (mSelectedListener != null) {
                    mSelectedListener.onTabReselected(tab);
                }
            }
        } else {
            mSelectedTab = tab;
            if (currentTab != null) {
                currentTab.tabView.setSelected(false);
                currentTab.tabView.setActivated(false);
                if (!isCustomView) {//未选中当前tab，需要重置成默认样式
                    int tabSelectColor = mCustomTabSelectColor != -1 ? getResources().getColor(mCustomTabSelectColor) : mTabSelectColor;
                    // Animates the previous tab from the selected colours back to the unselected
                    // ones; its onTabUnselected fires before the new tab's onTabSelected.
                    stateContainerAmina(currentTab.tabView.container, tabSelectColor, mTabUnSelectColor, false, updateIdc);
                    stateTextAmina(currentTab.tabView.textView, mTabTextSelectColor, mTabTextUnSelectColor, false, updateIdc);
                }
                if (mSelectedListener != null) {
                    mSelectedListener.onTabUnselected(currentTab);
                }
            }
            if (tab != null) {//选中当前tab
                if (!isCustomView) {//外部tab未自定义tabview，则采用默认样式
                    // The custom resource colour, when set, takes precedence over the
                    // theme-derived selected background.
                    int tabSelectColor = mCustomTabSelectColor != -1 ? getResources().getColor(mCustomTabSelectColor) : mTabSelectColor;
                    stateContainerAmina(tab.tabView.container, mTabUnSelectColor, tabSelectColor, true, updateIdc);
                    stateTextAmina(tab.tabView.textView, mTabTextUnSelectColor, mTabTextSelectColor, true, updateIdc);
                }
                if (mSelectedListener != null) {
                    mSelectedListener.onTabSelected(tab);
                }
            }


        }
    }

    /**
     * Paints the colour matching the view's own selected state together with the current radius,
     * creating a GradientDrawable if the background is of another type.
     */
    private void setTabBackground(View tabView) {
        Drawable drawable = tabView.getBackground();
        if (!(drawable instanceof GradientDrawable)) {
            drawable = new GradientDrawable();
            tabView.setBackground(drawable);
        }
        int tabSelectColor = mCustomTabSelectColor != -1 ? getResources().getColor(mCustomTabSelectColor) : mTabSelectColor;
        ((GradientDrawable) drawable).setColor(tabView.isSelected() ? tabSelectColor : mTabUnSelectColor);
        ((GradientDrawable) drawable).setCornerRadius(mTabBgCornerRadius);
    }

    /**
     * Sets only the colour and keeps the existing radius; the animations call this on every frame.
     */
    private void setTabBackground(View tabView, int color) {
        Drawable drawable = tabView.getBackground();
        if (!(drawable instanceof GradientDrawable)) {
            drawable = new GradientDrawable();
            tabView.setBackground(drawable);
        }
        ((GradientDrawable) drawable).setColor(color);
    }

    /**
     * Picks the text colour from the TextView's own selected state.
     */
    private void setTextColor(TextView textView) {
        textView.setTextColor(textView.isSelected() ? mTabTextSelectColor : mTabTextUnSelectColor);
    }

    private void setTextColor(TextView textView, int color) {
        textView.setTextColor(color);
    }

    public int getSelectedTabPosition() {
        // Returns -1 when no tab is selected.
        return mSelectedTab != null ? mSelectedTab.getPosition() : -1;
    }

    @Nullable
    public Tab getTabAt(int index) {
        // Returns null for an index out of range instead of throwing.
        return (index >= 0 && index < getTabCount()) ? mTabs.get(index) : null;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    /**
     * Creates a tab bound to this layout. setTab runs updateView while the text is still empty, so
     * the container is inflated but stays hidden until setText.
     */
    public final Tab newTab() {
        Tab tab = new Tab(new TabView(getContext()));
        tab.parent = this;
        tab.tabView.setTab(tab);
        tab.tabView.setFocusable(true);
        tab.tabView.setLayoutDirection(getLayoutDirection());
        // A fresh Tab has neither a description nor text yet, so this sets the content description
        // from a null text.
        if (TextUtils.isEmpty(tab.contentDescription)) {
            tab.tabView.setContentDescription(tab.text);
        } else {
            tab.tabView.setContentDescription(tab.contentDescription);
        }
        return tab;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int uimode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (mCurrentUiMode != uimode) {
            mCurrentUiMode = uimode;
            checkFollowColorAndRadius();//只有在日夜间切换的情况下，才需要刷新
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mScrollModeLayout != null && mScrollViewLayoutChangeListener != null) {
            mScrollModeLayout.removeOnLayoutChangeListener(mScrollViewLayoutChangeListener);
            mScrollModeLayout.addOnLayoutChangeListener(mScrollViewLayoutChangeListener);
        }
        if (mValueAnimator != null) {
            mValueAnimator.removeAllUpdateListeners();
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    mScrollModeLayout.scrollTo((Integer) animator.getAnimatedValue(), 0);
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mScrollModeLayout != null && mScrollViewLayoutChangeListener != null) {
            mScrollModeLayout.removeOnLayoutChangeListener(mScrollViewLayoutChangeListener);
        }
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
            mValueAnimator.removeAllUpdateListeners();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            checkFollowColorAndRadius();
            updateFontSize();
        }
    }

    /**
     * Clears views and tabs without listener callbacks; the removed Tab objects keep their parent
     * and position.
     */
    public void removeAllTabs() {
        mModuleTabLayoutInternal.removeAllViews();
        mTabs.clear();
        mSelectedTab = null;
    }

    /**
     * Tabs from another layout are ignored.
     */
    public void removeTab(@NonNull Tab tab) {
        if (tab.parent != this) {
            //当前不属于tab，return掉，不允许删除其他对象
            return;
        }
        removeTabAt(tab.getPosition());
    }

    /**
     * If the removed tab was selected, the one before it is selected without animation, or index 0
     * if it was first. Example: tabs 0 to 3 with 2 selected; removing 2 renumbers 3 as 2 and
     * selects tab 1. When no tab is selected the position read here defaults to 0.
     */
    public void removeTabAt(int position) {
        if (position < 0 || position >= getTabCount()) {
            return;
        }
        int selectedTabPosition = mSelectedTab != null ? mSelectedTab.getPosition() : 0;
        removeTabViewAt(position);
        mTabs.remove(position);
        final int newTabCount = mTabs.size();
        for (int i = position; i < newTabCount; i++) {
            mTabs.get(i).setPosition(i);
        }
        if (selectedTabPosition == position) {
            selectTab(mTabs.isEmpty() ? null : mTabs.get(Math.max(0, position - 1)), false);
        }
    }

    /**
     * Works only in scroll mode with an animator; a running scroll animation is cancelled so the
     * new one starts from the current scroll X.
     */
    final void scrollToViewCenter(View tabView, int position) {
        if (mMode != MODE_SCROLLABLE || mScrollModeLayout == null) {
            return;
        }
        if (mValueAnimator == null) {
            return;
        }
        if (mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }
        // Zero width means the tab has not been laid out yet, so the previous tab's centre is used
        // instead.
        if (tabView.getWidth() == 0) {
            position = Math.max(0, position - 1);
        }
        final int startScrollX = calculateScrollXForTab(position, 0);
        int nowScroll = mScrollModeLayout.getScrollX();
        // No animation starts when the scroll is already at the target.
        if (nowScroll != startScrollX) {
            mValueAnimator.setIntValues(nowScroll, startScrollX);
            mValueAnimator.start();
        }
    }

    /**
     * 设置选中tab的自定义背景颜色
     */
    public void setCustomTabSelectColor(@ColorRes int customTabSelectColor) {
        // Repaints every tab's colours so the new selected background shows at once.
        this.mCustomTabSelectColor = customTabSelectColor;
        updateAllTabColorAndRadius(true, false);
    }

    /**
     * 设置是否跟随系统颜色和圆角
     */
    public void setFollowColorRadius(boolean followColor, boolean followRadius) {
        // Both flags feed checkFollowColorAndRadius, which refreshes colours and radius right
        // away.
        this.isFollowColor = followColor;
        this.isFollowRadius = followRadius;
        checkFollowColorAndRadius();
    }

    public void setMainThemeColor(@ColorInt int mainThemeColor) {
        // Recomputes the derived colours; on the ROM 14 paths the callback may override the
        // selected colours again.
        this.mMainThemeColor = mainThemeColor;
        checkFollowColorAndRadius();
    }

    /**
     * Per-tab view. It shows either the tab's custom view or an inflated container with text and
     * optional left and right icons, and it forwards clicks and selected state to the Tab and to
     * its content.
     */
    private final class TabView extends FrameLayout {
        private Tab tab;
        private ViewGroup container;
        private TextView textView;
        private ImageView leftImageView;
        private ImageView rightImageView;
        private View customView;

        public TabView(Context context) {
            super(context);
            // Uses the padding in effect at creation; setTabOutPaddingStartEnd re-applies it to
            // existing tabs.
            ViewCompat.setPaddingRelative(this, mTabPaddingStart, mTabPaddingTop, mTabPaddingEnd, mTabPaddingBottom);
            setClickable(true);
        }

        /**
         * mutate keeps the tint from reaching other users of the same drawable; SRC_IN replaces
         * the icon's colour while keeping its alpha.
         */
        private Drawable tintIcon(Drawable icon, ColorStateList colorStateList) {
            Drawable WrappedDrawable = DrawableCompat.wrap(icon.mutate());
            DrawableCompat.setTintList(WrappedDrawable, colorStateList);
            DrawableCompat.setTintMode(WrappedDrawable, PorterDuff.Mode.SRC_IN);
            return WrappedDrawable;
        }

        /**
         * A custom view takes precedence and hides the default container. Otherwise the container
         * is inflated once and filled with text and icons, then fully repainted.
         */
        private void updateView() {
            final Tab tab = this.tab;
            final View custom = tab != null ? tab.getCustomView() : null;
            if (custom != null) {//自定义view优先
                final ViewParent customParent = custom.getParent();
                // The custom view is detached from any other parent and added only when it is not
                // already a child here.
                if (customParent != this) {
                    if (customParent != null) {//从原父布局中移除
                        ((ViewGroup) customParent).removeView(custom);
                    }
                    addView(custom);//添加新的内容
                    setVisibility(View.VISIBLE);
                }
                this.customView = custom;
                if (container != null) {//使用自定义view时隐藏默认容器
                    container.setVisibility(View.GONE);
                }
            } else {
                // 没有自定义view，使用默认容器
                if (this.container == null) {
                    // Inflated lazily and reused; it is not attached at inflation because it is
                    // added below with mode-specific params.
                    this.container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.torviria_moduletab_container, this, false);
                    this.textView = this.container.findViewById(R.id.textView);
                    this.leftImageView = this.container.findViewById(R.id.leftImageView);
                    this.rightImageView = this.container.findViewById(R.id.rightImageView);
                    VReflectionUtils.setNightMode(this.textView, 0);
                    LayoutParams params;
                    // Scroll mode wraps the content plus container padding; weight mode fills the
                    // tab width with no padding.
                    if (mMode == MODE_SCROLLABLE) {
                        this.container.setPadding(mTabContainerPadding, 0, mTabContainerPadding, 0);
                        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mTabHeight);
                    } else {
                        this.container.setPadding(0, 0, 0, 0);
                        params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTabHeight);
                    }
                    params.gravity = Gravity.CENTER;
                    addView(this.container, params);
                    // The appearance goes first so that an explicit size from setTabTextViewSize
                    // overrides its text size.
                    TextViewCompat.setTextAppearance(this.textView, mTabTextAppearance);
                    if (mTabTextViewSizeUnit != -1 && mTabTextSize != -1) {
                        updateTextSize();
                    }
                }

                final CharSequence txt = tab != null ? tab.getText() : null;
                if (!TextUtils.isEmpty(txt)) {
                    this.textView.setText(txt);
                    this.container.setVisibility(View.VISIBLE);
                    setVisibility(View.VISIBLE);
                    updateFontSize();
                } else {
                    // Empty text hides the container, while the TabView itself keeps its current
                    // visibility.
                    this.container.setVisibility(View.GONE);
                    this.textView.setText(null);
                }
                //左右两侧的图标处理
                final Drawable leftImage = tab != null ? tab.leftIcon : null;
                final Drawable rightImage = tab != null ? tab.rightIcon : null;
                if (leftImage != null) {
                    // Icons are shown as the ImageView background, which updateColors later
                    // replaces with a tinted copy.
                    leftImageView.setBackground(leftImage);
                    leftImageView.setVisibility(View.VISIBLE);
                } else {
                    leftImageView.setImageDrawable(null);
                    leftImageView.setVisibility(View.GONE);
                }
                if (rightImage != null) {
                    rightImageView.setBackground(rightImage);
                    rightImageView.setVisibility(View.VISIBLE);
                } else {
                    rightImageView.setImageDrawable(null);
                    rightImageView.setVisibility(View.GONE);
                }
                // Full repaint, so a rebuilt tab matches the current colours and radius.
                updateColors(true, true);
            }
        }

        /**
         * Rebuilds the content only when a different tab is bound.
         */
        void setTab(Tab tab) {
            if (tab != this.tab) {
                this.tab = tab;
                updateView();
            }
        }

        /**
         * Cancels the shared colour animators, including ones running on other tabs, so that a
         * late frame does not overwrite the static colours painted here. Tabs with a custom view
         * are left untouched.
         */
        void updateColors(boolean systemColorChange, boolean systemRadiusChange) {
            final Tab tab = this.tab;
            final View customView = tab != null ? tab.getCustomView() : null;
            if (customView != null) {//自定义view优先，无需设置内置的动画
                return;
            }
            cancelAllStateAnima(mStateSelectTabAnima, mStateUnSelectTabAnima, mStateSelectTextAnima, mStateUnSelectTextAnima);
            if (container != null) {
                // A radius change alone repaints the background; text and icons change only with
                // colours.
                if (systemRadiusChange | systemColorChange) {
                    setTabBackground(container);//tab背景
                }
            }
            if (textView != null) {//字体颜色
                if (systemColorChange) {
                    setTextColor(textView);//tab字体颜色
                }
            }
            final ColorStateList tabTextColor = getTabTextColor();
            if (leftImageView != null && tab != null) {
                if (systemColorChange) {//左侧图标颜色
                    Drawable leftImage = tab.leftIcon;
                    if (leftImage != null) {
                        leftImageView.setBackground(tintIcon(leftImage, tabTextColor));
                    }
                }
            }
            if (rightImageView != null && tab != null) {
                if (systemColorChange) {
                    Drawable rightImage = tab.rightIcon;
                    if (rightImage != null) {//右侧图标颜色
                        rightImageView.setBackground(tintIcon(rightImage, tabTextColor));
                    }
                }
            }
        }


        /**
         * 更新字号
         */
        void updateFontSize() {
            final Tab tab = this.tab;
            final View customView = tab != null ? tab.getCustomView() : null;
            if (customView != null) {//自定义view，无需设置文字大小
                return;
            }
            if (textView != null) {
                //按字体大小等级限制tab字号
                VFontSizeLimitUtils.resetFontsizeIfneeded(this.getContext(), this.textView, FONT_SIZE_TAB_TEXT_MAX_LEVEL);
            }
        }


        /**
         * 根据单位，设置文本大小
         */
        void updateTextSize() {
            final Tab tab = this.tab;
            final View customView = tab != null ? tab.getCustomView() : null;
            if (customView != null) {//自定义view，无需设置文字大小
                return;
            }
            if (textView != null) {
                textView.setTextSize(mTabTextViewSizeUnit, mTabTextSize);
            }
        }

        @Override
        public boolean performClick() {
            final boolean handled = super.performClick();
            if (tab != null) {
                if (!handled) {
                    playSoundEffect(SoundEffectConstants.CLICK);
                }
                tab.select(true);
                return true;
            } else {
                return handled;
            }
        }

        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            if (container != null) {
                container.setSelected(selected);
                VTextWeightUtils.setTextWeightCustom(textView, selected ? 65 : 55);//根据状态动态设置字重
            }
            if (customView != null) {
                customView.setSelected(selected);
            }
        }
    }

    /**
     * Ignored once tabs exist, because existing tab views were sized for the old mode. Otherwise
     * it tears down the scroll view, its listener and animator, and builds a fresh internal layout
     * at child index 0 for the new mode.
     */
    public void setMode(int mode) {
        if (mTabs.size() > 0) {
            VLog.d(TAG, "cannot change mode after add tabs");
            return;
        }
        this.mMode = mode;
        if (mValueAnimator != null) {
            if (mValueAnimator.isRunning()) {
                mValueAnimator.cancel();
            }
            mValueAnimator.removeAllUpdateListeners();
            mValueAnimator = null;
        }
        if (mScrollModeLayout != null) {
            mScrollModeLayout.removeOnLayoutChangeListener(mScrollViewLayoutChangeListener);
            mScrollViewLayoutChangeListener = null;
            super.removeView(mScrollModeLayout);
            mScrollModeLayout = null;
        }
        // In weight mode this detaches the previous strip; in both branches a new strip replaces
        // it.
        super.removeView(mModuleTabLayoutInternal);
        if (mode == MODE_SCROLLABLE) {//滑动模式，用scrollview+linearlayout实现
            initScrollAbleLayout();
            super.addView(mScrollModeLayout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            mModuleTabLayoutInternal = new LinearLayout(getContext());
            mModuleTabLayoutInternal.setOrientation(LinearLayout.HORIZONTAL);
            setInnerPadding();
            super.addView(mModuleTabLayoutInternal, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTabLayoutHeight));
        }
    }

    /**
     * Empty marker type handed through to the scroll view.
     */
    public interface OnScrollStopListener {
    }

    /**
     * Has an effect only in scroll mode; a scroll view built later by setMode does not receive it.
     */
    public void setOnScrollStopListener(OnScrollStopListener scrollStopListener) {
        if (mScrollModeLayout != null) {
            mScrollModeLayout.setOnScrollStopListener(scrollStopListener);
        }
    }

    /**
     * 设置tab背景高度和可点击区域高度
     */
    public void setTabHeight(int tabHeight, int tabClickableHeight) {
        this.mTabHeight = tabHeight;
        this.mTabClickableHeight = tabClickableHeight;
        for (Tab tab : mTabs) {
            ViewGroup.LayoutParams layoutParams = tab.tabView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = mTabClickableHeight;
                tab.tabView.setLayoutParams(layoutParams);
            }
            View container = tab.tabView.container;
            if (container != null) {
                ViewGroup.LayoutParams containerParams = container.getLayoutParams();
                if (containerParams != null) {
                    containerParams.height = mTabHeight;
                    container.setLayoutParams(containerParams);
                }
            }
        }
        mMainThemeRadius = mTabHeight / 2.0f;//圆角跟随高度变化
        updateAllTabColorAndRadius(false, checkFollowRadius());
    }

    /**
     * 设置tab容器的左右内间距
     */
    public void setTabInnerPaddingStartEnd(int tabContainerPadding) {
        // Applied to every existing container, in weight mode too; containers inflated later in
        // scroll mode pick up the stored value.
        this.mTabContainerPadding = tabContainerPadding;
        for (Tab tab : mTabs) {
            View container = tab.tabView.container;
            if (container != null) {
                container.setPadding(mTabContainerPadding, 0, mTabContainerPadding, 0);
            }
        }
    }

    public void setTabLayoutHeight(int tabLayoutHeight) {
        // Resizes only the current strip; setMode later builds a new strip at this height.
        this.mTabLayoutHeight = tabLayoutHeight;
        ViewGroup.LayoutParams layoutParams = mModuleTabLayoutInternal.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = mTabLayoutHeight;
            mModuleTabLayoutInternal.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置tab项的左右外间距
     */
    public void setTabOutPaddingStartEnd(int tabPadding) {
        // The strip's inner padding depends on the tab start padding, so it is recomputed before
        // the tabs are re-padded.
        this.mTabPaddingEnd = tabPadding;
        mTabPaddingStart = tabPadding;
        setInnerPadding();
        for (Tab tab : mTabs) {
            ViewCompat.setPaddingRelative(tab.tabView, mTabPaddingStart, mTabPaddingTop, mTabPaddingEnd, mTabPaddingBottom);
        }
    }

    public void setTabSelectListener(OnTabSelectedListener selectedListener) {
        // A null listener turns off all selection callbacks.
        this.mSelectedListener = selectedListener;
    }

    /**
     * 根据单位设置所有tab的字号
     */
    public void setTabTextViewSize(int tabTextViewSizeUnit, float tabTextSize) {
        // Stored for containers inflated later and applied to existing ones now.
        this.mTabTextViewSizeUnit = tabTextViewSizeUnit;
        this.mTabTextSize = tabTextSize;
        for (Tab tab : mTabs) {
            tab.tabView.updateTextSize();
        }
    }

    /**
     * 自定义未选中状态的背景颜色和字体颜色
     */
    public void updateUnSelectColor(@ColorInt int tabUnSelectColor, @ColorInt int tabTextUnSelectColor) {
        // Marks the colours as custom so theme refreshes keep them, then repaints every tab.
        this.mTabUnSelectColor = tabUnSelectColor;
        this.mTabTextUnSelectColor = tabTextUnSelectColor;
        mUnSelectColorCustom = true;
        updateAllTabColorAndRadius(true, false);
    }

    /**
     * Called from selectTab: onTabUnselected for the old tab before onTabSelected for the new one,
     * and onTabReselected alone when the current tab is chosen again.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab p);

        void onTabReselected(Tab p);

        void onTabUnselected(Tab p);
    }

    /**
     * A tab's data, meaning text, icons, custom view and position, plus the TabView that renders
     * it; newTab creates and binds it.
     */
    public static class Tab {
        public VModuleTabLayout parent;
        private CharSequence contentDescription;
        private final TabView tabView;
        private View customView;

        private CharSequence text;
        private Drawable leftIcon;
        private Drawable rightIcon;

        /**
         * Stays -1 until configureTab inserts the tab.
         */
        private int position = -1;
        private int pendingPosition = -1;

        private Tab(TabView tabView) {
            this.tabView = tabView;
        }

        /**
         * Throws when the tab was never bound to a layout; updateIdc chooses animated or instant
         * colour changes.
         */
        private void select(boolean updateIdc) {
            if (parent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            parent.selectTab(this, updateIdc);
        }

        public View getCustomView() {
            return customView;
        }

        public int getPosition() {
            return position;
        }

        public CharSequence getText() {
            return text;
        }

        void setPosition(int position) {
            this.position = position;
        }

        /**
         * Text becomes the content description only when none is set and the text is not empty;
         * the view is then rebuilt, so text and visibility update at once.
         */
        public Tab setText(CharSequence text) {
            if (TextUtils.isEmpty(contentDescription) && !TextUtils.isEmpty(text)) {
                tabView.setContentDescription(text);
            }
            this.text = text;
            tabView.updateView();
            return this;
        }
    }
}
