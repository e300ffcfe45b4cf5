package media.player;

import android.app.Application;
import android.content.Context;

import com.vivo.base_library.AppContextHolder;

/**
 * The application context the player classes read; it is the one AppContextHolder keeps.
 */
public abstract class AppContextSource {

    public static void init(Application application) {
        AppContextHolder.setApplication(application);
    }

    public static Context getContext() {
        return AppContextHolder.getContext();
    }

    public static Context getAppContext() {
        return AppContextHolder.getContext();
    }
}
