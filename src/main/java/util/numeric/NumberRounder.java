package util.numeric;

/**
 * Rounds to the nearest int (halves up), where a cast would truncate.
 */
public abstract class NumberRounder extends UtilBase {

    public static int roundDouble(double value) {
        return (int) Math.round(value);
    }

    public static int roundFloat(float value) {
        return Math.round(value);
    }
}
