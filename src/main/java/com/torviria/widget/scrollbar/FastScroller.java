/*
 * All four views are created transparent in the constructor. They are added to the target's
 * overlay on the first layout pass and laid out again on every scroll, padding or configuration
 * change. The target hands its scroll notices to handleScroll and its touches to handleTouchEvent.
 * handleScroll shows the bar and thumb through the effect and schedules one shared hide runnable.
 * handleTouchEvent turns a press on a visible thumb into a drag that maps the thumb's position to
 * a scroll offset. Forced-show flags and an active drag keep the hide runnable from hiding things,
 * and editing mode blocks new shows and touches.
 */
package com.torviria.widget.scrollbar;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.util.Consumer;

/**
 * The scroll bar of a scrolling container, drawn in the container's overlay: a thin bar that shows
 * while the content scrolls and fades after the effect's delay, and a fast-scroll thumb (with its
 * track and a text popup) that the user drags to scroll the content.
 */
public class FastScroller {

    /** The scrolling container the bar reads its ranges from and scrolls. */
    public interface ScrollTarget {
        void setTouchInterceptor(TouchInterceptor interceptor);

        CharSequence getPopupText();

        int getVerticalRange();

        int getVerticalOffset();

        int getVisibleExtent();

        int getHorizontalRange();

        int getHorizontalOffset();

        int getHorizontalExtent();

        void scrollByDelta(int x, int y);

        void flingWithVelocity(int velocityY);

        ViewGroupOverlay getOverlay();

        void setScrollListener(Runnable listener);

        int getContentHeight();
    }

    /** How the bar, the thumb pair and the popup show and hide. */
    public interface ScrollEffect {
        int getFadeDelay();

        boolean isFadeEnabled();

        void showScrollBar(View scrollBar);

        void hideScrollBar(View scrollBar);

        void showPair(View thumb, View scrollBar);

        void hidePair(View thumb, View scrollBar);

        void showPopup(View popupView);

        void hidePopup(View popupView);
    }

    private final ViewGroup view;
    private final ScrollTarget target;
    private final ScrollEffect effect;
    /**
     * Extra insets around the thumb's travel; the caller's values are copied in with set.
     */
    private final Rect thumbMargins = new Rect();
    /**
     * Set by setFastScrollPadding: left and right move the views in from the sides, top and bottom
     * shorten their travel.
     */
    private final Rect fastPadding = new Rect();
    private final View scrollBar;
    private final View thumb;
    private final View track;
    private final TextView popup;
    private final int barWidth;
    private final int minThumbLength;
    private final int fastThumbWidth;
    private final int fastThumbLength;
    private int paddingTop;
    private int paddingBottom;
    /**
     * Overscroll shift added to every vertical position.
     */
    private int scrollOffsetDelta;
    /**
     * Gap between the thumb and the popup.
     */
    private int popupAnimationDelta;
    private boolean scrollBarEnabled;
    private boolean fastScrollBarEnabled;
    /**
     * Forced-show flags: while one is true, hideAll leaves the bar or the thumb pair visible.
     */
    private boolean scrollBarShow;
    private boolean fastScrollBarShow;
    private boolean textPopupEnabled;
    /**
     * While true, scrolling shows nothing and touches are not taken.
     */
    private boolean editingMode;
    private boolean dragging;
    private float dragStartY;
    /**
     * Thumb top relative to the visible view, not the content, at the moment of the press.
     */
    private int dragStartThumbTop;
    /**
     * Keeps the views from being added to the overlay twice, or removed when they were never
     * added.
     */
    private boolean added;
    /**
     * One shared instance so that removeCallbacks can cancel the pending hide.
     */
    private final Runnable hideRunnable = this::hideAll;

