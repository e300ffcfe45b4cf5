/*
 * A TextView that recolors every ClickableSpan in its text and animates a pressed state on the
 * link under the finger. Each touch first passes through dispatchTouchEvent, which uses
 * isTouchInArea to decide whether the point lies on the text; for a point outside it, one
 * synthetic ACTION_CANCEL is sent and the event is dropped. onTouchEvent then stores the links
 * found at the ACTION_DOWN offset in mLinks, fades any AboutImageSpan drawables in that range, and
 * runs animateDown or animateUp. The two animators share foregroundColorSpan and pass the current
 * alpha to each other, so an interrupted press or release continues from where it stopped. The
 * span color is chosen in init and is recomputed by getSystemColor on configuration and visibility
 * changes.
 */
package com.torviria.widget.about;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;

import java.util.Locale;

public class ClickableSpanTextView extends TextView {

  /**
   * Log tag used for the touch-offset debug line in onTouchEvent.
   */
  private static final String TAG = "vabout_" + "6.0.2.2";
  /**
   * Alpha range of the press fade: a pressed link drops to 30% of its color's own alpha and
   * returns to 100% on release.
   */
  private static final float MIN_ALPHA_F = 0.3f;
  private static final float MAX_ALPHA_F = 1.0f;
  /**
   * Press and release use the same cubic Bezier curve; only their durations differ (200 ms and 250
   * ms).
   */
  final Interpolator mDownInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
  final Interpolator mUpInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
  protected Context mContext;
  /**
   * mDefaultColor is the fallback color picked in init; mCurrentColor is the color actually
   * applied to spans and the base for the pressed fade.
   */
  private int mDefaultColor, mCurrentColor;
  private ValueAnimator mDownAnimator, mUpAnimator;
  /**
   * Clickable spans found at the ACTION_DOWN offset; later MOVE, UP and CANCEL events reuse them,
   * and while the array is non-empty onTouchEvent consumes events and performClick returns false.
   */
  private ClickableSpan[] mLinks;
  private boolean mEnableFollowColor = true;
  private boolean mExpandClickableArea = false;
  /**
   * doCancelEvent records that a synthetic cancel was already sent for the current stray touch;
   * mIsDown is true from the start of a down animation until an up animation ends.
   */
  private boolean doCancelEvent, hasSpan, mIsDown = false;
  /**
   * One span object, updated by both animators and replaced on each press, release and recolor.
   */
  private CustomForegroundColorSpan foregroundColorSpan;
  private boolean isWindowPictureMode = false;

  public ClickableSpanTextView(Context context) {
    this(context, null);
  }

