/*
 * Reads the edit text's style attributes and applies its text, hint and background styling,
 * keeping one StyleState per styled aspect and handing all background work to an
 * EditTextBackgroundHelper. applyStyleAttributes must run first: it fills each state's default
 * resource id, sets text color, hint color, size and weight, and loads the background settings,
 * which applyAllColors and createBackground then reuse. The setXActive methods mark an aspect as
 * set elsewhere, which makes its hasDefaultResId false so the matching apply and has methods skip
 * it. startColorAnimation cross-fades stroke, fill and cursor colors through one reused
 * ValueAnimator.
 */
package com.torviria.widget.edittext;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPathInterpolatorCompat;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;

import java.util.ArrayList;
import java.util.List;

class VEditTextStyleHelper {

  /**
   * Cubic Bezier with control points (0.25, 0.1) and (0.25, 1), the common ease curve.
   */
  private static final Interpolator interpolator = VPathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f);
  private final VEditText editText;
  private final Context context;
  private final EditTextBackgroundHelper backgroundHelper;
  private final StyleState textColorState;
  private final StyleState hintColorState;
  private final StyleState highlightColorState;
  private final StyleState cursorColorState;
  /**
   * Its active id is set through setFocusViewResId and read by getCursorColorResId, and
   * applyStyleAttributes does not clear its flag.
   */
  private final StyleState focusViewState;
  /**
   * Created by the first startColorAnimation call and reused by later calls.
   */
  private ValueAnimator animator;

  VEditTextStyleHelper(VEditText editText) {
    this.editText = editText;
    this.context = editText.getContext();
    this.backgroundHelper = new EditTextBackgroundHelper(editText.getContext());
    this.textColorState = new StyleState(editText.getContext());
    this.hintColorState = new StyleState(editText.getContext());
    this.highlightColorState = new StyleState(editText.getContext());
    this.cursorColorState = new StyleState(editText.getContext());
    this.focusViewState = new StyleState(editText.getContext());
  }

  /**
   * Both values run from 1 through 0 to -1. A positive value passes index 0 and the value to
   * colorPlusAlpha, and a negative one passes index 1 and the negated value. For example, 0.5
   * applies colorPlusAlpha(colors[0], 0.5) and -0.25 applies colorPlusAlpha(colors[1], 0.25).
   * Arrays with fewer than two entries are skipped.
   */
  private void applyAnimatedColors(
      boolean isTemporary,
      float value,
      float solidColorValue,
      Integer[] strokeColors,
      Integer[] solidColors,
      Integer[] cursorColors) {
    if (VCollectionUtils.size(strokeColors) >= 2) {
      int strokeColor =
          value > 0 ? VViewUtils.colorPlusAlpha(strokeColors[0], value)
              : VViewUtils.colorPlusAlpha(strokeColors[1], -value);
      // With isTemporary false, every frame rewrites the stroke override, so the last applied
      // color is the one later rebuilds use.
      backgroundHelper.setStrokeColorList(ColorStateList.valueOf(strokeColor), isTemporary);
    }
    if (VCollectionUtils.size(solidColors) >= 2) {
      int solidColor =
          solidColorValue > 0 ? VViewUtils.colorPlusAlpha(solidColors[0], solidColorValue) :
              VViewUtils.colorPlusAlpha(solidColors[1], -solidColorValue);
      backgroundHelper.setSolidColor(solidColor, isTemporary);
    }
    if (VCollectionUtils.size(cursorColors) >= 2) {
      int cursorColor =
          value > 0 ? VViewUtils.colorPlusAlpha(cursorColors[0], value)
              : VViewUtils.colorPlusAlpha(cursorColors[1], -value);
      // The cursor follows the stroke value, and its tint is applied directly without being kept
      // for rebuilds.
      editText.setEditTextCursorDrawableTint(ColorStateList.valueOf(cursorColor));
    }
  }

  private float getRomVersion() {
    return editText.getRomVersion();
  }

  private boolean isApplyGlobalTheme() {
    return editText.isApplyGlobalTheme();
  }

  /**
   * Marking an aspect active makes its hasDefaultResId false until clearActive runs.
   */
  void setHighlightColorActive() {
    highlightColorState.active = true;
  }

  void setFocusViewResId(int resId) {
    focusViewState.setActiveResId(resId);
  }

  void setTextColorActive() {
    textColorState.active = true;
  }

  void setHintColorActive() {
    hintColorState.active = true;
  }

  void setCursorColorActive() {
    cursorColorState.active = true;
  }

  public void setWarningType(int warningType) {
    if (backgroundHelper.getWarningType() == warningType) {
      return;
    }
    backgroundHelper.setWarningType(warningType);
  }

  /**
   * Permanent: the color is also stored as the override that later rebuilds use.
   */
  public void setSolidColor(int color) {
    boolean isTemporary = false;
    backgroundHelper.setSolidColor(color, isTemporary);
  }

  /**
   * Paints only the live drawable; the next createBackground restores the stored fill.
   */
  void applySolidColor(int color) {
    backgroundHelper.applySolidColor(color);
  }

  public void setStrokeBoundHide(int noHaveBound) {
    backgroundHelper.setStrokeBoundHide(noHaveBound);
  }

  /**
   * Bypasses the stored override, so this list is dropped by the next createBackground.
   */
  void setStrokeColorList(ColorStateList strokeColor) {
    backgroundHelper.applyStroke(backgroundHelper.getStrokeColor(), strokeColor);
  }

  /**
   * Index 0 of each array is the starting color and index 1 the final color. isTemp decides
   * whether the stroke and fill results are also stored as overrides.
   */
  public void startColorAnimation(
      Integer [] strokeColor,
      Integer [] solidColor,
      Integer [] cursorColor,
      boolean needAnimation,
      boolean isTemp,
      ColorAnimatorListener listener) {
    if (animator == null) {
      animator = new ValueAnimator();
      animator.setInterpolator(interpolator);
    }
    // Duration follows needAnimation on every call.
    animator.setDuration(needAnimation ? 250 : 0);
    // Earlier listeners are removed before the running check below, so a cancel there reaches only
    // the listeners added by this call.
    animator.removeAllListeners();
    animator.removeAllUpdateListeners();
    animator.addUpdateListener(
        new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            float value =
                VStringUtils.safeUnboxFloat(animation.getAnimatedValue("strokeColor"), 1f);
            float solidColorValue =
                VStringUtils.safeUnboxFloat(animation.getAnimatedValue("solidColor"), 1f);
            applyAnimatedColors(isTemp, value, solidColorValue, strokeColor, solidColor, cursorColor);
          }
        });
    animator.addListener(
        new Animator.AnimatorListener() {

          @Override
          public void onAnimationStart(Animator animation) {
            // The animation begins with exactly the first colors applied.
            applyAnimatedColors(isTemp, 1f, 1f, strokeColor, solidColor, cursorColor);
          }

          @Override
          public void onAnimationEnd(Animator animation) {
            // At -1 the second colors are applied in full.
            applyAnimatedColors(isTemp, -1f, -1f, strokeColor, solidColor, cursorColor);
          }

          @Override
          public void onAnimationCancel(Animator animation) {
            ValueAnimator animator1 = (ValueAnimator) animation;
            // Cancelling puts the first colors back.
            applyAnimatedColors(isTemp, 1f, 1f, strokeColor, solidColor, cursorColor);
          }

          @Override
          public void onAnimationRepeat(Animator animation) {
          }
        });
    if (animator.isRunning()) {
      animator.cancel();
    }
    List<PropertyValuesHolder> valuesHolders = new ArrayList<>();
    // Both properties share the keyframes 1, 0 and -1, so stroke and fill move together.
    PropertyValuesHolder strokeColorValuesHolder = PropertyValuesHolder.ofFloat("strokeColor", 1f, 0, -1f);
    valuesHolders.add(strokeColorValuesHolder);
    PropertyValuesHolder solidColorValuesHolder = PropertyValuesHolder.ofFloat("solidColor", 1f, 0, -1f);
    valuesHolders.add(solidColorValuesHolder);
    animator.setValues(VCollectionUtils.toArray(valuesHolders, new PropertyValuesHolder[] {}));
    StringBuffer colorLog = new StringBuffer();
    colorLog.append(
        " strokeColor = 【"
            + Integer.toHexString(
            VCollectionUtils.getItem(strokeColor,  0, 0))
            + "，"
            + Integer.toHexString(
            VCollectionUtils.getItem(strokeColor,  1, 0))
            + "】;");
    colorLog.append(
        " strokeColor = 【"
            + Integer.toHexString(
            VCollectionUtils.getItem(solidColor,  0, 0))
            + "，"
            + Integer.toHexString(
            VCollectionUtils.getItem(solidColor,  1, 0))
            + "】;");
    VLogUtils.d("VEditTextStyleHelper", "11112969:setVbackgroundStrokeSolidColor: ");
    animator.start();
  }

  public void setStrokeColor(int strokeColor) {
    backgroundHelper.setStrokeColor(strokeColor);
  }

  public void setCornerRadius(int radius) {
    backgroundHelper.setCornerRadius(editText, radius);
  }

  public void applyPadding() {
    backgroundHelper.applyPadding(editText);
  }

  boolean hasHighlightColor() {
    return highlightColorState.hasDefaultResId();
  }

  boolean hasTextColor() {
    return textColorState.hasDefaultResId();
  }

  boolean hasHintColor() {
    return hintColorState.hasDefaultResId();
  }

  public void refreshCornerRadius() {
    backgroundHelper.refreshCornerRadius(editText);
  }

  public EditTextBackgroundHelper getBackgroundHelper() {
    return backgroundHelper;
  }

  int getCursorColorResId() {
    // Returns the id set through setFocusViewResId while that state is active; otherwise returns
    // the focus view id read from attributes.
    return focusViewState.getResId();
  }

  public int getWarningType() {
    return backgroundHelper.getWarningType();
  }

  public ColorStateList getSolidColorList() {
    return backgroundHelper.getSolidColorList();
  }

  public int getStrokeBoundHide() {
    return backgroundHelper.getStrokeBoundHide();
  }

  public ColorStateList getStrokeColorList() {
    return backgroundHelper.getStrokeColorList();
  }

  public int getStrokeColor() {
    return backgroundHelper.getStrokeColor();
  }

  public float getBackgroundCornerRadius() {
    return backgroundHelper.getBackgroundCornerRadius();
  }

  public boolean isSolidColorAvailable() {
    return backgroundHelper.isSolidColorAvailable();
  }

  public boolean isStrokeColorAvailable() {
    return backgroundHelper.isStrokeColorAvailable();
  }

  boolean isBackgroundDefault() {
    return backgroundHelper.hasDefaultResId();
  }

  public boolean isFitContentPadding() {
    return backgroundHelper.fitContentPadding;
  }

  public void createBackground() {
    backgroundHelper.createBackground(editText);
  }

  /**
   * The TypedArray is resolved through ResMapManager for the current ROM version, and -1 marks
   * attributes that were not set.
   */
  void applyStyleAttributes(
      Context context,
      AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes) {
    TypedArray typedArray =
        ResMapManager.obtainTypedArray(
            ResMapManager.byRomVer(context),
            attrs,
            R.styleable.VEditText,
            defStyleAttr,
            defStyleRes);
    focusViewState.defaultResId =
        typedArray.getResourceId(R.styleable.VEditText_veditKeyBoardFocusViewResId, -1);
    textColorState.defaultResId =
        EditTextStyleHelper.getTextColor(
            context,
            getRomVersion(),
            isApplyGlobalTheme(),
            typedArray.getResourceId(R.styleable.VEditText_android_textColor, -1));
    hintColorState.defaultResId =
        EditTextStyleHelper.getHintColor(
            this.context,
            getRomVersion(),
            isApplyGlobalTheme(),
            typedArray.getResourceId(R.styleable.VEditText_android_textColorHint, -1));
    highlightColorState.defaultResId =
        typedArray.getResourceId(R.styleable.VEditText_android_textColorHighlight, -1);
    cursorColorState.defaultResId =
        typedArray.getResourceId(R.styleable.VEditText_android_textCursorDrawable, -1);
    // createStateListFromResId returns null for an unavailable id, so an unset color passes null
    // here.
    VViewUtils.setTextColor(
        editText,
        ColorStateUtils.createStateListFromResId(this.context, textColorState.defaultResId));
    editText.setHintTextColor(
        ColorStateUtils.createStateListFromResId(this.context, hintColorState.defaultResId));
    // Falls back to the library text size dimension when the attribute is unset. An unavailable
    // result leaves the size unchanged.
    int textSizeDefaultResId =
        EditTextStyleHelper.getTextSizeResId(
            getRomVersion(),
            typedArray.getResourceId(
                R.styleable.VEditText_android_textSize, R.dimen.torviria_vedittext_text_size_rom13_5));
    if (VResUtils.isAvailableResId(textSizeDefaultResId)) {
      VViewUtils.setTextSize(editText, textSizeDefaultResId);
    }

    int typefaceStyle = typedArray.getInteger(R.styleable.VEditText_android_textFontWeight, 0);
    VTextWeightUtils.setTextWeightCustom(editText, typefaceStyle);

    // The id must be stored before hasDefaultResId runs, because that check compares it with the
    // library default background.
    backgroundHelper.defaultResId =
        typedArray.getResourceId(R.styleable.VEditText_android_background, -1);
    // The background settings are read only for the library default background, and only while the
    // background is not marked active.
    if (backgroundHelper.hasDefaultResId()) {
      // The warning type is read as an integer value, falling back to 0 when unset.
      backgroundHelper.warningType =
          typedArray.getInt(R.styleable.VEditText_vedittext_warningType, 0);
      backgroundHelper.fitContentPadding =
          typedArray.getBoolean(R.styleable.VEditText_vbackgroundIsFitContentPadding, false);
      backgroundHelper.strokeBoundHide =
          typedArray.getInt(R.styleable.VEditText_vbackgroundStrokeBoundHide, 0);
      backgroundHelper.paddingTop =
          typedArray.getDimensionPixelSize(R.styleable.VEditText_vbackgroundPaddingTop, 0);
      backgroundHelper.paddingBottom =
          EditTextStyleHelper.getStrokeBottomPadding(
              context,
              getRomVersion(),
              typedArray.getResourceId(R.styleable.VEditText_vbackgroundPaddingBottom, 0),
              typedArray.getDimensionPixelSize(R.styleable.VEditText_vbackgroundPaddingBottom, 0));
      backgroundHelper.cornerRadius =
          typedArray.getDimensionPixelSize(R.styleable.VEditText_vbackgroundCornersRadius, 0);
      backgroundHelper.height =
          typedArray.getDimensionPixelSize(R.styleable.VEditText_vbackgroundSizeHeight, -1);
      // Stroke width and bottom padding pass both the resource id and the resolved pixel size,
      // together with the ROM version, to EditTextStyleHelper.
      backgroundHelper.strokeWidth = EditTextStyleHelper.getResDimension(
              context,
              getRomVersion(),
              typedArray.getResourceId(R.styleable.VEditText_vbackgroundStrokeWidth, 0),
              typedArray.getDimensionPixelSize(R.styleable.VEditText_vbackgroundStrokeWidth, 0));
      backgroundHelper.strokeColorRes =
          EditTextStyleHelper.getStrokeColor(
              context,
              getRomVersion(),
              isApplyGlobalTheme(),
              typedArray.getResourceId(R.styleable.VEditText_vbackgroundStrokeColor, android.R.color.transparent));
      backgroundHelper.solidColorRes =
          EditTextStyleHelper.getSolidBackgroundColor(
              context,
              getRomVersion(),
              isApplyGlobalTheme(),
              typedArray.getResourceId(
                  R.styleable.VEditText_vbackgroundSolidColor, android.R.color.transparent));
      backgroundHelper.solidColorDisabledRes =
          EditTextStyleHelper.getDisabledSolidColor(
              context,
              getRomVersion(),
              isApplyGlobalTheme(),
              typedArray.getResourceId(
                  R.styleable.VEditText_vbackgroundSolidColorDisenable, android.R.color.transparent));
    }
    // Recycled after the last read; the array must not be used afterwards.
    typedArray.recycle();
    // Resets the active flag on the background and the four color states; focusViewState keeps its
    // flag.
    StyleState.clearActive(backgroundHelper, textColorState, hintColorState, highlightColorState, cursorColorState);
  }

  /**
   * Skipped once setTextColorActive has run, so a color set elsewhere is kept.
   */
  void applyTextColor() {
    if (textColorState.hasDefaultResId()) {
      editText.setTextColorInternal(
          ColorStateUtils.createStateListFromColor(
              VResUtils.getColor(editText.getContext(), textColorState.defaultResId)));
    }
  }

  void applyHintColor() {
    if (hintColorState.hasDefaultResId()) {
      editText.setHintTextColorInternal(
          ColorStateUtils.createStateListFromColor(
              VResUtils.getColor(editText.getContext(), hintColorState.defaultResId)));
    }
  }

  /**
   * refreshCornerRadius runs after createBackground because it needs the new drawable. It also
   * sets the view's radius through applyCornerRadius, which createBackground does not do.
   */
  void applyAllColors() {
    applyTextColor();
    applyHintColor();
    createBackground();
    refreshCornerRadius();
  }

  /**
   * Turns every background operation of the helper into a no-op until clearActive runs.
   */
  void setBackgroundActive() {
    backgroundHelper.active = true;
  }

  public void setPaddingOverrides(int start, int end) {
    backgroundHelper.setPaddingOverrides(editText, start, end);
  }

  public void setFitContentPadding(boolean isFitContentPadding) {
    backgroundHelper.setFitContentPadding(editText, isFitContentPadding);
  }

  public void setFollowSystemFillet(boolean isFollowSystemFillet) {
    backgroundHelper.setFollowSystemFillet(editText, isFollowSystemFillet);
  }
}
