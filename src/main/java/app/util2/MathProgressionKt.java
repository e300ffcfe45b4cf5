package app.util2;

public abstract class MathProgressionKt {
    /**
     * Returns (a - b) mod c in [0, c). Each operand is normalized first, so negative inputs still
     * give a non-negative result.
     */
    private static final int differenceModulo(int a, int b, int c) {
        return mod(mod(a, c) - mod(b, c), c);
    }

    public static final int getProgressionLastElement(int start, int end, int step) {
        int lastElement;
        if (step > 0) {
            // Example: start 0, end 10, step 3 gives 10 - 1 = 9. With start at or past end, end is
            // returned.
            lastElement = start >= end ? end : end - differenceModulo(end, start, step);
        } else {
            // A step of zero throws.
            if (step >= 0) {
                throw new IllegalArgumentException("Step is zero.");
            }

            // Example: start 10, end 0, step -3 gives 0 + 1 = 1.
            lastElement = start <= end ? end : end + differenceModulo(start, end, -step);
        }

        return lastElement;
    }

    // Remainder of a divided by b, shifted to be non-negative.
    private static final int mod(int a, int b) {
        // In Java, % keeps the dividend's sign: -7 % 3 is -2, and adding 3 gives 1.
        int remainder = a % b;
        return remainder < 0 ? remainder + b : remainder;
    }
}
