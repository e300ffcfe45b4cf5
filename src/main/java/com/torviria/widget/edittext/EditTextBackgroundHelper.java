/*
 * Holds the settings for the edit text's default rounded, stroked background and builds or patches
 * that drawable. createBackground wraps a new VRoundedCornerDrawable in a StrokeRoundRectDrawable
 * and sets it on the view; the other setters either store a value for the next rebuild or change
 * the live drawable in place. Drawable work is gated by hasDefaultResId, so it happens only when
 * the view uses the library default background and the inherited active flag is clear. Color lists
 * are derived on each rebuild from resource ids, the warning type and any non-null override, and
 * overrides win.
 */
package com.torviria.widget.edittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.view.View;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

public class EditTextBackgroundHelper extends StyleState {

  public StrokeRoundRectDrawable backgroundDrawable;
  /**
   * When true, getCornerRadius ignores the size of cornerRadius and uses the system radius
   * resource instead.
   */
  public boolean followSystemFillet = VThemeIconUtils.getFollowSystemFillet();
  /**
   * A value of 2 selects the red stroke and the error fill; other values use the configured
   * colors.
   */
  public int warningType = 0;
  public int width = -1;
  public int height = -1;
  /**
   * Bit mask of sides drawn without a stroke: 1 top, 2 start, 4 end, 8 bottom.
   */
  public int strokeBoundHide = 0;
  public int strokeWidth;
  public int strokeColorRes = android.R.color.transparent;
  public int solidColorRes = android.R.color.transparent;
  public int solidColorDisabledRes = android.R.color.transparent;
  public int paddingTop;
  public int paddingBottom;
  public int cornerRadius;
  /**
   * Integer.MIN_VALUE means the view's own padding is used for that side when fitContentPadding is
   * on.
   */
  public int paddingStartOverride = Integer.MIN_VALUE;
  public int paddingEndOverride = Integer.MIN_VALUE;
  public boolean fitContentPadding = false;

  public EditTextBackgroundHelper(Context context) {
    super(context);
  }

  /**
   * Null means the value comes from resources; a non-null value wins on every rebuild.
   */
  public Integer strokeColorOverride;
  public ColorStateList strokeColorListOverride;
  public Integer solidColorOverride;

  /**
   * A radius of zero or less turns rounding off even when following the system. Otherwise, with
   * followSystemFillet on, only the sign of cornerRadius matters and the size comes from the
   * system radius resource.
   */
  private int getCornerRadius() {
    if (cornerRadius <= 0) {
      return 0;
    }
    if (!followSystemFillet) {
      return cornerRadius;
    }
    int radiusResId = EditTextStyleHelper.getCornerRadiusResId(context);
    return VResUtils.getDimensionPixelSize(context, radiusResId);
  }

  /**
   * Returns null when the view is not on the default background, nothing has been built yet, or
   * the wrapped drawable is of another type.
   */
  private VRoundedCornerDrawable getRoundedCornerDrawable() {
    DrawableWrapper roundedCornerDrawable = getBackgroundDrawable();
    if (roundedCornerDrawable == null) {
      return null;
    }
    Drawable drawable = roundedCornerDrawable.getDrawable();
    if (!(drawable instanceof VRoundedCornerDrawable)) {
      return null;
    }
    return (VRoundedCornerDrawable) drawable;
  }

  /**
   * Returns {start, end}; both stay 0 unless a default background exists and fitContentPadding is
   * on. Example: a start override of MIN_VALUE with a view start padding of 24, and an end
   * override of 8, gives {24, 8}.
   */
  private int[] getPaddingOverrides(View view) {
    int[] paddingOverrides = new int[] {0, 0};
    if (backgroundDrawable == null) {
      return paddingOverrides;
    }
    if (!hasDefaultResId()) {
      return paddingOverrides;
    }

    if (!fitContentPadding) {
      return paddingOverrides;
    }
    paddingOverrides[0] =
        (paddingStartOverride == Integer.MIN_VALUE) ? view.getPaddingStart() : paddingStartOverride;
    paddingOverrides[1] =
        (paddingEndOverride == Integer.MIN_VALUE) ? view.getPaddingEnd() : paddingEndOverride;
    return paddingOverrides;
  }

