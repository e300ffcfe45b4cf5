/*
 * Link movement method that tints the clickable span under the finger with an animated color and
 * forwards touches to pressable image spans. onTouchEvent maps each event to a text offset, resets
 * highlight and selection on up or cancel, and then either handles a clickable span itself or
 * falls back to the default handling. The touching, hasClickSpan and clicked flags record the
 * latest gesture for callers. A listener receives an area code on each ACTION_UP.
 */
package com.vivo.base_library.views;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.vivo.base_library.common.CustomForegroundColorSpan;

public class HighlightLinkMovementMethod extends LinkMovementMethod {

    private final int normalColor;
    private final int pressedColor;
    /**
     * A single shared span whose color is changed in place; each setSpan call moves it, so at most
     * one highlighted range exists at a time.
     */
    private final CustomForegroundColorSpan highlightSpan = new CustomForegroundColorSpan(0);

    private ValueAnimator pressAnimator;
    private ValueAnimator releaseAnimator;

    /**
     * Set to true only after an ACTION_UP that ran a span's onClick; reset whenever the event
     * falls through to the default handling.
     */
    private boolean clicked;  // 本次抬起是否触发了 ClickableSpan 的点击

    private boolean touching;

    private boolean hasClickSpan;

    private ClickAreaListener clickAreaListener;

    public HighlightLinkMovementMethod(int normalColor, int pressedColor) {
        super();
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
    }

    public HighlightLinkMovementMethod(int normalColor, int pressedColor, ClickAreaListener areaListener) {
        this(normalColor, pressedColor);
        this.clickAreaListener = areaListener;
    }

    private void animateToNormal(Spannable text, ClickableSpan span) {
        // Fades from pressedColor to normalColor over 200 ms. Span bounds are read on every frame,
        // so the tint follows the span if the text shifts.
        releaseAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), pressedColor, normalColor);
        releaseAnimator.setDuration(200);
        releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (int) animation.getAnimatedValue();
                applyHighlightColor(text, text.getSpanStart(span), text.getSpanEnd(span), color);
            }
        });
        releaseAnimator.start();
    }

    private void animateToPressed(Spannable text, ClickableSpan span) {
        // A running release fade is cancelled first so it cannot overwrite the pressed tint.
        if (releaseAnimator != null && releaseAnimator.isRunning()) {
            releaseAnimator.cancel();
        }
        pressAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), normalColor, pressedColor);
        pressAnimator.setDuration(200);
        pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (int) animation.getAnimatedValue();
                applyHighlightColor(text, text.getSpanStart(span), text.getSpanEnd(span), color);
            }
        });
        pressAnimator.start();
    }

    private void applyHighlightColor(Spannable text, int start, int end, int color) {
        // 移除旧的高亮样式
        CustomForegroundColorSpan[] colorSpans = text.getSpans(start, end, CustomForegroundColorSpan.class);
        for (CustomForegroundColorSpan span : colorSpans) {
            text.removeSpan(span);
        }
        // 设置新的高亮样式
        highlightSpan.setColor(color);
        text.setSpan(highlightSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public boolean isTouching() {
        return touching;
    }

    public boolean hasClickSpan() {
        return hasClickSpan;
    }

    public boolean wasClicked() {
        return clicked;
    }

    @Override
    public boolean onTouchEvent(TextView view, Spannable text, MotionEvent event) {
        if (event == null || view == null || text == null) {
            clicked = false;
            return false;
        }

        int action = event.getAction();

        int x = (int) event.getX();
        int y = (int) event.getY();
        // Converts touch coordinates into layout space by removing padding and adding scroll, then
        // into a character offset on the touched line.
        x -= view.getTotalPaddingLeft();
        y -= view.getTotalPaddingTop();
        x += view.getScrollX();
        y += view.getScrollY();
        Layout layout = view.getLayout();
        int line = layout.getLineForVertical(y);
        int positionOfTheText = layout.getOffsetForHorizontal(line, x);
        String areaCode = "11";

        if (action == MotionEvent.ACTION_DOWN) {
            // Flags restart on each new gesture, so later events report only this gesture.
            touching = false;
            hasClickSpan = false;
        }

        PressableImageSpan[] images = text.getSpans(positionOfTheText, positionOfTheText, PressableImageSpan.class);

        if ((images != null && images.length > 0)) {
            touching = true;
            PressableImageSpan imgSpan = images[0];
            imgSpan.handleTouch(event, view);
            areaCode = "12";
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (text.length() > 0) {
                touching = false;
                PressableImageSpan[] spans = text.getSpans(0, text.length(), PressableImageSpan.class);
                if (spans != null && spans.length > 0 && spans[0].isPressed()) {
                    PressableImageSpan imgSpan = spans[0];
                    imgSpan.handleTouch(event, view);
                }
            }
        }

        ClickableSpan[] clickableSpans = text.getSpans(positionOfTheText, positionOfTheText, ClickableSpan.class);

        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && text.length() > 0) {
            // 取消所有高亮
            highlightSpan.setColor(normalColor);
            // On up or cancel the whole text is reset to the normal color and any animation is
            // stopped before a clickable span is handled. A release fade started below therefore
            // begins from pressedColor.
            text.setSpan(highlightSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (pressAnimator != null && pressAnimator.isRunning()) {
                pressAnimator.cancel();
            }
            if (releaseAnimator != null && releaseAnimator.isRunning()) {
                releaseAnimator.cancel();
            }
            Selection.removeSelection(text);
        }

        if (clickableSpans.length > 0) {
            hasClickSpan = true;
            ClickableSpan span = clickableSpans[0];
            switch (action) {
                case MotionEvent.ACTION_UP:
                    // ACTION_UP fades back, runs the click and records it; ACTION_DOWN starts the
                    // press fade; MOVE leaves the tint as it is; any other action, such as cancel,
                    // fades back.
                    animateToNormal(text, span);
                    span.onClick(view); // 执行 onClick
                    clicked = true;
                    break;
                case MotionEvent.ACTION_DOWN:
                    animateToPressed(text, span);
                    Selection.removeSelection(text);
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                default:
                    animateToNormal(text, span);
                    Selection.removeSelection(text);
                    break;
            }
            // 回调点击区域
            notifyClickArea(action, "11");
            // The event is consumed whenever a clickable span lies under the touch, so the default
            // movement method never sees it.
            return true;
        }

        hasClickSpan = false;
        Selection.removeSelection(text);
        // 回调点击区域
        notifyClickArea(action, areaCode);
        clicked = false;
        // With no clickable span under the touch, the image-span area code (or the default) is
        // reported and the default link handling runs.
        return super.onTouchEvent(view, text, event);

    }

    private void notifyClickArea(int action, String areaCode) {
        if (this.clickAreaListener != null) {
            // Only ACTION_UP is reported, and only when a listener was passed to the constructor.
            if (action == MotionEvent.ACTION_UP) {
                clickAreaListener.onClickArea(areaCode);
            }
        }
    }

    public interface ClickAreaListener {
        void onClickArea(String areaCode);
    }

}
