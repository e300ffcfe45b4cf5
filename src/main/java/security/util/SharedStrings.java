/*
 * Holds one public static string field; since it is not final, any caller can reassign it.
 */
package security.util;

public abstract class SharedStrings {

    public static String emptyText = "";
}