  private StrokeRoundRectDrawable getBackgroundDrawable() {
    if (!hasDefaultResId()) {
      return null;
    }
    return backgroundDrawable;
  }

  /**
   * Both layers are mutated before their radius changes, so the change does not reach shared
   * drawable state, and the view's radius is set to match. cornerRadius itself is not updated, so
   * a later rebuild still uses the stored value.
   */
  public void applyCornerRadius(View view, int radius) {
    if (view == null) {
      return;
    }

    if (!hasDefaultResId()) {
      return;
    }
    StrokeRoundRectDrawable backgroundDrawable = getBackgroundDrawable();
    if (backgroundDrawable == null) {
      return;
    }
    Drawable drawable = backgroundDrawable.getDrawable();
    if (!(drawable instanceof VRoundedCornerDrawable)) {
      return;
    }
    VRoundedCornerDrawable roundedCornerDrawable = (VRoundedCornerDrawable) drawable;
    roundedCornerDrawable.mutate();
    roundedCornerDrawable.setCornerRadius(radius);
    backgroundDrawable.mutate();
    backgroundDrawable.setCornerRadius(radius);
    VViewUtils.setViewRadius(view, radius);
  }

  /**
   * Only stores the type. It changes colors from the next rebuild on, through getSolidColorList
   * and getStrokeColorList.
   */
  public void setWarningType(int warningType) {
    if (this.warningType == warningType) {
      return;
    }
    this.warningType = warningType;
  }

  /**
   * A temporary color paints only the live drawable and is lost on the next createBackground.
   * Otherwise it also becomes the override that every rebuild uses.
   */
  public void setSolidColor(int color, boolean isTemporary) {
    if (!isTemporary) {
      this.solidColorOverride = color;
    }
    applySolidColor(color);
  }

  public void applySolidColor(int color) {
    VRoundedCornerDrawable roundedCornerDrawable = getRoundedCornerDrawable();
    if (roundedCornerDrawable == null) {
      return;
    }
    roundedCornerDrawable.mutate();
    roundedCornerDrawable.setColor(ColorStateUtils.createStateListFromColor(color));
  }

  /**
   * The mask is stored even when no background exists yet, so createBackground picks it up later.
   */
  public void setStrokeBoundHide(int boundHide) {
    this.strokeBoundHide = boundHide;
    StrokeRoundRectDrawable backgroundDrawable = getBackgroundDrawable();
    if (backgroundDrawable == null) {
      return;
    }
    backgroundDrawable.setHiddenSides(
        isHideBottomBound(), isHideEndBound(), isHideStartBound(), isHideTopBound());
    int strokeWidth = getStrokeColor();
    backgroundDrawable.setStrokeWidth(strokeWidth);
  }

  /**
   * Same temporary/permanent split as setSolidColor; the width is reapplied from getStrokeColor.
   */
  public void setStrokeColorList(ColorStateList colorList, boolean isTemporary) {
    if (!isTemporary) {
      this.strokeColorListOverride = colorList;
    }
    applyStroke(getStrokeColor(), colorList);
  }

  /**
   * Needs both layers: the inner drawable draws the stroke and the wrapper is given the same
   * width. If either layer is missing, nothing changes.
   */
  public void applyStroke(int width, ColorStateList colorList) {
    VRoundedCornerDrawable roundedCornerDrawable = getRoundedCornerDrawable();
    StrokeRoundRectDrawable backgroundDrawable = getBackgroundDrawable();
    if (roundedCornerDrawable == null || backgroundDrawable == null) {
      return;
    }
    roundedCornerDrawable.mutate();
    roundedCornerDrawable.setStroke(width, colorList);
    backgroundDrawable.setStrokeWidth(width);
  }

