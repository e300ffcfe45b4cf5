package appinit;

import android.app.Application;
import android.os.Build;

import com.vivo.base_library.utils.ReflectionHelper;

/**
 * Setup each process needs while the application attaches: a process other than the main one
 * gives WebView a data directory of its own, as the platform asks of an app whose processes
 * both use WebView.
 */
public class ProcessInitializer {
    public void attach(Application application) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        String processName = Application.getProcessName();
        String packageName = application.getPackageName();
        if (processName == null || processName.equals(packageName)) {
            return;
        }
        ReflectionHelper.setWebviewDataDirectorySuffix(processName.startsWith(packageName + ":")
                ? processName.substring(packageName.length() + 1) : processName);
    }
}
