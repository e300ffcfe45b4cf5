/*
 * Ease-out interpolator: the output rises quickly, then flattens to exactly 1 at input 1. At input
 * 0.5 it is already about 0.956, since 0.5 raised to 4.5 is about 0.044.
 */
package app.ui.anim;

import android.view.animation.Interpolator;

public class PowerEaseInterpolator implements Interpolator {
  private  float factor;
  private final float tension;
  
  public PowerEaseInterpolator()
  {
    tension = 1.5F;
    factor = 1.0F;
  }
  
  @Override
  public float getInterpolation(float input)
  {
    // Ease-out curve with exponent 4.5
    return factor * (1.0F - (float)Math.pow(1.0F - input, tension + 3.0F));
  }
}