  /**
   * Stores the value that getStrokeColor returns from now on, then reapplies the stroke with the
   * current list.
   */
  public void setStrokeColor(int color) {
    strokeColorOverride = color;
    applyStroke(getStrokeColor(), getStrokeColorList());
  }

  public void setCornerRadius(View view, int radius) {
    // The explicit radius is applied directly. Clearing the flag afterwards stops
    // refreshCornerRadius from replacing the explicit value.
    applyCornerRadius(view, radius);
    followSystemFillet = false;
  }

  public void applyPadding(View view) {
    if (backgroundDrawable == null) {
      return;
    }
    if (!hasDefaultResId()) {
      return;
    }
    int[] paddingOverrides = getPaddingOverrides(view);
    int insetStart = paddingOverrides[0];
    int insetTop = paddingTop;
    int insetEnd = paddingOverrides[1];
    // Top and bottom insets use paddingTop and paddingBottom respectively.
    int insetBottom = paddingBottom;
    backgroundDrawable.setInsets(new Rect(insetStart, insetTop, insetEnd, insetBottom));
  }

  @Override
  public boolean hasDefaultResId() {
    // Only the library's own default background is styled here.
    if (active) {
      return false;
    }
    return defaultResId == R.drawable.torviria_vedittext_default_background_rom13_5;
  }

  /**
   * Turning the flag off leaves the current radius in place; only a positive cornerRadius is
   * refreshed.
   */
  public void refreshCornerRadius(View view) {
    if (view == null || !followSystemFillet) {
      return;
    }
    if (!hasDefaultResId()) {
      return;
    }
    DrawableWrapper roundedCornerDrawable = getBackgroundDrawable();
    if (roundedCornerDrawable == null) {
      return;
    }
    Drawable drawable = roundedCornerDrawable.getDrawable();
    if (!(drawable instanceof VRoundedCornerDrawable)) {
      return;
    }
    if (this.cornerRadius <= 0) {
      return;
    }
    applyCornerRadius(view, getCornerRadius());
  }

  public int getWarningType() {
    return warningType;
  }

  /**
   * Order of precedence: the override first, then the error color when the warning type is 2 and
   * the fill is non-zero, then the configured fill. A zero fill, such as the transparent default,
   * never shows the error color. Without a disabled color, the second slot holds a 30 percent
   * alpha copy of the fill.
   */
  public ColorStateList getSolidColorList() {
    if (solidColorOverride != null) {
      return ColorStateUtils.createStateListFromColor(solidColorOverride);
    }
    int color = VResUtils.getColor(context, solidColorRes);
    int disabledColor = VResUtils.getColor(context, solidColorDisabledRes);
    if (color != 0 && warningType == 2) {
      return ColorStateUtils.createStateListFromColor(EditTextStyleHelper.getErrorColor(context));
    }
    ColorStateList solidColorList;
    if (disabledColor == 0) {
      solidColorList = ColorStateUtils.createStateListFromColor(color);
    } else {
      solidColorList =
          ColorStateUtils.createTripleStateColors(
              color, disabledColor, color /* default color */);
    }
    return solidColorList;
  }

  public int getStrokeBoundHide() {
    return strokeBoundHide;
  }

  /**
   * Warning type 2 turns the stroke red only when a stroke is available. An unavailable stroke
   * always gets the plain list built from its own resource.
   */
  public ColorStateList getStrokeColorList() {
    if (strokeColorListOverride != null) {
      return strokeColorListOverride;
    }
    ColorStateList strokeColorList;
    if (isStrokeColorAvailable()) {
      if (warningType == 2) {
        strokeColorList =
            ColorStateUtils.createStateListFromColor(
                VResUtils.getColor(context, R.color.torviria_vedittext_line_color_red_rom13_5));
      } else {
        float romVersion = VRomVersionUtils.getMergedRomVersion(context);
        strokeColorList =
            EditTextStyleHelper.getColorStateList(
                romVersion, VResUtils.getColor(context, strokeColorRes));
      }
    } else {
      strokeColorList =
          ColorStateUtils.createStateListFromColor(VResUtils.getColor(context, strokeColorRes));
    }
    return strokeColorList;
  }

