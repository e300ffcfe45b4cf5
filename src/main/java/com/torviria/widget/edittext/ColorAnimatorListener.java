package com.torviria.widget.edittext;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Animator listener passed to the style helper's color animation.
 */
public abstract class ColorAnimatorListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {}
