/*
 * Parses text as a number, rounds it up and returns it when positive, or 24 otherwise.
 */
package magazine.image;

import kotlin.text.StringsKt;

public final class IntParser {
    public static final IntParser INSTANCE = new IntParser();

    private IntParser() {
    }

    public static final int parseIntOrDefault(String text) {
        Integer num = null;
        Number number = text != null ? StringsKt.toDoubleOrNull(text) : null;
        if (number != null) {
            // Example: "3.2" gives 4; "-0.5" rounds to 0, so 24 is returned.
            num = (int) Math.ceil(number.doubleValue());
        }
        if (num != null && num > 0) {
            return num;
        }
        return 24;
    }
}
