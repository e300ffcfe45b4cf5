package startup;

import com.vivo.base_library.AppContextHolder;

import app.magazine4.MagazineLogicFix;

/**
 * The Application's deferred start work, run once its SDKs are set up: the one-time data fixes of
 * app.magazine4.MagazineLogicFix, which post themselves to a worker thread.
 */
public class StartupTask {

    public void execute() {
        new MagazineLogicFix().init(AppContextHolder.getApplication());
    }
}
