/*
 * Startup hook that hands the Application to AppContextSource.init.
 */
package media.player;

import android.app.Application;

public abstract class PlayerInitializer {
    public static void init(Application application) {
        AppContextSource.init(application);
    }
}
