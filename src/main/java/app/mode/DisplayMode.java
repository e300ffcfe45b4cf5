/*
 * Fixed set of five display modes, each with an index and visible and interactive flags; MODES
 * holds them so that MODES[i].index equals i.
 */
package app.mode;

public class DisplayMode
{
  public static final DisplayMode MODE_0 = new DisplayMode(0, true, false);
  public static final DisplayMode MODE_1 = new DisplayMode(1, true, true);
  public static final DisplayMode MODE_2 = new DisplayMode(2, false, false);
  public static final DisplayMode MODE_3 = new DisplayMode(3, true, false);
  public static final DisplayMode MODE_4 = new DisplayMode(4, true, false);
  public static final DisplayMode[] MODES = { MODE_0, MODE_1, MODE_2, MODE_3, MODE_4 };
  public final int index;
  public final boolean interactive;
  public final boolean visible;

  /**
   * Argument order is index, visible, interactive, e.g. MODE_1 is visible and interactive while
   * MODE_2 is neither.
   */
  protected DisplayMode(int paramInt, boolean paramBoolean1, boolean paramBoolean2)
  {
    this.index = paramInt;
    this.visible = paramBoolean1;
    this.interactive = paramBoolean2;
  }
}