    public FastScroller(ViewGroup view, ScrollTarget target, Rect thumbMargins, Drawable trackDrawable,
                        Drawable thumbDrawable, Consumer popupStyler, ScrollEffect effect) {
        this.view = view;
        this.target = target;
        this.effect = effect;
        if (thumbMargins != null) {
            this.thumbMargins.set(thumbMargins);
        }
        barWidth = ScrollBarUtils.dpToPx(view.getContext(), 3);
        minThumbLength = ScrollBarUtils.dpToPx(view.getContext(), 24);
        // The thumb falls back to 20 by 48 dp when its drawable has no intrinsic size.
        fastThumbWidth = thumbDrawable != null && thumbDrawable.getIntrinsicWidth() > 0
                ? thumbDrawable.getIntrinsicWidth() : ScrollBarUtils.dpToPx(view.getContext(), 20);
        fastThumbLength = thumbDrawable != null && thumbDrawable.getIntrinsicHeight() > 0
                ? thumbDrawable.getIntrinsicHeight() : ScrollBarUtils.dpToPx(view.getContext(), 48);
        scrollBar = new View(view.getContext());
        scrollBar.setBackground(ScrollBarUtils.createRoundedDrawable(barWidth, minThumbLength, 0x66000000, barWidth / 2f));
        thumb = new View(view.getContext());
        thumb.setBackground(thumbDrawable);
        track = new View(view.getContext());
        track.setBackground(trackDrawable);
        popup = new TextView(view.getContext());
        popup.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (popupStyler != null) {
            popupStyler.accept(popup);
        }
        for (View v : new View[]{scrollBar, thumb, track, popup}) {
            // All start fully transparent; only the effect makes them visible, and a thumb at
            // alpha 0 ignores presses.
            v.setAlpha(0f);
        }
        if (target != null) {
            // The target hands touches and scroll notices back here; handleScroll gets zero deltas
            // because it does not use them.
            target.setTouchInterceptor(event -> handleTouchEvent((MotionEvent) event));
            target.setScrollListener(() -> handleScroll(0, 0));
        }
    }

    private void addToOverlay() {
        // The overlay may not be available yet; the add is tried again on each layout pass until
        // it works.
        if (!added && target != null && target.getOverlay() != null) {
            ViewGroupOverlay overlay = target.getOverlay();
            overlay.add(track);
            overlay.add(scrollBar);
            overlay.add(thumb);
            overlay.add(popup);
            added = true;
        }
    }

    public void release() {
        // Cancels any pending hide first so it cannot run on views that are leaving the overlay.
        view.removeCallbacks(hideRunnable);
        if (added) {
            ViewGroupOverlay overlay = target.getOverlay();
            overlay.remove(track);
            overlay.remove(scrollBar);
            overlay.remove(thumb);
            overlay.remove(popup);
            added = false;
        }
    }

    public void onDetachedFromWindow() {
        release();
    }

    private int available(int length) {
        // The distance a piece of the given length can travel: the view height minus all vertical
        // insets and the length itself; a height of 1000 with no insets and length 200 gives 800.
        return view.getHeight() - paddingTop - paddingBottom - thumbMargins.top - thumbMargins.bottom
                - fastPadding.top - fastPadding.bottom - length;
    }

    private float scrollFraction() {
        int scrollable = target.getVerticalRange() - target.getVisibleExtent();
        // Offset over scrollable distance, clamped to between 0 and 1, and 0 when there is nothing
        // to scroll; an offset of 2000 with range 5000 and extent 1000 gives 0.5.
        return scrollable <= 0 ? 0f : Math.min(1f, Math.max(0f, target.getVerticalOffset() / (float) scrollable));
    }

    public int getThumbLength() {
        int range = target != null ? target.getVerticalRange() : 0;
        int height = view.getHeight() - paddingTop - paddingBottom;
        if (range <= 0 || height <= 0) {
            return minThumbLength;
        }
        // Bar length in proportion to the visible share of the content, kept between the minimum
        // and the padded height: height 1000, extent 1000 and range 5000 give 200; the product is
        // worked out in long so it cannot overflow.
        return Math.max(minThumbLength, Math.min(height, (int) ((long) height * target.getVisibleExtent() / range)));
    }

    public int getFastThumbLength() {
        return fastThumbLength;
    }

    public int getScrollbarPaddingTop() {
        return paddingTop + thumbMargins.top + fastPadding.top;
    }

    public int getScrollbarPaddingBottom() {
        return paddingBottom + thumbMargins.bottom + fastPadding.bottom;
    }

    private boolean canScroll() {
        return target != null && target.getVerticalRange() > target.getVisibleExtent();
    }

