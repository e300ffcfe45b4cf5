package app.privacy;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.MagazineSettingsManager;

/**
 * Static shortcuts over MagazineSettingsManager, obtained with the application context, for
 * writing and reading privacy acceptance. Enabling marks account privacy and disabling marks base
 * privacy. The two checks read full acceptance and base acceptance.
 */
public abstract class PrivacyStateHelper {
    public static final void enablePrivacy() {
        MagazineSettingsManager.getInstance(AppContextHolder.getApplication())
                .markAccountPrivacyAsync();
    }

    public static final void disablePrivacy() {
        MagazineSettingsManager.getInstance(AppContextHolder.getApplication())
                .markBasePrivacyAsync();
    }

    /**
     * Reads full acceptance, the state enablePrivacy marks.
     */
    public static final boolean isPrivacyEnabled() {
        return MagazineSettingsManager.getInstance(AppContextHolder.getApplication())
                .isPrivacyAccepted();
    }

    /**
     * Reads base acceptance, the state disablePrivacy marks.
     */
    public static final boolean isPrivacyDialogShown() {
        return MagazineSettingsManager.getInstance(AppContextHolder.getApplication())
                .isBasePrivacyAccepted();
    }
}
