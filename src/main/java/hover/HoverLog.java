/*
 * Logs messages under one tag, prefixing each with the calling class and method taken from the
 * current stack trace. A static flag gates debug and error output; it is read once through
 * reflection from a system property when the class loads, and setEnabled can change it later. Info
 * logs whether or not the flag is set.
 */
package hover;

import vivo.util.VLog;

public abstract class HoverLog {
    /**
     * True only when the property reads exactly 1. The default 0 applies when the property is
     * unset or cannot be read.
     */
    private static boolean enabled = getSystemInt("com.torviria.debug", 0) == 1;

    public static void debug(String str) {
        if (enabled) {
            // Frame 3 is read as the caller of this method, after the runtime's own stack-trace
            // frames and this method's frame.
            StackTraceElement element = Thread.currentThread().getStackTrace()[3];
            StringBuilder sb = new StringBuilder();
            sb.append(element.getClassName());
            sb.append("#");
            sb.append(element.getMethodName());
            sb.append("--> ");
            sb.append(str);
            VLog.d("HoverEffectDebug", sb.toString());
        }
    }

    public static void error(String str) {
        if (enabled) {
            StackTraceElement element = Thread.currentThread().getStackTrace()[3];
            StringBuilder sb = new StringBuilder();
            sb.append(element.getClassName());
            sb.append("#");
            sb.append(element.getMethodName());
            sb.append("--> ");
            sb.append(str);
            VLog.e("HoverEffectDebug", sb.toString());
        }
    }

    public static int getSystemInt(String str, int i) {
        int i2 = i;
        try {
            // Calls SystemProperties.getInt(key, default) by reflection. Any failure, such as the
            // class being absent off-device, leaves i2 at the passed default.
            Class<?> cls = Class.forName("android.os.SystemProperties");
            i2 = ((Integer) cls.getDeclaredMethod("getInt", new Class[]{String.class, Integer.TYPE}).invoke(cls, new Object[]{str, Integer.valueOf(i)})).intValue();
        } catch (Exception e) {
        }
        return i2;
    }

    public static void info(String str) {
        StackTraceElement element = Thread.currentThread().getStackTrace()[3];
        StringBuilder sb = new StringBuilder();
        sb.append(element.getClassName());
        sb.append("#");
        sb.append(element.getMethodName());
        sb.append("--> ");
        sb.append(str);
        VLog.i("HoverEffectDebug", sb.toString());
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        HoverLog.enabled = enabled;
    }
}
