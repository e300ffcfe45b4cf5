/*
 * Holds six style ids in Domestic and Overseas pairs for the content layout, the item layout and
 * the second-item layout, each pair one apart.
 */
package com.torviria.widget.feedbackmenu;

public final class R$style {
    /**
     * These two names match the styles VFeedbackItemContentLayout chooses between through R.style.
     */
    public static int VFeedbackMenuContentLayoutDomestic = 2131821427;
    public static int VFeedbackMenuContentLayoutOverseas = 2131821428;
    public static int VFeedbackMenuItemLayoutDomestic = 2131821429;
    public static int VFeedbackMenuItemLayoutOverseas = 2131821430;
    public static int VFeedbackMenuSecondItemLayoutDomestic = 2131821431;
    public static int VFeedbackMenuSecondItemLayoutOverseas = 2131821432;

    private R$style() {
    }
}
