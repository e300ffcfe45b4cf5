/*
 * Converts double and float values to int through the rounding helpers inherited from
 * NumberRounder.
 */
package util.numeric;

public abstract class NumberConverter extends NumberRounder {

    public static int doubleToInt(double value) {
        return NumberRounder.roundDouble(value);
    }

    public static int floatToInt(float f) {
        return NumberRounder.roundFloat(f);
    }
}
