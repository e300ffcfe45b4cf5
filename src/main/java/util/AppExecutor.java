package util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The network library's hold on the app: the application context that its stores and requests
 * use, set once by init (the test-environment flag picks nothing here), with the package's name and version for its request headers.
 */
public final class AppExecutor {
    private static Context context;

    private AppExecutor() {
    }

    public static void init(Context ctx, boolean isTestEnv) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Context get() {
        return context;
    }

    public static Context getExecutor() {
        return context;
    }

    public static String getPackageName() {
        return context == null ? null : context.getPackageName();
    }

    /** The package's version name, or null before init or when the package manager has none. */
    public static String getPackageVersion() {
        if (context == null) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }
}
