package ne;

/**
 * String checks of the crypto entries.
 */
public class StringUtils {
    public static boolean isNotEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
