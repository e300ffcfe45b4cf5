/*
 * Hosts a tips bubble: init inflates a layout and keeps its bubble body (a VTipsLayout) and its
 * content area, which callers reach through the getters. Callers store the style inputs (tip type,
 * custom colors, close icon, radius limits and a TipsViewWrap holding the buttons and text), and
 * then call setFollowSystemRadius and setFollowSystemColor, which apply them.
 * setFollowSystemRadius picks a corner radius and, on API 34 and above, clips the parent view to
 * the bubble body joined with its arrow. setFollowSystemColor hands VThemeIconUtils a callback
 * whose methods read the stored fields when they run and paint the bubble, buttons, text and close
 * icon. onConfigurationChanged repeats both passes with the stored flags.
 */
package com.torviria.widget.tipspopupwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;

import java.lang.reflect.Method;

/**
 * 气泡弹窗组件的内容容器类
 */

public class VTipsContainer extends RelativeLayout {
    private static final String TAG = "VTipsContainer";
    /**
     * Feature key that isSpaceShadowSupport passes to the reflected isFeatureSupport method.
     */
    private static final String SPACE_FEATURE = "vivo.software.spacesystem";
    private Context mContext;
    /**
     * Supplies the buttons, tip text and close icon that the color callbacks paint; it may stay
     * null, and every use checks it and the child view it returns for null first.
     */
    private TipsViewWrap mViewWrap;
    /**
     * Found by id in init; checkFollowRadius and the outline provider read its radius, arrow
     * width, arrow height, arrow gravity and tip point from it.
     */
    private VTipsLayout VTips = null;  //气泡主体布局
    private RelativeLayout mVTipsContent = null; //气泡内容布局
    private boolean mFollowSystemColor = true;//背景和文字是否跟随系统颜色变化
    private boolean mFollowSystemRadius = true;//圆角是否跟随系统圆角变化
    private int mRadius;//气泡圆角大小
    /**
     * -1 means no type set: checkFollowRadius then uses a fixed 5dp radius and the night
     * dynamic-color callback applies its fallback primary colors. In setMyDynamicColor any value
     * other than 0 or 1, -1 included, takes the last branch.
     */
    private int mTipType = -1;//气泡类型：分普通气泡，工具类气泡 ；
    private static final int TIP_TYPE_HELP = 0;//普通气泡
    private static final int TIP_TYPE_TOOL = 1;//工具类气泡
    /**
     * 0 means unset, and the callbacks then pick a theme or resource color instead; because 0 is
     * also the fully transparent color, that color cannot be chosen here as a custom button color.
     */
    private int textBtnColor = 0; //按钮颜色
    /**
     * Same 0-means-unset rule; when set it colors both the fill and the stroke of a help tip and
     * is never written to this container's own background.
     */
    private int mBackgroundColor = 0;// 气泡的背景色
    private int mTipTextColor = 0;//气泡文本的颜色
    private Drawable mCloseImageDrawable = null;//关闭按钮图标
    /**
     * Upper bound on the fillet level: getSystemRadius clamps the system level to it and
     * checkFollowRadius passes it to getFilletByStyle; a change applies only on the next
     * checkFollowRadius.
     */
    private int mMaxFilletLevel = 2;//最大圆角等级
    /**
     * -1 means none; any other value, 0 included, wins over every other rule in checkFollowRadius.
     */
    private int mCustomRadius = -1;//自定义圆角大小

    /**
     * Looked up on the first isSpaceShadowSupport call and reused; it stays null if the lookup
     * throws, so the next call tries the lookup again.
     */
    private Method isFeatureSupportMethod;//是否支持空间系统isFeatureSupport法

    public VTipsContainer(Context context) {
        this(context, null);
    }

