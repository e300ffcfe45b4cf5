/*
 * Abstract base that adds nothing to the platform Interpolator; subclasses supply
 * getInterpolation.
 */
package view.interpolator;

import android.view.animation.Interpolator;

public abstract class AbstractSpringInterpolator implements Interpolator {
}
