/*
 * Attaches badge drawables to anchor views and animates them in and out. An attach is posted to
 * the anchor's message queue, where it detaches any previous badge and draws the new one as a
 * parent's foreground or in the anchor's overlay. It stores the badge in a view tag keyed by
 * gravity, so one anchor holds at most one badge per gravity, and registers the drawable for
 * layout and window-focus callbacks. Each drawable keeps two reusable ValueAnimators, and starting
 * a show cancels a running hide and the reverse. A hide detaches the badge when its animation ends
 * or is cancelled.
 */
package com.torviria.widget.vbadgedrawable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import app.ui.AccessibilityBadgeDelegate;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPathInterpolatorCompat;
import com.torviria.core.utils.VViewUtils;

/**
 * 用于Badge的附加和移出，并对Badge的日志、动画进行管理。
 */
public abstract class VBadgeUtils {
    public static final boolean DEBUG;
    /**
     * Both interpolators are built once in the static block and shared by every animator; EASE
     * goes with the scale style (flag 1), EASE_IN with every other flag.
     */
    private static final Interpolator EASE_IN;
    private static final Interpolator EASE;

    // flag 1: scale animation, 2: alpha animation, otherwise applied without duration
    private static void startShowAnimation(View view, VBadgeDrawable badgeDrawable, AnimatorListenerAdapter listener, int flag) {
        if (badgeDrawable == null || view == null) {
            return;
        }
        // The slots are used crosswise: a show runs on the animator stored through setHideAnimator
        // and cancels the one startHideAnimation stores through setShowAnimator.
        ValueAnimator oldShowAnimator = badgeDrawable.getShowAnimator();
        ValueAnimator hideAnimator = badgeDrawable.getHideAnimator();
        if (hideAnimator == null) {
            hideAnimator = new ValueAnimator();
            badgeDrawable.setHideAnimator(hideAnimator);
        }
        final ValueAnimator animator = hideAnimator;
        // Scaling is enabled for every flag, including the alpha and zero-duration styles.
        badgeDrawable.setScaleEnabled(true);
        if (flag == 1) {
            animator.setDuration(250L);
            animator.setInterpolator(EASE);
        } else if (flag == 2) {
            animator.setDuration(200L);
            animator.setInterpolator(EASE_IN);
        } else {
            animator.setDuration(0L);
            animator.setInterpolator(EASE_IN);
        }
        // The animator is reused across calls, so listeners from the previous show are cleared
        // here; otherwise they would fire again.
        animator.removeAllUpdateListeners();
        animator.removeAllListeners();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Both values are read on each frame but only one is applied: flag 1 drives scale,
                // and any other flag, 0 included, drives alpha. With duration 0, the animation
                // goes straight to the end value 1.
                float alfa = ((Float) animation.getAnimatedValue("alpha")).floatValue();
                float scale = ((Float) animation.getAnimatedValue("scale")).floatValue();
                if (flag == 1) {
                    badgeDrawable.setBadgeScale(scale);
                } else {
                    badgeDrawable.setAlphaFraction(alfa);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The property that is not animated is set to 1 and the animated one to its start
                // value 0, so the badge starts from hidden.
                if (flag == 1) {
                    badgeDrawable.setAlphaFraction(1.0f);
                    badgeDrawable.setBadgeScale(0.0f);
                } else {
                    badgeDrawable.setBadgeScale(1.0f);
                    badgeDrawable.setAlphaFraction(0.0f);
                }
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (listener != null) {
                    listener.onAnimationCancel(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        });
        // The opposite animator's listeners are removed before it is cancelled, so a hide started
        // by hideBadgeWithListener does not detach the badge that this show is running on.
        if (oldShowAnimator != null && oldShowAnimator.isRunning()) {
            oldShowAnimator.removeAllListeners();
            oldShowAnimator.cancel();
        }
        // Values are set after the old animator is cancelled, and both run from 0 to 1.
        animator.setValues(PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f), PropertyValuesHolder.ofFloat("scale", 0.0f, 1.0f));
        animator.start();
    }

    /**
     * Uses flag 0 and no parent, so the badge appears without animation once the posted attach
     * runs.
     */
    public static void attachBadge(VBadgeDrawable badgeDrawable, View anchor) {
        attachBadgeWithListener(badgeDrawable, anchor, null, 0, null);
    }

    public static void attachBadgeWithListener(VBadgeDrawable badgeDrawable, View anchor, ViewGroup anchorParent, int flag, AnimatorListenerAdapter listener) {
        postAttachBadge(null, badgeDrawable, anchor, anchorParent, flag, listener);
    }

