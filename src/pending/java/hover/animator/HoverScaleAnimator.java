/*
 * Animates hover feedback on the view wrapped by a TargetView, using 217 ms property animations
 * that all share one path interpolator. enter grows the view from scale 1 to the target's scale
 * coefficient. actionDown shrinks it from that coefficient back to 1 while fading alpha from the
 * origin alpha to the alpha coefficient, and actionUp reverses both changes. exit returns scale
 * and translation to their origins, and hands off to actionUpWithExit instead when the target is
 * still marked down. move shifts translation by pointer deltas, which exit later undoes. The
 * target's down flag and the down and up animator sets stored on it are the shared state; the down
 * and up animations clear their stored set when they end.
 */
package hover.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.vivo.widget.hover.base.BaseHoverAnimator;
import com.vivo.widget.hover.view.TargetView;

import hover.HoverLog;

public class HoverScaleAnimator extends BaseHoverAnimator {

    /**
     * A cubic Bezier curve with control points (0.25, 0.45) and (0.3, 1). Because every animation
     * here uses it, all hover transitions ease the same way.
     */
    private final PathInterpolator interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);

    @Override
    public void actionDown(final TargetView target) {
        // A null target is ignored. The debug line is built only when HoverLog is enabled, so the
        // string concatenation is skipped otherwise.
        if (target == null) {
            return;
        } else if (HoverLog.isEnabled()) {
            HoverLog.debug("actionDown target : " + target.getTargetView());
        }
        final View v = target.getTargetView();
        // Starts from the hover scale that enter left on the view, so a press settles it back to
        // natural size, e.g. from 1.1 to 1.0.
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(v, "scaleX", target.getScaleCoefficient(), 1f);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(v, "scaleY", target.getScaleCoefficient(), 1f);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(v, "alpha", target.getOriginAlpha(), target.getAlphaCoefficient());
        AnimatorSet downAnim = new AnimatorSet();
        downAnim.playTogether(animatorScaleX, animatorScaleY, animatorAlpha);
        downAnim.setDuration(217);
        downAnim.setInterpolator(interpolator);
        downAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Drops the target's reference to the finished set so it does not keep the
                // completed animator.
                target.setDownAnimatorSet(null);
            }
        });
        // The down flag is set before the animation starts, because exit reads it to decide
        // whether to run actionUpWithExit.
        target.setDown(true);
        target.setDownAnimatorSet(downAnim);
        downAnim.start();
    }

    @Override
    public void actionUp(final TargetView target) {
        if (target == null) {
            return;
        } else if (HoverLog.isEnabled()) {
            HoverLog.debug("actionUp target : " + target.getTargetView());
        }
        final View v = target.getTargetView();
        // Mirrors actionDown: scale goes from 1 back up to the hover coefficient and alpha returns
        // from the alpha coefficient to the origin alpha.
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(v, "scaleX", 1f, target.getScaleCoefficient());
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(v, "scaleY", 1f, target.getScaleCoefficient());
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(v, "alpha", target.getAlphaCoefficient(), target.getOriginAlpha());
        AnimatorSet upAnim = new AnimatorSet();
        upAnim.playTogether(animatorScaleX, animatorScaleY, animatorAlpha);
        upAnim.setDuration(217);
        upAnim.setInterpolator(interpolator);
        upAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The listener belongs to BaseHoverAnimator and may be unset; when it is set, it
                // is told as soon as the release animation begins.
                if (HoverScaleAnimator.this.listener != null) {
                    HoverScaleAnimator.this.listener.onUpAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                target.setUpAnimatorSet(null);
            }
        });
        // Clearing the down flag here means a later exit takes the normal exit path rather than
        // actionUpWithExit.
        target.setDown(false);
        target.setUpAnimatorSet(upAnim);
        upAnim.start();
    }

    @Override
    public void actionUpWithExit(final TargetView target) {
        if (target == null) {
            return;
        } else if (HoverLog.isEnabled()) {
            HoverLog.debug("actionUpWithExit target : " + target.getTargetView());
        }
        // The down flag is cleared before the release-and-exit animation starts, so it does not
        // stay set while the combined animation runs.
        target.setDown(false);
        final View v = target.getTargetView();
        // Scale starts from the view's live value rather than the coefficient, because a down
        // animation may still be running, and this avoids a visible jump.
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(v, "scaleX", v.getScaleX(), 1f);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(v, "scaleY", v.getScaleY(), 1f);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(v, "translationX", target.getTargetView().getTranslationX(),
                target.getOriginTranslationX());
        ObjectAnimator translationY = ObjectAnimator.ofFloat(v, "translationY", target.getTargetView().getTranslationY(),
                target.getOriginTranslationY());
        // Alpha still starts from the alpha coefficient, so the fade back to the origin alpha
        // always runs over the full range.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", target.getAlphaCoefficient(), target.getOriginAlpha());
        AnimatorSet upAnimatorSet = new AnimatorSet();
        upAnimatorSet.playTogether(animatorScaleX, animatorScaleY, translationX, translationY, alpha);
        upAnimatorSet.setDuration(217);
        upAnimatorSet.setInterpolator(interpolator);
        upAnimatorSet.start();
    }

    @Override
    public void enter(TargetView target) {
        if (target == null) {
            return;
        } else if (HoverLog.isEnabled()) {
            HoverLog.debug("enter target : " + target.getTargetView());
        }
        final View v = target.getTargetView();
        // Hover entry only scales the view; alpha and translation are left as they are.
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(v, "scaleX", 1f, target.getScaleCoefficient());
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(v, "scaleY", 1f, target.getScaleCoefficient());
        AnimatorSet enterAnim = new AnimatorSet();
        enterAnim.playTogether(animatorScaleX, animatorScaleY);
        enterAnim.setDuration(217);
        enterAnim.setInterpolator(interpolator);
        enterAnim.start();
    }

    @Override
    public void exit(TargetView target) {
        if (target == null) {
            return;
        } else {
            HoverLog.debug("exit target : " + target.getTargetView());
        }
        // A target still pressed needs its alpha restored as well, which only actionUpWithExit
        // animates, so that method replaces the plain exit.
        if (target.isDown()) {
            actionUpWithExit(target);
            return;
        }
        View v = target.getTargetView();
        AnimatorSet exitAnim = new AnimatorSet();
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(v, "scaleX", target.getScaleCoefficient(), 1f);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(v, "scaleY", target.getScaleCoefficient(), 1f);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(v, "translationX", target.getTargetView().getTranslationX(),
                target.getOriginTranslationX());
        ObjectAnimator translationY = ObjectAnimator.ofFloat(v, "translationY", target.getTargetView().getTranslationY(),
                target.getOriginTranslationY());
        // When animation is forbidden, move never changed the translation, so only the two scale
        // animators are played and the translation animators are built but left out.
        if (target.isForbidAnim()) {
            exitAnim.playTogether(animatorScaleX, animatorScaleY);
        } else {
            exitAnim.playTogether(animatorScaleX, animatorScaleY, translationX, translationY);
        }
        exitAnim.setDuration(217);
        exitAnim.setInterpolator(interpolator);
        exitAnim.start();
    }

    @Override
    public void move(final TargetView target, int distX, int distY, int initX, int initY, float scaleX, float scaleY) {
        if (target == null) {
            return;
        }
        final View v = target.getTargetView();
        if (!target.isForbidAnim()) {
            // Translation accumulates the delta scaled per axis, e.g. distX 10 with scaleX 0.5
            // moves the view 5 pixels further on X.
            float targetX = v.getTranslationX() + distX * scaleX;
            v.setTranslationX(targetX);
            float targetY = v.getTranslationY() + distY * scaleY;
            v.setTranslationY(targetY);
        }
    }
}
