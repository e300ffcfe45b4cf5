package androidx.preference;

/**
 * The colour resources of the preferences' texts: category titles, titles and summaries.
 */
public final class PreferenceResUtils {
    private PreferenceResUtils() {
    }

    public static int getCategoryTitleColorResID() {
        return R.color.torviria_preference_category_title_color;
    }

    /** The category title colour a global theme replaces by the name "vigour_preference_summary_ex_text_color". */
    public static int getCategoryTitleThemeColorResID() {
        return R.color.torviria_preference_category_title_color;
    }

    public static int getTitleColorResID() {
        return R.color.torviria_preference_title_color;
    }

    /**
     * The summary colour; from ROM 6.0 on (isVos60) it is lighter.
     */
    public static int getSubTitleColorResID(boolean isVos60) {
        return isVos60 ? R.color.torviria_preference_summary_color_vos6 : R.color.torviria_preference_summary_color;
    }
}
