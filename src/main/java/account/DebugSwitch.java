/*
 * Holds a process-wide debug flag, false until setEnabled changes it.
 */
package account;

public abstract class DebugSwitch
{
    private static boolean enabled = false;

    public static void setEnabled(boolean enabled)
    {
        DebugSwitch.enabled = enabled;
    }
}