    /**
     * The work runs later on the anchor's message queue, not inside this call, so getBadgeDrawable
     * right after this call still shows the previous state.
     */
    public static void postAttachBadge(final VBadgeDrawable oldBadgeDrawable, final VBadgeDrawable newBadgeDrawable, final View anchor, final ViewGroup anchorParent, final int flag, final AnimatorListenerAdapter listener) {
        if (anchor == null) {
            return;
        }
        anchor.post(new Runnable() {
            @Override
            public void run() {
                // Detaching the old badge first clears its gravity tag. This lets a replacement at
                // the same gravity pass the check below: with old and new both at top-end, the tag
                // is cleared, the lookup returns null, and the new badge attaches.
                VBadgeUtils.detachBadge(oldBadgeDrawable, anchor);
                // newBadgeDrawable must not be null, since its gravity is read here.
                if (VBadgeUtils.getBadgeDrawable(newBadgeDrawable.getGravity(), anchor) != null) {
                    VLogUtils.w("VBadgeUtils", "attachBadgeDrawable: forbidden add more than one at same gravity");
                    return;
                }
                // Bounds and anchor are set before the drawable is added, so its first draw uses
                // the anchor's size.
                VBadgeUtils.layoutBadge(newBadgeDrawable, anchor, anchorParent);
                // A recorded parent gets the badge as its foreground, replacing whatever
                // foreground it had; detachBadge later sets that foreground to null.
                if (newBadgeDrawable.getAnchorParent() != null) {
                    newBadgeDrawable.getAnchorParent().setForeground(newBadgeDrawable);
                } else {
                    anchor.getOverlay().add(newBadgeDrawable);
                }
                VBadgeUtils.attachLayoutListener(newBadgeDrawable, anchor, anchorParent);
                // The gravity tag is written only after the badge is drawn and listening; later
                // lookups and the duplicate check read this tag.
                VBadgeUtils.setBadgeTag(newBadgeDrawable, anchor);
                VBadgeUtils.startShowAnimation(anchor, newBadgeDrawable, listener, flag);
                if (newBadgeDrawable != null && newBadgeDrawable.isEnabledFlag()) {
                    // The delegate replaces any accessibility delegate the anchor already had.
                    anchor.setAccessibilityDelegate(new AccessibilityBadgeDelegate(newBadgeDrawable));
                }
            }
        });
    }

    /**
     * Flag 0 makes startHideAnimation call the listener directly, so the badge is detached before
     * this method returns.
     */
    public static void hideBadge(VBadgeDrawable badgeDrawable, View anchor) {
        hideBadgeWithListener(badgeDrawable, anchor, 0, null);
    }

    public static void hideBadgeWithStyle(VBadgeDrawable badgeDrawable, View anchor, int flag) {
        hideBadgeWithListener(badgeDrawable, anchor, flag, null);
    }

    /**
     * The wrapper detaches on both end and cancel, so an interrupted hide still removes the badge
     * unless its listeners were removed first.
     */
    public static void hideBadgeWithListener(final VBadgeDrawable badgeDrawable, final View anchor, final int flag, final AnimatorListenerAdapter listener) {
        startHideAnimation(anchor, badgeDrawable, flag, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                VBadgeUtils.detachBadge(badgeDrawable, anchor);
                if (listener != null) {
                    listener.onAnimationCancel(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                VBadgeUtils.detachBadge(badgeDrawable, anchor);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
                // The anchor is non-null here, because startHideAnimation returns without calling
                // the listener when the anchor is null. The delegate is set again with the
                // drawable that was just detached.
                if (badgeDrawable != null && badgeDrawable.isEnabledFlag()) {
                    anchor.setAccessibilityDelegate(new AccessibilityBadgeDelegate(badgeDrawable));
                }
            }
        });
    }

