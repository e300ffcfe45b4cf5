/*
 * Five fixed ascending levels, with levelCount kept equal to the array's length.
 */
package app.config4;

public abstract class ProgressLevels {

    public static final int[] levels = new int[] { 5, 20, 35, 50, 65 };
    public static final int levelCount = levels.length;
}
