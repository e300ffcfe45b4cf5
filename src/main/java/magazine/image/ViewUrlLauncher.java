/*
 * Opens a URL by starting an ACTION_VIEW intent through ActivityStarter2, using the context held
 * by a shared instance created on first use.
 */
package magazine.image;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.vivo.base_library.utils.ActivityStarter2;

public class ViewUrlLauncher {

    private Context context;
    private static ViewUrlLauncher instance;

    public ViewUrlLauncher(Context context) {
        this.context = context;
    }

    /**
     * The context passed on the first call is kept; contexts passed on later calls are ignored.
     */
    public static ViewUrlLauncher getInstance(Context context) {
        if (instance == null) {
            synchronized (ViewUrlLauncher.class) {
                if (instance == null) {
                    instance = new ViewUrlLauncher(context);
                }
            }
        }
        return instance;
    }

    /**
     * A null url does nothing; any other string is parsed with Uri.parse and handed to
     * startActivitySafely.
     */
    public void openUrl(String url) {
        if (url != null) {
            Uri parse = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from a
            // non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityStarter2.startActivitySafely(context, intent);
        }
    }

}
