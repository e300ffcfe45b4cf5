/*
 * Base for popup animations: subclasses act on the shared target view using animationDuration, in
 * milliseconds and 200 by default, and popupAnimation, which only the two-argument constructor
 * stores.
 */
package com.quadedor.vv.ad.view.sixelements;

import android.view.View;

public abstract class PopupAnimator {
    public View target; //执行动画的View
    public Status.PopupAnimation popupAnimation;
    public int animationDuration = 200;

    public PopupAnimator() {}

    public PopupAnimator(View target) {
        this(target, null);
    }

    public PopupAnimator(View target, Status.PopupAnimation popupAnimation) {
        this.target = target;
        this.popupAnimation = popupAnimation;
    }

    public abstract void show();

    public abstract void dismiss();

    public abstract void reset();

}