  public ClickableSpanTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ClickableSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    init();
    applyRtlFix();
  }

  /**
   * 布局方向跟随语言，文本方向按语言是否为rtl设置，并居中显示
   */
  private void applyRtlFix() {
    // The direction is read from the default locale; RTL locales use any-RTL text direction so
    // mixed text runs right to left, and all others use the first strong character.
    boolean isRtl =
        TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
            == View.LAYOUT_DIRECTION_RTL;
    setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
    if (isRtl) {
      setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
    } else {
      setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
    }
    setGravity(Gravity.CENTER);
  }

  /**
   * Fades the drawable from 1.0 to 0.3 alpha when pressed, or from 0.3 to 1.0 otherwise, scaled to
   * 0-255 and redrawn on every frame. Each call creates and starts its own animator, so two
   * overlapping calls run side by side.
   */
  private void animateDrawableAlpha(Drawable drawable, boolean isPressed, long duration, Interpolator interpolator) {
    if (drawable == null) {
      return;
    }
    float startAlpha = isPressed ? MAX_ALPHA_F : MIN_ALPHA_F;
    float endAlpha = !isPressed ? MAX_ALPHA_F : MIN_ALPHA_F;

    ValueAnimator animator = ValueAnimator.ofFloat(startAlpha, endAlpha);
    animator.setDuration(duration);
    animator.setInterpolator(interpolator);
    animator.addUpdateListener(animation -> {
      float alpha = (float) animation.getAnimatedValue();
      drawable.setAlpha((int) (alpha * 255));
      invalidate(); // 通知重绘
    });
    animator.start();
  }

  /**
   * Example: color 0xFF3366CC with alpha 0.3 gives alpha2 = (int)(0.3 * 255) = 76 = 0x4C, so the
   * result is 0x4C3366CC. Operator precedence evaluates the return as (color & 0x00FFFFFF) |
   * (alpha2 << 24).
   */
  private int getDisableColor(int color, float alpha) {
    // 按比例缩放颜色的透明度，保留rgb
    int alpha2 = (int) (alpha * (float) Color.alpha(color));
    return color & 0x00FFFFFF | alpha2 << 24;
  }

  /**
   * Installs LinkMovementMethod so that ClickableSpans receive clicks, hides the selection
   * highlight, picks the starting span color and turns off forced dark-mode inversion.
   */
  private void init() {
    setMovementMethod(LinkMovementMethod.getInstance());
    setHighlightColor(Color.TRANSPARENT);
    // The theme main color is the default; with a global theme applied, the named color resource
    // replaces it only when the lookup returns a positive id.
    int color = VThemeIconUtils.getThemeMainColor(getContext());
    if (VGlobalThemeUtils.isApplyGlobalTheme(mContext)) {
      int identify = VGlobalThemeUtils
          .getGlobalIdentifier(mContext, "title_btn_text_defualt_normal_light", "color", "vivo");
      if (identify > 0) {
        color = VResUtils.getColor(mContext, identify);
      }
    }
    // Both colors start equal; getSystemColor may later replace mCurrentColor, while its
    // default-color branch falls back to mDefaultColor.
    mDefaultColor = color;
    mCurrentColor = color;
    // Casts getText() to SpannableString, so the text present at construction must be of that
    // type.
    setSpanColor(color);

    // 关闭夜间模式反色
    VReflectionUtils.setNightMode(this, 0);
    // Android Q及其以上的版本禁止夜间模式的强制反色
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      this.setForceDarkAllowed(false);
    }
  }

  /**
   * 判断触摸点是否落在视图内且位于所在行的文本范围内；拓展点击区域时，视图内任意位置都算。
   */
  private boolean isTouchInArea(MotionEvent event) {
    boolean result = false;
    float rawX;
    float rawY;

    int width = getWidth();
    int height = getHeight();
    float x = event.getX();
    // Points on or beyond the view's edges are rejected before the layout is consulted.
    if (!(x > 0 && event.getX() < width && event.getY() > 0 && event.getY() < height)) {
      return result;
    }

    if (getLayout() == null) {
      return result;
    }

    // 获取当前触摸点所在行数
    int currentLine = getLayout().getLineForVertical(
        (int) (event.getY() - getTotalPaddingTop() + getScrollY()));

    // 获取当前触摸点所在行的左右边界
    float lineLeft = getLayout().getLineLeft(currentLine);
    float lineRight = getLayout().getLineRight(currentLine);

    // 当前行的顶部在整个文本垂直范围的偏移量
    float lineTop = getLayout().getLineTop(currentLine);
    // 当前行的底部在整个文本垂直范围的偏移量
    float lineBottom = getLayout().getLineBottom(currentLine);

    // Only the default mode checks x against the line's horizontal extent, so taps in the blank
    // margin beside a short line are rejected.
    if (!mExpandClickableArea) {
      // 减去padding后判断是否在该行文本范围内
      rawX = event.getX() - getTotalPaddingLeft() + getScrollX();
      rawY = event.getY() - getTotalPaddingTop() + getScrollY();

      if ((rawX >= lineLeft
          && rawX <= lineRight)
          && (rawY >= lineTop
          && rawY <= lineBottom)) {
        return true;
      }

    } else {
      return true;
    }

    return result;
  }

  /**
   * Fades the link text between start and end from the current alpha down to 0.3 over 200 ms,
   * using one animator per view. Each frame writes the scaled mCurrentColor into
   * foregroundColorSpan and sets it on the spannable again, which triggers a redraw.
   */
  public void animateDown(final Spannable spannable, final int start, final int end) {
    if (mDownAnimator == null) {
      mDownAnimator = new ValueAnimator();
      mDownAnimator.setDuration(200);
      mDownAnimator.setInterpolator(mDownInterpolator);
      mDownAnimator.removeAllUpdateListeners();
      mDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(final ValueAnimator animation) {
          if (foregroundColorSpan == null) {
            foregroundColorSpan = new CustomForegroundColorSpan(
                getDisableColor(mCurrentColor,
                    (float) animation.getAnimatedValue("alpha")));
          } else {
            foregroundColorSpan.setColor(getDisableColor(mCurrentColor,
                (float) animation.getAnimatedValue("alpha")));
          }
          spannable.setSpan(foregroundColorSpan, start, end,
              Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
      });

    } else {
      // The update listener is rebuilt on every call so that its closure captures this call's
      // spannable and offsets.
      mDownAnimator.removeAllUpdateListeners();
      mDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(final ValueAnimator animation) {
          if (foregroundColorSpan == null) {
            foregroundColorSpan = new CustomForegroundColorSpan(
                getDisableColor(mCurrentColor,
                    (float) animation.getAnimatedValue("alpha")));
          } else {
            foregroundColorSpan.setColor(getDisableColor(mCurrentColor,
                (float) animation.getAnimatedValue("alpha")));
          }
          spannable.setSpan(foregroundColorSpan, start, end,
              Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
      });

    }
    // The previous listener is replaced on every call; it only sets mIsDown to true.
    mDownAnimator.removeAllListeners();
    mDownAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(final Animator animation) {
        mIsDown = true;
      }

    });

    // 记录当前的透明度，若Up动画还在执行中且没结束，则以此为初始态，紧跟的Down动画可衔接上
    float curAlphaF = MAX_ALPHA_F;
    // Example: if the release fade is at alpha 0.7 when a new press arrives, the up animator is
    // cancelled and the down fade runs from 0.7 to 0.3 instead of starting at 1.0.
    if (mUpAnimator != null && mUpAnimator.isRunning()) {
      curAlphaF = (float) mUpAnimator.getAnimatedValue("alpha");
      mUpAnimator.cancel();
    }

    PropertyValuesHolder alphaValue = PropertyValuesHolder.ofFloat("alpha",
        curAlphaF, MIN_ALPHA_F);
    mDownAnimator.setValues(alphaValue);
    mDownAnimator.start();
  }

  /**
   * Mirror of animateDown: a 250 ms fade from the current alpha back up to full alpha, with the
   * listener rebuilt for this call's spannable and range.
   */
  public void animateUp(final Spannable spannable, final int start, final int end) {
    if (mUpAnimator == null) {
      mUpAnimator = new ValueAnimator();
      mUpAnimator.setDuration(250);
      mUpAnimator.setInterpolator(mUpInterpolator);
      mUpAnimator.removeAllUpdateListeners();
      mUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(final ValueAnimator animation) {
          if (foregroundColorSpan == null) {
            foregroundColorSpan = new CustomForegroundColorSpan(
                getDisableColor(mCurrentColor,
                    (float) animation.getAnimatedValue("alpha")));
          } else {
            foregroundColorSpan.setColor(getDisableColor(mCurrentColor,
                (float) animation.getAnimatedValue("alpha")));
          }
          spannable.setSpan(foregroundColorSpan, start, end,
              Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
      });
    } else {
      mUpAnimator.removeAllUpdateListeners();
      mUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(final ValueAnimator animation) {
          if (foregroundColorSpan == null) {
            foregroundColorSpan = new CustomForegroundColorSpan(
                getDisableColor(mCurrentColor,
                    (float) animation.getAnimatedValue("alpha")));
          } else {
            foregroundColorSpan.setColor(getDisableColor(mCurrentColor,
                (float) animation.getAnimatedValue("alpha")));
          }
          spannable.setSpan(foregroundColorSpan, start, end,
              Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
      });
    }
    // The previous listener is replaced here too on every call; it only clears mIsDown when an Up
    // animation ends.
    mUpAnimator.removeAllListeners();
    mUpAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(final Animator animation) {
        mIsDown = false;
      }

    });
    // 记录当前的透明度，若Down动画还在执行中且没结束，则以此为初始态，紧跟的Up动画可衔接上
    float curAlphaF = MIN_ALPHA_F;
    // Example: if the press fade is at 0.5 when the finger lifts, the down animator is cancelled
    // and the release fade runs from 0.5 to 1.0.
    if (mDownAnimator != null && mDownAnimator.isRunning()) {
      curAlphaF = (float) mDownAnimator.getAnimatedValue("alpha");
      mDownAnimator.cancel();
    }

    PropertyValuesHolder alphaValue = PropertyValuesHolder.ofFloat("alpha",
        curAlphaF, MAX_ALPHA_F);
    mUpAnimator.setValues(alphaValue);
    mUpAnimator.start();
  }

  @Override
  public boolean dispatchTouchEvent(final MotionEvent motionEvent) {
    if (isTouchInArea(motionEvent)) { // 点击文本区域，继续事件的处理
      doCancelEvent = false;
      return super.dispatchTouchEvent(motionEvent);
    }

    // 点击文本区域外，发送一次取消事件
    if (!doCancelEvent) {
      // A copy is obtained so the caller's event stays unchanged; the copy is recycled once it has
      // been dispatched.
      MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
      cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
      doCancelEvent = true;
      super.dispatchTouchEvent(cancelEvent);
      cancelEvent.recycle();
    }

    return false;
  }

  @Deprecated
  public void enableFollowSystemColor(boolean enableFollowSystemColor) {
    setFollowSystemColor(enableFollowSystemColor);
  }

  /**
   * Recomputes mCurrentColor and returns it. With a global theme this repeats init's resource
   * lookup. Otherwise setSystemColorOS4 receives the callbacks below, and each callback it invokes
   * assigns mCurrentColor; if none runs, the previous value is returned. Following the system
   * color is requested only when both the global follow setting and mEnableFollowColor are true.
   */
  protected int getSystemColor() {
    if (VGlobalThemeUtils.isApplyGlobalTheme(mContext)) {
      // 适老化场景的自身颜色
      int color = VThemeIconUtils.getThemeMainColor(getContext());
      int identify = VGlobalThemeUtils
          .getGlobalIdentifier(mContext, "title_btn_text_defualt_normal_light", "color", "vivo");
      if (identify > 0) {
        color = VResUtils.getColor(mContext, identify);
      }
      mCurrentColor = color;

    } else {
      VThemeIconUtils.setSystemColorOS4(getContext(),
          VThemeIconUtils.getFollowSystemColor() && mEnableFollowColor,
          new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
              mCurrentColor = VThemeIconUtils
                  .getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY,
                      VThemeIconUtils.MY_INDEX_40);
            }

            @Override
            public void setMyDynamicColorNightMode() {
              mCurrentColor = VThemeIconUtils
                  .getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY,
                      VThemeIconUtils.MY_INDEX_80);
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] mSystemColor) {
              // Day mode takes index 2 of the system color array, so the array must hold at least
              // three entries.
              mCurrentColor = mSystemColor[2];
            }

            @Override
            public void setSystemColorNightModeRom14(int[] mSystemColor) {
              // At night, an array judged black uses index 3; any other array uses index 2
              // overlaid with white.
              if (VThemeIconUtils.isBlackSystemColor(mSystemColor)) {
                mCurrentColor = mSystemColor[3];
              } else {
                mCurrentColor = VThemeIconUtils.overlayColorWhite(mSystemColor[2]);
              }
            }

            @Override
            public void setSystemColorRom13AndLess(float DarkModeValue) {
              mCurrentColor = VThemeIconUtils.getSystemPrimaryColor();
            }

            @Override
            public void setViewDefaultColor() {
              // Without a system color, the stored default is used, overlaid with white in night
              // mode.
              if (VThemeIconUtils.isNightMode(mContext)) {
                mCurrentColor = VThemeIconUtils.overlayColorWhite(mDefaultColor);
              } else {
                mCurrentColor = mDefaultColor;
              }
            }
          });
    }
    return mCurrentColor;
  }

  @Override
  protected void onConfigurationChanged(final Configuration newConfig) {
    // Recomputes and reapplies the span color on every configuration change, which picks up
    // night-mode and theme switches.
    super.onConfigurationChanged(newConfig);

    setSpanColor(this.getSystemColor());
  }

  @Override
  public boolean onTouchEvent(final MotionEvent event) {
    final boolean result = super.onTouchEvent(event);
    int action = event.getAction();

    // Text that is not Spannable gets no feedback, and a synthetic cancel is ignored when no press
    // animation is active because there is no color to restore.
    if (!(getText() instanceof Spannable) || (doCancelEvent
        && action == MotionEvent.ACTION_CANCEL && !mIsDown)) {
      return result;
    }
    Spannable spannable = (Spannable) getText();

    // Only ACTION_DOWN queries the links again; the point is mapped into layout coordinates the
    // same way as in isTouchInArea.
    if (action == MotionEvent.ACTION_DOWN) {
      int x = (int) event.getX();
      int y = (int) event.getY();
      x -= getTotalPaddingLeft();
      y -= getTotalPaddingTop();
      x += getScrollX();
      y += getScrollY();
      Layout layout = getLayout();
      int line = layout.getLineForVertical(y);
      int off = layout.getOffsetForHorizontal(line, x);
      // 点击位置在文本末尾之后时判定无效
      if (off >= getText().length()
          && off == layout.getOffsetForHorizontal(line, x - getTextSize())) {
        mLinks = null;
        return result;
      }

      // getSpans(off, off) returns spans that touch that offset, so a tap exactly on a link's
      // boundary still matches it.
      mLinks = spannable
          .getSpans(off, off, ClickableSpan.class);
      VLogUtils.d(TAG, "OffsetForHorizontal off=" + off);
    }
    // Image spans within the first link's range fade together with it, but only AboutImageSpan
    // instances that have a drawable.
    if (mLinks != null && mLinks.length > 0) {
      ClickableSpan link = mLinks[0];
      final ImageSpan[] imageSpans = spannable.getSpans(spannable.getSpanStart(link),
          spannable.getSpanEnd(link), ImageSpan.class);
      for (ImageSpan imageSpan : imageSpans) {
        Drawable drawable = imageSpan.getDrawable();
        if(drawable == null || !(imageSpan instanceof AboutImageSpan))
          continue;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          animateDrawableAlpha(drawable,true,200,mDownInterpolator);
          invalidate(); // 通知重绘
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            animateDrawableAlpha(drawable,false,250,mUpInterpolator);
          invalidate(); // 通知重绘
        }
      }
    }
    // ACTION_MOVE and all other actions stop here and keep the current pressed color.
    if (!(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN || action
        == MotionEvent.ACTION_CANCEL)) {
      return result;
    }
    if (mLinks != null && mLinks.length > 0) {
      ClickableSpan link = mLinks[0];
      int start = spannable.getSpanStart(link);
      int end = spannable.getSpanEnd(link);

      // A span removed from the text reports -1 offsets, so stale mLinks entries are skipped.
      if (start < 0 || end < 0 || end < start) {
        return result;
      }

      if (action == MotionEvent.ACTION_DOWN) {
        // A new span object is created for each press, and animateDown's listener then recolors
        // and sets this object frame by frame.
        foregroundColorSpan = new CustomForegroundColorSpan(
            getDisableColor(mCurrentColor, MIN_ALPHA_F));
        animateDown(spannable, start, end);
        hasSpan = true;

      } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
        // Release likewise starts from a new full-color span, which animateUp then drives from the
        // handed-over alpha.
        foregroundColorSpan = new CustomForegroundColorSpan(mCurrentColor);
        animateUp(spannable, start, end);
        hasSpan = false;
      }
    }
    // Consuming the event whenever a link was hit keeps the rest of the gesture coming to this
    // view until release.
    return mLinks != null && mLinks.length != 0 ? true : result;
  }

  @Override
  protected void onVisibilityChanged(final View changedView, final int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    setSpanColor(this.getSystemColor());
  }

  /**
   * 按下位置有链接时不触发整体点击
   */
  @Override
  public boolean performClick() {
    // mLinks stays set after release, so a whole-view click following a link tap is suppressed
    // until the next ACTION_DOWN replaces it.
    if (mLinks != null && mLinks.length != 0) {
      return false;
    }
    return super.performClick();
  }

  /**
   * Reapplies mCurrentColor, not mDefaultColor, which replaces any pressed fade left on the spans.
   */
  public void restoreDefaultColor() {
    setSpanColor(mCurrentColor);
  }

  /**
   * Only changes the fallback used by getSystemColor's default branch; nothing is recolored until
   * the color is recomputed.
   */
  public void setDefaultColor(int defaultColor) {
    mDefaultColor = defaultColor;
  }

  /**
   * 是否拓展点击区域，默认关闭
   */
  public void setExpandClickableArea(boolean enable) {
    mExpandClickableArea = enable;
  }

  /**
   * Takes effect on the next getSystemColor call, for example through setSpanTextColor or a
   * configuration change.
   */
  public void setFollowSystemColor(boolean enableFollowSystemColor) {
    mEnableFollowColor = enableFollowSystemColor;
  }

  /**
   * Adds a new full-color span over the range of each ClickableSpan; the current text must be a
   * SpannableString, because it is cast directly.
   */
  public void setSpanColor(int color) {
    mCurrentColor = color;
    foregroundColorSpan = new CustomForegroundColorSpan(mCurrentColor);
    SpannableString spannable = (SpannableString) getText();
    int end = spannable.length();
    for (ClickableSpan clickableSpan : spannable.getSpans(0, end, ClickableSpan.class)) {
      spannable.setSpan(new CustomForegroundColorSpan(mCurrentColor),
          spannable.getSpanStart(clickableSpan), spannable.getSpanEnd(clickableSpan),
          Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }
  }

  /**
   * Recomputes the theme-driven color and applies it to all clickable spans.
   */
  public void setSpanTextColor() {
    setSpanColor(this.getSystemColor());
  }

  @Override
  public void setText(CharSequence text, BufferType type) {
    // Direction and centering are reapplied after every text change.
    super.setText(text, type);
    applyRtlFix();
  }

  /**
   * 设置是否为画中画窗口模式。
   *
   * @param windowPictureMode true为是，false为否。
   */
  public void setWindowPictureMode(boolean windowPictureMode) {
    isWindowPictureMode = windowPictureMode;
  }

  /**
   * Foreground span whose color can change after creation; updateDrawState paints the mutable
   * field over the color fixed in the superclass, which lets the animators reuse one instance
   * across frames.
   */
  private class CustomForegroundColorSpan extends ForegroundColorSpan {

    private int color;

    CustomForegroundColorSpan(int color) {
      super(color);
      this.color = color;
    }

    public void setColor(int color) {
      this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
      super.updateDrawState(ds);
      ds.setColor(this.color);
    }
  }
}
