/*
 * Ordered levels ranked 0 to 10 with odd ranks inclusive, plus an inclusive twin of rank 10; next,
 * previous and precedes step through and compare them via the LEVELS table, whose positions match
 * ranks 0 to 10.
 */
package app.mode;

public class Level
{
  public static final Level LEVEL_0 = new Level(0, false);
  public static final Level LEVEL_1 = new Level(1, true);
  public static final Level LEVEL_10 = new Level(10, false);
  public static final Level LEVEL_10_INCLUSIVE = new Level(10, true);
  public static final Level LEVEL_2 = new Level(2, false);
  public static final Level LEVEL_3 = new Level(3, true);
  public static final Level LEVEL_4 = new Level(4, false);
  public static final Level LEVEL_5 = new Level(5, true);
  public static final Level LEVEL_6 = new Level(6, false);
  public static final Level LEVEL_7 = new Level(7, true);
  public static final Level LEVEL_8 = new Level(8, false);
  public static final Level LEVEL_9 = new Level(9, true);
  public static final Level[] LEVELS = { LEVEL_0, LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4, LEVEL_5, LEVEL_6, LEVEL_7, LEVEL_8, LEVEL_9, LEVEL_10, LEVEL_10_INCLUSIVE };
  public final boolean inclusive;
  public final int rank;

  private Level(int paramInt, boolean paramBoolean)
  {
    this.rank = paramInt;
    this.inclusive = paramBoolean;
  }

  public Level next()
  {
    if (this.inclusive)
      return this;
    // Non-inclusive levels move up one rank, e.g. LEVEL_2 gives LEVEL_3 and LEVEL_10 gives
    // LEVELS[11], the inclusive rank-10 level.
    return LEVELS[(1 + this.rank)];
  }

  // Lower rank precedes; an equal rank only counts when this level is not inclusive or is LEVEL_9.
  public boolean precedes(Level paramLevel)
  {
    // Example: LEVEL_2 precedes LEVEL_2, but LEVEL_3 does not precede LEVEL_3.
    return (this.rank < paramLevel.rank) || (((!this.inclusive) || (LEVEL_9 == this)) && (this.rank == paramLevel.rank));
  }

  public Level previous()
  {
    if (this.inclusive)
    {
      // E.g. LEVEL_5 gives LEVEL_4, while LEVEL_10_INCLUSIVE looks up LEVEL_9, which is inclusive,
      // so LEVEL_0 is returned.
      Level localLevel = LEVELS[(-1 + this.rank)];
      if (!localLevel.inclusive)
        return localLevel;
      return LEVEL_0;
    }
    return this;
  }
}