    /** Lays the bar, the thumb, its track and the popup out at the content's scroll position. */
    public void updateScrollBarLayout() {
        // With no target, or a width still zero, there is nothing to lay out, and the overlay add
        // waits too.
        if (target == null || view.getWidth() == 0) {
            return;
        }
        addToOverlay();
        boolean rtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // The container's scroll position is added so the overlay views stay over the visible area
        // as the content scrolls.
        int top = view.getScrollY() + scrollOffsetDelta + getScrollbarPaddingTop();
        int left = view.getScrollX();
        int right = left + view.getWidth() - fastPadding.right;
        left += fastPadding.left;
        int barLength = getThumbLength();
        // The bar and the thumb each move through their own room by the same fraction; at 0.5 with
        // room 800 the bar's top sits 400 below top.
        int barTop = top + (int) (available(barLength) * scrollFraction());
        int thumbTop = top + (int) (available(fastThumbLength) * scrollFraction());
        // In right-to-left layouts every piece moves to the left edge.
        if (rtl) {
            scrollBar.layout(left, barTop, left + barWidth, barTop + barLength);
            thumb.layout(left, thumbTop, left + fastThumbWidth, thumbTop + fastThumbLength);
            // The track spans the whole travel, available(0).
            track.layout(left, top, left + fastThumbWidth, top + available(0));
        } else {
            scrollBar.layout(right - barWidth, barTop, right, barTop + barLength);
            thumb.layout(right - fastThumbWidth, thumbTop, right, thumbTop + fastThumbLength);
            track.layout(right - fastThumbWidth, top, right, top + available(0));
        }
        // The popup is capped at half the view's width and left free in height.
        popup.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth() / 2, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Centred vertically on the thumb and placed on its inner side, pushed out by the
        // animation delta.
        int popupTop = thumbTop + (fastThumbLength - popup.getMeasuredHeight()) / 2;
        int popupLeft = rtl ? thumb.getRight() + popupAnimationDelta
                : thumb.getLeft() - popupAnimationDelta - popup.getMeasuredWidth();
        popup.layout(popupLeft, popupTop, popupLeft + popup.getMeasuredWidth(), popupTop + popup.getMeasuredHeight());
    }

    public void updateScrollState() {
        updateScrollBarLayout();
    }

    public void refresh() {
        updateScrollBarLayout();
    }

    /** The overscroll shift the bar follows (a pull past the top or the bottom). */
    public void updateScrollBarOffset(int offset) {
        scrollOffsetDelta = offset;
        updateScrollBarLayout();
    }

    public void updateScrollOffset(float offset) {
        updateScrollBarOffset((int) offset);
    }

    /** The content scrolled: the bar (and with fast scroll, the thumb) shows, then fades. */
    public void handleScroll(int dx, int dy) {
        updateScrollBarLayout();
        // The layout is refreshed first so positions stay current even when nothing will be shown.
        if (editingMode || !canScroll()) {
            return;
        }
        if (scrollBarEnabled) {
            effect.showScrollBar(scrollBar);
        }
        if (fastScrollBarEnabled) {
            effect.showPair(thumb, track);
        }
        // Each scroll pushes the fade back by starting the delay again.
        scheduleHide();
    }

    private void scheduleHide() {
        // Only one hide is ever pending.
        view.removeCallbacks(hideRunnable);
        // Nothing is scheduled while fading is off or a drag is on; the end of the drag schedules
        // it.
        if (effect.isFadeEnabled() && !dragging) {
            view.postDelayed(hideRunnable, effect.getFadeDelay());
        }
    }

    private void hideAll() {
        if (dragging) {
            return;
        }
        // A forced-show flag keeps its part visible; the popup always hides.
        if (!scrollBarShow) {
            effect.hideScrollBar(scrollBar);
        }
        if (!fastScrollBarShow) {
            effect.hidePair(thumb, track);
        }
        effect.hidePopup(popup);
    }

    public void handleConfigurationChange() {
        updateScrollBarLayout();
    }

    public void onConfigurationChanged() {
        handleConfigurationChange();
    }

