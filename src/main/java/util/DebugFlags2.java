/*
 * Holds one public, mutable global flag, enabled, which starts as true.
 */
package util;

public abstract class DebugFlags2 {

    public static boolean enabled = true;
}
