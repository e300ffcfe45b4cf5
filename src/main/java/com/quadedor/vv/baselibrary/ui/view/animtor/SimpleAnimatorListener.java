package com.quadedor.vv.baselibrary.ui.view.animtor;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener whose callbacks do nothing until overridden, for callers that want only
 * some of them.
 */
public abstract class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
