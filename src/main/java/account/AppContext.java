/*
 * Holds the application-wide Context the library reads through getContext; init must be called
 * first, and only the first non-null init takes effect.
 */
package account;

import android.content.Context;

public abstract class AppContext
{

    private static Context context;

    public static Context getContext()
    {
        if (context == null) {
            throw new RuntimeException("you must call AccountBaseLib.init before using libs !!!");
        }

        return context;
    }

    public static void init(Context context)
    {
        if (context == null) {
            throw new RuntimeException("AccountBaseLib init failed because context null !!!");
        }


        // Later init calls are ignored, so the first application context stays for the life of the
        // process.
        if (AppContext.context == null) {
            AppContext.context = context.getApplicationContext();
        }
    }
}
