/*
 * Lazily created singleton that keeps the application context passed to init.
 */
package account;

import accountlog.Logger;

import android.content.Context;

public class SdkInitializer
{

    private static final String tag = "c";
    private static SdkInitializer instance;
    private Context context;

    private SdkInitializer()
    {
    }

    public static SdkInitializer getInstance()
    {
        if (instance == null) {
            synchronized (SdkInitializer.class) {
                if (instance == null) {
                    instance = new SdkInitializer();
                }
            }
        }
        return instance;
    }

    public void init(Context ctx)
    {
        // A null ctx is logged and ignored, leaving any earlier context in place.
        if (null == ctx) {
            Logger.error(tag, "ctx is null when init");
            return;
        }

        // Storing the application context rather than ctx keeps a passed-in Activity from being
        // held.
        this.context = ctx.getApplicationContext();
    }

}
