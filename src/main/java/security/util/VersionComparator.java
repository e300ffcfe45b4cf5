package security.util;

public abstract class VersionComparator {

    /**
     * Compares two version strings using digit-wise comparison when possible.
     *
     * <p>
     * Logic:
     * <ul>
     *   <li>If both are null → 0</li>
     *   <li>If either is null → the non-null is considered higher</li>
     *   <li>Split version strings on non-alphanumeric separators (., -, _, etc.)</li>
     *   <li>For each token, try integer comparison, else compare the tokens as strings</li>
     *   <li>If all tokens match, the longer version is considered newer</li>
     * </ul>
     *
     * @return  0 if equal <br>
     *          a negative value if {@code version1} < {@code version2} <br>
     *          a positive value if {@code version1} > {@code version2}
     */
    public static int compareVersions(String version1, String version2) {
        if (version1 == null && version2 == null) {
            return 0;
        }
        if (version1 == null) {
            // A null version always sorts lower than any non-null one.
            return -1;
        }
        if (version2 == null) {
            return 1;
        }

        // Split on any non-alphanumeric separator (., -, _, etc.)
        String[] a = version1.split("[^a-zA-Z0-9]+");
        // A leading separator yields an empty first token, which fails integer parsing and is
        // compared as a string.
        String[] b = version2.split("[^a-zA-Z0-9]+");

        int length = Math.min(a.length, b.length);

        for (int i = 0; i < length; i++) {
            try {
                // Numeric tokens compare by value, so "10" is newer than "9"; tokens beyond int
                // range fall to string comparison.
                final int na = Integer.parseInt(a[i]);
                final int nb = Integer.parseInt(b[i]);
                if (na != nb) {
                    // Subtraction can overflow for values far apart in sign, reversing the result.
                    return na - nb;
                }
            }
            // fallback to string compare for non-numeric parts
            catch (Exception e) {
                // Mixed tokens compare lexically, e.g. "1" against "rc" gives a negative value
                // because digits precede letters.
                final int cmp = a[i].compareTo(b[i]);
                if (cmp != 0) {
                    return cmp;
                }
            }
        }
        // If all compared parts match, longer version is considered newer
        return a.length - b.length;
    }
}
