/*
 * Converts dp to pixels with the global context's density, rounding to nearest: 10 dp at density
 * 2.75 gives 28.
 */
package app.util;

public abstract class DimensionUtils
{
  public static int dp2px(float paramFloat)
  {
    return (int)(0.5F + paramFloat * GlobalContext2.getContext().getResources().getDisplayMetrics().density);
  }
}
