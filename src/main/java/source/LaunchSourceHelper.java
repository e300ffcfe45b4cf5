package source;

import app.storage.PreviewSourceManager;

/**
 * Where the current run of the preview screens was opened from, as the search results report it.
 * The screens record their start in PreviewSourceManager; a start from a notification is not
 * recorded by any of them, so it never reads as one.
 */
public final class LaunchSourceHelper {
    private LaunchSourceHelper() {
    }

    public static boolean isFromKeyguard() {
        return PreviewSourceManager.INSTANCE.isLockScreenRoot();
    }

    public static boolean isFromNotification() {
        return false;
    }
}
