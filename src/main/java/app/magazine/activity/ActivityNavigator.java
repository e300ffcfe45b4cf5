/*
 * Declares the navigation operations that open each of the app's pages. Each one takes the calling
 * Context and a Bundle of extras for the target page. openWebviewForResult instead takes an
 * Activity and a request code so that a result can come back.
 */
package app.magazine.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public interface ActivityNavigator {
    void openAdWeb(Context context, Bundle bundle);

    void openFaq(Context context, Bundle bundle);

    void openFavorite(Context context, Bundle bundle);

    void openLockScreenPage(Context context, Bundle bundle);

    void openLockscreenWallpaper(Context context, Bundle bundle);

    void openMainPageForLauncher(Context context, Bundle bundle);

    void openPreview(Context context, Bundle bundle);

    void openSubscribeManager(Context context, Bundle bundle);

    void openWebview(Context context, Bundle bundle);

    void openWebviewForResult(Activity activity, Bundle bundle, int i);
}
