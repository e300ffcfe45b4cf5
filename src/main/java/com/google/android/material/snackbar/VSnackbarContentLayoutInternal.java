/*
 * Lays out a snackbar's message text and action button, fades them in and out, and sizes the
 * content to a width chosen from device kind, orientation, split-screen and free-form state.
 * onMeasure measures once with the parent's spec, replaces the width with an EXACTLY spec built
 * from those checks, and measures again. It may then stack the children vertically when a wrapped
 * message sits beside an action wider than maxInlineActionWidth, measuring a third time if
 * orientation or message padding changed. The setters only store values, which are read on the
 * next measure pass. onFinishInflate binds both children and must run before any measure or
 * animation.
 */
package com.google.android.material.snackbar;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.provider.Settings;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.modalmenu.VModalUtils;
import com.torviria.widget.snackbar.R;

import java.lang.reflect.Field;

/**
 * Implements ContentViewCallback so the owning snackbar can drive the fade of the message and
 * action.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class VSnackbarContentLayoutInternal extends LinearLayout
        implements ContentViewCallback {
    private Button actionView;
    private int contentMaxWidth;
    private final TimeInterpolator contentInterpolator = new FastOutSlowInInterpolator();
    /**
     * -1 means no caller-set limit; any other value overrides the computed max lines in every
     * onMeasure branch.
     */
    private int mCustomMaxLines = -1;
    /**
     * Zero or negative disables the vertical switch, since that check requires a value above 0.
     */
    private int maxInlineActionWidth;
    private TextView messageView;
    /**
     * Recomputed from the configuration text only on domestic-style measures; otherwise it keeps
     * its last value.
     */
    private boolean isSplitScreen = false;
    /**
     * Set only by setSplitScreen; when true, rxUISplitWidth replaces the width taken from the
     * configuration.
     */
    private boolean isRXUISplitScreen = false;
    private boolean isOrientationLand = false;
    private int rxUISplitWidth = 0;

    public VSnackbarContentLayoutInternal(@NonNull Context context) {
        this(context, null);
    }

    public VSnackbarContentLayoutInternal(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        // Wraps the context in the theme returned by ThemeManager, so children are inflated and
        // styled with that theme.
        super(new ContextThemeWrapper(context, themes.ThemeManager.getInstance().getThemeResId(context)), attributeSet);
    }

    /**
     * dp 转 px.
     */
    private int dp2px(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest, e.g. 300 dp at density 2.75 gives
        // 825.5 and then 825 px.
        return (int) (dp * scale + 0.5f);
    }

    private boolean isDomesticStyle(Context context) {
        // Only overseas builds with a merged ROM version of 6.0 or below fail this test and take
        // the other sizing style.
        return !VReflectionUtils.isOverSeas()
                || (VReflectionUtils.isOverSeas()
                && VRomVersionUtils.getMergedRomVersion(context) > 6.0f);
    }

    private boolean isFoldPrimaryScreen(Context context) {
        boolean result;
        try {
            // Non-fold devices return false at once.
            if(VDeviceUtils.isFold()){
                DisplayManager mDisplayManager =
                        (DisplayManager) context.getSystemService("display");
                Display disPlay = mDisplayManager.getDisplay(0);
                // Reads a hidden field by reflection; any exception on the way, such as a missing
                // field or a null display, yields false.
                Field field = disPlay.getClass().getDeclaredField("mDisplayInfo");
                field.setAccessible(true);
                Object value = field.get(disPlay);
                Field uniqueId = Class.forName("android.view.DisplayInfo").getDeclaredField("uniqueId");
                uniqueId.setAccessible(true);
                String s = (String) uniqueId.get(value);
                result = "local:secondary".equals(s);
            }else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        // True unless uniqueId equals "local:secondary", so a null id also counts as the primary
        // screen.
        return !result;
    }

    private boolean isInFreeFormMode(Context context){
        boolean isFreeFormMode = false;
        try {
            // A missing setting reads as 0; only the value 1 counts as free-form, and a failed
            // read leaves false.
            int mode = Settings.System.getInt(context.getContentResolver(), "smartmultiwindow_freeform", 0);
            if (mode == 1){
                isFreeFormMode = true;
            }
        }catch (Exception ignored){

        }
        return isFreeFormMode;
    }

    // 是否处于分屏模式
    private boolean isSplitScreen(String configurationStr){
        // Android 13 and later look for "multi-window" in the configuration text; earlier versions
        // look for the primary or secondary split-screen markers.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? configurationStr.contains("multi-window") : configurationStr.contains("split-screen-primary") || configurationStr.contains("split-screen-secondary");
    }

    /**
     * i and i2 become the new top and bottom; start/end or left/right are kept, depending on
     * whether relative padding is in use.
     */
    private static void updateTopBottomPadding(@NonNull View view, int i, int i2) {
        if (ViewCompat.isPaddingRelative(view)) {
            ViewCompat.setPaddingRelative(
                    view,
                    ViewCompat.getPaddingStart(view),
                    i,
                    ViewCompat.getPaddingEnd(view),
                    i2);
        } else {
            view.setPadding(view.getPaddingLeft(), i, view.getPaddingRight(), i2);
        }
    }

    // 无需处理
    void updateActionTextColorAlphaIfNeeded(float alpha) {
    }

    @Override
    public void animateContentIn(int i, int i2) {
        // Alpha is reset first so the fade starts from fully hidden, even if an earlier animation
        // stopped partway; i is the start delay and i2 the duration, in ms.
        messageView.setAlpha(0f);
        messageView
                .animate()
                .alpha(1f)
                .setDuration((long) i2)
                .setInterpolator(contentInterpolator)
                .setStartDelay((long) i)
                .start();
        // A missing or non-visible action is not animated.
        if (actionView != null && actionView.getVisibility() == View.VISIBLE) {
            actionView.setAlpha(0f);
            actionView
                    .animate()
                    .alpha(1f)
                    .setDuration((long) i2)
                    .setInterpolator(contentInterpolator)
                    .setStartDelay((long) i)
                    .start();
        }
    }

    @Override
    public void animateContentOut(int i, int i2) {
        // Mirror of animateContentIn, fading from fully shown to hidden with the same delay and
        // duration meaning.
        messageView.setAlpha(1f);
        messageView
                .animate()
                .alpha(0f)
                .setDuration((long) i2)
                .setInterpolator(contentInterpolator)
                .setStartDelay((long) i)
                .start();
        if (actionView != null && actionView.getVisibility() == View.VISIBLE) {
            actionView.setAlpha(1f);
            actionView
                    .animate()
                    .alpha(0f)
                    .setDuration((long) i2)
                    .setInterpolator(contentInterpolator)
                    .setStartDelay((long) i)
                    .start();
        }
    }

    public Button getActionView() {
        return actionView;
    }

    public TextView getMessageView() {
        return messageView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        messageView = findViewById(R.id.vsnackbar_text);
        actionView = findViewById(R.id.vsnackbar_action);
        // 禁用白天模式适配
        VReflectionUtils.setNightMode(actionView, 0);
        // Force-dark is blocked from Android 10 on, so the system dark theme does not recolour the
        // action button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            actionView.setForceDarkAllowed(false);
        }
        // Both children are marked not important for accessibility, so accessibility services do
        // not visit them individually.
        ViewCompat.setImportantForAccessibility(messageView,
                IMPORTANT_FOR_ACCESSIBILITY_NO);
        ViewCompat.setImportantForAccessibility(actionView,
                IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    protected void onMeasure(int i, int i2) {
        // Measures with the parent's spec; the resulting size is replaced by the second pass
        // below.
        super.onMeasure(i, i2);

        int screenWidth = VDeviceUtils.getScreenWidth(getContext()); // 整体屏幕宽度
        // Cached in a field because the max-lines choice later in this method reads it again.
        isOrientationLand = VViewUtils.isScreenOrientationLand(mContext);
        if (isDomesticStyle(mContext)) {
            // 主分屏模式宽度
            isSplitScreen = isSplitScreen(getContext().getResources().getConfiguration().toString());
            // -1 means no split limit; a caller-reported split wins, and a configuration split
            // uses the current screen width.
            int splitWidth = isRXUISplitScreen ? rxUISplitWidth : (isSplitScreen ? VDeviceUtils.getScreenWidth(mContext) : -1);

            // snackbar 子视图最大宽度
            int defMaxWidth;
            // Newer ROMs pick between 300 and 513 dp, older ones between 274 and 470 dp; pads use
            // the narrow value only in free-form with window level below 3, phones use the wide
            // value on a fold primary screen or in landscape.
            if (VRomVersionUtils.isGreaterThanVos6_0(mContext)) {
                if (VDeviceUtils.isPad()) {
                    defMaxWidth = dp2px(getContext(), (isInFreeFormMode(mContext) && VModalUtils.getWindowLevel(mContext) < 3 ? 300 : 513)); // 平板
                } else {
                    defMaxWidth =  dp2px(getContext(), (isFoldPrimaryScreen(mContext) || isOrientationLand ? 513 : 300)); // 手机
                }
            } else {
                if (VDeviceUtils.isPad()) {
                    defMaxWidth =  dp2px(getContext(), (isInFreeFormMode(mContext) && VModalUtils.getWindowLevel(mContext) < 3 ? 274 : 470)); // 平板
                } else {
                    defMaxWidth =  dp2px(getContext(), (isFoldPrimaryScreen(mContext) || isOrientationLand ? 470 : 274)); // 手机
                }
            }

            // 处理子视图与右边间隔
            if (splitWidth != -1 && splitWidth < defMaxWidth + (VRomVersionUtils.isGreaterThanVos6_0(mContext) ? dp2px(getContext(), 94) : dp2px(getContext(), 86))) {
                defMaxWidth = splitWidth - (VRomVersionUtils.isGreaterThanVos6_0(mContext) ? dp2px(getContext(), 94) : dp2px(getContext(), 86));
            }

            // 整体屏幕宽度小于snackbar 子视图宽度（手机）
            if (screenWidth < defMaxWidth + (VRomVersionUtils.isGreaterThanVos6_0(mContext) ? dp2px(getContext(), 94) : dp2px(getContext(), 86))) {
                defMaxWidth = screenWidth - (VRomVersionUtils.isGreaterThanVos6_0(mContext) ? dp2px(getContext(), 94) : dp2px(getContext(), 86));
            }

            // 外部指定的最大宽度优先
            if (contentMaxWidth != 0) {
                defMaxWidth = contentMaxWidth;
            }
            // EXACTLY makes the children lay out against exactly this width, whatever the parent
            // allowed.
            i = View.MeasureSpec.makeMeasureSpec(defMaxWidth, View.MeasureSpec.EXACTLY);
        } else {
            // Phones not on a fold primary screen use the content max width dimension; pads and
            // fold primary screens use the one-line width.
            int maxDef = !VDeviceUtils.isPad() && !isFoldPrimaryScreen(mContext) ?
                    VResUtils.getDimensionPixelSize(getContext(), R.dimen.torviria_snackbar_content_max_width_rom13_5) :
                    VResUtils.getDimensionPixelSize(getContext(), R.dimen.torviria_snackbar_one_line_width_rom13_5); // 平板全屏限制为显示一行时的最大宽度
            // Takes the smaller of screen width minus gutter and maxDef; e.g. 1080 px at density 3
            // on an older ROM gives 1080 - 258 = 822 px when maxDef is larger.
            i = View.MeasureSpec.makeMeasureSpec(screenWidth - (VRomVersionUtils.isGreaterThanVos6_0(mContext) ? dp2px(getContext(), 94) : dp2px(getContext(), 86)) < maxDef ? screenWidth - (VRomVersionUtils.isGreaterThanVos6_0(mContext) ? dp2px(getContext(), 94) : dp2px(getContext(), 86)) : maxDef, View.MeasureSpec.EXACTLY);
            // 外部指定的最大宽度优先
            if (contentMaxWidth != 0) {
                i = View.MeasureSpec.makeMeasureSpec(contentMaxWidth, View.MeasureSpec.EXACTLY);
            }
        }

        // Applies the computed width spec; the height spec is passed through unchanged.
        super.onMeasure(i, i2); // 第二次measure

        // Once the layout is vertical, later measures take only the max-lines branch, so nothing
        // here turns it back to horizontal.
        if (getOrientation() != LinearLayout.VERTICAL) {
            int padding = getResources().getDimensionPixelSize(R.dimen.torviria_snackbar_padding_vertical_2lines_rom13_5);
            int smallPadding = getResources().getDimensionPixelSize(R.dimen.torviria_snackbar_padding_vertical_rom13_5);
            Layout layout = messageView.getLayout();
            // True when the message already wraps to two or more lines; a null layout counts as
            // one line.
            boolean z10 = (layout == null || layout.getLineCount() <= 1) ? false : true;
            // Stacks only when the message wraps, an action exists and its measured width exceeds
            // the positive inline limit.
            if (z10 && actionView != null && maxInlineActionWidth > 0 && actionView.getMeasuredWidth() > maxInlineActionWidth) {
                if (mCustomMaxLines != -1) {
                    messageView.setMaxLines(mCustomMaxLines);
                } else {
                    if (!isDomesticStyle(mContext)) {
                        // Other style: one line when the measured width reaches the one-line
                        // dimension, otherwise two.
                        if (getMeasuredWidth() >= VResUtils.getDimensionPixelSize(getContext(), R.dimen.torviria_snackbar_one_line_width_rom13_5)) {
                            messageView.setMaxLines(1); // 平板全屏情况下一行显示。
                        } else {
                            messageView.setMaxLines(2);
                        }
                    } else {
                        // Pads always get one line; phones get two in portrait off a fold primary
                        // screen, or when both configuration and caller report a split.
                        messageView.setMaxLines(!VDeviceUtils.isPad() && (!isOrientationLand && !isFoldPrimaryScreen(mContext) || isSplitScreen && isRXUISplitScreen) ? 2 : 1);
                    }
                }
                // Vertical layout keeps the large top padding and subtracts the small one at the
                // bottom, e.g. 20 and 12 px give top 20 and bottom 8.
                boolean updated = updateViewsWithinLayout(LinearLayout.VERTICAL, padding, padding - smallPadding);
                if (actionView != null) {
                    if (isDomesticStyle(mContext)) {
                        // Domestic style drops the action's top padding and gives 15 or 14 dp at
                        // the bottom; the other style sets 15 dp top, 18 dp bottom and zero start
                        // and end.
                        actionView.setPaddingRelative(actionView.getPaddingStart(), 0, actionView.getPaddingEnd(),
                                dp2px(actionView.getContext(), VRomVersionUtils.isGreaterThanVos6_0(mContext) ? 15 : 14));
                    } else {
                        actionView.setPaddingRelative(0, dp2px(actionView.getContext(), 15), 0, dp2px(actionView.getContext(), 18));
                    }
                }
                // The cast requires the message's layout params to be MarginLayoutParams; the
                // bottom margin separates it from the stacked action.
                ViewGroup.MarginLayoutParams mv_lp = (ViewGroup.MarginLayoutParams) messageView.getLayoutParams();
                if (!isDomesticStyle(mContext)) {
                    mv_lp.bottomMargin = 0;
                } else {
                    mv_lp.bottomMargin = dp2px(mContext, VRomVersionUtils.isGreaterThanVos6_0(mContext) ? 13 : 12);
                }
                // Remeasures only when orientation or padding changed; a margin change alone does
                // not trigger this pass.
                if (updated) {
                    super.onMeasure(i, i2);
                }
            } else {
                if (mCustomMaxLines != -1) {
                    messageView.setMaxLines(mCustomMaxLines);
                } else {
                    if (!isDomesticStyle(mContext)) {
                        if (getMeasuredWidth() >= VResUtils.getDimensionPixelSize(getContext(), R.dimen.torviria_snackbar_one_line_width_rom13_5)) {
                            messageView.setMaxLines(1); // 平板全屏情况下一行显示。
                        } else {
                            messageView.setMaxLines(2);
                        }
                    } else {
                        messageView.setMaxLines(!VDeviceUtils.isPad() && (!isOrientationLand && !isFoldPrimaryScreen(mContext) || isSplitScreen && isRXUISplitScreen) ? 2 : 1);
                    }
                }

                // Stays horizontal; a wrapped message gets the large padding on both sides, a
                // single line the small one.
                if (updateViewsWithinLayout(
                        LinearLayout.HORIZONTAL, z10 ? padding : smallPadding, z10 ? padding : smallPadding)) {
                    super.onMeasure(i, i2);
                }
            }
        } else {
            // Already vertical: only max lines are refreshed, while orientation and padding stay
            // as they are.
            if (mCustomMaxLines != -1) {
                messageView.setMaxLines(mCustomMaxLines);
            } else {
                if (!isDomesticStyle(mContext)) {
                    if (getMeasuredWidth() >= VResUtils.getDimensionPixelSize(getContext(), R.dimen.torviria_snackbar_one_line_width_rom13_5)) {
                        messageView.setMaxLines(1); // 平板全屏情况下一行显示。
                    } else {
                        messageView.setMaxLines(2);
                    }
                } else {
                    messageView.setMaxLines(!VDeviceUtils.isPad() && (!isOrientationLand && !isFoldPrimaryScreen(mContext) || isSplitScreen && isRXUISplitScreen) ? 2 : 1);
                }
            }
        }
    }

    /**
     * 0 means no override; no layout request is made here, so the value applies on the next
     * measure pass.
     */
    public void setContentMaxWidth(int contentMaxWidth) {
        this.contentMaxWidth = contentMaxWidth;
    }

    public void setCustomMaxLines(int customMaxLines) {
        this.mCustomMaxLines = customMaxLines;
    }

    public void setMaxInlineActionWidth(int maxInlineActionWidth) {
        this.maxInlineActionWidth = maxInlineActionWidth;
    }

    /**
     * rxUISplitWidth is read only while the flag is true.
     */
    public void setSplitScreen(boolean isRXUISplitScreen, int splitWidth) {
        this.isRXUISplitScreen = isRXUISplitScreen;
        this.rxUISplitWidth = splitWidth;
    }

    /**
     * Returns true when orientation or top/bottom padding changed, telling the caller another
     * measure is needed; unchanged values skip that extra pass.
     */
    private boolean updateViewsWithinLayout(int orientation, int paddingTop, int paddingBottom) {
        boolean updated = false;
        if (orientation != getOrientation()) {
            setOrientation(orientation);
            updated = true;
        }
        if (messageView.getPaddingTop() != paddingTop || messageView.getPaddingBottom() != paddingBottom) {
            updateTopBottomPadding(messageView, paddingTop, paddingBottom);
            updated = true;
        }
        return updated;
    }
}