    public VTipsContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation happens here, so getVTips and getVTipsContent are usable right after construction;
     * the radius and colors stay unapplied until setFollowSystemRadius and setFollowSystemColor
     * are called.
     */
    public VTipsContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    //圆角是否跟随系统改变
    private void checkFollowRadius() {
        // Precedence, first match wins: custom radius; then no type set (5dp); then an older ROM
        // (non-overseas below 14, overseas below 7) with 12dp; then isDomesticStyle15 asking
        // getFilletByStyle; otherwise the system fillet level or a fixed 12dp, depending on
        // mFollowSystemRadius.
        if(mCustomRadius != -1){
            mRadius = mCustomRadius;
        }else if (mTipType == -1) {
            mRadius = BaseTipsPopupWindow.dpToPx(mContext, 5.0F); //若没有设置气泡样式 默认是5dp圆角
        } else if ((!VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(mContext) < 14)
                || (VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(mContext) < 7)) {
            // Example: a help tip with no custom radius on an overseas ROM at merged version 6
            // lands here and gets 12dp whatever mFollowSystemRadius says.
            mRadius = BaseTipsPopupWindow.dpToPx(mContext, 12.0F);
        } else {
            // On this style the follow flag and the max level go to the theme helper instead of
            // through the switch in getSystemRadius.
            if (VRomVersionUtils.isDomesticStyle15(mContext)) {
                mRadius = VThemeIconUtils.getFilletByStyle(mContext,100,mFollowSystemRadius,mMaxFilletLevel);
            } else {
                if (mFollowSystemRadius) {
                    mRadius = getSystemRadius();
                } else {
                    mRadius = BaseTipsPopupWindow.dpToPx(mContext, 12.0F);
                }
            }
        }
        // The chosen radius goes to the bubble layout on every path, whether or not the outline
        // step below runs.
        VTips.setRadius(mRadius);
        // The clip is installed only on API 34 and above; below that nothing is set on the parent
        // here.
        if (supportSpaceAndClipPath()) {
            View parent = (View) getParent();
            // With no parent yet no outline is set, and none appears until this method runs again
            // after the container has a parent.
            if (parent != null) {
                // A new provider replaces any earlier one on each call; getOutline reads the
                // bubble's arrow data and the mRadius field when the outline is rebuilt, not when
                // the provider is set, so later radius or arrow changes apply on the next outline
                // update.
                parent.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        PointF arrowTopPoint = VTips.getArrowTopPoint();
                        Path path = new Path(); //箭头 + 气泡 路径
                        Path arrowPath = new Path(); //箭头路径
                        // Only the gravities listed below build a path; any other value, CENTER
                        // for example, leaves both paths empty, so the outline receives an empty
                        // path.
                        int arrowGravity = VTips.getArrowGravity();
                        float containerWidth = view.getWidth();
                        float containerHeight = view.getHeight();
                        switch (arrowGravity) {
                            case Gravity.BOTTOM:
                            case Gravity.BOTTOM | Gravity.LEFT:
                            case Gravity.BOTTOM | Gravity.RIGHT: {
                                // Arrow below: the body spans the full width and stops one arrow
                                // height short of the bottom, leaving that strip for the arrow.
                                // Example: a 200x60 view with a 10px arrow gives a body from (0,0)
                                // to (200,50).
                                path.set(G2CornerUtil.getG2RoundConerPath(0f, 0f, containerWidth, containerHeight - VTips.getArrowHeight(), mRadius));
                                fillArrowPath(arrowPath, arrowTopPoint, view);
                            }
                            break;
                            case Gravity.LEFT: {
                                // Arrow on the left: the body starts one arrow height in from the
                                // left edge and keeps the full height.
                                path.set(G2CornerUtil.getG2RoundConerPath(VTips.getArrowHeight(), 0f, containerWidth, containerHeight, mRadius));
                                fillArrowPath(arrowPath, arrowTopPoint, view);
                            }
                            break;
                            case Gravity.RIGHT: {
                                // Arrow on the right: the body ends one arrow height short of the
                                // right edge.
                                path.set(G2CornerUtil.getG2RoundConerPath(0f, 0f, containerWidth - VTips.getArrowHeight(), containerHeight, mRadius));
                                fillArrowPath(arrowPath, arrowTopPoint, view);
                            }
                            break;
                            case Gravity.TOP:
                            case Gravity.TOP | Gravity.LEFT:
                            case Gravity.TOP | Gravity.RIGHT: {
                                // Arrow on top: the body starts one arrow height down from the top
                                // edge.
                                path.set(G2CornerUtil.getG2RoundConerPath(0f, VTips.getArrowHeight(), containerWidth, containerHeight, mRadius));
                                fillArrowPath(arrowPath, arrowTopPoint, view);
                            }
                            break;
                        }
                        // Closing the arrow contour joins its last base point back to the first,
                        // so the union below gets a filled shape rather than an open line.
                        arrowPath.close();
                        // The arrow shape and the rounded body merge into the single path that the
                        // parent is clipped to.
                        path.op(arrowPath, Path.Op.UNION);

                        // Outline.setPath exists only from API 30; since this provider is
                        // installed only on API 34 and above, the check always passes here.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            outline.setPath(path);
                        }
                    }
                });
                // With this flag the outline cuts the parent's drawing, its background included,
                // to the body-and-arrow shape instead of only shaping its shadow.
                parent.setClipToOutline(true);
            }
        }

    }

    /**
     * 将箭头的轮廓画到 arrowPath 中
     * @param arrowPath 承载箭头样式的路径，为剪裁使用
     * @param arrowTopPoint 箭头尖尖的坐标
     */
    private void fillArrowPath(Path arrowPath, PointF arrowTopPoint, View view) {
        // Half-angle of the tip in degrees: atan of half the arrow width over the arrow height.
        // Example: width 20 and height 10 give atan(10 / 10) = 45°.
        double arrowRadian = Math.toDegrees(Math.atan((float) ((VTips.getArrowWidth() / 2f) / VTips.getArrowHeight())));
        // The same angle in radians for sin and cos below; the degree value feeds arcTo, which
        // takes degrees.
        double rand = Math.toRadians(arrowRadian);
        // Each straight side ends 3 units from the tip along both axes, and an arc replaces the
        // sharp corner between those two points.
        final float devariationRadian = 3f;
        // Radius of the rounding circle, sized so the arc meets both offset points. Example
        // continued: r = 3 / sin 45° ≈ 4.243.
        double r = devariationRadian / Math.sin(rand);
        // Distance from the tip line to the near edge of the circle's bounding box. Example: l = 3
        // − (4.243 − 4.243 × cos 45°) = 3 − 1.243 ≈ 1.757, so the circle centre sits at l + r ≈
        // 6.0 and the rounded tip stops about 1.76 units short of the sharp point.
        double l = devariationRadian - (r - r * Math.cos(rand));

        //向上的箭头
        if ((VTips.getArrowGravity() & (Gravity.TOP)) == (Gravity.TOP)) {
            // Gravity bits are tested TOP, BOTTOM, LEFT, RIGHT in that order, so TOP|LEFT or
            // BOTTOM|RIGHT take a vertical branch; the base of an up-pointing arrow lies on the
            // line y = arrow height, where the body path starts.
            arrowPath.moveTo(arrowTopPoint.x - VTips.getArrowWidth() / 2f, VTips.getArrowHeight()); //左点
            arrowPath.lineTo((arrowTopPoint.x - devariationRadian), (arrowTopPoint.y + devariationRadian)); //左侧切线点
            // The arc sweeps twice the half-angle around 270°, the top of the circle. With 45° it
            // runs from 225° to 315°, and with the tip at y = 0 its ends land at (tipX ∓ 3, 6.0 −
            // 3) = (tipX ∓ 3, 3), exactly the side points.
            arrowPath.arcTo((float) (arrowTopPoint.x - r), (float) l, (float) (arrowTopPoint.x + r), (float) (l + 2 * r), (float) (270 - arrowRadian), (float) (2 * arrowRadian), false);  //画弧 A 最上的弧
            arrowPath.lineTo((arrowTopPoint.x + devariationRadian), (arrowTopPoint.y + devariationRadian)); //右侧切线点
            arrowPath.lineTo(arrowTopPoint.x + VTips.getArrowWidth() / 2f, VTips.getArrowHeight());  //右点
        } else if ((VTips.getArrowGravity() & (Gravity.BOTTOM)) == (Gravity.BOTTOM)) {
            //向下的箭头
            arrowPath.moveTo(arrowTopPoint.x - VTips.getArrowWidth() / 2f, arrowTopPoint.y - VTips.getArrowHeight()); //左点
            arrowPath.lineTo((arrowTopPoint.x - devariationRadian), (arrowTopPoint.y - devariationRadian)); //左侧切线点
            // The circle centre sits l + r above the tip, so its box runs from y − 2r to y, and
            // the arc around 90°, the bottom of the circle, rounds the downward tip.
            double y = arrowTopPoint.y - l;
            arrowPath.arcTo((float) (arrowTopPoint.x - r), (float) (y - 2 * r), (float) (arrowTopPoint.x + r), (float) (y), (float) (90 - arrowRadian), (float) (2 * arrowRadian), false); //画弧 A 最下的弧
            arrowPath.lineTo((arrowTopPoint.x + devariationRadian), (arrowTopPoint.y - devariationRadian)); //右侧切线点
            arrowPath.lineTo(arrowTopPoint.x + VTips.getArrowWidth() / 2f, arrowTopPoint.y - VTips.getArrowHeight()); //右点
        } else if ((VTips.getArrowGravity() & (Gravity.LEFT)) == (Gravity.LEFT)) {
            //向左的箭头
            arrowPath.moveTo(VTips.getArrowHeight(), arrowTopPoint.y - VTips.getArrowWidth() / 2f); //下点
            arrowPath.lineTo(arrowTopPoint.x + devariationRadian, arrowTopPoint.y - devariationRadian); //左侧切线点
            // Left arrow: the box starts l to the right of the tip and the arc is centred on 180°,
            // the leftmost point of the circle; the base lies on the line x = arrow height.
            arrowPath.arcTo((float) (arrowTopPoint.x + l), (float) (arrowTopPoint.y - r), (float) (arrowTopPoint.x + l + 2 * r), (float) (arrowTopPoint.y + r), (float) (180 - arrowRadian), (float) (2 * arrowRadian), false);  //画弧 A 最左的弧
            arrowPath.lineTo(arrowTopPoint.x + devariationRadian, (arrowTopPoint.y + devariationRadian)); //右侧切线点
            arrowPath.lineTo(VTips.getArrowHeight(), arrowTopPoint.y + VTips.getArrowWidth() / 2f); //上点
        } else if ((VTips.getArrowGravity() & (Gravity.RIGHT)) == (Gravity.RIGHT)) {
            //向右的箭头
            arrowPath.moveTo(view.getWidth() - VTips.getArrowHeight(), arrowTopPoint.y - VTips.getArrowWidth() / 2f); //下点
            arrowPath.lineTo(arrowTopPoint.x - devariationRadian, arrowTopPoint.y - devariationRadian);  //左侧切线点
            // Right arrow: the box ends l to the left of the tip and the arc is centred on 0°; the
            // base lies one arrow height in from the view's right edge, which is why the view is
            // passed in.
            arrowPath.arcTo((float) (arrowTopPoint.x - l - 2 * r), (float) (arrowTopPoint.y - r), (float) (arrowTopPoint.x - l), (float) (arrowTopPoint.y + r), (float) (-arrowRadian), (float) (2 * arrowRadian), false);  //画弧 A 最右的弧
            arrowPath.lineTo(arrowTopPoint.x - devariationRadian, (arrowTopPoint.y + devariationRadian));  //右侧切线点
            arrowPath.lineTo(view.getWidth() - VTips.getArrowHeight(), arrowTopPoint.y + VTips.getArrowWidth() / 2f); //上点
        }
    }

    /**
     * Help-button color that setViewDefaultColor uses when no custom button color is set:
     * isDomesticStyle16 gets the rom15 resource, an overseas ROM below merged version 7 gets the
     * vos6 one, and any other ROM gets the rom14 one.
     */
    private int getDefaultBtnColor() {
        int buttonColor = R.color.torviria_vtipspopupwindow_help_btn_color_rom14_0;
        if (VRomVersionUtils.isDomesticStyle16(mContext)) {
            buttonColor = R.color.torviria_vtipspopupwindow_help_btn_color_rom15_0;
        } else if (VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(mContext) < 7) {
            buttonColor = R.color.torviria_vtipspopupwindow_help_btn_color_vos6_0;
        }
        return VResUtils.getColor(mContext, buttonColor);
    }

    /**
     * Maps the system fillet level to a radius after capping it at mMaxFilletLevel. Example: level
     * 3 with the default cap of 2 becomes 2 and yields 17dp; 24dp needs a cap of at least 3; level
     * 1 and any unlisted value, negatives included, fall through to 12dp.
     */
    private int getSystemRadius() {
        int currentLevel = VThemeIconUtils.getSystemFilletLevel();
        if (currentLevel > mMaxFilletLevel) {
            currentLevel = mMaxFilletLevel;
        }
        switch (currentLevel) {
            case 0:
                return BaseTipsPopupWindow.dpToPx(mContext, 4.0F);
            case 2:
                return BaseTipsPopupWindow.dpToPx(mContext, 17.0F);

            case 3:
                return BaseTipsPopupWindow.dpToPx(mContext, 24.0F);
            default:
                return BaseTipsPopupWindow.dpToPx(mContext, 12.0F);
        }
    }

    /**
     * Inflates into this container itself, so the layout's views become its children; both lookups
     * rely on that layout defining tips_root and tips_content.
     */
    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.torviria_tipspopupwindow_layout_rom13_5, this);
        VTips = findViewById(R.id.tips_root);
        mVTipsContent = findViewById(R.id.tips_content);
    }

    /**
     * Asks the platform through reflection whether the feature key is supported. Any failure, such
     * as a missing class or method, an access error or a null result failing the boolean unboxing,
     * is logged and reported as false.
     */
    private boolean isSpaceShadowSupport() {
        try {
            if (isFeatureSupportMethod == null) {
                Class<?> FtFeatureClass = Class.forName("android.util.FtFeature");
                isFeatureSupportMethod = FtFeatureClass.getDeclaredMethod("isFeatureSupport", String.class);
                // setAccessible lets invoke reach the method even when it is not public.
                isFeatureSupportMethod.setAccessible(true);//调用private方法的关键一句话
            }
            // invoke gets null as its receiver, so the target must be static; otherwise it throws
            // and the catch turns that into false.
            return (boolean) isFeatureSupportMethod.invoke(null, SPACE_FEATURE);
        } catch (Exception e) {
            VLogUtils.e(TAG, "isFeatureSupport failed: " + e.toString());
        }
        return false;
    }

    //修改视图滚动条样式
    private void setVerticalScrollBarThumbDrawable(View view) {
        // Does nothing for a null view or below API 29, where setVerticalScrollbarThumbDrawable
        // does not exist; otherwise isDomesticStyle selects the rom13 thumb and any other ROM gets
        // the vos6 one.
        if (view != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                int drawableIntResId = R.drawable.torviria_vtipspopupwindow_scroller_bar_vertical_rom13_0;
                if (VRomVersionUtils.isDomesticStyle(mContext)) {
                    drawableIntResId = R.drawable.torviria_vtipspopupwindow_scroller_bar_vertical_rom13_0;
                } else {
                    drawableIntResId = R.drawable.torviria_vtipspopupwindow_scroller_bar_vertical_vos6_0;
                }
                view.setVerticalScrollbarThumbDrawable(mContext.getDrawable(drawableIntResId));
            }
        }
    }

    /**
     * Radius from the last checkFollowRadius run; before any run it is the int default 0.
     */
    public int getRadius() {
        return mRadius;
    }

    public VTipsLayout getVTips() {
        return VTips;
    }

    public RelativeLayout getVTipsContent() {
        return mVTipsContent;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-runs both passes with the flags already stored, so a configuration change recomputes
        // the radius and outline and registers a fresh color callback; the radius pass runs first.
        setFollowSystemRadius(mFollowSystemRadius);
        setFollowSystemColor(mFollowSystemColor);
    }

    //设置背景色
    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Only stores the color: unlike View.setBackgroundColor it does not call super, so this
        // container's own background stays unchanged, and the value reaches the bubble when a
        // color callback next runs for a help tip.
        this.mBackgroundColor = backgroundColor;
    }

    //设置关闭图标
    public void setCloseImageDrawable(Drawable drawable) {
        // Stored only; read by the help branches of both dynamic-color callbacks and by both
        // branches of setViewDefaultColor, while the ROM 14 system-color and ROM 13 callbacks set
        // the built-in exit icon for tool tips.
        this.mCloseImageDrawable = drawable;
    }

    /**
     * 设置自定义圆角半径
     * @param radius 圆角半径，-1 表示不使用自定义圆角
     */
    public void setCustomRadius(int radius){
        // Stored only; checkFollowRadius must run again, through setFollowSystemRadius or a
        // configuration change, before the new value shows. Passing -1 returns to the computed
        // radius.
        this.mCustomRadius = radius;
    }

    //是否设置系统颜色
    public void setFollowSystemColor(boolean followSystemColor) {
        // The callback built here reads the type, colors, icon and view wrap when its methods run,
        // so set those before this call; VThemeIconUtils decides which callback method runs.
        this.mFollowSystemColor = followSystemColor;
        VThemeIconUtils.setSystemColorOS4(mContext, followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                VLogUtils.d(TAG, "setMyDynamicColor");
                // Day dynamic-color pass. Help tips: neutral tone 10 fills the bubble, neutral 90
                // colors the text and primary 80 the buttons, each replaced by its custom value
                // when that value is non-zero.
                if (mTipType == TIP_TYPE_HELP) {
                    int btnColor = VThemeIconUtils.getMyDynamicColorByType(mContext,VThemeIconUtils.MY_NEUTRAL,VThemeIconUtils.MY_INDEX_10);
                    int tipTextColor = VThemeIconUtils.getMyDynamicColorByType(mContext,VThemeIconUtils.MY_NEUTRAL,VThemeIconUtils.MY_INDEX_90);
                    int btnTextColor = VThemeIconUtils.getMyDynamicColorByType(mContext,VThemeIconUtils.MY_PRIMARY,VThemeIconUtils.MY_INDEX_80);

                    //普通气泡背景
                    if (mBackgroundColor != 0) {
                        VTips.setBackgroundColor(mBackgroundColor);
                        VTips.setStrokeColor(mBackgroundColor);
                    } else {
                        VTips.setBackgroundColor(btnColor);
                        VTips.setStrokeColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }
                    //普通气泡左右两边按钮的颜色设置
                    if (textBtnColor != 0) {
                        if (mViewWrap != null && mViewWrap.getPositiveButton() != null) {
                            mViewWrap.getPositiveButton().setTextColor(textBtnColor);
                        }
                        if (mViewWrap != null && mViewWrap.getNegativeButton() != null) {
                            mViewWrap.getNegativeButton().setTextColor(textBtnColor);
                        }
                    } else {
                        if (mViewWrap != null && mViewWrap.getPositiveButton() != null) {
                            mViewWrap.getPositiveButton().setTextColor(btnTextColor);
                        }

                        if (mViewWrap != null && mViewWrap.getNegativeButton() != null) {
                            mViewWrap.getNegativeButton().setTextColor(btnTextColor);
                        }
                    }
                    //普通气泡字体颜色设置
                    if (mTipTextColor != 0) {
                        if (mViewWrap != null && mViewWrap.getTipTextView() != null) {
                            mViewWrap.getTipTextView().setTextColor(mTipTextColor);
                        }
                    } else {
                        if (mViewWrap != null && mViewWrap.getTipTextView() != null) {
                            mViewWrap.getTipTextView().setTextColor(tipTextColor);
                        }
                    }
                    //普通气泡关闭图标
                    if (mCloseImageDrawable != null && mViewWrap != null && mViewWrap.getCloseImageView() != null) {
                        mViewWrap.getCloseImageView().setImageDrawable(mCloseImageDrawable);
                    }

                } else if (mTipType == TIP_TYPE_TOOL) {
                    //工具气泡样式修改
                    VTips.setBackgroundColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    // Tool tips use fixed resources instead of dynamic tones; on API 34 and above
                    // the stroke and the clipped parent's background also get the bubble's fill
                    // color.
                    if(supportSpaceAndClipPath()) {
                        VTips.setStrokeColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        View parent = (View) getParent();
                        if (parent != null)
                            parent.setBackgroundColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    }
                    if (mViewWrap != null && mViewWrap.getTipTextView() != null) {
                        if (mTipTextColor != 0) {
                            mViewWrap.getTipTextView().setTextColor(mTipTextColor);
                        } else {
                            mViewWrap.getTipTextView().setTextColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                        }

                    }
                } else {
                    //其他气泡类型
                    int toolBackColor = VThemeIconUtils.getMyDynamicColorByType(mContext,VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
                    // Any other type, -1 included, gets primary tone 40 for fill and stroke; the
                    // buttons, text and icon are left as they are.
                    if (VTips != null) {
                        //气泡的背景
                        VTips.setBackgroundColor(toolBackColor);
                        VTips.setStrokeColor(toolBackColor);
                    }
                }
            }

            @Override
            public void setMyDynamicColorNightMode() {
                // The interface's default night method runs first, then the same per-type rules as
                // the day pass, except that the help fill without a custom color comes from a
                // color resource instead of a dynamic tone.
                VThemeIconUtils.ISystemColorRom14.super.setMyDynamicColorNightMode();
                VLogUtils.d(TAG, "setMyDynamicColor");
                if (mTipType == TIP_TYPE_HELP) {
                    int btnColor = VThemeIconUtils.getMyDynamicColorByType(mContext,VThemeIconUtils.MY_NEUTRAL,VThemeIconUtils.MY_INDEX_20);
                    int tipTextColor = VThemeIconUtils.getMyDynamicColorByType(mContext,VThemeIconUtils.MY_NEUTRAL,VThemeIconUtils.MY_INDEX_90);
                    int btnTextColor = VThemeIconUtils.getMyDynamicColorByType(mContext,VThemeIconUtils.MY_PRIMARY,VThemeIconUtils.MY_INDEX_80);

                    //普通气泡背景
                    if (mBackgroundColor != 0) {
                        VTips.setBackgroundColor(mBackgroundColor);
                        VTips.setStrokeColor(mBackgroundColor);
                    } else {
                        VTips.setBackgroundColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_help_background_color_rom14_0));
                        VTips.setStrokeColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }
                    //普通气泡左右两边按钮的颜色设置
                    if (textBtnColor != 0) {
                        if (mViewWrap != null && mViewWrap.getPositiveButton() != null) {
                            mViewWrap.getPositiveButton().setTextColor(textBtnColor);
                        }
                        if (mViewWrap != null && mViewWrap.getNegativeButton() != null) {
                            mViewWrap.getNegativeButton().setTextColor(textBtnColor);
                        }
                    } else {
                        if (mViewWrap != null && mViewWrap.getPositiveButton() != null) {
                            mViewWrap.getPositiveButton().setTextColor(btnTextColor);
                        }

                        if (mViewWrap != null && mViewWrap.getNegativeButton() != null) {
                            mViewWrap.getNegativeButton().setTextColor(btnTextColor);
                        }
                    }
                    //普通气泡字体颜色设置
                    if (mTipTextColor != 0) {
                        if (mViewWrap != null && mViewWrap.getTipTextView() != null) {
                            mViewWrap.getTipTextView().setTextColor(mTipTextColor);
                        }
                    } else {
                        if (mViewWrap != null && mViewWrap.getTipTextView() != null) {
                            mViewWrap.getTipTextView().setTextColor(tipTextColor);
                        }
                    }
                    //普通气泡关闭图标
                    if (mCloseImageDrawable != null && mViewWrap != null && mViewWrap.getCloseImageView() != null) {
                        mViewWrap.getCloseImageView().setImageDrawable(mCloseImageDrawable);
                    }

                } else if (mTipType == TIP_TYPE_TOOL) {
                    //工具气泡样式修改
                    VTips.setBackgroundColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    if(supportSpaceAndClipPath()) {
                        VTips.setStrokeColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        View parent = (View) getParent();
                        if (parent != null)
                            parent.setBackgroundColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    }
                    if (mViewWrap != null && mViewWrap.getTipTextView() != null) {
                        if (mTipTextColor != 0) {
                            mViewWrap.getTipTextView().setTextColor(mTipTextColor);
                        } else {
                            mViewWrap.getTipTextView().setTextColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                        }

                    }
                }
                //mTipType 为 -1 时设置兜底颜色
                if (mTipType == -1) {
                    // A tip with no type gets primary tone 80 for fill and stroke and tone 20 for
                    // the text unless a custom text color is set; buttons and the close icon are
                    // not touched in this step.
                    int bgColor = VThemeIconUtils.getMyDynamicColorByType(mContext,VThemeIconUtils.MY_PRIMARY,VThemeIconUtils.MY_INDEX_80);
                    int btnTextColor = VThemeIconUtils.getMyDynamicColorByType(mContext,VThemeIconUtils.MY_PRIMARY,VThemeIconUtils.MY_INDEX_20);
                    //气泡的背景
                    if (VTips != null) {
                        VTips.setBackgroundColor(bgColor);
                        VTips.setStrokeColor(bgColor);
                    }
                    if (mViewWrap != null && mViewWrap.getTipTextView() != null) {
                        if (mTipTextColor != 0) {
                            mViewWrap.getTipTextView().setTextColor(mTipTextColor);
                        } else {
                            mViewWrap.getTipTextView().setTextColor(btnTextColor);
                        }

                    }
                }
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] col) {
                // Reads col[6], so the array must hold at least seven entries, or an
                // ArrayIndexOutOfBoundsException is thrown before any color is set.
                int col_96_6 = col[6];
                int col_96_2 = col[2];
                if (mTipType == TIP_TYPE_HELP) {
                    //普通气泡背景
                    if (VTips != null) {
                        if (mBackgroundColor != 0) {
                            VTips.setBackgroundColor(mBackgroundColor);
                            VTips.setStrokeColor(mBackgroundColor);
                        } else {
                            VTips.setBackgroundColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_help_background_color_rom14_0));
                            VTips.setStrokeColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                        }
                        VTips.setStrokeColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }


                    //普通气泡按钮颜色
                    if (mViewWrap != null && mViewWrap.getPositiveButton() != null) {
                        // Help buttons take col[2] passed through overlayColorWhite.
                        mViewWrap.getPositiveButton().setTextColor(VThemeIconUtils.overlayColorWhite(col_96_2));
                    }

                    if (mViewWrap != null && mViewWrap.getNegativeButton() != null) {
                        mViewWrap.getNegativeButton().setTextColor(VThemeIconUtils.overlayColorWhite(col_96_2));
                    }

                } else if (mTipType == TIP_TYPE_TOOL) {
                    //工具气泡样式修改
                    VTips.setBackgroundColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    if(supportSpaceAndClipPath()) {
                        VTips.setStrokeColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        View parent = (View) getParent();
                        if (parent != null)
                            parent.setBackgroundColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    }

                    if (mViewWrap != null && mViewWrap.getTipTextView() != null) {
                        mViewWrap.getTipTextView().setTextColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                    }

                    if (mViewWrap != null && mViewWrap.getCloseImageView() != null) {
                        mViewWrap.getCloseImageView().setImageDrawable(mContext.getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_tool_exit_rom14_0));
                    }

                }
            }

            @Override
            public void setSystemColorNightModeRom14(int[] col) {
                // Reads up to col[6] and so also needs seven entries; past that, this night pass
                // applies the same rules as the ROM 14 day pass above.
                int col_96_6 = col[6];
                int col_96_2 = col[2];
                int col_96_1 = col[1];
                if (mTipType == TIP_TYPE_HELP) {
                    //普通气泡背景
                    if (VTips != null) {
                        if (mBackgroundColor != 0) {
                            VTips.setBackgroundColor(mBackgroundColor);
                            VTips.setStrokeColor(mBackgroundColor);
                        } else {
                            VTips.setBackgroundColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_help_background_color_rom14_0));
                            VTips.setStrokeColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                        }
                        VTips.setStrokeColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }

                    //普通气泡按钮颜色
                    if (mViewWrap != null && mViewWrap.getPositiveButton() != null) {
                        mViewWrap.getPositiveButton().setTextColor(VThemeIconUtils.overlayColorWhite(col_96_2));
                    }

                    if (mViewWrap != null && mViewWrap.getNegativeButton() != null) {
                        mViewWrap.getNegativeButton().setTextColor(VThemeIconUtils.overlayColorWhite(col_96_2));
                    }

                } else if (mTipType == TIP_TYPE_TOOL) {
                    //工具气泡样式修改
                    VTips.setBackgroundColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    if(supportSpaceAndClipPath()) {
                        VTips.setStrokeColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        View parent = (View) getParent();
                        if (parent != null)
                            parent.setBackgroundColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    }

                    if (mViewWrap != null && mViewWrap.getTipTextView() != null) {
                        mViewWrap.getTipTextView().setTextColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                    }

                    //工具类气泡 关闭按钮
                    if (mViewWrap != null && mViewWrap.getCloseImageView() != null) {
                        mViewWrap.getCloseImageView().setImageDrawable(mContext.getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_tool_exit_rom14_0));
                    }

                }
            }

            @Override
            public void setSystemColorRom13AndLess(float systemVersion) {
                // Pass for ROM 13 and older: help tips keep the custom-or-resource fill, and the
                // buttons use the custom color if one is set, otherwise the rom14 button resource.
                if (mTipType == TIP_TYPE_HELP) {
                    //普通气泡背景
                    if (mBackgroundColor != 0) {
                        VTips.setBackgroundColor(mBackgroundColor);
                        VTips.setStrokeColor(mBackgroundColor);
                    } else {
                        VTips.setBackgroundColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_help_background_color_rom14_0));
                        VTips.setStrokeColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }
                    //左右两边按钮颜色 非默认值时
                    if (textBtnColor != 0) {
                        if (mViewWrap != null && mViewWrap.getPositiveButton() != null) {
                            mViewWrap.getPositiveButton().setTextColor(textBtnColor);
                        }
                        if (mViewWrap != null && mViewWrap.getNegativeButton() != null) {
                            mViewWrap.getNegativeButton().setTextColor(textBtnColor);
                        }
                    } else {
                        //普通气泡按钮左右颜色设置
                        if (mViewWrap != null && mViewWrap.getPositiveButton() != null) {
                            mViewWrap.getPositiveButton().setTextColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_help_btn_color_rom14_0));
                        }
                        if (mViewWrap != null && mViewWrap.getNegativeButton() != null) {
                            mViewWrap.getNegativeButton().setTextColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_help_btn_color_rom14_0));
                        }

                        //兼容sys13 系统色通道开启情况
                        if (systemVersion >= 13.0f) {
                            // From version 13 the system primary color replaces the resource
                            // button color, but only when system color mode is on and the reported
                            // color is not -1; a custom textBtnColor skips this whole check.
                            boolean enable = VThemeIconUtils.isSystemColorModeEnable();
                            int color = VThemeIconUtils.getSystemPrimaryColor();
                            if (enable && color != -1) {
                                if (mViewWrap != null && mViewWrap.getPositiveButton() != null) {
                                    mViewWrap.getPositiveButton().setTextColor(color);
                                }
                                if (mViewWrap != null && mViewWrap.getNegativeButton() != null) {
                                    mViewWrap.getNegativeButton().setTextColor(color);
                                }
                            }
                        }
                    }
                } else if (mTipType == TIP_TYPE_TOOL) {
                    //工具气泡样式修改
                    VTips.setBackgroundColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    if(supportSpaceAndClipPath()) {
                        VTips.setStrokeColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        View parent = (View) getParent();
                        if (parent != null)
                            parent.setBackgroundColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    }

                    if (mViewWrap != null && mViewWrap.getTipTextView() != null) {
                        mViewWrap.getTipTextView().setTextColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                    }
                    if (mViewWrap != null && mViewWrap.getCloseImageView() != null) {
                        mViewWrap.getCloseImageView().setImageDrawable(mContext.getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_tool_exit_rom14_0));
                    }

                }
            }

            @Override
            public void setViewDefaultColor() {
                // Pass with no theme colors. Help tips: fill and stroke follow the usual
                // custom-or-resource rule, the buttons use textBtnColor or getDefaultBtnColor, and
                // the tip text changes only when a custom text color is set.
                if (mTipType == TIP_TYPE_HELP) {
                    //普通气泡背景
                    if (mBackgroundColor != 0) {
                        VTips.setBackgroundColor(mBackgroundColor);
                        VTips.setStrokeColor(mBackgroundColor);
                    } else {
                        VTips.setBackgroundColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_help_background_color_rom14_0));
                        VTips.setStrokeColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_help_stroke_color_rom_14_0));
                    }
                    //普通气泡与按钮颜色
                    if (textBtnColor != 0) {
                        if (mViewWrap != null && mViewWrap.getPositiveButton() != null) {
                            mViewWrap.getPositiveButton().setTextColor(textBtnColor);
                        }
                        if (mViewWrap != null && mViewWrap.getNegativeButton() != null) {
                            mViewWrap.getNegativeButton().setTextColor(textBtnColor);
                        }
                    } else {
                        //普通气泡按钮颜色
                        int btnColor = getDefaultBtnColor();

                        if (mViewWrap != null && mViewWrap.getPositiveButton() != null) {
                            mViewWrap.getPositiveButton().setTextColor(btnColor);
                        }
                        if (mViewWrap != null && mViewWrap.getNegativeButton() != null) {
                            mViewWrap.getNegativeButton().setTextColor(btnColor);
                        }

                    }
                    if (mTipTextColor != 0) {
                        if (mViewWrap != null && mViewWrap.getTipTextView() != null) {
                            mViewWrap.getTipTextView().setTextColor(mTipTextColor);
                        }
                    }
                    //普通气泡关闭图标
                    if (mCloseImageDrawable != null && mViewWrap != null && mViewWrap.getCloseImageView() != null) {
                        mViewWrap.getCloseImageView().setImageDrawable(mCloseImageDrawable);
                    }

                } else if (mTipType == TIP_TYPE_TOOL) {
                    //工具气泡样式修改
                    VTips.setBackgroundColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    if(supportSpaceAndClipPath()) {
                        VTips.setStrokeColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                        View parent = (View) getParent();
                        if (parent != null)
                            parent.setBackgroundColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0));
                    }

                    //工具类气泡 关闭按钮
                    if (mViewWrap != null && mViewWrap.getCloseImageView() != null) {
                        // Tool tips: a custom close icon wins over the built-in exit drawable, and
                        // the text uses the custom color or else the tool text resource.
                        if (mCloseImageDrawable != null) {
                            if (mViewWrap != null && mViewWrap.getCloseImageView() != null) {
                                mViewWrap.getCloseImageView().setImageDrawable(mCloseImageDrawable);
                            }
                        } else {
                            mViewWrap.getCloseImageView().setImageDrawable(mContext.getResources().getDrawable(R.drawable.torviria_vtipspopupwindow_tool_exit_rom14_0));
                        }
                    }
                    if (mViewWrap != null && mViewWrap.getTipTextView() != null) {
                        if (mTipTextColor != 0) {
                            mViewWrap.getTipTextView().setTextColor(mTipTextColor);
                        } else {
                            mViewWrap.getTipTextView().setTextColor(mContext.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));
                        }

                    }
                }
            }
        });
    }

    //是否开启圆角跟随系统变化
    public void setFollowSystemRadius(boolean followSystemRadius) {
        // Stores the flag and recomputes the radius and outline at once, so this is also the call
        // that brings setCustomRadius, setMaxFilletLevel and setTipType into effect on the
        // corners.
        this.mFollowSystemRadius = followSystemRadius;
        checkFollowRadius();
    }

    //设置圆角最大等级
    public void setMaxFilletLevel(int maxFilletLevel) {
        // Stored only; it takes effect on the next checkFollowRadius, through
        // setFollowSystemRadius or a configuration change.
        this.mMaxFilletLevel = maxFilletLevel;
    }

    //设置按钮颜色
    public void setTextBtnColor(int textBtnColor) {
        // 0 clears the custom color so the callbacks choose theme or resource colors; the value
        // waits until a color pass runs.
        this.textBtnColor = textBtnColor;
    }

    //设置气泡文本颜色
    public void setTipTextColor(int tipTextColor) {
        // Same 0-means-unset rule; it waits until a color pass runs, and the ROM 14 system-color
        // callbacks do not read it.
        this.mTipTextColor = tipTextColor;
    }

    //设置气泡类型
    public void setTipType(int tipType) {
        // 0 is a help tip, 1 a tool tip and -1 none; other values take the fallback branch of the
        // day dynamic pass. Re-run both follow-system setters for the change to show.
        this.mTipType = tipType;
    }

    public void setViewWrap(TipsViewWrap viewWrap) {
        // May be null; the color callbacks then skip every view it would have supplied.
        this.mViewWrap = viewWrap;
    }

    private boolean supportSpaceAndClipPath() {
        // API 34 and above gates both the outline clip and the tool-tip stroke and parent
        // background.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }
}