    /** A touch on the thumb starts a drag that scrolls the content; true while it is the thumb's. */
    public boolean handleTouchEvent(MotionEvent event) {
        if (target == null || !fastScrollBarEnabled || editingMode) {
            return false;
        }
        // Content coordinates, so they compare directly with the overlay views' bounds.
        float y = event.getY() + view.getScrollY();
        float x = event.getX() + view.getScrollX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a visible thumb can be grabbed; a transparent one lets the touch pass.
                if (thumb.getAlpha() > 0f && x >= thumb.getLeft() && x <= thumb.getRight()
                        && y >= thumb.getTop() && y <= thumb.getBottom()) {
                    dragging = true;
                    dragStartY = event.getY();
                    dragStartThumbTop = thumb.getTop() - view.getScrollY();
                    view.removeCallbacks(hideRunnable);
                    // Stops the parent and other ancestors from taking over the drag as their own
                    // touch handling.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    showPopup();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                int room = available(fastThumbLength);
                // The dragged thumb top over its room: with room 952, a start top of 100, a move
                // of 376 and no padding, this gives 476 / 952 = 0.5.
                float fraction = room <= 0 ? 0f : (dragStartThumbTop + event.getY() - dragStartY - getScrollbarPaddingTop()) / room;
                fraction = Math.min(1f, Math.max(0f, fraction));
                int scrollable = target.getVerticalRange() - target.getVisibleExtent();
                // Scrolls by the difference from the current offset so the content lands at the
                // fraction; 4000 scrollable at 0.5 aims for 2000.
                target.scrollByDelta(0, Math.round(scrollable * fraction) - target.getVerticalOffset());
                updateScrollBarLayout();
                showPopup();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                effect.hidePopup(popup);
                scheduleHide();
                return true;
            default:
                // Other actions are taken while a drag is on and passed on otherwise.
                return dragging;
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        return handleTouchEvent(event);
    }

    private void showPopup() {
        CharSequence text = target.getPopupText();
        // The popup shows only when it is enabled and the target gives text; the new layout fits
        // the new text.
        if (textPopupEnabled && text != null) {
            popup.setText(text);
            updateScrollBarLayout();
            effect.showPopup(popup);
        }
    }

    public void setEditingMode(boolean editingMode) {
        this.editingMode = editingMode;
        if (editingMode) {
            view.removeCallbacks(hideRunnable);
            // Cancels the pending fade and at once hides whatever the forced-show flags and any
            // drag allow.
            hideAll();
        }
    }

    public boolean isScrollBarEnabled() {
        return scrollBarEnabled;
    }

    public void setScrollBarEnabled(boolean enabled) {
        scrollBarEnabled = enabled;
        // Disabling hides the bar at once; enabling shows nothing until the next scroll.
        if (!enabled) {
            effect.hideScrollBar(scrollBar);
        }
    }

    public boolean isFastScrollBarEnabled() {
        return fastScrollBarEnabled;
    }

    public void setFastScrollBarEnabled(boolean enabled) {
        fastScrollBarEnabled = enabled;
        if (!enabled) {
            effect.hidePair(thumb, track);
        }
    }

    /** Keeps the thin bar shown (true) or lets it fade (false). */
    public void setScrollBarShow(boolean show) {
        scrollBarShow = show;
        if (show && scrollBarEnabled) {
            updateScrollBarLayout();
            effect.showScrollBar(scrollBar);
        } else {
            // Ending the forced show, or asking for it while disabled, only schedules the usual
            // fade.
            scheduleHide();
        }
    }

    /** Keeps the fast-scroll thumb shown (true) or lets it fade (false). */
    public void setFastScrollBarShow(boolean show) {
        fastScrollBarShow = show;
        if (show && fastScrollBarEnabled) {
            updateScrollBarLayout();
            effect.showPair(thumb, track);
        } else {
            scheduleHide();
        }
    }

    public void setTextPopupViewEnabled(boolean enabled) {
        textPopupEnabled = enabled;
    }

    public void setPopupViewAnimationDelta(int delta) {
        popupAnimationDelta = delta;
    }

    public void setScrollBarColor(int color) {
        // The bar and the thumb take the same tint; the track and the popup keep their colours.
        scrollBar.setBackgroundTintList(ColorStateList.valueOf(color));
        thumb.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    public void setScrollbarPadding(int top, int bottom) {
        paddingTop = top;
        paddingBottom = bottom;
        // A padding change lays the views out again at once.
        updateScrollBarLayout();
    }

    public void setFastScrollPadding(int left, int top, int right, int bottom) {
        fastPadding.set(left, top, right, bottom);
        updateScrollBarLayout();
    }
}
