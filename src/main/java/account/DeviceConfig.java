/*
 * Reads device properties once, in a lazily created singleton, through a reflective call to the
 * platform SystemProperties class. The region falls back through two properties and then to "SG",
 * but any device not marked overseas gets "CN".
 */
package account;

import accountlog.Logger;

import java.lang.reflect.Method;

public class DeviceConfig
{
    private static volatile DeviceConfig instance;

    private String region;

    private String series;

    private boolean overseas;

    private DeviceConfig()
    {

        // Resolution order: with both region properties unset and overseas "yes", region becomes
        // "SG"; with the overseas property absent, its default "no" forces "CN" whatever the other
        // properties held.
        region = getSystemProperty("ro.product.country.region", "N");
        if ("N".equals(region)) {
            region = getSystemProperty("ro.product.customize.bbk", "N");
        }
        if ("N".equals(region)) {
            region = "SG";
        }

        overseas = "yes".equals(getSystemProperty("ro.vivo.product.overseas", "no"));

        if (!overseas) {
            region = "CN";
        }

        series = getSystemProperty("ro.vivo.product.series", "");

    }

    /**
     * The first caller builds the instance and reads every property; later calls reuse it, so
     * property changes made after that are not seen.
     */
    public static synchronized DeviceConfig getInstance()
    {
        if (instance == null) {
            synchronized (DeviceConfig.class) {
                if (instance == null) {
                    instance = new DeviceConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Returns def both when reflection fails (logged) and when the property is null or empty, so
     * callers cannot tell an unset property from a failed read.
     */
    public static String getSystemProperty(String key, String def)
    {
        String systemProperty;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            systemProperty = (String) get.invoke(null, key);
        } catch (Exception e) {
            Logger.errorWithThrowable("AccountSystemProperties", "", e);
            return def;
        }

        return ((null == systemProperty) || systemProperty.length() == 0) ? def : systemProperty;
    }

    public boolean isOverseas()
    {
        return overseas;
    }

}
