/*
 * Shows a tip bubble with an arrow that points at an anchor view, built on PopupWindow. createTips
 * inflates the text content, and setContent puts it into a VTipsContainer whose VTipsLayout draws
 * the bubble and arrow. showPointToAdaptive measures the room around the anchor for the current
 * arrowGravity and sets the text width cap, arrow offset and extra x/y offsets. showAtAnchor then
 * converts the gravity into drop-down offsets, caps the scroll view height to the visible frame
 * and shows the window. Once the window attaches, a listener sets the outline and, after a short
 * delay, runs the scale-and-fade show animation; dismiss runs the reverse animation before the
 * real PopupWindow dismiss. The animating and dismissing flags are shared by both paths so that
 * show and dismiss calls cannot overlap.
 */
package com.torviria.widget.tipspopupwindow;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.PathInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStatusBarUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.scrollbar.VFastScrollView;

import java.lang.reflect.Method;

public abstract class BaseTipsPopupWindow extends PopupWindow {
    /**
     * Views of the current tip content. It is null until createTips runs, and most helpers below
     * return early while it is null.
     */
    protected TipsViewWrap viewWrap;
    protected Context context;
    /**
     * Root content view of the window, created in the constructor; layout and contentLayout are
     * both taken from it.
     */
    protected VTipsContainer container = null;
    /**
     * Height cap for the content, 184dp from the constructor. It bounds the centring maths for
     * side arrows and the scroll view cap in showAtAnchor.
     */
    protected int maxHeight;
    /**
     * Upper bound on the popup width, from computePopupWidth; each width limit in
     * showPointToAdaptive is clamped to it.
     */
    protected int preferredWidth;
    protected int edgeMargin;
    protected int minWidth;
    /**
     * Shift of the arrow tip along its edge in pixels, added by applyOffset and also pushed to the
     * layout by setArrowOffset.
     */
    protected int arrowOffset;
    /**
     * Edge or corner of the bubble that carries the arrow, as absolute Gravity bits. It drives
     * every positioning switch, and setArrowGravity resolves START/END into LEFT/RIGHT before
     * storing it.
     */
    protected int arrowGravity = Gravity.TOP;
    /**
     * Distance of a corner arrow from the bubble's side. It is static, so each constructor call
     * overwrites it for every instance.
     */
    protected static int arrowMargin;
    protected RelativeLayout contentLayout = null;
    protected ViewTreeObserver viewTreeObserver = null;
    protected ViewTreeObserver.OnWindowAttachListener windowAttachListener = null;
    protected VTipsLayout layout = null;
    /**
     * Set on window attach to the container's parent, the view the popup window holds the content
     * in, not to the anchor passed to show. The animations and the outline act on it.
     */
    protected View anchorView;
    protected boolean animating = false;
    protected boolean dismissing = false;
    protected boolean followSystemColor = true;
    protected boolean followSystemRadius = true;
    protected View.OnClickListener buttonClickListener;
    /**
     * -1 before any content is set; createTips sets 0. setContent, setOutlineForView and the show
     * animation treat 1 as the elevated style with a light-source shadow.
     */
    protected int tipType = -1;
    /**
     * Text max width asked for by the caller; -1 means no cap is applied in createTips.
     */
    protected int requestedMaxWidth = -1;
    protected boolean flipDisplay = false;
    /**
     * Skips only the show animation; the dismiss animation checks only the global animator
     * setting.
     */
    protected boolean animationSuppressed = false;
    /**
     * Together with forceLtr, makes isRtlLayout report false, so setArrowGravity keeps START on
     * the left.
     */
    protected boolean mirrorDisabled = false;
    protected boolean forceLtr = false;
    /**
     * When set, the status bar height is subtracted from the anchor's top a second time in
     * showPointToAdaptive.
     */
    protected boolean ignoreStatusBar = false;
    /**
     * Gap kept between the window top and the arrow tip when a side arrow bubble is moved down to
     * stay on screen.
     */
    protected int arrowPadding = VResUtils.dp2Px(10);
    /**
     * Upper bound for the system fillet level used to pick the corner radius.
     */
    protected int maxFilletLevel = 2;
    /**
     * Optional view whose window x is subtracted from the room on the anchor's left side.
     */
    protected View referenceView = null;
    /**
     * Side margin for width limits; 0 means 24dp per side (48dp for both sides).
     */
    protected int horizontalPadding = 0;
    /**
     * Changes how RTL offsets are applied and, when isOverSeas is false, fixes the popup width in
     * showPointToAdaptive.
     */
    protected boolean reversedLayout = false;
    /**
     * Added to every arrow offset computed in showPointToAdaptive, except where the arrow is reset
     * to 0.
     */
    protected int arrowOffsetExtra = 0;
    /**
     * Explicit outline corner radius in pixels; -1 means derive it from the system settings.
     */
    protected int filletRadius = -1;
    protected boolean showArrow = true;
    /**
     * When false, showPointToAdaptive measures the anchor in screen coordinates instead of window
     * coordinates.
     */
    private boolean useWindowLocation = true;
    /**
     * When true, the RTL x adjustments in adjustOffsetForRtl and showAtAnchor are skipped.
     */
    private boolean overrideDirection = false;
    /**
     * When true, detaching the popup's window or the anchor closes the popup at once, without an
     * animation.
     */
    private boolean dismissOnDetach = true;
    /**
     * When the top system window inset is 0, subtract the status bar height instead.
     */
    private boolean useStatusBarFallback = true;
    /**
     * Runs on each layout of the view it is attached to. It looks up two View methods by
     * reflection and calls them with fixed values. If the lookup or the call throws, it falls back
     * to a resource elevation and, on P and later, a spot shadow colour.
     */
    private final View.OnLayoutChangeListener lightSourceListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            try {
                // getMethod throws NoSuchMethodException when the platform lacks a method, and
                // that sends control to the fallback in the catch block.
                Class<?> viewClz = Class.forName("android.view.View");
                Method setLightSourceGeometry = viewClz.getMethod("setLightSourceGeometry", float.class, float.class, float.class, float.class);
                Method setLightSourceAlpha = viewClz.getMethod("setLightSourceAlpha", float.class, float.class);
                // Elevation is set before the reflective calls, so it stays applied even if a
                // later call throws; the catch block then overwrites it.
                v.setElevation(flipDisplay ? 150 : 208);
                setLightSourceGeometry.setAccessible(true);
                setLightSourceGeometry.invoke(v, 0f, 0f, 10000f, 2650f);
                setLightSourceAlpha.setAccessible(true);
                setLightSourceAlpha.invoke(v, 0f, 0.13f);
                v.invalidate();
            } catch (Exception e) {
                // Fallback path: elevation comes from a dimension resource instead of the fixed
                // values above.
                v.setElevation(VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtipspopupwindow_elevation_rom14_0));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    v.setOutlineSpotShadowColor(Color.parseColor("#64000000"));
                }
                VLogUtils.e("VTipsPopupWindow", "setLightSourceGeometry: ", e);
            }
        }
    };
    /**
     * Upper bound for the text width used by applyMaxWidth. It stays Integer.MAX_VALUE unless
     * createTips copies requestedMaxWidth into it.
     */
    protected int maxTextWidth = Integer.MAX_VALUE;

    /**
     * Builds the container first, because layout and contentLayout are read from it. It then
     * configures the window as wrap-content, outside-touchable and not focusable, with window
     * animation style 0, so only the animators below animate the bubble.
     */
    public BaseTipsPopupWindow(Context context) {
        VLogUtils.d("vtipspopupwindow_6.0.0.8", "new instance");
        this.context = context;
        flipDisplay = isFlipDisplay(context);
        container = new VTipsContainer(context);
        layout = container.getVTips();
        contentLayout = container.getVTipsContent();
        layout.setContentBackground();
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(false);
        setContentView(container);
        setAnimationStyle(0);
        // 28dp unless isOverSeas is true and isGreaterThanVos5_0 is false, in which case 15dp; at
        // density 3, 28dp becomes 84px.
        arrowMargin = dpToPx(context, VReflectionUtils.isOverSeas() ? VRomVersionUtils.isGreaterThanVos5_0(context) ? 28 : 15 : 28);
        maxHeight = dpToPx(context, 184);
        preferredWidth = computePopupWidth();
        edgeMargin = dpToPx(context, 25);
        minWidth = dpToPx(context, 50);
    }

    /**
     * Returns true only on R and later, when VDeviceUtils.isFlip() is true and the first display
     * from DisplayManager has id 1. Any exception, such as an empty display array, yields false.
     */
    private boolean isFlipDisplay(Context context) {
        boolean flipDisplay = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
                if (VDeviceUtils.isFlip() && dm.getDisplays(null)[0].getDisplayId() == 1) {
                    flipDisplay = true;
                }
            } catch (Exception ignored) {
            }
        }
        return flipDisplay;
    }

    /**
     * Limits the text view to the smaller of maxTextWidth and the parent limit minus the wrapper's
     * reserved width. Example: a parent limit of 900px with 200px reserved and no caller cap gives
     * 700px. It does nothing before createTips.
     */
    private void applyMaxWidth(int parentMaxWidth) {
        if (viewWrap != null && viewWrap.getTextView() != null) {
            int reservedWidth = viewWrap.getReservedWidth();
            int textMaxWidth = Math.min(maxTextWidth, parentMaxWidth - reservedWidth);
            viewWrap.getTextView().setMaxWidth(textMaxWidth);
        }
    }

    /**
     * Uses a custom weight of 500 when isOverSeas is true, otherwise the helper's weight-60 style.
     */
    private void applyTextWeight(TextView textView) {
        if (VReflectionUtils.isOverSeas()) {
            VTextWeightUtils.setTextWeightCustom(textView, 500);
        } else {
            VTextWeightUtils.setTextWeight60(textView);
        }
    }

    /**
     * Only in an RTL configuration with isOverSeas false and neither overrideDirection nor
     * forceLtr set. A normal layout subtracts the given width; a reversed one adds the current
     * popup width from getWidth() minus that width. Example: (100, 100) gives 0 in normal RTL and
     * stays 100 otherwise.
     */
    private int adjustOffsetForRtl(int preferredWidth, int xOffset) {
        if (!VReflectionUtils.isOverSeas() && !overrideDirection && !forceLtr) {
            if (isRtl(context)) {
                if (!reversedLayout) {
                    return xOffset - preferredWidth;
                }
                return xOffset + (getWidth() - preferredWidth);
            }
        }
        return xOffset;
    }

    /**
     * Measures the text, icon and action button without constraints. If icon plus button plus 10dp
     * is wider than the text, it stacks them vertically; otherwise it keeps a row. Example: no
     * icon, a 72px button and 30px at density 3 make 102px, which beats a 90px text, so the layout
     * goes vertical.
     */
    private void updateLayoutOrientation() {
        if (viewWrap == null) {
            return;
        }
        LinearLayout imageTextLayout = viewWrap.getLayout();
        if (imageTextLayout != null) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            if (viewWrap.getTextView() != null) {
                viewWrap.getTextView().measure(widthSpec, heightSpec);
            }
            if (viewWrap.getIconView() != null) {
                viewWrap.getIconView().measure(widthSpec, heightSpec);
            }
            if (viewWrap.getActionButton() != null) {
                viewWrap.getActionButton().measure(widthSpec, heightSpec);
            }
            int imageWidth = viewWrap.getIconView() == null ? 0 : viewWrap.getIconView().getMeasuredWidth();
            int imageTextWidth = imageWidth;
            if (viewWrap.getActionButton() != null) {
                imageTextWidth += viewWrap.getActionButton().getMeasuredWidth();
            }
            // The measured widths come from the UNSPECIFIED specs above, so this compares
            // single-line natural widths, not wrapped ones.
            if (imageTextWidth + dpToPx(context, 10) > viewWrap.getTextView().getMeasuredWidth()) {
                // When stacked, the button loses its start margin, and a 12dp bottom margin is
                // added under the row only while the button is visible.
                imageTextLayout.setOrientation(LinearLayout.VERTICAL);
                if (viewWrap.getActionButton() != null) {
                    LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) viewWrap.getActionButton().getLayoutParams();
                    imgParams.setMarginStart(0);
                    if (viewWrap.getActionButton().getVisibility() == View.VISIBLE) {
                        VViewUtils.setMarginBottom(viewWrap.getLayout(), dpToPx(context, 12));
                    }
                    viewWrap.getActionButton().setLayoutParams(imgParams);
                }
            } else {
                imageTextLayout.setOrientation(LinearLayout.HORIZONTAL);
                if (viewWrap.getActionButton() != null) {
                    LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) viewWrap.getActionButton().getLayoutParams();
                    // In a row, the same dimension serves as both the button's start margin and
                    // the layout's bottom margin.
                    int imgMarginStart = VResUtils.getDimensionPixelSize(context, VReflectionUtils.isOverSeas() ? R.dimen.torviria_vtipspopupwindow_help_tips_button_margin_vos7_0 : R.dimen.torviria_vtipspopupwindow_help_tips_button_margin_rom14_0);
                    imgParams.setMarginStart(imgMarginStart);
                    VViewUtils.setMarginBottom(viewWrap.getLayout(), imgMarginStart);
                    viewWrap.getActionButton().setLayoutParams(imgParams);
                }
            }
        }
    }

    /**
     * Each layout of the text view updates child gravities from its line count. The image button
     * sits at the top for multi-line text and is centred for one line. With isDomesticStyle15 and
     * a sub text, the sub text sits at the top above two lines. The params are changed in place
     * with no setLayoutParams call, so a change shows at a later layout pass.
     */
    private void addLineCountListener() {
        if (viewWrap == null) {
            return;
        }
        viewWrap.getTextView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (viewWrap.getTextView().getLineCount() > 1) {
                    ((LinearLayout.LayoutParams) viewWrap.getImageButton().getLayoutParams()).gravity = Gravity.TOP;
                } else {
                    ((LinearLayout.LayoutParams) viewWrap.getImageButton().getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
                }
                if ((VRomVersionUtils.isDomesticStyle15(context)) && viewWrap.getSubText() != null) {
                    if (viewWrap.getTextView().getLineCount() > 2) {
                        ((LinearLayout.LayoutParams) viewWrap.getSubText().getLayoutParams()).gravity = Gravity.TOP;
                    } else {
                        ((LinearLayout.LayoutParams) viewWrap.getSubText().getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
                    }
                }
            }
        });
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. Example: 25dp at density 2.75
     * is 68.75, plus 0.5 gives 69.25, which becomes 69px.
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Only a VFastScrollView is configured. Showing the bar is posted so it runs after the view
     * has been attached and laid out, not during inflation.
     */
    private void setupScrollView(ScrollView scrollView) {
        if (scrollView instanceof VFastScrollView) {
            VFastScrollView scrollView1 = (VFastScrollView) scrollView;
            scrollView1.setScrollBarEnabled(true);
            if ((VRomVersionUtils.isDomesticStyle16(context))) {
                scrollView1.setScrollBarColor(VResUtils.getColor(context, R.color.torviria_vtipspopupwindow_scrollbar_thumbDrawable_color_rom13_0));
            }
            scrollView1.post(new Runnable() {
                @Override
                public void run() {
                    scrollView1.setScrollBarShow(true);
                }
            });
        }
    }

    /**
     * Traces the arrow for the current arrowGravity: from one base corner to a rounded tip of
     * radius 3 and back to the other base corner. TOP is tested first, so TOP|LEFT and TOP|RIGHT
     * take the TOP branch and BOTTOM corners take BOTTOM; the LEFT and RIGHT branches serve pure
     * side arrows.
     */
    private void drawArrowPath(Path path, PointF arrowPoint, View view) {
        float cornerR = 3f;
        // Example: an arrow 24px wide and 12px high gives atan(12/12) = 45 degrees, so sin and cos
        // are about 0.707.
        double arrowHalfAngle = Math.toDegrees(Math.atan(getArrowWidth() / 2f / getArrowHeight())); // 箭头一半的角度（度数）
        double arrowHalfAngleRad = Math.toRadians(arrowHalfAngle); // 箭头一半的角度（弧度）
        double sinArrowHalfAngle = Math.sin(arrowHalfAngleRad);
        double cosArrowHalfAngle = Math.cos(arrowHalfAngleRad);
        double arrowPoint2Top = cornerR / sinArrowHalfAngle; // 箭头顶点圆角的半径
        // Continuing the example: the tip circle radius is 3/0.707, about 4.24, and the offset is
        // 3 - (4.24 - 0.707 * 4.24), about 1.76. The arc then sweeps 90 degrees.
        double arrowPointTop = cornerR - (arrowPoint2Top - cosArrowHalfAngle * arrowPoint2Top); // 圆角外接矩形与箭头顶点所在边的距离
        if ((arrowGravity & Gravity.TOP) == Gravity.TOP) {
            // For a top arrow the base lies on the line y = arrow height, where the bubble's
            // rounded rectangle starts.
            path.moveTo(arrowPoint.x - getArrowWidth() / 2f, getArrowHeight());
            path.lineTo(arrowPoint.x - cornerR, arrowPoint.y + cornerR); // 左直线
            // The arc starts at 270 minus the half angle, so it is centred on the upward
            // direction, and its bounding square sits arrowPointTop below the tip line.
            path.arcTo((float) (arrowPoint.x - arrowPoint2Top), (float) (arrowPointTop), (float) (arrowPoint.x + arrowPoint2Top), (float) (arrowPointTop +  2 * arrowPoint2Top), (float) (270 - arrowHalfAngle), (float) (2 * arrowHalfAngle), false);
            path.lineTo(arrowPoint.x + cornerR, arrowPoint.y + cornerR); // 右直线
            path.lineTo(arrowPoint.x + getArrowWidth() / 2f, getArrowHeight());
        } else if ((arrowGravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            path.moveTo(arrowPoint.x - getArrowWidth() / 2f, arrowPoint.y - getArrowHeight());
            path.lineTo(arrowPoint.x - cornerR, arrowPoint.y - cornerR); // 左直线
            // Mirror of the top case: the arc is centred on the downward direction (90 degrees)
            // and its square sits arrowPointTop above arrowPoint.y.
            path.arcTo((float) (arrowPoint.x - arrowPoint2Top), (float) (arrowPoint.y - arrowPointTop - 2 * arrowPoint2Top), (float) (arrowPoint.x + arrowPoint2Top), (float) (arrowPoint.y - arrowPointTop), (float) (90 - arrowHalfAngle), (float) (2 * arrowHalfAngle), false);
            path.lineTo(arrowPoint.x + cornerR, arrowPoint.y - cornerR); // 右直线
            path.lineTo(arrowPoint.x + getArrowWidth() / 2f, arrowPoint.y - getArrowHeight());
        } else if ((arrowGravity & Gravity.LEFT) == Gravity.LEFT) {
            path.moveTo(getArrowHeight(), arrowPoint.y - getArrowWidth() / 2f);
            path.lineTo(arrowPoint.x + cornerR, arrowPoint.y - cornerR); // 上直线
            path.arcTo((float) (arrowPoint.x + arrowPointTop), (float) (arrowPoint.y - arrowPoint2Top), (float) (arrowPoint.x + arrowPointTop + 2 * arrowPoint2Top), (float) (arrowPoint.y + arrowPoint2Top), (float) (180 - arrowHalfAngle), (float) (2 * arrowHalfAngle), false);
            path.lineTo(arrowPoint.x + cornerR, arrowPoint.y + cornerR); // 下直线
            path.lineTo(getArrowHeight(), arrowPoint.y + getArrowWidth() / 2f);
        } else if ((arrowGravity & Gravity.RIGHT) == Gravity.RIGHT) {
            // For a right arrow the base sits on the line x = view width minus arrow height, where
            // the bubble rectangle ends.
            path.moveTo(view.getWidth() - getArrowHeight(), arrowPoint.y - getArrowWidth() / 2f);
            path.lineTo(arrowPoint.x - cornerR, arrowPoint.y - cornerR); // 上直线
            path.arcTo((float) (arrowPoint.x - arrowPointTop - 2 * arrowPoint2Top), (float) (arrowPoint.y - arrowPoint2Top), (float) (arrowPoint.x - arrowPointTop), (float) (arrowPoint.y + arrowPoint2Top), (float) (-arrowHalfAngle), (float) (2 * arrowHalfAngle), false);
            path.lineTo(arrowPoint.x - cornerR, arrowPoint.y + cornerR); // 下直线
            path.lineTo(view.getWidth() - getArrowHeight(), arrowPoint.y + getArrowWidth() / 2f);
        }
    }

    /**
     * Width in dp by device: isOverSeas gives 510 on a fold or 340 otherwise, and other builds
     * give 438 on a pad or 312 otherwise. Example: 312dp at density 3 is 936px.
     */
    private int computePopupWidth() {
        int widthPx;
        if (VReflectionUtils.isOverSeas()) {
            int widthDp = VDeviceUtils.isFold() ? 510 : 340;
            widthPx = dpToPx(context, widthDp);
        } else {
            int widthDp = VDeviceUtils.isPad() ? 438 : 312;
            widthPx = dpToPx(context, widthDp);
        }
        return widthPx;
    }

    /**
     * Reads only the configuration's layout direction. Unlike isRtlLayout it ignores
     * mirrorDisabled and forceLtr, so callers check forceLtr themselves.
     */
    private boolean isRtl(Context context) {
        if (context == null) {
            return false;
        }
        Configuration config = context.getResources().getConfiguration();
        return config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Clamps the system fillet level to maxFilletLevel, then maps 0 to 4dp, 2 to 17dp, 3 to 24dp
     * and any other value, including 1, to 12dp. With the default cap of 2, a system level of 3
     * yields 17dp.
     */
    private int getFilletRadius() {
        int getFillet;
        int roundLevel = VThemeIconUtils.getSystemFilletLevel();
        if (roundLevel > maxFilletLevel) {
            roundLevel = maxFilletLevel;
        }
        switch (roundLevel) {
            case 0:
                getFillet = dpToPx(context, 4);
                break;
            case 2:
                getFillet = dpToPx(context, 17);
                break;
            case 3:
                getFillet = dpToPx(context, 24);
                break;
            default:
                getFillet = dpToPx(context, 12);
                break;
        }
        return getFillet;
    }

    /**
     * Direction used to mirror START/END arrows; it reports LTR when mirroring is disabled or LTR
     * is forced.
     */
    protected boolean isRtlLayout(Context context) {
        if (context == null) {
            return false;
        }
        if (mirrorDisabled || forceLtr) {
            return false;
        }
        Configuration config = context.getResources().getConfiguration();
        return config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Arrow tip position in the view's own coordinates before any offset. Side and centre
     * gravities use the middle of the edge, and corner gravities sit arrowMargin from the side.
     * Any other value, such as an unresolved START combination, leaves the point at (0, 0).
     */
    protected PointF getArrowPoint(View attach) {
        PointF arrowPoint = new PointF();
        int viewW = attach.getWidth();
        int viewH = attach.getHeight();
        switch (arrowGravity) {
            case Gravity.LEFT:
                arrowPoint.x = 0f;
                arrowPoint.y = viewH / 2f;
                break;
            case Gravity.RIGHT:
                arrowPoint.x = viewW;
                arrowPoint.y = viewH / 2f;
                break;
            case Gravity.TOP:
                arrowPoint.x = viewW / 2f;
                arrowPoint.y = 0f;
                break;
            case Gravity.BOTTOM:
                arrowPoint.x = viewW / 2f;
                arrowPoint.y = viewH;
                break;
            case Gravity.LEFT | Gravity.TOP:
                arrowPoint.x = arrowMargin;
                arrowPoint.y = 0f;
                break;
            case Gravity.RIGHT | Gravity.TOP:
                arrowPoint.x = viewW - arrowMargin;
                arrowPoint.y = 0f;
                break;
            case Gravity.LEFT | Gravity.BOTTOM:
                arrowPoint.x = arrowMargin;
                arrowPoint.y = viewH;
                break;
            case Gravity.RIGHT | Gravity.BOTTOM:
                arrowPoint.x = viewW - arrowMargin;
                arrowPoint.y = viewH;
                break;
        }
        return arrowPoint;
    }

    protected boolean isApi34OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    /**
     * Called 36ms after the window attaches; by default it starts the show animation, and
     * subclasses can replace that.
     */
    protected void onAttachReady() {
        startShowAnimation();
    }

    /**
     * Only when touch exploration is on: builds a notification-state event labelled with Toast's
     * class name, fills it with the text view's content and sends it to the accessibility manager.
     */
    protected void announceForAccessibility() {
        if (viewWrap == null || viewWrap.getTextView() == null) {
            return;
        }
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager != null && accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled()) {
            AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
            event.setClassName(Toast.class.getName());
            event.setPackageName(context.getPackageName());
            viewWrap.getTextView().dispatchPopulateAccessibilityEvent(event);
            accessibilityManager.sendAccessibilityEvent(event);
        }
    }

    /**
     * START and LEFT both resolve to LEFT, or to RIGHT when isRtlLayout is true; END and RIGHT
     * resolve the other way round. Corner values are mirrored the same way only for the listed
     * cases. LEFT|TOP, RIGHT|TOP and LEFT|BOTTOM fall to the default branch and are stored
     * unchanged, while RIGHT|BOTTOM is mirrored like END|BOTTOM.
     */
    public void setArrowGravity(int gravity) {
        switch (gravity) {
            case Gravity.START:
            case Gravity.LEFT:
                if (isRtlLayout(context)) {
                    arrowGravity = Gravity.RIGHT;
                    layout.setArrowGravity(Gravity.RIGHT);
                } else {
                    arrowGravity = Gravity.LEFT;
                    layout.setArrowGravity(Gravity.LEFT);
                }
                break;
            case Gravity.END:
            case Gravity.RIGHT:
                if (isRtlLayout(context)) {
                    arrowGravity = Gravity.LEFT;
                    layout.setArrowGravity(Gravity.LEFT);
                } else {
                    arrowGravity = Gravity.RIGHT;
                    layout.setArrowGravity(Gravity.RIGHT);
                }
                break;
            case Gravity.START | Gravity.TOP:
                if (isRtlLayout(context)) {
                    arrowGravity = Gravity.RIGHT | Gravity.TOP;
                    layout.setArrowGravity(Gravity.RIGHT | Gravity.TOP);
                } else {
                    arrowGravity = Gravity.LEFT | Gravity.TOP;
                    layout.setArrowGravity(Gravity.LEFT | Gravity.TOP);
                }
                break;
            case Gravity.END | Gravity.TOP:
                if (isRtlLayout(context)) {
                    arrowGravity = Gravity.LEFT | Gravity.TOP;
                    layout.setArrowGravity(Gravity.LEFT | Gravity.TOP);
                } else {
                    arrowGravity = Gravity.RIGHT | Gravity.TOP;
                    layout.setArrowGravity(Gravity.RIGHT | Gravity.TOP);
                }
                break;
            case Gravity.START | Gravity.BOTTOM:
                if (isRtlLayout(context)) {
                    arrowGravity = Gravity.RIGHT | Gravity.BOTTOM;
                    layout.setArrowGravity(Gravity.RIGHT | Gravity.BOTTOM);
                } else {
                    arrowGravity = Gravity.LEFT | Gravity.BOTTOM;
                    layout.setArrowGravity(Gravity.LEFT | Gravity.BOTTOM);
                }
                break;
            case Gravity.RIGHT | Gravity.BOTTOM:
            case Gravity.END | Gravity.BOTTOM:
                if (isRtlLayout(context)) {
                    arrowGravity = Gravity.LEFT | Gravity.BOTTOM;
                    layout.setArrowGravity(Gravity.LEFT | Gravity.BOTTOM);
                } else {
                    arrowGravity = Gravity.RIGHT | Gravity.BOTTOM;
                    layout.setArrowGravity(Gravity.RIGHT | Gravity.BOTTOM);
                }
                break;
            default:
                arrowGravity = gravity;
                if (layout != null) {
                    layout.setArrowGravity(gravity);
                }
                break;
        }
    }

    /**
     * Stores the offset for applyOffset and passes it to the layout, which moves the arrow it
     * draws.
     */
    public void setArrowOffset(int offset) {
        arrowOffset = offset;
        if (layout != null) {
            layout.setArrowOffset(offset);
        }
    }

    /**
     * With no button yet, the listener is stored and later attached by createTips. Once a button
     * exists, it is attached directly and not stored, so a later createTips uses the previously
     * stored listener or the dismiss default.
     */
    public void setButtonClickListener(View.OnClickListener listener) {
        if (viewWrap == null || viewWrap.getImageButton() == null) {
            buttonClickListener = listener;
            return;
        }
        viewWrap.getImageButton().setOnClickListener(listener);
    }

    public TipsViewWrap createTips(CharSequence text) {
        return createTips(text, true);
    }

    /**
     * Builds the text tip: it picks a layout through TipsTextLayouts, inflates it, wires the text
     * and action button, and installs the result with setContent. viewWrap is assigned before
     * addLineCountListener and setContent, because both read it, and setContent comes last so the
     * container receives tipType 0.
     */
    public TipsViewWrap createTips(CharSequence text, boolean useScrollView) {
        tipType = 0;
        int layoutRes = TipsTextLayouts.selectTextLayout(context, useScrollView);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so its layout params come from setContent's addView with
        // wrap-content sizes.
        View contentView = inflater.inflate(context.getResources().getLayout(layoutRes), null, false);
        View rootContentLayout = contentView.findViewById(R.id.content_root_layout);
        if (forceLtr && rootContentLayout != null) {
            rootContentLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        TextView infoTextView = (TextView) contentView.findViewById(R.id.tips_text);
        if (requestedMaxWidth != -1) {
            // The cap is also copied into maxTextWidth, so a later applyMaxWidth cannot widen the
            // text beyond it.
            maxTextWidth = requestedMaxWidth;
            infoTextView.setMaxWidth(requestedMaxWidth);
        }
        applyTextWeight(infoTextView);
        ImageButton actionButton = (ImageButton) contentView.findViewById(R.id.tips_img);
        if (buttonClickListener != null) {
            actionButton.setOnClickListener(buttonClickListener);
        } else {
            // Without a caller listener, the button runs the animated dismiss.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        viewWrap = new TipsViewWrap();
        viewWrap.setImageButton(actionButton);
        viewWrap.setTextView(infoTextView);
        if (useScrollView) {
            ScrollView scrollView = (ScrollView) contentView.findViewById(R.id.scroll_view);
            viewWrap.setScrollView(scrollView);
            setupScrollView(scrollView);
        }
        // Width passed to the wrapper in dp: isDomesticStyle gives 72 when isOverSeas is true or
        // 67 otherwise; all other styles give 28.
        int textWidthDp = VRomVersionUtils.isDomesticStyle(context) ? (VReflectionUtils.isOverSeas() ? 72 : 67) : 28;
        viewWrap.setContentWidth(dpToPx(context, textWidthDp));
        if (infoTextView != null) {
            // Link movement makes any clickable spans in the text respond to taps.
            infoTextView.setMovementMethod(LinkMovementMethod.getInstance());
            infoTextView.setText(text);
        }
        addLineCountListener();
        VViewUtils.setClickAnimByTouchListener(actionButton);
        setFocusable(false);
        setContent(contentView);
        return viewWrap;
    }

    /**
     * Only for text tips: hides the container and all its children from accessibility services.
     */
    public void hideFromAccessibility() {
        if (tipType == 0) {
            container.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    /**
     * 适配屏幕大小的锚点悬浮窗
     *
     * @param anchor 用于定位的锚点原始View
     */
    public void showPointToAdaptive(View anchor, int xOffset, int yOffset) {
        // A null anchor is only logged; nothing is shown.
        if (anchor == null) {
            VLogUtils.d("VTipsPopupWindow", "showPointToAdaptive-anchor is null");
            return;
        }
        // Both locations are read; windowLocation is replaced by the screen location below when
        // useWindowLocation is false.
        int[] windowLocation = new int[2];
        int[] screenLocation = new int[2];
        anchor.getLocationInWindow(windowLocation);
        anchor.getLocationOnScreen(screenLocation);
        int[] anchorSize = new int[2];
        anchorSize[0] = anchor.getMeasuredWidth();
        anchorSize[1] = anchor.getMeasuredHeight();

        int[] referenceWindowLocation = new int[2];
        if (referenceView != null) {
            referenceView.getLocationInWindow(referenceWindowLocation);
        }

        // Passed to showAtAnchor as isLocation. It is set to false when this method has already
        // placed the bubble along an axis, so showAtAnchor skips its own gravity-based centring
        // there.
        boolean needOffset = true;
        int popupWidth = 0;
        if (!useWindowLocation) {
            windowLocation[0] = screenLocation[0];
            windowLocation[1] = screenLocation[1];
        }

        // Room left of the anchor inside the side margin, reduced by the reference view's x.
        // Example at density 3: an anchor at x=300 with the default 72px margin and no reference
        // view leaves 228px.
        int spaceLeft = windowLocation[0] - (horizontalPadding != 0 ? horizontalPadding : dpToPx(context, 24)) - referenceWindowLocation[0];
        // Room right of the anchor. Example: a 1080px root and a 120px-wide anchor at x=300 leave
        // 1080-300-120-72 = 588px, before the stable right inset is taken off.
        int spaceRight = anchor.getRootView().getMeasuredWidth() - windowLocation[0] - anchorSize[0] - (horizontalPadding != 0 ? horizontalPadding : dpToPx(context, 24));
        if (anchor.getRootWindowInsets() != null && anchor.getRootWindowInsets() != null) {
            spaceRight -= anchor.getRootWindowInsets().getStableInsetRight();
        }
        int screenWidth = anchor.getRootView().getMeasuredWidth();
        if (anchor.getRootWindowInsets() != null) {
            screenWidth -= anchor.getRootWindowInsets().getStableInsetRight() - anchor.getRootWindowInsets().getStableInsetLeft();
        }
        // Anchor top measured from below the status area: the top system inset is subtracted, or
        // the status bar height when that inset is 0 and useStatusBarFallback is true.
        int windowTop = windowLocation[1];
        if (anchor.getRootWindowInsets() != null) {
            windowTop -= anchor.getRootWindowInsets().getSystemWindowInsetTop() != 0 ? anchor.getRootWindowInsets().getSystemWindowInsetTop() : (useStatusBarFallback ? VStatusBarUtils.getStatusBarHeight(context) : anchor.getRootWindowInsets().getSystemWindowInsetTop());
        }
        if (ignoreStatusBar) {
            windowTop -= VStatusBarUtils.getStatusBarHeight(context);
        }
        anchor.getRootView().getMeasuredHeight();
        if (anchor.getRootWindowInsets() != null) {
            anchor.getRootWindowInsets().getStableInsetTop();
            anchor.getRootWindowInsets().getStableInsetBottom();
        }
        switch (arrowGravity) {
            // Arrow on the bubble's left, so the bubble sits right of the anchor, and its width is
            // limited by the right-hand room minus the arrow. The text cap is applied before
            // getContentSize is read.
            case Gravity.LEFT: {
                int availableWidth = Math.min(spaceRight - getArrowHeight(), preferredWidth);
                int spaceTop2ArrowPoint = windowTop + anchorSize[1] / 2 - arrowPadding;
                applyMaxWidth(availableWidth);
                // If half the capped content height exceeds the room above the arrow point, a
                // centred bubble would cross the window top. The bubble is pinned near the top
                // instead, and the arrow is moved down to the anchor. Example: 276 > 100 for a
                // 552px half-height cap, a 100px top, a 60px anchor and a 30px padding gives an
                // arrow offset of -176 and a yOffset change of -130.
                if (Math.min(maxHeight, getContentSize().getHeight()) / 2 > spaceTop2ArrowPoint) {
                    needOffset = false;
                    setArrowOffset(-(Math.min(maxHeight, getContentSize().getHeight()) / 2 - (anchorSize[1] / 2 + windowTop)) - arrowPadding + arrowOffsetExtra);
                    yOffset += -(windowTop + anchorSize[1]) + arrowPadding;
                    // The x offset puts the bubble's left edge at the anchor's right edge; in
                    // normal RTL adjustOffsetForRtl turns it into 0.
                    xOffset = adjustOffsetForRtl(anchorSize[0], anchorSize[0]);
                } else {
                    // The bubble fits when centred, so the arrow stays mid-edge and showAtAnchor
                    // does the vertical centring.
                    setArrowOffset(0);
                }
                popupWidth = availableWidth;
                break;
            }
            case Gravity.RIGHT: {
                // Mirror of LEFT: width comes from the left-hand room, and when pinned the bubble
                // is shifted left by its width plus the arrow height.
                int availableWidth = Math.min(spaceLeft - getArrowHeight(), preferredWidth);
                int spaceTop2ArrowPoint = windowTop + anchorSize[1] / 2 - arrowPadding;
                applyMaxWidth(availableWidth);
                if (Math.min(maxHeight, getContentSize().getHeight()) / 2 > spaceTop2ArrowPoint) {
                    needOffset = false;
                    setArrowOffset(-(Math.min(maxHeight, getContentSize().getHeight()) / 2 - (anchorSize[1] / 2 + windowTop)) - arrowPadding + arrowOffsetExtra);
                    yOffset += -(windowTop + anchorSize[1]) + arrowPadding;
                    xOffset = adjustOffsetForRtl(anchorSize[0], -(getContentSize().getWidth() + getArrowHeight()));
                } else {
                    setArrowOffset(0);
                }
                popupWidth = availableWidth;
                break;
            }
            case Gravity.TOP: {
                // Widest bubble that can still be centred on the anchor: twice the smaller side
                // room plus the anchor width. reservedMaxWidth is the widest that fits the screen
                // between both margins.
                int preferedMaxWidth = Math.min(Math.min(spaceRight, spaceLeft) * 2 + anchorSize[0], preferredWidth); // 首选最大宽度
                int reservedMaxWidth = Math.min(screenWidth - (horizontalPadding != 0 ? horizontalPadding * 2 : dpToPx(context, 48)), preferredWidth); // 保留最大宽度
                int contentWidth = getContentSize().getWidth();
                applyMaxWidth(reservedMaxWidth);
                int limitedWidth = Math.min(contentWidth, reservedMaxWidth);
                int arrowOffsetValue = 0;
                // Content too wide to centre: shift the bubble toward the side with more room and
                // move the arrow back by the same amount so it stays over the anchor. Example:
                // rooms 588/228, a 120px anchor and a 936px limit give 576 vs 936; 800px content
                // shifts right by 180, with an arrow offset of -180.
                if (contentWidth > preferedMaxWidth) {
                    if (spaceRight > spaceLeft) {
                        int widthDiff = reservedMaxWidth - preferedMaxWidth;
                        arrowOffsetValue = -widthDiff / 2;
                        xOffset += widthDiff / 2;
                    } else {
                        int offsetDp = (reservedMaxWidth - preferedMaxWidth) / 2;
                        // When the shift would pass the anchor plus the right room, the bubble's
                        // right edge is pinned to the right margin instead. The arrow offset is
                        // chosen so the tip still lands at the anchor centre, and needOffset is
                        // cleared so showAtAnchor does not re-centre.
                        if (Math.abs(offsetDp) > anchorSize[0] + Math.max(0, spaceRight)) {
                            needOffset = false;
                            arrowOffsetValue = limitedWidth / 2 - (anchorSize[0] / 2 + Math.max(0, spaceRight));
                            offsetDp = limitedWidth - (Math.max(0, spaceRight) + anchorSize[0]);
                        } else {
                            arrowOffsetValue = offsetDp;
                        }
                        xOffset -= offsetDp;
                    }
                }
                setArrowOffset(arrowOffsetValue + arrowOffsetExtra);
                popupWidth = reservedMaxWidth;
                break;
            }
            case Gravity.BOTTOM: {
                // Same width and shift maths as TOP; only the vertical side of the anchor differs,
                // and showAtAnchor handles that.
                int preferedMaxWidth = Math.min(Math.min(spaceRight, spaceLeft) * 2 + anchorSize[0], preferredWidth); // 首选最大宽度
                int reservedMaxWidth = Math.min(screenWidth - (horizontalPadding != 0 ? horizontalPadding * 2 : dpToPx(context, 48)), preferredWidth); // 保留最大宽度
                int contentWidth = getContentSize().getWidth();
                applyMaxWidth(reservedMaxWidth);
                int limitedWidth = Math.min(contentWidth, reservedMaxWidth);
                int arrowOffsetValue = 0;
                if (contentWidth > preferedMaxWidth) {
                    if (spaceRight > spaceLeft) {
                        int widthDiff = reservedMaxWidth - preferedMaxWidth;
                        arrowOffsetValue = -widthDiff / 2;
                        xOffset += widthDiff / 2;
                    } else {
                        int offsetDp = (reservedMaxWidth - preferedMaxWidth) / 2;
                        if (Math.abs(offsetDp) > anchorSize[0] + Math.max(0, spaceRight)) {
                            needOffset = false;
                            arrowOffsetValue = limitedWidth / 2 - (anchorSize[0] / 2 + Math.max(0, spaceRight));
                            offsetDp = limitedWidth - (Math.max(0, spaceRight) + anchorSize[0]);
                        } else {
                            arrowOffsetValue = offsetDp;
                        }
                        xOffset -= offsetDp;
                    }
                }
                setArrowOffset(arrowOffsetValue + arrowOffsetExtra);
                popupWidth = reservedMaxWidth;
                break;
            }
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.START:
            case Gravity.BOTTOM | Gravity.START:
            case Gravity.BOTTOM | Gravity.LEFT: {
                // Room from the anchor centre to the right margin, plus arrowMargin, because
                // showAtAnchor puts the corner arrow over the anchor centre. Example: 100 + 60 +
                // 84 = 244px.
                int screenW = spaceRight + anchorSize[0] / 2 + arrowMargin;
                int reservedMaxWidth = Math.min(screenWidth - (horizontalPadding != 0 ? horizontalPadding * 2 : dpToPx(context, 48)), preferredWidth);
                applyMaxWidth(reservedMaxWidth);
                // Content wider than that room is shifted left by the overflow and the arrow moves
                // right by the same amount. Example: 600px content with 244px of room gives an
                // arrow offset of 356 and an xOffset change of -356.
                if (getContentSize().getWidth() > screenW) {
                    setArrowOffset((Math.min(reservedMaxWidth, getContentSize().getWidth()) - screenW) + arrowOffsetExtra);
                    xOffset += screenW - Math.min(reservedMaxWidth, getContentSize().getWidth());
                } else {
                    setArrowOffset(0);
                }
                popupWidth = reservedMaxWidth;
                break;
            }
            case Gravity.TOP | Gravity.RIGHT:
            case Gravity.TOP | Gravity.END:
            case Gravity.BOTTOM | Gravity.END:
            case Gravity.BOTTOM | Gravity.RIGHT: {
                // Mirror of the left-corner case: room to the left margin, with the bubble shifted
                // right and the arrow moved left by the overflow.
                int screenW = spaceLeft + anchorSize[0] / 2 + arrowMargin;
                int reservedMaxWidth = Math.min(screenWidth - (horizontalPadding != 0 ? horizontalPadding * 2 : dpToPx(context, 48)), preferredWidth);
                applyMaxWidth(reservedMaxWidth);
                if (getContentSize().getWidth() > screenW) {
                    setArrowOffset((screenW - Math.min(reservedMaxWidth, getContentSize().getWidth())) + arrowOffsetExtra);
                    xOffset += Math.min(reservedMaxWidth, getContentSize().getWidth()) - screenW;
                } else {
                    setArrowOffset(0);
                }
                popupWidth = reservedMaxWidth;
                break;
            }
        }
        // When isOverSeas is true, the width is fixed to the content width, plus the arrow height
        // for side arrows. Otherwise only a reversed layout gets a fixed width, the smaller of the
        // computed limit and the content; in other cases the width stays wrap-content.
        if (VReflectionUtils.isOverSeas()) {
            if (arrowGravity == Gravity.RIGHT || arrowGravity == Gravity.LEFT) {
                setWidth(getContentSize().getWidth() + getArrowHeight());
            } else {
                setWidth(getContentSize().getWidth());
            }
        } else {
            if (reversedLayout) {
                setWidth(Math.min(popupWidth, getContentSize().getWidth()));
            }
        }
        showAtAnchor(anchor, xOffset, yOffset, needOffset);
    }

    /**
     * 锚点悬浮窗(以原始View为起点)
     *
     * @param anchor     用于定位的锚点原始View
     * @param isLocation 是否按箭头方向对齐锚点View
     */
    public void showAtAnchor(View anchor, int xOffset, int yOffset, boolean isLocation) {
        // A null anchor is only logged; nothing is shown.
        if (anchor == null) {
            VLogUtils.d("VTipsPopupWindow", "showPointTo-anchor is null");
            return;
        }

        // Removing before adding keeps at most one copy of the listener on the anchor across
        // repeated shows; the anchor's detach then closes the popup.
        anchor.removeOnAttachStateChangeListener(attachStateListener);
        anchor.addOnAttachStateChangeListener(attachStateListener);

        int anchorW = anchor.getMeasuredWidth();
        int anchorH = anchor.getMeasuredHeight();

        int offsetX = 0;
        int offsetY = 0;

        Size contentSize = getContentSize();
        // Offsets are relative to the drop-down origin at the anchor's bottom-left. Side arrows
        // centre the bubble vertically: for a 60px anchor and 200px content, offsetY = -130 puts
        // the bubble's middle at the anchor's middle. BOTTOM and bottom corners always move the
        // bubble above the anchor, whatever isLocation says.
        switch (arrowGravity) {
            case Gravity.LEFT:
                if (isLocation) {
                    offsetX = anchorW;
                    offsetY = -(contentSize.getHeight() + anchorH) / 2;
                }
                break;
            case Gravity.RIGHT:
                if (isLocation) {
                    offsetX = -(contentSize.getWidth() + getArrowHeight());
                    offsetY = -(contentSize.getHeight() + anchorH) / 2;
                }
                break;
            case Gravity.TOP:
                if (isLocation) {
                    offsetX = -(contentSize.getWidth() - anchorW) / 2;
                    offsetY = 0;
                }
                break;
            case Gravity.BOTTOM:
                if (isLocation) {
                    offsetX = -(contentSize.getWidth() - anchorW) / 2;
                }
                offsetY = -anchorH - contentSize.getHeight() - getArrowHeight();
                break;
            case Gravity.TOP | Gravity.LEFT:
                // Places the corner arrow, arrowMargin in from the bubble's left, over the
                // anchor's horizontal centre.
                offsetX = anchorW / 2 - arrowMargin;
                offsetY = 0;
                break;
            case Gravity.TOP | Gravity.RIGHT:
                // Places the corner arrow, arrowMargin in from the bubble's right edge, over the
                // anchor's horizontal centre.
                offsetX = -(contentSize.getWidth() - anchorW / 2 - arrowMargin);
                offsetY = 0;
                break;
            case Gravity.BOTTOM | Gravity.LEFT:
                offsetX = anchorW / 2 - arrowMargin;
                offsetY = -anchorH - contentSize.getHeight() - getArrowHeight();
                break;
            case Gravity.BOTTOM | Gravity.RIGHT:
                offsetX = -(contentSize.getWidth() - anchorW / 2 - arrowMargin);
                offsetY = -anchorH - contentSize.getHeight() - getArrowHeight();
                break;
        }

        // In RTL, and only for isLocation, the x offset is moved by the anchor width: it is
        // subtracted for the normal layout, and the popup width minus anchor width is added for a
        // reversed one.
        if (!VReflectionUtils.isOverSeas() && !overrideDirection && !forceLtr) {
            if (isRtl(context) && isLocation) {
                if (!reversedLayout) {
                    offsetX -= anchorW;
                } else {
                    offsetX += getWidth() - anchorW;
                }
            }
        }

        // 限制内容高度以适应可见区域
        if (viewWrap != null && viewWrap.getScrollView() != null) {
            // Only runs for scroll-view content. Room above and below the anchor is measured
            // against the window's visible frame, and the scroll view's height is capped if the
            // content would not fit.
            int[] anchorLocation = new int[2];
            int[] anchorWindowLocation = new int[2];
            int[] anchorSize = {anchor.getMeasuredWidth(), anchor.getMeasuredHeight()};
            anchor.getLocationOnScreen(anchorLocation);

            Rect visibleScreen = new Rect();
            anchor.getRootView().getWindowVisibleDisplayFrame(visibleScreen);

            int[] r_location = new int[2];
            anchor.getRootView().getLocationOnScreen(r_location);
            anchorWindowLocation[0] = anchorLocation[0] - r_location[0];
            anchorWindowLocation[1] = anchorLocation[1] - r_location[1];

            // Difference between the anchor's screen y and its y within the root view, which is
            // the root view's top offset on screen; adding it back makes anchorBottom a screen
            // coordinate.
            int statusBarHeight = anchorLocation[1] - anchorWindowLocation[1];
            int anchorBottom = anchorWindowLocation[1] + anchorSize[1] + statusBarHeight;
            // Room below the anchor to the bottom of the visible frame, capped at maxHeight + 10dp
            // + arrow height and reduced by yOffset. Example: a frame bottom of 2400 and an anchor
            // bottom of 2000 with a 618px cap give 400px.
            int availableHeightTop = Math.min(maxHeight + dpToPx(context, 10) + getArrowHeight(), visibleScreen.bottom - anchorBottom) - yOffset;
            // Room above the anchor, from its top to the visible frame top, with the same cap,
            // increased by yOffset.
            int availableHeightBottom = Math.min(maxHeight + dpToPx(context, 10) + getArrowHeight(), anchorBottom - anchorSize[1] - visibleScreen.top) + yOffset;
            float availableHeight;

            // Resets to wrap-content first, so a height capped on an earlier show does not carry
            // over unless it is applied again below.
            ViewGroup.LayoutParams layoutParams = viewWrap.getScrollView().getLayoutParams();
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            viewWrap.getScrollView().setLayoutParams(layoutParams);

            switch (arrowGravity) {
                case Gravity.LEFT:
                case Gravity.RIGHT:
                    int titlePadding0 = dpToPx(context, 52) + getArrowHeight();
                    if (viewWrap.getLayout() != null) {
                        titlePadding0 += viewWrap.getLayout().getMeasuredHeight();
                    }
                    // Side arrows can use the room above and below plus the anchor height. The cap
                    // applies only when the content exceeds that minus 20dp, and it is also
                    // bounded by maxHeight minus twice a margin dimension.
                    int availableHeight0 = availableHeightTop + availableHeightBottom + anchorSize[1];
                    if (getContentSize().getHeight() > (availableHeight0 - dpToPx(context, 20))) {
                        int offset = VResUtils.getDimensionPixelSize(context, VReflectionUtils.isOverSeas() ? R.dimen.torviria_vtipspopupwindow_margin_top_bottom_vos7_0 : R.dimen.torviria_vtipspopupwindow_margin_top_bottom_rom14_0);
                        availableHeight = availableHeight0 - titlePadding0;
                        layoutParams.height = Math.min((int) availableHeight, maxHeight - offset * 2);
                        viewWrap.getScrollView().setLayoutParams(layoutParams);
                    }
                    break;
                case Gravity.TOP:
                case Gravity.TOP | Gravity.LEFT:
                case Gravity.TOP | Gravity.RIGHT:
                    int titlePadding = dpToPx(context, 42) + getArrowHeight();
                    if (viewWrap.getLayout() != null) {
                        titlePadding += viewWrap.getLayout().getMeasuredHeight();
                    }
                    // Arrow on top means the bubble hangs below the anchor, so only the room below
                    // counts; the title block and padding are taken off that room.
                    if (getContentSize().getHeight() > availableHeightTop - dpToPx(context, 10)) {
                        availableHeight = availableHeightTop - titlePadding;
                        layoutParams.height = (int) availableHeight;
                        viewWrap.getScrollView().setLayoutParams(layoutParams);
                    }
                    break;
                case Gravity.BOTTOM:
                case Gravity.BOTTOM | Gravity.LEFT:
                case Gravity.BOTTOM | Gravity.RIGHT:
                    int titlePadding2 = dpToPx(context, 42) + getArrowHeight();
                    if (viewWrap.getLayout() != null) {
                        titlePadding2 += viewWrap.getLayout().getMeasuredHeight();
                    }
                    if (getContentSize().getHeight() > availableHeightBottom - dpToPx(context, 10)) {
                        availableHeight = availableHeightBottom - titlePadding2;
                        layoutParams.height = (int) availableHeight;
                        viewWrap.getScrollView().setLayoutParams(layoutParams);
                        // The bubble sits above the anchor, so offsetY is recomputed from the new
                        // content height to keep its bottom against the anchor.
                        offsetY = -anchorH - getContentSize().getHeight() - getArrowHeight();
                    }
            }
        }

        // When isOverSeas is true, absolute LEFT gravity is passed so the drop-down is aligned by
        // the anchor's left edge whatever the layout direction.
        if (VReflectionUtils.isOverSeas()) {
            showAsDropDown(anchor, offsetX + xOffset, offsetY + yOffset, Gravity.LEFT);
        } else {
            showAsDropDown(anchor, offsetX + xOffset, offsetY + yOffset);
        }
    }

    /**
     * True only when the global animator duration scale setting is exactly the string "0"; a
     * missing setting or any other text counts as enabled.
     */
    protected boolean isAnimatorDisabled() {
        return TextUtils.equals("0", Settings.Global.getString(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE));
    }

    /**
     * Runs only on API 34 and later. Text tips of type 1 also get the light-source listener. The
     * window's root view is then given an outline shaped as the rounded bubble plus the arrow, and
     * it is clipped to that outline.
     */
    protected void setOutlineForView(View view) {
        if (isApi34OrLater()) {
            if (tipType == 1) {
                view.addOnLayoutChangeListener(lightSourceListener);
            }
            if (anchorView == null) {
                return;
            }
            // Radius priority: an explicit filletRadius first. Next, if followSystemRadius and the
            // version check pass, a system-derived value (getFilletByStyle under
            // isDomesticStyle15, else getFilletRadius). Otherwise 12dp.
            int filletRadius = dpToPx(context, 12);
            if (this.filletRadius != -1) {
                filletRadius = this.filletRadius;
            } else if (followSystemRadius && (VRomVersionUtils.isGreaterThanVos6_0(context) || VRomVersionUtils.getMergedRomVersion(context) >= 14.0f)) {
                filletRadius = VRomVersionUtils.isDomesticStyle15(context) ? VThemeIconUtils.getFilletByStyle(context, 100, followSystemRadius, maxFilletLevel) : getFilletRadius();
            }
            // Copied into a local that is never reassigned, because the anonymous provider below
            // can only capture effectively final locals.
            int outlineRadius = filletRadius;
            anchorView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    PointF arrowPoint = getArrowPointWithOffset(view);
                    Path backgroundPath = new Path();
                    Path arrowPath = new Path();
                    switch (arrowGravity) {
                        case Gravity.TOP:
                        case Gravity.TOP | Gravity.LEFT:
                        case Gravity.TOP | Gravity.RIGHT:
                            // The rounded rectangle leaves out the arrow's strip on that side; the
                            // arrow path fills the strip back in.
                            backgroundPath.addRoundRect(new RectF(0, getArrowHeight(), view.getWidth(), view.getHeight()), outlineRadius, outlineRadius, Path.Direction.CW);
                            drawArrowPath(arrowPath, arrowPoint, view);
                            break;
                        case Gravity.BOTTOM:
                        case Gravity.BOTTOM | Gravity.LEFT:
                        case Gravity.BOTTOM | Gravity.RIGHT:
                            backgroundPath.addRoundRect(new RectF(0, 0, view.getWidth(), view.getHeight() - getArrowHeight()), outlineRadius, outlineRadius, Path.Direction.CW);
                            drawArrowPath(arrowPath, arrowPoint, view);
                            break;
                        case Gravity.LEFT:
                            backgroundPath.addRoundRect(new RectF(getArrowHeight(), 0, view.getWidth(), view.getHeight()), outlineRadius, outlineRadius, Path.Direction.CW);
                            drawArrowPath(arrowPath, arrowPoint, view);
                            break;
                        case Gravity.RIGHT:
                            backgroundPath.addRoundRect(new RectF(0, 0, view.getWidth() - getArrowHeight(), view.getHeight()), outlineRadius, outlineRadius, Path.Direction.CW);
                            drawArrowPath(arrowPath, arrowPoint, view);
                            break;
                    }
                    // 背景与箭头并集
                    arrowPath.close();
                    // The arrow path is closed so its base joins up, then joined with the
                    // rectangle so the outline is one shape covering both.
                    backgroundPath.op(arrowPath, Path.Op.UNION);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        outline.setPath(backgroundPath);
                    }
                }
            });
            anchorView.setClipToOutline(true);
        }
    }

    /**
     * Moves the arrow tip along its edge by arrowOffset: along y for side arrows and along x for
     * top and bottom arrows. It changes the given point in place and returns it, and leaves it
     * unchanged for any other gravity.
     */
    protected PointF applyOffset(PointF arrowPoint) {
        switch (arrowGravity) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
                // 左右靠边
                arrowPoint.y += arrowOffset;
                break;
            case Gravity.TOP:
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:
            case Gravity.BOTTOM:
            case Gravity.BOTTOM | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.RIGHT:
                // 上下靠边
                arrowPoint.x += arrowOffset;
                break;
        }
        return arrowPoint;
    }

    protected PointF getArrowPointWithOffset(View attach) {
        PointF arrowPoint = getArrowPoint(attach);
        return applyOffset(arrowPoint);
    }

    /**
     * Called on each show, before the super call. On attach it records the container's parent as
     * anchorView; for type 1 it hides that view and sets its outline, then calls onAttachReady
     * after 36ms. On detach it removes itself and, if dismissOnDetach is set, closes without
     * animation.
     */
    protected void registerWindowAttachListener() {
        viewTreeObserver = container.getViewTreeObserver();
        windowAttachListener = new ViewTreeObserver.OnWindowAttachListener() {
            @Override
            public void onWindowAttached() {
                anchorView = (View) container.getParent();
                if (anchorView != null && tipType == 1) {
                    anchorView.setAlpha(0);
                    setOutlineForView(anchorView);
                }
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onAttachReady();
                    }
                }, 36);
            }

            @Override
            public void onWindowDetached() {
                container.getViewTreeObserver().removeOnWindowAttachListener(windowAttachListener);
                if (dismissOnDetach) {
                    dismissWindow();
                }
            }
        };
        viewTreeObserver.addOnWindowAttachListener(windowAttachListener);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // Ignored while already showing, animating or dismissing, so a repeated call during the
        // show or exit animation does nothing.
        if (isShowing() || animating || dismissing || layout == null) {
            return;
        }
        // The row or column choice is made before the window is added, so the first measure
        // already uses it.
        if (VRomVersionUtils.isDomesticStyle(context)) {
            updateLayoutOrientation();
        }
        // Setting animating before the super call blocks a nested or repeated show until the show
        // animation ends, is cancelled or is skipped; the dismiss path also clears it when it
        // closes the popup.
        animating = true;
        // Registered before super.showAsDropDown adds the window, so the listener is in place
        // before the window can attach.
        registerWindowAttachListener();
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    /**
     * Same guards and setup as showAsDropDown, for placement at fixed window coordinates.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (isShowing() || animating || dismissing || layout == null) {
            return;
        }
        if (VRomVersionUtils.isDomesticStyle(context)) {
            updateLayoutOrientation();
        }
        animating = true;
        registerWindowAttachListener();
        super.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        // The guard makes dismiss idempotent: repeated calls during the exit animation are
        // ignored. dismissing stays true until the popup has closed.
        if (isShowing() && !dismissing && layout != null) {
            dismissing = true;
            // Drops any pending delayed auto-dismiss message, so it cannot start a second dismiss
            // during the exit animation.
            dismissHandler.removeMessages(0);
            startDismissAnimation();
        }
    }

    /**
     * Closes the window at once through PopupWindow, with no animation and without touching the
     * animating or dismissing flags.
     */
    public void dismissWindow() {
        super.dismiss();
    }

    /**
     * Runs on the main looper. Message 0 starts the animated dismiss, so posting it with a delay
     * closes the tip after that time; other message codes are ignored.
     */
    protected Handler dismissHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                dismiss();
            }
        }
    };

    /**
     * 0 when there is no layout, which makes the arrow terms in the offset maths drop out.
     */
    public int getArrowWidth() {
        return layout != null ? layout.getArrowWidth() : 0;
    }

    public int getArrowHeight() {
        return layout != null ? layout.getArrowHeight() : 0;
    }

    /**
     * Returns the layout's current content size as a new Size, or null when there is no layout.
     */
    public Size getContentSize() {
        if (layout != null) {
            Size size = layout.getContentSize();
            int height = size.getHeight();
            int width = size.getWidth();
            return new Size(width, height);
        }
        return null;
    }

    /**
     * Replaces any earlier content and pushes tipType, viewWrap and the radius and colour settings
     * to the container. tipType and viewWrap must therefore be set before calling. Type 0 gets a
     * transparent window background and no elevation; type 1 gets a background and a resource
     * elevation.
     */
    public View setContent(View view) {
        contentLayout.removeAllViews();
        contentLayout.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setMaxFilletLevel(maxFilletLevel);
        container.setTipType(tipType);
        container.setViewWrap(viewWrap);
        if (tipType == 0) {
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setElevation(0f);
            hideFromAccessibility();
        } else if (tipType == 1) {
            if (isApi34OrLater()) {
                setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0)));
            } else {
                // Below API 34, the window background for type 1 is a ColorDrawable whose draw
                // paints only a transparent rectangle, so its colour is never drawn on screen.
                Drawable shadowDrawable = new ColorDrawable(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_shadow_color_rom_14_0)) {
                    @Override
                    public void draw(Canvas canvas) {
                        Rect bounds = getBounds();
                        Paint paint = new Paint();
                        paint.setColor(Color.TRANSPARENT);
                        canvas.drawRect(bounds, paint);
                    }
                };
                setBackgroundDrawable(shadowDrawable);
            }
            setElevation((float) VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtipspopupwindow_elevation_rom14_0));
            if (VRomVersionUtils.isDomesticStyle(context)) {
                hideFromAccessibility();
            }
        }
        container.setFollowSystemColor(followSystemColor);
        container.setFollowSystemRadius(followSystemRadius);
        return view;
    }

    /**
     * Watches the anchor: when the anchor leaves its window, the listener removes itself and, if
     * dismissOnDetach is set, closes the popup at once.
     */
    protected final View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            view.removeOnAttachStateChangeListener(this);
            if (dismissOnDetach) {
                dismissWindow();
            }
        }
    };

    /**
     * With animations off or suppressed, the bubble is shown at full alpha at once, animating is
     * cleared and the text is announced. Otherwise the animation runs only when anchorView was set
     * by the attach listener.
     */
    protected void startShowAnimation() {
        if (isAnimatorDisabled() || animationSuppressed) {
            if (layout != null) {
                layout.setVisibility(View.VISIBLE);
            }
            if (anchorView != null) {
                anchorView.setAlpha(1);
            }
            animating = false;
            announceForAccessibility();
            return;
        }
        if (anchorView != null) {
            // Clears a leftover dismissing flag, since the show animation is now starting.
            dismissing = false;
            PointF arrowPoint = layout.getArrowTopPoint();
            // The pivot is the arrow tip, so the bubble grows out of its arrow.
            anchorView.setPivotX(arrowPoint.x);
            anchorView.setPivotY(arrowPoint.y);
            ValueAnimator anim1 = ValueAnimator.ofFloat(0.0f, 1.0f);
            anim1.setDuration(300);
            anim1.setInterpolator(new PathInterpolator(0.28f, 0.85f, 0.3f, 1f));
            anim1.setRepeatCount(0);
            anim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Scale goes from 0.8 to 1 and alpha from 0 to 1 over 300ms. Example: at 0.5
                    // the scale is 0.9 and the background alpha is (int) 127.5 = 127.
                    float animationValue = (float) animation.getAnimatedValue();
                    anchorView.setScaleX(0.8f + 0.2f * animationValue);
                    anchorView.setScaleY(0.8f + 0.2f * animationValue);
                    anchorView.setAlpha(animationValue);
                    Drawable background = contentLayout.getBackground();
                    background.setAlpha((int) (animationValue * 255));
                    background.invalidateSelf();
                }
            });
            anim1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The layout becomes visible only as the animation starts, while the root view
                    // is held at alpha 0, so the bubble does not flash at full opacity first.
                    layout.setVisibility(View.VISIBLE);
                    if (anchorView != null) {
                        anchorView.setAlpha(0);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing animating here re-enables show calls; type-1 tips also take
                    // accessibility focus and use the text as their description.
                    animating = false;
                    if (tipType == 1 && container != null && viewWrap != null && viewWrap.getTextView() != null) {
                        container.requestAccessibilityFocus();
                        container.setFocusable(true);
                        container.setContentDescription(viewWrap.getTextView().getText());
                    }
                    announceForAccessibility();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled show clears animating without announcing the text.
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            anim1.start();
        }
    }

    /**
     * Reverse of the show animation over 300ms with a different curve. When it ends or is
     * cancelled, the window closes, the layout is hidden for the next show and dismissing is
     * cleared. With animations off or no attached root view, the window closes at once and both
     * flags are cleared.
     */
    protected void startDismissAnimation() {
        if (isAnimatorDisabled()) {
            super.dismiss();
            animating = false;
            dismissing = false;
            return;
        }
        if (anchorView != null) {
            PointF arrowPoint = layout.getArrowTopPoint();
            anchorView.setPivotX(arrowPoint.x);
            anchorView.setPivotY(arrowPoint.y);

            ValueAnimator anim1 = ValueAnimator.ofFloat(1.0f, 0.0f);
            anim1.setDuration(300);
            anim1.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
            anim1.setRepeatCount(0);
            anim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animationValue = (float) animation.getAnimatedValue();
                    // Scale falls from 1 to 0.8 and alpha from 1 to 0, again pivoting on the arrow
                    // tip.
                    anchorView.setScaleX(0.8f + 0.2f * animationValue);
                    anchorView.setScaleY(0.8f + 0.2f * animationValue);
                    anchorView.setAlpha(animationValue);
                    Drawable background = contentLayout.getBackground();
                    background.setAlpha((int) (animationValue * 255));
                    background.invalidateSelf();
                }
            });
            anim1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    BaseTipsPopupWindow.super.dismiss();
                    // Hidden after closing; startShowAnimation makes it visible again on the next
                    // show.
                    layout.setVisibility(View.INVISIBLE);
                    dismissing = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    BaseTipsPopupWindow.super.dismiss();
                    layout.setVisibility(View.INVISIBLE);
                    dismissing = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            // Cleared before the exit starts; a new show stays blocked by isShowing() and
            // dismissing until the window has closed.
            animating = false;
            anim1.start();
        } else {
            // Without an attached root view there is nothing to animate, so the attach listener is
            // removed and the window closes immediately.
            container.getViewTreeObserver().removeOnWindowAttachListener(windowAttachListener);
            super.dismiss();
            animating = false;
            dismissing = false;
        }
    }

}