  /**
   * createBackground, setStrokeBoundHide and the applyStroke callers use this result as the stroke
   * width.
   */
  public int getStrokeColor() {
    if (strokeColorOverride != null) {
      return strokeColorOverride;
    }
    return strokeWidth;
  }

  public float getBackgroundCornerRadius() {
    if (!hasDefaultResId()) {
      return 0f;
    }
    StrokeRoundRectDrawable background = getBackgroundDrawable();
    if (background == null) {
      return 0f;
    }
    return background.getCornerRadii()[0];
  }

  public boolean isSolidColorAvailable() {
    int solidColor = VResUtils.getColor(context, solidColorRes);
    if (solidColor == 0) {
      return false;
    }
    return hasDefaultResId();
  }

  /**
   * The red line resource itself does not count as a configured stroke.
   */
  public boolean isStrokeColorAvailable() {
    if (strokeColorRes == R.color.torviria_vedittext_line_color_red_rom13_5) {
      return false;
    }
    int strokeColor = VResUtils.getColor(context, strokeColorRes);
    if (strokeColor == 0) {
      return false;
    }
    return hasDefaultResId();
  }

  public boolean isHideTopBound() {
    return (strokeBoundHide & 1) != 0;
  }

  public boolean isHideBottomBound() {
    return (strokeBoundHide & 8) != 0;
  }

  public boolean isHideStartBound() {
    return (strokeBoundHide & 2) != 0;
  }

  public boolean isHideEndBound() {
    return (strokeBoundHide & 4) != 0;
  }

  /**
   * Rebuilds both layers from scratch, so anything applied only temporarily is replaced by the
   * stored settings and overrides.
   */
  public synchronized void createBackground(View view) {
    if (!hasDefaultResId()) {
      return;
    }
    int realCornerRadius = getCornerRadius();
    VRoundedCornerDrawable roundRectDrawable = new VRoundedCornerDrawable();
    roundRectDrawable.setCornerRadius(realCornerRadius);
    roundRectDrawable.setSize(width, height);
    roundRectDrawable.setStroke(getStrokeColor(), getStrokeColorList());
    roundRectDrawable.setColor(getSolidColorList());
    backgroundDrawable = new StrokeRoundRectDrawable(roundRectDrawable);
    int backgroundEmbossMode = 3;
    backgroundDrawable.setExpandMode(backgroundEmbossMode);
    backgroundDrawable.setHiddenSides(
        isHideBottomBound(), isHideEndBound(), isHideStartBound(), isHideTopBound());
    backgroundDrawable.setCornerRadius(realCornerRadius);
    backgroundDrawable.setStrokeWidth(getStrokeColor());
    view.setBackground(backgroundDrawable);
    // active is false on entry because hasDefaultResId passed. Clearing it after setBackground
    // keeps the checks inside applyPadding passing even if setting the background set it; the
    // second call leaves it clear on return.
    clearActive(this);
    applyPadding(view);
    clearActive(this);
  }

  public void setPaddingOverrides(View view, int start, int end) {
    this.paddingStartOverride = start;
    this.paddingEndOverride = end;
    applyPadding(view);
  }

  public void setFitContentPadding(View view, boolean isFitContentPadding) {
    this.fitContentPadding = isFitContentPadding;
    applyPadding(view);
  }

  /**
   * Repeated values return early; otherwise the radius is refreshed from the new setting.
   */
  public void setFollowSystemFillet(View view, boolean follow) {
    if (this.followSystemFillet == follow) {
      return;
    }
    this.followSystemFillet = follow;
    refreshCornerRadius(view);
  }
}