    // flag 0 finishes at once through the listener without animating
    private static void startHideAnimation(View view, final VBadgeDrawable badgeDrawable, final int flag, final AnimatorListenerAdapter listener) {
        if (badgeDrawable == null || view == null) {
            return;
        }
        // The hide runs on the animator stored through setShowAnimator, which is the opposite of
        // the slot startShowAnimation runs on.
        ValueAnimator animator = badgeDrawable.getShowAnimator();
        ValueAnimator oppositeAnimator = badgeDrawable.getHideAnimator();
        if (animator == null) {
            animator = new ValueAnimator();
            badgeDrawable.setShowAnimator(animator);
        }
        badgeDrawable.setScaleEnabled(true);
        if (flag == 1) {
            animator.setDuration(250L);
            animator.setInterpolator(EASE);
        } else if (flag == 2) {
            animator.setDuration(200L);
            animator.setInterpolator(EASE_IN);
        } else {
            animator.setDuration(0L);
            animator.setInterpolator(EASE_IN);
        }
        animator.removeAllUpdateListeners();
        animator.removeAllListeners();
        // The animator is never started in this branch. The listener must be non-null, because it
        // is called without a check; hideBadgeWithListener always passes one.
        if (flag == 0) {
            listener.onAnimationStart(animator);
            listener.onAnimationEnd(animator);
            return;
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alfa = ((Float) animation.getAnimatedValue("alpha")).floatValue();
                float scale = ((Float) animation.getAnimatedValue("scale")).floatValue();
                if (flag == 1) {
                    badgeDrawable.setBadgeScale(scale);
                } else {
                    badgeDrawable.setAlphaFraction(alfa);
                }
            }
        });
        // On end the animated property is reset to 1, so a drawable that is attached again is
        // drawn at full size and alpha.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (flag == 1) {
                    badgeDrawable.setBadgeScale(1.0f);
                } else {
                    badgeDrawable.setAlphaFraction(1.0f);
                }
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (listener != null) {
                    listener.onAnimationCancel(animation);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // These are the same start values as a show. The first update then applies the
                // animated value, which begins at 1 and falls to 0.
                if (flag == 1) {
                    badgeDrawable.setAlphaFraction(1.0f);
                    badgeDrawable.setBadgeScale(0.0f);
                } else {
                    badgeDrawable.setBadgeScale(1.0f);
                    badgeDrawable.setAlphaFraction(0.0f);
                }
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }
        });
        // Unlike a show, a hide cancels the running show animator with its listeners left in
        // place, so the caller of that show receives onAnimationCancel.
        if (oppositeAnimator != null && oppositeAnimator.isRunning()) {
            oppositeAnimator.cancel();
        }
        animator.setValues(PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f), PropertyValuesHolder.ofFloat("scale", 1.0f, 0.0f));
        animator.start();
    }

    /**
     * Unregisters callbacks and clears the gravity tag before removing the drawable from its
     * drawing surface. The anchor and offsets are reset last.
     */
    private static void detachBadge(VBadgeDrawable badgeDrawable, View anchor) {
        if (badgeDrawable == null || anchor == null) {
            return;
        }
        anchor.getViewTreeObserver().removeOnWindowFocusChangeListener(badgeDrawable);
        // In both branches this drawable stops listening for layout changes; the first branch also
        // clears the shared tag that holds it.
        if (VViewUtils.getTag(anchor, R.id.torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14) == badgeDrawable) {
            removeLayoutListener(anchor);
        } else {
            anchor.removeOnLayoutChangeListener(badgeDrawable);
        }
        clearBadgeTag(badgeDrawable, anchor);
        if (badgeDrawable.getAnchorParent() != null) {
            badgeDrawable.getAnchorParent().setForeground(null);
        } else {
            anchor.getOverlay().remove(badgeDrawable);
        }
        // Offsets go back to 0 so toolbar offsets from applyToolbarOffsets do not carry over into
        // a later attach.
        badgeDrawable.clearAnchor();
        resetOffsets(badgeDrawable);
    }

    private static void layoutBadge(VBadgeDrawable badgeDrawable, View anchor, ViewGroup anchorParent) {
        Rect rect = new Rect();
        // The drawing rect is the anchor's width and height shifted by its scroll position; for
        // example, an unscrolled 48x48 view gives (0, 0, 48, 48).
        anchor.getDrawingRect(rect);
        badgeDrawable.setBounds(rect);
        badgeDrawable.attachToAnchor(anchor, anchorParent);
    }

    /**
     * Offsets are applied at once, before the attach is posted, so they are in place when
     * layoutBadge runs.
     */
    public static void attachToolbarBadge(VBadgeDrawable oldBadgeDrawable, VBadgeDrawable newBadgeDrawable, View anchor, ViewGroup anchorParent, int animatorFlag) {
        if (anchor == null) {
            return;
        }
        Resources res = anchor.getResources();
        applyToolbarOffsets(newBadgeDrawable, res);
        postAttachBadge(oldBadgeDrawable, newBadgeDrawable, anchor, anchorParent, animatorFlag, null);
    }

    public static void applyToolbarOffsets(VBadgeDrawable newBadgeDrawable, Resources res) {
        int gravity = newBadgeDrawable.getGravity();
        // The horizontal toolbar offset is passed negated; for example, a dimension of 4px becomes
        // -4.
        newBadgeDrawable.setColorState(-res.getDimensionPixelOffset(R.dimen.torviria_vbadge_toolbar_action_menu_item_horizontal_offset_rom13_5));
        // 8388629 and 8388627 are Android's END|CENTER_VERTICAL and START|CENTER_VERTICAL. These
        // two get a vertical offset of 0, and every other gravity gets the toolbar's vertical
        // offset.
        if (gravity != 8388629 && gravity != 8388627) {
            newBadgeDrawable.setFixedOffset(res.getDimensionPixelOffset(R.dimen.torviria_vbadge_toolbar_action_menu_item_vertical_offset_rom13_5));
        } else {
            newBadgeDrawable.setFixedOffset(0);
        }
    }

    private static void resetOffsets(VBadgeDrawable newBadgeDrawable) {
        newBadgeDrawable.setOffset(0);
        newBadgeDrawable.setFixedOffset(0);
    }

    /**
     * Styles 10, 11, 1 and 0 pick their own XML resource, and any other value falls back to the
     * default. The style is then passed to setInset unchanged.
     */
    public static VBadgeDrawable createBadgeDrawable(Context context, int style) {
        int res = R.xml.torviria_vbadage_drawable_default_rom13_5;
        if (style == 10) {
            res = R.xml.torviria_vbadage_drawable_type_icon_num_16dp_rom13_5;
        } else if (style == 11) {
            res = R.xml.torviria_vbadage_drawable_type_icon_num_18dp_rom13_5;
        } else if (style == 1) {
            res = R.xml.torviria_vbadage_drawable_type_important_rom13_5;
        } else if (style == 0) {
            res = R.xml.torviria_vbadage_drawable_type_normal_rom13_5;
        }
        VBadgeDrawable drawable = VBadgeDrawable.create(context, res);
        drawable.setInset(style);
        return drawable;
    }

    /**
     * Returns null when the tag is absent or holds anything other than a badge drawable.
     */
    public static VBadgeDrawable getBadgeDrawable(int gravity, View anchor) {
        Object tag = VViewUtils.getTag(anchor, getGravityKey(gravity));
        if (tag instanceof VBadgeDrawable) {
            return (VBadgeDrawable) tag;
        }
        return null;
    }

    /**
     * The six values are Android Gravity constants: END|TOP, START|TOP, END|CENTER_VERTICAL,
     * START|CENTER_VERTICAL, END|BOTTOM and START|BOTTOM. All other gravities share one fallback
     * key, so an anchor takes at most one badge with an unlisted gravity.
     */
    private static int getGravityKey(int gravity) {
        if (gravity == 8388661) {
            return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_top_end_key_rom14;
        }
        if (gravity == 8388659) {
            return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_top_start_key_rom14;
        }
        if (gravity == 8388629) {
            return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_end_key_rom14;
        }
        if (gravity == 8388627) {
            return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_start__key_rom14;
        }
        if (gravity == 8388693) {
            return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_bottom_end_key_rom14;
        }
        if (gravity == 8388691) {
            return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_bottom_start_key_rom14;
        }
        return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_noavaliable_key_rom14;
    }

    private static void attachLayoutListener(VBadgeDrawable badgeDrawable, View anchor, ViewGroup anchorParent) {
        // Every badge registers its own listeners, and the tag holds the first registered
        // drawable. Later badges at other gravities leave the tag as it is.
        if (!(VViewUtils.getTag(anchor, R.id.torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14) instanceof View.OnLayoutChangeListener)) {
            VViewUtils.setTag(anchor, R.id.torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14, badgeDrawable);
        }
        // The drawable itself receives layout and window-focus callbacks, and detachBadge removes
        // both.
        anchor.addOnLayoutChangeListener(badgeDrawable);
        anchor.getViewTreeObserver().addOnWindowFocusChangeListener(badgeDrawable);
    }

    private static void removeLayoutListener(View anchor) {
        Object tag = VViewUtils.getTag(anchor, R.id.torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14);
        // Removing clears the shared tag and the listener of the drawable it holds, so detachBadge
        // calls this only when detaching that drawable.
        if (!(tag instanceof View.OnLayoutChangeListener)) {
            return;
        }
        VViewUtils.setTag(anchor, R.id.torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14, null);
        anchor.removeOnLayoutChangeListener((View.OnLayoutChangeListener) tag);
    }

    private static void setBadgeTag(VBadgeDrawable badgeDrawable, View anchor) {
        // The key comes from the drawable's current gravity, so the gravity must not change while
        // the badge is attached; otherwise clearBadgeTag would clear a different key.
        VViewUtils.setTag(anchor, getGravityKey(badgeDrawable.getGravity()), badgeDrawable);
    }

    private static void clearBadgeTag(VBadgeDrawable badgeDrawable, View anchor) {
        VViewUtils.setTag(anchor, getGravityKey(badgeDrawable.getGravity()), null);
    }

    static {
        DEBUG = false;
        // The four arguments are the cubic Bézier control points x1, y1, x2 and y2.
        EASE_IN = VPathInterpolatorCompat.create(0.33f, 0.0f, 0.67f, 1.0f);
        EASE = VPathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1.0f);
    }
}
