/*
 * Shared static playback numbers. None are final, so any code can change the public floats, and
 * code in the constants package can change the others.
 */
package constants;

public abstract class PlaybackConstants{
    public static float factor = 230.0F;
    public static float padding = 27.0F;
    public static float minWidth = 1.0F;
    public static float margin = 145.0F;
    public static float maxHeight = 20.0F;
    public static float borderWidth = 2.0F;
    public static float scale = 20.0F;

    /**
     * 1000 * 60 * 3 is 180000 ms, three minutes.
     */
    static int timeoutMs = 1000 * 60 * 3;
    static int delayMs = 1000 * 2 + 300;
    static int longTimeoutMs = 1000 * 12;
    static long intervalMs = 700;
    static float maxWidth = 1.5F;
    static float multiplier = 2.0F;

}
